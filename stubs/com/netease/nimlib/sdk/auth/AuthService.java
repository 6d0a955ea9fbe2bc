// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.auth.AuthService: there is no IM server, so a
// login with a non-empty account and token succeeds and one without fails (code 302, wrong account/token);
// the callback comes on the main thread, as the SDK's does.
package com.netease.nimlib.sdk.auth;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;

public class AuthService {
    public AbortableFuture<LoginInfo> login(final LoginInfo info) {
        return new AbortableFuture<LoginInfo>() {
            private boolean aborted;

            @Override
            public boolean abort() {
                aborted = true;
                return true;
            }

            @Override
            public void setCallback(final RequestCallback<LoginInfo> callback) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (aborted) {
                        return;
                    }
                    boolean ok = info != null && info.getAccount() != null && !info.getAccount().isEmpty()
                            && info.getToken() != null && !info.getToken().isEmpty();
                    if (ok) {
                        NIMClient.setCurrentAccount(info.getAccount());
                    }
                    if (callback == null) {
                        return;
                    }
                    if (ok) {
                        callback.onSuccess(info);
                    } else {
                        callback.onFailed(302);
                    }
                });
            }
        };
    }

    public void logout() {
        NIMClient.setCurrentAccount(null);
    }
}
