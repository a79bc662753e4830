/*
 * Adds one boolean, canChangeEnable, to BasicGroupData, and it defaults to false. AdminGroupData
 * and UserGroupData extend this class, while GroupSetData extends BasicGroupData and skips it.
 */
package org.alnovel.model.users.groups;

import org.alnovel.model.Property;

/**
 * Data for a group.
 */
public class GroupData extends BasicGroupData {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, GroupData> CAN_CHANGE_ENABLE = new Property<>(GroupData.class, "canChangeEnable", Boolean.class);

    private boolean canChangeEnable;

    public boolean isCanChangeEnable() {
        return canChangeEnable;
    }

    public void setCanChangeEnable(final boolean canChangeEnable) {
        this.canChangeEnable = canChangeEnable;
    }
}
