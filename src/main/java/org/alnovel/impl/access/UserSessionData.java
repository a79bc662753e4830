/*
 * Builds the session data for a logged-in user. It lazily resolves the user, group, principal and
 * password and agreement flags, and caches each one in its own field. checkConsistency must pass
 * before the session is used: it rejects inactive users, inaccessible channels, wrong networks,
 * inactive access clients or tokens, and addresses outside the whitelist. doGetProducts narrows
 * the product set when agreements are pending, passwords expired or a secondary password is
 * pending. doHasPermission applies the same states before it consults products, so
 * getAuthenticatedUser reports roles and permissions already filtered by them.
 */
package org.alnovel.impl.access;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.AccessClient;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.Password;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.Session;
import org.alnovel.entities.access.Token;
import org.alnovel.entities.access.TrustedDevice;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.system.ChannelAccessAccessor;
import org.alnovel.entities.system.CredentialsConfiguration;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserCustomFieldValue;
import org.alnovel.entities.users.UserPrincipal;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.users.EmptyProductsAccessor;
import org.alnovel.impl.users.GroupsHandlerInternal;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.users.ProductsHandler;
import org.alnovel.impl.utils.InternetAddressListHandler;
import org.alnovel.impl.utils.PermissionHelper;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.access.CredentialType;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.access.InaccessibleChannelException;
import org.alnovel.model.access.InvalidNetworkException;
import org.alnovel.model.access.InvalidSessionDataException;
import org.alnovel.model.access.LoggedOutException;
import org.alnovel.model.access.LoginException;
import org.alnovel.model.access.OperatorWithPendingAgreementsException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionUserAccess;
import org.alnovel.model.access.RequestData;
import org.alnovel.model.access.Role;
import org.alnovel.model.access.UnauthorizedAddressException;
import org.alnovel.model.access.clients.AccessClientStatus;
import org.alnovel.model.access.clients.AccessClientVO;
import org.alnovel.model.access.login.UserAuthVO;
import org.alnovel.model.access.passwords.PasswordData;
import org.alnovel.model.access.passwords.PasswordStatus;
import org.alnovel.model.access.passwordtypes.PasswordTypeDetailedVO;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.access.tokens.TokenStatus;
import org.alnovel.model.banking.transfertypes.TransferTypeDirection;
import org.alnovel.model.users.groups.AdminGroupType;
import org.alnovel.model.users.users.BasicUserVO;

/**
 * Base class for session data implementations that use a {@link User} as the subject
 * 
 * @see AbstractSessionData
 */
public abstract class UserSessionData extends AbstractSessionData {

    /**
     * These four permissions pass the product check only when at least one configured payment type
     * matches them; see hasMyPaymentPermission.
     */
    private static final List<Permission> MY_PAYMENT_PERMISSIONS = Collections.unmodifiableList(
            Arrays.asList(Permission.MY_PAYMENTS_CHARGEBACK, Permission.MY_PAYMENTS_PAY_TO_SELF,
                    Permission.MY_PAYMENTS_PAY_TO_SYSTEM,
                    Permission.MY_PAYMENTS_PAY_TO_USER));

    /**
     * Set only from the logged user's own group, so the network administrators group that getGroup
     * returns for global users is never cached here.
     */
    private Long groupId;
    /**
     * Filled once from doGetLoggedBasicUserId; the entity itself is looked up again through the
     * raw entity manager on each call.
     */
    private Long userId;

    /**
     * Each nullable flag means "not yet computed". Once set, it keeps its value for the lifetime
     * of this object.
     */
    private Boolean hasPendingAgreements;
    private Boolean hasExpiredPassword;
    private Boolean hasExpiredSecondaryPassword;
    private Boolean hasPendingSecondaryPassword;
    /**
     * Computed once by PermissionHelper from this session, so it reflects the permissions at the
     * time of the first call.
     */
    private Set<Role> roles;
    /**
     * Resolved lazily by the subclass through doGetUserPrincipal; most principal-related getters
     * read from it.
     */
    private UserPrincipal userPrincipal;

    public UserSessionData(final RequestData requestData) {
        super(requestData);
    }

    @Override
    public void checkConsistency() throws InvalidSessionDataException, LoginException {
        // The base checks run first, so the user-specific checks below only apply to sessions that
        // already passed them.
        super.checkConsistency();

        final BasicUser user = getLoggedBasicUser();
        // A missing user gets a null status in the exception; an inactive one passes its current
        // status.
        if (user == null || !user.getUser().isActive()) {
            throw new LoginException(user == null ? null : user.getUser().getStatus());
        }

        Channel channel;
        try {
            channel = getChannel();
        } catch (final EntityNotFoundException e) {
            throw new InaccessibleChannelException();
        }

        final UserChannelServiceLocal userChannelService = bean(UserChannelServiceLocal.class);
        if (!userChannelService.isChannelAccessible(user, channel)) {
            throw new InaccessibleChannelException();
        }

        // Global admins skip the network check. Otherwise, with no session network only a global
        // user passes. A user with no own network passes when their admin group manages the
        // session network; for example, group managing {N} with session network N gives true. A
        // user with a network passes only on an exact match.
        boolean networkOk = user.isGlobalAdmin();
        if (!networkOk) {
            final Network network = getNetwork();
            if (network == null) {
                networkOk = user.isGlobal();
            } else {
                final Network userNetwork = user.getNetwork();
                if (userNetwork == null) {
                    final Group group = user == null ? null : user.getUser().getGroup();
                    if (group instanceof AdminGroup) {
                        final AdminGroup adminGroup = (AdminGroup) group;
                        networkOk = adminGroup.getManagedNetworks().contains(network);
                    }
                } else {
                    networkOk = userNetwork.equals(network);
                }
            }
        }
        if (!networkOk) {
            throw new InvalidNetworkException();
        }

        // An operator with pending agreements is rejected only when it has a group; other users
        // with pending agreements get a restricted product set instead (see doGetProducts).
        if (user instanceof Operator && hasPendingAgreements()) {
            final Operator operator = (Operator) user;
            if (operator.getGroup() != null) {
                throw new OperatorWithPendingAgreementsException();
            }
        }
        final AccessClient accessClient = getAccessClient();
        // A revoked or otherwise non-active access client or token ends the session as a logout
        // rather than a login failure.
        if (accessClient != null && accessClient.getStatus() != AccessClientStatus.ACTIVE) {
            throw new LoggedOutException();
        }

        final Token token = getToken();
        if (token != null && token.getStatus() != TokenStatus.ACTIVE) {
            throw new LoggedOutException();
        }

        // Ensure both the session IP address and the request IP addresses are valid for the module
        final Set<String> remoteAddresses = new HashSet<String>();

        remoteAddresses.add(requestData.getRemoteAddress());// IP address of the request

        // IP address of the session
        final Session session = getSession();
        if (session != null) {
            remoteAddresses.add(session.getRemoteAddress());
        }

        final ChannelAccessAccessor channelAccess = getChannelAccessAccessor();

        // Every collected address must be whitelisted for the channel; a single failing one
        // rejects the whole session.
        final InternetAddressListHandler internetAddressListHandler = InvocationContext.bean(InternetAddressListHandler.class);
        for (String remoteAddress : remoteAddresses) {
            if (!internetAddressListHandler.isWhitelisted(channelAccess.getWhitelist(), remoteAddress)) {
                throw new UnauthorizedAddressException();
            }
        }
    }

    @Override
    public final AccessClient getAccessClient() {
        return getUserPrincipal().getAccessClient();
    }

    @Override
    public Set<BasicGroup> getAccessibleBasicGroups() {
        // The false flag and the current group and products are passed through to the groups
        // handler, which decides which basic groups are visible.
        return bean(GroupsHandlerInternal.class).getAccessibleBasicGroups(false, getGroup(), getProducts());
    }

    @Override
    public final UserAccountType getAccountType() {
        return getUserPrincipal().getAccountType();
    }

    /**
     * Returns the logged user's details for the authentication VO
     */
    @Override
    public UserAuthVO getAuthenticatedUser() {
        // Requires a logged user; getLoggedBasicUser is dereferenced without a null check.
        final BasicUser loggedBasicUser = getLoggedBasicUser();
        final ConversionHandler conversionHandler = bean(ConversionHandler.class);
        final PrincipalType principalType = getPrincipalType();
        final User user = loggedBasicUser.getUser();

        final UserAuthVO auth = new UserAuthVO();
        auth.setGlobal(user.isGlobal());
        auth.setUser(conversionHandler.convert(BasicUserVO.class, loggedBasicUser));
        auth.setPrincipalType(conversionHandler.convert(PrincipalTypeVO.class, principalType));
        auth.setPrincipal(getPrincipal());
        // Roles are cached and permissions are filtered through hasPermission, so both reflect the
        // restrictions from expired passwords or pending agreements.
        auth.setRoles(getRoles());
        auth.setPermissions(getPermissions());
        auth.setHasPendingAgreements(hasPendingAgreements());
        auth.setHasExpiredPassword(hasExpiredPassword());
        auth.setHasExpiredSecondaryPassword(hasExpiredSecondaryPassword());
        auth.setHasPendingSecondaryPassword(hasPengingSecondaryPassword());
        auth.setAccessClient(conversionHandler.convert(AccessClientVO.class, getAccessClient()));

        // Add the pending passwords, if required
        if (returnPendingPasswords()) {
            // Only passwords with PENDING status are listed, and only their type is filled in each
            // PasswordData.
            final List<PasswordData> pendingPasswords = new ArrayList<PasswordData>();
            for (final Password userPassword : user.getPasswords()) {
                if (userPassword.getStatus() == PasswordStatus.PENDING) {
                    final PasswordData password = new PasswordData();
                    password.setType(conversionHandler.convert(PasswordTypeDetailedVO.class, userPassword.getType()));
                    pendingPasswords.add(password);
                }
            }
            auth.setPendingPasswords(pendingPasswords);
        }

        return auth;
    }

    @Override
    public final BasicUser getBasicUser() {
        return getUserPrincipal().getBasicUser();
    }

    @Override
    public ChannelAccessAccessor getChannelAccessAccessor() {
        // A new wrapper is built on each call from the configuration accessor of the logged user's
        // group; the result is not cached.
        return new SessionDataChannelAccessAccessor(bean(ConfigurationHandler.class).getAccessor(getLoggedUser().getGroup()));
    }

    @Override
    public final UserCustomFieldValue getCustomFieldValue() {
        return getUserPrincipal().getCustomFieldValue();
    }

    @Override
    public Group getGroup() {
        // Global users in a network get that network's administrators group. This is recomputed on
        // each call, because groupId stays null in that path.
        if (groupId == null) {
            final BasicUser loggedBasicUser = getLoggedBasicUser();
            if (loggedBasicUser.isGlobal()) {
                final Network network = getNetwork();
                if (network != null) {
                    return network.getAdministrators();
                }
            }
            groupId = SimpleEntity.id(loggedBasicUser.getUser().getGroup());
        }
        // Returns a fresh entity lookup by the cached id, so changes to the group row are seen
        // while the id stays fixed.
        return getRawEntityManagerHandler().find(Group.class, groupId);
    }

    @Override
    public final BasicUser getLoggedBasicUser() {
        if (userId == null) {
            userId = doGetLoggedBasicUserId();
        }
        // The id is cached, not the entity, so each call goes through the entity manager again.
        return getRawEntityManagerHandler().find(BasicUser.class, userId);
    }

    @Override
    public final MobilePhone getMobilePhone() {
        return getUserPrincipal().getMobilePhone();
    }

    @Override
    public final String getPrincipal() {
        return getUserPrincipal().getPrincipal();
    }

    @Override
    public final PrincipalType getPrincipalType() {
        return getUserPrincipal().getPrincipalType();
    }

    @Override
    public final Token getToken() {
        return getUserPrincipal().getToken();
    }

    @Override
    public final TrustedDevice getTrustedDevice() {
        return getUserPrincipal().getTrustedDevice();
    }

    /**
     * Returns the credentials which may confirm the login, when a login confirmation is pending
     * for the session, or null otherwise
     */
    public Set<CredentialType> getLoginConfirmation() {
        // Returns the allowed credentials only while the session itself is flagged as pending
        // confirmation and the channel defines confirmation credentials; otherwise it returns
        // null, not an empty set.
        final CredentialsConfiguration credentials = getChannelAccessAccessor().getLoginConfirmation();
        return requiresLoginConfirmation(credentials) ? credentials.getAllowedCredentials() : null;
    }

    public final UserPrincipal getUserPrincipal() {
        if (userPrincipal == null) {
            userPrincipal = doGetUserPrincipal();
        }
        return userPrincipal;
    }

    public final boolean hasExpiredPassword() {
        if (hasExpiredPassword == null) {
            hasExpiredPassword = doHasExpiredPassword();
        }
        return hasExpiredPassword;
    }

    public boolean hasExpiredSecondaryPassword() {
        if (hasExpiredSecondaryPassword == null) {
            // Checks expiry of the credentials used for login confirmation, while the primary flag
            // checks ACCESS credentials.
            hasExpiredSecondaryPassword = hasExpired(CredentialUsage.LOGIN_CONFIRMATION);
        }
        return hasExpiredSecondaryPassword;
    }

    public final boolean hasPendingAgreements() {
        // The products are passed in, but the result is cached on the first call by
        // doHasPendingAgreements.
        return doHasPendingAgreements(getProducts());
    }

    public final boolean hasPengingSecondaryPassword() {
        if (hasPendingSecondaryPassword == null) {
            hasPendingSecondaryPassword = doHasPendingSecondaryPassword();
        }
        return hasPendingSecondaryPassword;
    }

    @Override
    public boolean hasRequiredValue(final Permission permission, final Object value) {
        final AuthHandler authHandler = bean(AuthHandler.class);
        final Collection<?> requiredValues = authHandler.getRequiredValues(permission);
        // A null collection means the permission has no value restriction, so any value passes;
        // otherwise the value must be one of the listed ones.
        return requiredValues == null || requiredValues.contains(value);
    }

    @Override
    public boolean isAdmin() {
        return getLoggedBasicUser().isAdmin();
    }

    @Override
    public boolean isAdminOf(final BasicUser basicUser) {
        final AuthHandler authHandler = bean(AuthHandler.class);
        return authHandler.isAdminOf(getLoggedUser(), basicUser);
    }

    @Override
    public boolean isAliasOperator() {
        return getLoggedBasicUser().isAliasOperator();
    }

    @Override
    public boolean isBroker() {
        return getLoggedBasicUser().isBroker();
    }

    @Override
    public boolean isBrokerOf(final BasicUser basicUser) {
        final AuthHandler authHandler = bean(AuthHandler.class);
        return authHandler.isBrokerOf(getLoggedBasicUser(), basicUser);
    }

    @Override
    public boolean isGlobalAdmin() {
        // Both admin checks return false for non-admin groups, because getAdminGroupType gives
        // null for them.
        return getAdminGroupType() == AdminGroupType.GLOBAL;
    }

    @Override
    public boolean isLoggedIn() {
        // Every instance of this class represents an authenticated user, so this is constant.
        return true;
    }

    @Override
    public boolean isMember() {
        return getLoggedBasicUser().isMember();
    }

    @Override
    public boolean isMemberOnly() {
        // A broker or an operator is not a plain member, even when isMember is true.
        return getLoggedBasicUser().isMember() &&
                !getLoggedBasicUser().isBroker() && !getLoggedBasicUser().isOperator();
    }

    @Override
    public boolean isNetworkAdmin() {
        return getAdminGroupType() == AdminGroupType.NETWORK;
    }

    @Override
    public boolean isOperator() {
        return getLoggedBasicUser().isOperator();
    }

    @Override
    public boolean isOwnerOf(final BasicUser operator) {
        // Only operators can be owned; null or non-operators give false.
        if (operator == null || !operator.isOperator()) {
            return false;
        }
        final BasicUser logged = getLoggedBasicUser();
        // The owner is the user the operator belongs to. An alias operator also counts as an owner
        // of the other operators of the same user, but not of itself. For example, alias O1 of M
        // checking O2 of M gives true, and checking O1 gives false.
        if (logged.equals(operator.getUser())) {
            return true;
        } else if (logged.isAliasOperator()) {
            final Operator loggedOperator = (Operator) logged;
            return !loggedOperator.equals(operator) && loggedOperator.getUser().equals(operator.getUser());
        }
        return false;
    }

    @Override
    public boolean isRestrictedOperator() {
        return getLoggedBasicUser().isRestrictedOperator();
    }

    @Override
    public boolean isVisible(final EntityCheck<SimpleEntity> entityCheck, final SimpleEntity entity) {
        return entityCheck.isVisible(this, entity);
    }

    @Override
    public boolean manages(final BasicUser basicUser) {
        if (basicUser == null) {
            return false;
        }
        // Transient users, not yet persisted, are treated as managed so that new records can be
        // built; the logged user always manages itself.
        if (basicUser.isTransient()) {
            return true;
        }
        if (getLoggedBasicUser().equals(basicUser)) {
            return true;
        }
        final AuthHandler authHandler = bean(AuthHandler.class);
        return authHandler.manages(getLoggedBasicUser(), basicUser);
    }

    @Override
    public boolean relatesTo(final BasicUser basicUser) {
        if (basicUser == null) {
            return false;
        }
        // Same short-circuit order as manages: transient, then self, then the auth handler's
        // relation check.
        if (basicUser.isTransient()) {
            return true;
        }
        if (getLoggedBasicUser().equals(basicUser)) {
            return true;
        }
        final AuthHandler authHandler = bean(AuthHandler.class);
        return authHandler.relatesTo(getLoggedBasicUser(), basicUser);
    }

    @Override
    protected final Long doGetConfigurationId() {
        // The configuration follows getGroup, so global users in a network use the administrators
        // group's configuration.
        return SimpleEntity.id(getGroup().getConfiguration());
    }

    /**
     * Returns the id of the authenticated user to be returned by {@link #getLoggedBasicUser()}
     */
    protected abstract Long doGetLoggedBasicUserId();

    @Override
    protected List<String> doGetPreferredLocales() {
        final BasicUser user = getLoggedBasicUser();
        // The user's own locale, when set, is the only preferred one. Otherwise the base defaults
        // are used unless a subclass disables the fallback, which yields an empty list.
        if (user.getLocale() != null) {
            return Collections.singletonList(user.getLocale());
        } else if (fallbackToDefaultLocales()) {
            return super.doGetPreferredLocales();
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    protected final ProductsAccessor doGetProducts() {
        // When a trusted device is required and missing, the empty accessor is returned before any
        // products are resolved.
        if (!isTrusted() && getChannelAccessAccessor().isRequireTrustedDeviceForLogin()) {
            // Don't allow any products if its not trusted
            return EmptyProductsAccessor.getInstance();
        }

        final ProductsHandler productsHandler = bean(ProductsHandler.class);
        ProductsAccessor products = resolveProductsAccessor(productsHandler);
        // The order sets the priority. Pending agreements win over expired passwords, which win
        // over a pending secondary password. Each of the first two wraps the real products with a
        // limited access mode. A pending secondary password replaces them with a fully empty
        // accessor.
        if (doHasPendingAgreements(products)) {
            products = EmptyProductsAccessor.getInstance(EmptyProductsAccessor.Access.AGREEMENTS, products);
        } else if (hasExpiredPassword() || hasExpiredSecondaryPassword()) {
            products = EmptyProductsAccessor.getInstance(EmptyProductsAccessor.Access.MANAGE_PASSWORDS, products);
        } else if (hasPengingSecondaryPassword()) {
            products = EmptyProductsAccessor.getInstance();
        }
        return products;
    }

    @Override
    protected SessionDataSubjectId doGetSubjectId() {
        return SessionDataSubjectId.user(getLoggedBasicUser());
    }

    protected abstract UserPrincipal doGetUserPrincipal();

    protected boolean doHasExpiredPassword() {
        // Only sessions without an identity provider can have an expired access password.
        return (getIdentityProvider() == null) && hasExpired(CredentialUsage.ACCESS);
    }

    protected boolean doHasPendingAgreements(final ProductsAccessor accessor) {
        // The agreement service is queried at most once per session object; global users and
        // global admins are never queried and stay false.
        if (hasPendingAgreements == null) {
            final User user = getLoggedUser();
            // By default there are no pending agreements
            hasPendingAgreements = false;
            // But control will be done only if it is not a global or global admin
            if (!user.isGlobalAdmin() && !user.isGlobal()) {
                final AgreementLogServiceLocal agreementLogService = InvocationContext.bean(AgreementLogServiceLocal.class);
                hasPendingAgreements = agreementLogService.hasPendingAgreements(user);
            }
        }
        return hasPendingAgreements;
    }

    protected boolean doHasPendingSecondaryPassword() {
        // Subclasses that support secondary passwords override this; by default none is pending.
        return false;
    }

    @Override
    protected boolean doHasPermission(final Permission permission) {
        // With an expired password, products decide alone, which lets the restricted
        // MANAGE_PASSWORDS products allow password management, and pending agreements are not
        // consulted.
        if (hasExpiredPassword() || hasExpiredSecondaryPassword()) {
            return getProducts().product().hasPermission(permission);
        }

        if (hasPendingAgreements()) {
            return false;
        }

        // A global admin working inside a network gets no permissions whose user access is MY.
        if (permission.getUserAccess() == PermissionUserAccess.MY && isGlobalAdminInNetwork()) {
            return false;
        }

        if (hasPengingSecondaryPassword()) {
            return false;
        }

        // The payment permissions need both the product grant and at least one matching payment
        // type.
        final boolean hasPermission = getProducts().product().hasPermission(permission);
        if (hasPermission && MY_PAYMENT_PERMISSIONS.contains(permission)) {
            return hasMyPaymentPermission(permission);
        }
        return hasPermission;
    }

    protected boolean fallbackToDefaultLocales() {
        return true;
    }

    protected Set<Permission> getPermissions() {
        // Each product permission is kept only if hasPermission accepts it, so the returned set
        // holds just the effective permissions.
        final Set<Permission> permissions = getProducts().product().getPermissions();
        permissions.removeIf(p -> !hasPermission(p));
        return permissions;
    }

    protected Set<Role> getRoles() {
        if (roles == null) {
            roles = PermissionHelper.allRoles(this);
        }
        return roles;
    }

    protected ProductsAccessor resolveProductsAccessor(final ProductsHandler productsHandler) {
        // Products depend on the logged user, the channel and the principal type used to log in;
        // subclasses may resolve them differently.
        return productsHandler.getAccessor(getLoggedBasicUser(), getChannel(), getPrincipalType());
    }

    /**
     * Returns whether the session still has to confirm the login with the given credentials
     */
    protected boolean requiresLoginConfirmation(final CredentialsConfiguration credentials) {
        final Session session = getSession();
        // Both the session flag and a defined credentials configuration are needed; a null session
        // or null configuration gives false.
        return session != null && session.isPendingLoginConfirmation() && credentials != null && credentials.isDefined();
    }

    protected boolean returnPendingPasswords() {
        return true;
    }

    private AdminGroupType getAdminGroupType() {
        final Group group = getGroup();
        // Null when the group is not an admin group.
        return group instanceof AdminGroup ? ((AdminGroup) group).getAdminType() : null;
    }

    private boolean hasExpired(final CredentialUsage usage) {
        final PasswordHandler passwordHandler = bean(PasswordHandler.class);
        // The password handler's accessor for the given usage decides expiry; this class only
        // selects the usage.
        final CredentialAccessor accessor = passwordHandler.accessor(usage);
        return accessor.hasExpired();
    }

    private boolean hasMyPaymentPermission(final Permission permission) {
        // Chargeback is checked against the chargeback payment types; the other three permissions
        // use the regular payment types.
        final boolean isMyPaymentsChargeback = permission == Permission.MY_PAYMENTS_CHARGEBACK;
        final List<PaymentTransferType> payments =
                isMyPaymentsChargeback ? getProducts().member().getChargebackPaymentTypes() : getProducts().member().getMyPaymentTypes();
        for (final PaymentTransferType payment : payments) {
            // If even one transfer type matches the permission, then it's configured
            if (permission == Permission.MY_PAYMENTS_CHARGEBACK && payment.isToUser() ||
                    permission == Permission.MY_PAYMENTS_PAY_TO_SELF && payment.getDirection() == TransferTypeDirection.USER_TO_SELF ||
                    permission == Permission.MY_PAYMENTS_PAY_TO_SYSTEM && payment.getDirection() == TransferTypeDirection.USER_TO_SYSTEM ||
                    permission == Permission.MY_PAYMENTS_PAY_TO_USER && payment.getDirection() == TransferTypeDirection.USER_TO_USER) {
                return true;
            }
        }
        // No matching type, including an empty list, denies the permission even though the
        // products grant it.
        return false;
    }
}
