package org.alnovel.model.system.configurations;

/**
 * The possible default configuration type values.
 */
public enum DefaultConfigurationType {
    GLOBAL,
    NETWORK;

}
