package org.alnovel.model.access;

/**
 * Thrown when the OpenID Connect access token used to access is invalid.
 */
public class InvalidAccessTokenException extends InvalidSessionDataException {

    private static final long serialVersionUID = 1L;

    public InvalidAccessTokenException() {
    }

}
