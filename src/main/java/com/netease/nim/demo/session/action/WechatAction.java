/*
 * Sends the signed-in user's WeChat id to the current session as a custom message carrying a
 * WechatAttachment. If no user model is available, the click does nothing.
 */
package com.netease.nim.demo.session.action;

import com.velmevo.studyabroad.App;
import com.velmevo.studyabroad.R;
import com.velmevo.studyabroad.model.UserModel;
import com.netease.nim.demo.session.extension.WechatAttachment;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class WechatAction extends BaseAction {
    public WechatAction() {
        super(R.drawable.chat_weichat, R.string.send_wechat);
    }

    @Override
    public void onClick() {
        UserModel model = App.Companion.getUserModel();
        if (model != null) {
            // The id goes into the attachment, which the message view shows and copies.
            WechatAttachment attachment = new WechatAttachment(model.wechat);
            IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), attachment);
            // The id is also set as plain content, which the message view copies when the item is
            // clicked.
            message.setContent(model.wechat);
            CustomMessageConfig config = new CustomMessageConfig();
            // enablePush asks the SDK to push this custom message to the receiver.
            config.enablePush = true;
            message.setConfig(config);
            sendMessage(message);
        }
    }
}
