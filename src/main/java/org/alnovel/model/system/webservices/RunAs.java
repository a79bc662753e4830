package org.alnovel.model.system.webservices;

/**
 * The possible run as values.
 */
public enum RunAs {
    GUEST,
    GUEST_WITH_AUTHORIZATION,
    USER;

}
