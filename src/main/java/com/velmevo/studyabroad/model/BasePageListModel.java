/*
 * Response wrapper holding a success flag, an error code and message, and a paged ListModel
 * payload.
 */
package com.velmevo.studyabroad.model;

public class BasePageListModel<T> {

    public boolean success;
    public int error_code;
    public String error_msg;
    public ListModel<T> data;


}
