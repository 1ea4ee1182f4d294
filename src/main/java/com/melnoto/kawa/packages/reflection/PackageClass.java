/*
 * Extends the shared reflected-type data with a class's superclass name, the names of the
 * interfaces it implements, and its nested classes and interfaces, which are again PackageClass
 * and PackageInterface objects, so one top-level class can hold a whole tree.
 */
package com.melnoto.kawa.packages.reflection;

import java.util.Vector;

public class PackageClass extends PackageContainer
{
  private String superclass = "";
  private Vector implementList = new Vector();
  private Vector innerClasses = new Vector();
  private Vector innerInterfaces = new Vector();

  public String getSuperclass()
  {
    return superclass;
  }

  public void setSuperclass(String superclass)
  {
    this.superclass = superclass;
  }

  /**
   * Hands out the list itself, not a copy, so anything added through it shows up here too.
   */
  public Vector getImplements()
  {
    return implementList;
  }

  public void addImplement(String implement)
  {
    implementList.addElement(implement);
  }

  public Vector getInnerClasses()
  {
    return innerClasses;
  }

  public void addInnerClass(PackageClass cls)
  {
    innerClasses.addElement(cls);
  }

  public Vector getInnerInterfaces()
  {
    return innerInterfaces;
  }

  public void addInnerInterface(PackageInterface iface)
  {
    innerInterfaces.addElement(iface);
  }
}
