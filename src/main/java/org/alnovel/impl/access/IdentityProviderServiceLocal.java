/*
 * Joins the public IdentityProviderService with CRUD on IdentityProvider, using
 * IdentityProviderType as the data params type. It adds listing the enabled providers for a user
 * and saving an order.
 */
package org.alnovel.impl.access;

import java.util.List;

import org.alnovel.entities.access.IdentityProvider;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.access.identityproviders.IdentityProviderDTO;
import org.alnovel.model.access.identityproviders.IdentityProviderData;
import org.alnovel.model.access.identityproviders.IdentityProviderType;
import org.alnovel.services.access.IdentityProviderService;

/**
 * Local interface of the identity providers service.
 */
public interface IdentityProviderServiceLocal extends IdentityProviderService, CRUDServiceLocal<IdentityProvider, IdentityProviderDTO, IdentityProviderData, IdentityProviderType> {

    List<IdentityProvider> listEnabled(BasicUser user);

    /**
     * The order is passed only as a list of ids, so each id's position in the list carries the
     * order.
     */
    void saveOrder(List<Long> ids);

}
