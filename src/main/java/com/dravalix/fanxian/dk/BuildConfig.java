package com.dravalix.fanxian.dk;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
