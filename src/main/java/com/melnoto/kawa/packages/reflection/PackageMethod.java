/*
 * Describes one reflected method or constructor: the name and the four basic modifiers are fixed
 * by the constructor, while native, synchronized, return type and parameters are filled in
 * afterwards through setters and addParameter.
 */
package com.melnoto.kawa.packages.reflection;

import java.util.Vector;

/**
 * A method or constructor; a constructor has the class name as its name and "" as return type.
 */
public class PackageMethod
{
  private String name;
  private boolean abst;
  private boolean stat;
  private boolean fin;
  private int accessspec;
  /**
   * Not constructor arguments, so both read false until their setters run.
   */
  private boolean nat = false;
  private boolean sync = false;
  /**
   * Stays "" unless set; for join in Sample, ReflectClassTest expects "java.lang.String[]",
   * written as source rather than as a descriptor.
   */
  private String returnType = "";
  /**
   * PackageVariable entries in the order added, one per parameter, each carrying only its type.
   */
  private Vector parameters = new Vector();

  public PackageMethod(String name, boolean abst, boolean stat, boolean fin, int accessspec)
  {
    this.name = name;
    this.abst = abst;
    this.stat = stat;
    this.fin = fin;
    this.accessspec = accessspec;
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

  public boolean isNative()
  {
    return nat;
  }

  public void setNative(boolean nat)
  {
    this.nat = nat;
  }

  public boolean isSynchronized()
  {
    return sync;
  }

  public void setSynchronized(boolean sync)
  {
    this.sync = sync;
  }

  public String getReturnType()
  {
    return returnType;
  }

  public void setReturnType(String returnType)
  {
    this.returnType = returnType;
  }

  /**
   * The live list, not a copy.
   */
  public Vector getParameters()
  {
    return parameters;
  }

  public void addParameter(PackageVariable parm)
  {
    parameters.addElement(parm);
  }
}
