package org.alnovel.model.access;

/**
 * The roles a user may have. ADMIN, BROKER, MEMBER and OPERATOR are the basic roles; the others
 * refine them.
 */
public enum Role {

    ADMIN,
    ALIAS_OPERATOR,
    BROKER,
    GLOBAL_ADMIN,
    MEMBER,
    NETWORK_ADMIN,
    OPERATOR,
    RESTRICTED_OPERATOR;

    /**
     * Returns the basic roles: admin, broker, member and operator
     */
    public static Role[] basic() {
        return new Role[] { ADMIN, BROKER, MEMBER, OPERATOR };
    }

    /**
     * Returns whether this is one of the basic roles
     */
    public boolean isBasic() {
        return this == ADMIN || this == BROKER || this == MEMBER || this == OPERATOR;
    }

}
