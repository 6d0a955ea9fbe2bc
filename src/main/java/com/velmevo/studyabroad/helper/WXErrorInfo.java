/*
 * Plain holder pairing an integer error code with its message text.
 */
package com.velmevo.studyabroad.helper;

public class WXErrorInfo {

    public int errorCode;
    public String errorMessage;
}
