package org.alnovel.model.system.configurations;

/**
 * The possible task logging mode values.
 */
public enum TaskLoggingMode {
    OFF,
    REGULAR,
    VERBOSE;

}
