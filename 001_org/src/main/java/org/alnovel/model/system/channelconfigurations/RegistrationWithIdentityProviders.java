package org.alnovel.model.system.channelconfigurations;

/**
 * The possible registration with identity providers values.
 */
public enum RegistrationWithIdentityProviders {
    DISABLED,
    ENABLED_DIRECT;

}
