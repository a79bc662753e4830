package org.alnovel.model.banking.transactions;

/**
 * How a payment was created, which determines which checks apply when performing it.
 */
public enum PaymentCreationType {

    DIRECT(true, false, true, true, true),

    EASY_INVOICE(true, false, true, true, true),

    EXTERNAL(true, false, false, true, false),

    IMPORT(true, false, false, false, false),

    ORDER(true, false, false, true, false),

    POS(true, true, true, true, true),

    REQUEST(true, true, false, true, false),

    TICKET(false, true, false, true, false),

    VOUCHER_BUYING(true, false, false, true, false),

    VOUCHER_REDEEMING(true, false, false, false, false),

    VOUCHER_REFUNDING(true, false, false, false, false),

    VOUCHER_TOP_UP(true, false, false, true, false);

    private final boolean requirePayer;
    private final boolean inverse;
    private final boolean useConfirmationPassword;
    private final boolean validatePaymentAmount;
    private final boolean validateMinTimeBetweenPayments;

    PaymentCreationType(final boolean requirePayer, final boolean inverse, final boolean useConfirmationPassword, final boolean validatePaymentAmount, final boolean validateMinTimeBetweenPayments) {
        this.requirePayer = requirePayer;
        this.inverse = inverse;
        this.useConfirmationPassword = useConfirmationPassword;
        this.validatePaymentAmount = validatePaymentAmount;
        this.validateMinTimeBetweenPayments = validateMinTimeBetweenPayments;
    }

    /**
     * Whether the payment is started by the receiver instead of the payer, as for POS payments,
     * payment requests and tickets
     */
    public boolean isInverse() {
        return inverse;
    }

    /**
     * Whether the payer is known when the payment is created. A ticket is created by the receiver
     * and gets its payer only when approved.
     */
    public boolean isRequirePayer() {
        return requirePayer;
    }

    /**
     * Whether the payer confirms the payment, with a confirmation password or a device
     */
    public boolean isUseConfirmationPassword() {
        return useConfirmationPassword;
    }

    /**
     * Whether the minimum time between payments of the payment type is enforced
     */
    public boolean validateMinTimeBetweenPayments() {
        return validateMinTimeBetweenPayments;
    }

    /**
     * Whether the amount limits of the payment type (maximum per payment, per day, ...) are
     * enforced
     */
    public boolean validatePaymentAmount() {
        return validatePaymentAmount;
    }

}
