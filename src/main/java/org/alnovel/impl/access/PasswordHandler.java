/*
 * Declares the credential operations used by the access layer. These include building a
 * CredentialAccessor for a usage, checking a credential or a password, and encoding a value for a
 * user and password type. It also covers matching a stored Password against a value and producing
 * input DTOs for credentials, PINs and the password types offered at registration.
 */
package org.alnovel.impl.access;

import java.util.Map;

import org.alnovel.entities.access.Password;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.system.ChannelAccessAccessor;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.UserPrincipal;
import org.alnovel.model.access.CredentialType;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.access.PasswordException;
import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.access.passwords.PasswordStatus;
import org.alnovel.model.access.passwordtypes.PasswordMode;
import org.alnovel.model.access.pins.PinInputDTO;
import org.alnovel.model.users.users.UserRegistration;

/**
 * Handles passwords and other credentials: checking, encoding and input data.
 */
public interface PasswordHandler {

    CredentialAccessor accessor(CredentialUsage usage);

    /**
     * Takes the channel access, the usage, the principal, device confirmation params and whether
     * an expired password is accepted. It returns a CredentialType and declares PasswordException.
     */
    CredentialType checkCredential(ChannelAccessAccessor channelAccessAccessor, CredentialUsage usage, UserPrincipal principal, CreateDeviceConfirmationParams remoteConfirmationTransferParams, boolean allowExpiredPassword, String password) throws PasswordException;

    /**
     * Returns nothing, so a failed check can only surface as an exception.
     */
    void checkPassword(PasswordType type, BasicUser user, boolean allowExpired, String password);

    String encode(BasicUser user, PasswordType passwordType, String value);

    CredentialInputDTO getCredentialInput(ChannelAccessAccessor channelAccessAccessor, CredentialUsage usage, BasicUser user);

    Map<PasswordType, Boolean> getPasswordTypesAtRegistration(Group group, UserRegistration userRegistration, PasswordMode passwordMode);

    /**
     * Takes no arguments, so its effect can only be on state kept by the handler for later
     * confirmation checks.
     */
    void ignoreNextConfirmationPasswords();

    boolean matches(Password password, String passwordValue);

    void notifyPasswordStatusChanged(PasswordType passwordType, BasicUser user, PasswordStatus status);

    PinInputDTO toPinInput(ChannelAccessAccessor channelAccessAccessor);

    /**
     * Takes no arguments, so its answer comes from state set by earlier calls rather than from any
     * input.
     */
    boolean wasConfirmedWithDevice();

}
