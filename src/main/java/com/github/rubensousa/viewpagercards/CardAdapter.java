package com.github.rubensousa.viewpagercards;

import android.support.v7.widget.CardView;

/**
 * Gives a pager's card views and their base elevation to ShadowTransformer.
 */
public interface CardAdapter {

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
