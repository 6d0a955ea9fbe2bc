/*
 * Wraps one Dialog for a context, made through create, and shows a loading dialog on demand. Each
 * showLoading call dismisses any dialog built before and builds a fresh one from the loading
 * layout, so only the latest is held. dismiss hides and dismisses that dialog, and does nothing if
 * none was built.
 */
package com.velmevo.studyabroad.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmevo.studyabroad.R;

public class CustomDialog {
    private Context context;
    private Dialog dialog;
    private CustomDialog self;

    public static CustomDialog create(Context context){
        return new CustomDialog(context);
    }

    private CustomDialog(Context context){
        this.context = context;
        self = this;
    }

    private void setContentLayout(int layoutResID) {
        // Every call builds a new Dialog in place of the field's, which is dismissed first.
        initDialog(layoutResID, R.style.dialog_Theme);
    }

    private void initDialog(int layoutResID, int style) {
        // With no context, no dialog is built and showLoading then returns null.
        if (context == null) {
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(context, style);
        dialog.setContentView(layoutResID);
        dialog.setCanceledOnTouchOutside(false);
        // The MATCH_PARENT width set here is replaced by WRAP_CONTENT in showLoading.
        dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public Dialog showDefaultLoading(){
        return showLoading("", true);
    }

    public Dialog showLoading(String prompt, Boolean cancelable) {
        setContentLayout(R.layout.loading);// 加载布局文件
        if (dialog == null || context == null) {
            return null;
        }
        // An empty or null prompt leaves tv_prompt as the layout defines it. showDefaultLoading
        // passes an empty prompt and cancelable true.
        if (!TextUtils.isEmpty(prompt)) {
            TextView tv_prompt = dialog.findViewById(R.id.tv_prompt);
            tv_prompt.setText(prompt);
            tv_prompt.setVisibility(View.VISIBLE);
        }
        dialog.setCancelable(cancelable);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        //设置宽度width=wrap_content
        dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        //设置高度height=wrap_content
        dialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.show();
        return dialog;
    }

    public void dismiss(){
        if(dialog == null){
            return;
        }
        dialog.hide();
        dialog.dismiss();
    }


}
