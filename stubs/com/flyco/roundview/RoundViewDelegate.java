// Stand-in for FlycoRoundView RoundViewDelegate: gives its view a rounded, coloured GradientDrawable background.
// Reads the optional XML attributes rv_backgroundColor, rv_cornerRadius, rv_strokeWidth, rv_strokeColor and
// rv_isRadiusHalfHeight by name (the app's res declares them if a layout uses them).
package com.flyco.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

public class RoundViewDelegate {
    private final View view;
    private int backgroundColor;
    private float cornerRadius;
    private int strokeWidth;
    private int strokeColor;
    private boolean isRadiusHalfHeight;
    private boolean styled;

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        if (attrs == null) {
            return;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if (name == null || !name.startsWith("rv_")) {
                continue;
            }
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{attrs.getAttributeNameResource(i)});
            switch (name) {
                case "rv_backgroundColor":
                    backgroundColor = ta.getColor(0, 0);
                    break;
                case "rv_cornerRadius":
                    cornerRadius = ta.getDimension(0, 0);
                    break;
                case "rv_strokeWidth":
                    strokeWidth = ta.getDimensionPixelSize(0, 0);
                    break;
                case "rv_strokeColor":
                    strokeColor = ta.getColor(0, 0);
                    break;
                case "rv_isRadiusHalfHeight":
                    isRadiusHalfHeight = ta.getBoolean(0, false);
                    break;
                default:
                    ta.recycle();
                    continue;
            }
            ta.recycle();
            styled = true;
        }
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        styled = true;
        setBgSelector();
    }

    void setBgSelector() {
        // With no rv_ attribute read and no color set, the view keeps its own background here; the
        // library always sets its own drawable.
        if (!styled) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(backgroundColor);
        drawable.setCornerRadius(isRadiusHalfHeight ? view.getHeight() / 2f : cornerRadius);
        drawable.setStroke(strokeWidth, strokeColor);
        view.setBackground(drawable);
    }
}
