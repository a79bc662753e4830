package org.alnovel.model.users.references;

import org.alnovel.model.QueryParameters;

/**
 * Query parameters for searching transactions awaiting feedback.
 */
public class TransactionsAwaitingFeedbackQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;
}
