/*
 * Holds what a group search carries besides its results: permission flags for creating and
 * removing, the group sets to choose from, and the BasicGroupQuery itself. It extends Bean
 * directly.
 */
package org.alnovel.model.users.groups;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;

/**
 * Data for searching group.
 */
public class GroupSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, GroupSearchData> CAN_CREATE_NEW = new Property<>(GroupSearchData.class, "canCreateNew", Boolean.class);
    public static final Property<Boolean, GroupSearchData> CAN_REMOVE = new Property<>(GroupSearchData.class, "canRemove", Boolean.class);
    public static final ListProperty<GroupSetVO, GroupSearchData> GROUP_SETS = new ListProperty<>(GroupSearchData.class, "groupSets", GroupSetVO.class);
    /**
     * query is held by reference, so edits made to the object returned by getQuery() change this
     * object's query too. It is null until setQuery runs.
     */
    public static final Property<BasicGroupQuery, GroupSearchData> QUERY = new Property<>(GroupSearchData.class, "query", BasicGroupQuery.class);

    /**
     * Both flags are primitives that start false, so an instance reports neither the create nor
     * the remove permission until they are set.
     */
    private boolean canCreateNew;
    private boolean canRemove;
    private List<GroupSetVO> groupSets;
    private BasicGroupQuery query;

    public List<GroupSetVO> getGroupSets() {
        return groupSets;
    }

    public BasicGroupQuery getQuery() {
        return query;
    }

    public boolean isCanCreateNew() {
        return canCreateNew;
    }

    public boolean isCanRemove() {
        return canRemove;
    }

    public void setCanCreateNew(final boolean canCreateNew) {
        this.canCreateNew = canCreateNew;
    }

    public void setCanRemove(final boolean canRemove) {
        this.canRemove = canRemove;
    }

    public void setGroupSets(final List<GroupSetVO> groupSets) {
        this.groupSets = groupSets;
    }

    public void setQuery(final BasicGroupQuery query) {
        this.query = query;
    }
}
