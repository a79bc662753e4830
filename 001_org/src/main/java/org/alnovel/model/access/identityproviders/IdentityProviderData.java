package org.alnovel.model.access.identityproviders;

import org.alnovel.model.EntityData;

/**
 * Data for editing an identity provider.
 */
public class IdentityProviderData extends EntityData<IdentityProviderDTO> {

    private static final long serialVersionUID = 1L;

    private IdentityProviderType type;

    public IdentityProviderType getType() {
        return type;
    }

    public void setType(final IdentityProviderType type) {
        this.type = type;
    }

}
