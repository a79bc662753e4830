/*
 * Reference to an identity provider, built empty or from just an id passed to the inherited
 * constructor.
 */
package org.alnovel.model.access.identityproviders;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object for an identity provider.
 */
public class IdentityProviderVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

    public IdentityProviderVO() {
    }

    public IdentityProviderVO(final Long id) {
        super(id);
    }

}
