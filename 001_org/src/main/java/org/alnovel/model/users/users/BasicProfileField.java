package org.alnovel.model.users.users;

/**
 * The profile fields which every user has, as opposed to the custom ones.
 */
public enum BasicProfileField implements ProfileField {

    FULL_NAME,

    LOGIN_NAME,

    EMAIL,

    PHONE,

    ADDRESS,

    IMAGE,

    ACCOUNT_NUMBER;

}
