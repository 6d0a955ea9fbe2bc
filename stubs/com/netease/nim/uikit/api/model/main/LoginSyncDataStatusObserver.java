// Stand-in for the NetEase IM UI kit's com.netease.nim.uikit.api.model.main.LoginSyncDataStatusObserver: the
// stand-in SDK has no server data to sync after login, so the sync is always complete.
package com.netease.nim.uikit.api.model.main;

import com.netease.nimlib.sdk.Observer;

public class LoginSyncDataStatusObserver {
    private static final LoginSyncDataStatusObserver instance = new LoginSyncDataStatusObserver();

    public static LoginSyncDataStatusObserver getInstance() {
        return instance;
    }

    /** True when the sync has completed already (the observer is then not called). */
    public boolean observeSyncDataCompletedEvent(Observer<Void> observer) {
        return true;
    }
}
