package com.melnoto.kawa.packages.reflection.sample;

/**
 * Prints a line when it is loaded, for the class browser test.
 */
public class Loud
{
  /**
   * This line runs whenever the class is initialized; the class browser test looks for it in the
   * output window.
   */
  static
  {
    System.out.println("Loud loaded");
  }
}
