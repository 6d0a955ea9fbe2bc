/*
 * Static helpers that read and write typed values in the private SharedPreferences file named
 * "SP2Util", using an app context captured once when the class initialises. Writers save with
 * commit and return whether the disk write succeeded, except putBoolean, which returns nothing,
 * and remove, which uses apply. Readers return the caller's default when the key is absent or
 * holds a value of another type, or else -1, -1L, -1f, false or null. The ByKey methods turn an
 * int key into its decimal string, so putIntByKey(7, v) and putInt("7", v) write the same entry.
 */
package com.velmevo.studyabroad.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velmevo.studyabroad.App;

public class SP2Util {

    /**
     * Changing this name points every method at a different file, leaving values saved under the
     * old name unread.
     */
    private static String prefsName = "SP2Util";

    /**
     * Read once at class initialisation, so the application context must already be available when
     * any method here is first called.
     */
    private static Context context = App.Companion.getAppContext();

    /**
     * put string value
     *
     * @param key   Name
     * @param value Value
     * @return Whether the save was successful
     */
    public static boolean putString(String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        // commit writes synchronously on the calling thread and returns false if the write to disk
        // fails.
        return edit.commit();
    }

    /**
     * Get string value, null if absent
     *
     * @param key   Name
     * @return Value
     */
    public static String getString(String key) {
        return getStringOrDefault(key, null);
    }

    public static void removeByKey(int key){
        // String.valueOf gives the decimal form, e.g. key 42 removes the entry "42".
        remove(String.valueOf(key));
    }

    public static void remove(String key) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.remove(key);
        // apply updates the in-memory values at once and writes to disk asynchronously, reporting
        // no success or failure.
        edit.apply();
    }

    /**
     * Get string values
     *
     * @param key          name
     * @param defaultValue Default value
     * @return Value
     */
    public static String getStringOrDefault(String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String result;
        try {
            // SharedPreferences throws ClassCastException when the value stored under key is not a
            // String; the catch turns that into the default.
            result = sp.getString(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            result = defaultValue;
        }
        return result;
    }

    public static boolean putIntByKey(int key, int value){
        return putInt(String.valueOf(key), value);
    }

    public static boolean putInt(String key, int value){
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(key, value);
        return edit.commit();
    }

    public static int getInt(String key) {
        // -1 doubles as the absent marker, so a stored -1 cannot be told apart from a missing key.
        return getIntOrDefault(key, -1);
    }

    /**
     * Get value in int format
     * @param key Name
     * @return int
     */
    public static int getIntByKey(int key) {
        return getIntByKeyOrDefault(key, -1);
    }

    public static int getIntByKeyOrDefault(int key, int defaultValue){
        return getIntOrDefault(String.valueOf(key), defaultValue);
    }

    /**
     * Get int value
     */
    public static int getIntOrDefault(String key, int defaultValue) {
        SharedPreferences sp =context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        int result;
        try {
            result = sp.getInt(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            result = defaultValue;
        }
        return result;
    }


    /**
     * set long
     */
    public static boolean putLong(String key, long value){
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong(key, value);
        return edit.commit();
    }

    /**
     * get long
     */
    public static long getLong(String key) {
        return getLongOrDefault(key, -1L);
    }

    /**
     * Get long value
     */
    public static long getLongOrDefault(String key, long defaultValue) {
        SharedPreferences sp =context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        long result;
        try {
            result = sp.getLong(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            result = defaultValue;
        }
        return result;
    }


    public static boolean putFloat(String key, float value){
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putFloat(key, value);
        return edit.commit();
    }

    /**
     * 获取float
     */
    public static float getFloat(String key) {
        // As with the int and long readers, -1f is returned for a missing or mistyped key.
        return getFloatOrDefault(key, -1f);
    }

    public static float getFloatOrDefault(String key, float defaultValue) {
        SharedPreferences sp =context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        float result;
        try {
            result = sp.getFloat(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            result = defaultValue;
        }
        return result;
    }


    public static void putBoolean(String key, boolean value){
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    /**
     * Get boolean by default false
     */
    public static boolean getBoolean(String key) {
        // Gives false both for a missing key and for a stored value that is not a boolean.
        return getBooleanOrDefault(key, false);
    }

    public static boolean getBooleanOrDefault(String key, boolean defaultValue) {
        SharedPreferences sp =context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        boolean result;
        try {
            result = sp.getBoolean(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            result = defaultValue;
        }
        return result;
    }



    /**
     * Behaves like getString: null for an absent key or for a value of another type.
     */
    public static String getStringOrNull(String key) {
        SharedPreferences sp =context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String result;
        try {
            result = sp.getString(key, null);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public static void clearAll() {
        // Whether a failure while clearing propagates depends on
        // App.Companion.isDebugMode(), through RunUtils.runSafely.
        RunUtils.runSafely(() -> {
            clearPrefs();
        });
    }

    private static void clearPrefs() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // clear removes every key in this file only, and commit runs the removal synchronously.
        sharedPreferences.edit().clear().commit();
    }


}
