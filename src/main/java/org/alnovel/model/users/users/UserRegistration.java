package org.alnovel.model.users.users;

/**
 * The ways a user can be registered.
 */
public enum UserRegistration {

    PUBLIC,

    ADMIN,

    BROKER,

    MEMBER,

    USER,

    IMPORT,

    POPULATOR,

    SMS,

    WIZARD;

}
