// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.MsgService: an in-memory message store with
// no server. A sent message is stored as the peer would get it (a custom attachment goes through its JSON
// and the registered parser), then MsgServiceObserve's status observers hear of it; saveMessageToLocal with
// notify plays an incoming message to the receive observers.
package com.netease.nimlib.sdk.msg;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MsgService {
    private final List<IMMessage> messages = new ArrayList<>();
    private MsgAttachmentParser parser;

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    public InvocationFuture<Void> sendMessage(final IMMessage message, boolean resend) {
        if (message.getMsgType() == MsgTypeEnum.custom && parser != null && message.getAttachment() != null) {
            message.setAttachment(parser.parse(message.getAttachment().toJson(true)));
        }
        store(message);
        final MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        return done(() -> {
            for (Observer<IMMessage> observer : observe.statusObservers) {
                observer.onEvent(message);
            }
        });
    }

    public InvocationFuture<Void> saveMessageToLocal(final IMMessage message, final boolean notify) {
        store(message);
        final MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        return done(() -> {
            if (notify) {
                for (Observer<List<IMMessage>> observer : observe.receiveObservers) {
                    observer.onEvent(Collections.singletonList(message));
                }
            }
        });
    }

    /** The session's messages, oldest first, skipping the newest offset ones, at most limit. */
    public synchronized List<IMMessage> queryMessageList(String account, SessionTypeEnum sessionType, long offset, int limit) {
        List<IMMessage> result = new ArrayList<>();
        for (IMMessage m : messages) {
            if (m.getSessionType() == sessionType && m.getSessionId() != null && m.getSessionId().equals(account)) {
                result.add(m);
            }
        }
        int end = (int) Math.max(0, result.size() - offset);
        return new ArrayList<>(result.subList(Math.max(0, end - limit), end));
    }

    private synchronized void store(IMMessage message) {
        messages.add(message);
    }

    /** Runs the notification on the main thread, then the callback if one was set by then. */
    private static InvocationFuture<Void> done(final Runnable notification) {
        final RequestCallback<Void>[] callback = new RequestCallback[1];
        new Handler(Looper.getMainLooper()).post(() -> {
            notification.run();
            if (callback[0] != null) {
                callback[0].onSuccess(null);
            }
        });
        return c -> callback[0] = c;
    }
}
