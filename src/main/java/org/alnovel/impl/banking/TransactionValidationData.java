package org.alnovel.impl.banking;

import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.impl.utils.validation.Validator;

/**
 * The outcome of preparing the validation of a transaction: the validator to run, the located
 * payer and receiver, and the payment type, given or resolved.
 */
public class TransactionValidationData {

    private final Validator validator;
    private final LocateAccountOwnerResult from;
    private final LocateAccountOwnerResult to;
    private final PaymentTransferType paymentType;

    public TransactionValidationData(final Validator validator, final LocateAccountOwnerResult from, final LocateAccountOwnerResult to, final PaymentTransferType paymentType) {
        this.validator = validator;
        this.from = from;
        this.to = to;
        this.paymentType = paymentType;
    }

    public LocateAccountOwnerResult getFrom() {
        return from;
    }

    public PaymentTransferType getPaymentType() {
        return paymentType;
    }

    public LocateAccountOwnerResult getTo() {
        return to;
    }

    public Validator getValidator() {
        return validator;
    }

}
