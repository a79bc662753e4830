/*
 * Authenticates users on access channels and manages stateful sessions. A login locates the user
 * and runs a chain of channel, network, group, URL, status and agreement checks. It then creates a
 * session row with a fresh random token and records the token's expiry in a separate timeout
 * store. Lookups by token consult the timeout store before the database. Removals delete rows and,
 * only after the transaction commits, clear the timeouts and publish logged-out push events. When
 * a custom session configuration is enabled, its script is asked first when resolving, logging
 * out, logging in and setting properties. At startup, timeouts of existing sessions are rebuilt
 * and stale rows are scheduled for deletion.
 */
package org.alnovel.impl.access;

import com.google.common.collect.Iterators;
import com.google.common.collect.Lists;
import com.mysema.commons.lang.CloseableIterator;
import com.querydsl.core.Tuple;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.jpa.impl.JPADeleteClause;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.mutable.MutableInt;
import org.alnovel.entities.access.AccessClient;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.IdentityProvider;
import org.alnovel.entities.access.OidcAccessToken;
import org.alnovel.entities.access.Pin;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.QSession;
import org.alnovel.entities.access.Session;
import org.alnovel.entities.access.SessionProperties;
import org.alnovel.entities.access.TrustedDevice;
import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.CustomSessionConfiguration;
import org.alnovel.entities.system.Language;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.DelegatingUserPrincipal;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.UserPrincipal;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.ApplicationInitializationListener;
import org.alnovel.impl.BaseGlobalHandlerImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.CustomScriptServiceLocal;
import org.alnovel.impl.system.InlineScriptBackgroundTask;
import org.alnovel.impl.users.LocateUserOption;
import org.alnovel.impl.users.LocateUserResult;
import org.alnovel.impl.users.UserLocatorHandler;
import org.alnovel.impl.utils.PushNotificationEventContext;
import org.alnovel.impl.utils.PushNotificationHandler;
import org.alnovel.impl.utils.SharedStorage;
import org.alnovel.impl.utils.cluster.ClusterHandler;
import org.alnovel.impl.utils.cluster.SharedStorageType;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.tasks.BackgroundTaskHandler;
import org.alnovel.impl.utils.tasks.BackgroundTaskScheduling;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.UserStatusException;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.access.InaccessibleChannelException;
import org.alnovel.model.access.InaccessibleGroupException;
import org.alnovel.model.access.InaccessiblePrincipalException;
import org.alnovel.model.access.InvalidChannelUsageException;
import org.alnovel.model.access.InvalidDeviceConfirmationException;
import org.alnovel.model.access.InvalidNetworkException;
import org.alnovel.model.access.InvalidPinRemovedException;
import org.alnovel.model.access.LoginException;
import org.alnovel.model.access.OperatorWithPendingAgreementsException;
import org.alnovel.model.access.PasswordException;
import org.alnovel.model.access.PasswordStatusException;
import org.alnovel.model.access.RemoteAddressBlockedException;
import org.alnovel.model.access.SecondaryLoginConfirmationField;
import org.alnovel.model.access.UnauthorizedURLException;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.access.passwords.PasswordStatus;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.system.configurations.AllowAccessMode;
import org.alnovel.model.system.scripts.CustomScriptException;
import org.alnovel.model.system.scripts.SessionHandlingScriptFunction;
import org.alnovel.model.users.groups.AdminGroupType;
import org.alnovel.model.users.users.LocateUserException;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.model.utils.TimeField;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.model.access.login.SessionSource;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.server.utils.LocaleHelper;
import org.alnovel.server.utils.SecureRandomHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.TransactionStatus;

@Component
public class SessionHandlerImpl extends BaseGlobalHandlerImpl implements SessionHandler, ApplicationInitializationListener {

    /**
     * Mutable holder of the inputs for the private create method, filled by both public entry
     * points. login leaves deviceConfirmationId, deviceId, hmac and identityProvider null, so no
     * trusted device association is attempted for it.
     */
    public static class SessionDescriptor {
        public Channel channel;
        public String remoteAddress;
        public TimeInterval customSessionTimeout;
        public UserPrincipal userPrincipal;
        public Pin pin;
        public IdentityProvider identityProvider;
        public String deviceConfirmationId;
        public Long deviceId;
        public String hmac;
    }

    /**
     * Used as the timeout for sessions whose principal is a trusted device. setProperties also
     * fixes it as the stored timeout when a session's source changes to anything other than LOGIN.
     */
    private static final TimeInterval TRUSTED_DEVICE_TIMEOUT = TimeInterval.HALF_DAY;

    // Length of the generated alphanumeric session tokens
    private static final int SESSION_ID_SIZE = 32;

    // Commons QueryDSL path
    private static final QSession $ = QSession.session;

    // Collaborators
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private SessionTimeoutHandler sessionTimeoutHandler;
    @Autowired
    private BackgroundTaskHandler backgroundTaskHandler;
    @Autowired
    private FailedActionHandler failedActionHandler;
    @Autowired
    private ChannelServiceLocal channelService;
    @Autowired
    private PrincipalTypeServiceLocal principalTypeService;
    @Autowired
    private AccessClientServiceLocal accessClientService;
    @Autowired
    private TrustedDeviceServiceLocal trustedDeviceService;
    @Autowired
    private OidcServiceLocal oidcService;
    @Autowired
    private UserChannelServiceLocal userChannelService;
    @Autowired
    private PasswordHandler passwordHandler;
    @Autowired
    private UserLocatorHandler userLocatorHandler;
    @Autowired
    private AlnovelProperties alnovelProperties;
    @Autowired
    private CustomScriptServiceLocal customScriptService;
    @Autowired
    private DeviceConfirmationServiceLocal deviceConfirmationService;
    @Autowired
    private AgreementLogServiceLocal agreementLogService;
    @Autowired
    private ConversionHandler conversionHandler;
    @Autowired
    private PushNotificationHandler pushNotificationHandler;
    @Autowired
    private ClusterHandler clusterHandler;

    // PIN creation tokens for all sessions
    private SharedStorage<String, String> pinCreationTokenStorage;

    /**
     * Loads the channel by internal name and checks that it allows the requested stateful or
     * stateless use. It then finds the client by id and secret within the network. The shared
     * access check runs with the client as principal, with no password callback and no group
     * restriction.
     */
    public AccessClient checkAccessClientAccess(boolean stateful, Network network, String internalName, String clientId, String clientSecret) {
        Channel channel = getChannelAndCheckUsage(stateful, internalName);
        AccessClient accessClient = accessClientService.findForAccess(network, clientId, clientSecret);
        checkUserAccess(accessClient, stateful, network, channel, null, null);
        return accessClient;
    }

    public OidcAccessToken checkOidcAccessToken(Network network, String internalName, String value) {
        // Always uses the built-in OIDC channel in stateless mode. The internalName parameter is
        // passed to the token lookup, not used as a channel name, and the principal checked is the
        // token's authorization.
        Channel channel = getChannelAndCheckUsage(false, BuiltInChannel.OIDC.getInternalName());
        OidcAccessToken accessToken = oidcService.findAccessToken(network, internalName, value);
        checkUserAccess(accessToken.getAuthorization(), false, network, channel, null, null);
        return accessToken;
    }

    @Override
    public UserCheckResult checkUserAccess(boolean stateful, boolean checkPassword, Network network, String internalChannelName,
            String remoteAddress, UserLocatorVO locator, String password, Set<Group> allowedGroups) {
        // Rejects at once, before any lookup, so a blank password or invalid locator is not
        // counted as a failed attempt against the remote address.
        if (!ModelHelper.isValid(locator) || StringHelper.isBlank(password)) {
            // Invalid locator instance or empty password
            throw new LoginException();
        }
        // An unknown channel name surfaces here as a plain LoginException, before the user is
        // located.
        Channel channel = getChannelAndCheckUsage(stateful, internalChannelName);
        SessionData sessionData = InvocationContext.getSessionData();
        ConfigurationAccessor accessor = sessionData.getConfiguration();

        // Locate the user
        LocateUserResult locateUserResult;
        try {
            locateUserResult = locateUser(network, channel, sessionData, locator);
        } catch (UserStatusException e) {
            // A status problem found while locating is rethrown as a LoginException carrying that
            // user status.
            throw new LoginException(e.getUserStatus());
        }
        BasicUser basicUser = locateUserResult == null ? null : locateUserResult.getBasicUser();
        // A null result covers both a channel not enabled for the session's configuration and a
        // locator matching no user. Either case is recorded as a guest failure for the remote
        // address. Once the handler reports the limit is reached, the caller gets
        // RemoteAddressBlockedException instead of a LoginException naming the locator.
        if (basicUser == null) {
            // Let the failed action handler handle
            Integer attempts = accessor.getInvalidUsernameAttempts();
            TimeInterval blockTime = accessor.getRemoteAddressBlockTime();
            if (failedActionHandler.recordGuestFailure(FailedAction.FAILED_PRINCIPAL, remoteAddress, locator, attempts, blockTime)) {
                throw new RemoteAddressBlockedException();
            } else {
                throw new LoginException(UserLocatorHandler.asString(locator));
            }
        }

        // Check the access
        checkUserAccess(locateUserResult, stateful, network, channel, channelConfiguration -> {
            // This callback runs inside checkUserAccess after the channel and stateless-usage
            // checks, but before the network, group, URL and status checks. A channel
            // configuration with no access password rejects every password login.
            if (channelConfiguration == null || channelConfiguration.getAccessPassword() == null) {
                throw new LoginException();
            }
            checkPassword(checkPassword, password, locateUserResult, channelConfiguration);
        }, allowedGroups);
        return new UserCheckResult(channel, locateUserResult);
    }

    @Override
    public void clearPinCreationToken(Session session) {
        pinCreationTokenStorage.remove(session.getSessionToken());
    }

    @Override
    public void confirmLogin(String password) {
        // Confirms the secondary login step of the current session. The pending flag is cleared
        // only if the credential check returns without throwing.
        Session session = getSessionData().getSession();
        if (session == null) {
            throw new IllegalActionException("No session for login cofirmation");
        }
        // The password is checked against the LOGIN_CONFIRMATION credential, resolved for the
        // current invocation's session data.
        passwordHandler.accessor(CredentialUsage.LOGIN_CONFIRMATION).check(password, SecondaryLoginConfirmationField.confirmation());
        session.setPendingLoginConfirmation(false);
    }

    @Override
    public Session create(CreateSessionParameters params) {
        SessionData sessionData = params.getSessionData();
        // The session data itself acts as principal when it carries a principal type. Otherwise
        // the basic user is used, and create then requires that user to supply a principal type.
        UserPrincipal userPrincipal = sessionData;
        if (sessionData.getPrincipalType() == null) {
            // The user stands as its own principal, of the default principal type: the username
            userPrincipal = sessionData.getBasicUser();
        }
        SessionDescriptor descriptor = new SessionDescriptor();
        descriptor.channel = sessionData.getChannel();
        descriptor.remoteAddress = sessionData.getRemoteAddress();
        descriptor.pin = sessionData.getPin();
        descriptor.identityProvider = sessionData.getIdentityProvider();
        descriptor.customSessionTimeout = params.getCustomTimeout();
        descriptor.userPrincipal = userPrincipal;
        descriptor.deviceConfirmationId = params.getDeviceConfirmationId();
        descriptor.deviceId = params.getDeviceId();
        descriptor.hmac = params.getHmac();
        return create(descriptor);
    }

    @Override
    public Session getIfValid(String remoteAddress, String token) {
        if (token == null) {
            // Avoid a useless query
            return null;
        }
        // A custom session script may resolve the session first
        Channel channel = getSessionData().getChannel();
        CustomSessionConfiguration customSessionConfiguration = configurationHandler.getDefaultAccessor().getCustomSessionConfiguration();
        if (customSessionConfiguration != null && customSessionConfiguration.isEnabled()) {
            // The RESOLVE script receives the token, the channel and the address. If
            // scriptResultToSession yields null, resolution falls through to the normal path
            // below.
            Object scriptData = customScriptService.newAccessor(customSessionConfiguration.getScript(), customSessionConfiguration.getScriptParameters())
                    .bind("sessionToken", token)
                    .bind("channel", channel)
                    .bind("remoteAddress", remoteAddress)
                    .run(SessionHandlingScriptFunction.RESOLVE);
            Session scriptSession = scriptResultToSession(scriptData, remoteAddress, token, channel);
            if (scriptSession != null) {
                return scriptSession;
            }
        }
        Long timeout = sessionTimeoutHandler.getExpiration(token);
        // The expiration is in epoch milliseconds. A token absent from the store counts as
        // expired, even if its database row still exists.
        if (timeout == null || timeout < System.currentTimeMillis()) {
            // This is an expired session
            return null;
        }

        // Load the session
        DBQuery<Session> query = from($)
                .where($.sessionToken.eq(token))
                .leftFetchHint($, $.basicUser(), $.basicUser().image());
        // Unless the any-address property is set, a session is only found from the address it was
        // created with. A null remote address skips this restriction.
        if (!alnovelProperties.isSessionsAnyAddress() && remoteAddress != null) {
            // Disconnect the session if the remote address has changed
            query.where($.remoteAddress.eq(remoteAddress));
        }
        return query.singleResult($);
    }

    @Override
    public String getPinCreationToken(Session session) {
        String sessionToken = session.getSessionToken();
        // A null token returns null without touching the shared storage.
        return sessionToken == null ? null : pinCreationTokenStorage.get(sessionToken);
    }

    @Override
    public TimeInterval getSessionTimeout(Session session) {
        // Transient sessions have no timeout. A stored timeout, present for custom or
        // trusted-device sessions, wins over the channel value. Otherwise the group's channel
        // configuration decides, defaulting to 20 minutes and throwing if the channel is disabled
        // for the group.
        if (session.isTransient()) {
            return null;
        }
        if (session.getSessionTimeout() != null) {
            return session.getSessionTimeout();
        } else {
            return getSessionTimeout(session.getChannel(), session.getUser());
        }
    }

    /**
     * Spring calls this after injection. Every PIN creation token method dereferences the storage,
     * so none of them can run before it.
     */
    @PostConstruct
    public void initialize() {
        pinCreationTokenStorage = clusterHandler.getSharedStorage(SharedStorageType.PIN_CREATION_TOKENS);
    }

    @Override
    public boolean invalidate(String remoteAddress, String token) {
        CustomSessionConfiguration customSessionConfiguration = configurationHandler.getDefaultAccessor().getCustomSessionConfiguration();
        // Under the LOGOUT script, any non-null result other than Boolean.FALSE counts as handled.
        // For example, TRUE or a string returns true with no database delete and no timeout
        // removal, while null or FALSE falls through to the delete.
        if (customSessionConfiguration != null && customSessionConfiguration.isEnabled()) {
            Channel channel = getSessionData().getChannel();
            Object scriptResult = customScriptService.newAccessor(customSessionConfiguration.getScript(), customSessionConfiguration.getScriptParameters())
                    .bind("sessionToken", token)
                    .bind("channel", channel)
                    .bind("remoteAddress", remoteAddress)
                    .run(SessionHandlingScriptFunction.LOGOUT);
            if (scriptResult != null && !Boolean.FALSE.equals(scriptResult)) {
                // Session handled by script
                return true;
            }
        }
        JPADeleteClause deleteClause = delete($)
                .where($.sessionToken.eq(token));
        // Uses the same address rule as getIfValid: with a differing address, no row is deleted
        // and false is returned.
        if (remoteAddress != null && !alnovelProperties.isSessionsAnyAddress()) {
            deleteClause.where($.remoteAddress.eq(remoteAddress));
        }
        long count = deleteClause.execute();
        // The commit listener is registered only when a row was deleted, so an unknown token
        // produces no logged-out event.
        if (count > 0) {
            addCommitListener(Collections.singleton(token));
        }
        return count > 0;
    }

    @Override
    public Session login(String internalName, String remoteAddress, TimeInterval customSessionTimeout, UserLocatorVO ul,
            String password, Set<Group> allowedGroups) throws FrameworkException, LoginException, RemoteAddressBlockedException {
        SessionData sessionData = getSessionData();

        // Check if the user can access
        UserCheckResult checkResult = checkUserAccess(true, true, sessionData.getNetwork(), internalName, remoteAddress, ul, password, allowedGroups);
        BasicUser basicUser = checkResult.getUser();

        // Check if the user uses a non-default locale, and if so then set to the user preferences
        ConfigurationAccessor accessor = sessionData.getConfiguration();
        // Stores the selected language's locale only for users without a locale and only when it
        // differs from the default language. A user logging in with the default language keeps a
        // null locale.
        if (basicUser.getLocale() == null) {
            Language selectedLanguage = accessor.getLanguage();
            if (!Objects.equals(selectedLanguage, accessor.getDefaultLanguage())) {
                basicUser.setLocale(LocaleHelper.mapLocale(selectedLanguage.getTemplate()).toString());
            }
        }

        SessionDescriptor descriptor = new SessionDescriptor();
        descriptor.channel = checkResult.getChannel();
        descriptor.remoteAddress = remoteAddress;
        descriptor.customSessionTimeout = customSessionTimeout;
        // The locate result is the principal, and its PIN, if the user was located through one, is
        // carried onto the session.
        descriptor.userPrincipal = checkResult.getLocateUserResult();
        descriptor.pin = checkResult.getLocateUserResult().getPin();
        return create(descriptor);
    }

    @Override
    public void onApplicationInitialization() {
        // Rebuilds the in-memory timeouts from the database once the application is initialized.
        populateSessionTimeout();
    }

    @Override
    public int purgeExpired() {
        // The expired tokens come from the timeout store. Deletion runs as the system user in a
        // read-write transaction. The returned count is of deleted rows, which can be smaller than
        // the number of expired tokens when rows are already gone.
        Set<String> expired = sessionTimeoutHandler.getExpired();
        if (expired.isEmpty()) {
            return 0;
        } else {
            return invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE,
                    (TransactionStatus status) -> remove(expired));
        }
    }

    @Override
    public int remove(Collection<String> tokens) {
        // Null or empty input returns 0 without running any delete.
        if (CollectionHelper.isEmpty(tokens)) {
            return 0;
        }
        // The counter is a MutableInt because the lambda below cannot assign a local variable.
        MutableInt mi = new MutableInt();
        // Delete the tokens in batches
        Iterators.partition(tokens.iterator(), 10000).forEachRemaining(partition -> {
            int removed = (int) delete($).where($.sessionToken.in(partition)).execute();
            if (removed > 0) {
                addCommitListener(partition);
            }
            mi.add(removed);
        });
        return mi.intValue();
    }

    @Override
    public boolean remove(Session session) {
        // True only when exactly one row was deleted.
        return remove(Collections.singleton(session.getSessionToken())) == 1;
    }

    @Override
    public String replace(Session session) {
        // The old token's timeout removal and logged-out event are deferred to commit. A new
        // unique token is then assigned to the entity and returned.
        addCommitListener(Collections.singleton(session.getSessionToken()));
        String id = newToken();
        session.setSessionToken(id);
        return id;
    }

    @Override
    public void setProperties(Session session, SessionProperties properties) {
        // A null session or null properties makes this a no-op.
        if (session == null || properties == null) {
            return;
        }
        SessionProperties sessionProperties = session.getProperties();
        // When setting the source, we must ensure the timeout
        SessionSource source = properties.getSource();
        // Each of source, trusted device and PIN is copied only when non-null and different. A
        // null value never clears an existing one.
        if (source != null && source != sessionProperties.getSource()) {
            sessionProperties.setSource(source);
            // A LOGIN source clears the stored timeout, so getSessionTimeout falls back to the
            // channel value. Any other source pins it to half a day.
            session.setSessionTimeout(source == SessionSource.LOGIN ? null : TRUSTED_DEVICE_TIMEOUT);
            SessionData sessionData = getSessionData();
            // When the changed session is the current one, the cached timeout of a wrapped
            // stateful session data is refreshed to match.
            if (session.equals(sessionData.getSession())) {
                sessionData.ifWraps(StatefulUserSessionData.class, data -> data.setSessionTimeout(getSessionTimeout(session)));
            }
        }
        TrustedDevice trustedDevice = properties.getTrustedDevice();
        if (trustedDevice != null && !trustedDevice.equals(sessionProperties.getTrustedDevice())) {
            sessionProperties.setTrustedDevice(trustedDevice);
            // Only persistent sessions are linked to the device, and a session already linked is
            // not added twice.
            if (session.isPersistent() && !trustedDevice.getSessions().contains(session)) {
                trustedDevice.addSession(session);
            }
        }
        Pin pin = properties.getPin();
        if (pin != null && !pin.equals(sessionProperties.getPin())) {
            sessionProperties.setPin(pin);
        }
        // The SET_PROPERTIES script is run after the local changes, with the merged properties,
        // and its result is ignored.
        CustomSessionConfiguration customSessionConfiguration = configurationHandler.getDefaultAccessor().getCustomSessionConfiguration();
        if (customSessionConfiguration != null && customSessionConfiguration.isEnabled()) {
            customScriptService.newAccessor(customSessionConfiguration.getScript(), customSessionConfiguration.getScriptParameters())
                    .bind("sessionToken", session.getSessionToken())
                    .bind("sessionProperties", sessionProperties)
                    .run(SessionHandlingScriptFunction.SET_PROPERTIES);
        }
    }

    @Override
    public void updateTimeout(String sessionToken, TimeInterval newTimeout) {
        // The new expiry is now plus the interval, in milliseconds. For example, 30 minutes stores
        // now + 1,800,000. The token is not checked for existence.
        Date newTimeoutDate = DateHelper.add(new Date(), newTimeout);
        sessionTimeoutHandler.set(sessionToken, newTimeoutDate.getTime());
    }

    /**
     * Adds a commit listener to the current transaction, which removes the session timeouts and publishes the logged out events
     */
    private void addCommitListener(Collection<String> sessionTokens) {
        // Runs only after a successful commit, so a rollback leaves the timeouts in place and
        // publishes no events. It removes every token's timeout and publishes one loggedOut event
        // per token.
        InvocationContext.ensure().addCommitListener(false, () -> {
            sessionTimeoutHandler.remove(sessionTokens);
            CollectionHelper.orEmpty(sessionTokens).stream()
                    .map(PushNotificationEventContext::loggedOut)
                    .forEach(event -> pushNotificationHandler.publish(event, null));
        });
    }

    private void checkConfigurationAccess(boolean stateful, BasicUser basicUser) {
        SessionData sessionData = InvocationContext.getSessionData();
        // The accessor comes from the user's group configuration, not from the request's
        // configuration. The full URL check compares the request base URL against that
        // configuration's full URLs.
        ConfigurationAccessor accessor = configurationHandler.getAccessor(basicUser.getUser().getGroup());
        Runnable fullUrlCheck = () -> {
            String fullUrl = sessionData.getRequestData().getBaseUrl();
            if (!accessor.getFullUrls().contains(fullUrl)) {
                throw new UnauthorizedURLException();
            }
        };
        // Determine what kind of access to allow
        AllowAccessMode mode = accessor.getAllowAccessMode();

        // Because && binds tighter than ||, this reads: global admin, or network admin, or admin
        // with no network. These users are only checked for stateful access under CURRENT_ONLY,
        // and pass in every other case.
        if (basicUser.isGlobalAdmin() || basicUser.isNetworkAdmin() || basicUser.isAdmin() && basicUser.getNetwork() == null) {
            // Global or network admins are only checked for stateful access with the current only mode
            if (stateful && mode == AllowAccessMode.CURRENT_ONLY) {
                fullUrlCheck.run();
            }
        } else {
            switch (mode) {
                case CURRENT_OR_ANCESTORS:
                    // The configuration the request came in through must be the user's own
                    // configuration or one of its ancestors.
                    Configuration configuration = rawEntityManagerHandler.find(Configuration.class, sessionData.getRequestData().getConfigurationId());
                    if (!accessor.getConfiguration().equals(configuration) && !configurationHandler.getAncestors(accessor.getConfiguration()).contains(configuration)) {
                        throw new UnauthorizedURLException();
                    }
                    break;
                case CURRENT_ONLY:
                    fullUrlCheck.run();
                    break;
                // Any other mode performs no URL check.
                default:
                    // All mode, nothing to check
                    break;
            }
        }
    }

    private void checkPassword(boolean checkPassword, String password, LocateUserResult locateUserResult, ChannelConfiguration channelConfiguration) {
        try {
            // When the user was located through a PIN, the PIN is the credential checked, not the
            // located user.
            UserPrincipal principal = locateUserResult.getPin() != null ? locateUserResult.getPin() : locateUserResult;
            passwordHandler.checkCredential(channelConfiguration, CredentialUsage.ACCESS, principal, null, checkPassword, password);
        } catch (PasswordStatusException e) {
            // A password status is surfaced inside the LoginException. A removed PIN maps to
            // DISABLED, and any other password failure becomes a plain LoginException.
            throw new LoginException(e.getPasswordStatus());
        } catch (InvalidPinRemovedException e) {
            throw new LoginException(PasswordStatus.DISABLED);
        } catch (PasswordException e) {
            throw new LoginException();
        }
    }

    private void checkTrustedDeviceLogin(Channel channel, String remoteAddress, String deviceConfirmationId, String hmac) {
        // Trusted device logins need a stateful channel. The device confirmation is validated
        // before the access check uses the session data's trusted device as principal, on the
        // device's own network.
        channel = getChannelAndCheckUsage(true, channel);
        trustedDeviceService.checkForLogin(remoteAddress, deviceConfirmationId, hmac);
        TrustedDevice trustedDevice = getSessionData().getTrustedDevice();
        checkUserAccess(trustedDevice, true, trustedDevice.getNetwork(), channel, null, null);
    }

    /**
     * Runs a fixed chain of checks: channel enabled, stateless restrictions, password callback,
     * network, user channel access, principal type, allowed groups, URL, status and agreements.
     * The first failing check throws, so the order decides which exception a caller sees.
     */
    private void checkUserAccess(UserPrincipal principal, boolean stateful, Network network, Channel channel, Consumer<ChannelConfiguration> passwordCheck, Set<Group> allowedGroups) {
        BasicUser basicUser = principal.getBasicUser();
        Group group = basicUser.getUser().getGroup();
        ChannelConfiguration channelConfiguration = configurationHandler.getAccessor(group).getChannelConfiguration(channel);
        // The false flag marks a channel disabled in configuration, while the later true flag
        // marks a channel the user cannot access.
        if (channelConfiguration == null || !channelConfiguration.isEnabled()) {
            // Channel disabled
            throw new InaccessibleChannelException(false);
        }
        // Stateless use cannot combine with a defined login confirmation or with a required
        // trusted device, because both need a session.
        if (!stateful) {
            if (channelConfiguration.getLoginConfirmation().isDefined()) {
                // Stateless channels can't have login confirmation
                throw new InvalidChannelUsageException();
            }
            if (channelConfiguration.isRequireTrustedDeviceForLogin()) {
                // Stateless channels can't login with trusted devices
                throw new InvalidChannelUsageException();
            }
        }
        if (passwordCheck != null) {
            // Check the access password
            passwordCheck.accept(channelConfiguration);
        }
        // Check whether the user's network was specified
        if (network != null) {
            // If specified a network, but the user is a global admin not managing it, it is an invalid access
            if (basicUser.isGlobal() && group instanceof AdminGroup) {
                AdminGroup adminGroup = (AdminGroup) group;
                // A null network skips this. Only global admins whose group type is not GLOBAL and
                // who do not manage the given network are rejected.
                if (adminGroup.getAdminType() != AdminGroupType.GLOBAL && !adminGroup.getManagedNetworks().contains(network)) {
                    throw new InvalidNetworkException();
                }
            }
        }
        if (!userChannelService.isChannelAccessible(basicUser, channel)) {
            throw new InaccessibleChannelException(true);
        }
        // The principal type used to log in must be enabled on the channel configuration.
        if (!channelConfiguration.getPrincipalTypes().contains(principal.getPrincipalType())) {
            throw new InaccessiblePrincipalException(conversionHandler.convert(PrincipalTypeVO.class, principal.getPrincipalType()));
        }
        // A null set means no restriction, while an empty set rejects every group.
        if (allowedGroups != null && !allowedGroups.contains(group)) {
            // Only the allowed groups can access
            throw new InaccessibleGroupException();
        }
        // Check the URL/IP
        checkConfigurationAccess(stateful, basicUser);

        // Check the user status
        if (basicUser.getStatus() != UserStatus.ACTIVE) {
            // Non-active users fail after every access check, carrying their status.
            throw new LoginException(basicUser.getStatus());
        }

        // Finally, ensure restricted operators without pending agreements
        if (basicUser.isRestrictedOperator() && agreementLogService.hasPendingAgreements(basicUser.getUser())) {
            // Restricted operators with pending agreements are refused last, after all other
            // checks pass.
            throw new OperatorWithPendingAgreementsException();
        }
    }

    /**
     * Requires a principal, its basic user, a principal type and a stateful channel. Unlike
     * getChannelAndCheckUsage, the testing environment gets no exception here.
     */
    private Session create(SessionDescriptor descriptor) {
        final UserPrincipal userPrincipal = descriptor.userPrincipal;
        if (userPrincipal == null) {
            throw new IllegalActionException("Error creating session: no principal");
        }
        final BasicUser basicUser = userPrincipal.getBasicUser();
        if (basicUser == null) {
            throw new IllegalActionException("Error creating session: no user");
        }
        if (userPrincipal.getPrincipalType() == null) {
            throw new IllegalActionException("Error creating session: no principal type");
        }
        if (!descriptor.channel.isStateful()) {
            throw new IllegalActionException("Error creating session: the channel is not stateful");
        }

        Date now = DateHelper.now();
        Session session = new Session();
        // The source is TRUSTED_DEVICE when the principal itself carries a trusted device,
        // otherwise LOGIN.
        session.getProperties().setSource(userPrincipal.getTrustedDevice() != null ? SessionSource.TRUSTED_DEVICE : SessionSource.LOGIN);
        session.setCreationDate(now);
        session.setRemoteAddress(descriptor.remoteAddress);
        session.setChannel(descriptor.channel);
        session.setPin(descriptor.pin);
        session.setIdentityProvider(descriptor.identityProvider);
        // If the principal is a trusted device, the full device login check runs. Otherwise an
        // association is attempted from the confirmation id, device id and hmac, and an invalid
        // association is ignored.
        boolean isTrustedDeviceFlow = userPrincipal.getTrustedDevice() != null;
        TrustedDevice validTrustedDevice = userPrincipal.getTrustedDevice();
        if (validTrustedDevice != null) {
            // The principal is already a trusted device: login using it
            checkTrustedDeviceLogin(descriptor.channel, descriptor.remoteAddress, descriptor.deviceConfirmationId, descriptor.hmac);
        } else {
            // Start by checking a trusted device association
            validTrustedDevice = getTrustedDeviceIfValid(descriptor.deviceConfirmationId, descriptor.deviceId, descriptor.hmac);
        }
        // Copies the principal's own data onto the session.
        session.initFrom(userPrincipal);

        // Check if the session is created via a custom script
        Object scriptResult = null;
        CustomSessionConfiguration customSessionConfiguration = configurationHandler.getDefaultAccessor().getCustomSessionConfiguration();
        // The smallest between the base timeout and the custom one is used
        TimeInterval timeout = isTrustedDeviceFlow
                ? getSmallestSessionTimeout(TRUSTED_DEVICE_TIMEOUT, descriptor.customSessionTimeout)
                : getSmallestSessionTimeout(descriptor.channel, basicUser, descriptor.customSessionTimeout);
        if (customSessionConfiguration != null && customSessionConfiguration.isEnabled()) {
            // The script sees the delegate, not the wrapping principal, together with the computed
            // timeout.
            UserPrincipal principal = userPrincipal instanceof DelegatingUserPrincipal ? ((DelegatingUserPrincipal) userPrincipal).getDelegate() : userPrincipal;
            scriptResult = customScriptService.newAccessor(customSessionConfiguration.getScript(), customSessionConfiguration.getScriptParameters())
                    .bind("user", basicUser)
                    .bind("principal", principal)
                    .bind("trusted", session.getTrustedDevice() != null)
                    .bind("sessionProperties", session.getProperties())
                    .bind("channel", descriptor.channel)
                    .bind("sessionTimeout", timeout)
                    .bind("remoteAddress", descriptor.remoteAddress)
                    .run(String.class, SessionHandlingScriptFunction.LOGIN);
        }
        // A non-null script result supplies the token. The session is then not persisted, has no
        // timeout registered and is never pending confirmation.
        if (scriptResult != null) {
            fillSessionFromScriptResult(session, scriptResult);
        } else {
            // The confirmation check runs as the logging-in user on this channel, so the
            // credential accessor resolves that user's credentials.
            DirectUserSessionData sessionDataForTokenAccess = SessionDataFactory.direct(userPrincipal)
                    .channel(descriptor.channel.getInternalName())
                    .build();
            invokerHandler.runAs(sessionDataForTokenAccess, () -> {
                CredentialAccessor oneTimeAccessor = passwordHandler.accessor(CredentialUsage.LOGIN_CONFIRMATION);
                // A login confirmation that is required but neither usable nor activatable fails
                // the login. The LoginException reports the allowed credentials and the password
                // type.
                if (oneTimeAccessor.isDefined() && !oneTimeAccessor.canBeUsed() && !oneTimeAccessor.canActivateCredentials()) {
                    // The user must confirm the login, but there is no way to obtain the one time password when this is the case
                    throw new LoginException(oneTimeAccessor.getAllowedCredentials(), conversionHandler.convert(PasswordTypeVO.class, oneTimeAccessor.getPassword()));
                }
                session.setPendingLoginConfirmation(oneTimeAccessor.isDefined());
                return null;
            });

            // Generate the session token
            session.setSessionToken(newToken());

            // Trusted device sessions are to be added to the device
            if (validTrustedDevice != null) {
                // The session is added to the device before being persisted.
                validTrustedDevice.addSession(session);
            }

            // Save the session in the database
            rawEntityManagerHandler.persist(session);

            // Save the timeout
            long timeoutTime = DateHelper.add(now, timeout).getTime();
            // The expiry is stored in epoch milliseconds: creation time plus the chosen timeout.
            sessionTimeoutHandler.set(session.getSessionToken(), timeoutTime);

            // Store the defined timeout in the session
            if (descriptor.customSessionTimeout != null || isTrustedDeviceFlow) {
                // Only custom or trusted-device timeouts are stored on the session. Otherwise
                // getSessionTimeout recomputes the value from the channel configuration.
                session.setSessionTimeout(timeout);
            }
        }
        // This also applies to sessions created by the script, keyed by the script's token. A
        // 32-character random token is stored only when the channel configuration has a PIN
        // configuration.
        if (session.getPin() == null) {
            // With a PIN configuration but no PIN for this session, store a token for creating the PIN
            ChannelConfiguration channelConfiguration = configurationHandler.getAccessAccessor(session.getBasicUser())
                    .getChannelConfiguration(session.getChannel());
            if (channelConfiguration.getPinConfiguration() != null) {
                pinCreationTokenStorage.set(session.getSessionToken(), SecureRandomHelper.randomAlphanumeric(32));
            }
        }
        return session;
    }

    private void fillSessionFromScriptResult(Session session, Object scriptResult) {
        // A String result is the token itself. Any other result is converted to a Session and its
        // token read, and in both cases no login confirmation is left pending.
        if (scriptResult instanceof String) {
            session.setSessionToken((String) scriptResult);
        } else {
            session.setSessionToken(conversionHandler.convert(Session.class, scriptResult).getSessionToken());
        }
        session.setPendingLoginConfirmation(false);
    }

    /**
     * Return a channel and check whether it is a valid usage (stateful or stateless, as requested)
     */
    private Channel getChannelAndCheckUsage(boolean stateful, Channel channel) {
        // Stateful use needs isStateful and stateless use needs isStateless, and a channel may
        // allow both. In the testing environment, mismatches are accepted.
        if (stateful && !channel.isStateful() || !stateful && !channel.isStateless()) {
            // If is for testing, accept any channel usage
            if (!alnovelProperties.isTestingEnv()) {
                throw new InvalidChannelUsageException();
            }
        }
        return channel;
    }

    private Channel getChannelAndCheckUsage(boolean stateful, String internalChannelName) {
        try {
            // A missing channel is reported as a plain LoginException rather than
            // EntityNotFoundException.
            Channel channel = channelService.load(internalChannelName);
            return getChannelAndCheckUsage(stateful, channel);
        } catch (EntityNotFoundException e) {
            // Channel does not exist
            throw new LoginException();
        }
    }

    private TimeInterval getSessionTimeout(Channel channel, BasicUser user) {
        Group group = user.getUser().getGroup();
        ChannelConfiguration channelConfig = configurationHandler.getAccessor(group).getChannelConfiguration(channel);
        // Unlike getSessionTimeout(ChannelConfiguration), this throws when the group has no
        // enabled configuration for the channel.
        if (channelConfig == null || !channelConfig.isEnabled()) {
            // No such channel, or channel not open to the group
            throw new InaccessibleChannelException();
        }
        return getSessionTimeout(channelConfig);
    }

    private TimeInterval getSessionTimeout(ChannelConfiguration channelConfig) {
        // A null configuration or missing timeout both fall back to 20 minutes.
        TimeInterval timeout = channelConfig == null ? null : channelConfig.getSessionTimeout();
        if (timeout == null) {
            // Defaults to 20 minutes
            timeout = new TimeInterval(20, TimeField.MINUTES);
        }
        return timeout;
    }

    /**
     * Return the smallest timeout between the channel's timeout and the custom one
     */
    private TimeInterval getSmallestSessionTimeout(Channel channel, BasicUser user, TimeInterval custom) {
        return getSmallestSessionTimeout(getSessionTimeout(channel, user), custom);
    }

    private TimeInterval getSmallestSessionTimeout(TimeInterval a, TimeInterval b) {
        // On equal timeouts the second argument is returned; without a custom one, the first.
        return b == null || a.compareTo(b) < 0 ? a : b;
    }

    private TrustedDevice getTrustedDeviceIfValid(String deviceConfirmationId, Long deviceId, String hmac) {
        // All three values are required, and a blank hmac counts as missing.
        if (ObjectHelper.anyIsNull(deviceConfirmationId, deviceId, StringHelper.trimToNull(hmac))) {
            return null;
        }
        try {
            // A rejected confirmation returns null, so the login proceeds without a trusted device
            // association.
            return deviceConfirmationService.validate(deviceConfirmationId, deviceId, hmac);
        } catch (InvalidDeviceConfirmationException e) {
            // Can login, but as a normal device
            return null;
        }
    }

    private LocateUserResult locateUser(Network network, Channel channel, SessionData sessionData, UserLocatorVO ul) throws LoginException, RemoteAddressBlockedException {
        ChannelConfiguration channelConfiguration = sessionData.getConfiguration().getChannelConfiguration(channel);
        // A null result here makes the caller record a failed attempt.
        if (channelConfiguration == null || !channelConfiguration.isEnabled()) {
            return null;
        }

        // Perform the locate user
        List<PrincipalType> principalTypes = null;
        PrincipalType defaultPrincipalType = null;
        // Admin session data uses the admin product's login principal types and no default type.
        // Others use the channel's login types and default type.
        if (sessionData.isAdmin()) {
            // Administrators have another set of principal types to locate
            principalTypes = sessionData.getProducts().admin().getLoginUserPrincipalTypes();
        } else {
            principalTypes = principalTypeService.listForLogin(channelConfiguration);
            defaultPrincipalType = channelConfiguration.getDefaultPrincipalType();
        }
        EnumSet<LocateUserOption> options = EnumSet.of(LocateUserOption.FOR_ACCESS);
        LocateUserResult basicLocate = null;
        try {
            basicLocate = userLocatorHandler.locate(network, ul, options, principalTypes, defaultPrincipalType);
        } catch (LocateUserException e) {
            // On a miss within a given network, one retry searches all networks. A second miss is
            // swallowed and null is returned. With no network, the first miss returns null
            // directly.
            if (network != null) {
                // If the user is locating in a given network, but the user is not present in that network, try to locate in all networks
                try {
                    basicLocate = userLocatorHandler.locate(null, ul, options, principalTypes, defaultPrincipalType);
                } catch (LocateUserException ignored) {
                    // Be silent
                }
            }
        }
        return basicLocate;
    }

    private String newToken() {
        // Each attempt is 32 random alphanumeric characters, retried until no session row holds
        // it. Tokens existing only in scripts or the timeout store are not checked.
        while (true) {
            // Generates tokens until one is not in the database
            String sessionId = SecureRandomHelper.randomAlphanumeric(SESSION_ID_SIZE);
            if (!rawEntityManagerHandler.from($).where($.sessionToken.eq(sessionId)).hasResults()) {
                return sessionId;
            }
        }
    }

    /**
     * Read all the existing sessions, and populate a map in memory for timeout for each
     */
    private void populateSessionTimeout() {
        // Streams every session joined with its user. The timeout comes from the session's own
        // stored amount and field, otherwise from the channel configuration of the user's group
        // configuration.
        final QUser user = QUser.user;
        final NumberPath<Long> groupConfigurationId = user.group().configuration().id;
        final NumberPath<Long> channelId = $.channel().id;
        final NumberPath<Integer> amount = $.sessionTimeout().amount;
        final EnumPath<TimeField> timeField = $.sessionTimeout().field;
        // Defines a cache for timeouts based on the source
        Map<Pair<Long, Long>, TimeInterval> timeoutByChannelAndConfiguration = new HashMap<>();
        List<Long> expiredSessionIds = new LinkedList<>();
        Map<String, Long> timeouts = new HashMap<>();
        try (CloseableIterator<Tuple> session = from($).innerJoin($.user(), user).iterate($.id, $.creationDate, $.sessionToken, timeField, amount, channelId, groupConfigurationId)) {
            session.forEachRemaining(batch -> {
                String token = batch.get($.sessionToken);
                TimeInterval timeInterval = null;
                Integer sessionAmount = batch.get(amount);
                if (sessionAmount != null) {
                    timeInterval = new TimeInterval(sessionAmount, batch.get(timeField));
                }
                if (timeInterval == null) {
                    Pair<Long, Long> key = Pair.create(batch.get(channelId), batch.get(groupConfigurationId));
                    // Cached per pair of channel id and configuration id, so each pair loads its
                    // entities once. The 20-minute default applies when there is no configuration
                    // or timeout.
                    timeInterval = timeoutByChannelAndConfiguration.computeIfAbsent(key, pair -> {
                        Channel channel = rawEntityManagerHandler.find(Channel.class, pair.getFirst());
                        Configuration configuration = rawEntityManagerHandler.find(Configuration.class, pair.getSecond());
                        return getSessionTimeout(configurationHandler.getAccessor(configuration).getChannelConfiguration(channel));
                    });
                }
                // Only half of the timeout is considered when checking if the session is expired
                long halfTimeMillis = timeInterval.getMilliseconds() / 2L;
                Date creationDate = batch.get($.creationDate);
                if (creationDate.getTime() + halfTimeMillis > System.currentTimeMillis()) {
                    timeouts.put(token, System.currentTimeMillis() + halfTimeMillis);
                } else {
                    expiredSessionIds.add(batch.get($.id));
                }
            });
        }
        // Only the surviving sessions are loaded into the timeout store.
        sessionTimeoutHandler.setAll(timeouts);
        // Expired ids are deleted asynchronously, 10000 per background task, after this method
        // returns. The comma-joined ids are split into 50000-character pieces joined as separate
        // string literals. For example, pieces A and B yield jdbc.update('delete from sessions
        // where id in (' + 'A' + 'B' + ')').
        Lists.partition(expiredSessionIds, 10000).forEach(batch -> {
            // Delete through a background script using plain JDBC, with the id list split in chunks
            String query = "jdbc.update('delete from sessions where id in (' + '"
                    + StringHelper.join(StringHelper.splitByLength(StringHelper.join(batch, ","), 50000), "' + '")
                    + "' + ')')";
            BackgroundTaskScheduling scheduling = InlineScriptBackgroundTask.scheduling(
                    String.format("Deleting %s/%s expired sessions at initialization", batch.size(), expiredSessionIds.size()),
                    query,
                    null);
            backgroundTaskHandler.schedule(scheduling);
        });
    }

    private Session scriptResultToSession(Object scriptData, String remoteAddress, String sessionToken, Channel channel) {
        // A user or locate result from the script becomes a new session with the requested token,
        // channel, address and current date, built here and not persisted.
        if (scriptData instanceof BasicUser || scriptData instanceof LocateUserResult) {
            Session session = new Session();
            session.setSessionToken(sessionToken);
            session.setChannel(channel);
            session.setCreationDate(new Date());
            session.setRemoteAddress(remoteAddress);
            if (scriptData instanceof BasicUser) {
                session.setUser((BasicUser) scriptData);
            } else if (scriptData instanceof LocateUserResult) {
                session.initFrom((LocateUserResult) scriptData);
            }
            return session;
        }

        // Other results are converted to a Session. A converted session without a user throws, and
        // a missing token takes the requested one. When conversion yields null, getIfValid
        // continues with the normal lookup.
        Session session = conversionHandler.convert(Session.class, scriptData);
        if (session != null) {
            if (session.getUser() == null) {
                throw new CustomScriptException("The script returned a session with no user");
            }
            if (session.getSessionToken() == null) {
                session.setSessionToken(sessionToken);
            }
        }
        return session;
    }
}
