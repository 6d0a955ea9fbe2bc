package com.velmevo.studyabroad.listener;

/**
 * A piece of work run on one value.
 */
public interface ITask<T> {
    void execute(T t);
}
