/*
 * Declares two fixed integer constants, _all as 0 and item as 1.
 */
package com.github.gcacace.signaturepad;

public class BR {
  public static final int _all = 0;

  public static final int item = 1;
}
