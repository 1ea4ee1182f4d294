/*
 * Stores the name, package, modifier flags, access level, fields and methods of one reflected type
 * as plain mutable properties; PackageClass and PackageInterface add what only one kind of type
 * has. Nothing is checked here: setters take any value and the add methods append duplicates as
 * given.
 */
package com.melnoto.kawa.packages.reflection;

import java.util.Vector;

/**
 * What a reflected class and a reflected interface have in common; ReflectClass.report fills it.
 */
public abstract class PackageContainer
{
  /**
   * Starts as "" rather than null, so a container that is never named still yields a string;
   * ReflectClassTest expects the fully qualified class name here.
   */
  private String name = "";
  private String packageName = "";
  private boolean abst = false;
  private boolean stat = false;
  private boolean fin = false;
  /**
   * Starts at 2, not 0, for a container whose access is never set.
   */
  private int accessspec = 2;
  private Vector variables = new Vector();
  private Vector methods = new Vector();

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getPackageName()
  {
    return packageName;
  }

  public void setPackageName(String packageName)
  {
    this.packageName = packageName;
  }

  public boolean isAbstract()
  {
    return abst;
  }

  public void setAbstract(boolean abst)
  {
    this.abst = abst;
  }

  public boolean isStatic()
  {
    return stat;
  }

  public void setStatic(boolean stat)
  {
    this.stat = stat;
  }

  public boolean isFinal()
  {
    return fin;
  }

  public void setFinal(boolean fin)
  {
    this.fin = fin;
  }

  public int getAccessSpec()
  {
    return accessspec;
  }

  public void setAccessSpec(int accessspec)
  {
    this.accessspec = accessspec;
  }

  /**
   * The live list of PackageVariable entries in the order they were added.
   */
  public Vector getVariables()
  {
    return variables;
  }

  public void addVariable(PackageVariable var)
  {
    variables.addElement(var);
  }

  /**
   * The live list of PackageMethod entries in the order added; as ReflectClassTest shows,
   * constructors are counted among them.
   */
  public Vector getMethods()
  {
    return methods;
  }

  public void addMethod(PackageMethod met)
  {
    methods.addElement(met);
  }
}
