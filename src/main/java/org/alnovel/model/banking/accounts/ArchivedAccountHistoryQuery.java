/*
 * Carries the criteria for reading an account's archived history: the account and a date period,
 * each held in a plain field with a getter and setter. The two Property constants pair this class
 * with each field's name and value type, so other code can refer to the fields by constant instead
 * of by string.
 */
package org.alnovel.model.banking.accounts;

import org.alnovel.model.Property;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.utils.DatePeriodDTO;

/**
 * Query parameters for archived account history.
 */
public class ArchivedAccountHistoryQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    public static final Property<AccountVO, ArchivedAccountHistoryQuery> ACCOUNT = new Property<>(ArchivedAccountHistoryQuery.class, "account", AccountVO.class);
    public static final Property<DatePeriodDTO, ArchivedAccountHistoryQuery> PERIOD = new Property<>(ArchivedAccountHistoryQuery.class, "period", DatePeriodDTO.class);

    private AccountVO account;
    private DatePeriodDTO period;

    public AccountVO getAccount() {
        return account;
    }

    public DatePeriodDTO getPeriod() {
        return period;
    }

    public void setAccount(final AccountVO account) {
        this.account = account;
    }

    public void setPeriod(final DatePeriodDTO period) {
        this.period = period;
    }
}
