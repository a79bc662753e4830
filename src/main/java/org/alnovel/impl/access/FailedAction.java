package org.alnovel.impl.access;

import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.model.messaging.alerts.SystemAlertType;

/**
 * Defines the actions whose failures are registered
 * 
 * @see FailedActionHandler
 */
public enum FailedAction {
    /**
     * Failed logins, per principal
     */
    FAILED_PRINCIPAL(TimeInterval.ONE_HOUR, SystemAlertType.MAX_INCORRECT_LOGIN_ATTEMPTS),
    /**
     * Failed token/pin activations
     */
    FAILED_TOKEN_ACTIVATION(TimeInterval.ONE_DAY),
    /**
     * Failed security answers
     */
    FAILED_SECURITY_ANSWER(TimeInterval.ONE_DAY),
    /**
     * Failed voucher redeems
     */
    FAILED_VOUCHER_REDEEM(TimeInterval.ONE_DAY),
    /**
     * Failed user locations
     */
    FAILED_USER_LOCATION(TimeInterval.ONE_DAY),
    /**
     * Failed device confirmations
     */
    FAILED_DEVICE_CONFIRMATION(TimeInterval.ONE_DAY),
    /**
     * Failed device activations
     */
    FAILED_DEVICE_ACTIVATION(TimeInterval.ONE_DAY),
    /**
     * Failed voucher infos
     */
    FAILED_VOUCHER_INFO(TimeInterval.ONE_DAY),
    /**
     * Failed voucher pins
     */
    FAILED_VOUCHER_PIN(TimeInterval.ONE_DAY),
    /**
     * Failed phone verification
     */
    FAILED_PHONE_VERIFICATION(TimeInterval.ONE_HOUR),
    /**
     * Failed user totp confirmations
     */
    FAILED_TOTP(TimeInterval.ONE_DAY),
    /**
     * Failed user totp activations
     */
    FAILED_TOTP_ACTIVATION(TimeInterval.ONE_DAY),
    /**
     * Failed access client activations
     */
    FAILED_ACCESS_CLIENT_ACTIVATION(TimeInterval.ONE_DAY),
    /**
     * Failed e-mail verifications by guests
     */
    FAILED_EMAIL_VERIFICATION_AS_GUEST(TimeInterval.ONE_HOUR),
    /**
     * Failed phone verifications by guests
     */
    FAILED_PHONE_VERIFICATION_AS_GUEST(TimeInterval.ONE_HOUR),
    /**
     * Failed forgot password request
     */
    FORGOT_PASSWORD_REQUEST(TimeInterval.ONE_HOUR),
    /**
     * Block user actions
     */
    BLOCKED_USER(TimeInterval.ONE_DAY, SystemAlertType.MAX_BLOCKED_USERS_REACHED);

    /**
     * Null for constants built with the one-argument constructor. Only FAILED_PRINCIPAL and
     * BLOCKED_USER carry an alert type.
     */
    private SystemAlertType alertType;
    /**
     * One hour for FAILED_PRINCIPAL, FAILED_PHONE_VERIFICATION, the guest verifications and
     * FORGOT_PASSWORD_REQUEST, and one day for all other constants.
     */
    private TimeInterval countInterval;

    private FailedAction(final TimeInterval countInterval) {
        this.countInterval = countInterval;
    }

    private FailedAction(final TimeInterval countInterval, final SystemAlertType alertType) {
        this.countInterval = countInterval;
        this.alertType = alertType;
    }

    /**
     * The alert type to generate when the count is reached
     */
    SystemAlertType alertType() {
        // May return null, so callers must check before raising an alert.
        return alertType;
    }

    /**
     * Returns whether the failures are counted per remote address of guests, rather than per user
     */
    public boolean isForGuest() {
        switch (this) {
            case BLOCKED_USER:
            case FAILED_EMAIL_VERIFICATION_AS_GUEST:
            case FAILED_PHONE_VERIFICATION_AS_GUEST:
            case FAILED_PRINCIPAL:
            case FAILED_VOUCHER_INFO:
            case FORGOT_PASSWORD_REQUEST:
                return true;
            default:
                return false;
        }
    }

    /**
     * The interval to count occurrences
     */
    TimeInterval countInterval() {
        return countInterval;
    }
}
