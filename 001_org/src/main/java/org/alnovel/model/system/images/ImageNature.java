package org.alnovel.model.system.images;

/**
 * The possible image nature values.
 */
public enum ImageNature {
    AD,
    AD_CATEGORY,
    BULK_ACTION,
    CONFIGURATION,
    CONTACT_INFO,
    CUSTOM_FIELD_VALUE,
    DEFAULT_USER,
    IDENTITY_PROVIDER,
    IMPORTED,
    OIDC_CLIENT,
    SYSTEM_CUSTOM,
    TEMP,
    THEME,
    USER,
    USER_CUSTOM,
    VOUCHER_CATEGORY,
    VOUCHER_TEMPLATE,
    VOUCHER_TYPE;

}
