/*
 * A ScrollView that caps its height at about two thirds of the display height, read from the
 * hosting Activity's window on every measure pass.
 */
package com.velmevo.studyabroad.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ScrollView;

public class ScrollViewYhq extends ScrollView {
    /**
     * onMeasure casts this to Activity to reach the window manager.
     */
    private Context activityContext;

    public ScrollViewYhq(Context context, AttributeSet attrs) {
        super(context, attrs);
        setActivityContext(context);
    }

    public ScrollViewYhq(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setActivityContext(context);
    }

    private void setActivityContext(Context context) {
        activityContext = context;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try { // 设置最大高度为屏幕的2/3
            Display display = ((Activity) activityContext).getWindowManager()
                    .getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);

            // Integer division rounds the removed third down. For example, 1920 px gives 1920 -
            // 640 = 1280, and 1000 px gives 1000 - 333 = 667.
            int specSize = dm.heightPixels - (dm.heightPixels / 3);
            // AT_MOST replaces the parent's spec entirely, so the view can be shorter than the cap
            // but never taller.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(specSize,
                    MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
