/*
 * Holds two custom permission names as string constants, each prefixed with the application
 * package name.
 */
package com.peldevik.dz.klmj.zy;

public final class Manifest {
  public static final class permission {
    public static final String KW_SDK_BROADCAST="com.peldevik.hlzrmj.scb.jinli.permission.KW_SDK_BROADCAST";
    public static final String RECEIVE="com.peldevik.hlzrmj.scb.jinli.permission.sofire.RECEIVE";
  }
}
