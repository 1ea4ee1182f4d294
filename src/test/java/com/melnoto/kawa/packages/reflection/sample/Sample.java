package com.melnoto.kawa.packages.reflection.sample;

/**
 * A class for the reflection tests to reflect.
 */
public class Sample extends Thread implements Cloneable
{
  public int[] counts;
  protected String[][] names;

  public Sample(int[] counts)
  {
    this.counts = counts;
  }

  public String[] join(int[] parts)
  {
    return null;
  }

  /**
   * Part is not static, and it is stored as a separate class file that the tests expect to find
   * listed as inner.
   */
  public class Part
  {
  }
}
