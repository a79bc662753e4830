/*
 * Adds a list of account types to the shared SMS operation configuration data. Its elements are
 * AccountTypeVO, while the matching DTO holds a single UserAccountTypeVO.
 */
package org.alnovel.model.system.smsoperationconfigurations;

import java.util.List;

import org.alnovel.model.banking.accounttypes.AccountTypeVO;

/**
 * Data of account information sms operation configuration.
 */
public class AccountInformationSmsOperationConfigurationData extends SmsOperationConfigurationData {

    private static final long serialVersionUID = 1L;

    private List<AccountTypeVO> accountTypes;

    public List<AccountTypeVO> getAccountTypes() {
        return accountTypes;
    }

    public void setAccountTypes(final List<AccountTypeVO> accountTypes) {
        this.accountTypes = accountTypes;
    }
}
