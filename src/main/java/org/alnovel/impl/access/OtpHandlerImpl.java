/*
 * Issues, checks and removes one-time codes ("OTPs") of several types, each tied to an owner such
 * as a user, a mobile phone, a trusted device or a wizard execution. Each send method builds an
 * anonymous OtpTypeHandler whose send() first locks on type and owner, rejects a resend inside
 * RESEND_SECONDS and deletes older codes, then creates a code unique for that type and owner. It
 * delivers the code by SMS or email, then persists the Otp and links it to the owner. verify()
 * looks the code up and, inside a read-write transaction, defers marking the phone as verified and
 * removing the code to the end of that transaction.
 */
package org.alnovel.impl.access;

import com.querydsl.core.types.dsl.EntityPathBase;

import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.alnovel.entities.access.Otp;
import org.alnovel.entities.access.OtpOwner;
import org.alnovel.entities.access.QOtp;
import org.alnovel.entities.access.TrustedDevice;
import org.alnovel.entities.messaging.MailContext;
import org.alnovel.entities.messaging.OutboundSms;
import org.alnovel.entities.system.CustomWizardExecution;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.Phone;
import org.alnovel.entities.users.QMobilePhone;
import org.alnovel.entities.users.User;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.locks.LockType;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.users.LocateUserResult;
import org.alnovel.impl.users.PhoneServiceLocal;
import org.alnovel.impl.utils.PhoneNumberDescriptor;
import org.alnovel.impl.utils.PhoneNumberHandler;
import org.alnovel.impl.utils.notifications.MailContent;
import org.alnovel.impl.utils.notifications.MailContentProducer;
import org.alnovel.impl.utils.notifications.MailHandlerImplementor;
import org.alnovel.impl.utils.notifications.MailProcessingContext;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.sms.OutboundSmsHandler;
import org.alnovel.model.UnexpectedDataAccessException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.AccessKeys;
import org.alnovel.model.access.devices.RequestActivationResult;
import org.alnovel.model.access.devices.TrustedDeviceVO;
import org.alnovel.model.access.passwords.OtpType;
import org.alnovel.model.access.passwords.SendOtpData;
import org.alnovel.model.access.principaltypes.ExistingBuiltInPrincipalType;
import org.alnovel.model.contentmanagement.ContentManagementKeys;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.messaging.sms.OutboundSmsStatus;
import org.alnovel.model.messaging.sms.OutboundSmsType;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.phones.MobilePhoneDTO;
import org.alnovel.model.users.phones.PhoneNature;
import org.alnovel.model.users.phones.PhoneVO;
import org.alnovel.model.utils.SendMedium;
import org.alnovel.model.utils.TimeField;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring bean; its OTP queries all start from the QOtp root held in $, and initialize() registers
 * that root's network path once the bean is built.
 */
@Component
public class OtpHandlerImpl extends BaseNetworkedHandlerImpl implements OtpHandler {

    /**
     * Holds the per-type settings for one send; subclasses supply the mail and SMS text and may
     * override the addressee, configuration and masking. Use one instance per send, since it
     * caches the Otp it builds.
     */
    protected abstract class OtpTypeHandler {
        protected final OtpType type;
        protected final OtpOwner owner;
        protected final SendMedium sendMedium;
        protected final MailContext mailContext;
        protected final OutboundSmsType smsType;
        /**
         * Normalized numbers to text when the medium is SMS; on the email path it is unused and
         * may be empty.
         */
        private List<String> phoneNumbers;
        /**
         * Built lazily by otp(), so sendSms or sendEmail and send() all work on the same instance.
         */
        private Otp otp;

        protected OtpTypeHandler(final OtpType type, final List<String> phoneNumbers,
                                 final OtpOwner owner, final MailContext mailContext, final OutboundSmsType smsType) {
            // The medium follows from the numbers given: a non-empty list means SMS, an empty or
            // null list means email. For example, an activation with a null phone passes an empty
            // list and so sends by email.
            this(type, phoneNumbers, owner, mailContext, smsType, CollectionHelper.isNotEmpty(phoneNumbers)
                    ? SendMedium.SMS : SendMedium.EMAIL);
        }

        protected OtpTypeHandler(final OtpType type, final List<String> phoneNumbers,
                                 final OtpOwner owner, final MailContext mailContext, final OutboundSmsType smsType,
                                 final SendMedium sendMedium) {
            this.type = type;
            this.owner = owner;
            this.sendMedium = sendMedium;
            this.phoneNumbers = phoneNumbers;
            this.mailContext = mailContext;
            this.smsType = smsType;
        }

        protected OtpTypeHandler(final OtpType type, final OtpOwner owner,
                                 final List<MobilePhone> mobilePhones, final MailContext mailContext, final OutboundSmsType smsType) {
            // Mobile phones are reduced to their normalized numbers; a null list becomes an empty
            // one and therefore selects email.
            this(type, phoneNumbers(mobilePhones), owner, mailContext, smsType);
        }

        protected OtpTypeHandler(final OtpType type, final OtpOwner owner,
                                 final List<MobilePhone> mobilePhones, final MailContext mailContext, final OutboundSmsType smsType,
                                 final SendMedium sendMedium) {
            this(type, phoneNumbers(mobilePhones), owner, mailContext, smsType, sendMedium);
        }

        /**
         * Subclasses extend this to attach extra links, as device activation does with the trusted
         * device.
         */
        protected Otp buildOtp() {
            final Otp otp = new Otp();
            otp.setType(type);
            otp.setDate(new Date());
            otp.setNetwork(owner.getNetwork());
            // The value comes from newValue, which only returns a code not already held by another
            // OTP of the same type and owner.
            otp.setValue(newValue(type, owner));
            // Lets the owner set whichever Otp reference matches its own kind, so
            // queryForTypeAndOwner can later find the code through that path.
            owner.setAsOwnerFor(otp);
            otp.setSendMedium(sendMedium);
            return otp;
        }

        /**
         * A code owned by a registered user is sent under that user's configuration; owners
         * without a user fall back to the current one.
         */
        protected ConfigurationAccessor configuration() {
            final BasicUser user = user();
            return user == null ? getConfiguration() : configurationHandler.getAccessor(user);
        }

        protected String emailAddress() {
            final BasicUser user = user();
            return user == null ? null : user.getEmail();
        }

        protected abstract MailContentProducer.MailContentBuilder mailContent(String code);

        protected String mailName() {
            return null;
        }

        /**
         * The first call builds and caches the Otp; send() calls this before either sendSms or
         * sendEmail, which read the cached field directly.
         */
        protected Otp otp() {
            if (otp == null) {
                otp = buildOtp();
            }
            return otp;
        }

        /**
         * The order matters: the resend check and removal of old codes run first, and persisting
         * happens only after delivery succeeds, so a failed SMS or a missing email address leaves
         * no new OTP stored.
         */
        protected Otp send() {
            // Throws when the previous code is too recent, before any new value is generated or
            // sent.
            checkResendAndRemoveExisting(type, owner);
            final Otp otp = otp();
            if (sendMedium == SendMedium.SMS) {
                // Send by SMS
                sendSms();
            } else {
                // Send by email
                sendEmail();
            }
            // Persisted and added to the owner's collection, so the owner's in-memory state
            // matches the database within this transaction.
            entityManagerHandler.persist(otp);
            owner.getOtps().add(otp);
            return otp;
        }

        /**
         * Only called while formatting SMS destinations; returning true there stores the masked
         * form in sentTo.
         */
        protected boolean shouldMask(final String phoneNumber) {
            return false;
        }

        protected abstract String smsMessage(String code);

        private void doSendEmail(final BasicUser user, final String address, final ConfigurationAccessor ca,
                                 final MailContentProducer.MailContentBuilder content) {
            // Registered users get the regular mail flow tied to mailContext; anyone else is sent
            // directly to the raw address under the chosen configuration.
            if (user != null) {
                mailHandler.send(null, user, mailContext, content);
            } else {
                final MailContent mailContent = content.mailContent();
                final MailProcessingContext pc = mailHandler.createMailProcessingContext(mailName(), address,
                        mailContent.getSubject(), mailContent.getBody(), ca);
                // When no processing context is created, nothing is sent and no error is raised.
                if (pc != null) {
                    mailHandler.sendNow(pc, mailHandler.getMailSender(ca));
                }
            }
        }

        private List<OutboundSms> doSendSms(final BasicUser user, final String message,
                                            final ConfigurationAccessor ca) {
            final List<OutboundSms> smsList;
            if (user != null) {
                final List<MobilePhone> userMobilePhones = user.getMobilePhones();
                // Each number is matched back to the user's own MobilePhone by normalized number;
                // findAny().get() throws if a number is not among the user's phones, so callers
                // must pass that user's phones.
                final List<MobilePhone> mobilePhones = phoneNumbers.stream().map(phoneNumber -> userMobilePhones
                        .stream().filter(phone -> phone.getNormalizedNumber().equals(phoneNumber)).findAny().get())
                        .collect(Collectors.toList());
                smsList = outboundSmsHandler.sendEvenIfDisabled(mobilePhones, message, smsType);
            } else {
                // Without a user, one SMS is sent per number as to an unregistered recipient,
                // using the given configuration.
                smsList = phoneNumbers.stream()
                        .map(phoneNumber -> outboundSmsHandler.sendToUnregistered(ca, phoneNumber, message, smsType))
                        .collect(Collectors.toList());
            }
            return smsList;
        }

        private void sendEmail() {
            final BasicUser user = user();
            final String address = emailAddress();
            if (StringHelper.isBlank(address)) {
                throw new ValidationException(message(AccessKeys.Passwords.OTP_ERROR_NO_EMAIL));
            }
            // Relies on send() having already called otp(), which filled the otp field.
            otp.setSentTo(address);

            final ConfigurationAccessor ca = configuration();
            doSendEmail(user, address, ca, mailContent(otp.getValue()));
        }

        private List<OutboundSms> sendSms() {
            final BasicUser user = user();
            // The message is rendered inside a session for the owning user, or the current session
            // if there is none, so the texts resolve in that context.
            final SessionData data = user == null ? getSessionData() : SessionDataFactory.user(user);
            final String message = invokerHandler.runAs(data, () -> smsMessage(otp.getValue()));

            final ConfigurationAccessor ca = configuration();

            // Send the sms
            final List<OutboundSms> smsList = doSendSms(user, message, ca);

            // Ensure at least one phone was sent
            final List<String> validSent = phoneNumbers.stream()
                    .filter(phoneNumber -> smsList.stream()
                            .anyMatch(sms -> sms.getStatus() == OutboundSmsStatus.SUCCESS
                                    && phoneNumber.equals(sms.getPhoneNumber())))
                    .collect(Collectors.toList());
            // Only numbers with at least one SUCCESS SMS count. With numbers A and B where only A
            // succeeded, validSent is [A]; if neither succeeded the send fails here and nothing is
            // persisted.
            if (validSent.isEmpty()) {
                throw new ValidationException(message(GeneralKeys.Errors.CAN_NOT_SEND_SMS));
            }

            // Set the sentTo with the format and not the actual number
            otp().setSentTo(validSent.stream().map(phoneNumber -> {
                // Each delivered number becomes its national format (or stays raw when it cannot
                // be parsed), masked if the subclass asks; several are joined with commas, for
                // example "A,B".
                final PhoneNumberDescriptor descriptor = phoneNumberHandler.parse(phoneNumber, ca);
                String phone = descriptor == null ? phoneNumber : descriptor.toNationalFormat();
                if (shouldMask(phoneNumber)) {
                    // Mask the phone if required
                    phone = StringHelper.maskPhone(phone);
                }
                return phone;
            }).collect(Collectors.joining(",")));
            return smsList;
        }

        private BasicUser user() {
            return owner.getOtpUser();
        }

    }

    /**
     * Null-tolerant helper turning phone entities into their normalized numbers, in the same
     * order.
     */
    private static List<String> phoneNumbers(final List<MobilePhone> mobilePhone) {
        return CollectionHelper.orEmpty(mobilePhone).stream().map(Phone::getNormalizedNumber)
                .collect(Collectors.toList());
    }

    /**
     * Query root shared by every OTP query and delete in this class.
     */
    private static final QOtp $ = QOtp.otp;

    @Autowired
    private PhoneNumberHandler phoneNumberHandler;
    @Autowired
    private MailHandlerImplementor mailHandler;
    @Autowired
    private OutboundSmsHandler outboundSmsHandler;
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private LockHandler lockHandler;
    @Autowired
    private NetworkPathRegistry networkPathRegistry;
    @Autowired
    private PhoneServiceLocal phoneService;

    public Otp find(final Long id) {
        return find(Otp.class, id);
    }

    @Override
    public Set<SendMedium> getAvailableSendMediums() {
        // Mediums depend on the logged user's access configuration and email. Each call builds a
        // new EnumSet, which hasAvailableSendMediums relies on when it removes SMS from the
        // result.
        final SessionData sessionData = getSessionData();
        final ConfigurationAccessor configurationAccessor = configurationHandler
                .getAccessAccessor(sessionData.getLoggedBasicUser());
        // Starts empty, so an unconfigured SMS gateway and a blank email or SMTP host give an
        // empty set.
        final EnumSet<SendMedium> set = EnumSet.noneOf(SendMedium.class);

        // Check SMS
        final boolean smsAvailable = configurationAccessor.getOutboundSmsConfiguration() != null
                && configurationAccessor.getOutboundSmsConfiguration().isEnabled();
        if (smsAvailable) {
            set.add(SendMedium.SMS);
        }

        // Check email
        final boolean emailAvailable = StringHelper.isNotBlank(sessionData.getLoggedBasicUser().getEmail())
                && StringHelper.isNotBlank(configurationAccessor.getSmtpConfiguration().getHost());
        // Email needs both a non-blank address on the user and a non-blank SMTP host.
        if (emailAvailable) {
            set.add(SendMedium.EMAIL);
        }

        return set;
    }

    @Override
    public Date getDate(final OtpType type, final OtpOwner owner) {
        // Latest creation date among the owner's codes of this type; with no such code, the SQL
        // MAX is null.
        return queryForTypeAndOwner(type, owner).singleResult($.date.max());
    }

    public MobilePhone getMobilePhone(final Otp otp) {
        MobilePhone mobile = otp.getMobilePhone();
        if (mobile != null) {
            return mobile;
        }

        // Check if the otp was sent by sms, and there is a phone with this number, so it should be linked to the
        // OTP
        final String number = otp.getSendMedium() == SendMedium.SMS ? otp.getSentTo() : null;
        final QMobilePhone mp = QMobilePhone.mobilePhone;
        // Falls back to a stored phone whose normalized number equals sentTo, but only for SMS
        // codes; email codes yield null.
        mobile = number == null ? null
                : from(mp).where(mp.normalizedNumber.eq(number)).singleResult(mp);
        return mobile;
    }

    @Override
    public SendOtpData getSendOtpData() {
        final SendOtpData data = new SendOtpData();
        final Set<SendMedium> available = getAvailableSendMediums();
        // Starts with an empty set and only adds mediums the user can actually use.
        data.setSendMediums(EnumSet.noneOf(SendMedium.class));
        final BasicUser sessionUser = getSessionData().getLoggedBasicUser();
        if (available.contains(SendMedium.EMAIL)) {
            data.setEmail(sessionUser.getEmail());
            data.getSendMediums().add(SendMedium.EMAIL);
        }
        final List<Phone> userPhones = phoneService.listByUser(sessionUser, PhoneNature.MOBILE);
        // SMS is offered only if the gateway is available and the user has at least one mobile
        // phone.
        if (available.contains(SendMedium.SMS) && !CollectionHelper.isEmpty(userPhones)) {
            data.setMobilePhones(conversionHandler.convertList(PhoneVO.class, userPhones));
            data.getSendMediums().add(SendMedium.SMS);
        }
        // Tells the client how long to wait before asking again, the same interval enforced by
        // checkResendAndRemoveExisting.
        data.setVerificationCodeSeconds(RESEND_SECONDS);
        return data;
    }

    @Override
    public boolean hasAvailableSendMediums() {
        final BasicUser sessionUser = getLoggedBasicUser();
        final Set<SendMedium> available = getAvailableSendMediums();
        final List<Phone> userPhones = phoneService.listByUser(sessionUser, PhoneNature.MOBILE);
        // SMS without a mobile phone cannot be used, so it does not count toward the answer.
        if (available.contains(SendMedium.SMS) && CollectionHelper.isEmpty(userPhones)) {
            available.remove(SendMedium.SMS);
        }
        return !available.isEmpty();
    }

    @PostConstruct
    public void initialize() {
        // Runs once after injection, registering the Otp network path with the shared registry.
        networkPathRegistry.register($.network());
    }

    @Override
    public long remove(final OtpType type, final OtpOwner owner) {
        // Reuses the where clause of the lookup query so the delete matches the same rows; returns
        // how many were removed.
        return delete($).where(queryForTypeAndOwner(type, owner).getMetadata().getWhere()).execute();
    }

    @Override
    public Otp sendForAccessClientActivation(final User user, final MobilePhone phone) {
        // Activation by SMS if a phone is given, otherwise by email to the user's address.
        return new OtpTypeHandler(OtpType.ACCESS_CLIENT_ACTIVATION, user,
                phone == null ? Collections.emptyList() : Collections.singletonList(phone),
                MailContext.ACCESS_CLIENT_ACTIVATION, OutboundSmsType.ACCESS_CLIENT_ACTIVATION) {

            @Override
            protected MailContentProducer.MailContentBuilder mailContent(final String code) {
                return mailContentBuilder().subject(ContentManagementKeys.Emails.ACCESS_CLIENT_ACTIVATION_SUBJECT)
                        .body(ContentManagementKeys.Emails.ACCESS_CLIENT_ACTIVATION_BODY, code);
            }

            @Override
            protected String smsMessage(final String code) {
                return message(AccessKeys.Clients.ACTIVATION_CODE_BY_SMS, configuration().getApplicationName(), code);
            }
        }.send();
    }

    @Override
    public RequestActivationResult sendForDeviceActivation(final TrustedDevice device, final MobilePhone phone) {
        // Same SMS-or-email choice, owned by the device's user and linked to the device itself.
        final Otp act = new OtpTypeHandler(OtpType.DEVICE_ACTIVATION, device.getBasicUser(),
                phone == null ? Collections.emptyList() : Collections.singletonList(phone),
                MailContext.TRUSTED_DEVICE_ACTIVATION, OutboundSmsType.DEVICE_ACTIVATION) {

            @Override
            protected Otp buildOtp() {
                final Otp otp = super.buildOtp();
                // The device link is set before persisting, so the stored code points to the
                // device.
                otp.setTrustedDevice(device);
                return otp;
            }

            @Override
            protected MailContentProducer.MailContentBuilder mailContent(final String code) {
                return mailContentBuilder().subject(ContentManagementKeys.Emails.DEVICE_ACTIVATION_SUBJECT)
                        .body(ContentManagementKeys.Emails.DEVICE_ACTIVATION_BODY, code);
            }

            @Override
            protected Otp send() {
                final Otp otp = super.send();
                // Runs after the base send, so only a persisted and delivered code is added to the
                // device.
                device.addOtp(otp);
                return otp;
            }

            @Override
            protected String smsMessage(final String code) {
                return message(AccessKeys.Devices.ACTIVATION_CODE_BY_SMS,
                        configuration().getApplicationName(), code);
            }
        }.send();
        // The result is built from the sent OTP, with the converted device added.
        final RequestActivationResult requestActivationResult = conversionHandler
                .convert(RequestActivationResult.class, act);
        requestActivationResult.setDevice(conversionHandler.convert(TrustedDeviceVO.class, device));
        return requestActivationResult;
    }

    @Override
    public Otp sendForForgotPassword(final LocateUserResult locate, final List<MobilePhone> phoneNumbers,
                                     final SendMedium sendMedium) {
        // The caller picks the medium explicitly, so an empty phone list with SMS would fail in
        // sendSms with the no-SMS error.
        return new OtpTypeHandler(OtpType.FORGOT_PASSWORD, locate.getBasicUser(),
                phoneNumbers, MailContext.FORGOT_PASSWORD, OutboundSmsType.FORGOT_PASSWORD, sendMedium) {

            @Override
            protected MailContentProducer.MailContentBuilder mailContent(final String code) {
                return mailContentBuilder().body(ContentManagementKeys.Emails.FORGOT_PASSWORD_BODY_TEMPLATE, code)
                        .subject(ContentManagementKeys.Emails.FORGOT_PASSWORD_SUBJECT);
            }

            @Override
            protected boolean shouldMask(final String phoneNumber) {
                // With SMS, every number except the one used to find the user is masked; a null
                // lookup phone masks all of them. Otherwise masking depends on whether the
                // principal type was email.
                if (sendMedium == SendMedium.SMS) {
                    // Mask the phone unless it is the one used to locate the user
                    final MobilePhone mainPhone = locate.getMobilePhone();
                    return mainPhone == null || !mainPhone.getNormalizedNumber().equals(phoneNumber);
                } else {
                    // Mask the email if it is not an email principal
                    return !ExistingBuiltInPrincipalType.EMAIL.getInternalName()
                            .equals(locate.getPrincipalType().getInternalName());
                }
            }

            @Override
            protected String smsMessage(final String code) {
                return message(ContentManagementKeys.Emails.FORGOT_PASSWORD_SMS, code);
            }
        }.send();
    }

    @Override
    public Otp sendForPhoneVerification(final MobilePhone phone) {
        // Owned by the phone itself with a one-element list, so the medium is SMS and the email
        // hooks are never reached.
        return new OtpTypeHandler(OtpType.PHONE_VERIFICATION, phone, Collections.singletonList(phone), null,
                OutboundSmsType.PHONE_VERIFICATION) {

            @Override
            protected String emailAddress() {
                // Email is not a valid medium for phone verification.
                throw new UnsupportedOperationException();
            }

            @Override
            protected MailContentProducer.MailContentBuilder mailContent(final String code) {
                throw new UnsupportedOperationException();
            }

            @Override
            protected String smsMessage(final String code) {
                return message(UsersKeys.Phones.MOBILE_VERIFICATION_SMS, configuration().getApplicationName(),
                        code);
            }
        }.send();
    }

    @Override
    public Otp sendForTotpActivation(final BasicUser user, final MobilePhone phone) {
        return new OtpTypeHandler(OtpType.TOTP_ACTIVATION, user,
                phone == null ? Collections.emptyList() : Collections.singletonList(phone),
                MailContext.TOTP_ACTIVATION, OutboundSmsType.TOTP_ACTIVATION) {

            @Override
            protected MailContentProducer.MailContentBuilder mailContent(final String code) {
                return mailContentBuilder().subject(ContentManagementKeys.Emails.TOTP_ACTIVATION_SUBJECT)
                        .body(ContentManagementKeys.Emails.TOTP_ACTIVATION_BODY, code);
            }

            @Override
            protected String smsMessage(final String code) {
                return message(AccessKeys.Totps.ACTIVATION_CODE_BY_SMS,
                        configuration().getApplicationName(), code);
            }
        }.send();
    }

    @Override
    public Otp sendForWizardRegistration(final CustomWizardExecution execution, final ConfigurationAccessor ca,
                                         final String name, final SendMedium sendMedium, final String sendTo) {
        // The OTP type follows the medium; the SMS number comes from sendTo, and an email send
        // uses sendTo as the address.
        final OtpType otpType = sendMedium == SendMedium.SMS ? OtpType.WIZARD_PHONE : OtpType.WIZARD_EMAIL;
        return new OtpTypeHandler(otpType, sendMedium == SendMedium.SMS ? Collections.singletonList(sendTo)
                : Collections.emptyList(), execution, MailContext.WIZARD_EMAIL_VALIDATION,
                OutboundSmsType.PHONE_VERIFICATION) {

            @Override
            protected ConfigurationAccessor configuration() {
                // Executions without a user use the configuration passed by the caller rather than
                // the current one.
                return owner.getOtpUser() == null ? ca : super.configuration();
            }

            @Override
            protected String emailAddress() {
                // The address comes from the wizard input, not from a user record, so no user
                // email is needed.
                return sendTo;
            }

            @Override
            protected MailContentProducer.MailContentBuilder mailContent(final String code) {
                return mailContentBuilder().subject(ContentManagementKeys.Emails.VALIDATION_SUBJECT)
                        .body(ContentManagementKeys.Emails.VALIDATION_WIZARD_BODY,
                                configuration().getApplicationName(), code);
            }

            @Override
            protected String mailName() {
                // Used as the mail name when sending directly to an address without a user.
                return name;
            }

            @Override
            protected String smsMessage(final String code) {
                return message(UsersKeys.Phones.MOBILE_VERIFICATION_SMS, configuration().getApplicationName(),
                        code);
            }
        }.send();
    }

    @Override
    public Otp verify(final OtpType type, final OtpOwner owner, final String value) throws ValidationException {
        // Matches on type, owner and exact value; a wrong value or a code already removed gives
        // the invalid-code error.
        final Otp otp = queryForTypeAndOwner(type, owner).where($.value.eq(value)).singleResult($);
        if (otp == null) {
            throw new ValidationException(message(AccessKeys.Passwords.OTP_ERROR_INVALID));
        }

        // Defer the removal to the end of the transaction
        final InvocationContext context = InvocationContext.ensure();
        // Outside a read-write transaction the OTP is returned but neither removed nor used to
        // verify a phone.
        if (context.getTransactionLevel() == TransactionLevel.READ_WRITE) {
            context.addBeforeEndListener(() -> {
                // Runs just before the transaction ends, so a later failure in the same
                // transaction does not see the code gone early.
                MobilePhone mobilePhone = getMobilePhone(otp);
                if (mobilePhone != null && !mobilePhone.isVerified()) {
                    // The phone was not validated before, but now that the activation code was filled, mark the
                    // phone as validated
                    final MobilePhoneDTO mobilePhoneDTO = (MobilePhoneDTO) phoneService.load(mobilePhone.getId());
                    mobilePhoneDTO.setVerified(true);
                    phoneService.save(mobilePhoneDTO);
                }
                // Removing the code makes it single-use: a second verify with the same value finds
                // nothing.
                entityManagerHandler.remove(otp);
            });
        }

        return otp;
    }

    private void checkResendAndRemoveExisting(final OtpType type, final OtpOwner owner) {
        // Locks per type and owner id so concurrent sends for the same pair do not both pass the
        // resend check.
        lockHandler.lock(LockType.OTP.key(type + "#" + owner.getId()));
        final List<Otp> list = queryForTypeAndOwner(type, owner).list($);
        // Cut-off for resending. With RESEND_SECONDS of 60, a code created 30 seconds ago is after
        // the limit and blocks the send; one from 90 seconds ago is removed.
        final Date limit = DateHelper.subtract(new Date(), TimeField.SECONDS, RESEND_SECONDS);
        final boolean isTrans = InvocationContext.ensure().getTransactionLevel() == TransactionLevel.READ_WRITE;
        for (final Otp otp : list) {
            if (otp.getDate().after(limit)) {
                throw new ValidationException(message(AccessKeys.Passwords.OTP_ERROR_CANT_RESEND_YET, RESEND_SECONDS));
            }
            // Outside a read-write transaction old codes are still checked but left in place.
            if (isTrans) {
                // Remove the existing OTP
                entityManagerHandler.remove(otp);
            }
        }
    }

    private String newValue(final OtpType type, final OtpOwner owner) {
        // Try a few times to find an unique OTP
        for (int i = 0; i < 10; i++) {
            final String val = StringHelper.randomNumeric(OTP_LENGTH);
            // Retries up to ten random codes of OTP_LENGTH digits, keeping the first that is not
            // held by another OTP of the same type and owner.
            if (queryForTypeAndOwner(type, owner).where($.value.eq(val)).hasEmptyResults()) {
                return val;
            }
        }
        // Reached only if all ten attempts collided.
        throw new UnexpectedDataAccessException("Couldn't generate a unique OTP for " + type + " and " + owner);
    }

    private DBQuery<?> queryForTypeAndOwner(final OtpType type, final OtpOwner owner) {
        // resolveOwnerPath chooses the Otp property that refers to this owner's kind; the cast
        // lets it be compared by equality with the owner entity.
        return entityManagerHandler.from($).where($.type.eq(type), ((EntityPathBase<OtpOwner>) owner.resolveOwnerPath($)).eq(owner));
    }

}
