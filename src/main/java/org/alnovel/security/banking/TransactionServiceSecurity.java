/*
 * Guards the transaction service by checking the logged session's permissions, the OIDC client's
 * scope and payment limits, and the selections in each query, and then delegating to
 * TransactionServiceLocal. Payment and receive checks go through the private checkPerform and
 * checkReceive. These locate payer and receiver, pick a permission from who pays whom, resolve a
 * payment type when none is given, and let the local service validate the pair. Work that depends
 * on the transaction's nature or subclass is handed to the matching payment, ticket, chargeback or
 * request security bean. isAccessible decides visibility for transactions and, through the entity
 * checks registered below, for their installments.
 */
package org.alnovel.security.banking;

import com.querydsl.core.types.Path;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.validation.constraints.NotNull;

import org.alnovel.entities.banking.Currency;
import org.apache.commons.collections4.CollectionUtils;
import org.alnovel.entities.access.OidcAccessToken;
import org.alnovel.entities.access.OidcAuthorization;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.AuthorizationLevel;
import org.alnovel.entities.banking.AuthorizationRole;
import org.alnovel.entities.banking.BasePayment;
import org.alnovel.entities.banking.ExternalPayment;
import org.alnovel.entities.banking.Installment;
import org.alnovel.entities.banking.PaymentRequest;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.RecurringPayment;
import org.alnovel.entities.banking.RecurringPaymentOccurrence;
import org.alnovel.entities.banking.ScheduledPayment;
import org.alnovel.entities.banking.ScheduledPaymentInstallment;
import org.alnovel.entities.banking.Ticket;
import org.alnovel.entities.banking.Transaction;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.QAdminProductAuthorizationRole;
import org.alnovel.entities.users.User;
import org.alnovel.impl.access.BaseEntityCheck;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.impl.access.EntityCheck;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.banking.AccountTypeServiceLocal;
import org.alnovel.impl.banking.LocateAccountOwnerResult;
import org.alnovel.impl.banking.TransactionServiceLocal;
import org.alnovel.impl.users.OperatorGroupServiceLocal;
import org.alnovel.impl.users.OperatorServiceLocal;
import org.alnovel.impl.utils.PermissionHelper;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.Property;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.access.devices.DeviceConfirmationBarcodeParams;
import org.alnovel.model.access.devices.DeviceConfirmationVO;
import org.alnovel.model.access.oidcclients.Scope;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.authorizations.AuthorizationAction;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transactions.BaseInstallmentQuery;
import org.alnovel.model.banking.transactions.PaymentCreationType;
import org.alnovel.model.banking.transactions.BasePaymentData;
import org.alnovel.model.banking.transactions.BaseTransactionQuery;
import org.alnovel.model.banking.transactions.CalculateInstallmentsDTO;
import org.alnovel.model.banking.transactions.IInstallmentSearchData;
import org.alnovel.model.banking.transactions.ITransactionSearchData;
import org.alnovel.model.banking.transactions.InstallmentActionDTO;
import org.alnovel.model.banking.transactions.InstallmentOverviewQuery;
import org.alnovel.model.banking.transactions.InstallmentOverviewSearchData;
import org.alnovel.model.banking.transactions.InstallmentQuery;
import org.alnovel.model.banking.transactions.InstallmentResultVO;
import org.alnovel.model.banking.transactions.InstallmentSearchData;
import org.alnovel.model.banking.transactions.MaturityTableItemData;
import org.alnovel.model.banking.transactions.MaturityTableQuery;
import org.alnovel.model.banking.transactions.PerformInternalTransactionDTO;
import org.alnovel.model.banking.transactions.PerformPaymentDTO;
import org.alnovel.model.banking.transactions.PerformPaymentData;
import org.alnovel.model.banking.transactions.PerformPaymentToOwnerData;
import org.alnovel.model.banking.transactions.PerformPaymentTypeData;
import org.alnovel.model.banking.transactions.ReceivePaymentData;
import org.alnovel.model.banking.transactions.ReceivePaymentFromUserData;
import org.alnovel.model.banking.transactions.TicketVO;
import org.alnovel.model.banking.transactions.TransactionAuthorizationStatus;
import org.alnovel.model.banking.transactions.TransactionAuthorizationType;
import org.alnovel.model.banking.transactions.TransactionData;
import org.alnovel.model.banking.transactions.TransactionNature;
import org.alnovel.model.banking.transactions.TransactionOverviewQuery;
import org.alnovel.model.banking.transactions.TransactionOverviewSearchData;
import org.alnovel.model.banking.transactions.TransactionQuery;
import org.alnovel.model.banking.transactions.TransactionResultVO;
import org.alnovel.model.banking.transactions.TransactionSearchData;
import org.alnovel.model.banking.transactions.TransactionVO;
import org.alnovel.model.banking.transfers.TransferVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.messaging.sms.SmsSendingException;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.users.users.OperatorGroupAccountAccess;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.model.utils.SendMedium;
import org.alnovel.security.BaseServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.security.users.TransactionFeedbackServiceSecurity;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.services.banking.TransactionService;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Page;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class TransactionServiceSecurity extends BaseServiceSecurity implements TransactionService {
    /**
     * The local service that does the actual work once the checks in this class have passed or
     * thrown.
     */
    @Autowired
    private TransactionServiceLocal transactionService;
    @Autowired
    private PaymentServiceSecurity paymentServiceSecurity;
    @Autowired
    private ChargebackServiceSecurity chargebackServiceSecurity;
    @Autowired
    private TicketServiceSecurity ticketServiceSecurity;
    @Autowired
    private RecurringPaymentServiceSecurity recurringPaymentServiceSecurity;
    @Autowired
    private AccountTypeServiceLocal accountTypeService;
    @Autowired
    private TransactionAuthorizationServiceSecurity transactionAuthorizationServiceSecurity;
    @Autowired
    private ExternalPaymentServiceSecurity externalPaymentServiceSecurity;
    @Autowired
    private PaymentRequestServiceSecurity paymentRequestServiceSecurity;
    @Autowired
    private AccountServiceSecurity accountServiceSecurity;
    @Autowired
    private ScheduledPaymentServiceSecurity scheduledPaymentServiceSecurity;
    @Autowired
    private ChannelServiceLocal channelService;
    @Autowired
    private OperatorServiceLocal operatorService;
    @Autowired
    private OperatorGroupServiceLocal operatorGroupService;

    @Autowired
    private TransactionFeedbackServiceSecurity transactionFeedbackServiceSecurity;

    /**
     * Holds both results of the private checkPerform: the located receiver and the resolved type.
     * The PerformInternalTransactionDTO overload can then compare them against the OIDC
     * authorization without locating the receiver again.
     */
    private static class CheckResult {
        private PaymentTransferType type;
        private LocateAccountOwnerResult to;

        public CheckResult(LocateAccountOwnerResult to, PaymentTransferType type) {
            this.to = to;
            this.type = type;
        }
    }

    /**
     * Each account type set the query names is passed to PermissionHelper.checkSelection against
     * the account types listed as accessible. An overview query has its from and to sets checked
     * separately. Query subtypes other than these two skip the type selection, but every query
     * still goes through accountServiceSecurity.checkTransQuery at the end.
     */
    public void checkBaseTransactionQuery(BaseTransactionQuery query) {
        List<AccountType> accessibleAccounts = accountTypeService.listAllAccessible();
        if (query instanceof TransactionQuery) {
            TransactionQuery tx = (TransactionQuery) query;
            Set<AccountType> queryAccountTypes = conversionHandler.convertSet(AccountType.class, tx.getAccountTypes());
            PermissionHelper.checkSelection(accessibleAccounts, queryAccountTypes);
        } else if (query instanceof TransactionOverviewQuery) {
            TransactionOverviewQuery overview = (TransactionOverviewQuery) query;
            Set<AccountType> from = conversionHandler.convertSet(AccountType.class, overview.getFromAccounts());
            PermissionHelper.checkSelection(accessibleAccounts, from);
            Set<AccountType> to = conversionHandler.convertSet(AccountType.class, overview.getToAccounts());
            PermissionHelper.checkSelection(accessibleAccounts, to);
        }
        accountServiceSecurity.checkTransQuery(query);
    }

    /**
     * Installment calculation needs only the resolved type, so the OIDC payment limits checked by
     * the PerformInternalTransactionDTO overload are not applied here.
     */
    public PaymentTransferType checkPerform(CalculateInstallmentsDTO params) {
        return checkPerform(params.getOwner(), params.getSubject(), params.getCurrency(), params.getType()).type;
    }

    /**
     * Runs the shared payer, receiver and type checks first. When the session carries an OIDC
     * access token, the token's authorization may then pin the receiver, the amount and the
     * currency, and each pinned value must match the request.
     */
    public PaymentTransferType checkPerform(PerformInternalTransactionDTO params) {
        CheckResult check = checkPerform(params.getOwner(), params.getSubject(), params.getCurrency(), params.getType());

        // If the client has payment requirements, validate them
        SessionData sessionData = getSessionData();
        OidcAccessToken accessToken = sessionData.getAccessToken();
        if (accessToken != null) {
            OidcAuthorization auth = accessToken.getAuthorization();
            // Pinning either the receiver or the amount means only a PerformPaymentDTO (or a
            // subclass) passes. Any other transaction DTO is rejected before the field comparisons
            // run.
            if ((auth.getPaymentTo() != null || auth.getPaymentAmount() != null) && !(params instanceof PerformPaymentDTO)) {
                throw new PermissionDeniedException("The authorized client can only perform a specific payment, but got a " + params.getClass().getSimpleName());
            }
            // The pinned receiver is compared with the user located by checkPerform, not with the
            // raw subject the client sent.
            if (auth.getPaymentTo() != null && !auth.getPaymentTo().equals(check.to.getUser())) {
                throw new ValidationException(PerformInternalTransactionDTO.SUBJECT.getName(), message(GeneralKeys.Errors.INVALID, BankingKeys.Accounts.TO));
            }
            // Amounts are compared through BigDecimalHelper.areEquals rather than
            // BigDecimal.equals, whose result also depends on scale.
            if (auth.getPaymentAmount() != null && !BigDecimalHelper.areEquals(auth.getPaymentAmount(), params.getAmount())) {
                throw new ValidationException(PerformInternalTransactionDTO.AMOUNT.getName(), message(GeneralKeys.Errors.INVALID, BankingKeys.Transactions.AMOUNT));
            }
            // The pinned currency is matched against the currency of the resolved payment type, so
            // it still applies when the request named no currency and the type was resolved
            // automatically.
            if (auth.getPaymentCurrency() != null && !auth.getPaymentCurrency().equals(check.type.getCurrency())) {
                throw new ValidationException(PerformInternalTransactionDTO.CURRENCY.getName(), message(GeneralKeys.Errors.INVALID, BankingKeys.Accounts.CURRENCY));
            }
            // This check applies to every token, even one with no pins: the resolved type must be
            // among the payment types configured for the OIDC client, or the type field fails
            // validation.
            if (!accessToken.getAuthorization().getClient().getPayments().contains(check.type)) {
                throw new ValidationException(PerformInternalTransactionDTO.TYPE.getName(), message(GeneralKeys.Errors.INVALID, BankingKeys.Transactions.TYPE));
            }
        }

        // If all is good regarding permissions and the client authorization, return the type
        return check.type;
    }

    /**
     * Checks that the logged user can perform the given payment
     */
    public void check(final PerformPaymentDTO dto) {
        // The resolved type is discarded, so this entry point only throws or returns.
        checkPerform(dto);
    }

    /**
     * Checks that the logged user can perform a payment of the given creation type from one party
     * to the other with the given type. On POS the logged user is the receiver, who needs the
     * permission to receive payments. Otherwise the logged user pays, as the system, as the payer
     * or as a manager of the payer.
     */
    public void checkPaymentParameters(final LocateAccountOwnerResult from, final LocateAccountOwnerResult to, final PaymentCreationType creationType, final PaymentTransferType paymentType) {
        // A system session skips the permission choice entirely, but every session still reaches
        // transactionService.check for the pair and type.
        final SessionData sessionData = getSessionData();
        if (!sessionData.isSystem()) {
            final Permission permission;
            // On POS the logged user is receiving, so MY_PAYMENTS_RECEIVE is required whoever the
            // parties are. For direct payments the permission depends on the payer and the
            // receiver. For example, a logged member paying another member needs
            // MY_PAYMENTS_PAY_TO_USER, while a manager paying from a member's account to that same
            // member needs USER_PAYMENTS_PAY_TO_SELF.
            if (creationType == PaymentCreationType.POS) {
                permission = Permission.MY_PAYMENTS_RECEIVE;
            } else if (from.isSystem()) {
                permission = to.isSystem() ? Permission.SYSTEM_PAYMENTS_PAY_TO_SYSTEM : Permission.SYSTEM_PAYMENTS_PAY_TO_USER;
            } else if (from.isUser()) {
                // The self case is tested before the system case, so a payment between two
                // accounts of the same user always needs a PAY_TO_SELF permission.
                final boolean toSelf = from.getUser().equals(to.getUser());
                if (from.getUser().equals(sessionData.getLoggedUser())) {
                    permission = toSelf ? Permission.MY_PAYMENTS_PAY_TO_SELF : to.isSystem() ? Permission.MY_PAYMENTS_PAY_TO_SYSTEM : Permission.MY_PAYMENTS_PAY_TO_USER;
                } else {
                    permission = toSelf ? Permission.USER_PAYMENTS_PAY_TO_SELF : to.isSystem() ? Permission.USER_PAYMENTS_PAY_TO_SYSTEM : Permission.USER_PAYMENTS_PAY_TO_USER;
                }
            } else {
                // A payer that is neither system nor user leaves no permission to check, and the
                // denial below is thrown.
                permission = null;
            }
            if (permission == null || !sessionData.hasPermission(permission)) {
                throw new PermissionDeniedException();
            }
        }
        transactionService.check(from, to, paymentType);
    }

    /**
     * Only a TransactionQuery carries an owner. For other queries owner stays null, and that null
     * is what the authorization view check and the nature lookup receive.
     */
    public void checkQuery(BaseTransactionQuery query) {
        InternalAccountOwner owner = null;
        // Check the permission
        if (query instanceof TransactionQuery) {
            TransactionQuery tx = (TransactionQuery) query;
            // A system owner needs SYSTEM_ACCOUNTS_VIEW. For a user owner, a manager needs
            // USER_ACCOUNTS_VIEW and anyone else must be that user. The resolved owner is written
            // back so the search runs against it and not against what the client sent.
            LocateAccountOwnerResult result = accountHandler.locateOrCurrent(tx.getOwner());
            if (result.isSystem()) {
                checkPermission(Permission.SYSTEM_ACCOUNTS_VIEW);
            } else if (result.isUser()) {
                User user = result.getUser();
                SessionData sessionData = getSessionData();
                if (sessionData.isManagerOf(user)) {
                    checkPermission(Permission.USER_ACCOUNTS_VIEW);
                } else if (!user.equals(sessionData.getLoggedUser())) {
                    throw new PermissionDeniedException();
                }
            }
            owner = result.getInternalAccountOwner();
            tx.setOwner(owner);
        }
        // Can't see authorized transactions if no permission
        Set<TransactionAuthorizationStatus> authStatus = query.getAuthorizationStatuses();
        boolean canViewAuthorized = transactionAuthorizationServiceSecurity.hasViewPermission(owner);
        // Without permission to view authorizations, the only non-empty status filter allowed is
        // exactly {AUTHORIZED}. For example, {AUTHORIZED} passes, while {AUTHORIZED, X} or {X} for
        // any other status X is denied. An empty or null filter always passes.
        if (CollectionHelper.isNotEmpty(authStatus) && !canViewAuthorized && (authStatus.size() != 1 || !authStatus.contains(TransactionAuthorizationStatus.AUTHORIZED))) {
            throw new PermissionDeniedException();
        }
        // Ensure the natures are selectable
        Set<TransactionNature> visibleNatures = transactionService.getVisibleNatures(owner);
        // Requested natures must be among those visible for the owner resolved above.
        PermissionHelper.checkSelection(visibleNatures, query.getNatures());

        // Check account types
        checkBaseTransactionQuery(query);
    }

    /**
     * The subject is overwritten with the logged user, who is the receiver in this flow, whatever
     * the caller sent.
     */
    public PaymentTransferType checkReceive(CalculateInstallmentsDTO parameters) {
        PaymentTransferType paymentType = checkReceive(parameters.getOwner(), parameters.getCurrency(), parameters.getType());
        parameters.setSubject(getLoggedUser());
        return paymentType;
    }

    /**
     * The DTO is rewritten with the checked type and the logged user as subject, so later steps
     * use the checked values even when the type was resolved automatically or the client sent
     * another subject.
     */
    public PaymentTransferType checkReceive(PerformInternalTransactionDTO parameters) {
        PaymentTransferType paymentType = checkReceive(parameters.getOwner(), parameters.getCurrency(), parameters.getType());
        // Ensure the correct values
        parameters.setType(new TransferTypeVO(paymentType.getId()));
        parameters.setSubject(new UserVO(getLoggedUser().getId()));
        return paymentType;
    }

    /**
     * checkReceive runs first, which also rewrites the DTO's type and subject before the
     * confirmation is created.
     */
    @Override
    public DeviceConfirmationVO createDeviceConfirmationForReceive(@NotNull PerformInternalTransactionDTO parameters) throws FrameworkException {
        checkReceive(parameters);
        return transactionService.createDeviceConfirmationForReceive(parameters);
    }

    @Override
    public SerializableInputStream deviceConfirmationBarcodeForReceive(InternalAccountOwner payer, DeviceConfirmationBarcodeParams params) throws FrameworkException {
        return transactionService.deviceConfirmationBarcodeForReceive(payer, params);
    }

    /**
     * Both installment exports go through checkInstallmentsQuery. For the overview query the owner
     * stays null there.
     */
    @Override
    public FileInfo exportInstallments(@NotNull ExportFormatVO format, @NotNull InstallmentQuery query) {
        checkInstallmentsQuery(query);
        return transactionService.exportInstallments(format, query);
    }

    @Override
    public FileInfo exportInstallmentsOverview(@NotNull ExportFormatVO format, @NotNull InstallmentOverviewQuery query) {
        checkInstallmentsQuery(query);
        return transactionService.exportInstallmentsOverview(format, query);
    }

    /**
     * An overview query has no owner, so only the account type selections and checkTransQuery are
     * checked before exporting.
     */
    @Override
    public FileInfo exportOverview(@NotNull ExportFormatVO format, @NotNull TransactionOverviewQuery query) {
        checkBaseTransactionQuery(query);
        return transactionService.exportOverview(format, query);
    }

    @Override
    public FileInfo exportTransaction(@NotNull ExportFormatVO format, @NotNull TransactionVO transaction) throws FrameworkException {
        // The loaded entity is discarded; the call matters only for any exception find raises
        // before the export runs.
        find(Transaction.class, transaction.getId());
        return transactionService.exportTransaction(format, transaction);
    }

    @Override
    public FileInfo exportTransactions(@NotNull ExportFormatVO format, @NotNull TransactionQuery query) {
        checkQuery(query);
        return transactionService.exportTransactions(format, query);
    }

    /**
     * The VO is converted to the entity so its nature can pick the security bean that loads the
     * data; each branch passes only the id. IMPORT has no dedicated bean and is loaded by the
     * local service, then passed through postProcess. A nature not listed here raises
     * IllegalStateException.
     */
    @Override
    public TransactionData getData(TransactionVO vo) throws FrameworkException {
        Transaction transaction = conversionHandler.convert(Transaction.class, vo);

        switch (transaction.getNature()) {
            case PAYMENT:
            case ORDER_PAYMENT:
                return paymentServiceSecurity.getData(transaction.getId());
            case RECURRING_PAYMENT:
                return recurringPaymentServiceSecurity.getData(transaction.getId());
            case SCHEDULED_PAYMENT:
                return scheduledPaymentServiceSecurity.getData(transaction.getId());
            case CHARGEBACK:
                return chargebackServiceSecurity.getData(transaction.getId());
            case EXTERNAL_PAYMENT:
                return externalPaymentServiceSecurity.getData(transaction.getId());
            case PAYMENT_REQUEST:
                return paymentRequestServiceSecurity.getData(transaction.getId());
            case IMPORT:
                return postProcess(transaction, transactionService.getData(vo));
            case TICKET:
                return ticketServiceSecurity.getData(new TicketVO(transaction.getId()));
            default:
                throw new IllegalStateException("Unhandled transaction nature: " + transaction.getNature());
        }
    }

    @Override
    public InstallmentOverviewSearchData getInstallmentsOverviewSearchData() throws FrameworkException {
        checkLoggedIn();
        InstallmentOverviewSearchData data = transactionService.getInstallmentsOverviewSearchData();
        fillInstallmentsSearchData(null, data);
        return data;
    }

    @Override
    public InstallmentSearchData getInstallmentsSearchData(InternalAccountOwner owner) throws FrameworkException {
        // The parameter is replaced by the resolved owner before the access check, so the local
        // service and the filled data both use the resolved owner.
        owner = accountHandler.locateOrCurrent(owner).getInternalAccountOwner();
        accountServiceSecurity.checkAccessibleAccounts(owner);
        InstallmentSearchData data = transactionService.getInstallmentsSearchData(owner);
        fillInstallmentsSearchData(owner, data);
        return data;
    }

    @Override
    public Page<MaturityTableItemData> getMaturityTable(MaturityTableQuery query) {
        PaymentTransferType paymentTransferType = conversionHandler.convert(PaymentTransferType.class, query.getTransferType());
        transactionService.check(accountHandler.locateOrCurrent(query.getOwner()), null, paymentTransferType);
        return transactionService.getMaturityTable(query);
    }

    @Override
    public TransactionOverviewSearchData getOverviewSearchData(boolean pendingMyAuthorization) throws FrameworkException {
        SessionData sessionData = getSessionData();
        if (pendingMyAuthorization) {
            boolean visible;
            if (sessionData.isAdmin()) {
                visible = sessionData.getProducts().admin().getAuthorizationRoles().isAnyKeySet((Path) QAdminProductAuthorizationRole.adminProductAuthorizationRole.view);
            } else {
                visible = sessionData.hasPermission(Permission.MY_AUTHORIZED_PAYMENTS_VIEW, Permission.BROKER_AUTHORIZED_PAYMENTS_VIEW);
                if (!visible) {
                    if (sessionData.isRestrictedOperator()) {
                        visible = operatorGroupService.canAuthorizeAnyPayment(sessionData.getLoggedOperator().getGroup());
                    } else if (sessionData.hasPermission(Permission.MY_OPERATORS_ENABLE)) {
                        visible = operatorGroupService.anyRequiresAuthorization(sessionData.getLoggedUser());
                    }
                }
            }
            if (!visible) {
                throw new PermissionDeniedException();
            }
        } else if (sessionData.isGuest()) {
            throw new PermissionDeniedException();
        }
        TransactionOverviewSearchData data = transactionService.getOverviewSearchData(pendingMyAuthorization);
        // Data with no account types means nothing could be searched, so the request is denied
        // before fillSearchData repeats that test with the natures.
        if (data.getAccountTypes().isEmpty()) {
            throw new PermissionDeniedException();
        }
        return fillSearchData(null, data);
    }

    @Override
    public PerformPaymentData getPaymentData(InternalAccountOwner from, InternalAccountOwner to, TransferTypeVO paymentType) throws FrameworkException {
        checkScope(Scope.PAYMENT);
        transactionService.check(accountHandler.locateOrCurrent(from), transactionService.locateForPayment(to));
        return transactionService.getPaymentData(from, to, paymentType);
    }

    @Override
    public PerformPaymentToOwnerData getPaymentToOwnerData(InternalAccountOwner from, InternalAccountOwner to, TransferTypeVO transferType) throws FrameworkException {
        checkScope(Scope.PAYMENT);
        transactionService.check(accountHandler.locateOrCurrent(from), transactionService.locateForPayment(to));
        return transactionService.getPaymentToOwnerData(from, to, transferType);
    }

    @Override
    public PerformPaymentTypeData getPaymentTypeData(InternalAccountOwner from, InternalAccountOwner to, TransferTypeVO transferTypeVO) throws FrameworkException {
        checkScope(Scope.PAYMENT);
        PaymentTransferType paymentTransferType = conversionHandler.convert(PaymentTransferType.class, transferTypeVO);
        transactionService.check(accountHandler.locateOrCurrent(from), transactionService.locateForPayment(to), paymentTransferType);
        return transactionService.getPaymentTypeData(from, to, transferTypeVO);
    }

    @Override
    public ReceivePaymentData getReceivePaymentData() throws FrameworkException {
        checkPermission(Permission.MY_PAYMENTS_RECEIVE);
        return transactionService.getReceivePaymentData();
    }

    @Override
    public ReceivePaymentFromUserData getReceivePaymentFromUserData(UserLocatorVO locator, TransferTypeVO paymentType) throws FrameworkException {
        checkPermission(Permission.MY_PAYMENTS_RECEIVE);
        return transactionService.getReceivePaymentFromUserData(locator, paymentType);
    }

    @Override
    public PerformPaymentTypeData getReceivePaymentTypeData(UserLocatorVO locator, TransferTypeVO transferTypeVO) throws FrameworkException {
        checkPermission(Permission.MY_PAYMENTS_RECEIVE);
        return transactionService.getReceivePaymentTypeData(locator, transferTypeVO);
    }

    @Override
    public TransactionSearchData getSearchData(InternalAccountOwner owner) throws FrameworkException {
        owner = accountHandler.locateOrCurrent(owner).getInternalAccountOwner();
        accountServiceSecurity.checkAccessibleAccounts(owner);
        return fillSearchData(owner, transactionService.getSearchData(owner));
    }

    /**
     * Returns the natures of the transactions of the given owner the logged user can view
     */
    public Set<TransactionNature> getVisibleNatures(final InternalAccountOwner owner) {
        return transactionService.getVisibleNatures(owner);
    }

    /**
     * A payment is visible at once to a user directly involved in it. For a received payment that
     * is the receiver or whoever received it; otherwise it is the user recorded in by. A payment
     * that is not authorized is hidden unless canViewAuthorized allows it. That denial comes
     * before the subclass dispatch below, so the specific bean never sees such a payment.
     */
    public boolean isAccessible(Transaction transaction) {
        // Check if the user has an involving payment
        SessionData sessionData = getSessionData();
        BasicUser loggedBasicUser = sessionData.getLoggedBasicUser();
        if (transaction instanceof BasePayment) {
            BasePayment payment = (BasePayment) transaction;
            List<BasicUser> possibleUsers = payment.isReceived() ? Arrays.asList(payment.getToUser(), payment.getReceivedBy()) : Arrays.asList(transaction.getBy());
            if (possibleUsers.contains(loggedBasicUser)) {
                return true;
            }
            if (!payment.isAuthorized() && !canViewAuthorized(payment)) {
                return false;
            }
        }

        // Each transaction subclass with its own security bean is decided by that bean alone,
        // tested in this order, and the generic owner check below is skipped for them.
        if (transaction instanceof Ticket) {
            Ticket ticket = (Ticket) transaction;
            return ticketServiceSecurity.isAccessible(ticket);
        }
        if (transaction instanceof ScheduledPayment) {
            ScheduledPayment scheduledPayment = (ScheduledPayment) transaction;
            return scheduledPaymentServiceSecurity.isAccessible(scheduledPayment);
        }
        if (transaction instanceof RecurringPayment) {
            RecurringPayment recurringPayment = (RecurringPayment) transaction;
            return recurringPaymentServiceSecurity.isAccessible(recurringPayment);
        }
        if (transaction instanceof PaymentRequest) {
            PaymentRequest paymentRequest = (PaymentRequest) transaction;
            return paymentRequestServiceSecurity.isAccessible(paymentRequest);
        }
        if (transaction instanceof ExternalPayment) {
            ExternalPayment externalPayment = (ExternalPayment) transaction;
            return externalPaymentServiceSecurity.isAccessible(externalPayment);
        }

        // Visible when the payer's owner, or an internal receiving owner, is accessible for this
        // nature. An external receiver counts only through the payer side.
        boolean accessible = transactionService.isAccessible(transaction.getFromOwner(), transaction.getNature()) ||
                (transaction.getToOwner() instanceof InternalAccountOwner && transactionService.isAccessible((InternalAccountOwner) transaction.getToOwner(), transaction.getNature()));
        // A restricted operator also needs outgoing access on the from account or incoming access
        // on the to account.
        if (accessible && sessionData.isRestrictedOperator()) {
            // Restricted operators also need access to one of the involved accounts
            accessible = hasRestrictedOperatorAccess(sessionData, transaction.getFrom(), true) || hasRestrictedOperatorAccess(sessionData, transaction.getTo(), false);
        }
        return accessible;
    }

    @Override
    public TransactionVO load(Long id) throws FrameworkException {
        // find runs first so the load is reached only if find does not throw for this id.
        find(Transaction.class, id);
        return transactionService.load(id);
    }

    @Override
    public TransactionVO loadByTransactionNumber(String transactionNumber) throws FrameworkException {
        // The transaction number must be resolved to an id before visibility can be checked, so
        // the load comes before find here.
        TransactionVO vo = transactionService.loadByTransactionNumber(transactionNumber);
        find(Transaction.class, vo.getId());
        return vo;
    }

    /**
     * Payment data has its authorization flags narrowed to the actions the authorization security
     * allows, and gets its feedback actions set. Other data is returned unchanged. The cast
     * assumes payment data always comes with a BasePayment transaction.
     */
    public <D extends TransactionData> D postProcess(Transaction transaction, D data) {
        if (data instanceof BasePaymentData) {
            BasePaymentData pmtData = (BasePaymentData) data;
            setAuthorizationActions((BasePayment) transaction, pmtData);
            transactionFeedbackServiceSecurity.setFeedbackActions(pmtData);
        }
        return data;
    }

    /**
     * Scheduled installments are processed by the scheduled payment security, and recurring
     * occurrences go to the recurring security's failure handling. Any other installment,
     * including a null conversion result, raises IllegalActionException.
     */
    public TransferVO processInstallment(InstallmentActionDTO action) throws FrameworkException {
        Installment installment = conversionHandler.convert(Installment.class, action.getInstallment());
        if (installment instanceof ScheduledPaymentInstallment) {
            // Delegate to the scheduled payment security
            return scheduledPaymentServiceSecurity.processInstallment(action);
        } else if (installment instanceof RecurringPaymentOccurrence) {
            // Delegate to the recurring payment security
            return recurringPaymentServiceSecurity.processFailure(action);
        }
        throw new IllegalActionException("Invalid installment: " + installment);
    }

    /**
     * checkReceive runs first here as in the other receive actions below, so removal, OTP requests
     * and viewing all require the same receive permissions and payer rules.
     */
    @Override
    public void removeDeviceConfirmationForReceive(String deviceConfirmationId,
            @NotNull PerformInternalTransactionDTO parameters) throws FrameworkException {
        checkReceive(parameters);
        transactionService.removeDeviceConfirmationForReceive(deviceConfirmationId, parameters);
    }

    @Override
    public void requestNewOTPForReceive(PerformInternalTransactionDTO parameters, SendMedium medium) throws FrameworkException, SmsSendingException {
        checkReceive(parameters);
        transactionService.requestNewOTPForReceive(parameters, medium);
    }

    @Override
    public Page<TransactionResultVO> search(TransactionQuery query) throws FrameworkException {
        // Ensure the user can query
        checkQuery(query);
        return transactionService.search(query);
    }

    @Override
    public Page<InstallmentResultVO> searchInstallments(InstallmentQuery query) throws FrameworkException {
        // Ensure the user can query
        checkInstallmentsQuery(query);
        return transactionService.searchInstallments(query);
    }

    @Override
    public Page<InstallmentResultVO> searchInstallmentsOverview(InstallmentOverviewQuery query) throws FrameworkException {
        // Ensure the user can query
        checkInstallmentsQuery(query);
        return transactionService.searchInstallmentsOverview(query);
    }

    @Override
    public Page<TransactionResultVO> searchOverview(TransactionOverviewQuery query) throws FrameworkException {
        checkBaseTransactionQuery(query);
        return transactionService.searchOverview(query);
    }

    /**
     * Only scheduled payment installments can be settled. Recurring occurrences and anything else
     * raise IllegalActionException.
     */
    public void settleInstallment(InstallmentActionDTO action) throws FrameworkException {
        Installment installment = conversionHandler.convert(Installment.class, action.getInstallment());
        if (installment instanceof ScheduledPaymentInstallment) {
            // Delegate to the scheduled payment security
            scheduledPaymentServiceSecurity.settleInstallment(action);
        } else {
            throw new IllegalActionException("Invalid installment: " + installment);
        }
    }

    @Override
    public DeviceConfirmationVO viewDeviceConfirmationForReceive(String deviceConfirmationId,
            @NotNull PerformInternalTransactionDTO parameters) throws FrameworkException {
        checkReceive(parameters);
        return transactionService.viewDeviceConfirmationForReceive(deviceConfirmationId, parameters);
    }

    /**
     * super runs first, then an installment check is registered whose visibility is exactly that
     * of the installment's transaction.
     */
    @Override
    protected void doInitialize() {
        super.doInitialize();
        getEntityCheckRegistry().register(new BaseEntityCheck<Installment>(Installment.class) {
            @Override
            public boolean isVisible(SessionData sessionData, Installment installment) {
                return TransactionServiceSecurity.this.isAccessible(installment.getTransaction());
            }
        });
    }

    @Override
    protected EntityCheck<?> resolveEntityCheck() {
        return new BaseEntityCheck<Transaction>(Transaction.class) {
            @Override
            public boolean isVisible(SessionData sessionData, Transaction transaction) {
                return TransactionServiceSecurity.this.isAccessible(transaction);
            }
        };
    }

    /**
     * Payments with operator authorization are visible only to the payer's own session. A
     * restricted operator must also belong to a group that can authorize this payment type. Other
     * authorizations need view permission on the payer's or the receiver's owner.
     */
    private boolean canViewAuthorized(BasePayment payment) {
        SessionData sessionData = getSessionData();
        TransactionAuthorizationType authorizationType = payment.getAuthorizationType();
        if (authorizationType == TransactionAuthorizationType.OPERATOR) {
            boolean loggedAsFrom = sessionData.getLoggedUser().equals(payment.getFromUser());
            if (sessionData.isRestrictedOperator()) {
                Operator operator = sessionData.getLoggedOperator();
                if (!loggedAsFrom || !operatorGroupService.listPaymentTypesWithAuthorize(operator.getGroup()).contains(payment.getType())) {
                    // The restricted operator is not logged as the payer, or cannot authorize this payment type
                    return false;
                }
            } else {
                // Only the payer can see operator authorizations
                if (!loggedAsFrom) {
                    return false;
                }
            }
        } else {
            if (!transactionAuthorizationServiceSecurity.hasViewPermission(payment.getFromOwner()) && !transactionAuthorizationServiceSecurity.hasViewPermission(payment.getToOwner())) {
                // No permission to view authorized payments involving this account
                return false;
            }
            // An admin must also have the view flag on at least one role drawn from all
            // authorization levels of the payment type. For example, levels with roles {R1} and
            // {R2} are visible to an admin who sees R2 and hidden from one who sees only R3.
            if (sessionData.isAdmin()) {
                // The admin should have at least one of the matching roles in order to view
                PaymentTransferType paymentType = (PaymentTransferType) payment.getType();
                Set<AuthorizationRole> allRoles = new HashSet<>();
                for (AuthorizationLevel level : paymentType.getAuthorizationLevels()) {
                    allRoles.addAll(level.getRoles());
                }
                Set<AuthorizationRole> visibleRoles = sessionData.getProducts().admin().getAuthorizationRoles().keysSet((Path) QAdminProductAuthorizationRole.adminProductAuthorizationRole.view);
                if (!CollectionUtils.containsAny(visibleRoles, allRoles)) {
                    // None of the roles involved with this payment authorization are visible to the admin
                    return false;
                }

            }
        }
        return true;
    }

    /**
     * Follows the same owner and authorization status rules as checkQuery, with two differences:
     * natures are limited to those with installments, and account types are checked only through
     * checkTransQuery.
     */
    private void checkInstallmentsQuery(BaseInstallmentQuery query) {
        InternalAccountOwner owner = null;
        // Check the permission
        if (query instanceof InstallmentQuery) {
            InstallmentQuery q = (InstallmentQuery) query;
            LocateAccountOwnerResult result = accountHandler.locateOrCurrent(q.getOwner());
            if (result.isSystem()) {
                checkPermission(Permission.SYSTEM_ACCOUNTS_VIEW);
            } else if (result.isUser()) {
                User user = result.getUser();
                SessionData sessionData = getSessionData();
                if (sessionData.isManagerOf(user)) {
                    checkPermission(Permission.USER_ACCOUNTS_VIEW);
                } else if (!user.equals(sessionData.getLoggedUser())) {
                    throw new PermissionDeniedException();
                }
            }
            owner = result.getInternalAccountOwner();
            q.setOwner(owner);
        }

        // Can't see authorized transactions if no permission
        Set<TransactionAuthorizationStatus> authStatus = query.getAuthorizationStatuses();
        boolean canViewAuthorized = transactionAuthorizationServiceSecurity.hasViewPermission(owner);
        if (CollectionHelper.isNotEmpty(authStatus) && !canViewAuthorized && (authStatus.size() != 1 || !authStatus.contains(TransactionAuthorizationStatus.AUTHORIZED))) {
            throw new PermissionDeniedException();
        }
        // Ensure the natures are selectable
        Set<TransactionNature> visibleNatures = transactionService.getVisibleNatures(owner);
        // A requested nature that has no installments fails the selection check even when it is
        // otherwise visible for the owner.
        visibleNatures.removeIf(n -> !n.hasInstallments());
        PermissionHelper.checkSelection(visibleNatures, query.getNatures());

        // Check account types
        accountServiceSecurity.checkTransQuery(query);
    }

    /**
     * A throwaway PerformPaymentDTO is validated first, so a missing receiver fails as a required
     * subject on that DTO's field before any locating happens. Unlike checkPaymentParameters,
     * there is no system-session bypass and no POS case.
     */
    private CheckResult checkPerform(InternalAccountOwner rawFrom, InternalAccountOwner rawTo, CurrencyVO currency, TransferTypeVO type) {
        Validator validator = new Validator();
        validator.property((Property) PerformPaymentDTO.SUBJECT, BankingKeys.Transactions.RECEIVER).required();
        PerformPaymentDTO dto = new PerformPaymentDTO();
        dto.setAttribute("forPOS", true);
        dto.setSubject(rawTo);
        validate(validator, dto);
        LocateAccountOwnerResult from = accountHandler.locateOrCurrent(rawFrom);
        LocateAccountOwnerResult to = transactionService.locateForPayment(rawTo);
        PaymentTransferType paymentType = conversionHandler.convert(PaymentTransferType.class, type);
        SessionData sessionData = getSessionData();
        Permission permission = null;
        boolean toSystem = to.isSystem();
        // The same permission matrix as checkPaymentParameters: a system payer picks the SYSTEM
        // permission by receiver, and a user payer picks the MY permissions when the logged user
        // pays and the USER permissions otherwise.
        if (from.isSystem()) {
            permission = toSystem ? Permission.SYSTEM_PAYMENTS_PAY_TO_SYSTEM : Permission.SYSTEM_PAYMENTS_PAY_TO_USER;
        } else if (from.isUser()) {
            boolean toSelf = from.getUser().equals(to.getUser());
            if (from.getUser().equals(sessionData.getLoggedUser())) {
                permission = toSelf ? Permission.MY_PAYMENTS_PAY_TO_SELF : toSystem ? Permission.MY_PAYMENTS_PAY_TO_SYSTEM : Permission.MY_PAYMENTS_PAY_TO_USER;
            } else {
                permission = toSelf ? Permission.USER_PAYMENTS_PAY_TO_SELF : toSystem ? Permission.USER_PAYMENTS_PAY_TO_SYSTEM : Permission.USER_PAYMENTS_PAY_TO_USER;
            }
        }
        if (permission == null || !sessionData.hasPermission(permission)) {
            throw new PermissionDeniedException();
        }
        // Type resolution uses the session's channel and principal type with DIRECT creation.
        if (paymentType == null) {
            // No payment type specified: resolve it automatically
            paymentType = transactionService.resolvePaymentType(from.getInternalAccountOwner(), to.getInternalAccountOwner(), conversionHandler.convert(Currency.class, currency), sessionData.getChannel(), sessionData.getPrincipalType(), PaymentCreationType.DIRECT);
        }
        // Still null means no type fits the parties, the currency and the channel, which is
        // reported as a required type.
        if (paymentType == null) {
            // Even after trying, could not resolve a payment type
            String message = message(GeneralKeys.Errors.REQUIRED, message(BankingKeys.Transactions.TYPE));
            throw new ValidationException(PerformPaymentDTO.TYPE.getName(), message);
        }
        // The local service validates payer, receiver and type together before the result is
        // built.
        transactionService.check(from, to, paymentType);
        return new CheckResult(to, paymentType);
    }

    /**
     * Only members holding MY_PAYMENTS_RECEIVE may receive. The payer must be located as a user,
     * otherwise the from field is reported as required.
     */
    private PaymentTransferType checkReceive(InternalAccountOwner from, CurrencyVO currency, TransferTypeVO type) {
        SessionData sessionData = getSessionData();
        if (!sessionData.isMember() || !sessionData.hasPermission(Permission.MY_PAYMENTS_RECEIVE)) {
            throw new PermissionDeniedException();
        }
        LocateAccountOwnerResult fromResult = transactionService.locateForReceiving(from);
        if (!fromResult.isUser()) {
            throw new ValidationException(PerformPaymentDTO.SUBJECT.getName(), message(GeneralKeys.Errors.REQUIRED, BankingKeys.Accounts.FROM));
        }
        from = fromResult.getInternalAccountOwner();
        User to = sessionData.getLoggedUser();
        PaymentTransferType paymentType = conversionHandler.convert(PaymentTransferType.class, type);
        if (paymentType == null) {
            // Type resolution uses the POS channel and the payer's principal type with POS
            // creation, unlike checkPerform, which uses the session's channel and DIRECT.
            paymentType = transactionService.resolvePaymentType(from, to, conversionHandler.convert(Currency.class, currency), channelService.getPos(), fromResult.getPrincipalType(), PaymentCreationType.POS);
        }
        // Both a resolved and a given type must go from a user account to a user account;
        // otherwise the type is reported as required.
        if (paymentType == null || !paymentType.isFromUser() || !paymentType.isToUser()) {
            String message = message(GeneralKeys.Errors.REQUIRED, message(BankingKeys.Transactions.TYPE));
            throw new ValidationException(PerformPaymentDTO.TYPE.getName(), message);
        }

        // Check if the member product has the "receive" permission on the payment type
        // Must have both "my payments receive" and "receive" at the correct account
        boolean canReceive = sessionData.getProducts().member((UserAccountType) paymentType.getTo()).hasPermission(Permission.MY_PAYMENTS_RECEIVE);
        if (!canReceive) {
            throw new PermissionDeniedException();
        }

        // Permissions checked
        return paymentType;
    }


    /**
     * Data with no account types or no visible natures allows no search, so it is denied.
     * Otherwise canViewAuthorized is set for the owner, which is null for the overview.
     */
    private <D extends IInstallmentSearchData> D fillInstallmentsSearchData(InternalAccountOwner owner, D data) {
        if (CollectionHelper.isEmpty(data.getAccountTypes()) || CollectionHelper.isEmpty(data.getVisibleNatures())) {
            // A user without some account types cannot do any search activity
            throw new PermissionDeniedException();
        }
        data.setCanViewAuthorized(transactionAuthorizationServiceSecurity.hasViewPermission(owner));
        return data;
    }

    /**
     * Same rule as the installment variant, applied to transaction search data.
     */
    private <D extends ITransactionSearchData> D fillSearchData(InternalAccountOwner owner, D data) {
        if (CollectionHelper.isEmpty(data.getAccountTypes()) || CollectionHelper.isEmpty(data.getVisibleNatures())) {
            // A user without some account types cannot do any search activity
            throw new PermissionDeniedException();
        }
        data.setCanViewAuthorized(transactionAuthorizationServiceSecurity.hasViewPermission(owner));
        return data;
    }

    /**
     * Accounts not owned by a user, such as system accounts, are never reachable for a restricted
     * operator. On the operator's own member's accounts the group's account access decides,
     * outgoing for the from side and incoming for the to side. Another user's account needs the
     * session to be that user's broker and the account to be accessible.
     */
    private boolean hasRestrictedOperatorAccess(SessionData sessionData, Account account, boolean outgoing) {
        User user = account instanceof UserAccount ? ((UserAccount) account).getUser() : null;
        if (user == null) {
            return false;
        } else if (user.equals(sessionData.getLoggedUser())) {
            // The operator's own member
            OperatorGroupAccountAccess operatorAccess = operatorService.accountAccess(account);
            return outgoing ? operatorAccess.allowsOutgoing() : operatorAccess.allowsIncoming();
        } else {
            // Another related member: broker?
            return sessionData.isBrokerOf(user) && accountServiceSecurity.isAccessible(account);
        }
    }

    /**
     * Each flag stays true only if the local service already set it and the authorization security
     * lists the matching action. For example, canAuthorize true without AUTHORIZED in the actions
     * becomes false. A false flag is never turned true.
     */
    private void setAuthorizationActions(BasePayment transaction, BasePaymentData data) {
        Set<AuthorizationAction> actions = transactionAuthorizationServiceSecurity.getPossibleActions(transaction);
        data.setCanAuthorize(data.isCanAuthorize() && actions.contains(AuthorizationAction.AUTHORIZED));
        data.setCanDeny(data.isCanDeny() && actions.contains(AuthorizationAction.DENIED));
        data.setCanCancelAuthorization(data.isCanCancelAuthorization() && actions.contains(AuthorizationAction.CANCELED));
    }
}
