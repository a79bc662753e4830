package org.alnovel.impl.system;

/**
 * Handler for the financial sub reports of the system report, exposing its queries.
 */
public interface FinancialSubReportsTestableHandler extends SubReportsHandler {

}
