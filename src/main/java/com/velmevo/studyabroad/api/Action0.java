package com.velmevo.studyabroad.api;

/**
 * A zero-argument action.
 */
public interface Action0 extends Action {
    /**
     * Takes no arguments and returns nothing, so any effect happens through side effects.
     */
    void call();
}
