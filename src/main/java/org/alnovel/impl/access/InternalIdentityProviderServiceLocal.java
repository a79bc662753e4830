package org.alnovel.impl.access;

import org.alnovel.entities.access.Session;
import org.alnovel.entities.users.User;
import org.alnovel.model.Bean;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.access.identityproviders.IdentityProviderNotLinkReason;
import org.alnovel.model.access.identityproviders.IdentityProviderRequest;
import org.alnovel.model.access.identityproviders.IdentityProviderRequestResult;
import org.alnovel.model.users.users.PublicRegistrationDTO;
import org.pac4j.core.profile.CommonProfile;

/**
 * Handles the requests to identity providers and their callbacks: logging in, linking and
 * registering users with the profile given by the provider.
 */
public interface InternalIdentityProviderServiceLocal {

    /**
     * Returns the identity provider profile stored in the given registration data, if any
     */
    static CommonProfile getProfile(final Bean dto) {
        return dto == null ? null : (CommonProfile) dto.getAttribute("_identityProviderProfile_");
    }

    /**
     * Stores the given identity provider profile in the given registration data. A no-op when the
     * data is null.
     */
    static void setProfile(final Bean dto, final CommonProfile profile) {
        if (dto != null) {
            dto.setAttribute("_identityProviderProfile_", profile);
        }
    }

    void checkExists(String requestId) throws EntityNotFoundException;

    void finishRegistration(User user, PublicRegistrationDTO dto);

    CommonProfile getRegistrationProfile(PublicRegistrationDTO dto);

    IdentityProviderNotLinkReason linkAfterLogin(Session session, String requestId);

    IdentityProviderRequestResult request(IdentityProviderRequest request);

}
