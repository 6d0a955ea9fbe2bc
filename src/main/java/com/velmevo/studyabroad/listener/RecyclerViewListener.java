package com.velmevo.studyabroad.listener;

/**
 * Item-click callback for RecyclerView adapters.
 */
public abstract class RecyclerViewListener {
    public void onItemClick(int position) {
    }
}
