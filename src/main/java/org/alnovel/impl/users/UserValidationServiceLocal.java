package org.alnovel.impl.users;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.messaging.OutboundSms;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.ValidationKeyType;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.users.users.AbstractViewProfileData;
import org.alnovel.model.users.users.BasicUserDTO;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.SimpleBasicUserRegistrationDTO;
import org.alnovel.model.users.users.SimpleBasicUserRegistrationData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserPrincipalData;
import org.alnovel.model.users.users.UserRegistration;
import org.alnovel.model.users.users.UserRegistrationResult;
import org.alnovel.model.utils.SendMedium;
import org.alnovel.services.users.UserValidationService;

/**
 * Implementation-side extension of UserValidationService, adding the registration, validation key,
 * forgot password and profile operations that other implementation classes call directly.
 */
public interface UserValidationServiceLocal extends UserValidationService {
    /**
     * Initializes the {@link SimpleBasicUserRegistrationData} object with the registration fields
     */
    void fillRegistrationData(SimpleBasicUserRegistrationData data, UserRegistration configuration, BasicUser user);

    /**
     * Validates some preliminary constraints of the registration before modifying the persisted entities
     */
    <BU extends BasicUser> BU preProcessRegistration(SimpleBasicUserRegistrationDTO dto, UserRegistration configuration);

    /**
     * Runs the registration for a user built by preProcessRegistration and returns a map from each
     * password type to a string value; the result may be empty but its contents depend on the
     * implementation.
     */
    Map<PasswordType, String> processRegistration(BasicUser user, SimpleBasicUserRegistrationDTO dto);

    /**
     * Adds a validators to check the name
     */
    void addNameValidations(org.alnovel.impl.utils.validation.Property property, BasicUserDTO value);

    /**
     * Adds validators for the basic user registration
     */
    void addRegistrationValidations(Validator validator, SimpleBasicUserRegistrationDTO dto, UserRegistration configuration,
                                    BasicUser user, UserValidationFields fields);

    /**
     * Add validators for the basic user properties
     */
    void addValidations(Validator validator, BasicUserDTO dto,
                        BasicUser user, UserValidationFields fields);

    /**
     * Persist additional registration data
     */
    void persistAdditionalRegistrationData(BasicUser user, SimpleBasicUserRegistrationDTO dto, List<ProfileField> fields);

    /**
     * Initialize some data and return a new registration result for the given user
     */
    UserRegistrationResult buildRegistrationResult(BasicUser user, Set<PasswordType> preSelectedTypes);

    /**
     * Returns a list of the user profile fields to show on the given type.
     */
    List<ProfileField> fillProfileFields(BasicUser user, AbstractViewProfileData data);

    /**
     * Check if a user name is required for the given type of user
     */
    boolean isNameRequired(BasicUserDTO profile);

    /**
     * Check whether an email is already taken
     */
    boolean isEmailTaken(ConfigurationAccessor configuration, String email);

    /**
     * Check whether a mobile number is already taken
     */
    boolean isMobileNumberTaken(ConfigurationAccessor configuration, String mobileNumber);

    /**
     * Check whether an username is already taken
     */
    boolean isUsernameTaken(ConfigurationAccessor configuration, String username);

    /**
     * Reindexes and updates the user display
     */
    void reindex(BasicUser user) throws FrameworkException;

    /**
     * Updates the user display
     */
    void updateDisplay(BasicUser user);

    /**
     * Returns the user for the given validation type and key
     */
    BasicUser getUserForValidationKey(ValidationKeyType validationType,
                                      String validationKey);

    /**
     * Returns the initial passwords for a user after activation
     */
    Map<PasswordType, String> finishActivation(BasicUser user);

    /**
     * Clear and persist the validation key for the given user
     */
    void clearValidationKey(BasicUser user);

    /**
     * Returns a list of user principals for the given user and channel
     */
    List<UserPrincipalData> getPrincipalsData(BasicUser user, Channel channel);

    /**
     * Gets the casted user for forgot password
     */
    BasicUser getUserForForgotPassword(UserLocatorVO userLocatorVO, String code) throws InvalidForgotPasswordCodeException;

    /**
     * Set the forgot password validation for the given user and send medium
     */
    List<OutboundSms> setForgotPasswordValidation(BasicUser user, SendMedium sendVia);

    /**
     * Sets the e-mail change validation key
     */
    void setEmailChangeValidation(BasicUser user, String newEmail);

    /**
     * Return whether we should check the confirmation password or not
     */
    boolean shouldCheckConfirmationPassword(BasicUser user, CRUDOperation operation);

    /**
     * Returns whether e-mail change for a user requires validation
     */
    boolean requiresEmailChangeValidation(BasicUser user);

    /**
     * Returns whether the profile of the given user can be viewed
     */
    boolean canViewProfile(BasicUser user);
}
