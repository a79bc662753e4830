package org.alnovel.model.system.configurations;

/**
 * The possible menu type values.
 */
public enum MenuType {
    TOP,
    TOP_AND_LEFT;

}
