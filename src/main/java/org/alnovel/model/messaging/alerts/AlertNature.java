package org.alnovel.model.messaging.alerts;

/**
 * The possible alert nature values.
 */
public enum AlertNature {

    SYSTEM,
    USER;
}
