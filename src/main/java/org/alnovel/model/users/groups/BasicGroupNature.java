package org.alnovel.model.users.groups;

/**
 * The natures of groups and group sets.
 */
public enum BasicGroupNature {

    ADMIN_GROUP,

    BROKER_GROUP,

    MEMBER_GROUP,

    GROUP_SET;

}
