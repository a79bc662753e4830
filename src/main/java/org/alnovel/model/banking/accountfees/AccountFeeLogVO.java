/*
 * Account fee log entry that adds two fields to EntityVO: the AccountFeeVO it belongs to and a
 * hasFailedUsers flag, each paired with a static Property constant.
 */
package org.alnovel.model.banking.accountfees;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;

/**
 * Value object for account fee log.
 */
public class AccountFeeLogVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public static final Property<AccountFeeVO, AccountFeeLogVO> ACCOUNT_FEE = new Property<>(AccountFeeLogVO.class, "accountFee", AccountFeeVO.class);
    /**
     * The constant is typed Boolean.class but the field is a primitive boolean, so the value
     * starts as false and can never be null. Under JavaBeans naming the getter isHasFailedUsers
     * maps to the property name hasFailedUsers, which matches the string here.
     */
    public static final Property<Boolean, AccountFeeLogVO> HAS_FAILED_USERS = new Property<>(AccountFeeLogVO.class, "hasFailedUsers", Boolean.class);

    private AccountFeeVO accountFee;
    private boolean hasFailedUsers;

    public AccountFeeVO getAccountFee() {
        return accountFee;
    }

    public boolean isHasFailedUsers() {
        return hasFailedUsers;
    }

    public void setAccountFee(final AccountFeeVO accountFee) {
        this.accountFee = accountFee;
    }

    public void setHasFailedUsers(final boolean hasFailedUsers) {
        this.hasFailedUsers = hasFailedUsers;
    }
}
