/*
 * Groups the reflected top-level types of one package into separate class and interface lists,
 * each starting empty and handed out as the live Vector.
 */
package com.melnoto.kawa.packages.reflection;

import java.util.Vector;

/**
 * The classes and interfaces of one package, as reflectZip hands them to NAddClass.
 */
public class PackageInfo
{
  private String packageName;
  private Vector classes = new Vector();
  private Vector interfaces = new Vector();

  /**
   * The package name is fixed here and has no setter.
   */
  public PackageInfo(String packageName)
  {
    this.packageName = packageName;
  }

  public String getPackageName()
  {
    return packageName;
  }

  public Vector getClasses()
  {
    return classes;
  }

  public void addClass(PackageClass cls)
  {
    classes.addElement(cls);
  }

  public Vector getInterfaces()
  {
    return interfaces;
  }

  public void addInterface(PackageInterface iface)
  {
    interfaces.addElement(iface);
  }
}
