/*
 * Adds to the shared type data the names, as strings, of the interfaces this interface extends, in
 * the order added.
 */
package com.melnoto.kawa.packages.reflection;

import java.util.Vector;

public class PackageInterface extends PackageContainer
{
  private Vector superInterfaces = new Vector();

  public Vector getSuperInterfaces()
  {
    return superInterfaces;
  }

  public void addSuperInterface(String extend)
  {
    superInterfaces.addElement(extend);
  }
}
