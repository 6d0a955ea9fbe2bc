/*
 * Response wrapper: success flag, error code and message, and a paged ListModel as data.
 */
package com.velmevo.studyabroad.model;

public class RBaseListModel<T> {
    public boolean success;
    public int error_code;
    public String error_msg;
    public ListModel<T> data;

}
