package org.alnovel.model.access.clients;

/**
 * The possible access client status values.
 */
public enum AccessClientStatus {

    ACTIVE,
    BLOCKED,
    REMOVED,
    UNASSIGNED;

}
