/*
 * Extends BasicGroupData rather than GroupData, so a group set has no canChangeEnable flag. It
 * adds a list of GroupVO, which is null until set.
 */
package org.alnovel.model.users.groups;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;

/**
 * Data for a group set.
 */
public class GroupSetData extends BasicGroupData {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<GroupVO, GroupSetData> GROUPS = new ListProperty<>(GroupSetData.class, "groups", GroupVO.class);

    private List<GroupVO> groups;

    public List<GroupVO> getGroups() {
        return groups;
    }

    public void setGroups(final List<GroupVO> groups) {
        this.groups = groups;
    }
}
