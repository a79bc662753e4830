/*
 * Manages payments sent to a person who is not yet a user, identified only by a principal: an
 * e-mail, a mobile number or a user custom field value. preview and perform validate the request;
 * perform then stores a PENDING ExternalPayment with a unique token, reserves the amount on the
 * payer's account and notifies the recipient by mail or SMS. When a user whose data matches the
 * principal appears, processExternalPayments schedules background tasks. Those tasks call
 * processExternalPayment, which either turns the payment into a real payment (PROCESSED) or marks
 * it FAILED. cancel and expire release the reservation instead. Each status change goes through
 * setStatusAndGetExtensionPoint and ends with fireSaved, after the other side effects have run.
 */
package org.alnovel.impl.banking;

import com.querydsl.core.BooleanBuilder;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.alnovel.entities.access.CustomFieldPrincipalType;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.QPrincipalType;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.ExternalPayment;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.QExternalPayment;
import org.alnovel.entities.banking.QPaymentTransferType;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.PaymentPrincipalsConfiguration;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.PasswordHandler;
import org.alnovel.impl.access.PrincipalTypeServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.messaging.ErrorLogServiceLocal;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.ExtensionPointAccessor;
import org.alnovel.impl.system.ExtensionPointFilter;
import org.alnovel.impl.system.ExtensionPointServiceLocal;
import org.alnovel.impl.users.PhoneServiceLocal;
import org.alnovel.impl.users.UserCustomFieldServiceLocal;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.impl.utils.LinkGeneratorHandler;
import org.alnovel.impl.utils.PhoneNumberDescriptor;
import org.alnovel.impl.utils.PhoneNumberHandler;
import org.alnovel.impl.utils.notifications.MailHandler;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.sms.OutboundSmsHandler;
import org.alnovel.impl.utils.tasks.BackgroundTaskHandler;
import org.alnovel.impl.utils.tasks.BackgroundTaskScheduling;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.access.PasswordException;
import org.alnovel.model.access.principaltypes.ExistingBuiltInPrincipalType;
import org.alnovel.model.access.principaltypes.PrincipalTypeInputVO;
import org.alnovel.model.access.principaltypes.PrincipalTypeNature;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.accounts.AccountOwner;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.banking.accounts.ExternalAccountOwner;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.transactions.ExternalPaymentAction;
import org.alnovel.model.banking.transactions.ExternalPaymentActionDTO;
import org.alnovel.model.banking.transactions.ExternalPaymentData;
import org.alnovel.model.banking.transactions.ExternalPaymentPreviewVO;
import org.alnovel.model.banking.transactions.ExternalPaymentStatus;
import org.alnovel.model.banking.transactions.ExternalPaymentVO;
import org.alnovel.model.banking.transactions.ManageExternalPaymentConfirmationField;
import org.alnovel.model.banking.transactions.PaymentCreationType;
import org.alnovel.model.banking.transactions.PerformExternalPaymentConfirmationField;
import org.alnovel.model.banking.transactions.PerformExternalPaymentDTO;
import org.alnovel.model.banking.transactions.PerformExternalPaymentData;
import org.alnovel.model.banking.transactions.PerformExternalPaymentTypeData;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.banking.transfertypes.TransferTypeWithCurrencyVO;
import org.alnovel.model.contentmanagement.ContentManagementKeys;
import org.alnovel.model.messaging.sms.OutboundSmsType;
import org.alnovel.model.system.extensionpoints.TransactionExtensionPointEvent;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.users.phones.PhoneNature;
import org.alnovel.model.users.phones.PhoneVO;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.model.utils.TimeField;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ExceptionTranslationHelper;
import org.alnovel.utils.MaskHelper;
import org.alnovel.utils.MessageFormat;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.TranslationMessageSpecification;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Implementation class for {@link ExternalPaymentService}
 * 
 */
@Service
public class ExternalPaymentServiceImpl extends BaseServiceImpl implements ExternalPaymentServiceLocal {

    /**
     * Querydsl root path for ExternalPayment, shared by every query built here with from($).
     */
    private static final QExternalPayment $ = QExternalPayment.externalPayment;

    /**
     * Collaborators injected by Spring; the notification, conversion, account, customFieldValue
     * and configuration handlers used below come from BaseServiceImpl.
     */
    @Autowired private TransactionServiceLocal transactionService;
    @Autowired private TransferFeeServiceLocal transferFeeService;
    @Autowired private UserCustomFieldServiceLocal userCustomFieldService;
    @Autowired private PhoneServiceLocal phoneService;
    @Autowired private AccountServiceLocal accountService;
    @Autowired private PrincipalTypeServiceLocal principalTypeService;
    @Autowired private PaymentServiceLocal paymentService;
    @Autowired private InvokerHandler invokerHandler;
    @Autowired private UserServiceLocal userService;
    @Autowired private AlnovelProperties alnovelProperties;
    @Autowired private MailHandler mailHandler;
    @Autowired private LinkGeneratorHandler linkGeneratorHandler;
    @Autowired private PasswordHandler passwordHandler;
    @Autowired private ExtensionPointServiceLocal extensionPointService;
    @Autowired private ErrorLogServiceLocal errorLogService;
    @Autowired private BackgroundTaskHandler backgroundTaskHandler;
    @Autowired private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired private OutboundSmsHandler outboundSmsHandler;
    @Autowired private TransferTypeServiceLocal transferTypeService;
    @Autowired private PhoneNumberHandler phoneNumberHandler;

    /**
     * Public cancel: the password-checked, status-checked path for a user action, which keeps the
     * submitted comments and notifies the recipient.
     */
    @Override
    public void cancel(final ExternalPaymentActionDTO dto) {
        // Throws IllegalActionException if the payment is no longer PENDING, but only after the
        // confirmation password has been checked.
        ExternalPayment payment = validateActionAndGet(dto, ExternalPaymentStatus.PENDING, ExternalPaymentAction.CANCEL);
        cancel(payment, dto.getComments(), true);
    }

    /**
     * Cancels every PENDING external payment made from the given account and returns how many were
     * cancelled, as counted by processBatch.
     */
    @Override
    public int cancelAll(final UserAccount account) {
        // An unsaved account is never queried; the result is simply 0.
        if (account.isTransient()) {
            return 0;
        }
        // Each matched payment goes through the private cancel with notifications on, so each
        // e-mail or mobile recipient is told. The long count from processBatch is narrowed to int.
        return (int) processBatch(from($).where($.from().eq(account), $.status.eq(ExternalPaymentStatus.PENDING.name())).iterate($),
                payment -> cancel(payment, null, true));
    }

    /**
     * Moves a PENDING payment to EXPIRED, releases the reserved amount and notifies the payer
     * (when it is a user), the administrators and the external recipient. fireSaved runs last,
     * after all notifications have been sent.
     */
    @Override
    public void expire(final ExternalPayment payment) {

        // Assert state
        if (payment.getStatus() != ExternalPaymentStatus.PENDING) {
            // Only pending payments can expire; processed, failed, cancelled or already expired
            // ones are rejected.
            throw new IllegalActionException();
        }

        // Do update state and get extension point accessor
        ExtensionPointAccessor extensionPointAccessor = transactionService.setStatusAndGetExtensionPoint(payment, ExternalPaymentStatus.EXPIRED);

        // Dereserve amount
        accountService.dereserveAmount(payment);

        // Send notifications
        final PrincipalType payeePrincipal = payment.getToPrincipalType();
        final String payeePrincipalName = payeePrincipal.getName();
        final String payeePrincipalValue = payment.getToPrincipalValue();
        // The payee text combines the principal type's display name with the value the payer
        // entered. It is shared by the payer and admin notifications.
        String payee = message(BankingKeys.Transactions.EXTERNAL_PAYMENT_PAYEE_INFO, payeePrincipalName, payeePrincipalValue);

        // Notify the owner
        if (payment.isFromUser()) {
            // Only payments from a user account have a user to notify; payments from system
            // accounts notify only the administrators below.
            User fromUser = payment.getFromUser();
            notificationHandler.user(fromUser)
                    .account()
                    .externalPaymentExpired(payment, payment.getDate(), payment.getCurrencyAmount(), payment.getType(), payee);
        }
        // Notify admin
        notificationHandler.admin()
                .externalPaymentExpired(payment, payee);

        // Notify the external receiver
        if (principalIsEmail(payeePrincipal)) {
            // Only e-mail and mobile principals give an address to write to; a custom field
            // principal gets no external message.
            sendMailToExternalUser(payment, ContentManagementKeys.Emails.EXTERNAL_PAYMENT_EXPIRED_SUBJECT, ContentManagementKeys.Emails.EXTERNAL_PAYMENT_EXPIRED_BODY);
        } else if (principalIsMobile(payeePrincipal)) {
            sendSMSToExternalUser(payment, BankingKeys.Transactions.EXTERNAL_PAYMENT_SMS_EXPIRED);
        }

        // Fire the extension point saved
        extensionPointAccessor.fireSaved();
    }

    /**
     * perform relies on a null result to mean that no payment holds this token. The token must not
     * be null, because it is trimmed before the query.
     */
    @Override
    public ExternalPayment findByToken(final String token) {
        return from($).where($.token.eq(token.trim()))
                .singleResult($);
    }

    /**
     * Builds the view data through transactionService.newData, which is cast to
     * ExternalPaymentData. Cancelling is offered only while the payment is still PENDING.
     */
    @Override
    public ExternalPaymentData getData(final ExternalPayment payment) {
        ExternalPaymentData data = (ExternalPaymentData) transactionService.newData(payment, true);
        data.setCanCancel(payment.getStatus() == ExternalPaymentStatus.PENDING);
        return data;
    }

    /**
     * Loads the payment by id and delegates to the entity overload.
     */
    @Override
    public ExternalPaymentData getData(final Long id) {
        return getData(find(ExternalPayment.class, id));
    }

    /**
     * Assembles everything a form needs to start an external payment: the owner, the payment
     * types, the principal types allowed on the current channel and the balances of the accounts
     * those types pay from.
     */
    @Override
    public PerformExternalPaymentData getExternalPaymentData(final InternalAccountOwner owner) {
        final SessionData sessionData = getSessionData();
        final PerformExternalPaymentData data = new PerformExternalPaymentData();
        // The locate result also carries the principal type through which the owner was
        // identified; it is used as fromPrincipalType below.
        final LocateAccountOwnerResult ownerResult = accountHandler.locateOrCurrent(owner);
        final InternalAccountOwner accountOwner = ownerResult.getInternalAccountOwner();
        // Passing no type lets getExternalPaymentTypeData pick the first possible type, or give
        // null when the owner has none.
        data.setExternalPaymentTypeData(getExternalPaymentTypeData(accountOwner, null));
        data.setFrom(accountHandler.toAccountOwnerVO(accountOwner));
        // Set the fromPrincipalType as that related to the group or user
        data.setFromPrincipalType(conversionHandler.convert(PrincipalTypeVO.class, ownerResult.getPrincipalType()));
        // The same list feeds both the selectable payment types and the set of source accounts
        // whose balances are shown.
        List<PaymentTransferType> payments = listPossiblePaymentTypesToPerformExternalPayment(accountOwner);
        data.setPaymentTypes(conversionHandler.convertList(TransferTypeWithCurrencyVO.class, payments));
        // Principal types come from the payment settings of the current session's channel.
        PaymentPrincipalsConfiguration config = sessionData.getChannelSettingsAccessor().getPayment();
        // The list is copied so that removeIf below does not modify the configuration's own
        // collection.
        List<PrincipalType> principals = new ArrayList<PrincipalType>(config.getPrincipalTypes());
        PrincipalType defaultPrincipalType = config.getDefaultPrincipalType();
        // Keeps only principal types enabled for external payments; the same flag is enforced
        // again in validate.
        principals.removeIf(pt -> !pt.isUsedExternalPayment());
        // A default that was filtered out is dropped, so the form never preselects a type that is
        // not in its list.
        if (defaultPrincipalType != null && !defaultPrincipalType.isUsedExternalPayment()) {
            defaultPrincipalType = null;
        }
        principalTypeService.sort(principals);
        data.setPrincipalTypes(conversionHandler.convertList(PrincipalTypeInputVO.class, principals));
        data.setDefaultPrincipalType(conversionHandler.convert(PrincipalTypeInputVO.class, defaultPrincipalType));
        // Fetch the account balances
        data.setAccounts(payments.stream()
                .map(PaymentTransferType::getFrom)
                .collect(Collectors.toSet()).stream()
                .sorted()
                .map(account -> accountService.<Account> load(accountOwner, account))
                .map(account -> accountService.toAccountWithStatus(account, null, null, false))
                .collect(Collectors.toList()));
        // The accounts set above are the distinct source account types of the possible payment
        // types, deduplicated through a Set and sorted. Each is loaded for the owner and given its
        // balance status.
        return data;
    }

    /**
     * Converts the requested type; with no type, the first possible external payment type for the
     * owner is used instead.
     */
    @Override
    public PerformExternalPaymentTypeData getExternalPaymentTypeData(final InternalAccountOwner owner, TransferTypeVO paymentType) throws FrameworkException {
        PaymentTransferType type = conversionHandler.convert(PaymentTransferType.class, paymentType);
        // A null or unresolvable paymentType falls back to the owner's own list of possible types.
        if (type == null) {
            List<PaymentTransferType> types = listPossiblePaymentTypesToPerformExternalPayment(owner);
            if (!types.isEmpty()) {
                type = CollectionHelper.first(types);
            }
        }
        // Fills the type data with the located owner on the from side and the external owner on
        // the to side.
        if (type != null) {
            PerformExternalPaymentTypeData data = new PerformExternalPaymentTypeData();
            transactionService.fill(data, accountHandler.locateOrCurrent(owner), LocateAccountOwnerResult.external(), type);
            return data;
        } else {
            // Null when the owner has no payment type that allows external payments.
            return null;
        }
    }

    /**
     * Lists the payment types the owner may use for external payments, limited to types that pay
     * from accounts visible for that owner.
     */
    @Override
    public List<PaymentTransferType> listPossiblePaymentTypesToPerformExternalPayment(final InternalAccountOwner owner) {
        InternalAccountOwner accountOwner = accountHandler.locate(owner).getInternalAccountOwner();
        PaymentTransferTypeQuery query = new PaymentTransferTypeQuery();
        // Unlimited, so getPageItems returns every match and not only the first page.
        query.setUnlimited();
        query.setFromOwner(accountOwner);
        query.setFromAccounts(accountService.listVisible(accountOwner));
        return transferTypeService.searchExternalPayment(query).getPageItems();
    }

    /**
     * Performs the payment. It validates, rounds the amount, checks the amount and the
     * confirmation password, fires the validated event, stores a PENDING payment with a fresh
     * token, reserves the money, notifies the recipient and fires saved.
     */
    @Override
    public ExternalPaymentVO perform(final PerformExternalPaymentDTO dto) throws FrameworkException, TransferException, PasswordException {
        // The owner is located first and written back to the DTO, so validate and later steps see
        // the resolved owner and not the raw input.
        final LocateAccountOwnerResult fromLocateResult = accountHandler.locateOrCurrent(dto.getOwner());
        final PaymentTransferType type = conversionHandler.convert(PaymentTransferType.class, dto.getType());
        dto.setOwner(fromLocateResult.getInternalAccountOwner());

        validate(dto);

        // Rounds to the currency's precision, so with a precision of 2 an input of 10.555 leaves
        // with two decimal places. How the last digit rounds depends on BigDecimalHelper.round.
        BigDecimal amount = BigDecimalHelper.round(dto.getAmount(), type.getCurrency().getPrecision());

        // The rounded amount is checked against the payer and the external destination before
        // anything is stored.
        transactionService.validatePaymentAmount(fromLocateResult, accountHandler.locate(ExternalAccountOwner.instance()), type, amount, null);
        // A confirmation password is demanded only when isCheckConfirmation says so for this type,
        // owner, amount and current time. A wrong password makes check throw before any payment
        // exists.
        if (transactionService.isCheckConfirmation(type, fromLocateResult.getInternalAccountOwner(), amount, DateHelper.now())) {
            passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(dto.getConfirmationPassword(), PerformExternalPaymentConfirmationField.confirmation(dto));
        }
        // The payer's concrete account for the type's source account type; it is also passed to
        // the extension point.
        final Account fromAccount = accountService.load(fromLocateResult.getInternalAccountOwner(), type.getFrom());

        // Prepare extension point accessor
        final ExtensionPointAccessor extensionPointAccessor = extensionPointService
                .newAccessor(TransactionExtensionPointEvent.CONFIRM, new ExtensionPointFilter(type))
                .attribute("performTransaction", dto)
                .attribute("fromAccount", fromAccount)
                .attribute("fromOwner", fromLocateResult.getAccountOwner())
                .attribute("fromOwnerResult", fromLocateResult)
                .attribute("toAccount", null)
                .attribute("toOwner", ExternalAccountOwner.instance())
                .attribute("toOwnerResult", LocateAccountOwnerResult.instance(ExternalAccountOwner.instance()))
                .attribute("paymentType", type);
        // Fire the validated event before the payment is created
        extensionPointAccessor.fireValidated();

        // Create the external payment
        final ExternalPayment payment = new ExternalPayment();
        // Fills the common transaction fields with creation type EXTERNAL and no destination
        // account or owner, since the receiver has no account yet.
        transactionService.fill(payment, type, PaymentCreationType.EXTERNAL,
                fromAccount, null, null, null, null, amount, dto.getDescription(), dto.getCustomValues());
        // Get the destination principal type
        final PrincipalType toPrincipalType = conversionHandler.convert(PrincipalType.class, dto.getToPrincipalType());
        payment.setToPrincipalType(toPrincipalType);
        // Get the destination principal value
        String toPrincipalValue = dto.getToPrincipalValue();
        // For string custom fields the input mask is removed. This stores the bare value, which
        // getExternalPaymentsToProcess compares with user values that are unmasked the same way.
        if (toPrincipalType instanceof CustomFieldPrincipalType) {
            UserCustomField field = ((CustomFieldPrincipalType) toPrincipalType).getCustomField();
            if (field.getType() == CustomFieldType.STRING) {
                // Remove the pattern from string fields
                toPrincipalValue = MaskHelper.removeMask(field.getPattern(), toPrincipalValue);
            }
        }
        // Mobile numbers are then replaced by their normalized form, so they can equal the
        // normalized numbers that getExternalPaymentsToProcess reads from users' phones.
        payment.setToPrincipalValue(toPrincipalValue);
        if (principalIsMobile(toPrincipalType)) {
            payment.setToPrincipalValue(phoneNumberHandler.tryNormalize(toPrincipalValue, getConfiguration()));
        }

        // A new payment starts PENDING and stays there until it is processed, fails, is cancelled
        // or expires.
        payment.setStatus(ExternalPaymentStatus.PENDING);
        // The expiration is now plus the configured number of days.
        payment.setExpirationDate(getExpirationDate());
        // Draws 32-character random alphanumeric tokens until one is unused, with one lookup per
        // attempt; the token identifies the payment in findByToken.
        String token;
        while (true) {
            token = StringHelper.randomAlphanumeric(32);
            if (findByToken(token) == null) {
                break;
            }
        }
        payment.setToken(token);
        // After persisting, the amount is reserved. It stays held until cancel, expire or the
        // failure path of processExternalPayment releases it.
        transactionService.persist(payment);

        // Reserve the money
        accountService.reserveAmount(payment);

        // Send notifications
        final PrincipalType payeePrincipalType = payment.getToPrincipalType();
        // The recipient is told only for e-mail or mobile principals, the same rule as in expire
        // and cancel.
        if (principalIsEmail(payeePrincipalType)) {
            sendMailToExternalUser(payment, ContentManagementKeys.Emails.EXTERNAL_PAYMENT_RECEIVED_SUBJECT, ContentManagementKeys.Emails.EXTERNAL_PAYMENT_RECEIVED_BODY);
        } else if (principalIsMobile(payeePrincipalType)) {
            sendSMSToExternalUser(payment, BankingKeys.Transactions.EXTERNAL_PAYMENT_SMS_RECEIVED);
        }

        // Complete the extension point execution
        extensionPointAccessor
                .attribute("transaction", payment)
                .fireSaved();
        // The stored payment is returned converted to its VO after the saved event has fired with
        // it as the transaction attribute.
        return conversionHandler.convert(ExternalPaymentVO.class, payment);
    }

    /**
     * Computes fees and final amounts for an external payment without storing anything, and tells
     * the client whether a confirmation password or confirmation step is needed.
     */
    @Override
    public ExternalPaymentPreviewVO preview(final PerformExternalPaymentDTO dto) {
        final LocateAccountOwnerResult fromLocateResult = accountHandler.locateOrCurrent(dto.getOwner());
        final InternalAccountOwner fromOwner = fromLocateResult.getInternalAccountOwner();
        final PaymentTransferType type = conversionHandler.convert(PaymentTransferType.class, dto.getType());

        validate(dto);

        // Calculate the amount
        BigDecimal amount = dto.getAmount();
        // With no amount given and a fixed-amount type, the fixed amount is used and written into
        // the DTO. This way isCheckConfirmation and updatePreviewAndPayment below see it too.
        if (amount == null && type.isUseFixedAmount()) {
            amount = type.getFixedAmount();
            dto.setAmount(amount);
        }

        // Resolve custom field values
        customFieldValueHandler.resolveValues(TransactionCustomField.class, dto.getCustomValues());

        // Calculate the preview
        ExternalPaymentPreviewVO preview = preview(dto, type, fromLocateResult, amount);

        // Validate (final) amount
        if (!BigDecimalHelper.isPositive(preview.getMainAmount().getAmount())) {
            // The main amount after fees must be positive; for example, a result of 0 is rejected
            // with the invalid amount message.
            throw new ValidationException(message(BankingKeys.Transfers.ERROR_INVALID_AMOUNT));
        }

        // Transaction confirmation
        preview.setConfirmationMessage(getTranslatedValue(type, QPaymentTransferType.paymentTransferType.confirmationMessage));
        // The password check is based on the DTO amount, the requested or fixed one, not on the
        // main amount after fees.
        if (transactionService.isCheckConfirmation(type, fromOwner, dto.getAmount(), DateHelper.now())) {
            preview.setConfirmationPasswordInput(passwordHandler.accessor(CredentialUsage.CONFIRMATION).getCredentialInput());
        }
        // The confirmation step is skipped only when no password is required and the type itself
        // allows skipping.
        preview.setSkipConfirmation(preview.getConfirmationPasswordInput() == null && type.isSkipConfirmation());
        // Loaded only to hand the source account to extension point listeners.
        final Account fromAccount = accountService.load(fromOwner, type.getFrom());
        final LocateAccountOwnerResult toLocateResult = LocateAccountOwnerResult.external();

        // Prepare extension point accessor
        final ExtensionPointAccessor extensionPointAccessor = extensionPointService
                .newAccessor(TransactionExtensionPointEvent.PREVIEW, new ExtensionPointFilter(type))
                .attribute("performTransaction", dto)
                .attribute("paymentType", type)
                .attribute("fromAccount", fromAccount)
                .attribute("fromOwner", fromOwner)
                .attribute("fromOwnerResult", fromLocateResult)
                .attribute("toAccount", null)
                .attribute("toOwner", ExternalAccountOwner.instance())
                .attribute("toOwnerResult", toLocateResult)
                .attribute("preview", preview);
        // Fire the validated event before updating the preview
        extensionPointAccessor.fireValidated();

        // Runs a second time, now with the external destination result, after the validated event
        // has fired; the private preview first called it with no destination.
        transactionService.updatePreviewAndPayment(preview, dto, fromLocateResult, toLocateResult, type, null);
        // Complete the extension point execution
        extensionPointAccessor.fireSaved();

        // The preview reflects any changes made by PREVIEW listeners before and after the update
        // above.
        return preview;
    }

    /**
     * Turns a pending payment into a real payment to toUserId. It returns true on success and
     * false when the payment was no longer PENDING or the transfer failed; a failure is recorded
     * as FAILED in a separate transaction.
     */
    @Override
    public boolean processExternalPayment(final Long id, final Long toUserId) {
        // A short system transaction builds the session used afterwards. The system session is
        // scoped to the payment's network, the acting user is by or else the from user, and the
        // channel is the one the payment was made on.
        SessionData session = invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {
            final ExternalPayment payment = find(ExternalPayment.class, id);
            // The session runs as the payment performer
            return invokerHandler.runAs(SessionDataFactory.system(payment.getNetwork()),
                    () -> SessionDataFactory.direct(ObjectHelper.defaultValue(payment.getBy(), payment.getFromUser())).channel(payment.getChannel().getInternalName()).build());
        });
        // Every Throwable from the acceptance transaction lands in the catch block, which records
        // the failure.
        try {
            return invokerHandler.runAsInTransaction(session, TransactionLevel.READ_WRITE, status -> {
                // Reloaded by id inside the new transaction so that its status is read fresh.
                ExternalPayment pendingPayment = rawEntityManagerHandler.find(ExternalPayment.class, id);
                // Another task may already have processed, cancelled or expired the payment; it is
                // then left untouched and false is returned.
                if (pendingPayment.getStatus() != ExternalPaymentStatus.PENDING) {
                    return false;
                }

                // Do update state and get extension point accessor
                ExtensionPointAccessor extensionPointAccessor = transactionService.setStatusAndGetExtensionPoint(pendingPayment, ExternalPaymentStatus.PROCESSED);

                // Revert the status and try to accept the payment to the user account
                pendingPayment.setStatus(ExternalPaymentStatus.PENDING);
                // The destination user is loaded by id inside the same transaction as the payment.
                User toUser = rawEntityManagerHandler.find(User.class, toUserId);
                // Set the payment to the external payment
                pendingPayment.setPayment(paymentService.acceptExternalPayment(pendingPayment, toUser));
                // Reached only when acceptExternalPayment returned normally; if it throws, the
                // catch block marks the payment FAILED instead.
                pendingPayment.setStatus(ExternalPaymentStatus.PROCESSED);

                // Fire the extension point saved
                extensionPointAccessor.fireSaved();

                // True tells the caller that a real payment now exists for this external payment.
                return true;
            });
        } catch (Throwable e) {
            // The failure is written in a new transaction under the same session; the lambda's
            // result is ignored.
            invokerHandler.runAsInTransaction(session, TransactionLevel.READ_WRITE, status -> {
                // Reloaded by id and not taken from the failed attempt.
                ExternalPayment pendingPayment = rawEntityManagerHandler.find(ExternalPayment.class, id);

                // Do update state and get extension point accessor
                ExtensionPointAccessor extensionPointAccessor = transactionService.setStatusAndGetExtensionPoint(pendingPayment, ExternalPaymentStatus.FAILED);

                // Load the user
                User user = rawEntityManagerHandler.find(User.class, toUserId);

                // Transfer errors become a translated message in the payment comments, which the
                // failure notifications can then show.
                if (e instanceof TransferException) {
                    TranslationMessageSpecification messageSpecification = ExceptionTranslationHelper.getForTransferException((TransferException) e);
                    pendingPayment.setComments(message(messageSpecification.getKey(), messageSpecification.getArguments()));
                } else if (e instanceof ValidationException) {
                    // For validation errors only the first error is kept as the comment.
                    pendingPayment.setComments((((ValidationException) e).getValidation()).getFirstError());
                } else {
                    // Log errors that are not TransferExceptions or ValidationExceptions
                    StringWriter sw = new StringWriter();
                    // For any other error the stack trace is logged with a JSON-like context text;
                    // for example, ids 15 and 42 give {"externalPaymentId": 15, "toUserId": 42}.
                    e.printStackTrace(new PrintWriter(sw));
                    String stacktrace = sw.toString();
                    // The log entry is tagged with the method name of stack element 1 of the
                    // current thread.
                    String methodName = Thread.currentThread().getStackTrace()[1].getMethodName();
                    errorLogService.create(methodName, String.format("{\"externalPaymentId\": %s, \"toUserId\": %s}", id, toUserId), stacktrace, null, null);
                    // The payment itself gets only a generic unknown error comment; the details
                    // stay in the error log.
                    pendingPayment.setComments(message(BankingKeys.Transactions.EXTERNAL_PAYMENT_ERROR_UNKNOWN));
                }

                // The reservation is released only if no dereservation is recorded yet, so the
                // held amount is never returned twice.
                if (pendingPayment.getAmountDereservation() == null) {
                    accountService.dereserveAmount(pendingPayment);
                }

                // Fire the extension point saved
                extensionPointAccessor.fireSaved();

                // Notifications go out after the saved event, using the comments set above.
                sendFailedPaymentNotification(user, pendingPayment);
                // The value is unused; the method still reports false below.
                return null;
            });
            return false;
        }
    }

    /**
     * Handles the pending payments addressed to the user's e-mail, mobile numbers or principal
     * custom field values. Payments the user sent to themselves are cancelled silently; the others
     * are scheduled for processExternalPayment in the background. Returns the number handled.
     */
    @Override
    public int processExternalPayments(final User user) {
        // Users in a status that cannot own accounts receive nothing; their payments stay pending.
        if (!AccountServiceLocal.POSSIBLE_STATUSES_TO_OWN_ACCOUNTS.contains(user.getStatus())) {
            return 0;
        }

        // Only PENDING payments whose principal matches this user's current data are returned.
        final List<ExternalPayment> externalPaymentsToProcess = getExternalPaymentsToProcess(user);
        if (externalPaymentsToProcess == null) {
            return 0;
        }

        for (final ExternalPayment externalPayment : externalPaymentsToProcess) {
            // A payment whose payer is this same user is cancelled without notifications and not
            // paid back to the payer.
            if (user.equals(externalPayment.getFromUser()) ) {
                // The payment user is the same destination user: cancel it
                cancel(externalPayment, null, false);
            } else {
                // The destination user is different, schedule the background task
                BackgroundTaskScheduling task = ExternalPaymentBackgroundTask.scheduling(externalPayment, user);
                // Each remaining payment is processed later as a background task that targets this
                // user.
                backgroundTaskHandler.schedule(task);
            }
        }
        // The count includes both the cancelled and the scheduled payments.
        return externalPaymentsToProcess.size();
    }

    /**
     * Matches by internal name against the built-in e-mail principal type; the type must not be
     * null.
     */
    protected boolean principalIsEmail(final PrincipalType type) {
        return type.getInternalName().equals(ExistingBuiltInPrincipalType.EMAIL.getInternalName());
    }

    /**
     * Matches by internal name against the built-in mobile phone principal type.
     */
    protected boolean principalIsMobile(final PrincipalType type) {
        return type.getInternalName().equals(ExistingBuiltInPrincipalType.MOBILE_PHONE.getInternalName());
    }

    /**
     * Payments are tied to a network through their type's source account type and its currency.
     */
    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        registry.register(QExternalPayment.externalPayment.type().from().currency().network(), true);
    }

    /**
     * A payment from a system account notifies only the administrators. Otherwise the payer is
     * told the payment failed and the recipient is told receiving it failed.
     */
    protected void sendFailedPaymentNotification(final User recipientUser, final ExternalPayment pendingPayment) {
        // Send notifications
        final PrincipalType payeePrincipalType = pendingPayment.getToPrincipalType();

        final String payeePrincipal = payeePrincipalType.getName();
        final String payeePrincipalValue = pendingPayment.getToPrincipalValue();

        String payee = message(BankingKeys.Transactions.EXTERNAL_PAYMENT_PAYEE_INFO, payeePrincipal, payeePrincipalValue);
        // Checked on the payment type and not on the payer, so a system payment never looks up a
        // from user.
        if (pendingPayment.getType().isFromSystem()) {
            notificationHandler.admin().externalPaymentPerformedFailed(pendingPayment, payee);
        } else {
            User payer = pendingPayment.getFromUser();
            notificationHandler.user(payer)
                    .account()
                    .externalPaymentPerformedFailed(pendingPayment, pendingPayment.getDate(), pendingPayment.getCurrencyAmount(), pendingPayment.getType(), payee);
            notificationHandler.user(recipientUser)
                    .account()
                    .externalPaymentReceivedFailed(pendingPayment, pendingPayment.getDate(), pendingPayment.getFromOwner(), pendingPayment.getCurrencyAmount(), pendingPayment.getType());

        }
    }

    /**
     * Mails the external recipient at the principal value. The body includes the date, payer,
     * amount, expiration, a registration link for the payment and optional description and
     * comments sections.
     */
    protected void sendMailToExternalUser(final ExternalPayment payment,
            final MessageKey subjectKey, final MessageKey bodyKey) {
        // Description and comments sections are rendered only when the text is not blank;
        // otherwise null is passed into the body template.
        String description = StringHelper.isNotBlank(payment.getDescription()) ?
                message(MessageFormat.HTML, ContentManagementKeys.Emails.EXTERNAL_PAYMENT_DESCRIPTION, payment.getDescription()) : null;
        String comments = StringHelper.isNotBlank(payment.getComments()) ?
                message(MessageFormat.HTML, ContentManagementKeys.Emails.EXTERNAL_PAYMENT_COMMENTS, payment.getComments()) : null;
        mailHandler.send(null, payment.getToPrincipalValue(), message(subjectKey),
                message(MessageFormat.HTML, bodyKey,
                        payment.getDate(), payment.getFromOwner(), payment.getCurrencyAmount(), payment.getExpirationDate(), description,
                        linkGeneratorHandler.registrationWithExternalPayment(payment), comments), new FileInfo[0]);
    }

    /**
     * Sends an SMS with date, payer, amount and expiration to the unregistered number held in the
     * principal value, using the SMS configuration of the performing user.
     */
    protected void sendSMSToExternalUser(final ExternalPayment payment, final MessageKey key) {
        // The configuration comes from the performer (by), or else the from user, matching the
        // session built in processExternalPayment.
        BasicUser sender = ObjectHelper.defaultValue(payment.getBy(), payment.getFromUser());
        ConfigurationAccessor accessor = configurationHandler.getAccessor(sender);

        // Create the message
        String text = message(key, getFormatter().format(payment.getDate()),
                getFormatter().format((AccountOwner) payment.getFromOwner()),
                getFormatter().format(payment.getCurrencyAmount()),
                getFormatter().format(payment.getExpirationDate()));

        // Send it
        final OutboundSmsType type = OutboundSmsType.NOTIFICATION;
        // Without an outbound SMS configuration no SMS is sent and no error is raised; otherwise
        // sending is capped by the maximum messages to unregistered numbers.
        if (accessor.getOutboundSmsConfiguration() != null) {
            final Integer maxUnregistered = accessor.getOutboundSmsConfiguration().getMaxMessagesToUnregistered();
            outboundSmsHandler.sendToUnregistered(accessor, payment.getToPrincipalValue(), text, type, maxUnregistered);
        }
    }

    /**
     * Shared cancellation used by the public cancel, cancelAll and processExternalPayments. It
     * requires PENDING, sets CANCELED with the given comments, releases the reservation and
     * optionally tells the recipient.
     */
    private void cancel(final ExternalPayment payment, final String comments, final boolean sendNotifications) {
        if (payment.getStatus() != ExternalPaymentStatus.PENDING) {
            throw new IllegalActionException();
        }

        // Do update state and get extension point accessor
        ExtensionPointAccessor extensionPointAccessor = transactionService.setStatusAndGetExtensionPoint(payment, ExternalPaymentStatus.CANCELED);

        // Save the comments
        payment.setComments(comments);

        // The principal type is read only to choose the notification channel.
        final PrincipalType payeePrincipalType = payment.getToPrincipalType();

        // The reservation is released whether or not notifications are sent.
        accountService.dereserveAmount(payment);
        if (sendNotifications) {
            // Send notifications
            if (principalIsEmail(payeePrincipalType)) {
                sendMailToExternalUser(payment, ContentManagementKeys.Emails.EXTERNAL_PAYMENT_CANCELED_SUBJECT, ContentManagementKeys.Emails.EXTERNAL_PAYMENT_CANCELED_BODY);
            } else if (principalIsMobile(payeePrincipalType)) {
                sendSMSToExternalUser(payment, BankingKeys.Transactions.EXTERNAL_PAYMENT_SMS_CANCELED);
            }
        }

        // Fire the extension point saved
        extensionPointAccessor.fireSaved();
    }

    /**
     * Returns the expiration date for external payments length, relative to now
     */
    private Date getExpirationDate() {
        // For example, with 30 configured days a payment made now expires 30 days from now; expire
        // is what later moves it to EXPIRED.
        int days = alnovelProperties.getExpireExternalPaymentsDays();
        return DateHelper.add(DateHelper.now(), TimeField.DAYS, days);
    }

    /**
     * Builds one query for PENDING payments whose principal matches any of the user's e-mail,
     * normalized mobile numbers or principal custom field values, joined with OR. Returns an empty
     * list when the user has none of these.
     */
    private List<ExternalPayment> getExternalPaymentsToProcess(final User user) {
        QPrincipalType qPrincipalType = QPrincipalType.principalType;
        // The principal type is joined so that e-mail and mobile conditions can test its internal
        // name.
        DBQuery<?> query = from($)
                .leftJoin(qPrincipalType)
                .on($.toPrincipalType().eq(qPrincipalType))
                .where($.status.eq(ExternalPaymentStatus.PENDING.name()));
        // Each available user attribute adds one OR branch; if no branch is added, no query is
        // run.
        BooleanBuilder predicate = new BooleanBuilder();

        // By e-mail
        String email = user.getEmail();
        // Blank e-mails add no condition, so an empty value can never match.
        if (StringHelper.isNotBlank(email)) {
            predicate.or(qPrincipalType.internalName.eq(ExistingBuiltInPrincipalType.EMAIL.getInternalName()).and($.toPrincipalValue.eq(email)));
        }

        // By Mobile number
        List<String> mobileNumbers = new ArrayList<String>();
        // Only mobile phones with a normalized number take part, because perform stores mobile
        // principals in normalized form.
        List<PhoneVO> phones = phoneService.getPhoneListData(user).getPhones();
        for (PhoneVO phone : phones) {
            if (phone.getNature().equals(PhoneNature.MOBILE)) {
                String number = phone.getNormalizedNumber();
                if (number != null) {
                    mobileNumbers.add(number);
                }
            }
        }
        if (CollectionHelper.isNotEmpty(mobileNumbers)) {
            predicate.or(qPrincipalType.internalName.eq(ExistingBuiltInPrincipalType.MOBILE_PHONE.getInternalName()).and($.toPrincipalValue.in(mobileNumbers)));
        }

        // By custom fields
        List<PrincipalType> customFieldPrincipalTypes = principalTypeService.listByNatures(PrincipalTypeNature.CUSTOM_FIELD);
        if (!customFieldPrincipalTypes.isEmpty()) {
            // Maps each custom field to its principal type; Collectors.toMap throws
            // IllegalStateException if two such types share one field.
            Map<UserCustomField, PrincipalType> map = customFieldPrincipalTypes.stream()
                    .collect(Collectors.toMap(f -> ((CustomFieldPrincipalType) f).getCustomField(), Function.identity()));
            // Only the user's values for fields that act as principals are used.
            user.getCustomValues().stream()
                    .filter(c -> map.containsKey(c.getField()))
                    .forEach(value -> {
                        UserCustomField field = value.getField();
                        // Values are rendered as text, trimmed, and skipped when empty.
                        String stringValue = StringHelper.trimToNull(customFieldValueHandler.getValue((CustomField) field, value, false));
                        if (stringValue != null) {
                            String pattern = field.getPattern();
                            // The mask is removed exactly as in perform, so both sides compare
                            // bare values.
                            stringValue = MaskHelper.removeMask(pattern, stringValue);
                            // This branch compares the principal type entity itself, not an
                            // internal name, since custom field types are not built-in.
                            predicate.or(qPrincipalType.eq(map.get(field)).and($.toPrincipalValue.eq(stringValue)));
                        }
                    });
        }

        // Without any matching condition, no payment is addressed to this user
        if (!predicate.hasValue()) {
            return new ArrayList<ExternalPayment>();
        }

        // Execute the query
        return query.where(predicate).list($);
    }

    /**
     * Preview an external payment for a specific given type and amount
     */
    private ExternalPaymentPreviewVO preview(final PerformExternalPaymentDTO dto, final PaymentTransferType type,
            final LocateAccountOwnerResult fromLocateResult, final BigDecimal amount) {
        final InternalAccountOwner fromOwner = fromLocateResult.getInternalAccountOwner();
        // The source account is loaded to set it on the preview.
        final Account from = accountService.load(fromOwner, type.getFrom());

        // Fees and amounts come from transferFeeService; there is no destination account.
        ExternalPaymentPreviewVO preview = conversionHandler.convert(ExternalPaymentPreviewVO.class, transferFeeService.preview(dto, type, fromOwner, null, amount));
        preview.setFromAccount(conversionHandler.convert(AccountVO.class, from));
        // First update with no destination result; the public preview updates again with the
        // external destination.
        transactionService.updatePreviewAndPayment(preview, dto, fromLocateResult, null, type, null);

        // Set the destination principal type
        PrincipalType principalType = conversionHandler.convert(PrincipalType.class, dto.getToPrincipalType());
        PrincipalTypeVO principalTypeVO = conversionHandler.convert(PrincipalTypeVO.class, principalType);
        // The chosen principal type is copied onto the preview's payment for display.
        preview.getPayment().setToPrincipalType(principalTypeVO);
        return preview;
    }

    /**
     * Validates an {@link PerformExternalPaymentDTO} VO.
     * @throws ValidationException If the VO fails validation
     */
    private void validate(final PerformExternalPaymentDTO dto) {
        // Builds the validator through transactionService, then adds rules for the principal type
        // and value. A value that already belongs to a user is rejected at once.
        LocateAccountOwnerResult fromLocateResult = accountHandler.locateOrCurrent(dto.getOwner());
        LocateAccountOwnerResult toLocateResult = LocateAccountOwnerResult.external();

        // Custom fields and amount are validated here, but not the confirmation password, which
        // perform checks separately. Fields hidden in the form are left out, and no payment type
        // is searched when none is given.
        PrepareValidationParameter prepareValidationParameter = new PrepareValidationParameter.Builder(dto, fromLocateResult, toLocateResult, PaymentCreationType.EXTERNAL)
                .validateCustomFields(true)
                .allowSearchingTTWhenNoneIsGiven(false)
                .validateConfirmationPassword(false)
                .excludeHideInForm(true)
                .validateNFCChallenge(false)
                .validateAmount(true)
                .build();

        final Validator validator = transactionService.prepareValidation(prepareValidationParameter).getValidator();
        // A null result means no valid principal type was given; the required rule below reports
        // it.
        PrincipalType type = conversionHandler.convert(PrincipalType.class, dto.getToPrincipalType());
        validator.property(PerformExternalPaymentDTO.TO_PRINCIPAL_TYPE, BankingKeys.Transactions.TO_PRINCIPAL_TYPE)
                .required()
                .entity(PrincipalType.class, new BaseEntityValidation<PrincipalType>() {
                    @Override
                    protected boolean isValid(final Object rootObject, final Object object, final PrincipalType value) {
                        // Validate if the principal type is allowed for the user/group
                        PaymentPrincipalsConfiguration paymentSettings = getSessionData().getChannelSettingsAccessor().getPayment();
                        // The type must be configured for the current channel and also enabled for
                        // external payments.
                        return paymentSettings.getPrincipalTypes().contains(value) && value.isUsedExternalPayment();
                    }
                });
        // Value rules are added only for a usable type; otherwise only the type error is reported.
        if (type != null && type.isUsedExternalPayment()) {
            org.alnovel.impl.utils.validation.Property property;
            String value = dto.getToPrincipalValue();
            boolean valueExists = false;
            boolean isEmail = principalIsEmail(type);
            boolean isMobile = principalIsMobile(type);
            // E-mail and mobile share one property key for the value; their format rules differ
            // below.
            if (isEmail || isMobile) {
                // Use a fixed key for email and mobile phone
                property = validator.property(PerformExternalPaymentDTO.TO_PRINCIPAL_VALUE, BankingKeys.Transactions.TO_PRINCIPAL_VALUE);
                if (isEmail) {
                    // Validate the e-mail
                    property.email();
                    // Records whether a user already has this e-mail, so the payment can be
                    // refused below.
                    valueExists = userService.existsUserWithEmail(value);
                } else {
                    // Validate the phone number
                    property.phoneNumber(getConfiguration(), PhoneNature.MOBILE);
                    // The number is parsed with the current configuration before looking for a
                    // user with that mobile phone.
                    final PhoneNumberDescriptor number = phoneNumberHandler.parse(value, getConfiguration());
                    valueExists = userService.existsUserWithMobilePhone(number);
                }
            } else if (type.getNature() == PrincipalTypeNature.CUSTOM_FIELD) {
                // Use validation for a custom field
                final UserCustomField field = ((CustomFieldPrincipalType) type).getCustomField();
                // The field's own value rules are added, ignoring its required flag; required is
                // enforced for every principal value just below.
                property = customFieldValueHandler.addValueValidationAsPropertyIgnoringRequired(
                        validator, (CustomField) field, null, null, PerformExternalPaymentDTO.TO_PRINCIPAL_VALUE);
                valueExists = userCustomFieldService.existsUser(field, dto.getToPrincipalValue());
            } else {
                // This should never happen
                throw new IllegalArgumentException();
            }
            // An empty principal value is always an error, whatever kind the principal is.
            property.required();

            // Check if the user (IE principal value) is in the system
            if (valueExists) {
                // Thrown before the collected properties are validated, so this error stands alone
                // even if other fields are also invalid.
                throw new ValidationException(message(BankingKeys.Transactions.EXTERNAL_PAYMENT_ERROR_INVALID_PRINCIPAL_VALUE, type.getName()));
            }
        }
        // Validate the properties
        validate(validator, dto, "performExternalPaymentDTO");
    }

    /**
     * Validates an {@link ExternalPaymentActionDTO}
     * @throws ValidationException If the validation fails
     */
    private void validateAction(final ExternalPayment payment, final ExternalPaymentActionDTO dto, final ExternalPaymentAction action) {
        // Requires the payment reference and a confirmation password, validates them, then checks
        // the password against this payment and action.
        final Validator validator = new Validator();
        validator.property(ExternalPaymentActionDTO.EXTERNAL_PAYMENT, BankingKeys.Transactions.TRANSACTION).required();
        passwordHandler.accessor(CredentialUsage.CONFIRMATION).addRequiredValidation(validator, ExternalPaymentActionDTO.CONFIRMATION_PASSWORD);
        validate(validator, dto, "validateAction");
        // The password is checked only after the structural validation has passed.
        passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(dto.getConfirmationPassword(), ManageExternalPaymentConfirmationField.confirmation(dto.getExternalPayment(), action));
    }

    /**
     * Validates an action against an {@link ExternalPaymentActionDTO} VO and returns it
     * @throws ValidationException If the validation fails
     */
    private ExternalPayment validateActionAndGet(final ExternalPaymentActionDTO dto, final ExternalPaymentStatus expectedStatus, final ExternalPaymentAction action) {
        // Validation runs before the status check, so a missing or wrong password is reported
        // before an invalid state.
        ExternalPayment payment = conversionHandler.convert(ExternalPayment.class, dto.getExternalPayment());
        validateAction(payment, dto, action);
        // Only the status given by the caller is accepted; any other makes the action illegal.
        if (payment.getStatus() != expectedStatus) {
            throw new IllegalActionException();
        }
        return payment;
    }

}
