package com.brarador.magicsort;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brarador.magicsort";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1444;
  public static final String VERSION_NAME = "0.0.1444";
}
