package org.alnovel.model.access;

import java.util.Set;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.devices.InvalidDeviceConfirmationResult;
import org.alnovel.model.access.passwords.PasswordStatus;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.users.users.UserStatus;

/**
 * Thrown when a login fails. It tells why, when that may be told: the status of the user or of
 * the password, the principal not found, the result of the device confirmation, or the
 * credentials required to confirm the login.
 */
public class LoginException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    private String principal;
    private UserStatus userStatus;
    private PasswordStatus passwordStatus;
    private InvalidDeviceConfirmationResult deviceConfirmationResult;
    private Set<CredentialType> allowedCredentials;
    private PasswordTypeVO passwordType;

    public LoginException() {
    }

    /**
     * A login failed because the login confirmation cannot be done with the allowed credentials
     */
    public LoginException(final Set<CredentialType> allowedCredentials, final PasswordTypeVO passwordType) {
        this.allowedCredentials = allowedCredentials;
        this.passwordType = passwordType;
    }

    /**
     * A login failed because of the result of the device confirmation
     */
    public LoginException(final InvalidDeviceConfirmationResult deviceConfirmationResult) {
        this.deviceConfirmationResult = deviceConfirmationResult;
    }

    /**
     * A login failed because of the status of the password
     */
    public LoginException(final PasswordStatus passwordStatus) {
        this.passwordStatus = passwordStatus;
    }

    /**
     * A login failed because no user was found with the given principal
     */
    public LoginException(final String principal) {
        this.principal = principal;
    }

    /**
     * A login failed because of the status of the user
     */
    public LoginException(final UserStatus userStatus) {
        this.userStatus = userStatus;
    }

    public Set<CredentialType> getAllowedCredentials() {
        return allowedCredentials;
    }

    public InvalidDeviceConfirmationResult getDeviceConfirmationResult() {
        return deviceConfirmationResult;
    }

    public PasswordStatus getPasswordStatus() {
        return passwordStatus;
    }

    public PasswordTypeVO getPasswordType() {
        return passwordType;
    }

    public String getPrincipal() {
        return principal;
    }

    public UserStatus getUserStatus() {
        return userStatus;
    }

}
