package com.velmevo.studyabroad.api;

/**
 * A one-argument action.
 */
public interface Action1<T> extends Action {
    /**
     * Receives exactly one value of type T and returns nothing.
     */
    void call(T t);
}
