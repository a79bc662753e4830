package org.alnovel.impl.access;

import java.util.Date;
import java.util.Set;

import org.alnovel.entities.access.Password;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.utils.validation.Property;
import org.alnovel.impl.utils.validation.PropertyAccess;
import org.alnovel.model.access.passwords.PasswordAction;
import org.alnovel.model.access.passwords.PasswordData;
import org.alnovel.model.access.passwords.PasswordStatus;
import org.alnovel.model.access.passwords.SetSecurityQuestionDTO;
import org.alnovel.services.access.PasswordService;
import org.alnovel.utils.Pair;

/**
 * Password operations that work on entities, for use inside the implementation layer.
 */
public interface PasswordServiceLocal extends PasswordService {
    /**
     * Adds the validations for a given password
     */
    void addValidations(Property prop, BasicUser user, String field, PasswordType passwordType, boolean transactionPassword);

    /**
     * Mark the password as blocked by tries
     */
    void blockByTries(Password password);

    /**
     * Creates a new password for the given user and password type
     */
    Pair<String, Password> create(BasicUser user, PasswordType passwordType, String proposedValue, PasswordStatus status);

    /**
     * Tells whether the user has a password of the given type.
     */
    boolean exists(BasicUser user, PasswordType passwordType);

    /**
     * Returns the expiration date for the given password
     */
    Date getExpirationDate(Password password);

    /**
     * Returns the password of the given user as well as its status
     */
    Pair<Password, PasswordStatus> getPasswordAndStatus(BasicUser principal, PasswordType passwordType);

    /**
     * Returns the password data for a user
     */
    PasswordData getPasswordData(BasicUser user, PasswordType passwordType);

    /**
     * Returns the property access for a given property and password type
     */
    PropertyAccess getPropertyAccess(org.alnovel.model.Property<?, ?> property, PasswordType passwordType, String inputBeanField);

    /**
     * Returns the current status of a password
     */
    PasswordStatus getStatus(BasicUser user, PasswordType passwordType, boolean includeExpired);

    /**
     * Returns the status and the allowed actions for a given user / password type
     */
    Pair<PasswordStatus, Set<PasswordAction>> getStatusAndActions(BasicUser principal, PasswordType passwordType);

    /**
     * This takes no user argument, so its answer depends on state outside its parameters.
     */
    boolean isPendingSecurityQuestion();

    /**
     * Verifies whether a given user and password type can change the password
     */
    boolean isUserCanChangePassword(BasicUser principal, PasswordType passwordType);

    /**
     * Removes the password of the user, if it exists
     */
    boolean remove(BasicUser user, PasswordType passwordType);

    /**
     * Sets or change the security question
     */
    void setSecurityQuestion(BasicUser user, SetSecurityQuestionDTO dto);

    /**
     * Takes only the user, with no password type.
     */
    void updateUser(BasicUser user);

    /**
     * Returns the status of the given password as stored in the user, without loading the password
     */
    PasswordStatus getRedundantAccessPasswordStatus(BasicUser user, PasswordType type);

}
