/*
 * Declares in-process operations that BasicUserServiceLocal adds to BasicUserService for basic
 * users: validation setup, registration and activation, profile and principal data, e-mail change,
 * display update and indexing. The methods take the user entity with DTOs, validators,
 * registrations, channels or networks. They either fill the objects passed in or return derived
 * data such as password maps, profile field lists or a query. The interface itself fixes no call
 * order between them.
 */
package org.alnovel.impl.users;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.validation.Property;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.users.users.AbstractViewProfileData;
import org.alnovel.model.users.users.BasicUserDTO;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.SimpleBasicUserRegistrationDTO;
import org.alnovel.model.users.users.SimpleBasicUserRegistrationData;
import org.alnovel.model.users.users.UserPrincipalData;
import org.alnovel.model.users.users.UserRegistration;
import org.alnovel.model.users.users.UserRegistrationResult;
import org.alnovel.services.users.BasicUserService;

/**
 * Local interface for {@link BasicUserService}.
 */
public interface BasicUserServiceLocal extends BasicUserService {

    /**
     * Only this method, clearValidationKey, preProcessRegistration and reindex declare
     * FrameworkException, so callers of the others need no checked handling.
     */
    void addNameValidations(Property property, BasicUserDTO dto) throws FrameworkException;

    /**
     * Registration counterpart of addValidations: besides the validator, DTO, user and fields, it
     * also receives the UserRegistration.
     */
    void addRegistrationValidations(Validator validator, SimpleBasicUserRegistrationDTO dto, UserRegistration registration, BasicUser user, UserValidationFields fields);

    void addValidations(Validator validator, BasicUserDTO dto, BasicUser u, UserValidationFields fields);

    /**
     * Receives the set of password types whose values were generated, so the result can reflect
     * them.
     */
    UserRegistrationResult buildRegistrationResult(BasicUser user, Set<PasswordType> generatedPasswordTypes);

    boolean canViewProfile(BasicUser user);

    void clearValidationKey(BasicUser user) throws FrameworkException;

    List<ProfileField> fillProfileFields(BasicUser user, AbstractViewProfileData data);

    void fillRegistrationData(SimpleBasicUserRegistrationData data, UserRegistration registration, BasicUser user);

    /**
     * Returns a map keyed by password type, the same shape processRegistration returns.
     */
    Map<PasswordType, String> finishActivation(BasicUser user);

    List<UserPrincipalData> getPrincipalsData(BasicUser user, Channel channel);

    void persistAdditionalRegistrationData(BasicUser user, SimpleBasicUserRegistrationDTO dto, List<ProfileField> allFields);

    <BU extends BasicUser> BU preProcessRegistration(SimpleBasicUserRegistrationDTO dto, UserRegistration registration) throws FrameworkException;

    Map<PasswordType, String> processRegistration(BasicUser user, SimpleBasicUserRegistrationDTO dto);

    void reindex(BasicUser basicUser) throws FrameworkException;

    boolean requiresEmailChangeValidation(BasicUser user);

    void setEmailChangeValidation(BasicUser user, String newEmail);

    boolean shouldCheckConfirmationPassword(BasicUser user, CRUDOperation operation);

    /**
     * The wildcard result type leaves the query's row type to the implementation.
     */
    DBQuery<?> uniqueEmailQuery(Network network, BasicUserDTO dto);

    void updateDisplay(BasicUser u);

}
