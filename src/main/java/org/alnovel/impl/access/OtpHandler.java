package org.alnovel.impl.access;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.access.Otp;
import org.alnovel.entities.access.OtpOwner;
import org.alnovel.entities.access.TrustedDevice;
import org.alnovel.entities.system.CustomWizardExecution;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.User;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.users.LocateUserResult;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.devices.RequestActivationResult;
import org.alnovel.model.access.passwords.OtpType;
import org.alnovel.model.access.passwords.SendOtpData;
import org.alnovel.model.utils.SendMedium;

/**
 * Sends and verifies one-time passwords for access client, device and TOTP activation, forgotten
 * passwords, phone verification and wizard registration. An OTP is identified by type and owner,
 * so getDate, remove and verify all act on that pair. getDate combined with RESEND_SECONDS gives
 * the wait before resending: an OTP sent 20 seconds ago leaves 10 seconds. Senders need at least
 * one medium, and getAvailableSendMediums returns an empty set when none is available.
 */
public interface OtpHandler {

    /**
     * The length of the generated OTP
     */
    int OTP_LENGTH = 6;

    /**
     * The number of seconds that must pass between two OTPs sent to the same destination for the same event
     */
    int RESEND_SECONDS = 30;

    /**
     * Find the OTP by its ID
     */
    Otp find(final Long otpId);

    /**
     * Return the available {@link SendMedium}s which the OTP can be sent to. The set will be empty when there is no possibility of
     * sending OTP messages
     */
    Set<SendMedium> getAvailableSendMediums();

    /**
     * Get the date of the last sent OTP of the given type and owner if any
     */
    Date getDate(final OtpType type, final OtpOwner owner);

    /**
     * Return the mobile phone which the OTP is sent to, if it is was sent to a mobile phone, or <code>null</code> otherwise
     */
    MobilePhone getMobilePhone(final Otp otp);

    /**
     * Returns the data for sending an OTP
     */
    SendOtpData getSendOtpData();

    /**
     * Return whether are there any {@link #getAvailableSendMediums() available OTP send mediums}
     */
    boolean hasAvailableSendMediums();

    /**
     * Removes the OTP with the given type and owner
     */
    long remove(OtpType type, OtpOwner owner);

    /**
     * Send an OTP for the activation of an access client
     */
    Otp sendForAccessClientActivation(final User user, MobilePhone mobilePhone);

    /**
     * Send an activation code for the given device
     */
    RequestActivationResult sendForDeviceActivation(final TrustedDevice device, final MobilePhone mobilePhone);

    /**
     * Send an OTP to reset the password, given a located user, some mobile phone destinations and
     * the medium to send it
     */
    Otp sendForForgotPassword(final LocateUserResult target, final List<MobilePhone> destinations, final SendMedium sendMedium);

    /**
     * Send a phone verification otp for the given phone
     */
    Otp sendForPhoneVerification(MobilePhone mobilePhone);

    /**
     * Send an OTP for TOTP activation
     */
    Otp sendForTotpActivation(final BasicUser user, final MobilePhone mobilePhone);

    /**
     * Send an OTP to verify the e-mail or SMS destination typed in a self-registration wizard
     */
    Otp sendForWizardRegistration(CustomWizardExecution wizardExecution, ConfigurationAccessor config, String contact, SendMedium medium, final String sendData);

    /**
     * Verifies the OTP. Throws a validation exception on invalid data
     */
    Otp verify(OtpType type, OtpOwner owner, String code) throws ValidationException;
}
