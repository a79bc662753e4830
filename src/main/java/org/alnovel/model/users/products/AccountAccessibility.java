package org.alnovel.model.users.products;

/**
 * When an account is accessible to its owner.
 */
public enum AccountAccessibility {

    ALWAYS,

    ONLY_IF_TRANSACTIONS,

    NEVER;

    /**
     * Returns whether an account with the given accessibility may be accessible
     */
    public static boolean isAccessible(final AccountAccessibility accessibility) {
        return accessibility != null && accessibility != NEVER;
    }

}
