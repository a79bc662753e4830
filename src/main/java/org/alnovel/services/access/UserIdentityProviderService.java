/*
 * Declares the operations on the link between one user, found through a UserLocatorVO, and
 * identity providers: reading that user's list data, and two actions on a single user and provider
 * pair.
 */
package org.alnovel.services.access;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.identityproviders.IdentityProviderVO;
import org.alnovel.model.access.useridentityproviders.UserIdentityProviderListData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.services.Service;

/**
 * Service for the links between users and identity providers.
 */
public interface UserIdentityProviderService extends Service {

    /**
     * Takes the same locator and provider pair as unlink, so both act on one link, not on all of
     * the user's providers.
     */
    void disable(UserLocatorVO locator, IdentityProviderVO provider) throws FrameworkException;

    UserIdentityProviderListData getListData(UserLocatorVO locator) throws FrameworkException;

    void unlink(UserLocatorVO locator, IdentityProviderVO provider) throws FrameworkException;

}
