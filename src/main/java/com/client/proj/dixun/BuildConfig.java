package com.client.proj.dixun;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.client.proj.dixun";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qq";
  public static final int VERSION_CODE = 39;
  public static final String VERSION_NAME = "2.5.9";
}
