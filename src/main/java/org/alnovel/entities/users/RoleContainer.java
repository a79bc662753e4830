package org.alnovel.entities.users;

/**
 * A common interface for all classes that can be assigned a role.
 */
public interface RoleContainer {

    /**
     * Whether this user is an admin or not
     */
    boolean isAdmin();

    /**
     * Whether this user is an alias operator or not
     */
    boolean isAliasOperator();

    /**
     * Whether this user is a broker or not
     */
    boolean isBroker();

    /**
     * Whether this user is a global admin or not
     */
    boolean isGlobalAdmin();

    /**
     * Whether this user is a member or not
     */
    boolean isMember();

    /**
     * Whether this user is a member that is neither a broker nor an operator
     */
    default boolean isMemberOnly() {
        // Built from the other flags only. For example, a member who is also a broker gives false,
        // and so does an operator. Overriding isMember, isBroker or isOperator changes this result
        // too.
        return isMember() && !isBroker() && !isOperator();
    }

    /**
     * Whether this user is a network admin or not
     */
    boolean isNetworkAdmin();

    /**
     * Whether this user is an operator or not
     */
    boolean isOperator();

    /**
     * Whether this user is a restricted operator or not
     */
    boolean isRestrictedOperator();

    /**
     * Whether this user is an user manager or not
     */
    boolean isUserManager();

}
