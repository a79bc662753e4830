package org.alnovel.server.utils;

/**
 * Keeps metrics of the requests being served.
 */
public interface RequestMetricsHandler {

    /**
     * Returns the number of requests being served now
     */
    int getRequestCount();

    /**
     * Registers that a request finished
     */
    void requestFinished();

    /**
     * Registers that a request started
     */
    void requestStarted();
}
