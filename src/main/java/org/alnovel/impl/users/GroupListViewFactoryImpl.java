/*
 * Builds lazily cached, filtered views over one set of basic groups, each view made through
 * GroupListView.of with the shared groups handler. basic() flattens the set, honoring
 * includeDisabled, and most other views derive from it. groups() drops group sets, users() and
 * brokers() filter groups() further, groupSets() keeps only sets, and basicUsers() drops admin
 * groups. admins() filters the raw set instead. Each view is computed on its first call and then
 * reused, and includeGlobals() returns a new factory whose set also holds the handler's accessible
 * global groups.
 */
package org.alnovel.impl.users;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.BrokerGroup;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.GroupSet;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.model.users.groups.AdminGroupVO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.groups.GroupSetVO;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.groups.UserGroupVO;
import org.alnovel.model.users.users.GroupVisibility;

public class GroupListViewFactoryImpl implements GroupListViewFactory {
    /**
     * Holds the caller's set unless globals are included, in which case it is replaced by a copy.
     */
    protected Set<BasicGroup> basicGroups;
    protected GroupListView<BasicGroup, BasicGroupVO> basicGroupsView;
    protected GroupListView<Group, GroupVO> groupsView;
    protected GroupListView<UserGroup, UserGroupVO> userGroupsView;
    protected GroupListView<BrokerGroup, GroupVO> brokerGroupsView;
    protected GroupListView<BasicGroup, BasicGroupVO> basicUserGroupsView;
    protected GroupListView<AdminGroup, AdminGroupVO> adminGroupsView;
    protected GroupListView<GroupSet, GroupSetVO> groupSetsView;

    protected final GroupsHandlerInternal groupsHandler;
    /**
     * Kept only to be handed on to the factory that includeGlobals creates.
     */
    protected final boolean overBrokered;
    protected final boolean includeDisabled;

    /**
     * A factory over an empty set, so isEmpty returns true and every view is built from no groups.
     */
    static GroupListViewFactoryImpl empty(final GroupsHandlerInternal groupsHandler) {
        return of(groupsHandler, false, false, Collections.emptySet());
    }

    static GroupListViewFactoryImpl of(final GroupsHandlerInternal groupsHandler,
            final boolean overBrokered,
            final boolean includeDisabled,
            final Set<BasicGroup> basicGroups) {
        return new GroupListViewFactoryImpl(groupsHandler, overBrokered, includeDisabled, basicGroups, false);
    }

    static GroupListViewFactoryImpl of(final GroupsHandlerInternal groupsHandler,
            final boolean overBrokered,
            final boolean includeDisabled,
            final Set<BasicGroup> basicGroups,
            final GroupVisibility purpose) {
        // The visibility purpose is handled by the subclass. Globals are not included here either.
        return new VisibleGroupListViewFactoryImpl(groupsHandler, overBrokered, includeDisabled, basicGroups, false, purpose);
    }

    protected GroupListViewFactoryImpl(final GroupsHandlerInternal groupsHandler,
            final boolean overBrokered,
            final boolean includeDisabled,
            final Set<BasicGroup> basicGroups,
            final boolean includeGlobals) {

        this.groupsHandler = groupsHandler;
        this.overBrokered = overBrokered;
        this.includeDisabled = includeDisabled;
        this.basicGroups = basicGroups;

        if (includeGlobals) {
            // The set is copied before adding the globals, so the caller's set, possibly the
            // immutable set from empty(), is never modified.
            this.basicGroups = new HashSet<>(this.basicGroups);
            this.basicGroups.addAll(groupsHandler.getAccessibleGlobalGroups());
        }
    }

    @Override
    public GroupListView<AdminGroup, AdminGroupVO> admins() {
        if (adminGroupsView == null) {
            // Reads basicGroups directly rather than basic(), so admin groups here are not passed
            // through doFlatten.
            adminGroupsView = createView(basicGroups.stream()
                    .filter(AdminGroup.class::isInstance)
                    .map(g -> (AdminGroup) g)
                    .collect(Collectors.toSet()));
        }
        return adminGroupsView;
    }

    @Override
    public GroupListView<BasicGroup, BasicGroupVO> basic() {
        if (basicGroupsView == null) {
            // The flattened set is the source for basicUsers, groups and groupSets, and through
            // groups for users and brokers as well.
            basicGroupsView = createView(GroupsHandler.doFlatten(basicGroups, includeDisabled, true));
        }
        return basicGroupsView;
    }

    @Override
    public GroupListView<BasicGroup, BasicGroupVO> basicUsers() {
        if (basicUserGroupsView == null) {
            // Calling this also fills the basic() cache when it is still empty.
            basicUserGroupsView = createView(basic().items().stream()
                    .filter(g -> !(g instanceof AdminGroup))
                    .collect(Collectors.toSet()));
        }
        return basicUserGroupsView;
    }

    @Override
    public GroupListView<BrokerGroup, GroupVO> brokers() {
        if (brokerGroupsView == null) {
            // Depends on groups(), which in turn depends on basic(), so the first call may build
            // all three views.
            brokerGroupsView = createView(groups().items().stream()
                    .filter(BrokerGroup.class::isInstance)
                    .map(g -> (BrokerGroup) g)
                    .collect(Collectors.toSet()));
        }
        return brokerGroupsView;
    }

    @Override
    public GroupListView<Group, GroupVO> groups() {
        if (groupsView == null) {
            groupsView = createView(basic().items().stream()
                    .filter(g -> !(g instanceof GroupSet))
                    .map(g -> (Group) g)
                    .collect(Collectors.toSet()));
        }
        return groupsView;
    }

    @Override
    public GroupListView<GroupSet, GroupSetVO> groupSets() {
        if (groupSetsView == null) {
            groupSetsView = createView(basic().items().stream()
                    .filter(GroupSet.class::isInstance)
                    .map(g -> (GroupSet) g)
                    .collect(Collectors.toSet()));
        }
        return groupSetsView;
    }

    @Override
    public GroupListViewFactory includeGlobals() {
        // The new factory starts with empty caches and copies the groups it is given before adding
        // the globals.
        return new GroupListViewFactoryImpl(groupsHandler, overBrokered, includeDisabled, basicGroups, true);
    }

    public boolean isEmpty() {
        return basicGroups.isEmpty();
    }

    @Override
    public GroupListView<UserGroup, UserGroupVO> users() {
        if (userGroupsView == null) {
            userGroupsView = createView(groups().items().stream()
                    .filter(UserGroup.class::isInstance)
                    .map(g -> (UserGroup) g)
                    .collect(Collectors.toSet()));
        }
        return userGroupsView;
    }

    /**
     * The set is handed unchanged to GroupListView.of. Every view is built here, so overriding
     * this method changes how all of them are created.
     */
    protected <T extends BasicGroup, VO extends BasicGroupVO> GroupListView<T, VO> createView(final Set<? extends BasicGroup> groups) {
        return GroupListView.of(groupsHandler, groups);
    }
}
