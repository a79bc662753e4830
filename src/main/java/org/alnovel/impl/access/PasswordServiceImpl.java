package org.alnovel.impl.access;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.Password;
import org.alnovel.entities.access.PasswordLog;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.access.QPassword;
import org.alnovel.entities.access.QPasswordLog;
import org.alnovel.entities.access.Session;
import org.alnovel.entities.access.UpdatePasswordStatusListener;
import org.alnovel.entities.messaging.MailContext;
import org.alnovel.entities.system.CaptchaConfiguration;
import org.alnovel.entities.system.ChannelAccessAccessor;
import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.system.OutboundSmsConfiguration;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.QProductPasswordAction;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.messaging.AlertServiceLocal;
import org.alnovel.impl.system.CaptchaServiceLocal;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.users.BasicUserServiceLocal;
import org.alnovel.impl.users.LocateUserOption;
import org.alnovel.impl.users.LocateUserResult;
import org.alnovel.impl.utils.BooleanProperties;
import org.alnovel.impl.utils.PasswordHelper;
import org.alnovel.impl.utils.notifications.MailHandler;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.sms.OutboundSmsHandler;
import org.alnovel.impl.utils.validation.BasePropertyAccess;
import org.alnovel.impl.utils.validation.Property;
import org.alnovel.impl.utils.validation.PropertyAccess;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BasePropertyValidation;
import org.alnovel.model.Availability;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.AccessKeys;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.access.InvalidSecurityAnswerException;
import org.alnovel.model.access.PasswordStatusException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.RemoteAddressBlockedException;
import org.alnovel.model.access.SecurityQuestion;
import org.alnovel.model.access.passwords.ChangeForgottenPasswordDTO;
import org.alnovel.model.access.passwords.ChangeForgottenPasswordData;
import org.alnovel.model.access.passwords.ChangeGeneratedPasswordDTO;
import org.alnovel.model.access.passwords.ChangePasswordDTO;
import org.alnovel.model.access.passwords.ChangePasswordData;
import org.alnovel.model.access.passwords.ForgotPasswordRequestDTO;
import org.alnovel.model.access.passwords.GenerateNewPasswordConfirmationField;
import org.alnovel.model.access.passwords.GetChangeForgottenPasswordDataParams;
import org.alnovel.model.access.passwords.IForgotPasswordParams;
import org.alnovel.model.access.passwords.OtpResult;
import org.alnovel.model.access.passwords.OtpType;
import org.alnovel.model.access.passwords.PasswordAction;
import org.alnovel.model.access.passwords.PasswordActionDTO;
import org.alnovel.model.access.passwords.PasswordData;
import org.alnovel.model.access.passwords.PasswordLogVO;
import org.alnovel.model.access.passwords.PasswordStatus;
import org.alnovel.model.access.passwords.ResetAndSendPasswordDTO;
import org.alnovel.model.access.passwords.SecurityQuestionVO;
import org.alnovel.model.access.passwords.SetSecurityQuestionDTO;
import org.alnovel.model.access.passwords.SetSecurityQuestionData;
import org.alnovel.model.access.passwords.UserPasswordsData;
import org.alnovel.model.access.passwordtypes.PasswordInputMethod;
import org.alnovel.model.access.passwordtypes.PasswordMode;
import org.alnovel.model.access.passwordtypes.PasswordTypeDetailedVO;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.access.totps.TotpSecretData;
import org.alnovel.model.contentmanagement.ContentManagementKeys;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.messaging.MessagingKeys;
import org.alnovel.model.messaging.alerts.UserAlertType;
import org.alnovel.model.messaging.sms.OutboundSmsType;
import org.alnovel.model.messaging.sms.SmsSendingException;
import org.alnovel.model.system.configurations.ForgotPasswordMode;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.model.utils.SendMedium;
import org.alnovel.model.utils.TimeField;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.server.utils.SecureRandomHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PasswordServiceImpl extends BaseServiceImpl implements PasswordServiceLocal {

    /**
     * Querydsl path to the product password-action flags; its members change, enable, reset and
     * unblock name the flags tested with BooleanProperties.isSet when deciding which actions a
     * product grants.
     */
    private final static QProductPasswordAction ppa = QProductPasswordAction.productPasswordAction;
    @Autowired
    private ApplicationHandler applicationHandler;
    @Autowired
    private PasswordHandler passwordHandler;
    /**
     * Counts failed attempts (security answers, forgot-password lookups, wrong codes, password
     * failures) and reports through its boolean results whether a limit was reached, which this
     * class turns into blocks or exceptions.
     */
    @Autowired
    private FailedActionHandler failedActionHandler;
    @Autowired
    private MailHandler mailHandler;
    @Autowired
    private ChannelServiceLocal channelService;
    @Autowired
    private BasicUserServiceLocal basicUserService;
    /**
     * Used to reload a user by id inside deferred callbacks, so those callbacks work on a managed
     * instance, and to delete a password row.
     */
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private CaptchaServiceLocal captchaService;
    @Autowired
    private OutboundSmsHandler outboundSmsHandler;
    @Autowired
    private PrincipalTypeServiceLocal principalTypeService;
    @Autowired
    private PinServiceLocal pinService;
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private AlertServiceLocal alertService;
    /**
     * Sends the one-time code in forgotPasswordRequest and checks it later in
     * validateForgotPasswordCode with OtpType.FORGOT_PASSWORD.
     */
    @Autowired
    private OtpHandler otpHandler;
    @Autowired
    private TotpServiceLocal totpService;

    /**
     * Gives the logged user a fresh generated value for the type and returns its plain text; the
     * row keeps just the encoded form, so the returned string is what the caller must show to the
     * user.
     */
    public String activate(PasswordTypeVO typeVO) throws FrameworkException, IllegalActionException {
        final BasicUser loggedBasicUser = getLoggedBasicUser();
        PasswordType type = conversionHandler.convert(PasswordType.class, typeVO);
        checkAllowedAction(loggedBasicUser, type, PasswordAction.ACTIVATE);
        Pair<Password, PasswordStatus> passwordAndStatus = getPasswordAndStatus(loggedBasicUser, type);
        final PasswordStatus status = passwordAndStatus.getSecond();

        // allowed holds for a generated type that is EXPIRED or RESET, or for an admin-authorized
        // type that is PENDING (that is, after allowActivation). It rejects the call only when the
        // type requires admin authorization: for example such a type in ACTIVE status throws,
        // while a type without that flag relies on the checkAllowedAction result above.
        boolean allowed = type.getPasswordMode() == PasswordMode.GENERATED && (status == PasswordStatus.EXPIRED || status == PasswordStatus.RESET);
        boolean requiresAdminAuth = type.isRequiresAdminAuthorization();
        allowed = allowed || requiresAdminAuth && status == PasswordStatus.PENDING;

        if (!allowed && requiresAdminAuth) {
            throw new IllegalActionException();
        }

        Password password = passwordAndStatus.getFirst();
        // The value is generated once, before branching, so the new-row path and the update path
        // both store and return the same plain text.
        String plain = generatePassword(type);
        // create receives a non-null plain value here, so it encodes it instead of generating a
        // second one.
        if (password == null) {
            // Previously not created
            password = create(loggedBasicUser, type, plain, PasswordStatus.ACTIVE).getSecond();
        } else {
            // The existing row is updated in place rather than made OLD, and listeners are told of
            // the new ACTIVE status because the status is set directly on the entity.
            String encoded = passwordHandler.encode(loggedBasicUser, type, plain);
            password.setValue(encoded);
            password.setStatus(PasswordStatus.ACTIVE);
            password.setDate(DateHelper.now());
            passwordHandler.notifyPasswordStatusChanged(type, loggedBasicUser, PasswordStatus.ACTIVE);
        }
        // If the activated type is the channel's login confirmation password, the session stops
        // waiting for login confirmation.
        validateLoginConfirmation(type);
        createLog(password.getUser(), password.getType(), PasswordAction.ACTIVATE);
        return plain;
    }

    /**
     * Only MANUAL types get rules; every other mode returns at once. For manual types it adds the
     * length range, the obviousness check, per-class charset rules for text-box input, a whitelist
     * of usable characters and, unless changingProfile is set, a check against previously stored
     * values. The password argument is not read; the rules receive the value when the validator
     * runs them.
     */
    @Override
    public void addValidations(final Property property, final BasicUser user, String password, final PasswordType passwordType, boolean changingProfile) {
        // First, try standard validations
        if (passwordType.getPasswordMode() != PasswordMode.MANUAL) {
            return;
        }
        property.length(passwordType.getLength());
        property.add(new PasswordObviousValidation(user, passwordType));

        // Whitelist for the custom-characters rule below: the enabled classes for a text box, or
        // the type's own configured characters for a virtual keyboard.
        final StringBuilder possibleCharacters = new StringBuilder();
        if (passwordType.getInputMethod() == PasswordInputMethod.TEXT_BOX) {
            // A REQUIRED class gets the "required" message and any other setting the "not allowed"
            // one; OPTIONAL never fails in CharsetValidation, so its key is never shown.
            MessageKey lowerCaseErrorMessage = passwordType.getLowerCaseLetters() == Availability.REQUIRED ? GeneralKeys.Errors.LOWER_CASE_LETTERS_REQUIRED : GeneralKeys.Errors.LOWER_CASE_LETTERS_NOT_ALLOWED;
            MessageKey upperCaseErrorMessage = passwordType.getUpperCaseLetters() == Availability.REQUIRED ? GeneralKeys.Errors.UPPER_CASE_LETTERS_REQUIRED : GeneralKeys.Errors.UPPER_CASE_LETTERS_NOT_ALLOWED;
            MessageKey numbersErrorMessage = passwordType.getNumbers() == Availability.REQUIRED ? GeneralKeys.Errors.NUMBERS_REQUIRED : GeneralKeys.Errors.NUMBERS_NOT_ALLOWED;
            MessageKey specialCharactersErrorMessage = passwordType.getSpecialCharacters() == Availability.REQUIRED ? GeneralKeys.Errors.SPECIAL_CHARACTERS_REQUIRED : GeneralKeys.Errors.SPECIAL_CHARACTERS_NOT_ALLOWED;
            property.add(new CharsetValidation(passwordType.getLowerCaseLetters(), StringHelper.LOWERCASE_LETTERS, lowerCaseErrorMessage));
            property.add(new CharsetValidation(passwordType.getUpperCaseLetters(), "ABCDEFGHIJKLMNOPQRSTUVWXYZ", upperCaseErrorMessage));
            property.add(new CharsetValidation(passwordType.getNumbers(), "0123456789", numbersErrorMessage));
            property.add(new CharsetValidation(passwordType.getSpecialCharacters(), "`@!\"#$%&'()*+,-./:;<=>?[\\]^_{}~", specialCharactersErrorMessage));

            // Example: lower case REQUIRED, upper case DISABLED, numbers OPTIONAL, special
            // DISABLED gives a whitelist of lower-case letters and digits, so "abc1" passes while
            // "Abc1" fails both the upper-case rule and the whitelist.
            if (passwordType.getLowerCaseLetters() != Availability.DISABLED) {
                possibleCharacters.append(StringHelper.LOWERCASE_LETTERS);
            }
            if (passwordType.getUpperCaseLetters() != Availability.DISABLED) {
                possibleCharacters.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
            }
            if (passwordType.getNumbers() != Availability.DISABLED) {
                possibleCharacters.append("0123456789");
            }
            if (passwordType.getSpecialCharacters() != Availability.DISABLED) {
                possibleCharacters.append("`@!\"#$%&'()*+,-./:;<=>?[\\]^_{}~");
            }
        } else if (passwordType.getInputMethod() == PasswordInputMethod.VIRTUAL_KEYBOARD) {
            possibleCharacters.append(passwordType.getPossibleCharacters());
        }

        // Validate the possible characters
        property.add(new BasePropertyValidation(new ValidationError(AccessKeys.Passwords.ERROR_CUSTOM_CHARACTERS, possibleCharacters)) {
            @Override
            protected boolean isValid(Object object, Object entity, Object value) {
                // StringUtils.containsOnly accepts an empty value but rejects any non-empty value
                // when the whitelist is empty, for example a virtual keyboard with no configured
                // characters.
                return StringUtils.containsOnly(value.toString(), possibleCharacters.toString());
            }
        });

        // Last, check if it was already used
        if (!changingProfile && passwordType.isAvoidRepeatedValue()) {
            // existsInHistory matches the candidate against every stored row of this user and
            // type, OLD ones included, so a value used before is rejected.
            property.add(new BasePropertyValidation(new ValidationError(AccessKeys.Passwords.ERROR_USED_IN_PAST)) {
                @Override
                protected boolean isValid(Object object, Object entity, Object value) {
                    return !existsInHistory(user, value.toString(), passwordType);
                }
            });
        }
    }

    /**
     * Admin step for types that need authorization: the status becomes PENDING, creating a
     * value-less row when none exists, which is the state in which activate accepts an
     * admin-authorized type.
     */
    public void allowActivation(PasswordActionDTO action) throws FrameworkException, IllegalActionException {
        Pair<BasicUser, PasswordType> pair = load(action);
        BasicUser user = pair.getFirst();
        PasswordType type = pair.getSecond();
        checkAllowedAction(user, type, PasswordAction.ALLOW_ACTIVATION);

        setStatus(user, type, PasswordStatus.PENDING);

        createLog(user, type, PasswordAction.ALLOW_ACTIVATION);
    }

    /**
     * Applies the type's configured invalid action to the given row. A temporary block only sets
     * blockedUntil and leaves the stored status alone; getPasswordAndStatus reports
     * TEMPORARILY_BLOCKED while that date is in the future. An indefinite block changes the stored
     * status, so it lasts until unblock or another action replaces it.
     */
    @Override
    public void blockByTries(Password password) {
        final BasicUser user = password.getUser();
        final PasswordType type = password.getType();
        final String type_name = getTranslatedName(type);
        switch (type.getInvalidAction()) {
            case TEMPORARILY_BLOCK:
                int blockTimeQuantity;
                TimeField blockTimeField;
                TimeInterval blockTime = type.getBlockTime();
                // A null interval makes the getters throw, which falls back to quantity 0; a
                // quantity of 0 or less then applies no block, sends no alert and notifies nobody.
                // Example: 30 minutes gives blockedUntil now plus 30 minutes.
                try {
                    blockTimeQuantity = blockTime.getAmount();
                    blockTimeField = blockTime.getField();
                } catch (Exception e) {
                    blockTimeQuantity = 0;
                    blockTimeField = null;
                }
                if (blockTimeQuantity > 0) {
                    password.setBlockedUntil(DateHelper.add(DateHelper.now(), blockTimeField, blockTimeQuantity));
                    // Alerts are raised only for User instances, using the remote address of the
                    // current session; other BasicUser kinds still get the status notification.
                    if (user instanceof User) {
                        alertService.create((User) user, UserAlertType.PASSWORD_TEMPORARILY_BLOCKED, type_name,
                                type.getInvalidAttempts(), getSessionData().getRemoteAddress());
                    }
                    passwordHandler.notifyPasswordStatusChanged(type, user, PasswordStatus.TEMPORARILY_BLOCKED);
                }
                break;
            case INDEFINITELY_BLOCK:
                password.setStatus(PasswordStatus.INDEFINITELY_BLOCKED);
                if (user instanceof User) {
                    alertService.create((User) user, UserAlertType.PASSWORD_DISABLED_BY_TRIES, type_name,
                            type.getInvalidAttempts(), getSessionData().getRemoteAddress());
                }
                passwordHandler.notifyPasswordStatusChanged(type, user, PasswordStatus.INDEFINITELY_BLOCKED);
                break;
            // Any other invalid action leaves the password untouched.
            default:
                break;
        }
    }

    /**
     * Validates the DTO first (required fields, matching confirmation and the manual-type rules
     * from addValidations), then checks mode and permission, checks the old value when required,
     * stores the new value and logs CHANGE.
     */
    public void change(ChangePasswordDTO data) {
        validate(data);
        final BasicUser user = conversionHandler.convert(BasicUser.class, data.getUser());
        final PasswordType type = conversionHandler.convert(PasswordType.class, data.getType());
        // Generated values are changed through generateNew or activate instead, so a typed value
        // is accepted only for MANUAL types.
        if (type.getPasswordMode() != PasswordMode.MANUAL) {
            throw new IllegalActionException();
        }
        checkAllowedAction(user, type, PasswordAction.CHANGE);
        // The old value is checked only for the caller's own manual credential; see
        // shouldCheckOldPassword for the expired and reset exceptions.
        if (shouldCheckOldPassword(user, type, null)) {
            passwordHandler.checkPassword(type, user, true, data.getOldPassword());
        }
        // forceChange stores the new value with RESET instead of ACTIVE.
        PasswordStatus status = data.isForceChange() ? PasswordStatus.RESET : PasswordStatus.ACTIVE;
        // The private change makes the current row OLD, creates the new row and schedules the
        // summary-string rebuild for the user.
        change(user, type, data.getNewPassword(), status);
        validateLoginConfirmation(type);
        createLog(user, type, PasswordAction.CHANGE);
    }

    /**
     * Order matters: the code check both verifies the one-time code and locates the user, and
     * every later step depends on that user. Field validation, the forgot-password availability
     * check and the security answer follow; only then is the recovery key cleared and the password
     * replaced or regenerated and sent.
     */
    public void changeForgottenPassword(ChangeForgottenPasswordDTO data)
            throws FrameworkException, InvalidSecurityAnswerException {

        final SessionData sessionData = getSessionData();

        // Validate the code, which also locates the user
        BasicUser user = validateForgotPasswordCode(sessionData, data);

        // Validate the submitted fields
        ConfigurationAccessor cfg = configurationHandler.getAccessor(user);
        // The credential being recovered is the access password of the channel the request arrives
        // on.
        final PasswordType type = cfg.getChannelConfiguration(sessionData.getChannel()).getAccessPassword();
        validate(cfg, user, type, data);

        checkForgotPasswordAllowed(sessionData, user);

        if (cfg.getForgotPasswordMode() == ForgotPasswordMode.SECURITY_QUESTION) {
            String storedAnswer = user.getSecurityAnswer();
            boolean answerCorrect = false;
            // Check the security answer
            if (StringHelper.isNotBlank(storedAnswer) && StringHelper.isNotBlank(data.getSecurityAnswer())) {
                // The decryption key is the user id as 8 big-endian bytes, so id 5 gives seven
                // zero bytes followed by 5; setSecurityQuestion builds the key the same way, and
                // both must stay in step for the stored answer to decrypt.
                byte[] secret = ByteBuffer.allocate(8).putLong(user.getId()).array();
                String actualValue = applicationHandler.decrypt(storedAnswer, secret);
                // Answers are compared ignoring case, so "Paris" matches a stored "paris".
                answerCorrect = actualValue.equalsIgnoreCase(data.getSecurityAnswer());
            }
            // A blank stored or submitted answer leaves answerCorrect false and counts as a failed
            // attempt, limited by the type's invalid attempts.
            if (!answerCorrect) {
                Integer maxAttempts = type.getInvalidAttempts();
                boolean blocked = failedActionHandler.recordUserFailure(FailedAction.FAILED_SECURITY_ANSWER, user, maxAttempts,
                        () -> {
                            // The callback reloads the user by id and clears the validation key on
                            // that managed instance; the handler decides when to run it, and the
                            // boolean it returns is passed to the exception.
                            final BasicUser managedUser = rawEntityManagerHandler.find(BasicUser.class, user.getId());
                            basicUserService.clearValidationKey(managedUser);
                        });
                throw new InvalidSecurityAnswerException(blocked);
            }
            // A correct answer resets the failure counter for security answers.
            failedActionHandler.clearUserFailures(FailedAction.FAILED_SECURITY_ANSWER, user);
        }

        // Clear the password recovery auto generated key
        basicUserService.clearValidationKey(user);

        // For generated types the user does not type a value: a new one is produced and sent
        // through the single medium chosen in the DTO, checked against the user's usable mediums
        // by resetAndSend.
        if (type.getPasswordMode() == PasswordMode.GENERATED) {
            // Automatically reset and send the generated password
            resetAndSend(user, type, CollectionHelper.asSet(data.getSendMedium()));
            createLog(user, type, PasswordAction.RESET_AND_SEND);
        } else {
            // Change the password with the informed one
            change(user, type, data.getNewPassword(), PasswordStatus.ACTIVE);
            createLog(user, type, PasswordAction.CHANGE);
        }
    }

    /**
     * Builds, encodes and persists a new row; a null user or type throws NullPointerException, and
     * a type the user's configuration does not list throws IllegalActionException. It returns the
     * plain value (possibly null) together with the row, and does not make any previous row OLD;
     * callers such as change and resetAndSend do that first.
     */
    @Override
    public Pair<String, Password> create(BasicUser user, PasswordType type, String plainPassword, PasswordStatus status) throws FrameworkException, IllegalActionException {
        if (user == null || type == null) {
            throw new NullPointerException();
        }
        checkHasPasswordType(user, type);

        // Create the password entity
        Password password = new Password();
        password.setUser(user);
        password.setDate(DateHelper.now());
        password.setType(type);
        password.setStatus(status);

        // Generate a password if requested
        if (plainPassword == null && ObjectHelper.isOneOf(status, PasswordStatus.ACTIVE, PasswordStatus.EXPIRED, PasswordStatus.RESET)) {
            // Example: ACTIVE with no plain value gets a generated one that the caller can send,
            // while PENDING or DISABLED with no plain value keeps a null stored value.
            plainPassword = generatePassword(type);
        }

        // Encode the password
        password.setValue(plainPassword == null ? null : passwordHandler.encode(user, type, plainPassword));
        persist(password);
        // Keeps the user's in-memory collection in step with the persisted row for the rest of the
        // invocation.
        user.getPasswords().add(password);
        return Pair.create(plainPassword, password);
    }

    public void disable(PasswordActionDTO action) {
        Pair<BasicUser, PasswordType> pair = load(action);
        BasicUser user = pair.getFirst();
        PasswordType type = pair.getSecond();
        checkAllowedAction(user, type, PasswordAction.DISABLE);
        // setStatus creates a value-less row when none exists, so a NEVER_CREATED type can be
        // disabled as well.
        setStatus(user, type, PasswordStatus.DISABLED);
        passwordHandler.notifyPasswordStatusChanged(type, user, PasswordStatus.DISABLED);
        createLog(user, type, PasswordAction.DISABLE);
    }

    /**
     * Re-enables a disabled credential: generated or OTP types without a value go to PENDING and
     * need activation again; otherwise a value-less row is deleted so the type reads
     * NEVER_CREATED, and a row with a value becomes ACTIVE. Listeners are notified in the latter
     * two cases only.
     */
    public void enable(PasswordActionDTO action) {
        Pair<BasicUser, PasswordType> pair = load(action);
        BasicUser user = pair.getFirst();
        PasswordType type = pair.getSecond();
        PasswordMode passwordMode = type.getPasswordMode();
        checkAllowedAction(user, type, PasswordAction.ENABLE);
        Password password = findPassword(user, type);
        if (EnumSet.of(PasswordMode.GENERATED, PasswordMode.OTP).contains(passwordMode) && StringHelper.isBlank(password.getValue())) {
            // After re-enabling this type of password, it goes to pending status
            password.setStatus(PasswordStatus.PENDING);
        } else {
            PasswordStatus status;
            // Such a row exists only to carry a DISABLED status, so deleting it returns the type
            // to NEVER_CREATED in getPasswordAndStatus.
            if (password.getValue() == null) {
                status = PasswordStatus.NEVER_CREATED;
                // This type of password is only stored when it has some value
                remove(password);
            } else {
                status = PasswordStatus.ACTIVE;
                password.setStatus(status);
            }
            passwordHandler.notifyPasswordStatusChanged(type, user, status);
        }
        createLog(user, type, PasswordAction.ENABLE);
    }

    @Override
    public boolean exists(BasicUser user, PasswordType type) {
        return findPassword(user, type) != null;
    }

    /**
     * Starts the forgot-password flow: the principal is required, the user is located (failures
     * count against the remote address), captcha and medium are validated, availability is
     * checked, the medium and phones are chosen and a one-time code is sent.
     */
    public OtpResult forgotPasswordRequest(ForgotPasswordRequestDTO params) throws FrameworkException {
        basicValidate(params);

        final SessionData sessionData = getSessionData();

        // Locate the user
        LocateUserResult result = locateUserForForgotPassword(sessionData, params.getUser());
        BasicUser user = result.getBasicUser();

        // Validate the submitted fields
        final ConfigurationAccessor cfg = configurationHandler.getAccessor(user);
        validate(params, cfg);

        checkForgotPasswordAllowed(sessionData, user);

        SendMedium medium;
        // The configured medium wins over the requested one; with none configured the request
        // decides, defaulting to EMAIL. Example: configured SMS and requested EMAIL gives SMS, and
        // neither set gives EMAIL.
        SendMedium accessSendMedium = configurationHandler.getAccessAccessor(user).getForgotPasswordSendMedium();
        if (accessSendMedium == null) {
            medium = ObjectHelper.defaultValue(params.getSendMedium(), SendMedium.EMAIL);
        } else {
            medium = ObjectHelper.defaultValue(accessSendMedium, SendMedium.EMAIL);
        }

        List<MobilePhone> phones = null;
        if (medium == SendMedium.SMS) {
            // When the user was located by a mobile number, the code goes to that phone alone;
            // otherwise to each of the user's phones enabled for SMS.
            if (result.getMobilePhone() != null) {
                phones = Collections.singletonList(result.getMobilePhone());
            } else {
                phones = user.getMobilePhones().stream()
                        .filter(MobilePhone::isEnabledForSms)
                        .collect(Collectors.toList());
            }
        }

        // Now remove the internal captcha as the request is valid
        captchaService.removeInternalCaptcha(cfg.getCaptchaConfiguration(), params.getCaptchaResponse());

        // Check if the mobile phone exists
        if (medium == SendMedium.SMS && CollectionHelper.isEmpty(phones)) {
            // The captcha has already been removed at this point, so a request that fails here for
            // lack of a phone still consumes it.
            throw new ValidationException(message(AccessKeys.Passwords.OTP_ERROR_NO_MOBILE));
        }

        // Send the OTP
        return conversionHandler.convert(OtpResult.class, otpHandler.sendForForgotPassword(result, phones, medium));
    }

    /**
     * Replaces the caller's own generated value: the type must be GENERATED and allow CHANGE, and
     * the confirmation password is checked before anything is stored. The row is updated in place,
     * so the previous value is not kept as an OLD row and is not found by existsInHistory. Returns
     * the new plain text.
     */
    public String generateNew(ChangeGeneratedPasswordDTO data) {
        final BasicUser loggedBasicUser = getLoggedBasicUser();
        PasswordType type = conversionHandler.convert(PasswordType.class, data.getType());
        if (type.getPasswordMode() != PasswordMode.GENERATED) {
            throw new IllegalActionException();
        }
        checkAllowedAction(loggedBasicUser, type, PasswordAction.CHANGE);
        Password password = getPasswordAndStatus(loggedBasicUser, type).getFirst();

        // Check the confirmation password
        passwordHandler.accessor(CredentialUsage.CONFIRMATION)
                .check(data.getConfirmationPassword(), GenerateNewPasswordConfirmationField.confirmation(new PasswordTypeVO(type.getId())));

        // Generate a new password
        String plain = generatePassword(type);
        // A missing row means the value was never activated, which this method does not create.
        if (password == null) {
            throw new IllegalActionException();
        }

        String encoded = passwordHandler.encode(loggedBasicUser, type, plain);
        password.setValue(encoded);
        password.setStatus(PasswordStatus.ACTIVE);
        password.setDate(DateHelper.now());
        createLog(loggedBasicUser, type, PasswordAction.CHANGE);
        return plain;
    }

    /**
     * Prepares the form for changing a forgotten password: verifies the code, checks that the
     * channel's access password mode and the forgot-password mode allow it, and returns user data,
     * principals, the type details, the translated security question when used and a DTO already
     * holding the user and code.
     */
    public ChangeForgottenPasswordData getChangeForgottenPasswordData(@NotNull GetChangeForgottenPasswordDataParams params) throws FrameworkException {
        final SessionData sessionData = getSessionData();

        // Validate the verification code
        final BasicUser user = validateForgotPasswordCode(sessionData, params);
        final Channel channel = sessionData.getChannel();

        // Check if the user can really change this password channel and type
        final ConfigurationAccessor cfg = configurationHandler.getAccessor(user);
        final PasswordType type = cfg.getChannelConfiguration(channel).getAccessPassword();
        // Only MANUAL and GENERATED access passwords can be recovered here; OTP and script modes
        // throw.
        if (ObjectHelper.isNotOneOf(type.getPasswordMode(), PasswordMode.MANUAL, PasswordMode.GENERATED)) {
            throw new IllegalActionException("Cannot change a forgotten password with mode " + type.getPasswordMode());
        }
        final ForgotPasswordMode mode = cfg.getForgotPasswordMode();
        // Example: SECURITY_QUESTION mode for a user with a question but an empty answer throws,
        // as does DISABLED mode.
        if (mode == ForgotPasswordMode.DISABLED ||
                mode == ForgotPasswordMode.SECURITY_QUESTION && (user.getSecurityQuestion() == null || StringUtils.isEmpty(user.getSecurityAnswer()))) {
            throw new IllegalActionException();
        }

        // Add the common data
        ChangeForgottenPasswordData data = new ChangeForgottenPasswordData();
        data.setUser(conversionHandler.convert(BasicUserVO.class, user));
        data.setPrincipalsData(basicUserService.getPrincipalsData(user, channel));
        data.setPasswordType(conversionHandler.convert(PasswordTypeDetailedVO.class, type));

        if (mode == ForgotPasswordMode.SECURITY_QUESTION) {
            // Add the security question
            data.setSecurityQuestion(message(user.getSecurityQuestion().getMessageKey()));
        }

        // Populate the user and code for the password change DTO
        ChangeForgottenPasswordDTO changeForgottenPasswordDTO = new ChangeForgottenPasswordDTO();
        // The user and code are copied into the DTO so the client can send them back to
        // changeForgottenPassword, which verifies the code a second time.
        changeForgottenPasswordDTO.setUser(params.getUser());
        changeForgottenPasswordDTO.setCode(params.getCode());
        data.setChangeDTO(changeForgottenPasswordDTO);
        return data;
    }

    public ChangePasswordData getChangePasswordData(boolean loginConfirmation) throws FrameworkException {
        ChannelAccessAccessor cfg = getSessionData().getChannelAccessAccessor();
        final BasicUser user = getLoggedBasicUser();
        // loginConfirmation picks the channel's login confirmation password instead of its access
        // password.
        PasswordType type = loginConfirmation ? cfg.getLoginConfirmation().getPassword() : cfg.getAccessPassword();
        // A generated type must allow ACTIVATE rather than CHANGE; a null type makes
        // checkAllowedAction throw "Missing password type".
        checkAllowedAction(user, type, type != null && type.getPasswordMode() == PasswordMode.GENERATED ? PasswordAction.ACTIVATE : PasswordAction.CHANGE);
        ChangePasswordDTO data = new ChangePasswordDTO();
        data.setUser(conversionHandler.convert(UserVO.class, user));
        data.setType(conversionHandler.convert(PasswordTypeDetailedVO.class, type));
        ChangePasswordData cpwd = new ChangePasswordData();
        // Tells the form whether to ask for the current value, using the same rule the change
        // method applies.
        cpwd.setRequireOldPassword(shouldCheckOldPassword(user, type, null));
        cpwd.setChangePassword(data);
        return cpwd;
    }

    /**
     * Collects everything a password management page needs for the located user: the details of
     * each configured type whose mode allows actions, the user's sorted send mediums, pins and the
     * TOTP secret data. The confirmation input and any pending security question are added only
     * when the user is the caller.
     */
    @Override
    public UserPasswordsData getData(UserLocatorVO params) {
        BasicUser user = userLocatorHandler.locate(params).getBasicUser();
        BasicUser loggedBasicUser = getLoggedBasicUser();
        UserPasswordsData data = new UserPasswordsData();
        data.setUser(conversionHandler.convert(BasicUserVO.class, user));

        data.setPasswords(configurationHandler.getAccessor(user).getPasswords().stream()
                .filter(type -> type.getPasswordMode().allowActions())
                .map(type -> getPasswordData(user, type))
                .collect(Collectors.toList()));
        data.setSendMediums(CollectionHelper.sort(profileFieldHandler.getSendMediums(user)));

        // Retrieve pins
        data.setPins(pinService.getData(params));

        // Retrieve the TOTP secret
        TotpSecretData totpSecretData = totpService.getData(new BasicUserVO(user.getId()));
        // The user reference is dropped from the TOTP data because the response already carries
        // the user.
        if (totpSecretData != null) {
            // No need to return the user
            totpSecretData.setUser(null);
            data.setTotpSecret(totpSecretData);
        }

        if (user.equals(loggedBasicUser)) {
            // Try to set the security question data if the user has a pending security question
            data.setConfirmationPasswordInput(passwordHandler.accessor(CredentialUsage.CONFIRMATION).getCredentialInput());
            if (isPendingSecurityQuestion(user)) {
                data.setSecurityQuestionData(getSetSecurityQuestionData());
            }
        }
        return data;
    }

    @Override
    public Date getExpirationDate(Password password) {
        // Expiry is computed from the date the row was stored; null means the type has no valid
        // expiresAfter interval.
        return getExpirationDate(password.getType(), password.getDate());
    }

    /**
     * SCRIPT types have no stored row and are reported ACTIVE with a null password; otherwise a
     * missing row gives NEVER_CREATED. Only a stored ACTIVE status is refined further: a
     * blockedUntil in the future gives TEMPORARILY_BLOCKED before expiry is considered, and
     * otherwise an elapsed expiresAfter interval gives EXPIRED.
     */
    @Override
    public Pair<Password, PasswordStatus> getPasswordAndStatus(BasicUser user, PasswordType type) {
        Password password = null;
        PasswordStatus status;
        if (type.getPasswordMode() == PasswordMode.SCRIPT) {
            // Script passwords are not stored per user and are always active
            status = PasswordStatus.ACTIVE;
        } else {
            password = findPassword(user, type);
            if (password == null) {
                status = PasswordStatus.NEVER_CREATED;
            } else {
                status = password.getStatus();
                if (status == PasswordStatus.ACTIVE) {
                    // Example: a row stored 100 days ago with expiresAfter of 90 days and
                    // blockedUntil ten minutes ahead reads TEMPORARILY_BLOCKED; once the block
                    // date passes it reads EXPIRED.
                    if (password.getBlockedUntil() != null && password.getBlockedUntil().after(new Date())) {
                        status = PasswordStatus.TEMPORARILY_BLOCKED;
                    } else if (hasExpired(type, password.getDate())) {
                        status = PasswordStatus.EXPIRED;
                    }
                }
            }
        }
        return Pair.create(password, status);
    }

    /**
     * Without includeExpired, an expired password is reported with its stored status, active
     */
    @Override
    public PasswordStatus getStatus(final BasicUser user, final PasswordType passwordType, final boolean includeExpired) {
        final PasswordStatus status = getPasswordAndStatus(user, passwordType).getSecond();
        return !includeExpired && status == PasswordStatus.EXPIRED ? PasswordStatus.ACTIVE : status;
    }

    public PasswordData getPasswordData(BasicUser user, PasswordType type) throws FrameworkException {
        PasswordData data = new PasswordData();
        data.setType(conversionHandler.convert(PasswordTypeDetailedVO.class, type));
        Pair<Password, PasswordStatus> pair = getPasswordAndStatus(user, type);
        PasswordStatus status = pair.getSecond();
        data.setStatus(status);
        if (pair.getFirst() != null) {
            data.setDate(conversionHandler.toDateTime(pair.getFirst().getDate()));
        }
        // The status is computed once and passed through suppliers, so the allowed actions and the
        // old-value requirement both use the same status without querying again.
        data.setActions(getAllowedActions(user, type, () -> status));
        data.setRequireOldPasswordForChange(shouldCheckOldPassword(user, type, () -> status));

        // Include logs only if the current user is the manager
        SessionData sessionData = getSessionData();
        // Logs are included only when the session manages the user.
        if (sessionData.isManagerOf(user)) {
            data.setLogs(conversionHandler.convertList(PasswordLogVO.class, getPasswordLogs(user, type)));
        }
        return data;
    }

    public PasswordData getPasswordData(UserLocatorVO userVO, PasswordTypeVO typeVO) throws FrameworkException {
        PasswordType type = conversionHandler.convert(PasswordType.class, typeVO);
        return getPasswordData(userLocatorHandler.locate(userVO).getBasicUser(), type);
    }

    public List<PasswordLog> getPasswordLogs(BasicUser user, PasswordType type) {
        QPasswordLog qlog = QPasswordLog.passwordLog;
        // Every log of this user and type is returned, in no order set by this query.
        return from(qlog).where(qlog.user().eq(user).and(qlog.passwordType().eq(type)))
                .list(qlog);
    }

    @Override
    public PropertyAccess getPropertyAccess(final org.alnovel.model.Property<?, ?> field, final PasswordType type, final String value) {
        String name;
        // The property name is what validation errors are reported under. Example: internal name
        // "login" and field "newPassword" give "login.newPassword"; without an internal name the
        // prefix is "password_" followed by the masked type id.
        if (StringHelper.isNotBlank(type.getInternalName())) {
            name = type.getInternalName();
        } else {
            // Reference it using a masked id instead
            name = "password_" + applicationHandler.getIdMask().apply(type.getId());
        }
        final String propertyName = name + "." + field.getName();
        // The accessor ignores the object passed to get and returns the value captured here, so
        // validators see that value whatever they read from.
        return new BasePropertyAccess() {
            @Override
            public Object get(Object object) {
                return value;
            }

            @Override
            public String getPropertyName() {
                return propertyName;
            }
        };
    }

    @Override
    public PasswordStatus getRedundantAccessPasswordStatus(BasicUser user, PasswordType type) {
        // OTP and SCRIPT types are not written to the summary string by updateUser, so they are
        // reported ACTIVE here without reading it.
        if (!shouldReadRedundantStatus(type)) {
            return PasswordStatus.ACTIVE;
        }
        // The string holds rows separated by "|", each holding the type id, the date and the
        // status separated by ",", as written by updateUser.
        List<String> statuses = StringHelper.split(user.getPasswordStatuses(), "|");
        for (String row : statuses) {
            List<String> values = StringHelper.split(row, ",");
            // Rows are matched by the type id in text form, so a row starting with "12," belongs
            // to type 12.
            String passwordId = values.get(0);
            if (type.getId().toString().equals(passwordId)) {
                PasswordStatus status = PasswordStatus.valueOf(values.get(2));
                if (status == PasswordStatus.ACTIVE) {
                    DateTime date = DateTime.parse(values.get(1));
                    // A date with no time zone is read in the server's default zone before expiry
                    // is checked.
                    if (StringHelper.isBlank(date.getTimeZone())) {
                        date.setTimeZone(ZoneId.systemDefault().getId());
                    }
                    // Only ACTIVE rows are checked for expiry; the summary holds no blockedUntil,
                    // so a temporary block is not derived here.
                    status = hasExpired(type, conversionHandler.toDate(date)) ? PasswordStatus.EXPIRED : PasswordStatus.ACTIVE;
                }
                return status;
            }
        }
        // No row for the type means the user never had a stored value for it.
        return PasswordStatus.NEVER_CREATED;
    }

    @Override
    public SetSecurityQuestionData getSetSecurityQuestionData() throws FrameworkException {
        SetSecurityQuestionData data = new SetSecurityQuestionData();
        // Each SecurityQuestion value is listed with its translated label.
        data.setSecurityQuestions(EnumSet.allOf(SecurityQuestion.class)
                .stream()
                .map(this::toSecurityQuestionVO)
                .collect(Collectors.toList()));
        SetSecurityQuestionDTO dto = new SetSecurityQuestionDTO();
        dto.setSecurityQuestion(SecurityQuestion.A);
        data.setDto(dto);
        return data;
    }

    @Override
    public Pair<PasswordStatus, Set<PasswordAction>> getStatusAndActions(BasicUser user, PasswordType type) throws FrameworkException {
        PasswordStatus status = getPasswordAndStatus(user, type).getSecond();
        return Pair.create(status, getAllowedActions(user, type, () -> status));
    }

    /**
     * Spring calls this method during injection, which registers updateUser with
     * UpdatePasswordStatusListener so status changes reported there schedule the summary-string
     * rebuild.
     */
    @Autowired
    public void initialize() {
        UpdatePasswordStatusListener.register(this::updateUser);
    }

    @Override
    public boolean isPendingSecurityQuestion() {
        final SessionData sessionData = getSessionData();
        // A guest session has no user whose question could be pending.
        if (!sessionData.isLoggedIn()) {
            return false;
        }

        // Check if there's pending a security question
        final BasicUser user = sessionData.getLoggedBasicUser();
        return isPendingSecurityQuestion(user);
    }

    @Override
    public boolean isUserCanChangePassword(BasicUser user, PasswordType type) throws FrameworkException {
        // The flags come from the product of the user's user record; a type absent from the
        // product's password actions gives false.
        BooleanProperties actions = productsHandler.getAccessor(user.getUser()).product().getPasswordActions().get(type);
        // Check if the product allows changing the password
        return actions != null && actions.isSet(ppa.change);
    }

    @Override
    public boolean remove(BasicUser user, PasswordType type) throws FrameworkException {
        // Only the newest non-OLD row is removed; OLD rows stay. Returns whether a row was found
        // and removed.
        Password password = findPassword(user, type);
        if (password != null) {
            // Remove the password that previously existed
            rawEntityManagerHandler.remove(password);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public List<String> requestNewOTP(SendMedium medium, String channel, List<Long> phoneIds) throws FrameworkException {
        // A blank channel or the current channel runs here; another channel name runs the request
        // in a session for that channel, so that channel's confirmation settings apply.
        if (StringHelper.isBlank(channel) || getSessionData().getChannelName().equals(channel)) {
            return passwordHandler.accessor(CredentialUsage.CONFIRMATION).requestNewOTP(medium, phoneIds);
        } else {
            // Request for a different channel - run in that channel
            return invokerHandler.runAs(SessionDataFactory.inChannel(channel),
                    () -> passwordHandler.accessor(CredentialUsage.CONFIRMATION).requestNewOTP(medium, phoneIds));
        }
    }

    public List<String> requestNewOTPForLoginConfirmation(SendMedium medium, List<Long> phoneIds) throws FrameworkException, SmsSendingException {
        return passwordHandler.accessor(CredentialUsage.LOGIN_CONFIRMATION).requestNewOTP(medium, phoneIds);
    }

    public void reset(PasswordActionDTO action) {
        Pair<BasicUser, PasswordType> pair = load(action);
        BasicUser user = pair.getFirst();
        PasswordType type = pair.getSecond();
        checkAllowedAction(user, type, PasswordAction.RESET);
        // The current value becomes OLD, so it stays in the history checked by existsInHistory,
        // and the type then moves to PENDING through setStatus.
        makeOld(user, type);
        setStatus(user, type, PasswordStatus.PENDING);
        createLog(user, type, PasswordAction.RESET);
    }

    @Override
    public void resetAndSend(ResetAndSendPasswordDTO action) {
        Pair<BasicUser, PasswordType> pair = load(action);
        BasicUser user = pair.getFirst();
        PasswordType type = pair.getSecond();
        checkAllowedAction(user, type, PasswordAction.RESET_AND_SEND);
        // The private resetAndSend validates the mediums, replaces the value and sends it; the
        // action is logged only after that succeeds.
        resetAndSend(user, type, action.getSendMediums());
        createLog(user, type, PasswordAction.RESET_AND_SEND);
    }

    public void resetSecurityQuestion(UserLocatorVO params) throws FrameworkException {
        BasicUser user = userLocatorHandler.locate(params).getBasicUser();
        final ConfigurationAccessor cfg = configurationHandler.getAccessor(user);
        // Clearing is allowed only when the user's configuration uses security questions for
        // forgotten passwords.
        if (cfg.getForgotPasswordMode() != ForgotPasswordMode.SECURITY_QUESTION) {
            throw new IllegalActionException();
        }
        // With both fields cleared, isPendingSecurityQuestion becomes true again, provided the
        // user and the group share a network.
        user.setSecurityQuestion(null);
        user.setSecurityAnswer(null);
    }

    @Override
    public void setSecurityQuestion(BasicUser user, SetSecurityQuestionDTO params) {
        validate(params);
        // The user must already be persisted, because the encryption key below is built from the
        // user's id.
        if (user == null || user.isTransient()) {
            throw new IllegalActionException();
        }
        user.setSecurityQuestion(params.getSecurityQuestion());
        byte[] secret = ByteBuffer.allocate(8).putLong(user.getId()).array();
        // The answer is stored encrypted with the id-derived key, so changeForgottenPassword must
        // rebuild the same key to read it.
        String encryptedAnswer = applicationHandler.encryptAsString(params.getSecurityAnswer(), secret);
        user.setSecurityAnswer(encryptedAnswer);
    }

    /**
     * Same as the method above, applied to the logged user; with no logged user it throws
     * IllegalActionException.
     */
    public void setSecurityQuestion(SetSecurityQuestionDTO params) throws FrameworkException {
        BasicUser user = getLoggedBasicUser();
        if (user == null) {
            throw new IllegalActionException();
        }
        setSecurityQuestion(user, params);
    }

    public void unblock(PasswordActionDTO action) {
        Pair<BasicUser, PasswordType> pair = load(action);
        BasicUser user = pair.getFirst();
        PasswordType type = pair.getSecond();
        checkAllowedAction(user, type, PasswordAction.UNBLOCK);
        Password password = findPassword(user, type);
        // Clearing blockedUntil and setting ACTIVE lifts both temporary and indefinite blocks; the
        // failure counters are then cleared so old failures do not block the password again at
        // once.
        password.setBlockedUntil(null);
        password.setStatus(PasswordStatus.ACTIVE);
        passwordHandler.notifyPasswordStatusChanged(type, user, PasswordStatus.ACTIVE);
        failedActionHandler.clearPasswordFailures(user, type, false);
        createLog(user, type, PasswordAction.UNBLOCK);
    }

    /**
     * Schedules the update of the redundant password statuses of the given user before the invocation ends
     */
    @Override
    public void updateUser(BasicUser user) {
        InvocationContext context = InvocationContext.get();
        // The set of pending user ids is kept per invocation, so several status changes for one
        // user share one rebuild.
        final Set<Long> usersToUpdate = context.getAttribute("usersToUpdatePassword", () -> new HashSet<>());
        usersToUpdate.add(user.getId());
        // A listener is added on each call, but the first one to run removes the id and does the
        // work; later ones for the same id find it gone and return. Example: three calls for user
        // 7 add three listeners and give one rebuild.
        context.addBeforeEndListener(() -> {
            // Skip if already processed
            if (!usersToUpdate.remove(user.getId())) {
                return;
            }
            // Grab a fresh version of the user
            final BasicUser freshUser = rawEntityManagerHandler.find(BasicUser.class, user.getId());
            ConfigurationAccessor cfg = configurationHandler.getAccessAccessor(freshUser);
            List<PasswordType> types = cfg.getPasswords();
            List<String> statuses = new ArrayList<>(types.size());
            for (PasswordType type : types) {
                if (!shouldReadRedundantStatus(type)) {
                    continue;
                }
                Password password = findPassword(freshUser, type);
                if (password != null) {
                    DateTime date = conversionHandler.toDateTime(password.getDate());
                    // Each row is "typeId,date,status"; types skipped by shouldReadRedundantStatus
                    // or without a row are left out of the string.
                    statuses.add(type.getId() + "," + date + "," + password.getStatus());
                }
            }
            // The rows are joined with "|", so an empty list gives an empty summary and
            // getRedundantAccessPasswordStatus then reports NEVER_CREATED for stored types.
            freshUser.setPasswordStatuses(CollectionHelper.join(statuses, "|"));
        });
    }

    /**
     * Tries to locate an user for the "forgot password" request. If successful, returns it, otherwise records the failure and either throws the exception or
     * {@link RemoteAddressBlockedException} if it was blocked
     */
    protected LocateUserResult locateUserForForgotPassword(SessionData sessionData, UserLocatorVO params) {
        try {
            return doLocateUserForForgotPassword(params, sessionData);
        } catch (EntityNotFoundException e) {
            final String address = sessionData.getRemoteAddress();
            final ConfigurationAccessor cfg = sessionData.getConfiguration();
            // Failures are counted per remote address, using the configured invalid username
            // attempts and block time; once the limit is reached the address-blocked exception
            // replaces the not-found one.
            final boolean blocked = failedActionHandler.recordGuestFailure(FailedAction.FORGOT_PASSWORD_REQUEST, address,
                    params, cfg.getInvalidUsernameAttempts(), cfg.getRemoteAddressBlockTime());
            if (blocked) {
                throw new RemoteAddressBlockedException();
            } else {
                throw e;
            }
        }
    }

    /**
     * Registers the user's network path of Password with the registry, passing true.
     */
    @Override
    protected void registerNetworkMappings(NetworkPathRegistry networkPathHandler) {
        networkPathHandler.register(QPassword.password.user().network(), true);
    }

    // //////////////////////////////////////////////////////////////////////
    // //////////////////////////// Helper Methods /////////////////////////
    // //////////////////////////////////////////////////////////////////////

    private void addAction(PasswordMode mode, PasswordStatus status, Set<PasswordAction> actions, PasswordAction action) {
        // The final say belongs to PasswordAction.allowed for the mode and status, so a flag
        // computed in getAllowedActions can still be filtered out here.
        if (action.allowed(mode, status)) {
            actions.add(action);
        }
    }

    /**
     * A null availability counts as OPTIONAL. OPTIONAL adds the class to the pool, REQUIRED also
     * appends one random character from it, and DISABLED, which has no case, adds nothing.
     */
    private void addPasswordChars(StringBuilder password, StringBuilder possibleChars, Availability avail, String chars) {
        if (avail == null) {
            avail = Availability.OPTIONAL;
        }
        switch (avail) {
            case OPTIONAL:
                possibleChars.append(chars);
                break;
            case REQUIRED:
                password.append(SecureRandomHelper.random(1, chars));
                possibleChars.append(chars);
                break;
        }
    }

    /**
     * Only the principal is required at this stage, so the user can be located before the
     * configuration-dependent validation runs.
     */
    private void basicValidate(ForgotPasswordRequestDTO data) {
        Validator validator = new Validator();
        Property h = validator.property(ForgotPasswordRequestDTO.USER, AccessKeys.Login.PRINCIPAL);
        h.required();
        validate(validator, data, "basicValidate");
    }

    private void change(BasicUser user, PasswordType type, String plainPassword, PasswordStatus status) {
        // The current row becomes OLD before the new one is created, so findPassword then returns
        // the new row as the newest non-OLD one.
        makeOld(user, type);
        create(user, type, plainPassword, status);
        // Schedules the summary-string rebuild so the cached statuses reflect the change.
        updateUser(user);
    }

    private void checkAllowedAction(BasicUser user, PasswordType type, PasswordAction action) {
        if (type == null) {
            throw new IllegalActionException("Missing password type");
        }
        // A null supplier makes getAllowedActions compute the status itself.
        Set<PasswordAction> allowedActions = getAllowedActions(user, type, null);
        if (!allowedActions.contains(action)) {
            throw new IllegalActionException("Not allowed password action: " + action);
        }
    }

    /**
     * Validates if the forgot password feature is accessible
     */
    private void checkForgotPasswordAllowed(SessionData sessionData, BasicUser user) {
        final ConfigurationAccessor cfg = configurationHandler.getAccessAccessor(user);
        final ForgotPasswordMode mode = cfg.getForgotPasswordMode();
        // A null or hidden mode throws the same not-found exception a failed user lookup gives.
        if (mode == null || !mode.showForgotPassword()) {
            throw new EntityNotFoundException(BasicUser.class);
        }
        // SECURITY_QUESTION mode needs both a question and a non-blank answer on the user,
        // otherwise recovery is refused with a validation message.
        if (mode == ForgotPasswordMode.SECURITY_QUESTION && (user.getSecurityQuestion() == null || StringHelper.isBlank(user.getSecurityAnswer()))) {
            // Do not allow as it has no security question
            throw new ValidationException(message(AccessKeys.Passwords.CHANGE_FORGOTTEN_ERROR_NO_SECURITY_QUESTION));
        }
        // Check the password status
        PasswordType accessPassword = cfg.getChannelConfiguration(sessionData.getChannel()).getAccessPassword();
        // The access password of the current channel must be in a status that allows recovery; the
        // rule, which also depends on whether the type requires admin authorization, belongs to
        // PasswordStatus.allowForgotPassword.
        PasswordStatus status = getPasswordAndStatus(user, accessPassword).getSecond();
        boolean allowed = status.allowForgotPassword(accessPassword.isRequiresAdminAuthorization());
        if (!allowed) {
            throw new ValidationException(message(AccessKeys.Passwords.CHANGE_FORGOTTEN_ERROR_PASSWORD_STATUS, status));
        }
    }

    private void checkHasPasswordType(BasicUser user, PasswordType type) {
        if (!hasPasswordType(user, type)) {
            throw new IllegalActionException();
        }
    }

    /**
     * Each log records the affected user and type, the action and the current logged user as the
     * author.
     */
    private void createLog(BasicUser user, PasswordType type, PasswordAction action) {
        final PasswordLog log = new PasswordLog();
        log.setUser(user);
        log.setPasswordType(type);
        log.setAction(action);
        log.setDate(DateHelper.now());
        log.setBy(getLoggedBasicUser());
        persist(log);
    }

    /**
     * Locates an user for the forgot password request. The user cannot be hidden and should have a principal of any type allowed by the current channel, and
     * optionally e-mail and/or mobile
     */
    private LocateUserResult doLocateUserForForgotPassword(UserLocatorVO params, SessionData sessionData) {
        if (!ModelHelper.isValid(params)) {
            throw new EntityNotFoundException(BasicUser.class);
        }

        final ConfigurationAccessor cfg = sessionData.getConfiguration();
        final ChannelAccessAccessor channelCfg = sessionData.getChannelAccessAccessor();

        // Starts from the principal types the channel allows; the set is raw because e-mail and
        // mobile types are added to the same set below.
        final Set possibleTypes = new HashSet<>(channelCfg.getPrincipalTypes());

        //If email or mobile phone are not unique, only the principal type configured for the channel should be allowed.
        if (cfg.isEmailUnique()) {
            // E-mail counts as a principal here only when e-mails are unique, so one address
            // cannot match several users.
            possibleTypes.add(principalTypeService.getEmail());
        }
        final OutboundSmsConfiguration smsConfig = cfg.getOutboundSmsConfiguration();
        // Mobile numbers count only when outbound SMS is configured and enabled and numbers are
        // unique.
        if (smsConfig!= null && smsConfig.isEnabled() && cfg.isMobileUnique()) {
            possibleTypes.add(principalTypeService.getMobilePhone());
        }

        // Only active users are located, and hidden ones are ignored; a failed lookup throws
        // EntityNotFoundException, which the caller counts as a failure.
        return userLocatorHandler.locate(sessionData.getNetwork(), params,
                EnumSet.of(LocateUserOption.ACTIVE_ONLY, LocateUserOption.IGNORE_HIDDEN),
                possibleTypes, null);
    }

    private boolean existsInHistory(BasicUser user, String plain, PasswordType type) {
        // A user not yet persisted has no stored rows, so nothing can be repeated.
        if (user == null || user.isTransient()) {
            return false;
        }

        // Find all passwords of this user and type
        QPassword qPassword = QPassword.password;
        // The query has no status filter, so OLD rows are matched as well as the current one.
        List<Password> possiblePasswords = from(qPassword)
                .where(qPassword.user().eq(user), qPassword.type().eq(type))
                .list(qPassword);
        for (Password possiblePassword : possiblePasswords) {
            // Check if this password matches
            if (passwordHandler.matches(possiblePassword, plain)) {
                // Stored values are encoded, so each row is compared through
                // passwordHandler.matches rather than by string equality.
                return true;
            }
        }

        return false;
    }

    /**
     * Locates the current password for a user and type, returning null if not found. Throws an {@link EntityNotFoundException} if the user or type is null
     */
    private Password findPassword(BasicUser user, PasswordType type) {
        if (user == null || type == null) {
            throw new EntityNotFoundException(Password.class);
        }
        // Find the latest password which is not old
        QPassword qPassword = QPassword.password;
        // Among the rows that are not OLD, the newest by date is treated as the current one; none
        // found gives null.
        Password password = from(qPassword)
                .where(qPassword.user().eq(user), qPassword.type().eq(type), qPassword.status.ne(PasswordStatus.OLD))
                .orderBy(qPassword.date.desc())
                .singleResult(qPassword);
        return password;
    }

    /**
     * Text-box types use a pool of lower-case letters and digits only, according to their
     * availability; upper-case and special-character settings are not read here. Other input
     * methods draw minimum-length characters from the type's own configured characters.
     */
    private String generatePassword(PasswordType type) {
        StringBuilder password;
        StringBuilder possibleChars = new StringBuilder();
        String generated;
        if (type.getInputMethod() == PasswordInputMethod.TEXT_BOX) {
            password = new StringBuilder();

            // Add one character for each required set of lower case letters and numbers, collecting the usable characters
            addPasswordChars(password, possibleChars, type.getLowerCaseLetters(), StringHelper.LOWERCASE_LETTERS);
            // Each REQUIRED class contributes one guaranteed character before the fill.
            addPasswordChars(password, possibleChars, type.getNumbers(), "0123456789");
            // Fill the remaining length with any character from the possible ones
            int lengthToFill = type.getLength().getMin().intValue() - password.length();
            // Example: minimum length 8, lower case REQUIRED and numbers OPTIONAL give one letter
            // plus 7 characters from letters and digits, 8 in all; if the required characters
            // already reach the minimum, nothing is added.
            if (lengthToFill > 0) {
                // Add any remaining letters from the possible ones
                password.append(SecureRandomHelper.random(lengthToFill, possibleChars.toString()));
            }
            // The result is password with its characters shuffled, so the required ones are kept and its
            // length equals the minimum length whenever lengthToFill was positive.
            List<Character> chars = password.chars().mapToObj(c -> (char) c).collect(Collectors.toList());
            // The shuffle moves the guaranteed characters away from the front, where they were
            // appended first.
            Collections.shuffle(chars, new SecureRandom());
            generated = chars.stream().map(String::valueOf).collect(Collectors.joining());
        } else {
            generated = SecureRandomHelper.random(type.getLength().getMin(), type.getPossibleCharacters());
        }
        return generated;
    }

    /**
     * Returns the actions the current session may take on this credential. The user must have the
     * type in their configuration; then a system session may do everything, another user's
     * operator depends on operator-management permission, and otherwise the product flags decide,
     * read from the user's own product for self and from the session's user-management products
     * for others. The status then limits which of those flags count.
     */
    private Set<PasswordAction> getAllowedActions(BasicUser user, PasswordType type, Supplier<PasswordStatus> statusSupplier) {
        final PasswordMode mode = type.getPasswordMode();

        // Check the user has this password type
        if (!hasPasswordType(user, type)) {
            return Collections.emptySet();
        }

        final SessionData sessionData = getSessionData();
        // The supplier lets callers that already know the status avoid another query.
        final PasswordStatus status = statusSupplier != null ? statusSupplier.get() : getPasswordAndStatus(user, type).getSecond();
        final boolean generated = mode == PasswordMode.GENERATED;
        // With no one logged in, as in the forgot-password flow, the user counts as acting on
        // their own credential.
        boolean self = !sessionData.isLoggedIn() ? true : sessionData.getLoggedBasicUser().equals(user);
        final boolean operator = user instanceof Operator;
        final boolean requiresAdminAuth = type.isRequiresAdminAuthorization();
        final ChannelConfiguration mainChannelCfg = configurationHandler.getAccessor(user).getChannelConfiguration(channelService.getMain());
        // Set when the type is the main channel's access or login confirmation password; false
        // when the main channel has no configuration.
        final boolean isAccessOrConfirmationPasswordInMainChannel = mainChannelCfg == null ? false : ObjectHelper.isOneOf(type, mainChannelCfg.getAccessPassword(), mainChannelCfg.getLoginConfirmation().getPassword());
        boolean changeAllowed;
        boolean enableAllowed;
        boolean disableAllowed;
        boolean resetAllowed;
        boolean unblockAllowed;
        boolean changeGeneratedAllowed;
        if (sessionData.isSystem()) {
            changeAllowed = changeGeneratedAllowed = unblockAllowed = resetAllowed = disableAllowed = enableAllowed = true;
        } else {
            // props is null when the products do not list this type, which removes every
            // product-driven action.
            BooleanProperties props = (self ? productsHandler.getAccessor(user).product().getPasswordActions()
                    : sessionData.getProducts().userManagement().getUserPasswordActions()).get(type);
            // The permission check combines MY_OPERATORS_MANAGE_OPERATORS and
            // USER_OPERATORS_MANAGE; when granted, change is limited to manual types and change of
            // generated values to generated types.
            if (operator && !self) {
                // Operators managed by others depend only on the operator management permissions
                boolean operatorManagedByManager = permission(user).my(Permission.MY_OPERATORS_MANAGE_OPERATORS).user(
                        Permission.USER_OPERATORS_MANAGE).granted();
                changeAllowed = operatorManagedByManager && !generated;
                resetAllowed = operatorManagedByManager && !self;
                unblockAllowed = operatorManagedByManager;
                enableAllowed = operatorManagedByManager;
                disableAllowed = operatorManagedByManager;
                changeGeneratedAllowed = operatorManagedByManager && generated;
            } else {
                boolean allowedByProperties = props != null;

                changeAllowed = allowedByProperties && props.isSet(ppa.change) && !generated; // In case of generated password, only activate. Change will be triggered after typing the confirmation password
                enableAllowed = allowedByProperties && props.isSet(ppa.enable);
                // Example: a user cannot disable their own main-channel access password even with
                // the enable flag, while a manager of that user can.
                disableAllowed = enableAllowed && (!self || !isAccessOrConfirmationPasswordInMainChannel); // Do not allow to disable the access and confirmation password in the main channel
                // A user cannot reset their own credential.
                resetAllowed = allowedByProperties && props.isSet(ppa.reset) && !self; // The 'reset' action must be cancelled for own passwords
                unblockAllowed = allowedByProperties && props.isSet(ppa.unblock);
                changeGeneratedAllowed = allowedByProperties && props.isSet(ppa.change) && self && generated;
            }
        }

        Set<PasswordAction> actions = new HashSet<>();
        // Example: a generated password that is not the main channel's access or confirmation
        // password offers RESET, which leaves it PENDING for activation; a manual password, or the
        // main channel's access password, offers RESET_AND_SEND instead.
        PasswordAction resetSendAction = generated && !isAccessOrConfirmationPasswordInMainChannel ? PasswordAction.RESET : PasswordAction.RESET_AND_SEND;
        // If there is no send medium, don't allow this action
        if (resetAllowed && resetSendAction == PasswordAction.RESET_AND_SEND && profileFieldHandler.getSendMediums(user).isEmpty()) {
            // RESET_AND_SEND needs at least one send medium for the user, otherwise the reset is
            // withdrawn.
            resetAllowed = false;
        }
        // A status with no case here, such as OLD, gives an empty set.
        switch (status) {
            case NEVER_CREATED:
                // A generated type with no value can be activated by the user unless it needs
                // admin authorization, in which case an admin with the enable flag may allow
                // activation instead.
                if (generated) {
                    if (self && !requiresAdminAuth) {
                        addAction(mode, status, actions, PasswordAction.ACTIVATE);
                    }
                    if (requiresAdminAuth && isAdmin() && enableAllowed) {
                        addAction(mode, status, actions, PasswordAction.ALLOW_ACTIVATION);
                    }
                } else {
                    if (changeAllowed) {
                        addAction(mode, status, actions, PasswordAction.CHANGE);
                    }
                    if (disableAllowed) {
                        addAction(mode, status, actions, PasswordAction.DISABLE);
                    }
                }
                if (resetAllowed) {
                    addAction(mode, status, actions, resetSendAction);
                }
                break;
            // A disabled credential offers CHANGE only when both enable and change flags are set,
            // since changing a disabled value also brings it back.
            case DISABLED:
                if (enableAllowed) {
                    addAction(mode, status, actions, PasswordAction.ENABLE);
                }
                if (resetAllowed) {
                    addAction(mode, status, actions, resetSendAction);
                }
                if (enableAllowed && changeAllowed) {
                    addAction(mode, status, actions, PasswordAction.CHANGE);
                }
                break;
            case PENDING:
                if (disableAllowed) {
                    addAction(mode, status, actions, PasswordAction.DISABLE);
                }
                // The user may activate a pending credential without any product flag.
                if (self) {
                    addAction(mode, status, actions, PasswordAction.ACTIVATE);
                }
                break;
            // For ACTIVE, the CHANGE action stands for either a typed change of a manual type or
            // regeneration of the user's own generated type.
            case ACTIVE:
                if (changeAllowed || changeGeneratedAllowed) {
                    addAction(mode, status, actions, PasswordAction.CHANGE);
                }
                if (resetAllowed) {
                    addAction(mode, status, actions, resetSendAction);
                }
                if (disableAllowed) {
                    addAction(mode, status, actions, PasswordAction.DISABLE);
                }
                break;
            // Both kinds of block offer the same actions; blocks are cleared only by UNBLOCK or by
            // replacing the value.
            case INDEFINITELY_BLOCKED:
            case TEMPORARILY_BLOCKED:
                if (unblockAllowed) {
                    addAction(mode, status, actions, PasswordAction.UNBLOCK);
                }
                if (changeAllowed) {
                    addAction(mode, status, actions, PasswordAction.CHANGE);
                }
                if (resetAllowed) {
                    addAction(mode, status, actions, resetSendAction);
                }
                if (disableAllowed) {
                    addAction(mode, status, actions, PasswordAction.DISABLE);
                }
                break;
            case EXPIRED:
            case RESET:
                if (changeAllowed) {
                    addAction(mode, status, actions, PasswordAction.CHANGE);
                }
                // An expired or reset generated value is renewed by the user through ACTIVATE.
                if (self && generated) {
                    addAction(mode, status, actions, PasswordAction.ACTIVATE);
                }
                if (resetAllowed) {
                    addAction(mode, status, actions, resetSendAction);
                }
                break;
        }
        return actions;
    }

    private Date getExpirationDate(PasswordType type, Date passwordDate) {
        TimeInterval expiresAfter = type.getExpiresAfter();
        // Example: a row stored 30 days ago with expiresAfter of 90 days expires 60 days from now;
        // an interval that is null or not valid means it never expires.
        if (expiresAfter != null && expiresAfter.isValid()) {
            return DateHelper.add(passwordDate, expiresAfter);
        }
        return null;
    }

    /**
     * Expiry is strict: a password is expired only once the computed date lies before the current
     * time.
     */
    private boolean hasExpired(PasswordType type, Date passwordDate) {
        Date expiresAt = getExpirationDate(type, passwordDate);
        return expiresAt != null && expiresAt.before(new Date());
    }

    /**
     * A null type counts as not held, and then getAllowedActions returns an empty set.
     */
    private boolean hasPasswordType(BasicUser user, PasswordType type) {
        if (type == null) {
            return false;
        } else {
            final ConfigurationAccessor cfg = configurationHandler.getAccessAccessor(user);
            return cfg.getPasswords().contains(type);
        }
    }

    /**
     * Returns true if the user needs to fill the security question
     */
    private boolean isPendingSecurityQuestion(BasicUser user) {
        ConfigurationHandler configurationHandler = InvocationContext.bean(ConfigurationHandler.class);
        final Group group = user.getUser().getGroup();
        // Pending only when the group's configuration uses security questions, the user has no
        // answer and the user belongs to the same network as the group.
        return configurationHandler.getAccessor(group).getForgotPasswordMode() == ForgotPasswordMode.SECURITY_QUESTION &&
                StringHelper.isBlank(user.getSecurityAnswer()) && Objects.equals(user.getNetwork(), group.getNetwork());
    }

    private Pair<BasicUser, PasswordType> load(PasswordActionDTO action) {
        return Pair.create(conversionHandler.convert(BasicUser.class, action.getUser()), conversionHandler.convert(PasswordType.class, action.getType()));
    }

    /**
     * Makes old any current existing password
     */
    private void makeOld(BasicUser user, PasswordType type) {
        // With no current row nothing changes.
        Password password = findPassword(user, type);
        if (password != null) {
            password.setStatus(PasswordStatus.OLD);
        }
    }

    /**
     * Generates and send the new password to the user, in the specified medium. If it's null or empty, will use all possible send mediums
     */
    private void resetAndSend(BasicUser user, PasswordType type, Set<SendMedium> sendMediums) {
        // An empty or null set falls back to all the user's usable mediums, and no usable medium
        // throws; a given set must be a subset of the usable ones, e.g. SMS for a user whose only
        // medium is EMAIL throws.
        Set<SendMedium> allowed = profileFieldHandler.getSendMediums(user);
        if (CollectionHelper.isEmpty(sendMediums)) {
            sendMediums = allowed;
            if (CollectionHelper.isEmpty(sendMediums)) {
                throw new IllegalActionException("No possible send mediums");
            }
        } else {
            // Validate there are no invalid send mediums
            for (SendMedium sendMedium : sendMediums) {
                if (!allowed.contains(sendMedium)) {
                    throw new IllegalActionException("The specified send medium is not usable: " + sendMedium);
                }
            }
        }

        // The current value becomes OLD so it stays in the history while the new row becomes
        // current.
        makeOld(user, type);
        // Generated types become ACTIVE. Manual types become RESET when the product lets the user
        // change that type, and ACTIVE otherwise, so a user who cannot change the value is not
        // left in RESET status.
        PasswordStatus status = type.getPasswordMode() == PasswordMode.GENERATED
                ? PasswordStatus.ACTIVE
                : productsHandler.getAccessor(user).product().getPasswordActions().isSet(type, ppa.change)
                ? PasswordStatus.RESET
                : PasswordStatus.ACTIVE;
        // create generates the plain value, because none is given and the status is ACTIVE or
        // RESET.
        String password = create(user, type, null, status).getFirst();
        final boolean sendEmail = sendMediums.contains(SendMedium.EMAIL);
        final boolean sendSMS = sendMediums.contains(SendMedium.SMS);
        // Send the alerts by the user, not by administrator
        DirectUserSessionData userSessionData = new DirectUserSessionData(user, getSessionData());
        // Messages are sent in a session for the user, not the caller, so they are built for the
        // recipient; the plain value is placed into the e-mail body and the SMS text.
        invokerHandler.runAs(userSessionData, () -> {
            if (sendEmail) {
                mailHandler.send(null, user, MailContext.PASSWORD_RESET,
                        mailContentBuilder()
                                .subject(ContentManagementKeys.Emails.PASSWORD_RESET_SUBJECT, type)
                                .body(ContentManagementKeys.Emails.PASSWORD_RESET_BODY, type, password));
            }
            if (sendSMS) {
                final String smsMessage = message(MessagingKeys.Notifications.SMS_PASSWORD_RESET, user, type, password);
                outboundSmsHandler.send(user, smsMessage, OutboundSmsType.PASSWORD_RESET);
            }
            return null;
        });
    }

    /**
     * Sets the specified status, creating a new password entity if needed
     */
    private void setStatus(BasicUser user, PasswordType type, PasswordStatus status) {
        Password password = findPassword(user, type);
        // A missing row is created with no value, e.g. for PENDING after reset or DISABLED before
        // any value existed.
        if (password == null) {
            // Not yet created, create it
            password = create(user, type, null, status).getSecond();
        } else {
            // Already created, simply modify
            password.setStatus(status);
        }
    }

    private boolean shouldCheckOldPassword(BasicUser user, PasswordType type, Supplier<PasswordStatus> status) {
        // Another user's credential or a generated one never requires the current value.
        if (!user.equals(getLoggedBasicUser()) || type.getPasswordMode() == PasswordMode.GENERATED) {
            return false; // Other's password or a generated one - no need to check the
            // old value
        }
        boolean accessOrConfirmation = ObjectHelper.isOneOf(type, passwordHandler.accessor(CredentialUsage.ACCESS).getPassword(), passwordHandler.accessor(
                CredentialUsage.LOGIN_CONFIRMATION).getPassword());
        // Example: your own access password in EXPIRED or RESET status can be changed without the
        // old value, whereas another own manual type that is expired still needs it; NEVER_CREATED
        // never needs it.
        PasswordStatus currentStatus = status != null
                ? status.get()
                : getPasswordAndStatus(user, type).getSecond();
        return currentStatus != PasswordStatus.NEVER_CREATED
                && (!accessOrConfirmation || ObjectHelper.isNotOneOf(currentStatus, PasswordStatus.EXPIRED, PasswordStatus.RESET));
    }

    /**
     * There is no sense to check the redundant statuses for OTPs and scripts
     */
    private boolean shouldReadRedundantStatus(PasswordType type) {
        return ObjectHelper.isNotOneOf(type.getPasswordMode(), PasswordMode.OTP, PasswordMode.SCRIPT);
    }

    private SecurityQuestionVO toSecurityQuestionVO(SecurityQuestion value) {
        SecurityQuestionVO vo = new SecurityQuestionVO();
        vo.setSecurityQuestion(value);
        vo.setLabel(message(value.getMessageKey()));
        return vo;
    }

    private void validate(ChangePasswordDTO data) {
        BasicUser user = conversionHandler.convert(BasicUser.class, data.getUser());
        PasswordType type = conversionHandler.convert(PasswordType.class, data.getType());

        Validator validator = new Validator();
        Property h = validator.property(ChangePasswordDTO.USER, UsersKeys.Users.USER);
        h.required();

        h = validator.property(ChangePasswordDTO.TYPE, AccessKeys.Passwords.TYPE);
        h.required();

        // Add the new vs confirmation password check to all
        if (user != null && type != null) {
            // The value rules are added only when both user and type convert, since the rules
            // depend on them; otherwise only the two required errors are reported.
            h = validator.property(ChangePasswordDTO.NEW_PASSWORD, AccessKeys.Passwords.ACTION_CHANGE_NEW_PASSWORD);
            h.required();
            h = validator.property(ChangePasswordDTO.CONFIRM_NEW_PASSWORD, AccessKeys.Passwords.ACTION_CHANGE_NEW_PASSWORD_CONFIRM);
            // The confirmation must equal the new value exactly, including case.
            h.required().add((o, old, newValue) -> {
                if (!Objects.equals(data.getNewPassword(), data.getConfirmNewPassword())) {
                    return new ValidationError(AccessKeys.Passwords.ERROR_PASSWORD_DOES_NOT_MATCH);
                }
                return null;
            });
            if (shouldCheckOldPassword(user, type, null)) {
                h = validator.property(ChangePasswordDTO.OLD_PASSWORD, AccessKeys.Passwords.ACTION_CHANGE_OLD_PASSWORD);
                h.required();
            }
            // changingProfile is false here, so the history rule applies to ordinary changes.
            addValidations(validator.property(ChangePasswordDTO.NEW_PASSWORD, AccessKeys.Passwords.NEW_PASSWORD), user, user.getUsername(), type, false);
        }

        validate(validator, data, "changePasswordDTO");
    }

    private void validate(ConfigurationAccessor cfg, BasicUser user, PasswordType type, ChangeForgottenPasswordDTO data) {
        Validator validator = new Validator();
        Property h = validator.property(ChangeForgottenPasswordDTO.USER, AccessKeys.Passwords.CHANGE_FORGOTTEN_USER);
        h.required();
        h = validator.property(ChangeForgottenPasswordDTO.CODE, AccessKeys.Passwords.CHANGE_FORGOTTEN_CODE);
        h.required();

        // Each requirement follows the configuration: the answer only in SECURITY_QUESTION mode,
        // and the new value with its rules only for MANUAL types, because generated types are
        // regenerated instead.
        if (cfg.getForgotPasswordMode() == ForgotPasswordMode.SECURITY_QUESTION) {
            // The security answer is required
            h = validator.property(ChangeForgottenPasswordDTO.SECURITY_ANSWER, AccessKeys.Passwords.SECURITY_ANSWER);
            h.required();
        }

        if (type.getPasswordMode() == PasswordMode.MANUAL) {
            h = validator.property(ChangeForgottenPasswordDTO.NEW_PASSWORD, AccessKeys.Passwords.ACTION_CHANGE_NEW_PASSWORD);
            h.required();
            addValidations(h, user, user.getUsername(), type, false);
            h = validator.property(ChangeForgottenPasswordDTO.CONFIRM_NEW_PASSWORD, AccessKeys.Passwords.ACTION_CHANGE_NEW_PASSWORD_CONFIRM);
            h.required();
            // A mismatch marks the confirmation field invalid rather than returning a specific
            // message.
            if (!Objects.equals(data.getNewPassword(), data.getConfirmNewPassword())) {
                h.invalid();
            }
        }

        validate(validator, data, "changeForgottenPasswordDTO");
    }

    private void validate(ForgotPasswordRequestDTO params, ConfigurationAccessor cfg) {
        Validator validator = new Validator();

        CaptchaConfiguration captchaCfg = cfg.getCaptchaConfiguration();
        // The captcha is validated only when the configuration asks for it on forgot-password
        // requests.
        if (captchaCfg.isUseOnForgotPassword()) {
            validator.property(ForgotPasswordRequestDTO.CAPTCHA_RESPONSE, AccessKeys.Passwords.CAPTCHA).captcha(captchaCfg);
        }

        SendMedium accessSendMedium = cfg.getForgotPasswordSendMedium();
        // With a configured medium, a request naming any other medium fails validation; with none
        // configured any medium is accepted.
        if (accessSendMedium != null) {
            validator.property(ForgotPasswordRequestDTO.SEND_MEDIUM, AccessKeys.Passwords.CHANGE_FORGOTTEN_SEND_MEDIUM).anyOf(accessSendMedium);
        }

        validate(validator, params, "forgotPasswordRequestDTO");
    }

    private void validate(SetSecurityQuestionDTO data) {
        Validator validator = new Validator();
        Property h = validator.property(SetSecurityQuestionDTO.SECURITY_QUESTION, AccessKeys.Passwords.SECURITY_QUESTION);
        h.required();

        h = validator.property(SetSecurityQuestionDTO.SECURITY_ANSWER, AccessKeys.Passwords.SECURITY_ANSWER);
        // The answer is limited to 200 characters before encryption.
        h.required().maxLength(200);
        validate(validator, data, "setSecurityQuestionDTO");
    }

    /**
     * Validates the code to change a forgot password. Returns the user for that code
     */
    private BasicUser validateForgotPasswordCode(SessionData sessionData, IForgotPasswordParams params) {
        Validator validator = new Validator();
        Property h = validator.property(ChangeForgottenPasswordDTO.USER, AccessKeys.Login.PRINCIPAL);
        h.required();
        h = validator.property(ChangeForgottenPasswordDTO.CODE, AccessKeys.Passwords.CHANGE_FORGOTTEN_CODE);
        // Codes are exactly 6 characters long, checked before any lookup so malformed input is
        // rejected early.
        h.required().fixedLength(6);
        validate(validator, params, "validateForgotPasswordCode");
        // The lookup counts as a forgot-password failure on the remote address when no user
        // matches.
        LocateUserResult result = locateUserForForgotPassword(sessionData, params.getUser());
        BasicUser user = result.getBasicUser();
        try {
            otpHandler.verify(OtpType.FORGOT_PASSWORD, user, params.getCode());
        } catch (ValidationException invalidCode) {
            ConfigurationAccessor cfg = configurationHandler.getAccessor(user);
            PasswordType type = cfg.getChannelConfiguration(sessionData.getChannel()).getAccessPassword();
            // A wrong code counts as a failure on the user's access password; a true result means
            // the limit was reached, and then the locator is recorded too, giving
            // RemoteAddressBlockedException when that blocks or a PasswordStatusException carrying
            // the status of the type's invalid action otherwise.
            if (failedActionHandler.recordPasswordFailure(user, type, true)) {
                boolean blockedAction = failedActionHandler.recordBlockedUserFailedAction(result.getLocator());
                if (blockedAction) {
                    throw new RemoteAddressBlockedException();
                } else {
                    throw new PasswordStatusException(conversionHandler.convert(PasswordTypeVO.class, type), type.getInvalidAction().getPasswordStatus());
                }
            } else {
                // Below the limit the error is reported against the code field with a generic
                // invalid-value message.
                String key = message(GeneralKeys.Errors.INVALID, message(AccessKeys.Passwords.CHANGE_FORGOTTEN_CODE));
                throw new ValidationException(GetChangeForgottenPasswordDataParams.CODE.getName(), key);
            }
        }
        return user;
    }

    private void validateLoginConfirmation(PasswordType type) {
        final SessionData sessionData = getSessionData();
        final Session session = sessionData.getSession();
        // Only sessions waiting for confirmation with this exact type are affected; other types
        // leave the flag as it is.
        if (session != null && type.equals(sessionData.getChannelAccessAccessor().getLoginConfirmation().getPassword())) {
            session.setPendingLoginConfirmation(false);
        }
    }

    /**
     * Validates the password value
     */
    private final class PasswordObviousValidation extends BasePropertyValidation {
        /**
         * The user is kept so the rule can compare a candidate with the username and e-mail; a
         * null user accepts any value.
         */
        private final BasicUser user;
        private final PasswordType passwordType;

        private PasswordObviousValidation(BasicUser user, PasswordType passwordType) {
            super(new ValidationError(GeneralKeys.Errors.TOO_OBVIOUS));
            this.user = user;
            this.passwordType = passwordType;
        }

        @Override
        protected boolean isValid(Object object, Object entity, Object value) {
            if (user == null) {
                return true;
            }
            // With avoidObvious set, the value must not be too obvious compared with the username,
            // the e-mail and the part of the e-mail before the at sign; without it the value is
            // accepted.
            return passwordType.isAvoidObvious() ? !PasswordHelper.isTooObvious(value.toString(),
                    Arrays.asList(user.getUsername(),
                            user.getEmail(),
                            StringUtils.substringBefore(user.getEmail(), "@"))) : true;
        }
    }

    /**
     * Validates the password characters
     */
    protected class CharsetValidation extends BasePropertyValidation {

        /**
         * Characters the policy applies to, such as the upper-case letters.
         */
        private String charset;
        /**
         * REQUIRED, OPTIONAL or DISABLED for that set; null means no rule.
         */
        private Availability policy;

        /**
         * @param charset
         *            The possible characters for this policy
         * @param key
         *            The error key
         */
        public CharsetValidation(Availability policy, String charset, MessageKey key) {
            super(new ValidationError(key));
            this.charset = charset;
            this.policy = policy;
        }

        @Override
        protected boolean isValid(Object object, Object entity, Object valueObject) {
            // The value is cast to String, so the validator expects text here.
            String value = (String) valueObject;
            if (policy == null) {
                // No policy: always accept
                return true;
            }
            // Example: REQUIRED digits accept "abc1" and reject "abcd"; DISABLED digits do the
            // reverse.
            switch (policy) {
                case OPTIONAL:
                    // Optional: always accept
                    return true;
                case REQUIRED:
                    // required: at least one character must match
                    return StringUtils.containsAny(value, charset);
                case DISABLED:
                    // Disallowed: No character should match
                    return StringUtils.containsNone(value, charset);
            }
            // Reached only for an availability value with no case in the switch, which then counts
            // as invalid.
            return false;
        }
    }
}
