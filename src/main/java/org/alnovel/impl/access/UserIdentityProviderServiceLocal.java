/*
 * Extends the identity provider service with operations on links between users and identity
 * providers. A link can be found by user and provider or by provider and external identifier. The
 * service can also link a principal using a provider profile, list a user's links and remove all
 * of them.
 */
package org.alnovel.impl.access;

import java.util.List;

import org.alnovel.entities.access.IdentityProvider;
import org.alnovel.entities.access.UserIdentityProvider;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.UserPrincipal;
import org.alnovel.impl.users.IdentityProviderProfile;
import org.alnovel.services.access.UserIdentityProviderService;

public interface UserIdentityProviderServiceLocal extends UserIdentityProviderService {
    UserIdentityProvider get(BasicUser u, IdentityProvider ip);

    UserIdentityProvider get(IdentityProvider ip, String identifier);

    UserIdentityProvider link(IdentityProvider ip, UserPrincipal principal, IdentityProviderProfile profile, boolean updateProfile);

    void removeAll(BasicUser u);

    List<UserIdentityProvider> list(BasicUser user);

}
