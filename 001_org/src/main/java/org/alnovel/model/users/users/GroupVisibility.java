package org.alnovel.model.users.users;

/**
 * Which group of other users can be seen.
 */
public enum GroupVisibility {

    NONE,

    GROUP,

    GROUP_SET;

}
