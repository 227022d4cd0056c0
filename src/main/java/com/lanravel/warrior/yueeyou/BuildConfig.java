package com.lanravel.warrior.yueeyou;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
