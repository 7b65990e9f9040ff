package com.telvero.museloopgeneric;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.telvero.freshpaint";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "freshpaint";
  public static final int VERSION_CODE = 50;
  public static final String VERSION_NAME = "1.2.91";
  public static final String DB_ROUTE = "/db";
  public static final String MUSEUM_ROUTE = "/museum";
  public static final String USERS_ROUTE = "/users";
}
