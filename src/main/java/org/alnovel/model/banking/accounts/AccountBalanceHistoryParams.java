/*
 * Input parameters for building an account's balance history: the account, a TimeIntervalDTO and a
 * DatePeriodDTO, each with a Property constant naming it. AccountBalanceHistoryVO carries an
 * interval under the same property name on the result side.
 */
package org.alnovel.model.banking.accounts;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.utils.DatePeriodDTO;
import org.alnovel.model.utils.TimeIntervalDTO;

/**
 * Parameters for account balance history.
 */
public class AccountBalanceHistoryParams extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<AccountVO, AccountBalanceHistoryParams> ACCOUNT = new Property<>(AccountBalanceHistoryParams.class, "account", AccountVO.class);
    public static final Property<TimeIntervalDTO, AccountBalanceHistoryParams> INTERVAL = new Property<>(AccountBalanceHistoryParams.class, "interval", TimeIntervalDTO.class);
    public static final Property<DatePeriodDTO, AccountBalanceHistoryParams> PERIOD = new Property<>(AccountBalanceHistoryParams.class, "period", DatePeriodDTO.class);

    /**
     * This is a plain AccountVO, whereas the history result holds an AccountWithCurrencyVO.
     */
    private AccountVO account;
    private TimeIntervalDTO interval;
    private DatePeriodDTO period;

    public AccountVO getAccount() {
        return account;
    }

    public TimeIntervalDTO getInterval() {
        return interval;
    }

    public DatePeriodDTO getPeriod() {
        return period;
    }

    public void setAccount(final AccountVO account) {
        this.account = account;
    }

    /**
     * The interval is stored as given; nothing checks it against the period.
     */
    public void setInterval(final TimeIntervalDTO interval) {
        this.interval = interval;
    }

    public void setPeriod(final DatePeriodDTO period) {
        this.period = period;
    }
}
