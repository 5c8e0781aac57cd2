package com.dalsaren.humanos;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.humanos.allkons";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "PrdMinApi18";
  public static final int VERSION_CODE = 147;
  public static final String VERSION_NAME = "1.47";
  public static final boolean PRODUCTION = true;
}
