/*
 * Declares checks for registration and email changes: validation by key, manual validation by user
 * locator, resending mails, and recording user activity by type.
 */
package org.alnovel.services.users;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.users.users.BasicUserDTO;
import org.alnovel.model.users.users.UserActivityType;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserValidationResult;
import org.alnovel.services.Service;

/**
 * Service for user registration and validation.
 */
public interface UserValidationService extends Service {

    boolean isNameRequired(BasicUserDTO basicDto) throws FrameworkException;

    void manuallyValidateEmailChange(UserLocatorVO locator) throws FrameworkException;

    UserValidationResult manuallyValidateRegistration(UserLocatorVO locator) throws FrameworkException;

    void resendEmailChangeMail(UserLocatorVO locator) throws FrameworkException;

    /**
     * Unlike resendEmailChangeMail, declares no checked exception.
     */
    void resendRegistrationValidationMail(UserLocatorVO locator);

    void updateUserActivity(UserActivityType type);

    /**
     * Returns a Long and declares FrameworkException, while validateRegistration returns a
     * UserValidationResult and declares no checked exception.
     */
    Long validateEmailChange(String validationKey) throws FrameworkException;

    UserValidationResult validateRegistration(String validationKey);

}
