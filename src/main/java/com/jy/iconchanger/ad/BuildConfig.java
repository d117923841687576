package com.jy.iconchanger.ad;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "com.jy.iconchanger.ad";
}
