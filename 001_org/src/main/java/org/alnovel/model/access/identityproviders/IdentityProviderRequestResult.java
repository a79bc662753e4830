package org.alnovel.model.access.identityproviders;

import org.alnovel.model.Bean;

/**
 * The result of requesting an identity provider.
 */
public class IdentityProviderRequestResult extends Bean {

    private static final long serialVersionUID = 1L;

}
