/*
 * Holds the groups a user may be moved to, as a list of BasicGroupVO with its ListProperty
 * descriptor. ChangeGroupData extends it to add the user, the status, the current group, the group
 * sets and the log entries.
 */
package org.alnovel.model.users.groups;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;

/**
 * Data for a basic change group.
 */
public class BasicChangeGroupData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<BasicGroupVO, BasicChangeGroupData> POSSIBLE_NEW_GROUPS = new ListProperty<>(BasicChangeGroupData.class, "possibleNewGroups", BasicGroupVO.class);

    private List<BasicGroupVO> possibleNewGroups;

    public List<BasicGroupVO> getPossibleNewGroups() {
        return possibleNewGroups;
    }

    public void setPossibleNewGroups(final List<BasicGroupVO> possibleNewGroups) {
        this.possibleNewGroups = possibleNewGroups;
    }
}
