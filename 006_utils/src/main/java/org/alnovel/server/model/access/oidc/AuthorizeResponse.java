package org.alnovel.server.model.access.oidc;

import org.alnovel.model.Bean;

/**
 * Holds authorize response.
 */
public class AuthorizeResponse extends Bean {

    private static final long serialVersionUID = 1L;

}
