package com.velmevo.studyabroad.api;

/**
 * Marker interface shared by all action types.
 */
public interface Action extends Function {}
