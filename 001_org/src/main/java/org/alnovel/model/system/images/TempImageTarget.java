package org.alnovel.model.system.images;

/**
 * The possible temp image target values.
 */
public enum TempImageTarget {
    ADVERTISEMENT,
    AD_CATEGORY,
    CONTACT_INFO,
    CUSTOM_VALUE,
    IDENTITY_PROVIDER,
    OIDC_CLIENT,
    USER_PROFILE,
    USER_REGISTRATION,
    VOUCHER_CATEGORY,
    VOUCHER_TYPE;

}
