/*
 * Wraps each subclass's content view under a shared title bar. onCreateView is final: it asks
 * createContentView for the body, then stacks a TitleBar and that body in a vertical LinearLayout.
 * The title setters delegate to titleBar, which is assigned only after createContentView returns.
 * They must not be called before then, including from inside createContentView on the first
 * creation.
 */
package com.velmevo.studyabroad.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velmevo.studyabroad.App;
import com.velmevo.studyabroad.R;
import com.velmevo.studyabroad.widget.TitleBar;

import io.reactivex.annotations.Nullable;

/**
 * 预设标题栏
 */
public abstract class TitleBarFragment extends MyFragment {
    private TitleBar titleBar;

    /**
     * 创建内容布局
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();

        View contentView = createContentView(context, inflater, container, savedInstanceState);

        LinearLayout layout = new LinearLayout(context);
        // 添加标题栏
        titleBar = (TitleBar) View.inflate(inflater.getContext(), R.layout.title_bar, null);


        layout.setBackgroundResource(R.color.app_bg);
        // A clickable root consumes touches that reach its background, so they do not fall through
        // to views underneath.
        layout.setClickable(true);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The bar's height comes from App.Companion.dpToPx(45), truncated to int. The content,
        // added after it, fills the remaining height.
        layout.addView(titleBar, LinearLayout.LayoutParams.MATCH_PARENT, (int) App.Companion.dpToPx(45));
        layout.addView(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so titleBar is set by now.
        titleBar.setBackListener(this::onBackClicked);
    }

    /**
     * 返回键点击事件
     *
     * @param v View
     */
    private void onBackClicked(View v) {
        // Finishes the whole host activity rather than popping this fragment.
        getActivity().finish();
    }

    /**
     * 创建内容布局
     *
     * @param context           Context
     * @param inflater          LayoutInflater
     * @param container         ViewGroup
     * @param savedInstanceState Bundle
     * @return View
     */
    public abstract View createContentView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 设置标题
     *
     * @param res int
     */
    public void setTitleRes(@StringRes int res) {
        titleBar.setTitle(res);
    }

    /**
     * 设置标题
     *
     * @param title String
     */
    public void setTitle(String title) {
        titleBar.setTitle(title);
    }

    /**
     * 设置进度条是否可见
     *
     * @param visible boolean
     */
    public void setProgressVisible(boolean visible) {
        titleBar.setProgressVisible(visible);
    }

    /**
     * 获取TitleBar
     *
     * @return TitleBar
     */
    public TitleBar getTitleBar() {
        return titleBar;
    }

}
