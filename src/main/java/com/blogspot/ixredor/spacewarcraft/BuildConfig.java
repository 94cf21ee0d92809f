package com.blogspot.ixredor.spacewarcraft;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
