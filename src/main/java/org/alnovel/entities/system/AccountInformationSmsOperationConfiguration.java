/*
 * Configuration for the ACCOUNT_INFORMATION kind of SMS operation, with password handling
 * inherited from its superclass. It can optionally be limited to one account type.
 */
package org.alnovel.entities.system;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationNature;

@Entity
@DiscriminatorValue("ACCOUNT_INFORMATION")
public class AccountInformationSmsOperationConfiguration extends WithPasswordSmsOperationConfiguration {

    /**
     * The join column is nullable, so a null account type is allowed here.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "account_type_id")
    private UserAccountType accountType;

    public UserAccountType getAccountType() {
        return accountType;
    }

    /**
     * The nature is constant for this subclass and matches the discriminator value.
     */
    @Override
    public SmsOperationConfigurationNature getNature() {
        return SmsOperationConfigurationNature.ACCOUNT_INFORMATION;
    }

    public void setAccountType(UserAccountType accountType) {
        this.accountType = accountType;
    }
}
