/*
 * An exception that keeps the token found already in use, so whoever catches it can read that
 * token back through getToken.
 */
package org.alnovel.model.access;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.tokens.TokenVO;

/**
 * Thrown when a token is already in use.
 */
public class TokenAlreadyInUseException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    private TokenVO token;

    /**
     * The token is stored as given, without a null check.
     */
    public TokenAlreadyInUseException(final TokenVO token) {
        this.token = token;
    }

    public TokenVO getToken() {
        return token;
    }

}
