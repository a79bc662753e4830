/*
 * Carries the input for an action on one recurring payment: the RecurringPaymentVO it targets and
 * a confirmation password. Each value sits in a private field with a plain getter and setter. The
 * two static Property constants name those same fields along with their value types.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Data transfer object for recurring payment action.
 */
public class RecurringPaymentActionDTO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Each descriptor is typed by its value and its owning class, and its name string matches the
     * field declared below.
     */
    public static final Property<String, RecurringPaymentActionDTO> CONFIRMATION_PASSWORD = new Property<>(RecurringPaymentActionDTO.class, "confirmationPassword", String.class);
    public static final Property<RecurringPaymentVO, RecurringPaymentActionDTO> RECURRING_PAYMENT = new Property<>(RecurringPaymentActionDTO.class, "recurringPayment", RecurringPaymentVO.class);

    private String confirmationPassword;
    private RecurringPaymentVO recurringPayment;

    public String getConfirmationPassword() {
        return confirmationPassword;
    }

    public RecurringPaymentVO getRecurringPayment() {
        return recurringPayment;
    }

    public void setConfirmationPassword(final String confirmationPassword) {
        this.confirmationPassword = confirmationPassword;
    }

    public void setRecurringPayment(final RecurringPaymentVO recurringPayment) {
        this.recurringPayment = recurringPayment;
    }
}
