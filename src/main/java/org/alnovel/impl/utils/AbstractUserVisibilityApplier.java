package org.alnovel.impl.utils;

import java.util.Set;

import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.User;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.users.GroupList;
import org.alnovel.impl.users.GroupListViewFactory;
import org.alnovel.impl.users.GroupsHandler;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Picks exactly one restriction hook from the logged user's role and the visible groups.
 * Subclasses implement the hooks.
 */
public abstract class AbstractUserVisibilityApplier {

    protected SessionData sessionData;

    @Autowired
    private GroupsHandler groupsHandler;

    /**
     * Apply the restrictions
     * @param selfOnly if the visibles should be the own instance or not
     * @param groupListType which groups the type should apply
     * @param includeInternals if should include globals
     */
    public final void apply(final boolean selfOnly, final GroupList groupListType, final boolean includeInternals) {
        // Uses the current invocation's session data, not the protected field of the same name.
        SessionData sessionData = InvocationContext.getSessionData();
        GroupListViewFactory viewFactory = groupsHandler.viewFactory(groupListType);
        if (includeInternals) {
            // Adds global groups to the view before the groups are read.
            viewFactory = viewFactory.includeGlobals();
        }
        Set<Group> groups = viewFactory.groups().items();
        // Brokers are checked before members, so a user who is both goes through the broker hooks.
        // selfOnly is only honoured for members.
        if (sessionData.isBroker()) {
            if (CollectionHelper.isEmpty(groups)) {
                applyBrokerOrSelf(sessionData.getLoggedUser());
            } else {
                applyGroupsOrBrokerOrSelf(groups, sessionData.getLoggedUser());
            }
        } else if (sessionData.isMember()) {
            // Members see only themselves when selfOnly is set or no groups are visible. Otherwise
            // they see those groups plus themselves.
            if (selfOnly || CollectionHelper.isEmpty(groups)) {
                applySelf(sessionData.getLoggedUser());
            } else {
                applyGroupsOrSelf(groups, sessionData.getLoggedUser());
            }
        } else {
            // Neither broker nor member. With no visible groups the bogusCondition hook is
            // applied, otherwise only the groups.
            if (CollectionHelper.isEmpty(groups)) {
                bogusCondition();
            } else
                applyGroups(groups);
        }
    }

    /**
     * Only self visible accessible
     */
    public final void onlySelf() {
        apply(true, GroupList.ACCESSIBLE, false);
    }

    /**
     * @param groupListType which groups the type should apply
     * Only self visible
     */
    public final void onlySelf(final GroupList groupListType) {
        apply(true, groupListType, false);
    }

    /**
     * Others visible accessible for selected group
     */
    public final void others() {
        apply(false, GroupList.ACCESSIBLE, false);
    }

    /**
     * @param includeInternals if should include globals
     * Others visible accessible for selected group
     */
    public final void others(final boolean includeInternals) {
        apply(false, GroupList.ACCESSIBLE, includeInternals);
    }

    /**
     * @param groupListType which groups the type should apply
     * Others visible accessible for selected group
     */
    public final void others(final GroupList groupListType) {
        apply(false, groupListType, false);
    }

    /**
     * @param groupListType which groups the type should apply
     * @param includeInternals if should include globals
     * Others visible accessible for selected group
     */
    public final void others(final GroupList groupListType, final boolean includeInternals) {
        apply(false, groupListType, includeInternals);
    }

    /**
     * Only your self and broker
     * @param logged user
     */
    protected abstract void applyBrokerOrSelf(User logged);

    /**
     * Simply the group property
     * @param groups
     */
    protected abstract void applyGroups(Set<Group> groups);

    /**
     * Simply the property in group collection or to itself or this brokers
     * @param groups
     * @param logged user
     */
    protected abstract void applyGroupsOrBrokerOrSelf(Set<Group> groups, User logged);

    /**
     * Simply the property in group collection or to itself
     * @param groups
     * @param logged user
     */
    protected abstract void applyGroupsOrSelf(Set<Group> groups, User logged);

    /**
     * Simply the property to itself
     * @param logged user
     */
    protected abstract void applySelf(User logged);

    /**
     * Some internal/weird condition
     */
    protected abstract void bogusCondition();
}
