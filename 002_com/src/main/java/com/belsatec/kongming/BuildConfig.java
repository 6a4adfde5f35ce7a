package com.belsatec.kongming;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
