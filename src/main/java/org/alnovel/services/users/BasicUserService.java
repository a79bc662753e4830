/*
 * Declares two calls over users: one checks a BasicUserDTO for whether a name is required, and one
 * manually validates a registration.
 */
package org.alnovel.services.users;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.users.users.BasicUserDTO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserValidationResult;
import org.alnovel.services.Service;

/**
 * Service for operations shared by users and operators.
 */
public interface BasicUserService extends Service {

    boolean isNameRequired(BasicUserDTO dto) throws FrameworkException;

    /**
     * Validates the registration of the located user by hand and reports a UserValidationResult.
     */
    UserValidationResult manuallyValidateRegistration(UserLocatorVO userLocator) throws FrameworkException;

}
