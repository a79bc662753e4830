/*
 * Manages user PINs, short secrets a user sets on a channel alongside the access password, stored
 * as BCrypt hashes tied to a user, channel, password type and random principal. Creation and
 * change go through set, which checks the channel configuration, validates the new PIN and
 * verifies current credentials. It then regenerates the principal, the salt-prefixed hash and the
 * date, and links the PIN to the session. At use time, getIfActive finds a PIN that is still
 * usable and checkPin verifies it, and repeated failures can delete the PIN. Other methods keep
 * PINs consistent when related phones, tokens or accounts are removed, and purge PINs past their
 * channel's expiry interval, one group at a time.
 */
package org.alnovel.impl.access;

import com.querydsl.jpa.impl.JPAQuery;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import javax.annotation.PostConstruct;
import javax.validation.constraints.NotNull;

import lombok.SneakyThrows;

import org.apache.commons.lang3.mutable.MutableLong;
import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.access.BuiltInPrincipalType;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.CustomFieldPrincipalType;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.access.Pin;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.QChannel;
import org.alnovel.entities.access.QPin;
import org.alnovel.entities.access.Session;
import org.alnovel.entities.access.Token;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.system.ChannelAccessAccessor;
import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.system.PinChannelConfiguration;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.QGroup;
import org.alnovel.entities.users.QOperator;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.UserCustomFieldValue;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.users.OperatorServiceLocal;
import org.alnovel.impl.utils.PasswordHelper;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BasePropertyValidation;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.NamedEntityDTO;
import org.alnovel.model.NestedProperty;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.AccessKeys;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.access.InvalidPasswordException;
import org.alnovel.model.access.InvalidPinRemovedException;
import org.alnovel.model.access.PasswordStatusException;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.access.passwords.PasswordStatus;
import org.alnovel.model.access.pins.CreatePinDTO;
import org.alnovel.model.access.pins.CurrentCredentialsForPinManage;
import org.alnovel.model.access.pins.NewCredentialsForPinManage;
import org.alnovel.model.access.pins.PinDTO;
import org.alnovel.model.access.pins.PinData;
import org.alnovel.model.access.pins.PinDetailedVO;
import org.alnovel.model.access.pins.PinLocatorVO;
import org.alnovel.model.access.pins.PinVO;
import org.alnovel.model.access.pins.SetPinParams;
import org.alnovel.model.access.pins.UserPinsData;
import org.alnovel.model.access.principaltypes.ExistingBuiltInPrincipalType;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.server.utils.SecureRandomHelper;
import org.alnovel.utils.CustomFieldHelper;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.ValidationResult;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;

@Service
public class PinServiceImpl extends BaseServiceImpl implements PinServiceLocal {

    /**
     * BCrypt cost shared by encode when hashing and by checkPin when building the matcher; 4 means
     * 2^4 key-expansion rounds, the lowest cost BCrypt accepts, so each check is cheap.
     */
    private static final int PIN_BCRYPT_DEFAULT_STRENGTH = 4;
    /**
     * Shared query root for the PIN entity used by most queries here; removeExpired(Group)
     * declares a local of the same name.
     */
    private static QPin qPin = QPin.pin;

    @Autowired
    private TrustedDeviceServiceLocal trustedDeviceService;
    @Autowired
    private FailedActionHandler failedActionHandler;
    @Autowired
    private UserChannelServiceLocal userChannelService;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private PasswordHandler passwordHandler;
    @Autowired
    private SessionHandler sessionHandler;

    /**
     * Verifies a raw PIN in a fixed order: the channel must have a PIN configuration, the PIN must
     * not be past its expiry, it must belong to the accessor's channel and password type, and only
     * then is the hash compared. Success resets the failure count. Any mismatch records a failure
     * against maxPinTries, and the handler's boolean result picks InvalidPinRemovedException or
     * InvalidPasswordException.
     */
    @Override
    @SneakyThrows
    public void checkPin(Pin pin, String raw, ChannelAccessAccessor accessor) {
        PinChannelConfiguration config = ensurePinEnabledForCurrentChannel(accessor);

        // Check expiry
        if (hasExpired(config.getPinExpiresAfter(), pin.getDate())) {
            // Expiry is thrown as a password status with no password attached, before any hash
            // check, so an expired PIN never adds to the failure count.
            throw new PasswordStatusException(null, PasswordStatus.EXPIRED);
        }

        // Check the pin is for the current password type
        PasswordType currentPasswordType = accessor.getAccessPassword();
        Channel currentChannel = accessor.getChannel();
        boolean valid = pin.getChannel().equals(currentChannel)
                && pin.getPasswordType().equals(currentPasswordType);

        // Check that the BCrypt password matches
        if (valid) {
            // The stored value was produced by encode from the salt followed by the PIN, so raw
            // must carry that same salt prefix to match.
            valid = new BCryptPasswordEncoder(PIN_BCRYPT_DEFAULT_STRENGTH).
                    matches(raw, pin.getValue());
        }

        if (valid) {
            failedActionHandler.clearPinFailures(pin);
        } else {
            // The handler receives the try limit and a callback that deletes this PIN; its result
            // says whether the PIN was removed during this failure.
            boolean removed = failedActionHandler.recordPinFailure(pin, config.getMaxPinTries(), () -> {
                remove(pin);
            });
            throw removed ? new InvalidPinRemovedException() : new InvalidPasswordException();
        }
    }

    /**
     * A null locator means the PIN linked to the current session; otherwise the locator is
     * converted to the entity. Either way, a missing PIN becomes a REQUIRED validation error
     * instead of a null result.
     */
    public Pin ensurePin(PinLocatorVO pinLocator) {
        Pin pin = pinLocator == null ? getSessionData().getPin() : conversionHandler.convert(Pin.class, pinLocator);
        if (pin == null) {
            throw new ValidationException(message(GeneralKeys.Errors.REQUIRED, "PIN"));
        }
        return pin;
    }

    /**
     * Only the enabled flag is filled, computed by pinEnabled over the user's accessible channels.
     */
    @Override
    public UserPinsData getData(UserLocatorVO locator) throws FrameworkException {
        BasicUser user = userLocatorHandler.toBasicUserOrCurrent(locator);
        UserPinsData data = new UserPinsData();
        data.setEnabled(pinEnabled(user));
        return data;
    }

    /**
     * canManage is set to true with no further check in this method.
     */
    public PinData getEditData(PinLocatorVO pinLocator) throws FrameworkException {
        Pin pin = ensurePin(pinLocator);
        PinData data = new PinData();
        data.setPin(conversionHandler.convert(PinDTO.class, pin));
        data.setCanManage(true);

        return data;
    }

    /**
     * Returns the PIN with its owner's channel configuration only when the PIN can still be used
     * on the given channel; every other outcome, including an unknown id or principal, is null
     * instead of an exception. A locator with neither id nor principal throws
     * IllegalActionException, which is not caught here.
     */
    @Override
    public Pair<Pin, ChannelAccessAccessor> getIfActive(PinLocatorVO pinLocator, Channel channel) {
        try {
            Pin pin;
            if (pinLocator.getId() != null) {
                pin = rawEntityManagerHandler.find(Pin.class, pinLocator.getId());
            } else if (StringHelper.isNotBlank(pinLocator.getPrincipal())) {
                QPin pinQ = QPin.pin;
                // requiredUniqueResult raises EntityNotFoundException when no PIN has this
                // principal, which the catch below turns into null.
                pin = rawEntityManagerHandler.from(pinQ).where(pinQ.pinPrincipal.eq(pinLocator.getPrincipal())).requiredUniqueResult(pinQ);
            } else {
                throw new IllegalActionException();
            }

            // If the locator is for another channel, don't validate
            if (!pin.getChannel().equals(channel)) {
                return null;
            }

            // Get the configurations valid for the pin
            ChannelAccessAccessor accessor = configurationHandler.getAccessAccessor(pin.getBasicUser()).getChannelConfiguration(channel);
            PinChannelConfiguration config = accessor.getPinConfiguration();

            // If pins are not enabled, the pin can't be used
            if (config == null) {
                return null;
            }

            // Check if the pin can still be used
            boolean valid = pin.getPasswordType().equals(accessor.getAccessPassword()) && !hasExpired(config.getPinExpiresAfter(), pin.getDate()) && accessor.getPrincipalTypes().contains(pin.getPrincipalType());
            if (valid) {
                // Checked last, only when the cheaper checks pass, since it reads the owner's
                // email or custom field values.
                valid = isPrincipalStillValid(pin);
            }
            if (!valid) {
                return null;
            }

            return Pair.create(pin, accessor);
        } catch (EntityNotFoundException e) {
            // Invalid pin
            return null;
        }
    }

    /**
     * Returns the input description of the access password, so the current password can be asked
     * for before a PIN is created; fails when the session channel has no PIN configuration or no
     * length.
     */
    public CredentialInputDTO getPasswordInputForCreate() throws FrameworkException {
        SessionData sessionData = getSessionData();
        PinChannelConfiguration pinConfig = sessionData.getChannelAccessAccessor().getPinConfiguration();
        if (pinConfig == null || pinConfig.getPinLength() == null) {
            throw new IllegalActionException("Pin is not enabled");
        }
        return passwordHandler.accessor(CredentialUsage.ACCESS).getCredentialInput();
    }

    /**
     * Maps nested SetPinParams property paths to flat names, so validation errors on
     * newAndCurrentCredentials.pin and its siblings carry keys such as "pin" or "currentPassword".
     */
    @PostConstruct
    public void initialize() {
        restBeanPropertyMapping.register(NestedProperty.nested(SetPinParams.NEW_AND_CURRENT_CREDENTIALS, NewCredentialsForPinManage.PIN), "pin");
        restBeanPropertyMapping.register(NestedProperty.nested(SetPinParams.NEW_AND_CURRENT_CREDENTIALS, NewCredentialsForPinManage.PIN_CONFIRMATION), "pinConfirmation");
        restBeanPropertyMapping.register(NestedProperty.nested(SetPinParams.NEW_AND_CURRENT_CREDENTIALS, NewCredentialsForPinManage.CURRENT_PIN), "currentPin");
        restBeanPropertyMapping.register(NestedProperty.nested(SetPinParams.NEW_AND_CURRENT_CREDENTIALS, NewCredentialsForPinManage.CURRENT_PASSWORD), "currentPassword");
    }

    /**
     * Lists the user's PINs sorted by name; a null locator means the logged user.
     */
    @SuppressWarnings("unchecked")
    public List<PinVO> list(UserLocatorVO userLocator) throws FrameworkException {
        BasicUser user = userLocator == null ? getLoggedBasicUser() : userLocatorHandler.locate(userLocator).getBasicUser();
        return from(qPin).where(qPin.user().eq(user)).orderBy(qPin.name.asc()).list(PinVO.class, qPin);
    }

    /**
     * The owner check is off, so a PIN of another user can be returned when the locator resolves.
     */
    public PinDetailedVO locate(PinLocatorVO pinLocator) {
        Pin pin = locatePin(pinLocator, false);
        return toPinDetaileVo(pin);
    }

    /**
     * Resolves a PIN from the one cached on the locator under "pin", else by id, else by principal
     * followed by an explicit access check, and caches the result back so later calls with the
     * same locator skip the query. With checkOwner, a PIN of another user raises
     * EntityNotFoundException, the same error as a missing one.
     */
    @Override
    public Pin locatePin(PinLocatorVO pinLocator, boolean checkOwner) {
        Pin pin = null;
        if (pinLocator != null) {
            // Check if it was cached
            pin = pinLocator.getAttribute("pin");
            if (pin == null) {
                if (pinLocator.getId() != null) {
                    pin = find(Pin.class, pinLocator.getId());
                } else if (StringHelper.isNotBlank(pinLocator.getPrincipal())) {
                    pin = from(qPin).where(qPin.pinPrincipal.eq(pinLocator.getPrincipal())).requiredUniqueResult(qPin);
                    entityManagerHandler.checkAccess(pin);
                }
            }
        }
        if (pin == null || (checkOwner && !pin.getBasicUser().equals(getLoggedBasicUser()))) {
            throw new EntityNotFoundException(Pin.class);
        }
        // Cache it
        pinLocator.setAttribute("pin", pin);
        return pin;
    }

    /**
     * True as soon as any accessible channel has a PIN configuration with a length; a
     * configuration without a length counts as disabled, matching the checks in set and validate.
     */
    public boolean pinEnabled(BasicUser user) {
        ConfigurationAccessor accessor = configurationHandler.getAccessAccessor(user);
        for (Channel channel : userChannelService.getAccessibleChannels(user)) {
            PinChannelConfiguration config = accessor.getChannelConfiguration(channel).getPinConfiguration();
            if (config != null && config.getPinLength() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps PINs consistent when an entity they reference is removed. A removed phone's PINs move
     * to the alternative phone from the supplier, or are deleted when there is none. PINs of a
     * removed token, and the user's PINs for a removed account's type, are deleted. Custom field
     * values leave PINs unchanged.
     */
    @Override
    public <T extends NetworkedEntity> void relatedEntityRemoved(T entity, Supplier<T> alternativeEntitySupplier) {
        if (entity instanceof MobilePhone) {
            MobilePhone phone = (MobilePhone) entity;
            // The supplier is only called when at least one PIN uses the phone.
            if (from(qPin).where(qPin.mobilePhone().eq(phone)).hasResults()) {
                // Check for an alternative phone
                MobilePhone other = (MobilePhone) alternativeEntitySupplier.get();
                if (other == null) {
                    // Remove related pins
                    Iterable<Pin> iterable = from(qPin).where(qPin.mobilePhone().eq(phone)).stream(qPin)::iterator;
                    for (Pin curr : iterable) {
                        rawEntityManagerHandler.remove(curr);
                    }
                } else {
                    // There's an alternative, replace the values
                    update(qPin).set(qPin.mobilePhone(), other).where(qPin.mobilePhone().eq(phone)).execute();
                }
            }
        } else if (entity instanceof Token) {
            Iterable<Pin> iterable = from(qPin).where(qPin.token().id.eq(entity.getId())).stream(qPin)::iterator;
            for (Pin curr : iterable) {
                rawEntityManagerHandler.remove(curr);
            }
        } else if (entity instanceof UserAccount) {
            UserAccount account = (UserAccount) entity;
            // PINs reference an account type and a user, not an account, so all of that user's
            // PINs for the type are deleted.
            Iterable<Pin> iterable = from(qPin).where(qPin.accountType().eq(account.getType()),
                    qPin.user().eq(account.getUser())).stream(qPin)::iterator;
            for (Pin curr : iterable) {
                rawEntityManagerHandler.remove(curr);
            }
        } else if (entity instanceof UserCustomFieldValue) {
            // Nothing is removed for custom field values
        }
    }

    /**
     * Requires the current PIN or password when the owner manages their own PIN. If the session is
     * linked to this PIN, the link is cleared and flushed first, so the session reference is
     * written as null before the PIN row is deleted.
     */
    public void remove(PinLocatorVO pinLocator, CurrentCredentialsForPinManage currentCredentials) throws FrameworkException {
        Pin pin = ensurePin(pinLocator);
        checkCurrentCredentials(pin, currentCredentials);
        // If it's the linked pin, remove it
        Session session = getSessionData().getSession();
        if (session != null && pin.equals(session.getPin())) {
            session.setPin(null);
            entityManagerHandler.flush();
        }
        rawEntityManagerHandler.remove(pin);
    }

    @Override
    public long removeExpired() {
        QChannel qChannel = QChannel.channel;
        final List<Channel> channels = rawEntityManagerHandler.selectFrom(qChannel).fetch();

        final MutableLong removed = new MutableLong();
        QGroup qGroup = QGroup.group;
        processBatch(rawEntityManagerHandler.selectFrom(qGroup).iterate(),
                groupWithUsers -> {
                    removed.add(removeExpired(groupWithUsers, channels));
                });

        return removed.longValue();
    }

    /**
     * Only updates an existing PIN's name, which must be unique among the logged user's PINs; a
     * PIN tied to a trusted device passes the new name on to that device.
     */
    public void save(PinDTO pinDto) throws FrameworkException {
        if (pinDto.isTransient()) {
            throw new IllegalActionException("This method only supports updating a device PIN. To create a new one, use the set() method");
        }
        validate(pinDto);
        Pin pin = conversionHandler.convert(Pin.class, pinDto);
        if (pin.getTrustedDevice() != null) {
            // Also change the name of the underlying device
            pin.getTrustedDevice().setName(pin.getName());
        }
    }

    /**
     * Creates or changes a PIN for the session user. The PIN linked to the session takes
     * precedence over the locator, which must point to a PIN of the logged user. Creation needs
     * either the current password or the session's pin creation token; a change needs the current
     * PIN or password. Both paths then get a fresh principal, salt, hash and date.
     */
    public CreatePinDTO set(SetPinParams params) throws FrameworkException {
        SessionData sessionData = getSessionData();
        ensurePinEnabledForCurrentChannel(sessionData.getChannelAccessAccessor());

        if (params.getAccessClient() != null) {
            throw new IllegalArgumentException("Pin for Access Clients is not supported");
        }
        // Checked on the unwrapped session data, so a wrapping session object cannot hide an
        // access client session.
        if (sessionData.unwrap() instanceof AccessClientSessionData) {
            throw new IllegalArgumentException("Can not set a Pin when using an Access client");
        }
        // See which pin (if any) to use
        Pin pin = sessionData.getPin();
        if (pin == null && params.getPinLocator() != null) {
            pin = locatePin(params.getPinLocator(), true);
        }

        validate(sessionData, params, pin);
        Session session = sessionData.getSession();
        BasicUser loggedBasicUser = sessionData.getLoggedBasicUser();
        // Creation branch, reached when neither the session nor the locator supplied a PIN.
        if (pin == null) {
            // Pin creation. Check the current password or pin creation token
            checkCurrentCredentials(session, params.getPinCreationToken(), params.getNewAndCurrentCredentials().getCurrentPassword());
            pin = new Pin();
            if (params.getDeviceId() != null) {
                // With a device id, the PIN takes the trusted device's name and the requested name
                // is not used.
                pin.setTrustedDevice(trustedDeviceService.loadForOperate(params.getDeviceId()));
                pin.setName(pin.getTrustedDevice().getName());
            } else {
                // Otherwise, use a name which is unique for the user
                pin.setName(getUniquePinName(loggedBasicUser, params.getName()));
            }
            // Init the pin from the session data
            initFrom(pin, sessionData);
        } else {
            checkCurrentCredentials(pin, params.getNewAndCurrentCredentials());
        }

        // Generate a random salt, which is sent back to the client
        String salt = SecureRandomHelper.randomAlphanumeric(32);

        // The principal is always randomly generated
        pin.setPinPrincipal(generatePrincipal(loggedBasicUser));

        // The value is the encoded pin, prefixed with the salt
        pin.setValue(encode(params.getNewAndCurrentCredentials().getPin(), salt));

        // The date must always be updated
        pin.setDate(new Date());

        // For transient pins, persist
        if (pin.isTransient()) {
            persist(pin);
        }

        // Link the pin to the current session
        if (session != null && session.isPersistent()) {
            session.setPin(pin);
            // The creation token is cleared once used, so it cannot create a second PIN in the
            // same session.
            sessionHandler.clearPinCreationToken(session);
        }

        CreatePinDTO dto = new CreatePinDTO();
        dto.setPin(toPinDetaileVo(pin));
        dto.setPrincipal(pin.getPinPrincipal());
        dto.setSalt(salt);
        return dto;
    }

    /**
     * Runs the set-time rules on a candidate PIN without saving anything. Because the PIN is used
     * as its own confirmation and the name is filled, only the PIN's required and obviousness
     * rules can fail. Returns the validation result of that failure, or null when the PIN passes.
     */
    public ValidationResult validate(@NotNull String pin) {
        SessionData sessionData = getSessionData();
        PinChannelConfiguration pinConfig = sessionData.getChannelAccessAccessor().getPinConfiguration();
        if (pinConfig == null || pinConfig.getPinLength() == null) {
            throw new IllegalActionException("Pin is not enabled");
        }

        SetPinParams params = new SetPinParams();
        // Set a fake name to overcome the "not null" validation in case of new pins
        params.setName("Fake name");
        NewCredentialsForPinManage cred = new NewCredentialsForPinManage();
        cred.setPin(pin);
        cred.setPinConfirmation(pin);
        params.setNewAndCurrentCredentials(cred);
        try {
            validate(sessionData, params, null);
        } catch (ValidationException e) {
            return e.getValidation();
        }

        return null;
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry paths) {
        paths.register(qPin.user().network(), true);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void checkCurrentCredentials(Pin pin, CurrentCredentialsForPinManage currentCredentials) {
        if (!pin.getUser().equals(getLoggedBasicUser())) {
            // Someone else is managing this pin, so it's not required
            return;
        }
        String currentPin = currentCredentials.getCurrentPin();
        String currentPassword = currentCredentials.getCurrentPassword();
        Supplier<CredentialAccessor> credentialAccessorFactory = () -> {
            return passwordHandler.accessor(CredentialUsage.ACCESS);
        };
        ensureOnlyOne(currentPin, currentPassword,
                AccessKeys.Pins.ERROR_PIN_MANAGE_CURRENT_CREDENTIALS_ALL_NULL,
                AccessKeys.Pins.ERROR_PIN_MANAGE_CURRENT_CREDENTIALS_ALL_NOT_NULL,
                credentialAccessorFactory);

        if (StringHelper.isNotBlank(currentPassword)) {
            credentialAccessorFactory.get().check(currentPassword, null);
        } else {
            checkPin(pin, currentPin, getSessionData().getChannelAccessAccessor());
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void checkCurrentCredentials(Session session, String pinCreationToken, String currentPassword) {
        Supplier<CredentialAccessor> credentialAccessorFactory = () -> {
            return passwordHandler.accessor(CredentialUsage.ACCESS);
        };
        ensureOnlyOne(pinCreationToken, currentPassword,
                AccessKeys.Pins.ERROR_PIN_MANAGE_CURRENT_PASSWORD_OR_TOKEN_ALL_NULL,
                AccessKeys.Pins.ERROR_PIN_MANAGE_CURRENT_PASSWORD_OR_TOKEN_ALL_NOT_NULL,
                credentialAccessorFactory);
        if (StringHelper.isNotBlank(currentPassword)) {
            credentialAccessorFactory.get().check(currentPassword, null);
        } else if (StringHelper.isBlank(pinCreationToken) || !pinCreationToken.equals(sessionHandler.getPinCreationToken(session))) {
            throw new ValidationException(message(AccessKeys.Pins.ERROR_PIN_MANAGE_INVALID_CREATION_TOKEN));
        }
    }

    /**
     * Hashes the salt followed by the PIN; BCrypt also embeds its own random salt in the resulting
     * hash.
     */
    private String encode(String pin, String systemSalt) {
        return new BCryptPasswordEncoder(PIN_BCRYPT_DEFAULT_STRENGTH).encode(systemSalt + pin);
    }

    /**
     * Both values blank raises the first key and both non-blank raises the second; each message
     * gets the access password as argument. The accessor is built only when an error is raised.
     */
    private void ensureOnlyOne(String value1, String value2, MessageKey all,
                               MessageKey onlyOne, Supplier<CredentialAccessor> credentialAccessorFactory) throws ValidationException {
        if (StringHelper.areAllBlanks(value1, value2)) {
            throw new ValidationException(message(all, credentialAccessorFactory.get().getPassword()));
        }
        if (StringHelper.areAllNotBlanks(value1, value2)) {
            throw new ValidationException(message(onlyOne, credentialAccessorFactory.get().getPassword()));
        }
    }

    /**
     * Fails only when the channel has no PIN configuration at all; unlike validate, this does not
     * require a length.
     */
    private PinChannelConfiguration ensurePinEnabledForCurrentChannel(ChannelAccessAccessor accessor) {
        PinChannelConfiguration pinConfig = accessor.getPinConfiguration();
        if (pinConfig == null) {
            throw new IllegalActionException("PIN is disabled for the current channel");
        }
        return pinConfig;
    }

    /**
     * Draws 32 random alphanumeric characters, and draws again while the user already has a PIN
     * with that principal.
     */
    private String generatePrincipal(BasicUser user) {
        java.util.function.Predicate<String> isAlreadyInUse = p -> from(qPin).where(qPin.user().eq(user), qPin.pinPrincipal.eq(p)).hasResults();
        String principal = SecureRandomHelper.randomAlphanumeric(32);
        while (isAlreadyInUse.test(principal)) {
            principal = SecureRandomHelper.randomAlphanumeric(32);
        }
        return principal;
    }

    /**
     * Sets or replaces a numeric suffix after the last underscore until the user has no PIN with
     * that name. Example: with "Phone" and "Phone_1" taken, "Phone" becomes "Phone_1" and then
     * "Phone_2". A name such as "My_Phone" that already contains an underscore becomes "My_1".
     */
    private String getUniquePinName(BasicUser user, String name) {
        java.util.function.Predicate<String> isAlreadyInUse = n -> from(qPin).where(qPin.user().eq(user), qPin.name.eq(n)).hasResults();
        int counter = 1;
        while (isAlreadyInUse.test(name)) {
            int lastUnderscore = name.lastIndexOf("_");
            if (lastUnderscore != -1) {
                name = name.substring(0, lastUnderscore + 1) + counter++;
            } else {
                name = name + "_" + counter++;
            }
        }
        return name;
    }

    /**
     * Example: a PIN dated 40 days ago with a 30-day interval has date plus interval 10 days in
     * the past, so it is expired.
     */
    private boolean hasExpired(TimeInterval timeInterval, Date date) {
        // A missing or invalid time interval means the pin never expires
        return timeInterval != null && timeInterval.isValid() && DateHelper.add(date, timeInterval).before(new Date());
    }

    /**
     * Copies session-derived fields, then binds the PIN to the session channel and its access
     * password type, the values checkPin and getIfActive later compare.
     */
    private void initFrom(Pin pin, SessionData sessionData) {
        pin.initFrom(sessionData);
        pin.setPasswordType(sessionData.getChannelAccessAccessor().getAccessPassword());
        pin.setChannel(sessionData.getChannel());
    }

    /**
     * An email principal needs the owner to still have a non-blank email, and a custom field
     * principal needs a non-empty value for that field; other principal types always pass.
     */
    private boolean isPrincipalStillValid(Pin pin) {
        PrincipalType principalType = pin.getPrincipalType();
        if (principalType instanceof BuiltInPrincipalType) {
            if (((BuiltInPrincipalType) principalType).getBuiltInType() == ExistingBuiltInPrincipalType.EMAIL) {
                return StringHelper.isNotBlank(pin.getUser().getEmail());
            } else {
                return true;
            }
        } else if (principalType instanceof CustomFieldPrincipalType) {
            UserCustomFieldValue value = CustomFieldHelper.findValue(((CustomFieldPrincipalType) principalType).getCustomField(), pin.getUser().getCustomValues());
            return ObjectHelper.isNotEmpty(CustomFieldHelper.getCustomFieldValue(value));
        } else {
            return true;
        }
    }

    /**
     * For each enabled channel available to the group's network, deletes PINs dated before now
     * minus the channel's interval whose owner is a user of the group, or is matched through
     * operators joined to users of the group. Returns the number deleted.
     */
    private long removeExpired(Group group, List<Channel> channels) {
        QPin qPin = QPin.pin;
        QUser qUser = QUser.user;
        QOperator qOperator = OperatorServiceLocal.op;

        ConfigurationAccessor accessor = configurationHandler.getAccessor(group);

        MutableLong removed = new MutableLong();
        for (Channel channel : channels) {
            // Skip channels not owned by the network (when this is a group for a network)
            if (channel.getNetwork() != null && !channel.getNetwork().equals(group.getNetwork())) {
                continue;
            }

            ChannelConfiguration channelConfiguration = accessor.getChannelConfiguration(channel);
            if (channelConfiguration == null || !channelConfiguration.isEnabled()) {
                continue;
            }

            PinChannelConfiguration pinConfig = channelConfiguration.getPinConfiguration();
            // Groups where PINs are disabled, have no length configured, or have no valid expiry
            // interval, keep their PINs.
            if (pinConfig == null || pinConfig.getPinLength() == null
                    || pinConfig.getPinExpiresAfter() == null || !pinConfig.getPinExpiresAfter().isValid()) {
                continue;
            }

            // Example: with a 30-day interval the cutoff is 30 days ago, so a PIN dated 31 days
            // ago is strictly before it and is removed.
            Date expiration = DateHelper.subtract(new Date(), pinConfig.getPinExpiresAfter());

            // Remove all expired pins for this channel, belonging to that group
            processBatch(rawEntityManagerHandler.selectFrom(qPin).
                    where(qPin.date.lt(expiration),
                            qPin.channel().eq(channel),
                            qPin.user().id.in(new JPAQuery<Long>().
                                    select(qUser.id).
                                    from(qUser).
                                    where(qUser.group().eq(group))).
                                    or(qPin.user().id.in(new JPAQuery<Long>().
                                            select(qUser.id).from(qOperator).
                                            innerJoin(qOperator.user(), qUser).
                                            where(qUser.group().eq(group))))).
                                                    iterate(), (e) -> {
                rawEntityManagerHandler.remove(e);
                removed.increment();
            });
        }
        return removed.longValue();
    }

    /**
     * The password input is filled only for the logged user's own PINs and is left unset
     * otherwise.
     */
    private PinDetailedVO toPinDetaileVo(Pin pin) {
        PinDetailedVO pinDetaileVO = conversionHandler.convert(PinDetailedVO.class, pin);
        // Only load the credential input data if the pin belongs to the current user
        if (pin.getUser().equals(getLoggedBasicUser())) {
            pinDetaileVO.setPasswordInput(passwordHandler.accessor(CredentialUsage.ACCESS).getCredentialInput());
        }
        return pinDetaileVO;
    }

    /**
     * The name must be present and unique among the logged user's PINs, excluding this PIN by id;
     * the unique key combines the user id and the name.
     */
    private void validate(PinDTO pinDto) {
        Validator validator = new Validator();
        BasicUser loggedBasicUser = getLoggedBasicUser();
        DBQuery query = from(qPin).where(qPin.user().eq(loggedBasicUser),
                        qPin.name.eq(pinDto.getName()),
                        qPin.id.ne(pinDto.getId()));
        String uniqueConstraintKey = "devicePin_" + loggedBasicUser.getId() + "_" + pinDto.getName();
        validator.property(NamedEntityDTO.NAME, GeneralKeys.Ui.NAME).required().unique(uniqueConstraintKey, query);

        validate(validator, pinDto, "pinDTO");
    }

    /**
     * Builds the set-time rules: the name is required only for creation, the PIN is required and
     * masked with one "#" per configured character (length 4 gives "####"), there is an optional
     * obviousness check against the username, and the confirmation must equal the PIN.
     */
    private void validate(SessionData sessionData, SetPinParams params, Pin existingPin) {
        Validator validator = new Validator();
        PinChannelConfiguration pinConfig = sessionData.getChannelAccessAccessor().getPinConfiguration();
        if (pinConfig == null || pinConfig.getPinLength() == null) {
            throw new IllegalActionException("Pin is not enabled");
        }
        if (existingPin == null) {
            // Pin creation requires the name
            validator.property(SetPinParams.NAME, GeneralKeys.Ui.NAME).required();
        }
        org.alnovel.impl.utils.validation.Property pin = validator.property(NestedProperty.nested(SetPinParams.NEW_AND_CURRENT_CREDENTIALS, NewCredentialsForPinManage.PIN), AccessKeys.Pins.PIN).
                required().maskValue(StringHelper.repeat("#", pinConfig.getPinLength()));

        // Obvious PINs are rejected only when the channel's access password type has avoid-obvious
        // enabled.
        if (sessionData.getChannelAccessAccessor().getAccessPassword().isAvoidObvious()) {
            pin.add(new BasePropertyValidation(AccessKeys.Pins.ERROR_PIN_TOO_OBVIOUS) {
                @Override
                protected boolean isValid(Object entity, Object attribute, Object value) {
                    BasicUser user = sessionData.getLoggedBasicUser();
                    return !PasswordHelper.isTooObvious((String) value, Collections.singleton(user.getUsername()));
                }
            });
        }
        validator.property(NestedProperty.nested(SetPinParams.NEW_AND_CURRENT_CREDENTIALS, NewCredentialsForPinManage.PIN_CONFIRMATION), AccessKeys.Pins.PIN_CONFIRMATION).
        required().add(( entity,  attribute,  value) -> {
            // Compares the new PIN with its confirmation via Objects.equals, and reports a
            // mismatch on the confirmation property.
            if (!Objects.equals(params.getNewAndCurrentCredentials().getPin(), params.getNewAndCurrentCredentials().getPinConfirmation())) {
                return new ValidationError(AccessKeys.Pins.ERROR_PIN_DOES_NOT_MATCH);
            }
            return null;
        });

        validate(validator, params, "setPinParams");
    }

}
