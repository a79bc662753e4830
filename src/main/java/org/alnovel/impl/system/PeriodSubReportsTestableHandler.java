package org.alnovel.impl.system;

/**
 * Handler for the period sub reports of the system report, exposing its queries.
 */
public interface PeriodSubReportsTestableHandler extends SubReportsHandler {

    /**
     * The side of a trade: money received or money spent
     */
    public enum TradeType {
        INCOME,
        EXPENDITURE;
    }

}
