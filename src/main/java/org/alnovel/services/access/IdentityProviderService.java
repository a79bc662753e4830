/*
 * Extends the generic CRUD contract for identity providers, with IdentityProviderType as the third
 * type argument. It adds listing providers, starting a provider request and saving the order of
 * providers.
 */
package org.alnovel.services.access;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.identityproviders.IdentityProviderDTO;
import org.alnovel.model.access.identityproviders.IdentityProviderData;
import org.alnovel.model.access.identityproviders.IdentityProviderRequest;
import org.alnovel.model.access.identityproviders.IdentityProviderRequestResult;
import org.alnovel.model.access.identityproviders.IdentityProviderType;
import org.alnovel.model.access.identityproviders.IdentityProviderVO;
import org.alnovel.services.CRUDService;

/**
 * Service for managing the identity providers users may log in with.
 */
public interface IdentityProviderService extends CRUDService<IdentityProviderDTO, IdentityProviderData, IdentityProviderType> {

    List<IdentityProviderVO> list() throws FrameworkException;

    /**
     * Takes an IdentityProviderRequest and returns an IdentityProviderRequestResult.
     */
    IdentityProviderRequestResult request(IdentityProviderRequest request) throws FrameworkException;

    /**
     * Receives the provider ids as an ordered list, so the position of each id in the list is the
     * order this call is given to store.
     */
    void saveOrder(List<Long> ids) throws FrameworkException;

}
