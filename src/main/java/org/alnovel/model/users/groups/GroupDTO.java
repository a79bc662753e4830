/*
 * Adds to BasicGroupDTO an initial UserStatus and an enabled switch, each with its descriptor.
 * AdminGroupDTO and UserGroupDTO extend this class.
 */
package org.alnovel.model.users.groups;

import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserStatus;

/**
 * Data transfer object of a group.
 */
public class GroupDTO extends BasicGroupDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<UserStatus, GroupDTO> INITIAL_USER_STATUS = new Property<>(GroupDTO.class, "initialUserStatus", UserStatus.class);
    public static final Property<Boolean, GroupDTO> ENABLED = new Property<>(GroupDTO.class, "enabled", Boolean.class);

    /**
     * initialUserStatus is null until it is set. enabled is a primitive and starts false, so a new
     * DTO reports a disabled group unless setEnabled(true) is called.
     */
    private UserStatus initialUserStatus;
    private boolean enabled;

    public UserStatus getInitialUserStatus() {
        return initialUserStatus;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setInitialUserStatus(final UserStatus initialUserStatus) {
        this.initialUserStatus = initialUserStatus;
    }
}
