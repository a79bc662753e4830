package org.alnovel.model.banking.accounttypes;

/**
 * Value object for user account type.
 */
public class UserAccountTypeVO extends AccountTypeVO {

    private static final long serialVersionUID = 1L;
}
