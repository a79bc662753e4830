/*
 * Reports, for one currency, when account fees last ran, how that run ended and when they run
 * next. It extends Bean rather than an entity type and holds only these four values, each also
 * named by a Property constant.
 */
package org.alnovel.model.banking.accountfees;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.utils.DateTime;

/**
 * Value object for account fee execution.
 */
public class AccountFeeExecutionVO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<CurrencyVO, AccountFeeExecutionVO> CURRENCY = new Property<>(AccountFeeExecutionVO.class, "currency", CurrencyVO.class);
    public static final Property<DateTime, AccountFeeExecutionVO> LAST_EXECUTION = new Property<>(AccountFeeExecutionVO.class, "lastExecution", DateTime.class);
    /**
     * This constant uses AccountFeeLogStatus as its value type, matching the lastExecutionStatus
     * field.
     */
    public static final Property<AccountFeeLogStatus, AccountFeeExecutionVO> LAST_EXECUTION_STATUS = new Property<>(AccountFeeExecutionVO.class, "lastExecutionStatus", AccountFeeLogStatus.class);
    public static final Property<DateTime, AccountFeeExecutionVO> NEXT_EXECUTION = new Property<>(AccountFeeExecutionVO.class, "nextExecution", DateTime.class);

    private CurrencyVO currency;
    /**
     * lastExecution and lastExecutionStatus are set separately, so nothing here stops one being
     * null while the other is set; readers should check both.
     */
    private DateTime lastExecution;
    private AccountFeeLogStatus lastExecutionStatus;
    /**
     * Stored as given, with no check that it falls after lastExecution.
     */
    private DateTime nextExecution;

    public CurrencyVO getCurrency() {
        return currency;
    }

    public DateTime getLastExecution() {
        return lastExecution;
    }

    public AccountFeeLogStatus getLastExecutionStatus() {
        return lastExecutionStatus;
    }

    public DateTime getNextExecution() {
        return nextExecution;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }

    public void setLastExecution(final DateTime lastExecution) {
        this.lastExecution = lastExecution;
    }

    public void setLastExecutionStatus(final AccountFeeLogStatus lastExecutionStatus) {
        this.lastExecutionStatus = lastExecutionStatus;
    }

    public void setNextExecution(final DateTime nextExecution) {
        this.nextExecution = nextExecution;
    }
}
