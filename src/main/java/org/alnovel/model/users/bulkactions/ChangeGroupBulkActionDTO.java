/*
 * Extends BulkActionDTO with a single GroupVO held in newGroup, read and written through its
 * getter and setter and named for property-based access by NEW_GROUP.
 */
package org.alnovel.model.users.bulkactions;

import org.alnovel.model.Property;
import org.alnovel.model.users.groups.GroupVO;

/**
 * Data transfer object of a change group bulk action.
 */
public class ChangeGroupBulkActionDTO extends BulkActionDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<GroupVO, ChangeGroupBulkActionDTO> NEW_GROUP = new Property<>(ChangeGroupBulkActionDTO.class, "newGroup", GroupVO.class);

    /**
     * Starts null until setNewGroup is called.
     */
    private GroupVO newGroup;

    public GroupVO getNewGroup() {
        return newGroup;
    }

    public void setNewGroup(final GroupVO newGroup) {
        this.newGroup = newGroup;
    }
}
