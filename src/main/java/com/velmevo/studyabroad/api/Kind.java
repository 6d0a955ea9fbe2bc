package com.velmevo.studyabroad.api;

/**
 * Tells callers what caused a RetrofitException: network, HTTP status, or anything else.
 */
public enum Kind {
    /**
     * An {@link java.io.IOException} occurred while communicating to the server.
     */
    NETWORK,
    /**
     * An HTTP error was received from the server.
     */
    HTTP,
    /**
     * An internal error occurred while attempting to execute a request.
     */
    UNEXPECTED
}
