package org.alnovel.services.access;

import java.io.Serializable;

import org.alnovel.model.access.identityproviders.IdentityProviderCallbackResult;

/**
 * The result of an identity provider callback, with the URL to redirect to, if any.
 */
public class CallbackResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private final IdentityProviderCallbackResult result;
    private final boolean requestDestroyed;
    private String redirectUrl;

    public CallbackResult(final IdentityProviderCallbackResult result, final boolean requestDestroyed) {
        this.result = result;
        this.requestDestroyed = requestDestroyed;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public IdentityProviderCallbackResult getResult() {
        return result;
    }

    /**
     * Returns whether the identity provider request was removed, so it can no longer be used
     */
    public boolean isRequestDestroyed() {
        return requestDestroyed;
    }

    public void setRedirectUrl(final String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

}
