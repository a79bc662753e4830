/*
 * Adds one user account type to the shared SMS operation configuration. An ACCOUNT_TYPE property
 * constant names that field and declares its type as UserAccountTypeVO, so the field name and that
 * string must stay equal.
 */
package org.alnovel.model.system.smsoperationconfigurations;

import org.alnovel.model.Property;
import org.alnovel.model.banking.accounttypes.UserAccountTypeVO;

/**
 * Data transfer object for account information sms operation configuration.
 */
public class AccountInformationSmsOperationConfigurationDTO extends SmsOperationConfigurationDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<UserAccountTypeVO, AccountInformationSmsOperationConfigurationDTO> ACCOUNT_TYPE = new Property<>(AccountInformationSmsOperationConfigurationDTO.class, "accountType", UserAccountTypeVO.class);

    private UserAccountTypeVO accountType;

    public UserAccountTypeVO getAccountType() {
        return accountType;
    }

    public void setAccountType(final UserAccountTypeVO accountType) {
        this.accountType = accountType;
    }
}
