package org.alnovel.model.users.users;

/**
 * Which group of other users can be seen: none, the group, or the group and its group set.
 */
public enum GroupVisibility {

    NONE,

    GROUP,

    GROUP_SET;

    /**
     * Returns whether the group set of other users can be seen, which also gives their group
     */
    public boolean isGroupSetVisible() {
        return this == GROUP_SET;
    }

}
