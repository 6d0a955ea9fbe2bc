// Stand-in for Android-PickerView BasePickerView: shows the picker as a dialog with 确定/取消.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public abstract class BasePickerView {
    protected final Context context;
    protected View clickView;

    protected BasePickerView(Context context) {
        this.context = context;
    }

    protected abstract View createContent();

    protected abstract String getTitle();

    protected abstract void onSubmit();

    public void show(View v) {
        clickView = v;
        // Shown as an AlertDialog here; the library by default slides its picker up from the
        // bottom of the window instead.
        new AlertDialog.Builder(context)
                .setTitle(getTitle())
                .setView(createContent())
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onSubmit();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
