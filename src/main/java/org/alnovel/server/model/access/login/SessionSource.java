package org.alnovel.server.model.access.login;

/**
 * The possible session source values.
 */
public enum SessionSource {

    LOGIN,
    TRUSTED_DEVICE;

}
