package org.alnovel.entities.system;

import java.util.Set;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.IdentityProvider;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.system.channelconfigurations.RegistrationWithIdentityProviders;
import org.alnovel.model.system.channelconfigurations.UserChannelAccess;

/**
 * Contains the access configuration of a channel
 */
public interface ChannelAccessAccessor {

    /**
     * The password type used for accessing from this channel
     */
    PasswordType getAccessPassword();

    /**
     * The channel
     */
    Channel getChannel();

    /**
     * Confirmation configuration
     */
    CredentialsConfiguration getConfirmation();

    /**
     * Returns the credentials configuration for the given usage
     */
    default CredentialsConfiguration getCredentials(CredentialUsage usage) {
        // A null usage makes this switch throw NullPointerException.
        switch (usage) {
            // ACCESS gets a new configuration wrapping the access password on every call. The
            // other usages return the stored configuration.
            case ACCESS:
                return new CredentialsConfiguration(getAccessPassword());
            case LOGIN_CONFIRMATION:
                return getLoginConfirmation();
            case CONFIRMATION:
                return getConfirmation();
        }
        // Reached for any usage that has no case above.
        return null;
    }

    PrincipalType getDefaultPrincipalType();

    /**
     * The identity providers that can be used from this channel
     */
    Set<IdentityProvider> getIdentityProviders();

    /**
     * Login confirmation configuration
     */
    CredentialsConfiguration getLoginConfirmation();

    /**
     * The PIN configuration
     */
    PinChannelConfiguration getPinConfiguration();

    /**
     * Enabled principal types
     */
    Set<PrincipalType> getPrincipalTypes();

    /**
     * How registration through identity providers is handled
     */
    RegistrationWithIdentityProviders getRegistrationWithIdentityProviders();

    /**
     * The session timeout
     */
    TimeInterval getSessionTimeout();

    Integer getTrustedDeviceOnStartup();

    UserChannelAccess getUserAccess();

    /**
     * Network addresses that can access this channel
     */
    InternetAddressList getWhitelist();

    /**
     * Whether confirmations should only be done once per session
     */
    boolean isConfirmationOncePerSession();

    /**
     * Whether for a device confirmation, an authentication challenge needs to be solved in order for the device to
     * become trusted
     */
    boolean isRequireAuthenticationForDeviceConfirmation();

    /**
     * True if a user needs to be logged in with a trusted device
     */
    boolean isRequireTrustedDeviceForLogin();

    /**
     * Whether trusted devices should skip confirmations
     */
    boolean isSkipConfirmationForTrustedDevices();

    /**
     * Whether the IP address whitelist is used
     */
    boolean isUseIpWhitelist();
}
