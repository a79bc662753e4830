package org.alnovel.model.banking.accounttypes;

/**
 * Data for system account type.
 */
public class SystemAccountTypeData extends AccountTypeData {

    private static final long serialVersionUID = 1L;
}
