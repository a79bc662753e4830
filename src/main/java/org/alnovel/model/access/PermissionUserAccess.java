package org.alnovel.model.access;

/**
 * How a permission relates to users: not at all, over the logged user's own data, or over the
 * data of users the logged user manages or relates to.
 */
public enum PermissionUserAccess {

    /**
     * Over users the logged user manages, whatever their kind
     */
    MANAGEMENT_ANY,

    /**
     * Over members the logged user manages
     */
    MANAGEMENT_MEMBER,

    /**
     * Over the logged user's own data
     */
    MY,

    /**
     * Over the logged user's own data, or over members the logged user relates to
     */
    MY_OR_RELATIONSHIP,

    /**
     * Not related to users
     */
    NONE,

    /**
     * Over users the logged user relates to, whatever their kind
     */
    RELATIONSHIP_ANY,

    /**
     * Over members the logged user relates to
     */
    RELATIONSHIP_MEMBER;

    /**
     * Returns whether the access is over managed users
     */
    public boolean isManagement() {
        return this == MANAGEMENT_ANY || this == MANAGEMENT_MEMBER;
    }

}
