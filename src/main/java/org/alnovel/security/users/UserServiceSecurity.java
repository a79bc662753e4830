package org.alnovel.security.users;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import org.alnovel.entities.access.NFCTokenPrincipalType;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.users.GroupList;
import org.alnovel.impl.users.GroupListViewFactory;
import org.alnovel.impl.users.GroupListViewFactoryAccessor;
import org.alnovel.impl.users.InternalBasicUserServiceLocal;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.EntityVO;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.QueryParseException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.PasswordException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.access.tokens.NFCTagWithChallengeDTO;
import org.alnovel.model.system.configurations.ActiveConfigurationData;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.groups.InitialGroupVO;
import org.alnovel.model.users.phones.MobilePhoneDTO;
import org.alnovel.model.users.products.UserProfileFieldActions;
import org.alnovel.model.users.users.AbstractSimpleUserRegistrationDTO;
import org.alnovel.model.users.users.AbstractUserQuery;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.ProfileFieldAction;
import org.alnovel.model.users.users.PublicRegistrationDTO;
import org.alnovel.model.users.users.PublicRegistrationData;
import org.alnovel.model.users.users.UserDTO;
import org.alnovel.model.users.users.UserData;
import org.alnovel.model.users.users.UserDataParams;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserQuery;
import org.alnovel.model.users.users.UserRegistrationByMemberDTO;
import org.alnovel.model.users.users.UserRegistrationDTO;
import org.alnovel.model.users.users.UserRegistrationResult;
import org.alnovel.model.users.users.UserSearchContext;
import org.alnovel.model.users.users.UserSearchData;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.users.users.UserWithFieldsVO;
import org.alnovel.model.users.users.UserWithRolesVO;
import org.alnovel.model.users.users.ValidateRegistrationFieldParams;
import org.alnovel.model.users.users.ViewProfileData;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.security.CRUDServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.security.access.TokenServiceSecurity;
import org.alnovel.security.system.EntityLogServiceSecurity;
import org.alnovel.services.users.UserService;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.PageImpl;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class UserServiceSecurity extends CRUDServiceSecurity<UserDTO, User, UserData, UserDataParams> implements
        UserService {

    /**
     * Context of a user search. It decides which group list is checked and which filters are kept.
     */
    private static enum SearchMode {
        GENERAL,
        BROKERED,
        CONTACTS,
        DIRECTORY,
        MENU
    }

    @Autowired
    private UserServiceLocal userService;
    @Autowired
    private InternalBasicUserServiceLocal internalBasicUserService;
    @Autowired
    private TokenServiceSecurity tokenServiceSecurity;
    @Autowired
    private EntityLogServiceSecurity entityLogServiceSecurity;

    public UserServiceSecurity() {
        super(User.class);
    }

    @Override
    public boolean canPerformOperation(final User user,
            final CRUDOperation operation) {
        switch (operation) {
            case CREATE:
                // Cannot create users directly - should use the register
                // services
                return false;
            // Deletion is limited to users still pending validation, and requires
            // PENDING_USERS_MANAGE.
            case DELETE:
                // Can only remove pending users, not approved ones
                return user.isPendingValidation() &&
                        hasPermission(Permission.PENDING_USERS_MANAGE);
            // Removed users are never editable, even when some profile field would allow it.
            case UPDATE:
                return canEditProfile(user) && !user.isRemoved();
            default:
                return super.canPerformOperation(user, operation);
        }
    }

    public boolean canViewActiveConfiguration(final User user) {
        return userService.canViewActiveConfiguration(user);
    }

    public boolean canViewProfile(final User user) {
        return userService.canViewProfile(user);
    }

    @Override
    public boolean canViewData(final User user) {
        return doHasManageAccess(user);
    }

    /**
     * Validates a user query against the logged user's permissions. It throws
     * PermissionDeniedException when the search mode is not allowed, and it narrows or clears
     * filters in place.
     */
    public boolean checkQuery(final AbstractUserQuery query) {
        SessionData sessionData = getSessionData();
        ConfigurationAccessor configuration = sessionData.getConfiguration();
        UserQuery userQuery = ObjectHelper.ifType(query, UserQuery.class);
        boolean isBroker = sessionData.isBroker();
        User loggedUser = sessionData.getLoggedUser();
        Set<User> brokers = conversionHandler.convertSet(User.class, query.getBrokers());
        SearchMode searchMode = getSearchMode(userQuery);
        boolean hasPermission = false;
        GroupList groupList = GroupList.USERS;
        switch (searchMode) {
            case MENU:
                hasPermission = true;
                groupList = GroupList.MENU;
                break;
            case GENERAL:
                // Allowed to search all
                hasPermission = true;
                break;
            case CONTACTS:
                // The current user is at least a member - or the contacts owner should be set, and must be visible to him
                if (!sessionData.isGuest()) {
                    // Check the contacts owner
                    if (userQuery.getContactsOwner() == null) {
                        // Should search for the current user's contacts
                        userQuery.setContactsOwner(new UserLocatorVO(sessionData.getLoggedUser().getId()));
                    }
                    if (!userQuery.isExcludeContacts()) {
                        // In the contacts section, only show contacts - but not when excluding contacts
                        userQuery.setOnlyContacts(true);
                    }
                    User owner = conversionHandler.convert(User.class, userQuery.getContactsOwner());
                    // If the owner is global, there must not be a network selected - that is, only it's local network should be searchable
                    if (owner.isGlobal() && sessionData.getNetwork() != null) {
                        hasPermission = false;
                    } else if (permission(owner)
                            .my(Permission.MY_CONTACTS_ENABLE)
                            .user(Permission.USER_CONTACTS_VIEW)
                            .granted()) {
                        // The owner must have permission to enable contacts, and the user should be allowed to view contacts
                        // The GroupList is ACCESSIBLE only if not excluding contacts
                        groupList = userQuery.isExcludeContacts() ? GroupList.USERS : GroupList.ACCESSIBLE;
                        hasPermission = true;
                    }
                }
                break;
            case DIRECTORY:
                // The GroupList is DIRECTORY only if on direcotory context
                groupList = GroupList.DIRECTORY;
                // The map config should be enabled
                hasPermission = configuration.isUseMap();
                break;
            case BROKERED:
                // The GroupList is ACCESSIBLE
                groupList = GroupList.ACCESSIBLE;
                // Should be a broker
                hasPermission = sessionData.isBroker();
                break;
        }
        // No permission for the search mode, but a broker can still search his own brokered members
        if (!hasPermission && isBroker && searchMode != SearchMode.CONTACTS) {
            searchMode = SearchMode.BROKERED;
            groupList = GroupList.ACCESSIBLE;
            query.setBrokers(CollectionHelper.asSet(new UserVO(loggedUser.getId())));
            hasPermission = true;
        }
        if (!hasPermission) {
            throw new PermissionDeniedException();
        }

        // Checks if the broker is visible to the logged user
        if (CollectionHelper.isNotEmpty(brokers)) {
            boolean allowed = sessionData.isAdmin() || sessionData.isSystem();
            if (sessionData.isBroker()) {
                // Brokers can search only their own clients
                allowed = brokers.size() == 1 && CollectionHelper.first(brokers).equals(loggedUser);
            }
            if (!allowed) {
                throw new PermissionDeniedException();
            }
        }

        // Ensure no global users are found by guests or by provider users
        if (userQuery != null && (sessionData.isGuest() || !loggedUser.isGlobal())) {
            userQuery.setIncludeGlobal(false);
        }

        // Check for visible groups
        checkSelectedGroups(groupList, searchMode, query.getGroups());
        // Check the visible products
        checkIds(Product.class, EntityVO.getIds(query.getProducts()));
        // Check the visible users to be excluded
        checkIds(User.class, EntityVO.getIds(query.getUsersToExclude()));
        // Check the visible users to be included
        checkIds(User.class, EntityVO.getIds(query.getUsersToInclude()));
        // Only allow selecting the status for which there is permission to view
        Set<UserStatus> statuses = query.getUserStatus();
        if (CollectionHelper.isNotEmpty(statuses)) {
            if (!sessionData.hasPermission(Permission.PENDING_USERS_VIEW)) {
                statuses.remove(UserStatus.PENDING);
            }
            if (!sessionData.hasPermission(Permission.DISABLED_USERS_VIEW)) {
                statuses.remove(UserStatus.DISABLED);
            }
            if (!sessionData.hasPermission(Permission.REMOVED_USERS_VIEW)) {
                statuses.remove(UserStatus.REMOVED);
            }
            if (!sessionData.hasPermission(Permission.PURGED_USERS_VIEW)) {
                statuses.remove(UserStatus.PURGED);
            }
        }
        // When no enabled status remained selected, allow searching by the active status
        if (CollectionHelper.isEmpty(statuses)) {
            query.setUserStatus(EnumSet.of(UserStatus.ACTIVE, UserStatus.BLOCKED));
        }

        // If the map is not used, ensure the distance setting is blank
        if (!configuration.isUseMap()) {
            query.setDistance(null);
        }

        // Agreement filters: only administrators allowed to view the agreement log can use these filters
        if ((CollectionHelper.isNotEmpty(query.getAcceptedAgreements())
                || CollectionHelper.isNotEmpty(query.getNotAcceptedAgreements()))
                && (!sessionData.hasPermission(Permission.USER_AGREEMENT_LOG_VIEW) || !sessionData.isAdmin()
                        || !sessionData.isBroker() && searchMode == SearchMode.BROKERED)) {
            query.setAcceptedAgreements(null);
            query.setNotAcceptedAgreements(null);
        }

        // Some fields are hidden when not in the managed context
        boolean managed = ((searchMode == SearchMode.GENERAL || searchMode == SearchMode.MENU) && sessionData.isAdmin()) || searchMode == SearchMode.BROKERED;
        if (!managed) {
            query.setActivated(null);
            query.setCreated(null);
            // Clearing the brokers happens after the broker visibility check. It removes the
            // filter rather than failing the search.
            query.setBrokers(null);
            query.setProducts(null);
            query.setLastLogin(null);
            query.setRoles(null);
        }

        // This method either returns true or throws, and it may have modified the query on the
        // way.
        return true;
    }

    /**
     * Checks if the logged user can manage / update the given user profile data
     */
    @Override
    public boolean doHasManageAccess(final User user) {
        return !user.isRemoved() && canManage(user);
    }

    @Override
    public boolean doHasViewAccess(final User user) {
        return isRelatedToUser(user);
    }

    @Override
    public FileInfo exportUsers(final ExportFormatVO format,
            final UserQuery params) throws FrameworkException {
        // checkQuery may rewrite the brokers in params, so the mode is computed afterwards. A
        // broker fallback therefore yields BROKERED here.
        checkQuery(params);
        SearchMode mode = getSearchMode(params);
        SessionData sessionData = getSessionData();
        if (mode == SearchMode.BROKERED || sessionData.isAdmin() || sessionData.isSystem()) {
            // Allowed for broker, administrators or system
            return userService.exportUsers(format, params);
        } else {
            throw new PermissionDeniedException();
        }
    }

    @Override
    public ActiveConfigurationData getActiveConfiguration(final UserLocatorVO locator) throws EntityNotFoundException {
        checkViewActiveConfiguration(locator);
        return userService.getActiveConfiguration(locator);
    }

    @Override
    public UserWithRolesVO getCurrentUser() throws FrameworkException {
        // No checkings needed
        return userService.getCurrentUser();
    }

    @Override
    public PublicRegistrationData getPublicRegistrationData(final InitialGroupVO group,
            final String inviteToken) throws FrameworkException {
        checkGuest();
        checkBuiltInRegistrationEnabled();
        // The initial group is copied into a GroupVO by id and internal name so it can be
        // converted to a Group entity.
        GroupVO groupVO = new GroupVO();
        groupVO.setId(group.getId());
        groupVO.setInternalName(group.getInternalName());
        validateRegistrationGroup(conversionHandler.convert(Group.class, groupVO), false);
        return userService.getPublicRegistrationData(group, inviteToken);
    }

    @Override
    public List<InitialGroupVO> getPublicRegistrationGroups()
            throws FrameworkException {
        checkGuest();
        checkBuiltInRegistrationEnabled();
        return userService.getPublicRegistrationGroups();
    }

    /**
     * Allows getting pending users only with the correct permission
     */
    @Override
    public UserSearchData getSearchData(final UserSearchContext context, final UserLocatorVO brokerVO)
            throws FrameworkException {
        if (context == UserSearchContext.PENDING) {
            checkPermission(Permission.PENDING_USERS_VIEW);
        } else if (context == UserSearchContext.BROKERED) {
            SessionData sessionData = getSessionData();
            // A null brokerVO resolves to the logged user.
            User broker = userLocatorHandler.toUserOrCurrent(brokerVO);
            // Either admin with permission, or the broker himself should be checked
            if (!sessionData.isAdmin() && !sessionData.isBroker()) {
                throw new PermissionDeniedException();
            }
            // Ensure the broker is visible by the logged user
            checkManagesUser(broker);
        } else if (context == UserSearchContext.MAP_DIRECTORY) {
            boolean hasPermission = getConfiguration().isUseMap();
            if (!hasPermission) {
                throw new PermissionDeniedException();
            }
        }
        return userService.getSearchData(context, brokerVO);
    }

    @Override
    public List<InitialGroupVO> getUserRegistrationGroups(final boolean asMember) throws FrameworkException {
        checkLoggedIn();
        // No additional checkings needed: only accessible for a logged user
        return userService.getUserRegistrationGroups(asMember);
    }

    @Override
    public ViewProfileData getViewProfileData(UserLocatorVO locator) {
        // A null locator means the logged user's own profile. The original null locator is still
        // passed to the implementation.
        User user;
        if (locator == null) {
            user = getLoggedUser();
        } else {
            user = userLocatorHandler.locate(locator).getUser();
        }
        if (!userService.canViewProfile(user)) {
            throw new PermissionDeniedException();
        }
        ViewProfileData viewProfileData = userService.getViewProfileData(locator);
        // The edit flag and the history log action are computed here, from the logged user's
        // permissions.
        viewProfileData.setCanEditProfile(canEditProfile(user));
        viewProfileData.getActions().setViewHistoryLog(entityLogServiceSecurity.canViewEntityLog(user));
        return viewProfileData;
    }

    @Override
    public boolean isAccessible(final SessionData sessionData, final User entity) {
        // On the POS channel, a logged user who relates to the entity through authHandler gets
        // access before the session relation is consulted.
        if (sessionData.getChannel().isPos() && sessionData.isLoggedIn() && authHandler.relatesTo(entity, sessionData.getLoggedUser())) {
            return true;
        }
        return sessionData.relatesTo(entity);
    }

    @Override
    public UserVO locate(final UserLocatorVO locator) throws FrameworkException {
        // No checkings needed
        return userService.locate(locator);
    }

    @Override
    public UserRegistrationResult publicRegister(final PublicRegistrationDTO dto) throws FrameworkException {
        checkBuiltInRegistrationEnabled();
        // The guest check runs before any registration validation, so a logged user is denied
        // without the DTO being inspected.
        checkDTO(dto, () -> {
            return !isLoggedIn(); // Only guests can self-register
        });
        return userService.publicRegister(dto);
    }

    @Override
    public UserRegistrationResult register(final UserRegistrationDTO dto) throws ValidationException, PasswordException {
        checkDTO(dto, () -> {
            return hasPermission(Permission.USERS_REGISTER);
        });
        return userService.register(dto);
    }

    @Override
    public UserRegistrationResult registerByMember(final UserRegistrationByMemberDTO dto) throws FrameworkException {
        checkDTO(dto, () -> {
            return hasPermission(Permission.USERS_REGISTER);
        });
        return userService.registerByMember(dto);
    }

    @Override
    public Page<UserWithFieldsVO> search(final UserQuery query)
            throws QueryParseException {
        if (!checkQuery(query)) {
            return PageImpl.empty();
        }
        // Checks ok
        return userService.search(query);
    }

    @Override
    public String validateRegistrationField(final ValidateRegistrationFieldParams params) throws FrameworkException {
        Group group = conversionHandler.convert(Group.class, params.getGroup());
        validateRegistrationGroup(group, params.isAsMember());
        return userService.validateRegistrationField(params);
    }

    @Override
    protected void checkCreateNew(final UserDataParams params) {
        // Only guests need the built-in registration to be enabled. Logged users can create new
        // users regardless.
        SessionData sessionData = getSessionData();
        if (sessionData.isGuest()) {
            checkBuiltInRegistrationEnabled();
        }
        Group group = conversionHandler.convert(Group.class, params.getGroup());
        validateRegistrationGroup(group, params.isAsMember());
        User broker = conversionHandler.convert(User.class, params.getBroker());
        if (broker != null) {
            // Naming a broker requires being that broker's admin and holding USER_BROKER_MANAGE. A
            // non-admin with a broker is always denied.
            if (!sessionData.isAdminOf(broker) || !sessionData.hasPermission(Permission.USER_BROKER_MANAGE)) {
                throw new PermissionDeniedException();
            }
        }
    }

    @Override
    protected UserServiceLocal getImplementation() {
        return userService;
    }

    @Override
    protected void onBeforeSave(final UserDTO dto, final User user) {
        // Apply changes to basic data, only when the corresponding fields shall be editable
        internalBasicUserService.applyPermissionsToBasicFields(dto, user);
    }

    /**
     * If the logged user can edit some user profile field
     */
    public boolean canEditProfile(final User user) {
        // Editing is possible when the user is managed and not removed, and at least one profile
        // field allows editing or privacy management.
        if (getSessionData().manages(user) && !user.isRemoved()) {
            List<UserProfileFieldActions> actions = profileFieldHandler.getFieldActions(user);
            for (UserProfileFieldActions action : actions) {
                if (action.isEdit() || action.isManagePrivacy()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void checkBuiltInRegistrationEnabled() {
        if (!userService.isBuiltinRegistrationEnabled()) {
            throw new IllegalActionException("The built-in registration form is disabled. Use a registration wizard instead.");
        }
    }

    /**
     * The supplier is evaluated first. Only when it returns true is the DTO validated, and that
     * validation may modify it.
     */
    private void checkDTO(final AbstractSimpleUserRegistrationDTO dto, final Supplier<Boolean> requiredCheck) {
        if (requiredCheck.get().booleanValue()) {
            checkRegistration(dto);
        } else {
            throw new PermissionDeniedException();
        }
    }

    private void checkNfcPersonalizationAtRegistration(final AbstractSimpleUserRegistrationDTO dto, final boolean asMember, final Group group) {
        NFCTagWithChallengeDTO nfcToken = dto.getNfcToken();
        if (nfcToken == null) {
            // No nfc token provided, no need to check nfc permissions
            return;
        }
        // The token type is only checked against registration permissions when the group is a
        // UserGroup.
        NFCTokenPrincipalType type = conversionHandler.convert(NFCTokenPrincipalType.class, nfcToken.getTokenType());
        if (group instanceof UserGroup && !tokenServiceSecurity.hasPermissionToPersonalizeAtRegistration((UserGroup) group, type, asMember)) {
            throw new PermissionDeniedException();
        }
    }

    /**
     * Checks that the group is selectable for registration and can be used on the fields
     */
    private void checkRegistration(final AbstractSimpleUserRegistrationDTO dto) {
        // With no group, the group validation, field filtering, phone reset and NFC check are all
        // skipped. The broker validation below still runs.
        Group group = conversionHandler.convert(Group.class, dto.getGroup());
        if (group != null) {
            boolean asMember = dto instanceof UserRegistrationByMemberDTO;
            validateRegistrationGroup(group, asMember);
            // The profile fields are filtered based on an actual user, so use a fake user with the given group
            User fakeUser = new User();
            fakeUser.setGroup(group);
            // Basic fields are filtered before the phone, address and image removal, matching the
            // order used for existing users in onBeforeSave.
            internalBasicUserService.applyPermissionsToBasicFields(dto, fakeUser);
            checkRegistrationFields(dto, fakeUser);
            if (dto instanceof PublicRegistrationDTO) {
                // Mobile phones given on public registration are never enabled for SMS nor verified
                if (dto.getMobilePhones() != null) {
                    for (MobilePhoneDTO phoneDTO : dto.getMobilePhones()) {
                        // Public registrations cannot pre-enable SMS or mark a phone as verified.
                        // Any pending verification send date is cleared as well.
                        phoneDTO.setEnabledForSms(false);
                        phoneDTO.setVerified(false);
                        phoneDTO.setVerificationCodeSendDate(null);
                    }
                }
            }
            checkNfcPersonalizationAtRegistration(dto, asMember, group);
        }

        // Non-admins may only name themselves as broker, and only when they are brokers.
        if (dto instanceof UserRegistrationDTO) {
            // Validate the broker
            SessionData sessionData = getSessionData();
            UserRegistrationDTO regDTO = (UserRegistrationDTO) dto;
            User broker = conversionHandler.convert(User.class, regDTO.getBroker());
            if (broker != null) {
                if (sessionData.isAdmin()) {
                    // When broker is set, admins must be allowed to manage that broker
                    if (!sessionData.isAdminOf(broker) || !sessionData.hasPermission(Permission.USER_BROKER_MANAGE)) {
                        throw new PermissionDeniedException();
                    }
                } else {
                    // Only the broker himself can be selected as the broker
                    if (!sessionData.isBroker() || !broker.equals(sessionData.getLoggedUser())) {
                        throw new PermissionDeniedException();
                    }
                }
            }
        }
    }

    /**
     * Whole collections are nulled when the field is not editable. A single disallowed phone kind
     * cannot be kept alongside an allowed one.
     */
    private void checkRegistrationFields(final AbstractSimpleUserRegistrationDTO dto, final User fakeUser) {
        if (!profileFieldHandler.isAllowed(fakeUser, BasicProfileField.PHONE, ProfileFieldAction.EDIT)) {
            // Not allowed to set any phone
            dto.setMobilePhones(null);
            dto.setLandLinePhones(null);
        }
        if (!profileFieldHandler.isAllowed(fakeUser, BasicProfileField.ADDRESS, ProfileFieldAction.EDIT)) {
            // Not allowed to set any addresses
            dto.setAddresses(null);
        }
        if (!profileFieldHandler.isAllowed(fakeUser, BasicProfileField.IMAGE, ProfileFieldAction.EDIT)) {
            // Not allowed to set any images
            dto.setUploadedImages(null);
        }
    }

    private void checkSelectedGroups(final GroupList groupList, final SearchMode searchMode, final Set<BasicGroupVO> selection) {
        // Check for visible groups
        GroupListViewFactoryAccessor gVisibles = groupsHandler.visibles();
        GroupListViewFactory viewFactory = null;
        // Any other group list leaves viewFactory null and is rejected below.
        switch (groupList) {
            case ACCESSIBLE:
                viewFactory = gVisibles.accessibles();
                break;
            case DIRECTORY:
                viewFactory = gVisibles.directory();
                break;
            case USERS:
                viewFactory = gVisibles.users();
                break;
            case MENU:
                viewFactory = gVisibles.menu();
        }
        if (viewFactory != null) {
            viewFactory.basic().check(selection);
        } else {
            throw new IllegalArgumentException("Unknown group list: " + groupList);
        }
    }

    private void checkViewActiveConfiguration(final UserLocatorVO locator) {
        User user = conversionHandler.convert(User.class, locator);
        if (!userService.canViewActiveConfiguration(user)) {
            throw new PermissionDeniedException();
        }
    }

    /**
     * If searching the map directory, then the mode is DIRECTORY. <br>
     * If searching from the menu, then the mode is MENU. <br>
     * If only contacts (of the logged user) are searched, then the mode is CONTACTS. <br>
     * If only brokered members (of the logged user) are searched, then the mode is BROKERED. <br>
     * Else, it should be GENERAL.
     */
    private SearchMode getSearchMode(final UserQuery query) {
        SearchMode searchMode;
        if (query != null && query.isMapDirectory()) {
            // MAP_DIRECTORY context
            searchMode = SearchMode.DIRECTORY;
        } else if (query != null && query.isFromMenu()) {
            // MENU context
            searchMode = SearchMode.MENU;
        } else if (query != null && (query.isOnlyContacts() || query.isExcludeContacts() || query.getContactsOwner() != null)) {
            // CONTACTS context
            searchMode = SearchMode.CONTACTS;
        } else {
            Set<User> brokers = query == null ? null : conversionHandler.convertSet(User.class, query.getBrokers());
            // BROKERED needs exactly one broker equal to the logged user. No brokers, or several,
            // give GENERAL.
            if (CollectionHelper.size(brokers) == 1 && brokers.contains(getLoggedUser())) {
                // BROKERED context
                searchMode = SearchMode.BROKERED;
            } else {
                // GENERAL context
                searchMode = SearchMode.GENERAL;
            }
        }
        return searchMode;
    }

    /**
     * Returns whether the given group can be selected for registration
     */
    private boolean isGroupAllowedForRegistration(final Group group, final boolean asMember) {
        Collection<Group> allowedGroups;
        // Guests may only pick the configured initial groups. Logged users get the groups the
        // groups handler allows for the asMember flag.
        if (isGuest()) {
            allowedGroups = (Collection) getConfiguration().getPossibleInitialGroups();
        } else {
            allowedGroups = groupsHandler.getPossibleRegistrationGroups(false, asMember);
        }
        return allowedGroups.contains(group);
    }

    private void validateRegistrationGroup(final Group group, final boolean asMember) {
        if (!isGroupAllowedForRegistration(group, asMember)) {
            // A group not allowed for registration is reported as not found, so it is
            // indistinguishable from a missing group.
            throw new EntityNotFoundException(Group.class);
        }
    }

}
