// Stand-in for the NetEase IM UI kit's entry point com.netease.nim.uikit.api.NimUIKit: keeps the kit's
// settings (options, providers, P2P session customization, message view holders by attachment class) and
// opens the stand-in chat screen P2PMessageActivity.
package com.netease.nim.uikit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public class NimUIKit {
    private static Context context;
    private static UIKitOptions options;
    private static boolean initComplete;
    private static CustomPushContentProvider customPushContentProvider;
    private static OnlineStateContentProvider onlineStateContentProvider;
    private static SessionCustomization commonP2PSessionCustomization;
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();

    /**
     * This stub's init only stores the context and options and sets the init flag, whereas the
     * kit's own init also sets up its storage, caches and default providers.
     */
    public static void init(Context context, UIKitOptions options) {
        NimUIKit.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        NimUIKit.options = options;
        initComplete = true;
    }

    public static boolean isInitComplete() {
        return initComplete;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAccount() {
        return NIMClient.getCurrentAccount();
    }

    public static void setCustomPushContentProvider(CustomPushContentProvider provider) {
        customPushContentProvider = provider;
    }

    public static CustomPushContentProvider getCustomPushContentProvider() {
        return customPushContentProvider;
    }

    public static void setOnlineStateContentProvider(OnlineStateContentProvider provider) {
        onlineStateContentProvider = provider;
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        commonP2PSessionCustomization = customization;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    public static Class<? extends MsgViewHolderBase> getMsgItemViewHolder(Class<? extends MsgAttachment> attach) {
        return viewHolders.get(attach);
    }

    public static void startP2PSession(Context context, String account) {
        startP2PSession(context, account, commonP2PSessionCustomization, null);
    }

    public static void startP2PSession(Context context, String account, SessionCustomization customization, IMMessage anchor) {
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra(P2PMessageActivity.EXTRA_ACCOUNT, account);
        intent.putExtra(P2PMessageActivity.EXTRA_CUSTOMIZATION, customization);
        intent.putExtra(P2PMessageActivity.EXTRA_ANCHOR, anchor);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
