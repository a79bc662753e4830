/*
 * Declares operations on user passwords, keyed by PasswordTypeVO and UserLocatorVO: activation,
 * change, generation, enabling, disabling, reset, unblock, the forgotten password process and the
 * security question. allowActivation, disable, enable, reset and unblock all take the same
 * PasswordActionDTO. The forgotten password methods are forgotPasswordRequest, which returns an
 * OtpResult, then getChangeForgottenPasswordData and changeForgottenPassword; the last of these
 * may throw InvalidSecurityAnswerException.
 */
package org.alnovel.services.access;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.access.InvalidSecurityAnswerException;
import org.alnovel.model.access.passwords.ChangeForgottenPasswordDTO;
import org.alnovel.model.access.passwords.ChangeForgottenPasswordData;
import org.alnovel.model.access.passwords.ChangeGeneratedPasswordDTO;
import org.alnovel.model.access.passwords.ChangePasswordDTO;
import org.alnovel.model.access.passwords.ChangePasswordData;
import org.alnovel.model.access.passwords.ForgotPasswordRequestDTO;
import org.alnovel.model.access.passwords.GetChangeForgottenPasswordDataParams;
import org.alnovel.model.access.passwords.OtpResult;
import org.alnovel.model.access.passwords.PasswordActionDTO;
import org.alnovel.model.access.passwords.PasswordData;
import org.alnovel.model.access.passwords.ResetAndSendPasswordDTO;
import org.alnovel.model.access.passwords.SetSecurityQuestionDTO;
import org.alnovel.model.access.passwords.SetSecurityQuestionData;
import org.alnovel.model.access.passwords.UserPasswordsData;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.messaging.sms.SmsSendingException;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.SendMedium;
import org.alnovel.services.Service;

/**
 * Service for managing the passwords of users, the forgotten password process and the security
 * question.
 */
public interface PasswordService extends Service {

    /**
     * activate returns a String and may throw IllegalActionException; it takes only the password
     * type, with no user locator.
     */
    String activate(PasswordTypeVO typeVO) throws FrameworkException, IllegalActionException;

    void allowActivation(PasswordActionDTO action) throws FrameworkException, IllegalActionException;

    /**
     * change declares no checked exception, unlike changeForgottenPassword.
     */
    void change(ChangePasswordDTO data);

    void changeForgottenPassword(ChangeForgottenPasswordDTO data) throws FrameworkException, InvalidSecurityAnswerException;

    void disable(PasswordActionDTO action);

    void enable(PasswordActionDTO action);

    OtpResult forgotPasswordRequest(ForgotPasswordRequestDTO params) throws FrameworkException;

    /**
     * generateNew returns a String built from a ChangeGeneratedPasswordDTO and declares no checked
     * exception.
     */
    String generateNew(ChangeGeneratedPasswordDTO data);

    ChangeForgottenPasswordData getChangeForgottenPasswordData(GetChangeForgottenPasswordDataParams params) throws FrameworkException;

    /**
     * loginConfirmation is passed in as a primitive flag, so it is never null.
     */
    ChangePasswordData getChangePasswordData(boolean loginConfirmation) throws FrameworkException;

    UserPasswordsData getData(UserLocatorVO params);

    PasswordData getPasswordData(UserLocatorVO userVO, PasswordTypeVO typeVO) throws FrameworkException;

    SetSecurityQuestionData getSetSecurityQuestionData() throws FrameworkException;

    /**
     * Both OTP requests take a SendMedium and a list of phone ids and return a list of Strings.
     * Only this one takes a channel, and only the login confirmation one declares
     * SmsSendingException.
     */
    List<String> requestNewOTP(SendMedium medium, String channel, List<Long> phoneIds) throws FrameworkException;

    List<String> requestNewOTPForLoginConfirmation(SendMedium medium, List<Long> phoneIds) throws FrameworkException, SmsSendingException;

    void reset(PasswordActionDTO action);

    /**
     * resetAndSend uses its own ResetAndSendPasswordDTO rather than PasswordActionDTO.
     */
    void resetAndSend(ResetAndSendPasswordDTO action);

    /**
     * resetSecurityQuestion is given a user locator, while setSecurityQuestion takes only a DTO.
     */
    void resetSecurityQuestion(UserLocatorVO params) throws FrameworkException;

    void setSecurityQuestion(SetSecurityQuestionDTO params) throws FrameworkException;

    void unblock(PasswordActionDTO action);

}
