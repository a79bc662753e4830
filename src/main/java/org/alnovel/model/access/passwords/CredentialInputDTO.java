/*
 * Describes how credentials are entered to confirm an operation or log in. It adds these to the
 * device availability inherited from PasswordInputDTO: the credential types, the OTP destinations
 * and mediums, the password status and type, the PIN input and display values such as buttons and
 * a separator. Every setter stores the given reference and every getter returns it, so lists are
 * shared with callers rather than copied. Nothing here relates the fields to one another.
 */
package org.alnovel.model.access.passwords;

import java.util.List;

import org.alnovel.model.access.CredentialType;
import org.alnovel.model.access.passwordtypes.PasswordTypeDetailedVO;
import org.alnovel.model.access.pins.PinInputDTO;
import org.alnovel.model.users.phones.PhoneVO;
import org.alnovel.model.utils.SendMedium;

/**
 * The input of the credentials for confirming an operation or logging in.
 */
public class CredentialInputDTO extends PasswordInputDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Two separate lists of credential types. No check here keeps the active list within the
     * allowed one.
     */
    private List<CredentialType> activeCredentials;
    private List<CredentialType> allowedCredentials;
    private List<String> buttons;
    /**
     * Primitive, like hasReusableOtp, so both read false until set.
     */
    private boolean confirmationPasswordOncePerSession;
    /**
     * The email and mobile phone fields are separate OTP destinations, and neither is checked
     * against otpSendMediums.
     */
    private String emailToSendOtp;
    private boolean hasReusableOtp;
    private String inputId;
    private List<PhoneVO> mobilePhonesToSendOtp;
    private List<SendMedium> otpSendMediums;
    /**
     * Stored apart from passwordType and not checked against it.
     */
    private PasswordStatus passwordStatus;
    private PasswordTypeDetailedVO passwordType;
    private PinInputDTO pinInput;
    private String separator;

    public List<CredentialType> getActiveCredentials() {
        return activeCredentials;
    }

    public List<CredentialType> getAllowedCredentials() {
        return allowedCredentials;
    }

    public List<String> getButtons() {
        return buttons;
    }

    public String getEmailToSendOtp() {
        return emailToSendOtp;
    }

    public String getInputId() {
        return inputId;
    }

    public List<PhoneVO> getMobilePhonesToSendOtp() {
        return mobilePhonesToSendOtp;
    }

    public List<SendMedium> getOtpSendMediums() {
        return otpSendMediums;
    }

    public PasswordStatus getPasswordStatus() {
        return passwordStatus;
    }

    public PasswordTypeDetailedVO getPasswordType() {
        return passwordType;
    }

    public PinInputDTO getPinInput() {
        return pinInput;
    }

    public String getSeparator() {
        return separator;
    }

    public boolean isConfirmationPasswordOncePerSession() {
        return confirmationPasswordOncePerSession;
    }

    /**
     * Named isHasReusableOtp because the JavaBeans boolean getter pattern, "is" plus the
     * capitalized field name, then yields the property name hasReusableOtp.
     */
    public boolean isHasReusableOtp() {
        return hasReusableOtp;
    }

    public void setActiveCredentials(final List<CredentialType> activeCredentials) {
        this.activeCredentials = activeCredentials;
    }

    public void setAllowedCredentials(final List<CredentialType> allowedCredentials) {
        this.allowedCredentials = allowedCredentials;
    }

    public void setButtons(final List<String> buttons) {
        this.buttons = buttons;
    }

    public void setConfirmationPasswordOncePerSession(final boolean confirmationPasswordOncePerSession) {
        this.confirmationPasswordOncePerSession = confirmationPasswordOncePerSession;
    }

    public void setEmailToSendOtp(final String emailToSendOtp) {
        this.emailToSendOtp = emailToSendOtp;
    }

    public void setHasReusableOtp(final boolean hasReusableOtp) {
        this.hasReusableOtp = hasReusableOtp;
    }

    public void setInputId(final String inputId) {
        this.inputId = inputId;
    }

    public void setMobilePhonesToSendOtp(final List<PhoneVO> mobilePhonesToSendOtp) {
        this.mobilePhonesToSendOtp = mobilePhonesToSendOtp;
    }

    public void setOtpSendMediums(final List<SendMedium> otpSendMediums) {
        this.otpSendMediums = otpSendMediums;
    }

    public void setPasswordStatus(final PasswordStatus passwordStatus) {
        this.passwordStatus = passwordStatus;
    }

    public void setPasswordType(final PasswordTypeDetailedVO passwordType) {
        this.passwordType = passwordType;
    }

    public void setPinInput(final PinInputDTO pinInput) {
        this.pinInput = pinInput;
    }

    public void setSeparator(final String separator) {
        this.separator = separator;
    }

}
