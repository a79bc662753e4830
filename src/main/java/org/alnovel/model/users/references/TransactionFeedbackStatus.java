package org.alnovel.model.users.references;

/**
 * The statuses of a transaction feedback.
 */
public enum TransactionFeedbackStatus {

    DEFAULT,

    GIVEN,

    CANCELED;

}
