package org.alnovel.model.users.users;

/**
 * The situations in which an e-mail can require validation.
 */
public enum EmailValidation {

    PUBLIC_REGISTRATION,

    REGISTRATION_BY_ADMIN,

    REGISTRATION_BY_BROKER,

    REGISTRATION_BY_MEMBER,

    OPERATOR_REGISTRATION_BY_MEMBER,

    IMPORTED_USERS,

    EDIT_BY_ADMIN,

    EDIT_BY_BROKER,

    EDIT_BY_SELF;

}
