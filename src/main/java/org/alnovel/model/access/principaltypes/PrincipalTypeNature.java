package org.alnovel.model.access.principaltypes;

/**
 * The natures of principal types, which determine where the principal values are stored.
 */
public enum PrincipalTypeNature {

    /**
     * The token of an access client
     */
    ACCESS_CLIENT,

    /**
     * A built-in principal type, such as the login name or the e-mail
     */
    BUILT_IN,

    /**
     * The value of a unique custom field
     */
    CUSTOM_FIELD,

    /**
     * The value of an NFC token
     */
    NFC_TOKEN,

    /**
     * The value of a token
     */
    TOKEN;

}
