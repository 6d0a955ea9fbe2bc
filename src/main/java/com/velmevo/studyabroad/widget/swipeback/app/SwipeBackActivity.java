package com.velmevo.studyabroad.widget.swipeback.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.velmevo.studyabroad.widget.swipeback.SwipeBackLayout;

/**
 * Activity that the user can close by swiping its content off to the right from the left edge.
 */
public class SwipeBackActivity extends AppCompatActivity {
    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackLayout.attachToActivity(this);
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackLayout.setEnableGesture(enable);
    }
}
