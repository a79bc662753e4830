package org.alnovel.model.banking.accountfees;

/**
 * Value object for account fee with type.
 */
public class AccountFeeWithTypeVO extends AccountFeeVO {

    private static final long serialVersionUID = 1L;
}
