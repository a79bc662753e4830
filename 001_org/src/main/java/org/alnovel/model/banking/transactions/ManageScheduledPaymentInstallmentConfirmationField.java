package org.alnovel.model.banking.transactions;

/**
 * The possible values of a manage scheduled payment installment confirmation field.
 */
public enum ManageScheduledPaymentInstallmentConfirmationField {

    ACTION,

    INSTALLMENT;

}
