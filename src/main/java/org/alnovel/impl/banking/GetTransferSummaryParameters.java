/*
 * Holds the optional filters for summing transfers: the paying account, the receiving account, the
 * transfer type and the period, each of which can be changed after construction.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.utils.DatePeriod;

/**
 * The filters for summing transfers: from an account, to an account, of a type and in a period.
 * Filters left null are not applied.
 */
public class GetTransferSummaryParameters {

    private Account fromAccount;
    private Account toAccount;
    private TransferType transferType;
    /**
     * The period is kept by reference, and nothing here checks its bounds.
     */
    private DatePeriod period;

    /**
     * Leaves every filter null, to be filled in through the setters.
     */
    public GetTransferSummaryParameters() {
    }

    /**
     * Sets both accounts and the period. The transfer type stays null and is only reachable
     * through setTransferType, so a caller filtering by type must call it afterwards.
     */
    public GetTransferSummaryParameters(final Account fromAccount, final Account toAccount, final DatePeriod period) {
        this.fromAccount = fromAccount;
        this.toAccount = toAccount;
        this.period = period;
    }

    public Account getFromAccount() {
        return fromAccount;
    }

    public DatePeriod getPeriod() {
        return period;
    }

    public Account getToAccount() {
        return toAccount;
    }

    public TransferType getTransferType() {
        return transferType;
    }

    public void setFromAccount(final Account fromAccount) {
        this.fromAccount = fromAccount;
    }

    public void setPeriod(final DatePeriod period) {
        this.period = period;
    }

    public void setToAccount(final Account toAccount) {
        this.toAccount = toAccount;
    }

    public void setTransferType(final TransferType transferType) {
        this.transferType = transferType;
    }

}
