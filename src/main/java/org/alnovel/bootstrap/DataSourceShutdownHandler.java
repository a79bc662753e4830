package org.alnovel.bootstrap;

/**
 * Interface used to execute custom actions on datasource shutdown
 */
public interface DataSourceShutdownHandler {

    /**
     * Executes all actions and erases them
     */
    void execute();

    /**
     * Registers a new action to be executed when the datasource is destroyed.
     */
    void register(Runnable action);

}
