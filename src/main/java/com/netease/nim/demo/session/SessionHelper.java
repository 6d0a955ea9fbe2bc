package com.netease.nim.demo.session;

import android.content.Context;

import com.velmevo.studyabroad.model.FriendInfoModel;
import com.netease.nim.demo.session.action.PhotoAction;
import com.netease.nim.demo.session.action.TakePhotoAction;
import com.netease.nim.demo.session.action.WechatAction;
import com.netease.nim.demo.session.extension.CustomAttachParser;
import com.netease.nim.demo.session.extension.WechatAttachment;
import com.netease.nim.demo.session.viewholder.MsgViewHolderWechat;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

import java.util.ArrayList;

/**
 * Chat set-up: the app's custom messages (WeChat card) and the 1:1 chat's input actions.
 */
public class SessionHelper {

    public static void init() {
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        NimUIKit.registerMsgItemViewHolder(WechatAttachment.class, MsgViewHolderWechat.class);
        NimUIKit.setCommonP2PSessionCustomization(getP2pCustomization());
    }

    private static SessionCustomization getP2pCustomization() {
        SessionCustomization customization = new SessionCustomization();
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new PhotoAction());
        actions.add(new TakePhotoAction());
        actions.add(new WechatAction());
        customization.actions = actions;
        return customization;
    }

    /**
     * Opens the 1:1 chat with the IM account; userId is the peer's app user id (0 when unknown).
     */
    public static void startP2PSession(Context context, String account, int userId) {
        NimUIKit.startP2PSession(context, account);
    }

    /** Opens the chat with a friend: the friend's IM account is faccid. */
    public static void startP2PSession(Context context, int userId, FriendInfoModel friendInfo) {
        startP2PSession(context, friendInfo.faccid, userId);
    }
}
