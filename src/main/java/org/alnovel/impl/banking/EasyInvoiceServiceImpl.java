/*
 * Builds easy-invoice payment requests and checks them before a payer acts on them. barcode
 * resolves the receiver under the system session and runs a relaxed transaction preparation, then
 * encodes the receiver, amount, description, currency, type and custom field references into a
 * link rendered as a QR code. getEasyInvoiceData serves only members: it narrows the receiver's
 * payment types by the requested type or currency, checks amount, trusted session and custom
 * fields, and fills an EasyInvoiceData. prepareEasyInvoice checks the receiver, type and currency
 * against the receiver's account types, and records a guest failure when the receiver cannot be
 * found. Performing, previewing and validating go straight to the payment service.
 */
package org.alnovel.impl.banking;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.Payment;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.QTransactionCustomFieldValue;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.TransactionCustomFieldValue;
import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.impl.access.FailedAction;
import org.alnovel.impl.access.FailedActionHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.users.LocateUserOption;
import org.alnovel.impl.users.LocateUserResult;
import org.alnovel.impl.utils.BarcodeHandler;
import org.alnovel.impl.utils.LinkGeneratorHandler;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.EntityVO;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.PasswordException;
import org.alnovel.model.access.RemoteAddressBlockedException;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transactions.EasyInvoiceBarcodeParams;
import org.alnovel.model.banking.transactions.EasyInvoiceData;
import org.alnovel.model.banking.transactions.PaymentCreationType;
import org.alnovel.model.banking.transactions.PaymentPreviewVO;
import org.alnovel.model.banking.transactions.PaymentVO;
import org.alnovel.model.banking.transactions.PerformPaymentDTO;
import org.alnovel.model.banking.transactions.PerformPaymentToOwnerData;
import org.alnovel.model.banking.transactions.PrepareEasyInvoiceData;
import org.alnovel.model.banking.transactions.PrepareEasyInvoiceParams;
import org.alnovel.model.banking.transfertypes.PaymentTransferTypeRestrictTo;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.banking.transfertypes.TransferTypeWithCurrencyVO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.system.images.ImageSize;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.CurrencyAmountDTO;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EasyInvoiceServiceImpl extends BaseServiceImpl implements EasyInvoiceServiceLocal {

    @Autowired
    private PaymentServiceLocal paymentService;
    @Autowired
    private TransactionServiceLocal transactionService;
    @Autowired
    private LinkGeneratorHandler linkGeneratorHandler;
    @Autowired
    private BarcodeHandler barcodeHandler;
    /**
     * Used to run receiver lookups and entity conversions under the system session instead of the
     * caller's session.
     */
    @Autowired
    private InvokerHandler invokerHandler;
    /**
     * Counts failed receiver lookups per remote address in prepareEasyInvoice, which may lead to
     * the address being blocked.
     */
    @Autowired
    private FailedActionHandler failedActionHandler;
    @Autowired
    private ChannelServiceLocal channelService;

    /**
     * Renders an easy-invoice link as a QR code image, after validating only the parts of the
     * payment that a barcode carries.
     */
    @Override
    public SerializableInputStream barcode(final EasyInvoiceBarcodeParams params) throws FrameworkException {
        // When no size is requested the image is SMALL.
        final ImageSize size = ObjectHelper.defaultValue(params.getSize(), ImageSize.SMALL);
        final PerformPaymentDTO payment = params.getPerformPayment();

        final InternalAccountOwner subject = payment.getSubject();
        // The receiver is resolved while running as the system session, not as the caller.
        final LocateAccountOwnerResult receiver = invokerHandler.runAs(SessionDataFactory.system(), () -> accountHandler.locateOrCurrent(subject));
        final boolean hasAmount = payment.getAmount() != null;

        // A barcode has no payer, so the sender is an empty result and not required. Custom
        // fields, description, confirmation password and NFC challenge are not checked. The amount
        // is validated only when one is given, so an open-amount invoice passes.
        final PrepareValidationParameter parameter = new PrepareValidationParameter.Builder(payment, LocateAccountOwnerResult.empty(), receiver, PaymentCreationType.EASY_INVOICE)
                .validateCustomFields(false)
                .validateDescription(false)
                .allowSearchingTTWhenNoneIsGiven(false)
                .validateConfirmationPassword(false)
                .excludeHideInForm(true)
                .validateNFCChallenge(false)
                .validateAmount(hasAmount)
                .fromRequired(false).build();
        final TransactionValidationData validationData = transactionService.prepareValidation(parameter);

        final Validator validator = validationData.getValidator();
        // The validated type goes into the link only when the DTO named one. Otherwise it stays
        // null and the link carries no type.
        final PaymentTransferType tt = payment.getType() == null ? null : validationData.getPaymentType();
        final Currency currency = conversionHandler.convert(Currency.class, payment.getCurrency());
        // Applies the validator from the preparation step to the payment before any link is built.
        validate(validator, payment, "barcode");

        // Maps each custom field to its reference string, which is the form passed to the link
        // generator. It stays empty when the DTO has no custom values.
        final Map<TransactionCustomField, String> customValues = new HashMap<TransactionCustomField, String>();
        if (CollectionHelper.isNotEmpty(payment.getCustomValues())) {
            payment.getCustomValues().forEach(customValue -> {
                TransactionCustomField transactionCustomField = conversionHandler.convert(TransactionCustomField.class, customValue.getField());
                Object customFieldValue = customFieldValueHandler.getValue(transactionCustomField, customValue, true);
                String reference = customFieldValueHandler.toReference(transactionCustomField, customFieldValue);
                customValues.put(transactionCustomField, reference);
            });
        }

        // The amount and type may be null here, giving a link without them.
        final String link = linkGeneratorHandler.easyInvoice(receiver.getLocateUserResult(), payment.getAmount(), payment.getDescription(),
                currency, tt, customValues);
        return barcodeHandler.qrcode(link, size);
    }

    /**
     * Gathers what a logged member needs to pay an easy invoice. Any other session gets
     * IllegalActionException.
     */
    @Override
    public EasyInvoiceData getEasyInvoiceData(final PerformPaymentDTO params) throws FrameworkException {
        final SessionData sessionData = getSessionData();
        if (sessionData.isMember()) {
            final LocateAccountOwnerResult to = locateReceiver(params.getSubject());
            // locateReceiver returns null only for a null subject and throws for an unknown one,
            // so null here means the subject field was left empty.
            if (to == null) {
                throw new ValidationException(
                        PerformPaymentDTO.SUBJECT.getName(),
                        message(GeneralKeys.Errors.REQUIRED, BankingKeys.Transactions.RECEIVER)
                        );
            }
            final PerformPaymentToOwnerData ssData = transactionService.getPaymentToOwnerData(
                    sessionData.getLoggedUser(), to.getUser(), params.getType());
            // The receiver must resolve to a user. Other account owners are reported as a missing
            // user.
            if (!(ssData.getTo() instanceof UserVO)) {
                throw new EntityNotFoundException(User.class);
            }
            final EasyInvoiceData data = new EasyInvoiceData();
            data.setTo((UserVO) ssData.getTo());

            final PaymentTransferType type = conversionHandler.convert(PaymentTransferType.class, params.getType());
            final Currency currency = conversionHandler.convert(Currency.class, params.getCurrency());
            final List<TransferTypeWithCurrencyVO> types = ssData.getPaymentTypes();
            // Keeps only the type with the requested id. Without a type it keeps only types in the
            // requested currency, and with neither it keeps all. Example: types A in USD and B in
            // EUR with currency EUR leave only B, which then becomes the payment type. A null list
            // is treated as empty and fails the check below.
            CollectionHelper.orEmpty(types).removeIf(transferType -> {
                if (type != null) {
                    return !transferType.getId().equals(type.getId());
                } else if (currency != null) {
                    return !transferType.getCurrency().getId().equals(currency.getId());
                }
                return false;
            });
            // Without a given type, the first available one is used
            PaymentTransferType paymentType = type;
            if (CollectionHelper.isEmpty(types)) {
                throw new ValidationException(message(BankingKeys.Transactions.PAYMENT_NO_PAYMENT_TYPES));
            } else if (type != null && !types.stream().anyMatch(t -> t.getId().equals(type.getId()))) {
                throw new ValidationException(
                        PerformPaymentDTO.TYPE.getName(),
                        message(GeneralKeys.Errors.INVALID, BankingKeys.Transactions.TYPE)
                        );
            } else if (type == null) {
                // The first remaining type is converted to an entity, so custom field and payment
                // type data below always have a type.
                paymentType = conversionHandler.convert(PaymentTransferType.class, CollectionHelper.first(types));
            }
            // These are the currencies of the remaining types. A requested currency must be one of
            // them, so a type in another currency than the one requested is rejected.
            final Set<CurrencyVO> currencies = types.stream().map(t -> t.getCurrency()).collect(Collectors.toSet());
            if (currency != null && !currencies.stream().anyMatch(t -> t.getId().equals(currency.getId()))) {
                throw new ValidationException(
                        PerformPaymentDTO.CURRENCY.getName(),
                        message(GeneralKeys.Errors.INVALID, BankingKeys.AccountTypes.CURRENCY)
                        );
            }
            // Set the amount only when exists
            if (params.getAmount() != null) {
                // An amount is only meaningful in a single currency. Example: no type or currency
                // with types in USD and EUR gives two currencies and this error. With only USD
                // types the amount is set in USD.
                if (currencies.size() > 1) {
                    throw new ValidationException(message(BankingKeys.Transactions.EASY_INVOICE_REQUIRED_CURRENCY_OR_TYPE));
                }
                data.setAmount(ModelHelper.currencyAmount(CollectionHelper.first(currencies), params.getAmount()));
            }
            // The requested type is passed here, not the fallback type. So when no type was given,
            // the trusted-session check does not block.
            if (!canContinueIfNotTrustedSession(data.getAmount() != null ? data.getAmount().getAmount() : null, type, sessionData)) {
                // Not trusted session
                throw new ValidationException(message(BankingKeys.Transactions.EASY_INVOICE_ERROR_TRUSTED_DEVICE_REQUIRED));
            }

            data.setPaymentTypes(types);
            final List<CustomFieldValueDTO> dtoCustomValues = CollectionHelper.orEmpty(params.getCustomValues());
            // The Set drops repeated fields. retainAll then ignores values for fields that the
            // chosen type does not define.
            final Set<TransactionCustomField> customFields = dtoCustomValues.stream().map(dto -> conversionHandler.convert(TransactionCustomField.class, dto.getField())).collect(Collectors.toSet());
            customFields.retainAll(paymentType.getCustomFields());
            if (!customFields.isEmpty()) {
                final Validator validator = new Validator();
                final LocateAccountOwnerResult from = accountHandler.locate(sessionData.getLoggedUser());
                // The bindings depend on the logged user as payer, the receiver and the chosen
                // type. Each value validation uses them.
                final Map bindings = transactionService.getCustomFieldValidationBindings(from, to, paymentType);
                for (TransactionCustomField customField : customFields) {
                    customFieldValueHandler.addValueValidation(validator, customField, QTransactionCustomFieldValue.transactionCustomFieldValue, bindings);
                }
                // The values are wrapped in an empty DTO so that the validator checks only the
                // custom values and nothing else of the request.
                final PerformPaymentDTO customValues = new PerformPaymentDTO();
                customValues.setCustomValues(dtoCustomValues);
                validate(validator, customValues, "getEasyInvoiceData");
            }

            final Payment p = new Payment();
            // The Payment serves only as a holder, so the handler can turn the DTO values for the
            // retained fields into TransactionCustomFieldValue entities.
            customFieldValueHandler.setCustomValues(p, customFields, sessionData.getProducts().product().getVisibleTransactionFields(), dtoCustomValues);
            // Payment type data is loaded for the chosen type unless the data already held has the
            // same id.
            if (!paymentType.getId().equals(EntityVO.id(data.getPaymentTypeData()))) {
                data.setPaymentTypeData(transactionService.getPaymentTypeData(sessionData.getLoggedUser(),
                        params.getSubject(), new TransferTypeVO(paymentType.getId())));
            }
            // Sorting by field gives the returned custom values a stable order.
            final List<TransactionCustomFieldValue> customValues = CollectionHelper.sort(p.getCustomValues(), (o1, o2) -> o1.getField().compareTo(o2.getField()));
            data.setCustomValues(conversionHandler.convertList(CustomFieldValueVO.class, customValues));
            return data;
        } else {
            throw new IllegalActionException();
        }
    }

    /**
     * Returns null for a null owner. A BasicUser is wrapped directly. A UserLocatorVO is searched
     * among active users only, using the principal types set for the easy invoice channel. A
     * UserVO is loaded by id and located again as a BasicUser. Any other owner, a missing id, or a
     * result that is not a user throws EntityNotFoundException.
     */
    @Override
    public LocateAccountOwnerResult locateReceiver(final InternalAccountOwner owner) {
        if (owner == null) {
            return null;
        }
        LocateAccountOwnerResult locateAccountOwnerResult = null;
        if (owner instanceof BasicUser) {
            locateAccountOwnerResult = new LocateAccountOwnerResult(new LocateUserResult((BasicUser) owner));
        } else if (owner instanceof UserLocatorVO) {
            final ChannelConfiguration configuration = getSessionData().getConfiguration().getChannelConfiguration(channelService.getEasyInvoice());
            final LocateUserResult result = userLocatorHandler.locate((UserLocatorVO) owner, EnumSet.of(LocateUserOption.ACTIVE_ONLY), configuration.getPayment().getPrincipalTypes(), null);
            locateAccountOwnerResult = new LocateAccountOwnerResult(result);
        } else if (owner instanceof UserVO) {
            final Long id = ((UserVO) owner).getId();
            locateAccountOwnerResult = id == null ? null : locateReceiver(find(BasicUser.class, id));
        }
        if (locateAccountOwnerResult == null || !locateAccountOwnerResult.isUser()) {
            throw new EntityNotFoundException(User.class);
        }
        return locateAccountOwnerResult;
    }

    @Override
    public PaymentVO perform(final PerformPaymentDTO payment) throws TransferException, ValidationException, PasswordException {
        return paymentService.perform(payment);
    }

    /**
     * Checks an invoice request from any session, including guests, against the receiver's
     * accounts, and returns the amount and receiver details that may be shown.
     */
    @Override
    public PrepareEasyInvoiceData prepareEasyInvoice(final PrepareEasyInvoiceParams params) throws FrameworkException {
        final SessionData sessionData = getSessionData();
        final SessionData systemSession = SessionDataFactory.system();
        final UserLocatorVO receiver = params.getTo();
        final LocateAccountOwnerResult to;
        try {
            // The lookup runs as the system session. When it fails, a new not-found error is built
            // that names the receiver's id and its username, or its principal when there is no
            // username.
            to = invokerHandler.runAs(systemSession, () -> locateReceiver(receiver));
        } catch (final EntityNotFoundException e) {
            final EntityNotFoundException exception = new EntityNotFoundException(User.class);
            exception.setId(receiver.getId());
            exception.setKey(ObjectHelper.defaultValue(receiver.getUsername(), receiver.getPrincipal()));
            final ConfigurationAccessor configuration = sessionData.getConfiguration();
            // The failure is recorded against the remote address using the configured attempt
            // limit and block time. If that blocks the address, the caller gets
            // RemoteAddressBlockedException instead of the not-found error.
            final boolean blocked = failedActionHandler.recordGuestFailure(FailedAction.FAILED_PRINCIPAL, sessionData.getRemoteAddress(), receiver, configuration.getInvalidUsernameAttempts(), configuration.getRemoteAddressBlockTime());
            throw blocked ? new RemoteAddressBlockedException() : exception;
        }
        final User user = to.getUser();
        final Collection<? extends AccountType> types;
        // A locator that resolved a specific account limits the candidates to that account's type.
        // Otherwise every account type the receiver's products grant is a candidate.
        if (to.getAccount() != null) {
            types = Collections.singleton(to.getAccount().getType());
        } else {
            types = productsHandler.getAccessor(user).member().getUserAccounts();
        }
        if (types.isEmpty()) {
            final String message = message(GeneralKeys.Errors.INVALID, BankingKeys.Transactions.RECEIVER);
            throw new ValidationException(PrepareEasyInvoiceParams.TO.getName(), message);
        }
        final PrepareEasyInvoiceData data = new PrepareEasyInvoiceData();
        // The receiver's details are returned only when the session relates to that user.
        // Otherwise data.to stays unset.
        if (sessionData.relatesTo(user)) {
            data.setTo(conversionHandler.convert(UserVO.class, to.getBasicUser()));
        }

        // Type and currency are converted under the system session, like the receiver lookup.
        final Pair<PaymentTransferType, Currency> pair = invokerHandler.runAs(systemSession, () -> new Pair<PaymentTransferType, Currency>(
                conversionHandler.convert(PaymentTransferType.class, params.getType()),
                conversionHandler.convert(Currency.class, params.getCurrency())));
        final PaymentTransferType type = pair.getFirst();
        Currency currency = pair.getSecond();
        // With a type, a given currency must equal the type's currency. A missing currency takes
        // the type's currency.
        if (type != null) {
            if (currency != null) {
                if (!currency.equals(type.getCurrency())) {
                    throw new ValidationException(
                            PerformPaymentDTO.CURRENCY.getName(),
                            message(GeneralKeys.Errors.INVALID, BankingKeys.AccountTypes.CURRENCY)
                            );
                }
            } else {
                currency = type.getCurrency();
            }

            // Ensure the transfer type is valid for the receiver
            boolean valid = types.contains(type.getTo());
            if (valid && type.getRestrictTo() == PaymentTransferTypeRestrictTo.SPECIFIC_GROUPS) {
                final UserGroup group = (UserGroup) user.getGroup();
                valid = type.getRestrictToGroups().contains(group) || type.getRestrictToGroups().contains(group.getGroupSet());
            }
            if (valid && type.getRestrictTo() == PaymentTransferTypeRestrictTo.SPECIFIC_USERS) {
                valid = type.getRestrictToUsers().contains(user);
            }
            if (!valid) {
                throw new ValidationException(
                        PrepareEasyInvoiceParams.TYPE.getName(),
                        message(GeneralKeys.Errors.INVALID, BankingKeys.Transactions.TYPE)
                        );
            }
        }
        // Set the amount only when exists
        if (params.getAmount() != null) {
            // Without a currency, the receiver's single currency is used. Example: two account
            // types both in USD give one currency, USD. USD and EUR leave the currency unresolved
            // and raise the error below.
            final Set<Currency> currencies = types.stream().map(accountType -> accountType.getCurrency()).collect(Collectors.toSet());
            if (currency == null && currencies.size() == 1) {
                currency = CollectionHelper.first(currencies);
            }
            if (currency == null) {
                throw new ValidationException(message(BankingKeys.Transactions.EASY_INVOICE_REQUIRED_CURRENCY_OR_TYPE));
            }
            // Check whether any account type has the currency
            if (!currencies.contains(currency)) {
                final String message = message(GeneralKeys.Errors.INVALID, BankingKeys.AccountTypes.CURRENCY);
                throw new ValidationException(PrepareEasyInvoiceParams.CURRENCY.getName(), message);
            }
            data.setAmount(conversionHandler.convert(CurrencyAmountDTO.class, new CurrencyAmount(currency, params.getAmount())));
        }

        // The device confirmation availability of the session's channel is returned so the client
        // knows about device confirmation.
        data.setDeviceConfirmationAvailability(sessionData.getChannelAccessAccessor().getConfirmation().getDeviceAvailability());
        return data;
    }

    @Override
    public PaymentPreviewVO preview(final PerformPaymentDTO params) throws ValidationException {
        return paymentService.preview(params);
    }

    @Override
    public void validate(final PerformPaymentDTO dto) throws FrameworkException {
        paymentService.validate(dto);
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
    }

    /**
     * Whether the user can continue or not when the session is not trusted
     * @param amount, the payment amount, if any
     * @param type, transfer type
     * @param sessionData, Session data
     */
    private boolean canContinueIfNotTrustedSession(final BigDecimal amount, final PaymentTransferType type, final SessionData sessionData) {
        // Outside device-only confirmation this is always true. Otherwise it is true for a trusted
        // session, for no type, or when the type needs no confirmation check for the amount, where
        // a missing amount counts as zero.
        return sessionData.getChannelAccessAccessor().getConfirmation().isDeviceOnly() ?
                sessionData.isTrusted() || type == null || !transactionService.isCheckConfirmation(
                        type, null, amount == null ? BigDecimal.ZERO : amount, null) : true;
    }
}
