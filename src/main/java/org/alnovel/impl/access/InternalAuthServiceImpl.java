/*
 * Authenticates users into sessions and describes the resulting authentication state, including a
 * large permission tree that tells a client what the logged user may do. The login entry points
 * first check the remote address, then create a session through SessionHandler. That session is
 * created directly when the caller is already logged in, or by acting as a trusted device
 * otherwise. All of them then share afterLogin, which records the login date, the user agent, an
 * access log and an optional new-device email. AuthVO building runs under the new session's data
 * through InvokerHandler.runAs, so permission and configuration lookups read that session rather
 * than the caller's. Session properties and logout act on whatever session the current SessionData
 * holds.
 */
package org.alnovel.impl.access;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.access.QUserAgent;
import org.alnovel.entities.access.Session;
import org.alnovel.entities.access.SessionProperties;
import org.alnovel.entities.access.TrustedDevice;
import org.alnovel.entities.access.UserAgent;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.messaging.MailContext;
import org.alnovel.entities.system.ChannelAccessAccessor;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.system.CustomWizard;
import org.alnovel.entities.system.InternetAddressList;
import org.alnovel.entities.system.IpGeolocation;
import org.alnovel.entities.system.Language;
import org.alnovel.entities.users.AccessLog;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.OperatorGroup;
import org.alnovel.entities.users.QProductAdminVoucher;
import org.alnovel.entities.users.QProductMemberVoucher;
import org.alnovel.entities.users.QProductMyRecordType;
import org.alnovel.entities.users.QProductPasswordAction;
import org.alnovel.entities.users.QProductUserProfileField;
import org.alnovel.entities.users.Record;
import org.alnovel.entities.users.RecordType;
import org.alnovel.entities.users.SystemRecordType;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.banking.UserAccountVisibilitySettingsServiceLocal;
import org.alnovel.impl.banking.VoucherConfigurationServiceLocal;
import org.alnovel.impl.search.UserSearchHandler;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.CustomOperationServiceLocal;
import org.alnovel.impl.system.CustomWizardServiceLocal;
import org.alnovel.impl.system.IpAddressServiceLocal;
import org.alnovel.impl.system.LocalizationServiceLocal;
import org.alnovel.impl.users.ContactCustomFieldServiceLocal;
import org.alnovel.impl.users.FcmTokenServiceLocal;
import org.alnovel.impl.users.OperatorGroupServiceLocal;
import org.alnovel.impl.users.OperatorServiceLocal;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.users.RecordServiceLocal;
import org.alnovel.impl.users.RecordTypeServiceLocal;
import org.alnovel.impl.utils.BooleanProperties;
import org.alnovel.impl.utils.InternetAddressListHandler;
import org.alnovel.impl.utils.PermissionHelper;
import org.alnovel.impl.utils.notifications.MailContent;
import org.alnovel.impl.utils.notifications.MailHandler;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.InvalidDeviceConfirmationException;
import org.alnovel.model.access.InvalidSessionDataException;
import org.alnovel.model.access.LoginException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.access.RemoteAddressBlockedException;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.access.clients.AccessClientVO;
import org.alnovel.model.access.identityproviders.IdentityProviderNotLinkReason;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.access.principaltypes.TokenPermissionsVO;
import org.alnovel.model.banking.accounts.AccountPermissionsData;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationVO;
import org.alnovel.model.contentmanagement.ContentManagementKeys;
import org.alnovel.model.contentmanagement.documentcategories.DocumentCategoryVO;
import org.alnovel.model.contentmanagement.imagecategories.SystemImageCategoryVO;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.system.languages.LanguageVO;
import org.alnovel.model.system.operations.RunnableCustomOperationVO;
import org.alnovel.model.system.wizards.CustomWizardVO;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.recordtypes.RecordTypeResultsLayout;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.users.users.OperatorGroupAccountAccess;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.ProfileFieldAction;
import org.alnovel.model.utils.FieldSelector;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.model.utils.TimeIntervalDTO;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.model.utils.UserAgentInfo;
import org.alnovel.security.system.ImportServiceSecurity;
import org.alnovel.server.model.access.login.AccountPermissionsVO;
import org.alnovel.server.model.access.login.AgreementsPermissionsVO;
import org.alnovel.server.model.access.login.AuthVO;
import org.alnovel.server.model.access.login.BankingPermissionsVO;
import org.alnovel.server.model.access.login.ConnectedUsersPermissionsVO;
import org.alnovel.server.model.access.login.ContactsPermissionsVO;
import org.alnovel.server.model.access.login.DocumentsPermissionsVO;
import org.alnovel.server.model.access.login.ExternalPaymentsPermissionsVO;
import org.alnovel.server.model.access.login.IdentityProvidersPermissionsVO;
import org.alnovel.server.model.access.login.ImagesPermissionsVO;
import org.alnovel.server.model.access.login.ImportsPermissionsVO;
import org.alnovel.server.model.access.login.InvitePermissionsVO;
import org.alnovel.server.model.access.login.MarketplacePermissionsVO;
import org.alnovel.server.model.access.login.MessagesPermissionsVO;
import org.alnovel.server.model.access.login.MyMessagesPermissionsVO;
import org.alnovel.server.model.access.login.NotificationSettingsPermissionsVO;
import org.alnovel.server.model.access.login.NotificationsPermissionsVO;
import org.alnovel.server.model.access.login.OperationPermissionsVO;
import org.alnovel.server.model.access.login.OperationsPermissionsVO;
import org.alnovel.server.model.access.login.OperatorsPermissionsVO;
import org.alnovel.server.model.access.login.PasswordPermissionsVO;
import org.alnovel.server.model.access.login.PasswordsPermissionsVO;
import org.alnovel.server.model.access.login.PaymentRequestsPermissionsVO;
import org.alnovel.server.model.access.login.PaymentsPermissionsVO;
import org.alnovel.server.model.access.login.PermissionsVO;
import org.alnovel.server.model.access.login.PrivacySettingsPermissionsVO;
import org.alnovel.server.model.access.login.ProfilePermissionsVO;
import org.alnovel.server.model.access.login.RecordPermissionsVO;
import org.alnovel.server.model.access.login.RecordsPermissionsVO;
import org.alnovel.server.model.access.login.ReferencesPermissionsVO;
import org.alnovel.server.model.access.login.ScheduledPaymentsPermissionsVO;
import org.alnovel.server.model.access.login.SessionPropertiesVO;
import org.alnovel.server.model.access.login.SetSessionPropertiesDTO;
import org.alnovel.server.model.access.login.SystemMessagesPermissionsVO;
import org.alnovel.server.model.access.login.TicketsPermissionsVO;
import org.alnovel.server.model.access.login.TokensPermissionsVO;
import org.alnovel.server.model.access.login.TransactionAuthorizationsPermissionsVO;
import org.alnovel.server.model.access.login.UserAlertsPermissionsVO;
import org.alnovel.server.model.access.login.UsersPermissionsVO;
import org.alnovel.server.model.access.login.VoucherPermissionsVO;
import org.alnovel.server.model.access.login.VouchersPermissionsVO;
import org.alnovel.server.model.access.login.WizardPermissionsVO;
import org.alnovel.server.model.access.login.WizardsPermissionsVO;
import org.alnovel.server.utils.UserAgentHandler;
import org.alnovel.services.access.LoginDTO;
import org.alnovel.services.access.LoginUserDTO;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageFormat;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service. Besides the injected fields below, it uses getSessionData, conversionHandler,
 * configurationHandler, groupsHandler, profileFieldHandler, persist and message, which are not
 * declared in this class and are inherited from BaseServiceImpl.
 */
@Service
public class InternalAuthServiceImpl extends BaseServiceImpl implements InternalAuthServiceLocal {

    /**
     * Field-selector name checked by getAuthVO. The permission tree, which issues many service
     * lookups, is built only when the request's FieldSelector includes this name.
     */
    private static final String PERMISSIONS = "permissions";
    /**
     * QueryDSL root for UserAgent rows, shared by findUserAgent and hasAnyUserAgent so both query
     * the same entity path.
     */
    private static final QUserAgent ua = QUserAgent.userAgent;

    @Autowired private AccountServiceLocal accountService;
    @Autowired private UserAccountVisibilitySettingsServiceLocal accountVisibilitySettingsServiceLocal;
    @Autowired private RecordTypeServiceLocal recordTypeService;
    @Autowired private RecordServiceLocal recordService;
    @Autowired private CustomOperationServiceLocal customOperationService;
    @Autowired private CustomWizardServiceLocal customWizardService;
    @Autowired private ContactCustomFieldServiceLocal contactCustomFieldService;
    @Autowired private PrincipalTypeServiceLocal principalTypeService;
    @Autowired private OperatorServiceLocal operatorService;
    @Autowired private VoucherConfigurationServiceLocal voucherConfigurationService;
    @Autowired private PasswordHandler passwordHandler;
    @Autowired private IdentityProviderServiceLocal identityProviderService;
    @Autowired private AgreementLogServiceLocal agreementLogService;
    @Autowired private InvokerHandler invokerHandler;
    @Autowired private SessionHandler sessionHandler;
    @Autowired private SessionTimeoutHandler sessionTimeoutHandler;
    @Autowired private InternetAddressListHandler internetAddressListHandler;
    @Autowired private IpAddressServiceLocal ipAddressService;
    @Autowired private InternalIdentityProviderServiceLocal internalIdentityProviderService;
    @Autowired private FcmTokenServiceLocal fcmTokenService;
    @Autowired private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired private UserSearchHandler userSearchHandler;
    @Autowired private UserAgentHandler userAgentHandler;
    @Autowired private MailHandler mailHandler;
    @Autowired private LocalizationServiceLocal localizationService;
    @Autowired private NativeQueryHandler nativeQueryHandler;
    @Autowired private ImportServiceSecurity importServiceSecurity;
    @Autowired private OperatorGroupServiceLocal operatorGroupService;

    /**
     * Looks up the stored agent row for this user and client-supplied agent id. fetchFirst yields
     * null when nothing matches, and afterLogin treats that null as a device not seen before for
     * this user.
     */
    @Override
    public UserAgent findUserAgent(final BasicUser user, final String agentId) {
        return rawEntityManagerHandler.selectFrom(ua)
                .where(ua.user().eq(user), ua.agentId.eq(agentId))
                .fetchFirst();
    }

    /**
     * Describes the caller's current state, whether a logged session or a guest, by building the
     * AuthVO from the SessionData already in effect rather than switching context.
     */
    @Override
    public AuthVO getCurrentAuth() throws FrameworkException {
        return getAuthVO();
    }

    /**
     * Returns null both when there is no session and when the timeout handler reports no
     * expiration for its token. Otherwise it converts the stored session properties and adds the
     * creation time, the configured timeout interval and the expiration instant.
     */
    public SessionPropertiesVO getSessionProperties() throws FrameworkException {
        final Session session = getSessionData().getSession();
        // The token is only dereferenced when a session exists. The expiration is a long taken as
        // epoch milliseconds, which is what new Date(l) below expects.
        final Long l = session == null ? null : sessionTimeoutHandler.getExpiration(session.getSessionToken());
        if (session != null && l != null) {
            final SessionPropertiesVO vo = conversionHandler.convert(SessionPropertiesVO.class, session.getProperties());
            vo.setCreatedAt(conversionHandler.toDateTime(session.getCreationDate()));
            vo.setExpirationInterval(conversionHandler.convert(TimeIntervalDTO.class, sessionHandler.getSessionTimeout(session)));

            vo.setExpiresAt(conversionHandler.toDateTime(new Date(l)));
            return vo;
        }
        return null;
    }

    /**
     * Logs in by creating a session from the current request through performLogin, then describes
     * that new session to the client.
     */
    public AuthVO login(final LoginDTO dto) throws FrameworkException, LoginException, RemoteAddressBlockedException {
        final SessionData sessionData = getSessionData();
        // The address check comes first, so a blocked address fails before any trusted-device
        // lookup or session creation takes place.
        if (!ipAddressService.isAllowed(sessionData.getRemoteAddress())) {
            throw new RemoteAddressBlockedException();
        }
        final PerformLoginResult result = this.performLogin(dto);
        final Session session = result.getSession();
        // Built inside the new session's context, not the caller's, so user, roles, permissions
        // and configuration reflect whoever has just logged in.
        final AuthVO authVO = this.getAuthVO(session);
        authVO.setIdentityProviderNotLinkReason(result.getIdpNotLinkReason());

        // The pin creation token is obtained from the session handler for the new session and
        // returned alongside the AuthVO.
        final String pinCreationToken = sessionHandler.getPinCreationToken(session);
        authVO.setPinCreationToken(pinCreationToken);
        return authVO;
    }

    /**
     * Logs a user in by principal and password carried in the DTO, unlike login, which creates a
     * session from the current request's data and trusted-device parameters.
     */
    public AuthVO loginUser(final LoginUserDTO dto) throws FrameworkException, LoginException, RemoteAddressBlockedException {
        // A null DTO, missing user, or blank principal or password all fail with a plain
        // ValidationException before any address or credential check runs.
        if (dto == null || dto.getUser() == null || StringHelper.isBlank(dto.getUser().getPrincipal()) || StringHelper.isBlank(dto.getPassword())) {
            throw new ValidationException();
        }
        // The given address is only checked when the DTO carries one. Otherwise the caller's own
        // address is used below without this check.
        if (StringHelper.isNotBlank(dto.getRemoteAddress()) && !ipAddressService.isAllowed(dto.getRemoteAddress())) {
            throw new RemoteAddressBlockedException();
        }
        final SessionData sessionData = getSessionData();

        // A missing channel defaults to the main built-in channel. A missing remote address
        // defaults to the caller's own remote address from the current session data.
        final String channel = ObjectHelper.defaultValue(dto.getChannel(), BuiltInChannel.MAIN.getInternalName());
        final String remoteAddress = ObjectHelper.defaultValue(dto.getRemoteAddress(), sessionData.getRemoteAddress());
        final TimeInterval interval = conversionHandler.convert(TimeInterval.class, dto.getSessionTimeout());
        // The groups accessible to the caller are handed to the session handler together with the
        // credentials and timeout.
        final Set groups = groupsHandler.accessibles().groups().items();

        final Session session = sessionHandler.login(channel, remoteAddress, interval, dto.getUser(), dto.getPassword(), groups);

        // No mobile app version is known on this path, so the access log written by afterLogin
        // stores null for it.
        afterLogin(session, dto.getUserAgentId(), null);
        // Reads the caller's admin product, not the new session's. When it has any visible user
        // profile field, the full AuthVO is built inside the new session. Otherwise only the
        // reduced data from fill is returned: token, group and configuration, with no user,
        // language or permissions.
        final boolean globalGroups = !sessionData.getProducts().admin().getUserProfileFields().keysSet(QProductUserProfileField.productUserProfileField.visible).isEmpty();
        if (globalGroups) {
            return getAuthVO(session);
        } else {
            final AuthVO authVO = new AuthVO();
            this.fill(authVO, SessionDataFactory.stateful(session, sessionData.getRequestData()));
            return authVO;
        }

    }

    /**
     * Invalidates the current session by its token and the request's remote address. Without a
     * session there is nothing to invalidate and the call does nothing.
     */
    public void logout() throws FrameworkException {
        final SessionData sessionData = getSessionData();
        final Session session = sessionData.getSession();
        if (session != null) {
            sessionHandler.invalidate(sessionData.getRemoteAddress(), session.getSessionToken());
        }
    }

    @Override
    public PerformLoginResult performLogin(LoginDTO dto) {
        if (dto == null) {
            dto = new LoginDTO();
        }
        // Map the dto into local variables for use on lambda functions
        final TimeInterval interval = conversionHandler.convert(TimeInterval.class, dto.getCustomSessionTimeout());
        final String deviceConfirmationId = dto.getDeviceConfirmationId();
        final Long deviceId = dto.getDeviceId();
        final String hmac = dto.getHmac();
        final String identityProviderRequestId = dto.getIdentityProviderRequestId();
        final String fcmDeviceToken = dto.getFcmDeviceToken();

        // The supplier does the actual creation and is run either directly or as the trusted
        // device, so it reads session data afresh inside rather than using the outer sessionData.
        // The custom timeout and the confirmation id, device id and HMAC are passed to the session
        // handler.
        final Supplier<PerformLoginResult> supplier = () -> {
            final SessionData sd = getSessionData();
            final SessionHandler.CreateSessionParameters params = new SessionHandler.CreateSessionParameters(sd);
            params.setCustomTimeout(interval);
            params.setTrustedParams(deviceConfirmationId, deviceId, hmac);
            Session session = sessionHandler.create(params);
            IdentityProviderNotLinkReason idpNotLinkReason = null;
            // Identity-provider linking and push-token assignment happen only for non-blank
            // values. Both run only after the session exists, inside the same context that created
            // it.
            if (StringHelper.isNotBlank(identityProviderRequestId)) {
                idpNotLinkReason = internalIdentityProviderService.linkAfterLogin(session, identityProviderRequestId);
            }
            if (StringHelper.isNotBlank(fcmDeviceToken)) {
                fcmTokenService.assign(fcmDeviceToken);
            }
            return new PerformLoginResult(session, idpNotLinkReason);
        };

        final SessionData sessionData = getSessionData();
        PerformLoginResult result;
        // Without a logged user, login here is only possible as a trusted device. Confirmation id,
        // device id and HMAC must all be present, and trimToNull makes an HMAC of only spaces
        // count as missing.
        if (!sessionData.isLoggedIn()) {
            if (ObjectHelper.anyIsNull(deviceConfirmationId, deviceId, StringHelper.trimToNull(hmac))) {
                throw new PermissionDeniedException();
            }
            // We may need to perform this as an anonymous trusted device
            try {
                final TrustedDevice device = rawEntityManagerHandler.find(TrustedDevice.class, deviceId);
                // The device's network must match the request's before any session data is built
                // for it; see checkNetwork for the accepted combinations.
                checkNetwork(sessionData, device);
                // Session data acting as the device itself, honoring all urgent situations. Its
                // consistency is verified before the supplier is allowed to run as it.
                final DirectUserSessionData context = SessionDataFactory.direct(device)
                        .honorAllUrgentSituations()
                        .build();
                context.checkConsistency();
                // runAs makes getSessionData inside the supplier return this device context, so
                // the new session is created on the device's behalf.
                result = invokerHandler.runAs(context, supplier::get);
            } catch (final LoginException | InvalidSessionDataException e) {
                throw e;
            } catch (final InvalidDeviceConfirmationException e) {
                throw new LoginException(e.getResult());
            } catch (final EntityNotFoundException e) {
                if (TrustedDevice.class.getSimpleName().equals(e.getEntityType())) {
                    // A missing device is reported as a plain login failure
                    throw new LoginException();
                } else {
                    throw e;
                }
            }
        } else {
            // Already logged in: create the new session directly
            result = supplier.get();
        }
        // Runs for both branches on the final session, outside runAs. The access log and user
        // agent are therefore written with the caller's request info, the DTO's agent id and the
        // mobile app version.
        this.afterLogin(result.getSession(), dto.getUserAgentId(), dto.getMobileAppVersion());

        return result;
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {

    }

    /**
     * Overwrites the stored properties of the current session. A caller without a session gets
     * IllegalActionException instead of a silent no-op.
     */
    public void setSessionProperties(@NotNull final SetSessionPropertiesDTO dto) throws FrameworkException {
        final Session session = getSessionData().getSession();
        if (session == null) {
            throw new IllegalActionException("Not authenticated via session");
        }
        sessionHandler.setProperties(session, conversionHandler.convert(SessionProperties.class, dto));
    }

    /**
     * Shared post-login bookkeeping for a freshly created session: it schedules the login-date
     * update, registers the user agent, writes an AccessLog row and, when configured, emails the
     * user about a login from a new device.
     */
    private void afterLogin(final Session session, final String agentId, final String mobileAppVersion) {
        final BasicUser user = session.getUser();
        final ConfigurationAccessor accessor = configurationHandler.getAccessor(user);
        // The session creation date serves as the login time, so the stored login date, the access
        // log date and the "when" line of the email all agree.
        final Date now = session.getCreationDate();
        final String remoteAddress = session.getRemoteAddress();

        // Store the login date in a parallel transaction once the current one commits
        InvocationContext.get().addCommitListener(false, () -> invokerHandler.submitAsInParallelTransaction(getSessionData(), TransactionLevel.READ_WRITE, status -> nativeQueryHandler.storeLoginDate(user, now)));

        UserAgent agent = null;
        boolean notifyNewDevice = false;
        // Without an agent id nothing about the device is known. No agent is stored, the access
        // log has a null agent, and no new-device email is sent.
        if (StringHelper.isNotBlank(agentId)) {
            agent = findUserAgent(user, agentId);
            // A mail goes out only when the user has an email, this agent id is new, the
            // configuration asks for such notices, and the user already has some other agent, so a
            // first-ever device does not trigger it. This must be evaluated before the new agent
            // is persisted below, or hasAnyUserAgent would always find that agent.
            notifyNewDevice = user.getEmail() != null && agent == null && accessor.isNotifyLoginsOnNewDevices() && hasAnyUserAgent(user);
            if (agent == null) {
                // Parse the user agent
                final UserAgentInfo info = userAgentHandler.parse(getSessionData().getRequestData().getRequestInfo());
                // Create the agent
                agent = new UserAgent();
                // The parsed device type, device, operating system and agent name are stored with
                // the user and agent id, so later logins with the same id find this row and skip
                // the mail.
                agent.setUser(user);
                agent.setAgentId(agentId);
                agent.setDeviceType(info.getDeviceType());
                agent.setDevice(info.getDevice());
                agent.setOperatingSystem(info.getOperatingSystem());
                agent.setAgent(info.getAgent());
                persist(agent);
            }
        }
        // One access log row per login, linked to the agent when one is known, with the session's
        // address and channel.
        final AccessLog log = new AccessLog();
        log.setUser(user);
        log.setUserAgent(agent);
        log.setRemoteAddress(remoteAddress);
        log.setDate(now);
        log.setChannel(session.getChannel());
        log.setMobileAppVersion(mobileAppVersion);
        rawEntityManagerHandler.persist(log);
        // The mail content is produced by a callback. The agent is copied into the effectively
        // final variable a so the lambda can capture it.
        if (notifyNewDevice) {
            final UserAgent a = agent;
            mailHandler.send(null, user, MailContext.LOGIN_ON_NEW_DEVICE, () -> {
                final Language language = accessor.getLanguage();
                final StringBuilder body = new StringBuilder();
                // The body is assembled from localized HTML fragments in the language from the
                // user's configuration: when, then device, then location if known, then IP.
                body.append(message(MessageFormat.HTML, language, ContentManagementKeys.Emails.LOGIN_ON_NEW_DEVICE_WHEN, now));
                if (a != null) {
                    // On mobile channels the localized mobile-app label replaces the browser agent
                    // name in the device line.
                    String agt = session.getChannel().isMobile() ? message(MessageFormat.HTML, language, ContentManagementKeys.Emails.LOGIN_ON_NEW_DEVICE_DEVICE_MOBILE_APP) : a.getAgent();
                    String device = a.getDevice();
                    // The operating system is appended only when the device text does not already
                    // contain it. For example, device "Laptop" with OS "Linux" becomes "Laptop
                    // (Linux)", while "Linux PC" stays unchanged.
                    if (!device.contains(a.getOperatingSystem())) {
                        device += " (" + a.getOperatingSystem() + ")";
                    }
                    body.append(message(MessageFormat.HTML, language, ContentManagementKeys.Emails.LOGIN_ON_NEW_DEVICE_DEVICE, agt, device));
                }
                // A location line appears only when geolocation yields a country. City and region
                // are optional prefixes, each followed by a comma, giving "City, Region, Country"
                // or just the localized country name.
                final IpGeolocation geolocation = ipAddressService.geolocate(remoteAddress);
                if (geolocation != null && geolocation.getCountry() != null) {
                    final StringBuilder loc = new StringBuilder();
                    if (geolocation.getCity() != null) {
                        loc.append(geolocation.getCity()).append(", ");
                    }
                    if (geolocation.getRegion() != null) {
                        loc.append(geolocation.getRegion()).append(", ");
                    }
                    loc.append(localizationService.getCountryName(geolocation.getCountry()));
                    body.append(message(MessageFormat.HTML, language, ContentManagementKeys.Emails.LOGIN_ON_NEW_DEVICE_LOCATION, loc));
                }
                body.append(message(MessageFormat.HTML, language, ContentManagementKeys.Emails.LOGIN_ON_NEW_DEVICE_IP, remoteAddress));

                // Subject and body are plain-format messages, the body wrapping the HTML fragments
                // built above. No attachments are passed.
                return new MailContent(
                        message(language, ContentManagementKeys.Emails.LOGIN_ON_NEW_DEVICE_SUBJECT),
                        message(language, ContentManagementKeys.Emails.LOGIN_ON_NEW_DEVICE_BODY, body)
                );
            }, new FileInfo[0]);
        }
        // Only full User instances, not other BasicUser kinds, get their last-login value updated
        // in the user search data.
        if (user instanceof User) {
            userSearchHandler.updateLastLogin(user.getUser());
        }
    }

    /**
     * Traced cases: a request in network N with a device of network N passes, and so does one with
     * a device of no network. A request with no network using a device of N throws
     * IllegalActionException, as does a request in N using a device of another network M.
     */
    private void checkNetwork(final SessionData sessionData, final TrustedDevice device) {
        if (!Objects.equals(sessionData.getNetwork(), device.getNetwork())) {
            // The only accepted mismatch is a session in a network using a device without network
            if (sessionData.getNetwork() == null || device.getNetwork() != null) {
                throw new IllegalActionException();
            }
        }
    }

    /**
     * Sets the fields shared by full and reduced AuthVOs: the session token when there is a
     * session, the logged user's group when there is a logged user, and the configuration together
     * with its version number.
     */
    private void fill(final AuthVO vo, final SessionData data) {
        final ConfigurationAccessor conf = data.getConfiguration();
        final BasicUser loggedBasicUser = data.getLoggedBasicUser();
        final Session session = data.getSession();
        if (session != null) {
            vo.setSessionToken(session.getSessionToken());
        }
        final Configuration configuration = conf.getConfiguration();
        if (loggedBasicUser != null) {
            vo.setGroup(conversionHandler.convert(GroupVO.class, loggedBasicUser.getUser().getGroup()));
        }
        vo.setConfiguration(conversionHandler.convert(ConfigurationVO.class, configuration));
        vo.setConfigurationVersion(configuration.getVersion());
    }

    /**
     * Builds the AuthVO from whatever SessionData is current. getAuthVO(Session) reuses it by
     * switching that context first.
     */
    private AuthVO getAuthVO() {
        final SessionData sessionData = getSessionData();
        final FieldSelector fields = sessionData.getRequestData().getFields();
        final BasicUser loggedBasicUser = sessionData.getLoggedBasicUser();

        final AuthVO vo = new AuthVO();
        vo.setUser(conversionHandler.convert(BasicUserVO.class, loggedBasicUser));

        // The permission tree is only computed when the request selects it, keeping plain auth
        // lookups free of the many permission queries.
        if (fields.includes(PERMISSIONS)) {
            vo.setPermissions(toPermissionsVO(sessionData));
        }
        // Fill common session data
        fill(vo, sessionData);

        // Language and its version come from the session's configuration for logged users and
        // guests alike.
        final ConfigurationAccessor conf = sessionData.getConfiguration();
        final Language language = conf.getLanguage();
        vo.setLanguage(conversionHandler.convert(LanguageVO.class, language));
        vo.setLanguageVersion(language.getVersion());

        // Logged users get global flag, roles, access password type, trust, access client,
        // principal type and pin input. Guests only learn whether their address is whitelisted for
        // the channel.
        if (loggedBasicUser != null) {
            final ChannelAccessAccessor channelAccess = sessionData.getChannelAccessAccessor();
            vo.setGlobal(loggedBasicUser.isGlobal());
            vo.setRoles(PermissionHelper.allRoles(sessionData));
            vo.setPasswordType(conversionHandler.convert(PasswordTypeVO.class, channelAccess.getAccessPassword()));
            vo.setTrustedSession(sessionData.isTrusted());
            vo.setAccessClient(conversionHandler.convert(AccessClientVO.class, sessionData.getAccessClient()));
            vo.setPrincipalType(conversionHandler.convert(PrincipalTypeVO.class, sessionData.getPrincipalType()));
            vo.setPrincipal(sessionData.getPrincipal());
            vo.setPinInput(passwordHandler.toPinInput(channelAccess));

            // These flags are set only when the session data wraps a UserSessionData. Other
            // session data kinds leave them at the VO defaults.
            sessionData.ifWraps(UserSessionData.class, userSessionData -> {
                vo.setExpiredPassword(userSessionData.hasExpiredPassword());
                vo.setPendingAgreements(userSessionData.hasPendingAgreements());
                vo.setLoginConfirmation(userSessionData.getLoginConfirmation());
                vo.setTotpEnabled(conf.isTotpEnabled());

                // Operators are skipped; for everyone else the flag tells whether the logged user
                // has accepted any agreement at all.
                if (!sessionData.isOperator()) {
                    vo.setEverAcceptedAgreements(agreementLogService.isAnyAgreementAccepted(sessionData.getLoggedUser()));
                }
            });
        } else {
            // For a guest, unauthorizedAddress is true when the remote address is not on the
            // channel access whitelist.
            final InternetAddressList whitelist = sessionData.getChannelAccessAccessor().getWhitelist();
            vo.setUnauthorizedAddress(!internetAddressListHandler.isWhitelisted(whitelist, sessionData.getRemoteAddress()));
        }
        return vo;
    }

    /**
     * Builds the AuthVO in the context of the given session
     */
    private AuthVO getAuthVO(final Session session) {
        // Builds stateful session data for the given session while keeping the current request
        // data, such as fields and request info. getAuthVO then runs under it, so every
        // getSessionData call inside resolves to that session.
        final SessionData sessionData = SessionDataFactory.stateful(session, getSessionData().getRequestData());
        final Supplier<AuthVO> supplier = this::getAuthVO;
        return invokerHandler.runAs(sessionData, supplier::get);
    }

    /**
     * True when the user has at least one stored agent. afterLogin uses this to keep a user's
     * first device from triggering a new-device mail.
     */
    private boolean hasAnyUserAgent(final BasicUser user) {

        return rawEntityManagerHandler.from(ua)
                .where(ua.user().eq(user))
                .hasResults();
    }

    /**
     * Every operation passed in comes from a runnable-operations list, so run is always set to
     * true here.
     */
    private OperationPermissionsVO toOperationPermissions(final SessionData data, final CustomOperation operation) {
        final OperationPermissionsVO vo = new OperationPermissionsVO();
        vo.setOperation(conversionHandler.convert(RunnableCustomOperationVO.class, operation));
        vo.setRun(true);
        return vo;
    }

    /**
     * Reads the product's password-action flags for this type. Each of change, enable, reset and
     * unblock is true only when its path is set in those properties.
     */
    private PasswordPermissionsVO toPasswordPermissions(final SessionData data, final PasswordType type) {
        final BooleanProperties props = data.getProducts().product().getPasswordActions().get(type);
        final PasswordPermissionsVO vo = new PasswordPermissionsVO();
        vo.setType(conversionHandler.convert(PasswordTypeVO.class, type));
        final QProductPasswordAction p = QProductPasswordAction.productPasswordAction;
        vo.setChange(props.isSet(p.change));
        vo.setEnable(props.isSet(p.enable));
        vo.setReset(props.isSet(p.reset));
        vo.setUnblock(props.isSet(p.unblock));
        return vo;
    }

    /**
     * Assembles the permission tree for the given session data. The users, profile and marketplace
     * sections are always present. Banking and every section after it are built only for a logged
     * user. Two-argument hasPermission calls pass a user-level and a system- or admin-level
     * permission for the same action.
     */
    private PermissionsVO toPermissionsVO(final SessionData data) {
        final BasicUser loggedBasicUser = data.getLoggedBasicUser();
        final ConfigurationAccessor conf = data.getConfiguration();
        final ProductsAccessor products = data.getProducts();

        final PermissionsVO vo = new PermissionsVO();

        final UsersPermissionsVO up = new UsersPermissionsVO();
        vo.setUsers(up);
        up.setViewPending(data.hasPermission(Permission.PENDING_USERS_VIEW));
        up.setManagePending(data.hasPermission(Permission.PENDING_USERS_MANAGE));
        // User search needs some visible group. The map also needs directory groups plus the
        // configuration's map setting.
        up.setSearch(groupsHandler.users().basic().isNotEmpty());
        up.setMap(groupsHandler.directory().basic().isNotEmpty() && conf.isUseMap());
        // Brokers can always view profiles. Anyone else needs at least one group whose profiles
        // they may view.
        up.setViewProfile(data.isBroker() || CollectionHelper.isNotEmpty(groupsHandler.getViewProfileOnGroups()));
        // Each registration flag is set only for its own role, so the others keep the VO default.
        // Only the member case passes true as the second argument to
        // getPossibleRegistrationGroups.
        if (data.isAdmin()) {
            up.setRegisterAsAdmin(CollectionHelper.isNotEmpty(groupsHandler.getPossibleRegistrationGroups(false, false)));
        }
        if (data.isBroker()) {
            up.setRegisterAsBroker(CollectionHelper.isNotEmpty(groupsHandler.getPossibleRegistrationGroups(false, false)));
        }
        if (data.isMember()) {
            up.setRegisterAsMember(CollectionHelper.isNotEmpty(groupsHandler.getPossibleRegistrationGroups(false, true)));
        }

        final ProfilePermissionsVO pp = new ProfilePermissionsVO();
        vo.setMyProfile(pp);
        // Profile limits and editable-field flags stay unset for guests and for global admins
        // acting in a network.
        if (loggedBasicUser != null && !data.isGlobalAdminInNetwork()) {
            pp.setEditProfile(profileFieldHandler.canEditProfile(loggedBasicUser));
            pp.setMaxLandlines(products.product().getMaxLandlinePhones());
            pp.setMaxMobiles(products.product().getMaxMobilePhones());
            pp.setMaxAddresses(products.product().getMaxAddresses());
            pp.setMaxProfileImages(products.product().getMaxProfileImages());
            pp.setMaxContactInfos(products.member().getMaxContactInfos());
            pp.setAddressRequired(conf.isRequiredAddress());
            pp.setLandLineRequired(conf.isLandLineRequired());
            pp.setMobileRequired(conf.isMobileRequired());
            pp.setProfileImageRequired(conf.isProfileImageRequired());
            // Phone, address and image management follow whether those basic fields are editable
            // by this user. Contact infos depend only on the member product allowing more than
            // zero, as derived just below.
            final List<ProfileField> basicProfileFieldActonEdit = profileFieldHandler.getFieldsByAction(loggedBasicUser, ProfileFieldAction.EDIT);
            pp.setManagePhones(basicProfileFieldActonEdit.contains(BasicProfileField.PHONE));
            pp.setManageAddresses(basicProfileFieldActonEdit.contains(BasicProfileField.ADDRESS));
            pp.setManageImages(basicProfileFieldActonEdit.contains(BasicProfileField.IMAGE));
            pp.setManageContactInfos(pp.getMaxContactInfos() > 0);
        }

        final MarketplacePermissionsVO marketplace = new MarketplacePermissionsVO();
        vo.setMarketplace(marketplace);
        final boolean viewAds;
        final boolean viewWebshop;
        // Guests may view ads and webshops only if the configuration lists visible ad groups and
        // allows each kind; logged users need the matching permissions instead. For example, a
        // guest with visible groups, allowViewUserAd true and allowViewUserWebShop false sees ads
        // but no webshop.
        if (data.isGuest()) {
            if (CollectionHelper.isEmpty(conf.getVisibleAdGroups())) {
                viewAds = viewWebshop = false;
            } else {
                viewAds = conf.isAllowViewUserAd();
                viewWebshop = conf.isAllowViewUserWebShop();
            }
        } else {
            viewAds = data.hasPermission(Permission.USER_ADS_VIEW);
            viewWebshop = data.hasPermission(Permission.USER_WEB_SHOP_VIEW);
        }
        marketplace.setAdvertisementEnabled(data.hasPermission(Permission.MY_ADS_ENABLE));
        marketplace.setManageAdvertisement(data.hasPermission(Permission.MY_ADS_MANAGE));
        marketplace.setWebshopEnabled(data.hasPermission(Permission.MY_WEB_SHOP_ENABLE));
        marketplace.setManageWebshop(data.hasPermission(Permission.MY_WEB_SHOP_MANAGE));
        marketplace.setViewAdvertisement(viewAds);
        marketplace.setViewWebshop(viewWebshop);
        marketplace.setPurchase(data.hasPermission(Permission.USER_WEB_SHOP_PURCHASE));
        marketplace.setAdvertisementQuestions(data.hasPermission(Permission.MY_AD_QUESTIONS_ENABLE));
        marketplace.setWebshopQuestions(data.hasPermission(Permission.MY_WEB_SHOP_QUESTIONS_ENABLE));
        marketplace.setInterests(data.hasPermission(Permission.MY_AD_INTERESTS_ENABLE));
        marketplace.setFavorites(data.hasPermission(Permission.MY_FAVORITE_ADS_ENABLE));
        marketplace.setManageUserAdvertisement(data.hasPermission(Permission.USER_ADS_MANAGE));
        marketplace.setManageUserPendingAdvertisement(data.hasPermission(Permission.USER_PENDING_ADS_MANAGE));
        marketplace.setViewUserPendingAdvertisement(data.hasPermission(Permission.USER_PENDING_ADS_VIEW));
        marketplace.setManageUserWebshop(data.hasPermission(Permission.USER_WEB_SHOP_MANAGE));
        marketplace.setManageUserPendingWebshop(data.hasPermission(Permission.USER_PENDING_WEB_SHOP_MANAGE));
        marketplace.setViewUserPendingWebshop(data.hasPermission(Permission.USER_PENDING_WEB_SHOP_VIEW));
        marketplace.setViewUserPurchases(data.hasPermission(Permission.USER_WEB_SHOP_PURCHASES_VIEW));
        marketplace.setViewUserSales(data.hasPermission(Permission.USER_WEB_SHOP_SALES_VIEW));
        marketplace.setViewUserWebshopSettings(data.hasPermission(Permission.USER_WEB_SHOP_SETTINGS_VIEW));
        marketplace.setManageUserWebshopSettings(data.hasPermission(Permission.USER_WEB_SHOP_SETTINGS_MANAGE));

        // Banking and all later sections exist only for a logged user. A guest's PermissionsVO
        // ends with the marketplace section.
        if (loggedBasicUser != null) {
            BankingPermissionsVO b = new BankingPermissionsVO();
            // General searches across users and system are evaluated only for user managers. Other
            // users keep the VO defaults.
            if (data.isUserManager()) {
                b.setSearchUsersWithBalances(data.hasPermission(Permission.USER_ACCOUNTS_VIEW));
                b.setSearchGeneralTransfers(data.hasPermission(Permission.SYSTEM_ACCOUNTS_VIEW, Permission.USER_ACCOUNTS_VIEW));
                b.setSearchGeneralAuthorizedPayments(data.hasPermission(Permission.BROKER_AUTHORIZED_PAYMENTS_VIEW, Permission.ADMIN_AUTHORIZATIONS_VIEW));
                b.setSearchGeneralScheduledPayments(data.hasPermission(Permission.USER_SCHEDULED_PAYMENTS_VIEW, Permission.SYSTEM_SCHEDULED_PAYMENTS_VIEW));
                b.setSearchGeneralExternalPayments(data.hasPermission(Permission.USER_EXTERNAL_PAYMENTS_VIEW, Permission.SYSTEM_EXTERNAL_PAYMENTS_VIEW));
                b.setSearchGeneralPaymentRequests(data.hasPermission(Permission.USER_PAYMENT_REQUESTS_VIEW, Permission.SYSTEM_PAYMENT_REQUESTS_VIEW));
                b.setSearchGeneralBalanceLimits(data.hasPermission(Permission.USER_ACCOUNT_LIMIT_VIEW));
                b.setSearchGeneralPaymentLimits(data.hasPermission(Permission.USER_ACCOUNT_PAYMENT_LIMIT_VIEW));
            }
            vo.setBanking(b);

            // One entry per account visible to the user, combining the account service's
            // permissions with the balance-status visibility computed below.
            final List<Account> accounts = accountService.listVisible(loggedBasicUser);
            b.setAccounts(accounts.stream().map(acc -> {
                final AccountPermissionsData accPermissions = accountService.getPermissions(acc);
                final AccountPermissionsVO accountPermissions = new AccountPermissionsVO();
                accountPermissions.setAccount(accPermissions.getAccount());
                accountPermissions.setUserPayments(accPermissions.getUserPayments());
                accountPermissions.setSystemPayments(accPermissions.getSystemPayments());
                accountPermissions.setVisible(accPermissions.isVisible());
                // For a visible user account, viewStatus is true when the operator group access is
                // null or ALL_PAYMENTS; any other access level makes it false. A user account that
                // is not visible leaves viewStatus unset. Other accounts simply mirror their
                // visibility.
                if (acc instanceof UserAccount) {
                    if (accountPermissions.isVisible()) {
                        boolean isViewable = true;
                        final OperatorGroupAccountAccess access = operatorService.accountAccess(acc);
                        if (access != null && access != OperatorGroupAccountAccess.ALL_PAYMENTS) {
                            isViewable = false;
                        }
                        accountPermissions.setViewStatus(isViewable);
                    }
                    accountPermissions.setSelfPayments(accPermissions.getSelfPayments());
                    // POS payments reuse the receive-payments value from the account permissions
                    // data.
                    accountPermissions.setPosPayments(accPermissions.getReceivePayments());
                } else {
                    accountPermissions.setViewStatus(accountPermissions.isVisible());
                }

                return accountPermissions;
            }).collect(Collectors.toList()));
            b.setAccountVisibilitySettings(accountVisibilitySettingsServiceLocal.hasAccountsToShowHide(loggedBasicUser));

            final PaymentsPermissionsVO payments = new PaymentsPermissionsVO();
            b.setPayments(payments);
            payments.setUser(data.hasPermission(Permission.MY_PAYMENTS_PAY_TO_USER, Permission.SYSTEM_PAYMENTS_PAY_TO_USER));
            payments.setSystem(data.hasPermission(Permission.MY_PAYMENTS_PAY_TO_SYSTEM, Permission.SYSTEM_PAYMENTS_PAY_TO_SYSTEM));
            payments.setSelf(data.hasPermission(Permission.MY_PAYMENTS_PAY_TO_SELF));
            payments.setPos(data.hasPermission(Permission.MY_PAYMENTS_RECEIVE));

            final TransactionAuthorizationsPermissionsVO authorizations = new TransactionAuthorizationsPermissionsVO();
            b.setAuthorizations(authorizations);
            if (!accounts.isEmpty()) {
                // Only show the authorized payments permissions if there are accounts
                boolean view = data.hasPermission(Permission.MY_AUTHORIZED_PAYMENTS_VIEW, Permission.ADMIN_AUTHORIZATIONS_VIEW);
                // Restricted operators may also view when their group requires authorization for
                // anything or can authorize any payment, and may authorize in the latter case.
                // Members get both view and authorize when the operator group service reports that
                // anything of theirs requires authorization.
                boolean manage = data.hasPermission(Permission.MY_AUTHORIZED_PAYMENTS_AUTHORIZE, Permission.ADMIN_AUTHORIZATIONS_MANAGE);
                if (data.isRestrictedOperator()) {
                    final OperatorGroup opGroup = data.getLoggedOperator().getGroup();
                    final boolean anyPayments = operatorGroupService.canAuthorizeAnyPayment(opGroup);
                    view = view || operatorGroupService.anyRequiresAuthorization(opGroup) || anyPayments;
                    manage |= anyPayments;
                } else if (loggedBasicUser.isMember()) {
                    final boolean anyRequiresAuthorization = operatorGroupService.anyRequiresAuthorization(loggedBasicUser.getUser());
                    view |= anyRequiresAuthorization;
                    manage |= anyRequiresAuthorization;
                }
                authorizations.setView(view);
                authorizations.setAuthorize(manage);
                // Deny always mirrors authorize, so a user who can authorize can also deny.
                authorizations.setDeny(authorizations.isAuthorize());
                // Cancel depends only on permissions, not on the operator-group adjustments made
                // above.
                authorizations.setCancel(data.hasPermission(Permission.MY_AUTHORIZED_PAYMENTS_CANCEL, Permission.SYSTEM_AUTHORIZED_PAYMENTS_CANCEL));
            }

            final ScheduledPaymentsPermissionsVO schedulings = new ScheduledPaymentsPermissionsVO();
            b.setScheduledPayments(schedulings);
            schedulings.setView(data.hasPermission(Permission.MY_SCHEDULED_PAYMENTS_VIEW) || data.hasPermission(Permission.SYSTEM_SCHEDULED_PAYMENTS_VIEW));
            schedulings.setBlock(data.hasPermission(Permission.MY_SCHEDULED_PAYMENTS_BLOCK) || data.hasPermission(Permission.SYSTEM_SCHEDULED_PAYMENTS_BLOCK));
            // Unblock mirrors block, so either both actions are allowed or neither.
            schedulings.setUnblock(schedulings.isBlock());
            schedulings.setCancel(data.hasPermission(Permission.MY_SCHEDULED_PAYMENTS_CANCEL) || data.hasPermission(Permission.SYSTEM_SCHEDULED_PAYMENTS_CANCEL));
            schedulings.setSettle(data.hasPermission(Permission.MY_SCHEDULED_PAYMENTS_SETTLE_INSTALLMENT) || data.hasPermission(Permission.SYSTEM_SCHEDULED_PAYMENTS_SETTLE_INSTALLMENT));
            schedulings.setProcess(data.hasPermission(Permission.MY_SCHEDULED_PAYMENTS_PROCESS_INSTALLMENT) || data.hasPermission(Permission.SYSTEM_SCHEDULED_PAYMENTS_PROCESS_INSTALLMENT));

            final ExternalPaymentsPermissionsVO externalPayments = new ExternalPaymentsPermissionsVO();
            b.setExternalPayments(externalPayments);
            externalPayments.setView(data.hasPermission(Permission.MY_EXTERNAL_PAYMENTS_VIEW, Permission.SYSTEM_EXTERNAL_PAYMENTS_VIEW));
            externalPayments.setPerform(data.hasPermission(Permission.MY_EXTERNAL_PAYMENTS_PAY_TO_USER, Permission.SYSTEM_EXTERNAL_PAYMENTS_PAY_TO_USER));
            externalPayments.setCancel(data.hasPermission(Permission.MY_EXTERNAL_PAYMENTS_CANCEL, Permission.SYSTEM_EXTERNAL_PAYMENTS_CANCEL));

            final PaymentRequestsPermissionsVO paymentRequests = new PaymentRequestsPermissionsVO();
            b.setPaymentRequests(paymentRequests);
            paymentRequests.setView(data.hasPermission(Permission.MY_PAYMENT_REQUESTS_VIEW, Permission.SYSTEM_PAYMENT_REQUESTS_VIEW));
            paymentRequests.setSendToSystem(data.hasPermission(Permission.MY_PAYMENT_REQUESTS_SEND_TO_SYSTEM));
            paymentRequests.setSendToUser(data.hasPermission(Permission.MY_PAYMENT_REQUESTS_SEND_TO_USER, Permission.SYSTEM_PAYMENT_REQUESTS_SEND_TO_USER));
            paymentRequests.setAccept(data.hasPermission(Permission.MY_PAYMENT_REQUESTS_ACCEPT, Permission.SYSTEM_PAYMENT_REQUESTS_ACCEPT));
            // Reject mirrors accept, as does reschedule a few lines down; changing accept changes
            // all three.
            paymentRequests.setReject(paymentRequests.isAccept());
            paymentRequests.setCancel(data.hasPermission(Permission.MY_PAYMENT_REQUESTS_CANCEL, Permission.SYSTEM_PAYMENT_REQUESTS_CANCEL));
            paymentRequests.setChangeExpiration(data.hasPermission(Permission.MY_PAYMENT_REQUESTS_CHANGE_EXPIRATION_DATE, Permission.SYSTEM_PAYMENT_REQUESTS_CHANGE_EXPIRATION_DATE));
            paymentRequests.setReschedule(paymentRequests.isAccept());

            final TicketsPermissionsVO tickets = new TicketsPermissionsVO();
            b.setTickets(tickets);
            tickets.setView(data.hasPermission(Permission.MY_PAYMENT_TICKETS_VIEW));
            tickets.setCreate(data.hasPermission(Permission.MY_PAYMENT_TICKETS_CREATE));
            tickets.setCancel(data.hasPermission(Permission.MY_PAYMENT_TICKETS_CANCEL));
            tickets.setApprove(data.hasPermission(Permission.MY_PAYMENT_TICKETS_APPROVE));

            final RecordsPermissionsVO records = new RecordsPermissionsVO();
            vo.setRecords(records);
            // My record types are listed for any logged user. User-management types are listed
            // only for user managers and only those marked for general search. System types are
            // listed only for admins.
            records.setUser(recordTypeService.listVisibleMyTypes().stream().map(rt -> toRecordPermissions(data, rt)).collect(Collectors.toList()));
            if (data.isUserManager()) {
                records.setUserManagement(recordTypeService.listVisibleUserTypes().stream().filter(UserRecordType::isGeneralSearch).map(rt -> toRecordPermissions(data, rt)).collect(Collectors.toList()));
            }
            if (data.isAdmin()) {
                records.setSystem(recordTypeService.listVisibleSystemTypes().stream().map(rt -> toRecordPermissions(data, rt)).collect(Collectors.toList()));
            }

            final OperationsPermissionsVO operations = new OperationsPermissionsVO();
            vo.setOperations(operations);
            // User operations come from the logged user's runnable set. System operations are
            // added only for admins.
            operations.setUser(customOperationService.getRunnableOperationsForUser(loggedBasicUser.getUser()).stream().map(o -> this.toOperationPermissions(data, o)).collect(Collectors.toList()));
            if (data.isAdmin()) {
                operations.setSystem(customOperationService.getRunnableCustomOperationsForSystem().stream().map(o -> this.toOperationPermissions(data, o)).collect(Collectors.toList()));
            }

            final WizardsPermissionsVO wizards = new WizardsPermissionsVO();
            vo.setWizards(wizards);
            // Both wizard lists are built for any logged user, from the user's runnable wizards
            // and the system ones.
            wizards.setMy(customWizardService.listForRun(loggedBasicUser.getUser()).stream().map(w -> this.toWizardPermissions(data, w)).collect(Collectors.toList()));
            wizards.setSystem(customWizardService.listSystemForRun().stream().map(w -> this.toWizardPermissions(data, w)).collect(Collectors.toList()));

            final PasswordsPermissionsVO passwordsPermissions = new PasswordsPermissionsVO();
            vo.setPasswords(passwordsPermissions);
            passwordsPermissions.setManage(data.hasPermission(Permission.MY_PASSWORDS_MANAGE));
            // One entry per password type in the configuration, each with its own action flags.
            passwordsPermissions.setPasswords(conf.getPasswords().stream().map(p -> toPasswordPermissions(data, p)).collect(Collectors.toList()));

            final IdentityProvidersPermissionsVO idp = new IdentityProvidersPermissionsVO();
            vo.setIdentityProviders(idp);
            // Identity providers count as enabled only when the permission is held and at least
            // one provider is enabled for the user.
            idp.setEnabled(data.hasPermission(Permission.MY_IDENTITY_PROVIDERS_ENABLE) && CollectionHelper.isNotEmpty(identityProviderService.listEnabled(loggedBasicUser)));

            final ContactsPermissionsVO contacts = new ContactsPermissionsVO();
            contacts.setEnable(data.hasPermission(Permission.MY_CONTACTS_ENABLE));
            // These flags report whether any contact custom field is visible or editable for the
            // logged user.
            contacts.setHasVisibleFields(CollectionHelper.isNotEmpty(contactCustomFieldService.listVisible(data.getLoggedUser())));
            contacts.setHasEditableFields(CollectionHelper.isNotEmpty(contactCustomFieldService.listEditable(data.getLoggedUser())));
            vo.setContacts(contacts);

            final OperatorsPermissionsVO operators = new OperatorsPermissionsVO();
            operators.setEnable(data.hasPermission(Permission.MY_OPERATORS_ENABLE));
            operators.setManageOperators(data.hasPermission(Permission.MY_OPERATORS_MANAGE_OPERATORS));
            operators.setManageGroups(data.hasPermission(Permission.MY_OPERATORS_MANAGE_GROUPS));
            vo.setOperators(operators);

            final NotificationsPermissionsVO notifications = new NotificationsPermissionsVO();
            notifications.setEnable(data.hasPermission(Permission.MY_NOTIFICATIONS_ENABLE));
            vo.setNotifications(notifications);

            final NotificationSettingsPermissionsVO notificationSettings = new NotificationSettingsPermissionsVO();
            notificationSettings.setEnable(data.hasPermission(Permission.MY_NOTIFICATION_SETTINGS_ENABLE));
            vo.setNotificationSettings(notificationSettings);

            final TokensPermissionsVO tokensPermissions = new TokensPermissionsVO();
            // NFC personalization as member lists the types whose token type is an NFC tag and
            // whose permissions allow activation. The my and user lists come from
            // listUserTokenPermissions for the logged user and for a null user.
            tokensPermissions.setPersonalizeNfcTokensAsMember(principalTypeService.listUserTokenPermissions(null, true).stream().filter(f -> f.getType().getTokenType().isNFCTag() && f.isActivate()).map(TokenPermissionsVO::getType).collect(Collectors.toList()));
            tokensPermissions.setMy(principalTypeService.listUserTokenPermissions(loggedBasicUser));
            tokensPermissions.setUser(principalTypeService.listUserTokenPermissions((BasicUser) null));
            vo.setTokens(tokensPermissions);

            final ConnectedUsersPermissionsVO connectedUsers = new ConnectedUsersPermissionsVO();
            connectedUsers.setLogin(data.hasPermission(Permission.CONNECTED_USERS_LOGIN));
            connectedUsers.setManage(data.hasPermission(Permission.CONNECTED_USERS_MANAGE));
            connectedUsers.setView(data.hasPermission(Permission.CONNECTED_USERS_VIEW));
            vo.setConnectedUsers(connectedUsers);

            final UserAlertsPermissionsVO userAlerts = new UserAlertsPermissionsVO();
            userAlerts.setView(data.hasPermission(Permission.USER_ALERTS_VIEW));
            vo.setUserAlerts(userAlerts);

            final VouchersPermissionsVO vouchers = new VouchersPermissionsVO();
            vouchers.setVouchers(toVoucherPermissions(data));
            vo.setVouchers(vouchers);

            final PrivacySettingsPermissionsVO privacySettings = new PrivacySettingsPermissionsVO();
            privacySettings.setView(data.hasPermission(Permission.MY_PRIVACY_SETTINGS_VIEW));
            privacySettings.setManage(data.hasPermission(Permission.MY_PRIVACY_SETTINGS_MANAGE));
            vo.setPrivacySettings(privacySettings);

            final AgreementsPermissionsVO agreements = new AgreementsPermissionsVO();
            agreements.setView(data.hasPermission(Permission.MY_AGREEMENT_LOG_VIEW));
            vo.setAgreements(agreements);

            final ImagesPermissionsVO images = new ImagesPermissionsVO();
            images.setMyCustom(data.hasPermission(Permission.MY_CUSTOM_IMAGES_ENABLE));
            // System image categories to view and manage are only listed for admins.
            if (loggedBasicUser.isAdmin()) {
                images.setViewCategories(conversionHandler.convertList(SystemImageCategoryVO.class, products.admin().getSystemImageCategoriesView()));
                images.setManageCategories(conversionHandler.convertList(SystemImageCategoryVO.class, products.admin().getSystemImageCategoriesManage()));
            }

            vo.setImages(images);

            final DocumentsPermissionsVO documents = new DocumentsPermissionsVO();
            documents.setViewIndividual(data.hasPermission(Permission.MY_INDIVIDUAL_DOCUMENTS_VIEW));
            // Shared document categories come from the member product.
            documents.setViewShared(conversionHandler.convertList(DocumentCategoryVO.class, products.member().getDocumentCategoryView()));
            vo.setDocuments(documents);

            final ReferencesPermissionsVO references = new ReferencesPermissionsVO();
            references.setView(data.hasPermission(Permission.MY_REFERENCES_VIEW));
            references.setGive(data.hasPermission(Permission.MY_REFERENCES_GIVE));
            references.setReceive(data.hasPermission(Permission.MY_REFERENCES_RECEIVE));
            vo.setReferences(references);

            // Transaction feedbacks reuse the references VO shape with their own view, give and
            // receive permissions.
            final ReferencesPermissionsVO transactionFeedbacks = new ReferencesPermissionsVO();
            transactionFeedbacks.setView(data.hasPermission(Permission.MY_TRANSACTION_FEEDBACKS_VIEW));
            transactionFeedbacks.setGive(data.hasPermission(Permission.MY_TRANSACTION_FEEDBACKS_GIVE));
            transactionFeedbacks.setReceive(data.hasPermission(Permission.MY_TRANSACTION_FEEDBACKS_RECEIVE));
            vo.setTransactionFeedbacks(transactionFeedbacks);

            final InvitePermissionsVO invite = new InvitePermissionsVO();
            invite.setSend(data.hasPermission(Permission.USER_INVITE));
            vo.setInvite(invite);

            final MessagesPermissionsVO messages = new MessagesPermissionsVO();

            // Admins get system message permissions and no "my" section; every other logged user
            // gets the reverse.
            if (!data.isAdmin()) {
                final MyMessagesPermissionsVO myMessages = new MyMessagesPermissionsVO();
                myMessages.setSendToBrokered(data.hasPermission(Permission.MY_MESSAGES_SEND_TO_BROKERED_USERS));
                myMessages.setSendToSystem(data.hasPermission(Permission.MY_MESSAGES_SEND_TO_SYSTEM));
                myMessages.setSendToUser(data.hasPermission(Permission.MY_MESSAGES_SEND_TO_USER));
                myMessages.setView(data.hasPermission(Permission.MY_MESSAGES_VIEW));
                messages.setMy(myMessages);
            } else {
                final SystemMessagesPermissionsVO sPermissions = new SystemMessagesPermissionsVO();
                sPermissions.setManage(data.hasPermission(Permission.SYSTEM_MESSAGES_MANAGE));
                sPermissions.setSendToGroups(data.hasPermission(Permission.SYSTEM_MESSAGES_SEND_TO_GROUPS));
                sPermissions.setSendToUser(data.hasPermission(Permission.SYSTEM_MESSAGES_SEND_TO_USER));
                sPermissions.setView(data.hasPermission(Permission.SYSTEM_MESSAGES_VIEW));
                messages.setSystem(sPermissions);
            }

            vo.setMessages(messages);

            final ImportsPermissionsVO imports = new ImportsPermissionsVO();
            // Import types the caller holds permission for, queried with false as the flag.
            imports.setVisibleTypes(importServiceSecurity.getImportTypesWithPermission(false));
            vo.setImports(imports);
        }
        return vo;
    }

    /**
     * Resolves create, update and remove for a record type from the matching product: the admin
     * product for system types, the member product for user types, and empty properties otherwise,
     * which makes all three false. The same QProductMyRecordType paths are read from either map.
     */
    private RecordPermissionsVO toRecordPermissions(final SessionData data, final RecordType type) {
        final ProductsAccessor products = data.getProducts();
        final QProductMyRecordType p = QProductMyRecordType.productMyRecordType;
        final BooleanProperties props;
        if (type instanceof SystemRecordType) {
            props = products.admin().getSystemRecordTypes().get((SystemRecordType) type);
        } else if (type instanceof UserRecordType) {
            props = products.product().getMyRecordTypes().get((UserRecordType) type);
        } else {
            props = BooleanProperties.empty();
        }
        final RecordPermissionsVO vo = new RecordPermissionsVO();
        vo.setType(conversionHandler.convert(RecordTypeVO.class, type));
        vo.setCreate(props.isSet(p.create));
        vo.setUpdate(props.isSet(p.edit));
        vo.setRemove(props.isSet(p.remove));
        // For single-form layouts, the id of that form's record is looked up and returned:
        // system-wide for system types, and for the logged user for user types.
        if (type.getResultsLayout() == RecordTypeResultsLayout.SINGLE_FORM) {
            // Find the record ID
            Record record = null;
            if (type instanceof SystemRecordType) {
                record = recordService.getSingleFormRecord((SystemRecordType) type);
            } else if (type instanceof UserRecordType) {
                record = recordService.getSingleFormRecord((UserRecordType) type, data.getLoggedUser());
            }
            vo.setSingleId(SimpleEntity.id(record));
        }
        return vo;
    }

    /**
     * One VoucherPermissionsVO per voucher configuration resolved for the logged user. Each
     * configuration's single BooleanProperties is read through admin voucher paths for view,
     * cancel, generate, buy, send, refund, redeem and top-up, and through member voucher paths for
     * enabled, viewVouchers and viewTransactions.
     */
    private List<VoucherPermissionsVO> toVoucherPermissions(final SessionData data) {
        final QProductAdminVoucher all = QProductAdminVoucher.productAdminVoucher;
        final QProductMemberVoucher members = QProductMemberVoucher.productMemberVoucher;
        return voucherConfigurationService.resolveVoucherConfigurationPermissions(data.getLoggedUser()).getBooleansMap().entrySet().stream().map(i -> {
            final BooleanProperties props = i.getValue();
            final VoucherPermissionsVO vo = new VoucherPermissionsVO();
            vo.setConfiguration(conversionHandler.convert(VoucherConfigurationVO.class, i.getKey()));
            vo.setView(props.isSet(all.view));
            vo.setCancel(props.isSet(all.cancel));
            vo.setChangeExpirationDate(props.isSet(all.changeExpirationDate));
            vo.setGenerate(props.isSet(all.generate));
            vo.setEnabled(props.isSet(members.enable));
            vo.setViewVouchers(props.isSet(members.viewVouchers));
            vo.setBuy(props.isSet(all.buy));
            vo.setSend(props.isSet(all.send));
            vo.setRefund(props.isSet(all.refund));
            vo.setViewTransactions(props.isSet(members.viewTransactions));
            vo.setRedeem(props.isSet(all.redeem));
            vo.setTopUp(props.isSet(all.topUp));
            return vo;
        }).collect(Collectors.toList());
    }

    /**
     * Wizards passed in come from run lists, so run is always set to true here.
     */
    private WizardPermissionsVO toWizardPermissions(final SessionData data, final CustomWizard wizard) {
        final WizardPermissionsVO vo = new WizardPermissionsVO();
        vo.setWizard(conversionHandler.convert(CustomWizardVO.class, wizard));
        vo.setRun(true);
        return vo;
    }
}
