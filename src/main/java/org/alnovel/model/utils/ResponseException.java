/*
 * An exception that carries a whole ResponseInfo, so a caller can end request handling by throwing
 * it with the status to send back.
 */
package org.alnovel.model.utils;

import org.alnovel.model.FrameworkException;

/**
 * Thrown to answer a request with the given response, such as a 404 status.
 */
public class ResponseException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    private final ResponseInfo response;

    /**
     * The response built here has only the status set, and its bodies are null.
     */
    public ResponseException(final int status) {
        this(new ResponseInfo(status));
    }

    public ResponseException(final ResponseInfo response) {
        // The message comes from the status alone; a 404 gives "Response with status 404".
        super("Response with status " + response.getStatus());
        this.response = response;
    }

    public ResponseInfo getResponse() {
        return response;
    }

    public int getStatus() {
        return response.getStatus();
    }
}
