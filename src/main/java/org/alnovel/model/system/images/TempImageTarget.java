package org.alnovel.model.system.images;

/**
 * What a temporary image is uploaded for, before the entity that keeps it is saved.
 */
public enum TempImageTarget {
    ADVERTISEMENT,
    AD_CATEGORY,
    CONTACT_INFO,
    CUSTOM_VALUE,
    DEFAULT_USER,
    IDENTITY_PROVIDER,
    OIDC_CLIENT,
    USER_PROFILE,
    USER_REGISTRATION,
    VOUCHER_CATEGORY,
    VOUCHER_TYPE;

    /**
     * Whether the image is uploaded for a user, who is given with the upload or is the logged user
     */
    public boolean requiresUser() {
        return this == ADVERTISEMENT || this == CONTACT_INFO || this == USER_PROFILE;
    }

    /**
     * Whether the user the image is uploaded for must be a member
     */
    public boolean requiresMember() {
        return this == ADVERTISEMENT || this == CONTACT_INFO;
    }
}
