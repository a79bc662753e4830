/*
 * Manages moving a user from one group to another, together with the per-user history of group
 * memberships. changeGroup validates the request with a validator built by resolveValidator, fires
 * the extension point's validated event, switches the group and then updates accounts, search
 * indexes and open sessions. It closes the previous history entry, persists a new one and fires
 * the saved event. For a broker moved into a member group it also drops the brokered users and
 * writes an entity log. getChangeGroupData reuses the same candidate-group list and history query
 * to feed the group-change screen.
 */
package org.alnovel.impl.users;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.BrokerGroup;
import org.alnovel.entities.users.BrokerProduct;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.MemberGroup;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.QUserGroupLog;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserGroupLog;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.search.UserSearchHandler;
import org.alnovel.impl.system.EntityLogServiceLocal;
import org.alnovel.impl.system.ExtensionPointAccessor;
import org.alnovel.impl.system.ExtensionPointFilter;
import org.alnovel.impl.system.ExtensionPointServiceLocal;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.system.entitylogs.EntityActionLog;
import org.alnovel.model.system.extensionpoints.UserExtensionPointEvent;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.groups.AdminGroupType;
import org.alnovel.model.users.groups.BasicGroupNature;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.groups.ChangeGroupDTO;
import org.alnovel.model.users.groups.ChangeGroupData;
import org.alnovel.model.users.groups.GroupSetVO;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.groups.UserGroupLogVO;
import org.alnovel.model.users.users.UserDTO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserGroupServiceImpl extends BaseServiceImpl implements UserGroupServiceLocal {

    @Autowired
    private AccountServiceLocal accountService;
    @Autowired
    private ConnectedUserServiceLocal connectedUserService;
    @Autowired
    private ExtensionPointServiceLocal extensionPointService;
    @Autowired
    private BasicUserServiceLocal basicUserService;
    @Autowired
    private UserSearchHandler userSearchHandler;
    @Autowired
    private BrokeringServiceLocal brokeringService;
    @Autowired
    private EntityLogServiceLocal entityLogService;

    /**
     * Returns the id of the history entry created for the new group, and throws
     * IllegalActionException or ValidationException before any state changes when the request is
     * rejected.
     */
    @Override
    public Long changeGroup(final ChangeGroupDTO data) {
        final Validator validator = resolveValidator(data);
        validate(validator, data, "changeGroup");

        // A user that cannot be resolved or is already removed cannot change group.
        final User user = conversionHandler.convert(User.class, data.getUser());
        if (user == null || user.isRemoved()) {
            throw new IllegalActionException();
        }
        final Group oldGroup = user.getGroup();
        final Group newGroup = conversionHandler.convert(Group.class, data.getGroup());

        // The move is rejected when the target group equals the current one or when the two groups
        // belong to different networks; Objects.equals treats two null networks as the same
        // network.
        if (oldGroup.equals(newGroup) || (oldGroup.getNature() == BasicGroupNature.ADMIN_GROUP) != (oldGroup.getNature() == BasicGroupNature.ADMIN_GROUP) ||
                !Objects.equals(oldGroup.getNetwork(), newGroup.getNetwork())) {
            throw new IllegalActionException();
        }

        // If we're changing from broker to member, we can't have any usages of individual products
        if (oldGroup instanceof BrokerGroup && newGroup instanceof MemberGroup) {
            for (Product product : user.getProducts()) {
                if (product instanceof BrokerProduct) {
                    throw new ValidationException(message(UsersKeys.Users.ERROR_MOVE_BROKER_TO_MEMBER_GROUP_WITH_INDIVIDUAL_PRODUCT));
                }
            }
        }

        // The accessor is filtered by the old group, and fireValidated runs before setGroup so
        // listeners still see the user in the old group; fireSaved runs only after the new history
        // entry is persisted.
        final ExtensionPointAccessor accessor = extensionPointService.newAccessor(UserExtensionPointEvent.CHANGE_GROUP, new ExtensionPointFilter(oldGroup));
        accessor
                .attribute("user", user)
                .attribute("operator", null)
                .attribute("oldGroup", oldGroup)
                .attribute("newGroup", newGroup)
                .attribute("comments", data.getComment());
        accessor.fireValidated();
        // This must come before adjustAccounts, reindex and createGroupHistoryLog, because each of
        // them reads the user's current group.
        user.setGroup(newGroup);

        accountService.adjustAccounts(user);

        basicUserService.reindex(user);
        connectedUserService.notifySessionsOfPermissionChange(user);

        final Date date = new Date();
        // Ensure adding the log each time the group is changed
        final UserGroupLog lastLog = getLastLog(user);
        if (lastLog != null) {
            lastLog.setEndDate(date);
        }
        final UserGroupLog log = createGroupHistoryLog(user, date, data.getComment());
        accessor.fireSaved();

        // If we're changing from broker to member, remove all brokered users
        if (oldGroup instanceof BrokerGroup && newGroup instanceof MemberGroup) {
            // Each brokered user has this user removed as broker; this runs only for the
            // broker-to-member case, after the products check above has already passed.
            for (User brokered : user.getBrokeredUsers()) {
                brokeringService.removeBroker(brokered, user);
            }
        }

        entityLogService.log(user, message(UsersKeys.Users.GROUP), UserDTO.GROUP.getName(), getFormatter().format(oldGroup), getFormatter().format(newGroup), EntityActionLog.CHANGE_USER_GROUP);

        userSearchHandler.onGroupChange(user);

        // The id is available here because persist was called inside createGroupHistoryLog.
        return log.getId();
    }

    @Override
    public UserGroupLog createInitialGroupHistoryLog(final User user) {
        // The first entry starts at the user's creation date rather than now, with a fixed
        // localized message as its comment.
        final String desc = message(UsersKeys.Users.INITIAL_LOG_DESCRIPTION);
        return createGroupHistoryLog(user, user.getCreationDate(), desc);
    }

    @Override
    public boolean existsInGroupHistoryLog(final Long groupId) {
        QUserGroupLog groupLog = QUserGroupLog.userGroupLog;
        return from(groupLog)
                .where(groupLog.group().id.eq(groupId))
                .hasResults();
    }

    @Override
    public ChangeGroupData getChangeGroupData(final UserLocatorVO userVO) {
        // The candidate groups are computed with the same rules that resolveValidator uses, and
        // the logs arrive newest first from getUserGroupLogs.
        final User user = userLocatorHandler.locate(userVO).getUser();
        final List<BasicGroupVO> possibleNewGroups = getPossibleNewGroups(user);
        final List<UserGroupLog> logs = getUserGroupLogs(user);
        final ChangeGroupData data = new ChangeGroupData();
        data.setUser(conversionHandler.convert(UserVO.class, user));
        data.setStatus(user.getStatus());
        data.setCurrentGroup(conversionHandler.convert(GroupVO.class, user.getGroup()));
        data.setGroupSets(groupsHandler.visibles().accessibles().groupSets().sorted());
        data.setPossibleNewGroups(possibleNewGroups);
        data.setLogs(conversionHandler.convertList(UserGroupLogVO.class, logs));
        return data;
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        // Registers the path from a group log through its user to the user's network.
        registry.register(QUserGroupLog.userGroupLog.user().network());
    }

    /**
     * Records whatever group the user holds at call time, so callers must set the group first; the
     * logged user is stored as the one who made the change.
     */
    private UserGroupLog createGroupHistoryLog(final User user, final Date date, final String comment) {
        final UserGroupLog log = new UserGroupLog();
        log.setComment(comment);
        log.setGroup(user.getGroup());
        log.setStartDate(date);
        log.setBy(getLoggedUser());
        log.setUser(user);
        persist(log);
        return log;
    }

    /**
     * Filter out group sets that do not contain any group vo following them
     */
    private List<BasicGroupVO> filterOutEmptyGroupVOSets(final List<? extends BasicGroupVO> list) {
        // A group set is kept only when the next element is not another set. For example, [SetA,
        // SetB, GroupVO G1] gives [SetB, G1]: SetA is dropped because SetB follows it directly.
        if (CollectionHelper.isEmpty(list)) {
            return Collections.emptyList();
        }
        final List<BasicGroupVO> newList = new ArrayList<BasicGroupVO>(list.size());
        BasicGroupVO previous = null;
        for (final BasicGroupVO vo : list) {
            if (previous != null) {
                final boolean isCurrentSet = previous instanceof GroupSetVO;
                final boolean isVoGroupSet = vo instanceof GroupSetVO;
                if (!isCurrentSet || !isVoGroupSet) {
                    newList.add(previous);
                }
            }
            previous = vo;
        }
        // The last element has no successor to check, so it is kept only when it is a GroupVO.
        if (previous instanceof GroupVO) {
            newList.add(previous);
        }
        return newList;
    }

    private UserGroupLog getLastLog(final User user) {
        final List<UserGroupLog> list = getUserGroupLogs(user);
        // The list is ordered by start date descending, so the first element is the most recent
        // entry.
        return CollectionHelper.isEmpty(list) ? null : CollectionHelper.first(list);
    }

    /**
     * Returns groups to which the given user can be moved. Never returns
     * <code>null</code>.
     */
    private List<BasicGroupVO> getPossibleNewGroups(final User user) {
        // Removed users and global administrators get an empty list, so no target group can pass
        // validation for them.
        if (user.isRemoved() || user.isGlobalAdmin()) {
            return Collections.emptyList();
        }

        final Group group = user.getGroup();
        final boolean adminGroup = group.getNature() == BasicGroupNature.ADMIN_GROUP;

        final GroupListViewFactory typeQuery = groupsHandler.visibles().accessibles();
        // Administrators may only move between admin groups and other users only between basic
        // user groups, in both cases limited to groups the logged user can see and access.
        final List<BasicGroupVO> groupsList = adminGroup ? typeQuery.admins().sorted() : typeQuery.basicUsers().sorted();
        // The user's current group is removed by id; a set left with no groups after this is then
        // dropped by the filter.
        groupsList.removeIf(o -> o.getId().equals(group.getId()));
        return filterOutEmptyGroupVOSets(groupsList);
    }

    private List<UserGroupLog> getUserGroupLogs(final User user) {
        final QUserGroupLog groupHistoryLog = QUserGroupLog.userGroupLog;
        return from(groupHistoryLog)
                .where(groupHistoryLog.user().eq(user))
                .orderBy(groupHistoryLog.startDate.desc())
                .list(groupHistoryLog);
    }

    /**
     * Resolves the validation for changing group
     */
    private Validator resolveValidator(final ChangeGroupDTO data) {
        final Validator validator = new Validator();
        // User and new group are required, and the comment is declared with no rule attached.
        validator.property(ChangeGroupDTO.USER, UsersKeys.Users.USER).required();

        final org.alnovel.impl.utils.validation.Property groupProperty = validator.property(ChangeGroupDTO.GROUP, UsersKeys.Groups.CHANGE_GROUP_NEW_GROUP).required();
        final User user = conversionHandler.convert(User.class, data.getUser());
        if (user != null) {
            final List<BasicGroupVO> possibleNewGroups = getPossibleNewGroups(user);
            // Group set entries are removed so that only real groups are accepted as the new
            // group.
            possibleNewGroups.removeIf(GroupSetVO.class::isInstance);
            groupProperty.anyOf(possibleNewGroups);
        }

        validator.property(ChangeGroupDTO.COMMENT, UsersKeys.Groups.CHANGE_GROUP_COMMENT);

        // Validate not last admin
        if (user != null) {
            // This check runs at validation time, against the group the user holds before the
            // change.
            validator.general(value -> {
                final Group group = user.getGroup();
                if (group instanceof AdminGroup) {
                    AdminGroup adminGroup = (AdminGroup) group;
                    if (adminGroup.getAdminType() == AdminGroupType.GLOBAL) {
                        // Users in a global admin group can never be moved.
                        return new ValidationError(UsersKeys.Groups.CHANGE_GROUP_VALIDATION_NO_GLOBAL_ADMIN);
                    }

                    if (adminGroup.getAdminType() == AdminGroupType.NETWORK) {
                        final QUser qUser = QUser.user;
                        // Counts the users in the group whose status is neither REMOVED nor
                        // PURGED.
                        final long groupStatusPairs = from(qUser)
                                .where(qUser.group().eq(group),
                                        qUser.status.notIn(UserStatus.REMOVED, UserStatus.PURGED))
                                .count(qUser.id);
                        // A count of exactly one means the user is the group's only active member;
                        // a count of 2 passes.
                        if (groupStatusPairs == 1) {
                            return new ValidationError(UsersKeys.Groups.CHANGE_GROUP_VALIDATION_NO_LAST_ADMIN);
                        }
                    }
                }
                return null;
            });
        }
        return validator;
    }
}
