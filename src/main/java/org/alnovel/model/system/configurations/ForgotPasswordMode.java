package org.alnovel.model.system.configurations;

/**
 * How users can recover a forgotten password.
 */
public enum ForgotPasswordMode {
    DISABLED,
    SECURITY_QUESTION;

    /**
     * Whether the option to recover a forgotten password is offered
     */
    public boolean showForgotPassword() {
        return this != DISABLED;
    }
}
