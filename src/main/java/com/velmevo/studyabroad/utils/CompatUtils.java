/*
 * Branches view work on whether the device runs Honeycomb or an older release, and passes that
 * flag and the SDK level to an OnCompatListener. runAction calls back at once. whenLaidOut calls
 * back at once on those old levels; on newer ones it waits for a layout pass that leaves the view
 * with a nonzero width. setVisibleAnimated switches visibility directly on old levels and fades on
 * newer ones.
 */
package com.velmevo.studyabroad.utils;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;
import android.view.ViewTreeObserver;

public class CompatUtils {
    public interface OnCompatListener{
        void onCheck(boolean compat, int sdkVersion);
    }

    /**
     * 检测sdk版本
     */
    public static void runAction(OnCompatListener listener){
        if(listener == null){
            return;
        }
        // compat is true at or below HONEYCOMB, e.g. SDK 11 gives true and SDK 21 gives false.
        final boolean compat = Build.VERSION_CODES.HONEYCOMB >= Build.VERSION.SDK_INT;
        listener.onCheck(compat, Build.VERSION.SDK_INT);
    }

    /**
     * View 布局之后执行，在Honeycomb 之前和之后兼容处理
     */
    public static void whenLaidOut(final View view, final OnCompatListener listener){
        if(listener == null){
            return;
        }
        final boolean compat = Build.VERSION_CODES.HONEYCOMB >= Build.VERSION.SDK_INT;
        if(compat){
            listener.onCheck(compat, Build.VERSION.SDK_INT);
        }else{
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    // Layout passes that leave the width at zero are ignored. The listener is
                    // removed before the callback, so it fires only once.
                    if(view.getWidth() != 0) {
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        listener.onCheck(compat, Build.VERSION.SDK_INT);
                    }
                }
            });
        }
    }

    /**
     * Honeycomb 对View.setVisibility的兼容性问题，淡入淡出操作
     * @param visible 要设置的可见性
     */
    public static void setVisibleAnimated(@NonNull final View view, final boolean visible){
        final boolean compat = Build.VERSION_CODES.HONEYCOMB >= Build.VERSION.SDK_INT;
        if(compat){
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }else{
            // The view is made visible before the fade so a fade-in can be seen. A fade-out sets
            // GONE only when the 300 ms animation ends.
            view.setVisibility(View.VISIBLE);
            ViewCompat.animate(view)
                    .alpha(visible ? 1.0f : 0.0f)
                    .setDuration(300)
                    .setListener(new ViewPropertyAnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(View view) {
                            view.setVisibility(visible ? View.VISIBLE : View.GONE);
                        }
                    });
        }
    }
}
