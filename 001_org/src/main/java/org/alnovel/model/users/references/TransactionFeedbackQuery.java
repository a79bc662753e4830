package org.alnovel.model.users.references;

/**
 * Query parameters for searching transaction feedback.
 */
public class TransactionFeedbackQuery extends ReferenceQuery {

    private static final long serialVersionUID = 1L;
}
