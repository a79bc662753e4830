package org.alnovel.model.access.useridentityproviders;

import org.alnovel.model.EntityVO;

/**
 * Value object for the link of a user with an identity provider.
 */
public class UserIdentityProviderVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public UserIdentityProviderVO() {
    }

    public UserIdentityProviderVO(final Long id) {
        super(id);
    }

}
