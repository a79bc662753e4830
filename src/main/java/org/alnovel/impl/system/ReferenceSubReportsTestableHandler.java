package org.alnovel.impl.system;

/**
 * Handler for the reference sub reports of the system report, exposing its queries.
 */
public interface ReferenceSubReportsTestableHandler extends SubReportsHandler {

}
