package org.alnovel.impl.access;

import org.alnovel.entities.access.Session;
import org.alnovel.entities.users.User;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.access.identityproviders.IdentityProviderNotLinkReason;
import org.alnovel.model.users.users.PublicRegistrationDTO;
import org.pac4j.core.profile.CommonProfile;

/**
 * Local interface for InternalIdentityProvider.
 */
public interface InternalIdentityProviderServiceLocal {

    void checkExists(String requestId) throws EntityNotFoundException;

    void finishRegistration(User user, PublicRegistrationDTO dto);

    CommonProfile getRegistrationProfile(PublicRegistrationDTO dto);

    IdentityProviderNotLinkReason linkAfterLogin(Session session, String requestId);

}
