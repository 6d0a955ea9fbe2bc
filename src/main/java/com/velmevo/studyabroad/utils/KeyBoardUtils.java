package com.velmevo.studyabroad.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {
    /**
     * 打开软键盘
     *
     * @param mEditText
     *            输入框
     * @param mContext
     *            上下文
     */
    public static void showKeyboard(EditText mEditText, Context mContext) {
        // Null arguments make this a no-op; failures below are printed and swallowed.
        if (mEditText == null || mContext == null) {
            return;
        }

        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The toggle is only a fallback: after a successful show it would hide the keyboard again.
            if (!imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED)) //强制显示键盘
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收起软键盘
     *
     * @param mEditText
     *            输入框
     * @param mContext
     *            上下文
     */
    public static void hideKeyboard(EditText mEditText, Context mContext) {
        if (mEditText == null || mContext == null) {
            return;
        }

        try {
            InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the field's window token, so nothing is hidden while the field is not attached
            // to a window.
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
