// Stand-in for the NetEase IM UI kit's com.netease.nim.uikit.api.model.main.OnlineStateContentProvider.
package com.netease.nim.uikit.api.model.main;

public interface OnlineStateContentProvider {
    String getSimpleDisplay(String account);

    String getDetailDisplay(String account);
}
