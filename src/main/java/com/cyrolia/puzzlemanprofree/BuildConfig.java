package com.cyrolia.puzzlemanprofree;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
