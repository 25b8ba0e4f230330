/*
 * Holds fixed build settings as compile-time constants: a debug flag, the application id, build
 * type, flavor, version code and name, and a store-support switch.
 */
package com.nornelio;

public final class BuildConfigHelper {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.nornelio.tictactoe";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "TicTacToeGooglePlay";
  public static final int VERSION_CODE = 18;
  public static final String VERSION_NAME = "TTT-2.1.6";
  public static final boolean STORE_SUPPORT = true;
}
