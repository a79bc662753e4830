package org.alnovel.model.users.users;

/**
 * The status of a user right after registration.
 */
public enum RegistrationStatus {

    ACTIVE,

    INACTIVE,

    EMAIL_VALIDATION;

}
