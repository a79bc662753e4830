package org.alnovel.model.users.users;

/**
 * Which group of other users can be seen: none, the group and its group set, or the group set only.
 */
public enum GroupVisibility {

    NONE,

    GROUP,

    GROUP_SET;

    /**
     * Returns whether the group of other users can be seen, which also gives their group set
     */
    public boolean isGroupVisible() {
        return this == GROUP;
    }

    /**
     * Returns whether the group set of other users can be seen
     */
    public boolean isGroupSetVisible() {
        return this != NONE;
    }

}
