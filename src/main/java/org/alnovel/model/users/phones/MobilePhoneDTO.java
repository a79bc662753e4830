/*
 * Adds mobile-only state to the phone transfer object: whether the number is verified, whether it
 * is enabled for SMS, and when a verification code was sent. Each field has a typed property
 * constant whose name string matches the field.
 */
package org.alnovel.model.users.phones;

import org.alnovel.model.Property;
import org.alnovel.utils.DateTime;

/**
 * Data transfer object of a mobile phone.
 */
public class MobilePhoneDTO extends PhoneDTO {

    private static final long serialVersionUID = 1L;

    /**
     * The property declares the boxed Boolean type while the field is a primitive boolean. A new
     * object therefore reads false for both flags until their setters are called.
     */
    public static final Property<Boolean, MobilePhoneDTO> VERIFIED = new Property<>(MobilePhoneDTO.class, "verified", Boolean.class);
    public static final Property<Boolean, MobilePhoneDTO> ENABLED_FOR_SMS = new Property<>(MobilePhoneDTO.class, "enabledForSms", Boolean.class);
    public static final Property<DateTime, MobilePhoneDTO> VERIFICATION_CODE_SEND_DATE = new Property<>(MobilePhoneDTO.class, "verificationCodeSendDate", DateTime.class);

    private boolean verified;
    private boolean enabledForSms;
    /**
     * Stays null until setVerificationCodeSendDate is called.
     */
    private DateTime verificationCodeSendDate;

    public DateTime getVerificationCodeSendDate() {
        return verificationCodeSendDate;
    }

    public boolean isEnabledForSms() {
        return enabledForSms;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setEnabledForSms(final boolean enabledForSms) {
        this.enabledForSms = enabledForSms;
    }

    public void setVerificationCodeSendDate(final DateTime verificationCodeSendDate) {
        this.verificationCodeSendDate = verificationCodeSendDate;
    }

    public void setVerified(final boolean verified) {
        this.verified = verified;
    }
}
