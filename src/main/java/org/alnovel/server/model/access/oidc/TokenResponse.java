/*
 * Carries the result of a token exchange as six independent properties, filled through setters and
 * read back through getters with no checks or derived values. Nothing here ties the fields
 * together, so a response may hold any combination of them, including all null.
 */
package org.alnovel.server.model.access.oidc;

import org.alnovel.model.Bean;

/**
 * The OpenID Connect token response.
 */
public class TokenResponse extends Bean {

    private static final long serialVersionUID = 1L;

    private String accessToken;
    /**
     * Boxed Integer rather than int, so an unset lifetime stays null and can be told apart from an
     * explicit zero.
     */
    private Integer expiresIn;
    private String idToken;
    private String refreshToken;
    private String state;
    private String tokenType;

    public String getAccessToken() {
        return accessToken;
    }

    public Integer getExpiresIn() {
        return expiresIn;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getState() {
        return state;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setAccessToken(final String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpiresIn(final Integer expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setIdToken(final String idToken) {
        this.idToken = idToken;
    }

    public void setRefreshToken(final String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setState(final String state) {
        this.state = state;
    }

    public void setTokenType(final String tokenType) {
        this.tokenType = tokenType;
    }

}
