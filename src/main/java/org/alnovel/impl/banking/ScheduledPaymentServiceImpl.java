/*
 * Creates, previews and manages scheduled payments split into dated installments, and moves
 * payments and installments through their statuses. Creation runs from perform, receive or
 * acceptPaymentRequest into the two-argument doPerform, which locates owners, resolves
 * installments and checks the confirmation password. It then passes to the five-argument
 * doPerform, which persists the payment and its installments, reserves amounts and starts
 * authorization. Previews use the same validation and price each installment as a single payment.
 * Status changes go through setStatusAndGetExtensionPoint, and the payment's saved event fires
 * after its installments are updated.
 */
package org.alnovel.impl.banking;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import javax.annotation.PostConstruct;

import org.alnovel.entities.access.NFCToken;
import org.alnovel.entities.access.Token;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AuthorizationLevel;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.InstallmentTransfer;
import org.alnovel.entities.banking.PaymentRequest;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.QPaymentTransferType;
import org.alnovel.entities.banking.QScheduledPayment;
import org.alnovel.entities.banking.ScheduledPayment;
import org.alnovel.entities.banking.ScheduledPaymentInstallment;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.TransactionCustomFieldValue;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.User;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.PasswordHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.locks.LockType;
import org.alnovel.impl.messaging.AlertServiceLocal;
import org.alnovel.impl.search.InstallmentSearchHandler;
import org.alnovel.impl.system.ExtensionPointAccessor;
import org.alnovel.impl.system.ExtensionPointFilter;
import org.alnovel.impl.system.ExtensionPointServiceLocal;
import org.alnovel.impl.users.TransactionFeedbackServiceLocal;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.tasks.RecurringTaskHandler;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseGeneralValidation;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.authorizations.AuthorizationAction;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transactions.CalculateInstallmentsDTO;
import org.alnovel.model.banking.transactions.InstallmentActionDTO;
import org.alnovel.model.banking.transactions.InstallmentDTO;
import org.alnovel.model.banking.transactions.InstallmentPreviewVO;
import org.alnovel.model.banking.transactions.InstallmentStatus;
import org.alnovel.model.banking.transactions.ManageScheduledPaymentConfirmationField;
import org.alnovel.model.banking.transactions.ManageScheduledPaymentInstallmentConfirmationField;
import org.alnovel.model.banking.transactions.PaymentCreationType;
import org.alnovel.model.banking.transactions.PaymentPreviewVO;
import org.alnovel.model.banking.transactions.PaymentRequestStatus;
import org.alnovel.model.banking.transactions.PerformPaymentConfirmationField;
import org.alnovel.model.banking.transactions.PerformPaymentDTO;
import org.alnovel.model.banking.transactions.PerformPaymentTypeData;
import org.alnovel.model.banking.transactions.PerformScheduledPaymentDTO;
import org.alnovel.model.banking.transactions.ScheduledPaymentAction;
import org.alnovel.model.banking.transactions.ScheduledPaymentActionDTO;
import org.alnovel.model.banking.transactions.ScheduledPaymentData;
import org.alnovel.model.banking.transactions.ScheduledPaymentInstallmentAction;
import org.alnovel.model.banking.transactions.ScheduledPaymentPreviewVO;
import org.alnovel.model.banking.transactions.ScheduledPaymentStatus;
import org.alnovel.model.banking.transactions.ScheduledPaymentVO;
import org.alnovel.model.banking.transfers.TransferVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.messaging.alerts.UserAlertType;
import org.alnovel.model.system.extensionpoints.TransactionExtensionPointEvent;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.system.fields.ModelWithCustomValues;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.model.utils.TimeField;
import org.alnovel.security.banking.TransactionServiceSecurity;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ScheduledPaymentServiceImpl extends BaseServiceImpl implements ScheduledPaymentServiceLocal {

    /**
     * Query root for scheduled payments, used by cancelAll to select the payments of an account.
     */
    private static final QScheduledPayment $ = QScheduledPayment.scheduledPayment;

    /**
     * General validation on a whole PerformScheduledPaymentDTO: the installment amounts must add
     * up to the payment amount. A missing payment amount, installment list or installment amount
     * passes here and is left to the property validators. Example: amount 100 with installments 40
     * and 60 passes; 40 and 50 sum to 90 and fails with the invalid-amount key.
     */
    private class PaymentInstallmentsAmountValidator extends BaseGeneralValidation {

        private PaymentInstallmentsAmountValidator() {
            super(BankingKeys.Transfers.ERROR_INSTALLMENTS_INVALID_AMOUNT);
        }

        @Override
        public boolean isValid(final Object object) {
            final PerformScheduledPaymentDTO dto = (PerformScheduledPaymentDTO) object;
            final BigDecimal amount = dto.getAmount();
            if (amount == null) {
                return true; // It will (must) be validated somewhere else
            }
            final List<InstallmentDTO> installments = dto.getInstallments();
            if (CollectionHelper.isEmpty(installments)) {
                return true; // It will (must) be validated somewhere else
            }
            BigDecimal total = BigDecimal.ZERO;
            for (final InstallmentDTO installment : installments) {
                final BigDecimal installmentAmount = installment.getAmount();
                if (installmentAmount == null) {
                    return true; // It will (must) be validated somewhere else
                }
                total = total.add(installmentAmount);
            }
            // Only a total that BigDecimalHelper.areEquals judges equal to the payment amount
            // passes.
            return BigDecimalHelper.areEquals(amount, total);
        }

    }

    /**
     * General validation that installment due dates strictly increase and fall after today, each
     * taken at the start of its day in the configured time zone. When firstInstallmentIsNow is
     * set, the first installment skips the check but still becomes the date the next one is
     * compared with. Example with today D and the flag set: D, then D plus one month passes;
     * without the flag, a first date of D fails because D is not before D.
     */
    private class PaymentInstallmentsDateValidator extends BaseGeneralValidation {

        private PaymentInstallmentsDateValidator() {
            super(BankingKeys.Transfers.ERROR_INSTALLMENTS_UNSORTED_DATES);
        }

        @Override
        public boolean isValid(final Object object) {
            final PerformScheduledPaymentDTO dto = (PerformScheduledPaymentDTO) object;
            if (dto.getAmount() == null) {
                return true; // It will (must) be validated somewhere else
            }
            final List<InstallmentDTO> installments = dto.getInstallments();
            if (CollectionHelper.isEmpty(installments)) {
                return true; // It will (must) be validated somewhere else
            }
            final TimeZone timeZone = getSessionData().getConfiguration().getTimeZone();
            // Starting from the beginning of today makes a first installment dated today fail
            // unless it is the immediate one.
            Date previousDate = DateHelper.shiftToBegin(DateHelper.now(), timeZone);
            for (int i = 0; i < installments.size(); i++) {
                final InstallmentDTO installment = installments.get(i);
                if (installment.getDueDate() == null) {
                    return true; // It will (must) be validated somewhere else
                }
                final Date dueDate = DateHelper.shiftToBegin(toDate(installment.getDueDate()), timeZone);
                // The comparison is skipped only for the first installment of a payment whose
                // first installment is immediate.
                if (i > 0 || !dto.isFirstInstallmentIsNow()) {
                    if (dueDate == null) {
                        return true; // It will (must) be validated somewhere else
                    }
                    if (!previousDate.before(dueDate)) {
                        return false;
                    }
                }
                previousDate = dueDate;
            }
            return true;
        }

    }

    @Autowired
    private TransferServiceLocal transferService;
    @Autowired
    private TransactionServiceLocal transactionService;
    @Autowired
    private PaymentServiceLocal paymentService;
    @Autowired
    private TransactionCustomFieldServiceLocal transactionCustomFieldService;
    @Autowired
    private PasswordHandler passwordHandler;
    @Autowired
    private AccountServiceLocal accountService;
    @Autowired
    private RecurringTaskHandler recurringTaskHandler;
    @Autowired
    private TransactionAuthorizationServiceLocal transactionAuthorizationService;
    @Autowired
    private TransactionFeedbackServiceLocal transactionFeedbackService;
    @Autowired
    private ExtensionPointServiceLocal extensionPointService;
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private AlertServiceLocal alertService;
    @Autowired
    private InstallmentSearchHandler installmentSearchHandler;
    @Autowired
    private TransactionServiceSecurity transactionServiceSecurity;
    /**
     * Used by processInstallment to lock an installment by its id while it is processed.
     */
    @Autowired
    private LockHandler lockHandler;

    /**
     * Turns a payment request into a scheduled payment whose installments are computed by
     * toPerformDTO. The payment is always shown to the receiver, and when the request was made by
     * an operator that operator is stored as receivedBy. Both owner results are passed as null, so
     * the five-argument doPerform locates them itself from the DTO, with REQUEST as the creation
     * type.
     */
    @Override
    public ScheduledPayment acceptPaymentRequest(final PaymentRequest paymentRequest) {
        final PerformScheduledPaymentDTO dto = toPerformDTO(paymentRequest, false);
        final ScheduledPayment payment = new ScheduledPayment();
        payment.setShowToReceiver(true);
        if (paymentRequest.getBy() instanceof Operator) {
            payment.setReceivedBy(((Operator) paymentRequest.getBy()));
        }
        return doPerform(dto, null, null, payment, PaymentCreationType.REQUEST);
    }

    /**
     * Blocks an OPEN payment after the confirmation password check; any other status raises
     * IllegalActionException. The payment becomes BLOCKED and each SCHEDULED installment becomes
     * BLOCKED, while installments in any other status keep it. Each installment's saved event
     * fires at once and the payment's fires last, so its listeners see the installments already
     * blocked.
     */
    public void block(final ScheduledPaymentActionDTO dto) throws FrameworkException {
        final ScheduledPayment payment = checkPasswordAndGet(ScheduledPaymentAction.BLOCK, dto);
        if (payment.getStatus() != ScheduledPaymentStatus.OPEN) {
            throw new IllegalActionException();
        }
        final ExtensionPointAccessor extensionPoint = transactionService.setStatusAndGetExtensionPoint(payment, ScheduledPaymentStatus.BLOCKED);
        for (final ScheduledPaymentInstallment installment : payment.getInstallments()) {
            if (installment.getStatus() == InstallmentStatus.SCHEDULED) {
                transactionService.setStatusAndGetExtensionPoint(installment, InstallmentStatus.BLOCKED).fireSaved();
            }
        }
        extensionPoint.fireSaved();
    }

    /**
     * Returns the sum of the amounts of all installments which are not in a terminal status
     */
    @Override
    public BigDecimal calculateDueAmount(final ScheduledPayment payment) {
        // The sum starts at zero rounded to the currency precision, so a payment with nothing due
        // returns zero at that scale, such as 0.00 for two decimals. Installments with a null
        // status, as created while a payment is pending authorization, are left out along with
        // terminal ones.
        final Currency currency = payment.getType().getCurrency();
        BigDecimal total = BigDecimalHelper.round(BigDecimal.ZERO, currency.getPrecision());
        for (final ScheduledPaymentInstallment installment : payment.getInstallments()) {
            final InstallmentStatus installmentStatus = installment.getStatus();
            if (installmentStatus != null && !installmentStatus.isTerminal()) {
                total = total.add(installment.getAmount());
            }
        }
        return total;
    }

    /**
     * Splits an amount into installmentsCount installments of the average size, one month apart,
     * with the rounding difference on the last. When the DTO has no type, one is resolved for the
     * owner, subject and currency as a DIRECT payment and written back into the DTO, so validation
     * can read the type's limits. Validation runs before the missing-type check, so invalid input
     * reports validation errors rather than EntityNotFoundException.
     */
    @Override
    public List<InstallmentDTO> calculateInstallments(final CalculateInstallmentsDTO dto) throws ValidationException {
        PaymentTransferType type = conversionHandler.convert(PaymentTransferType.class, dto.getType());
        // Maybe we only got the type later, so try to resolve in order to be able to do proper validation
        if (type == null) {
            final LocateAccountOwnerResult ownerResult = accountHandler.locate(dto.getOwner());
            final LocateAccountOwnerResult subjectResult = transactionService.locateForPayment(dto.getSubject());
            final Currency currency = conversionHandler.convert(Currency.class, dto.getCurrency());
            final SessionData sessionData = getSessionData();
            type = transactionService.resolvePaymentType(ownerResult.getInternalAccountOwner(), subjectResult.getAccountOwner(),
                    currency, sessionData.getChannel(), sessionData.getPrincipalType(), PaymentCreationType.DIRECT);
            if (type != null) {
                dto.setType(new TransferTypeVO(type.getId()));
            }
        }
        validate(dto);

        if (type == null) {
            throw new EntityNotFoundException(TransferType.class);
        }
        // Resolve the parameters
        final Currency currency = type.getCurrency();
        final int count = dto.getInstallmentsCount();
        final int precision = currency.getPrecision();
        BigDecimal accumulator = BigDecimalHelper.round(BigDecimal.ZERO, precision);
        final BigDecimal amount = BigDecimalHelper.round(dto.getAmount(), precision);
        // The average is computed in double and then rounded to the currency precision. Example:
        // 100.00 over 3 installments with precision 2 gives 33.333..., which rounds to 33.33 when
        // rounding to nearest.
        final double averageDbl = amount.doubleValue() / (double) count;
        final BigDecimal average = BigDecimalHelper.round(new BigDecimal(averageDbl), precision);
        final List<InstallmentDTO> installments = new ArrayList<InstallmentDTO>(count);
        Date firstInstallmentDate;
        Date baseDate;
        // An immediate first installment keeps the current time as its due date while later ones
        // count months from the start of today; otherwise every installment counts from the start
        // of the chosen first date, the first being due on it.
        if (dto.isFirstInstallmentIsNow()) {
            firstInstallmentDate = DateHelper.now();
            baseDate = DateHelper.shiftToBegin(firstInstallmentDate, getConfiguration().getTimeZone(), true);
        } else {
            baseDate = DateHelper.shiftToBegin(toDate(dto.getFirstInstallmentDate()), getConfiguration().getTimeZone(), true);
            firstInstallmentDate = baseDate;
        }
        // Generate the installments
        for (int i = 0; i < count; i++) {
            final InstallmentDTO installment = new InstallmentDTO();
            if (i == 0) {
                installment.setDueDate(toDateTime(firstInstallmentDate));
            } else {
                final Date date = DateHelper.add(baseDate, TimeField.MONTHS, i);
                installment.setDueDate(toDateTime(date));
            }
            // The last installment takes the amount minus the averages given to the earlier ones,
            // so the list sums exactly to the rounded amount. Example: 100.00 in 3 gives 33.33,
            // 33.33 and 100.00 - 66.66 = 33.34; 100.00 in 6 gives five of 16.67 and a last of
            // 100.00 - 83.35 = 16.65. With a count of 1 the single installment gets the whole
            // amount.
            if (i == (count - 1)) {
                // Last installment: use the remaining amount
                installment.setAmount(amount.subtract(accumulator));
            } else {
                installment.setAmount(average);
            }
            installments.add(installment);
            // The accumulator grows by the average after each installment, so at the last pass it
            // holds the average times count minus one.
            accumulator = accumulator.add(average);
        }
        return installments;
    }

    /**
     * Same calculation, run through transactionService.receive for the DTO's owner, as used when
     * receiving a payment.
     */
    public List<InstallmentDTO> calculateInstallmentsReceive(final CalculateInstallmentsDTO dto) throws FrameworkException {
        return transactionService.receive(dto.getOwner(), () -> calculateInstallments(dto));
    }

    /**
     * Checks the confirmation password for CANCEL, loads the payment and delegates to the private
     * cancel, which enforces the status rules.
     */
    public void cancel(final ScheduledPaymentActionDTO dto) throws FrameworkException {
        cancel(checkPasswordAndGet(ScheduledPaymentAction.CANCEL, dto));
    }

    /**
     * Cancels every OPEN or BLOCKED scheduled payment in which the account is payer or receiver
     * and returns the count from processBatch, narrowed to int. A transient account has not been
     * stored, so no payment can reference it and 0 is returned without a query.
     */
    @Override
    public int cancelAll(final UserAccount account) {
        if (account.isTransient()) {
            // Only persistent accounts have payments
            return 0;
        }
        final DBQuery<ScheduledPayment> query = from($)
                .where($.from().eq(account).or($.to().eq(account)),
                        $.status.in(ScheduledPaymentStatus.OPEN.name(), ScheduledPaymentStatus.BLOCKED.name()));
        return (int) processBatch(query.iterate($), this::cancel);
    }

    /**
     * Loads the payment by id and builds its data with the overload below.
     */
    public ScheduledPaymentData getData(final Long id) throws FrameworkException {
        return getData(find(ScheduledPayment.class, id));
    }

    /**
     * Builds the view data with the actions the current state allows. canProcessInstallment holds
     * one flag per installment, true only for a non-null, non-terminal status in a payment that is
     * not canceled; canSettleInstallment starts with the same flags. Block and cancel depend on
     * the last installment in iteration order. Example: statuses PROCESSED, PROCESSED, SCHEDULED
     * on an OPEN payment give [false, false, true], with canBlock and canCancel both true.
     */
    @SuppressWarnings("unchecked")
    @Override
    public ScheduledPaymentData getData(final ScheduledPayment payment) {
        final ScheduledPaymentData data = (ScheduledPaymentData) transactionService.newData(payment, true);

        // Calculate the canProcessInstallment list
        final List<Boolean> canProcessInstallment = new ArrayList<Boolean>(payment.getInstallments().size());

        // Both flags are overwritten on every pass, so after the loop they describe only the last
        // installment.
        boolean lastInstallmentIsScheduled = false;
        boolean lastInstallmentIsPossibleToCancel = false;
        final boolean isCanceled = payment.getStatus() == ScheduledPaymentStatus.CANCELED;
        for (final ScheduledPaymentInstallment installment : payment.getInstallments()) {
            final InstallmentStatus installmentStatus = installment.getStatus();
            canProcessInstallment.add(!isCanceled && installmentStatus != null && !installmentStatus.isTerminal());
            lastInstallmentIsScheduled = installmentStatus == InstallmentStatus.SCHEDULED;
            lastInstallmentIsPossibleToCancel = installmentStatus != null && !installmentStatus.isTerminal();
        }
        data.setCanProcessInstallment(canProcessInstallment);
        // A separate list, so later changes to the settle flags leave the process flags as they
        // are.
        data.setCanSettleInstallment(new ArrayList<Boolean>(canProcessInstallment));

        // Other possible actions
        final ScheduledPaymentStatus status = payment.getStatus();
        final boolean isOpen = status == ScheduledPaymentStatus.OPEN;
        final boolean isBlocked = status == ScheduledPaymentStatus.BLOCKED;
        // Blocking needs the last installment SCHEDULED and the payment OPEN; cancelling needs the
        // last installment non-terminal and the payment OPEN or BLOCKED.
        data.setCanBlock(lastInstallmentIsScheduled && isOpen);
        data.setCanCancel(lastInstallmentIsPossibleToCancel && (isOpen || isBlocked));
        data.setCanUnblock(isBlocked);

        return data;
    }

    /**
     * Registers the handler for authorized scheduled payments
     */
    @PostConstruct
    public void initialize() {
        // Registers onScheduledPaymentAuthorized as the handler for the AUTHORIZED action on
        // scheduled payments, which opens a payment created while pending authorization.
        transactionAuthorizationService.registerHandler(AuthorizationAction.AUTHORIZED, ScheduledPayment.class, this::onScheduledPaymentAuthorized);
    }

    /**
     * Marks an installment FAILED, releases its share of a reserved total, and informs the payer
     * by alert and notification and, when the payment is shown to them, the receiver. The payment
     * keeps its status here; since the installment is neither PROCESSED nor SETTLED, maybeClose
     * will not close the payment afterwards. The installment's saved event fires only after the
     * reservation and notifications are handled.
     */
    @Override
    public void markAsFailed(final ScheduledPaymentInstallment installment) {
        final ScheduledPayment scheduledPayment = installment.getScheduledPayment();

        final ExtensionPointAccessor extensionPointAccessor = transactionService.setStatusAndGetExtensionPoint(installment,
                InstallmentStatus.FAILED);

        // Remove reservation
        if (scheduledPayment.getAmountReservation() != null) {
            // Only payments that reserved their total amount at creation have a reservation to
            // release.
            accountService.dereserveAmount(installment);
        }

        // Check if the payer should be notified
        if (scheduledPayment.isFromUser()) {
            final BasicUser payer = scheduledPayment.getPerformer();
            alertService.create(payer.getUser(), UserAlertType.SCHEDULED_PAYMENT_FAILED,
                    new Object[] {
                            installment.getCurrencyAmount(),
                            scheduledPayment.getType(),
                            scheduledPayment.getToOwner()
            });
            notificationHandler.user(payer).account().scheduledPaymentFailed(
                    installment,
                    installment.getCurrencyAmount(),
                    scheduledPayment.getType(),
                    scheduledPayment.getToOwner());
        }

        // Check if the receiver should be notified
        if (scheduledPayment.isToUser() && scheduledPayment.isShowToReceiver()) {
            notificationHandler.user(scheduledPayment.getReceiver()).account().incomingScheduledPaymentFailed(
                    installment,
                    installment.getCurrencyAmount(),
                    scheduledPayment.getType(),
                    scheduledPayment.getFromOwner());
        }

        extensionPointAccessor.fireSaved();
    }

    /**
     * Called once a payment is performed. While pending authorization only the authorization flow
     * is notified; otherwise the transaction feedback for the payment type is notified and the
     * receiver is told when shouldNotifyReceiver holds.
     */
    @Override
    public void notifyPaymentPerformed(final ScheduledPayment payment) {
        if (payment.isPendingAuthorization()) {
            // For payments pending authorization, the receiver is only notified once the payment is authorized
            transactionAuthorizationService.notifyPendingAuthorization(payment);
        } else {
            // Notify the transaction feedback and possibly the receiver
            transactionFeedbackService.notifyTransactionFeedback((PaymentTransferType) payment.getType());
            notifyReceiver(payment);
        }
    }

    /**
     * Direct payment by the current session: no POS session is passed, so the creation type is
     * DIRECT.
     */
    public ScheduledPaymentVO perform(final PerformScheduledPaymentDTO dto) throws FrameworkException {
        final ScheduledPayment payment = doPerform(dto, null);
        return conversionHandler.convert(ScheduledPaymentVO.class, payment);
    }

    /**
     * Preview for a direct payment, with custom fields validated.
     */
    public ScheduledPaymentPreviewVO preview(final PerformScheduledPaymentDTO dto) throws FrameworkException {
        return doPreview(dto, true, null);
    }

    /**
     * Preview of accepting a payment request, built from the DTO that toPerformDTO derives from
     * it; custom fields are not validated.
     */
    @Override
    public ScheduledPaymentPreviewVO previewAcceptPaymentRequest(final PaymentRequest paymentRequest) {
        return doPreview(toPerformDTO(paymentRequest, true), false, null);
    }

    /**
     * The caller's session is taken before transactionService.receive runs the preview for the
     * owner, and is passed as the POS session, so the payer is located as for receiving and the
     * creation type is POS.
     */
    public ScheduledPaymentPreviewVO previewReceive(final PerformScheduledPaymentDTO dto) throws FrameworkException, TransferException {
        final SessionData sessionData = getSessionData();
        final InternalAccountOwner owner = dto.getOwner();
        return transactionService.receive(owner, () -> doPreview(dto, true, sessionData));
    }

    /**
     * Processes one installment on explicit request, checking the confirmation password for
     * PROCESS before anything else. When the request is not on the due date, the amount is checked
     * again against the payment limits as of now, since creation checked each amount as of its due
     * date. The transfer is returned converted to a TransferVO.
     */
    @Override
    public TransferVO processInstallment(final InstallmentActionDTO dto) throws FrameworkException, TransferException {
        final ScheduledPaymentInstallment installment = conversionHandler.convert(ScheduledPaymentInstallment.class, dto.getInstallment());

        passwordHandler.accessor(CredentialUsage.CONFIRMATION)
                .check(dto.getConfirmationPassword(), ManageScheduledPaymentInstallmentConfirmationField.confirmation(dto.getInstallment(), ScheduledPaymentInstallmentAction.PROCESS));

        final ScheduledPayment scheduledPayment = installment.getScheduledPayment();
        final Date now = DateHelper.now();
        // Recheck the amount only when not processing on the due date
        if (!DateHelper.sameDay(null, installment.getDueDate(), now)) {
            final LocateAccountOwnerResult fromOwnerResult = accountHandler.locate(scheduledPayment.getFromOwner());
            final LocateAccountOwnerResult toOwnerResult = accountHandler.locate(scheduledPayment.getToOwner());
            transactionService.validatePaymentAmount(fromOwnerResult, toOwnerResult, scheduledPayment.getPaymentType(), installment.getAmount(), now);
        }
        final InstallmentTransfer transfer = processInstallment(installment);
        return conversionHandler.convert(TransferVO.class, transfer);
    }

    /**
     * Performs the installment transfer under a lock on the installment id. The installment is
     * refreshed after the lock is taken, so the status check sees what a concurrent processor may
     * have written. Terminal installments and payments to a removed user are refused. The status
     * is set PROCESSED before maybeClose runs, so the closing check already counts this
     * installment.
     */
    @Override
    public InstallmentTransfer processInstallment(final ScheduledPaymentInstallment installment) throws FrameworkException, TransferException {
        lockHandler.lock(LockType.INSTALLMENT.key(installment.getId()));
        entityManagerHandler.refresh(installment);
        final InstallmentStatus status = installment.getStatus();
        if (status.isTerminal()) {
            throw new IllegalActionException("Can't process this installment because its status is " + status);
        }
        final ScheduledPayment scheduledPayment = installment.getScheduledPayment();
        final User toUser = scheduledPayment.getToUser();
        if (toUser != null && toUser.isRemoved()) {
            throw new IllegalActionException();
        }
        // Change the status and trigger events
        final ExtensionPointAccessor extensionPointAccessor = transactionService.setStatusAndGetExtensionPoint(installment, InstallmentStatus.PROCESSED);
        // Remove reservation
        if (scheduledPayment.getAmountReservation() != null && installment.getAmountDereservation() == null) {
            accountService.dereserveAmount(installment);
        }
        // The transfer is inserted after the status change and before the saved event, so
        // extension listeners run once the transfer exists.
        final InstallmentTransfer transfer = transferService.insertInstallmentTransfer(installment);
        extensionPointAccessor.fireSaved();
        maybeClose(scheduledPayment);

        // Possibly notify the payer
        final PaymentTransferType paymentType = (PaymentTransferType) scheduledPayment.getType();
        // The payer is notified only when the payment came from a user and the type asks for
        // notifications of performed payments.
        if (scheduledPayment.isFromUser() && paymentType.isNotifyPaymentPerformed()) {
            notificationHandler.user(scheduledPayment.getPerformer()).account().scheduledPaymentInstallmentProcessed(
                    installment,
                    installment.getNumber(),
                    installment.getCurrencyAmount(),
                    paymentType,
                    scheduledPayment.getToOwner());
        }

        return transfer;
    }

    /**
     * Like previewReceive, but creates the payment and converts it inside the receive call.
     */
    public ScheduledPaymentVO receive(final PerformScheduledPaymentDTO dto) throws FrameworkException, TransferException {
        final SessionData sessionData = getSessionData();
        final InternalAccountOwner owner = dto.getOwner();
        return transactionService.receive(owner, () -> {
            final ScheduledPayment payment = doPerform(dto, sessionData);
            return conversionHandler.convert(ScheduledPaymentVO.class, payment);
        });
    }

    /**
     * Settles one installment on explicit request after the confirmation password check for
     * SETTLE.
     */
    @Override
    public void settleInstallment(final InstallmentActionDTO dto) throws FrameworkException, TransferException {
        final ScheduledPaymentInstallment installment = conversionHandler.convert(ScheduledPaymentInstallment.class, dto.getInstallment());

        passwordHandler.accessor(CredentialUsage.CONFIRMATION)
                .check(dto.getConfirmationPassword(), ManageScheduledPaymentInstallmentConfirmationField.confirmation(dto.getInstallment(), ScheduledPaymentInstallmentAction.SETTLE));

        settleInstallment(installment);
    }

    /**
     * Marks a non-terminal installment SETTLED without creating any transfer, releases its
     * reserved amount when the payment reserved its total, and then tries to close the payment.
     * Unlike processInstallment, it takes no lock and does not refresh the installment. A terminal
     * installment raises IllegalActionException.
     */
    public void settleInstallment(final ScheduledPaymentInstallment installment) throws FrameworkException {
        final InstallmentStatus status = installment.getStatus();
        if (status.isTerminal()) {
            throw new IllegalActionException();
        }
        // Change the status and trigger events
        final ExtensionPointAccessor extensionPointAccessor = transactionService.setStatusAndGetExtensionPoint(installment, InstallmentStatus.SETTLED);
        // Remove reservation
        final ScheduledPayment scheduledPayment = installment.getScheduledPayment();
        if (scheduledPayment.getAmountReservation() != null) {
            accountService.dereserveAmount(installment);
        }
        extensionPointAccessor.fireSaved();
        maybeClose(scheduledPayment);
    }

    /**
     * Settles every non-terminal installment of an OPEN or BLOCKED payment. maybeClose runs after
     * each one, so the payment closes when the last pending installment is settled, provided every
     * other installment is PROCESSED or SETTLED. Example: PROCESSED, SCHEDULED, SCHEDULED settles
     * the last two, and the second settlement closes the payment.
     */
    public void settleRemaining(final ScheduledPaymentActionDTO dto) throws FrameworkException, TransferException {
        final ScheduledPayment payment = checkPasswordAndGet(ScheduledPaymentAction.SETTLE, dto);
        if (payment.getStatus() != ScheduledPaymentStatus.OPEN && payment.getStatus() != ScheduledPaymentStatus.BLOCKED) {
            throw new IllegalActionException();
        }
        for (final ScheduledPaymentInstallment installment : payment.getInstallments()) {
            if (!installment.getStatus().isTerminal()) {
                settleInstallment(installment);
            }
        }
    }

    /**
     * Reverses block: only a BLOCKED payment becomes OPEN, and its BLOCKED installments return to
     * SCHEDULED; installment events fire first and the payment's last.
     */
    public void unblock(final ScheduledPaymentActionDTO dto) throws FrameworkException {
        final ScheduledPayment payment = checkPasswordAndGet(ScheduledPaymentAction.UNBLOCK, dto);
        if (payment.getStatus() != ScheduledPaymentStatus.BLOCKED) {
            throw new IllegalActionException();
        }
        final ExtensionPointAccessor extensionPoint = transactionService.setStatusAndGetExtensionPoint(payment, ScheduledPaymentStatus.OPEN);
        for (final ScheduledPaymentInstallment installment : payment.getInstallments()) {
            if (installment.getStatus() == InstallmentStatus.BLOCKED) {
                transactionService.setStatusAndGetExtensionPoint(installment, InstallmentStatus.SCHEDULED).fireSaved();
            }
        }
        extensionPoint.fireSaved();
    }

    /**
     * Nothing to do here
     */
    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry networkPathRegistry) {
    }

    /**
     * Closes the scheduled payment in case all installments were either processed or settled
     */
    protected void maybeClose(final ScheduledPayment scheduledPayment) {
        // Stops at the first installment that is neither PROCESSED nor SETTLED, so one FAILED,
        // CANCELED or still scheduled installment leaves the payment as it is. A payment with an
        // empty installment list is closed.
        boolean close = true;
        for (final ScheduledPaymentInstallment installment : scheduledPayment.getInstallments()) {
            final InstallmentStatus status = installment.getStatus();
            if (status != InstallmentStatus.PROCESSED && status != InstallmentStatus.SETTLED) {
                close = false;
                break;
            }
        }
        if (close) {
            transactionService.setStatusAndGetExtensionPoint(scheduledPayment, ScheduledPaymentStatus.CLOSED).fireSaved();
        }
    }

    /**
     * Cancels an OPEN or BLOCKED payment; any other status raises IllegalActionException. Only
     * BLOCKED and SCHEDULED installments are canceled, each releasing its reservation first, while
     * the others keep their status. The receiver is notified when the payment is sent to a user
     * and shown to them, and the payment's saved event fires last.
     */
    private void cancel(final ScheduledPayment payment) {
        if (payment.getStatus() != ScheduledPaymentStatus.OPEN && payment.getStatus() != ScheduledPaymentStatus.BLOCKED) {
            throw new IllegalActionException();
        }
        final ExtensionPointAccessor extensionPoint = transactionService.setStatusAndGetExtensionPoint(payment, ScheduledPaymentStatus.CANCELED);
        for (final ScheduledPaymentInstallment installment : payment.getInstallments()) {
            if (installment.getStatus() == InstallmentStatus.BLOCKED || installment.getStatus() == InstallmentStatus.SCHEDULED) {
                // Remove reservation
                if (payment.getAmountReservation() != null) {
                    accountService.dereserveAmount(installment);
                }
                transactionService.setStatusAndGetExtensionPoint(installment, InstallmentStatus.CANCELED).fireSaved();
            }
        }
        if (payment.isToUser() && payment.isShowToReceiver()) {
            final BasicUser receiver = payment.getReceiver();
            notificationHandler.user(receiver).account().incomingScheduledPaymentCanceled(
                    payment,
                    payment.getCurrencyAmount(),
                    payment.getType(),
                    payment.getFromOwner());
        }
        extensionPoint.fireSaved();
    }

    /**
     * The password is checked against a confirmation field built from the payment reference and
     * the action before the payment is loaded, so a wrong password fails before any lookup.
     */
    private ScheduledPayment checkPasswordAndGet(final ScheduledPaymentAction action, final ScheduledPaymentActionDTO dto) {
        passwordHandler.accessor(CredentialUsage.CONFIRMATION)
                .check(dto.getConfirmationPassword(), ManageScheduledPaymentConfirmationField.confirmation(dto.getScheduledPayment(), action));
        return conversionHandler.convert(ScheduledPayment.class, dto.getScheduledPayment());
    }

    /**
     * Creation step shared by the direct, POS and payment-request paths. Owners not supplied are
     * located here, the amount is rounded to the currency precision and the minimum time between
     * payments is checked. The CONFIRM extension point is validated before anything is stored. The
     * payment is filled and persisted before its installments, since each installment references
     * it.
     */
    private ScheduledPayment doPerform(final PerformScheduledPaymentDTO dto, LocateAccountOwnerResult fromOwnerResult,
            LocateAccountOwnerResult toOwnerResult, final ScheduledPayment payment, final PaymentCreationType creationType) {
        // Find the from / to account owners
        if (fromOwnerResult == null) {
            fromOwnerResult = accountHandler.locateOrCurrent(dto.getOwner());
        }
        if (toOwnerResult == null) {
            toOwnerResult = transactionService.locateForPayment(dto.getSubject());
        }

        final String fromName = dto.getFromName();
        final String toName = dto.getToName();

        final PaymentTransferType type = conversionHandler.convert(PaymentTransferType.class, dto.getType());
        final BigDecimal amount = BigDecimalHelper.round(dto.getAmount(), type.getCurrency().getPrecision());
        transactionService.validateMinTimeBetweenPayments(fromOwnerResult, type);

        // Load the from / to accounts
        final Account fromAccount = accountService.load(fromOwnerResult.getInternalAccountOwner(), type.getFrom());
        final Account toAccount = accountService.load(toOwnerResult.getInternalAccountOwner(), type.getTo());

        // The extension point gets the DTO, accounts, owners and type now, and the saved payment
        // as transaction at the end.
        final ExtensionPointAccessor extensionPoint = extensionPointService
                .newAccessor(TransactionExtensionPointEvent.CONFIRM, new ExtensionPointFilter(type))
                .attribute("performTransaction", dto)
                .attribute("fromAccount", fromAccount)
                .attribute("fromOwner", fromOwnerResult.getAccountOwner())
                .attribute("fromOwnerResult", fromOwnerResult)
                .attribute("toAccount", toAccount)
                .attribute("toOwner", toOwnerResult.getAccountOwner())
                .attribute("toOwnerResult", toOwnerResult)
                .attribute("paymentType", type);
        extensionPoint.fireValidated();

        transactionService.fill(payment, type, creationType, fromAccount, toAccount, toOwnerResult.getOperator(), fromName, toName, amount, dto.getDescription(), dto.getCustomValues());

        // Status:
        // - pending authorization: the receiver notification will only be made once the transaction is authorized
        // - not pending authorization: the payment is open and the receiver may need to be notified
        if (!payment.isPendingAuthorization()) {
            payment.setStatus(ScheduledPaymentStatus.OPEN);
        }
        // A pending payment is always flagged for notification, so the receiver can be told after
        // authorization; otherwise only when shouldNotifyReceiver holds.
        payment.setPendingNotification(payment.isPendingAuthorization() || shouldNotifyReceiver(payment));
        transactionService.persist(payment);

        // Create the installments
        final InstallmentStatus installmentsStatus = payment.isPendingAuthorization() ? null : InstallmentStatus.SCHEDULED;
        List<InstallmentDTO> installments = dto.getInstallments();
        // Maybe there's no installment data. Calculate them
        if (CollectionHelper.isEmpty(installments)) {
            // When the DTO carries no installments they are computed from its count, first date
            // and amount.
            installments = calculateInstallments(conversionHandler.convert(CalculateInstallmentsDTO.class, dto));
        }
        for (int i = 0; i < installments.size(); i++) {
            final InstallmentDTO installmentDto = installments.get(i);
            final BigDecimal currencyValue = installmentDto.getAmount();
            final Date dueDate = toDate(installmentDto.getDueDate());
            // Each installment amount is checked against the payment limits as of its own due
            // date, before the installment is stored.
            transactionService.validatePaymentAmount(fromOwnerResult, toOwnerResult, type, currencyValue, dueDate);
            final ScheduledPaymentInstallment installment = new ScheduledPaymentInstallment();
            installment.setScheduledPayment(payment);
            // Installment numbers are 1-based in list order.
            installment.setNumber(i + 1);
            installment.setDueDate(dueDate);
            installment.setAmount(currencyValue);
            // If pending authorization, the installments status is set after the authorization is accepted
            installment.setStatus(installmentsStatus);
            persist(installment);
            payment.getInstallments().add(installment);

            // Index the installment
            installmentSearchHandler.index(installment);
        }

        // Reserve the total amount, if needed
        if (type.isReserveTotalAmountOnScheduledPayments()) {
            // A pending payment reserves through the authorization flow with the DTO; otherwise
            // the total is reserved at once.
            if (payment.isPendingAuthorization()) {
                accountService.reserveAmountForAuthorization(dto, payment);
            } else {
                accountService.reserveAmount(payment);
            }
        }

        // Runs before the task wake-ups below, which read isPendingAuthorization after this call.
        transactionAuthorizationService.authorizeFirstLevelIfNeeded(payment);

        if (dto.isFirstInstallmentIsNow() && !payment.isPendingAuthorization()) {
            // In case the payment is scheduled and the first installment is now, awake the installment processing task
            recurringTaskHandler.scheduleAwake(InstallmentProcessingRecurringTask.class);
        }
        if (payment.isPendingNotification()) {
            // In case there are pending notifications, awake the transaction notification processing task
            recurringTaskHandler.scheduleAwake(TransactionNotificationProcessingRecurringTask.class);
        }
        extensionPoint.attribute("transaction", payment).fireSaved();
        return payment;
    }

    /**
     * Entry for direct and POS creation: a non-null session means receiving at a point of sale,
     * giving creation type POS. Validation runs first, including the NFC challenge. The challenge
     * on an NFC token is reset after the optional password check, before the payment parameters
     * are checked.
     */
    private ScheduledPayment doPerform(final PerformScheduledPaymentDTO dto, final SessionData pos) {
        validate(dto, pos, true, false, false, true);

        // Prepare a few parameters
        final InternalAccountOwner dtoOwner = dto.getOwner();
        final InternalAccountOwner dtoSubject = dto.getSubject();
        final boolean receiving = pos != null;
        // CreationType is POS only when receiving
        final PaymentCreationType creationType = receiving ? PaymentCreationType.POS : PaymentCreationType.DIRECT;

        // Find the from / to account owners
        final LocateAccountOwnerResult fromOwnerResult;
        if (pos == null) {
            fromOwnerResult = accountHandler.locateOrCurrent(dtoOwner);
        } else {
            // The payer is located as the POS session sees it, by running the lookup as that
            // session.
            fromOwnerResult = invokerHandler.runAs(pos, (() -> transactionService.locateForReceiving(dtoOwner)));
        }
        // When receiving, the subject is located directly as an account owner; otherwise it is
        // located as a payment target.
        final LocateAccountOwnerResult toOwnerResult = receiving ? accountHandler.locate(dtoSubject) : transactionService.locateForPayment(dtoSubject);

        // Find the type
        final PaymentTransferType type = conversionHandler.convert(PaymentTransferType.class, dto.getType());

        // Resolve the installments
        final List<InstallmentDTO> installments = resolveInstallments(dto);

        // Test if we have to check the confirmation password
        final boolean checkConfirmationPassword = isCheckConfirmationPassword(type, fromOwnerResult.getInternalAccountOwner(), installments, dto.isFirstInstallmentIsNow());
        // The password is required when any single installment, by its amount and due date, needs
        // confirmation.
        if (checkConfirmationPassword) {
            passwordHandler.accessor(CredentialUsage.CONFIRMATION)
                    .check(dto.getConfirmationPassword(), PerformPaymentConfirmationField.confirmation(dto));
        }

        // Reset the challenge, if NFC
        final Token token = getSessionData().getToken();
        if (token instanceof NFCToken) {
            ((NFCToken) token).resetChallenge();
        }

        transactionServiceSecurity.checkPaymentParameters(fromOwnerResult, toOwnerResult, creationType, type);
        // Receiving always shows the payment to the receiver; otherwise the type flag decides, and
        // a type requiring authorization also shows it when its first authorization level belongs
        // to the receiver.
        boolean showToReceiver = receiving || type.isShowScheduledPaymentsToReceiver();
        if (!showToReceiver && type.isRequiresAuthorization()) {
            // The type is seen by receiver when the first authorization level is set for the receiver
            final AuthorizationLevel firstLevel = CollectionHelper.first(type.getAuthorizationLevels());
            showToReceiver = firstLevel != null && firstLevel.isReceiver();
        }
        final ScheduledPayment payment = new ScheduledPayment();
        payment.setShowToReceiver(showToReceiver);
        payment.setCreationType(creationType);

        // Add a few other parameters, if called via POS
        if (pos != null) {
            // For POS payments the logged operator and access client of that session are recorded
            // on the payment.
            payment.setReceivedBy(pos.getLoggedOperator());
            payment.setAccessClient(pos.getAccessClient());
        }

        // Proceed with perform
        doPerform(dto, fromOwnerResult, toOwnerResult, payment, creationType);
        return payment;
    }

    /**
     * Builds the preview without storing anything. Owners are located as in doPerform, a missing
     * amount is taken from a fixed-amount type and written into the DTO, and custom values are
     * resolved. Each installment is previewed as a separate single payment of its amount, giving
     * its own main amount, total and fees.
     */
    private ScheduledPaymentPreviewVO doPreview(final PerformScheduledPaymentDTO dto,
            final boolean validateCustomFields, final SessionData pos) {
        // The confirmation password is not validated, fields hidden in the form are excluded and
        // the NFC challenge is not checked.
        validate(dto, pos, validateCustomFields, false, true, false);
        final PaymentTransferType paymentType = conversionHandler.convert(PaymentTransferType.class, dto.getType());

        final InternalAccountOwner dtoSubject = dto.getSubject();
        final LocateAccountOwnerResult toOwnerResult = pos == null ? transactionService.locateForPayment(dtoSubject) : accountHandler.locate(dtoSubject);

        final InternalAccountOwner dtoOwner = dto.getOwner();
        final LocateAccountOwnerResult fromOwnerResult;
        final PaymentCreationType creationType;
        if (pos == null) {
            creationType = PaymentCreationType.DIRECT;
            fromOwnerResult = accountHandler.locateOrCurrent(dtoOwner);
        } else {
            creationType = PaymentCreationType.POS;
            fromOwnerResult = invokerHandler.runAs(pos, () -> transactionService.locateForReceiving(dtoOwner));
        }
        final InternalAccountOwner fromOwner = fromOwnerResult.getInternalAccountOwner();
        final InternalAccountOwner toOwner = toOwnerResult.getInternalAccountOwner();

        BigDecimal amount = dto.getAmount();
        if (amount == null && paymentType.isUseFixedAmount()) {
            amount = paymentType.getFixedAmount();
            dto.setAmount(amount);
        }
        customFieldValueHandler.resolveValues(TransactionCustomField.class, dto.getCustomValues());

        // Build the preview
        final ScheduledPaymentPreviewVO preview = new ScheduledPaymentPreviewVO();

        // Populate from / to account
        final Account fromAccount = accountService.load(fromOwner, paymentType.getFrom());
        final Account toAccount = accountService.load(toOwner, paymentType.getTo());
        preview.setFromAccount(conversionHandler.convert(AccountVO.class, fromAccount));
        preview.setToAccount(conversionHandler.convert(AccountVO.class, toAccount));

        // Populate the total amount
        preview.setTotalAmount(ModelHelper.currencyAmount(conversionHandler.convert(CurrencyVO.class, paymentType.getCurrency()), amount));

        // Populate pending authorization and confirmation message
        final Pair<?, ?> authorization = transactionAuthorizationService.initialAuthorization(paymentType, amount);
        preview.setPendingAuthorization(authorization != null);
        preview.setConfirmationMessage(getTranslatedValue(paymentType, QPaymentTransferType.paymentTransferType.confirmationMessage));

        // Generate the installments preview
        final List<InstallmentDTO> installments = resolveInstallments(dto);
        // The first confirmation password input any installment preview asks for is used for the
        // whole preview.
        CredentialInputDTO confirmationInput = null;
        final List<InstallmentPreviewVO> installmentsPreview = new ArrayList<InstallmentPreviewVO>(installments.size());
        for (int i = 0; i < installments.size(); i++) {
            final InstallmentDTO installmentDto = installments.get(i);

            // Build the transaction DTO
            final PerformPaymentDTO perform = new PerformPaymentDTO();
            perform.setOwner(dtoOwner);
            perform.setSubject(dtoSubject);
            perform.setType(dto.getType());
            perform.setCustomValues(dto.getCustomValues());
            perform.setAmount(installmentDto.getAmount());
            perform.setDescription(dto.getDescription());
            // Passes the same creation type the payment would get, so each installment is priced
            // as it would be performed.
            final PaymentPreviewVO transactionPreview = paymentService.doPreview(perform, validateCustomFields, false, pos, creationType);

            // Populate the installment preview object
            final InstallmentPreviewVO installmentPreview = new InstallmentPreviewVO();
            installmentPreview.setNumber(i + 1);
            installmentPreview.setDueDate(installmentDto.getDueDate());
            installmentPreview.setMainAmount(transactionPreview.getMainAmount());
            installmentPreview.setTotalAmount(transactionPreview.getTotalAmount());
            installmentPreview.setFees(transactionPreview.getFees());
            installmentsPreview.add(installmentPreview);

            if (confirmationInput == null && transactionPreview.getConfirmationPasswordInput() != null) {
                confirmationInput = transactionPreview.getConfirmationPasswordInput();
            }
        }
        preview.setInstallments(installmentsPreview);
        preview.setConfirmationPasswordInput(confirmationInput);
        // Confirmation is skipped only when no installment asks for a password and the type allows
        // skipping.
        preview.setSkipConfirmation(confirmationInput == null && paymentType.isSkipConfirmation());

        // Pass the preview to the extension point
        final ExtensionPointAccessor extensionPoint = extensionPointService
                .newAccessor(TransactionExtensionPointEvent.PREVIEW, new ExtensionPointFilter(paymentType))
                .attribute("performTransaction", dto)
                .attribute("paymentType", paymentType)
                .attribute("fromAccount", fromAccount)
                .attribute("fromOwner", fromOwner)
                .attribute("fromOwnerResult", fromOwnerResult)
                .attribute("toAccount", toAccount)
                .attribute("toOwner", toOwner)
                .attribute("toOwnerResult", toOwnerResult)
                .attribute("preview", preview)
                .attribute("authorizationType", authorization == null ? null : authorization.getFirst())
                .attribute("authorizationLevel", authorization == null ? null : authorization.getSecond());
        extensionPoint.fireValidated();

        // Let the transaction service complete the preview
        transactionService.updatePreviewAndPayment(preview, dto, fromOwnerResult, toOwnerResult, paymentType, pos);
        // The saved event fires after the transaction service completes the preview, so listeners
        // see the final preview.
        extensionPoint.fireSaved();
        return preview;
    }

    /**
     * Returns true at the first installment for which transactionService.isCheckConfirmation asks
     * for confirmation, given its amount and due date, and skips the rest. An empty list raises
     * IllegalActionException.
     */
    private boolean isCheckConfirmationPassword(final PaymentTransferType type, final InternalAccountOwner fromOwner, final List<InstallmentDTO> installments, final boolean firstInstallmentIsNow) {
        boolean checkConfirmationPassword = false;
        if (!CollectionHelper.isEmpty(installments)) {
            for (final InstallmentDTO installment : installments) {
                final Date dueDate = conversionHandler.toDate(installment.getDueDate());
                final boolean doCheck = transactionService.isCheckConfirmation(type, fromOwner, installment.getAmount(), dueDate);
                if (doCheck) {
                    checkConfirmationPassword = true;
                    break;
                }
            }
        } else {
            // This should never happen as the validation should have been precedent to this point...
            throw new IllegalActionException("Cannot check for password confirmation for a scheduled payment without installments");
        }
        return checkConfirmationPassword;
    }

    private void notifyReceiver(final ScheduledPayment payment) {
        if (shouldNotifyReceiver(payment)) {
            notificationHandler.user(payment.getReceiver()).account().incomingScheduledPaymentReceived(
                    payment,
                    payment.getCurrencyAmount(),
                    payment.getType(),
                    payment.getFromOwner());
        }
    }

    /**
     * Handler method invoked when scheduled payments are authorized
     */
    private void onScheduledPaymentAuthorized(final ScheduledPayment scheduledPayment) {
        // Sets the payment OPEN and every installment SCHEDULED directly, without status extension
        // points. The total is reserved now if the type reserves totals on scheduled payments. If
        // the first scheduled installment is already due, the processing task is woken at once;
        // for example, an immediate first installment on a payment authorized days later is
        // already past due.
        scheduledPayment.setStatus(ScheduledPaymentStatus.OPEN);
        for (final ScheduledPaymentInstallment installment : scheduledPayment.getInstallments()) {
            installment.setStatus(InstallmentStatus.SCHEDULED);
        }
        if (((PaymentTransferType) scheduledPayment.getType()).isReserveTotalAmountOnScheduledPayments()) {
            // Reserve the amount
            accountService.reserveAmount(scheduledPayment);
        }
        final ScheduledPaymentInstallment firstScheduledInstallment = scheduledPayment.getFirstScheduledInstallment();
        if (firstScheduledInstallment != null && firstScheduledInstallment.getDueDate().before(new Date())) {
            // Run one installment processing, if the installment is in the past
            recurringTaskHandler.scheduleAwake(InstallmentProcessingRecurringTask.class);
        }
        notifyReceiver(scheduledPayment);
    }

    /**
     * Uses the DTO's installments or computes them from its count, first date and amount; an empty
     * result after that raises IllegalActionException.
     */
    private List<InstallmentDTO> resolveInstallments(final PerformScheduledPaymentDTO dto) {
        List<InstallmentDTO> installments = dto.getInstallments();
        if (CollectionHelper.isEmpty(installments)) {
            // Maybe there's no installment data. Perform the calculation
            installments = calculateInstallments(conversionHandler.convert(CalculateInstallmentsDTO.class, dto));
        }
        if (installments.isEmpty()) {
            // This should never happen as the validation should have been precedent to this point...
            throw new IllegalActionException("Cannot perform a scheduled payment without installments");
        }
        return installments;
    }

    /**
     * The receiver is notified only for payments to a user that are shown to them and not tied to
     * a payment request.
     */
    private boolean shouldNotifyReceiver(final ScheduledPayment payment) {
        return payment.isToUser() && payment.isShowToReceiver() && payment.getPaymentRequest() == null;
    }

    /**
     * Builds a perform DTO from a payment request that schedules installments and is OPEN or
     * SCHEDULED; anything else raises IllegalActionException. Only custom values whose field is
     * visible for the request's receiving owner are copied. For a preview they become value DTOs;
     * otherwise their data is cloned into the DTO. Their ids are cleared in both cases.
     */
    private PerformScheduledPaymentDTO toPerformDTO(final PaymentRequest paymentRequest, final boolean forPreview) {
        final PaymentRequestStatus status = paymentRequest.getStatus();
        if (paymentRequest.getScheduling() == null || !paymentRequest.getScheduling().useInstallments() ||
                (status != PaymentRequestStatus.OPEN && status != PaymentRequestStatus.SCHEDULED)) {
            throw new IllegalActionException();
        }

        final PerformScheduledPaymentDTO dto = new PerformScheduledPaymentDTO();
        dto.setOwner(paymentRequest.getFromOwner());
        dto.setSubject(paymentRequest.getToOwner());
        dto.setAmount(paymentRequest.getAmount());
        dto.setType(conversionHandler.convert(TransferTypeVO.class, paymentRequest.getType()));
        dto.setDescription(paymentRequest.getDescription());

        // Clone custom fields
        Set<TransactionCustomFieldValue> values = paymentRequest.getCustomValues();
        Set<TransactionCustomFieldValue> clonedValues = new HashSet<TransactionCustomFieldValue>();
        if (CollectionHelper.isNotEmpty(values)) {
            final List<TransactionCustomField> visibleFields = transactionCustomFieldService.listVisible(paymentRequest.getToOwner());
            for (final TransactionCustomFieldValue value : values) {
                if (visibleFields.contains(value.getField())) {
                    // The value is visible. It can be cloned
                    clonedValues.add(value);
                }
            }
        } else if (!forPreview) {
            clonedValues = values;
        }
        values = clonedValues;

        if (forPreview) {
            dto.setCustomValues(conversionHandler.convertList(CustomFieldValueDTO.class, values));
        } else {
            customFieldValueHandler.cloneCustomValuesData((ModelWithCustomValues) dto, values);
        }
        ModelHelper.clearIds(dto.getCustomValues());

        dto.setFirstInstallmentIsNow(paymentRequest.isFirstSchedulingIsImmediate());
        dto.setInstallmentsCount(paymentRequest.getSchedulingCount());
        // A non-immediate first installment is set one month from now; installments are then
        // computed at once from the request's count and amount.
        if (!paymentRequest.isFirstSchedulingIsImmediate()) {
            final Date firstDate = DateHelper.add(new Date(), TimeField.MONTHS, 1);
            dto.setFirstInstallmentDate(conversionHandler.toDateTime(firstDate));
        }
        dto.setInstallments(calculateInstallments(conversionHandler.convert(CalculateInstallmentsDTO.class, dto)));

        return dto;
    }

    /**
     * Validation for installment calculation, where the payment type may still be missing; the
     * type data looked up from owner, subject and type supplies the limits when it exists.
     */
    private void validate(final CalculateInstallmentsDTO dto) {
        // Create an aux validator
        final Validator validator = new Validator();

        // This is the only case where we won't have a payment type to check for validation, yet. Maybe we have the number of max installments already
        final PerformPaymentTypeData typeData = transactionService.getPaymentTypeData(dto.getOwner(), dto.getSubject(), dto.getType());
        // Without type data the count has no upper bound and the amount is only required; with it
        // the count is capped at the type's maximum and the amount must be positive at the
        // currency precision. Example: maximum 12 with count 13 fails, and count 0 fails in both
        // cases.
        final int max = typeData == null ? Integer.MAX_VALUE : typeData.getMaxInstallments();

        // Validate each property
        validator.property(CalculateInstallmentsDTO.OWNER, BankingKeys.Accounts.FROM).required();
        validator.property(CalculateInstallmentsDTO.SUBJECT, BankingKeys.Accounts.TO).required();
        validator.property(CalculateInstallmentsDTO.TYPE, BankingKeys.Transactions.TYPE).required();
        validator.property(CalculateInstallmentsDTO.INSTALLMENTS_COUNT, BankingKeys.Transactions.INSTALLMENTS_COUNT).required().greaterEquals(1).lessEquals(max);
        if (!dto.isFirstInstallmentIsNow()) {
            validator.property(CalculateInstallmentsDTO.FIRST_INSTALLMENT_DATE, BankingKeys.Transactions.FIRST_INSTALLMENT_DATE).required().futureDate();
        }
        if (typeData == null) {
            validator.property(CalculateInstallmentsDTO.AMOUNT, BankingKeys.Transactions.AMOUNT).required();
        } else {
            validator.property(CalculateInstallmentsDTO.AMOUNT, BankingKeys.Transactions.AMOUNT).required().positiveNonZero(typeData.getCurrency().getPrecision());
        }

        // Validate using the generic flow
        validate(validator, dto, "calculateInstallmentsDTO");
    }

    /**
     * Shared validation for perform and preview. transactionService.prepareValidation builds the
     * validator with the common payment rules, with amount checking turned off; here the type must
     * also allow scheduled payments. Without installments, the count and, unless the first
     * installment is immediate, a future first date are checked. With installments, each needs a
     * due date and a positive amount, and the two general validators check their sum and date
     * order.
     */
    private void validate(final PerformScheduledPaymentDTO dto, final SessionData sessionData,
            final boolean validateCustomFields, final boolean validateConfirmationPassword,
            final boolean excludeHideInForm, final boolean validateNFCChallenge) {
        // Obtain the to / from owners
        final LocateAccountOwnerResult fromOwnerResult = accountHandler.locateOrCurrent(dto.getOwner());
        final LocateAccountOwnerResult toOwnerResult = transactionService.locateForPayment(dto.getSubject());
        final PaymentCreationType creationType = sessionData != null ? PaymentCreationType.POS : PaymentCreationType.DIRECT;

        // Do the generic validation, which prepares our global validator
        final PrepareValidationParameter prepareParams = new PrepareValidationParameter.Builder(dto, fromOwnerResult, toOwnerResult, sessionData, creationType)
                .validateCustomFields(validateCustomFields)
                .allowSearchingTTWhenNoneIsGiven(true)
                .validateConfirmationPassword(validateConfirmationPassword)
                .excludeHideInForm(excludeHideInForm)
                .validateNFCChallenge(validateNFCChallenge)
                .validateAmount(false)
                .build();
        final TransactionValidationData data = transactionService.prepareValidation(prepareParams);
        final Validator validator = data.getValidator();

        // Validate the type
        final PaymentTransferType type = data.getPaymentType();
        if (type != null && !type.isAllowsScheduledPayments()) {
            validator.property(PerformScheduledPaymentDTO.TYPE, BankingKeys.Transactions.TYPE).invalid();
        }

        // Validate the installments data, in case no installments data is given
        if (CollectionHelper.isEmpty(dto.getInstallments())) {
            final int max = transactionService.getPaymentTypeData(fromOwnerResult.getInternalAccountOwner(), toOwnerResult.getInternalAccountOwner(), dto.getType()).getMaxInstallments();
            validator.property(PerformScheduledPaymentDTO.INSTALLMENTS_COUNT, BankingKeys.Transactions.INSTALLMENTS_COUNT).required().greaterEquals(1).lessEquals(max);
            if (!dto.isFirstInstallmentIsNow()) {
                validator.property(PerformScheduledPaymentDTO.FIRST_INSTALLMENT_DATE, BankingKeys.Transactions.FIRST_INSTALLMENT_DATE).required().futureDate();
            }
        } else {
            // Maybe there's installment data to validate
            final Validator installmentValidator = new Validator();
            installmentValidator.property(InstallmentDTO.DUE_DATE, BankingKeys.Transactions.INSTALLMENT_DATE).required();
            installmentValidator.property(InstallmentDTO.AMOUNT, BankingKeys.Transactions.INSTALLMENT_AMOUNT).required().positiveNonZero(type);

            validator.nested(PerformScheduledPaymentDTO.INSTALLMENTS, installmentValidator);
            validator.general(new PaymentInstallmentsAmountValidator());
            validator.general(new PaymentInstallmentsDateValidator());
        }

        // Validate
        validate(validator, dto, "performScheduledPaymentDTO");
    }
}
