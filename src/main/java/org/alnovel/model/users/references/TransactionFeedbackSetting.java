package org.alnovel.model.users.references;

/**
 * Whether feedback is given on payments of a transfer type.
 */
public enum TransactionFeedbackSetting {

    OPTIONAL,

    ALWAYS_REQUIRED,

    WEB_SHOP_REQUIRED;

}
