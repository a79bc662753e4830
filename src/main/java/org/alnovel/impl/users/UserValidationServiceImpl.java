/*
 * Validates, creates and activates users and operators, and manages their email validation, email
 * change and forgotten-password keys. Registration runs in stages. preProcessRegistration turns
 * the DTO into an entity and sets its username, status and activation-email flag. The
 * add*Validations methods register rules on a Validator. processRegistration then either stores a
 * random validation key and mails a link, or runs processActivation, which sets the initial
 * status, reindexes and, for active users, creates passwords and mails the activation notice. The
 * validation key, its type and its date live on the user entity. getUserForValidationKey finds
 * users by that key, and clearValidationKey ends the key's use. The same class also builds profile
 * view data, display strings and the principals a user can log in with on each channel.
 */
package org.alnovel.impl.users;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.messaging.MailContext;
import org.alnovel.entities.messaging.OutboundSms;
import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.UserFormatConfiguration;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.InviteToken;
import org.alnovel.entities.users.LandLinePhone;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.OperatorGroup;
import org.alnovel.entities.users.QBasicUser;
import org.alnovel.entities.users.QMobilePhone;
import org.alnovel.entities.users.QUserCustomFieldValue;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserActivity;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.users.UserCustomFieldValue;
import org.alnovel.entities.users.ValidationKeyType;
import org.alnovel.entities.utils.IntegerRange;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.ChannelsComparator;
import org.alnovel.impl.access.CredentialAccessor;
import org.alnovel.impl.access.DirectUserSessionData;
import org.alnovel.impl.access.InternalIdentityProviderServiceLocal;
import org.alnovel.impl.access.PasswordHandler;
import org.alnovel.impl.access.PasswordServiceLocal;
import org.alnovel.impl.access.PrincipalTypeServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.access.UserChannelServiceLocal;
import org.alnovel.entities.users.UserPrincipal;
import org.alnovel.impl.banking.ExternalPaymentServiceLocal;
import org.alnovel.impl.search.UserSearchHandler;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.ConfigurationServiceLocal;
import org.alnovel.impl.system.CustomFieldValueHandler;
import org.alnovel.impl.system.CustomWizardExecutionStorage;
import org.alnovel.impl.system.CustomWizardServiceLocal;
import org.alnovel.impl.utils.LinkGeneratorHandler;
import org.alnovel.impl.utils.PhoneNumberHelper;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.impl.utils.notifications.MailContent;
import org.alnovel.impl.utils.notifications.MailHandler;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.sms.OutboundSmsHandler;
import org.alnovel.impl.utils.validation.BeanPropertyAccess;
import org.alnovel.impl.utils.validation.Property;
import org.alnovel.impl.utils.validation.PropertyAccess;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.GeneralValidations;
import org.alnovel.impl.utils.validation.validations.UniqueValueKey;
import org.alnovel.model.Bean;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.AccessKeys;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.access.passwords.PasswordStatus;
import org.alnovel.model.access.passwordtypes.PasswordMode;
import org.alnovel.model.access.passwordtypes.PasswordTypeDetailedVO;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.contentmanagement.ContentManagementKeys;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.messaging.sms.OutboundSmsType;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.addresses.UserAddressDTO;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.operators.OperatorDTO;
import org.alnovel.model.users.operators.OperatorRegistrationDTO;
import org.alnovel.model.users.phones.LandLinePhoneDTO;
import org.alnovel.model.users.phones.LandLinePhoneData;
import org.alnovel.model.users.phones.MobilePhoneDTO;
import org.alnovel.model.users.phones.MobilePhoneData;
import org.alnovel.model.users.phones.PhoneDTO;
import org.alnovel.model.users.phones.PhoneDataParams;
import org.alnovel.model.users.phones.PhoneNature;
import org.alnovel.model.users.products.UserBasicFieldActions;
import org.alnovel.model.users.products.UserProfileFieldActions;
import org.alnovel.model.users.users.AbstractSimpleUserRegistrationDTO;
import org.alnovel.model.users.users.AbstractUserRegistrationDTO;
import org.alnovel.model.users.users.AbstractViewProfileData;
import org.alnovel.model.users.users.BaseUserRegistrationResult;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.BasicUserDTO;
import org.alnovel.model.users.users.BasicUserRegistrationDTO;
import org.alnovel.model.users.users.BasicUserRegistrationData;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.users.users.EmailValidation;
import org.alnovel.model.users.users.PasswordRegistrationDTO;
import org.alnovel.model.users.users.PasswordRegistrationData;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.ProfileFieldAction;
import org.alnovel.model.users.users.PublicRegistrationDTO;
import org.alnovel.model.users.users.RegistrationStatus;
import org.alnovel.model.users.users.SimpleBasicUserRegistrationDTO;
import org.alnovel.model.users.users.SimpleBasicUserRegistrationData;
import org.alnovel.model.users.users.UserActivityType;
import org.alnovel.model.users.users.UserDTO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserPrincipalData;
import org.alnovel.model.users.users.UserRegistration;
import org.alnovel.model.users.users.UserRegistrationByMemberDTO;
import org.alnovel.model.users.users.UserRegistrationDTO;
import org.alnovel.model.users.users.UserRegistrationResult;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.users.users.UserValidationResult;
import org.alnovel.model.users.users.ViewProfileData;
import org.alnovel.model.utils.SendMedium;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.server.utils.SecureRandomHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.CustomFieldHelper;
import org.alnovel.utils.MessageFormat;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.TranslationMessageSpecification;
import org.pac4j.core.profile.CommonProfile;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service holding the user validation and registration logic. Beyond its own injected
 * helpers it uses conversionHandler, configurationHandler, productsHandler, userLocatorHandler and
 * the message/session helpers inherited from BaseServiceImpl.
 */
@Service
public class UserValidationServiceImpl extends BaseServiceImpl implements UserValidationServiceLocal {

    /**
     * Outcome of requiresEmailValidation. REQUIRES_VALIDATION makes a new user PENDING and
     * triggers a validation mail. ALREADY_VERIFIED skips the key but marks the email verified.
     * NO_VALIDATION activates directly.
     */
    private static enum EmailValidationResult {
        REQUIRES_VALIDATION, ALREADY_VERIFIED, NO_VALIDATION
    }

    /**
     * Login names rejected through noneOf in addValidations, whatever the username rules in the
     * configuration allow.
     */
    private static final List<String> RESERVED_LOGIN_NAMES = Arrays.asList("self", "data-for-search", "data-for-new", "groups-for-registration", "map");
    /**
     * Querydsl path shared by the key lookup and the unique email query; isEmailTaken and
     * isUsernameTaken declare a local with the same name and value.
     */
    private static final QBasicUser $ = QBasicUser.basicUser;

    /**
     * Digit count of forgot-password codes, also used by generateNewUsername as the lower bound
     * for a username's length whenever the configured maximum allows it.
     */
    private static final int CODE_LENGTH = 6;

    /**
     * Single shared random source passed to RandomStringUtils when forgot-password codes are
     * drawn.
     */
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private MailHandler mailHandler;
    @Autowired
    private PasswordHandler passwordHandler;
    @Autowired
    private LinkGeneratorHandler linkGeneratorHandler;
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private UserChannelServiceLocal userChannelService;
    @Autowired
    private UserServiceLocal userService;
    @Autowired
    private PasswordServiceLocal passwordService;
    @Autowired
    private UserStatusServiceLocal userStatusService;
    @Autowired
    private ExternalPaymentServiceLocal externalPaymentService;
    @Autowired
    private ConfigurationServiceLocal configurationService;
    @Autowired
    private UserAddressServiceLocal addressService;
    @Autowired
    private PhoneServiceLocal phoneService;
    @Autowired
    private CustomFieldValueHandler customFieldValueHandler;
    @Autowired
    private ProfileFieldHandler profileFieldHandler;
    @Autowired
    private PrincipalTypeServiceLocal principalTypeService;
    @Autowired
    private OperatorServiceLocal operatorService;
    @Autowired
    private UserSearchHandler userSearchHandler;
    @Autowired
    private InternalIdentityProviderServiceLocal internalIdentityProviderService;
    @Autowired
    private OutboundSmsHandler outboundSmsHandler;
    @Autowired
    private CustomWizardServiceLocal customWizardService;

    /**
     * Adds the name rules to an already created Property; the caller decides which DTO property
     * and label it is bound to.
     */
    @Override
    public void addNameValidations(final Property name, final BasicUserDTO dto) throws FrameworkException {
        // isTransient is tested first, so the lookups done by isNameRequired only run for users
        // that are not yet stored.
        if (dto.isTransient() && isNameRequired(dto)) {
            // Required on new users only
            name.required();
        }
        // The length and word-size limits are added for new and existing users alike, even when
        // the name is not required.
        name.minLength(3);
        name.maxWordSize(50);
    }

    /**
     * Adds registration-only rules: passwords per registration password type, phones, addresses,
     * and the combinations of generated passwords, missing email and skipped activation email.
     * fields narrows which profile parts are checked; a null value is replaced by a default
     * UserValidationFields.
     */
    @Override
    public void addRegistrationValidations(final Validator validator, final SimpleBasicUserRegistrationDTO dto, final UserRegistration registration, final BasicUser basicUser, UserValidationFields fields) {
        if (fields == null) {
            fields = new UserValidationFields();
        }
        // Set once some manual password type has no email, no value and no assignment; unless
        // passwords are generated, this produces the general PASSWORD_REQUIRED error further down.
        boolean requiresPasswordWhenEmptyEmail = false;
        // True when any password type offered at registration is in GENERATED mode, which later
        // makes an email required and forbids skipping the activation mail.
        boolean arePasswordsGenerated = false;
        // Becomes true as soon as any submitted manual password DTO has assign false, and is never
        // reset. It feeds the CANNOT_SKIP_EMAIL_VALIDATION_MANUAL_PASSWORDS_CREATED check.
        boolean passwordsWillBeGenerated = false;
        // A BasicUser that is not a User is cast to Operator, whose group is the owning user's
        // group.
        Group group = basicUser instanceof User ? ((User) basicUser).getGroup() : ((Operator) basicUser).getUser().getGroup();
        // A profile from an external identity provider attached to the DTO means no password types
        // are validated at all.
        CommonProfile identityProviderProfile = InternalIdentityProviderServiceLocal.getProfile((Bean) dto);
        Set<PasswordType> passwordsSet;
        if (identityProviderProfile == null && fields.isPassword()) {
            // Only the key set is used here; the Boolean marking access passwords matters in
            // finishActivation.
            Map<PasswordType, Boolean> passwordTypesAtReg = passwordHandler.getPasswordTypesAtRegistration(group, registration, null);
            passwordsSet = passwordTypesAtReg.keySet();
            // If an identity provider is present, don't require passwords
        } else {
            passwordsSet = Collections.emptySet();
        }
        if (dto instanceof BasicUserRegistrationDTO) {
            BasicUserRegistrationDTO basicDto = (BasicUserRegistrationDTO) dto;
            List<PasswordRegistrationDTO> passwords = basicDto.getPasswords();
            // The map keeps only DTOs whose converted type is among the registration types. A
            // duplicate type keeps the last DTO in the list.
            Map<PasswordType, PasswordRegistrationDTO> passwordsMap = toMap(passwordsSet, passwords);
            // The DTO's list is replaced by the filtered values, so processRegistration later sees
            // only accepted password types. The order follows the HashMap and is not the submitted
            // order.
            basicDto.setPasswords(new ArrayList<PasswordRegistrationDTO>(passwordsMap.values()));
            for (PasswordType passwordType : passwordsSet) {
                if (passwordType.getPasswordMode() == PasswordMode.GENERATED) {
                    // No need to validate the generated password, it will be completely generated
                    arePasswordsGenerated = true;
                } else {
                    PasswordRegistrationDTO passwordRegDto = passwordsMap.get(passwordType);
                    if (passwordRegDto == null) {
                        // Will add a password required error for the list property
                        validator.property(AbstractUserRegistrationDTO.PASSWORDS, UsersKeys.Users.PASSWORDS).invalid(true, new ValidationError(UsersKeys.Users.PASSWORDS, passwordType.getName()));
                        continue;
                    } else if (passwordRegDto != null) {
                        passwordsWillBeGenerated = passwordRegDto.isAssign() ? passwordsWillBeGenerated : true;
                    }
                    // Validate the password itself
                    boolean requirePassword = true;
                    // Public registrations count every password as assigned; other registrations
                    // use the DTO's assign flag.
                    boolean assignPassword = UserRegistration.PUBLIC == registration ? true : passwordRegDto.isAssign();
                    // For these four registration types a password is only required when assign is
                    // set. For example, an ADMIN registration with assign false registers no rules
                    // for the value, while a MEMBER registration always requires it.
                    if (registration == UserRegistration.ADMIN || registration == UserRegistration.BROKER || registration == UserRegistration.USER || registration == UserRegistration.IMPORT) {
                        requirePassword = passwordRegDto.isAssign();
                    }
                    if (identityProviderProfile != null) {
                        requirePassword = false;
                        assignPassword = false;
                    }
                    // Example: an ADMIN registration with a blank email, a blank password value
                    // and assign false sets the flag, and so does any later type, since the flag
                    // is only turned on.
                    if (!requiresPasswordWhenEmptyEmail && StringHelper.isBlank(dto.getEmail()) && StringHelper.isBlank(passwordRegDto.getValue()) && !assignPassword) {
                        requiresPasswordWhenEmptyEmail = true;
                    }
                    if (requirePassword) {
                        // The access wraps this type's submitted value under
                        // PasswordRegistrationDTO.VALUE, so errors are reported against that
                        // password type's field rather than the whole list.
                        PropertyAccess passwordAccess = passwordService.getPropertyAccess(PasswordRegistrationDTO.VALUE, passwordType, passwordsMap.get(passwordType).getValue());
                        PropertyAccess passwordConfirmationAccess = passwordService.getPropertyAccess(PasswordRegistrationDTO.CONFIRMATION_VALUE, passwordType, passwordsMap.get(passwordType).getConfirmationValue());
                        Property password = validator.property(passwordAccess, passwordType).required();
                        passwordService.addValidations(password, basicUser, dto.getUsername(), passwordType, true);
                        if (registration != UserRegistration.IMPORT) { // No confirmation for imports
                            Property passwordConfirmation = validator.property(passwordConfirmationAccess, new TranslationMessageSpecification(AccessKeys.Passwords.CONFIRMATION, passwordType));
                            passwordConfirmation.required();
                            // equalsOrBothNull lets two nulls pass here; a missing confirmation is
                            // still caught by the required rule above.
                            if (!ObjectHelper.equalsOrBothNull(passwordRegDto.getValue(), passwordRegDto.getConfirmationValue())) {
                                passwordConfirmation.invalid(true);
                            }
                        }
                    }
                }
            }
        } else {
            // Registration DTOs without a password list validate no password entries; only the
            // presence of a generated type is recorded.
            arePasswordsGenerated = passwordsSet.stream().filter(p -> p.getPasswordMode() == PasswordMode.GENERATED).findAny().isPresent();
        }

        // Validate phones, if present
        BasicUser fakeBasicUser;
        // The user built here exists only to ask profileFieldHandler whether phones and addresses
        // may be edited. For operators it is built from the converted owner and operator group.
        if (dto instanceof OperatorRegistrationDTO) {
            OperatorRegistrationDTO regDTO = (OperatorRegistrationDTO) dto;
            fakeBasicUser = new Operator(conversionHandler.convert(User.class, regDTO.getUser()));
            ((Operator) fakeBasicUser).setGroup(conversionHandler.convert(OperatorGroup.class, regDTO.getGroup()));
        } else {
            fakeBasicUser = new User(group);
        }

        // Phones are checked only when requested in fields and editable for that user; the mobile
        // and landline flags come from fields as well.
        if (fields.has(BasicProfileField.PHONE) && profileFieldHandler.isAllowed(fakeBasicUser, BasicProfileField.PHONE, ProfileFieldAction.EDIT)) {
            addPhoneValidators(validator, dto, registration, fakeBasicUser, fields.hasPhone(PhoneNature.MOBILE), fields.hasPhone(PhoneNature.LANDLINE));
        }

        // Validate addresses
        if (dto instanceof AbstractSimpleUserRegistrationDTO) {
            // Address rules apply only to user registrations, not operators, and use the group's
            // configuration.
            if (fields.has(BasicProfileField.ADDRESS) && profileFieldHandler.isAllowed(fakeBasicUser, BasicProfileField.ADDRESS, ProfileFieldAction.EDIT)) {
                addAddressValidators(validator, (AbstractSimpleUserRegistrationDTO) dto, registration, group);
            }
        }

        // Validate email validation skipping
        boolean skipActivationEmail = dto instanceof UserRegistrationDTO && ((UserRegistrationDTO) dto).isSkipActivationEmail();

        // Example: one MANUAL type, blank email, blank value, assign false and no GENERATED type
        // produces only PASSWORD_REQUIRED, and the email and skip-email checks below are not
        // reached.
        if (!arePasswordsGenerated && requiresPasswordWhenEmptyEmail) {
            // Email is not required, and there are no passwords generated, validate a password is present
            validator.general(GeneralValidations.invalid(true, new ValidationError(UsersKeys.Users.PASSWORD_REQUIRED)));
        } else if (registration != UserRegistration.SMS) {
            // Not registered from bot
            boolean isImport = registration == UserRegistration.IMPORT;
            // Inside the phone branch, generated passwords make the email required, unless this is
            // an import that skips the activation email.
            if (fields.has(BasicProfileField.PHONE)) {
                if (!isImport || !skipActivationEmail) {
                    if (arePasswordsGenerated) {
                        // Email required for password generation or activation email
                        validator.property(UserDTO.EMAIL, UsersKeys.Users.EMAIL).required();
                    }
                }
            }
            // Validate we do not generate passwords or assigned password when skipping the activation e-mail
            if (skipActivationEmail) {
                // Imports may skip the activation mail even with generated passwords. The
                // manual-password check in the else branch still applies to imports and to other
                // registrations without generated passwords.
                if (!isImport && arePasswordsGenerated) {
                    validator.general(GeneralValidations.invalid(true, new ValidationError(UsersKeys.Users.CANNOT_SKIP_EMAIL_VALIDATION_GENERATED_PASSWORDS_CREATED)));
                } else if (passwordsWillBeGenerated) {
                    validator.general(GeneralValidations.invalid(true, new ValidationError(UsersKeys.Users.CANNOT_SKIP_EMAIL_VALIDATION_MANUAL_PASSWORDS_CREATED)));
                }
            }
        }
    }

    /**
     * Adds the rules shared by registration and profile edit. Only fields both requested in fields
     * and editable for the user, per profileFieldHandler, are checked, against the configuration
     * of the user's group or owner.
     */
    @Override
    public void addValidations(final Validator validator, final BasicUserDTO dto, final BasicUser user, UserValidationFields fields) {
        if (fields == null) {
            fields = new UserValidationFields();
        }
        List<ProfileField> profileFields = profileFieldHandler.getFieldsByAction(user, ProfileFieldAction.EDIT);
        UserRegistration registration = user.getRegistrationType();
        ConfigurationAccessor configuration = configurationHandler.getAccessor(user);
        // SMS registrations never require an email and skip custom field validation.
        boolean isSms = registration == UserRegistration.SMS;

        // Basic user's fields
        boolean hasFullName = fields.has(BasicProfileField.FULL_NAME) && profileFields.contains(BasicProfileField.FULL_NAME);
        // Name rules apply to new and existing users alike.
        if (hasFullName) {
            // The name is bound to UserDTO.NAME; addNameValidations decides whether it is
            // required.
            addNameValidations(validator.property(UserDTO.NAME, UsersKeys.Users.NAME), dto);
        }

        boolean hasLoginName = fields.has(BasicProfileField.LOGIN_NAME) && profileFields.contains(BasicProfileField.LOGIN_NAME);
        if (hasLoginName) {
            Property username = validator.property(UserDTO.USERNAME, UsersKeys.Users.USERNAME);
            // Reserved names, spaces or colons make the username invalid. Uniqueness is checked
            // excluding the DTO's own id, so an existing user may keep its name.
            username.noneOf(RESERVED_LOGIN_NAMES);
            if (dto.getUsername() != null && (dto.getUsername().contains(" ") || dto.getUsername().contains(":"))) {
                username.invalid();
            }
            username.add(new UniqueUsernameValidation(dto.getId()));
            // When usernames are generated, preProcessRegistration supplies one, so requiredness,
            // the regex and the length range are not checked.
            if (!configuration.isGeneratedUsername()) {
                // Only required if the username is not generated
                username.required();
                String regexForUsername = configuration.getRegexForUsername();
                if (StringHelper.isNotBlank(regexForUsername)) {
                    username.regex(regexForUsername);
                }
                username.length(configuration.getUsernameLength());
            }
        }

        boolean hasEmail = fields.has(BasicProfileField.EMAIL) && profileFields.contains(BasicProfileField.EMAIL);
        if (hasEmail) {
            // The email limits of 100 characters and a valid address apply even when the email is
            // optional.
            Property email = validator.property(UserDTO.EMAIL, UsersKeys.Users.EMAIL).maxLength(100).email();
            // Required if configured, or if using generated username
            if (configuration.isEmailRequired() || (hasLoginName && configuration.isGeneratedUsername())) {
                if (!isSms) {
                    email.required();
                }
            }
            // The unique key is built from the network id; the query comes from uniqueEmailQuery,
            // which is null for a blank email and also matches pending new emails of other users.
            if (configuration.isEmailUnique()) {
                email.unique(new UniqueValueKey("email_" + SimpleEntity.id(user.getNetwork()), dto.getEmail()), uniqueEmailQuery(user.getUser().getGroup().getNetwork(), dto));
            }
        }

        // Each editable custom field included in fields gets its value rules, with the user passed
        // to the handler under the key "user".
        if (!isSms) {
            List<UserCustomField> customFields = profileFieldHandler.getCustomFields(profileFields);
            for (UserCustomField field : customFields) {
                if (fields.has(field)) {
                    customFieldValueHandler.addValueValidation(validator, field, QUserCustomFieldValue.userCustomFieldValue, Collections.<String, Object> singletonMap("user", user));
                }
            }
        }
    }

    /**
     * Maps the user's state to a registration status, checking pending validation before active.
     * For example, a PENDING user reports EMAIL_VALIDATION, and a user that is neither pending nor
     * active reports INACTIVE.
     */
    @Override
    public UserRegistrationResult buildRegistrationResult(final BasicUser user, final Set<PasswordType> generatedPasswordTypes) {
        RegistrationStatus status;
        if (user.isPendingValidation()) {
            status = RegistrationStatus.EMAIL_VALIDATION;
        } else if (user.isActive()) {
            status = RegistrationStatus.ACTIVE;
        } else {
            status = RegistrationStatus.INACTIVE;
        }
        UserRegistrationResult result = fillRegistrationResult(new UserRegistrationResult(), user, generatedPasswordTypes);
        result.setStatus(status);
        return result;
    }

    /**
     * Null yields false. Operators are viewable when their owner's operators are, and users defer
     * to userService.canViewProfile.
     */
    @Override
    public boolean canViewProfile(final BasicUser user) {
        if (user == null) {
            return false;
        } else if (user.isOperator()) {
            return operatorService.canViewOperators(user.getUser());
        } else {
            return userService.canViewProfile((User) user);
        }
    }

    /**
     * Resets the key, type and date together, so getUserForValidationKey can no longer find the
     * user by the old key.
     */
    @Override
    public void clearValidationKey(final BasicUser user) throws FrameworkException {
        user.setValidationKey(null);
        user.setValidationKeyType(null);
        user.setValidationKeyDate(null);
    }

    /**
     * Fills view data with each viewable profile field and returns the field list. Hidden fields
     * are skipped unless the session may view them, and a pending new email is shown only to
     * sessions that manage the user.
     */
    @Override
    public List<ProfileField> fillProfileFields(final BasicUser user, final AbstractViewProfileData data) {
        SessionData sessionData = getSessionData();
        boolean canManage = sessionData.manages(user);
        boolean canViewHidden = profileFieldHandler.canViewHidden(user);
        ConfigurationAccessor configuration = configurationHandler.getAccessor(user);
        UserLocatorVO locator = new UserLocatorVO(user.getId());
        List<ProfileField> profileFields = profileFieldHandler.getFieldsByAction(user, ProfileFieldAction.VIEW);
        List<CustomFieldValueVO> customValues = new ArrayList<CustomFieldValueVO>();
        for (ProfileField profileField : profileFields) {
            boolean hidden = profileFieldHandler.isHidden(user, profileField, null);
            if (hidden && !canViewHidden) {
                continue;
            }
            if (profileField instanceof BasicProfileField) {
                switch ((BasicProfileField) profileField) {
                    case LOGIN_NAME:
                        data.setUsername(user.getUsername());
                        break;
                    case FULL_NAME:
                        data.setName(user.getName());
                        break;
                    case EMAIL:
                        data.setEmail(user.getEmail());
                        if (canManage && StringHelper.isNotBlank(user.getNewEmail())) {
                            data.setEmailPendingValidation(user.getNewEmail());
                        }
                        break;
                    case IMAGE:
                        // Images are filled only for users shown with a full ViewProfileData. A
                        // removed user or a product maximum of 0 means images cannot be added.
                        if (user instanceof User && data instanceof ViewProfileData) {
                            ProductsAccessor products = productsHandler.getAccessor(user);
                            ViewProfileData profile = (ViewProfileData) data;
                            profile.setManageUserImages(profileFieldHandler.isAllowed(user, profileField, ProfileFieldAction.EDIT));
                            profile.setImages(conversionHandler.convertList(ImageVO.class, ((User) user).getImages()));
                            int maxProfileImages = products.product().getMaxProfileImages();
                            profile.setCanHaveImages(!user.isRemoved() && maxProfileImages > 0);
                            profile.setMaxUserImages(maxProfileImages);
                        }
                        break;
                    case ADDRESS:
                        // Address list data is only set on ViewProfileData, while phone data below
                        // is set on any AbstractViewProfileData.
                        if (data instanceof ViewProfileData) {
                            ViewProfileData profile = (ViewProfileData) data;
                            profile.setAddressListData(addressService.getAddressListData(locator));
                            profile.setAddressConfiguration(configurationService.toAddressConfiguration(configuration));
                        }
                        break;
                    case PHONE:
                        data.setPhoneListData(phoneService.getPhoneListData(locator));
                        data.setPhoneConfiguration(configurationService.toPhoneConfiguration(configuration));
                        break;
                    default:
                    // Ignored basic profile field
                }
            } else {
                // Every profile field that is not a BasicProfileField is handled as a
                // UserCustomField; custom fields without a stored value are left out of the list.
                UserCustomField customField = (UserCustomField) profileField;
                UserCustomFieldValue fieldValue = (UserCustomFieldValue) CustomFieldHelper.findValue(customField, user.getCustomValues());
                if (fieldValue != null) {
                    customValues.add(conversionHandler.convert(CustomFieldValueVO.class, fieldValue));
                }
            }
        }
        // The collected values are then passed with the viewable custom fields to
        // customFieldValueHandler, which orders them and drops values of fields outside that list.
        data.setCustomValues(conversionHandler.convertList(CustomFieldValueVO.class, customValues));
        customFieldValueHandler.sortAndRemoveMissingFromVO(data.getCustomValues(), profileFieldHandler.getCustomFields(profileFields));
        return profileFields;
    }

    /**
     * Prepares the form data for a new registration. It lists the manual password types to ask
     * for, whether the username is generated and the email required, whether email validation
     * applies, and the phone forms and limits.
     */
    @Override
    public void fillRegistrationData(final SimpleBasicUserRegistrationData data, final UserRegistration registration, final BasicUser basicUser) {
        User user = basicUser.getUser();
        Group group = user.getGroup();
        boolean arePasswordsGenerated = false;
        Map<PasswordType, Boolean> passwordTypesAtReg = passwordHandler.getPasswordTypesAtRegistration(group, registration, null);
        Set<PasswordType> passwordsSet = passwordTypesAtReg.keySet();
        if (data instanceof BasicUserRegistrationData) {
            BasicUserRegistrationData basicData = (BasicUserRegistrationData) data;
            List<PasswordRegistrationData> passwordsData = new ArrayList<PasswordRegistrationData>();
            for (PasswordType passwordType : passwordsSet) {
                // MANUAL types become form entries with their detailed type and whether the user
                // may change them later. GENERATED types only set the flag, and other modes are
                // skipped.
                if (passwordType.getPasswordMode() == PasswordMode.MANUAL) {
                    PasswordRegistrationData passwordRegData = new PasswordRegistrationData();
                    passwordRegData.setType(conversionHandler.convert(PasswordTypeDetailedVO.class, passwordType));
                    passwordRegData.setUserCanChangePassword(passwordService.isUserCanChangePassword(basicUser, passwordType));
                    passwordsData.add(passwordRegData);
                } else if (passwordType.getPasswordMode() == PasswordMode.GENERATED) {
                    arePasswordsGenerated = true;
                }
            }
            basicData.setPasswordsData(passwordsData);
        } else {
            arePasswordsGenerated = passwordsSet.stream().filter(p -> p.getPasswordMode() == PasswordMode.GENERATED).findAny().isPresent();
        }
        ConfigurationAccessor configuration = configurationHandler.getAccessor(basicUser);
        // Data of basic user and profile fields
        boolean usernameEditable = false;
        boolean emailEditable = false;
        // Only LOGIN_NAME and EMAIL edit flags are read; if no actions exist for them both stay
        // false.
        for (UserProfileFieldActions actions : data.getProfileFieldActions()) {
            if (actions instanceof UserBasicFieldActions) {
                BasicProfileField field = ((UserBasicFieldActions) actions).getBasicField();
                if (field == BasicProfileField.LOGIN_NAME) {
                    usernameEditable = actions.isEdit();
                } else if (field == BasicProfileField.EMAIL) {
                    emailEditable = actions.isEdit();
                }
            }
        }
        // A username the form cannot edit is reported as generated, even if the configuration says
        // otherwise.
        final boolean isUsernameGenerated = usernameEditable ? configuration.isGeneratedUsername() : true;
        data.setGeneratedUsername(isUsernameGenerated);
        if (emailEditable) {
            // Example: email not configured as required, no generated password, but a generated
            // username still gives emailRequired true.
            boolean emailRequired = (data.isEmailRequired() || configuration.isEmailRequired()) || arePasswordsGenerated || isUsernameGenerated;
            data.setEmailRequired(emailRequired);
            // No DTO is passed, so ALREADY_VERIFIED cannot arise here; the flag reflects only the
            // configured validation for this registration type.
            EmailValidationResult emailValidation = requiresEmailValidation(registration, configuration, null);
            data.setEmailValidation(emailValidation == EmailValidationResult.REQUIRES_VALIDATION);
        }

        // Phones
        UserProfileFieldActions phoneActions = CustomFieldHelper.findActions(BasicProfileField.PHONE, data.getProfileFieldActions());
        // The same params object is reused for both phone natures; only the nature changes between
        // the two getDataForNew calls.
        boolean canCreatePhones = phoneActions != null && phoneActions.isEdit();
        if (canCreatePhones) {
            PhoneDataParams params = new PhoneDataParams();
            params.setSuggestPhoneName(true);
            if (basicUser.isOperator()) {
                // Operator phones are keyed to the owner user's id, and user phones to the group.
                params.setOperatorOwner(new UserLocatorVO(user.getId()));
            } else {
                params.setGroup(new GroupVO(group.getId()));
            }
            params.setNature(PhoneNature.LANDLINE);
            LandLinePhoneData landLinePhoneData = (LandLinePhoneData) phoneService.getDataForNew(params);
            data.setLandLinePhoneData(landLinePhoneData);
            data.setLandLineRequired(configuration.isLandLineRequired());

            params.setNature(PhoneNature.MOBILE);
            MobilePhoneData mobilePhoneData = (MobilePhoneData) phoneService.getDataForNew(params);
            data.setMobilePhoneData(mobilePhoneData);
            data.setMobileRequired(configuration.isMobileRequired());

            ProductsAccessor products = productsHandler.getAccessor(user);
            int maxMobiles = products.product().getMaxMobilePhones();
            int maxLandLines = products.product().getMaxLandlinePhones();
            data.setMaxMobilePhones(maxMobiles);
            data.setMaxLandLinePhones(maxLandLines);
            // A product maximum of 0 for a nature disables creating phones of that kind on the
            // form.
            data.setCanCreateMobilePhone(maxMobiles > 0);
            data.setCanCreateLandlinePhone(maxLandLines > 0);
        }
    }

    @Override
    public Map<PasswordType, String> finishActivation(final BasicUser user) {
        Map<PasswordType, Boolean> passwordTypes = passwordHandler.getPasswordTypesAtRegistration(user.getUser().getGroup(), user.getRegistrationType(), null);
        Map<PasswordType, String> generatedPasswords = new HashMap<PasswordType, String>();
        for (PasswordType passwordType : passwordTypes.keySet()) {
            // A type is created when the user is an import that sends the activation mail, or its
            // mode is not a generated one. It must also not exist yet and not require admin
            // authorization.
            if ((user.getRegistrationType() == UserRegistration.IMPORT && user.isSendActivationEmail() || !passwordType.getPasswordMode().isGeneratedPassword()) &&
                    !passwordService.exists(user, passwordType) && !passwordType.isRequiresAdminAuthorization()) {
                boolean forAccess = passwordTypes.get(passwordType);
                // Access passwords are skipped when the user registered through an external
                // identity provider, leaving the type out of the returned map.
                if (forAccess && user.getIdentityProviderRequestId() != null) {
                    // Don't assign access passwords when using an external identity provider
                    continue;
                }
                // Manual access passwords start as RESET, so they must be changed on first use;
                // all other created passwords start ACTIVE.
                PasswordStatus passwordStatus = (passwordType.getPasswordMode() == PasswordMode.MANUAL && forAccess) ? PasswordStatus.RESET : PasswordStatus.ACTIVE;
                // A null value lets passwordService produce the password; the first element of the
                // returned pair is that value.
                String generatedPassword = passwordService.create(user, passwordType, null, passwordStatus).getFirst();
                generatedPasswords.put(passwordType, generatedPassword);
            }
        }

        // Without an email nothing is sent, but passwords are still created and returned;
        // sendActivationEmail further checks the user's flag.
        if (StringHelper.isNotBlank(user.getEmail())) {
            sendActivationEmail(user, generatedPasswords);
        }
        return generatedPasswords;
    }

    @Override
    public List<UserPrincipalData> getPrincipalsData(final BasicUser basicUser, final Channel channel) {
        Map<PrincipalType, Pair<String, Set<Channel>>> map = new TreeMap<PrincipalType, Pair<String, Set<Channel>>>();
        ConfigurationAccessor configuration = configurationHandler.getAccessor(basicUser);
        List<Channel> channels;
        if (channel != null) {
            if (!userChannelService.isChannelAccessible(basicUser, channel)) {
                return Collections.emptyList();
            }
            channels = Collections.singletonList(channel);
        } else {
            channels = userChannelService.getAccessibleChannels(basicUser);
        }

        for (Channel ch : channels) {
            ChannelConfiguration channelConfiguration = configuration.getChannelConfiguration(ch);
            Set<PrincipalType> principalTypes = channelConfiguration.getPrincipalTypes();
            for (PrincipalType pt : principalTypes) {
                Pair<String, Set<Channel>> pair = map.get(pt);
                // The first visit of a type looks up the principal. Types without one get a null
                // value, so later channels hit the continue and add nothing.
                if (pair == null) {
                    // Get the first principal for this type
                    UserPrincipal principal = profileFieldHandler.getPrincipal(basicUser, pt);
                    String value = principal == null ? null : principal.getPrincipal();
                    pair = Pair.create(value, value == null ? null : new LinkedHashSet<Channel>());
                    map.put(pt, pair);
                } else if (pair.getFirst() == null) {
                    continue;
                }
                Set<Channel> onChannels = pair.getSecond();
                if (onChannels == null) {
                    pair.setSecond(onChannels = new HashSet<Channel>());
                }
                onChannels.add(ch);
            }
        }

        // Output follows the order of principalTypeService.listAll. Types without a value or
        // without channels are dropped, and each type's channels are sorted by ChannelsComparator.
        List<PrincipalType> allPrincipalTypes = principalTypeService.listAll();
        List<UserPrincipalData> result = new ArrayList<UserPrincipalData>();
        for (PrincipalType principalType : allPrincipalTypes) {
            Pair<String, Set<Channel>> pair = map.get(principalType);
            String principal = pair == null ? null : pair.getFirst();
            if (principal == null) {
                continue;
            }
            List<Channel> onChannels = CollectionHelper.sort(pair.getSecond(), ChannelsComparator.getInstance());
            if (onChannels.isEmpty()) {
                continue;
            }
            UserPrincipalData data = new UserPrincipalData();
            data.setPrincipalType(conversionHandler.convert(PrincipalTypeVO.class, principalType));
            data.setPrincipal(principal);
            data.setChannels(conversionHandler.convertList(ChannelVO.class, onChannels));
            result.add(data);
        }
        return result;
    }

    @Override
    public BasicUser getUserForForgotPassword(final UserLocatorVO locator, final String code) throws InvalidForgotPasswordCodeException {
        try {
            BasicUser user = invokerHandler.runAs(SessionDataFactory.system(), () -> conversionHandler.convert(BasicUser.class, locator));
            // A missing code, a missing date or a day difference above 1 counts as not found. For
            // example, a code issued 2 days earlier gives a difference of 2, reported as an
            // invalid code.
            if (user.getForgotPasswordCode() == null || user.getForgotPasswordCodeDate() == null || Math.abs(DateHelper.daysBetween(new Date(), user.getForgotPasswordCodeDate())) > 1) {
                // No code / code expired
                throw new EntityNotFoundException();
            } else if (!user.getForgotPasswordCode().equals(code)) {
                // A wrong code throws an exception carrying the user, unlike the expired case,
                // which hides the user behind a ValidationException.
                throw new InvalidForgotPasswordCodeException(user);
            }
            return user;
        } catch (EntityNotFoundException e) {
            // Any EntityNotFoundException in the try, from the lookup or the expiry check, becomes
            // the same invalid-code error.
            throw new ValidationException(message(AccessKeys.Passwords.CHANGE_FORGOTTEN_ERROR_INVALID_CODE));
        }
    }

    @Override
    public BasicUser getUserForValidationKey(final ValidationKeyType type, final String validationKey) throws FrameworkException {
        Network network = getSessionData().getNetwork();
        // Looks up users in the session's network, or with no network when the session has none,
        // matching both the key and its type, so a key issued for one purpose cannot validate
        // another.
        BasicUser user = rawEntityManagerHandler.from($).where(network == null ? $.network().isNull() : $.network().eq(network), $.validationKey.eq(validationKey), $.validationKeyType.eq(type)).singleResult($);
        if (user == null) {
            throw new ValidationException(message(UsersKeys.Users.VALIDATION_KEY_WRONG_KEY));
        }
        return user;
    }

    @Override
    public boolean isEmailTaken(final ConfigurationAccessor configuration, String email) {
        // Blank or null input becomes null, which returns false; a check happens only when the
        // configuration demands unique emails.
        email = StringHelper.trimToNull(email);
        if (configuration.isEmailUnique() && email != null) {
            QBasicUser $ = QBasicUser.basicUser;
            // The match ignores case, and removed or purged users do not hold their email.
            return from($).where($.email.equalsIgnoreCase(email), $.status.notIn(UserStatus.REMOVED, UserStatus.PURGED)).hasResults();
        }
        return false;
    }

    @Override
    public boolean isMobileNumberTaken(final ConfigurationAccessor configuration, String number) {
        number = StringHelper.trimToNull(number);
        if (configuration.isMobileUnique() && number != null) {
            // The number is normalized with the configured country before comparison, so different
            // spellings of one number collide. For example, national and international forms of a
            // number both match its normalizedNumber.
            number = PhoneNumberHelper.normalize(number, configuration.getCountry());
            QMobilePhone $ = QMobilePhone.mobilePhone;
            return from($).where($.normalizedNumber.eq(number), $.user().status.notIn(UserStatus.REMOVED, UserStatus.PURGED)).hasResults();
        }
        return false;
    }

    @Override
    public boolean isNameRequired(final BasicUserDTO basicDto) throws FrameworkException {
        BasicUser basicUser;
        if (basicDto.isPersistent()) {
            basicUser = find(BasicUser.class, basicDto.getId());
        } else if (basicDto instanceof UserDTO) {
            Group group = conversionHandler.convert(Group.class, ((UserDTO) basicDto).getGroup());
            if (group == null) {
                // A new user with no resolvable group requires the name.
                return true;
            }
            basicUser = new User(group);
        } else {
            // Any DTO that is neither persistent nor a UserDTO is treated as an OperatorDTO.
            User user = conversionHandler.convert(User.class, ((OperatorDTO) basicDto).getUser());
            basicUser = new Operator(user);
        }
        return profileFieldHandler.isAllowed(basicUser, BasicProfileField.FULL_NAME, ProfileFieldAction.EDIT);
    }

    @Override
    public boolean isUsernameTaken(final ConfigurationAccessor configuration, String username) {
        username = StringHelper.trimToNull(username);
        // With generated usernames no name is taken, since usernames are not chosen by users.
        if (!configuration.isGeneratedUsername() && username != null) {
            QBasicUser $ = QBasicUser.basicUser;
            return from($).where($.username.equalsIgnoreCase(username), $.status.notIn(UserStatus.REMOVED, UserStatus.PURGED)).hasResults();
        }
        return false;
    }

    @Override
    public void manuallyValidateEmailChange(final UserLocatorVO locator) throws FrameworkException {
        BasicUser user = userLocatorHandler.locate(locator).getBasicUser();
        if (user.getValidationKeyType() != ValidationKeyType.EMAIL_CHANGE) {
            throw new IllegalActionException();
        }
        validateEmailChange(user);
    }

    @Override
    public UserValidationResult manuallyValidateRegistration(final UserLocatorVO locator) throws FrameworkException {
        BasicUser user = userLocatorHandler.locate(locator).getBasicUser();
        if (user.getValidationKeyType() != ValidationKeyType.REGISTRATION) {
            throw new IllegalActionException();
        }
        return validateRegistration(user);
    }

    @Override
    public void persistAdditionalRegistrationData(final BasicUser basicUser, final SimpleBasicUserRegistrationDTO dto, final List<ProfileField> editableFields) {
        if (editableFields.contains(BasicProfileField.PHONE) || basicUser.getRegistrationType() == UserRegistration.SMS) {

            // Phones
            BasicUserVO basicUserVO = new BasicUserVO(basicUser.getId());
            if (CollectionHelper.isNotEmpty(dto.getMobilePhones())) {
                // Only public registrations can carry a number already verified by the wizard.
                String verifiedNumber = null;
                if (dto instanceof PublicRegistrationDTO) {
                    CustomWizardExecutionStorage storage = customWizardService.getStorage((PublicRegistrationDTO) dto);
                    verifiedNumber = storage == null ? null : storage.getVerifiedSms();
                }
                for (MobilePhoneDTO p : dto.getMobilePhones()) {
                    p.setUser(basicUserVO);
                    // Unnamed phones get a translated default name before saving.
                    if (StringHelper.isBlank(p.getName())) {
                        p.setName(message(UsersKeys.Users.MOBILE_PHONE));
                    }
                    Long phoneId = phoneService.save(p);
                    MobilePhone phone = rawEntityManagerHandler.find(MobilePhone.class, phoneId);
                    // A phone whose normalized number equals the wizard's verified number is
                    // marked verified and enabled for SMS; a null verified number matches nothing.
                    if (phone.getNormalizedNumber().equals(verifiedNumber)) {
                        // Phone already checked in SMS validation
                        phone.setVerificationDate(new Date());
                        phone.setEnabledForSms(true);
                    }
                    basicUser.getPhones().add(phone);
                }
            }
            if (CollectionHelper.isNotEmpty(dto.getLandLinePhones())) {
                for (LandLinePhoneDTO p : dto.getLandLinePhones()) {
                    p.setUser(basicUserVO);
                    if (StringHelper.isBlank(p.getName())) {
                        p.setName(message(UsersKeys.Users.LAND_LINE_PHONE));
                    }
                    Long phoneId = phoneService.save(p);
                    LandLinePhone phone = rawEntityManagerHandler.find(LandLinePhone.class, phoneId);
                    basicUser.getPhones().add(phone);
                }
            }
        }
    }

    @Override
    public <BU extends BasicUser> BU preProcessRegistration(final SimpleBasicUserRegistrationDTO dto, final UserRegistration registration) throws FrameworkException {
        BasicUser user;
        if (dto instanceof AbstractSimpleUserRegistrationDTO) {
            // User registrations convert to User and others to Operator, each excluding the
            // properties its service lists.
            user = conversionHandler.convertExcluding(User.class, dto, userService.getExcludedPropertiesToEntity());
        } else {
            user = conversionHandler.convertExcluding(Operator.class, dto, operatorService.getExcludedPropertiesToEntity());
        }
        ConfigurationAccessor configuration = configurationHandler.getAccessor(user);
        // A username is generated when the configuration says so or when none was given.
        if (configuration.isGeneratedUsername() || user.getUsername() == null) {
            user.setUsername(generateNewUsername(configuration));
        }
        if (user.getCreationDate() == null) {
            user.setCreationDate(DateHelper.now());
        }

        EmailValidationResult emailValidation = requiresEmailValidation(registration, configuration, dto);
        UserStatus status;
        // Users needing email validation start PENDING. Others start ACTIVE as operators or with
        // the group's initial status as users.
        if (emailValidation == EmailValidationResult.REQUIRES_VALIDATION) {
            status = UserStatus.PENDING;
        } else {
            if (user.isOperator()) {
                status = UserStatus.ACTIVE;
            } else {
                status = ((User) user).getGroup().getInitialUserStatus();
            }
        }

        boolean sendActivationEmail;
        // Public and member registrations always send the activation mail. Other DTOs follow their
        // skip flag, and any DTO not matched earlier is cast to OperatorRegistrationDTO.
        if (dto instanceof PublicRegistrationDTO || dto instanceof UserRegistrationByMemberDTO) {
            sendActivationEmail = true;
        } else if (dto instanceof UserRegistrationDTO) {
            sendActivationEmail = !((UserRegistrationDTO) dto).isSkipActivationEmail();
        } else {
            sendActivationEmail = !((OperatorRegistrationDTO) dto).isSkipActivationEmail();
        }

        if (dto instanceof PublicRegistrationDTO) {
            // Public registrants take the session language's locale, and operators inherit their
            // owner's locale.
            user.setLocale(getSessionData().getConfiguration().getLanguage().getTemplate().getLocale());
        } else if (dto instanceof OperatorRegistrationDTO) {
            user.setLocale(user.getUser().getLocale());
        }

        user.setStatus(status);
        user.setSendActivationEmail(sendActivationEmail);
        user.setRegistrationType(registration);
        user.setRegisteredBy(getLoggedBasicUser());
        // Displays are computed before returning so the entity carries them when first stored.
        updateDisplay(user);
        return (BU) user;
    }

    @Override
    public Map<PasswordType, String> processRegistration(final BasicUser basicUser, final SimpleBasicUserRegistrationDTO dto) {
        // The registration type is set by preProcessRegistration and is needed by every step
        // below.
        if (basicUser.getRegistrationType() == null) {
            throw new IllegalArgumentException("Registration type is required");
        }
        // Create the manual passwords given in the registration
        if (dto instanceof BasicUserRegistrationDTO) {
            BasicUserRegistrationDTO basicDto = (BasicUserRegistrationDTO) dto;
            if (CollectionHelper.isNotEmpty(basicDto.getPasswords())) {
                for (PasswordRegistrationDTO passwordDto : basicDto.getPasswords()) {
                    if (StringUtils.isNotBlank(passwordDto.getValue())) {
                        PasswordType passwordType = conversionHandler.convert(PasswordType.class, passwordDto.getType());
                        if (passwordType.getPasswordMode() == PasswordMode.MANUAL) {
                            // Create the manual password or password set
                            PasswordStatus status;
                            // forceChange is honoured except on public registrations, where
                            // passwords are always ACTIVE.
                            if (basicUser.getRegistrationType() != UserRegistration.PUBLIC && passwordDto.isForceChange()) {
                                status = PasswordStatus.RESET;
                            } else {
                                status = PasswordStatus.ACTIVE;
                            }
                            passwordService.create(basicUser, passwordType, passwordDto.getValue(), status);
                        }
                    }
                }
            }
        }

        // This repeats the decision made in preProcessRegistration with the same inputs, so the
        // status set there matches the path taken here.
        EmailValidationResult emailValidation = requiresEmailValidation(basicUser.getRegistrationType(), configurationHandler.getAccessor(basicUser), dto);
        if (emailValidation == EmailValidationResult.REQUIRES_VALIDATION) {
            // Activation waits for the validation link, so no passwords are generated yet;
            // doValidateRegistration performs the activation later.
            setRegistrationValidation(basicUser);
            return Collections.emptyMap();
        } else if (emailValidation == EmailValidationResult.ALREADY_VERIFIED) {
            // The email is already verified - proceed without randomizing a validation key
            basicUser.setEmailVerified(true);
        }

        // Both NO_VALIDATION and ALREADY_VERIFIED continue to processActivation.
        return processActivation(basicUser);
    }

    @Override
    public void reindex(final BasicUser user) throws FrameworkException {
        doReindex(user);
        if (user instanceof User) {
            userSearchHandler.index((User) user);
        }

        // Reindex the operators
        ProductsAccessor products = productsHandler.getAccessor(user);
        // For an operator, getUser returns the owner, so the owner's permission decides and all of
        // that owner's operators are refreshed.
        if (products.memberOrBroker().hasPermission(Permission.MY_OPERATORS_ENABLE)) {
            operatorService.list(user.getUser()).forEach(this::doReindex);
        }
    }

    @Override
    public boolean requiresEmailChangeValidation(final BasicUser basicUser) {
        SessionData sessionData = getSessionData();
        if (sessionData.isSystem()) {
            return false;
        }
        User user = basicUser.getUser();
        Set<EmailValidation> emailValidation = configurationHandler.getAccessor(basicUser).getEmailValidation();
        // The logged user editing their own email is checked first, so a self edit uses
        // EDIT_BY_SELF even for an admin.
        if (user.equals(sessionData.getLoggedUser())) {
            return emailValidation.contains(EmailValidation.EDIT_BY_SELF);
        }
        if (sessionData.isAdminOf(user)) {
            return emailValidation.contains(EmailValidation.EDIT_BY_ADMIN);
        }
        if (sessionData.isBrokerOf(user)) {
            return emailValidation.contains(EmailValidation.EDIT_BY_BROKER);
        }
        return false;
    }

    @Override
    public void resendEmailChangeMail(final UserLocatorVO locator) throws FrameworkException {
        BasicUser user = userLocatorHandler.locate(locator).getBasicUser();
        if (user.getValidationKeyType() != ValidationKeyType.EMAIL_CHANGE) {
            throw new IllegalActionException();
        }
        sendEmailChangeValidation(user);
    }

    @Override
    public void resendRegistrationValidationMail(final UserLocatorVO locator) {
        BasicUser user = userLocatorHandler.locate(locator).getBasicUser();
        if (user.getValidationKeyType() != ValidationKeyType.REGISTRATION) {
            throw new IllegalActionException();
        }
        doSendRegistrationValidation(user);
    }

    @Override
    public void setEmailChangeValidation(final BasicUser user, final String originalEmail) {
        user.setNewEmail(user.getEmail());
        user.setEmail(originalEmail);
        setValidationKey(user, ValidationKeyType.EMAIL_CHANGE);
        sendEmailChangeValidation(user);
    }

    @Override
    public List<OutboundSms> setForgotPasswordValidation(final BasicUser user, final SendMedium sendMedium) {
        // Draws CODE_LENGTH random digits with the shared SecureRandom, replacing any previous
        // code; the date starts the one-day validity checked in getUserForForgotPassword.
        user.setForgotPasswordCode(RandomStringUtils.random(CODE_LENGTH, 0, 0, false, true, null, SECURE_RANDOM));
        user.setForgotPasswordCodeDate(new Date());
        // Email returns null after mailing the code and link; SMS returns the messages sent; other
        // mediums only store the code.
        switch (sendMedium) {
            case EMAIL:
                sendForgotPasswordEmail(user);
                break;
            case SMS:
                return sendForgotPasswordSms(user);
            default:
            // Ignored
        }
        return null;
    }

    @Override
    public boolean shouldCheckConfirmationPassword(final BasicUser user, final CRUDOperation operation) {
        // Only when the user is the logged user
        if (user.equals(getLoggedBasicUser())) {
            CredentialAccessor accessor = passwordHandler.accessor(CredentialUsage.CONFIRMATION);
            // With no confirmation credential defined there is nothing to check. If email is not
            // an OTP medium the check applies, and otherwise only when the user has an email to
            // receive it.
            if (!accessor.isDefined()) {
                return false;
            } else if (!accessor.getOtpSendMediums().contains(SendMedium.EMAIL)) {
                return true;
            } else {
                return StringHelper.isNotBlank(user.getEmail());
            }
        }
        return false;
    }

    @Override
    public void updateDisplay(final BasicUser user) {
        // Don't waste time with removed user
        if (user.isRemoved()) {
            return;
        }
        ConfigurationAccessor configuration = configurationHandler.getAccessor(user);
        List<ProfileField> profileFields = profileFieldHandler.getEnabledProfileFields(user);
        FormatterImpl formatter = getFormatter(user);

        user.setDisplayForManagers(getDisplay(user, profileFields, configuration.getUserFormatForManagers(), formatter));
        user.setDisplayForOthers(getDisplay(user, profileFields, configuration.getUserFormatForOthers(), formatter));
        user.setShortDisplay(getDisplay(user, profileFields, configuration.getUserShortFormatConfiguration(), formatter));
    }

    @Override
    public void updateUserActivity(final UserActivityType type) {
        BasicUser basicUser = getLoggedBasicUser();
        if (basicUser == null) {
            return;
        }
        UserActivity activity = basicUser.getActivity();
        if (activity == null) {
            activity = new UserActivity();
            activity.setUser(basicUser);
            basicUser.setActivity(activity);
        }
        switch (type) {
            case MESSAGE:
                activity.setMessageAlert(DateHelper.now());
                break;
            case NOTIFICATION:
                activity.setNotificationAlert(DateHelper.now());
                break;
            case CUSTOMIZE_DASHBOARD_ACTIONS:
                activity.setCustomizedDashboardActions(true);
                break;
            case RESTORE_DASHBOARD_ACTIONS:
                activity.setCustomizedDashboardActions(false);
                break;
            default:
        }

        // The activity is persisted even for types that change nothing.
        persist(activity);
    }

    @Override
    public Long validateEmailChange(final String validationKey) throws FrameworkException {
        BasicUser user = getUserForValidationKey(ValidationKeyType.EMAIL_CHANGE, validationKey);
        return validateEmailChange(user);
    }

    @Override
    public UserValidationResult validateRegistration(final String validationKey) {
        BasicUser user = getUserForValidationKey(ValidationKeyType.REGISTRATION, validationKey);
        return validateRegistration(user);
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry networkPathRegistry) {
    }

    private void addAddressValidators(final Validator validator, final AbstractSimpleUserRegistrationDTO regDTO, final UserRegistration registration, final Group group) {
        // The configuration of the target group decides whether addresses are required; SMS
        // registrations never require them.
        ConfigurationAccessor configuration = configurationHandler.getAccessor(group);
        if (registration != UserRegistration.SMS && configuration.isRequiredAddress()) {
            validator.property(AbstractSimpleUserRegistrationDTO.ADDRESSES, UsersKeys.Users.ADDRESS).required();
        }
        List<UserAddressDTO> addresses = regDTO.getAddresses();
        if (CollectionHelper.isNotEmpty(addresses)) {
            for (UserAddressDTO userAddressDTO : addresses) {
                // Each submitted address gets its own nested validator from the address service,
                // under the ADDRESSES property.
                validator.nested(new BeanPropertyAccess(AbstractSimpleUserRegistrationDTO.ADDRESSES), addressService.getValidator(userAddressDTO, group, true));
            }
        }
    }

    private void addPhoneValidators(final Validator validator, final SimpleBasicUserRegistrationDTO regDTO, final UserRegistration registration, final BasicUser user, final boolean mobile, final boolean landLine) {
        // Checks each submitted phone of the requested natures with the phone service's validator
        // for the given user.
        ConfigurationAccessor configuration = configurationHandler.getAccessor(user);
        if (mobile) {
            if (regDTO.getMobilePhones() != null) {
                for (PhoneDTO p : regDTO.getMobilePhones()) {
                    validator.nested(AbstractSimpleUserRegistrationDTO.MOBILE_PHONES, phoneService.getValidator(p, user));
                }
            }
            // SMS registrations require a mobile even when the configuration does not, and never
            // require landlines.
            if (registration == UserRegistration.SMS || configuration.isMobileRequired()) {
                validator.property(AbstractSimpleUserRegistrationDTO.MOBILE_PHONES, UsersKeys.Users.MOBILE_PHONE).required();
            }
        }
        if (landLine) {
            if (registration != UserRegistration.SMS && configuration.isLandLineRequired()) {
                validator.property(AbstractSimpleUserRegistrationDTO.LAND_LINE_PHONES, UsersKeys.Users.LAND_LINE_PHONE).required();
            }
            if (regDTO.getLandLinePhones() != null) {
                for (PhoneDTO p : regDTO.getLandLinePhones()) {
                    validator.nested(AbstractSimpleUserRegistrationDTO.LAND_LINE_PHONES, phoneService.getValidator(p, user));
                }
            }
        }
    }

    private void doReindex(final BasicUser user) {
        // Don't reindex removed users
        if (user.getStatus().isRemoved()) {
            // Removed users are left untouched.
            return;
        }
        // Values of disabled fields are purged before defaults are set, so defaults go only to
        // enabled custom fields and the display reflects both.
        profileFieldHandler.purgeDisabled(user);
        customFieldValueHandler.setDefaultValues(user, profileFieldHandler.getCustomFields(profileFieldHandler.getEnabledProfileFields(user)));
        updateDisplay(user);
    }

    private void doSendRegistrationValidation(final BasicUser user) {
        // Mails the stored registration key as a web link and as a mobile redirect to the
        // validateRegistration path.
        String key = user.getValidationKey();
        String url = linkGeneratorHandler.registrationValidation(key, user);
        String mobileUrl = linkGeneratorHandler.mobileRedirect("/validateRegistration?key=" + key, user);
        mailHandler.send(null, user, MailContext.REGISTRATION_VALIDATION, mailContentBuilder().//
                subject(ContentManagementKeys.Emails.VALIDATION_SUBJECT).//
                body(ContentManagementKeys.Emails.VALIDATION_USER_REGISTRATION_BODY, url, mobileUrl));
    }

    private UserValidationResult doValidateRegistration(final BasicUser user) {
        // Completes a registration once its email is confirmed. The email is marked verified,
        // activation runs and the result is built, then the key is cleared so it cannot be reused.
        user.setEmailVerified(true);
        Set<PasswordType> generatedPasswordTypes = processActivation(user).keySet();
        UserValidationResult result = fillRegistrationResult(new UserValidationResult(), user, generatedPasswordTypes);
        result.setActive(user.isActive());
        clearValidationKey(user);
        if (user instanceof User) {
            userSearchHandler.index((User) user);
        }
        return result;
    }

    private <R extends BaseUserRegistrationResult> R fillRegistrationResult(final R result, final BasicUser user, final Set<PasswordType> generatedPasswordTypes) {
        // Fills the fields shared by registration and validation results. Generated password types
        // come out sorted, principals cover all accessible channels, and the root URL comes from
        // the configuration.
        ConfigurationAccessor configuration = configurationHandler.getAccessor(user);
        result.setGeneratedPasswords(conversionHandler.convertList(PasswordTypeVO.class, generatedPasswordTypes));
        Collections.sort(result.getGeneratedPasswords());
        result.setPrincipalsData(getPrincipalsData(user, null));
        result.setUser(conversionHandler.convert(UserVO.class, user));
        result.setRootUrl(configuration.getFullUrl());
        return result;
    }

    /**
     * Generates a new, unused and valid username
     */
    private String generateNewUsername(final ConfigurationAccessor configurationAccessor) throws FrameworkException {
        // Uses the configured network so availability is checked where the user will live.
        Network network = configurationAccessor.getConfiguration().getNetwork();
        IntegerRange usernameLength = configurationAccessor.getUsernameLength();
        // Missing range bounds default to a maximum of 12 and a minimum of 4.
        final int maxLength = ObjectHelper.defaultValue(usernameLength == null ? null : usernameLength.getMax(), Integer.valueOf(12));
        final int minLength = ObjectHelper.defaultValue(usernameLength == null ? null : usernameLength.getMin(), Integer.valueOf(4));

        // Math.random is below 1, so the product stays below maxLength. With the defaults, 0.2
        // gives 2.4, raised to 4 and then to CODE_LENGTH 6, while 0.95 gives 11, cut to 10, so
        // lengths fall between 6 and 10.
        int length = (int) Math.max(minLength, Math.random() * maxLength);
        if (length < CODE_LENGTH) {
            length = Math.min(CODE_LENGTH, maxLength);
        }
        if (length > 10) {
            length = Math.max(10, minLength);
        }
        String username = null;
        do {
            // The loop only ends when the located username does not exist, so it repeats until an
            // unused number is drawn.
            username = StringHelper.randomNumeric(length);

            // There may not be a statistically uniform distribution, but such precisions are not relevant for generation of usernames, so return the number as long as the first digit is not zero
            if (username.startsWith("0")) {
                // A leading zero is replaced by a digit from 1 to 9, keeping the length unchanged.
                username = ((int) (Math.random() * 9) + 1) + username.substring(1);
            }

            // Check if already used
            try {
                // A successful lookup means the name is taken and the loop draws again; only
                // EntityNotFoundException ends it.
                userLocatorHandler.locate(network, new UserLocatorVO(UserLocatorVO.USERNAME, username));

                // Username found - generate a new one
            } catch (EntityNotFoundException e) {
                // Username available
                return username;
            }
        } while (true);
    }

    /**
     * Returns an user's display according to a format
     */
    private String getDisplay(final BasicUser user, final List<ProfileField> profileFields, final UserFormatConfiguration config, final FormatterImpl formatter) {
        // Builds one display string from a format's field list, in the format's order.
        if (config == null) {
            return null;
        }
        List<ProfileField> formatFields = config.getProfileFields();
        List<String> parts = new ArrayList<String>(formatFields.size());
        for (ProfileField profileField : formatFields) {
            // Format fields not enabled for the user are skipped.
            if (!profileFields.contains(profileField)) {
                // the field is not enabled
                continue;
            }
            Object fieldValue = null;

            // Phones use the user's preferred phone and are empty for operators. Multi-valued
            // fields contribute only their first element.
            if (profileField == BasicProfileField.PHONE) {
                if (user instanceof User) {
                    fieldValue = ((User) user).getPreferredPhone();
                }
            } else {
                fieldValue = profileFieldHandler.getFieldValue(user, profileField);
                if (fieldValue instanceof Iterable) {
                    fieldValue = CollectionHelper.first((Iterable<?>) fieldValue);
                }
            }

            if (fieldValue != null) {
                // Values that format to blank are dropped; with name and a blank email configured,
                // only the name remains.
                String format = StringHelper.trimToNull(formatter.format(fieldValue));
                if (format != null) {
                    parts.add(format);
                }
            }
        }
        if (parts.isEmpty()) {
            return null;
        } else {
            // The format's separator joins the parts, and the result is cut to 255 characters.
            String display = config.getSeparator().apply(parts);

            return StringUtils.left(display, 255);
        }
    }

    /**
     * Generate a new validation key
     */
    private String newValidationKey() {
        // Keys are 32 characters from SecureRandomHelper; they are matched together with their
        // type in getUserForValidationKey.
        return SecureRandomHelper.randomAlphanumeric(32);
    }

    /**
     * Assign initial status and passwords. Returns the generated passwords, if any.
     */
    private Map<PasswordType, String> processActivation(final BasicUser basicUser) {
        // The confirmation date is set only once, so a repeated activation keeps the original
        // date.
        if (basicUser.getRegistrationConfirmationDate() == null) {
            basicUser.setRegistrationConfirmationDate(new Date());
        }
        userStatusService.setInitialStatusOnEmailValidation(basicUser);

        boolean sendPendingActivationEmail = false;
        if (basicUser instanceof User) {
            User user = (User) basicUser;
            userService.onRegistrationValidation(user);
            // Only public and member registrations with an email get the pending-activation
            // notice, and only when the user ends up inactive.
            sendPendingActivationEmail = StringHelper.isNotBlank(user.getEmail()) && (user.getRegistrationType() == UserRegistration.PUBLIC || user.getRegistrationType() == UserRegistration.MEMBER);
        } else {
            Operator operator = (Operator) basicUser;
            operatorService.onRegistrationValidation(operator);
        }

        // Update the displays and indexes
        reindex(basicUser);

        // The status set above decides the path: active users get their passwords and activation
        // mail, and inactive ones an empty map.
        if (basicUser.isActive()) {
            return finishActivation(basicUser);
        } else {
            if (sendPendingActivationEmail) {
                mailHandler.send(null, basicUser, MailContext.PENDING_ACTIVATION, mailContentBuilder().subject(ContentManagementKeys.Emails.PENDING_ACTIVATION_SUBJECT).body(ContentManagementKeys.Emails.PENDING_ACTIVATION_BODY));
            }
            return Collections.emptyMap();
        }
    }

    private EmailValidationResult requiresEmailValidation(final UserRegistration registration, final ConfigurationAccessor configuration, final SimpleBasicUserRegistrationDTO dto) {
        // Decides email validation per registration type from the configured EmailValidation set.
        // A system session always yields NO_VALIDATION.
        Boolean requiresValidation = null;
        if (isSystem()) {
            requiresValidation = false;
        } else {
            switch (registration) {
                case ADMIN:
                    requiresValidation = configuration.getEmailValidation().contains(EmailValidation.REGISTRATION_BY_ADMIN);
                    break;
                case BROKER:
                    requiresValidation = configuration.getEmailValidation().contains(EmailValidation.REGISTRATION_BY_BROKER);
                    break;
                case IMPORT:
                    requiresValidation = configuration.getEmailValidation().contains(EmailValidation.IMPORTED_USERS);
                    break;
                case POPULATOR:
                    requiresValidation = false;
                    break;
                case MEMBER:
                    requiresValidation = configuration.getEmailValidation().contains(EmailValidation.REGISTRATION_BY_MEMBER);
                    break;
                case PUBLIC:
                case WIZARD:
                    if (registration == UserRegistration.PUBLIC && dto instanceof PublicRegistrationDTO) {
                        PublicRegistrationDTO pubDTO = (PublicRegistrationDTO) dto;

                        // Check if we have an identity provider, with the given email
                        CommonProfile profile = internalIdentityProviderService.getRegistrationProfile(pubDTO);
                        // A public registrant whose email equals, ignoring case, the identity
                        // provider's email or the invite token's email needs no validation mail.
                        if (profile != null && pubDTO.getEmail() != null && pubDTO.getEmail().equalsIgnoreCase(profile.getEmail())) {
                            return EmailValidationResult.ALREADY_VERIFIED;
                        }
                        // Check if we have an invite token, with the given email
                        InviteToken inviteToken = userService.inviteToken(pubDTO.getInviteToken());
                        if (inviteToken != null && inviteToken.getEmail() != null && inviteToken.getEmail().equalsIgnoreCase(pubDTO.getEmail())) {
                            return EmailValidationResult.ALREADY_VERIFIED;
                        }
                    }
                    // Check if we already have a verified email from the wizard
                    if (dto instanceof PublicRegistrationDTO) {
                        // Public and wizard registrations also skip validation when the wizard
                        // already verified this email.
                        PublicRegistrationDTO pubDTO = (PublicRegistrationDTO) dto;
                        CustomWizardExecutionStorage storage = customWizardService.getStorage(pubDTO);
                        String verifiedEmail = storage == null ? null : storage.getVerifiedEmail();
                        if (verifiedEmail != null && verifiedEmail.equalsIgnoreCase(pubDTO.getEmail())) {
                            return EmailValidationResult.ALREADY_VERIFIED;
                        }
                    }
                    requiresValidation = configuration.getEmailValidation().contains(EmailValidation.PUBLIC_REGISTRATION);
                    break;
                case USER:
                    requiresValidation = configuration.getEmailValidation().contains(EmailValidation.OPERATOR_REGISTRATION_BY_MEMBER);
                    break;
                // SMS leaves the result null on purpose and is resolved below.
                case SMS:
                    break;
            }
            // If SMS registration or populator import, just return
            if (requiresValidation == null) {
                // A null result yields NO_VALIDATION for SMS, while any registration type not
                // handled above raises an IllegalArgumentException.
                switch (registration) {
                    case SMS:
                    case POPULATOR:
                        return EmailValidationResult.NO_VALIDATION;
                    default:
                        throw new IllegalArgumentException("Unhandled registration type: " + registration);
                }
            }
        }
        return requiresValidation ? EmailValidationResult.REQUIRES_VALIDATION : EmailValidationResult.NO_VALIDATION;
    }

    private void sendActivationEmail(final BasicUser user, final Map<PasswordType, String> generatedPasswords) {
        // Users registered with the skip flag get no activation mail even though their passwords
        // were created.
        if (!user.isSendActivationEmail()) {
            return;
        }

        String url = linkGeneratorHandler.login(configurationHandler.getAccessor(user));
        String mobileUrl = linkGeneratorHandler.mobileRedirect("/login", user);
        // Principals are collected before sending; the supplier passed to mailHandler then builds
        // subject and body.
        final List<UserPrincipalData> principals = getPrincipalsData(user, null);
        mailHandler.send(null, user, MailContext.REGISTRATION_ACTIVATION, () -> {

            final String principalsText;
            // A single principal uses the single-principal text; otherwise each principal with its
            // channels is rendered through the template and wrapped.
            if (principals.size() == 1) {
                UserPrincipalData principal = CollectionHelper.first(principals);
                principalsText = message(MessageFormat.HTML, ContentManagementKeys.Emails.ACTIVATED_BODY_SINGLE_PRINCIPAL, url, principal.getPrincipalType(), principal.getPrincipal());
            } else {
                StringBuilder sb = new StringBuilder();
                for (UserPrincipalData principal : principals) {
                    sb.append(message(MessageFormat.HTML, ContentManagementKeys.Emails.ACTIVATED_BODY_PRINCIPAL_TEMPLATE, principal.getPrincipalType(), principal.getPrincipal(), principal.getChannels()));
                }
                principalsText = message(MessageFormat.HTML, ContentManagementKeys.Emails.ACTIVATED_BODY_MULTIPLE_PRINCIPALS, url, sb.toString());
            }

            final String passwordsText;
            // No generated passwords gives an empty section. Several are listed in sorted type
            // order with translated names.
            if (generatedPasswords.isEmpty()) {
                passwordsText = "";
            } else if (generatedPasswords.size() == 1) {
                Map.Entry<PasswordType, String> entry = CollectionHelper.first(generatedPasswords.entrySet());
                passwordsText = message(MessageFormat.HTML, ContentManagementKeys.Emails.ACTIVATED_BODY_GENERATED_PASSWORD_SINGLE, entry.getKey(), entry.getValue());
            } else {
                StringBuilder sb = new StringBuilder();
                for (PasswordType passwordType : CollectionHelper.sort(generatedPasswords.keySet())) {
                    sb.append(message(MessageFormat.HTML, ContentManagementKeys.Emails.ACTIVATED_BODY_GENERATED_PASSWORD_TEMPLATE, getTranslatedName(passwordType), generatedPasswords.get(passwordType)));
                }
                passwordsText = message(MessageFormat.HTML, ContentManagementKeys.Emails.ACTIVATED_BODY_GENERATED_PASSWORD_MULTIPLE, sb.toString());
            }

            // Operators get their own body template, and both templates receive the principals,
            // passwords and mobile link.
            MessageKey bodyTemplate = user.isOperator() ? ContentManagementKeys.Emails.ACTIVATED_OPERATOR_BODY_TEMPLATE : ContentManagementKeys.Emails.ACTIVATED_BODY_TEMPLATE;
            String body = message(MessageFormat.HTML, bodyTemplate, principalsText, passwordsText, mobileUrl);
            return new MailContent(message(ContentManagementKeys.Emails.ACTIVATED_SUBJECT), body);
        });
    }

    private void sendEmailChangeValidation(final BasicUser user) {
        // Sends two mails: the link to confirm the pending address, and a notice of the change
        // showing the new address.
        String url = linkGeneratorHandler.emailChange(user.getValidationKey(), user);
        mailHandler.send(null, user, MailContext.NEW_EMAIL_VALIDATION, mailContentBuilder().//
                subject(ContentManagementKeys.Emails.VALIDATION_SUBJECT).//
                body(ContentManagementKeys.Emails.EMAIL_MODIFICATION_BODY, user.getNewEmail(), url));
        mailHandler.send(null, user, MailContext.EMAIL_CHANGE, mailContentBuilder().//
                subject(ContentManagementKeys.Emails.CHANGE_OF_EMAIL_SUBJECT).//
                body(ContentManagementKeys.Emails.CHANGE_OF_EMAIL_BODY, user.getNewEmail()));
    }

    private void sendForgotPasswordEmail(final BasicUser user) {
        // The FORGOT_PASSWORD key replaces any validation key the user held; the mail carries both
        // the numeric code and a link with that key.
        setValidationKey(user, ValidationKeyType.FORGOT_PASSWORD);
        final String url = linkGeneratorHandler.forgotPassword(user.getValidationKey(), user);
        final String mobileUrl = linkGeneratorHandler.mobileRedirect("/forgotPassword?key=" + user.getValidationKey(), user);
        mailHandler.send(null, user, MailContext.FORGOT_PASSWORD, () -> {
            String body = message(MessageFormat.HTML, ContentManagementKeys.Emails.FORGOT_PASSWORD_BODY_TEMPLATE, user.getForgotPasswordCode(), url, mobileUrl);
            return new MailContent(message(ContentManagementKeys.Emails.FORGOT_PASSWORD_SUBJECT), body);
        });
    }

    private List<OutboundSms> sendForgotPasswordSms(final BasicUser user) {
        // The text is resolved inside a session built for the user, and the SMS handler returns
        // the outgoing messages.
        SessionData runAs = new DirectUserSessionData(user, getSessionData());
        String sms = invokerHandler.runAs(runAs, () -> message(ContentManagementKeys.Emails.FORGOT_PASSWORD_SMS, user.getForgotPasswordCode()));
        return outboundSmsHandler.send(user, sms, OutboundSmsType.FORGOT_PASSWORD);
    }

    private void setRegistrationValidation(final BasicUser user) {
        // Email validation needs an address, so a blank email fails on the email property before
        // any key is created.
        if (StringHelper.isBlank(user.getEmail())) {
            String message = message(GeneralKeys.Errors.REQUIRED, UsersKeys.Users.EMAIL);
            throw new ValidationException(UserDTO.EMAIL.getName(), message);
        }
        setValidationKey(user, ValidationKeyType.REGISTRATION);
        doSendRegistrationValidation(user);
    }

    private void setValidationKey(final BasicUser user, final ValidationKeyType type) throws FrameworkException {
        // The date records when the key was issued; the type limits which lookups accept it.
        user.setValidationKey(newValidationKey());
        user.setValidationKeyType(type);
        user.setValidationKeyDate(new Date());
    }

    private Map<PasswordType, PasswordRegistrationDTO> toMap(final Set<PasswordType> passwordTypesAtReg, final List<PasswordRegistrationDTO> passwords) {
        // An empty or null list yields an empty immutable map. Otherwise entries with types
        // outside the set are dropped, and a later entry replaces an earlier one of the same type.
        Map<PasswordType, PasswordRegistrationDTO> map = (Map<PasswordType, PasswordRegistrationDTO>) Collections.EMPTY_MAP;
        if (CollectionHelper.isNotEmpty(passwords)) {
            map = new HashMap<>();
            for (PasswordRegistrationDTO dto : passwords) {
                PasswordType passwordType = conversionHandler.convert(PasswordType.class, dto.getType());
                if (passwordTypesAtReg.contains(passwordType)) {
                    map.put(passwordType, dto);
                }
            }
        }
        return map;
    }

    /**
     * Returns a query to check for unique email, considering email and newEmail
     */
    private DBQuery<?> uniqueEmailQuery(final Network network, final BasicUserDTO dto) throws FrameworkException {
        // A blank email gives no query, so no uniqueness check runs.
        String email = dto.getEmail();
        if (StringHelper.isBlank(email)) {
            // No need to check when field is blank
            return null;
        }
        // Matches active users of the same network whose email or pending new email equals this
        // one, ignoring case. Stored users exclude themselves by id, while new users get a
        // condition that matches every row.
        return rawEntityManagerHandler.from($).where(network == null ? $.network().isNull() : $.network().eq(network), $.status.notIn(UserStatus.REMOVED, UserStatus.PURGED), $.email.equalsIgnoreCase(email).or($.newEmail.equalsIgnoreCase(email)), dto.isPersistent() ? $.id.ne(dto.getId()) : $.id.isNotNull());
    }

    private Long validateEmailChange(final BasicUser basicUser) {
        // The pending address becomes the email and the pending slot is emptied before reindexing,
        // so displays use the new address.
        basicUser.setEmail(basicUser.getNewEmail());
        basicUser.setNewEmail(null);

        basicUser.setEmailVerified(true);

        // Update indexes
        reindex(basicUser);

        // Clearing the key after applying the change makes the link single-use.
        clearValidationKey(basicUser);

        if (basicUser instanceof User) {
            // Process pending external payments for the user
            User user = (User) basicUser;
            // Users also get their pending external payments processed and their search fields
            // updated; operators skip both.
            externalPaymentService.processExternalPayments(user);

            // Index the new email (reindex already indexed other fields)
            userSearchHandler.updateUserFields(user);
        }
        return basicUser.getId();
    }

    private UserValidationResult validateRegistration(final BasicUser user) {
        // doValidateRegistration runs under the session from SessionDataFactory.system(), so the
        // calls inside see that session instead of the caller's.
        return invokerHandler.runAs(SessionDataFactory.system(), () -> doValidateRegistration(user));
    }
}
