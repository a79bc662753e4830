package org.alnovel.model.access.identityproviders;

import org.alnovel.model.Bean;

/**
 * The result of requesting an identity provider.
 */
public class IdentityProviderRequestResult extends Bean {

    private static final long serialVersionUID = 1L;

    private IdentityProviderVO identityProvider;
    private String requestId;

    public IdentityProviderVO getIdentityProvider() {
        return identityProvider;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setIdentityProvider(final IdentityProviderVO identityProvider) {
        this.identityProvider = identityProvider;
    }

    public void setRequestId(final String requestId) {
        this.requestId = requestId;
    }

}
