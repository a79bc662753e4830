/*
 * Identifies a transaction feedback by its inherited id only; it adds no fields to EntityVO.
 */
package org.alnovel.model.users.references;

import org.alnovel.model.EntityVO;

/**
 * Value object of a transaction feedback.
 */
public class TransactionFeedbackVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public TransactionFeedbackVO() {
    }

    public TransactionFeedbackVO(final Long id) {
        setId(id);
    }
}
