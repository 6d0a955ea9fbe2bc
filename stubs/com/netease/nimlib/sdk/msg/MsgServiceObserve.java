// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.MsgServiceObserve: keeps the registered
// observers (an observer registered twice is kept once); MsgService fires them on the main thread.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MsgServiceObserve {
    final CopyOnWriteArrayList<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    final CopyOnWriteArrayList<Observer<IMMessage>> statusObservers = new CopyOnWriteArrayList<>();

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        if (register) {
            receiveObservers.addIfAbsent(observer);
        } else {
            receiveObservers.remove(observer);
        }
    }

    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        if (register) {
            statusObservers.addIfAbsent(observer);
        } else {
            statusObservers.remove(observer);
        }
    }
}
