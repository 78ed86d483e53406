package com.braredex.ucrm;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.braredex.ucrm";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pyger";
  public static final int VERSION_CODE = 1010;
  public static final String VERSION_NAME = "1.0.1.0";
}
