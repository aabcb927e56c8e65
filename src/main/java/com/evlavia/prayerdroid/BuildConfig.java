package com.evlavia.prayerdroid;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
