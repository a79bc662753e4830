package org.alnovel.model.banking.accounttypes;

/**
 * Value object for system account type.
 */
public class SystemAccountTypeVO extends AccountTypeVO {

    private static final long serialVersionUID = 1L;
}
