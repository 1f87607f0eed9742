package com.garmerix.opsbuyer;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.chrome.opsbuyer1";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 68;
  public static final String VERSION_NAME = "2.3.2";
  public static final Boolean IS_IN_TESTING = false;
  public static final String BASE_URL = "https://buyer.example/api/v1.0/";
  public static final String NON_API_BASE_URL = "https://buyer.example/";
}
