package org.alnovel.model.users.users;

/**
 * The natures of a user.
 */
public enum UserNature {

    USER,

    OPERATOR;

}
