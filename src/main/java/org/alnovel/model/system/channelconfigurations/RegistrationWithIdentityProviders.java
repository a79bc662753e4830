package org.alnovel.model.system.channelconfigurations;

/**
 * Whether and how users can register with an identity provider.
 */
public enum RegistrationWithIdentityProviders {
    DISABLED,
    ENABLED_DIRECT;

    /**
     * Whether registering with identity providers is allowed
     */
    public boolean enabled() {
        return this != DISABLED;
    }
}
