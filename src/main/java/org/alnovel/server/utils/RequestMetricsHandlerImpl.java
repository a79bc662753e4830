/*
 * Keeps a thread-shared atomic count of requests in progress, raised on each start and lowered on
 * each finish.
 */
package org.alnovel.server.utils;

import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.stereotype.Component;

/**
 * Counts the requests being served, as registered by the request handling.
 */
@Component
public class RequestMetricsHandlerImpl implements RequestMetricsHandler {

    private final AtomicInteger requestCount = new AtomicInteger();

    @Override
    public int getRequestCount() {
        return requestCount.get();
    }

    @Override
    public void requestFinished() {
        // Stops at zero, so a finish without a matching start leaves 0 rather than -1.
        requestCount.updateAndGet(count -> count > 0 ? count - 1 : 0);
    }

    @Override
    public void requestStarted() {
        requestCount.incrementAndGet();
    }
}
