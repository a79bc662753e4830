/*
 * Spring service that manages operators, which are logins acting on behalf of a user. New
 * operators go through register(), which validates, checks the operator limit, persists and then
 * writes the related logs, notification settings and custom values. Existing operators go through
 * the inherited CRUD flow, where the hooks below reject new entities and handle email changes and
 * custom values. Read methods build profile, edit, registration and search data, checking the
 * session's rights. Other methods compute account access and iterate operators to notify or
 * operators who may authorize a payment. Most queries share one rule: operators in REMOVED or
 * PURGED status are left out.
 */
package org.alnovel.impl.users;

import com.mysema.commons.lang.CloseableIterator;
import com.querydsl.core.types.dsl.Expressions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.messaging.QUserNotificationSettings;
import org.alnovel.entities.messaging.QUserNotificationTypeSettings;
import org.alnovel.entities.messaging.UserNotificationSettings;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.OperatorGroup;
import org.alnovel.entities.users.OperatorGroupAccountType;
import org.alnovel.entities.users.Phone;
import org.alnovel.entities.users.QOperator;
import org.alnovel.entities.users.QOperatorGroupLog;
import org.alnovel.entities.users.QOperatorGroupPaymentType;
import org.alnovel.entities.users.QProductOperatorProfileField;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.access.PrincipalTypeServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.TokenServiceLocal;
import org.alnovel.impl.messaging.NotificationSettingsServiceLocal;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.ConfigurationServiceLocal;
import org.alnovel.impl.system.CustomFieldValueHandler;
import org.alnovel.impl.system.ExtensionPointAccessor;
import org.alnovel.impl.system.ExtensionPointFilter;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Property;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.MaxItemsException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.messaging.notifications.UserNotificationType;
import org.alnovel.model.messaging.notificationsettings.UserNotificationSettingsDTO;
import org.alnovel.model.system.configurations.ForgotPasswordMode;
import org.alnovel.model.system.extensionpoints.OperatorExtensionPointEvent;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.system.scripts.LoadValuesScriptFunction;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.fields.UserCustomFieldDetailedVO;
import org.alnovel.model.users.operatorgroups.OperatorGroupVO;
import org.alnovel.model.users.operators.EditOperatorProfileData;
import org.alnovel.model.users.operators.OperatorDTO;
import org.alnovel.model.users.operators.OperatorData;
import org.alnovel.model.users.operators.OperatorDataParams;
import org.alnovel.model.users.operators.OperatorProfileActionsData;
import org.alnovel.model.users.operators.OperatorQuery;
import org.alnovel.model.users.operators.OperatorRegistrationDTO;
import org.alnovel.model.users.operators.OperatorRegistrationData;
import org.alnovel.model.users.operators.OperatorVO;
import org.alnovel.model.users.operators.OperatorWithFieldsVO;
import org.alnovel.model.users.operators.OperatorsSearchData;
import org.alnovel.model.users.operators.ViewOperatorProfileData;
import org.alnovel.model.users.products.AccountProfileVisibility;
import org.alnovel.model.users.products.UserBasicFieldActions;
import org.alnovel.model.users.products.UserCustomFieldActions;
import org.alnovel.model.users.products.UserProfileFieldActions;
import org.alnovel.model.users.users.AbstractUserRegistrationDTO;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.ChangeUserStatusParams;
import org.alnovel.model.users.users.EditProfileConfirmationField;
import org.alnovel.model.users.users.EmailValidation;
import org.alnovel.model.users.users.OperatorGroupAccountAccess;
import org.alnovel.model.users.users.PasswordRegistrationDTO;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.ProfileFieldAction;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserRegistration;
import org.alnovel.model.users.users.UserRegistrationResult;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.server.utils.CloseableIteratorAdapter;
import org.alnovel.server.utils.CloseableIteratorHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.PageImpl;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The base class is typed on the operator entity, its query root, DTO, data and params types.
 * Inherited helpers such as from, find, persist, permission, visibility and processBatch are used
 * throughout, and the protected overrides below are hooks that the base flow calls.
 */
@Service
public class OperatorServiceImpl extends CRUDServiceImpl<Operator, QOperator, OperatorDTO, OperatorData, OperatorDataParams> implements OperatorServiceLocal {

    /**
     * These registration DTO properties (phones and passwords) are kept out of the DTO-to-entity
     * mapping. The same array is returned by both getExcludedPropertiesToEntity variants, so every
     * DTO uses this one list.
     */
    private static final Object[] EXCLUDED_PROPERTIES_TO_ENTITY = new Object[]{
            AbstractUserRegistrationDTO.LAND_LINE_PHONES,
            AbstractUserRegistrationDTO.MOBILE_PHONES,
            AbstractUserRegistrationDTO.PASSWORDS
    };

    @Autowired
    private OperatorGroupServiceLocal operatorGroupService;
    @Autowired
    private PrincipalTypeServiceLocal principalTypeService;
    @Autowired
    private CustomFieldValueHandler customFieldValueHandler;
    @Autowired
    private UserStatusServiceLocal userStatusService;
    @Autowired
    private BasicUserServiceLocal basicUserService;
    @Autowired
    private TokenServiceLocal tokenService;
    @Autowired
    private ConnectedUserServiceLocal connectedUserService;
    @Autowired
    private ProfileFieldHandler profileFieldHandler;
    @Autowired
    private PhoneServiceLocal phoneService;
    @Autowired
    private ConfigurationServiceLocal configurationService;
    @Autowired
    private NotificationSettingsServiceLocal notificationSettingsService;

    public OperatorServiceImpl() {
        // The base class gets the entity class, the query root and the DTO class it converts to
        // and from.
        super(Operator.class, QOperator.operator, OperatorDTO.class);
    }

    @Override
    public OperatorGroupAccountAccess accountAccess(final Account account) {
        // A null result means no operator-group restriction applies, which is different from NONE.
        // Only a restricted operator session reaches the account checks below.
        final SessionData sessionData = getSessionData();
        if (sessionData.isSystem() || !sessionData.isRestrictedOperator()) {
            // Never filter system sessions
            // Track only operator's accounts
            return null;
        }
        final OperatorGroupAccountAccess access;
        // Check only user account for the owner
        if (account instanceof UserAccount) {
            final UserAccount userAccount = (UserAccount) account;
            final User user = userAccount.getUser();
            final Operator loggedOperator = sessionData.getLoggedOperator();
            if (loggedOperator.getUser().equals(user)) {
                // It's the operator's user
                final OperatorGroupAccountType accountType = loggedOperator.getGroup().getAccountType(userAccount.getType());
                // The group may have no entry for this account type, or the entry may have no
                // access. Either way defaultValue falls back to NONE, so an operator only gets
                // access to account types its group configures.
                access = ObjectHelper.defaultValue(accountType == null ? null : accountType.getAccess(), OperatorGroupAccountAccess.NONE);
            } else if (sessionData.isBrokerOf(user)) {
                // It's a broker of the account owner, so allow all payments
                access = OperatorGroupAccountAccess.ALL_PAYMENTS;
            } else {
                // It's not the same user. If the account is hidden in profile, prohibit access. Otherwise, allow everything
                access = productsHandler.getAccessor(user).member(userAccount.getType()).getShowAccountInProfile() == AccountProfileVisibility.HIDDEN ? OperatorGroupAccountAccess.NONE
                        : OperatorGroupAccountAccess.ALL_PAYMENTS;
            }
        } else {
            // Only allow user accounts for operators
            access = OperatorGroupAccountAccess.NONE;
        }
        return access;
    }

    @Override
    public boolean canEditProfile(final Operator operator) {
        // Editing needs both a session that manages the operator and an operator that isn't
        // removed. After that, one editable field is enough, and an empty field list gives false.
        if (!getSessionData().manages(operator) || operator.isRemoved()) {
            return false;
        }
        final List<UserProfileFieldActions> fields = profileFieldHandler.getFieldActions(operator);
        for (final UserProfileFieldActions actions : fields) {
            if (actions.isEdit()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Operators of a user are visible when the user has operators enabled and the session may view them.
     */
    @Override
    public boolean canViewOperators(final User user) {
        // The product check uses the target user's member or broker product, so a session with the
        // right permission still sees nothing when the user's product doesn't enable operators.
        if (!productsHandler.getAccessor(user).memberOrBroker().hasPermission(Permission.MY_OPERATORS_ENABLE)) {
            return false;
        }
        return permission(user)
                .my(Permission.MY_OPERATORS_ENABLE)
                .user(Permission.USER_OPERATORS_VIEW)
                .granted();
    }

    @Override
    public Object[] getExcludedPropertiesToEntity() {
        return EXCLUDED_PROPERTIES_TO_ENTITY;
    }

    /**
     * Prepares the filters and initial query for an operator search, either for one located user
     * or, with a null locator, across users.
     */
    public OperatorsSearchData getSearchData(final UserLocatorVO userVO) throws FrameworkException {
        final User user = userVO == null ? null : userLocatorHandler.locate(userVO).getUser();
        final OperatorsSearchData data = new OperatorsSearchData();

        // Retrieve the profile fields shown in the operators list
        final List<ProfileField> profileFields = user == null ? Collections.emptyList() : profileFieldHandler.getProfileFieldsInOperatorsList(user);
        data.setProfileFieldsInList(profileFieldHandler.toVOs(profileFields));
        profileFieldHandler.fill(data);

        if (user != null) {
            data.setRemovedUser(user.isRemoved());
            data.setUser(conversionHandler.convert(UserVO.class, user));
            // With a user, the operator groups of that user are offered as filters. Without one,
            // the accessible basic user groups are offered instead.
            data.setOperatorGroups(conversionHandler.convertList(OperatorGroupVO.class, operatorGroupService.list(user)));
        } else {
            data.setUserGroups(groupsHandler.visibles().accessibles().basicUsers().sorted());
        }

        final OperatorQuery query = QueryHelper.newQuery(OperatorQuery.class);
        query.setUser(userVO);
        // The ACTIVE and BLOCKED preset is applied only when the located user isn't removed. For a
        // removed user no status filter is preset, so its operators stay findable whatever their
        // status.
        if (!data.isRemovedUser()) {
            query.setUserStatus(EnumSet.of(UserStatus.ACTIVE, UserStatus.BLOCKED));
        }
        if (user == null) {
            // Without a given user, don't return the profile fields, but return the operator's user
            query.setIgnoreProfileFieldsInList(true);
            query.setReturnUser(true);
        }
        data.setQuery(query);
        return data;
    }

    @Override
    public ViewOperatorProfileData getViewProfileData(final UserLocatorVO vo) throws FrameworkException {
        // A locator that resolves to a user rather than an operator fails the same way as one that
        // resolves to nothing.
        final BasicUser basicUser = userLocatorHandler.locate(vo).getBasicUser();
        if (!(basicUser instanceof Operator)) {
            throw new EntityNotFoundException();
        }
        final SessionData sessionData = getSessionData();
        final Operator operator = (Operator) basicUser;
        final OperatorGroup group = operator.getGroup();
        final boolean manages = sessionData.manages(operator);
        boolean canEdit = manages;
        // When the viewer is the operator itself, this overrides the manages result. An alias (no
        // group) may always edit itself; a group operator may do so only if its group allows it,
        // even if the session would otherwise not manage it.
        if (sessionData.getLoggedBasicUser().equals(operator)) {
            // The operator itself can edit its own profile only if its group allows it
            canEdit = group == null || group.isEditOwnProfile();
        }
        final ViewOperatorProfileData data = new ViewOperatorProfileData();
        data.setDisplay(getFormatter().format(operator));
        data.setCanEditProfile(canEdit);
        data.setCanManage(manages);
        data.setUser(conversionHandler.convert(UserVO.class, operator.getUser()));
        data.setOwnOperator(operator.getUser().equals(sessionData.getLoggedUser()));
        data.setGroup(conversionHandler.convert(OperatorGroupVO.class, group));
        data.setEnabledProfileFields(profileFieldHandler.toBasicVOs(profileFieldHandler.getEnabledProfileFields(operator)));
        // Guests have no logged basic user, so the relationship is only computed for logged-in
        // sessions.
        if (sessionData.isLoggedIn()) {
            data.setRelationship(authHandler.getRelationship(sessionData.getLoggedBasicUser(), operator));
        }
        data.setId(operator.getId());
        basicUserService.fillProfileFields(operator, data);
        data.setStatus(operator.getStatus());
        data.setActions(getProfileActions(data, operator));
        // The creation date and the email awaiting validation are only exposed to sessions that
        // manage the operator.
        if (manages) {
            data.setUserCreationDate(toDateTime(operator.getCreationDate()));
            data.setEmailPendingValidation(operator.getNewEmail());
        }

        // This flag follows the same rule as onBeforeRemove: the session manages the operator and
        // the operator is still pending validation.
        data.setCanPhysicallyRemove(canRemovePendingOperator(operator));

        return data;
    }

    @Override
    public boolean hasOperators(final User user) {
        // Unlike list and count, this has no status filter, so removed or purged operators still
        // make the result true.
        return from(QOperator.operator)
                .where(QOperator.operator.user().eq(user))
                .hasResults();
    }

    /**
     * Finds the operators of the user who should get an internal notification of the given type.
     * Each operator's own settings are left-joined, and a sub-query reads the notifyByInternal
     * flag for this type.
     */
    @Override
    public CloseableIterator<Operator> iterateOperatorsToNotify(final BasicUser user, final UserNotificationType notificationType,
                                                                final boolean aliasesOnly, final boolean includeDefault) {
        // Notification settings of each operator
        final QUserNotificationSettings qsettings = QUserNotificationSettings.userNotificationSettings;
        // Settings per notification type
        final QUserNotificationTypeSettings qsettingsType = QUserNotificationTypeSettings.userNotificationTypeSettings;
        // Whether the operator's own settings enable the internal notification for this type
        final DBQuery<Boolean> localSettings = entityManagerHandler
                .subQuery(qsettingsType)
                .select(qsettingsType.notifyByInternal)
                .where(qsettingsType.notificationSettings().eq(qsettings), qsettingsType.type.eq(notificationType));
        // The sub-query result drives the last condition. If the flag is true, the operator is
        // included. If the flag is false, the operator is excluded even when includeDefault is
        // true. If no row exists, whether because there is no settings row at all or no row for
        // this type, includeDefault decides. Example: includeDefault false and an operator with no
        // settings gives exclusion. Conditions that don't apply are replaced by id.isNotNull(),
        // which holds for any stored operator.
        return from(QOperator.operator)
                .leftJoin(qsettings).on(qsettings.user().eq(QOperator.operator._super))
                .where(
                        // Only operators of the given user
                        QOperator.operator.user().eq(user.getUser()),
                        // Optionally only aliases (operators without group)
                        (aliasesOnly ? QOperator.operator.group().isNull() : QOperator.operator.id.isNotNull()),
                        // When the given user is an operator, exclude it
                        user.isOperator() ? QOperator.operator._super.ne(user) : QOperator.operator.id.isNotNull(),
                        // Either enabled in the operator's settings, or no settings and the default applies
                        Expressions.asBoolean(localSettings).isTrue().or(localSettings.notExists().and(Expressions.asBoolean(includeDefault).isTrue()))
                )
                .iterate(QOperator.operator);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public CloseableIterator<BasicUser> iteratePossibleAuthorizers(final Operator operator, final PaymentTransferType paymentType) {
        final User user = operator.getUser();

        // Own user, aliases and other operators allowed to authorize the payment type
        final CloseableIterator<BasicUser> own = CloseableIteratorHelper.<BasicUser>singleton(user);
        final CloseableIterator<BasicUser> aliases = new CloseableIteratorAdapter<Operator, BasicUser>(listAliases(user).iterator());
        final CloseableIterator restricted = iterateRestrictedAuthorizers(operator, paymentType);
        return CloseableIteratorHelper.<BasicUser>chained(own, aliases, restricted);
    }

    @Override
    public List<Operator> list(final User user) throws FrameworkException {
        // Lists only operators that aren't REMOVED or PURGED, ordered by the name shown to
        // managers. This is the same status rule as count.
        return from(QOperator.operator)
                .where(QOperator.operator.user().eq(user), QOperator.operator.status.notIn(UserStatus.REMOVED, UserStatus.PURGED))
                .orderBy(QOperator.operator.displayForManagers.asc())
                .list(QOperator.operator);
    }

    @Override
    public List<Operator> listAliases(final User user) throws FrameworkException {
        // Aliases are the operators with no group. This uses the same status filter and order as
        // list.
        return from(QOperator.operator)
                .where(QOperator.operator.user().eq(user), QOperator.operator.group().isNull(), QOperator.operator.status.notIn(UserStatus.REMOVED, UserStatus.PURGED))
                .orderBy(QOperator.operator.displayForManagers.asc())
                .list(QOperator.operator);
    }

    @Override
    public Operator newEntity(final OperatorDataParams params) {
        // A null group id leaves the group null, which makes the new operator an alias.
        final User user = conversionHandler.convert(User.class, params.getUser());
        final OperatorGroup group = params.getGroupId() == null ? null : find(OperatorGroup.class, params.getGroupId());
        final Operator operator = new Operator();
        operator.setUser(user);
        operator.setGroup(group);
        return operator;
    }

    @Override
    public void onRegistrationValidation(final Operator operator) {
        // Generating the tokens is left to the token service and runs when registration validation
        // happens.
        tokenService.generateOnRegistrationTokens(operator);
    }

    /**
     * Registers a new operator for the user named in the DTO. The steps run in a fixed order:
     * validate, check the limit, pre-process, fire validated, persist, copy settings, save custom
     * values and logs, process the registration, fire saved, and build the result.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public UserRegistrationResult register(final OperatorRegistrationDTO dto) throws FrameworkException {
        // Resolve the user
        final User user = resolveUser(dto);

        // Resolve the user registration
        final UserRegistration registration = resolveUserRegistration(user);

        // Validate the dto
        validate(resolveValidator(dto, registration), dto, "register");

        // Check the limit of operators
        final int max = productsHandler.getAccessor(user).memberOrBroker().getMaxOperators();
        // Only operators that aren't removed or purged count toward the limit. Example: with max 3
        // and three active or blocked operators, the fourth registration throws
        // MaxItemsException(3). With max 0, every registration is refused.
        if (count(user) >= max) {
            throw new MaxItemsException(max);
        }

        // Perform initial steps before saving
        final Operator operator = (Operator) basicUserService.preProcessRegistration(dto, registration);
        // Extension points are filtered by the owner user's group. The validated event fires
        // before persist, and the saved event fires only after all related data has been written.
        final ExtensionPointAccessor epAccessor = extensionPointService.newAccessor(OperatorExtensionPointEvent.CREATE, new ExtensionPointFilter(user.getGroup()))
                .attribute("operator", operator);
        epAccessor.fireValidated();
        // Get the list of fields that are editable
        final List editableFieldActions = profileFieldHandler.getFieldsByAction(operator, ProfileFieldAction.EDIT);
        // Persist the entity
        persist(operator);

        if (operator.isAliasOperator()) {
            // Only alias operators start with a copy of the owner user's notification settings.
            // Group operators get no copy here, and nothing is copied when the user has no
            // settings.
            final UserNotificationSettings notificationSettings = (UserNotificationSettings) notificationSettingsService.findNotificationSettings(user,
                    false);
            if (notificationSettings != null) {
                final UserNotificationSettingsDTO notificationSettingsDTO = notificationSettingsService.resolveUserNotificationSettingsDTO(user, null,
                        notificationSettings);
                // The copy is re-targeted at the new operator before its ids are cleared, so the
                // save creates settings for the operator rather than changing the user's.
                notificationSettingsDTO.setUser(new OperatorVO(operator.getId()));

                // Clear the id and the child ids, so a copy is saved
                notificationSettingsDTO.setId(null);
                ModelHelper.clearIds(notificationSettingsDTO.getNotificationTypeSettings());
                ModelHelper.clearIds(notificationSettingsDTO.getAccountNotificationSettings());
                notificationSettingsService.save(notificationSettingsDTO);
            }
        }

        // Save the custom values
        customFieldValueHandler.processAfterSave(operator);

        // Persist additional data, related to the registration form
        basicUserService.persistAdditionalRegistrationData(operator, dto, editableFieldActions);
        // Writes the creation log, the initial status log and the initial group history for the
        // new operator.
        persistAdditionalRegistrationData(operator);

        // Process the registration, eventually sending the activation e-mail
        final Map initialCredits = basicUserService.processRegistration(operator, dto);

        epAccessor.fireSaved();

        // Build the result
        return basicUserService.buildRegistrationResult(operator, initialCredits.keySet());
    }

    @Override
    public void removeAll(final User user, final boolean physicalRemoval) {
        // The same status filter as list is used, so operators already removed or purged are not
        // processed again.
        final DBQuery<?> query = from(QOperator.operator).where(QOperator.operator.user().eq(user), QOperator.operator.status.notIn(UserStatus.REMOVED, UserStatus.PURGED));
        // Each operator id goes through the status service on its own rather than through a bulk
        // update, so per-operator status rules and logs apply. physicalRemoval picks PURGED;
        // otherwise the status is REMOVED.
        processBatch(query.iterate(QOperator.operator.id), id -> {
            final ChangeUserStatusParams params = new ChangeUserStatusParams();
            params.setUser(new OperatorVO(id));
            params.setStatus(physicalRemoval ? UserStatus.PURGED : UserStatus.REMOVED);
            userStatusService.changeStatus(params);
        });
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public Page<OperatorWithFieldsVO> search(final OperatorQuery query) throws FrameworkException {
        // Each filter is added only when its query parameter is present. An empty query therefore
        // lists every operator that passes the visibility restriction.
        final DBQuery q = from();

        // Filter by keywords, either on name or exact username
        final String keywords = query.getKeywords();
        if (QueryHelper.useParameter(keywords)) {
            // Keywords match part of the name in any case, but the username only on exact
            // equality.
            q.where(QOperator.operator.name.containsIgnoreCase(keywords).or(QOperator.operator.username.eq(keywords)));
        }

        // If given, filter by user
        final User user = conversionHandler.convert(User.class, query.getUser());
        final ProductsAccessor accessor = user == null ? null : productsHandler.getAccessor(user);
        if (user != null) {
            // When the user's product doesn't enable operators, an empty page is returned without
            // running the query.
            if (!accessor.memberOrBroker().hasPermission(Permission.MY_OPERATORS_ENABLE)) {
                // If the user can't manage the operators, just return an empty result
                return PageImpl.empty();
            }
            q.where(QOperator.operator.user().eq(user));
        }

        // Filter by user groups
        final Set groups = groupsHandler.flattenVOs(query.getUserGroups());
        if (CollectionHelper.isNotEmpty(groups)) {
            q.where(QOperator.operator.user().group().in(groups));
        }
        // The visibility restriction is applied through the operator's user, whichever filters
        // came before.
        visibility(q, QOperator.operator.user()).onlySelf();

        // Filter by broker
        final User broker = conversionHandler.convert(User.class, query.getBroker());
        if (broker != null) {
            q.where(QOperator.operator.user().brokers.contains(broker));
        }

        // Filter by operator group
        final Set<OperatorGroup> operatorGroups = conversionHandler.convertSet(OperatorGroup.class, query.getOperatorGroups());
        if (CollectionHelper.isNotEmpty(operatorGroups)) {
            q.where(QOperator.operator.group().in(operatorGroups));
        }

        // Filter by user status
        final Set<UserStatus> userStatus = query.getUserStatus();
        if (CollectionHelper.isNotEmpty(userStatus)) {
            // The status filter comes only from the query. getSearchData presets ACTIVE and
            // BLOCKED, but a caller that clears it also gets removed and purged operators.
            q.where(QOperator.operator.status.in(userStatus));
        }

        // Filter by creation
        final DatePeriod created = conversionHandler.convert(DatePeriod.class, query.getCreated());
        if (created != null) {
            q.where(QOperator.operator.creationDate.period(created));
        }

        q.orderBy(QOperator.operator.name.asc());

        // Perform the query
        final Page<Operator> page = q.page(query, QOperator.operator);

        // Load the profile fields that are in the list only when the user was given and the flag is false
        Set<? extends ProfileField> fieldsInList;
        // Profile columns need a product to read from, so they are only loaded when a user was
        // given and the query doesn't ask to ignore them. Only fields flagged for the operator
        // list are kept.
        if (!query.isIgnoreProfileFieldsInList() && user != null) {
            final QProductOperatorProfileField qProfileField = QProductOperatorProfileField.productOperatorProfileField;
            fieldsInList = accessor.memberOrBroker().getOperatorProfileFields().keysSet(qProfileField.operatorList);
        } else {
            fieldsInList = Collections.emptySet();
        }
        final FormatterImpl formatter = getFormatter();
        // One formatter is taken before mapping and reused for every row of the page.
        return PageImpl.transformed(page, operator -> toOperatorWithFieldsVO(operator, query.isReturnUser(), fieldsInList, formatter));
    }

    @Override
    public OperatorDTO toDTO(final Operator entity) {
        // A transient entity gets the registration DTO type. getData relies on this when it casts
        // the DTO to set the passwords.
        final Class<? extends OperatorDTO> type = entity.isTransient() ? OperatorRegistrationDTO.class : OperatorDTO.class;
        return conversionHandler.convert(type, entity);
    }

    @Override
    protected void addCustomNameValidations(final Property prop, final OperatorDTO dto) {
        basicUserService.addNameValidations(prop, dto);
    }

    @Override
    protected void doRemove(final Operator entity, final boolean physical) {
        // Custom field values are removed before the base class removes the operator itself.
        customFieldValueHandler.removeAll(entity);
        super.doRemove(entity, physical);
    }

    @Override
    protected OperatorData getData(final Operator operator) {
        // Operators of a removed user can't be opened for registration or editing.
        if (operator.getUser().isRemoved()) {
            throw new IllegalActionException();
        }
        final OperatorDTO dto = toDTO(operator);
        final SessionData sessionData = getSessionData();

        final List<UserProfileFieldActions> fieldActions = profileFieldHandler.getFieldActions(operator);

        // Split the custom fields from the basic profile fields
        final Set<BasicProfileField> basicFields = CollectionHelper.filterByType(fieldActions.stream(), UserBasicFieldActions.class)
                .filter(UserProfileFieldActions::isView)
                .map(UserBasicFieldActions::getBasicField)
                .collect(Collectors.toSet());
        final List<UserCustomFieldDetailedVO> customFields = CollectionHelper
                .filterByType(fieldActions.stream(), UserCustomFieldActions.class)
                .map(UserCustomFieldActions::getCustomField)
                .collect(Collectors.toList());

        // Variables for the scripts which load the custom field values
        final Map<String, Object> bindVariables = new HashMap<>();
        bindVariables.put("user", operator.getUser());
        bindVariables.put("operator", operator);
        customFieldValueHandler.fillValuesFromScript(UserCustomField.class, LoadValuesScriptFunction.ENTITY, bindVariables, customFields);
        final ConfigurationAccessor cfgAccessor = configurationHandler.getAccessor(operator);
        OperatorData data;
        if (operator.isTransient()) {
            final OperatorRegistrationData registrationData = new OperatorRegistrationData();
            final OperatorRegistrationDTO registrationDto = (OperatorRegistrationDTO) dto;
            registrationData.setProfileFieldActions(fieldActions);
            basicUserService.fillRegistrationData(registrationData, resolveUserRegistration(operator.getUser()), operator);
            if (basicFields.contains(BasicProfileField.PHONE)) {
                registrationData.setPhoneConfiguration(configurationService.toPhoneConfiguration(cfgAccessor));
            }
            final List<OperatorGroup> possibleGroups;
            // An alias being registered may be given any group of the user. An operator that
            // already has a group is offered only that group.
            if (operator.getGroup() == null) {
                possibleGroups = operatorGroupService.list(operator.getUser());
            } else {
                possibleGroups = Collections.singletonList(operator.getGroup());
            }
            registrationData.setGroups(possibleGroups.stream().map(conversionHandler.convertingFunction(OperatorGroupVO.class, OperatorGroupVO.USER)).collect(Collectors.toList()));

            // Allow setting to send activation e-mail?
            final boolean byAdmin = sessionData.isAdmin();
            final boolean byBroker = sessionData.isBrokerOf(operator.getUser());
            final boolean registeringSelf = operator.getUser().equals(sessionData.getLoggedUser());
            final Set<EmailValidation> emailValidations = sessionData.getConfiguration().getEmailValidation();
            // The flag is false when the session's role matches a configured email-validation
            // mode. Example: an admin session with REGISTRATION_BY_ADMIN configured may not choose
            // whether to send the activation email. A session matching none of the three cases may
            // choose.
            registrationData.setAllowSetSendActivationEmail(!(
                    (byAdmin && emailValidations.contains(EmailValidation.REGISTRATION_BY_ADMIN)) ||
                            (byBroker && emailValidations.contains(EmailValidation.REGISTRATION_BY_BROKER)) ||
                            (registeringSelf && emailValidations.contains(EmailValidation.OPERATOR_REGISTRATION_BY_MEMBER))));

            // One password DTO per password type in the registration data
            registrationDto.setPasswords(registrationData.getPasswordsData().stream().map(p -> {
                final PasswordRegistrationDTO passwordDTO = new PasswordRegistrationDTO();
                passwordDTO.setType(p.getType());
                return passwordDTO;
            }).collect(Collectors.toList()));
            data = registrationData;
        } else {
            // Create the special data object for profile edit
            final EditOperatorProfileData profileData = new EditOperatorProfileData();
            profileData.setDisplay(getFormatter().format(operator));
            profileData.setProfileFieldActions(fieldActions);
            profileData.setEmailPendingValidation(operator.getNewEmail());
            // Phone list data is only loaded when the phone field is viewable, the same rule the
            // registration branch uses for phone configuration.
            if (basicFields.contains(BasicProfileField.PHONE)) {
                profileData.setPhoneListData(phoneService.getPhoneListData(new UserLocatorVO(operator.getId())));
            }
            data = profileData;
        }

        // Default custom values are applied to the DTO after either branch, just before the DTO is
        // attached.
        customFieldValueHandler.setDefaultValues(customFields, dto);
        data.setDto(dto);
        data.setEnablePrivacy(profileFieldHandler.enablePrivacy(operator));
        data.setEmailRequired(cfgAccessor.isEmailRequired());
        return data;
    }

    @Override
    protected CreateDeviceConfirmationParams getDeviceConfirmationParams(final OperatorDTO dto, final Operator entity, final CRUDOperation operation) {
        // Confirmation used when editing an operator's profile
        return EditProfileConfirmationField.confirmation();
    }

    @Override
    protected Object[] getExcludedPropertiesToEntity(final OperatorDTO dto) {
        // The DTO is ignored, so every operator DTO uses the same excluded properties.
        return getExcludedPropertiesToEntity();
    }

    @Override
    protected Pair<DBQuery<?>, String> getUniqueNameQuery(final OperatorDTO dto) {
        return null;
    }

    @Override
    protected boolean isNameRequired(final OperatorDTO dto) {
        return basicUserService.isNameRequired(dto);
    }

    @Override
    protected void onAfterSave(final Operator dto, final Operator entity, final Object state) {
        customFieldValueHandler.processAfterSave(dto);
    }

    @Override
    protected void onBeforeRemove(final Operator entity) {
        // Operators may only be removed when pending validation
        if (!entity.isPendingValidation()) {
            throw new IllegalActionException();
        }
    }

    @Override
    protected Object onBeforeSave(final Operator dto, final Operator entity) {
        if (dto.isTransient()) {
            throw new IllegalActionException("This method only supports updating an operator. For new operators, use the register() method");
        }
        basicUserService.updateDisplay(dto);

        // Check the change email process
        if (!dto.isPendingValidation() && !Objects.equals(dto.getEmail(), entity.getEmail())) {
            if (basicUserService.requiresEmailChangeValidation(dto)) {
                basicUserService.setEmailChangeValidation(dto, entity.getEmail());
            } else {
                dto.setEmailVerified(false);
            }
        }

        return null;
    }

    @Override
    protected void preProcessCurrentCopy(final OperatorDTO dto, final Operator entity) {
        // Load custom values
        entity.getCustomValues().size();
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry networkPathRegistry) {
        // Check the operator group logs
        networkPathRegistry.register(QOperatorGroupLog.operatorGroupLog.operator().network());
    }

    @Override
    protected ExtensionPointAccessor resolveExtensionPointAccessor(final CRUDOperation operation, final Operator entity) {
        // Only create and update fire operator extension points; other operations get no accessor.
        if (operation != CRUDOperation.CREATE && operation != CRUDOperation.UPDATE) {
            return null;
        }
        final OperatorExtensionPointEvent event = operation == CRUDOperation.CREATE ? OperatorExtensionPointEvent.CREATE : OperatorExtensionPointEvent.UPDATE;
        return extensionPointService.newAccessor(event, new ExtensionPointFilter(entity.getUser().getGroup()))
                .attribute("operator", entity).attribute("user", null);
    }

    @Override
    protected Validator resolveValidator(final OperatorDTO dto) {
        if (dto.isTransient()) {
            throw new IllegalActionException("This method only supports updating an operator. For new operators, use the register() method");
        }
        // Updates are validated without a registration type.
        return resolveValidator(dto, null);
    }

    @Override
    protected boolean shouldCheckConfirmationPassword(final Operator operator, final CRUDOperation operation) {
        return basicUserService.shouldCheckConfirmationPassword(operator, operation);
    }

    private boolean canRemovePendingOperator(final Operator operator) {
        // Matches onBeforeRemove, so the view only offers removal when it would be accepted.
        return getSessionData().manages(operator) && operator.isPendingValidation();
    }

    private int count(final User user) {
        // Uses the same status rule as list, and is used by register for the operator limit.
        return from(QOperator.operator)
                .where(QOperator.operator.user().eq(user), QOperator.operator.status.notIn(UserStatus.REMOVED, UserStatus.PURGED))
                .count(QOperator.operator.id);
    }

    /**
     * Works out which management actions the session may take on the viewed operator. Flags that
     * are never set keep their defaults.
     */
    private OperatorProfileActionsData getProfileActions(final ViewOperatorProfileData data, final Operator operator) {
        boolean allowed;
        final OperatorProfileActionsData actions = new OperatorProfileActionsData();
        final SessionData sessionData = getSessionData();
        final BasicUser loggedBasicUser = sessionData.getLoggedBasicUser();
        allowed = permission(operator.getUser())
                .user(Permission.USER_OPERATORS_MANAGE)
                .my(Permission.MY_OPERATORS_MANAGE_OPERATORS)
                .granted();
        // An operator viewing itself, or a session without manage permission, gets an action set
        // with nothing switched on.
        if (operator.equals(loggedBasicUser) || !allowed) {
            return actions;
        }
        actions.setTokens(principalTypeService.listUserTokenPermissions(operator));
        final ProductAccessor product = productsHandler.getAccessor(operator).product();
        final ConfigurationAccessor cfgAccessor = configurationHandler.getAccessor(operator);

        // This is true for sessions that are neither admin nor broker of the owner. Admins and
        // brokers therefore also need USER_TRUSTED_DEVICES_VIEW to view trusted devices.
        final boolean requiresTrustedDevicePermissions = !sessionData.isAdminOf(operator.getUser()) && !sessionData.isBrokerOf(operator.getUser());

        if (!operator.isRemoved() && allowed) {
            actions.setManagePhones(profileFieldHandler.isAllowed(operator, BasicProfileField.PHONE, ProfileFieldAction.EDIT));
        }
        // A pending operator can only be re-sent or validated. Password, device, disconnect and
        // notification actions are offered only to operators that are neither pending nor removed.
        if (operator.isPendingValidation()) {
            actions.setResendRegistrationValidationEmail(true);
            actions.setManuallyValidateRegistration(sessionData.isAdminOf(operator.getUser()) || sessionData.isBrokerOf(operator.getUser()));
        } else if (!operator.isRemoved()) {
            final OperatorGroup group = operator.getGroup();
            actions.setManagePasswords(allowed);
            actions.setViewTrustedDevices(allowed && (requiresTrustedDevicePermissions || sessionData.hasPermission(Permission.USER_TRUSTED_DEVICES_VIEW)));
            actions.setDisconnect(allowed && connectedUserService.isOnline(operator));
            actions.setResetSecurityQuestion(cfgAccessor.getForgotPasswordMode() == ForgotPasswordMode.SECURITY_QUESTION);
            // Notification settings are offered for aliases and for groups with notifications
            // enabled, and only when the product enables notifications or email forwarding.
            actions.setViewNotificationSettings(allowed && (group == null || group.isNotifications()) && (product.hasPermission(Permission.MY_NOTIFICATIONS_ENABLE) || product.hasPermission(Permission.MY_MESSAGES_FORWARD_TO_EMAIL)));
            if (operator.isPendingNewEmailValidation()) {
                actions.setResendEmailChangeEmail(true);
                actions.setManuallyValidateEmail(sessionData.isAdminOf(operator.getUser()) || sessionData.isBrokerOf(operator.getUser()));
            }
        }
        // The history, authorization and status actions below are set even for removed operators,
        // as long as the session may manage them.
        actions.setViewGroupHistory(allowed);
        actions.setViewOidcAuthorizations(allowed && permission(operator)
                .my(Permission.MY_OIDC_AUTHORIZATIONS_ENABLE)
                .user(Permission.USER_OIDC_AUTHORIZATIONS_VIEW)
                .granted());
        actions.setViewIdentityProviders(allowed && permission(operator)
                .my(Permission.MY_IDENTITY_PROVIDERS_ENABLE)
                .user(Permission.USER_IDENTITY_PROVIDERS_VIEW)
                .granted());
        actions.setViewStatusHistory(allowed);
        actions.setPossibleNewStatuses(userStatusService.getPossibleNewStatuses(operator));
        return actions;
    }

    /**
     * Operators of the same user whose group may authorize the payment type. Aliases never match
     * because the condition goes through the group id, and the given operator is excluded.
     */
    private CloseableIterator<Operator> iterateRestrictedAuthorizers(final Operator restrictedOperator, final PaymentTransferType paymentType) {
        // Other operators of the same user whose group can authorize the payment type
        final QOperatorGroupPaymentType qPossibleAuthorizer = QOperatorGroupPaymentType.operatorGroupPaymentType;
        return from(QOperator.operator)
                .where(QOperator.operator.ne(restrictedOperator),
                        QOperator.operator.group().id.in(
                                from(qPossibleAuthorizer)
                                        .where(
                                                qPossibleAuthorizer.group().user().eq(restrictedOperator.getUser()),
                                                qPossibleAuthorizer.paymentType().eq(paymentType),
                                                qPossibleAuthorizer.authorize.isTrue())
                                        .select(qPossibleAuthorizer.group().id)))
                .iterate(QOperator.operator);
    }

    private void persistAdditionalRegistrationData(final Operator operator) {
        // Logged entity
        logEntity(null, operator);

        // Initial status
        userStatusService.createStatusLog(operator);

        // Initial group
        operatorGroupService.createInitialGroupHistoryLog(operator);
    }

    /**
     * Resolves the operator's user
     */
    private User resolveUser(final OperatorDTO dto) {
        final User user;
        // For a stored operator, the user comes from the stored entity and dto.getUser() is
        // ignored, so an update can't move the operator to another user.
        if (dto.isPersistent()) {
            user = find(dto.getId()).getUser();
        } else {
            user = conversionHandler.convert(User.class, dto.getUser());
        }
        // A null user passes through so the validator can report the missing field. A removed user
        // is refused.
        if (user != null && user.isRemoved()) {
            throw new IllegalActionException();
        }
        return user;
    }

    /**
     * Returns the appropriate UserRegistration value, depending on the data
     */
    private UserRegistration resolveUserRegistration(final User user) {
        // The checks run in order and the first match wins. Example: a system session gives
        // POPULATOR, and a user registering its own operator gives USER even if the session is
        // also its admin. A session matching none of the cases can't register.
        final SessionData sessionData = getSessionData();
        if (user == null) {
            return null;
        } else if (sessionData.isSystem()) {
            return UserRegistration.POPULATOR;
        } else if (user.equals(sessionData.getLoggedUser())) {
            return UserRegistration.USER;
        } else if (sessionData.isAdminOf(user)) {
            return UserRegistration.ADMIN;
        } else if (sessionData.isBrokerOf(user)) {
            return UserRegistration.BROKER;
        } else {
            throw new IllegalActionException();
        }
    }

    private Validator resolveValidator(final OperatorDTO dto, final UserRegistration registrationBy) {
        // This repeats resolveUser, so removed users are refused here too.
        final User user = resolveUser(dto);
        if (user == null) {
            final Validator validator = new Validator();
            validator.property(OperatorDTO.USER, UsersKeys.Users.USER).required();
            return validator;
        }
        final Operator operator;
        if (dto.isPersistent()) {
            operator = find(dto.getId());
        } else {
            // For a new operator, a temporary entity holds the owner, email, username and
            // registration type so the validations have an operator to check against.
            operator = new Operator(user);
            operator.setEmail(dto.getEmail());
            operator.setUsername(dto.getUsername());
            operator.setRegistrationType(registrationBy);
        }

        final Validator validator = new Validator();
        basicUserService.addValidations(validator, dto, operator, null);
        // Registration-specific validations are added only for registration DTOs, which come from
        // register().
        if (dto instanceof OperatorRegistrationDTO) {
            final OperatorRegistrationDTO registrationDTO = (OperatorRegistrationDTO) dto;
            basicUserService.addRegistrationValidations(validator, registrationDTO, registrationBy, operator, null);
        }

        return validator;
    }

    private OperatorWithFieldsVO toOperatorWithFieldsVO(final Operator operator, final boolean returnUser, final Set<? extends ProfileField> fieldsInList, final FormatterImpl formatter) {
        final OperatorWithFieldsVO vo = new OperatorWithFieldsVO();
        vo.setId(operator.getId());
        vo.setGroup(conversionHandler.convert(OperatorGroupVO.class, operator.getGroup()));
        if (returnUser) {
            // Just return the user VO if required
            vo.setUser(conversionHandler.convert(UserVO.class, operator.getUser()));
        }
        // With no list columns, each row only gets the formatted display. Otherwise the row is
        // filled field by field and the display is left unset.
        if (CollectionHelper.isEmpty(fieldsInList)) {
            // Without profile fields, use the formatted operator
            vo.setDisplay(formatter.format(operator));
        } else {
            for (final ProfileField field : fieldsInList) {
                if (field instanceof BasicProfileField) {
                    // Only these four basic fields fill row values; any other basic field is
                    // skipped. An operator without a default phone gets no phone.
                    switch ((BasicProfileField) field) {
                        case FULL_NAME:
                            vo.setName(operator.getName());
                            break;
                        case EMAIL:
                            vo.setEmail(operator.getEmail());
                            break;
                        case PHONE:
                            final Phone defaultPhone = phoneService.getDefaultPhone(operator);
                            if (defaultPhone != null) {
                                vo.setPhone(formatter.format(defaultPhone));
                            }
                            break;
                        case LOGIN_NAME:
                            vo.setUsername(operator.getUsername());
                            break;
                    }
                } else {
                    // Check for the custom field value
                    final Object value = profileFieldHandler.getFieldValue(operator, field);
                    if (value != null) {
                        // The custom value list is created only when a non-null value is found, so
                        // it stays null for rows without custom values.
                        if (vo.getCustomValues() == null) {
                            vo.setCustomValues(new ArrayList<CustomFieldValueVO>());
                        }
                        vo.getCustomValues().add(conversionHandler.convert(CustomFieldValueVO.class, value));
                    }
                }
            }
        }
        return vo;
    }
}
