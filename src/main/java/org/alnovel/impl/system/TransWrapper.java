/*
 * Adapts one Trans, which may be a transfer or a transaction, into an object for display. Most
 * Trans methods forward to the wrapped value, while extra getters read details from whichever
 * concrete kind it is: transfer, payment, payment request, ticket, external, recurring or
 * scheduled payment. The public constructor first resolves the typed views of the wrapped value.
 * It then precomputes the single date, the installment scheduling label and the visible transfer
 * statuses, all of which read those views. Injected handlers and services supply account numbers,
 * visibility checks, rate conversions, due amounts and authorization data. For authorization
 * labels, getPotentialAuthorizers builds owner markers, and resolveLabelForAuthorizer turns each
 * marker into a translation message.
 */
package org.alnovel.impl.system;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.alnovel.entities.ProcessableForDataTranslation;
import org.alnovel.entities.access.AccessClient;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.BasePayment;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.ExternalPayment;
import org.alnovel.entities.banking.Installment;
import org.alnovel.entities.banking.InstallmentTransfer;
import org.alnovel.entities.banking.PaymentRequest;
import org.alnovel.entities.banking.PaymentTransfer;
import org.alnovel.entities.banking.RecurringPayment;
import org.alnovel.entities.banking.ScheduledPayment;
import org.alnovel.entities.banking.Ticket;
import org.alnovel.entities.banking.Trans;
import org.alnovel.entities.banking.Transaction;
import org.alnovel.entities.banking.TransactionCustomFieldValue;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.entities.banking.TransferStatus;
import org.alnovel.entities.banking.TransferStatusFlow;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.QProductTransferStatusFlow;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.banking.ARateTypeHandler;
import org.alnovel.impl.banking.AccountHandler;
import org.alnovel.impl.banking.DRateTypeHandler;
import org.alnovel.impl.banking.ScheduledPaymentServiceLocal;
import org.alnovel.impl.banking.TransactionServiceLocal;
import org.alnovel.impl.banking.TransferServiceLocal;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.accounts.AccountOwner;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.banking.rates.FormattableTimeBasedRate;
import org.alnovel.model.banking.transactions.BasePaymentData;
import org.alnovel.model.banking.transactions.HasTransactionStatus;
import org.alnovel.model.banking.transactions.PaymentAuthorizationLevelData;
import org.alnovel.model.banking.transactions.RecurringPaymentStatus;
import org.alnovel.model.banking.transactions.ScheduledPaymentStatus;
import org.alnovel.model.banking.transactions.TransactionAuthorizationStatus;
import org.alnovel.model.banking.transactions.TransactionAuthorizationType;
import org.alnovel.model.banking.transactions.TransactionVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.TranslationMessageSpecification;

/**
 * Wrapper for {@link Trans}
 * 
 */
public class TransWrapper implements Trans, ProcessableForDataTranslation {

    /**
     * Represents an operator account owner
     */
    private class OperatorOwner implements AccountOwner {
        /**
         * Owner of the source account, taken from the payment data when the authorization type is
         * OPERATOR; its display value is put into the operator authorization label.
         */
        private UserVO user;

        public OperatorOwner(final UserVO user) {
            this.user = user;
        }
    }

    /**
     * Represents a missing / available broker account
     */
    private class BrokerAccount implements AccountOwner {
        /**
         * True when the payment data lists at least one authorizing broker;
         * resolveLabelForAuthorizer uses it to choose between the broker label and the
         * missing-broker label.
         */
        private boolean hasBroker;

        public BrokerAccount(final boolean hasBroker) {
            this.hasBroker = hasBroker;
        }
    }

    /**
     * The collaborators below are set only by the public constructor; the protected constructor
     * leaves them null.
     */
    private AccountHandler accountHandler;

    private TransferServiceLocal transferService;

    private TransactionServiceLocal transactionService;

    private ScheduledPaymentServiceLocal scheduledPaymentService;

    private DRateTypeHandler dRateHandler;

    private ARateTypeHandler aRateHandler;

    /**
     * Wrapped value read by every forwarding getter and by the is* type checks.
     */
    private Trans trans;
    /**
     * The typed views below are null when trans is not of that kind, and most getters branch on
     * that.
     */
    private Transfer transfer;
    private Transaction transaction;
    /**
     * Set only when the transaction is a BasePayment; it gates the authorization getters,
     * getStatus and getReceivedBy.
     */
    private BasePayment payment;
    /**
     * Holds the process date only when it falls within a second of the submission date; otherwise
     * stays null.
     */
    private Date singleDate;
    /**
     * Lazily filled cache for getDueAmount.
     */
    private CurrencyAmount dueAmount;
    /**
     * Installment label, built only for an installment transfer whose transaction is a scheduled
     * payment.
     */
    private TranslationMessageSpecification scheduling;
    /**
     * Statuses of the transfer in the order of the sorted visible flows; null when there is no
     * transfer or it has no statuses.
     */
    private List<TransferStatus> transferStatuses;

    public TransWrapper(final AccountHandler accountHandler, final TransferServiceLocal transferService, final ScheduledPaymentServiceLocal scheduledPaymentService, final TransactionServiceLocal transactionService, final ARateTypeHandler aRateHandler,
                    final DRateTypeHandler dRateHandler, final Trans trans) {
        this.accountHandler = accountHandler;
        this.transferService = transferService;
        this.transactionService = transactionService;
        this.scheduledPaymentService = scheduledPaymentService;
        this.aRateHandler = aRateHandler;
        this.dRateHandler = dRateHandler;
        this.trans = trans;

        // The typed views must be assigned before getProcessDate and getSubmissionDate run below,
        // because both methods read them.
        transfer = ObjectHelper.ifType(trans, Transfer.class);
        transaction = ObjectHelper.ifType(trans, Transaction.class);
        if (transaction instanceof BasePayment) {
            payment = (BasePayment) transaction;
        }

        // set the single process date in case it's equal to the submission one, with a tolerance of less than a second
        final Date processDate = getProcessDate();
        // A process time of 10:00:00.400 and a submission time of 10:00:00.000 differ by 400 ms,
        // so singleDate is set; a difference of exactly 1000 ms leaves it null.
        final boolean showSingleDate = processDate != null && Math.abs(processDate.getTime() - getSubmissionDate().getTime()) < 1000L;
        if (showSingleDate) {
            singleDate = processDate;
        }

        // set scheduling details in case of installment transfer
        if (transfer instanceof InstallmentTransfer && transfer.getTransaction() instanceof ScheduledPayment) {
            // The installment comes from the transfer, and the scheduled payment comes from that
            // installment's transaction; for installment 3 of a 12-installment payment the label
            // gets the arguments 3 and 12.
            final InstallmentTransfer it = (InstallmentTransfer) transfer;
            final Installment installment = it.getInstallment();
            final ScheduledPayment scheduledPayment = (ScheduledPayment) installment.getTransaction();
            final Integer number = installment.getNumber();
            final int total = scheduledPayment.getInstallmentCount();
            scheduling = new TranslationMessageSpecification(BankingKeys.Transactions.SCHEDULING_DETAILS, number, total);
        }

        if (transfer != null && CollectionHelper.isNotEmpty(transfer.getStatuses())) {
            // Needs session data in the current invocation context; only flows marked visible on
            // the product are used, sorted by CollectionHelper.
            final SessionData sessionData = InvocationContext.getSessionData();
            final List<TransferStatusFlow> flows = CollectionHelper.sort(sessionData.getProducts().product().getTransferStatusFlows().keysSet(QProductTransferStatusFlow.productTransferStatusFlow.visible));
            // Flows for which the transfer has no status are dropped, so flows A, B, C with
            // statuses only for A and C give [statusA, statusC].
            transferStatuses = flows.stream().map(f -> transfer.getStatus(f)).filter(Objects::nonNull).collect(Collectors.toList());
        }
    }

    /**
     * Leaves every field null, including the wrapped value.
     */
    protected TransWrapper() {
    }

    @Override
    public AccessClient getAccessClient() {
        return trans.getAccessClient();
    }

    @Override
    public BigDecimal getAmount() {
        return trans.getAmount();
    }

    public FormattableTimeBasedRate getARate() {
        // No rate unless this is a transfer and the handler says the rate is visible for its
        // currency at the transfer date.
        if (transfer == null || !aRateHandler.isVisibleToUser(transfer.getCurrency(), transfer.getDate())) {
            return null;
        }
        // Converts from the transfer's emission date up to the transfer date.
        final BigDecimal aRate = aRateHandler.convert(transfer.getEmissionDate(), transfer.getDate());
        return new FormattableTimeBasedRate(aRate, BankingKeys.Rates.TRANSFER_MOMENTARY);
    }

    public Collection<Object> getAwaitingAuthBy() {
        // Labels are produced only for a payment that is not authorized and whose status is
        // PENDING_AUTHORIZATION; anything else gives null.
        if (payment == null || payment.isAuthorized() || payment.getAuthorizationStatus() != TransactionAuthorizationStatus.PENDING_AUTHORIZATION) {
            return null;
        }

        final Function<AccountOwner, Object> labelForAuthorizer = this::resolveLabelForAuthorizer;

        // A null here means no authorization type or NA. The returned list may hold null entries
        // for authorizers that resolveLabelForAuthorizer cannot label.
        final List<AccountOwner> authorizers = getPotentialAuthorizers();
        if (authorizers == null) {
            return null;
        }
        return authorizers.stream().map(labelForAuthorizer).collect(Collectors.toList());
    }

    public BasicUser getBy() {
        if (transaction != null) {
            // Transaction has this info
            return transaction.getBy();
        }
        // A transfer with no transaction view takes the user from the payment it belongs to.
        if (transfer != null && transfer instanceof PaymentTransfer) {
            return ((PaymentTransfer) transfer).getPayment().getBy();
        }
        return null;
    }

    @Override
    public Channel getChannel() {
        return trans.getChannel();
    }

    public List<Transfer> getChildTransfers() {
        if (transfer == null) {
            return null;
        }
        // Hidden children are left out, so a transfer whose children are all hidden gives an empty
        // list rather than null.
        final List<Transfer> children = new ArrayList<>();
        for (final Transfer child : transfer.getChildren()) {
            if (transferService.isVisible(child)) {
                children.add(child);
            }
        }
        return children;
    }

    public String getComments() {
        if (transaction instanceof PaymentRequest) {
            return ((PaymentRequest) transaction).getComments();
        }
        if (transaction instanceof ExternalPayment) {
            return ((ExternalPayment) transaction).getComments();
        }
        return null;
    }

    @Override
    public Currency getCurrency() {
        return trans.getCurrency();
    }

    @Override
    public CurrencyAmount getCurrencyAmount() {
        return Trans.super.getCurrencyAmount();
    }

    @Override
    public Set<TransactionCustomFieldValue> getCustomValues() {
        if (transaction != null) {
            return transaction.getCustomValues();
        }
        return null;
    }

    @Override
    public Date getDate() {
        return trans.getDate();
    }

    public String getDescription() {
        final Transaction tx;
        // For a transfer, the description comes from its owning transaction.
        if (transfer != null) {
            tx = transfer.getTransaction();
        } else {
            tx = transaction;
        }
        if (tx != null) {
            // A null description falls back to the transfer type's value for an empty description.
            return ObjectHelper.defaultValue(tx.getDescription(), getType().getValueForEmptyDescription());
        }
        return null;
    }

    public FormattableTimeBasedRate getDRate() {
        if (transfer == null || !dRateHandler.isVisibleToUser(transfer.getCurrency(), transfer.getDate())) {
            return null;
        }
        // Same as getARate, but converts from the transfer's expiration date instead of the
        // emission date.
        final BigDecimal dRate = dRateHandler.convert(transfer.getExpirationDate(), transfer.getDate());
        return new FormattableTimeBasedRate(dRate, BankingKeys.Rates.TRANSFER_MOMENTARY);
    }

    public CurrencyAmount getDueAmount() {
        // Computed at most once per non-canceled scheduled payment; a canceled one is never
        // computed and always gives null.
        if (dueAmount == null && transaction instanceof ScheduledPayment) {
            final ScheduledPayment scheduledPayment = (ScheduledPayment) transaction;
            if (scheduledPayment.getStatus() != ScheduledPaymentStatus.CANCELED) {
                final BigDecimal due = scheduledPaymentService.calculateDueAmount(scheduledPayment);
                dueAmount = new CurrencyAmount(getCurrency(), due);
            }
        }
        return dueAmount;
    }

    public Date getDueDate() {
        if (transaction instanceof ScheduledPayment) {
            // Only resolves when the scheduled payment has exactly one installment (see
            // getInstallment).
            final Installment installment = getInstallment();
            if (installment != null) {
                return installment.getDueDate();
            }
        }
        return null;
    }

    public Date getExpirationDate() {
        // Only payment requests, tickets and external payments carry an expiration date.
        if (transaction instanceof PaymentRequest) {
            return ((PaymentRequest) transaction).getExpirationDate();
        }
        if (transaction instanceof Ticket) {
            return ((Ticket) transaction).getExpirationDate();
        }
        if (transaction instanceof ExternalPayment) {
            return ((ExternalPayment) transaction).getExpirationDate();
        }
        return null;
    }

    @Override
    public Account getFrom() {
        return trans.getFrom();
    }

    /**
     * The account number is formatted by the account handler from the wrapped source account.
     */
    public String getFromAccountNumber() {
        return accountHandler.getAccountNumber(getFrom());
    }

    @Override
    public InternalAccountOwner getFromOwner() {
        // Reads the owner from the wrapped value's source account.
        return getFrom().getOwner();
    }

    @Override
    public Object getFromOwnerOrType() {
        // Runs the interface's default implementation with this wrapper as the receiver, not the
        // wrapped value; getCurrencyAmount and getToOwnerOrType do the same.
        return Trans.super.getFromOwnerOrType();
    }

    /**
     * Returns the payment a request, ticket or external payment produced, which may be null if
     * none has been generated.
     */
    public BasePayment getGeneratedPayment() {
        if (transaction instanceof PaymentRequest) {
            final PaymentRequest paymentRequest = (PaymentRequest) transaction;
            return paymentRequest.getTransaction();
        } else if (transaction instanceof Ticket) {
            final Ticket ticket = (Ticket) transaction;
            return ticket.getPayment();
        } else if (transaction instanceof ExternalPayment) {
            final ExternalPayment externalPayment = (ExternalPayment) transaction;
            return externalPayment.getPayment();
        }
        return null;
    }

    @Override
    public Long getId() {
        return trans.getId();
    }

    public Installment getInstallment() {
        // An installment transfer names its installment directly.
        if (transfer instanceof InstallmentTransfer) {
            return ((InstallmentTransfer) transfer).getInstallment();
        }
        if (transaction instanceof ScheduledPayment) {
            final ScheduledPayment scheduledPayment = (ScheduledPayment) transaction;
            // A scheduled payment exposes its installment only when there is exactly one; with
            // several installments no single one is chosen.
            if (scheduledPayment.getInstallmentCount() == 1) {
                return scheduledPayment.getFirstInstallment();
            }
        }
        return null;
    }

    /**
     * Returns the occurrence date for an open recurring payment
     */
    public Date getNextOccurrenceDate() {
        // Gives a date only while the recurring payment is OPEN.
        if (transaction instanceof RecurringPayment) {
            final RecurringPayment recurringPayment = (RecurringPayment) transaction;
            if (recurringPayment.getStatus() == RecurringPaymentStatus.OPEN) {
                return recurringPayment.getNextOccurrenceDate();
            }
        }
        return null;
    }

    /**
     * Unlike getNextOccurrenceDate, returns the next occurrence date whatever the recurring
     * payment's status.
     */
    public Date getNextOcurrenceDate() {
        if (transaction instanceof RecurringPayment) {
            final RecurringPayment recurringPayment = (RecurringPayment) transaction;
            return recurringPayment.getNextOccurrenceDate();
        }
        return null;
    }

    public Object getOccurrencesCount() {
        if (transaction instanceof RecurringPayment) {
            final RecurringPayment recurringPayment = (RecurringPayment) transaction;
            final Integer count = recurringPayment.getOccurrencesCount();
            // A null count means the payment runs until canceled, so the bare key is returned; a
            // count of 6 gives a message built with 6.
            if (count == null) {
                return BankingKeys.Transactions.PROCESS_UNTIL_CANCEL;
            } else {
                return new TranslationMessageSpecification(BankingKeys.Transactions.PROCESS_UNTIL_NUMBER_LABEL, count);
            }
        }
        return null;
    }

    public TimeInterval getOccurrencesInterval() {
        if (transaction instanceof RecurringPayment) {
            final RecurringPayment recurringPayment = (RecurringPayment) transaction;
            return recurringPayment.getOccurrenceInterval();
        }
        return null;
    }

    public Transfer getParentTransfer() {
        Transfer parent = transfer == null ? null : transfer.getParent();
        // A parent that the transfer service does not show is returned as null, the same as having
        // no parent.
        if (parent != null && !transferService.isVisible(parent)) {
            parent = null;
        }
        return parent;
    }

    /**
     * Null for anything but a transfer; the constructor compares this date with the submission
     * date.
     */
    public Date getProcessDate() {
        if (transfer != null) {
            return transfer.getDate();
        }
        return null;
    }

    public BasicUser getReceivedBy() {
        if (payment != null) {
            return payment.getReceivedBy();
        }
        return null;
    }

    public TranslationMessageSpecification getScheduling() {
        return scheduling;
    }

    public Date getSchedulingDate() {
        if (transaction instanceof ScheduledPayment) {
            final ScheduledPayment scheduledPayment = (ScheduledPayment) transaction;
            // With exactly one installment this is that installment's due date; otherwise null.
            return scheduledPayment.getInstallmentsCount() == 1 ? scheduledPayment.getInstallments().get(0).getDueDate() : null;
        }
        return null;
    }

    public Date getSingleDate() {
        return singleDate;
    }

    /**
     * Returns the status of the transaction
     */
    public Object getStatus() {
        // Status precedence: an unauthorized payment reports its authorization status, even when
        // it is also a scheduled payment.
        if (payment != null && !payment.isAuthorized()) {
            return payment.getAuthorizationStatus();
        } else if (transaction instanceof ScheduledPayment) {
            final ScheduledPayment scheduledPayment = (ScheduledPayment) transaction;
            // A scheduled payment with exactly one installment reports that installment's status
            // instead of its own.
            return scheduledPayment.getInstallmentsCount() == 1 ? CollectionHelper.first(scheduledPayment.getInstallments()).getStatus() : scheduledPayment.getStatus();
        } else if (transaction instanceof HasTransactionStatus) {
            return ((HasTransactionStatus) transaction).getStatus();
        }
        return null;
    }

    /**
     * Returns the submission date
     */
    public Date getSubmissionDate() {
        // A transaction's own date is used; otherwise the wrapped value's date.
        if (transaction != null) {
            return transaction.getDate();
        } else {
            return trans.getDate();
        }
    }

    @Override
    public Account getTo() {
        return trans.getTo();
    }

    public String getToAccountNumber() {
        return accountHandler.getAccountNumber(getTo());
    }

    @Override
    public Object getToOwnerOrType() {
        return Trans.super.getToOwnerOrType();
    }

    public PrincipalType getToPrincipalType() {
        if (transaction instanceof ExternalPayment) {
            return ((ExternalPayment) transaction).getToPrincipalType();
        }
        return null;
    }

    public String getToPrincipalValue() {
        if (transaction instanceof ExternalPayment) {
            return ((ExternalPayment) transaction).getToPrincipalValue();
        }
        return null;
    }

    /**
     * Returns the transaction from name of the transaction
     */
    public String getTransactionFromName() {
        // Unlike getFromName, gives null when trans is not a transaction.
        if (transaction != null) {
            return transaction.getFromName();
        }
        return null;
    }

    @Override
    public String getFromName() {
        return trans.getFromName();
    }

    @Override
    public String getToName() {
        return trans.getToName();
    }

    @Override
    public String getTransactionNumber() {
        return trans.getTransactionNumber();
    }

    /**
     * Returns the transaction to name of the transaction
     */
    public String getTransactionToName() {
        if (transaction != null) {
            return transaction.getToName();
        }
        return null;
    }

    public List<TransferStatus> getTransferStatuses() {
        return transferStatuses;
    }

    @Override
    public TransferType getType() {
        return trans.getType();
    }

    /**
     * These checks test the wrapped value itself, not the typed views.
     */
    public boolean isExternalPayment() {
        return trans instanceof ExternalPayment;
    }

    public boolean isPaymentRequest() {
        return trans instanceof PaymentRequest;
    }

    public boolean isRecurringPayment() {
        return trans instanceof RecurringPayment;
    }

    /**
     * Returns whether this transaction is a ticket or a payment request
     */
    public boolean isSent() {
        return trans instanceof Ticket || trans instanceof PaymentRequest;
    }

    public boolean isShowAmountAsTotal() {
        return trans instanceof ScheduledPayment;
    }

    public boolean isShowDueAmount() {
        // Calling getDueAmount here may trigger the due amount calculation and cache its result.
        final boolean hasDueAmount = getDueAmount() != null;
        if (transaction instanceof ScheduledPayment) {
            // With exactly one installment the due amount is hidden even when it exists, since it
            // would match the single installment.
            return ((ScheduledPayment) transaction).getInstallmentsCount() != 1 && hasDueAmount;
        } else {
            return hasDueAmount;
        }
    }

    public Object resolveLabelForAuthorizer(final AccountOwner value) {
        // Needs the transaction view, because the payer and receiver checks below read its
        // accounts.
        if (value == null || transaction == null) {
            return null;
        }

        // Markers are checked before the payer and receiver comparisons, so they are never matched
        // against account owners.
        if (value.equals(SystemAccountOwner.instance())) {
            return new TranslationMessageSpecification(BankingKeys.Transactions.AWAITING_AUTHORIZATION_BY_ADMIN);
        }

        if (value instanceof BrokerAccount) {
            if (((BrokerAccount) value).hasBroker) {
                return new TranslationMessageSpecification(BankingKeys.Transactions.AWAITING_AUTHORIZATION_BY_BROKER);
            } else {
                return new TranslationMessageSpecification(BankingKeys.Transactions.AWAITING_AUTHORIZATION_BY_MISSING_BROKER);
            }
        }

        if (value instanceof OperatorOwner) {
            final OperatorOwner owner = (OperatorOwner) value;
            return new TranslationMessageSpecification(BankingKeys.Transactions.AWAITING_AUTHORIZATION_BY_OPERATOR_OWNER, owner.user.getDisplay());
        }

        // Payer is checked before receiver, so an owner holding both accounts is labeled as the
        // payer.
        if (transaction.getFrom() != null && value.equals(transaction.getFrom().getOwner())) {
            return new TranslationMessageSpecification(BankingKeys.Transactions.AWAITING_AUTHORIZATION_BY_PAYER);
        }

        if (transaction.getTo() != null && value.equals(transaction.getTo().getOwner())) {
            return new TranslationMessageSpecification(BankingKeys.Transactions.AWAITING_AUTHORIZATION_BY_RECEIVER);
        }

        // Owners that match no rule get no label, which leaves a null entry in getAwaitingAuthBy's
        // list.
        return null;
    }

    private List<AccountOwner> getPotentialAuthorizers() {
        // Loads payment data by the wrapped value's id and casts it to BasePaymentData, so this
        // only suits payments.
        final BasePaymentData paymentData = (BasePaymentData) transactionService.getData(new TransactionVO(trans.getId()));

        final TransactionAuthorizationType type = paymentData.getAuthorizationType();
        if (type == null) {
            return null;
        }

        final List<AccountOwner> result = new ArrayList<>();
        switch (type) {
            case OPERATOR:
                // OPERATOR reads the source account from the loaded data, and adds a marker only
                // when its owner is a user.
                final AccountVO from = paymentData.getTransaction().getFrom();
                if (from != null && from.getOwner() instanceof UserVO) {
                    result.add(new OperatorOwner((UserVO) from.getOwner()));
                }
                break;

            case LEVEL:
                final PaymentAuthorizationLevelData levelData = paymentData.getAuthorizationLevelData();
                // LEVEL reads the accounts of the transaction view and adds payer and receiver
                // only when they are users; the list order is payer, receiver, broker, admin.
                if (levelData.isAllowPayer() && transaction.getFrom() != null && transaction.getFrom().getOwner() instanceof UserVO) {
                    result.add(transaction.getFrom().getOwner());
                }
                if (levelData.isAllowReceiver() && transaction.getTo() != null && transaction.getTo().getOwner() instanceof UserVO) {
                    result.add(transaction.getTo().getOwner());
                }
                if (levelData.isAllowBroker()) {
                    // The broker marker is added even when there are no authorizing brokers, so
                    // the missing-broker label can be shown.
                    result.add(new BrokerAccount(CollectionHelper.isNotEmpty(paymentData.getAuthorizingBrokers())));
                }
                if (levelData.isAllowAdmin()) {
                    result.add(SystemAccountOwner.instance());
                }
                break;

            // NA gives null like a missing type, while any other unhandled type gives an empty
            // list.
            case NA:
                return null;

            default:
                break;
        }
        return result;
    }
}
