package org.alnovel.model.system.images;

/**
 * The kinds of image, by what the image belongs to.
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

    /**
     * Whether images of this nature are stored exactly as uploaded, instead of being resized
     */
    public boolean keepOriginalContent() {
        return this == CONFIGURATION || this == SYSTEM_CUSTOM || this == THEME || this == USER_CUSTOM || this == VOUCHER_TEMPLATE;
    }
}
