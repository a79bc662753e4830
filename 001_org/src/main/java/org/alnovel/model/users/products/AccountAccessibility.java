package org.alnovel.model.users.products;

/**
 * When an account is accessible to its owner.
 */
public enum AccountAccessibility {

    ALWAYS,

    ONLY_IF_TRANSACTIONS,

    NEVER;

}
