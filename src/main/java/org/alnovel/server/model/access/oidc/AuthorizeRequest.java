/*
 * Carries the raw string parameters of an OpenID Connect authorize request, with one camelCase
 * field per protocol parameter. Values are held exactly as given, with no parsing, defaults or
 * checks in this class, and every field is null until its setter runs.
 */
package org.alnovel.server.model.access.oidc;

import org.alnovel.model.Bean;

/**
 * The parameters of an OpenID Connect authorize request.
 */
public class AuthorizeRequest extends Bean {

    private static final long serialVersionUID = 1L;

    private String clientId;
    private String display;
    private String loginHint;
    private String nonce;
    private String prompt;
    private String redirectUri;
    private String responseMode;
    private String responseType;
    /**
     * In OpenID Connect, scope is a space-separated list that includes openid, and the response
     * type may also combine several space-separated values; both are kept here as single unsplit
     * strings.
     */
    private String scope;
    /**
     * Under the protocol, state is returned unchanged to the redirect URI and the nonce is copied
     * into the ID token, so both pass through here untouched.
     */
    private String state;

    public String getClientId() {
        return clientId;
    }

    public String getDisplay() {
        return display;
    }

    public String getLoginHint() {
        return loginHint;
    }

    public String getNonce() {
        return nonce;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public String getResponseMode() {
        return responseMode;
    }

    public String getResponseType() {
        return responseType;
    }

    public String getScope() {
        return scope;
    }

    public String getState() {
        return state;
    }

    public void setClientId(final String clientId) {
        this.clientId = clientId;
    }

    public void setDisplay(final String display) {
        this.display = display;
    }

    public void setLoginHint(final String loginHint) {
        this.loginHint = loginHint;
    }

    public void setNonce(final String nonce) {
        this.nonce = nonce;
    }

    public void setPrompt(final String prompt) {
        this.prompt = prompt;
    }

    public void setRedirectUri(final String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public void setResponseMode(final String responseMode) {
        this.responseMode = responseMode;
    }

    public void setResponseType(final String responseType) {
        this.responseType = responseType;
    }

    public void setScope(final String scope) {
        this.scope = scope;
    }

    public void setState(final String state) {
        this.state = state;
    }

}
