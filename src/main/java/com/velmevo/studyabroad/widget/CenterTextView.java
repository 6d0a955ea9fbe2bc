package com.velmevo.studyabroad.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TextView that centres its top compound drawable and its text vertically as one group.
 */
public class CenterTextView extends TextView {

    public CenterTextView(Context context) {
        this(context, null);
    }

    public CenterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Laid out from the top; onDraw moves the whole group down to the middle.
        setGravity((getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable top = getCompoundDrawables()[1];
        Layout layout = getLayout();
        float total = layout != null ? layout.getHeight() : 0;
        if (top != null) {
            total += top.getBounds().height() + getCompoundDrawablePadding();
        }
        float offset = (getHeight() - getPaddingTop() - getPaddingBottom() - total) / 2;
        canvas.save();
        canvas.translate(0, Math.max(offset, 0));
        super.onDraw(canvas);
        canvas.restore();
    }
}
