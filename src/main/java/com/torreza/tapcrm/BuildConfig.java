package com.torreza.tapcrm;

/**
 * What the Android build would generate: the build-type flags the code reads.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.torreza.tapcrm";
}
