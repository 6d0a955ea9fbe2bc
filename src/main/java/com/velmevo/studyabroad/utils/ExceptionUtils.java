/*
 * Static report entry point that takes a message string and, as written, performs no action.
 */
package com.velmevo.studyabroad.utils;

public class ExceptionUtils {
    public static void report(String message){
    }
}
