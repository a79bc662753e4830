package org.alnovel.model.users.groups;

/**
 * The scopes of an administrator group.
 */
public enum AdminGroupType {

    GLOBAL,

    NETWORK;

}
