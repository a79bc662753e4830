package org.alnovel.model.system.configurations;

/**
 * The possible frontend values.
 */
public enum Frontend {
    CLASSIC,
    NEW;

}
