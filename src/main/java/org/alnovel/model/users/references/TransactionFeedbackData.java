/*
 * Wraps a TransactionFeedbackDTO through EntityData and adds the values that go with it: three
 * permission flags, the transaction (both as a TransactionVO and as a bare id), the reference
 * levels on offer and a date limit. The generic argument ties this data to the DTO type, and each
 * descriptor below names one added field with its value class. All three flags are primitives that
 * read false until set, while the object fields read null.
 */
package org.alnovel.model.users.references;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.transactions.TransactionVO;
import org.alnovel.utils.DateTime;

/**
 * Data for a transaction feedback.
 */
public class TransactionFeedbackData extends EntityData<TransactionFeedbackDTO> {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, TransactionFeedbackData> EDITABLE = new Property<>(TransactionFeedbackData.class, "editable", Boolean.class);
    public static final Property<Boolean, TransactionFeedbackData> CAN_COMMENT = new Property<>(TransactionFeedbackData.class, "canComment", Boolean.class);
    public static final Property<Boolean, TransactionFeedbackData> CAN_REPLY = new Property<>(TransactionFeedbackData.class, "canReply", Boolean.class);
    /**
     * The transaction is kept twice, as a value object and as a Long id; the two setters are
     * independent, so nothing here keeps the two in agreement.
     */
    public static final Property<TransactionVO, TransactionFeedbackData> TRANSACTION = new Property<>(TransactionFeedbackData.class, "transaction", TransactionVO.class);
    public static final Property<Long, TransactionFeedbackData> TRANSACTION_ID = new Property<>(TransactionFeedbackData.class, "transactionId", Long.class);
    /**
     * A list, unlike the Set used by ReferenceQuery, so order is kept and duplicates are not
     * removed.
     */
    public static final ListProperty<ReferenceLevel, TransactionFeedbackData> REFERENCE_LEVELS = new ListProperty<>(TransactionFeedbackData.class, "referenceLevels", ReferenceLevel.class);
    public static final Property<DateTime, TransactionFeedbackData> DATE_LIMIT = new Property<>(TransactionFeedbackData.class, "dateLimit", DateTime.class);

    private boolean editable;
    private boolean canComment;
    private boolean canReply;
    private TransactionVO transaction;
    private Long transactionId;
    /**
     * Stored as the caller's list reference, so later changes to that list show through
     * getReferenceLevels.
     */
    private List<ReferenceLevel> referenceLevels;
    /**
     * Null until setDateLimit is called.
     */
    private DateTime dateLimit;

    public DateTime getDateLimit() {
        return dateLimit;
    }

    public List<ReferenceLevel> getReferenceLevels() {
        return referenceLevels;
    }

    public TransactionVO getTransaction() {
        return transaction;
    }

    public Long getTransactionId() {
        return transactionId;
    }

    public boolean isCanComment() {
        return canComment;
    }

    public boolean isCanReply() {
        return canReply;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setCanComment(final boolean canComment) {
        this.canComment = canComment;
    }

    public void setCanReply(final boolean canReply) {
        this.canReply = canReply;
    }

    public void setDateLimit(final DateTime dateLimit) {
        this.dateLimit = dateLimit;
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
    }

    public void setReferenceLevels(final List<ReferenceLevel> referenceLevels) {
        this.referenceLevels = referenceLevels;
    }

    public void setTransaction(final TransactionVO transaction) {
        this.transaction = transaction;
    }

    public void setTransactionId(final Long transactionId) {
        this.transactionId = transactionId;
    }
}
