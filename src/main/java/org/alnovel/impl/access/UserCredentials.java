/*
 * Holds the credential requirements for one CredentialUsage: the password type and whether a
 * device and TOTP are required. The public constructor copies these values once from the
 * accessor's CredentialsConfiguration, so later changes to that configuration are not seen. The
 * static empty instances carry only the usage, with a null password and both flags false, and are
 * shared by every caller asking for that usage.
 */
package org.alnovel.impl.access;

import java.util.EnumMap;
import java.util.Map;
import java.util.stream.Stream;

import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.system.ChannelAccessAccessor;
import org.alnovel.entities.system.CredentialsConfiguration;
import org.alnovel.entities.system.ICredentials;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.model.access.CredentialUsage;

/**
 * Container class for user credential configurations
 */
public class UserCredentials implements ICredentials {

    /**
     * Filled once in the static block with one empty instance per CredentialUsage value, so empty
     * never returns null for a non-null usage.
     */
    private static final Map<CredentialUsage, UserCredentials> EMPTY = new EnumMap<CredentialUsage, UserCredentials>(CredentialUsage.class);

    static {
        Stream.of(CredentialUsage.values()).forEach(cu -> EMPTY.put(cu, new UserCredentials(cu)));
    }

    /**
     * Return an empty credential config for the specified usage
     */
    public static UserCredentials empty(final CredentialUsage usage) {
        return EMPTY.get(usage);
    }

    private ChannelAccessAccessor channelAccessAccessor;

    private CredentialUsage usage;
    private BasicUser user;
    private PasswordType password;
    private boolean device;
    private boolean totp;

    /**
     * Reads the credentials configuration for the given usage from the accessor, for the given user
     */
    public UserCredentials(final CredentialUsage usage, final ChannelAccessAccessor accessor, final BasicUser user) {
        this.usage = usage;
        channelAccessAccessor = accessor;
        this.user = user;
        // The accessor must return a credentials configuration for this usage, otherwise the
        // following reads fail with a NullPointerException.
        final CredentialsConfiguration credentials = accessor.getCredentials(usage);
        password = credentials.getPassword();
        device = credentials.isDevice();
        totp = credentials.isTotp();
    }

    /**
     * Used only by the static block. It leaves the accessor and user null.
     */
    private UserCredentials(final CredentialUsage usage) {
        this.usage = usage;
    }

    public ChannelAccessAccessor getChannelAccessAccessor() {
        return channelAccessAccessor;
    }

    public PasswordType getPassword() {
        return password;
    }

    public CredentialUsage getUsage() {
        return usage;
    }

    public BasicUser getUser() {
        return user;
    }

    public boolean isDevice() {
        return device;
    }

    public boolean isTotp() {
        return totp;
    }

}
