package org.alnovel.impl.system;

import java.util.Set;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.IdentityProvider;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.system.InternetAddressList;
import org.alnovel.entities.system.PinChannelConfiguration;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.model.Availability;
import org.alnovel.model.system.channelconfigurations.RegistrationWithIdentityProviders;
import org.alnovel.model.system.channelconfigurations.UserChannelAccess;

/**
 * Gives access to the user access settings of a channel.
 */
public interface ChannelAccessAccessor {

    PasswordType getAccessPassword();

    Channel getChannel();

    Availability getConfirmationDeviceAvailability();

    PasswordType getConfirmationPassword();

    PrincipalType getDefaultPrincipalType();

    Set<IdentityProvider> getIdentityProviders();

    PinChannelConfiguration getPinConfiguration();

    Set<PrincipalType> getPrincipalTypes();

    RegistrationWithIdentityProviders getRegistrationWithIdentityProviders();

    Availability getSecondaryDeviceAvailability();

    PasswordType getSecondaryPassword();

    TimeInterval getSessionTimeout();

    UserChannelAccess getUserAccess();

    InternetAddressList getWhitelist();

    boolean isConfirmationOncePerSession();

    boolean isRequireAuthenticationForDeviceConfirmation();

    boolean isRequireTrustedDeviceForLogin();

    boolean isSkipConfirmationForTrustedDevices();

    boolean isUseIpWhitelist();

}
