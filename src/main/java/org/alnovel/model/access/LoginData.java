/*
 * Holds the settings a client needs to show a login through a channel: the accepted principal
 * types with a default, the access password type and its input, identity providers, whether a PIN
 * is active, a device confirmation, and the forgot-password setup of mode, principal types, send
 * mediums and captcha. It is a plain holder with one getter and one setter per field, no checks
 * and no defaults, so any unset object field reads null.
 */
package org.alnovel.model.access;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.access.devices.DeviceConfirmationVO;
import org.alnovel.model.access.identityproviders.IdentityProviderVO;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.access.principaltypes.PrincipalTypeInputVO;
import org.alnovel.model.system.configurations.ForgotPasswordMode;
import org.alnovel.model.utils.SendMedium;

/**
 * Data for logging in through a channel.
 */
public class LoginData extends Bean {

    /**
     * Declares the serialization version used when instances are serialized; adding fields keeps
     * it compatible, but removing or retyping fields does not.
     */
    private static final long serialVersionUID = 1L;

    private PasswordTypeVO accessPasswordType;
    /**
     * There are two separate defaults, so the forgot-password flow and the login form can each
     * preselect their own principal type; nothing here requires the default to be in its matching
     * list.
     */
    private PrincipalTypeInputVO defaultForgotPasswordPrincipalType;
    private PrincipalTypeInputVO defaultPrincipalType;
    /**
     * Kept apart from the login inputs, so a captcha can apply to the forgot-password flow alone.
     */
    private CaptchaInputDTO forgotPasswordCaptchaInput;
    private ForgotPasswordMode forgotPasswordMode;
    /**
     * This list is set independently of principalTypes, so the forgot-password flow may accept a
     * different set of principal types from the login.
     */
    private List<PrincipalTypeInputVO> forgotPasswordPrincipalTypes;
    private List<SendMedium> forgotPasswordSendMediums;
    private List<IdentityProviderVO> identityProviders;
    private CredentialInputDTO loginPasswordInput;
    /**
     * A primitive, so it reads false until it is set, unlike the object fields beside it, which
     * read null.
     */
    private boolean pinActive;
    private List<PrincipalTypeInputVO> principalTypes;
    /**
     * Null when no device confirmation has been set for this login.
     */
    private DeviceConfirmationVO deviceConfirmation;

    public PasswordTypeVO getAccessPasswordType() {
        return accessPasswordType;
    }

    public PrincipalTypeInputVO getDefaultForgotPasswordPrincipalType() {
        return defaultForgotPasswordPrincipalType;
    }

    public PrincipalTypeInputVO getDefaultPrincipalType() {
        return defaultPrincipalType;
    }

    public DeviceConfirmationVO getDeviceConfirmation() {
        return deviceConfirmation;
    }

    public CaptchaInputDTO getForgotPasswordCaptchaInput() {
        return forgotPasswordCaptchaInput;
    }

    public ForgotPasswordMode getForgotPasswordMode() {
        return forgotPasswordMode;
    }

    public List<PrincipalTypeInputVO> getForgotPasswordPrincipalTypes() {
        return forgotPasswordPrincipalTypes;
    }

    public List<SendMedium> getForgotPasswordSendMediums() {
        return forgotPasswordSendMediums;
    }

    public List<IdentityProviderVO> getIdentityProviders() {
        return identityProviders;
    }

    public CredentialInputDTO getLoginPasswordInput() {
        return loginPasswordInput;
    }

    public List<PrincipalTypeInputVO> getPrincipalTypes() {
        return principalTypes;
    }

    public boolean isPinActive() {
        return pinActive;
    }

    public void setAccessPasswordType(final PasswordTypeVO accessPasswordType) {
        this.accessPasswordType = accessPasswordType;
    }

    public void setDefaultForgotPasswordPrincipalType(final PrincipalTypeInputVO defaultForgotPasswordPrincipalType) {
        this.defaultForgotPasswordPrincipalType = defaultForgotPasswordPrincipalType;
    }

    public void setDefaultPrincipalType(final PrincipalTypeInputVO defaultPrincipalType) {
        this.defaultPrincipalType = defaultPrincipalType;
    }

    public void setDeviceConfirmation(final DeviceConfirmationVO deviceConfirmation) {
        this.deviceConfirmation = deviceConfirmation;
    }

    public void setForgotPasswordCaptchaInput(final CaptchaInputDTO forgotPasswordCaptchaInput) {
        this.forgotPasswordCaptchaInput = forgotPasswordCaptchaInput;
    }

    public void setForgotPasswordMode(final ForgotPasswordMode forgotPasswordMode) {
        this.forgotPasswordMode = forgotPasswordMode;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through
     * getForgotPasswordPrincipalTypes.
     */
    public void setForgotPasswordPrincipalTypes(final List<PrincipalTypeInputVO> forgotPasswordPrincipalTypes) {
        this.forgotPasswordPrincipalTypes = forgotPasswordPrincipalTypes;
    }

    public void setForgotPasswordSendMediums(final List<SendMedium> forgotPasswordSendMediums) {
        this.forgotPasswordSendMediums = forgotPasswordSendMediums;
    }

    /**
     * Keeps the reference as given; null is accepted and is returned unchanged by the getter.
     */
    public void setIdentityProviders(final List<IdentityProviderVO> identityProviders) {
        this.identityProviders = identityProviders;
    }

    public void setLoginPasswordInput(final CredentialInputDTO loginPasswordInput) {
        this.loginPasswordInput = loginPasswordInput;
    }

    public void setPinActive(final boolean pinActive) {
        this.pinActive = pinActive;
    }

    /**
     * Like the other list setters, this does no copying or validation; an empty list and null both
     * pass through as they are.
     */
    public void setPrincipalTypes(final List<PrincipalTypeInputVO> principalTypes) {
        this.principalTypes = principalTypes;
    }

}
