package org.alnovel.model.access.passwords;

/**
 * The possible otp type values.
 */
public enum OtpType {

    ACCESS_CLIENT_ACTIVATION,
    DEVICE_ACTIVATION,
    FORGOT_PASSWORD,
    PHONE_VERIFICATION,
    TOTP_ACTIVATION,
    WIZARD_EMAIL,
    WIZARD_PHONE;

}
