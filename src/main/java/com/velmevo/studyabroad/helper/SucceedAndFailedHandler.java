/*
 * Callback pair for an untyped success result or an integer error code.
 */
package com.velmevo.studyabroad.helper;

public interface SucceedAndFailedHandler {
    void onSucceed(Object data);
    void onFailed(int errorNo);
}
