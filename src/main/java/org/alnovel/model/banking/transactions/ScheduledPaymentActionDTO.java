/*
 * Carries the input for an action on one scheduled payment: the ScheduledPaymentVO it targets and
 * a confirmation password. Both live in private fields with plain getters and setters. The two
 * static Property constants name those fields with their value types.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Data transfer object for scheduled payment action.
 */
public class ScheduledPaymentActionDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<String, ScheduledPaymentActionDTO> CONFIRMATION_PASSWORD = new Property<>(ScheduledPaymentActionDTO.class, "confirmationPassword", String.class);
    public static final Property<ScheduledPaymentVO, ScheduledPaymentActionDTO> SCHEDULED_PAYMENT = new Property<>(ScheduledPaymentActionDTO.class, "scheduledPayment", ScheduledPaymentVO.class);

    /**
     * The password is held as an ordinary String, and this class does no processing on it.
     */
    private String confirmationPassword;
    private ScheduledPaymentVO scheduledPayment;

    public String getConfirmationPassword() {
        return confirmationPassword;
    }

    public ScheduledPaymentVO getScheduledPayment() {
        return scheduledPayment;
    }

    public void setConfirmationPassword(final String confirmationPassword) {
        this.confirmationPassword = confirmationPassword;
    }

    public void setScheduledPayment(final ScheduledPaymentVO scheduledPayment) {
        this.scheduledPayment = scheduledPayment;
    }
}
