package com.misarex.animal_ringtone;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
