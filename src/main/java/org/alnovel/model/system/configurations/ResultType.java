package org.alnovel.model.system.configurations;

/**
 * The possible result type values.
 */
public enum ResultType {
    MAP,
    TILED;

}
