/*
 * Base fragment with optional event-bus registration tied to the view's lifetime, an RxJava
 * subscription container and one loading dialog. Registration happens in onActivityCreated and is
 * undone in onDestroyView, so each new view of the same fragment registers again.
 * isEventBusEnabled must give the same answer both times.
 */
package com.velmevo.studyabroad.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.velmevo.studyabroad.utils.CustomDialog;
import com.velmevo.studyabroad.widget.provider.BusProvider;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Fragment基类
 */
public class MyFragment extends Fragment  {
    public static final String TAG = "MyFragment";
    private Dialog loadingDialog;

    protected CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isEventBusEnabled()) {
            BusProvider.register(this);
        }
    }

    protected void showLoadingDialog() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            // Any previous dialog has already been dismissed, and exceptions are printed and
            // swallowed. A failed show therefore leaves loadingDialog null.
            loadingDialog = CustomDialog.create(getActivity()).showDefaultLoading();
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

    @Override
    public void onDestroyView() {
        if (isEventBusEnabled()) {
            BusProvider.unregister(this);
        }
        // Cleared, not disposed: a view created again adds its subscriptions to the same container.
        disposeAll();
        super.onDestroyView();
    }

    protected boolean isEventBusEnabled() {
        return false;
    }

    /**
     * Throws IllegalStateException instead of returning null, for example when called before
     * onCreateView or after onDestroyView.
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    protected void postToUiThread(Runnable runnable) {
        // Does nothing when the fragment has no host activity, so the runnable is dropped rather
        // than queued.
        if (getActivity() != null) getActivity().runOnUiThread(runnable);
    }


    protected void disposeAll() {
        disposables.clear();
    }
}
