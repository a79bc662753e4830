package org.alnovel.model.users.products;

/**
 * What of an account is shown in the owner profile.
 */
public enum AccountProfileVisibility {

    HIDDEN,

    ALL,

    BALANCE,

    ACTIVITY;

}
