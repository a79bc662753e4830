/*
 * Manages the devices a user marks as trusted: requesting an activation code, activating a device
 * with a one-time code or with a confirmation from an already active device, activating without a
 * code when the user agent came from registration, and listing, renaming, removing and purging
 * pending devices. A device counts as active once its key is set: createTrustedDevice persists it
 * with no key, and doActivate generates the key, resets the date and attaches the device to the
 * current session. isRequireTrustedDeviceForActivation decides which proof is demanded, and the
 * validators and requestActivationCode both consult it. Failed activations and failed login
 * confirmations are passed to failedActionHandler, which may block the user or the remote address.
 */
package org.alnovel.impl.access;

import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.mutable.MutableLong;
import org.alnovel.entities.access.Pin;
import org.alnovel.entities.access.QTrustedDevice;
import org.alnovel.entities.access.Session;
import org.alnovel.entities.access.SessionProperties;
import org.alnovel.entities.access.TrustedDevice;
import org.alnovel.entities.access.UserAgent;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.ValidationErrors;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.AccessKeys;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.access.DeviceActivationException;
import org.alnovel.model.access.InvalidDeviceConfirmationException;
import org.alnovel.model.access.RemoteAddressBlockedException;
import org.alnovel.model.access.devices.ActivateTrustedDeviceConfirmationField;
import org.alnovel.model.access.devices.ActivateTrustedDeviceDTO;
import org.alnovel.model.access.devices.ActivateTrustedDeviceData;
import org.alnovel.model.access.devices.DeviceActivationMode;
import org.alnovel.model.access.devices.RequestActivationResult;
import org.alnovel.model.access.devices.RequestDeviceActivationParams;
import org.alnovel.model.access.devices.TrustedDeviceAction;
import org.alnovel.model.access.devices.TrustedDeviceActivationParams;
import org.alnovel.model.access.devices.TrustedDeviceActivationWithoutCodeParams;
import org.alnovel.model.access.devices.TrustedDeviceDTO;
import org.alnovel.model.access.devices.TrustedDeviceData;
import org.alnovel.model.access.devices.TrustedDeviceVO;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.access.passwords.OtpType;
import org.alnovel.model.access.passwords.SendOtpData;
import org.alnovel.model.access.pins.PinLocatorVO;
import org.alnovel.model.access.principaltypes.ExistingBuiltInPrincipalType;
import org.alnovel.model.messaging.alerts.UserAlertType;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.SendMedium;
import org.alnovel.server.utils.SecureRandomHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TrustedDeviceServiceImpl extends BaseServiceImpl implements TrustedDeviceServiceLocal {

    /**
     * Number of failed activations a user may accumulate before recordAndBlockUserIfMaxReached in
     * activate blocks them.
     */
    private static int MAX_ACTIVATION_ATTEMPTS = 10;
    private static QTrustedDevice qTrustedDevice = QTrustedDevice.trustedDevice;

    @Autowired
    private PinServiceLocal pinService;
    @Autowired
    private DeviceConfirmationServiceLocal deviceConfirmationService;
    @Autowired
    private FailedActionHandler failedActionHandler;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private SessionHandler sessionHandler;
    @Autowired
    private PasswordHandler passwordHandler;
    @Autowired
    private OtpHandler otpHandler;
    @Autowired
    private InternalAuthServiceLocal internalAuthService;

    /**
     * Two proof paths, already enforced as mutually exclusive by validate(params): with a device
     * id the activation must be confirmed from that trusted device for the ACTIVATE action;
     * otherwise the one-time code is verified and must carry a device. Not-found, invalid
     * confirmation and validation failures are counted against the user and rethrown as
     * DeviceActivationException, which carries whether the user is now blocked.
     */
    public ActivateTrustedDeviceDTO activate(final TrustedDeviceActivationParams params) {
        validate(params);

        BasicUser loggedBasicUser = getLoggedBasicUser();

        try {

            TrustedDevice device = null;
            // Activation confirmed through an already trusted device instead of a code
            if (params.getDeviceId() != null) {
                // The confirmation is checked before the device is loaded, so an invalid
                // confirmation is counted as a failure even for an existing device id.
                deviceConfirmationService.check(params.getDeviceConfirmationId(), ActivateTrustedDeviceConfirmationField.confirmation(new TrustedDeviceVO(params.getDeviceId()), TrustedDeviceAction.ACTIVATE));
                device = find(TrustedDevice.class, params.getDeviceId());
            } else {
                // The code is verified for the logged user and the DEVICE_ACTIVATION type; the
                // device tied to that code is the one to activate.
                device = otpHandler.verify(OtpType.DEVICE_ACTIVATION, loggedBasicUser, params.getCode()).getTrustedDevice();
                if (device == null) {
                    // A code with no device is turned into a ValidationException so that the catch
                    // below counts it as a failed attempt.
                    throw new ValidationException();
                }
            }

            // Failures are cleared once the proof is accepted, before doActivate runs.
            failedActionHandler.clearUserFailures(FailedAction.FAILED_DEVICE_ACTIVATION, loggedBasicUser);

            // Ok, proceed with the activation
            return this.doActivate(device);
        } catch (final EntityNotFoundException | InvalidDeviceConfirmationException | ValidationException e) {
            // The returned flag tells whether this failure reached MAX_ACTIVATION_ATTEMPTS; for
            // example, the tenth failure with a limit of 10 reports blocked.
            final boolean blocked = failedActionHandler.recordAndBlockUserIfMaxReached(FailedAction.FAILED_DEVICE_ACTIVATION,
            loggedBasicUser, MAX_ACTIVATION_ATTEMPTS, UserAlertType.MAX_DEVICE_ACTIVATION_ATTEMPTS_REACHED);
            throw new DeviceActivationException(blocked);
        }
    }

    /**
     * Returns either an activated device or the data for sending a code, never both: a code is
     * required when the user has neither a verified email nor a verified mobile phone, or when the
     * user agent is not found or was not used at registration. Otherwise a device is created and
     * activated at once.
     */
    public ActivateTrustedDeviceData activateIfPossible(final TrustedDeviceActivationWithoutCodeParams params) {
        SendOtpData otpData = null;
        ActivateTrustedDeviceDTO dto = null;

        validate(params);

        BasicUser loggedBasicUser = getLoggedBasicUser();

        if (!loggedBasicUser.isEmailVerified() && !loggedBasicUser.hasVerifiedMobilePhone()) {
            // No verified medium, an activation code is required
            otpData = getActivationData();
        } else {
            // The user agent is looked up for the logged user, so an id that the lookup does not
            // match for that user yields null and falls back to requiring a code.
            final UserAgent userAgent = internalAuthService.findUserAgent(loggedBasicUser, params.getUserAgentId());
            // Unless the user agent was used in the user registration, assume not trusted
            if (userAgent == null || !userAgent.isUserRegistration()) {
                otpData = getActivationData();
            }
        }

        if (otpData == null) {
            // No data present, so the device is trusted
            dto = doActivate(createTrustedDevice(params.getName(), params.getPinId()));
        }

        final ActivateTrustedDeviceData result = new ActivateTrustedDeviceData();
        result.setActivateTrustedDeviceDto(dto);
        result.setSendOtpData(otpData);
        return result;
    }

    /**
     * Confirms a login made with the session's trusted device; the session must carry a device,
     * and both the confirmation id and a non-blank HMAC are required.
     */
    @Override
    public void checkForLogin(String remoteAddress, String deviceConfirmationId, String hmac) {
        final TrustedDevice trustedDevice = getSessionData().getTrustedDevice();
        if (trustedDevice == null) {
            throw new IllegalActionException("The trusted device associated to the session data is null");
        }

        // trimToNull makes a whitespace-only HMAC count as missing, so "  " fails here just like
        // null.
        if (ObjectHelper.anyIsNull(new Object[]{deviceConfirmationId, StringHelper.trimToNull(hmac)})) {
            throw new IllegalActionException("Both device confirmation id and HMAC are required");
        }

        try {
            // The confirmation is validated against the session device's id, so a confirmation
            // issued for another device is rejected.
            deviceConfirmationService.validate(deviceConfirmationId, trustedDevice.getId(), hmac);
        } catch (final InvalidDeviceConfirmationException e) {
            // Check for IP blocks
            final ConfigurationAccessor configuration = getSessionData().getConfiguration();
            final Integer invalidUsernameAttempts = configuration.getInvalidUsernameAttempts();
            final TimeInterval remoteAddressBlockTime = configuration.getRemoteAddressBlockTime();
            final UserLocatorVO vo = new UserLocatorVO();
            // The failure is recorded as a guest failure against the remote address, with the
            // device formatted as the principal and TRUSTED_DEVICE as its principal type, using
            // the configured invalid-attempt count and block time.
            vo.setPrincipal(this.getFormatter().format(trustedDevice));
            vo.setPrincipalType(ExistingBuiltInPrincipalType.TRUSTED_DEVICE.getInternalName());
            final boolean blocked = failedActionHandler.recordGuestFailure(FailedAction.FAILED_PRINCIPAL, remoteAddress,
                    vo,
                    invalidUsernameAttempts, remoteAddressBlockTime);
            if (blocked) {
                throw new RemoteAddressBlockedException();
            }

            // Below the blocking threshold the original invalid-confirmation exception is rethrown
            // unchanged.
            throw e;
        }
    }

    @Override
    public boolean exists(long id) {
        // Matches only a device with a key, so a pending device reports false.
        return from(qTrustedDevice).where(qTrustedDevice.id.eq(id), qTrustedDevice.key.isNotNull()).hasResults();
    }

    public SendOtpData getActivationData() {
        return otpHandler.getSendOtpData();
    }

    public CredentialInputDTO getConfirmationPasswordInputForRemove(@NotNull final Long id) throws FrameworkException {
        // The lookup's result is discarded; it is done only on the given id.
        find(TrustedDevice.class, id);
        return passwordHandler.accessor(CredentialUsage.CONFIRMATION).getCredentialInput();
    }

    public TrustedDeviceData getData(final long id) throws FrameworkException {
        TrustedDevice device = find(TrustedDevice.class, id);
        TrustedDeviceData data = new TrustedDeviceData();
        data.setDevice(conversionHandler.convert(TrustedDeviceDTO.class, device));
        // canManage is set to true for any device found.
        data.setCanManage(true);
        return data;
    }

    /**
     * Example trace: if some channel requires a trusted device for login and the user has no
     * active device, the result is REQUIRED when send mediums exist and REQUIRED_NO_MEDIUMS when
     * none do; with an active device it is REQUIRED_WITH_DEVICE. When no channel requires it, the
     * result is OPTIONAL with mediums and DISABLED without.
     */
    @Override
    public DeviceActivationMode getDeviceActivationMode() {
        boolean hasAvailableSendMediums = hasAvailableSendMediums();
        if (isRequireTrustedDeviceForLogin()) {
            boolean requiredWithoutDevice = !hasActiveDevices(getLoggedBasicUser());
            if (requiredWithoutDevice) {
                return hasAvailableSendMediums ? DeviceActivationMode.REQUIRED : DeviceActivationMode.REQUIRED_NO_MEDIUMS;
            } else {
                return DeviceActivationMode.REQUIRED_WITH_DEVICE;
            }
        } else {
            return hasAvailableSendMediums ? DeviceActivationMode.OPTIONAL : DeviceActivationMode.DISABLED;
        }
    }

    @Override
    public boolean hasActiveDevices(final BasicUser user) {
        // A null user gives false without a query; pending devices, which have no key, do not
        // count.
        return user == null ? false : from(qTrustedDevice).where(qTrustedDevice.user().eq(user), qTrustedDevice.key.isNotNull()).hasResults();
    }

    public List<TrustedDeviceVO> list(final UserLocatorVO vo) {
        // A null locator lists the logged user's own devices, otherwise those of the located user;
        // pending devices are included since there is no key filter, sorted by name.
        BasicUser user = vo == null ? getLoggedBasicUser() : userLocatorHandler.locate(vo).getBasicUser();
        return from(qTrustedDevice).where(qTrustedDevice.user().eq(user)).orderBy(qTrustedDevice.name.asc()).list(TrustedDeviceVO.class, qTrustedDevice);
    }

    @Override
    public TrustedDevice loadForOperate(final long id) {
        // Matches only an active device of the logged user, so another user's device or a pending
        // one does not match.
        return from(qTrustedDevice).where(qTrustedDevice.id.eq(id), qTrustedDevice.user().eq(getLoggedBasicUser()), qTrustedDevice.key.isNotNull()).requiredUniqueResult(qTrustedDevice);
    }

    @Override
    public long purgePendingActivations(Date date) {
        // A MutableLong is used because the lambda below cannot reassign a local long.
        final MutableLong counter = new MutableLong(0);
        // Only never-activated devices (null key) older than the cutoff are purged.
        selectFrom(qTrustedDevice).where(qTrustedDevice.date.lt(date), qTrustedDevice.key.isNull()).fetch().forEach(device -> {
            // The pin's link is cleared first so it does not keep pointing at the removed device.
            if (device.getPin() != null) {
                device.getPin().setTrustedDevice(null);
            }
            remove(device);

            counter.increment();
        });
        return counter.getValue();
    }

    public void remove(final Long id, String password) {
        // The confirmation password is checked for the REMOVE action on this device before
        // anything is loaded or changed.
        passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(password, ActivateTrustedDeviceConfirmationField.confirmation(new TrustedDeviceVO(id), TrustedDeviceAction.REMOVE));
        TrustedDevice device = find(TrustedDevice.class, id);

        // Ensure all sessions of the device are removed, so it stops being trusted
        device.getSessions().forEach(sessionHandler::remove);

        // Ensure the trusted device is removed from the possible associated pin
        if (device.getPin() != null) {
            device.getPin().setTrustedDevice(null);
            // The flush writes the pin's cleared link before the raw remove deletes the device.
            entityManagerHandler.flush();
        }

        // Use the raw remove
        rawEntityManagerHandler.remove(device);
    }

    /**
     * validate returns whether activation must be confirmed from an existing trusted device. In
     * that mode only the device is returned so the client can confirm it elsewhere; otherwise a
     * code is sent through the chosen medium, with a mobile phone converted only for SMS.
     */
    public RequestActivationResult requestActivationCode(final RequestDeviceActivationParams params) {
        final boolean requireTrustedDeviceForActivation = validate(params);
        TrustedDevice device;

        // Retrying the activation of an existing device
        if (params.getDeviceId() != null) {
            // Retrying for an existing pending device is refused when activation must come from a
            // trusted device.
            if (requireTrustedDeviceForActivation) {
                throw new IllegalActionException("Retry request an activation code is not allowed");
            }

            device = find(TrustedDevice.class, params.getDeviceId());
            // A device whose key is set is already active, so no new code is issued for it.
            if (StringHelper.isNotBlank(device.getKey())) {
                throw new IllegalActionException("Device already active");
            }
        } else {
            // Create, but do not activate the device
            device = createTrustedDevice(params.getName(), params.getPinId());
        }

        if (requireTrustedDeviceForActivation) {
            final RequestActivationResult requestActivatioResult = new RequestActivationResult();
            requestActivatioResult.setDevice(conversionHandler.convert(TrustedDeviceVO.class, device));
            return requestActivatioResult;
        } else {
            final MobilePhone mobilePhone = params.getMedium() == SendMedium.SMS ? conversionHandler.convert(MobilePhone.class, params.getMobilePhone()) : null;
            return otpHandler.sendForDeviceActivation(device, mobilePhone);
        }
    }

    /**
     * Accepts only existing devices; after validation the converted device's name is copied to its
     * pin so the two stay named alike.
     */
    public void save(final TrustedDeviceDTO dto) {
        if (dto.isTransient()) {
            throw new IllegalActionException("This method only supports updating a trusted device. To create a new one, use the requestActivationCode() method");
        }
        validate(dto);

        final TrustedDevice device = conversionHandler.convert(TrustedDevice.class, dto);
        if (device.getPin() != null) {
            device.getPin().setName(device.getName());
        }
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        registry.register(qTrustedDevice.user().network(), true);
    }

    /**
     * The device name comes from the session's pin if there is one, else from the given pin, else
     * from the given name made unique for the user; any such pin is linked to the new device. The
     * device is persisted with no key.
     */
    private TrustedDevice createTrustedDevice(final String name, final Long pinId) {
        SessionData sessionData = getSessionData();
        BasicUser loggedBasicUser = sessionData.getLoggedBasicUser();
        TrustedDevice device = new TrustedDevice();
        device.setDate(new Date());
        if (sessionData.getPin() != null) {
            // The session has a pin. Use its name and mark the pin as being a trusted device
            device.setName(sessionData.getPin().getName());
            sessionData.getPin().setTrustedDevice(device);
        } else if (pinId != null) {
            // A pin was given
            Pin pin = pinService.locatePin(new PinLocatorVO(pinId), true);
            device.setName(pin.getName());// Use the pin name as device name
            // Mark the informed pin as being a trusted device
            pin.setTrustedDevice(device);
        } else {
            device.setName(getUniqueDeviceName(loggedBasicUser, name));
        }
        device.setUser(loggedBasicUser);
        persist(device);
        return device;
    }

    /**
     * Actually do the activation of the device
     */
    private ActivateTrustedDeviceDTO doActivate(final TrustedDevice device) {
        // The 64-character key is what makes the device active; it is returned in the DTO below.
        final String key = SecureRandomHelper.randomAlphanumeric(64);
        device.setKey(key);
        // The pending creation date is replaced by the activation date.
        device.setDate(new Date()); // Ensure the activation creation date.
        Session session = getSessionData().getSession();
        // Without a current session the device is still activated but attached to no session.
        if (session != null) {
            // Set the device in the current session
            SessionProperties properties = new SessionProperties();
            properties.setTrustedDevice(device);
            sessionHandler.setProperties(session, properties);
        }

        // Create the DTO result
        final ActivateTrustedDeviceDTO dto = new ActivateTrustedDeviceDTO();
        dto.setDevice(conversionHandler.convert(TrustedDeviceVO.class, device));
        dto.setKey(key);
        return dto;

    }

    /**
     * Appends or replaces a numeric suffix after the last underscore until no device of the user
     * has the name. Example: "Phone" taken becomes "Phone_1", and if that is taken "Phone_2";
     * "My_Phone" taken becomes "My_1", and "Tab_7" taken becomes "Tab_1" because the counter
     * starts at 1.
     */
    private String getUniqueDeviceName(BasicUser user, String name) {
        Predicate<String> verifier = candidate -> {
            return from(qTrustedDevice).where(qTrustedDevice.user().eq(user), qTrustedDevice.name.eq(candidate)).hasResults();
        };
        int current = 1;
        while (verifier.test(name)) {
            int pos = name.lastIndexOf("_");
            if (pos != -1) {
                name = name.substring(0, pos + 1) + (current++);
            } else {
                name = name + "_" + (current++);
            }
        }
        return name;
    }

    private boolean hasAvailableSendMediums() {
        return otpHandler.hasAvailableSendMediums();
    }

    /**
     * Activation needs an existing trusted device only when the user already has an active device
     * and some channel requires one for login, so a user's first device can be activated with a
     * code.
     */
    private boolean isRequireTrustedDeviceForActivation() {
        final boolean previousVerifiedDevices = hasActiveDevices(getLoggedBasicUser());
        if (!previousVerifiedDevices) {
            return false;
        }
        return isRequireTrustedDeviceForLogin();
    }

    private boolean isRequireTrustedDeviceForLogin() {
        final ConfigurationAccessor accessAccessor = configurationHandler.getAccessAccessor(this.getLoggedBasicUser());
        // One channel of the logged user's access configuration requiring a trusted device for
        // login is enough.
        return accessAccessor.getChannels().stream().anyMatch(channel -> accessAccessor.getChannelConfiguration(channel).isRequireTrustedDeviceForLogin());
    }

    private boolean validate(final RequestDeviceActivationParams params) {
        Validator validator = new Validator();
        boolean requireTrustedDeviceForActivation = isRequireTrustedDeviceForActivation();
        if (!requireTrustedDeviceForActivation) {
            // The medium is required and must be among the available send mediums; EMAIL is also
            // refused when the user has a blank email.
            validator.property(RequestDeviceActivationParams.MEDIUM, AccessKeys.Devices.SEND_MEDIUM).required().add((entity, property, value) -> {
                final SendMedium medium = (SendMedium) value;
                if (otpHandler.getAvailableSendMediums().contains(medium)) {
                    if (medium == SendMedium.EMAIL && StringHelper.isBlank(getLoggedBasicUser().getEmail())) {
                        return ValidationErrors.invalid();
                    }
                } else {
                    return ValidationErrors.invalid();
                }
                return null;
            });
            // A name is needed only when a new device will be created, not when retrying an
            // existing one.
            if (params.getDeviceId() == null) {
                validator.property(RequestDeviceActivationParams.NAME, AccessKeys.Devices.NAME).required();
            }
            if (params.getMedium() == SendMedium.SMS) {
                validator.property(RequestDeviceActivationParams.MOBILE_PHONE, AccessKeys.Devices.MOBILE_PHONE).required();
            }
            validate(validator, params, "requestDeviceActivationParams");
        } else if (!hasActiveDevices(getLoggedBasicUser())) {
            throw new ValidationException(message(AccessKeys.Devices.ERROR_REQUIRED_DEVICE_FOR_ACTIVATION));
        }
        return requireTrustedDeviceForActivation;
    }

    /**
     * Makes the two proofs mutually exclusive: when a trusted device is required the confirmation
     * id and device id are required and a code is rejected; otherwise the code is required and the
     * other two are rejected.
     */
    private void validate(final TrustedDeviceActivationParams params) {
        Validator validator = new Validator();
        if (isRequireTrustedDeviceForActivation()) {
            validator.property(TrustedDeviceActivationParams.DEVICE_CONFIRMATION_ID, AccessKeys.Devices.CONFIRMATION).required();
            validator.property(TrustedDeviceActivationParams.DEVICE_ID, AccessKeys.Devices.DEVICE_ID).required();
            validator.property(TrustedDeviceActivationParams.CODE, AccessKeys.Devices.ACTIVATION_CODE).invalid();
        } else {
            validator.property(TrustedDeviceActivationParams.CODE, AccessKeys.Devices.ACTIVATION_CODE).required();
            validator.property(TrustedDeviceActivationParams.DEVICE_CONFIRMATION_ID, AccessKeys.Devices.CONFIRMATION).invalid();
            validator.property(TrustedDeviceActivationParams.DEVICE_ID, AccessKeys.Devices.ACTIVATION_CODE).invalid();
        }
        validate(validator, params, "trustedDeviceActivationParams");
    }

    /**
     * Both the device name and the user agent id are required, since activateIfPossible relies on
     * each.
     */
    private void validate(final TrustedDeviceActivationWithoutCodeParams params) {
        Validator validator = new Validator();
        validator.property(TrustedDeviceActivationWithoutCodeParams.NAME, AccessKeys.Devices.NAME).required();
        validator.property(TrustedDeviceActivationWithoutCodeParams.USER_AGENT_ID, AccessKeys.Devices.DEVICE_ID).required();
        validate(validator, params, "trustedDeviceActivationWithoutCodeParams");
    }

    private void validate(final TrustedDeviceDTO dto) {
        Validator validator = new Validator();
        BasicUser loggedBasicUser = getLoggedBasicUser();
        // The query excludes the device itself by id, so saving a device under its current name
        // passes.
        DBQuery query = from(qTrustedDevice).where(qTrustedDevice.user().eq(loggedBasicUser), qTrustedDevice.name.eq(dto.getName()), qTrustedDevice.id.ne(dto.getId()));
        // Unique key combining the user id and the name; for example, user 42 and name "Laptop"
        // give "trustedDeviceName_42_Laptop".
        String uniqueKey = "trustedDeviceName_" + loggedBasicUser.getId() + "_" + dto.getName();
        validator.property(TrustedDeviceDTO.NAME, AccessKeys.Devices.NAME).required().unique(uniqueKey, query);
        validate(validator, dto, "trustedDeviceDTO");
    }

}
