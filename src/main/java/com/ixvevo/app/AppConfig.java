/*
 * Compile-time build constants: debugging off, release build type, package name, channel suffix,
 * and version code and name.
 */
package com.ixvevo.app;

public final class AppConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.ixvevo.app";
  public static final String BUILD_TYPE = "release";
  public static final String CHANNEL_SUFFIX = "_pro_vivo";
  public static final int VERSION_CODE = 1104;
  public static final String VERSION_NAME = "1.1.4";
}
