package com.velmevo.studyabroad;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.velmevo.studyabroad";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 102;
  public static final String VERSION_NAME = "1.0.0";
  public static final String API_URL = "https://api.sample-host.example/study/";
}
