/*
 * Extends the transaction input with the other party of an internal transaction, given as the
 * subject account owner, plus display names for both ends. PerformPaymentConfirmationField reads
 * the subject as the confirmation's TO field.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Property;
import org.alnovel.model.banking.accounts.InternalAccountOwner;

/**
 * Data transfer object for perform internal transaction.
 */
public class PerformInternalTransactionDTO extends PerformTransactionDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, PerformInternalTransactionDTO> TO_NAME = new Property<>(PerformInternalTransactionDTO.class, "toName", String.class);
    public static final Property<String, PerformInternalTransactionDTO> FROM_NAME = new Property<>(PerformInternalTransactionDTO.class, "fromName", String.class);
    public static final Property<InternalAccountOwner, PerformInternalTransactionDTO> SUBJECT = new Property<>(PerformInternalTransactionDTO.class, "subject", InternalAccountOwner.class);

    /**
     * toName and fromName are free text kept apart from subject and owner, so setting one never
     * updates the other.
     */
    private String toName;
    private String fromName;
    private InternalAccountOwner subject;

    public String getFromName() {
        return fromName;
    }

    public InternalAccountOwner getSubject() {
        return subject;
    }

    public String getToName() {
        return toName;
    }

    public void setFromName(final String fromName) {
        this.fromName = fromName;
    }

    public void setSubject(final InternalAccountOwner subject) {
        this.subject = subject;
    }

    public void setToName(final String toName) {
        this.toName = toName;
    }
}
