/*
 * Callback pair that receives either a typed result or an integer error code.
 */
package com.velmevo.studyabroad.helper;

public interface NetworkHandler<T> {
    void onSuccess(T data);
    void onError(int errorNo);

}
