/*
 * Draws dividers over the children after they are drawn, only while setDivideEnabled(true) is in
 * force, in the color from setItemDivideColor.
 */
package com.velmevo.studyabroad.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * LinearLayout that, when enabled, draws a one-pixel line between visible children.
 */
public class DivideLinearLayout extends LinearLayout {
    private final Paint paint = new Paint();
    private boolean divideEnabled;

    public DivideLinearLayout(Context context) {
        super(context);
        paint.setStrokeWidth(1);
    }

    public void setItemDivideColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setDivideEnabled(boolean enabled) {
        this.divideEnabled = enabled;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Off by default, since divideEnabled starts false.
        if (!divideEnabled) return;
        boolean first = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children take no space, so they get no divider and do not count as the first
            // child.
            if (child.getVisibility() == GONE) continue;
            // The first visible child gets no line; each later one gets a line on its leading
            // edge, its left edge in a horizontal layout and its top edge in a vertical one, so
            // three visible children give two lines.
            if (!first) {
                if (getOrientation() == HORIZONTAL) {
                    canvas.drawLine(child.getLeft(), child.getTop(), child.getLeft(), child.getBottom(), paint);
                } else {
                    canvas.drawLine(child.getLeft(), child.getTop(), child.getRight(), child.getTop(), paint);
                }
            }
            first = false;
        }
    }
}
