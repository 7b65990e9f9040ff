/*
 * Holds the string name of the app's cloud-to-device message permission.
 */
package com.telvero.museloopgeneric;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.telvero.freshpaint.permission.C2D_MESSAGE";
  }
}
