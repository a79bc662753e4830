/*
 * Extends the account-with-currency fields with an AccountStatusVO, a received amount and an
 * unlimited flag, each stored and returned as given. The status object carries its own accountId,
 * which nothing here keeps equal to this account's id.
 */
package org.alnovel.model.banking.accounts;

import java.math.BigDecimal;

import org.alnovel.model.Property;

/**
 * Value object for account with status.
 */
public class AccountWithStatusVO extends AccountWithCurrencyVO {

    private static final long serialVersionUID = 1L;

    public static final Property<AccountStatusVO, AccountWithStatusVO> STATUS = new Property<>(AccountWithStatusVO.class, "status", AccountStatusVO.class);
    public static final Property<BigDecimal, AccountWithStatusVO> RECEIVED = new Property<>(AccountWithStatusVO.class, "received", BigDecimal.class);
    public static final Property<Boolean, AccountWithStatusVO> UNLIMITED = new Property<>(AccountWithStatusVO.class, "unlimited", Boolean.class);

    private AccountStatusVO status;
    private BigDecimal received;
    /**
     * Primitive flag, so a new instance reports isUnlimited() as false until setUnlimited(true) is
     * called.
     */
    private boolean unlimited;

    public BigDecimal getReceived() {
        return received;
    }

    public AccountStatusVO getStatus() {
        return status;
    }

    public boolean isUnlimited() {
        return unlimited;
    }

    public void setReceived(final BigDecimal received) {
        this.received = received;
    }

    public void setStatus(final AccountStatusVO status) {
        this.status = status;
    }

    public void setUnlimited(final boolean unlimited) {
        this.unlimited = unlimited;
    }
}
