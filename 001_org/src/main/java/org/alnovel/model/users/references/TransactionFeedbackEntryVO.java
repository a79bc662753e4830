package org.alnovel.model.users.references;

/**
 * Value object of a transaction feedback entry.
 */
public class TransactionFeedbackEntryVO extends ReferenceEntryVO {

    private static final long serialVersionUID = 1L;

    public TransactionFeedbackEntryVO() {
    }

    public TransactionFeedbackEntryVO(final Long id) {
        setId(id);
    }
}
