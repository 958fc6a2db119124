package com.beltador.gamelib;

public final class BuildConfig {
    /** The newest version SdkVersion names; its comparisons run up to it. */
    public static final String SDK_VERSION = "2.2.0";
}
