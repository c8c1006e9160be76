package com.dorrivio.distancefinder;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zhorizon.address.route.finder.navigation";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "theory";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "1.0.1";
  public static final String MAP_API_KEY = "YOUR_MAP_API_KEY";
}
