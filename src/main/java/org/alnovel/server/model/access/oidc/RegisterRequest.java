/*
 * Carries the client metadata of an OpenID Connect dynamic registration request as plain fields:
 * names, informational URLs, and lists of redirect URIs, grant types and response types. Unlike
 * OpenidConfiguration, the fields use camelCase names rather than the protocol's snake_case keys
 * such as redirect_uris. Nothing here checks values or fills in the defaults the standard defines,
 * so an unset field is simply null.
 */
package org.alnovel.server.model.access.oidc;

import java.util.List;

import org.alnovel.model.Bean;

/**
 * The parameters of an OpenID Connect register request.
 */
public class RegisterRequest extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * In the standard, the application type is web or native, and web is assumed when it is
     * omitted.
     */
    private String applicationType;
    private String clientName;
    private String clientUri;
    private List<String> grantTypes;
    private String logoUri;
    private String policyUri;
    /**
     * The redirect URIs a client lists at registration; stored by reference, so later edits to the
     * passed list show through the getter.
     */
    private List<String> redirectUris;
    private List<String> responseTypes;
    private String tosUri;

    public String getApplicationType() {
        return applicationType;
    }

    public String getClientName() {
        return clientName;
    }

    public String getClientUri() {
        return clientUri;
    }

    public List<String> getGrantTypes() {
        return grantTypes;
    }

    public String getLogoUri() {
        return logoUri;
    }

    public String getPolicyUri() {
        return policyUri;
    }

    public List<String> getRedirectUris() {
        return redirectUris;
    }

    public List<String> getResponseTypes() {
        return responseTypes;
    }

    public String getTosUri() {
        return tosUri;
    }

    public void setApplicationType(final String applicationType) {
        this.applicationType = applicationType;
    }

    public void setClientName(final String clientName) {
        this.clientName = clientName;
    }

    public void setClientUri(final String clientUri) {
        this.clientUri = clientUri;
    }

    public void setGrantTypes(final List<String> grantTypes) {
        this.grantTypes = grantTypes;
    }

    public void setLogoUri(final String logoUri) {
        this.logoUri = logoUri;
    }

    public void setPolicyUri(final String policyUri) {
        this.policyUri = policyUri;
    }

    public void setRedirectUris(final List<String> redirectUris) {
        this.redirectUris = redirectUris;
    }

    public void setResponseTypes(final List<String> responseTypes) {
        this.responseTypes = responseTypes;
    }

    public void setTosUri(final String tosUri) {
        this.tosUri = tosUri;
    }

}
