package org.alnovel.model.system.configurations;

/**
 * The possible allow access mode values.
 */
public enum AllowAccessMode {
    CURRENT_ONLY,
    CURRENT_OR_ANCESTORS;

}
