// Stand-in for the NetEase IM UI kit's message list adapter type (common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter);
// the stand-in chat screen lists its messages without a RecyclerView, so this only names the list the view holders belong to.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

public class BaseMultiItemFetchLoadAdapter {
}
