/*
 * A value-returning task that RunUtils runs with debug-dependent error handling.
 */
package com.velmevo.studyabroad.utils;

public interface RtnTask<T> {
    T run();
}
