// Stand-in for the NetEase IM UI kit's com.netease.nim.uikit.common.framework.infra.Observable (used only as a type).
package com.netease.nim.uikit.common.framework.infra;

public class Observable<T> {
}
