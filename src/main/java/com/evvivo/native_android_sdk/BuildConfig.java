package com.evvivo.native_android_sdk;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.evvivo.native_android_sdk";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "allarchs";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "8.1.0";
}
