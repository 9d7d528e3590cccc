package com.sytera.toptruckfree;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
