package com.example.kindergartenapp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
