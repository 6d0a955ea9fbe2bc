/*
 * A labelled row view that inflates item_view into itself and fills a left text, a prefix, a right
 * text and an icon from ItemView XML attributes. The left text is shown either as a read-only
 * TextView or as an edit field. The constructor reads the modifiable flag before it applies
 * entries, so an entries array only becomes a tap-to-pick dialog when the row is modifiable.
 * Picking an entry writes that string into the left TextView and stores its index as that view's
 * tag. setText and setModifiable later update both left views together.
 */
package com.velmevo.studyabroad.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmevo.studyabroad.App;
import com.velmevo.studyabroad.R;

public class ItemView extends LinearLayout {
    @BindView(R.id.tv_left)
    TextView mLeftTextView;
    @BindView(R.id.et_left)
    TextView mLeftEditText;
    @BindView(R.id.tv_prefix)
    TextView mPrefixTextView;
    @BindView(R.id.tv_right)
    TextView mRightTextView;
    @BindView(R.id.icon)
    ImageView mIcon;
    private Context context;
    /**
     * Read once from XML. setModifiable changes the colors and the icon but leaves this field as
     * it is, so only the XML value decides whether setMore attaches the picker.
     */
    private boolean modifiable;

    public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // inflate with a non-null root attaches the layout to this view and returns this view, so
        // rootView is the ItemView itself and the bind call below finds the child views on it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_view, this);
        ButterKnife.bind(rootView, this);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
        boolean editing = ta.getBoolean(R.styleable.ItemView_itemView_editable, false);
        modifiable = ta.getBoolean(R.styleable.ItemView_itemView_modifiable, false);
        boolean singleLine = ta.getBoolean(R.styleable.ItemView_itemView_singleLine, false);

        // The editable flag picks which of the two left views is visible; both still receive the
        // same hint and text below.
        mLeftEditText.setVisibility(editing ? VISIBLE : GONE);
        mLeftTextView.setVisibility(editing ? GONE : VISIBLE);
        String prefix = ta.getString(R.styleable.ItemView_itemView_prefix);
        mPrefixTextView.setText(prefix);
        String hint = ta.getString(R.styleable.ItemView_itemView_hint);
        mLeftEditText.setHint(hint);
        mLeftTextView.setHint(hint);
        String text = ta.getString(R.styleable.ItemView_itemView_text);
        mLeftEditText.setText(text);
        mLeftTextView.setText(text);
        String rightText = ta.getString(R.styleable.ItemView_itemView_rightText);
        mRightTextView.setText(rightText);
        // Only the read-only left view is limited to one line with an ellipsis at the end; the
        // edit field keeps its default line handling.
        if (singleLine) {
            mLeftTextView.setLines(1);
            mLeftTextView.setEllipsize(TextUtils.TruncateAt.END);
        }

        Drawable icon = ta.getDrawable(R.styleable.ItemView_itemView_icon);
        if (icon != null) {
            mIcon.setImageDrawable(icon);
        }
        // Modifiable rows use the main font color and show the icon; other rows use the secondary
        // color and hide the icon.
        mLeftTextView.setTextColor(App.Companion.getColorValue(modifiable ? R.color.main_font_color : R.color.second_font_color));
        mLeftEditText.setTextColor(App.Companion.getColorValue(modifiable ? R.color.main_font_color : R.color.second_font_color));
        mIcon.setVisibility(modifiable ? VISIBLE : GONE);
        // getResourceId returns 0 when the entries attribute is absent, so only a real array
        // resource id reaches setMore.
        int moreResId = ta.getResourceId(R.styleable.ItemView_itemView_entries, 0);
        if (moreResId > 0) {
            setMore(ta.getResources().getStringArray(moreResId));
        }
        ta.recycle();
    }

    public void setModifiable(boolean modifiable) {
        mIcon.setVisibility(modifiable ? VISIBLE : GONE);
        mLeftTextView.setTextColor(App.Companion.getColorValue(modifiable ? R.color.main_font_color : R.color.second_font_color));
        mLeftEditText.setTextColor(App.Companion.getColorValue(modifiable ? R.color.main_font_color : R.color.second_font_color));
    }

    public void setText(String text) {
        mLeftEditText.setText(text);
        mLeftTextView.setText(text);
    }

    /**
     * The text is parsed as HTML, so markup in it is rendered as styling rather than shown
     * literally.
     */
    public void setRightText(String text) {
        mRightTextView.setText(Html.fromHtml(text));
    }

    private void setMore(String[] items) {
        // Without modifiable the row gets no click listener at all.
        if (!modifiable) return;
        this.setOnClickListener(v -> showItemsDialog(items, v));
    }

    private void showItemsDialog(String[] items, View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(items, (dialog, which) -> onItemSelected(items, dialog, which));
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    private void onItemSelected(String[] items, DialogInterface dialog, int which) {
        // Only the read-only left view is updated. The tag holds the position: picking the third
        // entry stores Integer 2.
        mLeftTextView.setText(items[which]);
        mLeftTextView.setTag(which);
    }
}
