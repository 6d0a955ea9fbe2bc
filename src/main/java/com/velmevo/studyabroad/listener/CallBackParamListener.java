package com.velmevo.studyabroad.listener;

/**
 * Callback that hands back one result value (e.g. the WeChat auth code).
 */
public interface CallBackParamListener {
    void callBack(Object param);
}
