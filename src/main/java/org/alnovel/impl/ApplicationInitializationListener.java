package org.alnovel.impl;

public interface ApplicationInitializationListener extends BaseApplicationInitializationListener {
    /**
     * Highest priority
     */
    int MAX_PRIORITY = 1;
    /**
     * Priorities range from 1 (highest) to 10 (lowest), and implementations get NORMAL_PRIORITY
     * unless they override it.
     */
    int NORMAL_PRIORITY = 5;
    /**
     * Lowest priority
     */
    int MIN_PRIORITY = 10;

    default int applicationInitializationPriority() {
        return NORMAL_PRIORITY;
    }

    /**
     * Two instances of the same class share this id.
     */
    default String getInitializationId() {
        return getClass().getName();
    }

    /**
     * Implement here stuff that must be run on every application startup. Implementations must ensure they make any required calls to get
     * a valid {@link InvocationContext}
     */
    void onApplicationInitialization();
}
