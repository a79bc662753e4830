/*
 * Gathers a user's credential data in one bean: the user, the data of each password, the PIN data,
 * the TOTP secret data, the security question data, the send mediums and the credential input for
 * the confirmation password. Each field is a plain stored reference that reads null until set, and
 * nothing here derives one field from another.
 */
package org.alnovel.model.access.passwords;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.access.pins.UserPinsData;
import org.alnovel.model.access.totps.TotpSecretData;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.utils.SendMedium;

/**
 * The passwords of a user.
 */
public class UserPasswordsData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * A CredentialInputDTO, so it also carries the device availability inherited from
     * PasswordInputDTO.
     */
    private CredentialInputDTO confirmationPasswordInput;
    /**
     * A list of PasswordData, each with its own status, logs and action set.
     */
    private List<PasswordData> passwords;
    private SetSecurityQuestionData securityQuestionData;
    private TotpSecretData totpSecret;
    private BasicUserVO user;
    /**
     * A List here, while SendOtpData and ResetAndSendPasswordDTO hold send mediums as a Set, so
     * this type does not rule out duplicates.
     */
    private List<SendMedium> sendMediums;
    private UserPinsData pins;

    public CredentialInputDTO getConfirmationPasswordInput() {
        return confirmationPasswordInput;
    }

    public List<PasswordData> getPasswords() {
        return passwords;
    }

    public UserPinsData getPins() {
        return pins;
    }

    public SetSecurityQuestionData getSecurityQuestionData() {
        return securityQuestionData;
    }

    public List<SendMedium> getSendMediums() {
        return sendMediums;
    }

    public TotpSecretData getTotpSecret() {
        return totpSecret;
    }

    public BasicUserVO getUser() {
        return user;
    }

    public void setConfirmationPasswordInput(final CredentialInputDTO confirmationPasswordInput) {
        this.confirmationPasswordInput = confirmationPasswordInput;
    }

    public void setPasswords(final List<PasswordData> passwords) {
        this.passwords = passwords;
    }

    public void setPins(final UserPinsData pins) {
        this.pins = pins;
    }

    public void setSecurityQuestionData(final SetSecurityQuestionData securityQuestionData) {
        this.securityQuestionData = securityQuestionData;
    }

    public void setSendMediums(final List<SendMedium> sendMediums) {
        this.sendMediums = sendMediums;
    }

    public void setTotpSecret(final TotpSecretData totpSecret) {
        this.totpSecret = totpSecret;
    }

    public void setUser(final BasicUserVO user) {
        this.user = user;
    }

}
