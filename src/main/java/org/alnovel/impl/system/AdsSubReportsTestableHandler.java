package org.alnovel.impl.system;

/**
 * Handler for the ads sub reports of the system report, exposing its queries.
 */
public interface AdsSubReportsTestableHandler extends SubReportsHandler {

}
