package org.alnovel.server.utils;

/**
 * Keeps metrics of the requests being served.
 */
public interface RequestMetricsHandler {
}
