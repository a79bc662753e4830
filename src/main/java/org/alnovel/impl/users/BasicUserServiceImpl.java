package org.alnovel.impl.users;

import static org.alnovel.model.access.passwordtypes.PasswordMode.GENERATED;
import static org.alnovel.model.access.passwordtypes.PasswordMode.MANUAL;
import static org.alnovel.model.users.users.ProfileFieldAction.EDIT;
import static org.alnovel.model.users.users.ProfileFieldAction.VIEW;
import static org.alnovel.model.users.users.UserRegistration.ADMIN;
import static org.alnovel.model.users.users.UserRegistration.BROKER;
import static org.alnovel.model.users.users.UserRegistration.IMPORT;
import static org.alnovel.model.users.users.UserRegistration.MEMBER;
import static org.alnovel.model.users.users.UserRegistration.PUBLIC;
import static org.alnovel.model.users.users.UserRegistration.SMS;
import static org.alnovel.model.users.users.UserRegistration.USER;

import com.querydsl.core.types.Order;
import com.querydsl.core.types.OrderSpecifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import org.apache.commons.collections4.ListUtils;
import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.IdentityProvider;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.UserAgent;
import org.alnovel.entities.access.UserIdentityProvider;
import org.alnovel.entities.banking.ExternalPayment;
import org.alnovel.entities.messaging.MailContext;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.IpGeolocation;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.UserFormatConfiguration;
import org.alnovel.entities.users.AccessLog;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.InviteToken;
import org.alnovel.entities.users.LandLinePhone;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.OperatorGroup;
import org.alnovel.entities.users.QAccessLog;
import org.alnovel.entities.users.QBasicUser;
import org.alnovel.entities.users.QMobilePhone;
import org.alnovel.entities.users.QUserCustomFieldValue;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserActivity;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.users.UserCustomFieldValue;
import org.alnovel.entities.users.UserPrincipal;
import org.alnovel.entities.users.ValidationKeyType;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.entities.utils.IntegerRange;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.impl.access.ChannelsComparator;
import org.alnovel.impl.access.CredentialAccessor;
import org.alnovel.impl.access.InternalIdentityProviderServiceLocal;
import org.alnovel.impl.access.PasswordHandler;
import org.alnovel.impl.access.PasswordServiceLocal;
import org.alnovel.impl.access.PrincipalTypeServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.access.UserChannelServiceLocal;
import org.alnovel.impl.access.UserIdentityProviderServiceLocal;
import org.alnovel.impl.banking.ExternalPaymentServiceLocal;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.locks.LockType;
import org.alnovel.impl.messaging.InviteServiceLocal;
import org.alnovel.impl.search.UserSearchHandler;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.ConfigurationServiceLocal;
import org.alnovel.impl.system.CustomFieldValueHandler;
import org.alnovel.impl.system.CustomWizardExecutionStorage;
import org.alnovel.impl.system.CustomWizardServiceLocal;
import org.alnovel.impl.system.IpAddressServiceLocal;
import org.alnovel.impl.system.NetworkServiceLocal;
import org.alnovel.impl.utils.LinkGeneratorHandler;
import org.alnovel.impl.utils.PhoneNumberDescriptor;
import org.alnovel.impl.utils.PhoneNumberHandler;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.impl.utils.notifications.MailContent;
import org.alnovel.impl.utils.notifications.MailHandler;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.validation.BeanPropertyAccess;
import org.alnovel.impl.utils.validation.Property;
import org.alnovel.impl.utils.validation.PropertyAccess;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.GeneralValidations;
import org.alnovel.model.Bean;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.AccessKeys;
import org.alnovel.model.access.AccessKeys.Passwords;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.Role;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.access.passwords.PasswordStatus;
import org.alnovel.model.access.passwordtypes.PasswordTypeDetailedVO;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.access.principaltypes.ExistingBuiltInPrincipalType;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.access.useridentityproviders.UserIdentityProviderStatus;
import org.alnovel.model.contentmanagement.ContentManagementKeys.Emails;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.UsersKeys.Users;
import org.alnovel.model.users.accesslogs.AccessLogQuery;
import org.alnovel.model.users.accesslogs.AccessLogResult;
import org.alnovel.model.users.accesslogs.AccessLogSearchData;
import org.alnovel.model.users.accesslogs.AccessLogVO;
import org.alnovel.model.users.addresses.UserAddressDTO;
import org.alnovel.model.users.fields.UserCustomFieldDetailedVO;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.operators.OperatorDTO;
import org.alnovel.model.users.operators.OperatorRegistrationDTO;
import org.alnovel.model.users.operators.OperatorVO;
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
import org.alnovel.model.users.users.UserQuery;
import org.alnovel.model.users.users.UserRegistration;
import org.alnovel.model.users.users.UserRegistrationByMemberDTO;
import org.alnovel.model.users.users.UserRegistrationDTO;
import org.alnovel.model.users.users.UserRegistrationResult;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.users.users.UserValidationResult;
import org.alnovel.model.users.users.UserWithFieldsVO;
import org.alnovel.model.users.users.ViewProfileData;
import org.alnovel.model.utils.FieldSelector;
import org.alnovel.model.utils.IpGeolocationResultDTO;
import org.alnovel.model.utils.SendMedium;
import org.alnovel.security.users.OperatorServiceSecurity;
import org.alnovel.security.users.UserServiceSecurity;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.server.utils.SecureRandomHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.CustomFieldHelper;
import org.alnovel.utils.MessageFormat;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.PageImpl;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.TranslationMessageSpecification;
import org.pac4j.core.profile.CommonProfile;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service bean with both user and operator logic, telling the two apart with instanceof
 * checks or isOperator() on the BasicUser it is given.
 */
@Service
public class BasicUserServiceImpl extends BaseServiceImpl implements BasicUserServiceLocal {

    /**
     * Holds one unformatted principal row: the login value or IdentityProvider, its PrincipalType
     * or message key, and the channels it works on. getPrincipalsData turns these rows into VOs,
     * and sendActivationEmail formats them into mail text.
     */
    public static class RawUserPrincipalData {
        /**
         * Channels on which this principal can be used, sorted for type-based rows and filtered by
         * channel configuration for identity provider rows.
         */
        private List<Channel> channels;
        /**
         * Either the principal String value or an IdentityProvider entity, depending on which
         * toUserPrincipalData overload built the row.
         */
        private Object principal;
        /**
         * Either a PrincipalType entity or the IDENTITY_PROVIDER message key, so readers must
         * check the principal's class before converting.
         */
        private Object principalType;

        public List<Channel> getChannels() {
            return channels;
        }

        public Object getPrincipal() {
            return principal;
        }

        public Object getPrincipalType() {
            return principalType;
        }

        public void setChannels(final List<Channel> channels) {
            this.channels = channels;
        }

        public void setPrincipal(final Object principal) {
            this.principal = principal;
        }

        public void setPrincipalType(final Object principalType) {
            this.principalType = principalType;
        }
    }

    /**
     * Outcome of requiresEmailValidation. ALREADY_VERIFIED differs from NO_VALIDATION only in that
     * processRegistration also marks the e-mail as verified before activating.
     */
    private static enum EmailValidationResult {
        REQUIRES_VALIDATION,
        ALREADY_VERIFIED,
        NO_VALIDATION
    }

    /**
     * Login names rejected through noneOf in addValidations. For example, a DTO with username
     * "self" fails validation even if no user holds that name.
     */
    private static final List<String> RESERVED_LOGIN_NAMES = Arrays.asList("self", "system", "data-for-search", "data-for-new", "groups-for-registration", "map");
    /**
     * QueryDSL root path for BasicUser, used by the raw queries below that add their own network
     * condition.
     */
    private static final QBasicUser $ = QBasicUser.basicUser;

    /**
     * FieldSelector key checked in fillProfileFields before custom field values are loaded and
     * converted.
     */
    private static final String CUSTOM_VALUES = "customValues";
    private static final String PHONES = "phones";
    private static final String ADDRESSES = "addresses";

    /**
     * Queries built through this handler carry an explicit network condition where one is needed,
     * as in getUserForValidationKey and the uniqueness queries.
     */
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
    private OperatorServiceSecurity operatorServiceSecurity;
    @Autowired
    private UserServiceSecurity userServiceSecurity;
    @Autowired
    private UserSearchHandler userSearchHandler;
    @Autowired
    private InternalIdentityProviderServiceLocal internalIdentityProviderService;
    @Autowired
    private CustomWizardServiceLocal customWizardService;
    @Autowired
    private InviteServiceLocal inviteService;
    @Autowired
    private LockHandler lockHandler;
    @Autowired
    private IpAddressServiceLocal ipAddressService;
    @Autowired
    private ChannelServiceLocal channelService;
    @Autowired
    private NetworkServiceLocal networkService;
    @Autowired
    private UserIdentityProviderServiceLocal userIdentityProviderService;
    @Autowired
    private PhoneNumberHandler phoneNumberHandler;

    /**
     * The name becomes required only for a new DTO whose full name is editable for the user it
     * would create. Length and word-size rules apply to every DTO, so existing users must still
     * pass minimum length 3 and maximum word size 50.
     */
    @Override
    public void addNameValidations(final Property property, final BasicUserDTO dto) throws FrameworkException {
        if (dto.isTransient() && isNameRequired(dto)) {
            property.required();
        }
        property.name().minLength(3).maxWordSize(50);
    }

    /**
     * Adds password, phone, address, security question and e-mail rules for a registration. A null
     * fields argument means a default UserValidationFields. The three flags gathered over the
     * password loop decide the e-mail and PASSWORD_REQUIRED checks at the end.
     */
    @Override
    public void addRegistrationValidations(final Validator validator, final SimpleBasicUserRegistrationDTO dto, final UserRegistration registration, final BasicUser user, UserValidationFields fields) {
        if (fields == null) {
            fields = new UserValidationFields();
        }
        // Becomes true once some manual password DTO has a blank value, a blank e-mail and no
        // required confirmation. Unless a generated password exists, that ends in the
        // PASSWORD_REQUIRED error.
        boolean requirePasswordOrEmail = false;
        boolean hasGeneratedPassword = false;
        boolean hasManualPassword = false;

        // For an operator the group comes from its owning user, so configuration and password
        // types follow the owner's group. Any user that is not a User is cast to Operator.
        final Group group = user instanceof User ? ((User) user).getGroup()
                : ((Operator) user).getUser().getGroup();
        final ConfigurationAccessor configAccessor = configurationHandler.getAccessor(group);

        // A non-null profile means the registration comes from an external identity provider,
        // which turns off password checks below.
        final CommonProfile profile = InternalIdentityProviderServiceLocal.getProfile((Bean) dto);

        // Get the set of password types
        Set<PasswordType> passwordTypes;
        if (profile != null) {
            // External registration => no password validations
            passwordTypes = Collections.emptySet();
        } else {
            // Only the keys of the returned map are needed here. The Boolean values, read in
            // finishActivation, tell whether a password must be changed.
            passwordTypes = passwordHandler.getPasswordTypesAtRegistration(group, registration, null).keySet();
        }

        if (dto instanceof BasicUserRegistrationDTO && fields.isPassword()) {
            final BasicUserRegistrationDTO basicDto = (BasicUserRegistrationDTO) dto;
            // Create a map of DTOs per password type. It can be empty when all passwords are GENERATED at registration
            final Map<PasswordType, PasswordRegistrationDTO> dtosByType = toMap(passwordTypes, basicDto.getPasswords());
            basicDto.setPasswords(new ArrayList<PasswordRegistrationDTO>(dtosByType.values()));
            // Loops over the offered types, not the DTOs, so a manual type with no DTO is reported
            // as missing.
            for (final PasswordType type : passwordTypes) {
                if (type.getPasswordMode() == GENERATED) {
                    // Generated password => don't validate
                    hasGeneratedPassword = true;
                    continue;
                }
                final PasswordRegistrationDTO passwordDto = dtosByType.get(type);
                if (passwordDto == null) {
                    // Manual password but no value provided
                    validator.property(AbstractUserRegistrationDTO.PASSWORDS, Users.PASSWORDS).invalid(true, new ValidationError(Users.PASSWORDS, type.getName()));
                } else {
                    // Each DTO with assign false marks a manual password, which conflicts with
                    // skipping the activation e-mail further down.
                    if (!passwordDto.isAssign()) {
                        hasManualPassword = true;
                    }
                    boolean validateValue = true;
                    // Public registration always needs the confirmation value; other types need it
                    // only when assign is true.
                    boolean confirmationRequired = registration == PUBLIC ? true : passwordDto.isAssign();
                    // For registrations made by someone else or by import, the value is checked
                    // only when the DTO asks to assign it. PUBLIC, MEMBER, SMS and other types
                    // always check it.
                    if (registration == ADMIN || registration == BROKER || registration == USER || registration == IMPORT) {
                        validateValue = passwordDto.isAssign();
                    }
                    if (profile != null) {
                        // External registration => no password validations
                        validateValue = false;
                        confirmationRequired = false;
                    }
                    // Example: USER registration, assign false, blank e-mail and blank value gives
                    // confirmationRequired false, so the flag is set and PASSWORD_REQUIRED is
                    // raised unless a generated type exists.
                    if (!requirePasswordOrEmail && StringHelper.isBlank(dto.getEmail()) && StringHelper.isBlank(passwordDto.getValue()) && !confirmationRequired) {
                        requirePasswordOrEmail = true;
                    }
                    if (validateValue) {
                        // Wraps the value and the confirmation as per-type property accesses, so
                        // errors carry the password type label.
                        final PropertyAccess propertyAccess = passwordService.getPropertyAccess(PasswordRegistrationDTO.VALUE, type, dtosByType.get(type).getValue());
                        final PropertyAccess confirmationAccess = passwordService.getPropertyAccess(PasswordRegistrationDTO.CONFIRMATION_VALUE, type,
                                dtosByType.get(type).getConfirmationValue());
                        final Property passwordProperty = validator.property(propertyAccess, type).required();
                        // The password service adds the type's own rules, such as length or
                        // character sets, with the username given so they can be checked against
                        // it.
                        passwordService.addValidations(passwordProperty, user, dto.getUsername(), type, true);
                        if (registration != IMPORT) {
                            // The confirmation isn't validated for imports
                            final Property confirmationProperty = validator.property(confirmationAccess, new TranslationMessageSpecification(Passwords.CONFIRMATION, (Object) type))
                                    .required();
                            // Confirmation mismatch is compared with Objects.equals, so two nulls
                            // count as equal and only the required check catches them.
                            if (!Objects.equals(passwordDto.getValue(), passwordDto.getConfirmationValue())) {
                                confirmationProperty.invalid(true);
                            }
                        }
                    }
                }
            }
        } else {
            // Without password DTO handling, only whether any offered type is generated matters
            // for the e-mail rules.
            hasGeneratedPassword = passwordTypes.stream().anyMatch(t -> t.getPasswordMode() == GENERATED);
        }
        final BasicUser u;
        // Builds a temporary entity of the right kind so profileFieldHandler can decide, per user
        // kind, whether phones and addresses are editable.
        if (dto instanceof OperatorRegistrationDTO) {
            // Operator registration
            final OperatorRegistrationDTO operatorDto = (OperatorRegistrationDTO) dto;
            // The operator's owner is converted from the DTO's user reference, and its operator
            // group is set before any permission check.
            u = new Operator(conversionHandler.convert(User.class, operatorDto.getUser()));
            ((Operator) u).setGroup(conversionHandler.convert(OperatorGroup.class, operatorDto.getGroup()));
        } else {
            u = new User(group);
        }
        // Phone rules are added only when both the caller asked for phones and the field is
        // editable at registration. Mobile and landline are switched on one by one.
        if (fields.has(BasicProfileField.PHONE) && profileFieldHandler.isAllowed(u, BasicProfileField.PHONE, ProfileFieldAction.EDIT)) {
            addPhoneValidators(validator, dto, registration, u, fields.hasPhone(PhoneNature.MOBILE), fields.hasPhone(PhoneNature.LANDLINE));
        }
        // Addresses exist only on AbstractSimpleUserRegistrationDTO, so operator DTOs never get
        // address rules.
        if (dto instanceof AbstractSimpleUserRegistrationDTO && fields.has(BasicProfileField.ADDRESS) && profileFieldHandler.isAllowed(u, BasicProfileField.ADDRESS, EDIT)) {
            addAddressValidators(validator, (AbstractSimpleUserRegistrationDTO) dto, registration, group);
        }
        // Security question rules apply only to public-registration DTOs outside imports, when
        // requested and required by configuration.
        if (registration != IMPORT && dto instanceof PublicRegistrationDTO) {
            // For importing, security questions aren't required
            if (fields.isSecurityQuestion() && configAccessor.isRequireSecurityQuestionOnRegistration()) {
                validator.property(AbstractUserRegistrationDTO.SECURITY_QUESTION, Users.PUBLIC_REGISTRATION_SECURITY_QUESTION_QUESTION).required();
                validator.property(AbstractUserRegistrationDTO.SECURITY_ANSWER, Users.PUBLIC_REGISTRATION_SECURITY_QUESTION_ANSWER).required();
            }
        }
        // Reached when a generated password exists or no manual password was left without a value
        // and an e-mail. Otherwise the PASSWORD_REQUIRED error is raised instead.
        if (hasGeneratedPassword || !requirePasswordOrEmail) {
            // SMS registrations get none of the e-mail rules here.
            if (registration != SMS) {
                // Manual validations at SMS registration
                final boolean skipValidationEmail = dto instanceof UserRegistrationDTO && ((UserRegistrationDTO) dto).isSkipActivationEmail();
                if (registration == IMPORT) {
                    // E-mail is required when the user is imported and the activation e-mail will be sent
                    if (fields.has(BasicProfileField.EMAIL) && hasGeneratedPassword && !skipValidationEmail) {
                        validator.property(UserDTO.EMAIL, Users.EMAIL).required();
                    }
                } else {
                    // Outside imports, any generated password makes the e-mail required, since the
                    // generated value is delivered by mail.
                    if (fields.has(BasicProfileField.EMAIL) && hasGeneratedPassword) {
                        validator.property(UserDTO.EMAIL, Users.EMAIL).required();
                    }
                }
                // Skipping the activation e-mail is rejected outside imports when passwords would
                // be generated. Otherwise, including imports, it is rejected when a manual
                // password is present.
                if (skipValidationEmail) {
                    // If skipping the email validation...
                    if (registration != IMPORT && hasGeneratedPassword) {
                        // The user must not have generated passwords
                        validator.general(GeneralValidations.invalid(true, new ValidationError(Users.CANNOT_SKIP_EMAIL_VALIDATION_GENERATED_PASSWORDS_CREATED)));
                    } else if (hasManualPassword) {
                        // The user must not contain manually created passwords
                        validator.general(GeneralValidations.invalid(true, new ValidationError(Users.CANNOT_SKIP_EMAIL_VALIDATION_MANUAL_PASSWORDS_CREATED)));
                    }
                }
            }
        } else {
            // No generated password exists and some manual password was left without a value and
            // without an e-mail, so there would be no way to log in.
            validator.general(GeneralValidations.invalid(true, new ValidationError(Users.PASSWORD_REQUIRED)));
        }
    }

    /**
     * Validates name, username, e-mail and custom fields of a profile DTO. Each field is checked
     * only when it is both requested in fields (null meaning defaults) and editable on u. Rules
     * come from the configuration of u.
     */
    @Override
    public void addValidations(final Validator validator, final BasicUserDTO dto, final BasicUser u, UserValidationFields fields) {
        if (fields == null) {
            fields = new UserValidationFields();
        }
        final List<ProfileField> editable = profileFieldHandler.getFieldsByAction(u, EDIT);
        final UserRegistration registrationType = u.getRegistrationType();
        final ConfigurationAccessor configurationAccessor = configurationHandler.getAccessor(u);
        // SMS-registered users may keep no e-mail and skip custom field rules.
        final boolean isSMSRegistration = registrationType == SMS;
        final boolean hasName = fields.has(BasicProfileField.FULL_NAME) && editable.contains(BasicProfileField.FULL_NAME);
        // The name is validated whenever it is an editable field.
        if (hasName) {
            addNameValidations(validator.property(UserDTO.NAME, Users.NAME), dto);
        }

        final boolean hasUsername = fields.has(BasicProfileField.LOGIN_NAME) && editable.contains(BasicProfileField.LOGIN_NAME);
        if (hasUsername) {
            final Property property = validator.property(UserDTO.USERNAME, Users.USERNAME);
            // Reserved names are refused, and so are names with a space or a colon, regardless of
            // configuration.
            property.noneOf(RESERVED_LOGIN_NAMES);
            if (dto.getUsername() != null && (dto.getUsername().contains(" ") || dto.getUsername().contains(":"))) {
                property.invalid();
            }
            if (dto.getUsername() != null) {
                // The uniqueness key follows the form "username_<network id>_<lowercased name>".
                // For network 5 and "Ana" it is "username_5_ana", the same form
                // generateNewUsername locks, so typed and generated names use the same lock key.
                property.unique("username_" + SimpleEntity.id(u.getNetwork()) + "_" + dto.getUsername().toLowerCase(), uniqueUsernameQuery(u.getUser().getGroup().getNetwork(), dto));
            }
            // With generated usernames the value is neither required nor checked for pattern or
            // length, though reserved and uniqueness checks above still apply.
            if (!configurationAccessor.isGeneratedUsername()) {
                // Username shouldn't be generated
                property.required();
                final String regex = configurationAccessor.getRegexForUsername();
                if (StringHelper.isNotBlank(regex)) {
                    property.regex(regex);
                }
                final IntegerRange usernameLength = configurationAccessor.getUsernameLength();
                IntegerRange lengthRange;
                // Length fallback: no configured range gives 2..16. A closed range is used as is.
                // An open range has its missing bound filled in, so min unset and max 20 gives
                // 2..20.
                if (usernameLength == null) {
                    // Default username length
                    lengthRange = new IntegerRange(2, 16);
                } else {
                    if (!usernameLength.isOpen()) {
                        lengthRange = usernameLength;
                    } else {
                        lengthRange = new IntegerRange(ObjectHelper.defaultValue(usernameLength.getMin(), 2), ObjectHelper.defaultValue(usernameLength.getMax(), 16));
                    }
                }
                property.length(lengthRange);
            }
        }

        final boolean hasEmail = fields.has(BasicProfileField.EMAIL) && editable.contains(BasicProfileField.EMAIL);
        if (hasEmail) {
            // E-mail format and a maximum of 100 characters apply whenever the field is checked.
            // Being required depends on configuration and is skipped for SMS registration.
            final Property property = validator.property(UserDTO.EMAIL, Users.EMAIL).maxLength(100).email();
            if (configurationAccessor.isEmailRequired() && !isSMSRegistration) {
                property.required();
            }
            // Uniqueness is checked only when configured. uniqueEmailQuery also matches pending
            // new e-mails.
            if (dto.getEmail() != null && configurationAccessor.isEmailUnique()) {
                property.unique("email_" + SimpleEntity.id(u.getNetwork()) + "_" + dto.getEmail().toLowerCase(), uniqueEmailQuery(u.getUser().getGroup().getNetwork(), dto));
            }
        }
        // Only custom fields that are editable and requested are validated, each against the value
        // map with "user" bound to u.
        if (!isSMSRegistration) {
            // Validate custom fields at non SMS registration
            for (final UserCustomField customField : profileFieldHandler.getCustomFields(editable)) {
                if (fields.has(customField)) {
                    customFieldValueHandler.addValueValidation(validator, customField, QUserCustomFieldValue.userCustomFieldValue, Collections.singletonMap("user", u));
                }
            }
        }
    }

    /**
     * First tries to find one user by exact principal from the keywords. That match is honoured
     * only if it passes the exclude and include lists, and it is returned alone only when it is an
     * operator and OPERATOR roles were asked for. Any failure of the lookup falls through to a
     * normal user search.
     */
    public Page<BasicUserVO> autocomplete(final UserQuery query) {
        final boolean managingOperators = CollectionHelper.containsAny(query.getRoles(), Role.OPERATOR);

        try {
            LocateUserResult result = userLocatorHandler.locate(new UserLocatorVO(UserLocatorVO.PRINCIPAL, query.getKeywords()));
            if (result != null) {
                // First check exclusions and inclusions
                final Set<BasicUser> usersToExclude = conversionHandler.convertSet(BasicUser.class, query.getUsersToExclude());
                // An empty exclusion set excludes nobody; an empty inclusion set (next block)
                // allows everybody.
                if (!usersToExclude.isEmpty() && usersToExclude.contains(result.getBasicUser())) {
                    // This user should be excluded
                    result = null;
                }
            }
            if (result != null) {
                final Set<BasicUser> usersToInclude = conversionHandler.convertSet(BasicUser.class, query.getUsersToInclude());
                if (!usersToInclude.isEmpty() && !usersToInclude.contains(result.getBasicUser())) {
                    // This user should have been included, but wasn't
                    result = null;
                }
            }

            // Next, check if the result is an operator
            if (result != null && result.getBasicUser() instanceof Operator && managingOperators) {
                // Operators cannot come from the user search, so a located operator is returned as
                // a one-item page.
                return PageImpl.page(conversionHandler.convert(OperatorVO.class, result.getBasicUser()));
            }
        } catch (final Exception e) {
            // Ok - continue
        }
        // Changes the caller's query: no locate-first step, no profile fields in the list, and
        // OPERATOR removed from its role collection before searching users.
        query.setLocateFirst(false);
        query.setIgnoreProfileFieldsInList(true);
        if (managingOperators) {
            query.getRoles().remove(Role.OPERATOR);
        }
        return PageImpl.transformed(userService.search(query), e -> conversionHandler.convert(UserWithFieldsVO.class, e));
    }

    /**
     * Pending validation wins over active. Example: a user pending validation who is somehow
     * active still reports EMAIL_VALIDATION. Anything else that is not active reports INACTIVE.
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
        final UserRegistrationResult result = fillRegistrationResult(new UserRegistrationResult(), user, generatedPasswordTypes);
        result.setStatus(status);
        return result;
    }

    @Override
    public boolean canViewProfile(final BasicUser user) {
        // A null user is reported as not viewable rather than failing.
        if (user == null) {
            return false;
        }
        if (user.isOperator()) {
            // Operator visibility depends on the owning user, through the operator security rules.
            return operatorServiceSecurity.canViewOperators(user.getUser());
        } else {
            return userServiceSecurity.canViewProfile((User) user);
        }
    }

    /**
     * Resets all three validation key fields, so getUserForValidationKey no longer finds the user
     * by the old key.
     */
    @Override
    public void clearValidationKey(final BasicUser user) throws FrameworkException {
        user.setValidationKey(null);
        user.setValidationKeyType(null);
        user.setValidationKeyDate(null);
    }

    /**
     * Copies the fields the current session may view into data and returns every VIEW field,
     * including hidden ones skipped here. Addresses, phones and custom values are loaded only when
     * the request's field selector includes them.
     */
    @Override
    public List<ProfileField> fillProfileFields(final BasicUser user, final AbstractViewProfileData data) {
        final SessionData sessionData = getSessionData();
        final FieldSelector fields = sessionData.getRequestData().getFields();
        final boolean managed = sessionData.manages(user);
        final boolean canViewHiddenFields = profileFieldHandler.canViewHidden(user);
        final ConfigurationAccessor configAccessor = configurationHandler.getAccessor(user);
        final UserLocatorVO userLocate = new UserLocatorVO(user.getId());
        final List<ProfileField> allFields = profileFieldHandler.getFieldsByAction(user, VIEW);
        final List<CustomFieldValueVO> customValues = new ArrayList<>();
        final List<CustomField> customFields = new ArrayList<>();
        for (final ProfileField field : allFields) {
            // Hidden fields are skipped unless the viewer may see hidden fields.
            if (!canViewHiddenFields && profileFieldHandler.isHidden(user, field, null)) {
                continue;
            }
            if (field instanceof BasicProfileField) {
                switch ((BasicProfileField) field) {
                    case LOGIN_NAME:
                        data.setUsername(user.getUsername());
                        break;
                    case FULL_NAME:
                        data.setName(user.getName());
                        break;
                    case EMAIL:
                        data.setEmail(user.getEmail());
                        // newEmail, when set, is exposed only to users who manage this user.
                        if (managed && StringHelper.isNotBlank(user.getNewEmail())) {
                            data.setEmailPendingValidation(user.getNewEmail());
                        }
                        break;
                    case IMAGE:
                        // Images exist only for User entities and ViewProfileData. The image limit
                        // comes from the user's product, and a limit of 0 or a removed user gives
                        // canHaveImages false.
                        if (user instanceof User && data instanceof ViewProfileData) {
                            final ProductsAccessor productsAccessor = productsHandler.getAccessor(user);
                            final ViewProfileData userData = (ViewProfileData) data;
                            userData.setManageUserImages(profileFieldHandler.isAllowed(user, field, EDIT));
                            userData.setImages(conversionHandler.convertList(ImageVO.class, ((User) user).getImages()));
                            final int maxUserImages = productsAccessor.product().getMaxProfileImages();
                            userData.setCanHaveImages(!user.isRemoved() && maxUserImages > 0);
                            userData.setMaxUserImages(maxUserImages);
                            userData.setProfileImageRequired(configAccessor.isProfileImageRequired());
                        }
                        break;
                    case ADDRESS:
                        if (fields.includes("addresses") && data instanceof ViewProfileData) {
                            final ViewProfileData userData = (ViewProfileData) data;
                            userData.setAddressListData(addressService.getAddressListData(userLocate));
                            userData.setAddressConfiguration(configurationService.toAddressConfiguration(configAccessor));
                        }
                        break;
                    case PHONE:
                        if (fields.includes("phones")) {
                            data.setPhoneListData(phoneService.getPhoneListData(userLocate));
                            data.setPhoneConfiguration(configurationService.toPhoneConfiguration(configAccessor));
                        }
                        break;
                }
            } else {
                // Custom values are collected in VIEW field order, and only fields that hold a
                // stored value are added.
                if (fields.includes(CUSTOM_VALUES)) {
                    // Check if there's a custom field value for this field
                    final UserCustomField customField = (UserCustomField) field;
                    final UserCustomFieldValue customValue = CustomFieldHelper.findValue(customField, user.getCustomValues());
                    if (customValue != null) {
                        customValues.add(conversionHandler.convert(CustomFieldValueVO.class, customValue));
                        customFields.add(customField);
                    }
                }
            }
        }
        if (fields.includes(CUSTOM_VALUES)) {
            // After conversion, values are sorted and those without a matching viewable custom
            // field are dropped.
            data.setCustomValues(conversionHandler.convertList(CustomFieldValueVO.class, customValues));
            data.setFields(conversionHandler.convertList(UserCustomFieldDetailedVO.class, customFields));
            customFieldValueHandler.sortAndRemoveMissingFromVO(data.getCustomValues(), profileFieldHandler.getCustomFields(allFields));
        }
        return allFields;
    }

    /**
     * Fills the form data for a new registration: the manual password entries, whether the
     * username is generated, the e-mail requirement and validation, and phone data with product
     * limits. Profile field actions must already be set on data, since the flags read them.
     */
    @Override
    public void fillRegistrationData(final SimpleBasicUserRegistrationData data, final UserRegistration registration, final BasicUser user) {
        final User u = user.getUser();
        final Group group = u.getGroup();

        boolean hasGeneratedPassword = false;
        // Create entries for each manual password type
        final Set<PasswordType> passwordTypes = passwordHandler.getPasswordTypesAtRegistration(group, registration, null).keySet();
        if (data instanceof BasicUserRegistrationData) {
            final BasicUserRegistrationData basicData = (BasicUserRegistrationData) data;
            final List<PasswordRegistrationData> entries = new ArrayList<>();
            // Only MANUAL types get an input entry. GENERATED types only mark that an e-mail will
            // be needed to deliver them.
            for (final PasswordType type : passwordTypes) {
                if (type.getPasswordMode() == MANUAL) {
                    final PasswordRegistrationData passwordData = new PasswordRegistrationData();
                    passwordData.setType(conversionHandler.convert(PasswordTypeDetailedVO.class, type));
                    passwordData.setUserCanChangePassword(passwordService.isUserCanChangePassword(user, type));
                    entries.add(passwordData);
                } else if (type.getPasswordMode() == GENERATED) {
                    hasGeneratedPassword = true;
                }
            }
            basicData.setPasswordsData(entries);
        } else {
            hasGeneratedPassword = passwordTypes.stream().filter(t -> t.getPasswordMode() == GENERATED).findAny().isPresent();
        }
        final ConfigurationAccessor configAccessor = configurationHandler.getAccessor(user);

        boolean usernameInputAtProfileFields = false;
        boolean emailInputAtProfileFields = false;
        for (final UserProfileFieldActions fieldActions : data.getProfileFieldActions()) {
            if (fieldActions instanceof UserBasicFieldActions) {
                final BasicProfileField basicField = ((UserBasicFieldActions) fieldActions).getBasicField();
                if (basicField == BasicProfileField.LOGIN_NAME) {
                    usernameInputAtProfileFields = fieldActions.isEdit();
                } else if (basicField == BasicProfileField.EMAIL) {
                    emailInputAtProfileFields = fieldActions.isEdit();
                }
            }
        }
        // The username is generated when it is not editable at registration, even if configuration
        // asks for manual usernames.
        data.setGeneratedUsername(!usernameInputAtProfileFields || configAccessor.isGeneratedUsername());

        if (emailInputAtProfileFields) {
            // The e-mail becomes required when configuration already requires it or a generated
            // password must be mailed. SMS registration removes the requirement.
            data.setEmailRequired((data.isEmailRequired() || hasGeneratedPassword) && registration != SMS);
            // No DTO is passed, so public-registration shortcuts such as invite or identity
            // provider e-mails are not considered here.
            data.setEmailValidation(requiresEmailValidation(registration, configAccessor, null) == EmailValidationResult.REQUIRES_VALIDATION);
        }
        final boolean hasPhoneInputAtProfileFields = CustomFieldHelper.findActions(BasicProfileField.PHONE, data.getProfileFieldActions()) != null
                && CustomFieldHelper.findActions(BasicProfileField.PHONE, data.getProfileFieldActions()).isEdit();

        if (hasPhoneInputAtProfileFields) {
            final PhoneDataParams params = new PhoneDataParams();
            params.setSuggestPhoneName(true);

            // Phone data is scoped to the owning user for operators and to the group for users.
            if (user.isOperator()) {
                params.setOperatorOwner(new UserLocatorVO(u.getId()));
            } else {
                params.setGroup(new GroupVO(group.getId()));
            }

            params.setNature(PhoneNature.LANDLINE);
            data.setLandLinePhoneData((LandLinePhoneData) phoneService.getDataForNew(params));
            data.setLandLineRequired(configAccessor.isLandLineRequired());
            params.setNature(PhoneNature.MOBILE);
            data.setMobilePhoneData((MobilePhoneData) phoneService.getDataForNew(params));
            data.setMobileRequired(configAccessor.isMobileRequired());

            // Set number of phones that he can create
            final ProductsAccessor productsAccessor = productsHandler.getAccessor(u);
            final int maxMobilePhones = productsAccessor.product().getMaxMobilePhones();
            final int maxLandLinePhones = productsAccessor.product().getMaxLandlinePhones();
            data.setMaxMobilePhones(maxMobilePhones);
            data.setMaxLandLinePhones(maxLandLinePhones);

            // A product limit of 0 turns off creating that kind of phone at registration.
            data.setCanCreateMobilePhone(maxMobilePhones > 0);
            data.setCanCreateLandlinePhone(maxLandLinePhones > 0);
        }
    }

    /**
     * Creates the passwords still missing at activation and returns the values returned by the
     * password service, keyed by type, then mails them. Example: a generated type not yet stored,
     * with no admin authorization and no forced change, is created as ACTIVE and its value is put
     * in the map.
     */
    @Override
    public Map<PasswordType, String> finishActivation(final BasicUser user) {
        final Map<PasswordType, Boolean> passwordTypes = passwordHandler.getPasswordTypesAtRegistration(user.getUser().getGroup(), user.getRegistrationType(), null);
        final Map<PasswordType, String> generatedPasswords = new HashMap<>();

        for (final PasswordType type : passwordTypes.keySet()) {
            // With && binding tighter than ||, a type is skipped when it is a generated password
            // of an import without activation e-mail, or when it already exists.
            if (user.getRegistrationType() == IMPORT && !user.isSendActivationEmail() && type.getPasswordMode().isGeneratedPassword()
                    || passwordService.exists(user, type)) {
                // Generated passwords for imports without activation e-mail and already existing passwords are skipped
                continue;
            }
            if (type.isRequiresAdminAuthorization()) {
                // Passwords requiring admin authorization are not created here
                continue;
            }
            // Manual passwords required to be changed at registration are created as RESET
            final boolean changePassword = passwordTypes.get(type);
            // Users from an identity provider do not get passwords they would be forced to change.
            if (changePassword && user.getIdentityProviderRequestId() != null) {
                // Registered through an identity provider: skip passwords required to be changed
                continue;
            }

            PasswordStatus status;
            // Only manual passwords flagged for change become RESET; generated ones stay ACTIVE
            // even when flagged.
            if (type.getPasswordMode() == MANUAL && changePassword) {
                status = PasswordStatus.RESET;
            } else {
                status = PasswordStatus.ACTIVE;
            }
            generatedPasswords.put(type, passwordService.create(user, type, null, status).getFirst());
        }
        // Without an e-mail the generated values are only returned. sendActivationEmail further
        // checks the user's sendActivationEmail flag.
        if (StringHelper.isNotBlank(user.getEmail())) {
            sendActivationEmail(user, generatedPasswords);
        }
        return generatedPasswords;
    }

    /**
     * Search form data offers only stateful channels, and lists managed networks only when the
     * session is not bound to a network.
     */
    public AccessLogSearchData getAccessLogSearchData() {

        AccessLogSearchData accessLogSearchData = new AccessLogSearchData();
        List<Channel> statefulChannels = resolveStatefulChannels();
        accessLogSearchData.setChannels(conversionHandler.convertList(ChannelVO.class, statefulChannels));
        AccessLogQuery query = QueryHelper.newQuery(AccessLogQuery.class);
        accessLogSearchData.setQuery(query);
        if (getSessionData().getNetwork() == null) {
            accessLogSearchData.setNetworks(networkService.getManagedNetworks());
        }
        return accessLogSearchData;
    }

    /**
     * Turns raw principal rows into VOs. Identity provider rows get a built PrincipalTypeVO with
     * the provider's internal name and the formatted message key as name. Other rows convert their
     * PrincipalType directly.
     */
    @Override
    public List<UserPrincipalData> getPrincipalsData(final BasicUser user, final Channel channel) {
        final FormatterImpl formatter = getFormatter();
        return getRawPrincipalsData(user, channel).stream().map(raw -> {
            final UserPrincipalData userPrincipalData = new UserPrincipalData();
            userPrincipalData.setChannels(conversionHandler.convertList(ChannelVO.class, raw.getChannels()));
            if (raw.getPrincipal() instanceof IdentityProvider) {
                final var idp = (IdentityProvider) raw.getPrincipal();
                final var principalTypeVO = new PrincipalTypeVO();
                principalTypeVO.setInternalName(idp.getInternalName());
                principalTypeVO.setName(formatter.format(raw.getPrincipalType()));
                userPrincipalData.setPrincipalType(principalTypeVO);
            } else {
                userPrincipalData.setPrincipalType(conversionHandler.convert(PrincipalTypeVO.class, raw.getPrincipalType()));
            }
            userPrincipalData.setPrincipal(formatter.format(raw.getPrincipal()));
            return userPrincipalData;
        }).collect(Collectors.toList());
    }

    /**
     * Finds the user holding the key of the given type within the session's network, matching
     * users with no network when the session has none. An unknown key raises
     * VALIDATION_KEY_WRONG_KEY.
     */
    @SuppressWarnings("rawtypes")
    public BasicUser getUserForValidationKey(final ValidationKeyType type, final String key) throws FrameworkException {
        final Network network = getSessionData().getNetwork();
        final BasicUser user = rawEntityManagerHandler.from($)
                .where(network == null ? $.network().isNull() : $.network().eq(network), $.validationKey.eq(key), $.validationKeyType.eq(type))
                .singleResult($);
        if (user == null) {
            throw new ValidationException(message(Users.VALIDATION_KEY_WRONG_KEY));
        }
        return user;
    }

    public boolean isEmailTaken(final ConfigurationAccessor configurationAccessor, final String email) {
        final String trimmedEmail = StringHelper.trimToNull(email);
        if (configurationAccessor.isEmailUnique() && trimmedEmail != null) {
            final QBasicUser u = QBasicUser.basicUser;
            return from(u).where(u.email.equalsIgnoreCase(trimmedEmail), u.status.notIn(UserStatus.REMOVED, UserStatus.PURGED)).hasResults();
        }
        return false;
    }

    /**
     * Compares by E.164 form, so differently written inputs of the same number match. A number the
     * handler cannot parse counts as not taken, and so does non-unique configuration.
     */
    public boolean isMobileNumberTaken(final ConfigurationAccessor configurationAccessor, final String mobileNumber) {
        String number = StringHelper.trimToNull(mobileNumber);
        if (configurationAccessor.isMobileUnique() && number != null) {
            final PhoneNumberDescriptor phoneNumberDescriptor = phoneNumberHandler.parse(number, configurationAccessor);
            if (phoneNumberDescriptor == null) {
                // Invalid phone number, so it can't be taken
                return false;
            }
            final QMobilePhone p = QMobilePhone.mobilePhone;
            return from(p).where(p.normalizedNumber.eq(phoneNumberDescriptor.toE164()), p.user().status.notIn(UserStatus.REMOVED, UserStatus.PURGED)).hasResults();
        }
        return false;
    }

    /**
     * Works out which user the DTO stands for, then asks whether FULL_NAME is editable for it. A
     * persistent DTO loads the stored user. A UserDTO without a group returns true. Any other
     * transient DTO is treated as an OperatorDTO.
     */
    @Override
    public boolean isNameRequired(final BasicUserDTO dto) throws FrameworkException {
        BasicUser basicUser;
        if (dto.isPersistent()) {
            basicUser = find(BasicUser.class, dto.getId());
        } else if (dto instanceof UserDTO) {
            final Group group = conversionHandler.convert(Group.class, ((UserDTO) dto).getGroup());
            if (group == null) {
                return true;
            }
            basicUser = new User(group);
        } else {
            final User user = conversionHandler.convert(User.class, ((OperatorDTO) dto).getUser());
            basicUser = new Operator(user);
        }
        return profileFieldHandler.isAllowed(basicUser, BasicProfileField.FULL_NAME, EDIT);
    }

    /**
     * Generated usernames are never reported as taken. Otherwise the check is trimmed,
     * case-insensitive and ignores removed and purged users.
     */
    public boolean isUsernameTaken(final ConfigurationAccessor accessor, final String username) {
        final String trimmedUsername = StringHelper.trimToNull(username);
        if (!accessor.isGeneratedUsername() && trimmedUsername != null) {
            final QBasicUser u = QBasicUser.basicUser;
            return from(u).where(u.username.equalsIgnoreCase(trimmedUsername), u.status.notIn(UserStatus.REMOVED, UserStatus.PURGED)).hasResults();
        }
        return false;
    }

    /**
     * A session with no network uses the raw find, so global admins can load any access log. The
     * result is enriched with IP geolocation and a device label.
     */
    public AccessLogVO loadAccessLog(@NotNull final Long id) {
        final AccessLog al = getSessionData().getNetwork() == null ? rawEntityManagerHandler.find(AccessLog.class, id) : find(AccessLog.class,
                id);
        final AccessLogVO vo = conversionHandler.convert(AccessLogVO.class, al);
        final IpGeolocation geolocation = ipAddressService.geolocate(al.getRemoteAddress());
        if (geolocation != null) {
            vo.setGeolocation(conversionHandler.convert(IpGeolocationResultDTO.class, geolocation));
        }
        final UserAgent agent = al.getUserAgent();
        if (agent != null) {
            String device = agent.getDevice();
            // Example: device "Pixel" and system "Android" give "Pixel (Android)". A device text
            // already naming the system is kept as is.
            if (!device.contains(agent.getOperatingSystem())) {
                device += " (" + agent.getOperatingSystem() + ")";
            }
            // Mobile channels are labelled by channel name; otherwise the user agent's name is
            // used.
            final String type = al.getChannel() != null && al.getChannel().isMobile() ? al.getChannel().getName() : agent.getAgent();
            vo.setDevice(message(UsersKeys.AccessLogs.DEVICE_VALUE, type, device));
        }
        return vo;
    }

    /**
     * Lets an authorised user confirm a pending e-mail change without the key.
     * IllegalActionException is raised unless the pending key is of type EMAIL_CHANGE.
     */
    public void manuallyValidateEmailChange(final UserLocatorVO userLocator) throws FrameworkException {
        final BasicUser user = userLocatorHandler.locate(userLocator).getBasicUser();
        final ValidationKeyType validationKeyType = user.getValidationKeyType();
        if (validationKeyType != ValidationKeyType.EMAIL_CHANGE) {
            throw new IllegalActionException();
        }
        validateEmailChange(user);
    }

    /**
     * Same as the e-mail variant for registrations: the pending key must be REGISTRATION, and the
     * shared script-session validation then runs.
     */
    @Override
    public UserValidationResult manuallyValidateRegistration(final UserLocatorVO userLocator) throws FrameworkException {
        final BasicUser user = userLocatorHandler.locate(userLocator).getBasicUser();
        final ValidationKeyType validationKeyType = user.getValidationKeyType();
        if (validationKeyType != ValidationKeyType.REGISTRATION) {
            throw new IllegalActionException();
        }
        return validateRegistration(user);
    }

    /**
     * Saves the registration's phones once the user has an id, linking them to the user. A mobile
     * equal to a number already verified by SMS, through an external payment or a wizard, is
     * marked verified and enabled for SMS. Phones are saved when the phone field is enabled or the
     * registration is by SMS.
     */
    @Override
    public void persistAdditionalRegistrationData(final BasicUser user, final SimpleBasicUserRegistrationDTO dto, final List<ProfileField> allFields) {
        // Register phones
        if (allFields.contains(BasicProfileField.PHONE)
                || user.getRegistrationType() == SMS) {
            final BasicUserVO userVO = new BasicUserVO(user.getId());
            if (CollectionHelper.isNotEmpty(dto.getMobilePhones())) {
                String allowedSMSNumber = null;
                if (dto instanceof PublicRegistrationDTO) {
                    final PublicRegistrationDTO publicRegistrationDTO = (PublicRegistrationDTO) dto;
                    // External payment ?
                    if (publicRegistrationDTO.getExternalPaymentToken() != null) {
                        final ExternalPayment externalPayment = externalPaymentService.findByToken(publicRegistrationDTO.getExternalPaymentToken());
                        if (externalPayment.getToPrincipalType().getInternalName().equals(ExistingBuiltInPrincipalType.MOBILE_PHONE.getInternalName())) {
                            allowedSMSNumber = externalPayment.getToPrincipalValue();
                        }
                    }
                    // Wizard with sms verification?
                    if (allowedSMSNumber == null) {
                        final CustomWizardExecutionStorage storage = customWizardService.getStorage(publicRegistrationDTO);
                        allowedSMSNumber = storage == null ? null : storage.getVerifiedSms();
                    }
                }
                if (allowedSMSNumber != null) {
                    // Parse & normalize the SMS number
                    final ConfigurationAccessor accessAccessor = configurationHandler.getAccessAccessor(user);
                    // Normalizing to E.164 lets the comparison with each saved phone's normalized
                    // number match. An unparsable number is kept as given.
                    final PhoneNumberDescriptor phoneNumberDescriptor = phoneNumberHandler.parse(allowedSMSNumber, accessAccessor);
                    if (phoneNumberDescriptor != null) {
                        allowedSMSNumber = phoneNumberDescriptor.toE164();
                    }
                }
                for (final MobilePhoneDTO phoneDTO : dto.getMobilePhones()) {
                    phoneDTO.setUser(userVO);
                    if (StringHelper.isBlank(phoneDTO.getName())) {
                        phoneDTO.setName(message(Users.MOBILE_PHONE));
                    }
                    final Long id = phoneService.save(phoneDTO);
                    // Reloads the saved entity by id so it can be updated and added to the user's
                    // phone collection.
                    final MobilePhone mobilePhone = rawEntityManagerHandler.find(MobilePhone.class, id);
                    // When no allowed number exists, equals(null) is false and the phone stays
                    // unverified.
                    if (mobilePhone.getNormalizedNumber().equals(allowedSMSNumber)) {
                        // The user has confirmed this mobile through SMS
                        mobilePhone.setVerificationDate(new Date());
                        mobilePhone.setEnabledForSms(true);
                    }
                    user.getPhones().add(mobilePhone);
                }
            }
            if (CollectionHelper.isNotEmpty(dto.getLandLinePhones())) {
                for (final LandLinePhoneDTO phoneDTO : dto.getLandLinePhones()) {
                    phoneDTO.setUser(userVO);
                    if (StringHelper.isBlank(phoneDTO.getName())) {
                        phoneDTO.setName(message(Users.LAND_LINE_PHONE));
                    }
                    final Long id = phoneService.save(phoneDTO);
                    final LandLinePhone phone = rawEntityManagerHandler.find(LandLinePhone.class, id);
                    user.getPhones().add(phone);
                }
            }
        }

    }

    /**
     * Builds the unsaved entity from the DTO and sets username, creation date, initial status,
     * activation mail flag, locale, registration type, registrar and display strings. Address,
     * phone and password data are excluded from conversion and handled by later steps.
     */
    @Override
    public <BU extends BasicUser> BU preProcessRegistration(final SimpleBasicUserRegistrationDTO dto, final UserRegistration registration) throws FrameworkException {
        BasicUser u;
        if (dto instanceof AbstractSimpleUserRegistrationDTO) {
            u = conversionHandler.convertExcluding(User.class, dto, userService.getExcludedPropertiesToEntity());
        } else {
            u = conversionHandler.convertExcluding(Operator.class, dto, operatorService.getExcludedPropertiesToEntity());
        }
        final ConfigurationAccessor configurationAccessor = configurationHandler.getAccessor(u);
        // A username is generated when configuration asks for it, or when none was given.
        if (configurationAccessor.isGeneratedUsername() || u.getUsername() == null) {
            u.setUsername(generateNewUsername(configurationAccessor));
        }
        if (u.getCreationDate() == null) {
            u.setCreationDate(DateHelper.now());
        }
        // Determine the status at registration and if an e-mail must be sent upon activation
        UserStatus status;
        // Status choice: PENDING when e-mail validation is needed, ACTIVE for operators, otherwise
        // the group's initial status.
        if (requiresEmailValidation(registration, configurationAccessor, dto) == EmailValidationResult.REQUIRES_VALIDATION) {
            status = UserStatus.PENDING;
        } else if (u.isOperator()) {
            status = UserStatus.ACTIVE;
        } else {
            status = ((User) u).getGroup()
                    .getInitialUserStatus();
        }
        boolean sendActivationEmail;
        // Public and by-member registrations always send the activation mail. Others follow the
        // skip flag, and any DTO not matched earlier is cast to OperatorRegistrationDTO.
        if (dto instanceof PublicRegistrationDTO || dto instanceof UserRegistrationByMemberDTO) {
            sendActivationEmail = true;
        } else if (dto instanceof UserRegistrationDTO) {
            sendActivationEmail = !((UserRegistrationDTO) dto).isSkipActivationEmail();
        } else {
            sendActivationEmail = !((OperatorRegistrationDTO) dto).isSkipActivationEmail();
        }
        if (dto instanceof PublicRegistrationDTO) {
            // Public registrants get the session's configured language locale; operators inherit
            // their owner's locale.
            u.setLocale(getSessionData().getConfiguration().getLanguage().getTemplate().getLocale());
        } else if (dto instanceof OperatorRegistrationDTO) {
            u.setLocale(u.getUser().getLocale());
        }
        u.setStatus(status);
        u.setSendActivationEmail(sendActivationEmail);
        u.setRegistrationType(registration);
        u.setRegisteredBy(getLoggedBasicUser());
        // Display is computed last so it reflects the username and fields set above.
        updateDisplay(u);
        // Unchecked cast: the caller's BU must match the type built here, User or Operator.
        return (BU) u;

    }

    /**
     * Processes a registration, creating the given passwords and handling the e-mail validation
     */
    @Override
    public Map<PasswordType, String> processRegistration(final BasicUser user, final SimpleBasicUserRegistrationDTO dto) {
        final UserRegistration registrationType = user.getRegistrationType();
        // The registration type set in preProcessRegistration drives password status and e-mail
        // validation, so it must be present.
        if (registrationType == null) {
            throw new IllegalArgumentException("Registration type is required");
        }

        // Create the given passwords
        if (dto instanceof BasicUserRegistrationDTO) {
            final BasicUserRegistrationDTO basicDto = (BasicUserRegistrationDTO) dto;
            if (CollectionHelper.isNotEmpty(basicDto.getPasswords())) {
                for (final PasswordRegistrationDTO passwordDto : basicDto.getPasswords()) {
                    // Blank values and non-manual types are skipped. Generated passwords are
                    // created later by finishActivation.
                    if (StringUtils.isNotBlank(passwordDto.getValue())) {
                        final PasswordType type = conversionHandler.convert(PasswordType.class, passwordDto.getType());
                        if (type.getPasswordMode() == MANUAL) {
                            // Public registrants always get ACTIVE passwords. Other registrations
                            // get RESET when the DTO forces a change.
                            PasswordStatus status = registrationType == PUBLIC || !passwordDto.isForceChange() ? PasswordStatus.ACTIVE : PasswordStatus.RESET;
                            passwordService.create(user, type, passwordDto.getValue(), status);
                        }
                    }
                }
            }
        }

        // Validation is decided again here with the DTO, so invite, identity provider, payment and
        // wizard proofs count.
        final EmailValidationResult emailValidation = requiresEmailValidation(user.getRegistrationType(), configurationHandler.getAccessor(user), dto);
        if (emailValidation == EmailValidationResult.REQUIRES_VALIDATION) {
            // Set the email validations
            setRegistrationValidation(user);
            // No passwords are generated yet. They are created when the key is validated, through
            // doValidateRegistration and processActivation.
            return Collections.emptyMap();
        } else if (emailValidation == EmailValidationResult.ALREADY_VERIFIED) {
            user.setEmailVerified(true);
        }

        // No e-mail validation needed - activate the user
        return processActivation(user);
    }

    /**
     * Refreshes one user's derived data, indexes Users for search, and refreshes each operator
     * when the owner's product grants MY_OPERATORS_ENABLE.
     */
    @Override
    public void reindex(final BasicUser basicUser) throws FrameworkException {
        doReindex(basicUser);

        if (basicUser instanceof User) {
            final User user = (User) basicUser;
            userSearchHandler.index(user);
        }

        // If its a member who manages operators, reindex all operators too
        if (productsHandler.getAccessor(basicUser).memberOrBroker().hasPermission(Permission.MY_OPERATORS_ENABLE)) {
            operatorService.list(basicUser.getUser()).forEach(this::doReindex);
        }

    }

    @Override
    public boolean requiresEmailChangeValidation(final BasicUser user) {
        final SessionData sessionData = getSessionData();
        // Changes made by the system session never need validation.
        if (sessionData.isSystem()) {
            // The system does not requires it
            return false;
        }
        final User u = user.getUser();
        final Set<EmailValidation> emailValidation = configurationHandler.getAccessor(user).getEmailValidation();
        // Self is checked first, so an admin changing their own e-mail follows EDIT_BY_SELF. An
        // editor who is neither self, admin nor broker needs no validation.
        if (u.equals(sessionData.getLoggedUser())) {
            return emailValidation.contains(EmailValidation.EDIT_BY_SELF);
        } else if (sessionData.isAdminOf(u)) {
            return emailValidation.contains(EmailValidation.EDIT_BY_ADMIN);
        } else if (sessionData.isBrokerOf(u)) {
            return emailValidation.contains(EmailValidation.EDIT_BY_BROKER);
        } else {
            return false;
        }
    }

    /**
     * Sends the change mails again with the existing key; only users with a pending EMAIL_CHANGE
     * key qualify.
     */
    public void resendEmailChangeMail(final UserLocatorVO vo) throws FrameworkException {
        final BasicUser user = userLocatorHandler.locate(vo).getBasicUser();
        final ValidationKeyType validationKeyType = user.getValidationKeyType();
        if (validationKeyType != ValidationKeyType.EMAIL_CHANGE) {
            throw new IllegalActionException();
        }
        sendEmailChangeValidation(user);
    }

    /**
     * Mails the same registration key again; IllegalActionException is raised unless the key type
     * is REGISTRATION.
     */
    public void resendRegistrationValidationMail(final UserLocatorVO vo) {
        final BasicUser user = userLocatorHandler.locate(vo).getBasicUser();
        final ValidationKeyType validationKeyType = user.getValidationKeyType();
        if (validationKeyType != ValidationKeyType.REGISTRATION) {
            throw new IllegalActionException();
        }
        doSendRegistrationValidation(user);
    }

    /**
     * Network-bound sessions query through from(a). Otherwise a raw query is used, limited to the
     * admin group's managed networks in multi-network global mode. Each given filter adds a
     * condition, and results are sorted newest first.
     */
    public Page<AccessLogResult> searchAccessLogs(@NotNull final AccessLogQuery query) throws FrameworkException {
        final QAccessLog a = QAccessLog.accessLog;
        final SessionData sessionData = getSessionData();

        DBQuery<?> dbQuery;
        if (sessionData.getNetwork() != null) {
            dbQuery = from(a);
        } else {
            dbQuery = rawEntityManagerHandler.from(a);
            if (sessionData.isMultiNetworkAdminInGlobalMode()) {
                dbQuery.where(a.user().network().in(((AdminGroup) getLoggedUser().getGroup()).getManagedNetworks()));
            }
        }
        if (QueryHelper.useParameter(query.getNetwork())) {
            dbQuery.where(a.user().network().eq(conversionHandler.convert(Network.class, query.getNetwork())));
        }
        // onlyGlobal is honoured only for global admins; for anyone else it is ignored.
        if (Boolean.TRUE.equals(query.getOnlyGlobal()) && sessionData.isGlobalAdmin()) {
            dbQuery.where(a.user().network().isNull());
        }
        if (QueryHelper.useParameter(query.getChannels())) {
            dbQuery.where(a.channel().in(conversionHandler.convertList(Channel.class, query.getChannels())));
        }
        if (QueryHelper.useParameter(query.getPeriod())) {
            dbQuery.where(a.date.period(conversionHandler.convert(DatePeriod.class, query.getPeriod())));
        }
        if (QueryHelper.useParameter(query.getUser())) {
            dbQuery.where(a.user().eq(conversionHandler.convert(BasicUser.class, query.getUser())));
        }
        if (QueryHelper.useParameter(query.getMobileAppVersion())) {
            dbQuery.where(a.mobileAppVersion.containsIgnoreCase(query.getMobileAppVersion()));
        }
        dbQuery.orderBy(new OrderSpecifier<>(Order.DESC, a.date));
        return PageImpl.transformed(dbQuery.page(query, a), e -> conversionHandler.convert(AccessLogResult.class, e));
    }

    /**
     * Swaps the current and given addresses between email and newEmail, stores an EMAIL_CHANGE key
     * and sends the change mails. validateEmailChange later copies newEmail into email.
     */
    @Override
    public void setEmailChangeValidation(final BasicUser user, final String newEmail) {
        user.setNewEmail(user.getEmail());
        user.setEmail(newEmail);
        setValidationKey(user, ValidationKeyType.EMAIL_CHANGE);
        sendEmailChangeValidation(user);
    }

    /**
     * Only the logged user is asked for a confirmation credential, and only when one is
     * configured. If e-mail is one of its OTP media, users without an e-mail are not asked.
     */
    @Override
    public boolean shouldCheckConfirmationPassword(final BasicUser user, final CRUDOperation operation) {
        if (user.equals(getLoggedBasicUser())) {
            // The logged user - check the confirmation credential settings
            final CredentialAccessor credentialAccessor = passwordHandler.accessor(CredentialUsage.CONFIRMATION);
            if (!credentialAccessor.isDefined()) {
                // The credential is not defined
                return false;
            }
            final Collection<SendMedium> medium = credentialAccessor.getOtpSendMediums();
            if (!medium.contains(SendMedium.EMAIL)) {
                // Not sending via e-mail - so no need to concern about users with no e-mail
                return true;
            }
            // Only request OTP for users with e-mail address
            return StringHelper.isNotBlank(user.getEmail());
        }
        return false;
    }

    /**
     * Returns null for a blank e-mail. Otherwise it matches users in the same network, not removed
     * or purged, whose e-mail or pending new e-mail equals it ignoring case. The DTO's own user is
     * left out, and isNotNull serves as an always-true condition for new DTOs.
     */
    @Override
    public DBQuery<?> uniqueEmailQuery(final Network network, final BasicUserDTO dto) {
        final String email = dto.getEmail();
        if (StringHelper.isBlank(email)) {
            return null;
        }
        return rawEntityManagerHandler.from($)
                .where(network == null ? $.network().isNull() : $.network().eq(network), 
                        $.status.notIn(UserStatus.REMOVED, UserStatus.PURGED), 
                        $.email.equalsIgnoreCase(email).or($.newEmail.equalsIgnoreCase(email)), 
                        dto.isPersistent() ? $.id.ne(dto.getId()) : $.id.isNotNull());
    }

    /**
     * Recomputes the two display strings, one for managers and one for others, from enabled
     * fields. Removed users keep their last display.
     */
    @Override
    public void updateDisplay(final BasicUser u) {
        if (u.isRemoved()) {
            return;
        }
        final ConfigurationAccessor accessor = configurationHandler.getAccessor(u);
        final List<ProfileField> enabled = profileFieldHandler.getEnabledProfileFields(u);
        final FormatterImpl formatter = getFormatter(u);
        u.setDisplayForManagers(getDisplay(u, enabled, accessor.getUserFormatForManagers(), formatter));
        u.setDisplayForOthers(getDisplay(u, enabled, accessor.getUserFormatForOthers(), formatter));
    }

    /**
     * Stamps the logged user's message or notification alert time, creating the activity row on
     * first use. Without a logged user nothing happens, and other activity types persist the row
     * unchanged.
     */
    public void updateUserActivity(final UserActivityType type) {
        final BasicUser user = getLoggedBasicUser();
        if (user == null) {
            return;
        }
        UserActivity activity = user.getActivity();
        if (activity == null) {
            activity = new UserActivity();
            activity.setUser(user);
            user.setActivity(activity);
        }
        switch (type) {
            case MESSAGE:
                activity.setMessageAlert(DateHelper.now());
                break;
            case NOTIFICATION:
                activity.setNotificationAlert(DateHelper.now());
                break;
        }
        persist(activity);
    }

    /**
     * Confirms an e-mail change by key and returns the user's id; a wrong key raises a
     * ValidationException.
     */
    public Long validateEmailChange(final String key) throws FrameworkException {
        return validateEmailChange(getUserForValidationKey(ValidationKeyType.EMAIL_CHANGE, key));
    }

    /**
     * Validates a registration by the given key
     */
    public UserValidationResult validateRegistration(final String key) {
        // Looks the user up by key in the caller's session, then validates under the script
        // session.
        return validateRegistration(getUserForValidationKey(ValidationKeyType.REGISTRATION, key));
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        // Access logs belong to a network through their user, which the registry uses to map
        // AccessLog to a network.
        registry.register(QAccessLog.accessLog.user().network());
    }

    /**
     * Address rules for registration: addresses are required by configuration except at SMS
     * registration. Each given address is validated as a nested DTO, since no address entity
     * exists yet.
     */
    private void addAddressValidators(final Validator validator, final AbstractSimpleUserRegistrationDTO dto, final UserRegistration registration, final Group group) {
        final ConfigurationAccessor configurationAccessor = configurationHandler.getAccessor(group);
        if (registration != SMS && configurationAccessor.isRequiredAddress()) {
            validator.property(AbstractSimpleUserRegistrationDTO.ADDRESSES, Users.ADDRESS).required();
        }
        final List<UserAddressDTO> addresses = dto.getAddresses();
        if (CollectionHelper.isNotEmpty(addresses)) {
            // No address relationship yet, so only provide validation at the DTO level
            for (final UserAddressDTO addressDTO : addresses) {
                validator.nested(new BeanPropertyAccess(AbstractSimpleUserRegistrationDTO.ADDRESSES), addressService.getValidator(addressDTO, group, true));
            }
        }
    }

    /**
     * Adds nested validators per given phone. Mobile phones are required for SMS registration or
     * by configuration, and landlines by configuration except at SMS registration.
     */
    private void addPhoneValidators(final Validator validator, final SimpleBasicUserRegistrationDTO dto, final UserRegistration registration, final BasicUser user, final boolean mobile, final boolean landline) {
        final ConfigurationAccessor configurationAccessor = configurationHandler.getAccessor(user);
        if (mobile) {
            if (dto.getMobilePhones() != null) {
                for (final PhoneDTO phoneDTO : dto.getMobilePhones()) {
                    validator.nested(AbstractSimpleUserRegistrationDTO.MOBILE_PHONES, phoneService.getValidator(phoneDTO, user));
                }
            }
            if (registration == SMS || configurationAccessor.isMobileRequired()) {
                validator.property(AbstractSimpleUserRegistrationDTO.MOBILE_PHONES, Users.MOBILE_PHONE).required();
            }
        }
        if (landline) {
            if (registration != SMS && configurationAccessor.isLandLineRequired()) {
                validator.property(AbstractSimpleUserRegistrationDTO.LAND_LINE_PHONES, Users.LAND_LINE_PHONE).required();
            }
            if (dto.getLandLinePhones() != null) {
                for (final PhoneDTO phoneDTO : dto.getLandLinePhones()) {
                    validator.nested(AbstractSimpleUserRegistrationDTO.LAND_LINE_PHONES, phoneService.getValidator(phoneDTO, user));
                }
            }
        }

    }

    /**
     * Order matters: disabled fields are purged before defaults are set for enabled custom fields.
     * The display is computed after both, since it reads field values, and password data is
     * refreshed last. Users whose status counts as removed are left untouched.
     */
    private void doReindex(final BasicUser user) {
        if (user.getStatus().isRemoved()) {
            return;
        }
        
        profileFieldHandler.purgeDisabled(user);
        customFieldValueHandler.setDefaultValues(user, profileFieldHandler.getCustomFields(profileFieldHandler.getEnabledProfileFields(user)));
        updateDisplay(user);
        passwordService.updateUser(user);
    }

    private void doSendRegistrationValidation(final BasicUser user) {
        final String validationKey = user.getValidationKey();
        // Sends both a full validation link and a short mobile redirect link carrying the key in
        // the query string.
        final String link = linkGeneratorHandler.registrationValidation(validationKey, user);
        final String shortLink = linkGeneratorHandler.mobileRedirect("/validateRegistration?key=" + validationKey, user);
        mailHandler.send(null, user, MailContext.REGISTRATION_VALIDATION, mailContentBuilder().subject(Emails.VALIDATION_SUBJECT).body(Emails.VALIDATION_USER_REGISTRATION_BODY, link, shortLink));
    }

    /**
     * Marks the e-mail verified before the status service sets the post-validation status, so
     * activation sees the right state. The key is cleared only after activation, and the result
     * lists the generated password types.
     */
    private UserValidationResult doValidateRegistration(final BasicUser user) {
        user.setEmailVerified(true);
        userStatusService.setInitialStatusOnEmailValidation(user);
        final Set<PasswordType> types = processActivation(user).keySet();
        final UserValidationResult result = fillRegistrationResult(new UserValidationResult(), user, types);
        result.setActive(user.isActive());
        clearValidationKey(user);
        if (user instanceof User) {
            userSearchHandler.index((User) user);
        }
        return result;
    }

    /**
     * Shared fill for registration and validation results. Generated password types are sorted,
     * and principals are listed across every accessible channel.
     */
    private <R extends BaseUserRegistrationResult> R fillRegistrationResult(final R result, final BasicUser user, final Set<PasswordType> generatedPasswordTypes) {
        final ConfigurationAccessor configurationAccessor = configurationHandler.getAccessor(user);
        result.setGeneratedPasswords(conversionHandler.convertList(PasswordTypeVO.class, generatedPasswordTypes));
        Collections.sort(result.getGeneratedPasswords());
        result.setPrincipalsData(getPrincipalsData(user, null));
        result.setUser(conversionHandler.convert(UserVO.class, user));
        result.setRootUrl(configurationAccessor.getFullUrl());
        return result;
    }

    /**
     * Draws numeric usernames of the configured length, 10 by default, until one is both lockable
     * and unused in the network. Example: candidate "0384716252" has its first digit replaced by a
     * random 1 to 9, giving for instance "5384716252", so the length stays the same.
     */
    private String generateNewUsername(final ConfigurationAccessor configurationAccessor) throws FrameworkException {
        final Network network = configurationAccessor.getConfiguration().getNetwork();
        // Generate a new random username
        final Integer generatedLength = ObjectHelper.defaultValue(configurationAccessor.getGeneratedUsernameLength(), 10);
        String username, lockKey;
        do {
            // Generates only with numbers
            username = StringHelper.randomNumeric(generatedLength);
            if (username.startsWith("0")) {
                // Ensure the first character is not zero
                username = ((int) (Math.random() * 9) + 1) + username.substring(1);
            }
            lockKey = "username_" + SimpleEntity.id(network) + "_" + username;
        } while (!lockHandler.tryLock(LockType.UNIQUE_VALIDATION.key(lockKey)) || !uniqueUsernameQuery(network, username, null).hasEmptyResults());
        return username;
    }

    /**
     * Builds a display from the format's fields that are enabled. Phone uses a User's preferred
     * phone and multi-valued fields take their first value. Blank results are dropped, the rest
     * are joined by the format's separator and cut to 255 characters. Returns null when no format
     * or no value exists.
     */
    private String getDisplay(final BasicUser user, final List<ProfileField> enabled, final UserFormatConfiguration format, final FormatterImpl formatter) {
        if (format == null) {
            return null;
        }
        final List<ProfileField> fields = format.getProfileFields();
        final List<String> formattedFields = new ArrayList<>(fields.size());
        for (final ProfileField field : fields) {
            if (!enabled.contains(field)) {
                // Field disabled or invisible
                continue;
            }
            Object value = null;
            if (field == BasicProfileField.PHONE) {
                if (user instanceof User) {
                    value = ((User) user).getPreferredPhone();
                }
            } else {
                value = profileFieldHandler.getFieldValue(user, field);
                if (value instanceof Iterable<?>) {
                    value = CollectionHelper.first((Iterable<?>) value);
                }
            }
            if (value != null) {
                final String formatted = StringHelper.trimToNull(formatter.format(value));
                if (formatted != null) {
                    formattedFields.add(formatted);
                }
            }
        }
        if (formattedFields.isEmpty()) {
            return null;
        }
        // Ensure display does not exceed 255 characters
        return StringUtils.left(format.getSeparator().apply(formattedFields), 255);
    }

    /**
     * Returns the raw principals data for the given user. The returned data must still be formatted or converted to VO.
     * Optionally include only given channel
     */
    private List<RawUserPrincipalData> getRawPrincipalsData(final BasicUser user, final Channel includeChannel) {
        // TreeMap keyed by PrincipalType, so types must be comparable. A null value marks a type
        // the user has no principal for, and later channels then skip it.
        final Map<PrincipalType, Pair<String, Set<Channel>>> valuesAndChannelsPerType = new TreeMap<>();

        final ConfigurationAccessor configAccessor = configurationHandler.getAccessor(user);

        List<Channel> channels;
        // With a channel given, only that channel is considered, and an inaccessible channel
        // yields no principals at all.
        if (includeChannel != null) {
            if (!userChannelService.isChannelAccessible(user, includeChannel)) {
                // If the channel is not accessible to this user, don't show any principal
                return Collections.emptyList();
            }
            channels = Collections.singletonList(includeChannel);
        } else {
            channels = userChannelService.getAccessibleChannels(user);
        }

        for (final Channel channel : channels) {
            for (final PrincipalType type : configAccessor.getChannelConfiguration(channel).getPrincipalTypes()) {
                Pair<String, Set<Channel>> entry = valuesAndChannelsPerType.get(type);
                if (entry == null) {
                    final UserPrincipal principal = profileFieldHandler.getPrincipal(user, type);
                    final String value = principal == null ? null : principal.getPrincipal();
                    entry = Pair.create(value, value == null ? null : new LinkedHashSet<>());
                    valuesAndChannelsPerType.put(type, entry);
                } else {
                    // Check if the type should be ignored (i.e. not visible)
                    if (entry.getFirst() == null) {
                        continue;
                    }
                }
                Set<Channel> channelSet = entry.getSecond();
                if (channelSet == null) {
                    // Types seen first with no principal still get a set here, but they are
                    // dropped in the output loop because their value is null.
                    entry.setSecond(channelSet = new HashSet<>());
                }
                channelSet.add(channel);
            }
        }
        // Output follows the order of principalTypeService.listAll, not the map, and types without
        // a channel are left out.
        final List<PrincipalType> types = principalTypeService.listAll();
        final List<RawUserPrincipalData> result = new ArrayList<>();
        for (final PrincipalType type : types) {
            final Pair<String, Set<Channel>> valueAndChannels = valuesAndChannelsPerType.get(type);
            final String value = valueAndChannels == null ? null : valueAndChannels.getFirst();
            if (value == null) {
                continue;
            }
            final List<Channel> channelList = CollectionHelper.sort(valueAndChannels.getSecond(), ChannelsComparator.getInstance());
            if (channelList.isEmpty()) {
                // No channels this type belongs to
                continue;
            }
            result.add(toUserPrincipalData(channelList, type, value));
        }
        final List<UserIdentityProvider> userIdentityProvider = userIdentityProviderService.list(user);
        // Linked identity providers come first, followed by the type-based principals, since union
        // concatenates the two lists.
        return ListUtils.union(userIdentityProvider.stream().filter(u -> u.getStatus() == UserIdentityProviderStatus.LINKED).map(u -> toUserPrincipalData(configAccessor, channels, u)).collect(Collectors.toList()), result);
    }

    private String newValidationKey() {
        // 32 random alphanumeric characters from SecureRandomHelper, used for registration and
        // e-mail change links.
        return SecureRandomHelper.randomAlphanumeric(32);
    }

    /**
     * Records the first confirmation date, runs the owner-specific validation callback and
     * reindexes. If the user ends up active, passwords are generated and returned. Otherwise Users
     * with an e-mail from PUBLIC or MEMBER registration get a pending activation mail and an empty
     * map is returned.
     */
    private Map<PasswordType, String> processActivation(final BasicUser user) {
        if (user.getRegistrationConfirmationDate() == null) {
            user.setRegistrationConfirmationDate(new Date());
        }
        boolean sendPendingActivationEmail = false;
        if (user instanceof User) {
            final User u = (User) user;
            userService.onRegistrationValidation(u);
            sendPendingActivationEmail = StringHelper.isNotBlank(u.getEmail())
                    && (u.getRegistrationType() == PUBLIC || u.getRegistrationType() == MEMBER);
        } else {
            final Operator operator = (Operator) user;
            operatorService.onRegistrationValidation(operator);
        }

        reindex(user);
        if (user.isActive()) {
            // The user status was automatically set to ACTIVE - generate the passwords
            return finishActivation(user);
        } else if (sendPendingActivationEmail) {
            // Notify the user that the activation is pending
            mailHandler.send(null, user, MailContext.PENDING_ACTIVATION, mailContentBuilder().subject(Emails.PENDING_ACTIVATION_SUBJECT).body(Emails.PENDING_ACTIVATION_BODY));
        }
        return Collections.emptyMap();
    }

    /**
     * Maps the registration type to a configuration flag, with shortcuts for proofs the registrant
     * already gave. The system session needs no validation. A type with no case throws
     * IllegalArgumentException. dto may be null, as fillRegistrationData passes it.
     */
    private EmailValidationResult requiresEmailValidation(final UserRegistration registration, final ConfigurationAccessor configurationAccessor,
                                                          final SimpleBasicUserRegistrationDTO dto) {
        Boolean required;
        if (isSystem()) {
            // The system does not requires it
            required = false;
        } else {
            switch (registration) {
                case IMPORT:
                    required = configurationAccessor.getEmailValidation().contains(EmailValidation.IMPORTED_USERS);
                    break;
                case PUBLIC:
                    if (dto instanceof PublicRegistrationDTO) {
                        final PublicRegistrationDTO d = (PublicRegistrationDTO) dto;

                        final CommonProfile profile = internalIdentityProviderService.getRegistrationProfile(d);
                        if (profile != null && d.getEmail() != null && d.getEmail().equalsIgnoreCase(profile.getEmail())) {
                            // If we came from IdP registration, the e-mail is already verified
                            return EmailValidationResult.ALREADY_VERIFIED;
                        }

                        final InviteToken invite = inviteService.inviteToken(d.getInviteToken());
                        if (invite != null && invite.getEmail() != null &&  invite.getEmail().equalsIgnoreCase(d.getEmail())) {
                            return EmailValidationResult.ALREADY_VERIFIED;
                        }

                        // A pending external payment addressed to an e-mail principal counts as
                        // proof of the e-mail.
                        if (d.getExternalPaymentToken() != null) {

                            final ExternalPayment externalPayment = externalPaymentService.findByToken(d.getExternalPaymentToken());
                            if (externalPayment.getToPrincipalType().getInternalName().equals(ExistingBuiltInPrincipalType.EMAIL.getInternalName())) {
                                return EmailValidationResult.ALREADY_VERIFIED;
                            }
                        }
                    }
                    // Continues with the wizard checks
                case WIZARD:
                    // For a null or non-public DTO there is no storage, so only the
                    // PUBLIC_REGISTRATION setting decides.
                    final CustomWizardExecutionStorage storage = dto instanceof PublicRegistrationDTO ? customWizardService.getStorage((PublicRegistrationDTO) dto) : null;
                    final String verifiedEmail = storage == null ? null : storage.getVerifiedEmail();
                    if (verifiedEmail != null) {
                        final PublicRegistrationDTO d = (PublicRegistrationDTO) dto;
                        if (verifiedEmail.equalsIgnoreCase(d.getEmail())) {
                            return EmailValidationResult.ALREADY_VERIFIED;
                        }
                    }
                    required = configurationAccessor.getEmailValidation().contains(EmailValidation.PUBLIC_REGISTRATION);
                    break;
                case MEMBER:
                    required = configurationAccessor.getEmailValidation().contains(EmailValidation.REGISTRATION_BY_MEMBER);
                    break;
                case USER:
                    required = configurationAccessor.getEmailValidation().contains(EmailValidation.OPERATOR_REGISTRATION_BY_MEMBER);
                    break;
                case BROKER:
                    required = configurationAccessor.getEmailValidation().contains(EmailValidation.REGISTRATION_BY_BROKER);
                    break;
                case ADMIN:
                    required = configurationAccessor.getEmailValidation().contains(EmailValidation.REGISTRATION_BY_ADMIN);
                    break;
                case SMS:
                case POPULATOR:
                    // SMS registrations are made after the verification, and population does not require validation either
                    required = false;
                    break;
                default:
                    required = null;
            }
        }
        if (required == null) {
            throw new IllegalArgumentException("Unhandled registration type: " + registration);
        } else {
            return required ? EmailValidationResult.REQUIRES_VALIDATION : EmailValidationResult.NO_VALIDATION;
        }
    }

    private List<Channel> resolveStatefulChannels() {
        return channelService.listAll().stream()
                .filter(Channel::isStateful).collect(Collectors.toList());
    }

    /**
     * Sends the activation mail only when the user's flag allows it. Principals and links are
     * gathered now, while the mail body is built later by the lambda handed to the mail handler.
     */
    private void sendActivationEmail(final BasicUser user, final Map<PasswordType, String> generatedPasswords) {
        if (!user.isSendActivationEmail()) {
            return;
        }

        final String link = linkGeneratorHandler.login(user);
        final String shortLink = linkGeneratorHandler.mobileRedirect("/login", user);

        final List<RawUserPrincipalData> principalsData = getRawPrincipalsData(user, null);

        mailHandler.send(null, user, MailContext.REGISTRATION_ACTIVATION, () -> {
            String principalsText;
            // One principal gets a single-principal sentence. Any other count, including zero,
            // uses the list template with each principal's channels.
            if (principalsData.size() == 1) {
                // Single principal
                final RawUserPrincipalData principalData = CollectionHelper.first(principalsData);
                principalsText = message(MessageFormat.HTML, Emails.ACTIVATED_BODY_SINGLE_PRINCIPAL, link, principalData.getPrincipalType(), principalData.getPrincipal());
            } else {
                // Multiple principals
                final StringBuilder builder = new StringBuilder();
                for (final RawUserPrincipalData data : principalsData) {
                    builder.append(message(MessageFormat.HTML, Emails.ACTIVATED_BODY_PRINCIPAL_TEMPLATE, data.getPrincipalType(), data.getPrincipal(), data.getChannels()));
                }
                principalsText = message(MessageFormat.HTML, Emails.ACTIVATED_BODY_MULTIPLE_PRINCIPALS, link, builder.toString());
            }
            String passwordsText;
            if (generatedPasswords.isEmpty()) {
                // No passwords were generated
                passwordsText = "";
            } else if (generatedPasswords.size() == 1) {
                // Single generated password
                final Map.Entry<PasswordType, String> typeAndPassword = CollectionHelper.first(generatedPasswords.entrySet());
                passwordsText = message(MessageFormat.HTML, Emails.ACTIVATED_BODY_GENERATED_PASSWORD_SINGLE, typeAndPassword.getKey(), typeAndPassword.getValue());
            } else {
                // Multiple generated passwords
                final StringBuilder builder = new StringBuilder();
                // Several generated passwords are listed in sorted type order with translated type
                // names.
                for (final PasswordType type : CollectionHelper.sort(generatedPasswords.keySet())) {
                    builder.append(message(MessageFormat.HTML, Emails.ACTIVATED_BODY_GENERATED_PASSWORD_TEMPLATE, getTranslatedName(type), generatedPasswords.get(type)));
                }
                passwordsText = message(MessageFormat.HTML, Emails.ACTIVATED_BODY_GENERATED_PASSWORD_MULTIPLE, builder.toString());
            }
            MessageKey bodyKey;
            // Operators get their own body template; both templates take the same three arguments.
            if (user.isOperator()) {
                bodyKey = Emails.ACTIVATED_OPERATOR_BODY_TEMPLATE;
            } else {
                bodyKey = Emails.ACTIVATED_BODY_TEMPLATE;
            }
            String body = message(MessageFormat.HTML, bodyKey, principalsText, passwordsText, shortLink);
            return new MailContent(message(Emails.ACTIVATED_SUBJECT), body);
        });
    }

    /**
     * Sends the validation link to the user, with newEmail as a body argument. When the e-mail
     * field is not blank, a second notice mail is also sent.
     */
    private void sendEmailChangeValidation(final BasicUser user) {
        final String link = linkGeneratorHandler.emailChange(user.getValidationKey(), user);
        mailHandler.send(null, user, MailContext.NEW_EMAIL_VALIDATION,
                mailContentBuilder().subject(Emails.VALIDATION_SUBJECT).body(Emails.EMAIL_MODIFICATION_BODY, user.getNewEmail(), link));
        if (StringHelper.isNotBlank(user.getEmail())) {
            mailHandler.send(null, user, MailContext.EMAIL_CHANGE,
                    mailContentBuilder().subject(Emails.CHANGE_OF_EMAIL_SUBJECT).body(Emails.CHANGE_OF_EMAIL_BODY, user.getNewEmail()));
        }
    }

    private void setRegistrationValidation(final BasicUser user) {
        // A registration key cannot be mailed without an e-mail, so a blank e-mail fails as a
        // required-field error on EMAIL.
        if (StringHelper.isBlank(user.getEmail())) {
            // If we don't have an e-mail for sending the validation, we can't continue
            final String message = message(GeneralKeys.Errors.REQUIRED, Users.EMAIL);
            throw new ValidationException(UserDTO.EMAIL.getName(), message);
        }
        setValidationKey(user, ValidationKeyType.REGISTRATION);
        doSendRegistrationValidation(user);
    }

    /**
     * Each call replaces any earlier key, so a previously mailed key of either type stops working.
     */
    private void setValidationKey(final BasicUser user, final ValidationKeyType type) throws FrameworkException {
        user.setValidationKey(newValidationKey());
        user.setValidationKeyType(type);
        user.setValidationKeyDate(new Date());
    }

    /**
     * Returns an immutable empty map for null or empty input; otherwise a new HashMap holding only
     * offered types.
     */
    private Map<PasswordType, PasswordRegistrationDTO> toMap(final Set<PasswordType> types, final List<PasswordRegistrationDTO> passwordsDto) {
        Map<PasswordType, PasswordRegistrationDTO> dtosByType = Collections.emptyMap();
        if (CollectionHelper.isNotEmpty(passwordsDto)) {
            // Convert the list of password DTOs to a map where each key is the type
            dtosByType = new HashMap<>();
            for (final PasswordRegistrationDTO passwordDto : passwordsDto) {
                final PasswordType type = conversionHandler.convert(PasswordType.class, passwordDto.getType());
                if (types.contains(type)) {
                    dtosByType.put(type, passwordDto);
                }
            }
        }
        return dtosByType;
    }

    /**
     * An identity provider principal is listed only on channels whose configuration enables that
     * provider.
     */
    private RawUserPrincipalData toUserPrincipalData(final ConfigurationAccessor configAccessor, final List<Channel> channels,
            final UserIdentityProvider u) {

        final RawUserPrincipalData data = new RawUserPrincipalData();
        final IdentityProvider identityProvider = u.getIdentityProvider();
        data.setChannels(channels.stream().filter(c -> configAccessor.getChannelConfiguration(c).getIdentityProviders().contains(identityProvider)).collect(Collectors.toList()));
        data.setPrincipalType(AccessKeys.IdentityProviders.IDENTITY_PROVIDER);
        data.setPrincipal(identityProvider);

        return data;
    }

    private RawUserPrincipalData toUserPrincipalData(final List<Channel> channelList, final PrincipalType type, final String value) {

        final RawUserPrincipalData data = new RawUserPrincipalData();
        data.setPrincipalType(type);
        data.setPrincipal(value);
        data.setChannels(channelList);

        return data;
    }

    /**
     * Delegates with the DTO's id, so the DTO's own user is left out when it is persistent.
     */
    @SuppressWarnings("rawtypes")
    private DBQuery<?> uniqueUsernameQuery(final Network network, final BasicUserDTO dto) {
        return uniqueUsernameQuery(network, dto.getUsername(), dto.getId());
    }

    /**
     * Returns null for a blank name. Otherwise it matches same-network users, not removed or
     * purged, with the name ignoring case, leaving out the given id when one is set.
     */
    @SuppressWarnings("rawtypes")
    private DBQuery<?> uniqueUsernameQuery(final Network network, final String newUsername, final Long id) {
        if (StringHelper.isBlank(newUsername)) {
            return null;
        }
        return rawEntityManagerHandler.from($)
                .where(network == null ? $.network().isNull() : $.network().eq(network), $.status.notIn(UserStatus.REMOVED, UserStatus.PURGED),
                        $.username.equalsIgnoreCase(newUsername), id != null ? $.id.ne(id) : $.id.isNotNull());
    }

    /**
     * Copies newEmail into email, then reindexes before clearing the key so the display and
     * principals use the new address. For Users it then processes external payments and updates
     * search fields.
     */
    private Long validateEmailChange(final BasicUser user) {
        user.setEmail(user.getNewEmail());
        user.setNewEmail(null);
        user.setEmailVerified(true);
        reindex(user);
        clearValidationKey(user);
        if (user instanceof User) {
            final User u = (User) user;
            externalPaymentService.processExternalPayments(u);
            userSearchHandler.updateUserFields(u);
        }
        return user.getId();
    }

    /**
     * Validates the registration of the given user, running as script
     */
    private UserValidationResult validateRegistration(final BasicUser user) {
        // Runs doValidateRegistration under the session from SessionDataFactory.script(true)
        // instead of the caller's, so checks such as isSystem in requiresEmailValidation see that
        // session.
        return invokerHandler.runAs(SessionDataFactory.script(true), () -> doValidateRegistration(user));
    }

}
