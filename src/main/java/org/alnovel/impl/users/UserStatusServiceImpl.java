/*
 * Changes the status of users and operators, keeps a history of status log records, and works out
 * which status changes the current session may apply. changeStatus validates the target against
 * getPossibleNewStatuses, fires extension point events, notifies, disconnects the user and sets
 * the status. For removed statuses it deletes related data under the system session, then writes
 * the status and entity logs. Allowed changes are the overlap of a fixed per-status transition
 * table with the statuses the session's permissions let it manage. Writing a log record through
 * log ends the previous record at the same instant the new one starts.
 */
package org.alnovel.impl.users;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.QUserStatusLog;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserStatusLog;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.AccessClientServiceLocal;
import org.alnovel.impl.access.LoginServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.access.TokenServiceLocal;
import org.alnovel.impl.access.UserIdentityProviderServiceLocal;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.contentmanagement.DocumentServiceLocal;
import org.alnovel.impl.contentmanagement.UserCustomImageServiceLocal;
import org.alnovel.impl.marketplace.AdDeliveryMethodServiceLocal;
import org.alnovel.impl.marketplace.AdInterestServiceLocal;
import org.alnovel.impl.marketplace.AdServiceLocal;
import org.alnovel.impl.marketplace.AdWebShopSettingServiceLocal;
import org.alnovel.impl.messaging.MessageServiceLocal;
import org.alnovel.impl.messaging.NotificationServiceLocal;
import org.alnovel.impl.search.UserSearchHandler;
import org.alnovel.impl.system.EntityLogServiceLocal;
import org.alnovel.impl.system.ExtensionPointAccessor;
import org.alnovel.impl.system.ExtensionPointFilter;
import org.alnovel.impl.system.ExtensionPointServiceLocal;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.system.entitylogs.EntityActionLog;
import org.alnovel.model.system.extensionpoints.OperatorExtensionPointEvent;
import org.alnovel.model.system.extensionpoints.UserExtensionPointEvent;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.users.users.ChangeUserStatusData;
import org.alnovel.model.users.users.ChangeUserStatusParams;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.users.users.UserStatusLogVO;
import org.alnovel.utils.ObjectHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Implementation class for {@link UserStatusService}
 */
@Service
public class UserStatusServiceImpl extends BaseServiceImpl implements UserStatusServiceLocal {

    /**
     * Property name under which status changes are written to the entity log.
     */
    private static String USER_STATUS_PROPERTY_NAME = "status";
    /**
     * Query root for user status log records, used by the from($) queries below.
     */
    private final QUserStatusLog $ = QUserStatusLog.userStatusLog;

    @Autowired
    private AdServiceLocal adService;
    @Autowired
    private AdDeliveryMethodServiceLocal adDeliveryMethodService;
    @Autowired
    private AdInterestServiceLocal adInterestService;
    @Autowired
    private AdWebShopSettingServiceLocal adWebShopSettingService;
    @Autowired
    private OperatorServiceLocal operatorService;
    @Autowired
    private BrokeringServiceLocal brokeringService;
    @Autowired
    private UserImageServiceLocal userImageService;
    @Autowired
    private UserCustomImageServiceLocal userCustomImageService;
    @Autowired
    private UserQuickAccessServiceLocal userQuickAccessService;
    @Autowired
    private NotificationServiceLocal notificationService;
    @Autowired
    private MessageServiceLocal messageService;
    @Autowired
    private ConnectedUserServiceLocal connectedUserService;
    @Autowired
    private AccountServiceLocal accountService;
    @Autowired
    private ExtensionPointServiceLocal extensionPointService;
    @Autowired
    private UserServiceLocal userService;
    @Autowired
    private ContactServiceLocal contactService;
    @Autowired
    private TokenServiceLocal tokenService;
    @Autowired
    private AccessClientServiceLocal accessClientService;
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private PhoneServiceLocal phoneService;
    @Autowired
    private UserAddressServiceLocal userAddressService;
    @Autowired
    private ContactInfoServiceLocal contactInfoService;
    @Autowired
    private DocumentServiceLocal documentService;
    @Autowired
    private EntityLogServiceLocal entityLogService;
    @Autowired
    private LoginServiceLocal loginService;
    @Autowired
    private RecordServiceLocal recordService;
    @Autowired
    private GeneralReferenceServiceLocal generalReferenceService;
    @Autowired
    private TransactionFeedbackServiceLocal transactionFeedbackService;
    @Autowired
    private UserCustomFieldServiceLocal userCustomFieldService;
    @Autowired
    private UserSearchHandler userSearchHandler;
    @Autowired
    private UserIdentityProviderServiceLocal userIdentityProviderService;

    @Override
    public void changeStatus(final ChangeUserStatusParams params) throws FrameworkException {
        // validate converts the user locator to an entity and requires the status to be one the
        // session may apply to that user, so a disallowed change fails before anything is
        // modified.
        final BasicUser user = validate(params);
        final Operator operator = ObjectHelper.ifType(user, Operator.class);
        final User u = ObjectHelper.ifType(user, User.class);

        UserStatus newStatus = params.getStatus();
        UserStatus oldStatus = user.getStatus();

        // The extension point event is picked by which of u and operator is set. A user that is
        // neither is rejected.
        ExtensionPointAccessor extPointAccessor = null;
        if (u != null) {
            extPointAccessor = extensionPointService.newAccessor(UserExtensionPointEvent.CHANGE_STATUS,
                    new ExtensionPointFilter(u.getGroup()));
        } else if (operator != null) {
            // Operators are filtered by the group of the user they belong to.
            extPointAccessor = extensionPointService.newAccessor(OperatorExtensionPointEvent.CHANGE_STATUS,
                    new ExtensionPointFilter(operator.getUser().getGroup()));
        } else {
            throw new IllegalArgumentException("Invalid user: " + user);
        }

        // Attributes are set before fireValidated. oldStatus is read here, before setStatus
        // further down replaces it.
        extPointAccessor.attribute("user", u)
                .attribute("operator", operator)
                .attribute("oldStatus", user.getStatus())
                .attribute("newStatus", newStatus)
                .attribute("comments", params.getComment());
        extPointAccessor.fireValidated();

        // A user with no activation date moving to ACTIVE is being activated for the first time.
        // This is computed before activateUserIfNeeded runs further down.
        boolean justActivating = u != null && u.getActivationDate() == null && newStatus == UserStatus.ACTIVE;

        // Notify the status change, unless the user is being removed or a user is activated for the first time
        if (!newStatus.isRemoved() && (operator != null || !justActivating)) {
            // Operators are notified unless removed. Users are also skipped on a first activation,
            // so a pending user with no activation date going to ACTIVE gets no status changed
            // notification here.
            notificationHandler.user(user).personal().userStatusChanged(user, newStatus);
        }

        // Disconnect the user, closing the session
        connectedUserService.disconnect(new UserLocatorVO(user.getId()));

        // The status is set before removeRelatedData and log, because log copies user.getStatus()
        // into the new record.
        user.setStatus(newStatus);
        if (newStatus.isRemoved()) {
            // Related data is removed with system session data rather than the caller's session.
            invokerHandler.runAs(SessionDataFactory.system(), () -> {
                // Only PURGED passes purging as true. REMOVED keeps contact info, addresses,
                // documents, records, references and feedback.
                removeRelatedData(user, newStatus == UserStatus.PURGED);
                return null;
            });
        }
        final Date now = new Date();
        // The newest record so far is given now as its end date. log looks up the last record
        // again and sets the same kind of end date.
        UserStatusLog previousLog = this.getLastLog(user);
        // If there is a previous log record
        if (previousLog != null) {
            // Set the end date to the new status log record
            previousLog.setEndDate(now);
        }
        // The new record carries the status just set and the comment from the params.
        log(user, params.getComment());
        // Old and new statuses are logged as formatted text under the status property.
        entityLogService.log(user, message(UsersKeys.Users.STATUS), USER_STATUS_PROPERTY_NAME, getFormatter().format(
                oldStatus), getFormatter().format(newStatus), EntityActionLog.CHANGE_USER_STATUS);
        if (u != null) {
            // Activates user in the case it is a first time, or do nothing if already activated
            if (newStatus == UserStatus.ACTIVE) {
                // Only plain users go through activation. Operators never reach this branch.
                userService.activateUserIfNeeded(u);
            }
            // Removed users are reindexed in full, while other users only get their user fields
            // updated in the search index.
            if (u.isRemoved()) {
                userSearchHandler.index(u);
            } else {
                userSearchHandler.updateUserFields(u);
            }
        }
        // fireSaved runs last, after the status, related data, logs and index have all been
        // changed.
        extPointAccessor.fireSaved();
    }

    @Override
    public void createStatusLog(BasicUser user) {
        // The initial description depends on whether the user is an operator. The record gets the
        // user's current status.
        log(user, message(user instanceof Operator ? UsersKeys.Operators.INITIAL_LOG_DESCRIPTION : UsersKeys.Users.INITIAL_LOG_DESCRIPTION));
    }

    /**
     * Builds the change-status view: the user, its status, the changes this session may apply, and
     * the full status history, newest first.
     */
    public ChangeUserStatusData getData(final UserLocatorVO user) throws FrameworkException {
        final BasicUser u = userLocatorHandler.locate(user).getBasicUser();
        final ChangeUserStatusData result = new ChangeUserStatusData();
        result.setUser(conversionHandler.convert(BasicUserVO.class, u));
        result.setStatus(u.getStatus());
        result.setPossibleNewStatuses(this.getPossibleNewStatuses(u));
        result.setHistory(from($).where($.user().eq(u)).orderBy($.startDate.desc()).list(UserStatusLogVO.class, $));
        return result;
    }

    @Override
    public List<UserStatus> getManagedStatuses() {
        // A null user means no check on the current status, so this returns every status the
        // permissions allow.
        return doGetManagedStatuses(null);
    }

    /**
     * Null is rejected here. The unrestricted list is only available through the no-argument
     * overload.
     */
    public List<UserStatus> getManagedStatuses(final BasicUser user) {
        if (user == null) {
            throw new IllegalArgumentException();
        }
        return doGetManagedStatuses(user);
    }

    @Override
    public List<UserStatus> getPossibleNewStatuses(final BasicUser user) {
        SessionData sessionData = getSessionData();

        // System can apply any possible transition
        if (sessionData.isSystem()) {
            // The system session gets the whole transition table for the current status with no
            // permission filter. For example, ACTIVE yields BLOCKED, DISABLED, REMOVED and PURGED.
            return new ArrayList<UserStatus>(getPossibleNewStatuses(user.getStatus()));
        }
        // Only a manager or the owner of the user gets any option.
        if (!sessionData.isManagerOf(user) && !sessionData.isOwnerOf(user)) {
            // Not permitted to manage status
            return Collections.emptyList();
        }

        // For operators, every status except PENDING counts as managed, whatever the permissions.
        // For users, the list depends on permissions.
        final List<UserStatus> managedStatuses = user.isOperator() ?
                new ArrayList<UserStatus>(EnumSet.complementOf(EnumSet.of(UserStatus.PENDING))) :
                getManagedStatuses(user);

        final List<UserStatus> possibleStatuses = new ArrayList<UserStatus>(getPossibleNewStatuses(user.getStatus()));

        // Now joins managed and possible statuses
        possibleStatuses.retainAll(managedStatuses);

        // Example: a BLOCKED user, and a session holding only BLOCKED_USERS_MANAGE and
        // REMOVED_USERS_MANAGE. Managed is ACTIVE, BLOCKED, REMOVED. Transitions from BLOCKED are
        // ACTIVE, DISABLED, REMOVED, PURGED. The result is ACTIVE and REMOVED.
        return possibleStatuses;
    }

    @Override
    public List<UserStatus> getStatusesForUserSearch(final boolean ignorePermissions) {
        SessionData sessionData = getSessionData();
        final List<UserStatus> result = new ArrayList<UserStatus>();
        // ignorePermissions only skips the admin check. ACTIVE and BLOCKED are then always
        // included, and each further status still needs its view permission. Otherwise the list is
        // empty.
        if (sessionData.isAdmin() || ignorePermissions) {
            result.add(UserStatus.ACTIVE);
            result.add(UserStatus.BLOCKED);
            if (sessionData.hasPermission(Permission.PENDING_USERS_VIEW)) {
                result.add(UserStatus.PENDING);
            }
            if (sessionData.hasPermission(Permission.DISABLED_USERS_VIEW)) {
                result.add(UserStatus.DISABLED);
            }
            if (sessionData.hasPermission(Permission.REMOVED_USERS_VIEW)) {
                result.add(UserStatus.REMOVED);
            }
            if (sessionData.hasPermission(Permission.PURGED_USERS_VIEW)) {
                result.add(UserStatus.PURGED);
            }
        }
        return result;
    }

    @Override
    public void setInitialStatusOnEmailValidation(BasicUser user) {
        // Operators become ACTIVE directly. Any other user is cast to User and takes its group's
        // initial status.
        user.setStatus(user instanceof Operator ? UserStatus.ACTIVE : ((User) user).getGroup().getInitialUserStatus());
        log(user, message(UsersKeys.Users.EMAIL_VALIDATION_LOG_DESCRIPTION));
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry networkPathRegistry) {
        // Status logs are registered through the network of the user they belong to.
        networkPathRegistry.register(QUserStatusLog.userStatusLog.user().network());
    }

    /**
     * Lists the statuses the session may set. When a user is given, nothing is allowed unless the
     * session can also manage that user's current status.
     */
    private List<UserStatus> doGetManagedStatuses(final BasicUser user) {
        final SessionData sessionData = getSessionData();

        final boolean canManageBlocked = sessionData.hasPermission(Permission.BLOCKED_USERS_MANAGE);
        final boolean canManageDisabled = sessionData.hasPermission(Permission.DISABLED_USERS_MANAGE);
        final boolean canManageRemoved = sessionData.hasPermission(Permission.REMOVED_USERS_MANAGE);
        final boolean canManagePurged = sessionData.hasPermission(Permission.PURGED_USERS_MANAGE);

        boolean currentStatusAllowed = true;
        if (user != null) {
            // The switch has no case for ACTIVE or PENDING, so users in those statuses leave
            // currentStatusAllowed true.
            switch (user.getStatus()) {
                case BLOCKED:
                    currentStatusAllowed = canManageBlocked;
                    break;
                case DISABLED:
                    currentStatusAllowed = canManageDisabled;
                    break;
                case REMOVED:
                    currentStatusAllowed = canManageRemoved;
                    break;
                case PURGED:
                    currentStatusAllowed = canManagePurged;
                    break;
            }
        }

        final List<UserStatus> result = new ArrayList<UserStatus>();
        // The current status of the user must be manageable
        if (currentStatusAllowed) {
            // The active status is only manageable with the permission to manage
            // blocked or disabled users, matching the user's current status when given
            if (canManageBlocked && (user == null || user.getStatus() == UserStatus.BLOCKED) ||
                    canManageDisabled && (user == null || user.getStatus() == UserStatus.DISABLED)) {
                // Example: an ACTIVE user and a session with only DISABLED_USERS_MANAGE gives no
                // ACTIVE entry, because the status is neither BLOCKED nor DISABLED, so the result
                // is just DISABLED. A DISABLED user with only BLOCKED_USERS_MANAGE gets an empty
                // list.
                result.add(UserStatus.ACTIVE);
            }
            if (canManageBlocked) {
                result.add(UserStatus.BLOCKED);
            }
            if (canManageDisabled) {
                result.add(UserStatus.DISABLED);
            }
            if (canManageRemoved) {
                result.add(UserStatus.REMOVED);
            }
            if (canManagePurged) {
                result.add(UserStatus.PURGED);
            }
        }
        return result;
    }

    /**
     * Returns the most recent status log record
     * 
     * @param user
     *            To search the log for
     * @return The last UserStatusLog associated to the passed user if exists, or null
     */
    private UserStatusLog getLastLog(BasicUser user) {
        return from($).where($.user().eq(user)).orderBy($.startDate.desc()).singleResult($);
    }

    private Set<UserStatus> getPossibleNewStatuses(final UserStatus status) {
        final Set<UserStatus> result;
        // Fixed transition table. PENDING and PURGED have no outgoing change, and REMOVED can only
        // go to PURGED.
        switch (status) {
            case ACTIVE:
                result = EnumSet.of(UserStatus.BLOCKED, UserStatus.DISABLED, UserStatus.REMOVED, UserStatus.PURGED);
                break;
            case BLOCKED:
                result = EnumSet.of(UserStatus.ACTIVE, UserStatus.DISABLED, UserStatus.REMOVED, UserStatus.PURGED);
                break;
            case DISABLED:
                result = EnumSet.of(UserStatus.ACTIVE, UserStatus.BLOCKED, UserStatus.REMOVED, UserStatus.PURGED);
                break;
            case PENDING:
                result = Collections.emptySet();
                break;
            case REMOVED:
                result = Collections.singleton(UserStatus.PURGED);
                break;
            case PURGED:
                result = Collections.emptySet();
                break;
            // Reached only for a UserStatus constant not listed above.
            default:
                throw new IllegalStateException("Unhandled status: " + status);
        }
        return result;
    }

    /**
     * Registers a new UserStatusLog with the user's current status, making the logged user to be the one who
     * changes the status
     * 
     * @param user
     * @param comments
     * @return the newly created log (already inserted)
     */
    private UserStatusLog log(final BasicUser user, final String comments) {
        // One timestamp is used for both the previous record's end and the new record's start, so
        // the two periods meet exactly.
        final Date now = new Date();
        // Get previous log, and if exists close it
        UserStatusLog previousLog = this.getLastLog(user);
        if (previousLog != null) {
            // Set the end date to the new status log record
            previousLog.setEndDate(now);
        }
        final UserStatusLog log = new UserStatusLog();
        log.setUser(user);
        // The status is taken from the user, so callers set the status before calling this.
        log.setStatus(user.getStatus());
        log.setBy(getLoggedBasicUser());
        log.setStartDate(now);
        log.setComment(comments);
        // The new record has no end date until the next call here closes it.
        persist(log);
        return log;
    }

    private void removeRelatedData(BasicUser user, boolean purging) {
        if (user instanceof User) {
            final User u = (User) user;
            // Account adjustment, ads, messages, operators and brokered users are handled only for
            // members.
            if (u.isMember()) {
                // First adjust accounts
                accountService.adjustAccounts(u);

                // Remove ads and the ad related data
                adService.removeAll(u, true);
                adService.removeAllFavorites(u);
                adInterestService.removeAll(u);
                adDeliveryMethodService.removeAll(u);
                adWebShopSettingService.remove(u);

                // Messages
                messageService.removeAll(u);

                // Operators
                operatorService.removeAll(u, purging);

                // Brokers
                if (u.isBroker()) {
                    // Only brokers have brokered users to remove.
                    brokeringService.removeAllBrokered(u);
                }
            }
            // These removals apply to every User, member or not.
            accessClientService.removeAll(u);
            userQuickAccessService.removeAll(u);
            contactService.removeAll(u);
            userImageService.removeAll(u);
            userCustomImageService.removeAll(u);
            // Purge-only removals: contact info, addresses, documents, records, general references
            // and transaction feedback.
            if (purging) {
                contactInfoService.removeAll(u);
                userAddressService.removeAll(u);
                documentService.removeAll(u);
                recordService.purgeAll(u);
                generalReferenceService.removeAll(u);
                transactionFeedbackService.removeAll(u);
            }
        }

        // Removes all identity providers
        userIdentityProviderService.removeAll(user);

        // Purging deletes tokens, emails, custom values, phones, the entity log and login logs.
        // Plain removal only cancels tokens.
        if (purging) {
            // All tokens
            tokenService.removeAll(user);

            // If the user is being purged, remove email addresses
            entityManagerHandler.refresh(user);

            // Both the current and the pending new email are cleared after the refresh, so the
            // cleared values apply to the reloaded entity.
            user.setEmail(null);
            user.setNewEmail(null);

            // User custom values
            userCustomFieldService.purgeValues(user);

            // Phones
            phoneService.removeAll(user);

            // History / log
            entityLogService.removeAll(user);

            // Login / log
            loginService.removeAllLogs(user);
        } else {
            // Otherwise just cancel the tokens
            tokenService.cancelAll(user);
        }

        // Notifications
        notificationService.removeAll(user);
    }

    /**
     * Validates the status for change
     */
    private BasicUser validate(final ChangeUserStatusParams params) {
        // The allowed statuses come from getPossibleNewStatuses for the converted user, so the
        // same session rules govern both the view and the change.
        final BasicUser user = conversionHandler.convert(BasicUser.class, params.getUser());
        final Validator validator = new Validator();
        validator.property(ChangeUserStatusParams.STATUS, UsersKeys.Users.STATUS).required().anyOf(
                this.getPossibleNewStatuses(user));
        // The comment is declared with no constraints, so it may be empty.
        validator.property(ChangeUserStatusParams.COMMENT, UsersKeys.Users.CHANGE_STATUS_COMMENT);
        // Errors are reported under the name changeUserStatusParams.
        validate(validator, params, "changeUserStatusParams");
        return user;
    }

}
