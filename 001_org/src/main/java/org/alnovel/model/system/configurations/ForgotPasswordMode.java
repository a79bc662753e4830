package org.alnovel.model.system.configurations;

/**
 * The possible forgot password mode values.
 */
public enum ForgotPasswordMode {
    DISABLED,
    SECURITY_QUESTION;

}
