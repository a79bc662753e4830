/*
 * Builds group list views that, under GROUP_SET visibility, narrow the basic view to group sets
 * only. For every other visibility the parent's basic view is returned unchanged. The narrowed
 * view is built from the parent's basic items and kept in the inherited basicGroupsView field.
 */
package org.alnovel.impl.users;

import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.GroupSet;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.users.GroupVisibility;

public class VisibleGroupListViewFactoryImpl extends GroupListViewFactoryImpl {

    private final GroupVisibility visibility;

    public VisibleGroupListViewFactoryImpl(final GroupsHandlerInternal groupsHandler, final boolean canSeeHidden,
            final boolean filterViewForMember, final Set<BasicGroup> groupsWithPermissions,
            final boolean onlyLoggedGroup, final GroupVisibility visibility) {
        super(groupsHandler, canSeeHidden, filterViewForMember, groupsWithPermissions, onlyLoggedGroup);
        this.visibility = visibility;
    }

    @Override
    public GroupListView<BasicGroup, BasicGroupVO> basic() {
        if (visibility == GroupVisibility.GROUP_SET) {
            // The group-set view is built on the first call and stored, so later calls return it
            // without filtering again.
            if (basicGroupsView == null) {
                // Keeps only the items that are GroupSet instances and drops plain groups; the
                // resulting set has no defined order.
                final Set<GroupSet> groupSets = super.basic().items().stream().filter(it -> it instanceof GroupSet).map(it -> (GroupSet) it).collect(Collectors.toSet());
                this.basicGroupsView = createView(groupSets);
            }
            return basicGroupsView;
        } else {
            return super.basic();
        }
    }

}
