/*
 * Checks and describes user credentials (stored passwords, PINs, trusted-device confirmations and
 * TOTP codes) for the login, access and confirmation usages of a channel. accessor resolves
 * UserCredentials from the current invocation's session, or empty credentials when confirmation is
 * skipped, and wraps them in CredentialAccessorImpl, which lazily caches statuses and adds
 * validator rules. checkCredential first runs those rules on the raw value, then picks a PIN,
 * device, TOTP or stored-password check from the principal and channel configuration, and finally
 * records the outcome on the session and in the invocation context. Text-box passwords are
 * BCrypt-encoded, while virtual-keyboard passwords are reversibly encrypted with a key built from
 * the type id and user id. Virtual-keyboard layouts sent to clients are kept in cluster shared
 * storage under random ids, which initialize must set up before getCredentialInput or any
 * validation runs.
 */
package org.alnovel.impl.access;

import com.querydsl.core.types.Path;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.validation.constraints.NotNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.access.OidcAccessToken;
import org.alnovel.entities.access.Password;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.access.Pin;
import org.alnovel.entities.access.Session;
import org.alnovel.entities.access.TrustedDevice;
import org.alnovel.entities.messaging.MailContext;
import org.alnovel.entities.messaging.OutboundSms;
import org.alnovel.entities.system.ChannelAccessAccessor;
import org.alnovel.entities.system.CredentialsConfiguration;
import org.alnovel.entities.system.PinChannelConfiguration;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.QMyProductPasswordAction;
import org.alnovel.entities.users.QProductPasswordAction;
import org.alnovel.entities.users.UserPrincipal;
import org.alnovel.entities.utils.UserPrincipals;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.CustomScriptServiceLocal;
import org.alnovel.impl.utils.PasswordHelper;
import org.alnovel.impl.utils.SharedStorage;
import org.alnovel.impl.utils.cluster.ClusterHandler;
import org.alnovel.impl.utils.cluster.SharedStorageType;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.impl.utils.formatting.ShortFormat;
import org.alnovel.impl.utils.notifications.MailHandler;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.sms.OutboundSmsHandler;
import org.alnovel.impl.utils.validation.BeanPropertyAccess;
import org.alnovel.impl.utils.validation.PropertyAccess;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.GeneralValidations;
import org.alnovel.impl.utils.validation.validations.ValidationErrors;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.Property;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.AccessKeys;
import org.alnovel.model.access.CredentialType;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.access.InvalidPasswordException;
import org.alnovel.model.access.OtpInvalidatedException;
import org.alnovel.model.access.PasswordException;
import org.alnovel.model.access.PasswordStatusException;
import org.alnovel.model.access.RemoteAddressBlockedException;
import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.access.passwords.PasswordAction;
import org.alnovel.model.access.passwords.PasswordStatus;
import org.alnovel.model.access.passwordtypes.PasswordInputMethod;
import org.alnovel.model.access.passwordtypes.PasswordMode;
import org.alnovel.model.access.passwordtypes.PasswordTypeDetailedVO;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.access.pins.PinInputDTO;
import org.alnovel.model.contentmanagement.ContentManagementKeys;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.messaging.sms.OutboundSmsStatus;
import org.alnovel.model.messaging.sms.OutboundSmsType;
import org.alnovel.model.messaging.sms.SmsSendingException;
import org.alnovel.model.users.phones.PhoneVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserRegistration;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.model.utils.SendMedium;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageFormat;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.TranslationMessageSpecification;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Component;

/**
 * Implementation for {@link PasswordHandler}
 */
@Component
public class PasswordHandlerImpl extends BaseNetworkedHandlerImpl implements PasswordHandler {
    /**
     * Private identity key for an invocation-context attribute, so no other attribute can collide
     * with it. ignoreNextConfirmationPasswords sets it and resolveUserCredentials reads it to skip
     * confirmation for the current invocation only.
     */
    private static final Object IGNORE_CONFIRMATION_KEY = new Object();
    /**
     * Invocation-context key under which confirmationPasswordChecked stores the CredentialType
     * that satisfied a CONFIRMATION check; wasConfirmedWithDevice reads it back.
     */
    private static final Object CONFIRMATION_CREDENTIAL_TYPE_KEY = new Object();

    /**
     * Property access handed to the validator for confirmation checks: get returns the bean
     * itself, so the validated object is the raw submitted string, and errors are reported under
     * the "confirmationPassword" property name.
     */
    private static class ConfirmationPasswordAccess implements PropertyAccess {
        @Override
        public Object get(Object bean) {
            return bean;
        }

        @Override
        public Object getIdentifier() {
            return getPropertyName();
        }

        @Override
        public String getPropertyName() {
            return "confirmationPassword";
        }
    }

    @Autowired
    private PasswordServiceLocal passwordService;
    @Autowired
    private FailedActionHandler failedActionHandler;
    @Autowired
    private CustomScriptServiceLocal customScriptService;
    @Autowired
    private ChannelServiceLocal channelService;
    @Autowired
    private TrustedDeviceServiceLocal trustedDeviceService;
    @Autowired
    private TotpServiceLocal totpService;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private ApplicationHandler applicationHandler;
    @Autowired
    private MailHandler mailHandler;
    @Autowired
    private OutboundSmsHandler outboundSmsHandler;
    @Autowired
    private DeviceConfirmationServiceLocal deviceConfirmationService;
    @Autowired
    private PinServiceLocal pinService;
    @Autowired
    private ClusterHandler clusterHandler;

    /**
     * Cluster-wide map from a random UUID to the button layout sent to a client.
     * getCredentialInput fills it, validateVirtualKeyboard reads it, and doCheckPasswordValue
     * removes entries on commit or rollback. It stays null until initialize runs.
     */
    private SharedStorage<String, VirtualKeyboardData> virtualKeyboards;

    /**
     * Per-request view of one UserCredentials. Password status, the device and TOTP flags and the
     * active-credential list are each computed on first use and then cached, so an instance
     * reflects state as of its first query and should not outlive changes to the user's
     * credentials.
     */
    private class CredentialAccessorImpl implements CredentialAccessor {
        private UserCredentials credentials;

        /**
         * Set once in the constructor; when true, getActiveCredentials reports only PIN.
         */
        private boolean mustUsePin;
        private PasswordStatus passwordStatus;
        /**
         * Boxed so that null can mean "not yet queried"; hasDevice and hasTotp fill these fields
         * lazily.
         */
        private Boolean hasTrustedDevices;
        private Boolean hasTotp;
        /**
         * Null until getActiveCredentials builds it; afterwards the same list is returned on every
         * call.
         */
        private List<CredentialType> activeCredentials;

        public CredentialAccessorImpl(final UserCredentials credentials) {
            this.credentials = credentials;
            SessionData sessionData = getSessionData();
            // Only a confirmation by the logged user of their own credentials can switch to PIN.
            // Other usages, or confirmations about another user, keep the configured credentials.
            if (credentials.getUsage() == CredentialUsage.CONFIRMATION && credentials.getUser() != null) {
                BasicUser loggedUser = sessionData.getLoggedBasicUser();
                if (credentials.getUser().equals(loggedUser) && mustConfirmWithPin(sessionData.getChannelAccessAccessor())) {
                    mustUsePin = true;
                }
            }
        }

        @Override
        public void addRequiredValidation(final Validator validator, final Property<?, ?> parent) {
            addRequiredValidation(validator, new BeanPropertyAccess(parent));
        }

        /**
         * An undefined accessor (for example, confirmation skipped) adds no rules. A null parent
         * applies the rules to the validated object itself through general validations; otherwise
         * they are attached to the given property.
         */
        @Override
        public void addRequiredValidation(final Validator validator, final PropertyAccess parent) {
            if (!isDefined()) {
                return;
            }
            if (parent == null) {
                addGeneralValidations(validator);
            } else {
                addPropertyValidations(validator, parent);
            }
        }

        @Override
        public boolean canActivateCredentials() {
            // Returns true at the first allowed type that is not already active and can be
            // activated. Example: allowed [DEVICE, TOTP] and active [TOTP] gives
            // canActivate(DEVICE), which holds only with a session not pending login confirmation.
            List<CredentialType> active = getActiveCredentials();
            for (CredentialType type : getAllowedCredentials()) {
                boolean canActivate = !active.contains(type) && canActivate(type);
                if (canActivate) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean canBeUsed() {
            // Unlike getActiveCredentials, an expired or reset password still counts as usable
            // here. Because && binds tighter than ||, device and TOTP are independent alternatives
            // to the password.
            return (hasPassword() && (isPasswordExpired() || isPasswordActive())) || (isDevice() && hasDevice() || isTotp() && hasTotp());
        }

        @Override
        public void check(final String value, final CreateDeviceConfirmationParams params) {
            if (!isDefined()) {
                return;
            }
            UserPrincipal principal = UserPrincipals.username(credentials.getUser());
            // Expired passwords are accepted only while confirming a login, which lets a user with
            // an expired password complete the login step.
            boolean allowExpired = credentials.getUsage() == CredentialUsage.LOGIN_CONFIRMATION;
            // Delegates to the outer checkCredential, which resolves credentials again from the
            // given channel and the logged user and throws on any failure.
            checkCredential(credentials.getChannelAccessAccessor(), credentials.getUsage(), principal, params, allowExpired, value);
        }

        public List<CredentialType> getActiveCredentials() {
            if (activeCredentials == null) {
                activeCredentials = new ArrayList<>();
                // When PIN confirmation is required, PIN hides every other configured credential.
                // Otherwise each type is listed only if the channel enables it and the user has it
                // in a usable state.
                if (mustUsePin) {
                    activeCredentials.add(CredentialType.PIN);
                } else {
                    if (hasPassword() && isPasswordActive()) {
                        activeCredentials.add(CredentialType.PASSWORD);
                    }
                    if (isDevice() && hasDevice()) {
                        activeCredentials.add(CredentialType.DEVICE);
                    }
                    if (isTotp() && hasTotp()) {
                        activeCredentials.add(CredentialType.TOTP);
                    }
                }
            }
            return activeCredentials;
        }

        @Override
        public CredentialInputDTO getCredentialInput() {
            if (!isDefined()) {
                return null;
            }
            return PasswordHandlerImpl.this.getCredentialInput(credentials.getChannelAccessAccessor(), credentials.getUsage(), credentials.getUser());
        }

        @Override
        public List<SendMedium> getOtpSendMediums() {
            // Yields an empty list unless the configured password type is an OTP; see
            // doGetAllowedOTPSendMediums.
            return doGetAllowedOTPSendMediums(credentials.getUser(), getPassword());
        }

        @Override
        public PasswordType getPassword() {
            return credentials.getPassword();
        }

        public boolean hasExpired() {
            return hasPassword() && isPasswordExpired();
        }

        public boolean isDevice() {
            return credentials.isDevice();
        }

        public boolean isTotp() {
            return credentials.isTotp();
        }

        @Override
        public List<String> requestNewOTP(@NotNull final SendMedium sendMedium, final List<Long> mobilePhonesToSend) throws SmsSendingException {
            return doRequestNewOTP(credentials, sendMedium, mobilePhonesToSend);
        }

        /**
         * Rules for a bare value: required first, then the shape check in isValid, both reported
         * against the confirmation-password label.
         */
        private void addGeneralValidations(final Validator validator) {
            final MessageKey confirmationPasswordKey = AccessKeys.Passwords.CONFIRMATION_PASSWORD;
            validator.general(GeneralValidations.required(GeneralKeys.Errors.REQUIRED, confirmationPasswordKey));
            validator.general(o -> isValid((String) o) ? null : new ValidationError(GeneralKeys.Errors.INVALID, confirmationPasswordKey));
        }

        /**
         * Same two rules as addGeneralValidations, but attached to the confirmation-password
         * property under the given parent.
         */
        private void addPropertyValidations(final Validator validator, final PropertyAccess parent) {
            org.alnovel.impl.utils.validation.Property confirmationPassword = validator.property(parent, AccessKeys.Passwords.CONFIRMATION_PASSWORD);
            confirmationPassword.required();
            confirmationPassword.add((p1, p2, value) -> isValid((String) value) ? null : ValidationErrors.invalid());
        }

        /**
         * Decides whether a credential type could be enrolled now. A confirmable session is one
         * that exists and is not pending login confirmation. PIN and DEVICE need such a session,
         * while TOTP is always allowed.
         */
        private boolean canActivate(final CredentialType type) {
            SessionData data = getSessionData();
            Session session = data.getSession();
            boolean canConfirm = session != null && !session.isPendingLoginConfirmation();
            switch (type) {
                case PASSWORD:
                case PIN:
                    // Activate - there is no current password, or change - there is a current
                    // password
                    Set<PasswordAction> actions = passwordService.getStatusAndActions(data.getLoggedBasicUser(), getPassword()).getSecond();
                    // Allowed when the service offers either CHANGE (a password exists) or
                    // ACTIVATE (none yet) for the logged user.
                    boolean allow = actions.contains(PasswordAction.CHANGE) || actions.contains(PasswordAction.ACTIVATE);
                    if (type == CredentialType.PIN) {
                        // We must also ensure there's a PIN configured
                        PinChannelConfiguration pinConfig = data.getChannelAccessAccessor().getPinConfiguration();
                        // A PIN additionally needs a confirmable session and a PIN configuration
                        // on the channel.
                        allow = allow & canConfirm & pinConfig != null;
                    }
                    return allow;

                case DEVICE:
                    return canConfirm;
                case TOTP:
                    return true;
                default:
                    return false;
            }
        }

        /**
         * The status is fetched only once and only when a password is configured. If no password
         * is configured it stays null, so isPasswordActive and isPasswordExpired both return
         * false.
         */
        private void ensurePasswordStatusIfUsed() {
            if (hasPassword() && passwordStatus == null) {
                passwordStatus = passwordService.getRedundantAccessPasswordStatus(credentials.getUser(), getPassword());
            }
        }

        private boolean hasDevice() {
            if (hasTrustedDevices == null) {
                // The trusted-device lookup is made against the logged user, and only when the
                // channel enables device confirmation.
                hasTrustedDevices = isDevice() && trustedDeviceService.hasActiveDevices(getLoggedBasicUser());
            }
            return hasTrustedDevices;
        }

        private boolean hasTotp() {
            if (hasTotp == null) {
                // Queries TOTP activation only when the channel enables TOTP for this usage; the
                // result is cached for later calls.
                hasTotp = isTotp() && totpService.isActive(credentials.getUser());
            }
            return hasTotp;
        }

        private boolean isPasswordActive() {
            ensurePasswordStatusIfUsed();
            return ObjectHelper.isOneOf(passwordStatus, PasswordStatus.ACTIVE);
        }

        private boolean isPasswordExpired() {
            ensurePasswordStatusIfUsed();
            // RESET is grouped with EXPIRED: both describe a password that exists but must be
            // replaced.
            return ObjectHelper.isOneOf(passwordStatus, PasswordStatus.EXPIRED, PasswordStatus.RESET);
        }

        /**
         * Only a shape check on the submitted value, not a credential check. When no password is
         * configured, the value must carry the prefix of an enabled alternative. Example: with
         * TOTP enabled, "totp:123456" passes, but "123456" is reported as invalid.
         */
        private boolean isValid(final String confirmationPassword) {
            if (StringHelper.isBlank(confirmationPassword)) {
                // The property is required. Let this validation not to be triggered
                return true;
            }
            if (credentials.hasPassword()) {
                // Any password is valid- we can't validate it only on the front-end
                return true;
            } else {
                return credentials.isTotp() && confirmationPassword.startsWith("totp:")
                        || credentials.isDevice() && confirmationPassword.startsWith("confirmation:");
            }
        }
    }

    @Override
    public CredentialAccessor accessor(final CredentialUsage usage) {
        if (usage == null) {
            throw new IllegalArgumentException("Can't create a credential accessor: usage is null.");
        }
        // Credentials may come back empty when confirmation is skipped; the accessor is then
        // undefined, so its validations and check do nothing.
        UserCredentials credentials = resolveUserCredentials(usage);
        return new CredentialAccessorImpl(credentials);
    }

    @Override
    public CredentialType checkCredential(final ChannelAccessAccessor channelAccessAccessor, final CredentialUsage usage, final UserPrincipal principal, final CreateDeviceConfirmationParams remoteConfirmationTransferParams, final boolean allowExpiredPassword, final String password) throws PasswordException {
        CredentialType type = null;
        // Runs the required and shape rules first, throwing ValidationException on failure; false
        // means there is nothing to check at all.
        if (validatePasswordValue(channelAccessAccessor, usage, password)) {
            // A Pin principal (PIN-based access) checks the PIN directly and skips
            // markSessionAsValidated.
            if (principal instanceof Pin) {
                pinService.checkPin((Pin) principal, password, channelAccessAccessor);
                type = CredentialType.PIN;
            } else {
                if (usage == CredentialUsage.CONFIRMATION && mustConfirmWithPin(channelAccessAccessor)) {
                    // Confirmation is checked against the PIN attached to the current session, not
                    // against the supplied principal.
                    pinService.checkPin(getSessionData().getPin(), password, channelAccessAccessor);
                    type = CredentialType.PIN;
                } else {
                    CredentialsConfiguration credentialsConfiguration = channelAccessAccessor.getCredentials(usage);
                    // The device prefix is tested before TOTP, and both before the stored
                    // password. When no password is configured, isValid has already rejected
                    // values without a matching prefix.
                    if (credentialsConfiguration.isDevice() && deviceConfirmationService.isDeviceConfirmation(password)) {
                        // Only the part after the prefix is passed to the service.
                        String confirmation = StringHelper.removeStart(password, "confirmation:");
                        final TrustedDevice trustedDevice = deviceConfirmationService.check(confirmation, remoteConfirmationTransferParams);
                        // The trusted device is linked to the session only during login
                        // confirmation; see markSessionAsTrusted.
                        markSessionAsTrusted(trustedDevice, usage);
                        type = CredentialType.DEVICE;
                    } else if (credentialsConfiguration.isTotp() && totpService.isTotp(password)) {
                        String totp = StringHelper.removeStart(password, "totp:");
                        totpService.check(principal.getBasicUser(), totp);
                        type = CredentialType.TOTP;
                    } else if (credentialsConfiguration.hasPassword()) {
                        PasswordType passwordType = credentialsConfiguration.getPassword();
                        doCheckPasswordValue(passwordType, principal.getBasicUser(), allowExpiredPassword, password);
                        // Deleting a single-use OTP after a successful check means the same value
                        // cannot be accepted a second time.
                        if (passwordType.getPasswordMode() == PasswordMode.OTP && !passwordType.isAllowReuseOTP()) {
                            // Remove the password only if the OTP is not allowed to be reused.
                            passwordService.remove(principal.getBasicUser(), passwordType);
                        }
                    }
                }
                // For once-per-session confirmation, this flags the session so that
                // resolveUserCredentials skips later confirmations.
                markSessionAsValidated(channelAccessAccessor, usage);
            }
            // Records which credential satisfied the confirmation, for wasConfirmedWithDevice in
            // the same invocation.
            if (usage == CredentialUsage.CONFIRMATION) {
                confirmationPasswordChecked(type);
            }
        }
        return type;
    }

    @Override
    public void checkPassword(final PasswordType type, final BasicUser user, final boolean allowExpired, final String password) {
        if (StringHelper.isBlank(password)) {
            String passwordName = getTranslatedName(type);
            throw new ValidationException(message(GeneralKeys.Errors.REQUIRED, passwordName));
        }
        doCheckPasswordValue(type, user, allowExpired, password);
    }

    /**
     * Produces the stored form of a password value; the result depends on the type's input method.
     */
    @Override
    public String encode(final BasicUser user, final PasswordType passwordType, final String value) {
        final String encodedPassword;
        switch (passwordType.getInputMethod()) {
            case TEXT_BOX:
                // In case of text-box passwords, simply encode - a salt will be generated
                final PasswordEncoder passwordEncoder = getPasswordEncoder(passwordType);
                encodedPassword = passwordEncoder.encode(value);
                break;
            case VIRTUAL_KEYBOARD:
                // In case of virtual-keyboard, encrypt using a key = type id + user id (that is always the same)
                byte[] keyMask = keyMask(passwordType, user);
                encodedPassword = applicationHandler.encryptAsString(value, keyMask);
                break;
            default:
                throw new IllegalStateException();
        }
        return encodedPassword;
    }

    @Override
    public CredentialInputDTO getCredentialInput(final ChannelAccessAccessor channelAccessAccessor, final CredentialUsage usage, final BasicUser user) {
        CredentialsConfiguration credentialsConfiguration = channelAccessAccessor.getCredentials(usage);
        // Null tells the caller that no credential is required for this usage.
        if (credentialsConfiguration == null || !credentialsConfiguration.isDefined()) {
            return null;
        }
        // PIN confirmation replaces every other credential: PIN is the only allowed and active
        // type.
        if (usage == CredentialUsage.CONFIRMATION && mustConfirmWithPin(channelAccessAccessor)) {
            List<CredentialType> pinCredentials = Arrays.asList(CredentialType.PIN);
            CredentialInputDTO pinDto = new CredentialInputDTO();
            pinDto.setAllowedCredentials(pinCredentials);
            pinDto.setActiveCredentials(pinCredentials);
            pinDto.setPinInput(toPinInput(channelAccessAccessor));
            return pinDto;
        } else {
            PasswordType type = credentialsConfiguration.getPassword();
            final CredentialInputDTO input = new CredentialInputDTO();
            List<CredentialType> allowedCredentials = new ArrayList<>();
            List<CredentialType> activeCredentials = new ArrayList<>();
            input.setAllowedCredentials(allowedCredentials);
            input.setActiveCredentials(activeCredentials);
            // Types are appended in the fixed order DEVICE, TOTP, PASSWORD, then PIN, each to
            // allowed first and to active only when the user can use it.
            if (credentialsConfiguration.isDevice()) {
                allowedCredentials.add(CredentialType.DEVICE);
                if (trustedDeviceService.hasActiveDevices(user)) {
                    activeCredentials.add(CredentialType.DEVICE);
                }
            }
            if (credentialsConfiguration.isTotp()) {
                allowedCredentials.add(CredentialType.TOTP);
                if (totpService.isActive(user)) {
                    activeCredentials.add(CredentialType.TOTP);
                }
            }
            if (credentialsConfiguration.hasPassword()) {
                allowedCredentials.add(CredentialType.PASSWORD);
                input.setPasswordType(conversionHandler.convert(PasswordTypeDetailedVO.class, type));
                // Without a user, a password is allowed but neither active nor given a status.
                if (user != null) {
                    PasswordStatus passwordStatus;
                    // Script passwords have no stored value to inspect, so they are always
                    // reported as active.
                    if (type.getPasswordMode() == PasswordMode.SCRIPT) {
                        passwordStatus = PasswordStatus.ACTIVE;
                        activeCredentials.add(CredentialType.PASSWORD);
                    } else if (type.getPasswordMode() == PasswordMode.OTP) {
                        // An OTP starts as DISABLED and becomes ACTIVE only when some configured
                        // medium can reach the user. Example: mediums {EMAIL} and a blank email
                        // leave it DISABLED and out of the active list, although it is still
                        // allowed.
                        passwordStatus = PasswordStatus.DISABLED;
                        // OTP is active if it is sent to the user's email and exists an email for the user, or sent to SMS and there are sms-enabled phones on the user
                        Set<SendMedium> sendMediums = CollectionHelper.orEmpty(type.getOtpSendMediums());
                        if (sendMediums.contains(SendMedium.EMAIL) && StringHelper.isNotBlank(user.getEmail())
                                || sendMediums.contains(SendMedium.SMS) && user.getMobilePhones().stream().anyMatch(MobilePhone::isEnabledForSms)) {
                            activeCredentials.add(CredentialType.PASSWORD);
                            passwordStatus = PasswordStatus.ACTIVE;
                        }
                        if (type.isAllowReuseOTP()) {
                            // For reusable OTPs, tells the client whether an already-issued OTP is
                            // still active and can be entered without requesting a new one.
                            input.setHasReusableOtp(passwordService.getPasswordAndStatus(user, type).getSecond() == PasswordStatus.ACTIVE);
                        }
                    } else {
                        Pair<Password, PasswordStatus> pair = passwordService.getPasswordAndStatus(user, type);
                        passwordStatus = pair.getSecond();
                        if (passwordStatus == PasswordStatus.ACTIVE) {
                            activeCredentials.add(CredentialType.PASSWORD);
                        }
                    }
                    input.setPasswordStatus(passwordStatus);
                }
            }
            // PIN is only offered for ACCESS usage, and only when the channel has a PIN
            // configuration.
            if (usage == CredentialUsage.ACCESS && channelAccessAccessor.getPinConfiguration() != null) {
                allowedCredentials.add(CredentialType.PIN);
                input.setPinInput(toPinInput(channelAccessAccessor));
            }
            // The type is null when the configuration defines no password; the keyboard and OTP
            // sections are then skipped.
            if (type != null) {
                if (type.getInputMethod() == PasswordInputMethod.VIRTUAL_KEYBOARD) {
                    // The user may be logged in and have a password, in which case we
                    // want to add the password to create the virtual keyboard, or not logged in,
                    // in which just set random chars in the passwords
                    String password = null;
                    if (user != null) {
                        // The stored value is decrypted so the generated sequence contains the
                        // user's actual characters; it stays null with no user or no stored
                        // password.
                        password = getPlainPassword(passwordService.getPasswordAndStatus(user, type).getFirst());
                    }
                    List<String> buttons = PasswordHelper.generateVirtualKeyboardSequence(type, password);
                    // The random id is stored cluster-wide so that whichever node receives the
                    // submitted "id|button|..." value can find this layout in
                    // validateVirtualKeyboard.
                    String virtualKeyboardId = UUID.randomUUID().toString();
                    virtualKeyboards.set(virtualKeyboardId, new VirtualKeyboardData(virtualKeyboardId, buttons));
                    input.setInputId(virtualKeyboardId);
                    input.setButtons(buttons);
                    // Clients must join pressed buttons with this separator, because
                    // validateVirtualKeyboard splits on "|".
                    input.setSeparator("|");
                }

                if (type.getPasswordMode() == PasswordMode.OTP && user != null) {
                    final List<SendMedium> sendMediumsAllowed = doGetAllowedOTPSendMediums(user, type);
                    input.setOtpSendMediums(sendMediumsAllowed);
                    // Email addresses and phone numbers are only returned when the DTO describes
                    // the logged user's own credentials.
                    if (user.equals(getLoggedUser())) {
                        // Return the emails and mobile phones that can be used
                        if (input.getOtpSendMediums().contains(SendMedium.EMAIL)) {
                            input.setEmailToSendOtp(user.getEmail());
                        }
                        if (input.getOtpSendMediums().contains(SendMedium.SMS)) {
                            // Only phones enabled for SMS are offered as OTP destinations.
                            Set<MobilePhone> availablePhones = user.getMobilePhones().stream().filter(MobilePhone::isEnabledForSms).collect(Collectors.toSet());
                            input.setMobilePhonesToSendOtp(conversionHandler.convertList(PhoneVO.class, availablePhones));
                        }
                    }
                }
            }

            if (usage == CredentialUsage.CONFIRMATION) {
                // Once-per-session confirmation is only reported when there is a session to
                // remember it.
                boolean confirmationPasswordOncePerSession = getSessionData().getSession() != null && channelAccessAccessor.isConfirmationOncePerSession();
                input.setConfirmationPasswordOncePerSession(confirmationPasswordOncePerSession);
            }

            return input;
        }
    }

    @Override
    public Map<PasswordType, Boolean> getPasswordTypesAtRegistration(final Group group, final UserRegistration userRegistration, final PasswordMode passwordMode) {
        if (passwordMode != null && !(passwordMode == PasswordMode.MANUAL || passwordMode == PasswordMode.GENERATED)) {
            throw new IllegalArgumentException("Only manual or generatd password are valid");
        }

        ConfigurationAccessor cfgAccessor = configurationHandler.getAccessor(group);

        // Global groups take just the current channel's access password, which is marked as an
        // access password.
        if (group.isGlobal()) {
            // Visits gets the password from the channel
            ChannelAccessAccessor channelAccessAccessor = cfgAccessor.getChannelConfiguration(getSessionData().getChannel());
            return Collections.singletonMap(channelAccessAccessor.getAccessPassword(), true);
        }

        // SMS registrations take the SMS channel's access password instead of the product
        // settings.
        if (userRegistration == UserRegistration.SMS) {
            // Use the SMS channel access password
            ChannelAccessAccessor channelAccessAccessor = cfgAccessor.getChannelConfiguration(channelService.getSms());
            return Collections.singletonMap(channelAccessAccessor.getAccessPassword(), true);
        }

        // Calculate the available passwords
        Set<PasswordType> availablePasswordTypes = productsHandler.getAccessor(group).product().getPasswordActions()
                .keysSet((Path) QMyProductPasswordAction.myProductPasswordAction.atRegistration);

        if (passwordMode != null) {
            // Filter which passwords can be provided at registration
            CollectionUtils.filter(availablePasswordTypes, p -> passwordMode == null || p.getPasswordMode() == passwordMode);
        }

        // The ACCESS group password and the ACCESS passwords may be supplied at registration

        // Exclude passwords that are unavailable by the group configuration
        List<PasswordType> passwords = cfgAccessor.getPasswords();
        List<PasswordType> accessPasswords = cfgAccessor.getAccessPasswords();

        // Keeps only the types enabled in the group configuration; each value is true when the
        // type is also an access password. Example: available {A, B}, passwords [A] and access
        // passwords [A] give {A=true}.
        return availablePasswordTypes.stream()
                .filter(p -> passwords.contains(p))
                .filter(p -> passwordMode == null || p.getPasswordMode() == passwordMode)
                .collect(Collectors.toMap(Function.identity(), p -> accessPasswords.contains(p)));
    }

    @Override
    public void ignoreNextConfirmationPasswords() {
        // Affects only the current invocation: resolveUserCredentials then returns empty
        // credentials for CONFIRMATION.
        InvocationContext.ensure().setAttribute(IGNORE_CONFIRMATION_KEY, true);
    }

    @PostConstruct
    public void initialize() {
        virtualKeyboards = clusterHandler.getSharedStorage(SharedStorageType.VIRTUAL_KEYBOARDS);
    }

    @Override
    public boolean matches(final Password password, final String passwordValue) {
        if (password == null || passwordValue == null) {
            return false;
        }
        final Pair<Boolean, VirtualKeyboardData> pair = doValidate(password, passwordValue);
        return pair != null && Boolean.TRUE.equals(pair.getFirst());
    }

    @Override
    public void notifyPasswordStatusChanged(final PasswordType passwordType, final BasicUser user, final PasswordStatus status) {
        notificationHandler.user(user).personal().passwordStatus(passwordType, passwordType, status);
    }

    @Override
    public PinInputDTO toPinInput(final ChannelAccessAccessor channelAccessAccessor) {
        PinChannelConfiguration pinConfig = channelAccessAccessor.getPinConfiguration();
        if (pinConfig != null && pinConfig.getPinLength() != null) {
            int pinLength = pinConfig.getPinLength();
            PinInputDTO pinInput = new PinInputDTO();
            pinInput.setMinLength(pinLength);
            pinInput.setMaxLength(pinLength);
            return pinInput;
        }
        return null;
    }

    @Override
    public boolean wasConfirmedWithDevice() {
        // True only if a CONFIRMATION check earlier in this same invocation was satisfied by a
        // trusted device.
        return InvocationContext.ensure().getAttribute(CONFIRMATION_CREDENTIAL_TYPE_KEY) == CredentialType.DEVICE;
    }

    private void confirmationPasswordChecked(final CredentialType type) {
        InvocationContext.ensure().setAttribute(CONFIRMATION_CREDENTIAL_TYPE_KEY, type);
    }

    /**
     * Verifies a value against the user's stored password of the given type and throws on any
     * failure. allowInactive lets expired or reset passwords pass when the user could change them.
     * Failures against usable passwords are counted, and reaching the broken state throws a
     * status, OTP or address-blocked exception.
     */
    private void doCheckPasswordValue(final PasswordType passwordType, final BasicUser user, final boolean allowInactive, final String value) throws PasswordException {
        PasswordTypeVO ptVo = conversionHandler.convert(PasswordTypeVO.class, passwordType);

        // Script passwords are decided entirely by the custom script, which receives the user, the
        // type and the raw value. A false result throws without recording a failure or checking
        // status.
        if (passwordType.getPasswordMode() == PasswordMode.SCRIPT) {
            boolean valid = customScriptService
                    .newAccessor(passwordType.getScript(), passwordType.getScriptParameters())
                    .bind("user", user).
                    bind("passwordType", passwordType).
                    bind("password", value).run(boolean.class);
            if (!valid) {
                throw new InvalidPasswordException(ptVo);
            }
            return;
        }

        // The stored password may be null; doValidate then reports it as not matching.
        Pair<Password, PasswordStatus> pair = passwordService.getPasswordAndStatus(user, passwordType);
        final Password password = pair.getFirst();
        final PasswordStatus status = pair.getSecond();

        final Pair<Boolean, VirtualKeyboardData> validationPair = doValidate(password, value);
        // A null pair, meaning a malformed or unknown virtual-keyboard value, is treated as a
        // wrong password.
        boolean valid = validationPair != null && Boolean.TRUE.equals(validationPair.getFirst());
        final VirtualKeyboardData virtualKeyboardData = validationPair == null ? null : validationPair.getSecond();

        if (valid) {
            // Password was valid - clear past failed actions
            failedActionHandler.clearPasswordFailures(user, passwordType, false);
            if (virtualKeyboardData != null) {
                // Remove the virtual keyboard information on commit time
                final InvocationContext context = InvocationContext.ensure();
                // The layout is removed only when the transaction commits, so it can be entered
                // only once.
                context.addCommitListener(false, () -> virtualKeyboards.remove(virtualKeyboardData.getId()));
            }
            // Whether the user's product allows changing this password type before it expires.
            final boolean canChangeBeforeExpiration = productsHandler.getAccessor(user).product()
                    .getPasswordActions().isSet(passwordType, (Path) QProductPasswordAction.productPasswordAction.change);
            // Expired or reset passwords are accepted only when the caller allows it and the user
            // can replace the password (change allowed, or GENERATED mode); otherwise only ACTIVE
            // passes. Example: EXPIRED with allowInactive false throws
            // PasswordStatusException(EXPIRED).
            if (allowInactive && (canChangeBeforeExpiration || passwordType.getPasswordMode() == PasswordMode.GENERATED)) {
                if (!EnumSet.of(PasswordStatus.ACTIVE, PasswordStatus.EXPIRED, PasswordStatus.RESET).contains(status)) {
                    PasswordTypeVO passwordTypeVo = conversionHandler.convert(PasswordTypeVO.class, passwordType);
                    throw new PasswordStatusException(passwordTypeVo, status);
                }
            } else if (status != PasswordStatus.ACTIVE) {
                PasswordTypeVO passwordTypeVo = conversionHandler.convert(PasswordTypeVO.class, passwordType);
                throw new PasswordStatusException(passwordTypeVo, status);
            }
        } else {
            // Failures are counted only against passwords in a usable state; a wrong value for,
            // say, a DISABLED password just gives InvalidPasswordException.
            if (ObjectHelper.isOneOf(status, PasswordStatus.ACTIVE, PasswordStatus.EXPIRED, PasswordStatus.RESET)) {
                // Failure counting and blocking happen only when recordPasswordFailure reports the
                // password as broken.
                boolean broken = failedActionHandler.recordPasswordFailure(user, passwordType, false);
                if (broken) {
                    if (virtualKeyboardData != null) {
                        // Remove the virtual keyboard information on rollback time
                        final InvocationContext context = InvocationContext.ensure();
                        // The exception thrown below rolls the transaction back, so the layout is
                        // removed on rollback and cannot be retried.
                        context.addRollbackListener(false, () -> virtualKeyboards.remove(virtualKeyboardData.getId()));
                    }
                    // If invalid action occurred (unless the user is already logged in), record the failed login and raise a generic
                    // RemoteAddressBlockedException that contains no info (just like the login)
                    if (getSessionData().getLoggedUser() == null) {
                        UserLocatorVO userLocatorVO = new UserLocatorVO(user.getId());
                        boolean blocked = failedActionHandler.recordBlockedUserFailedAction(userLocatorVO);
                        if (blocked) {
                            throw new RemoteAddressBlockedException();
                        }
                    }
                    if (passwordType.getPasswordMode() == PasswordMode.OTP) {
                        // Remove the password on rollback
                        InvocationContext.ensure().addRollbackListener(true, () -> rawEntityManagerHandler.remove(password));
                        // Notify the OTP login failed
                        throw new OtpInvalidatedException();
                    } else {
                        PasswordTypeVO passwordTypeVo = conversionHandler.convert(PasswordTypeVO.class, passwordType);
                        // The resulting status comes from the type's configured invalid-password
                        // action.
                        PasswordStatus newStatus = passwordType.getInvalidAction().getPasswordStatus();
                        throw new PasswordStatusException(passwordTypeVo, newStatus);
                    }
                }

            }
            // If the user is not logged or the action was not marked as broken, throw a generic login invalid password
            throw new InvalidPasswordException(ptVo);
        }
    }

    /**
     * Intersection of the mediums the user can receive and those the type allows. Example:
     * available [EMAIL, SMS] and type {SMS} give [SMS]. A null or non-OTP type gives an empty
     * list.
     */
    private List<SendMedium> doGetAllowedOTPSendMediums(final BasicUser user, final PasswordType passwordType) {
        List<SendMedium> sendMediumsAllowed = new ArrayList<>();

        if (passwordType != null && passwordType.getPasswordMode() == PasswordMode.OTP) {
            sendMediumsAllowed = getAvailableSendMediums(user);
            sendMediumsAllowed.retainAll(passwordType.getOtpSendMediums());
        }
        return sendMediumsAllowed;
    }

    /**
     * Replaces the user's OTP with a freshly generated one and sends it through the chosen medium.
     * Returns the destinations reached: one email address, or formatted phone numbers.
     */
    private List<String> doRequestNewOTP(final UserCredentials credentials, final SendMedium sendMedium, final List<Long> mobilePhonesToSend) throws FrameworkException {
        // Change the current password for a new one and send it

        PasswordType passwordType = credentials.getPassword();
        BasicUser user = credentials.getUser();

        // With no user, nothing is created or sent and the result is an empty list.
        if (user == null) {
            // When requesting new OTP, we need a user
            return Collections.emptyList();
        }

        // Any existing OTP is deleted first, so the user has at most one OTP of this type.
        Password password = passwordService.getPasswordAndStatus(user, passwordType).getFirst();
        if (password != null) {
            rawEntityManagerHandler.remove(password);
        }
        // A null value asks the service to generate one; the pair holds the plain value to send
        // and the stored password entity.
        Pair<String, Password> pair = passwordService.create(user, passwordType, null, PasswordStatus.ACTIVE);
        String passwordValue = pair.getFirst();
        Password newPassword = pair.getSecond();
        FormatterImpl formatter = getFormatter();

        switch (sendMedium) {
            case EMAIL:
                // The body text depends on whether the OTP may be reused, and it includes the new
                // password's expiration date.
                TranslationMessageSpecification specification = new TranslationMessageSpecification(
                        MessageFormat.HTML,
                        passwordType.isAllowReuseOTP() ? ContentManagementKeys.Emails.NEW_OTP_BODY_REUSE_ALLOWED
                                : ContentManagementKeys.Emails.NEW_OTP_BODY_REUSE_NOT_ALLOWED,
                        ShortFormat.of(passwordService.getExpirationDate(newPassword)));

                String email = user.getEmail();
                // A blank email returns an empty list even though the new OTP has already been
                // created above.
                if (StringHelper.isBlank(email)) {
                    return Collections.emptyList();
                }
                mailHandler.send(null, user, MailContext.OTP, mailContentBuilder()
                        .subject(ContentManagementKeys.Emails.NEW_OTP_SUBJECT, passwordType)
                        .body(ContentManagementKeys.Emails.NEW_OTP_BODY, passwordType, passwordValue, specification), new FileInfo[0]);
                return Collections.singletonList(email);
            case SMS:
                specification = new TranslationMessageSpecification(
                        passwordType.isAllowReuseOTP() ? AccessKeys.Passwords.NEW_OTP_BY_SMS_REUSE_ALLOWED
                                : AccessKeys.Passwords.NEW_OTP_BY_SMS_REUSE_NOT_ALLOWED,
                        ShortFormat.of(passwordService.getExpirationDate(newPassword)));
                String body = message(AccessKeys.Passwords.NEW_OTP_BY_SMS, getConfiguration().getApplicationName(), passwordType, passwordValue, specification);

                List<String> formattedPhones = new ArrayList<>();
                OutboundSmsStatus errorStatus = null;
                // If phones were given, send the OTP to them, otherwise send to the user's phones
                List<MobilePhone> phones = conversionHandler.convertList(MobilePhone.class, mobilePhonesToSend);
                for (OutboundSms sms : CollectionHelper.isEmpty(phones) ? outboundSmsHandler.send(user, body, OutboundSmsType.OTP) : outboundSmsHandler.send(phones, body, OutboundSmsType.OTP)) {
                    if (sms.getStatus() == OutboundSmsStatus.SUCCESS) {
                        // Success - add the formatted phone
                        MobilePhone phone = new MobilePhone();
                        phone.setUser(user);
                        phone.setNormalizedNumber(sms.getPhoneNumber());
                        formattedPhones.add(formatter.format(phone));
                    } else {
                        // Failure
                        if (errorStatus == null) {
                            errorStatus = sms.getStatus();
                        } else if (errorStatus != sms.getStatus()) {
                            errorStatus = OutboundSmsStatus.UNKNOWN_ERROR;
                        }
                    }
                }
                // Throws only when every send failed; partial failures still return the phones
                // that succeeded.
                if (formattedPhones.isEmpty()) {
                    // Could not send the OTP to any phone. Fail
                    throw new SmsSendingException("The temporary password couldn't be sent because an error has occurred", errorStatus);
                }
                return formattedPhones;

            default:
                throw new IllegalArgumentException("Unsupported OTP send medium: " + sendMedium);
        }
    }

    /**
     * Returns (false, null) for a missing password and (match, null) for text-box types. For
     * virtual-keyboard types it returns validateVirtualKeyboard's result, which is null for
     * malformed input.
     */
    private Pair<Boolean, VirtualKeyboardData> doValidate(final Password password, final String encodedPasswordValue) {
        if (password == null) {
            return Pair.create(false, null);
        }
        if (password.getType().getInputMethod() == PasswordInputMethod.TEXT_BOX) {
            return Pair.create(isTextBoxValid(password, encodedPasswordValue), null);
        } else {
            return validateVirtualKeyboard(password, encodedPasswordValue);
        }
    }

    /**
     * Returns the available send mediums for a user
     */
    private List<SendMedium> getAvailableSendMediums(final BasicUser user) {
        ConfigurationAccessor cfgAccessor = configurationHandler.getAccessor(user);

        // Check what mediums are available for the OTP password
        List<SendMedium> availableSendMediums = new ArrayList<>();

        // Whether the user has any mobile phone enabled for SMS, computed before the per-medium
        // checks.
        boolean userIsEnabledForSmsEndpoints = user.hasMobileEnabledForSMS();

        // OTP Through email, we first check that the user has an email address.
        boolean emailAvailable = StringHelper.isNotBlank(user.getEmail())
                // and then that the mail is configured
                && StringHelper.isNotBlank(cfgAccessor.getSmtpConfiguration().getHost());
        if (emailAvailable) {
            availableSendMediums.add(SendMedium.EMAIL);
        }

        // Check that sms are enabled and that the user has phones enabled for SMS.
        boolean smsAvailable = userIsEnabledForSmsEndpoints
                && cfgAccessor.getOutboundSmsConfiguration() != null
                && cfgAccessor.getOutboundSmsConfiguration().isEnabled();
        if (smsAvailable) {
            availableSendMediums.add(SendMedium.SMS);
        }
        return availableSendMediums;
    }

    private PasswordEncoder getPasswordEncoder(final PasswordType passwordType) {
        // Only text-box passwords are hashed; virtual-keyboard values are encrypted instead (see
        // encode).
        if (passwordType == null || passwordType.getInputMethod() != PasswordInputMethod.TEXT_BOX) {
            throw new IllegalArgumentException("Input method of password type " + passwordType + " is not " + PasswordInputMethod.TEXT_BOX);
        }
        // The BCrypt strength falls back to 10 when the type has none configured.
        int strength = ObjectHelper.defaultValue(passwordType.getBcryptStrength(), Integer.valueOf(10));
        return new BCryptPasswordEncoder(strength);
    }

    /**
     * Returns null for a missing password, a non-virtual-keyboard type or a missing stored value;
     * otherwise decrypts with the same key mask used by encode.
     */
    private String getPlainPassword(final Password password) {
        if (password == null) {
            return null;
        }
        final PasswordType type = password.getType();
        if (type.getInputMethod() != PasswordInputMethod.VIRTUAL_KEYBOARD) {
            return null;
        }
        final String passwordValue = password.getValue();
        if (passwordValue == null) {
            return null;
        } else {
            return applicationHandler.decrypt(passwordValue, keyMask(type, password.getUser()));
        }
    }

    private boolean isTextBoxValid(final Password password, final String encodedPasswordValue) {
        PasswordEncoder passwordEncoder = getPasswordEncoder(password.getType());
        // Spring's matches takes the submitted value first and the stored hash second.
        return passwordEncoder.matches(encodedPasswordValue, password.getValue());
    }

    private byte[] keyMask(final PasswordType type, final BasicUser user) {
        // The 16-byte key is 8 bytes of type id followed by 8 bytes of user id, big-endian, so
        // encode and getPlainPassword derive the same key for a given type and user.
        return ByteBuffer.allocate(16).putLong(type.getId()).putLong(user.getId()).array();
    }

    private void markSessionAsTrusted(final TrustedDevice trustedDevice, final CredentialUsage usage) {
        // Only login confirmation links the device to the session; other usages leave the device
        // unchanged.
        if (usage == CredentialUsage.LOGIN_CONFIRMATION) {
            final Session session = getSessionData().getSession();
            if (session != null) {
                trustedDevice.addSession(session);
            }
        }
    }

    private void markSessionAsValidated(final ChannelAccessAccessor channelAccessAccessor, final CredentialUsage usage) {
        // Only once-per-session confirmation flags the session; resolveUserCredentials checks the
        // flag on later confirmations.
        if (usage == CredentialUsage.CONFIRMATION && channelAccessAccessor.isConfirmationOncePerSession()) {
            final Session session = getSessionData().getSession();
            if (session != null) {
                session.setConfirmationValidated(true);
            }
        }
    }

    /**
     * PIN confirmation is required only when the session carries a PIN and the channel's
     * confirmation password is the same type as its access password.
     */
    private boolean mustConfirmWithPin(final ChannelAccessAccessor channelAccessAccessor) {
        if (getSessionData().getPin() == null) {
            return false; // No PIN is associated with the session
        }
        PasswordType passwordType = channelAccessAccessor.getAccessPassword();
        return passwordType != null && passwordType.equals(channelAccessAccessor.getConfirmation().getPassword());
    }

    /**
     * Unlike the single-argument overload, this one never skips, so explicit checks always see the
     * channel's configured credentials.
     */
    private UserCredentials resolveUserCredentials(final ChannelAccessAccessor channelAccessAccessor, final CredentialUsage usage) {
        return new UserCredentials(usage, channelAccessAccessor, getSessionData().getLoggedBasicUser());
    }

    /**
     * System, script and guest sessions skip every usage. CONFIRMATION is also skipped when it is
     * flagged for this invocation, when a trusted device allows it, when a once-per-session
     * confirmation is already validated, or when access uses an OIDC token.
     */
    private UserCredentials resolveUserCredentials(final CredentialUsage usage) {
        InvocationContext context = InvocationContext.ensure();
        final SessionData sessionData = context.sessionData();
        boolean skipConfirmation = sessionData.isSystem() || sessionData.isScript() || sessionData.isGuest();
        final ChannelAccessAccessor channelAccessAccessor = sessionData.getChannelAccessAccessor();
        if (!skipConfirmation && usage == CredentialUsage.CONFIRMATION) {
            skipConfirmation = Boolean.TRUE.equals(context.getAttribute(IGNORE_CONFIRMATION_KEY));
            Session session = sessionData.getSession();
            if (!skipConfirmation && session != null) {
                skipConfirmation = sessionData.isTrusted() && channelAccessAccessor.isSkipConfirmationForTrustedDevices()
                        || channelAccessAccessor.isConfirmationOncePerSession() && session.isConfirmationValidated();
            }
            OidcAccessToken token = sessionData.getAccessToken();
            if (!skipConfirmation) {
                // If the access is being done using an access token, don't do confirmation
                skipConfirmation = token != null;
            }
        }
        return skipConfirmation ? UserCredentials.empty(usage) : new UserCredentials(usage, channelAccessAccessor, sessionData.getLoggedBasicUser());
    }

    /**
     * Returns whether credentials are defined; when they are, validate throws on a blank or badly
     * shaped value.
     */
    private boolean validatePasswordValue(final ChannelAccessAccessor channelAccessAccessor, final CredentialUsage usage, final String password) {
        UserCredentials userCredentials = resolveUserCredentials(channelAccessAccessor, usage);
        CredentialAccessorImpl accessor = new CredentialAccessorImpl(userCredentials);
        boolean defined = accessor.isDefined();
        if (defined) {
            // Confirmation errors are reported under the confirmationPassword property; other
            // usages get general errors.
            ConfirmationPasswordAccess parent = usage == CredentialUsage.CONFIRMATION ? new ConfirmationPasswordAccess() : null;
            Validator validator = new Validator();
            accessor.addRequiredValidation(validator, parent);
            validate(validator, password, "validatePasswordValue");
        }
        return defined;
    }

    /**
     * Accepts "keyboardId|b1|b2|..." (checked against a stored layout) or a plain value split on
     * "|". It returns null when the keyboard id is unknown or a pressed button is not in the
     * layout. Otherwise it returns (valid, layout), where the layout is null for plain values.
     */
    private Pair<Boolean, VirtualKeyboardData> validateVirtualKeyboard(final Password password, final String encodedPasswordValue) {
        final String[] buttons;
        VirtualKeyboardData virtualKeyboardData = null;
        if (encodedPasswordValue.contains("|")) {
            // String is in the format "virtual-keyboard-id|button1|button2|...", where virtual-keyboard-id is the id of the virtual keyboard and button* is the list of characters to be pressed at each stage
            final String[] values = StringUtils.split(encodedPasswordValue, "|");
            try {
                String virtualKeyboardId = values[0];
                virtualKeyboardData = virtualKeyboards.get(virtualKeyboardId);
                if (virtualKeyboardData == null) {
                    // Not found - probably a wrong virtual keyboard id
                    return null;
                }
            } catch (final Exception e) {
                // Invalid value
                return null;
            }
            // Take the buttons and validate them against the keyset sent to the user
            buttons = ArrayUtils.remove(values, 0);
            final List<String> originalKeyset = virtualKeyboardData.getButtons();

            // Validate that the character pressed for each step is in the keyset
            if (buttons.length > originalKeyset.size()) {
                return null;
            }
            for (int i = 0; i < buttons.length; i++) {
                // The i-th press must equal one of the "|"-separated entries of the i-th layout
                // step.
                List<String> buttonChars = StringHelper.splitTrimming(originalKeyset.get(i), "|");
                if (!buttonChars.contains(buttons[i])) {
                    return null;
                }
            }
        } else {
            // String is in the format char1|char2|char3|...
            buttons = StringUtils.split(StringHelper.delimit(encodedPasswordValue, "|", 1), "|");
        }

        boolean valid = false;
        final String plainActualValue = getPlainPassword(password);
        // Lengths must agree, and each press must contain the password character at the same
        // position. Example: actual "ab" with presses ["xa", "by"] is valid, because a button can
        // carry several characters.
        if (buttons.length == plainActualValue.length()) {
            valid = true;
            for (int i = 0; i < plainActualValue.length(); i++) {
                // Validate the i element
                if (buttons[i].indexOf(plainActualValue.charAt(i)) < 0) {
                    // Failure
                    valid = false;
                    break;
                }
            }
        }
        return Pair.create(valid, virtualKeyboardData);
    }

}
