package org.alnovel.model.users.users;

/**
 * The status of the security answer of a user.
 */
public enum SecurityAnswerStatus {

    NOT_USED,

    PENDING,

    ACTIVE;

}
