/*
 * Shared key strings for stored preferences, kept in one place for callers.
 */
package com.velmevo.studyabroad.utils;

public class SPK {
    public static final String PREF_INIT_CONFIG = "init_config";
    public static final String PASS_FLAG_KEY = "IS_PASS";
}
