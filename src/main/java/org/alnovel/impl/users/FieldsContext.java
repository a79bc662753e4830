package org.alnovel.impl.users;

/**
 * The contexts in which profile fields are shown or edited.
 */
public enum FieldsContext {

    INTERNAL_REGISTRATION,

    MY_PROFILE,

    PUBLIC_REGISTRATION,

    USER_PROFILE;

}
