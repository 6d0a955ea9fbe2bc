// Stand-in for the NetEase IM UI kit's message item view holder com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase:
// the item is a content frame (id message_item_content when the app defines it) holding the subclass's layout.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {
    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    protected View view;
    protected IMMessage message;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected void onItemClick() {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    /** The item view of message, built on the first call, bound on every call. */
    public View convert(ViewGroup parent, IMMessage message) {
        this.message = message;
        if (view == null) {
            context = parent.getContext();
            FrameLayout frame = new FrameLayout(context);
            int id = context.getResources().getIdentifier("message_item_content", "id", context.getPackageName());
            if (id != 0) {
                frame.setId(id);
            }
            LayoutInflater.from(context).inflate(getContentResId(), frame, true);
            frame.setOnClickListener(v -> onItemClick());
            view = frame;
            inflateContentView();
        }
        bindContentView();
        return view;
    }
}
