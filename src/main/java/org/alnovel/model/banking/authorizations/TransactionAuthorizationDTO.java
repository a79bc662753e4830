/*
 * Gathers what goes with acting on one payment: the payment as a BasePaymentVO, free-text comments
 * and a confirmation password. It extends Bean and declares no id field, so the payment reference
 * is what identifies the target. All three fields start null, and the setters accept any value
 * without checks.
 */
package org.alnovel.model.banking.authorizations;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.banking.transactions.BasePaymentVO;

/**
 * Data transfer object for transaction authorization.
 */
public class TransactionAuthorizationDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<String, TransactionAuthorizationDTO> COMMENTS = new Property<>(TransactionAuthorizationDTO.class, "comments", String.class);
    /**
     * Stored next to the comments with no length or format check; both null and empty strings are
     * accepted.
     */
    public static final Property<String, TransactionAuthorizationDTO> CONFIRMATION_PASSWORD = new Property<>(TransactionAuthorizationDTO.class, "confirmationPassword", String.class);
    /**
     * Only the reference is kept; changes to the payment object elsewhere are seen through
     * getTransaction.
     */
    public static final Property<BasePaymentVO, TransactionAuthorizationDTO> TRANSACTION = new Property<>(TransactionAuthorizationDTO.class, "transaction", BasePaymentVO.class);

    private String comments;
    private String confirmationPassword;
    private BasePaymentVO transaction;

    public String getComments() {
        return comments;
    }

    public String getConfirmationPassword() {
        return confirmationPassword;
    }

    public BasePaymentVO getTransaction() {
        return transaction;
    }

    public void setComments(final String comments) {
        this.comments = comments;
    }

    public void setConfirmationPassword(final String confirmationPassword) {
        this.confirmationPassword = confirmationPassword;
    }

    public void setTransaction(final BasePaymentVO transaction) {
        this.transaction = transaction;
    }
}
