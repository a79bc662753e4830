package org.alnovel.model.users.products;

/**
 * What of an account is shown in the owner profile, ordered from least to most shown (products
 * combine to the maximum).
 */
public enum AccountProfileVisibility {

    HIDDEN,

    BALANCE,

    ACTIVITY,

    ALL;

}
