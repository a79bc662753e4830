package org.alnovel.impl.system;

/**
 * Handler for the group sub reports of the system report, exposing its queries.
 */
public interface GroupSubReportsTestableHandler extends SubReportsHandler {

}
