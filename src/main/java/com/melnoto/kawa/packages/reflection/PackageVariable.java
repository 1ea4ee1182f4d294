/*
 * Holds one reflected field or parameter as values set once in the constructor, with no setters;
 * type is a name as source code writes it, such as int[] or java.lang.String[][], and the
 * declaring class is kept as the string passed in.
 */
package com.melnoto.kawa.packages.reflection;

/**
 * A field, or a parameter, which has an empty name and only its type.
 */
public class PackageVariable
{
  private String name;
  private boolean abst;
  private boolean stat;
  private boolean fin;
  private int accessspec;
  private String type;
  private String declaringclass;

  public PackageVariable(String name, boolean abst, boolean stat, boolean fin, int accessspec, String type, String declaringclass)
  {
    this.name = name;
    this.abst = abst;
    this.stat = stat;
    this.fin = fin;
    this.accessspec = accessspec;
    this.type = type;
    this.declaringclass = declaringclass;
  }

  public String getName()
  {
    return name;
  }

  public boolean isAbstract()
  {
    return abst;
  }

  public boolean isStatic()
  {
    return stat;
  }

  public boolean isFinal()
  {
    return fin;
  }

  public int getAccessSpec()
  {
    return accessspec;
  }

  /**
   * ReflectClassTest expects array types in source form, for example "java.lang.String[][]" for a
   * two-dimensional String array.
   */
  public String getType()
  {
    return type;
  }

  public String getDeclaringClass()
  {
    return declaringclass;
  }
}
