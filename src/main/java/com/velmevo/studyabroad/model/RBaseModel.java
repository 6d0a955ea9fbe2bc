/*
 * Generic response wrapper: success flag, error code and message, and a data payload of type T.
 */
package com.velmevo.studyabroad.model;

import android.support.annotation.Keep;

@Keep
public class RBaseModel<T> {
    public boolean success;
    public int error_code;
    public String error_msg;
    public T data;

}
