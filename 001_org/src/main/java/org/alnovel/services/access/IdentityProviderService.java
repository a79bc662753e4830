package org.alnovel.services.access;

import org.alnovel.model.access.identityproviders.IdentityProviderDTO;
import org.alnovel.model.access.identityproviders.IdentityProviderData;
import org.alnovel.model.access.identityproviders.IdentityProviderType;
import org.alnovel.services.CRUDService;

/**
 * Service for managing the identity providers users may log in with.
 */
public interface IdentityProviderService extends CRUDService<IdentityProviderDTO, IdentityProviderData, IdentityProviderType> {
}
