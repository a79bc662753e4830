package org.alnovel.model.users.references;

import org.alnovel.model.Bean;

/**
 * Data transfer object of a transaction feedback update.
 */
public class TransactionFeedbackUpdateDTO extends Bean {

    private static final long serialVersionUID = 1L;
}
