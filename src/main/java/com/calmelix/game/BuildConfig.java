package com.calmelix.game;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
