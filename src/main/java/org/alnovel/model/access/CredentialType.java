package org.alnovel.model.access;

import org.alnovel.utils.EnumMessageKeyResolver;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Module;
import org.alnovel.utils.StringHelper;

/**
 * The types of credentials a user may supply.
 */
public enum CredentialType {

    DEVICE,
    PASSWORD,
    PIN,
    TOTP;

    private static final EnumMessageKeyResolver CHANNEL_CONFIGURATION = value -> MessageKey.of(Module.SYSTEM,
            "channelConfigurations.credentialType." + StringHelper.camelize(((Enum<?>) value).name()));

    /**
     * Returns the resolver of the names the channel configuration uses for the credential types
     */
    public static EnumMessageKeyResolver resolverForChannelConfiguration() {
        return CHANNEL_CONFIGURATION;
    }

}
