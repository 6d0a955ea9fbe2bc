package com.netease.nim.demo;

import com.velmevo.studyabroad.event.RefreshEvent;
import com.velmevo.studyabroad.model.ContractModel;
import com.velmevo.studyabroad.widget.provider.BusProvider;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * App-wide IM observers, registered once at start-up: each received P2P message bumps its
 * contact's unread count and activity time, and the contacts reload to show it.
 */
public class NIMInitManager {
    private static final NIMInitManager instance = new NIMInitManager();

    public static NIMInitManager getInstance() {
        return instance;
    }

    private final Observer<List<IMMessage>> incomingMessageObserver = messages -> {
        for (IMMessage message : messages) {
            if (message.getSessionType() == SessionTypeEnum.P2P) {
                ContractModel.updateMsgCount(message.getSessionId(), 1);
            }
        }
        BusProvider.post(new RefreshEvent(3));
    };

    public void init(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, register);
    }
}
