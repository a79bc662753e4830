package org.alnovel.model.users.references;

import org.alnovel.model.Bean;

/**
 * Data for searching transaction feedback.
 */
public class TransactionFeedbackSearchData extends Bean {

    private static final long serialVersionUID = 1L;
}
