package org.alnovel.impl;

/**
 * A listener run on application startup only when a new version of the application was installed,
 * after all {@link ApplicationInitializationListener}s
 */
public interface ApplicationUpgradeInitializationListener extends BaseApplicationInitializationListener {

    /**
     * Implementations get {@link ApplicationInitializationListener#NORMAL_PRIORITY} unless they
     * override it
     */
    @Override
    default int applicationInitializationPriority() {
        return ApplicationInitializationListener.NORMAL_PRIORITY;
    }

    /**
     * Two instances of the same class share this id
     */
    @Override
    default String getInitializationId() {
        return getClass().getName();
    }

    /**
     * Implement here stuff that must be run once after a new version is installed. Implementations
     * must ensure they make any required calls to get a valid {@link InvocationContext}
     */
    void onApplicationUpgradeInitialization();
}
