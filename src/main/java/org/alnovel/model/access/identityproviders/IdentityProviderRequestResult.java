/*
 * Returns the provider, a request id and a URL after an identity provider request is made.
 */
package org.alnovel.model.access.identityproviders;

import org.alnovel.model.Bean;

/**
 * The result of requesting an identity provider.
 */
public class IdentityProviderRequestResult extends Bean {

    private static final long serialVersionUID = 1L;

    private IdentityProviderVO identityProvider;
    /**
     * A string id of the same kind later carried by IdentityProviderCallbackResult.
     */
    private String requestId;
    /**
     * Kept as a plain string, not parsed here.
     */
    private String url;

    public IdentityProviderVO getIdentityProvider() {
        return identityProvider;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getUrl() {
        return url;
    }

    public void setIdentityProvider(final IdentityProviderVO identityProvider) {
        this.identityProvider = identityProvider;
    }

    public void setRequestId(final String requestId) {
        this.requestId = requestId;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

}
