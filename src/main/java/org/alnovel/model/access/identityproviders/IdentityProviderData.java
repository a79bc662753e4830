/*
 * Wraps an IdentityProviderDTO for editing, and adds the provider type and a callback URL
 * alongside it.
 */
package org.alnovel.model.access.identityproviders;

import org.alnovel.model.EntityData;

/**
 * Data for editing an identity provider.
 */
public class IdentityProviderData extends EntityData<IdentityProviderDTO> {

    private static final long serialVersionUID = 1L;

    /**
     * A type kept on the data object itself, separate from the type field inside the DTO.
     */
    private IdentityProviderType type;
    /**
     * A plain string. Its format is not checked here.
     */
    private String callbackUrl;

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public IdentityProviderType getType() {
        return type;
    }

    public void setCallbackUrl(final String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setType(final IdentityProviderType type) {
        this.type = type;
    }

}
