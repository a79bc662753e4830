/*
 * Creates, charges back, looks up and describes account transfers. Every insert path goes through
 * fill, which checks the amount and sets the date, type, accounts and transaction number. Most
 * paths then call insertTransferAndPayFees, which builds fee transfers from the type's sorted
 * fees, deducts the deducting ones from the parent amount and inserts the parent through insert.
 * It then inserts each fee transfer the same way, as a child of the parent. insert fires the
 * create extension points and calls processAndPersist, which resolves and checks the accounts,
 * locks them, checks the balance and credit limits, applies the rate, persists the transfer and
 * then updates or dirties the balances. A chargeback copies a transfer and its children with the
 * accounts swapped, while getData builds a view filtered by the requested fields.
 */
package org.alnovel.impl.banking;

import com.querydsl.core.types.Projections;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;

import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AccountFee;
import org.alnovel.entities.banking.AccountFeeLog;
import org.alnovel.entities.banking.AccountFeeTransfer;
import org.alnovel.entities.banking.BalanceDisposalTransfer;
import org.alnovel.entities.banking.BasePayment;
import org.alnovel.entities.banking.ChargebackTransfer;
import org.alnovel.entities.banking.GeneratedTransferType;
import org.alnovel.entities.banking.ImportTransaction;
import org.alnovel.entities.banking.ImportTransfer;
import org.alnovel.entities.banking.InitialCreditTransfer;
import org.alnovel.entities.banking.Installment;
import org.alnovel.entities.banking.InstallmentTransfer;
import org.alnovel.entities.banking.InternalTransaction;
import org.alnovel.entities.banking.Payment;
import org.alnovel.entities.banking.PaymentTransfer;
import org.alnovel.entities.banking.QChargebackTransfer;
import org.alnovel.entities.banking.QTransfer;
import org.alnovel.entities.banking.QTransferStatusLog;
import org.alnovel.entities.banking.Transaction;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.entities.banking.TransferFee;
import org.alnovel.entities.banking.TransferFeeTransfer;
import org.alnovel.entities.banking.TransferStatus;
import org.alnovel.entities.banking.TransferStatusFlow;
import org.alnovel.entities.banking.TransferStatusLog;
import org.alnovel.entities.banking.TransferSummary;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.UserAccountFeeLog;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.system.ExportFormat;
import org.alnovel.entities.system.QNetwork;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.PasswordHandler;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.locks.LockKey;
import org.alnovel.impl.search.TransferSearchHandler;
import org.alnovel.impl.system.CustomOperationServiceLocal;
import org.alnovel.impl.system.ExportFormatServiceLocal;
import org.alnovel.impl.system.ExtensionPointAccessor;
import org.alnovel.impl.system.ExtensionPointFilter;
import org.alnovel.impl.system.ExtensionPointServiceLocal;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.tasks.RecurringTaskHandler;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.InsufficientBalanceException;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.UpperCreditLimitReachedException;
import org.alnovel.model.banking.accountfees.AccountFeeBalanceHandling;
import org.alnovel.model.banking.accountfees.AccountFeePaymentDirection;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.banking.accounttypes.AccountTypeLimitType;
import org.alnovel.model.banking.transactions.PaymentCreationType;
import org.alnovel.model.banking.transfers.ChargebackConfirmationField;
import org.alnovel.model.banking.transfers.TransferActionDTO;
import org.alnovel.model.banking.transfers.TransferData;
import org.alnovel.model.banking.transfers.TransferDetailedVO;
import org.alnovel.model.banking.transfers.TransferFlowStatusLogVO;
import org.alnovel.model.banking.transfers.TransferNature;
import org.alnovel.model.banking.transfers.TransferVO;
import org.alnovel.model.banking.transferstatus.TransferStatusFlowVO;
import org.alnovel.model.banking.transferstatus.TransferStatusFlowWithStatusesVO;
import org.alnovel.model.banking.transferstatus.TransferStatusLogVO;
import org.alnovel.model.banking.transferstatus.TransferStatusVO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.exportformats.ExportFormatContext;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.extensionpoints.TransferExtensionPointEvent;
import org.alnovel.model.utils.FieldSelector;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.security.banking.TransferServiceSecurity;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.services.banking.TransactionService;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring-managed service whose only mutable state is the injected collaborators, so request state
 * lives in the session data and the invocation context.
 */
@Service
public class TransferServiceImpl extends BaseServiceImpl implements TransferServiceLocal {

    @Autowired
    private AccountServiceLocal accountService;
    @Autowired
    private PasswordHandler passwordHandler;
    /**
     * Decides in processAndPersist whether a rate applies to the source currency and applies it to
     * the transfer; when it applies, both accounts are locked with a blocking lock.
     */
    @Autowired
    private RateHandler rateHandler;
    /**
     * Used only by getRatedTransfers, to get the date from which the rate is enabled for an
     * account's currency.
     */
    @Autowired
    private DRateTypeHandler dRateHandler;
    /**
     * Guards balance reads and writes per account key; blocking lock or non-blocking tryLock is
     * chosen per account in processAndPersist.
     */
    @Autowired
    private LockHandler lockHandler;
    @Autowired
    private TransactionNumberHandler transactionNumberHandler;
    @Autowired
    private TransferServiceSecurity transferServiceSecurity;
    @Autowired
    private TransactionServiceLocal transactionService;
    @Autowired
    private TransferFeeServiceLocal transferFeeService;
    @Autowired
    private ExtensionPointServiceLocal extensionPointService;
    @Autowired
    private TransferStatusServiceLocal transferStatusService;
    @Autowired
    private CustomOperationServiceLocal customOperationService;
    @Autowired
    private ExportFormatServiceLocal exportFormatService;
    @Autowired
    private TransferSearchHandler transferSearchHandler;
    @Autowired
    private RecurringTaskHandler recurringTaskHandler;
    @Autowired
    private AccountFeeLogServiceLocal accountFeeLogService;
    @Autowired
    private VoucherServiceLocal voucherService;

    /**
     * Holds one balance change computed while the account was locked. It is applied only after the
     * transfer is persisted, and it carries the status that was read so its dirty transfer ids can
     * be handed to updateBalance.
     */
    private static class BalanceUpdate {
        private final Account account;
        private final NativeAccountStatus status;
        private final BigDecimal newBalance;

        public BalanceUpdate(final Account account, final NativeAccountStatus status, final BigDecimal newBalance) {
            this.account = account;
            this.status = status;
            this.newBalance = newBalance;
        }
    }

    /**
     * Field names checked against the request FieldSelector in getData to decide which optional
     * parts of the view are built.
     */
    private static String TRANSACTION = "transaction";
    private static String OPERATIONS = "operations";
    private static String STATUS_FLOWS = "statusFlows";

    @Override
    public boolean canChargeback(final Transfer transfer) {
        // Child transfers such as fees, chargebacks themselves and transfers already charged back
        // can never be charged back directly; children are reversed only through their parent.
        if (transfer.getParent() != null || transfer instanceof ChargebackTransfer || transfer.getChargedBackBy() != null) {
            return false;
        }
        // Check if we own the user accounts
        if (transfer.isToUser() && !getSessionData().manages((User) transfer.getToOwner())) {
            // When money went to a user, the logged user must manage that user.
            return false;
        }
        // Check the limit date
        {
            final TimeInterval maxChargebackTime = transfer.getType().getMaxChargebackTime();
            // With a maximum time of 30 days, a transfer dated day 0 checked on day 31 gives day
            // 30, which is before now, so the chargeback is refused; with no maximum time there is
            // no limit.
            if (maxChargebackTime != null && DateHelper.add(transfer.getDate(), maxChargebackTime).before(new Date())) {
                return false;
            }
        }
        // Check account status
        try {
            // Both accounts must still be active; checkActive reports an inactive account by
            // throwing IllegalActionException, which is turned into false.
            accountService.checkActive(transfer.getFrom());
            accountService.checkActive(transfer.getTo());
            return true;
        } catch (final IllegalActionException e) {
            return false;
        }
    }

    @Override
    public Long chargeback(final TransferActionDTO dto) throws FrameworkException, TransferException {
        // Convert
        final Transfer transfer = conversionHandler.convert(Transfer.class, dto.getTransfer());
        // Validate auth
        if (!Boolean.TRUE.equals(dto.getAttribute("skipConfirmationPassword"))) {
            // The confirmation password is skipped only when the attribute is exactly
            // Boolean.TRUE; a missing or other value still requires it.
            passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(
                    dto.getConfirmationPassword(), ChargebackConfirmationField.confirmation(dto.getTransfer()));
        }
        // Check
        if (!canChargeback(transfer)) {
            // Rechecks all canChargeback rules on the server, regardless of what the client was
            // shown.
            throw new IllegalActionException();
        }
        // Validate and insert
        final ExtensionPointAccessor accessor = extensionPointService.newAccessor(TransferExtensionPointEvent.CHARGEBACK,
                new ExtensionPointFilter(transfer.getType())).
                attribute("transfer", transfer);
        // Validation extension points fire before anything is written, so they can reject the
        // chargeback without side effects.
        accessor.fireValidated();
        // Inserts the reversing transfer and, recursively, one for each child transfer.
        final ChargebackTransfer chargebackTransfer = insertChargebackTransfer(transfer);
        // Only payment transactions need their vouchers charged back as well.
        if (transfer.getTransaction() instanceof Payment) {
            voucherService.chargeback((Payment) transfer.getTransaction());
        }
        // Notify
        final User fromUser = transfer.getFromUser();
        // Both parties are notified with the original transfer's amount, counterpart and
        // transaction number, along with the new chargeback.
        if (fromUser != null) {
            notificationHandler.user(fromUser).account().paymentPerformedChargedBack(chargebackTransfer, transfer.getCurrencyAmount(),
                    transfer.getToOwner(), transfer.getTransactionNumber());
        }
        final User toUser = transfer.getToUser();
        if (toUser != null) {
            notificationHandler.user(toUser).account().paymentReceivedChargedBack(chargebackTransfer, transfer.getCurrencyAmount(),
                    transfer.getFromOwner(), transfer.getTransactionNumber());
        }
        // The saved event fires last and also carries the chargeback, after insertion and
        // notifications.
        accessor.attribute("chargeback", chargebackTransfer).fireSaved();
        return chargebackTransfer.getId();
    }

    /**
     * Converts the format and transfer from their VOs and exports the single transfer in the
     * transaction-details context.
     */
    public FileInfo exportTransfer(final ExportFormatVO formatVO, final TransferVO transferVO) {
        final ExportFormat export = conversionHandler.convert(ExportFormat.class, formatVO);
        final Transfer transfer = conversionHandler.convert(Transfer.class, transferVO);
        return exportFormatService.exportSingle(export, ExportFormatContext.TRANS_DETAILS, transfer);
    }

    @Override
    public Transfer findByTransactionNumber(final String transactionNumber) throws FrameworkException {
        final QTransfer transfer = QTransfer.transfer;
        // Caches the lookup in the invocation context under "transfer:" plus the number, so
        // repeated lookups in the same invocation reuse the result; the match ignores case.
        final Transfer found = InvocationContext.ensure().getAttribute("transfer:" + transactionNumber,
                () -> from(transfer).where(transfer.transactionNumber.equalsIgnoreCase(transactionNumber)).singleResult(transfer));
        // A missing transfer and an EntityNotFoundException from the access check are both
        // rethrown as not-found for Transfer with the given number.
        try {
            if (found == null) {
                throw new EntityNotFoundException();
            }
            entityManagerHandler.checkAccess(found);
            return found;
        } catch (final EntityNotFoundException e) {
            throw new EntityNotFoundException(Transfer.class, transactionNumber);
        }
    }

    /**
     * Whether the logged user can see the given transfer
     */
    public boolean isVisible(final Transfer transfer) {
        return transferServiceSecurity.isVisible(transfer);
    }

    @Override
    public TransferData getData(final Transfer transfer, final boolean includeDetails) throws FrameworkException {
        final Transaction transaction = transfer.getTransaction();
        final TransferData data = new TransferData();
        final FieldSelector fields = getSessionData().getRequestData().getFields();

        // Children, parent, statuses and both rates are left out of the conversion unless the
        // request names them.
        final List<Object> excludedFields = new ArrayList<Object>();
        if (!fields.includes(TransferDetailedVO.CHILDREN.getName())) {
            excludedFields.add(TransferDetailedVO.CHILDREN);
        }
        if (!fields.includes(TransferDetailedVO.PARENT.getName())) {
            excludedFields.add(TransferDetailedVO.PARENT);
        }
        if (!fields.includes(TransferDetailedVO.STATUSES.getName())) {
            excludedFields.add(TransferDetailedVO.STATUSES);
        }
        if (!fields.includes(TransferDetailedVO.A_RATE.getName())) {
            excludedFields.add(TransferDetailedVO.A_RATE);
        }
        if (!fields.includes(TransferDetailedVO.D_RATE.getName())) {
            excludedFields.add(TransferDetailedVO.D_RATE);
        }
        final TransferDetailedVO vo = super.conversionHandler.convertExcluding(TransferDetailedVO.class,
                transfer, excludedFields.toArray());
        // The confirmation password input, export formats and transaction data are built only for
        // detailed views.
        if (includeDetails) {
            if (fields.includes(TransferData.CONFIRMATION_PASSWORD_INPUT.getName())) {
                data.setConfirmationPasswordInput(passwordHandler.accessor(CredentialUsage.CONFIRMATION).getCredentialInput());
            }
            if (fields.includes(TransferData.EXPORT_FORMATS.getName())) {
                final List<ExportFormat> formats = exportFormatService.listByContext(ExportFormatContext.TRANS_DETAILS);
                data.setExportFormats(conversionHandler.convertList(ExportFormatVO.class, formats));
            }

            if (transaction != null && fields.includes(TRANSACTION)) {
                // The transaction data is fetched without its own details.
                data.setTransactionData(transactionService.getData(transaction, false));
                // Don't show the description from the transfer if it's the
                // same from the transaction
                if (Objects.equals(vo.getDescription(), transaction.getDescription())) {
                    vo.setDescription(null);
                }
            }
        }

        // The nature is taken from the entity, because the conversion does not set it.
        vo.setNature(transfer.getTransferNature());

        data.setTransfer(vo);

        if (fields.includes(TransferData.CAN_CHARGEBACK.getName())) {
            // Computed only on request, since canChargeback reads account status and the session's
            // managed users.
            data.setCanChargeback(canChargeback(transfer));
        }
        if (fields.includes(OPERATIONS)) {
            data.setCustomOperations(customOperationService.getRunnableOperationsForTransfer(vo));
        }
        if (fields.includes(STATUS_FLOWS)) {
            // The type's flows are copied into a new list, so sorting below does not reorder the
            // type's collection.
            final List<TransferStatusFlow> flows = new ArrayList<TransferStatusFlow>(transfer.getType().getStatusFlows());
            // Visible and managed flows are the union of those of the source and destination
            // accounts.
            final Set<TransferStatusFlow> visibleFlows = new HashSet<TransferStatusFlow>(accountService.getVisibleFlows(transfer.getFrom()));
            visibleFlows.addAll(accountService.getVisibleFlows(transfer.getTo()));
            final Set<TransferStatusFlow> managedFlows = new HashSet<TransferStatusFlow>();
            managedFlows.addAll(accountService.getManagedFlows(transfer.getFrom()));
            managedFlows.addAll(accountService.getManagedFlows(transfer.getTo()));
            // When the type has no flows, neither the status log nor the managed flows are set on
            // the data.
            if (CollectionHelper.isNotEmpty(flows)) {
                // Sorting once gives both the status log and the managed flows the same order.
                Collections.sort(flows);
                final List<TransferFlowStatusLogVO> statusLogs = new ArrayList<TransferFlowStatusLogVO>();
                for (final TransferStatusFlow flow : flows) {
                    if (!visibleFlows.contains(flow)) {
                        continue;
                    }
                    // Each visible flow gets its log of status changes for this transfer.
                    final List<TransferStatusLog> log = transferStatusService.getLog(transfer, flow);
                    final TransferFlowStatusLogVO flowLog = new TransferFlowStatusLogVO();
                    flowLog.setFlow(conversionHandler.convert(TransferStatusFlowVO.class, flow));
                    flowLog.setLog(conversionHandler.convertList(TransferStatusLogVO.class, log));
                    statusLogs.add(flowLog);
                }
                data.setStatusLog(statusLogs);

                final List<TransferStatusFlowWithStatusesVO> managedStatusFlows = new ArrayList<TransferStatusFlowWithStatusesVO>();
                for (final TransferStatusFlow flow : flows) {
                    if (!managedFlows.contains(flow)) {
                        continue;
                    }
                    // For managed flows the client gets the statuses the transfer can move to
                    // next, not the flow's full status list.
                    final List<TransferStatus> possibleNext = transferStatusService.getPossibleNext(transfer, flow);
                    final TransferStatusFlowWithStatusesVO managedFlowVo = conversionHandler.convertExcluding(
                            TransferStatusFlowWithStatusesVO.class, flow, TransferStatusFlowWithStatusesVO.STATUSES);
                    managedFlowVo.setStatuses(conversionHandler.convertList(TransferStatusVO.class, possibleNext));
                    managedStatusFlows.add(managedFlowVo);
                }
                data.setManagedStatusFlows(managedStatusFlows);
            }
        }
        return data;
    }

    public TransferData getData(final TransferVO transfer) throws IllegalArgumentException {
        // Views requested by VO always include the details.
        return getData(conversionHandler.convert(Transfer.class, transfer), true);
    }

    /**
     * Prefers the transaction description; when there is no transaction or its description is
     * blank, falls back to the translated name of the transfer type.
     */
    public String getDescription(final Transfer transfer) {
        final Transaction transaction = transfer.getTransaction();
        String description = transaction == null ? null : transaction.getDescription();
        if (StringHelper.isBlank(description)) {
            // Use the transfer type name
            description = getTranslatedName(transfer.getType());
        }
        return description;
    }

    @Override
    public List<Transfer> getRatedTransfers(final Account account, final int offset) {
        // Only applied when the rate is enabled
        final Date enableDate = dRateHandler.getEnableDate(account.getCurrency(), DateHelper.now());
        // Returns nothing when the rate is not enabled now for the account's currency, or when the
        // account is transient and so has no stored transfers.
        if (enableDate == null || account.isTransient()) {
            return Collections.emptyList();
        }

        // Try to locate the transfer at the offset position
        final QTransfer transfer = QTransfer.transfer;
        // Only top-level transfers into the account count toward the offset.
        final DBQuery<?> query = from(transfer).where(transfer.to().eq(account), transfer.parent().isNull());
        final QChargebackTransfer chargebackTransfer = QChargebackTransfer.chargebackTransfer;
        // This subquery matches when the transfer is itself a chargeback, so notExists drops
        // chargebacks and chargedBackBy drops reversed transfers.
        final DBQuery chargebackSubQuery = subQuery(chargebackTransfer).where(chargebackTransfer.id.eq(transfer.id));
        query.where(transfer.chargedBackBy().isNull(), chargebackSubQuery.notExists());
        // Ordered newest first, offset counts from 1: with offset 3 this returns the date of the
        // third most recent qualifying incoming transfer.
        final Date lastDate = query.orderBy(transfer.date.desc()).offset(offset - 1).singleResult(transfer.date);

        // The date to consider is the latest between the enable date and the
        // date of the incoming transfer at the offset position
        final Date cutoffDate = DateHelper.latest(enableDate, lastDate);

        // The search itself is on all transfers greater than the cutoff
        final QTransfer transfer2 = QTransfer.transfer;
        // Unlike the offset query, this includes transfers in both directions, chargebacks and
        // children, from the cutoff date inclusive, oldest first.
        final DBQuery query2 = from(transfer2).where(transfer2.from().eq(account).or(transfer2.to().eq(account)),
                transfer2.date.goe(cutoffDate));
        query2.orderBy(transfer2.date.asc());
        return query2.list(transfer2);
    }

    @Override
    public List<Transfer> getTransfers(final Account account, final DatePeriod period, final boolean includeChargedBack) {
        // A transient account has no stored transfers.
        if (account.isTransient()) {
            return Collections.emptyList();
        }
        final QTransfer transfer = QTransfer.transfer;
        // Both bounds are exclusive, so a transfer dated exactly at the period begin or end is not
        // returned.
        final DBQuery<?> query = from(transfer).where(transfer.from().eq(account).or(transfer.to().eq(account)),
                transfer.date.after(period.getBegin()), transfer.date.before(period.getEnd()));
        // When charged-back transfers are excluded, their chargebacks are excluded too, using the
        // same subquery as getRatedTransfers.
        if (!includeChargedBack) {
            final QChargebackTransfer chargebackTransfer = QChargebackTransfer.chargebackTransfer;
            final DBQuery chargebackSubQuery = subQuery(chargebackTransfer).where(chargebackTransfer.id.eq(transfer.id));
            query.where(transfer.chargedBackBy().isNull(), chargebackSubQuery.notExists());
        }
        return query.orderBy(transfer.date.asc()).list(transfer);
    }

    @Override
    public TransferSummary getTransferSummary(final GetTransferSummaryParameters params) {
        final QTransfer transfer = QTransfer.transfer;
        final DBQuery<?> query = from(transfer);
        // Each filter is added only when QueryHelper.useParameter accepts the parameter, so
        // omitted parameters widen the summary.
        if (QueryHelper.useParameter(params.getFromAccount())) {
            query.where(transfer.from().eq(params.getFromAccount()));
        }
        if (QueryHelper.useParameter(params.getToAccount())) {
            query.where(transfer.to().eq(params.getToAccount()));
        }
        if (QueryHelper.useParameter(params.getTransferType())) {
            query.where(transfer.type().eq(params.getTransferType()));
        }
        if (QueryHelper.useParameter(params.getPeriod())) {
            query.where(transfer.date.period(params.getPeriod()));
        }
        // A single aggregate row: the count of matching transfers and the sum of their amounts,
        // built through the TransferSummary constructor.
        return query.singleResult(Projections.constructor(TransferSummary.class, transfer.count(), transfer.amount.sum()));
    }

    @Override
    public AccountFeeTransfer insertAccountFeeTransfer(final UserAccountFeeLog log) {
        final UserAccount userAccount = accountFeeLogService.resolveAccount(log.getAccountFeeLog(), log.getUser());
        final AccountFeeLog accountFeeLog = log.getAccountFeeLog();
        final AccountFee accountFee = accountFeeLog.getAccountFee();
        final GeneratedTransferType transferType = accountFee.getTransferType();
        // TO_SYSTEM means the user account pays into the system account of the fee's transfer
        // type; any other direction pays the user from the system account.
        final boolean toSystem = accountFee.getPaymentDirection() == AccountFeePaymentDirection.TO_SYSTEM;
        final Account fromAccount = toSystem ? userAccount :
                accountService.require(SystemAccountOwner.instance(), transferType.getFrom());
        final Account toAccount = toSystem ?
                accountService.require(SystemAccountOwner.instance(), transferType.getTo()) : userAccount;
        final AccountFeeTransfer transfer = new AccountFeeTransfer();
        transfer.setAccountFeeLog(accountFeeLog);
        fill(transfer, null, transferType, fromAccount, toAccount, log.getAmount());
        // Limits are ignored for the fee and its fee transfers only when the fee forces the
        // charge, although processAndPersist still ignores them whenever the type itself says so.
        insertTransferAndPayFees(transfer, t -> accountFee.getBalanceHandling() == AccountFeeBalanceHandling.FORCE_CHARGE);
        return transfer;
    }

    @Override
    public BalanceDisposalTransfer insertBalanceDisposal(final UserAccount account, final BigDecimal amount) {
        final UserAccountType type = account.getType();
        final BalanceDisposalTransfer transfer = new BalanceDisposalTransfer();
        // A positive amount goes from the user account to the system account of the positive
        // disposal type.
        if (BigDecimalHelper.isPositive(amount)) {
            final GeneratedTransferType transferType = type.getDisposePositiveType();
            if (transferType == null) {
                return null;
            }
            fill(transfer, null, transferType, account, accountService.require(SystemAccountOwner.instance(), transferType.getTo()), amount);
        } else if (BigDecimalHelper.isNegative(amount)) {
            // A negative amount is paid by the system into the user account as a positive amount:
            // -25 becomes a transfer of 25.
            final GeneratedTransferType transferType = type.getDisposeNegativeType();
            if (transferType == null) {
                return null;
            }
            fill(transfer, null, transferType, accountService.require(SystemAccountOwner.instance(), transferType.getFrom()), account, amount.abs());
        } else {
            // A zero amount, or a missing disposal type for the sign, inserts nothing and returns
            // null.
            return null;
        }
        // processAndPersist skips the active-account check for disposal transfers.
        insertTransferAndPayFees(transfer);
        return transfer;
    }

    @Override
    public ImportTransfer insertImportTransfer(final ImportTransaction transaction, final Set<TransferStatus> statuses) {
        final ImportTransfer transfer = new ImportTransfer();
        transfer.setImportTransaction(transaction);
        fill(transfer, null, transaction.getType(), transaction.getFromOwner(), transaction.getToOwner(), transaction.getAmount());
        // The imported date replaces the current date that fill set.
        transfer.setDate(transaction.getDate());
        // Each given status is set on the flow it belongs to.
        CollectionHelper.forEach(statuses, status -> transfer.setStatus(status.getFlow(), status));
        // Called before insertion so the new transfer is not left outside stored closed balances.
        accountService.removeLastClosedAccountBalances(transfer);
        insert(transfer, true, transaction.getType());
        transaction.setTransfer(transfer);
        return transfer;
    }

    @Override
    public InitialCreditTransfer insertInitialCreditTransfer(
            final UserAccount to, final GeneratedTransferType type, final BigDecimal amount) throws FrameworkException, TransferException {
        final Account fromAccount = accountService.require(SystemAccountOwner.instance(), type.getFrom());
        final InitialCreditTransfer transfer = new InitialCreditTransfer();
        fill(transfer, null, type, fromAccount, to, amount);
        insertTransferAndPayFees(transfer);
        return transfer;
    }

    @Override
    public InstallmentTransfer insertInstallmentTransfer(final Installment installment) {
        final InternalTransaction transaction = installment.getTransaction();
        final InstallmentTransfer transfer = new InstallmentTransfer();
        transfer.setInstallment(installment);
        fill(transfer, null, transaction.getType(), transaction.getFromOwner(), transaction.getToOwner(), installment.getAmount());
        insertTransferAndPayFees(transfer);
        installment.setTransfer(transfer);
        return transfer;
    }

    @Override
    public PaymentTransfer insertPaymentTransfer(final Payment payment) throws FrameworkException, TransferException {
        // A payment can have only one transfer.
        if (payment.getTransfer() != null) {
            throw new IllegalActionException("This payment has a Transfer already");
        }
        final PaymentTransfer transfer = new PaymentTransfer();
        transfer.setPayment(payment);
        // Keeps the payment's own transaction number when it has one; otherwise fill generates
        // one.
        String transactionNumber = payment.getTransactionNumber();
        fill(transfer, transactionNumber, payment.getType(), payment.getFromOwner(), payment.getToOwner(), payment.getAmount());
        insertTransferAndPayFees(transfer);
        payment.setTransfer(transfer);
        // After the insertion, update the payment transaction number
        String updatedTransactionNumber = transfer.getTransactionNumber();
        // A generated number is copied back to the payment so both share it.
        if (transactionNumber == null && updatedTransactionNumber != null) {
            payment.setTransactionNumber(updatedTransactionNumber);
        }
        return transfer;
    }

    /**
     * Loads by id through find, then converts the entity to a VO.
     */
    public TransferVO load(final Long id) throws FrameworkException {
        return conversionHandler.convert(TransferVO.class, find(Transfer.class, id));
    }

    public TransferVO loadByTransactionNumber(final String transactionNumber) throws FrameworkException {
        return conversionHandler.convert(TransferVO.class, findByTransactionNumber(transactionNumber));
    }

    @Override
    public void notifyTransferReceived(final Transfer transfer) {
        final Transaction transaction = transfer.getTransaction();
        final BasicUser user;
        // A top-level transfer with a transaction notifies the transaction's receiver; a child
        // transfer or one without a transaction notifies the destination account's user.
        if (transfer.getParent() == null && transaction != null) {
            // Transaction transfer
            user = transaction.getReceiver();
        } else {
            // Child transfer, such as a fee, or a transfer without transaction
            user = transfer.getToUser();
        }
        if (user != null) {
            notificationHandler
                    .user(user)
                    .account()
                    .paymentReceived(transfer, transfer.getCurrencyAmount(), transfer.getFromOwner(),
                            transaction == null ? null : transaction.getDescription(), transfer.getTransactionNumber());
        }
        // Status push notifications go to both accounts even when no user is notified.
        accountService.sendStatusPushNotification(transfer.getFrom());
        accountService.sendStatusPushNotification(transfer.getTo());
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        // A transfer's network is reached through its type's source account type currency; the
        // same path is registered for transfers and for the transfers of status logs.
        final Function<QTransfer, QNetwork> networkFromTransfer = transfer -> transfer.type().from().currency().network();
        registry.register(networkFromTransfer.apply(QTransfer.transfer), true);
        registry.register(networkFromTransfer.apply(QTransferStatusLog.transferStatusLog.transfer()), true);
    }

    /**
     * Sets the common fields of a new transfer; accounts may still be transient here and are
     * resolved later by processAndPersist.
     */
    private void fill(final Transfer transfer, String transactionNumber,
                      final TransferType type, final Account from, final Account to, final BigDecimal amount) {
        // The amount must be positive and strictly below MAX_TRANSACTION_AMOUNT_EXCLUSIVE; zero,
        // negative or too large amounts fail as an invalid amount field.
        if (!BigDecimalHelper.isPositive(amount) || amount.compareTo(TransactionService.MAX_TRANSACTION_AMOUNT_EXCLUSIVE) >= 0) {
            throw new ValidationException("amount", message(GeneralKeys.Errors.INVALID, BankingKeys.Transactions.AMOUNT));
        }
        // The date is the current time; callers such as insertImportTransfer may overwrite it.
        transfer.setDate(new Date());
        transfer.setType(type);
        transfer.setFrom(from);
        transfer.setTo(to);
        transfer.setAmount(amount);
        // A new transaction number is generated from the type's currency only when the caller
        // gives none.
        if (transactionNumber == null) {
            transactionNumber = transactionNumberHandler.generate(type.getCurrency());
        }
        transfer.setTransactionNumber(transactionNumber);
    }

    private void fill(final Transfer transfer, final String transactionNumber,
                      final TransferType type, final InternalAccountOwner fromOwner, final InternalAccountOwner toOwner, final BigDecimal amount) {
        // Resolves each owner's account of the type's source and destination account types, then
        // delegates to the account overload.
        fill(transfer, transactionNumber, type, accountService.<Account> require(fromOwner, type.getFrom()), accountService.<Account> require(toOwner, type.getTo()), amount);

    }

    /**
     * Inserts and processes a transfer, firing the extension points and
     * setting the initial statuses.
     */
    private <T extends Transfer> void insert(final T transfer, final boolean ignoreLimits, final TransferType type) {
        // The extension point filter uses the given type, and the transfer is attached as an
        // attribute before any event fires.
        final ExtensionPointAccessor accessor = extensionPointService.newAccessor(TransferExtensionPointEvent.CREATE,
                new ExtensionPointFilter(type)).
                attribute("transfer", transfer);
        // Rounds to the currency precision before validation fires, so extensions and the limit
        // checks see the stored amount.
        transfer.setAmount(BigDecimalHelper.round(transfer.getAmount(), type.getCurrency().getPrecision()));
        accessor.fireValidated();
        final Transaction transaction = transfer.getTransaction();
        // Imported payments are notified only if this is a payment transfer whose payment asks for
        // notifications; other transfers are notified whenever the type asks for it.
        final boolean imported = transaction instanceof BasePayment && ((BasePayment) transaction).getCreationType() == PaymentCreationType.IMPORT;
        transfer.setPendingNotification(type.isNotifyPaymentReceived() &&
                (!imported || transfer.getTransferNature() == TransferNature.PAYMENT && ((PaymentTransfer) transfer).getPayment().isSendNotifications()));
        // May throw on inactive accounts, an insufficient balance or a reached credit limit, and
        // nothing is persisted in that case.
        processAndPersist(transfer, ignoreLimits);
        // Generates a number from the transfer's currency if none is set after persisting.
        if (transfer.getTransactionNumber() == null) {
            transfer.setTransactionNumber(transactionNumberHandler.generate(transfer.getCurrency()));
        }
        // Initial statuses are set only after the transfer is persisted.
        transferStatusService.setInitialStatuses(transfer);
        // The notification task is woken only when there is something pending to send.
        if (transfer.isPendingNotification()) {
            recurringTaskHandler.scheduleAwake(TransferNotificationProcessingRecurringTask.class);
        }
        // The saved event fires after persistence, statuses and scheduling.
        accessor.fireSaved();
    }

    /**
     * Inserts the chargeback of the given transfer, and all it's children
     */
    private ChargebackTransfer insertChargebackTransfer(final Transfer transfer) {
        // The amount is always the same, so no fees are considered
        final ChargebackTransfer chargeback = new ChargebackTransfer();
        // The same type and amount with the accounts swapped, and a newly generated transaction
        // number.
        fill(chargeback, null, transfer.getType(), transfer.getTo(), transfer.getFrom(), transfer.getAmount());
        // Links the chargeback to the transfer it reverses.
        chargeback.setChargebackOf(transfer);
        // Bypasses insert, so no create extension points fire and no notification is flagged;
        // limits are enforced unless the type ignores them.
        processAndPersist(chargeback, false);
        transferStatusService.setInitialStatuses(chargeback);
        // Update the transfer being chargedback
        transfer.setChargedBackBy(chargeback);
        // Reindexed because chargedBackBy has just changed on the original transfer.
        transferSearchHandler.index(transfer);
        // Process the children
        final List<Transfer> childChargebacks = new ArrayList<Transfer>();
        // Each child, such as a fee transfer, gets its own chargeback after the parent's is
        // persisted, and those become the chargeback's children.
        for (final Transfer child : transfer.getChildren()) {
            childChargebacks.add(insertChargebackTransfer(child));
        }
        chargeback.setChildren(childChargebacks);
        return chargeback;
    }

    /**
     * Insert a transfer (which may eventually have attached transactions for
     * it's fees)
     *
     * @throws TransferException
     */
    private <T extends Transfer> T insertTransferAndPayFees(final T transfer) throws TransferException {
        // By default limits are ignored only when the transfer type says so.
        return insertTransferAndPayFees(transfer, t -> t.getType().isIgnoreAccountLimits());
    }

    private <T extends Transfer> T insertTransferAndPayFees(final T parentTransfer, final Function<Transfer, Boolean> ignoreLimits) throws TransferException {
        // Reads the type from the transfer as passed, so every fee is computed against its own
        // type's fees.
        final TransferType type = parentTransfer.getType();
        // Perform transfer the fees in the right order
        List<TransferFeeTransfer> feeTransfers = new ArrayList<TransferFeeTransfer>();

        BigDecimal amount = parentTransfer.getAmount();
        // Fees are handled in their sorted order, and each fee is built against the parent while
        // it still has its original amount: with 100, a deducted fee of 2 and a non-deducted fee
        // of 1, the parent is stored as 98 and the fees as 2 and 1.
        for (final TransferFee fee : CollectionHelper.<TransferFee>sort(type.getTransferFees())) {
            // Calculate the fee amount
            final TransferFeeTransfer feeTransfer = transferFeeService.buildTransfer(null, fee, parentTransfer);
            // A null result means this fee produces no transfer for this parent.
            if (feeTransfer != null) {
                // this fee has an amount
                if (fee.isDeductAmount()) {
                    amount = amount.subtract(feeTransfer.getAmount());
                }
                feeTransfers.add(feeTransfer);
            }
        }
        // The reduced amount is set only after all fees are built, so no fee is computed on an
        // already reduced amount.
        parentTransfer.setAmount(amount);
        // The parent is persisted before its fees, and each ignore flag is computed from the
        // transfer it is applied to.
        insert(parentTransfer, ignoreLimits.apply(parentTransfer), type);
        // Recursively insert fee transfers and fees
        List<Transfer> childTransfers = new ArrayList<Transfer>();
        // Each fee transfer goes through the same method, so fees on fee types are charged too and
        // the same ignore rule applies down the tree.
        for (final TransferFeeTransfer transferFeeTransfer : feeTransfers) {
            insertTransferAndPayFees(transferFeeTransfer, ignoreLimits);
            childTransfers.add(transferFeeTransfer);
        }
        parentTransfer.setChildren(childTransfers);
        return parentTransfer;
    }

    /**
     * Process a single transfer and perists it, checking if is has a rate and
     * handling the amount limits of the accounts involved.
     * @throws TransferException
     */
    private void processAndPersist(final Transfer transfer, boolean ignoreLimits) throws TransferException {
        // Called by insert and by insertChargebackTransfer.
        Account from = transfer.getFrom();
        Account to = transfer.getTo();
        // Transient accounts are replaced by their stored account for the same owner and type,
        // both locally and on the transfer.
        if (from.isTransient()) {
            // Resolve the non transient reference
            from = accountService.require(from.getOwner(), from.getType());
            transfer.setFrom(from);
        }
        // Balance disposal transfers skip the active check, while every other transfer needs both
        // accounts active.
        final boolean checkStatus = !(transfer instanceof BalanceDisposalTransfer);
        if (checkStatus) {
            accountService.checkActive(from);
        }
        if (to.isTransient()) {
            // Resolve the non transient reference
            to = accountService.require(to.getOwner(), to.getType());
            transfer.setTo(to);
        }
        if (checkStatus) {
            accountService.checkActive(to);
        }
        // Compared after resolution, so a transient and a stored reference to the same account are
        // also caught.
        if (from.equals(to)) {
            throw new IllegalActionException("From and to account can't be the same in a transfer!");
        }

        final BigDecimal amount = transfer.getAmount();
        // Checked again because chargebacks reach here without fill's rounding step and fee
        // amounts come from transferFeeService.
        if (amount == null || BigDecimalHelper.isNegativeOrZero(amount)) {
            throw new ValidationException();
        }

        final TransferType type = transfer.getType();

        // The type flag can only turn limit checks off, never back on.
        if (type.isIgnoreAccountLimits()) {
            // Ignore the limit for certain types
            ignoreLimits = true;
        }

        // Locked accounts get their balance written directly, while accounts that could not be
        // locked are marked dirty after persisting.
        final List<BalanceUpdate> balanceUpdates = new ArrayList<BalanceUpdate>(2);
        final List<Account> dirtyAccounts = new ArrayList<Account>(2);

        // Only apply a rate if there is any
        boolean applyARate = rateHandler.isAnyRateEnabled(from.getCurrency(), null);
        // Only a limited source account has an available balance that can run out.
        boolean fromAccountNeedsLock = from.getType().getLimitType() == AccountTypeLimitType.LIMITED;
        // A blocking lock is taken when a rate applies, or when limits are enforced on a limited
        // account whose type asks to lock the source; otherwise a non-blocking tryLock is
        // attempted.
        boolean lockFrom = applyARate || (!ignoreLimits && fromAccountNeedsLock && type.isLockFrom());
        final LockKey fromKey = AccountLockKey.of(from);
        boolean fromLocked;
        if (lockFrom) {
            lockHandler.lock(fromKey);
            fromLocked = true;
        } else {
            fromLocked = lockHandler.tryLock(fromKey);
        }
        // A failed tryLock leaves the balance for later recomputation instead of blocking.
        if (!fromLocked) {
            dirtyAccounts.add(from);
        }
        // The status is read when the account is locked, or when its limit must be checked even
        // without a lock.
        if (fromLocked || (fromAccountNeedsLock && !ignoreLimits)) {
            final NativeAccountStatus fromStatus = accountService.getNativeAccountStatus(from, null);
            // With 50 available and an amount of 60, the transfer fails; exactly 60 available is
            // enough.
            if (!ignoreLimits && fromAccountNeedsLock && BigDecimalHelper.compareTo(accountService.getCurrentAvailableBalance(from, fromStatus), amount) < 0) {
                throw new InsufficientBalanceException();
            }
            if (fromLocked) {
                // Calculate the new from balance
                final BigDecimal fromNewBalance = fromStatus.getBalance().subtract(amount);
                balanceUpdates.add(new BalanceUpdate(from, fromStatus, fromNewBalance));
            }
        }

        // Only check the upper credit if the amount needs to be considered
        final BigDecimal upperCreditLimit = accountService.getUpperCreditLimit(to, null);
        // The destination limit counts only when the upper credit limit is positive.
        boolean toAccountNeedsLock = BigDecimalHelper.isPositive(upperCreditLimit);
        // Mirrors the source rule: a blocking lock when a rate applies, or when an enforced limit
        // exists and the type asks to lock the destination.
        boolean lockTo = applyARate || (toAccountNeedsLock && !ignoreLimits && type.isLockTo());
        final LockKey toKey = AccountLockKey.of(to);
        boolean toLocked;
        if (lockTo) {
            lockHandler.lock(toKey);
            toLocked = true;
        } else {
            toLocked = lockHandler.tryLock(toKey);
        }
        if (!toLocked) {
            dirtyAccounts.add(to);
        }
        // As for the source, the status is read when locked or when the limit must be checked.
        boolean tryToUpdateBalance = toLocked || (toAccountNeedsLock && !ignoreLimits);
        if (tryToUpdateBalance) {
            final NativeAccountStatus toStatus = accountService.getNativeAccountStatus(to, null);
            // Calculate the new balance
            final BigDecimal toNewBalance = toStatus.getBalance().add(amount);
            if (toAccountNeedsLock && !ignoreLimits) {
                // With a limit of 1000, a balance of 950 and an amount of 60, the new balance is
                // 1010 and fails; ending exactly at 1000 is allowed.
                if (BigDecimalHelper.compareTo(toNewBalance, upperCreditLimit) > 0) {
                    throw new UpperCreditLimitReachedException();
                }
            }
            if (toLocked) {
                balanceUpdates.add(new BalanceUpdate(to, toStatus, toNewBalance));
            }
        }

        // Try to apply the rate
        if (applyARate) {
            // The rate is applied only after all limit checks pass, while any locks are held.
            rateHandler.applyTransfer(transfer);
        }

        // We can safely persist and set the balances
        persist(transfer);
        // Balances are written only after the transfer is persisted, passing the dirty transfer
        // ids seen when the status was read.
        balanceUpdates.forEach(bu -> accountService.updateBalance(bu.account, bu.newBalance, bu.status.getDirtyTransferIds()));
        // Accounts that could not be locked are marked dirty with this transfer, so their balance
        // is recomputed later.
        dirtyAccounts.forEach(account -> accountService.makeBalanceDirty(account, transfer));

        // Indexing comes last, so searches see the persisted transfer.
        transferSearchHandler.index(transfer);
    }

}
