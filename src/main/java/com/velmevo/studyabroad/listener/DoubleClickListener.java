/*
 * Keeps one timestamp per listener: a click 400 ms or more after the stored one only stores its
 * own time, and the reset to 0 after a double click makes a third quick click start a new pair.
 */
package com.velmevo.studyabroad.listener;

import android.view.View;

/**
 * Two clicks within DOUBLE_CLICK_TIME ms call onDoubleClick; single clicks do nothing.
 */
public abstract class DoubleClickListener implements View.OnClickListener {
    private static final long DOUBLE_CLICK_TIME = 400;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < DOUBLE_CLICK_TIME) {
            lastClickTime = 0;
            onDoubleClick(v);
        } else {
            lastClickTime = now;
        }
    }

    public abstract void onDoubleClick(View v);
}
