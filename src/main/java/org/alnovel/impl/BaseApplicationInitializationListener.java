package org.alnovel.impl;

/**
 * Common contract of the listeners run when the application starts: their order and the id under
 * which a cluster runs each of them only once
 */
public interface BaseApplicationInitializationListener {

    /**
     * Priorities range from 1 (highest) to 10 (lowest). Listeners run in priority order, then by
     * initialization id.
     */
    int applicationInitializationPriority();

    /**
     * The id that identifies this initialization
     */
    String getInitializationId();
}
