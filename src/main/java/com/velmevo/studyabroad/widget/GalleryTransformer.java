/*
 * Scales each ViewPager page by its offset from the centre, so the centred page is largest and
 * pages one or more positions away stay at normal size.
 */
package com.velmevo.studyabroad.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

public class GalleryTransformer implements ViewPager.PageTransformer {
    private static final float UNIT_SCALE = 1f;
    private static final float MIDPOINT = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        // Pages off to either side go back to scale 1, so a view that scrolled away keeps no
        // enlargement.
        if (position < -1) {
            page.setScaleX(UNIT_SCALE);
            page.setScaleY(UNIT_SCALE);
        } else if (!(position > 1)) {
            // pages near the centre are enlarged by up to 10%
            float scaleFactor;
            if (position <= 0) {
                // For example, position -0.5 gives 0.5 * 0.1 + 1 = 1.05, and position 0 gives 1.1.
                scaleFactor = (position + UNIT_SCALE) * 0.1f + UNIT_SCALE;
            } else {
                scaleFactor = (UNIT_SCALE - position) * 0.1f + UNIT_SCALE;
            }
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        } else {
            page.setScaleX(UNIT_SCALE);
            page.setScaleY(UNIT_SCALE);
        }
    }
}
