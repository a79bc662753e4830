/*
 * Carries an action on one installment: the installment and a confirmation password. Which action
 * is taken is not held here.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Data transfer object for installment action.
 */
public class InstallmentActionDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<String, InstallmentActionDTO> CONFIRMATION_PASSWORD = new Property<>(InstallmentActionDTO.class, "confirmationPassword", String.class);
    public static final Property<InstallmentVO, InstallmentActionDTO> INSTALLMENT = new Property<>(InstallmentActionDTO.class, "installment", InstallmentVO.class);

    private String confirmationPassword;
    /**
     * Stored as given and null until set, so whatever handles this action must supply the
     * installment.
     */
    private InstallmentVO installment;

    public String getConfirmationPassword() {
        return confirmationPassword;
    }

    public InstallmentVO getInstallment() {
        return installment;
    }

    public void setConfirmationPassword(final String confirmationPassword) {
        this.confirmationPassword = confirmationPassword;
    }

    public void setInstallment(final InstallmentVO installment) {
        this.installment = installment;
    }
}
