package org.alnovel.model.users.products;

/**
 * How an account is shown to its owner.
 */
public enum AccountVisibility {

    ALWAYS_VISIBLE;

}
