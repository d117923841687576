package com.jy.iconchanger.ad;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
