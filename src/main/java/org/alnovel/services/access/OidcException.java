package org.alnovel.services.access;

import org.alnovel.model.FrameworkException;
import org.alnovel.server.model.access.oidc.AuthorizeResponse;

/**
 * Thrown when an OpenID Connect request is invalid. It carries the error response to be sent back
 * to the client.
 */
public class OidcException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    private final AuthorizeResponse response;

    public OidcException(final AuthorizeResponse response) {
        this.response = response;
    }

    public AuthorizeResponse getResponse() {
        return response;
    }

}
