package com.peldevik.dz.klmj.zy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.peldevik.hlzrmj.scb.jinli";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hlzsmj_ad_99883040";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "3.3.8.1";
}
