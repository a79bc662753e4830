/*
 * Holds the fields of a token request as plain mutable state on top of ClientRequest. Each setter
 * stores its argument and each getter returns it unchanged, with no validation, so any field left
 * unset reads as null.
 */
package org.alnovel.server.model.access.oidc;

/**
 * The parameters of an OpenID Connect token request.
 */
public class TokenRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private String code;
    /**
     * Kept as a free string and never checked against the other fields, so nothing here requires
     * code or refreshToken for any grant type value.
     */
    private String grantType;
    private String redirectUri;
    private String refreshToken;

    public String getCode() {
        return code;
    }

    public String getGrantType() {
        return grantType;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setGrantType(final String grantType) {
        this.grantType = grantType;
    }

    public void setRedirectUri(final String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public void setRefreshToken(final String refreshToken) {
        this.refreshToken = refreshToken;
    }

}
