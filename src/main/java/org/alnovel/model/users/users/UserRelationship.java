package org.alnovel.model.users.users;

/**
 * The relation between two users.
 */
public enum UserRelationship {

    SELF,

    ADMINISTRATOR,

    BROKER,

    BROKERED,

    OWNER,

    SAME_OWNER,

    NONE;

}
