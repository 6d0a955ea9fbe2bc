/*
 * A form row with a title on the left, an input field in the middle and a state text or logo on
 * the right, built from LineInput XML attributes. The constructor applies the enable state, then
 * the state texts, then the logo attribute, so the logo's final visibility comes from the logo
 * attribute alone. An entries array turns the field into a picker: setMore makes it non-focusable
 * and opens a dialog whose choice becomes the field text. The chosen index is kept as the field's
 * tag and read back as a string by getMyTag. The public methods change the state text, colors,
 * title and enabled state later.
 */
package com.velmevo.studyabroad.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmevo.studyabroad.App;
import com.velmevo.studyabroad.R;
import com.velmevo.studyabroad.utils.KeyBoardUtils;
import com.velmevo.studyabroad.utils.SpanBean;
import com.velmevo.studyabroad.utils.TextFontUtils;

public class LineInput extends LinearLayout {
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    private Context context;
    /**
     * Read from XML with a default of true. focusInput and setEtValue consult it, while setEnable
     * does not update it.
     */
    boolean enabled;
    /**
     * Default true; when set, the field is made single-line with a trailing ellipsis.
     */
    boolean singleLine;
    /**
     * Title and subtitle are kept after construction so applySpans can build the styled title from
     * both parts.
     */
    private String title;
    private String subtitle;

    public LineInput(Context context) {
        this(context, null);
    }

    public LineInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineInput(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.line_input, this);
        // Binding runs after inflate so the child views already exist when the fields are looked
        // up.
        ButterKnife.bind(this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LineInput);
        enabled = ta.getBoolean(R.styleable.LineInput_lineInput_enabled, true);
        singleLine = ta.getBoolean(R.styleable.LineInput_lineInput_singleLine, true);
        //left
        int infoColor = ta.getColor(R.styleable.LineInput_lineInput_titleColor, getResources().getColor(R.color.second_font_color));
        title= ta.getString(R.styleable.LineInput_lineInput_title);
        subtitle = ta.getString(R.styleable.LineInput_lineInput_subtitle);
        tvInfo.setText(title);
        tvInfo.setTextColor(infoColor);
        // Tapping the title moves focus into the field and opens the keyboard, but only while
        // enabled is true.
        tvInfo.setOnClickListener(v -> {
            focusInput(context, v);
        });
        //text
        String etStr = ta.getString(R.styleable.LineInput_lineInput_text);
        // This is separate from singleLine: either flag alone makes the field single-line, so both
        // must be false for multi-line input.
        boolean inputProfileSingleLine = ta.getBoolean(R.styleable.LineInput_lineInput_inputSingleLine, true);
        int etColor = ta.getColor(R.styleable.LineInput_lineInput_textColor, getResources().getColor(R.color.main_font_color));
        etInput.setText(etStr);
        etInput.setTextColor(etColor);
        if (singleLine) {
            etInput.setEllipsize(TextUtils.TruncateAt.END);
            etInput.setSingleLine();
        }
        // setEnable runs with the XML value. When that value is true it also shows the logo, which
        // the logo block further down may hide again.
        setEnable(enabled);
        if (inputProfileSingleLine) {
            etInput.setSingleLine();
        }
        // right
        String tvStateStr = ta.getString(R.styleable.LineInput_lineInput_state);
        String tvStateStr2 = ta.getString(R.styleable.LineInput_lineInput_state2);
        int rightColor = ta.getColor(R.styleable.LineInput_lineInput_stateColor, getResources().getColor(R.color.main_font_color));
        // The state attribute wins over state2, which is used only when state is empty. In both
        // cases the stateColor attribute is applied last, so it replaces the main color that
        // setState2 sets.
        if (!TextUtils.isEmpty(tvStateStr)) {
            tvState.setText(tvStateStr);
            tvState.setTextColor(rightColor);
            tvState.setVisibility(VISIBLE);
            ivLogo.setVisibility(GONE);
        } else if (!TextUtils.isEmpty(tvStateStr2)) {
            setState2(tvStateStr2);
            tvState.setTextColor(rightColor);
            tvState.setVisibility(VISIBLE);
            ivLogo.setVisibility(GONE);
        } else {
            // With neither state text present, the logo's visibility is left to the logo block
            // below.
            tvState.setVisibility(GONE);
        }
        // 0 means there is no logo attribute. This block runs after the state branches, so a logo
        // id shows the logo even when a state text was set.
        int logoID = ta.getResourceId(R.styleable.LineInput_lineInput_logo, 0);
        if (logoID > 0) {
            ivLogo.setImageResource(logoID);
            ivLogo.setVisibility(VISIBLE);
        } else {
            ivLogo.setVisibility(GONE);
        }
        //option
        int listRes = ta.getResourceId(R.styleable.LineInput_lineInput_entries, 0);
        // An entries array id turns the field into a picker over those strings; see setMore.
        if (listRes > 0)
            setMore(ta.getResources().getStringArray(listRes));
        // The drawable goes to the left of the title; 0 leaves the title without one.
        int drawableResId = ta.getResourceId(R.styleable.LineInput_lineInput_titleDrawable, 0);
        if (drawableResId > 0) {
            tvInfo.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
        }
        // 1, 2 and 3 select text, number and phone input; 0 or any other value keeps the layout's
        // input type.
        int inputType = ta.getInt(R.styleable.LineInput_lineInput_inputType, 0);
        if (inputType > 0) {
            if (inputType == 1) {
                etInput.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (inputType == 2) {
                etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (inputType == 3) {
                etInput.setInputType(InputType.TYPE_CLASS_PHONE);
            }
        }
        // When both title and subtitle are set, applySpans replaces the plain title text and
        // infoColor with styled spans.
        if (title != null && subtitle != null) {
            applySpans();
        }
        ta.recycle();
    }

    /**
     * Focusability is restored first because setMore switches it off, so tapping the title still
     * opens the keyboard on a picker field. Nothing happens while enabled is false.
     */
    private void focusInput(Context context, View view) {
        if (enabled) {
            etInput.setFocusable(true);
            etInput.setFocusableInTouchMode(true);
            etInput.requestFocus();
            etInput.append("");
            KeyBoardUtils.showKeyboard(etInput, context);
        }
    }

    public EditText getEtInput() {
        return etInput;
    }

    /**
     * Returns the field text with surrounding whitespace removed; for example, "  abc " gives
     * "abc".
     */
    public String getEtValue() {
        return etInput.getText().toString().trim();
    }

    public void setEtValue(String text) {
        etInput.setText(text);
        // The cursor moves to the end only for non-null text on an enabled row.
        if (text != null && enabled) etInput.setSelection(text.length());
    }

    public String getMyTag() {
        // After a picker choice the tag is an Integer index, so this returns a string such as "2".
        // Before any choice or setMyTag call it returns null.
        if (etInput.getTag() == null) return null;
        return etInput.getTag().toString();
    }

    public void setMyTag(String tag) {
        etInput.setTag(tag);
    }

    /**
     * Keeps the current state color, unlike setStateRed and setState2, which also set it.
     */
    public void setState(String stateStr) {
        tvState.setText(stateStr);
        tvState.setVisibility(VISIBLE);
    }

    public void showStateText(String text, int color) {
        tvState.setText(text);
        tvState.setVisibility(VISIBLE);
        tvState.setTextColor(color);
    }

    public void setStateRed(String stateStr) {
        tvState.setText(stateStr);
        tvState.setVisibility(VISIBLE);
        tvState.setTextColor(App.Companion.getColorValue(R.color.red));
    }

    public void hideLogo() {
        ivLogo.setVisibility(GONE);
    }

    public void setLogoVisible(boolean visible) {
        ivLogo.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setState2(String stateStr2) {
        tvState.setText(stateStr2);
        tvState.setVisibility(VISIBLE);
        tvState.setTextColor(getResources().getColor(R.color.main_font_color));
    }

    public TextView getTvState() {
        return tvState;
    }

    /**
     * The hint text is shown in the state view and the field's own hint is cleared. Tapping that
     * state text requests focus on the field, which is right-aligned.
     */
    public void setHintText(String hintText) {
        etInput.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        etInput.setHint("");
        etInput.setHintTextColor(getResources().getColor(R.color.second_font_color));
        tvState.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                etInput.requestFocus();
            }
        });
        tvState.setText(hintText);
        tvState.setVisibility(VISIBLE);
        tvState.setTextColor(getResources().getColor(R.color.main_font_color));
    }

    /**
     * Right-aligns the field and empties the state text, but leaves the state view visible.
     */
    public void setText(String text) {
        etInput.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        etInput.setText(text);
        etInput.setTextColor(getResources().getColor(R.color.main_font_color));
        tvState.setText("");
        tvState.setVisibility(VISIBLE);
        tvState.setTextColor(getResources().getColor(R.color.main_font_color));
    }

    public String getState() {
        return tvState.getText().toString();
    }

    /**
     * Returns true when the state text is empty or equals either of the two fixed prompt strings;
     * any other text counts as a real value and gives false.
     */
    public boolean isStatePrompt() {
        if (TextUtils.isEmpty(tvState.getText().toString())) {
            return true;
        } else {
            if (tvState.getText().toString().equals("请填写")
                    || (tvState.getText().toString().equals("请选择"))) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * color is a color resource id, resolved here. An empty or null stateStr changes nothing.
     */
    public void setStateWithColor(String stateStr, int color) {
        if (!TextUtils.isEmpty(stateStr)) {
            tvState.setText(stateStr);
            tvState.setTextColor(getResources().getColor(color));
            tvState.setVisibility(VISIBLE);
            ivLogo.setVisibility(GONE);
        }
    }

    /**
     * Works like setStateWithColor with the secondary color, but leaves the logo's visibility as
     * it is.
     */
    public void setGreyStatus(String stateStr) {
        if (!TextUtils.isEmpty(stateStr)) {
            tvState.setText(stateStr);
            tvState.setTextColor(getResources().getColor(R.color.second_font_color));
            tvState.setVisibility(VISIBLE);
        }
    }


    /**
     * Inside the true branch enable is always true, so each conditional takes its first value. The
     * field becomes visible and editable through a text key listener, the cursor goes to the end
     * of any existing text, and the logo is shown. false only hides the field.
     */
    public void setEnable(boolean enable) {
        if (enable) {
            etInput.setVisibility(VISIBLE);
            etInput.setEnabled(enable);
            etInput.setKeyListener(enable ? TextKeyListener.getInstance() : null);
            if (!TextUtils.isEmpty(etInput.getText()) && enable) {
                etInput.setSelection(etInput.getText().length());
            }
            ivLogo.setVisibility(enable ? VISIBLE : GONE);
        } else {
            etInput.setVisibility(GONE);
        }
    }

    /**
     * Unlike setEnable, this keeps the field visible and shows the state by color: the main font
     * color when enabled, the secondary color when not.
     */
    public void setEnableColor(boolean enable) {
        etInput.setEnabled(enable);
        ivLogo.setVisibility(enable ? VISIBLE : GONE);
        etInput.setTextColor(App.Companion.getColorValue(enable ? R.color.main_font_color : R.color.second_font_color));
    }

    /**
     * A non-focusable field fires its click listener on tap, which opens the option dialog instead
     * of the keyboard. The logo opens the same list, but only while the field is enabled. A later
     * setOnClickListener call replaces both listeners.
     */
    public void setMore(String[] items) {
        etInput.setFocusable(false);
        etInput.setOnClickListener(v -> showOptions(items, v));
        ivLogo.setOnClickListener(v1 -> showOptionsIfEnabled(items, v1));
    }

    private void showOptions(String[] items, View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(items, (dialog, which) -> selectOption(items, dialog, which));
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * which is the tapped position in items, stored as the tag for getMyTag.
     */
    private void selectOption(String[] items, DialogInterface dialog, int which) {
        etInput.setText(items[which]);
        etInput.setTag(which);
    }

    private void showOptionsIfEnabled(String[] items, View v1) {
        if (!etInput.isEnabled()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(items, (dialog, which) -> onOptionSelected(items, dialog, which));
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    private void onOptionSelected(String[] items, DialogInterface dialog, int which) {
        etInput.setText(items[which]);
        etInput.setTag(which);
    }

    public void setTvInfo(String info) {
        showInfoOnly(info, null);
    }

    /**
     * Shows only the title, in the main color at size 16 (sp, the default unit of setTextSize),
     * and hides the input field.
     */
    public void showInfoOnly(String info, String userRemark) {
        tvInfo.setText(info);
        tvInfo.setTextColor(getResources().getColor(R.color.main_font_color));
        tvInfo.setTextSize(16);
        etInput.setVisibility(GONE);
    }

    /**
     * Also hands the listener to the title, logo and field, so a tap on any of them reaches it.
     * This replaces the title's focus listener and any picker listeners set by setMore.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
        tvInfo.setOnClickListener(onClickListener);
        ivLogo.setOnClickListener(onClickListener);
        etInput.setOnClickListener(onClickListener);
    }

    public void setInfo(String info) {
        tvInfo.setText(info);
    }

    /**
     * img is a drawable resource id placed to the right of the title; 0 or less leaves the current
     * drawables untouched.
     */
    public void setInfoFlag(int img) {
        if (img > 0) {
            tvInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, img, 0);
        }
    }

    /**
     * Uses the title and subtitle stored at construction, passes sizes 15 and 11 to SpanBean, and
     * colors both black.
     */
    public void applySpans() {
        SpanBean titleSpan = SpanBean.create(title, 15)
                .setColor(R.color.black);
        SpanBean subtitleSpan = SpanBean.create(subtitle, 11)
                .setColor(R.color.black);
        TextFontUtils.setSpanText(tvInfo, titleSpan, subtitleSpan);
    }

    public String getInfo(){
        return tvInfo.getText().toString().trim();
    }
}
