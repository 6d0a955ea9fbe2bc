/*
 * A popup menu inflated from a layout whose root must be a ViewGroup. Each direct child of that
 * root becomes a menu item whose tap is passed to the caller's listener, after which the popup
 * closes. The optional layoutInit runs on the root before the listeners are attached, so the
 * listeners go to the children present after it returns. The three-argument showAsDropDown runs
 * the optional show callback after showing.
 */
package com.velmevo.studyabroad.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velmevo.studyabroad.listener.ITask;
import com.velmevo.studyabroad.utils.UnitUtils;

public class MenuPopup extends PopupWindow implements View.OnClickListener {

    private ViewGroup contentGroup;
    private Runnable showCallback;
    private View.OnClickListener clickListener;

    public MenuPopup(Context context, @LayoutRes int resId, View.OnClickListener clickListener, ITask<View> layoutInit) {
        // The default width is 140 dp converted to pixels, with no show callback.
        this(context, resId, UnitUtils.dp2px(context, 140), clickListener, layoutInit, null);
    }

    public MenuPopup(Context context, @LayoutRes int resId, int width, View.OnClickListener clickListener, ITask<View> layoutInit, Runnable showCallback) {
        super(View.inflate(context, resId, null), width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is focusable and outside-touchable and has a non-null background, so touches
        // outside it dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.clickListener = clickListener;
        this.showCallback = showCallback;
        contentGroup = (ViewGroup) getContentView();
        if (layoutInit != null) layoutInit.execute(contentGroup);
        for (int i = 0; i < contentGroup.getChildCount(); i++) {
            contentGroup.getChildAt(i).setOnClickListener(this);
        }
    }

    public View getContentGroup() {
        return contentGroup;
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        if (showCallback != null) showCallback.run();
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
        // The dismiss is posted to the current thread's looper 100 ms after the listener returns,
        // instead of running inline.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 100);
    }

}
