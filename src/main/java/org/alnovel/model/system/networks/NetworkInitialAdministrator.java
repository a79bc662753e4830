package org.alnovel.model.system.networks;

/**
 * The possible network initial administrator values.
 */
public enum NetworkInitialAdministrator {
    ACCOUNT,
    NETWORK;

}
