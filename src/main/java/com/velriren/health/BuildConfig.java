package com.velriren.health;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velriren.health";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.6.1";
  public static final int VERSION_CODE = 51;
  public static final String OAK = "YOUR_OAK_KEY";
  public static final String UTSVersion = "45433941423446";
}
