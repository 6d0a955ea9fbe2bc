/*
 * Builds a title bar in code rather than from a layout. It has a left container holding the back
 * icon, a title text centred in the whole bar, a page title centred horizontally, and a
 * right-aligned container that callers fill with menu text items. The constructor creates these
 * children and then applies the TitleBar styled attributes through the public setters, so XML
 * values and later calls run the same code. The itemSelector field is shared state: views created
 * after a change pick up the new background, and setItemSelector repaints the title container and
 * existing menu items. setBackListener is ignored while displayHome is false.
 */
package com.velmevo.studyabroad.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmevo.studyabroad.App;
import com.velmevo.studyabroad.R;
import com.velmevo.studyabroad.utils.CompatUtils;

public class TitleBar extends DivideRelativeLayout {
    /**
     * Means no resource, no id, no anchor or no long-click tag. It is also the default passed to
     * getResourceId, so an absent attribute leaves the view untouched.
     */
    private static final int NONE = -1;
    /**
     * In sp, applied by createPaddedTextView. The menu item methods later override it with 15 or
     * 14 sp.
     */
    private static final int TITLE_TEXT_SIZE = 18;
    /**
     * In dp, converted with App.Companion.dpToPx before use.
     */
    private static final int DEFAULT_PADDING = 10;
    private static final int DEFAULT_ICON_SIZE = 60;
    private static final int WHITE_COLOR_RES = R.color.white;

    private ImageView backIcon;
    private TextView pageTextView;
    private TextView homeTextView;
    private DivideLinearLayout menuContainer;
    private DivideLinearLayout titleContainer;
    /**
     * Gates setBackListener and is kept in step with the back icon's visibility by setDisplayHome.
     */
    private boolean displayHome;
    /**
     * The background given to each new icon and text view. It can be replaced through
     * setItemSelector.
     */
    private int itemSelector = R.drawable.title_item_selector_filter;
    private int reservedValue;
    private ProgressBar progressBar;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        // In the layout editor preview, the constructor stops here, before any child view or
        // attribute is set up.
        if (isInEditMode()) {
            return;
        }
        this.initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.setDivideGravity(8);
        this.setId(R.id.titlebar_container);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        // The value 0, which is also the default, places the title container at the top left at
        // its own width. Any other value stretches it up to the left edge of the menu container.
        int titleLayout = typedArray.getInt(R.styleable.TitleBar_titleBar_titleLayout, 0);
        if (titleLayout == 0) {
            titleContainer = new DivideLinearLayout(context);
            this.addView(titleContainer, RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
        } else {
            titleContainer = new DivideLinearLayout(context);
            // Width 0 is not NONE, so addRuledView makes it MATCH_PARENT, bounded by LEFT_OF. The
            // menu container only gets its id afterwards, which is enough because RelativeLayout
            // resolves sibling rules at layout time.
            this.addRuledView(titleContainer, 0, RelativeLayout.LEFT_OF, R.id.titlebar_menu_container);
        }
        // A full-height, horizontally centred text. It starts hidden unless the pageTitleVisible
        // attribute is true.
        pageTextView = this.createMenuTextView(R.id.titlebar_page, NONE);
        this.addRuledView(pageTextView, NONE, RelativeLayout.CENTER_HORIZONTAL, NONE);
        menuContainer = new DivideLinearLayout(context);
        menuContainer.setId(R.id.titlebar_menu_container);
        // Pinned to the right edge at its own width. Menu items are added into it later.
        this.addRuledView(menuContainer, NONE, RelativeLayout.ALIGN_PARENT_RIGHT, NONE);
        homeTextView = this.createMenuTextView(R.id.titlebar_home, NONE);
        // Long titles stay on one line of at most 12 ems and end with an ellipsis.
        homeTextView.setMaxEms(12);
        homeTextView.setEllipsize(TextUtils.TruncateAt.END);
        homeTextView.setBackgroundColor(Color.TRANSPARENT);
        // NONE as the long-click tag adds no long-click handler.
        backIcon = this.createIconView(View.NO_ID, R.drawable.ic_gf_back, NONE, 15);
        backIcon.setBackgroundColor(Color.TRANSPARENT);

        // The back icon, page title and title text have transparent backgrounds, so only the title
        // container's selector is drawn behind them.
        pageTextView.setBackgroundColor(Color.TRANSPARENT);
        titleContainer.setId(R.id.titlebar_back);
        titleContainer.setBackgroundResource(this.itemSelector);
        // The title container acts as the back area (id titlebar_back), and the back icon is the
        // only child added to it here.
        this.addGravityView(titleContainer, backIcon, Gravity.CENTER);
        RelativeLayout.LayoutParams textLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // With CENTER_IN_PARENT, the title stays centred in the whole bar, whatever the side
        // containers hold.
        this.addView(homeTextView, textLayout);
        // Defaults to true, so the back icon shows unless the attribute turns it off.
        this.setDisplayHome(typedArray.getBoolean(R.styleable.TitleBar_titleBar_displayHome, true));
        this.setTitle(typedArray.getResourceId(R.styleable.TitleBar_titleBar_title, NONE));
        this.setIcon(typedArray.getResourceId(R.styleable.TitleBar_titleBar_icon, NONE));
        // The int colour is applied first, with white as the fallback. The ColorStateList call
        // that follows does nothing when the attribute is absent, because the list is null. It
        // overrides the int when a state list is given.
        this.setTextColor(typedArray.getColor(R.styleable.TitleBar_titleBar_textColor,
                this.getResources().getColor(WHITE_COLOR_RES)));
        this.setTextColor(typedArray.getColorStateList(R.styleable.TitleBar_titleBar_textColor));
        // Page title text and colour use the same NONE check and the same two-step colour as the
        // title.
        this.setPageTitle(typedArray.getResourceId(R.styleable.TitleBar_titleBar_pageTitle, NONE));
        this.setPageTextColor(typedArray.getColor(R.styleable.TitleBar_titleBar_pageTextColor, this.getResources().getColor(WHITE_COLOR_RES)));
        this.setPageTextColor(typedArray.getColorStateList(R.styleable.TitleBar_titleBar_pageTextColor));
        this.setPageTitleVisible(typedArray.getBoolean(R.styleable.TitleBar_titleBar_pageTitleVisible, false));
        this.setMenuVisible(typedArray.getBoolean(R.styleable.TitleBar_titleBar_menuVisible, false));
        // The divider colour defaults to the line colour and goes to both containers.
        this.setItemDivideColor(typedArray.getColor(R.styleable.TitleBar_titleBar_divideColor, this.getResources().getColor(R.color.line)));
        // Runs last and reapplies the attribute, or the current default, to the title container.
        // The three inner views keep their transparent backgrounds.
        this.setItemSelector(typedArray.getResourceId(R.styleable.TitleBar_titleBar_itemSelector, this.itemSelector));
        // Recycled only after the last read, since the TypedArray must not be used after recycle.
        typedArray.recycle();
    }

    /**
     * The tag becomes the view id, padding is given in dp, and the icon is scaled to fit inside
     * that padding.
     */
    private ImageView createIconView(int tag, int icon, int logLongClickTag, int padding) {
        ImageView icon_view = new ImageView(getContext());
        icon_view.setId(tag);
        icon_view.setImageResource(icon);
        icon_view.setBackgroundResource(this.itemSelector);
        icon_view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int value = App.Companion.dpToPx(padding);
        icon_view.setPadding(value, value, value, value);
        if (NONE != logLongClickTag) {
            // onViewLongClick always returns true, which consumes the long click.
            icon_view.setOnLongClickListener(view -> TitleBar.onViewLongClick(view));
        }

        return icon_view;
    }

    public DivideLinearLayout getTitleContainer() {
        return titleContainer;
    }

    public void setItemDivideColor(int dividerColor) {
        titleContainer.setItemDivideColor(dividerColor);
        menuContainer.setItemDivideColor(dividerColor);
    }

    /**
     * Turning home off also drops any back listener. Turning it back on does not restore the
     * listener, so setBackListener has to be called again.
     */
    public void setDisplayHome(boolean displayHome) {
        this.displayHome = displayHome;
        backIcon.setVisibility(this.displayHome ? View.VISIBLE : View.GONE);
        if (!displayHome) {
            this.titleContainer.setOnClickListener(null);
        }
    }

    /**
     * Returns early for a null listener, so it cannot be used to clear the back listener.
     */
    public void setBackListener(final OnClickListener listener) {
        if (!this.displayHome || listener == null) {
            return;
        }
        this.titleContainer.setOnClickListener(listener);
    }

    public void setDoubleClick(final Runnable runnable) {
    }

    /**
     * Takes a string resource id, and NONE keeps the current text.
     */
    public void setTitle(int title) {
        if (NONE != title) {
            this.homeTextView.setText(title);
        }
    }

    /**
     * Null or empty text is ignored, so this cannot clear the title.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.homeTextView.setText(title);
        }
    }

    public TextView getTitleView() {
        return this.homeTextView;
    }

    public void setIcon(int icon) {
        if (NONE != icon) {
            this.backIcon.setImageResource(icon);
        }
    }

    public void setTextColor(int color) {
        View home = this.findViewById(R.id.titlebar_home);
        // The colour is applied only when the first view found with the home id is this bar's own
        // title view.
        if (null != home && home == this.homeTextView) {
            this.homeTextView.setTextColor(color);
        }
    }

    public void setTextColor(ColorStateList stateList) {
        View home = this.findViewById(R.id.titlebar_home);
        if (null != home && home == this.homeTextView && null != stateList) {
            this.homeTextView.setTextColor(stateList);
        }
    }

    public void setPageTitle(int title) {
        if (null != this.pageTextView && NONE != title) {
            this.pageTextView.setText(title);
        }
    }

    /**
     * Unlike setTitle(String), null or empty text is applied here and clears the page title.
     */
    public void setPageTitle(String title) {
        if (null != this.pageTextView) {
            this.pageTextView.setText(title);
        }
    }

    public void setPageTextColor(int color) {
        if (null != this.pageTextView) {
            this.pageTextView.setTextColor(color);
        }
    }

    public void setPageTextColor(ColorStateList stateList) {
        if (null != this.pageTextView && null != stateList) {
            this.pageTextView.setTextColor(stateList);
        }
    }

    public void setPageTitleVisible(boolean visible) {
        if (null != this.pageTextView) {
            this.pageTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only forwards the flag to setDivideEnabled and does not change the container's visibility.
     */
    public void setMenuVisible(boolean visible) {
        this.menuContainer.setDivideEnabled(visible);
    }

    public void setProgressVisible(boolean visible) {
        if (null != this.progressBar) {
            CompatUtils.setVisibleAnimated(this.progressBar, visible);
        }
    }

    /**
     * Stored first so that views created afterwards use the new selector. Existing menu items are
     * repainted too, which replaces the fixed filter background set by addFilterMenuItem.
     */
    public void setItemSelector(@DrawableRes int selector) {
        this.itemSelector = selector;
        this.titleContainer.setBackgroundResource(selector);
        int count = this.menuContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = this.menuContainer.getChildAt(i);
            if (child == this.progressBar) {
                continue;
            }
            child.setBackgroundResource(selector);
        }
    }

    /**
     * A width of NONE means WRAP_CONTENT and anything else MATCH_PARENT; height is always
     * MATCH_PARENT. With anchorId NONE the rule is set without an anchor.
     */
    private void addRuledView(View view, int width, int layoutRule, int anchorId) {
        RelativeLayout.LayoutParams textLayout = new RelativeLayout.LayoutParams(NONE == width ? RelativeLayout.LayoutParams.WRAP_CONTENT
                : RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (NONE == anchorId) {
            textLayout.addRule(layoutRule);
        } else {
            textLayout.addRule(layoutRule, anchorId);
        }
        this.addView(view, textLayout);
    }

    /**
     * Full height at content width, with gravity placing the view within its slot in the
     * container.
     */
    private void addGravityView(DivideLinearLayout container, View view, int gravity) {
        LinearLayout.LayoutParams viewLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        viewLayout.gravity = gravity;
        container.addView(view, viewLayout);
    }

    private static boolean onViewLongClick(View view) {
        return true;
    }

    /**
     * The tag becomes the view id, so removeMenuItem(tag) can remove the item later. The 18 sp
     * size and white colour from createMenuTextView are replaced with 15 sp and the app's white
     * value. The view is returned so callers can change it further.
     */
    public TextView addMenuText(int tag, @StringRes int text, OnClickListener onClickListener) {
        TextView textView = this.createMenuTextView(tag, text);
        textView.setOnClickListener(onClickListener);
        textView.setTextColor(App.Companion.getColorValue(R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LinearLayout.LayoutParams textLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textLayout.gravity = Gravity.CENTER_VERTICAL;
        this.menuContainer.addView(textView, textLayout);
        return textView;
    }

    ;

    /**
     * Same as addMenuText, but with a colour resource chosen by the caller.
     */
    public TextView addMenuTextWithColor(int tag, @StringRes int text, @ColorRes int color, OnClickListener onClickListener) {
        TextView textView = this.createMenuTextView(tag, text);
        textView.setOnClickListener(onClickListener);
        textView.setTextColor(App.Companion.getColorValue(color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LinearLayout.LayoutParams textLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textLayout.gravity = Gravity.CENTER_VERTICAL;
        this.menuContainer.addView(textView, textLayout);
        return textView;
    }

    ;

    /**
     * Uses 10 dp horizontal and 7 dp vertical padding, 14 sp text and a 15 dp right margin. It
     * always uses the filter selector, whatever itemSelector holds. Nothing is returned, so later
     * access goes through the tag id.
     */
    public void addFilterMenuItem(int tag, @StringRes int text, OnClickListener onClickListener) {
        int paddingHorizontal = App.Companion.dpToPx(DEFAULT_PADDING);
        int paddingVertical = App.Companion.dpToPx(7f);
        TextView textView = this.createPaddedTextView(tag, text, paddingHorizontal, paddingVertical,
                paddingHorizontal, paddingVertical);
        textView.setBackgroundResource(R.drawable.title_item_selector_filter);
        textView.setTextColor(App.Companion.getColorValue(R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setOnClickListener(onClickListener);
        LinearLayout.LayoutParams textLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textLayout.gravity = Gravity.CENTER_VERTICAL;
        textLayout.rightMargin = App.Companion.dpToPx(15);
        this.menuContainer.addView(textView, textLayout);
    }

    /**
     * An id that is not found is ignored.
     */
    public void removeMenuItem(int id) {
        View view = this.menuContainer.findViewById(id);
        if (view != null) {
            this.menuContainer.removeView(view);
        }
    }

    /**
     * Applies DEFAULT_PADDING, converted to pixels, on all four sides.
     */
    private TextView createMenuTextView(int tag, int text) {
        int padding = App.Companion.dpToPx(DEFAULT_PADDING);
        return this.createPaddedTextView(tag, text, padding, padding, padding, padding);
    }

    private TextView createPaddedTextView(int tag, int text, int paddingLeft, int paddingTop,
                                          int paddingRight, int paddingBottom) {
        TextView text_view = new TextView(getContext());
        text_view.setId(tag);
        text_view.setGravity(Gravity.CENTER);
        text_view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // Replaces the CENTER set above, so the text ends up vertically centred and aligned to the
        // start.
        text_view.setGravity(Gravity.CENTER_VERTICAL);
        text_view.setSingleLine();
        text_view.setBackgroundResource(this.itemSelector);
        text_view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SIZE);
        text_view.setTextColor(this.getResources().getColor(WHITE_COLOR_RES));
        // NONE yields a view with no text, as used for the title and page views.
        if (NONE != text) {
            text_view.setText(text);
        }

        return text_view;
    }

    /**
     * Returns the text currently shown, whether it came from setTitle or from the title attribute.
     */
    public String getTitle() {
        return this.homeTextView.getText().toString();
    }
}
