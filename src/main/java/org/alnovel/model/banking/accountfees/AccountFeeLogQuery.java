/*
 * Search filter for account fee logs that holds the fee to match and a date period. Each private
 * field has a static Property constant that pairs the field's name with its value type.
 */
package org.alnovel.model.banking.accountfees;

import org.alnovel.model.Property;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.utils.DatePeriodDTO;

/**
 * Query parameters for account fee log.
 */
public class AccountFeeLogQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    /**
     * The name strings "accountFee" and "period" match the private fields below, so keep each pair
     * equal when renaming a field.
     */
    public static final Property<AccountFeeVO, AccountFeeLogQuery> ACCOUNT_FEE = new Property<>(AccountFeeLogQuery.class, "accountFee", AccountFeeVO.class);
    public static final Property<DatePeriodDTO, AccountFeeLogQuery> PERIOD = new Property<>(AccountFeeLogQuery.class, "period", DatePeriodDTO.class);

    private AccountFeeVO accountFee;
    private DatePeriodDTO period;

    public AccountFeeVO getAccountFee() {
        return accountFee;
    }

    public DatePeriodDTO getPeriod() {
        return period;
    }

    public void setAccountFee(final AccountFeeVO accountFee) {
        this.accountFee = accountFee;
    }

    public void setPeriod(final DatePeriodDTO period) {
        this.period = period;
    }
}
