package org.alnovel.model.users.references;

import org.alnovel.model.EntityData;

/**
 * Data for a transaction feedback.
 */
public class TransactionFeedbackData extends EntityData<TransactionFeedbackDTO> {

    private static final long serialVersionUID = 1L;
}
