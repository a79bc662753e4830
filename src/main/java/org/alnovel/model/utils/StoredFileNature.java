package org.alnovel.model.utils;

/**
 * What a stored image or file is attached to: one constant for the discriminator of each kind of
 * stored file.
 */
public enum StoredFileNature {
    AD_CATEGORY_IMAGE,
    AD_IMAGE,
    BULK_ACTION_FILE,
    BULK_ACTION_IMAGE,
    CONFIGURATION_IMAGE,
    CONTACT_INFO_IMAGE,
    CUSTOM_FIELD_VALUE_FILE,
    CUSTOM_FIELD_VALUE_IMAGE,
    DEFAULT_USER_IMAGE,
    DOCUMENT_FILE,
    IDENTITY_PROVIDER_IMAGE,
    IMPORTED,
    IMPORTED_IMAGE,
    OIDC_CLIENT_IMAGE,
    SYSTEM_CUSTOM_IMAGE,
    TEMP_FILE,
    TEMP_IMAGE,
    THEME_IMAGE,
    USER_CUSTOM_IMAGE,
    USER_IMAGE,
    VOUCHER_CATEGORY_IMAGE,
    VOUCHER_TEMPLATE_IMAGE,
    VOUCHER_TYPE_IMAGE
}
