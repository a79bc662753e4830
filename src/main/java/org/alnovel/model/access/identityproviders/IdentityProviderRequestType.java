package org.alnovel.model.access.identityproviders;

/**
 * The kinds of requests to an identity provider.
 */
public enum IdentityProviderRequestType {

    /**
     * Links the logged user to the identity provider
     */
    LINK(false),

    /**
     * Logs in with the user linked to the identity provider
     */
    LOGIN(false),

    /**
     * Registers a new user with the profile given by the identity provider
     */
    REGISTER(true),

    /**
     * Fills the registration data of a custom wizard with the profile given by the identity
     * provider
     */
    WIZARD(true);

    private final boolean fullProfile;

    IdentityProviderRequestType(final boolean fullProfile) {
        this.fullProfile = fullProfile;
    }

    /**
     * Returns whether the full profile of the user is requested from the identity provider, as
     * needed to register users
     */
    public boolean isFullProfile() {
        return fullProfile;
    }

}
