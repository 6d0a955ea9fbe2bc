/*
 * Base activity that gives subclasses optional event-bus registration, an RxJava subscription
 * container and a single loading dialog. onCreate registers with BusProvider when
 * isEventBusEnabled is overridden to return true, and adds the activity to ActivityManager.
 * onDestroy undoes the registration and disposes the subscriptions, while finish removes the
 * activity from ActivityManager. isEventBusEnabled must return the same value in onCreate and
 * onDestroy so that register and unregister stay paired.
 */
package com.velmevo.studyabroad.ui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.velmevo.studyabroad.utils.ActivityManager;
import com.velmevo.studyabroad.utils.CustomDialog;
import com.velmevo.studyabroad.widget.provider.BusProvider;

import io.reactivex.disposables.CompositeDisposable;

public class MyActivity extends FragmentActivity {
    private boolean destroyed;
    private Dialog loadingDialog;

    protected Context activity;

    // 保存订阅，跟随生命周期销毁
    protected CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        if (isEventBusEnabled()) {
            BusProvider.register(this);
        }
        // 加入资源管理
        ActivityManager.getInstance().addActivity(this);
    }

    public boolean isFeatureEnabled() {
        return true;
    }

    protected boolean isEventBusEnabled() {
        return false;
    }

    protected boolean isResumeAllowed() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isResumeAllowed()) {

            return;
        }
    }

    /**
     * Dismisses any dialog still held before creating a new one, so at most one loading dialog is
     * referenced. Any exception is printed and swallowed.
     */
    protected void showLoadingDialog() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            loadingDialog = CustomDialog.create(this).showDefaultLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void dismissLoadingDialog() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Only the translucent-status bit changes; other window flags are kept, and
            // setAttributes applies the result.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public boolean isActivityDestroyed() {
        return destroyed;
    }

    @Override
    protected void onDestroy() {
        if (isEventBusEnabled()) {
            BusProvider.unregister(this);
        }
        // From here on, isActivityDestroyed reports true.
        destroyed = true;

        // 订阅资源销毁
        if (disposables != null) disposables.dispose();
        // The container was disposed just above, so any subscription added after this point is
        // disposed immediately when it is added.
        super.onDestroy();
    }

    @Override
    public void finish() {
        ActivityManager.getInstance().removeActivity(this);
        super.finish();
    }
}
