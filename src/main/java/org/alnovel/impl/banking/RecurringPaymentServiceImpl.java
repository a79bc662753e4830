/*
 * Creates and manages recurring payments. It covers direct, point-of-sale and payment-request
 * creation, previews, processing of each occurrence, and the block, unblock, cancel, modify and
 * failure-retry actions. Creation runs through the DTO-based doPerform, which validates the input,
 * locates the owners and checks confirmation and permissions, then hands off to the core
 * doPerform, which fills and persists the payment, inserts its occurrences and may process the
 * first one at once. processOccurrence and processFailure lock the installment and refresh it
 * before acting; each processed occurrence inserts an installment transfer, may close a counted
 * payment, and for open-ended payments adds the next occurrence. Payments pending authorization
 * get their status and scheduled occurrences from the callback registered in initialize.
 */
package org.alnovel.impl.banking;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.validation.constraints.NotNull;

import org.alnovel.entities.access.NFCToken;
import org.alnovel.entities.access.Token;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AuthorizationLevel;
import org.alnovel.entities.banking.InstallmentTransfer;
import org.alnovel.entities.banking.PaymentRequest;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.QRecurringPayment;
import org.alnovel.entities.banking.QRecurringPaymentOccurrence;
import org.alnovel.entities.banking.RecurringPayment;
import org.alnovel.entities.banking.RecurringPaymentOccurrence;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.TransactionCustomFieldValue;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.PasswordHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.locks.LockType;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.ExtensionPointAccessor;
import org.alnovel.impl.system.ExtensionPointFilter;
import org.alnovel.impl.system.ExtensionPointServiceLocal;
import org.alnovel.impl.users.TransactionFeedbackServiceLocal;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.tasks.RecurringTaskHandler;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.StaleEntityException;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.authorizations.AuthorizationAction;
import org.alnovel.model.banking.transactions.InstallmentActionDTO;
import org.alnovel.model.banking.transactions.InstallmentStatus;
import org.alnovel.model.banking.transactions.InstallmentVO;
import org.alnovel.model.banking.transactions.ManageRecurringPaymentConfirmationField;
import org.alnovel.model.banking.transactions.ManageRecurringPaymentFailedOccurrenceConfirmationField;
import org.alnovel.model.banking.transactions.PaymentCreationType;
import org.alnovel.model.banking.transactions.PaymentPreviewVO;
import org.alnovel.model.banking.transactions.PaymentRequestStatus;
import org.alnovel.model.banking.transactions.PerformPaymentConfirmationField;
import org.alnovel.model.banking.transactions.PerformPaymentDTO;
import org.alnovel.model.banking.transactions.PerformRecurringPaymentDTO;
import org.alnovel.model.banking.transactions.PerformScheduledPaymentDTO;
import org.alnovel.model.banking.transactions.RecurringPaymentAction;
import org.alnovel.model.banking.transactions.RecurringPaymentActionDTO;
import org.alnovel.model.banking.transactions.RecurringPaymentDTO;
import org.alnovel.model.banking.transactions.RecurringPaymentData;
import org.alnovel.model.banking.transactions.RecurringPaymentEditData;
import org.alnovel.model.banking.transactions.RecurringPaymentFailedOccurrenceAction;
import org.alnovel.model.banking.transactions.RecurringPaymentPreviewVO;
import org.alnovel.model.banking.transactions.RecurringPaymentStatus;
import org.alnovel.model.banking.transactions.RecurringPaymentVO;
import org.alnovel.model.banking.transactions.SchedulingType;
import org.alnovel.model.banking.transfers.TransferVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.system.extensionpoints.TransactionExtensionPointEvent;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.model.utils.TimeField;
import org.alnovel.model.utils.TimeIntervalDTO;
import org.alnovel.security.banking.TransactionServiceSecurity;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring singleton service; conversionHandler, accountHandler, notificationHandler,
 * entityManagerHandler, configurationHandler and customFieldValueHandler are not declared here and
 * come through BaseServiceImpl.
 */
@Service
public class RecurringPaymentServiceImpl extends BaseServiceImpl implements RecurringPaymentServiceLocal {

    /**
     * Query root for recurring payments, used by cancelAll to filter on the from and to accounts
     * and on status.
     */
    private static final QRecurringPayment $ = QRecurringPayment.recurringPayment;

    @Autowired
    private TransferServiceLocal transferService;
    @Autowired
    private TransactionServiceLocal transactionService;
    @Autowired
    private PaymentServiceLocal paymentService;
    @Autowired
    private PasswordHandler passwordHandler;
    @Autowired
    private TransactionAuthorizationServiceLocal transactionAuthorizationService;
    @Autowired
    private TransactionFeedbackServiceLocal transactionFeedbackService;
    @Autowired
    private ExtensionPointServiceLocal extensionPointService;
    /**
     * Used to look up the payer under the point-of-sale session, so that it is located as the
     * session's user sees it.
     */
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private TransactionCustomFieldServiceLocal transactionCustomFieldServiceLocal;
    @Autowired
    private AccountServiceLocal accountService;
    /**
     * Wakes the background tasks for notifications and installment processing instead of doing
     * that work inline.
     */
    @Autowired
    private RecurringTaskHandler recurringTaskHandler;
    @Autowired
    private TransactionServiceSecurity transactionServiceSecurity;
    /**
     * Provides per-installment locks so that two callers cannot process the same occurrence at
     * once.
     */
    @Autowired
    private LockHandler lockHandler;

    /**
     * Turns a recurring payment request into a payment with creation type REQUEST, skipping the
     * DTO validation, confirmation and permission checks that perform runs. The payment is always
     * shown to the receiver, and receivedBy is set only when the request was acted on by an
     * Operator.
     */
    @Override
    public RecurringPayment acceptPaymentRequest(final PaymentRequest paymentRequest) {
        // forPreview is false, so the request's custom values are cloned into the DTO rather than
        // converted to DTOs.
        PerformRecurringPaymentDTO dto = toPerformDTO(paymentRequest, false);
        RecurringPayment payment = new RecurringPayment();
        payment.setShowToReceiver(true);
        Object by = paymentRequest.getBy();
        if (by instanceof Operator) {
            payment.setReceivedBy((Operator) by);
        }
        return doPerform(dto, null, null, payment, PaymentCreationType.REQUEST);
    }

    /**
     * Only an OPEN payment can be blocked; the password is checked before the status. Only
     * SCHEDULED occurrences become BLOCKED; processed or failed ones keep their status.
     */
    public void block(final RecurringPaymentActionDTO dto) throws FrameworkException {
        RecurringPayment payment = checkPasswordAndGet(dto.getRecurringPayment(), dto.getConfirmationPassword(), RecurringPaymentAction.BLOCK);
        checkOpenStatus(payment);
        ExtensionPointAccessor extensionPointAccessor = transactionService.setStatusAndGetExtensionPoint(payment, RecurringPaymentStatus.BLOCKED);
        for (RecurringPaymentOccurrence occurrence : payment.getInstallments()) {
            if (occurrence.getStatus() == InstallmentStatus.SCHEDULED) {
                // Only block scheduled occurrences
                transactionService.setStatusAndGetExtensionPoint(occurrence, InstallmentStatus.BLOCKED).fireSaved();
            }
        }
        // The payment's saved event fires after every occurrence event, so listeners see the final
        // occurrence states.
        extensionPointAccessor.fireSaved();
    }

    /**
     * Checks the confirmation password for the CANCEL action, then the private cancel enforces the
     * OPEN or BLOCKED rule.
     */
    public void cancel(final RecurringPaymentActionDTO dto) throws FrameworkException {
        RecurringPayment payment = checkPasswordAndGet(dto.getRecurringPayment(), dto.getConfirmationPassword(), RecurringPaymentAction.CANCEL);
        cancel(payment);
    }

    /**
     * Cancels every open or blocked recurring payment in which the account is either payer or
     * receiver, and returns how many were processed.
     */
    @Override
    public int cancelAll(final UserAccount account) {
        if (account.isTransient()) {
            // Nothing to do for an account which is not persisted
            return 0;
        }
        // Open and blocked payments are canceled.
        final DBQuery<RecurringPayment> query = from($).where($.from().eq(account).or($.to().eq(account)),
                $.status.in(RecurringPaymentStatus.OPEN.name(), RecurringPaymentStatus.BLOCKED.name()));
        // Each result of the query goes through the private cancel; the long count from
        // processBatch is narrowed to int.
        return (int) processBatch(query.iterate($), this::cancel);
    }

    /**
     * Loads the payment by id and builds the same view data as the entity overload.
     */
    public RecurringPaymentData getData(final Long id) throws FrameworkException {
        RecurringPayment payment = find(RecurringPayment.class, id);
        return getData(payment);
    }

    @Override
    public RecurringPaymentData getData(final RecurringPayment payment) {
        // newData builds the base transaction data; fillCommonData then adds the action flags and
        // the occurrence list.
        RecurringPaymentData data = (RecurringPaymentData) transactionService.newData(payment, true);
        fillCommonData(data, payment);
        return data;
    }

    public RecurringPaymentEditData getEditData(@NotNull final RecurringPaymentVO vo) throws FrameworkException {
        // The VO is resolved to the persisted payment; the edit data combines the view data with a
        // RecurringPaymentDTO used as the editable form.
        RecurringPayment payment = conversionHandler.convert(RecurringPayment.class, vo);
        RecurringPaymentEditData data = new RecurringPaymentEditData();
        transactionService.fill(data, payment, true);
        fillCommonData(data, payment);
        RecurringPaymentDTO details = conversionHandler.convert(RecurringPaymentDTO.class, payment);
        // A null occurrence count marks an open-ended payment; for example, a payment created
        // until canceled gets untilCanceled true here.
        details.setUntilCanceled(details.getOccurrencesCount() == null);
        data.setDetails(details);
        return data;
    }

    @PostConstruct
    public void initialize() {
        // Registered after injection, so that once a pending recurring payment reaches AUTHORIZED,
        // onRecurringPaymentAuthorized opens it and schedules its occurrences.
        transactionAuthorizationService.registerHandler(AuthorizationAction.AUTHORIZED, RecurringPayment.class, this::onRecurringPaymentAuthorized);
    }

    @Override
    public void markAsFailed(final RecurringPaymentOccurrence occurrence) {
        RecurringPayment payment = occurrence.getRecurringPayment();
        ExtensionPointAccessor extensionPointAccessor = transactionService.setStatusAndGetExtensionPoint(occurrence, InstallmentStatus.FAILED);
        if (payment.isFromUser()) {
            final BasicUser performer = payment.getPerformer();
            notificationHandler.user(performer).account().recurringPaymentFailed(occurrence, occurrence.getNumber(), occurrence.getCurrencyAmount(), payment.getType(), payment.getToOwner());
        }
        if (payment.isToUser() && payment.isShowToReceiver()) {
            final BasicUser receiver = payment.getReceiver();
            notificationHandler.user(receiver).account().incomingRecurringPaymentFailed(occurrence, occurrence.getNumber(), occurrence.getCurrencyAmount(), payment.getType(), payment.getFromOwner());
        }
        extensionPointAccessor.fireSaved();
        // Runs after the saved event, so an open-ended payment still gets its next cycle even
        // though this one failed.
        maybeInsertNextOccurrence(occurrence);
    }

    public void modify(final RecurringPaymentDTO dto, final String confirmationPassword) throws FrameworkException {
        // Loads the persisted payment that the DTO refers to; only OPEN payments may be modified.
        RecurringPayment payment = conversionHandler.convert(RecurringPayment.class, dto);
        checkOpenStatus(payment);
        Validator v = new Validator();
        // The perform DTO is null, so appendCommonValidations reads the firstOccurrenceIsNow and
        // untilCanceled flags from the RecurringPaymentDTO.
        appendCommonValidations(v, null, dto);

        // Ensure the version is the same, so that a stale version won't be modified
        if (!Objects.equals(dto.getVersion(), payment.getVersion())) {
            throw new StaleEntityException();
        }

        // Count the occurrences that can't be deleted, and ensure the new count is greater than them
        QRecurringPaymentOccurrence o = QRecurringPaymentOccurrence.recurringPaymentOccurrence;
        // Processed, settled and failed occurrences survive the modification. For example, 3
        // processed and 1 failed give 4, so a new fixed count must be at least 5.
        int nonDeletableCount = from(o).where(o.status.in(InstallmentStatus.PROCESSED, InstallmentStatus.SETTLED, InstallmentStatus.FAILED), o.transaction().eq(payment)).count(o.id);
        if (dto.getOccurrencesCount() != null) {
            // Checked only for a fixed count; open-ended payments have no upper bound to compare
            // against.
            v.property(PerformRecurringPaymentDTO.OCCURRENCES_COUNT, BankingKeys.Transactions.OCCURRENCE_COUNT).greaterThan(nonDeletableCount);
        }

        validate(v, dto, "modify");

        // The password is checked only after validation passes, so invalid input is reported
        // without using the credential.
        checkPassword(payment, confirmationPassword, RecurringPaymentAction.MODIFY);

        // Delete the scheduled occurrences, which are inserted again
        delete(o).where(o.status.eq(InstallmentStatus.SCHEDULED), o.transaction().eq(payment)).execute();
        // nonDeletableCount is the starting offset. With 4 kept occurrences and a payment count of
        // 6, numbers 5 and 6 are inserted, the first due on the given date or today.
        insertOcurrences(dto.isFirstOccurrenceIsNow(), dto.getFirstOccurrenceDate(), payment.getFromUser(), payment, nonDeletableCount);
    }

    @Override
    public void notifyPaymentPerformed(final RecurringPayment payment) {
        if (payment.isPendingAuthorization()) {
            transactionAuthorizationService.notifyPendingAuthorization(payment);
        } else {
            transactionFeedbackService.notifyTransactionFeedback((PaymentTransferType) payment.getType());
            notifyReceiver(payment);
        }
    }

    /**
     * Runs the DTO-based doPerform without session data, so the payment is created as DIRECT.
     */
    public RecurringPaymentVO perform(final PerformRecurringPaymentDTO dto) throws FrameworkException {
        RecurringPayment payment = doPerform(dto, null);
        return conversionHandler.convert(RecurringPaymentVO.class, payment);
    }

    /**
     * A direct preview that validates custom fields.
     */
    public RecurringPaymentPreviewVO preview(final PerformRecurringPaymentDTO dto) throws FrameworkException {
        return doPreview(dto, true, null);
    }

    @Override
    public RecurringPaymentPreviewVO previewAcceptPaymentRequest(final PaymentRequest paymentRequest) {
        PerformRecurringPaymentDTO dto = toPerformDTO(paymentRequest, true);
        return doPreview(dto, false, null);
    }

    public RecurringPaymentPreviewVO previewReceive(final PerformRecurringPaymentDTO dto) throws FrameworkException, TransferException {
        // The session is captured before entering receive. This lets doPreview look up the payer
        // under the original session through invokerHandler.runAs, and a non-null session makes
        // the preview POS.
        final SessionData sessionData = getSessionData();
        final InternalAccountOwner ownerForReceiving = dto.getOwner();
        return transactionService.receive(ownerForReceiving, () -> doPreview(dto, true, sessionData));
    }

    @Override
    public TransferVO processFailure(@NotNull final InstallmentActionDTO dto) throws FrameworkException, TransferException {
        RecurringPaymentOccurrence occurrence = conversionHandler.convert(RecurringPaymentOccurrence.class, dto.getInstallment());
        passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(
                dto.getConfirmationPassword(),
                ManageRecurringPaymentFailedOccurrenceConfirmationField.confirmation(new InstallmentVO(occurrence.getId()), RecurringPaymentFailedOccurrenceAction.PROCESS));
        return conversionHandler.convert(TransferVO.class, processFailure(occurrence));
    }

    /**
     * Retries a failed occurrence. The lock is taken before the refresh, so the status read is
     * current, and only FAILED is accepted. Unlike processOccurrence, it checks neither the
     * payment status nor the due date, and it inserts no next occurrence, because markAsFailed
     * already did that.
     */
    public InstallmentTransfer processFailure(final RecurringPaymentOccurrence occurrence) {
        lockHandler.lock(LockType.INSTALLMENT.key(occurrence.getId()));
        entityManagerHandler.refresh(occurrence);
        if (occurrence.getStatus() != InstallmentStatus.FAILED) {
            throw new IllegalActionException();
        }

        // Disallow processing if receiver user was removed
        User toUser = occurrence.getRecurringPayment().getToUser();
        // A receiver that still exists but is marked removed blocks the retry, so no transfer is
        // made to a removed user.
        if (toUser != null && toUser.isRemoved()) {
            throw new IllegalActionException();
        }

        return doProcess(occurrence);
    }

    @Override
    public InstallmentTransfer processOccurrence(final RecurringPaymentOccurrence occurrence) {
        lockHandler.lock(LockType.INSTALLMENT.key(occurrence.getId()));
        entityManagerHandler.refresh(occurrence);
        InstallmentStatus status = occurrence.getStatus();
        if (status.isTerminal()) {
            throw new IllegalActionException("Can't process this occurrence because its status is " + status);
        }
        RecurringPayment payment = occurrence.getRecurringPayment();
        checkOpenStatus(payment);
        // We can't process an occurrence before its due date
        if (occurrence.getDueDate().after(new Date())) {
            throw new IllegalActionException("Can't process this occurrence before " + occurrence.getDueDate());
        }

        PaymentTransferType type = (PaymentTransferType) payment.getType();
        // Validate the payment amount for both owners
        transactionService.validatePaymentAmount(
                accountHandler.locate(payment.getFromOwner()),
                accountHandler.locate(payment.getToOwner()),
                type, payment.getAmount(), new Date());

        InstallmentTransfer transfer = doProcess(occurrence);

        // If we are processing the current occurrence (not a failure), and the occurrence count was not given, we need to insert a new occurrence
        maybeInsertNextOccurrence(occurrence);

        // Notify the payer, if configured
        Integer number = occurrence.getNumber();
        // Only a payer that is a user is notified, and only when the transfer type enables the
        // notice.
        if (payment.isFromUser() && type.isNotifyPaymentPerformed()) {
            notificationHandler.user(payment.getPerformer()).account()
                    .recurringPaymentOccurrenceProcessed(transfer, number, transfer.getCurrencyAmount(), type, payment.getToOwner());
        }
        return transfer;
    }

    public RecurringPaymentVO receive(final PerformRecurringPaymentDTO dto) throws FrameworkException, TransferException {
        // Same as previewReceive but creates the payment: the session is captured first so that
        // doPerform creates a POS payment located with it.
        final SessionData sessionData = getSessionData();
        final InternalAccountOwner ownerForReceiving = dto.getOwner();
        return transactionService.receive(ownerForReceiving, () -> {
            RecurringPayment payment = doPerform(dto, sessionData);
            return conversionHandler.convert(RecurringPaymentVO.class, payment);
        });
    }

    /**
     * Reverses block: only a BLOCKED payment can be reopened, and only its BLOCKED occurrences go
     * back to SCHEDULED; the payment's event fires last.
     */
    public void unblock(final RecurringPaymentActionDTO dto) throws FrameworkException {
        RecurringPayment payment = checkPasswordAndGet(dto.getRecurringPayment(), dto.getConfirmationPassword(), RecurringPaymentAction.UNBLOCK);
        if (payment.getStatus() != RecurringPaymentStatus.BLOCKED) {
            throw new IllegalActionException();
        }
        ExtensionPointAccessor extensionPointAccessor = transactionService.setStatusAndGetExtensionPoint(payment, RecurringPaymentStatus.OPEN);
        for (RecurringPaymentOccurrence occurrence : payment.getInstallments()) {
            if (occurrence.getStatus() == InstallmentStatus.BLOCKED) {
                // Only unblock blocked
                transactionService.setStatusAndGetExtensionPoint(occurrence, InstallmentStatus.SCHEDULED).fireSaved();
            }
        }
        extensionPointAccessor.fireSaved();
    }

    /**
     * No network paths are registered for this service.
     */
    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
    }

    /**
     * Shared rules for creating and modifying. The flags come from the perform DTO when it is
     * given, otherwise from the RecurringPaymentDTO; the property keys are always those of
     * PerformRecurringPaymentDTO.
     */
    private void appendCommonValidations(final Validator v, PerformRecurringPaymentDTO dto, RecurringPaymentDTO recurringPaymentDTO) {
        boolean firstOccurrenceIsNow;
        boolean untilCanceled;
        if (dto != null) {
            firstOccurrenceIsNow = dto.isFirstOccurrenceIsNow();
            untilCanceled = dto.isUntilCanceled();
        } else {
            firstOccurrenceIsNow = recurringPaymentDTO.isFirstOccurrenceIsNow();
            untilCanceled = recurringPaymentDTO.isUntilCanceled();
        }
        if (!firstOccurrenceIsNow) {
            // First occurrence date is required when the first occurrence is not immediate
            v.property(PerformRecurringPaymentDTO.FIRST_OCCURRENCE_DATE, BankingKeys.Transactions.FIRST_OCCURRENCE_DATE).required().futureDate();
        }
        if (!untilCanceled) {
            // Occurrences count is required unless the payment runs until canceled
            v.property(PerformRecurringPaymentDTO.OCCURRENCES_COUNT, BankingKeys.Transactions.OCCURRENCE_COUNT).required().greaterThan(1).lessEquals(2000);
        }
        // The interval must be a positive whole number between one day and one year, so 2 weeks
        // passes and 13 months fails.
        v.property(PerformRecurringPaymentDTO.OCCURRENCE_INTERVAL, BankingKeys.Transactions.OCCURRENCE_INTERVAL).required().positiveIntegerNonZero().minInterval(1, TimeField.DAYS).maxInterval(1, TimeField.YEARS);
    }

    /**
     * Shared by the cancel action and cancelAll; any status other than OPEN or BLOCKED is
     * rejected.
     */
    private void cancel(final RecurringPayment payment) {
        if (payment.getStatus() != RecurringPaymentStatus.OPEN && payment.getStatus() != RecurringPaymentStatus.BLOCKED) {
            throw new IllegalActionException();
        }
        ExtensionPointAccessor extensionPointAccessor = transactionService.setStatusAndGetExtensionPoint(payment, RecurringPaymentStatus.CANCELED);
        // Only occurrences that have not yet run (scheduled or blocked) are canceled; processed,
        // settled and failed ones keep their history.
        payment.getOccurrences().stream()
                .filter(occurrence -> occurrence.getStatus() == InstallmentStatus.SCHEDULED || occurrence.getStatus() == InstallmentStatus.BLOCKED)
                .forEach(occurrence -> transactionService.setStatusAndGetExtensionPoint(occurrence, InstallmentStatus.CANCELED).fireSaved());
        // Only a receiver who is a user and can see the payment is told about the cancellation;
        // the payer is not notified here.
        if (payment.isToUser() && payment.isShowToReceiver()) {
            notificationHandler.user(payment.getReceiver()).account().incomingRecurringPaymentCanceled(payment, payment.getCurrencyAmount(), payment.getType(), payment.getFromOwner());
        }
        extensionPointAccessor.fireSaved();
    }

    /**
     * Guard used by block, modify and processOccurrence; any status other than OPEN fails the
     * action.
     */
    private void checkOpenStatus(final RecurringPayment payment) {
        if (payment.getStatus() != RecurringPaymentStatus.OPEN) {
            throw new IllegalActionException();
        }
    }

    /**
     * The confirmation field combines the payment id and the action, so the check is specific to
     * this payment and this action.
     */
    private void checkPassword(final RecurringPayment payment, final String confirmationPassword, final RecurringPaymentAction action) {
        passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(
                confirmationPassword,
                ManageRecurringPaymentConfirmationField.confirmation(new RecurringPaymentVO(payment.getId()), action));
    }

    /**
     * Resolves the VO to the persisted payment before the password check, because the confirmation
     * field needs the payment's id.
     */
    private RecurringPayment checkPasswordAndGet(
            final RecurringPaymentVO vo,
            final String confirmationPassword,
            final RecurringPaymentAction action) {
        RecurringPayment payment = conversionHandler.convert(RecurringPayment.class, vo);
        checkPassword(payment, confirmationPassword, action);
        return payment;
    }

    /**
     * Core creation shared by both entry points. Owners are located when the caller passes null,
     * as acceptPaymentRequest does. The payment's status, occurrences and first processing all
     * depend on whether fill left it pending authorization.
     */
    private RecurringPayment doPerform(
            final PerformRecurringPaymentDTO dto,
            LocateAccountOwnerResult fromOwnerResult,
            LocateAccountOwnerResult toOwnerResult,
            RecurringPayment payment,
            PaymentCreationType creationType) {
        if (fromOwnerResult == null) {
            fromOwnerResult = accountHandler.locateOrCurrent(dto.getOwner());
        }
        if (toOwnerResult == null) {
            toOwnerResult = transactionService.locateForPayment(dto.getSubject());
        }
        String fromName = dto.getFromName();
        String toName = dto.getToName();
        PaymentTransferType paymentType = conversionHandler.convert(PaymentTransferType.class, dto.getType());
        BigDecimal amount = dto.getAmount();
        // The amount is rounded to the currency's precision before validation and fill, so the
        // occurrences inherit the rounded value.
        amount = BigDecimalHelper.round(amount, paymentType.getCurrency().getPrecision());

        // Verify time between payment
        transactionService.validateMinTimeBetweenPayments(fromOwnerResult, paymentType);

        // Load the involved accounts
        Account from = accountService.load(fromOwnerResult.getInternalAccountOwner(), paymentType.getFrom());
        Account to = accountService.load(toOwnerResult.getInternalAccountOwner(), paymentType.getTo());

        // Create the extension point accessor
        ExtensionPointAccessor extensionPointAccessor = extensionPointService.newAccessor(TransactionExtensionPointEvent.CONFIRM, new ExtensionPointFilter(paymentType))
                .attribute("performTransaction", dto)
                .attribute("fromAccount", from)
                .attribute("fromOwner", fromOwnerResult.getAccountOwner())
                .attribute("fromOwnerResult", fromOwnerResult)
                .attribute("toAccount", to)
                .attribute("toOwner", toOwnerResult.getAccountOwner())
                .attribute("toOwnerResult", toOwnerResult)
                .attribute("paymentType", paymentType);

        // Call validation before it is filled
        extensionPointAccessor.fireValidated();

        transactionService.fill(
                payment, paymentType, creationType, from, to,
                toOwnerResult.getOperator(),
                fromName, toName, amount, dto.getDescription(), dto.getCustomValues());

        // A null count means until canceled; insertOcurrences, maybeClose and
        // maybeInsertNextOccurrence all branch on that null.
        payment.setOccurrencesCount(dto.isUntilCanceled() ? null : dto.getOccurrencesCount());
        payment.setOccurrenceInterval(conversionHandler.convert(TimeInterval.class, dto.getOccurrenceInterval()));

        // A pending payment keeps no status until the authorization callback sets it to OPEN.
        if (!payment.isPendingAuthorization()) {
            payment.setStatus(RecurringPaymentStatus.OPEN);
        }

        // The flag also covers pending authorization, so the notification task is woken for either
        // case.
        payment.setPendingNotification(payment.isPendingAuthorization() || shouldNotifyReceiver(payment));
        // The payment is persisted before its occurrences are inserted, because each occurrence
        // references it.
        transactionService.persist(payment);

        // The paying user's configuration supplies the time zone for due dates; non-user payers
        // fall back to the general configuration. An offset of 0 numbers the occurrences from 1.
        insertOcurrences(dto.isFirstOccurrenceIsNow(), dto.getFirstOccurrenceDate(),
                fromOwnerResult.isUser() ? fromOwnerResult.getUser() : null,
                payment, 0);

        // Process the first occurrence according to the authorized status
        if (payment.isPendingAuthorization()) {
            // A pending payment only starts authorization; its occurrences have a null status
            // until the callback runs, so nothing is processed now.
            transactionAuthorizationService.authorizeFirstLevelIfNeeded(payment);
        } else if (dto.isFirstOccurrenceIsNow()) {
            // Possible because the status was set to OPEN above; a later first date leaves the
            // occurrence for the background task.
            processOccurrence(CollectionHelper.first(payment.getOccurrences()));
        }
        if (payment.isPendingNotification()) {
            recurringTaskHandler.scheduleAwake(TransactionNotificationProcessingRecurringTask.class);
        }
        extensionPointAccessor.attribute("transaction", payment).fireSaved();
        return payment;
    }

    /**
     * DTO entry point for direct and POS payments. A non-null session makes it POS: the payer is
     * looked up under that session with locateForReceiving, and the receiver with a plain locate;
     * otherwise it is DIRECT with the payment lookups.
     */
    private RecurringPayment doPerform(final PerformRecurringPaymentDTO dto, final SessionData sessionData) {
        // The confirmation password is not checked inside validate; it is checked below only when
        // the service requires it for this amount and date.
        validate(dto, sessionData, true, false, false, true);
        final InternalAccountOwner ownerDTO = dto.getOwner();
        final InternalAccountOwner subject = dto.getSubject();
        final boolean isPOS = sessionData != null;

        // Locate the involved owners
        LocateAccountOwnerResult fromOwnerResult;
        if (sessionData == null) {
            fromOwnerResult = accountHandler.locateOrCurrent(ownerDTO);
        } else {
            fromOwnerResult = invokerHandler.runAs(sessionData, () -> {
                return transactionService.locateForReceiving(ownerDTO);
            });
        }
        final PaymentCreationType creationType = isPOS ? PaymentCreationType.POS : PaymentCreationType.DIRECT;
        final LocateAccountOwnerResult toOwnerResult = isPOS ? accountHandler.locate(subject) : transactionService.locateForPayment(subject);
        final PaymentTransferType paymentType = conversionHandler.convert(PaymentTransferType.class, dto.getType());

        // For a first occurrence marked as now, the current time decides whether confirmation is
        // required; otherwise the requested first date does.
        final Date firstOccurrenceDate = dto.isFirstOccurrenceIsNow() ? new Date() : conversionHandler.toDate(dto.getFirstOccurrenceDate());
        if (transactionService.isCheckConfirmation(paymentType, fromOwnerResult.getInternalAccountOwner(), dto.getAmount(), firstOccurrenceDate)) {
            passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(
                    dto.getConfirmationPassword(),
                    PerformPaymentConfirmationField.confirmation(dto));
        }

        // The NFC challenge should be cleared after using
        Token token = getSessionData().getToken();
        if (token instanceof NFCToken) {
            ((NFCToken) token).resetChallenge();
        }

        // Check if the permission validation succeeds
        transactionServiceSecurity.checkPaymentParameters(fromOwnerResult, toOwnerResult, creationType, paymentType);

        // Payments received via POS are always shown to the receiver
        boolean showToReceiver = isPOS || paymentType.isShowRecurringPaymentsToReceiver();

        // A payment hidden from receivers is still shown when the first authorization level
        // belongs to the receiver.
        if (!showToReceiver && paymentType.isRequiresAuthorization()) {
            AuthorizationLevel level = CollectionHelper.first(paymentType.getAuthorizationLevels());
            showToReceiver = level != null && level.isReceiver();
        }

        // Perform the common data
        RecurringPayment payment = new RecurringPayment();
        payment.setShowToReceiver(showToReceiver);
        payment.setCreationType(creationType);
        if (sessionData != null) {
            payment.setReceivedBy(sessionData.getLoggedOperator());
            payment.setAccessClient(sessionData.getAccessClient());
        }
        // The core doPerform fills this same instance, so its return value is not needed.
        doPerform(dto, fromOwnerResult, toOwnerResult, payment, creationType);
        return payment;
    }

    /**
     * Builds the recurring preview on top of the single-payment preview. The owners are located as
     * in doPerform, but hidden form fields are excluded and the NFC challenge is not validated.
     */
    private RecurringPaymentPreviewVO doPreview(final PerformRecurringPaymentDTO dto, final boolean validateCustomFields, final SessionData sessionData) {
        validate(dto, sessionData, validateCustomFields, false, true, false);
        final PaymentTransferType paymentType = conversionHandler.convert(PaymentTransferType.class, dto.getType());
        final LocateAccountOwnerResult to =
                (sessionData == null) ?
                        transactionService.locateForPayment(dto.getSubject()) :
                        accountHandler.locate(dto.getSubject());

        LocateAccountOwnerResult ownerResult;
        final PaymentCreationType creationType;
        final InternalAccountOwner ownerDTO = dto.getOwner();
        if (sessionData == null) {
            creationType = PaymentCreationType.DIRECT;
            ownerResult = accountHandler.locateOrCurrent(ownerDTO);
        } else {
            creationType = PaymentCreationType.POS;
            ownerResult = invokerHandler.runAs(sessionData, () -> {
                return transactionService.locateForReceiving(ownerDTO);
            });
        }
        InternalAccountOwner from = ownerResult.getInternalAccountOwner();
        InternalAccountOwner to_ = to.getInternalAccountOwner();

        // This changes the caller's DTO: for a type with a fixed amount of 25 and no amount given,
        // the DTO gets 25, and the preview later carries it through setRecurringPayment.
        if (dto.getAmount() == null && paymentType.isUseFixedAmount()) {
            dto.setAmount(paymentType.getFixedAmount());
        }

        // Owner and subject are excluded from the conversion and copied unchanged from the
        // recurring DTO.
        PerformPaymentDTO performDto = conversionHandler.convertExcluding(PerformPaymentDTO.class, dto, PerformPaymentDTO.OWNER, PerformPaymentDTO.SUBJECT);
        performDto.setOwner(dto.getOwner());
        performDto.setSubject(dto.getSubject());

        // The payment service computes the single-payment preview; the authorization level it
        // found is read from the attribute named after the AuthorizationLevel class.
        PaymentPreviewVO previewVO = paymentService.doPreview(performDto, validateCustomFields, false, sessionData, creationType);
        AuthorizationLevel authLevel = (AuthorizationLevel) previewVO.getAttribute(AuthorizationLevel.class.getSimpleName());

        customFieldValueHandler.resolveValues(TransactionCustomField.class, dto.getCustomValues());

        RecurringPaymentPreviewVO preview = conversionHandler.convert(RecurringPaymentPreviewVO.class, previewVO);
        preview.setRecurringPayment(dto);

        Account fromAccount = accountService.load(from, paymentType.getFrom());
        Account toAccount = accountService.load(to_, paymentType.getTo());

        ExtensionPointAccessor accessor = extensionPointService.newAccessor(TransactionExtensionPointEvent.PREVIEW, new ExtensionPointFilter(paymentType))
                .attribute("performTransaction", dto)
                .attribute("paymentType", paymentType)
                .attribute("fromAccount", fromAccount)
                .attribute("fromOwner", from)
                .attribute("fromOwnerResult", ownerResult)
                .attribute("toAccount", toAccount)
                .attribute("toOwner", to_)
                .attribute("toOwnerResult", to)
                .attribute("preview", preview)
                .attribute("authorizationLevel", authLevel);
        accessor.fireValidated();
        // Runs between the validated and saved events, so listeners see the preview both before
        // and after it is updated.
        transactionService.updatePreviewAndPayment(preview, dto, ownerResult, to, paymentType, sessionData);
        accessor.fireSaved();

        return preview;
    }

    /**
     * The occurrence is marked PROCESSED before the transfer is inserted, and the payment may be
     * closed after the saved event fires.
     */
    private InstallmentTransfer doProcess(final RecurringPaymentOccurrence occurrence) {
        // Set the status and get the extension point
        ExtensionPointAccessor extensionPointAccessor = transactionService.setStatusAndGetExtensionPoint(occurrence, InstallmentStatus.PROCESSED);

        // Insert the transfer
        InstallmentTransfer transfer = transferService.insertInstallmentTransfer(occurrence);

        // Notify the transaction created
        extensionPointAccessor.fireSaved();

        maybeClose(occurrence.getRecurringPayment());

        return transfer;
    }

    /**
     * An OPEN payment allows cancel, modify and block; a BLOCKED one allows cancel and unblock;
     * any other status allows none of them. Retrying failures depends only on whether any
     * occurrence FAILED.
     */
    private void fillCommonData(final RecurringPaymentData data, final RecurringPayment payment) {
        boolean open = payment.getStatus() == RecurringPaymentStatus.OPEN;
        boolean blocked = payment.getStatus() == RecurringPaymentStatus.BLOCKED;
        data.setCanCancel(open || blocked);
        data.setCanModify(open);
        data.setCanBlock(open);
        data.setCanUnblock(blocked);
        List<RecurringPaymentOccurrence> occurrences = payment.getOccurrences();
        data.setCanProcessFailed(occurrences.stream().anyMatch(o -> o.getStatus() == InstallmentStatus.FAILED));
        data.setOccurrences(conversionHandler.convertList(InstallmentVO.class, occurrences));
    }

    /**
     * The amount is copied from the payment at insert time. The status stays null while
     * authorization is pending. The occurrence is added to the in-memory list so that later checks
     * in the same call see it.
     */
    private RecurringPaymentOccurrence insertOccurrence(final RecurringPayment payment, final int number, final Date date) {
        RecurringPaymentOccurrence occurrence = new RecurringPaymentOccurrence();
        occurrence.setRecurringPayment(payment);
        occurrence.setNumber(number);
        occurrence.setDueDate(date);
        occurrence.setAmount(payment.getAmount());

        // We set the following value as null as it will be set by the authorization callback, in case it is pending authorization
        occurrence.setStatus(
                payment.isPendingAuthorization() ? null : InstallmentStatus.SCHEDULED
        );

        persist(occurrence);
        payment.getOccurrences().add(occurrence);
        return occurrence;
    }

    /**
     * Due dates start at the beginning of the day in the time zone of the user's or the general
     * configuration. Only one occurrence is inserted for open-ended payments. For a count of 3 and
     * a one-month interval starting on day D, the due dates are D, D plus one month and D plus two
     * months.
     */
    private void insertOcurrences(final boolean firstOccurrenceIsNow, final DateTime firstOccurrenceDate, User user, final RecurringPayment payment, int nonDeletableCount) {
        ConfigurationAccessor configAcessor = user != null ? configurationHandler.getAccessor(user) : getConfiguration();
        // Shift the first due date to the beginning of the day in the configured time zone
        Date dueDate = DateHelper.shiftToBegin(firstOccurrenceIsNow ? new Date() : conversionHandler.toDate(firstOccurrenceDate), configAcessor.getTimeZone(), true);
        if (payment.getOccurrencesCount() == null) {
            // Infinite repetitions: insert only the first occurrence
            insertOccurrence(payment, nonDeletableCount + 1, dueDate);
        } else {
            // Count is given, insert them all
            for (int i = nonDeletableCount; i < payment.getOccurrencesCount(); i++) {
                insertOccurrence(payment, i + 1, dueDate);
                dueDate = DateHelper.add(dueDate, payment.getOccurrenceInterval());
            }
        }
    }

    /**
     * Only PROCESSED occurrences count toward closing. With a count of 3, one failed and two
     * processed, the payment stays open until the failed one is retried and processed.
     */
    private void maybeClose(final RecurringPayment payment) {
        if (payment.getOccurrencesCount() != null) {
            // We have a count of occurrences, so we need to close the recurring payment once all occurrences were processed
            QRecurringPaymentOccurrence o = QRecurringPaymentOccurrence.recurringPaymentOccurrence;
            long processedCount = from(o).where(o.status.eq(InstallmentStatus.PROCESSED), o.transaction().eq(payment)).count(o.id);
            if (processedCount == payment.getOccurrencesCount()) {
                payment.setStatus(RecurringPaymentStatus.CLOSED);
                transactionService.setStatusAndGetExtensionPoint(payment, RecurringPaymentStatus.CLOSED).fireSaved();
            }
        }
    }

    /**
     * If the current infinite occurrence is processed, we need to insert the next cycle
     */
    private void maybeInsertNextOccurrence(final RecurringPaymentOccurrence occurrence) {
        // Open-ended payments only: the in-memory list is checked for number plus one, so a second
        // call for the same occurrence adds no duplicate. The next due date comes from this
        // occurrence's due date, so late processing does not move the schedule.
        RecurringPayment payment = occurrence.getRecurringPayment();
        if (payment.getOccurrencesCount() == null) {
            // Infinite repetitions
            final int number = occurrence.getNumber() + 1;
            boolean hasNext = payment.getOccurrences().stream().anyMatch(occur -> occur.getNumber() == number);
            if (!hasNext) {
                Date nextDueDate = DateHelper.add(occurrence.getDueDate(), payment.getOccurrenceInterval());
                insertOccurrence(payment, number, nextDueDate);
            }
        }
    }

    private void notifyReceiver(final RecurringPayment payment) {
        // Sent only to a user receiver who can see the payment and when the payment did not come
        // from a payment request.
        if (shouldNotifyReceiver(payment)) {
            BasicUser receiver = payment.getReceiver();
            notificationHandler.user(receiver).account().incomingRecurringPaymentReceived(payment, payment.getCurrencyAmount(), payment.getType(), payment.getFromOwner());
        }
    }

    /**
     * Authorization callback: opens the payment and moves every occurrence to SCHEDULED, including
     * those inserted with a null status.
     */
    private void onRecurringPaymentAuthorized(final RecurringPayment payment) {
        payment.setStatus(RecurringPaymentStatus.OPEN);
        for (RecurringPaymentOccurrence occurrence : payment.getOccurrences()) {
            occurrence.setStatus(InstallmentStatus.SCHEDULED);
        }

        RecurringPaymentOccurrence firstScheduledInstallment = payment.getFirstScheduledInstallment();
        // When the first scheduled occurrence is already due (for example a first occurrence
        // marked as now, authorized later), the processing task is woken instead of processing
        // here.
        if (firstScheduledInstallment != null && firstScheduledInstallment.getDueDate().before(new Date())) {
            recurringTaskHandler.scheduleAwake(InstallmentProcessingRecurringTask.class);
        }

        // And finally, notify the receiver if needed
        notifyReceiver(payment);
    }

    private boolean shouldNotifyReceiver(final RecurringPayment payment) {
        // Requires all three conditions; a payment with a payment request is not notified through
        // this path.
        return
        // Can notify only user accounts
                payment.isToUser()
                        // The recipient must be able to see
                        && payment.isShowToReceiver()
                        // Recurring payments coming from a payment request are not notified here
                        && payment.getPaymentRequest() == null;
    }

    /**
     * Only a RECURRING request that is OPEN or SCHEDULED can be accepted or previewed; any other
     * request throws.
     */
    private PerformRecurringPaymentDTO toPerformDTO(final PaymentRequest req, final boolean forPreview) {
        PaymentRequestStatus status = req.getStatus();
        if (req.getScheduling() != SchedulingType.RECURRING || (status != PaymentRequestStatus.OPEN && status != PaymentRequestStatus.SCHEDULED)) {
            throw new IllegalActionException();
        }

        PerformRecurringPaymentDTO dto = new PerformRecurringPaymentDTO();
        dto.setOwner(req.getFromOwner());
        dto.setSubject(req.getToOwner());
        dto.setAmount(req.getAmount());
        dto.setType(conversionHandler.convert(TransferTypeVO.class, req.getType()));
        dto.setDescription(req.getDescription());

        // Include only the visible custom values
        Set<TransactionCustomFieldValue> customValues = req.getCustomValues();
        // Only the values of fields visible for the receiving owner are kept; the others are
        // dropped from the new payment.
        Set<TransactionCustomFieldValue> clonedValues = new HashSet<TransactionCustomFieldValue>();
        if (CollectionHelper.isNotEmpty(customValues)) {
            final List<TransactionCustomField> visibleFields = transactionCustomFieldServiceLocal.listVisible(req.getToOwner());
            for (TransactionCustomFieldValue customValue : customValues) {
                if (visibleFields.contains(customValue.getField())) {
                    clonedValues.add(customValue);
                }
            }
        } else {
            // With no values, the perform path passes the request's own set (possibly empty) to
            // the clone, while the preview path converts an empty set.
            if (!forPreview) {
                clonedValues = customValues;
            }
        }

        if (forPreview) {
            dto.setCustomValues(conversionHandler.convertList(CustomFieldValueDTO.class, clonedValues));
        } else {
            customFieldValueHandler.cloneCustomValuesData(dto, clonedValues);
        }

        // The ids are cleared so the copied values become new rows instead of reusing the
        // request's.
        ModelHelper.clearIds(dto.getCustomValues());

        dto.setFirstOccurrenceIsNow(req.isFirstSchedulingIsImmediate());
        dto.setOccurrencesCount(req.getSchedulingCount());
        // A request without a count becomes an open-ended payment.
        dto.setUntilCanceled(req.getSchedulingCount() == null);
        if (!req.isFirstSchedulingIsImmediate()) {
            // A non-immediate first occurrence is due one interval from now; a monthly request
            // accepted now starts one month later.
            Date nextExecution = DateHelper.add(new Date(), req.getOccurrenceInterval());
            dto.setFirstOccurrenceDate(conversionHandler.toDateTime(nextExecution));
        }

        dto.setOccurrenceInterval(conversionHandler.convert(TimeIntervalDTO.class, req.getOccurrenceInterval()));

        return dto;
    }

    /**
     * Shared validation for perform and preview. The owners are looked up with the direct-payment
     * lookups even when a session is given, and only the creation type reflects the session. The
     * amount is skipped in the base validation.
     */
    private void validate(final PerformRecurringPaymentDTO dto,
                          final SessionData sessionData,
                          final boolean validateCustomFields,
                          final boolean validateConfirmationPassword,
                          final boolean excludeHidden,
                          final boolean validateNfcChallenge) {
        final InternalAccountOwner ownerDTO = dto.getOwner();
        final LocateAccountOwnerResult from = accountHandler.locateOrCurrent(ownerDTO);
        final LocateAccountOwnerResult to = transactionService.locateForPayment(dto.getSubject());
        // Prepare the validation
        final PaymentCreationType creationType = sessionData == null ? PaymentCreationType.DIRECT : PaymentCreationType.POS;
        final PrepareValidationParameter preparationParameter = new PrepareValidationParameter.Builder(dto, from, to, sessionData, creationType)
                .validateCustomFields(validateCustomFields)
                .allowSearchingTTWhenNoneIsGiven(true)
                .validateConfirmationPassword(validateConfirmationPassword)
                .excludeHideInForm(excludeHidden)
                .validateNFCChallenge(validateNfcChallenge)
                .validateAmount(false)
                .build();
        TransactionValidationData validationData = transactionService.prepareValidation(preparationParameter);
        Validator v = validationData.getValidator();
        PaymentTransferType paymentType = validationData.getPaymentType();
        if (paymentType != null) {
            // Validate that the payment type allows recurring payments
            if (!paymentType.isAllowsRecurringPayments()) {
                v.property(PerformScheduledPaymentDTO.TYPE, BankingKeys.Transactions.TYPE).invalid();
            }
        }
        appendCommonValidations(v, dto, null);
        // The recurring rules are added to the same validator, so type errors and schedule errors
        // are reported together in one validation.
        validate(v, dto, "performRecurringPaymentDTO");
    }
}
