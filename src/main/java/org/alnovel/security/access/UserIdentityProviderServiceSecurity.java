/*
 * Guards the links between users and identity providers. Each public operation resolves the target
 * user from the locator and asks allowed whether the session may view or manage that user's
 * providers. A refusal throws PermissionDeniedException before the local service is reached. The
 * entity check uses the same rule in view mode to decide whether a stored user identity provider
 * is visible. getListData also sets the manage and link flags on the data the local service
 * returns.
 */
package org.alnovel.security.access;

import org.alnovel.entities.access.UserIdentityProvider;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.access.BaseEntityCheck;
import org.alnovel.impl.access.EntityCheck;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.UserIdentityProviderServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.access.identityproviders.IdentityProviderVO;
import org.alnovel.model.access.useridentityproviders.UserIdentityProviderListData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.security.BaseServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.access.UserIdentityProviderService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class UserIdentityProviderServiceSecurity extends BaseServiceSecurity implements UserIdentityProviderService {

    @Autowired
    private UserIdentityProviderServiceLocal userIdentityProviderService;

    @Override
    protected EntityCheck<?> resolveEntityCheck() {
        // An entity's visibility follows its user, using the view-level rule.
        return new BaseEntityCheck<UserIdentityProvider>(UserIdentityProvider.class) {
            @Override
            public boolean isVisible(final SessionData sessionData, final UserIdentityProvider e) {
                return allowed(sessionData, e.getBasicUser(), false);
            }
        };
    }

    @Override
    public void disable(final UserLocatorVO locator, final IdentityProviderVO provider) throws FrameworkException {
        final SessionData sessionData = getSessionData();
        final BasicUser user = userLocatorHandler.toBasicUserOrCurrent(locator);
        // Disabling needs the manage level, so view rights alone are refused.
        if (!allowed(sessionData, user, true)) {
            throw new PermissionDeniedException();
        }
        userIdentityProviderService.disable(locator, provider);
    }

    @Override
    public UserIdentityProviderListData getListData(final UserLocatorVO locator) throws FrameworkException {
        final SessionData sessionData = getSessionData();
        final BasicUser user = userLocatorHandler.toBasicUserOrCurrent(locator);
        // Viewing is the minimum needed to read the list. The manage check below only sets flags,
        // so a viewer still gets the data with canManage false.
        if (!allowed(sessionData, user, false)) {
            throw new PermissionDeniedException();
        }
        final boolean manage = allowed(sessionData, user, true);
        final UserIdentityProviderListData data = userIdentityProviderService.getListData(locator);
        data.setCanManage(manage);
        // Linking is offered only when the target is the logged user. For example, an owner or
        // manager with manage rights over another user gets canManage true but canLink false.
        data.setCanLink(manage && user.equals(sessionData.getLoggedBasicUser()));
        return data;
    }

    @Override
    public void unlink(final UserLocatorVO locator, final IdentityProviderVO provider) throws FrameworkException {
        final SessionData sessionData = getSessionData();
        final BasicUser user = userLocatorHandler.toBasicUserOrCurrent(locator);
        // Unlinking needs the manage level, as disabling does.
        if (!allowed(sessionData, user, true)) {
            throw new PermissionDeniedException();
        }
        userIdentityProviderService.unlink(locator, provider);
    }

    // Own (or owned) users need the "my" permission; managers need the view or manage permission over the user
    private boolean allowed(final SessionData sessionData, final BasicUser user, final boolean manage) {
        // For the logged user or a user the session owns, the manage flag makes no difference: the
        // single MY_IDENTITY_PROVIDERS_ENABLE permission decides both viewing and managing.
        if (sessionData.getLoggedBasicUser().equals(user) || sessionData.isOwnerOf(user)) {
            return sessionData.hasPermission(Permission.MY_IDENTITY_PROVIDERS_ENABLE);
        } else {
            // Otherwise both must hold: the session manages the user, and it has the view or
            // manage permission chosen by the flag.
            return sessionData.manages(user) && sessionData.hasPermission(manage ? Permission.USER_IDENTITY_PROVIDERS_MANAGE : Permission.USER_IDENTITY_PROVIDERS_VIEW);
        }
    }

}
