package com.belvonix.bananakong;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.belvonix.bananakong";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 109161500;
    public static final String VERSION_NAME = "1.9.16.15";
}
