/*
 * Manages the landline and mobile phones of users on top of a generic CRUD service, and covers
 * validation, persistence hooks, listings, counters and mobile verification. A phone DTO is
 * validated through resolveValidator and getValidator and converted by toEntity. onBeforeSave then
 * normalizes the number to E.164, enforces product limits and sends notifications, and onAfterSave
 * attaches the phone to its user and refreshes search fields. Mobile phones move from unverified
 * to verified through an OTP sent by sendVerificationCode and checked by verify. Only verified
 * mobiles can be enabled for SMS, and every path that clears verification also clears SMS
 * enablement.
 */
package org.alnovel.impl.users;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.apache.commons.lang3.BooleanUtils;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.messaging.MailContext;
import org.alnovel.entities.system.OutboundSmsConfiguration;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.LandLinePhone;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.Phone;
import org.alnovel.entities.users.QLandLinePhone;
import org.alnovel.entities.users.QMobilePhone;
import org.alnovel.entities.users.QPhone;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.CredentialAccessor;
import org.alnovel.impl.access.FailedAction;
import org.alnovel.impl.access.FailedActionHandler;
import org.alnovel.impl.access.OtpHandler;
import org.alnovel.impl.access.PinServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.banking.ExternalPaymentServiceLocal;
import org.alnovel.impl.search.UserSearchHandler;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.ConfigurationServiceLocal;
import org.alnovel.impl.system.ExtensionPointAccessor;
import org.alnovel.impl.system.ExtensionPointFilter;
import org.alnovel.impl.utils.PhoneNumberDescriptor;
import org.alnovel.impl.utils.PhoneNumberHandler;
import org.alnovel.impl.utils.notifications.MailHandler;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.sms.OutboundSmsHandler;
import org.alnovel.impl.utils.validation.Property;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.MaxItemsException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.access.passwords.OtpType;
import org.alnovel.model.contentmanagement.ContentManagementKeys;
import org.alnovel.model.messaging.MessagingKeys;
import org.alnovel.model.messaging.sms.OutboundSmsType;
import org.alnovel.model.messaging.sms.SmsSendingException;
import org.alnovel.model.system.extensionpoints.PhoneExtensionPointEvent;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.phones.CodeVerificationStatus;
import org.alnovel.model.users.phones.LandLinePhoneDTO;
import org.alnovel.model.users.phones.LandLinePhoneData;
import org.alnovel.model.users.phones.ManagePhoneConfirmationField;
import org.alnovel.model.users.phones.MobilePhoneDTO;
import org.alnovel.model.users.phones.MobilePhoneData;
import org.alnovel.model.users.phones.PhoneDTO;
import org.alnovel.model.users.phones.PhoneData;
import org.alnovel.model.users.phones.PhoneDataParams;
import org.alnovel.model.users.phones.PhoneListData;
import org.alnovel.model.users.phones.PhoneNature;
import org.alnovel.model.users.phones.PhoneVO;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.ProfileFieldAction;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.FieldVisibility;
import org.alnovel.model.utils.SendMedium;
import org.alnovel.server.utils.CallableRunnable;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.ValidationResult;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PhoneServiceImpl extends CRUDServiceImpl<Phone, QPhone, PhoneDTO, PhoneData, PhoneDataParams> implements PhoneServiceLocal {

    /**
     * Failure limit handed to the failed-action handler in verify. It decides when repeated wrong
     * verification codes lock the user, so the third recorded failure can return
     * MAX_ATTEMPTS_REACHED instead of FAILED.
     */
    private static final int MAXIMUM_FAILED_VERIFICATION_ATTEMPTS = 3;

    /**
     * Bidirectional pairing of each phone entity subclass with its DTO subclass, exposed to the
     * base CRUD service through subClassMappings. A BidiMap keeps keys and values unique in both
     * directions, so each entity class maps to exactly one DTO class and back.
     */
    private static final BidiMap<Class<? extends Phone>, Class<? extends PhoneDTO>> SUBCLASS_MAPPINGS;

    static {
        SUBCLASS_MAPPINGS = new DualHashBidiMap<>();
        SUBCLASS_MAPPINGS.put(MobilePhone.class, MobilePhoneDTO.class);
        SUBCLASS_MAPPINGS.put(LandLinePhone.class, LandLinePhoneDTO.class);
    }

    @Autowired
    private OutboundSmsHandler outboundSmsHandler;
    @Autowired
    private ExternalPaymentServiceLocal externalPaymentService;
    @Autowired
    private ProfileFieldHandler profileFieldHandler;
    @Autowired
    private ConfigurationServiceLocal configurationService;
    @Autowired
    private OperatorServiceLocal operatorService;
    @Autowired
    private UserSearchHandler userSearchHandler;
    @Autowired
    private MailHandler mailHandler;
    @Autowired
    private PinServiceLocal pinService;
    @Autowired
    private OtpHandler otpHandler;
    @Autowired
    private FailedActionHandler failedActionHandler;
    @Autowired
    private PhoneNumberHandler phoneNumberHandler;
    @Autowired
    private InvokerHandler invokerHandler;

    /**
     * Gives the base service the entity class, the Querydsl root and the DTO base class that all
     * of its generic queries and conversions use.
     */
    public PhoneServiceImpl() {
        super(Phone.class, QPhone.phone, PhoneDTO.class);
    }

    /**
     * Returns 0 for a null or not yet persisted user without querying. Because getBaseQuery is
     * called with withOrder false, hidden phones are counted too, and a null nature counts phones
     * of every nature.
     */
    public int count(final BasicUser user, final PhoneNature nature) {
        if (user == null || user.isTransient()) {
            return 0;
        }
        return getBaseQuery(user, nature, false).count(QPhone.phone.id);
    }

    @Override
    public Map<PhoneNature, Integer> counters(final BasicUser user) {
        // Groups the user's phones by nature in one query. A null or transient user starts from an
        // empty map, and the next line fills in the gaps. For example, two mobiles and no landline
        // give MOBILE=2 and LANDLINE=0.
        Map<PhoneNature, Integer> counters = user == null || user.isTransient() ? new HashMap<>() : getBaseQuery(user, null, false).groupBy(QPhone.phone.nature).map(QPhone.phone.nature,
                QPhone.phone.id.count().intValue());
        // Guarantees a key for every PhoneNature, so callers such as getDefaultPhoneName can unbox
        // get(nature) without a null check.
        Arrays.asList(PhoneNature.values()).forEach(nature -> counters.putIfAbsent(nature, 0));
        return counters;
    }

    /**
     * Only a verified mobile is accepted, because getMobilePhone with true throws
     * IllegalActionException otherwise. The confirmation password is checked as for an UPDATE
     * before the SMS flag is cleared.
     */
    public void disableForSms(final Long id, final String confirmationPassword) throws FrameworkException {
        final MobilePhone mobilePhone = getMobilePhone(new PhoneVO(id), true);
        checkConfirmationPassword(null, mobilePhone, CRUDOperation.UPDATE, confirmationPassword);
        markAsEnabledForSms(mobilePhone, false);
    }

    /**
     * Needs no confirmation password, unlike disableForSms, but the phone must already be verified
     * both here and in markAsEnabledForSms.
     */
    public void enableForSms(final Long id) throws FrameworkException {
        final MobilePhone mobilePhone = getMobilePhone(new PhoneVO(id), true);
        markAsEnabledForSms(mobilePhone, true);
    }

    @Override
    public MobilePhone findByNumber(final String number) {
        final ConfigurationAccessor configuration = getConfiguration();
        // Lookup by number is only meaningful when mobile numbers are unique across the
        // configuration. Otherwise several users could share a number, so the method reports not
        // found instead of choosing one.
        if (!configuration.isMobileUnique()) {
            throw new EntityNotFoundException(MobilePhone.class, number);
        }
        final QMobilePhone qmobile = QMobilePhone.mobilePhone;
        // A number that cannot be parsed is treated as not found, not as a validation error.
        final PhoneNumberDescriptor descriptor = phoneNumberHandler.parse(number, configuration);
        if (descriptor == null) {
            throw new EntityNotFoundException(MobilePhone.class, number);
        }
        // The stored normalizedNumber is compared with the E.164 form of the input, so differently
        // formatted inputs for the same number match. requiredUniqueResult fails when nothing
        // matches, and the access check runs only after a phone is found.
        final MobilePhone mobilePhone = from(qmobile).where(qmobile.normalizedNumber.eq(descriptor.toE164())).requiredUniqueResult(qmobile);
        entityManagerHandler.checkAccess(mobilePhone);
        return mobilePhone;
    }

    public CredentialInputDTO getConfirmationPasswordInputForDisableSms(final Long id) throws FrameworkException {
        // Uses the same verified-phone check and the same UPDATE operation as disableForSms, so
        // the input the client shows matches the check that disableForSms later performs.
        return getConfirmationPasswordInput(getMobilePhone(new PhoneVO(id), true), CRUDOperation.UPDATE);
    }

    @Override
    public Phone getDefaultPhone(final BasicUser user) {
        // No phone is excluded. See the private overload for the ordering rule.
        return getDefaultPhone(user, null);
    }

    public Phone getDefaultPhone(final PhoneNature nature, final User user) {
        if (nature == null) {
            return getDefaultPhone(user);
        }
        // For mobiles the earliest verified phone wins and unverified ones come last. The landline
        // branch applies no ordering, so which landline it returns is not fixed by this query.
        if (nature == PhoneNature.MOBILE) {
            QMobilePhone mobilePhone = QMobilePhone.mobilePhone;
            return from(mobilePhone)
                    .where(mobilePhone.user().eq(user))
                    .orderBy(mobilePhone.verificationDate.asc().nullsLast())
                    .singleResult(mobilePhone);
        } else {
            QLandLinePhone landlinePhone = QLandLinePhone.landLinePhone;
            return from(landlinePhone)
                    .where(landlinePhone.user().eq(user))
                    .limit(1)
                    .singleResult(landlinePhone);
        }
    }

    @Override
    public PhoneListData getPhoneListData(final BasicUser user) {
        PhoneListData data = new PhoneListData();
        data.setUser(conversionHandler.convert(UserVO.class, user));

        // Check whether sms is enabled
        ConfigurationAccessor cfg = configurationHandler.getAccessor(user);
        OutboundSmsConfiguration outboundSmsConfiguration = cfg.getOutboundSmsConfiguration();
        boolean smsEnabled = outboundSmsConfiguration != null && outboundSmsConfiguration.isEnabled();

        // Check if we are the owner of the phones
        SessionData sessionData = getSessionData();
        // A user counts as owner when it is the logged user itself or, for an operator, when the
        // session owns that operator. Ownership gates the verification and SMS-enablement flags
        // further down.
        boolean isOwner = user.equals(sessionData.getLoggedBasicUser());
        if (!isOwner && user instanceof Operator) {
            isOwner = sessionData.isOwnerOf((Operator) user);
        }

        // listByUser applies the hidden-phone filter, so the listed phones can be fewer than the
        // counts used for canCreate*.
        data.setPhones(conversionHandler.convertList(PhoneVO.class, listByUser(user, null)));
        data.setManagesPhones(canManagePhones(user));
        data.setEnablePrivacy(profileFieldHandler.enablePrivacy(user));
        data.setCanManagePrivacy(canManagePrivacy(user));
        data.setCanCreateLandlinePhone(canCreatePhone(user, PhoneNature.LANDLINE));
        data.setCanCreateMobilePhone(canCreatePhone(user, PhoneNature.MOBILE));
        // Product maximums are only filled when the user may manage phones, so otherwise they keep
        // the default values of PhoneListData.
        if (data.isManagesPhones()) {
            ProductAccessor productAccessor = productsHandler.getAccessor(user).product();
            data.setMaxLandLinePhones(productAccessor.getMaxLandlinePhones());
            data.setMaxMobilePhones(productAccessor.getMaxMobilePhones());
        }

        data.setSmsEnabled(smsEnabled);
        data.setCanVerify(smsEnabled && isOwner);
        data.setCanEnableForSms(smsEnabled && isOwner);
        data.setLandLineRequired(cfg.isLandLineRequired());
        data.setMobileRequired(cfg.isMobileRequired());
        return data;
    }

    @Override
    public PhoneListData getPhoneListData(final UserLocatorVO userVO) {
        return getPhoneListData(userLocatorHandler.locate(userVO).getBasicUser());
    }

    @Override
    public Validator getValidator(final PhoneDTO dto, final BasicUser owner) {
        final Validator validator = new Validator();
        // Any DTO that is not a LandLinePhoneDTO is validated as a mobile.
        PhoneNature nature = (dto instanceof LandLinePhoneDTO) ? PhoneNature.LANDLINE : PhoneNature.MOBILE;
        ConfigurationAccessor cfg = configurationHandler.getAccessor(owner);

        MessageKey telNumberKey = nature.getMessageKey();
        Property textProperty = validator.property(PhoneDTO.RAW_NUMBER, telNumberKey);
        // A blank number gets only the required rule and returns early, so the format and
        // uniqueness checks below never see an empty value.
        if (StringHelper.isBlank(dto.getRawNumber())) {
            textProperty.required();
            return validator;
        }

        DBQuery<?> query = null;
        String uniqueFieldName = null;
        if (StringHelper.isNotBlank(dto.getRawNumber())) {
            final PhoneNumberDescriptor descriptor = phoneNumberHandler.parse(dto.getRawNumber(), cfg);
            if (descriptor != null) {
                // The uniqueness scope depends on the nature and configuration. Landlines are
                // unique per owner, mobiles per network when mobile numbers are unique, and
                // otherwise per owner. Per-owner checks need a persisted owner, because a new
                // owner has no stored phones to clash with.
                if (nature == PhoneNature.LANDLINE) {
                    if (owner.isPersistent()) {
                        query = from(QPhone.phone).where(QPhone.phone.user().eq(owner), QPhone.phone.normalizedNumber.eq(descriptor.toE164()));
                        uniqueFieldName = "landLine_user_" + owner.getId() + "_" + descriptor;
                    }
                } else if (cfg.isMobileUnique()) {
                    // With unique mobiles, the number may be reused from users that are REMOVED or
                    // PURGED, but not from any other user on the network.
                    query = from(QPhone.phone).where(QPhone.phone.normalizedNumber.eq(descriptor.toE164()),
                            QPhone.phone.user().status.notIn(UserStatus.REMOVED, UserStatus.PURGED));
                    // The unique field name builds a key from scope, id and parsed number, for
                    // example "mobile_user_42_" followed by the descriptor for owner 42. This
                    // keeps checks for different scopes apart.
                    uniqueFieldName = "mobile_network_" + SimpleEntity.id(owner.getNetwork()) + "_" + descriptor;
                } else if (owner.isPersistent()) {
                    query = from(QPhone.phone).where(QPhone.phone.user().eq(owner), QPhone.phone.normalizedNumber.eq(descriptor.toE164()));
                    uniqueFieldName = "mobile_user_" + owner.getId() + "_" + descriptor;
                }

                // In case of editing, exclude the current phone
                if (query != null && dto.isPersistent()) {
                    // Without this exclusion, saving an unchanged existing phone would clash with
                    // its own stored row.
                    query.where(QPhone.phone.id.ne(dto.getId()));
                }
            }
        }
        // The format rule uses the owner's configuration and the nature. When no scope applied or
        // the number did not parse, the uniqueness name and query passed here are both null.
        textProperty.phoneNumber(cfg, nature).unique(uniqueFieldName, query);

        if (dto instanceof LandLinePhoneDTO) {
            // Landline extensions are limited to 6 characters. Mobiles have no extension rule.
            validator.property(LandLinePhoneDTO.EXTENSION, UsersKeys.Phones.EXTENSION).maxLength(6);
        }

        return validator;
    }

    @PostConstruct
    public void initialize() {
        // REST clients send and receive the raw number under the name "number".
        restBeanPropertyMapping.register(PhoneDTO.RAW_NUMBER, "number");
    }

    @Override
    public List<Phone> listByUser(final BasicUser user, final PhoneNature nature) {
        if (user == null || user.isTransient()) {
            return Collections.emptyList();
        }
        // Hidden phones are removed unless the current viewer may see them for this user, and the
        // result is sorted by name.
        return getBaseQuery(user, nature, true).orderBy(QPhone.phone.name.asc()).list(QPhone.phone);
    }

    @Override
    public List<MobilePhone> listEnabledPhonesForSmsNotification(final BasicUser user, final boolean includeAliases) {
        final QMobilePhone mobile = QMobilePhone.mobilePhone;
        final List<BasicUser> users = new ArrayList<BasicUser>();
        users.add(user);
        // Aliases are only looked up for full User instances, so an operator passed in yields just
        // its own phones.
        if (includeAliases && user instanceof User) {
            final List<Operator> aliases = operatorService.listAliases((User) user);
            users.addAll(aliases);
        }

        // Only the enabledForSms flag is checked. Verification is implied, because markUnverified
        // and onBeforeSave both clear the flag on unverified phones.
        return from(mobile).where(mobile.enabledForSms.isTrue(), mobile.user().in(users)).list(mobile);
    }

    public PhoneVO loadByNumber(final String number) throws FrameworkException {
        return conversionHandler.convert(PhoneVO.class, findByNumber(number));
    }

    public Phone loadByRawNumber(final User user, final String rawNumber) {
        // The number is parsed with the given user's configuration, but the query below matches
        // the normalized number across all users' phones.
        final PhoneNumberDescriptor descriptor = phoneNumberHandler.parse(rawNumber, configurationHandler.getAccessor(user));
        if (descriptor == null) {
            throw new EntityNotFoundException(Phone.class, rawNumber);
        }
        return from(QPhone.phone).where(QPhone.phone.normalizedNumber.eq(descriptor.toE164())).singleResult(QPhone.phone);
    }

    public void markVerified(final MobilePhone phone) {
        // Sets the verification date to now and leaves enabledForSms unchanged, so SMS must be
        // enabled separately.
        phone.setVerificationDate(new Date());
    }

    @Override
    public Phone newEntity(final PhoneDataParams params) {
        // Any nature other than MOBILE, including null, creates a landline.
        Phone phone = params.getNature() == PhoneNature.MOBILE ? new MobilePhone() : new LandLinePhone();
        BasicUser user = conversionHandler.convert(BasicUser.class, params.getUser());
        User operator = conversionHandler.convert(User.class, params.getOperatorOwner());
        Group group = conversionHandler.convert(Group.class, params.getGroup());
        // With no explicit user, a new User in the given group is created first, or else a new
        // Operator under the given owner. When neither is given, a ValidationException is thrown.
        if (user == null) {
            if (group != null) {
                user = new User(group);
            } else if (operator != null) {
                user = new Operator(operator);
            } else {
                throw new ValidationException();
            }
        }
        phone.setUser(user);
        // New phones start hidden when the configured default privacy is HIDDEN.
        if (configurationHandler.getAccessor(user).getDefaultPhonePrivacy() == FieldVisibility.HIDDEN) {
            phone.setHidden(true);
        }
        if (BooleanUtils.isTrue(params.isSuggestPhoneName())) {
            // Must run after setUser, because the suggested name counts the existing phones of
            // that user.
            phone.setName(getDefaultPhoneName(phone));
        }
        return phone;
    }

    @Override
    public void removeAll(final BasicUser user) {
        // Each phone goes through remove, so the removal hooks run for each one. A required last
        // phone can therefore make onBeforeRemove throw.
        processBatch(from().where(QPhone.phone.user().eq(user)).iterate(QPhone.phone), this::remove);
    }

    public String sendVerificationCode(final Long id) throws FrameworkException, SmsSendingException {
        // Codes are only sent to unverified mobiles. The formatted number is returned so the
        // caller can show where the code went.
        final MobilePhone mobilePhone = getMobilePhone(new PhoneVO(id), false);
        otpHandler.sendForPhoneVerification(mobilePhone);
        return getFormatter().format(mobilePhone);
    }

    @Override
    public Phone toEntity(final PhoneDTO dto) {
        // Keeps the entity in step with the DTO's verified flag. A DTO marked verified stamps the
        // date as now, and a DTO marked unverified clears both the date and SMS enablement. The
        // cast relies on MobilePhone entities being paired with MobilePhoneDTO in
        // SUBCLASS_MAPPINGS.
        Phone phone = super.toEntity(dto);
        if (phone instanceof MobilePhone) {
            MobilePhone entity = (MobilePhone) phone;
            MobilePhoneDTO mobileDto = (MobilePhoneDTO) dto;
            if (mobileDto.isVerified() && !entity.isVerified()) {
                markVerified(entity);
            } else if (!mobileDto.isVerified() && entity.isVerified()) {
                markUnverified(entity);
            }
        }
        return phone;
    }

    public CodeVerificationStatus verify(final Long id, final String key) throws FrameworkException {
        // Only unverified mobiles can be verified. A ValidationException from the OTP check counts
        // as one failed attempt against the user and is not rethrown.
        final MobilePhone mobilePhone = getMobilePhone(new PhoneVO(id), false);
        try {
            otpHandler.verify(OtpType.PHONE_VERIFICATION, mobilePhone, key);
            markVerified(mobilePhone);
            return CodeVerificationStatus.SUCCESS;
        } catch (final ValidationException e) {
            // The failure is recorded with the limit of 3 and a callback that removes the pending
            // phone verification OTP. The status depends on whether the handler reports the user
            // as locked.
            boolean locked = failedActionHandler.recordUserFailure(FailedAction.FAILED_PHONE_VERIFICATION, mobilePhone.getUser(),
                    MAXIMUM_FAILED_VERIFICATION_ATTEMPTS, () -> otpHandler.remove(OtpType.PHONE_VERIFICATION, mobilePhone));
            return locked ? CodeVerificationStatus.MAX_ATTEMPTS_REACHED : CodeVerificationStatus.FAILED;
        }
    }

    @Override
    public void verifyAndEnableForSms(final MobilePhone phone) throws FrameworkException {
        // Sets both fields directly, with none of the state or password checks used by
        // enableForSms.
        phone.setVerificationDate(new Date());
        phone.setEnabledForSms(true);
    }

    @Override
    protected void doRemove(final Phone phone, final boolean flush) {
        // The base removal runs without flushing so the phone can be taken out of the user's
        // collection first. A single flush then covers both changes when one is requested.
        super.doRemove(phone, false);
        phone.getUser().getPhones().remove(phone);
        if (flush) {
            flush();
        }
    }

    @Override
    protected PhoneData getData(final Phone phone) {
        PhoneData data;
        ConfigurationAccessor configuration = configurationHandler.getAccessor(phone.getUser());
        // Everything that is not a LandLinePhone is cast to MobilePhone, which assumes exactly
        // these two subclasses.
        if (phone instanceof LandLinePhone) {
            data = getLandLineData(configuration, (LandLinePhone) phone);
        } else {
            data = getMobileData(configuration, (MobilePhone) phone);
        }
        data.setDto(toDTO(phone));
        return data;
    }

    @Override
    protected CreateDeviceConfirmationParams getDeviceConfirmationParams(final PhoneDTO dto, final Phone entity, final CRUDOperation operation) {
        // On removal there is no DTO, so the stored name is shown in the confirmation.
        String name = dto == null ? entity.getName() : dto.getName();
        return ManagePhoneConfirmationField.confirmation(name);
    }

    @Override
    protected void onAfterRemove(final Phone phone) {
        final BasicUser user = phone.getUser();
        // Only full User instances have search fields to refresh. Operators are skipped.
        if (user instanceof User) {
            // Update the user search fields
            userSearchHandler.updateUserFields((User) user);
        }
    }

    @Override
    protected void onAfterSave(final Phone phone, final Phone currentCopy, final Object attachment) {
        final BasicUser user = phone.getUser();
        // If this was an insert or the normalized number has changed
        if (currentCopy == null || !phone.getNormalizedNumber().equals(currentCopy.getNormalizedNumber())) {
            externalPaymentService.processExternalPayments(user.getUser());
        }
        if (currentCopy == null) {
            // Only inserts add to the user's collection. Updates are already in it.
            user.getPhones().add(phone);
        }
        if (user instanceof User) {
            // Update the user search fields
            userSearchHandler.updateUserFields((User) user);
        }
    }

    @Override
    protected void onBeforeRemove(final Phone phone) {
        final BasicUser user = phone.getUser();
        // Purged users skip every check and notification, so all their phones can be removed.
        if (!user.isPurged()) {
            if (profileFieldHandler.isEnabled(user, BasicProfileField.PHONE)) {
                ConfigurationAccessor cfg = configurationHandler.getAccessor(user);
                boolean required;
                if (phone instanceof MobilePhone) {
                    required = cfg.isMobileRequired();
                } else {
                    required = cfg.isLandLineRequired();
                }
                // When the phone field is enabled and this nature is required, the last phone of
                // that nature cannot be removed. The count includes hidden phones, so a count of 1
                // means this is the only one.
                if (required && count(user, phone.getNature()) <= 1) {
                    throw new ValidationException(new ValidationResult(translationHandler.message(UsersKeys.Phones.CANNOT_DELETE)));
                }
            }
            if (phone instanceof MobilePhone) {
                // The PIN service is told about the removal and given a supplier that looks up
                // another mobile of the same user, excluding the one being removed.
                pinService.relatedEntityRemoved(phone, () -> {
                    QPhone qphone = QPhone.phone;
                    return from(qphone)
                            .where(qphone.user().eq(phone.getUser()))
                            .where(qphone.nature.eq(PhoneNature.MOBILE))
                            .where(qphone.id.ne(phone.getId()))
                            .singleResult(qphone);
                });
                // Notifies the number being removed, running as the owning user. A null new number
                // selects the "removed" message.
                invokerHandler.runAs(SessionDataFactory.user(user), new CallableRunnable() {
                    public void run() {
                        sendSmsToOldMobilePhone((MobilePhone) phone, null);
                    }
                });
            }
        }
    }

    @Override
    protected Object onBeforeSave(final Phone phone, final Phone currentCopy) {
        BasicUser user = phone.getUser();
        // If phone privacy is disabled for the user, the phone is forced hidden whatever the DTO
        // asked.
        if (!profileFieldHandler.enablePrivacy(user)) {
            phone.setHidden(true);
        }
        ConfigurationAccessor cfg = configurationHandler.getAccessor(user);
        PhoneNature nature = phone.getNature();
        PhoneNumberDescriptor descriptor = phoneNumberHandler.parse(phone.getRawNumber(), cfg);
        // A number that cannot be parsed is stored with a null normalized number.
        phone.setNormalizedNumber(descriptor == null ? null : descriptor.toE164());
        if (phone.isTransient()) {
            ProductAccessor productAccessor = productsHandler.getAccessor(user).product();
            int maxCount = nature == PhoneNature.LANDLINE ? productAccessor.getMaxLandlinePhones() : productAccessor.getMaxMobilePhones();
            int currentCount = count(user, nature);
            // The limit applies only to inserts and counts hidden phones too. For example, a
            // maximum of 2 mobiles with 2 stored throws MaxItemsException(2).
            if (currentCount >= maxCount) {
                throw new MaxItemsException(maxCount);
            }
            // New-mobile emails go only to active users whose registration has been confirmed.
            if (nature == PhoneNature.MOBILE && user.isActive() && user.getRegistrationConfirmationDate() != null) {
                mailHandler.send(null, user, MailContext.NEW_MOBILE_PHONE,
                        mailContentBuilder().subject(ContentManagementKeys.Emails.NEW_MOBILE_PHONE_NOTIFICATION_SUBJECT)
                                .body(ContentManagementKeys.Emails.NEW_MOBILE_PHONE_NOTIFICATION_BODY, phone));
            }
        }
        if (nature == PhoneNature.MOBILE) {
            final MobilePhone mobilePhone = (MobilePhone) phone;
            // Send SMS to notify the old phone if the number is changing
            if (currentCopy != null) {
                String normalized = currentCopy.getNormalizedNumber();
                // A number that no longer parses also counts as changed. Verification is cleared
                // only when the logged user owns the phone, so an administrator's edit keeps the
                // verified state. The old number is told about the new one in both cases.
                if (descriptor == null || !descriptor.toE164().equals(normalized)) {
                    // Unmark as verified, if the logged user is the owner
                    if (currentCopy.getUser().equals(getLoggedUser())) {
                        markUnverified(mobilePhone);
                    }
                    invokerHandler.runAs(SessionDataFactory.user(user), new CallableRunnable() {
                        public void run() {
                            sendSmsToOldMobilePhone((MobilePhone) currentCopy, getFormatter().format(phone));
                        }
                    });
                }
            }
            // Unverified phones are not enabled for sms
            if (!mobilePhone.isVerified()) {
                mobilePhone.setEnabledForSms(false);
            }
        } else {
            final LandLinePhone ll = (LandLinePhone) phone;
            // Extensions are dropped when the configuration does not allow them, so stale values
            // are not kept.
            if (!cfg.isLandLineEnableExtension()) {
                ll.setExtension(null);
            }
        }
        // No attachment is passed on to onAfterSave.
        return null;
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        // Phones are tied to a network through their user, and the base service uses this path.
        registry.register(QPhone.phone.user().network());
    }

    @Override
    protected ExtensionPointAccessor resolveExtensionPointAccessor(final CRUDOperation operation, final Phone entity) {
        PhoneExtensionPointEvent type;
        try {
            // The CRUD operation is matched to an event constant by name. An operation with no
            // matching constant returns null, so no extension point is invoked for it.
            type = Enum.valueOf(PhoneExtensionPointEvent.class, operation.name());
        } catch (Exception e) {
            return null;
        }
        Group group = entity.getUser().getUser().getGroup();
        return extensionPointService.newAccessor(type, new ExtensionPointFilter(group)).attribute("phone", entity);
    }

    @Override
    protected Validator resolveValidator(final PhoneDTO dto) {
        BasicUser user;
        // For an existing phone the owner is taken from the stored entity and the DTO's user is
        // ignored. For a new phone it comes from the DTO, or is the current user when the DTO has
        // none.
        if (dto.isPersistent()) {
            user = find(dto.getId()).getUser();
        } else {
            user = userLocatorHandler.toBasicUserOrCurrent(dto.getUser());
        }
        // The validator receives the result of getUser() on the resolved basic user, not the basic
        // user itself.
        return getValidator(dto, user.getUser());
    }

    @Override
    protected boolean shouldCheckConfirmationPassword(final Phone phone, final CRUDOperation operation) {
        // A confirmation password is only ever required for the logged user's own phones, and only
        // when a confirmation credential is defined.
        if (phone.getUser().equals(getLoggedBasicUser()) && passwordHandler.accessor(CredentialUsage.CONFIRMATION).isDefined()) {
            if (phone instanceof MobilePhone && operation == CRUDOperation.CREATE) {
                CredentialAccessor credential = passwordHandler.accessor(CredentialUsage.CONFIRMATION);
                // When creating a mobile with an SMS-deliverable confirmation OTP, the password is
                // required only if one of the user's own listed mobiles is SMS-enabled. listByUser
                // may omit hidden phones, depending on the viewer.
                if (credential.getOtpSendMediums().contains(SendMedium.SMS)) {
                    for (Phone ownPhone : listByUser(getLoggedBasicUser(), null)) {
                        if (ownPhone instanceof MobilePhone && ((MobilePhone) ownPhone).isEnabledForSms()) {
                            return true;
                        }
                    }
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    protected BidiMap<Class<? extends Phone>, Class<? extends PhoneDTO>> subClassMappings() {
        return SUBCLASS_MAPPINGS;
    }

    private boolean canCreatePhone(final BasicUser user, final PhoneNature nature) {
        if (!canManagePhones(user)) {
            return false;
        }
        // The count includes hidden phones and the comparison is strict. For example, a maximum of
        // 3 with 3 stored returns false.
        int count = count(user, nature);
        ProductAccessor product = productsHandler.getAccessor(user).product();
        switch (nature) {
            case LANDLINE:
                return product.getMaxLandlinePhones() > count;
            case MOBILE:
                return product.getMaxMobilePhones() > count;
            default:
                throw new IllegalArgumentException();
        }
    }

    private boolean canManagePhones(final BasicUser user) {
        return profileFieldHandler.isAllowed(user, BasicProfileField.PHONE, ProfileFieldAction.EDIT);
    }

    private boolean canManagePrivacy(final BasicUser user) {
        return profileFieldHandler.isAllowed(user, BasicProfileField.PHONE, ProfileFieldAction.MANAGE_PRIVACY);
    }

    private void fillPhoneData(final ConfigurationAccessor configuration, final PhoneData data, final Phone phone) {
        data.setConfiguration(configurationService.toPhoneConfiguration(configuration));
        final boolean canManagePrivacy = canManagePrivacy(phone.getUser());
        data.setCanManagePrivacy(canManagePrivacy);
        data.setEditable(canManagePhones(phone.getUser()));
        data.setEnablePrivacy(profileFieldHandler.enablePrivacy(phone.getUser()));
        // canOnlySetPrivate covers a user who cannot edit the phone but may still change its
        // privacy, and only while privacy is enabled.
        data.setCanOnlySetPrivate(data.isEnablePrivacy() && !data.isEditable() && canManagePrivacy);
        data.setFormattedNumber(getFormatter().format(phone));
    }

    /**
     * withOrder adds no ordering itself. It turns on the hidden-phone filter, and callers that
     * list phones add their own orderBy.
     */
    private DBQuery<?> getBaseQuery(final BasicUser user, final PhoneNature nature, final boolean withOrder) {
        DBQuery<?> query = from(QPhone.phone).where(QPhone.phone.user().eq(user));
        if (withOrder && !profileFieldHandler.canViewHidden(user)) {
            query.where(QPhone.phone.hidden.isFalse());
        }
        if (nature != null) {
            query.where(QPhone.phone.nature.eq(nature));
        }
        return query;
    }

    private Phone getDefaultPhone(final BasicUser user, final Phone exclude) {
        QMobilePhone mobilePhone = QMobilePhone.mobilePhone;
        // The left join keeps landlines in the result, where the mobile verification date is null.
        DBQuery<?> query = from()
                .leftJoin(mobilePhone).on(QPhone.phone.id.eq(mobilePhone.id))
                .where(QPhone.phone.user().eq(user))
                .limit(1);
        if (exclude != null) {
            query.where(QPhone.phone.id.ne(exclude.getId()));
        }
        // Order by nature, then by verification date, with unverified ones last
        query.orderBy(QPhone.phone.nature.desc(), mobilePhone.verificationDate.asc().nullsLast());
        return query.singleResult(QPhone.phone);
    }

    private String getDefaultPhoneName(final Phone phone) {
        // counters always holds every nature, so this unboxing cannot hit null. The count is taken
        // before the new phone is stored.
        int count = counters(phone.getUser()).get(phone.getNature());
        MessageKey key;
        switch (phone.getNature()) {
            case LANDLINE:
                key = UsersKeys.Phones.LANDLINE_DEFAULT_NAME;
                break;
            case MOBILE:
                key = UsersKeys.Phones.MOBILE_DEFAULT_NAME;
                break;
            default:
                throw new IllegalArgumentException();
        }
        // The first phone of a nature gets no number. Later ones get the count plus one, so with 2
        // existing mobiles the name is built with 3. The result is trimmed.
        String name = translationHandler.message(key, count == 0 ? null : (count + 1));
        return name.trim();
    }

    private LandLinePhoneData getLandLineData(final ConfigurationAccessor cfg, final LandLinePhone ll) throws FrameworkException {
        LandLinePhoneData data = new LandLinePhoneData();
        fillPhoneData(cfg, data, ll);
        data.setExtensionEnabled(cfg.isLandLineEnableExtension());
        return data;
    }

    private MobilePhoneData getMobileData(final ConfigurationAccessor cfg, final MobilePhone mobilePhone) throws FrameworkException {
        final OutboundSmsConfiguration outboundSmsConfig = cfg.getOutboundSmsConfiguration();
        final boolean smsEnabled = outboundSmsConfig != null && outboundSmsConfig.isEnabled();
        MobilePhoneData data = new MobilePhoneData();
        fillPhoneData(cfg, data, mobilePhone);
        data.setSmsEnabled(smsEnabled);
        data.setVerified(mobilePhone.isVerified());
        final SessionData sessionData = getSessionData();
        // Check if can manually validate the mobile phones
        if (sessionData.isSystem() || sessionData.isAdminOf(mobilePhone.getUser()) || sessionData.isBrokerOf(mobilePhone.getUser())) {
            data.setCanManuallyVerify(smsEnabled);
        }
        return data;
    }

    private MobilePhone getMobilePhone(final PhoneVO vo, final boolean verified) {
        final MobilePhone phone = conversionHandler.convert(MobilePhone.class, vo);
        // Ensure the verification status is the expected one
        if (phone.isVerified() != verified) {
            throw new IllegalActionException();
        }
        return phone;
    }

    private void markAsEnabledForSms(final MobilePhone phone, final boolean enable) {
        // Enabling needs a verified phone, while disabling is always allowed.
        if (!phone.isVerified() && enable) {
            throw new IllegalActionException();
        }
        phone.setEnabledForSms(enable);
    }

    private void markUnverified(final MobilePhone phone) {
        // Clearing both keeps the rule that only verified phones are SMS-enabled.
        phone.setVerificationDate(null);
        phone.setEnabledForSms(false);
    }

    private void sendSmsToOldMobilePhone(final MobilePhone phone, final String newNumber) {
        // A null new number means the phone was removed. Otherwise the message names the formatted
        // new number.
        String message = newNumber == null ?
                message(MessagingKeys.Notifications.SMS_MOBILE_PHONE_NUMBER_REMOVED) :
                message(MessagingKeys.Notifications.SMS_MOBILE_PHONE_NUMBER_CHANGED, newNumber);
        // Sent even when SMS is disabled for the phone, because the old number is by then no
        // longer valid for SMS.
        outboundSmsHandler.sendEvenIfDisabled(phone, message, OutboundSmsType.MOBILE_PHONE_NO_LONGER_VALID_FOR_SMS_OPERATIONS);
    }

}
