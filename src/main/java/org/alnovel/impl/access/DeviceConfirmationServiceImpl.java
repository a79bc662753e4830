/*
 * Keeps short-lived device confirmations in cluster-wide shared storage, keyed by a random UUID,
 * and runs them through their whole life. create validates the typed input fields, parses them
 * into entities and builds a mobile link, the QR content, that names the operation and a few
 * readable fields; the entry is stored once the transaction ends. A trusted device proves it saw
 * that exact content by sending an HMAC of it, keyed with the device key, to approve, reject or
 * validate. check later rebuilds the QR from the same parameters, compares it with an approved
 * entry, consumes the entry and counts failures per user. The stored Boolean approved flag is null
 * while pending, TRUE when approved and FALSE when rejected, and every lookup goes through load,
 * which filters on that flag.
 */
package org.alnovel.impl.access;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.AccessClient;
import org.alnovel.entities.access.DeviceConfirmation;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.access.TrustedDevice;
import org.alnovel.entities.banking.BasePayment;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.ExternalPayment;
import org.alnovel.entities.banking.HasCurrency;
import org.alnovel.entities.banking.PaymentRequest;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.RecurringPayment;
import org.alnovel.entities.banking.RecurringPaymentOccurrence;
import org.alnovel.entities.banking.ScheduledPayment;
import org.alnovel.entities.banking.ScheduledPaymentInstallment;
import org.alnovel.entities.banking.Ticket;
import org.alnovel.entities.banking.Transaction;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.banking.VoucherType;
import org.alnovel.entities.marketplace.Order;
import org.alnovel.entities.system.ChannelAccessAccessor;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.system.CustomWizard;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.RecordType;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.BarcodeHandler;
import org.alnovel.impl.utils.LinkGeneratorHandler;
import org.alnovel.impl.utils.PushNotificationEventContext;
import org.alnovel.impl.utils.PushNotificationHandler;
import org.alnovel.impl.utils.SharedStorage;
import org.alnovel.impl.utils.cluster.ClusterHandler;
import org.alnovel.impl.utils.cluster.SharedStorageType;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.ValidationErrors;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.EntityVO;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.AccessKeys;
import org.alnovel.model.access.InvalidDeviceConfirmationException;
import org.alnovel.model.access.clients.AccessClientAction;
import org.alnovel.model.access.clients.AccessClientActionConfirmationField;
import org.alnovel.model.access.clients.AccessClientLocatorVO;
import org.alnovel.model.access.devices.ActivateTrustedDeviceConfirmationField;
import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.devices.DeviceConfirmationApprovalData;
import org.alnovel.model.access.devices.DeviceConfirmationBarcodeParams;
import org.alnovel.model.access.devices.DeviceConfirmationFeedbackPushNotificationData;
import org.alnovel.model.access.devices.DeviceConfirmationField;
import org.alnovel.model.access.devices.DeviceConfirmationType;
import org.alnovel.model.access.devices.DeviceConfirmationVO;
import org.alnovel.model.access.devices.InvalidDeviceConfirmationResult;
import org.alnovel.model.access.devices.TrustedDeviceAction;
import org.alnovel.model.access.devices.TrustedDeviceVO;
import org.alnovel.model.access.passwords.GenerateNewPasswordConfirmationField;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.banking.accounts.ChangeAccountLimitsConfirmationField;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.authorizations.AuthorizationAction;
import org.alnovel.model.banking.transactions.ApproveTicketConfirmationField;
import org.alnovel.model.banking.transactions.ExternalPaymentAction;
import org.alnovel.model.banking.transactions.InstallmentVO;
import org.alnovel.model.banking.transactions.ManageExternalPaymentConfirmationField;
import org.alnovel.model.banking.transactions.ManagePaymentRequestConfirmationField;
import org.alnovel.model.banking.transactions.ManageRecurringPaymentConfirmationField;
import org.alnovel.model.banking.transactions.ManageRecurringPaymentFailedOccurrenceConfirmationField;
import org.alnovel.model.banking.transactions.ManageScheduledPaymentConfirmationField;
import org.alnovel.model.banking.transactions.ManageScheduledPaymentInstallmentConfirmationField;
import org.alnovel.model.banking.transactions.ManageTransactionAuthorizationConfirmationField;
import org.alnovel.model.banking.transactions.PaymentRequestAction;
import org.alnovel.model.banking.transactions.PerformExternalPaymentConfirmationField;
import org.alnovel.model.banking.transactions.PerformPaymentConfirmationField;
import org.alnovel.model.banking.transactions.RecurringPaymentAction;
import org.alnovel.model.banking.transactions.RecurringPaymentFailedOccurrenceAction;
import org.alnovel.model.banking.transactions.ScheduledPaymentAction;
import org.alnovel.model.banking.transactions.ScheduledPaymentInstallmentAction;
import org.alnovel.model.banking.transactions.TicketVO;
import org.alnovel.model.banking.transactions.TransactionVO;
import org.alnovel.model.banking.transfers.ChargebackConfirmationField;
import org.alnovel.model.banking.transfers.TransferVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.banking.vouchers.BuyVouchersConfirmationField;
import org.alnovel.model.banking.vouchers.GenerateVouchersConfirmationField;
import org.alnovel.model.banking.vouchers.ManageVoucherConfirmationField;
import org.alnovel.model.banking.vouchers.SendVoucherConfirmationField;
import org.alnovel.model.banking.vouchers.TopUpVoucherConfirmationField;
import org.alnovel.model.banking.vouchers.VoucherAction;
import org.alnovel.model.banking.vouchers.VoucherVO;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.marketplace.MarketplaceKeys;
import org.alnovel.model.marketplace.webshoporders.AcceptOrderConfirmationField;
import org.alnovel.model.marketplace.webshoporders.OrderVO;
import org.alnovel.model.marketplace.webshoporders.ShoppingCartCheckoutConfirmationField;
import org.alnovel.model.messaging.alerts.UserAlertType;
import org.alnovel.model.system.images.ImageSize;
import org.alnovel.model.system.imports.ImportUserPaymentsConfirmationField;
import org.alnovel.model.system.imports.ImportUserSendVouchersConfirmationField;
import org.alnovel.model.system.operations.CustomOperationVO;
import org.alnovel.model.system.operations.RunCustomOperationConfirmationField;
import org.alnovel.model.system.wizards.CustomWizardVO;
import org.alnovel.model.system.wizards.RunCustomWizardConfirmationField;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.addresses.ManageAddressConfirmationField;
import org.alnovel.model.users.contactinfos.ManageContactInfoConfirmationField;
import org.alnovel.model.users.phones.ManagePhoneConfirmationField;
import org.alnovel.model.users.records.ManageRecordConfirmationField;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.model.utils.PushNotificationEventType;
import org.alnovel.security.access.DeviceConfirmationServiceSecurity;
import org.alnovel.server.utils.LocaleHelper;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.MutableObject;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Stored entries are read only through load, which strips the id prefix and applies the visibility
 * and status checks. Writes and removals never touch storage directly: updateStorage and
 * removeFromStorage register listeners on the current invocation context, so a store happens when
 * the transaction ends and a removal happens through a commit listener.
 */
@Service
public class DeviceConfirmationServiceImpl extends BaseServiceImpl implements DeviceConfirmationServiceLocal {

    /**
     * Status filters used by load against the approved flag (null pending, TRUE approved, FALSE
     * rejected). NONE falls into the switch's empty default, so it filters nothing, just as a null
     * filter does.
     */
    private static enum FilterType {
        NONE, PENDING, APPROVED, REJECTED, PENDING_OR_APPROVED, PENDING_OR_REJECTED
    }

    /**
     * Per-call builder that pairs display message keys with values read from the parsed field map.
     * The result is a LinkedHashMap, so entries keep the order in which the calls are chained.
     * That order matters: the QR text is built from it, and check compares QR strings exactly.
     */
    private static class QRUtils {
        private Map<DeviceConfirmationField, Object> canonicalValues;
        private Map<MessageKey, Object> result;

        static QRUtils instance(final Map<DeviceConfirmationField, Object> values) {
            return new QRUtils(values);
        }

        QRUtils(final Map<DeviceConfirmationField, Object> canonicalValues) {
            this.canonicalValues = canonicalValues;
            this.result = new LinkedHashMap<>();
        }

        /**
         * Unchecked cast to whatever type the caller assigns to. If the stored value has another
         * type, a ClassCastException surfaces at the caller's assignment; a field that is absent
         * yields null.
         */
        public <T> T get(final DeviceConfirmationField field) {
            return (T) canonicalValues.get(field);
        }

        /**
         * Adds a value derived by the caller, such as a property of a loaded entity. Putting an
         * existing key again replaces the value but keeps the key's first position.
         */
        public QRUtils qrField(final MessageKey key, final Object o) {
            result.put(key, o);
            return this;
        }

        /**
         * Copies a parsed field's value unchanged under the display key. An absent field is stored
         * as null.
         */
        public QRUtils qrFieldFrom(final MessageKey key, final DeviceConfirmationField field) {
            result.put(key, this.get(field));
            return this;
        }
    }

    /**
     * Failure limit handed to failedActionHandler in check. When the handler reports that this
     * user has reached it, check answers MAX_CHECK_ATTEMPTS_REACHED instead of
     * INVALID_CONFIRMATION.
     */
    private static int MAX_ATTEMPTS_TO_CHECK = 10;
    @Autowired
    private BarcodeHandler barcodeHandler;
    @Autowired
    private ApplicationHandler applicationHandler;
    @Autowired
    private LinkGeneratorHandler linkGeneratorHandler;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private TrustedDeviceServiceLocal trustedDeviceService;
    @Autowired
    private FailedActionHandler failedActionHandler;
    @Autowired
    private PushNotificationHandler pushNotificationHandler;
    @Autowired
    private ClusterHandler clusterHandler;
    /**
     * Bound in initialize and shared through the cluster handler, so entries made on one node can
     * be approved or checked through another. It is null until the PostConstruct method has run.
     */
    private SharedStorage<String, DeviceConfirmation> deviceConfirmations;
    @Autowired
    private DeviceConfirmationServiceSecurity deviceConfirmationServiceSecurity;

    /**
     * Accepts a pending or an already approved entry, so a repeated approval sets the same state
     * again and notifies again; a rejected entry fails in validateAction. The device that passed
     * the HMAC check is recorded, and check later returns it. The write is deferred to transaction
     * end, while the push notification is published right away.
     */
    public void approve(final String confirmationId, final long deviceId, final String hmac) {
        Pair<DeviceConfirmation, TrustedDevice> pair = validateAction(confirmationId, deviceId, hmac, FilterType.PENDING_OR_APPROVED);
        DeviceConfirmation confirmation = pair.getFirst();
        confirmation.setApproved(true);
        confirmation.setDeviceId(pair.getSecond().getId());
        updateStorage(confirmation);
        sendPushNotification(confirmation);
    }

    /**
     * Only pending entries qualify: once a confirmation is approved or rejected, load throws
     * EntityNotFoundException and no image is produced. A missing size falls back to SMALL.
     */
    @Override
    public SerializableInputStream barcode(final DeviceConfirmationBarcodeParams params) {
        DeviceConfirmation confirmation = load(params.getConfirmationId(), FilterType.PENDING);
        return barcodeHandler.qrcode(confirmation.getQrContent(), ObjectHelper.defaultValue(params.getSize(), ImageSize.SMALL));
    }

    /**
     * Second half of the flow, called with the same parameters used to create the confirmation.
     * Fields are validated again with unmask false, so ids are taken as given. The QR is rebuilt
     * for the stored id and must match the approved entry exactly, so any change in type, field
     * values, language or formatting counts as a failed attempt.
     */
    @Override
    public TrustedDevice check(final String confirmationId, final CreateDeviceConfirmationParams params) {
        InvalidDeviceConfirmationResult result = null;
        Long deviceId = null;
        // Holder filled with the VO of the matched confirmation; nothing else in this method reads
        // it.
        MutableObject<DeviceConfirmationVO> converted = new MutableObject<>();
        try {
            Map<DeviceConfirmationField, Object> fields = validate(params, false);
            DeviceConfirmation confirmation = load(confirmationId, FilterType.APPROVED);
            // Goes through the same generateQR as create, so both strings are built by the same
            // code from the same inputs.
            String qr = generateQR(confirmationId, params.getType(), fields);
            if (!confirmation.getQrContent().equals(qr)) {
                throw new ValidationException();
            }
            deviceId = confirmation.getDeviceId();
            converted.set(conversionHandler.convert(DeviceConfirmationVO.class, confirmation));
            // Consumes the entry so the approval cannot be checked twice. The removal itself takes
            // effect through a commit listener.
            remove(confirmation.getId());
        } catch (EntityNotFoundException | ValidationException e) {
            result = InvalidDeviceConfirmationResult.INVALID_CONFIRMATION;
        }

        // Failures are counted, and cleared, against the creator user taken from the parameters,
        // whatever the outcome.
        BasicUser creatorUserAttr = DeviceConfirmationServiceLocal.getCreatorUserAttr(params);
        if (result == null) {
            // An approved entry with no recorded device id is refused, but it does not count as a
            // failed attempt.
            if (deviceId != null) {
                // A success clears this user's device-confirmation failure count, so earlier
                // mistakes no longer move the user toward the limit.
                TrustedDevice device = rawEntityManagerHandler.find(TrustedDevice.class, deviceId);
                failedActionHandler.clearUserFailures(FailedAction.FAILED_DEVICE_CONFIRMATION, creatorUserAttr);
                return device;
            } else {
                throw new InvalidDeviceConfirmationException();
            }
        }
        // Records one more failure for the user. The handler returns true once its count reaches
        // MAX_ATTEMPTS_TO_CHECK, and the name says it also blocks the user and raises the given
        // alert in that case.
        boolean userMustBeRemoved = failedActionHandler.recordAndBlockUserIfMaxReached(
                FailedAction.FAILED_DEVICE_CONFIRMATION,
                creatorUserAttr,
                MAX_ATTEMPTS_TO_CHECK,
                UserAlertType.MAX_DEVICE_CONFIRMATION_CHECK_ATTEMPTS_REACHED
        );
        if (userMustBeRemoved) {
            result = InvalidDeviceConfirmationResult.MAX_CHECK_ATTEMPTS_REACHED;
        }
        // At this point result is either INVALID_CONFIRMATION or MAX_CHECK_ATTEMPTS_REACHED; this
        // method never returns normally on failure.
        throw new InvalidDeviceConfirmationException(result);
    }

    @Override
    public DeviceConfirmationVO create(final CreateDeviceConfirmationParams params) {
        return create(params, null, getLoggedBasicUser(), true);
    }

    @Override
    public DeviceConfirmationVO create(final CreateDeviceConfirmationParams params, final BasicUser creator, final BasicUser user, final boolean unmask) {
        Map<DeviceConfirmationField, Object> fields = validate(params, unmask);
        String id = UUID.randomUUID().toString();
        String qr = generateQR(id, params.getType(), fields);
        DeviceConfirmation confirmation = new DeviceConfirmation(id, params.getType(), SimpleEntity.id(user), SimpleEntity.id(creator), qr);
        updateStorage(confirmation);
        return conversionHandler.convert(DeviceConfirmationVO.class, confirmation);
    }

    @Override
    public DeviceConfirmation find(final String id) {
        return load(id, null);
    }

    @Override
    public DeviceConfirmationApprovalData getApprovalData(final Long deviceId) {
        SessionData sessionData = getSessionData();
        TrustedDevice device = rawEntityManagerHandler.find(TrustedDevice.class, deviceId);
        ChannelAccessAccessor channelConfiguration = configurationHandler.getAccessAccessor(device.getUser()).getChannelConfiguration(sessionData.getAccessChannel());
        DeviceConfirmationApprovalData data = new DeviceConfirmationApprovalData();
        data.setAllowGuest(!channelConfiguration.isRequireAuthenticationForDeviceConfirmation());
        return data;
    }

    /**
     * Chooses, for each type, the labelled values shown in the QR. Some values come straight from
     * parsed inputs; others are read from the entity a field resolved to, so the QR shows stored
     * data rather than what the client claimed. Types without a case give an empty map, which
     * makes generateQR leave out the fields parameter.
     */
    public Map<MessageKey, Object> getQRFields(final DeviceConfirmationType type, final Map<DeviceConfirmationField, Object> values) {
        QRUtils utils = QRUtils.instance(values);
        switch (type) {
            case SHOPPING_CART_CHECKOUT:
                utils
                        .qrFieldFrom(MarketplaceKeys.WebshopOrders.SELLER, ShoppingCartCheckoutConfirmationField.SELLER)
                        .qrFieldFrom(MarketplaceKeys.WebshopOrders.PAYMENT_AMOUNT, ShoppingCartCheckoutConfirmationField.AMOUNT);
                break;
            case MANAGE_TRUSTED_DEVICE:
                utils
                        .qrFieldFrom(GeneralKeys.Ui.NAME, ActivateTrustedDeviceConfirmationField.DEVICE)
                        .qrFieldFrom(AccessKeys.Devices.ACTION, ActivateTrustedDeviceConfirmationField.ACTION);
                break;
            case ACCESS_CLIENT_ACTION:
                utils
                        .qrFieldFrom(GeneralKeys.Ui.NAME, AccessClientActionConfirmationField.CLIENT)
                        .qrFieldFrom(AccessKeys.Clients.ACTION, AccessClientActionConfirmationField.ACTION);
                break;
            case RUN_CUSTOM_OPERATION:
                utils.qrFieldFrom(GeneralKeys.Ui.NAME, RunCustomOperationConfirmationField.OPERATION);
                break;
            case RUN_CUSTOM_WIZARD:
                utils.qrFieldFrom(GeneralKeys.Ui.NAME, RunCustomWizardConfirmationField.WIZARD);
                break;
            case PERFORM_PAYMENT:
                utils
                        .qrFieldFrom(BankingKeys.Accounts.FROM, PerformPaymentConfirmationField.FROM)
                        .qrFieldFrom(BankingKeys.Accounts.TO, PerformPaymentConfirmationField.TO)
                        .qrFieldFrom(BankingKeys.Transactions.AMOUNT, PerformPaymentConfirmationField.AMOUNT);
                break;
            case PERFORM_EXTERNAL_PAYMENT:
                utils
                        .qrFieldFrom(BankingKeys.Accounts.FROM, PerformExternalPaymentConfirmationField.FROM)
                        .qrFieldFrom(BankingKeys.Accounts.TO, PerformExternalPaymentConfirmationField.TO)
                        .qrFieldFrom(BankingKeys.Transactions.AMOUNT, PerformExternalPaymentConfirmationField.AMOUNT);
                break;
            case MANAGE_PAYMENT_REQUEST:
                // From, to and amount come from the stored payment request; only the chosen action
                // comes from the input.
                PaymentRequest request = utils.get(ManagePaymentRequestConfirmationField.PAYMENT_REQUEST);
                utils
                        .qrField(BankingKeys.Accounts.FROM, request.getFromOwner())
                        .qrField(BankingKeys.Accounts.TO, request.getToOwner())
                        .qrField(BankingKeys.Transactions.AMOUNT, request.getCurrencyAmount())
                        .qrFieldFrom(BankingKeys.Transactions.ACTION, ManagePaymentRequestConfirmationField.ACTION);
                break;
            case ACCEPT_ORDER:
                Order order = utils.get(AcceptOrderConfirmationField.ORDER);
                utils
                        .qrField(MarketplaceKeys.WebshopOrders.SELLER, order.getSeller())
                        .qrField(MarketplaceKeys.WebshopOrders.NUMBER, order.getNumber())
                        .qrField(MarketplaceKeys.WebshopOrders.PAYMENT_AMOUNT, order.getTotalAmount());
                break;
            case MANAGE_AUTHORIZATION:
                // Same pattern for a pending authorization: parties and amount come from the
                // payment entity, and the action value is whatever AUTHORIZATION_ACTION parsing
                // stored, a resolved message text.
                BasePayment payment = utils.get(ManageTransactionAuthorizationConfirmationField.PAYMENT);
                utils
                        .qrField(BankingKeys.Accounts.FROM, payment.getFromOwner())
                        .qrField(BankingKeys.Accounts.TO, payment.getToOwner())
                        .qrField(BankingKeys.Transactions.AMOUNT, payment.getCurrencyAmount())
                        .qrFieldFrom(BankingKeys.Transactions.ACTION, ManageTransactionAuthorizationConfirmationField.ACTION);
                break;
            case MANAGE_EXTERNAL_PAYMENT:
                // The recipient is shown as the payment's principal value rather than an owner
                // object, unlike the other payment cases.
                ExternalPayment externalPayment = utils.get(ManageExternalPaymentConfirmationField.PAYMENT);
                utils
                        .qrField(BankingKeys.Accounts.FROM, externalPayment.getFromOwner())
                        .qrField(BankingKeys.Accounts.TO, externalPayment.getToPrincipalValue())
                        .qrField(BankingKeys.Transactions.AMOUNT, externalPayment.getCurrencyAmount())
                        .qrFieldFrom(BankingKeys.Transactions.ACTION, ManageExternalPaymentConfirmationField.ACTION);
                break;
            case MANAGE_SCHEDULED_PAYMENT:
                ScheduledPayment scheduledPayment = utils.get(ManageScheduledPaymentConfirmationField.PAYMENT);
                utils
                        .qrField(BankingKeys.Accounts.FROM, scheduledPayment.getFromOwner())
                        .qrField(BankingKeys.Accounts.TO, scheduledPayment.getToOwner())
                        .qrField(BankingKeys.Transactions.AMOUNT, scheduledPayment.getCurrencyAmount())
                        .qrFieldFrom(BankingKeys.Transactions.ACTION, ManageScheduledPaymentConfirmationField.ACTION);
                break;
            case MANAGE_RECURRING_PAYMENT:
                RecurringPayment recurringPayment = utils.get(ManageRecurringPaymentConfirmationField.PAYMENT);
                utils
                        .qrField(BankingKeys.Accounts.FROM, recurringPayment.getFromOwner())
                        .qrField(BankingKeys.Accounts.TO, recurringPayment.getToOwner())
                        .qrField(BankingKeys.Transactions.AMOUNT, recurringPayment.getCurrencyAmount())
                        .qrFieldFrom(BankingKeys.Transactions.ACTION, ManageRecurringPaymentConfirmationField.ACTION);
                break;
            case MANAGE_SCHEDULED_PAYMENT_INSTALLMENT:
                // Installments and occurrences show their sequence number and amount but no
                // parties.
                ScheduledPaymentInstallment installment = utils.get(ManageScheduledPaymentInstallmentConfirmationField.INSTALLMENT);
                utils
                        .qrField(BankingKeys.Transactions.INSTALLMENT_NUMBER, installment.getNumber())
                        .qrField(BankingKeys.Transactions.AMOUNT, installment.getCurrencyAmount())
                        .qrFieldFrom(BankingKeys.Transactions.ACTION, ManageScheduledPaymentInstallmentConfirmationField.ACTION);
                break;
            case MANAGE_RECURRING_PAYMENT_FAILED_OCCURRENCE:
                RecurringPaymentOccurrence occurrence = utils.get(ManageRecurringPaymentFailedOccurrenceConfirmationField.OCCURRENCE);
                utils
                        .qrField(BankingKeys.Transactions.INSTALLMENT_NUMBER, occurrence.getNumber())
                        .qrField(BankingKeys.Transactions.AMOUNT, occurrence.getCurrencyAmount())
                        .qrFieldFrom(BankingKeys.Transactions.ACTION, ManageRecurringPaymentFailedOccurrenceConfirmationField.ACTION);
                break;
            case MANAGE_CONTACT_INFO:
                utils.qrFieldFrom(GeneralKeys.Ui.NAME, ManageContactInfoConfirmationField.NAME);
                break;
            case MANAGE_RECORD:
                utils.qrFieldFrom(UsersKeys.Records.TYPE, ManageRecordConfirmationField.TYPE);
                break;
            case MANAGE_ADDRESS:
                utils.qrFieldFrom(GeneralKeys.Ui.NAME, ManageAddressConfirmationField.NAME);
                break;
            case MANAGE_PHONE:
                utils.qrFieldFrom(GeneralKeys.Ui.NAME, ManagePhoneConfirmationField.NAME);
                break;
            case BUY_VOUCHERS:
                // The voucher type is shown by its voucher title. This variable is declared in the
                // switch's shared scope and reused by TOP_UP_VOUCHER and SEND_VOUCHER.
                VoucherType voucherType = utils.get(BuyVouchersConfirmationField.TYPE);
                utils
                        .qrField(BankingKeys.Vouchers.TYPE, voucherType.getVoucherTitle())
                        .qrFieldFrom(BankingKeys.Vouchers.CREATE_COUNT, BuyVouchersConfirmationField.COUNT)
                        .qrFieldFrom(BankingKeys.Vouchers.CREATE_AMOUNT, BuyVouchersConfirmationField.AMOUNT);
                break;
            case GENERATE_VOUCHERS:
                // Here the type entity itself is passed to the formatter, unlike BUY_VOUCHERS,
                // which shows the title.
                utils
                        .qrFieldFrom(BankingKeys.Vouchers.TYPE, GenerateVouchersConfirmationField.TYPE)
                        .qrFieldFrom(BankingKeys.Vouchers.CREATE_COUNT, GenerateVouchersConfirmationField.COUNT)
                        .qrFieldFrom(BankingKeys.Vouchers.CREATE_AMOUNT, GenerateVouchersConfirmationField.AMOUNT);
                break;
            case MANAGE_VOUCHER:
                Voucher voucher = utils.get(ManageVoucherConfirmationField.VOUCHER);
                utils
                        .qrField(BankingKeys.Vouchers.AMOUNT, voucher.getCurrencyAmount())
                        .qrFieldFrom(BankingKeys.Transactions.ACTION, ManageVoucherConfirmationField.ACTION);
                break;
            case TOP_UP_VOUCHER:
                voucherType = utils.get(TopUpVoucherConfirmationField.TYPE);
                utils
                        .qrField(BankingKeys.Vouchers.TYPE, voucherType.getVoucherTitle())
                        .qrFieldFrom(BankingKeys.Vouchers.TRANSACTION_AMOUNT, TopUpVoucherConfirmationField.AMOUNT);
                break;
            case SEND_VOUCHER:
                voucherType = utils.get(SendVoucherConfirmationField.TYPE);
                utils
                        .qrField(BankingKeys.Vouchers.TYPE, voucherType.getVoucherTitle())
                        .qrFieldFrom(BankingKeys.Vouchers.EMAIL, SendVoucherConfirmationField.EMAIL)
                        .qrFieldFrom(BankingKeys.Vouchers.AMOUNT, SendVoucherConfirmationField.AMOUNT);
                break;
            case CHARGEBACK:
                Transfer transfer = utils.get(ChargebackConfirmationField.TRANSFER);
                utils
                        .qrField(BankingKeys.Accounts.FROM, transfer.getFromOwner())
                        .qrField(BankingKeys.Accounts.TO, transfer.getToOwner())
                        .qrField(BankingKeys.Transactions.AMOUNT, transfer.getCurrencyAmount());
                break;
            case CHANGE_ACCOUNT_LIMITS:
                // Shows whose account limits change and the account type, not an amount.
                UserAccount account = utils.get(ChangeAccountLimitsConfirmationField.ACCOUNT);
                utils
                        .qrField(BankingKeys.Accounts.LIMIT_USER, account.getUser())
                        .qrField(BankingKeys.Accounts.TYPE, account.getType());
                break;
            case GENERATE_NEW_PASSWORD:
                utils.qrFieldFrom(AccessKeys.Passwords.TYPE, GenerateNewPasswordConfirmationField.TYPE);
                break;
            case IMPORT_USER_PAYMENTS:
                utils.qrFieldFrom(BankingKeys.Transactions.TYPE, ImportUserPaymentsConfirmationField.TYPE);
                break;
            case IMPORT_USER_SEND_VOUCHERS:
                utils.qrFieldFrom(BankingKeys.Vouchers.TYPE, ImportUserSendVouchersConfirmationField.TYPE);
                break;
            case APPROVE_TICKET:
                // Only the receiver and the amount are shown for a ticket; the payer is the one
                // confirming.
                Ticket ticket = utils.get(ApproveTicketConfirmationField.TICKET);
                utils
                        .qrField(BankingKeys.Transactions.RECEIVER, ticket.getToOwner())
                        .qrField(BankingKeys.Transactions.AMOUNT, ticket.getCurrencyAmount());
                break;
            // Types not listed leave the result empty.
            default:
                break;
        }
        // Returns the builder's own map, in insertion order.
        return utils.result;
    }

    @PostConstruct
    public void initialize() {
        this.deviceConfirmations = clusterHandler.getSharedStorage(SharedStorageType.DEVICE_CONFIRMATIONS);
    }

    @Override
    public DeviceConfirmationVO load(final String id) {
        return conversionHandler.convert(DeviceConfirmationVO.class, find(id));
    }

    @Override
    public void registerFeedback(final String id) {
        DeviceConfirmation confirmation;
        try {
            confirmation = load(id, FilterType.APPROVED);
        } catch (EntityNotFoundException e) {
            return;
        }
        // Publishes a feedback event to the confirmation's user with the outcome flag. The VO is
        // built lazily, inside the supplier, only when the handler asks for it.
        Consumer<Boolean> consumer = successful -> {
            pushNotificationHandler.publish(
                    PushNotificationEventContext.deviceConfirmationFeedback(confirmation.getUserId(), confirmation.getId()),
                    null,
                    () -> {
                        DeviceConfirmationFeedbackPushNotificationData data = new DeviceConfirmationFeedbackPushNotificationData();
                        data.setSuccessful(successful);
                        data.setDeviceConfirmation(conversionHandler.convert(DeviceConfirmationVO.class, confirmation));
                        return data;
                    }
            );
        };
        // Deferred to transaction end, so the Boolean handed to the listener, forwarded as the
        // successful flag, reflects how the surrounding transaction finished.
        InvocationContext.ensure().addTransactionEndListener(false, consumer::accept);
    }

    /**
     * Accepts pending or already rejected entries; an approved one cannot be rejected. The FALSE
     * flag is set on the loaded object and carried by the push notification, but it is never
     * written back through updateStorage: the entry is removed through a commit listener instead.
     */
    public void reject(final String confirmationId, final long deviceId, final String hmac) {
        Pair<DeviceConfirmation, TrustedDevice> pair = validateAction(confirmationId, deviceId, hmac, FilterType.PENDING_OR_REJECTED);
        DeviceConfirmation confirmation = pair.getFirst();
        confirmation.setApproved(false);
        removeFromStorage(confirmation.getId());
        sendPushNotification(confirmation);
    }

    @Override
    public void remove(final String confirmationId) {
        removeFromStorage(StringHelper.trim(StringHelper.removeStart(confirmationId, "confirmation:")));
    }

    @Override
    public TrustedDevice validate(final String confirmationId, final long deviceId, final String hmac) {
        Pair<DeviceConfirmation, TrustedDevice> pair = validateAction(confirmationId, deviceId, hmac, FilterType.PENDING);
        remove(pair.getFirst().getId());
        return pair.getSecond();
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
    }

    /**
     * Backslash-escapes ':' and '|', the label/value and entry separators in the fields parameter,
     * so "a:b|c" becomes "a\:b\|c" and cannot break the list apart.
     */
    private String escape(final String value) {
        return StringUtils.replaceEach(value, new String[]{":", "|"}, new String[]{"\\:", "\\|"});
    }

    /**
     * Builds "confirm?id=..&op=..&lang=..", adding "&fields=.." when there are fields. The locale
     * comes from the configured language template, not from the user. Each field is rendered as
     * escapedLabel:escapedFormattedValue and joined with '|'; e.g. two entries give
     * "From:x|Amount:y" before URI encoding. create and check both call this, so formatting,
     * ordering and locale must stay deterministic between the two calls.
     */
    private String generateQR(final String id, final DeviceConfirmationType type, final Map<DeviceConfirmationField, Object> fields) {
        Locale locale = LocaleHelper.mapLocale(getConfiguration().getLanguage().getTemplate());
        String operation = StringHelper.encodeURIComponent(message(type.getMessageKey()));
        String encodedFields = StringHelper.encodeURIComponent(StringUtils.join(getQRFields(type, fields)
                .entrySet()
                .stream()
                .map(entry -> escape(message(entry.getKey())) + ':' + escape(getFormatter().format(entry.getValue())))
                .collect(Collectors.toList()), '|'));
        String template = "confirm?id=%s&op=%s&lang=%s";
        // With no fields the template keeps three placeholders, and String.format ignores the
        // fourth, unused argument.
        if (StringHelper.isNotBlank(encodedFields)) {
            template += "&fields=%s";
        }
        final String path = String.format(template, id, operation, locale, encodedFields);
        // The finished mobile link is the QR content and also the exact input to the device's
        // HMAC.
        return linkGeneratorHandler.mobile(path);
    }

    /**
     * Used by CURRENCY_AMOUNT parsing. It returns the dependency value itself when that is a
     * Currency, or its currency when it implements HasCurrency; anything else yields null, and the
     * amount then has no currency.
     */
    private Currency getCurrency(final Object value) {
        if (value instanceof Currency) {
            return (Currency) value;
        } else if (value instanceof HasCurrency) {
            return ((HasCurrency) value).getCurrency();
        }
        return null;
    }

    /**
     * A null or blank id after stripping the prefix is not found, and no id is reported. An entry
     * the security layer says is not visible is treated as absent, so callers cannot tell "not
     * yours" from "does not exist".
     */
    private DeviceConfirmation load(final String id, final FilterType type) throws EntityNotFoundException {
        final String confirmationId = StringHelper.trimToNull(StringHelper.removeStart(id, "confirmation:"));
        if (confirmationId == null) {
            throw new EntityNotFoundException(DeviceConfirmation.class);
        }
        DeviceConfirmation confirmation = deviceConfirmations.get(confirmationId);
        if (confirmation != null && !deviceConfirmationServiceSecurity.isVisible(confirmation)) {
            confirmation = null;
        }
        // Drops the entry when its flag fails the filter. For example, approved=FALSE with
        // PENDING_OR_APPROVED, or approved=null with APPROVED, ends as not found.
        if (confirmation != null && type != null) {
            switch (type) {
                case APPROVED:
                    if (!Boolean.TRUE.equals(confirmation.getApproved())) {
                        confirmation = null;
                    }
                    break;
                case PENDING:
                    if (confirmation.getApproved() != null) {
                        confirmation = null;
                    }
                    break;
                case REJECTED:
                    if (Boolean.TRUE.equals(confirmation.getApproved())) {
                        confirmation = null;
                    }
                    break;
                case PENDING_OR_APPROVED:
                    if (Boolean.FALSE.equals(confirmation.getApproved())) {
                        confirmation = null;
                    }
                    break;
                case PENDING_OR_REJECTED:
                    if (Boolean.TRUE.equals(confirmation.getApproved())) {
                        confirmation = null;
                    }
                    break;
                default:
            }
        }
        if (confirmation == null) {
            // Reports the normalised id, which lets validateAction and check tell confirmation
            // failures from device failures.
            throw new EntityNotFoundException(DeviceConfirmation.class, confirmationId);
        }
        return confirmation;
    }

    /**
     * Converts one declared field into its typed value and puts it into the shared map. The
     * containsKey guard memoises the work, so a field already parsed as another field's dependency
     * is not parsed or loaded twice. Enum fields use valueOf, so an unknown name throws
     * IllegalArgumentException. Entity fields are read as a VO from the string, unmasked when
     * asked, then converted to the entity.
     */
    private void parse(final DeviceConfirmationField field, final Map<String, String> inputs, final Map<DeviceConfirmationField, Object> values, final boolean unmask) {
        if (values.containsKey(field)) {
            return;
        }
        boolean possible = false;
        String inputValue = inputs.get(field.inputFieldName());
        switch (field.type()) {
            case STRING:
                values.put(field, inputValue);
                possible = true;
                break;
            case INTEGER:
                // A non-numeric value throws NumberFormatException.
                values.put(field, Integer.parseInt(inputValue));
                possible = true;
                break;
            case TRANSACTION:
                values.put(field, conversionHandler.convert(Transaction.class, unmaskVO(ModelHelper.voFromString(TransactionVO.class, inputValue), unmask)));
                possible = true;
                break;
            case TICKET:
                values.put(field, conversionHandler.convert(Ticket.class, unmaskVO(ModelHelper.voFromString(TicketVO.class, inputValue), unmask)));
                possible = true;
                break;
            case TRANSFER:
                values.put(field, conversionHandler.convert(Transfer.class, unmaskVO(ModelHelper.voFromString(TransferVO.class, inputValue), unmask)));
                possible = true;
                break;
            case INSTALLMENT:
                values.put(field, conversionHandler.convert(ScheduledPaymentInstallment.class, unmaskVO(ModelHelper.voFromString(InstallmentVO.class, inputValue), unmask)));
                possible = true;
                break;
            case OCCURRENCE:
                values.put(field, conversionHandler.convert(RecurringPaymentOccurrence.class, unmaskVO(ModelHelper.voFromString(InstallmentVO.class, inputValue), unmask)));
                possible = true;
                break;
            case AUTHORIZATION_ACTION:
                // Unlike the other action fields, this stores the resolved message text, not the
                // enum, so the QR shows a label for the action.
                values.put(field, message(AuthorizationAction.valueOf(inputValue).resolveMessageKeyForAction()));
                possible = true;
                break;
            case EXTERNAL_PAYMENT_ACTION:
                values.put(field, ExternalPaymentAction.valueOf(inputValue));
                possible = true;
                break;
            case SCHEDULED_PAYMENT_ACTION:
                values.put(field, ScheduledPaymentAction.valueOf(inputValue));
                possible = true;
                break;
            case RECURRING_PAYMENT_ACTION:
                values.put(field, RecurringPaymentAction.valueOf(inputValue));
                possible = true;
                break;
            case RECURRING_PAYMENT_FAILED_OCCURRENCE_ACTION:
                values.put(field, RecurringPaymentFailedOccurrenceAction.valueOf(inputValue));
                possible = true;
                break;
            case SCHEDULED_PAYMENT_INSTALLMENT_ACTION:
                values.put(field, ScheduledPaymentInstallmentAction.valueOf(inputValue));
                possible = true;
                break;
            case PAYMENT_REQUEST_ACTION:
                values.put(field, PaymentRequestAction.valueOf(inputValue));
                possible = true;
                break;
            case ACCOUNT_OWNER:
                // Only user locators are unmasked and converted to a BasicUser; any other owner
                // returned by accountOwner is stored as parsed.
                InternalAccountOwner owner = ModelHelper.accountOwner(inputValue);
                if (owner instanceof UserLocatorVO) {
                    owner = (InternalAccountOwner) conversionHandler.convert(BasicUser.class, unmaskVO((UserLocatorVO) owner, unmask));
                }
                values.put(field, owner);
                possible = true;
                break;
            case CURRENCY_AMOUNT:
                // Parses the first dependency before this field so its currency is known. For
                // example, an amount depending on a payment type field resolves that type, takes
                // its currency, and "10.5" becomes 10.5 in that currency. A malformed number
                // throws NumberFormatException.
                final DeviceConfirmationField dependency = field.dependOn()[0];
                parse(dependency, inputs, values, unmask);
                Currency currency = getCurrency(values.get(dependency));
                CurrencyAmount currencyAmount = new CurrencyAmount();
                currencyAmount.setAmount(new BigDecimal(inputValue));
                currencyAmount.setCurrency(currency);
                values.put(field, currencyAmount);
                possible = true;
                break;
            case PAYMENT_TYPE:
                TransferTypeVO vo = ModelHelper.voFromString(TransferTypeVO.class, inputValue);
                values.put(field, conversionHandler.convert(PaymentTransferType.class, unmaskVO(vo, unmask)));
                possible = true;
                break;
            case ACCESS_CLIENT:
                AccessClientLocatorVO clientVO = ModelHelper.voFromString(AccessClientLocatorVO.class, inputValue);
                values.put(field, conversionHandler.convert(AccessClient.class, unmaskVO(clientVO, unmask)));
                possible = true;
                break;
            case ACCESS_CLIENT_ACTION:
                values.put(field, AccessClientAction.valueOf(inputValue));
                possible = true;
                break;
            case CUSTOM_OPERATION:
                CustomOperationVO customOperationVO = ModelHelper.voFromString(CustomOperationVO.class, inputValue);
                values.put(field, conversionHandler.convert(CustomOperation.class, unmaskVO(customOperationVO, unmask)));
                possible = true;
                break;
            case CUSTOM_WIZARD:
                CustomWizardVO customWizardVO = ModelHelper.voFromString(CustomWizardVO.class, inputValue);
                values.put(field, conversionHandler.convert(CustomWizard.class, unmaskVO(customWizardVO, unmask)));
                possible = true;
                break;
            case ORDER:
                values.put(field, conversionHandler.convert(Order.class, unmaskVO(ModelHelper.voFromString(OrderVO.class, inputValue), unmask)));
                possible = true;
                break;
            case RECORD_TYPE:
                RecordTypeVO recordTypeVO = ModelHelper.voFromString(RecordTypeVO.class, inputValue);
                values.put(field, conversionHandler.convert(RecordType.class, unmaskVO(recordTypeVO, unmask)));
                possible = true;
                break;
            case VOUCHER:
                values.put(field, conversionHandler.convert(Voucher.class, unmaskVO(ModelHelper.voFromString(VoucherVO.class, inputValue), unmask)));
                possible = true;
                break;
            case VOUCHER_ACTION:
                values.put(field, VoucherAction.valueOf(inputValue));
                possible = true;
                break;
            case VOUCHER_TYPE:
                VoucherTypeVO voucherTypeVO = ModelHelper.voFromString(VoucherTypeVO.class, inputValue);
                values.put(field, conversionHandler.convert(VoucherType.class, unmaskVO(voucherTypeVO, unmask)));
                possible = true;
                break;
            case USER_ACCOUNT:
                AccountVO accountVO = ModelHelper.voFromString(AccountVO.class, inputValue);
                values.put(field, conversionHandler.convert(UserAccount.class, unmaskVO(accountVO, unmask)));
                possible = true;
                break;
            case TRUSTED_DEVICE:
                TrustedDeviceVO deviceVO = ModelHelper.voFromString(TrustedDeviceVO.class, inputValue);
                values.put(field, conversionHandler.convert(TrustedDevice.class, unmaskVO(deviceVO, unmask)));
                possible = true;
                break;
            case TRUSTED_DEVICE_ACTION:
                values.put(field, TrustedDeviceAction.valueOf(inputValue));
                possible = true;
                break;
            case PASSWORD_TYPE:
                PasswordTypeVO passwordTypeVO = ModelHelper.voFromString(PasswordTypeVO.class, inputValue);
                values.put(field, conversionHandler.convert(PasswordType.class, unmaskVO(passwordTypeVO, unmask)));
                possible = true;
                break;
            default:
        }
        // Reached only through the default branch, i.e. a field type with no conversion here.
        if (!possible) {
            throw new IllegalArgumentException("Invalid field: " + field);
        }
    }

    /**
     * Uses InvocationContext.get() rather than ensure(), so it needs a context to already exist.
     * The removal runs as a commit listener, not at once.
     */
    private void removeFromStorage(final String confirmationId) {
        InvocationContext.get().addCommitListener(false, () -> deviceConfirmations.remove(confirmationId));
    }

    /**
     * Notifies the creator when there is one, otherwise the confirmation's user; with neither,
     * nothing is sent. The VO is converted lazily by the supplier.
     */
    private void sendPushNotification(final DeviceConfirmation confirmation) {
        Long creatorOrUserId = ObjectHelper.coalesce(confirmation.getCreatorId(), confirmation.getUserId());
        if (creatorOrUserId != null) {
            pushNotificationHandler.publish(
                    PushNotificationEventContext.user(PushNotificationEventType.DEVICE_CONFIRMATION, creatorOrUserId),
                    null,
                    () -> conversionHandler.convert(DeviceConfirmationVO.class, confirmation)
            );
        }
    }

    /**
     * When unmask is true, replaces the masked id with the real id through the application id
     * mask. It then recurses into every property holding another EntityVO, so nested references
     * are unmasked too. The VO is changed in place and the same instance is returned; with false
     * it is returned untouched.
     */
    private <T extends EntityVO> T unmaskVO(final T vo, final boolean unmask) {
        if (unmask) {
            if (vo.getId() != null) {
                vo.setId(applicationHandler.getIdMask().remove(vo.getId()));
            }
            vo.properties().forEach(property -> {
                Object o = vo.get(property);
                if (o instanceof EntityVO) {
                    vo.set(property, unmaskVO((EntityVO) o, unmask));
                }
            });
        }
        return vo;
    }

    /**
     * Uses ensure(), so it works even without an active context. The shared storage is written
     * when the transaction ends, and a later call for the same id overwrites the earlier entry.
     */
    private void updateStorage(final DeviceConfirmation confirmation) {
        InvocationContext.ensure().addTransactionEndListener(false, ignored -> deviceConfirmations.set(confirmation.getId(), confirmation));
    }

    /**
     * A missing type is a required-field error. When the type is known, the inputs must hold
     * exactly as many entries as the type declares, each under its declared input name and
     * non-null. For example, a type declaring from/to/amount rejects {from,to} (2≠3) and
     * {from,to,amount,extra} (4≠3). Errors are raised before any parsing starts.
     */
    private Map<DeviceConfirmationField, Object> validate(final CreateDeviceConfirmationParams params, final boolean unmask) {
        DeviceConfirmationType type = params == null ? null : params.getType();
        Map<String, String> fields = params == null || params.getFields() == null ? Collections.emptyMap() : params.getFields();
        Validator validator = new Validator();
        validator.property(CreateDeviceConfirmationParams.TYPE, AccessKeys.Devices.CONFIRMATION_TYPE).required();
        if (type != null) {
            validator.property(CreateDeviceConfirmationParams.FIELDS, AccessKeys.Devices.CONFIRMATION_FIELDS).add((value, other, context) -> {
                if (type.fields().length != fields.size()
                        || Stream.of(type.fields()).anyMatch(field -> fields.get(field.inputFieldName()) == null)) {
                    return ValidationErrors.invalid();
                }
                return null;
            });
        }
        validate(validator, params, "createDeviceConfirmationParams");

        Map<DeviceConfirmationField, Object> result = new HashMap<>();
        // Parsing runs only after validation has passed. With equal counts and every declared name
        // present, the input keys are exactly the declared names when those names are distinct, so
        // each key maps to a declared field.
        fields.entrySet().forEach(entry -> parse(params.getType().findFieldByInputFieldName(entry.getKey()), fields, result, unmask));
        return result;
    }

    /**
     * Shared by approve, reject and validate: the status filter is applied first, then the device
     * is loaded for operation. A confirmation bound to a user must belong to the device's user.
     * The HMAC check then throws InvalidDeviceConfirmationException on its own, which passes
     * through these catch blocks unchanged.
     */
    private Pair<DeviceConfirmation, TrustedDevice> validateAction(final String confirmationId, final long deviceId, final String hmac, final FilterType type) {
        InvalidDeviceConfirmationResult result = null;
        TrustedDevice device = null;
        try {
            DeviceConfirmation confirmation = load(confirmationId, type);
            device = trustedDeviceService.loadForOperate(deviceId);
            // The confirmation, when bound to a user, must belong to the device's user
            if (confirmation.getUserId() != null && !confirmation.getUserId().equals(device.getBasicUser().getId())) {
                // Thrown with the confirmation type so that it maps to INVALID_CONFIRMATION, not
                // INVALID_DEVICE.
                throw new EntityNotFoundException(DeviceConfirmation.class);
            }
            validateHMAC(confirmation, device, hmac);
            return Pair.create(confirmation, device);
        } catch (EntityNotFoundException e) {
            // Only a not-found whose entity type is TrustedDevice blames the device; every other
            // not-found blames the confirmation.
            if (TrustedDevice.class.getSimpleName().equals(e.getEntityType())) {
                result = InvalidDeviceConfirmationResult.INVALID_DEVICE;
            } else {
                result = InvalidDeviceConfirmationResult.INVALID_CONFIRMATION;
            }
        } catch (ValidationException e) {
            result = InvalidDeviceConfirmationResult.INVALID_CONFIRMATION;
        }
        throw new InvalidDeviceConfirmationException(result);
    }

    /**
     * Computes HMAC-SHA256 over the ASCII bytes of the QR content, keyed with the UTF-8 bytes of
     * the device key, and encodes it as lowercase hex, 64 characters long. The comparison is an
     * exact, case-sensitive string match, so the device must send lowercase hex of that same
     * content.
     */
    private void validateHMAC(final DeviceConfirmation confirmation, final TrustedDevice device, final String hmac) {
        String computed = null;
        try {
            String algorithm = "HmacSHA256";
            SecretKeySpec keySpec = new SecretKeySpec(device.getKey().getBytes("UTF-8"), algorithm);
            Mac mac = Mac.getInstance(algorithm);
            mac.init(keySpec);
            computed = Hex.encodeHexString(mac.doFinal(confirmation.getQrContent().getBytes("ASCII")));
        } catch (UnsupportedEncodingException | InvalidKeyException | NoSuchAlgorithmException e) {
            // Left null, so the confirmation is rejected below
        }
        // A null result from the failed setup above and a mismatch both end in
        // INVALID_CONFIRMATION.
        if (computed == null || !computed.equals(hmac)) {
            throw new InvalidDeviceConfirmationException(InvalidDeviceConfirmationResult.INVALID_CONFIRMATION);
        }
    }
}
