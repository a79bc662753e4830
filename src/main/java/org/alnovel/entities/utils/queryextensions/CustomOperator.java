package org.alnovel.entities.utils.queryextensions;

import java.math.BigDecimal;
import java.util.Date;

import com.querydsl.core.types.Operator;

/**
 * Operators for the database functions used by the query extensions. The query templates map each
 * one to its function.
 */
public enum CustomOperator implements Operator {

    /**
     * The balance of an account: (account id)
     */
    ACCOUNT_BALANCE1(BigDecimal.class),

    /**
     * The balance of an account at a date: (account id, date)
     */
    ACCOUNT_BALANCE2(BigDecimal.class),

    /**
     * Adds a number of days to a date: (date, days)
     */
    ADD_DAYS(Date.class),

    /**
     * Adds a time interval to a date: (date, amount, field)
     */
    ADD_INTERVAL(Date.class),

    /**
     * The sum of balances: (account id, amount, key, condition with type, fallback)
     */
    BALANCE_SUM(BigDecimal.class),

    /**
     * The names of an entity and its parents, from the root: (id, table, name column, parent column)
     */
    NAME_HIERARCHY(String.class),

    /**
     * The orders of an entity and its parents, from the root: (id, table, order column, parent
     * column)
     */
    ORDER_HIERARCHY(String.class),

    /**
     * The number of milliseconds since the epoch of a date, as Date.getTime(): (date)
     */
    UNIX_TIMESTAMP(Long.class);

    private final Class<?> type;

    private CustomOperator(final Class<?> type) {
        this.type = type;
    }

    @Override
    public Class<?> getType() {
        return type;
    }
}
