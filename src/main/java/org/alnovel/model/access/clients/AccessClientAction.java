package org.alnovel.model.access.clients;

/**
 * The possible access client action values.
 */
public enum AccessClientAction {

    BLOCK,
    GET_ACTIVATION_CODE,
    UNASSIGN,
    UNBLOCK;

}
