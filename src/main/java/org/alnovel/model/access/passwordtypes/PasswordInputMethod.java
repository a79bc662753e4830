package org.alnovel.model.access.passwordtypes;

/**
 * How the values of a password type are entered.
 */
public enum PasswordInputMethod {

    TEXT_BOX,
    VIRTUAL_KEYBOARD;

}
