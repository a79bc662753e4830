/*
 * Manages access clients, which are per-user credentials of a principal type that move between the
 * UNASSIGNED, ACTIVE, BLOCKED and REMOVED statuses. Activation creates a random 64-character
 * token, optionally prefixed, and stores it on the client. findForAccess resolves that token at
 * login time, checking the user's status, the product setting, the client status and the IP
 * whitelist, and it records guest failures for unknown principals. Block, unblock, unassign and
 * activation-code retrieval first locate the client and check a confirmation password through
 * checkPasswordAndGet. Each status change in this class goes through generateLog, and doSearch
 * applies role-based scoping to listing, type data and public search.
 */
package org.alnovel.impl.access;

import com.mysema.commons.lang.CloseableIterator;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import org.alnovel.entities.access.AccessClient;
import org.alnovel.entities.access.AccessClientLog;
import org.alnovel.entities.access.AccessClientPrincipalType;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.QAccessClient;
import org.alnovel.entities.access.QAccessClientLog;
import org.alnovel.entities.access.QAccessClientPrincipalType;
import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.QProductMyAccessClient;
import org.alnovel.entities.users.QProductUserAccessClient;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.RequestContext;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.users.UserManagementProductAccessor;
import org.alnovel.impl.utils.InternetAddressListHandler;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.ActionWithConfirmationPassword;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.MaxItemsException;
import org.alnovel.model.Property;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.AccessKeys;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.access.InvalidAccessClientException;
import org.alnovel.model.access.RemoteAddressBlockedException;
import org.alnovel.model.access.UnauthorizedAddressException;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.access.clients.AccessClientAction;
import org.alnovel.model.access.clients.AccessClientActionConfirmationField;
import org.alnovel.model.access.clients.AccessClientActionParams;
import org.alnovel.model.access.clients.AccessClientDTO;
import org.alnovel.model.access.clients.AccessClientData;
import org.alnovel.model.access.clients.AccessClientDataParams;
import org.alnovel.model.access.clients.AccessClientDetailedVO;
import org.alnovel.model.access.clients.AccessClientLocatorVO;
import org.alnovel.model.access.clients.AccessClientLogVO;
import org.alnovel.model.access.clients.AccessClientQuery;
import org.alnovel.model.access.clients.AccessClientStatus;
import org.alnovel.model.access.clients.AccessClientTypeData;
import org.alnovel.model.access.clients.AccessClientVO;
import org.alnovel.model.access.clients.AccessClientsActivationData;
import org.alnovel.model.access.clients.AccessClientsListData;
import org.alnovel.model.access.clients.AccessClientsSearchData;
import org.alnovel.model.access.clients.ActivateAccessClientDTO;
import org.alnovel.model.access.clients.CreateAccessClientParams;
import org.alnovel.model.access.passwords.OtpResult;
import org.alnovel.model.access.passwords.OtpType;
import org.alnovel.model.access.passwords.SendOtpParams;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.messaging.alerts.UserAlertType;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.SendMedium;
import org.alnovel.server.utils.SecureRandomHelper;
import org.alnovel.server.utils.UserAgentHandler;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service built on the generic CRUD base, which supplies the save hooks, validation, DTO
 * conversion and the query root used here as $.
 */
@Service
public class AccessClientServiceImpl extends CRUDServiceImpl<AccessClient, QAccessClient, AccessClientDTO, AccessClientData, AccessClientDataParams> implements AccessClientServiceLocal {

    /**
     * Upper bound enforced by validatePrefix before any token is built, so a stored token is at
     * most 150 + 64 = 214 characters.
     */
    private static final int MAX_TOKEN_PREFIX_LENGTH = 150;
    /**
     * Number of failed activation OTP checks after which failedActionHandler may block the logged
     * user and raise the matching alert.
     */
    private final static int MAX_ATTEMPTS_TO_ACTIVATE_ACCESS_CLIENT = 10;
    @Autowired
    private UserAgentHandler userAgentHandler;
    @Autowired
    private PasswordHandler passwordHandler;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private InternetAddressListHandler internetAddressListHandler;
    @Autowired
    private PrincipalTypeServiceLocal principalTypeServiceLocal;
    @Autowired
    private FailedActionHandler failedActionHandler;
    @Autowired
    private SessionHandler sessionHandler;
    @Autowired
    private OtpHandler otpHandler;

    /**
     * Registers the entity class, its query root and the DTO class with the CRUD base.
     */
    public AccessClientServiceImpl() {
        super(AccessClient.class, QAccessClient.accessClient, AccessClientDTO.class);
    }

    /**
     * Activates an existing client by its activation code. The lookup is restricted to the logged
     * user's clients, so another user's code never matches. doActivate checks the logged user and
     * the prefix before this supplier runs.
     */
    public ActivateAccessClientDTO activate(final String activationCode, final String prefix) throws FrameworkException {
        return doActivate(prefix, () -> {
            SessionData sessionData = getSessionData();
            User loggedUser = sessionData.getLoggedUser();
            AccessClient ac = from($).where($.user()
                    .eq(loggedUser), $.activationCode.eq(activationCode))
                    .requiredUniqueResult($);
            // Only unassigned clients may be activated, so an active or blocked client never gets
            // a second token through this path.
            if (ac.getStatus() != AccessClientStatus.UNASSIGNED) {
                throw new IllegalActionException();
            }
            // The whitelist is checked before the token is generated, so a client is never made
            // active from an address it would later reject.
            ensureIpAddressIsWhitelisted(sessionData.getRemoteAddress(), ac);
            return ac;
        });
    }

    /**
     * Moves an ACTIVE client to BLOCKED. The password check comes first, so a wrong password fails
     * before the status is examined.
     */
    public void block(AccessClientActionParams params) throws FrameworkException {
        AccessClient ac = checkPasswordAndGet(AccessClientAction.BLOCK, params);
        if (ac.getStatus() != AccessClientStatus.ACTIVE) {
            throw new IllegalActionException();
        }
        ac.setStatus(AccessClientStatus.BLOCKED);
        generateLog(ac);
    }

    @Override
    public boolean canActivateAccessClient(AccessClientPrincipalType type, User user) {
        if (from($).where($.user().eq(user), $.type().eq(type), $.status.eq(AccessClientStatus.UNASSIGNED)).hasResults()) {
            return true;
        }
        try {
            // ensureMaxClients counts unassigned clients too, so without the check above a user at
            // the limit who still has an unassigned client would get false.
            ensureMaxClients(type, user);
            return true;
        } catch (MaxItemsException e) {
            return false;
        }
    }

    /**
     * Creates a new client and activates it in one step. The flow is: verify the OTP, check the
     * limit, pick a unique name, persist, then doActivate generates the token and sets the status
     * to ACTIVE.
     */
    public ActivateAccessClientDTO createAndActivate(final CreateAccessClientParams params) {
        return doActivate(params.getPrefix(), () -> {
            AccessClientPrincipalType type = conversionHandler.convert(AccessClientPrincipalType.class, params.getType());
            SessionData sessionData = getSessionData();
            User loggedUser = sessionData.getLoggedUser();
            try {
                // A wrong code is counted toward MAX_ATTEMPTS_TO_ACTIVATE_ACCESS_CLIENT against
                // the logged user and then rethrown, so the caller still receives the validation
                // error.
                otpHandler.verify(OtpType.ACCESS_CLIENT_ACTIVATION, loggedUser, params.getCode());
            } catch (ValidationException e) {
                failedActionHandler.recordAndBlockUserIfMaxReached(FailedAction.FAILED_ACCESS_CLIENT_ACTIVATION, getLoggedBasicUser(), MAX_ATTEMPTS_TO_ACTIVATE_ACCESS_CLIENT, UserAlertType.MAX_ACCESS_CLIENT_ACTIVATION_ATTEMPTS_REACHED);
                throw e;
            }
            // The OTP is verified before the limit is checked, so failed codes are counted even
            // for a user who is already at the maximum.
            ensureMaxClients(type, loggedUser);

            // Determine the client name
            String name = StringHelper.trimToNull(params.getName());
            if (name == null) {
                // With no usable name given, the device name parsed from the request's user agent
                // information is used instead.
                name = userAgentHandler.parse(sessionData.getRequestData().getRequestInfo()).getDevice();
            }

            // Create the client
            AccessClient ac = newEntity(loggedUser, type);
            // If the name is taken, it is made unique among this user's clients by adding a
            // numeric suffix.
            ac.setName(getUniqueClientName(loggedUser, name));
            // The client is persisted as UNASSIGNED, and the outer doActivate then gives it its
            // token, activation date and ACTIVE status.
            persist(ac);
            return ac;
        });
    }

    /**
     * Looks up a client by its stored token within one network; a null network matches only users
     * that have no network. The token is registered as a sensitive query value before it is used
     * in the query.
     */
    public AccessClient findByToken(Network network, String token) throws FrameworkException {
        RequestContext.addSensitiveQueryParamValue(token);
        return from().where($.token.eq(token), network == null ? $.user().network().isNull() : $.user().network()
                            .eq(network)).singleResult($);
    }

    @Override
    public AccessClient findForAccess(Network network, String remoteAddress, String principal) throws FrameworkException {
        AccessClient ac = null;
        if (principal != null) {
            RequestContext.addSensitiveQueryParamValue(principal);
            ac = rawEntityManagerHandler.from($).where($.token.eq(principal), network == null ? $.user().network().isNull() : $.user().network()
                    .eq(network), $.user().status.eq(UserStatus.ACTIVE)).singleResult($);

            // Ensure the client type is enabled in the user's product
            if (ac != null && !isEnabled(ac.getUser(), ac.getType())) {
                ac = null;
            }
        }
        if (ac == null) {
            // The given principal is invalid
            ConfigurationAccessor configuration = getSessionData().getConfiguration();
            Integer maxIpFailedAttempts = configuration.getInvalidUsernameAttempts();
            TimeInterval remoteAddressBlockTime = configuration.getRemoteAddressBlockTime();
            UserLocatorVO vo = new UserLocatorVO(UserLocatorVO.PRINCIPAL, principal);
            // Each unknown principal is recorded as a guest failure for the remote address. When
            // recordGuestFailure returns true, the address-blocked error is thrown instead of the
            // invalid-client error.
            if (failedActionHandler.recordGuestFailure(FailedAction.FAILED_PRINCIPAL, remoteAddress, vo, maxIpFailedAttempts, remoteAddressBlockTime)) {
                throw new RemoteAddressBlockedException();
            }
            throw new InvalidAccessClientException();
        }

        // A known client that is not active fails without recording a failure, and its VO goes
        // into the exception.
        if (AccessClientStatus.ACTIVE != ac.getStatus()) {
            throw new InvalidAccessClientException(conversionHandler.convert(AccessClientVO.class, ac));
        }

        // The IP whitelist is checked only after the client is known to be active.
        ensureIpAddressIsWhitelisted(remoteAddress, ac);
        return ac;
    }

    /**
     * A null user or blank code fails with not-found without running a query.
     */
    public AccessClient findForActivation(User user, String activationCode) throws FrameworkException {
        if (user == null || StringHelper.isBlank(activationCode)) {
            throw new EntityNotFoundException(AccessClient.class);
        }
        return from($).where($.user().eq(user), $.status.eq(AccessClientStatus.UNASSIGNED), $.activationCode.eq(activationCode)).requiredUniqueResult($);
    }

    /**
     * Returns the activation code of an unassigned client. It reuses a stored code, or draws a new
     * four-digit code that no other client of the same user holds.
     */
    public String getActivationCode(AccessClientActionParams params) throws FrameworkException {
        AccessClient ac = checkPasswordAndGet(AccessClientAction.GET_ACTIVATION_CODE, params);
        if (ac.getStatus() != AccessClientStatus.UNASSIGNED) {
            throw new IllegalActionException();
        }
        // Create a four digit activation code
        if (StringHelper.isBlank(ac.getActivationCode())) {
            String code = null;
            // activationCodeExists checks every client of the user, in any status or type. For
            // example, if "0427" is drawn and already held by another of the user's clients, a new
            // code is drawn.
            while (code == null || activationCodeExists(ac, code)) {
                code = StringHelper.randomNumeric(4);
            }
            ac.setActivationCode(code);
        }
        return ac.getActivationCode();
    }

    /**
     * Builds activation data for the logged user on a channel. The OTP send data is added only
     * when at least one client type is available.
     */
    public AccessClientsActivationData getActivationData(ChannelVO channel) throws FrameworkException {
        AccessClientsActivationData data = new AccessClientsActivationData();
        User loggedUser = getLoggedUser();
        data.setAccessClientsTypeData(doGetTypeData(loggedUser, channel));
        data.setSendOtpData(CollectionHelper.isEmpty(data.getAccessClientsTypeData()) ? null : otpHandler.getSendOtpData());
        return data;
    }

    /**
     * Collects one user's clients of one principal type, with creation and activation flags and
     * the type's translated information message.
     */
    public AccessClientsListData getListData(PrincipalTypeVO principalType, UserLocatorVO userLocator) throws FrameworkException {
        AccessClientPrincipalType type = conversionHandler.convert(AccessClientPrincipalType.class, principalType);
        User user = conversionHandler.convert(User.class, userLocator);

        AccessClientsListData data = new AccessClientsListData();
        data.setType(conversionHandler.convert(PrincipalTypeVO.class, type));
        data.setUser(conversionHandler.convert(UserVO.class, user));
        data.setInformationMessage(getTranslatedValue(type, QAccessClientPrincipalType.accessClientPrincipalType.informationMessage));

        // Search by current type and user, without pagination
        AccessClientQuery query = new AccessClientQuery();
        query.setType(data.getType());
        query.setUser(data.getUser());
        // Unlimited means every matching client comes back in a single page, so the hasUnassigned
        // check below sees all of them.
        query.setUnlimited();
        data.setAccessClients(doSearch(AccessClientVO.class, query).getPageItems());

        // Passing the list data to setCanCreateNew requires AccessClientsListData to be an
        // AccessClientTypeData. Both flags keep their defaults when the maximum is reached.
        setCanCreateNew(data, type, user);
        // The manage flag is set unconditionally here and in toAccessClientTypeData.
        data.setCanManage(true);
        // True as soon as any listed client is UNASSIGNED.
        data.setHasUnassigned(data.getAccessClients().stream().filter(ac -> ac.getStatus() == AccessClientStatus.UNASSIGNED).findFirst().isPresent());

        return data;
    }

    /**
     * Builds the search form data from the session's user-management product: sorted visible and
     * managed principal types, plus an empty query.
     */
    public AccessClientsSearchData getSearchData() throws FrameworkException {
        UserManagementProductAccessor acAccessor = getSessionData().getProducts().userManagement();

        List<AccessClientPrincipalType> visibleTypes = CollectionHelper.sort(acAccessor.getUserAccessClients()
                .keysSet(QProductUserAccessClient.productUserAccessClient.view));
        List<AccessClientPrincipalType> managedTypes = CollectionHelper.sort(acAccessor.getUserAccessClients()
                .keysSet(QProductUserAccessClient.productUserAccessClient.manage));

        AccessClientsSearchData data = new AccessClientsSearchData();

        data.setVisibleTypes(conversionHandler.convertList(PrincipalTypeVO.class, visibleTypes));
        data.setManagedTypes(conversionHandler.convertList(PrincipalTypeVO.class, managedTypes));

        AccessClientQuery query = QueryHelper.newQuery(AccessClientQuery.class);
        // When exactly one type is visible, it is preselected in the query.
        if (data.getVisibleTypes().size() == 1) {
            query.setType(CollectionHelper.first(data.getVisibleTypes()));
        }
        data.setQuery(query);

        return data;
    }

    /**
     * Converts the locator to a user and delegates to doGetTypeData, which throws a validation
     * error if the user does not resolve.
     */
    public List<AccessClientTypeData> getTypeData(UserLocatorVO userLocator, ChannelVO channel) {
        User user = conversionHandler.convert(User.class, userLocator);
        return doGetTypeData(user, channel);
    }

    @Override
    public boolean isVisible(AccessClient accessClient) throws FrameworkException {
        User user = accessClient.getUser();
        if (!getSessionData().manages(user)) {
            return false;
        }
        List<AccessClientPrincipalType> types = principalTypeServiceLocal.listVisibleAccessClients(user);
        return types.contains(accessClient.getType());
    }

    @Override
    public List<AccessClient> listVisible(User user, AccessClientStatus... status) throws FrameworkException {
        List<AccessClientPrincipalType> types = principalTypeServiceLocal.listVisibleAccessClients(user);
        // With no visible types, an empty list is returned without querying.
        if (CollectionHelper.isEmpty(types)) {
            return Collections.emptyList();
        }
        // With no status given, the id-not-null condition matches every row, so no status filter
        // applies.
        return from($).where($.user().eq(user), $.type().in(types), CollectionHelper.isNotEmpty(status) ? $.status.in(status) : $.id.isNotNull())
                .orderBy($.type().name.asc(), $.name.asc())
                .list($);
    }

    public AccessClientVO locate(AccessClientLocatorVO locator) throws FrameworkException {
        return conversionHandler.convert(AccessClientVO.class, locateAccessClient(locator));
    }

    @Override
    public AccessClient locateAccessClient(AccessClientLocatorVO locator) throws FrameworkException {
        AccessClient accessClient = null;
        if (locator != null) {
            accessClient = (AccessClient) locator.getAttribute("accessClient");
            if (accessClient == null) {
                if (locator.getId() != null) {
                    accessClient = find(locator.getId());
                } else if ("self".equals(locator.getToken())) {
                    // Use the access client of the current session
                    accessClient = getSessionData().getAccessClient();
                } else if (StringHelper.isNotBlank(locator.getToken())) {
                    RequestContext.addSensitiveQueryParamValue(locator.getToken());
                    accessClient = from()
                            .where($.token.eq(locator.getToken()))
                            .requiredUniqueResult($);
                    entityManagerHandler.checkAccess(accessClient);
                }
            }
        }
        // Reached for a null locator, a locator with neither id nor token, or "self" when the
        // session has no client, so the setAttribute call below never sees a null locator.
        if (accessClient == null) {
            throw new EntityNotFoundException(AccessClient.class);
        }
        // Caches the entity on the locator, so later calls with the same locator, such as the
        // password check after locating, skip the lookups.
        locator.setAttribute("accessClient", accessClient);
        return accessClient;
    }

    @Override
    public AccessClient newEntity(AccessClientDataParams params) {
        return newEntity(conversionHandler.convert(User.class, params.getUser()), conversionHandler.convert(AccessClientPrincipalType.class, params.getType()));
    }

    @Override
    public void removeAll(User user) {
        try (CloseableIterator<AccessClient> it = (from($).where($.user().eq(user), $.status.ne(AccessClientStatus.REMOVED))).iterate($)) {
            it.forEachRemaining(ac -> doRemove(ac, false));
        }
    }

    /**
     * Sends an activation OTP to the logged user. SMS requires a mobile phone that resolves to an
     * entity; other media send with a null phone.
     */
    public OtpResult requestActivationCode(@NotNull SendOtpParams params) throws FrameworkException {
        // Retrieve the mobile phone
        MobilePhone mobilePhone = null;
        if (params.getMedium() == SendMedium.SMS) {
            if (params.getMobilePhone() == null) {
                throw new ValidationException(message(GeneralKeys.Errors.REQUIRED, UsersKeys.Phones.TYPE_MOBILE));
            }
            mobilePhone = conversionHandler.convert(MobilePhone.class, params.getMobilePhone());
            if (mobilePhone == null) {
                throw new EntityNotFoundException(MobilePhone.class);
            }
        }
        return conversionHandler.convert(OtpResult.class, otpHandler.sendForAccessClientActivation(getLoggedUser(), mobilePhone));
    }

    /**
     * Runs the shared scoped search and returns detailed VOs.
     */
    public Page<AccessClientDetailedVO> search(AccessClientQuery query) throws FrameworkException {
        return doSearch(AccessClientDetailedVO.class, query);
    }

    @Override
    public AccessClient toEntity(AccessClientDTO dto) {
        AccessClient ac = super.toEntity(dto);

        // Set the IP whitelist
        String internetAddressList = dto.isUseIpWhitelist() ? dto.getIpWhitelist() : null;
        internetAddressListHandler.setInternetAddressList(ac, $.whitelist(), internetAddressList);

        return ac;
    }

    /**
     * Unassigns a located client after the password check; doUnassign enforces the allowed
     * statuses.
     */
    public void unassign(AccessClientActionParams params) throws FrameworkException {
        AccessClient ac = checkPasswordAndGet(AccessClientAction.UNASSIGN, params);
        doUnassign(ac);
    }

    /**
     * Unassigns the client the current session logged in with. It returns false when the session
     * has none. A null actionParams passes a null password to the check.
     */
    public boolean unassignCurrent(ActionWithConfirmationPassword actionParams) throws FrameworkException {
        AccessClient accessClient = getSessionData().getAccessClient();
        if (accessClient != null) {
            // Check the password
            passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(actionParams == null ? null : actionParams.getConfirmationPassword(), AccessClientActionConfirmationField.confirmation(new AccessClientLocatorVO(accessClient.getId()), AccessClientAction.UNASSIGN));

            // Unassign
            doUnassign(accessClient);

            // Invalidate the session, if there is one
            if (getSessionData().getSession() != null) {
                // After unassignment the session is invalidated by its token, so it does not stay
                // open for a client that now has no token.
                sessionHandler.invalidate(getSessionData().getRemoteAddress(), getSessionData().getSession().getSessionToken());
            }
            return true;
        } else {
            //Return that the unassignment was not successful
            return false;
        }
    }

    /**
     * Moves a BLOCKED client back to ACTIVE after the password check.
     */
    public void unblock(AccessClientActionParams params) throws FrameworkException {
        AccessClient ac = checkPasswordAndGet(AccessClientAction.UNBLOCK, params);
        if (ac.getStatus() != AccessClientStatus.BLOCKED) {
            throw new IllegalActionException();
        }
        ac.setStatus(AccessClientStatus.ACTIVE);
        generateLog(ac);
    }

    @Override
    protected void doRemove(AccessClient accessClient, boolean flush) {
        // Has any payment ?
        if (from($).where($.eq(accessClient), $.transactions.isEmpty()).hasResults()) {
            // Can really remove
            super.doRemove(accessClient, flush);
        } else {
            // Has payments - only mark the client as removed, do not destroy the payments made using this token
            accessClient.setStatus(AccessClientStatus.REMOVED);
            // With the token cleared, findForAccess and findByToken can no longer match this
            // client.
            accessClient.setAccessClientToken(null);
            accessClient.setActivationCode(null);
            generateLog(accessClient);
            // The flush happens only on request; removeAll passes false.
            if (flush) {
                flush();
            }
        }
    }

    /**
     * Shared search: filters by type, by user or role scope, and by status, orders by client name,
     * and pages into the requested VO class.
     */
    protected <VO> Page<VO> doSearch(Class<VO> resultClass, AccessClientQuery query) {
        DBQuery<AccessClient> q = from($);

        // Type
        AccessClientPrincipalType type = conversionHandler.convert(AccessClientPrincipalType.class, query.getType());
        // An unresolved or absent type adds no type filter.
        if (type != null) {
            q.where($.type().eq(type));
        }

        // User
        User user = conversionHandler.convert(User.class, query.getUser());
        if (user != null) {
            // Search a specific user
            q.where($.user().eq(user));
        } else {
            // With no user given, the scope follows the session role: admins see their accessible
            // groups, brokers see users they broker, and other non-system sessions see only
            // themselves. System sessions get no user filter.
            SessionData sessionData = getSessionData();
            if (sessionData.isAdmin()) {
                // Administrators can search users in their accessible groups
                Set groups = groupsHandler.accessibles().groups().items();
                q.where($.user().group().in(groups));
            } else if (sessionData.isBroker()) {
                // Brokers can search the users they manage
                q.where($.user().brokers.contains(sessionData.getLoggedUser()));
            } else if (!sessionData.isSystem()) {
                // Members can only search for themselves
                q.where($.user().eq(sessionData.getLoggedUser()));
            }
        }

        // Status
        if (QueryHelper.useParameter(query.getStatus())) {
            q.where($.status.in(query.getStatus()));
        }

        q.orderBy($.name.asc());

        return q.page(resultClass, query, $);
    }

    @Override
    protected AccessClientData getData(AccessClient accessClient) {
        AccessClientData data = new AccessClientData();
        AccessClientPrincipalType type = accessClient.getType();
        data.setDto(toDTO(accessClient));
        data.setAllowIpWhitelist(accessClient.getType().isAllowIpWhitelist());
        if (accessClient.isPersistent()) {
            AccessClientStatus status = accessClient.getStatus();

            List<AccessClientLog> logs = getLogs(accessClient);
            data.setLogs(conversionHandler.convertList(AccessClientLogVO.class, logs));
            // The block and unblock flags mirror the status checks in block and unblock.
            data.setCanBlock(status == AccessClientStatus.ACTIVE);
            data.setCanUnblock(status == AccessClientStatus.BLOCKED);
            // These two flags also require the type to allow manual creation, in addition to the
            // status rules used by getActivationCode and doUnassign.
            data.setCanGetActivationCode(type.isAllowManualCreation() && status == AccessClientStatus.UNASSIGNED);
            data.setCanUnassign(type.isAllowManualCreation() && (status == AccessClientStatus.ACTIVE || status == AccessClientStatus.BLOCKED));
            data.setConfirmationPasswordInput(passwordHandler.accessor(CredentialUsage.CONFIRMATION).getCredentialInput());
        }
        return data;
    }

    @Override
    protected void onAfterSave(AccessClient entity, AccessClient oldEntity, Object oldProperties) {
        if (oldEntity == null) {
            // New client, generate the initial log
            generateLog(entity);
        }
    }

    @Override
    protected Object onBeforeSave(AccessClient ac, AccessClient oldEntity) {
        if (oldEntity == null) {
            ensureMaxClients(ac.getType(), ac.getUser());

            // New clients always start unassigned
            ac.setStatus(AccessClientStatus.UNASSIGNED);
        }
        return null;
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry map) {
        map.register(QAccessClient.accessClient.user().network());
    }

    @Override
    protected Validator resolveValidator(AccessClientDTO dto) {
        Validator validator = new Validator();
        validator.property((Property) AccessClientDTO.TYPE, AccessKeys.Clients.TYPE).required();
        validator.property((Property) AccessClientDTO.IP_WHITELIST, AccessKeys.Clients.IP_WHITELIST).internetAddressList();
        return validator;
    }

    /**
     * True if any client of the same user, in any status or type, already holds the code.
     */
    private boolean activationCodeExists(AccessClient ac, String code) {
        return from($).where($.user().eq(ac.getUser()), $.activationCode.eq(code)).hasResults();
    }

    /**
     * Locates the client first, because the confirmation field is built from its id together with
     * the requested action.
     */
    private AccessClient checkPasswordAndGet(AccessClientAction action, AccessClientActionParams params) {
        AccessClient ac = locateAccessClient(params.getAccessClient());
        passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(params.getConfirmationPassword(), AccessClientActionConfirmationField.confirmation(new AccessClientLocatorVO(ac.getId()), action));
        return ac;
    }

    /**
     * The first token is the bare random value shown to the caller, and the second is what gets
     * stored. For example, prefix "api-" stores "api-" plus the 64 random characters and returns
     * only those 64. The activation code is cleared so it cannot be reused.
     */
    private ActivateAccessClientDTO doActivate(AccessClient ac, String prefix) {
        Pair<String, String> tokens = generateToken(prefix);
        String displayValue = tokens.getFirst();
        ac.setAccessClientToken(tokens.getSecond());
        ac.setActivationDate(new Date());
        ac.setActivationCode(null);
        ac.setStatus(AccessClientStatus.ACTIVE);
        generateLog(ac);
        ActivateAccessClientDTO dto = new ActivateAccessClientDTO();
        dto.setToken(displayValue);
        dto.setType(conversionHandler.convert(PrincipalTypeVO.class, ac.getType()));
        dto.setAccessClient(conversionHandler.convert(AccessClientVO.class, ac));
        return dto;
    }

    /**
     * Requires a logged user and a valid prefix before the finder runs, so a too-long prefix fails
     * before any OTP is checked or client is created.
     */
    private ActivateAccessClientDTO doActivate(String prefix, Supplier<AccessClient> acFinder) throws FrameworkException {
        if (getSessionData().getLoggedUser() == null) {
            throw new EntityNotFoundException();
        }
        validatePrefix(prefix);
        AccessClient ac = acFinder.get();
        return doActivate(ac, prefix);
    }

    /**
     * Generates the available access clients to the user when using the given channel.
     */
    private List<AccessClientTypeData> doGetTypeData(User user, ChannelVO channelVO) throws FrameworkException {
        if (user == null) {
            throw new ValidationException();
        }
        // Determine the allowed principal types using this channel
        Channel channel = conversionHandler.convert(Channel.class, channelVO);
        SessionData sessionData = getSessionData();

        QProductMyAccessClient productMyAccessClient = QProductMyAccessClient.productMyAccessClient;
        Set<AccessClientPrincipalType> types = productsHandler.getAccessor(user).member().getMyAccessClients().keysSet(productMyAccessClient.enable);
        // Viewing one's own clients uses the session product's own access client setting, while
        // viewing another user's clients uses the user-management setting.
        if (!types.isEmpty()) {
            // Only include types that the logged user can view
            Set<AccessClientPrincipalType> allowedTypes = user.equals(sessionData.getLoggedUser()) ? sessionData.getProducts().product()
                    .getMyAccessClients().keysSet(productMyAccessClient.view) : sessionData.getProducts().userManagement()
                    .getUserAccessClients().keysSet(QProductUserAccessClient.productUserAccessClient.view);
            types.retainAll(allowedTypes);
        }
        // A null channel applies no channel filter.
        if (channel != null) {
            // The channel must be enabled and must have the given type enabled to include it here
            ChannelConfiguration channelConfiguration = sessionData.getConfiguration().getChannelConfiguration(channel);
            if (channelConfiguration == null || !channelConfiguration.isEnabled()) {
                // A channel with no configuration, or one that is disabled, yields an empty list.
                types.clear();
            } else {
                types.removeIf(t -> !channelConfiguration.getPrincipalTypes().contains(t));
            }
        }

        return CollectionHelper.sort(types).stream()
                .map(type -> toAccessClientTypeData(type, user))
                .collect(Collectors.toList());
    }

    /**
     * Only ACTIVE or BLOCKED clients can be unassigned. Clearing the token, date and code returns
     * the client to its pre-activation state, and a new code comes from getActivationCode.
     */
    private void doUnassign(AccessClient ac) {
        if (ac.getStatus() != AccessClientStatus.ACTIVE && ac.getStatus() != AccessClientStatus.BLOCKED) {
            throw new IllegalActionException();
        }
        ac.setStatus(AccessClientStatus.UNASSIGNED);
        ac.setActivationDate(null);
        ac.setActivationCode(null);
        ac.setAccessClientToken(null);
        generateLog(ac);
    }

    /**
     * Types that do not allow a whitelist accept any address. Otherwise the remote address must be
     * on the client's whitelist.
     */
    private void ensureIpAddressIsWhitelisted(String remoteAddress, AccessClient accessClient) {
        if (accessClient.getType().isAllowIpWhitelist()) {
            boolean allowed = internetAddressListHandler.isWhitelisted(accessClient.getWhitelist(), remoteAddress);
            if (!allowed) {
                throw new UnauthorizedAddressException();
            }
        }
    }

    /**
     * Ensures the max clients of the given type haven't been reached for the given user
     */
    private void ensureMaxClients(AccessClientPrincipalType type, User user) {
        int max = type.getMaximumPerUser();
        if (max > 0) {
            long num = from($)
                    .where($.user().eq(user), $.type().eq(type), $.status.ne(AccessClientStatus.REMOVED))
                    .count($.id);
            if (num >= max) {
                throw new MaxItemsException(max);
            }
        }
    }

    /**
     * Snapshots the current status with the logged user and time. Inserting at index 0 keeps the
     * in-memory list newest-first, matching getLogs.
     */
    private AccessClientLog generateLog(AccessClient ac) {
        AccessClientLog log = new AccessClientLog();
        log.setAccessClient(ac);
        log.setBy(getLoggedBasicUser());
        log.setDate(new Date());
        log.setStatus(ac.getStatus());
        persist(log);
        ac.getLogs().add(0, log);
        return log;
    }

    /**
     * Draws 64 secure random alphanumeric characters; a null prefix leaves the stored token equal
     * to the displayed one.
     */
    private Pair<String, String> generateToken(String prefix) {
        String displayValue = SecureRandomHelper.randomAlphanumeric(64);
        String token = displayValue;
        if (prefix != null) {
            token = prefix + token;
        }
        return Pair.create(displayValue, token);
    }

    /**
     * Loads the client's logs from the database, newest first.
     */
    private List<AccessClientLog> getLogs(AccessClient ac) {
        QAccessClientLog acl = QAccessClientLog.accessClientLog;
        return from(acl).where(acl.accessClient().eq(ac)).orderBy(acl.date.desc()).list(acl);
    }

    /**
     * Renames by replacing whatever follows the last underscore with an increasing counter. For
     * example, with "Phone" and "Phone_1" taken, "Phone" becomes "Phone_1", which exists, and then
     * "Phone_2", which is returned.
     */
    private String getUniqueClientName(User user, String base) {
        Predicate<String> exists = name -> {
            return from($).where($.user().eq(user), $.name.eq(name)).hasResults();
        };
        int count = 1;
        String name = base;
        while (exists.test(name)) {
            int pos = name.lastIndexOf("_");
            if (pos != -1) {
                name = name.substring(0, pos + 1) + count++;
            } else {
                name = name + "_" + count++;
            }
        }
        return name;
    }

    /**
     * A null user is never enabled. Otherwise the enable flag for the type in the user's own
     * product access clients decides.
     */
    private boolean isEnabled(User user, AccessClientPrincipalType type) {
        if (user == null) {
            return false;
        }
        return productsHandler.getAccessor(user).product().getMyAccessClients().isSet(type, QProductMyAccessClient.productMyAccessClient.enable);
    }

    /**
     * Builds an unpersisted client for the user and type, starting UNASSIGNED.
     */
    private AccessClient newEntity(User user, AccessClientPrincipalType type) {
        AccessClient ac = new AccessClient();
        ac.setUser(user);
        ac.setType(type);
        ac.setStatus(AccessClientStatus.UNASSIGNED);
        return ac;
    }

    /**
     * Creation also needs the type to allow manual creation, while activation of a new client only
     * needs room under the limit. On MaxItemsException both flags stay at their defaults.
     */
    private void setCanCreateNew(AccessClientTypeData data, AccessClientPrincipalType type, User user) {
        try {
            ensureMaxClients(type, user);
            data.setCanCreateNew(type.isAllowManualCreation());
            data.setCanActivateNew(true);
        } catch (MaxItemsException e) {
            // Do nothing
        }
    }

    /**
     * Counts the user's UNASSIGNED clients of the type through doSearch with count-only, so the
     * session's role scoping also applies to this count.
     */
    private AccessClientTypeData toAccessClientTypeData(AccessClientPrincipalType type, User user) {
        AccessClientTypeData data = new AccessClientTypeData();
        data.setType(conversionHandler.convert(PrincipalTypeVO.class, type));
        // Find if there are unactivated access clients
        AccessClientQuery query = new AccessClientQuery();
        query.setType(data.getType());
        query.setUser(new UserVO(user.getId()));
        query.setStatus(Collections.singleton(AccessClientStatus.UNASSIGNED));
        query.setCountOnly();
        data.setHasUnassigned(CollectionHelper.getTotalCount(doSearch(AccessClientVO.class, query)).intValue() > 0);

        setCanCreateNew(data, type, user);
        data.setCanManage(true);

        return data;
    }

    /**
     * A null prefix is allowed. Otherwise it may have at most MAX_TOKEN_PREFIX_LENGTH characters.
     */
    private void validatePrefix(String prefix) {
        if (prefix != null) {
            if (prefix.length() > MAX_TOKEN_PREFIX_LENGTH) {
                throw new ValidationException(message(GeneralKeys.Errors.MAX_LENGTH, "prefix", MAX_TOKEN_PREFIX_LENGTH));
            }
        }
    }
}
