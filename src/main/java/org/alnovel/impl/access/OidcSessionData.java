/*
 * Builds the session data of a request made with an OpenID Connect access token. Only the token
 * value is kept at construction. On first use it is checked as system through
 * SessionHandler.checkOidcAccessToken and cached. The token's authorization then serves as the
 * user principal, so the logged user is that authorization's basic user. Product access is
 * wrapped: resolveProductsAccessor turns the granted scopes into a permission set.
 * OidcProductsAccessor then returns the empty admin, broker and user management accessors, and
 * wraps the member, member-or-broker and product accessors with the token and those permissions.
 */
package org.alnovel.impl.access;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

import org.alnovel.entities.access.OidcAccessToken;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.UserPrincipal;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.users.AdminProductAccessor;
import org.alnovel.impl.users.BrokerProductAccessor;
import org.alnovel.impl.users.EmptyAdminProductAccessor;
import org.alnovel.impl.users.EmptyBrokerProductAccessor;
import org.alnovel.impl.users.EmptyUserManagementProductAccessor;
import org.alnovel.impl.users.MemberOrBrokerProductAccessor;
import org.alnovel.impl.users.MemberProductAccessor;
import org.alnovel.impl.users.OidcMemberOrBrokerProductAccessor;
import org.alnovel.impl.users.OidcMemberProductAccessor;
import org.alnovel.impl.users.OidcProductAccessor;
import org.alnovel.impl.users.ProductAccessor;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.users.ProductsHandler;
import org.alnovel.impl.users.UserManagementProductAccessor;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.RequestData;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.access.oidcclients.Scope;

/**
 * A user session data for an OpenID Connect client acting with an access token. The user is the
 * one who authorized the client, and the permissions are limited to those of the granted scopes.
 */
public class OidcSessionData extends UserSessionData {

    /**
     * The products of the user, limited by the scopes granted to the client. Only the member
     * products are kept, as clients act over the users' own data.
     */
    private static class OidcProductsAccessor implements ProductsAccessor {

        /**
         * The same token is handed to every Oidc wrapper this accessor creates.
         */
        private final OidcAccessToken token;
        private final ProductsAccessor delegate;
        /**
         * The same set instance is passed to each wrapper created here. It is built per call of
         * resolveProductsAccessor from the granted scopes.
         */
        private final Set<Permission> permissions;

        OidcProductsAccessor(final OidcAccessToken token, final ProductsAccessor delegate, final Set<Permission> permissions) {
            this.token = token;
            this.delegate = delegate;
            this.permissions = permissions;
        }

        /**
         * Admin products are not reachable through a client token: the empty admin accessor is
         * returned whatever the delegate holds.
         */
        @Override
        public AdminProductAccessor admin() {
            return EmptyAdminProductAccessor.getInstance();
        }

        @Override
        public BrokerProductAccessor broker() {
            return EmptyBrokerProductAccessor.getInstance();
        }

        /**
         * The product list passes through unfiltered; scope limits apply only in the wrapped
         * accessors returned by the other methods.
         */
        @Override
        public Collection<? extends Product> getProducts() {
            return delegate.getProducts();
        }

        /**
         * Each call creates a new wrapper around the delegate's member accessor, so nothing is
         * cached between calls.
         */
        @Override
        public MemberProductAccessor member() {
            return new OidcMemberProductAccessor(token, delegate.member(), permissions);
        }

        @Override
        public MemberProductAccessor member(final UserAccountType userAccountType) {
            // Same as member(), but the delegate picks the accessor for the given account type.
            return new OidcMemberProductAccessor(token, delegate.member(userAccountType), permissions);
        }

        @Override
        public MemberOrBrokerProductAccessor memberOrBroker() {
            return new OidcMemberOrBrokerProductAccessor<>(token, delegate.memberOrBroker(), permissions);
        }

        @Override
        public ProductAccessor product() {
            return new OidcProductAccessor<>(token, delegate.product(), permissions);
        }

        @Override
        public UserManagementProductAccessor userManagement() {
            // As with admin and broker, user management is cut off entirely for client tokens.
            return EmptyUserManagementProductAccessor.getInstance();
        }
    }

    /**
     * The raw token value from the request; nothing checks it until getAccessToken first runs.
     */
    private final String accessTokenValue;
    /**
     * Cache of the checked token, null until a check has returned a token.
     */
    private OidcAccessToken accessToken;

    /**
     * Package-private and free of checks, so building the instance never touches the token store.
     */
    OidcSessionData(final String accessTokenValue, final RequestData requestData) {
        super(requestData);
        this.accessTokenValue = accessTokenValue;
    }

    /**
     * Access channel and channel report the same value, the built-in OIDC internal name.
     */
    @Override
    public String getAccessChannelName() {
        return getChannelName();
    }

    /**
     * Returns the access token, checked as system once per instance
     */
    @Override
    public OidcAccessToken getAccessToken() {
        // The check runs inside runAsSystem with this session's network and remote address, and
        // its result is stored for later calls. If the check returns null, the field stays null
        // and the next call checks again.
        if (accessToken == null) {
            accessToken = runAsSystem(() -> {
                final SessionHandler sessionHandler = InvocationContext.bean(SessionHandler.class);
                return sessionHandler.checkOidcAccessToken(getNetwork(), getRemoteAddress(), accessTokenValue);
            });
        }
        return accessToken;
    }

    @Override
    public String getChannelName() {
        return BuiltInChannel.OIDC.getInternalName();
    }

    @Override
    public String toString() {
        // Identifies the session by authorization id: an authorization with id 42 prints OIDC#42.
        // Calling this triggers the token check if it has not run yet.
        return "OIDC#" + getAccessToken().getAuthorization().getId();
    }

    @Override
    protected Long doGetLoggedBasicUserId() {
        // Goes through getUserPrincipal, so the id is that of the basic user of the token's
        // authorization.
        return getUserPrincipal().getBasicUser().getId();
    }

    @Override
    protected UserPrincipal doGetUserPrincipal() {
        // The authorization itself is the principal, so tokens sharing an authorization resolve to
        // the same user.
        return getAccessToken().getAuthorization();
    }

    @Override
    protected boolean doHasExpiredPassword() {
        // The client was authorized with the user credentials, and doesn't use the password
        return false;
    }

    @Override
    protected ProductsAccessor resolveProductsAccessor(final ProductsHandler productsHandler) {
        final OidcAccessToken token = getAccessToken();
        // Starts empty, so a token with neither scope gets no payment or ticket permissions from
        // here.
        final Set<Permission> permissions = EnumSet.noneOf(Permission.class);
        final Set<Scope> scopes = token.getAuthorization().getScopes();
        // For example, scopes {PAYMENT} yield the three MY_PAYMENTS_PAY_TO_* permissions, and
        // {PAYMENT, TICKETS} yield all six. Other scopes add nothing here.
        if (scopes.contains(Scope.PAYMENT)) {
            permissions.add(Permission.MY_PAYMENTS_PAY_TO_USER);
            permissions.add(Permission.MY_PAYMENTS_PAY_TO_SYSTEM);
            permissions.add(Permission.MY_PAYMENTS_PAY_TO_SELF);
        }
        if (scopes.contains(Scope.TICKETS)) {
            permissions.add(Permission.MY_PAYMENT_TICKETS_VIEW);
            permissions.add(Permission.MY_PAYMENT_TICKETS_CREATE);
            permissions.add(Permission.MY_PAYMENT_TICKETS_CANCEL);
        }
        // The parent resolves the user's products as usual, and the wrapper then limits them to
        // the member side and the permissions built above.
        return new OidcProductsAccessor(token, super.resolveProductsAccessor(productsHandler), permissions);
    }

}
