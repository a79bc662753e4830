/*
 * Declares phones of users and operators on CRUDWithConfirmationPasswordService with PhoneDTO,
 * PhoneData and PhoneDataParams. Each phone is addressed by a Long id for verification and SMS
 * control, and sendVerificationCode and verify take the same id. Disabling SMS needs a
 * confirmation password, whose input is described by getConfirmationPasswordInputForDisableSms.
 */
package org.alnovel.services.users;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.passwords.PasswordInputDTO;
import org.alnovel.model.users.phones.CodeVerificationStatus;
import org.alnovel.model.users.phones.PhoneDTO;
import org.alnovel.model.users.phones.PhoneData;
import org.alnovel.model.users.phones.PhoneDataParams;
import org.alnovel.model.users.phones.PhoneListData;
import org.alnovel.model.users.phones.PhoneVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.services.CRUDWithConfirmationPasswordService;

/**
 * Service for phones of users and operators.
 */
public interface PhoneService extends CRUDWithConfirmationPasswordService<PhoneDTO, PhoneData, PhoneDataParams> {

    /**
     * Requires a confirmation password, unlike enableForSms.
     */
    void disableForSms(Long id, String confirmationPassword) throws FrameworkException;

    void enableForSms(Long id) throws FrameworkException;

    PasswordInputDTO getConfirmationPasswordInputForDisableSms(Long id) throws FrameworkException;

    PhoneListData getPhoneListData(UserLocatorVO locator);

    /**
     * Looks up a phone by its number string rather than by id.
     */
    PhoneVO loadByNumber(String number) throws FrameworkException;

    String sendVerificationCode(Long id) throws FrameworkException;

    /**
     * Checks a code against the phone and returns a CodeVerificationStatus.
     */
    CodeVerificationStatus verify(Long id, String verificationCode) throws FrameworkException;

}
