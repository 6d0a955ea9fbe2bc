/*
 * Draws edge lines after the children, so they sit on top of them; setDivideGravity chooses the
 * edges, and the color comes from the line color resource.
 */
package com.velmevo.studyabroad.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.velmevo.studyabroad.R;

/**
 * RelativeLayout that draws a one-pixel line on the edges named by a bitmask:
 * LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8.
 */
public class DivideRelativeLayout extends RelativeLayout {
    private static final int LEFT = 1;
    private static final int TOP = 2;
    private static final int RIGHT = 4;
    private static final int BOTTOM = 8;

    private final Paint paint = new Paint();
    /**
     * Bit flags combine: TOP | BOTTOM is 2 + 8 = 10 and draws both horizontal edges; 0, the
     * default, draws nothing.
     */
    private int divideGravity;

    public DivideRelativeLayout(Context context) {
        this(context, null);
    }

    public DivideRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.line));
        paint.setStrokeWidth(1);
    }

    public void setDivideGravity(int gravity) {
        this.divideGravity = gravity;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Width and height less one put the right and bottom lines on the last pixel column and
        // row inside the view; at getWidth() and getHeight() they would lie just outside it.
        int w = getWidth() - 1, h = getHeight() - 1;
        if ((divideGravity & LEFT) != 0) canvas.drawLine(0, 0, 0, h, paint);
        if ((divideGravity & TOP) != 0) canvas.drawLine(0, 0, w, 0, paint);
        if ((divideGravity & RIGHT) != 0) canvas.drawLine(w, 0, w, h, paint);
        if ((divideGravity & BOTTOM) != 0) canvas.drawLine(0, h, w, h, paint);
    }
}
