package com.telvatra.cskiddycar;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.telvatra.cskiddycar";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pGoogle";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "1.0.14";
}
