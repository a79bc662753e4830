package org.alnovel.model.banking.accounts;

/**
 * The possible values of a change account limits confirmation field.
 */
public enum ChangeAccountLimitsConfirmationField {

    ACCOUNT;

}
