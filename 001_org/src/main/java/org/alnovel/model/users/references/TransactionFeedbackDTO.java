package org.alnovel.model.users.references;

/**
 * Data transfer object of a transaction feedback.
 */
public class TransactionFeedbackDTO extends ReferenceDTO {

    private static final long serialVersionUID = 1L;
}
