package org.alnovel.security.access;

import javax.validation.constraints.NotNull;

import org.alnovel.entities.access.OidcAuthorization;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.impl.access.BaseEntityCheck;
import org.alnovel.impl.access.EntityCheck;
import org.alnovel.impl.access.OidcAuthorizationServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.access.oidcauthorizations.OidcAuthorizationDetailedVO;
import org.alnovel.model.access.oidcauthorizations.OidcAuthorizationQuery;
import org.alnovel.model.access.oidcauthorizations.OidcAuthorizationSearchData;
import org.alnovel.model.access.oidcauthorizations.OidcAuthorizationVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.security.BaseServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.access.OidcAuthorizationService;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Page;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class OidcAuthorizationServiceSecurity extends BaseServiceSecurity implements OidcAuthorizationService {

    @Autowired
    private OidcAuthorizationServiceLocal oidcAuthorizationService;

    /**
     * If the locator converts to no user, the global view permission is required. Otherwise the
     * caller needs the own-user permission for themselves, or the view permission for another
     * user.
     */
    @Override
    public OidcAuthorizationSearchData getSearchData(final UserLocatorVO locator) throws FrameworkException {
        final BasicUser user = conversionHandler.convert(BasicUser.class, locator);

        if (user == null) {
            // Check view access (owner or system)
            checkPermission(Permission.USER_OIDC_AUTHORIZATIONS_VIEW);
        } else {
            // Ensure loggedUser is equal to consentUser and is allowed to see his own OIDC authorizations
            // OR loggedUser is not equal to consentUser and is allowed to see other user's OIDC authorizations
            permission(user).my(Permission.MY_OIDC_AUTHORIZATIONS_ENABLE).user(Permission.USER_OIDC_AUTHORIZATIONS_VIEW).check();
        }
        return oidcAuthorizationService.getSearchData(locator);
    }

    @Override
    public OidcAuthorizationDetailedVO load(@NotNull final Long id) throws FrameworkException {
        // Access is checked at the view level before anything is loaded.
        final OidcAuthorization auth = check(id, false);
        final OidcAuthorizationDetailedVO vo = oidcAuthorizationService.load(id);
        // Check if user can manage oidc authorizations
        // Ensure loggedUser is equal to consentUser and is allowed to manage his own OIDC authorizations
        // OR loggedUser is not equal to consentUser and is allowed to manage other user's OIDC authorizations
        vo.setCanRevoke(permission(auth.getBasicUser()).my(Permission.MY_OIDC_AUTHORIZATIONS_ENABLE).user(Permission.USER_OIDC_AUTHORIZATIONS_MANAGE).granted());
        return vo;
    }

    @Override
    public void revoke(final Long id) throws FrameworkException {
        check(id, true);
        oidcAuthorizationService.revoke(id);
    }

    @Override
    public Page<OidcAuthorizationVO> search(final OidcAuthorizationQuery params) throws FrameworkException {
        checkQuery(params);
        return oidcAuthorizationService.search(params);
    }

    @Override
    protected EntityCheck<?> resolveEntityCheck() {
        // The logged user and owners of the consenting user always see the authorization. Others
        // must both manage the user and hold the view permission.
        return new BaseEntityCheck<OidcAuthorization>(OidcAuthorization.class) {
            @Override
            public boolean isVisible(final SessionData sessionData, final OidcAuthorization auth) {
                final BasicUser user = auth.getBasicUser();
                if (user != null) {
                    if (sessionData.getLoggedBasicUser().equals(user) || sessionData.isOwnerOf(user)) {
                        return true;
                    } else {
                        return sessionData.manages(user) && sessionData.hasPermission(Permission.USER_OIDC_AUTHORIZATIONS_VIEW);
                    }
                } else {
                    // An authorization with no user is never visible.
                    return false;
                }
            }
        };
    }

    /**
     * The manage flag chooses between the manage and view permission for other users.
     * Authorizations without a user are always denied, and the caller must manage the user before
     * the permission check.
     */
    private OidcAuthorization check(final Long id, final boolean manage) {
        final OidcAuthorization auth = find(OidcAuthorization.class, id);
        if (auth.getBasicUser() == null) {
            throw new PermissionDeniedException();
        }
        final BasicUser user = auth.getBasicUser();
        checkManagesUser(user);
        // Ensure loggedUser is equal to consentUser and is allowed to [manage / view] his own OIDC authorizations
        // OR loggedUser is not equal to consentUser and is allowed to [manage / view] other user's OIDC authorizations
        permission(user).my(Permission.MY_OIDC_AUTHORIZATIONS_ENABLE).user(manage ? Permission.USER_OIDC_AUTHORIZATIONS_MANAGE : Permission.USER_OIDC_AUTHORIZATIONS_VIEW).check();
        return auth;
    }

    /**
     * This mutates the query that search later passes to the implementation: it fills brokers or
     * consentBy and clears groups.
     */
    private void checkQuery(final OidcAuthorizationQuery query) {
        final SessionData sessionData = getSessionData();

        // Not final, because a caller who is not a user manager and has no user filter gets
        // consentBy replaced with themselves.
        BasicUser consentBy = conversionHandler.convert(BasicUser.class, query.getConsentBy());
        final User user = conversionHandler.convert(User.class, query.getUser());

        if (consentBy == null) {
            if (sessionData.isUserManager()) {
                // A broker's query is narrowed to users they broker by setting brokers to the
                // broker alone.
                if (sessionData.isBroker()) {
                    query.setBrokers(CollectionHelper.asSet(new UserVO(sessionData.getLoggedUser().getId())));
                }

                // The requested groups must be visible and accessible to the caller.
                groupsHandler.visibles().accessibles().basic().check(query.getGroups());
            } else if (user == null) {
                // Can only see his own OIDC authorizations
                consentBy = sessionData.getLoggedUser();
                // The query is forced to the caller's own authorizations, and the group filter is
                // dropped.
                query.setConsentBy(new UserVO(sessionData.getLoggedBasicUser().getId()));
                query.setGroups(null);
            }
        } else {
            // Check permission for brokers
            checkManagesUser(consentBy);
            query.setGroups(null);
        }

        // This branch can only be reached by user managers, because for others with no user filter
        // consentBy was already set above.
        if (consentBy == null && user == null) {
            // Check view access (owner or system)
            checkPermission(Permission.USER_OIDC_AUTHORIZATIONS_VIEW);
        } else {
            if (consentBy != null) {
                // Ensure loggedUser is equal to consentUser and is allowed to see his own OIDC authorizations
                // OR loggedUser is not equal to consentUser and is allowed to see other user's OIDC authorizations
                permission(consentBy).my(Permission.MY_OIDC_AUTHORIZATIONS_ENABLE).user(Permission.USER_OIDC_AUTHORIZATIONS_VIEW).check();
            }
            if (user != null) {
                // Ensure loggedUser is equal to consentUser and is allowed to see his own OIDC authorizations
                // OR loggedUser is not equal to consentUser and is allowed to see other user's OIDC authorizations
                permission(user).my(Permission.MY_OIDC_AUTHORIZATIONS_ENABLE).user(Permission.USER_OIDC_AUTHORIZATIONS_VIEW).check();
            }
        }

        // Every broker in the query must relate to the caller, including the one set for brokers
        // above.
        if (CollectionHelper.isNotEmpty(query.getBrokers())) {
            for (final UserVO broker : query.getBrokers()) {
                checkRelatesToUser(broker);
            }
        }

    }
}
