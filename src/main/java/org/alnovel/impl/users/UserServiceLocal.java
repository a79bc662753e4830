package org.alnovel.impl.users;

import com.mysema.commons.lang.CloseableIterator;

import java.util.Collection;

import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.InviteToken;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.utils.PhoneNumberDescriptor;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.users.users.AbstractUserSearchData;
import org.alnovel.model.users.users.PublicRegistrationDTO;
import org.alnovel.model.users.users.UserDTO;
import org.alnovel.model.users.users.UserData;
import org.alnovel.model.users.users.UserDataParams;
import org.alnovel.model.users.users.UserQuery;
import org.alnovel.model.users.users.UserRegistration;
import org.alnovel.model.users.users.UserRegistrationDTO;
import org.alnovel.model.users.users.UserRegistrationResult;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.services.users.UserService;
import org.alnovel.model.users.users.ProfileTransactionActionsData;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.users.groups.InitialGroupVO;
import org.alnovel.model.users.users.PublicRegistrationData;

/**
 * Local interface for {@link UserService}
 */
public interface UserServiceLocal extends UserService, CRUDServiceLocal<User, UserDTO, UserData, UserDataParams> {

    /**
     * Property names for the landline and mobile phone profile fields.
     */
    public static final String LANDLINE_PHONE_FIELD = "landLinePhone";
    public static final String MOBILE_PHONE_FIELD = "mobilePhone";

    /**
     * Activates the given user only when needed.
     */
    public void activateUserIfNeeded(User user);

    boolean canViewActiveConfiguration(User user);

    boolean canViewProfile(User user);

    /**
     * Counts the total number of users
     *
     * @return Number of users
     */
    public int countTotalUsers();

    /**
     * Return the number of users belonging to the given groups, with the given statuses
     */
    public int countUsersInGroups(Collection<? extends Group> groups, UserStatus... statuses);

    /**
     * Indicates if there exists an user with the given email
     */
    public boolean existsUserWithEmail(String email);

    /**
     * Indicates if there exists an user with the given mobile phone
     */
    public boolean existsUserWithMobilePhone(PhoneNumberDescriptor number);

    /**
     * Fill the {@link AbstractUserSearchData} VO object
     */
    public void fill(AbstractUserSearchData vo, boolean isSearch);

    /**
     * Properties to leave out when converting a DTO into the user entity.
     */
    Object[] getExcludedPropertiesToEntity();

    User importUser(UserRegistrationDTO user);


    /**
     * Returns the invite token for the given token value
     */
    public InviteToken inviteToken(String token);

    /**
     * Public registration data, also resolving an external payment token.
     */
    PublicRegistrationData getPublicRegistrationData(InitialGroupVO group, String inviteToken, String paymentToken) throws FrameworkException;

    /**
     * Returns whether the builtin user registration is enabled
     *
     * @return boolean value of configuration
     */
    boolean isBuiltinRegistrationEnabled();

    /**
     * Iterates the ids of users matching the query. The caller must close the iterator to release
     * its underlying resources.
     */
    public CloseableIterator<Long> iterateIds(UserQuery query);

    public void onRegistrationValidation(User user);

    /**
     * Registers a user from a registration DTO filled by a populator.
     */
    public User registerByPopulator(UserRegistrationDTO registration);

    /**
     * Registers a user from the given SMS parameters and returns the outcome as a result object.
     */
    public RegisterUserBySmsResult registerBySms(RegisterUserBySmsParams params);

    public UserRegistrationResult registerByWizard(PublicRegistrationDTO registration);

    /**
     * Creates a user VO instance from the given user data
     */
    public <VO extends UserVO> VO toUserVO(Class<VO> clazz, SessionData sessionData, Long id, String display, String username, String groupName, ImageVO avatar);

    /**
     * Creates a user VO instance from the given user data
     */
    public UserVO toUserVO(SessionData sessionData, Long id, String display, String username, String groupName, ImageVO avatar);

    /**
     * Validates the user DTO for the given registration type. Only the fields enabled in the given
     * UserValidationFields are checked.
     */
    public void validate(UserDTO user, UserRegistration type, UserValidationFields fields);

    void fetchCollections(User user);

    ProfileTransactionActionsData getProfileTransactionActionsData(User profiledUser);

}
