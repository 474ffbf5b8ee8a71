package com.example.aliveexample;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.example.aliveexample.demodist";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String DEMO_API_URL = "https://license-server.example";
    public static final String FLAVOR = "demoDist";
    public static final boolean IS_DEMO_DIST = true;
    public static final String LICENSE_KEY = "YOUR_LICENSE_KEY";
    public static final boolean SHOW_ALL_TABS = false;
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0-demodist";
}
