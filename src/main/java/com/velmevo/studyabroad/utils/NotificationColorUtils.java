/*
 * Finds the text color the system uses for notification titles by building a throwaway
 * notification and reading colors from its inflated views. The first result is cached in a static
 * field. From an AppCompatActivity it inflates the default notification layout by id. From any
 * other context it applies the content view with a marker title, and falls back to the layout
 * probe if that throws. NO_COLOR means nothing was found, so a later call probes again.
 */
package com.velmevo.studyabroad.utils;

import android.app.Notification;
import android.content.Context;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NotificationColorUtils {

    public static final int NO_COLOR = -1;

    private static final String TITLE_MARKER = "notification_title";

    private static int cachedColor = NO_COLOR;

    @RequiresApi(api = 16)
    public static int getNotificationTextColor(Context context) {
        try {
            // Probing runs only while the cache is still NO_COLOR. Exceptions are swallowed and
            // the cached value, possibly NO_COLOR, is returned.
            if (cachedColor == NO_COLOR) {
                if (context instanceof AppCompatActivity) {
                    cachedColor = probeLayoutColor(context);
                } else {
                    cachedColor = probeTitleColor(context);
                }
            }
        } catch (Exception ignore) { }
        return cachedColor;
    }

    @RequiresApi(api = 16)
    private static int probeTitleColor(Context context) {
        Notification.Builder builder = new Notification.Builder(context);
        // The marker title lets the tree walk recognise the title TextView by its text when
        // android.R.id.title is absent.
        builder.setContentTitle(TITLE_MARKER);
        Notification notification = builder.build();
        try {
            ViewGroup group = (ViewGroup) notification.contentView.apply(context, new FrameLayout(context));
            TextView textView = group.findViewById(android.R.id.title);
            if (textView == null) {
                // The visitor writes each match into cachedColor, so the last match wins. With no
                // match, the prior cache value, NO_COLOR on a first probe, is returned.
                walkViews(group, new Filter() {
                    @Override
                    public void visit(View view) {
                        if (view instanceof TextView) {
                            TextView textView = (TextView) view;
                            if (TITLE_MARKER.equals(textView.getText().toString())) {
                                cachedColor = textView.getCurrentTextColor();
                            }
                        }
                    }
                });
            } else {
                return textView.getCurrentTextColor();
            }
        }catch (Exception e){
            return probeLayoutColor(context);
        }

        return cachedColor;
    }

    @RequiresApi(api = 16)
    private static int probeLayoutColor(Context context) {
        try {
            Notification.Builder builder = new Notification.Builder(context);
            Notification notification = builder.build();
            int layoutId = notification.contentView.getLayoutId();
            // Inflated with no parent, so only the layout's own views are searched.
            ViewGroup group = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
            TextView textView = group.findViewById(android.R.id.title);
            if (textView == null) {
                return findLargestTextColor(group);
            } else {
                return textView.getCurrentTextColor();
            }
        } catch (Exception ignore) {

        }
        return NO_COLOR;
    }

    private interface Filter {
        void visit(View view);
    }

    private static void walkViews(View view, Filter filter) {
        if (view == null || filter == null) return;
        // Visits each view before its children, depth first.
        filter.visit(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                walkViews(group.getChildAt(i), filter);
            }
        }
    }

    private static int findLargestTextColor(View view) {
        if (view == null) return NO_COLOR;
        List<TextView> textViews = collectTextViews(view);
        int pos = indexOfLargestText(textViews);
        // Integer.MIN_VALUE from indexOfLargestText means no TextView was found.
        return pos != Integer.MIN_VALUE ? textViews.get(pos).getCurrentTextColor() : NO_COLOR;
    }

    private static int indexOfLargestText(List<TextView> textViews) {
        // Starting below any real size makes the first TextView win at once. Ties keep the earlier
        // view, e.g. sizes 12, 14, 14 give index 1.
        float largest = Integer.MIN_VALUE;
        int index = Integer.MIN_VALUE;
        int i = 0;
        for (TextView textView : textViews) {
            if (largest < textView.getTextSize()) {
                largest = textView.getTextSize();
                index = i;
            }
            i++;
        }
        return index;
    }

    private static List<TextView> collectTextViews(View view) {
        final List<TextView> textViews = new ArrayList<>();
        walkViews(view, new Filter() {
            @Override
            public void visit(View view) {
                if (view instanceof TextView) {
                    textViews.add((TextView) view);
                }
            }
        });
        return textViews;
    }

}
