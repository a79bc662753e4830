/*
 * Collects what is shown about one user's TOTP secret: its status, activation date and secret URL,
 * the confirmation input and verification-code sending data, and whether activation or removal is
 * allowed. All values are plain fields set by the caller, and nothing here checks that they agree
 * with each other.
 */
package org.alnovel.model.access.totps;

import org.alnovel.model.Bean;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.access.passwords.SendOtpData;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.utils.DateTime;

/**
 * The data of the TOTP secret of a user.
 */
public class TotpSecretData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * canActivate and canRemove default to false, so a freshly built instance permits neither
     * action until the setters are called.
     */
    private boolean canActivate;
    private boolean canRemove;
    private CredentialInputDTO confirmationCredentials;
    private String secretUrl;
    private SendOtpData sendVerificationCodeData;
    /**
     * One of ACTIVE, NEVER_CREATED or PENDING, or null until set.
     */
    private TotpSecretStatus status;
    private BasicUserVO user;
    /**
     * Null when never set; nothing ties it to status, so readers should not assume it is present
     * for any particular status.
     */
    private DateTime activationDate;

    public DateTime getActivationDate() {
        return activationDate;
    }

    public CredentialInputDTO getConfirmationCredentials() {
        return confirmationCredentials;
    }

    public String getSecretUrl() {
        return secretUrl;
    }

    public SendOtpData getSendVerificationCodeData() {
        return sendVerificationCodeData;
    }

    public TotpSecretStatus getStatus() {
        return status;
    }

    public BasicUserVO getUser() {
        return user;
    }

    public boolean isCanActivate() {
        return canActivate;
    }

    public boolean isCanRemove() {
        return canRemove;
    }

    public void setActivationDate(final DateTime activationDate) {
        this.activationDate = activationDate;
    }

    public void setCanActivate(final boolean canActivate) {
        this.canActivate = canActivate;
    }

    public void setCanRemove(final boolean canRemove) {
        this.canRemove = canRemove;
    }

    public void setConfirmationCredentials(final CredentialInputDTO confirmationCredentials) {
        this.confirmationCredentials = confirmationCredentials;
    }

    public void setSecretUrl(final String secretUrl) {
        this.secretUrl = secretUrl;
    }

    public void setSendVerificationCodeData(final SendOtpData sendVerificationCodeData) {
        this.sendVerificationCodeData = sendVerificationCodeData;
    }

    public void setStatus(final TotpSecretStatus status) {
        this.status = status;
    }

    public void setUser(final BasicUserVO user) {
        this.user = user;
    }

}
