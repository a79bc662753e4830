/*
 * A transfer value object that also carries the account fee it relates to, reachable through the
 * getter, the setter or the ACCOUNT_FEE descriptor.
 */
package org.alnovel.model.banking.transfers;

import org.alnovel.model.Property;
import org.alnovel.model.banking.accountfees.AccountFeeVO;

/**
 * Value object for account fee transfer.
 */
public class AccountFeeTransferVO extends TransferVO {

    private static final long serialVersionUID = 1L;

    public static final Property<AccountFeeVO, AccountFeeTransferVO> ACCOUNT_FEE = new Property<>(AccountFeeTransferVO.class, "accountFee", AccountFeeVO.class);

    /**
     * Null until setAccountFee is called; the setter keeps the given reference without copying or
     * checking it.
     */
    private AccountFeeVO accountFee;

    public AccountFeeVO getAccountFee() {
        return accountFee;
    }

    public void setAccountFee(final AccountFeeVO accountFee) {
        this.accountFee = accountFee;
    }
}
