/*
 * A transfer stored under the ACCOUNT_FEE discriminator and linked one-to-one to the fee log that
 * produced it; the fee itself is reached through that log rather than stored here.
 */
package org.alnovel.entities.banking;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;

import org.alnovel.model.banking.transfers.TransferNature;

@Entity
@DiscriminatorValue("ACCOUNT_FEE")
public class AccountFeeTransfer extends Transfer {

    static final long serialVersionUID = 7355153546118088273L;

    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "account_fee_log_id")
    private AccountFeeLog accountFeeLog;

    /**
     * Goes through the log, so this throws NullPointerException when no log has been set.
     */
    public AccountFee getAccountFee() {
        return getAccountFeeLog().getAccountFee();
    }

    public AccountFeeLog getAccountFeeLog() {
        return accountFeeLog;
    }

    @Override
    public TransferNature getTransferNature() {
        return TransferNature.ACCOUNT_FEE;
    }

    public void setAccountFeeLog(final AccountFeeLog accountFeeLog) {
        this.accountFeeLog = accountFeeLog;
    }

}
