/*
 * Wraps content children in a RelativeLayout and lays loading, empty and error overlays over them,
 * switching among four states. showContent, showLoading, showEmpty, showError, showNetWorkError
 * and showThrowable all end in switchState. Each overlay is inflated and added on first use, and
 * after that it is only toggled between VISIBLE and GONE. Content children are never hidden. The
 * overlays fill the parent and are added after the layout's children, so they draw over them.
 * Overlay text, image and listener are reapplied on every show call.
 */
package com.velmevo.studyabroad.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmevo.studyabroad.R;
import com.velmevo.studyabroad.api.Kind;
import com.velmevo.studyabroad.api.RetrofitException;

import java.util.ArrayList;
import java.util.List;

public class StateView extends RelativeLayout {
    /**
     * addView fills this with every child whose tag is null or is not one of the overlay tag
     * strings.
     */
    List<View> contentViews = new ArrayList<>();
    LayoutInflater inflater;
    View loadingView;
    View emptyView;
    View errorView;
    /**
     * Rebuilt for each overlay on its first inflation, so each overlay keeps the instance it was
     * added with.
     */
    RelativeLayout.LayoutParams layoutParams;
    /**
     * Looked up once when the error overlay is inflated and rebound on each error call.
     */
    TextView retryButton;
    private ImageView emptyImageView;
    private TextView emptyTextView;
    private TextView emptyTryButton;

    public StateView(Context context) {
        super(context);
        initInflater(null);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflater(attrs);
    }

    public StateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInflater(attrs);
    }

    /**
     * Every constructor creates the inflater that the overlay views are inflated with.
     */
    private void initInflater(AttributeSet attrs) {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * ViewGroup's other addView overloads all end in this one, so the overlays' own addView calls
     * below are filtered here too. An overlay stays out of contentViews only if its inflated root
     * carries one of the matching tags.
     */
    @Override
    public void addView(@NonNull View child, int index,
                        ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // The null check must come first because equals is called on the tag. An untagged child
        // counts as content.
        if (child.getTag() == null) {
            contentViews.add(child);
        } else if (!(child.getTag().equals("empty_view") || child.getTag().equals("error_view") || child.getTag().equals("loading_view"))) {
            contentViews.add(child);
        }
    }

    /**
     * Hides every overlay, which uncovers the content children underneath.
     */
    public void showContent() {
        switchState(State.CONTENT, null, 0, null, null);
    }

    public void showLoading() {
        switchState(State.LOADING, null, 0, null, null);
    }

    /**
     * Only a RetrofitException of kind NETWORK gets the network view; any other Throwable gets the
     * generic error with no message and no image.
     */
    public void showThrowable(Throwable throwable, OnClickListener onclickListener) {
        if (throwable instanceof RetrofitException) {
            RetrofitException retrofitException = ((RetrofitException) throwable);
            if (retrofitException.getKind() == Kind.NETWORK) {
                showNetWorkError(onclickListener);
            } else {
                showError(null, 0, onclickListener);
            }
        } else {
            showError(null, 0, onclickListener);
        }
    }

    /**
     * Uses a fixed message with the network_error image. The listener goes to the retry button.
     */
    public void showNetWorkError(OnClickListener onclickListener) {
        showError("网络出错了，请点击刷新", R.drawable.network_error
                , onclickListener);
    }

    public void showError(String errorMsg, int resId, OnClickListener onclickListener) {
        switchState(State.ERROR, errorMsg, resId, null, onclickListener);
    }

    /**
     * errorMsg becomes the empty text, and notice becomes the try button's label.
     */
    public void showEmpty(String errorMsg, int resId, String notice, OnClickListener onclickListener) {
        switchState(State.EMPTY, errorMsg, resId, notice, onclickListener);
    }

    /**
     * Each case hides the other two overlays before showing its own, so at most one overlay is
     * visible after any call. CONTENT hides all three. LOADING and CONTENT ignore the other
     * arguments.
     */
    private void switchState(State state, String errorMsg, int drawableId, String notice, OnClickListener onclickListener) {
        switch (state) {
            case CONTENT:
                hideLoadingView();
                hideEmptyView();
                hideErrorView();
                break;
            case LOADING:
                hideEmptyView();
                hideErrorView();
                showLoadingView();
                break;
            case EMPTY:
                hideLoadingView();
                hideErrorView();
                showEmptyView(errorMsg, drawableId, notice, onclickListener);
                break;
            case ERROR:
                hideLoadingView();
                hideEmptyView();
                setErrorView(errorMsg, drawableId, onclickListener);
                break;
        }
    }

    private void showLoadingView() {
        // The first call inflates with a null parent and adds the view here. Later calls only make
        // it visible again.
        if (loadingView == null) {
            loadingView = inflater.inflate(R.layout.loading_view, null);
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(loadingView, layoutParams);
        } else {
            loadingView.setVisibility(VISIBLE);
        }
    }

    private void showEmptyView(String errorMsg, int resId, String notice, OnClickListener onclickListener) {
        if (emptyView == null) {
            // The child views are looked up once and kept in fields so that later calls can rebind
            // them.
            emptyView = inflater.inflate(R.layout.empty_view2, null);
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            emptyTextView = emptyView.findViewById(R.id.tv_empty);
            emptyImageView = emptyView.findViewById(R.id.iv_empty);
            emptyTryButton = emptyView.findViewById(R.id.tv_try);
            addView(emptyView, layoutParams);
        } else {
            emptyView.setVisibility(VISIBLE);
        }
        // This runs on both paths, so a second showEmpty call replaces the previous message and
        // image. A resId of 0 clears the image.
        emptyTextView.setText(errorMsg);
        emptyImageView.setImageResource(resId);
        // The try button appears only when a listener is given. For example, showEmpty(msg, icon,
        // null, null) hides it.
        if (onclickListener != null) {
            emptyTryButton.setText(notice);
            emptyTryButton.setVisibility(VISIBLE);
            emptyTryButton.setOnClickListener(onclickListener);
        } else {
            emptyTryButton.setVisibility(GONE);
        }
    }

    private void setErrorView(String errorMsg, int resId, OnClickListener onclickListener) {
        if (errorView == null) {
            errorView = inflater.inflate(R.layout.error_view, null);
            retryButton = errorView.findViewById(R.id.tv_try);
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(errorView, layoutParams);
        } else {
            errorView.setVisibility(VISIBLE);
        }
        // Text and image are reapplied on every call, as in the empty view; a resId of 0 leaves
        // the image empty.
        ((TextView) errorView.findViewById(R.id.tv_empty)).setText(errorMsg);
        ((ImageView) errorView.findViewById(R.id.iv_empty)).setImageResource(resId);
        // Unlike the empty view's button, this button is never hidden. A null listener only
        // removes the previous one.
        retryButton.setOnClickListener(onclickListener);
    }

    private void hideLoadingView() {
        if (loadingView != null)
            loadingView.setVisibility(GONE);
    }

    private void hideEmptyView() {
        if (emptyView != null)
            emptyView.setVisibility(GONE);
    }

    private void hideErrorView() {
        if (errorView != null)
            errorView.setVisibility(GONE);
    }

    /**
     * CONTENT shows the children, and each of the other three selects one overlay.
     */
    public enum State {CONTENT, LOADING, EMPTY, ERROR}
}
