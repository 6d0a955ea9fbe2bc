/*
 * Shows a WeChat-id message in a chat list and lets the user copy the id to the clipboard.
 * inflateContentView looks up the views, and both it and bindContentView fill the text from the
 * message's WechatAttachment. Tapping the copy view copies the attachment's id. Tapping the item
 * copies the message content instead.
 */
package com.netease.nim.demo.session.viewholder;

import android.content.Context;
import android.text.ClipboardManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velmevo.studyabroad.R;
import com.netease.nim.demo.session.extension.WechatAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderWechat extends MsgViewHolderBase {
    FrameLayout body;
    TextView bodyTextView;
    TextView bodyTextViewCopy;

    public MsgViewHolderWechat(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void onItemClick() {

        // The copy view marks a layout that supports copying; without it, clicks do nothing.
        if (bodyTextViewCopy != null) {
            ClipboardManager cmb = (ClipboardManager) bodyTextViewCopy.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null) {
                // Copies the message's plain content, which WechatAction sets to the same id as
                // the attachment.
                cmb.setText(message.getContent());
                ToastHelper.showToast(bodyTextView.getContext(), "微信号复制成功");
            }
        }
    }

    @Override
    protected void inflateContentView() {
        body = findViewById(R.id.message_item_content);
        // The three views come from the layout given by getContentResId; any of them may be null
        // if that layout lacks the id.
        bodyTextView = findViewById(R.id.message_item_wechat);
        bodyTextViewCopy = findViewById(R.id.message_item_wechat_copy);
        if (bodyTextViewCopy != null) {
            // Padding is cleared so the id text fills the bubble's content frame.
            body.setPadding(0, 0, 0, 0);
            // The cast assumes only messages with a WechatAttachment are bound to this holder.
            final WechatAttachment attachment = (WechatAttachment) message.getAttachment();
            bodyTextView.setText(attachment.getWechatCode());
            // The listener captures this message's attachment, so it copies the id that is shown.
            bodyTextViewCopy.setOnClickListener(v -> {
                ClipboardManager cmb = (ClipboardManager) bodyTextViewCopy.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    cmb.setText(attachment.getWechatCode());
                    ToastHelper.showToast(bodyTextView.getContext(), "微信号复制成功");
                }
            });
        }
    }

    @Override
    protected void bindContentView() {
        // Repeats the inflate-time binding for the current message, replacing the text and the
        // copy listener.
        if (bodyTextViewCopy != null) {
            body.setPadding(0, 0, 0, 0);
            final WechatAttachment attachment = (WechatAttachment) message.getAttachment();
            bodyTextView.setText(attachment.getWechatCode());
            bodyTextViewCopy.setOnClickListener(v -> {
                ClipboardManager cmb = (ClipboardManager) bodyTextViewCopy.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    cmb.setText(attachment.getWechatCode());
                    ToastHelper.showToast(bodyTextView.getContext(), "微信号复制成功");
                }
            });
        }
    }

    @Override
    protected int getContentResId() {
        // Layout that must provide message_item_wechat and message_item_wechat_copy for the copy
        // behaviour to work.
        return R.layout.nim_message_item_wechat;
    }
}
