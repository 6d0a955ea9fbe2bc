/*
 * Static helpers for null-tolerant equality, string conversion and ordering, and for converting
 * between primitive and boxed arrays.
 */
package com.velmevo.studyabroad.utils;

import android.support.annotation.NonNull;

public class ObjectUtils {
    /**
     * Throwing here blocks instantiation even through reflection, so the class is used only
     * through its static methods.
     */
    private ObjectUtils() {
        throw new AssertionError();
    }

    public static boolean isEqual(Object object1, Object object2) {
        // Two nulls are equal and a single null is unequal; otherwise equals of the first argument
        // decides, e.g. isEqual("a", "a") is true.
        return object1 == object2 || (object1 == null ? object2 == null : object1.equals(object2));
    }

    public static String toStringOrEmpty(Object obj) {
        return null == obj ? "" : (obj instanceof String ? (String) obj : obj.toString());
    }

    public static String toStringOrDefault(Object obj, @NonNull String defaultValue) {
        return null == obj ? defaultValue : (obj instanceof String ? (String) obj : obj.toString());
    }

    public static Long[] boxLongs(long[] array) {
        Long[] newArray = new Long[array.length];
        for (int i = 0; i < array.length; i++) {
            newArray[i] = Long.valueOf(array[i]);
        }
        return newArray;
    }

    /**
     * A null element makes the unboxing call throw NullPointerException, as does a null array in
     * any of these converters.
     */
    public static long[] unboxLongs(Long[] array) {
        long[] newArray = new long[array.length];
        for (int i = 0; i < array.length; i++) {
            newArray[i] = array[i].longValue();
        }
        return newArray;
    }

    public static Integer[] boxInts(int[] array) {
        Integer[] newArray = new Integer[array.length];
        for (int i = 0; i < array.length; i++) {
            newArray[i] = Integer.valueOf(array[i]);
        }
        return newArray;
    }

    public static int[] unboxInts(Integer[] array) {
        int[] newArray = new int[array.length];
        for (int i = 0; i < array.length; i++) {
            newArray[i] = array[i].intValue();
        }
        return newArray;
    }

    /**
     * Nulls order before any value: compareNullable(null, 5) is -1, (5, null) is 1 and (null,
     * null) is 0. Otherwise o1 must be Comparable, or the cast throws ClassCastException.
     */
    public static <V> int compareNullable(V o1, V o2) {
        if (null == o1) {
            return null == o2 ? 0 : -1;
        } else {
            if (null == o2) {
                return 1;
            } else {
                return ((Comparable) o1).compareTo(o2);
            }
        }
    }
}
