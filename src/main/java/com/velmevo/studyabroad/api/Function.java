package com.velmevo.studyabroad.api;

/**
 * Common interface shared by all function types.
 */
public interface Function {
}
