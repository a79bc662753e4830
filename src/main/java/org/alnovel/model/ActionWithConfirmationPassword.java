package org.alnovel.model;

/**
 * The parameters of an action which requires the confirmation password.
 */
public class ActionWithConfirmationPassword extends Bean {

    private static final long serialVersionUID = 1L;

    private String confirmationPassword;

    public String getConfirmationPassword() {
        return confirmationPassword;
    }

    public void setConfirmationPassword(final String confirmationPassword) {
        this.confirmationPassword = confirmationPassword;
    }
}
