package com.velmevo.studyabroad.event;

/**
 * Bus event asking screens to reload: 1 topics, 2 own profile, 3 contacts/friends, 4 new-friend badge
 * (with count).
 */
public class RefreshEvent {
    public int type;
    public int count;

    public RefreshEvent(int type) {
        this.type = type;
    }

    public RefreshEvent(int type, int count) {
        this.type = type;
        this.count = count;
    }
}
