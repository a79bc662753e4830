package org.alnovel.model.users.phones;

/**
 * The natures of phones.
 */
public enum PhoneNature {

    LANDLINE,

    MOBILE;

}
