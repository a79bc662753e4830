/*
 * Serves the payment and transaction side of the banking layer. It builds the data for pay,
 * receive and search forms, validates payment requests against payment-type settings and amount
 * limits, fills and persists new transactions, and hands per-nature work to the payment,
 * scheduled, recurring, external, request and ticket services. Form data starts from locating the
 * payer and payee (locateOrCurrent, locateForPayment, locateForReceiving), goes through
 * listPaymentTypes and ends in the per-type fill methods. Validation runs prepareValidation,
 * addStaticAmountValidations and validatePaymentAmount, with limits resolved by
 * PaymentLimitDescriptor and period totals by paymentsAndInstallments. Receive operations run
 * their callbacks under a POS session built for the located payer, and the maturity table replays
 * past rated transfers to cap amounts under the HISTORY maturity policy.
 */
package org.alnovel.impl.banking;

import com.querydsl.core.Tuple;

import java.math.BigDecimal;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.OidcAccessToken;
import org.alnovel.entities.access.OidcAuthorization;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.AuthorizationLevel;
import org.alnovel.entities.banking.BasePayment;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.ExternalPayment;
import org.alnovel.entities.banking.ImportTransaction;
import org.alnovel.entities.banking.Installment;
import org.alnovel.entities.banking.Payment;
import org.alnovel.entities.banking.PaymentRequest;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.QBasePayment;
import org.alnovel.entities.banking.QChargebackTransfer;
import org.alnovel.entities.banking.QInstallment;
import org.alnovel.entities.banking.QInstallmentTransfer;
import org.alnovel.entities.banking.QPaymentTransferType;
import org.alnovel.entities.banking.QTransaction;
import org.alnovel.entities.banking.QTransactionAuthorization;
import org.alnovel.entities.banking.QTransactionCustomFieldValue;
import org.alnovel.entities.banking.RecurringPayment;
import org.alnovel.entities.banking.RecurringPaymentOccurrence;
import org.alnovel.entities.banking.ScheduledPayment;
import org.alnovel.entities.banking.ScheduledPaymentInstallment;
import org.alnovel.entities.banking.SystemAccountType;
import org.alnovel.entities.banking.Ticket;
import org.alnovel.entities.banking.Transaction;
import org.alnovel.entities.banking.TransactionAuthorization;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.system.ExportFormat;
import org.alnovel.entities.system.PaymentPrincipalsConfiguration;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.OperatorGroup;
import org.alnovel.entities.users.OperatorGroupPaymentType;
import org.alnovel.entities.users.QAdminProductAuthorizationRole;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.AgreementLogServiceLocal;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.impl.access.DeviceConfirmationServiceLocal;
import org.alnovel.impl.access.OidcAuthorizationServiceLocal;
import org.alnovel.impl.access.PasswordHandler;
import org.alnovel.impl.access.PasswordServiceLocal;
import org.alnovel.impl.access.PrincipalTypeServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.access.TokenServiceLocal;
import org.alnovel.impl.access.UrgentSituation;
import org.alnovel.impl.access.UserChannelServiceLocal;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.locks.LockType;
import org.alnovel.impl.search.InstallmentSearchHandler;
import org.alnovel.impl.search.TransactionSearchHandler;
import org.alnovel.impl.system.CustomFieldValueHandler;
import org.alnovel.impl.system.ExportFormatServiceLocal;
import org.alnovel.impl.system.ExtensionPointAccessor;
import org.alnovel.impl.system.ExtensionPointFilter;
import org.alnovel.impl.system.ExtensionPointServiceLocal;
import org.alnovel.impl.users.ContactServiceLocal;
import org.alnovel.impl.users.LocateUserResult;
import org.alnovel.impl.users.MemberProductAccessor;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.users.TransactionFeedbackServiceLocal;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.impl.utils.PermissionHelper;
import org.alnovel.impl.utils.ToStringComparator;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.GeneralValidations;
import org.alnovel.model.Availability;
import org.alnovel.model.AlnovelException;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.access.channels.IdentificationMethod;
import org.alnovel.model.access.devices.DeviceConfirmationBarcodeParams;
import org.alnovel.model.access.devices.DeviceConfirmationVO;
import org.alnovel.model.access.principaltypes.PrincipalTypeInputVO;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.MaxAmountPerDayExceededException;
import org.alnovel.model.banking.MaxAmountPerMonthExceededException;
import org.alnovel.model.banking.MaxAmountPerWeekExceededException;
import org.alnovel.model.banking.MaxAmountPerYearExceededException;
import org.alnovel.model.banking.MaxPaymentAmountExceededException;
import org.alnovel.model.banking.MaxPaymentsPerDayExceededException;
import org.alnovel.model.banking.MaxPaymentsPerMonthExceededException;
import org.alnovel.model.banking.MaxPaymentsPerWeekExceededException;
import org.alnovel.model.banking.MinTimeBetweenPaymentsException;
import org.alnovel.model.banking.PosPayerInaccessiblePrincipalException;
import org.alnovel.model.banking.PosPayerNotInChannelException;
import org.alnovel.model.banking.PosPayerNotOperativeException;
import org.alnovel.model.banking.TransSearchContext;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.accounts.AccountOwner;
import org.alnovel.model.banking.accounts.AccountWithCurrencyVO;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.banking.accounttypes.AccountTypeLimitType;
import org.alnovel.model.banking.accounttypes.AccountTypeWithCurrencyVO;
import org.alnovel.model.banking.authorizationroles.AuthorizationRoleVO;
import org.alnovel.model.banking.authorizations.TransactionAuthorizationVO;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.rates.RateVisibility;
import org.alnovel.model.banking.transactions.AbstractPaymentTypeData;
import org.alnovel.model.banking.transactions.BaseInstallmentQuery;
import org.alnovel.model.banking.transactions.BasePaymentData;
import org.alnovel.model.banking.transactions.BasePaymentPreviewVO;
import org.alnovel.model.banking.transactions.BaseTransactionQuery;
import org.alnovel.model.banking.transactions.ExternalPaymentData;
import org.alnovel.model.banking.transactions.ExternalPaymentPreviewVO;
import org.alnovel.model.banking.transactions.ExternalPaymentStatus;
import org.alnovel.model.banking.transactions.HasTransactionStatus;
import org.alnovel.model.banking.transactions.IInstallmentSearchData;
import org.alnovel.model.banking.transactions.ITransactionSearchData;
import org.alnovel.model.banking.transactions.ImportedTransactionData;
import org.alnovel.model.banking.transactions.InstallmentActionDTO;
import org.alnovel.model.banking.transactions.InstallmentOverviewQuery;
import org.alnovel.model.banking.transactions.InstallmentOverviewSearchData;
import org.alnovel.model.banking.transactions.InstallmentQuery;
import org.alnovel.model.banking.transactions.InstallmentResultVO;
import org.alnovel.model.banking.transactions.InstallmentSearchData;
import org.alnovel.model.banking.transactions.InstallmentStatus;
import org.alnovel.model.banking.transactions.MaturityTableItemData;
import org.alnovel.model.banking.transactions.MaturityTableQuery;
import org.alnovel.model.banking.transactions.OwnedTransactionQuery;
import org.alnovel.model.banking.transactions.PaymentAuthorizationLevelData;
import org.alnovel.model.banking.transactions.PaymentCreationType;
import org.alnovel.model.banking.transactions.PaymentData;
import org.alnovel.model.banking.transactions.PaymentPreviewVO;
import org.alnovel.model.banking.transactions.PaymentRequestData;
import org.alnovel.model.banking.transactions.PerformExternalPaymentDTO;
import org.alnovel.model.banking.transactions.PerformInternalTransactionDTO;
import org.alnovel.model.banking.transactions.PerformPaymentConfirmationField;
import org.alnovel.model.banking.transactions.PerformPaymentDTO;
import org.alnovel.model.banking.transactions.PerformPaymentData;
import org.alnovel.model.banking.transactions.PerformPaymentToOwnerData;
import org.alnovel.model.banking.transactions.PerformPaymentTypeData;
import org.alnovel.model.banking.transactions.PerformRecurringPaymentDTO;
import org.alnovel.model.banking.transactions.PerformScheduledPaymentDTO;
import org.alnovel.model.banking.transactions.PerformTransactionDTO;
import org.alnovel.model.banking.transactions.ReceivePaymentData;
import org.alnovel.model.banking.transactions.ReceivePaymentFromUserData;
import org.alnovel.model.banking.transactions.RecurringPaymentData;
import org.alnovel.model.banking.transactions.RecurringPaymentPreviewVO;
import org.alnovel.model.banking.transactions.ScheduledPaymentData;
import org.alnovel.model.banking.transactions.ScheduledPaymentPreviewVO;
import org.alnovel.model.banking.transactions.TicketData;
import org.alnovel.model.banking.transactions.TransactionAuthorizationStatus;
import org.alnovel.model.banking.transactions.TransactionAuthorizationType;
import org.alnovel.model.banking.transactions.TransactionData;
import org.alnovel.model.banking.transactions.TransactionDetailedVO;
import org.alnovel.model.banking.transactions.TransactionNature;
import org.alnovel.model.banking.transactions.TransactionOrderBy;
import org.alnovel.model.banking.transactions.TransactionOverviewQuery;
import org.alnovel.model.banking.transactions.TransactionOverviewSearchData;
import org.alnovel.model.banking.transactions.TransactionQuery;
import org.alnovel.model.banking.transactions.TransactionResultVO;
import org.alnovel.model.banking.transactions.TransactionSearchData;
import org.alnovel.model.banking.transactions.TransactionStatus;
import org.alnovel.model.banking.transactions.TransactionSubjects;
import org.alnovel.model.banking.transactions.TransactionVO;
import org.alnovel.model.banking.transfers.TransferVO;
import org.alnovel.model.banking.transfertypes.MaturityPolicy;
import org.alnovel.model.banking.transfertypes.TransferTypeDirection;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.banking.transfertypes.TransferTypeWithCurrencyVO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.messaging.sms.SmsSendingException;
import org.alnovel.model.system.exportformats.ExportFormatContext;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.extensionpoints.TransactionExtensionPointEvent;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.system.scripts.LoadValuesScriptFunction;
import org.alnovel.model.users.operators.OperatorVO;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.users.users.LocateUserException;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.CurrencyAmountDTO;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.model.utils.PeriodPreselectorOptionData;
import org.alnovel.model.utils.SendMedium;
import org.alnovel.security.banking.TransactionServiceSecurity;
import org.alnovel.security.users.OperatorServiceSecurity;
import org.alnovel.security.users.UserServiceSecurity;
import org.alnovel.server.utils.CallableRunnable;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.server.utils.ExceptionHelper;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.server.utils.SortHelper;
import org.alnovel.server.utils.SortSpecifier;
import org.alnovel.services.banking.TransactionService;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.CustomFieldHelper;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.PageImpl;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Implementation class for {@link TransactionService}
 */
@Component
public class TransactionServiceImpl extends BaseServiceImpl implements TransactionServiceLocal {

    /**
     * Searches, exports and reindexing of transactions go through this handler; persist and the
     * transaction overload of setStatusAndGetExtensionPoint both call its index method, so search
     * results follow entity changes made here.
     */
    @Autowired
    private TransactionSearchHandler transactionSearchHandler;
    /**
     * Installment counterpart of the transaction search handler: it serves installment searches
     * and exports, and setStatusAndGetExtensionPoint reindexes an installment through it after
     * changing its status.
     */
    @Autowired
    private InstallmentSearchHandler installmentSearchHandler;
    @Autowired
    private RecurringPaymentServiceLocal recurringPaymentService;
    @Autowired
    private ScheduledPaymentServiceLocal scheduledPaymentService;
    @Autowired
    private PaymentServiceLocal paymentService;
    @Autowired
    private PaymentRequestServiceLocal paymentRequestService;
    @Autowired
    private ExternalPaymentServiceLocal externalPaymentService;
    @Autowired
    private AgreementLogServiceLocal agreementLogService;
    /**
     * Loads, lists and requires accounts, reads balances, fills transaction search data and
     * applies query constraints; most methods here reach an account through it from an owner and
     * the from or to account type of a payment type.
     */
    @Autowired
    private AccountServiceLocal accountService;
    @Autowired
    private TokenServiceLocal tokenService;
    @Autowired
    private TransferTypeServiceLocal transferTypeService;
    /**
     * Produces the transaction number that fill sets on every new transaction, generated for the
     * currency of the transfer type.
     */
    @Autowired
    private TransactionNumberHandler transactionNumberHandler;
    /**
     * Source of the RatesData of an account (a-rate, d-rate, virtual rated balance, expiration
     * date), read by the maturity table and by the maturity policy checks on amounts and form
     * data.
     */
    @Autowired
    private RateHandler rateHandler;
    /**
     * Gates all maturity policy logic through isEnabled for a currency, turns an expiration date
     * into a maturity value at a reference date and a maturity value back into a date, gives the
     * currency's creation value and applies incoming transfers to a RatesData in place.
     */
    @Autowired
    private DRateTypeHandler dRateHandler;
    @Autowired
    private TransactionAuthorizationServiceLocal transactionAuthorizationService;
    @Autowired
    private PasswordHandler passwordHandler;
    /**
     * Provides the locks taken before reading totals: per account in the limit and minimum-time
     * checks, and per OIDC authorization id in fill.
     */
    @Autowired
    private LockHandler lockHandler;
    @Autowired
    private PasswordServiceLocal passwordService;
    @Autowired
    private CustomFieldValueHandler customFieldValueHandler;
    /**
     * Runs code under another SessionData (system, a given user or the POS payer), which changes
     * which permissions, products and visible custom fields the called code sees.
     */
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private ChannelServiceLocal channelService;
    @Autowired
    private PrincipalTypeServiceLocal principalTypeService;
    @Autowired
    private UserChannelServiceLocal userChannelService;
    @Autowired
    private DeviceConfirmationServiceLocal deviceConfirmationService;
    @Autowired
    private TransferServiceLocal transferService;
    @Autowired
    private TransactionCustomFieldServiceLocal transactionCustomFieldService;
    @Autowired
    private UserServiceLocal userService;
    @Autowired
    private UserServiceSecurity userServiceSecurity;
    @Autowired
    private ContactServiceLocal contactService;
    @Autowired
    private TicketServiceLocal ticketService;
    @Autowired
    private OperatorServiceSecurity operatorServiceSecurity;
    @Autowired
    private ExtensionPointServiceLocal extensionPointService;
    @Autowired
    private ExportFormatServiceLocal exportFormatService;
    @Autowired
    private TransactionFeedbackServiceLocal transactionFeedbackService;
    @Autowired
    private ApplicationHandler applicationHandler;
    /**
     * The private search-data fill methods take the visible transaction natures from here rather
     * than from this class's own getVisibleNatures.
     */
    @Autowired
    private TransactionServiceSecurity transactionServiceSecurity;
    /**
     * Tells fill whether the OIDC authorization of the session's access token is meant for a
     * single payment, in which case the payment is bound to that authorization.
     */
    @Autowired
    private OidcAuthorizationServiceLocal oidcAuthorizationService;

    /**
     * Result of getWinnerFromMaturityTable. When no maturity table row is marked as winner,
     * winnerTransferId stays null and maxAmount is zero; otherwise both come from the marked row.
     * addStaticAmountValidations and getPaymentTypeData read the fields directly.
     */
    private class MaturityTableWinnerData {
        /** The maximum amount for this transfer */
        private BigDecimal maxAmount;

        /** The winner transfer Id */
        private Long winnerTransferId;
    }

    /**
     * Resolves the effective payment limits for one payment type. The trusted flag chooses the
     * ...TrustedDevices variants of the type limits; for non-pinless amount limits the result is
     * further combined with the user account's own limit or, when that is unset, the member
     * product default. A null userAccount, as given for system accounts or by isCheckConfirmation,
     * leaves only the payment type limits.
     */
    private class PaymentLimitDescriptor {
        /**
         * type gives the payment-type limits, trusted picks the ...TrustedDevices variants,
         * userAccount (may be null) brings account and product limits, and accessor caches the
         * product accessor for userAccount.
         */
        PaymentTransferType type;
        boolean trusted;
        UserAccount userAccount;
        MemberProductAccessor accessor;

        /**
         * accessor starts null and is resolved on first use, so descriptors without a user account
         * never reach the products handler.
         */
        PaymentLimitDescriptor(final PaymentTransferType type, final boolean trusted, final UserAccount userAccount) {
            super();
            this.type = type;
            this.trusted = trusted;
            this.userAccount = userAccount;
        }

        /**
         * Resolves and caches the member product accessor for the owner of userAccount and its
         * account type; callers only reach it when userAccount is not null, as it dereferences it.
         */
        private MemberProductAccessor getAccessor() {
            if (accessor == null) {
                accessor = productsHandler.getAccessor(userAccount.getUser())
                        .member(userAccount.getType());
            }
            return accessor;
        }

        /**
         * Merges a payment-type limit with an account-level limit. Without a type limit the
         * account limit is returned as is, possibly null. With a type limit, defaultValue gets it
         * as the fallback for a missing account limit before min compares the two. Example: type
         * 500 and account 300 give 300; type 500 and no account limit give 500; no type limit and
         * account 300 give 300; neither gives null.
         */
        private BigDecimal getPaymentLimit(final BigDecimal limit, final BigDecimal trustedLimit, final BigDecimal defaultLimit) {
            final BigDecimal transferLimit = getTransferTypeAmountLimit(limit, trustedLimit);
            return transferLimit == null ? defaultLimit : BigDecimalHelper.min(ObjectHelper.defaultValue(defaultLimit, transferLimit), transferLimit);
        }

        /**
         * With the trusted flag set, the trusted-device limit is passed first to coalesce and the
         * plain limit second; without it only the plain limit counts, even when a trusted-device
         * limit is configured.
         */
        private BigDecimal getTransferTypeAmountLimit(final BigDecimal limit, final BigDecimal trustedLimit) {
            return trusted ? ObjectHelper.coalesce(trustedLimit, limit) : limit;
        }

        /**
         * Same selection as the amount variant, applied to transfer counts.
         */
        private Integer getTransferTypeCountLimit(final Integer limit, final Integer trustedLimit) {
            return trusted ? ObjectHelper.coalesce(trustedLimit, limit) : limit;
        }

        /**
         * Single-payment cap: the account's own payment amount limit is passed to coalesce before
         * the product default, and the outcome is merged with the type's max amount by
         * getPaymentLimit.
         */
        BigDecimal maxAmount() {
            BigDecimal userAccountMaxAmount = null;
            if (userAccount != null) {
                final MemberProductAccessor accessor = getAccessor();
                userAccountMaxAmount = ObjectHelper.coalesce(
                        userAccount.getPaymentAmountLimit(),
                        accessor.getDefaultPaymentAmountLimit());
            }
            return getPaymentLimit(type.getMaxAmount(), type.getMaxAmountTrustedDevices(), userAccountMaxAmount);
        }

        /**
         * Daily amount cap built the same way, from the account's per-day limit or the product's
         * per-day default and the type's per-day limits.
         */
        BigDecimal maxAmountPerDay() {
            BigDecimal userAccountMaxAmount = null;
            if (userAccount != null) {
                final MemberProductAccessor accessor = getAccessor();
                userAccountMaxAmount = ObjectHelper.coalesce(
                        userAccount.getPaymentAmountPerDayLimit(),
                        accessor.getDefaultPaymentAmountPerDayLimit());
            }
            return getPaymentLimit(type.getMaxAmountPerDay(), type.getMaxAmountPerDayTrustedDevices(), userAccountMaxAmount);
        }

        /**
         * Pinless limits come from the payment type only; account and product limits take no part,
         * so isCheckConfirmation works without an account.
         */
        BigDecimal maxAmountPerDayPinless() {
            return getTransferTypeAmountLimit(type.getMaxAmountPerDayPinless(), type.getMaxAmountPerDayPinlessTrustedDevices());
        }

        /**
         * Monthly amount cap, same pattern as the daily one.
         */
        BigDecimal maxAmountPerMonth() {
            BigDecimal userAccountMaxAmount = null;
            if (userAccount != null) {
                final MemberProductAccessor accessor = getAccessor();
                userAccountMaxAmount = ObjectHelper.coalesce(
                        userAccount.getPaymentAmountPerMonthLimit(),
                        accessor.getDefaultPaymentAmountPerMonthLimit());
            }
            return getPaymentLimit(type.getMaxAmountPerMonth(), type.getMaxAmountPerMonthTrustedDevices(), userAccountMaxAmount);
        }

        /**
         * Weekly amount cap, same pattern as the daily one.
         */
        BigDecimal maxAmountPerWeek() {
            BigDecimal userAccountMaxAmount = null;
            if (userAccount != null) {
                final MemberProductAccessor accessor = getAccessor();
                userAccountMaxAmount = ObjectHelper.coalesce(
                        userAccount.getPaymentAmountPerWeekLimit(),
                        accessor.getDefaultPaymentAmountPerWeekLimit());
            }
            return getPaymentLimit(type.getMaxAmountPerWeek(), type.getMaxAmountPerWeekTrustedDevices(), userAccountMaxAmount);
        }

        /**
         * Yearly amount cap, same pattern; validatePaymentAmount applies it over the year starting
         * at the account's opening anniversary.
         */
        BigDecimal maxAmountPerYear() {
            BigDecimal userAccountMaxAmount = null;
            if (userAccount != null) {
                final MemberProductAccessor accessor = getAccessor();
                userAccountMaxAmount = ObjectHelper.coalesce(
                        userAccount.getPaymentAmountPerYearLimit(),
                        accessor.getDefaultPaymentAmountPerYearLimit());
            }
            return getPaymentLimit(type.getMaxAmountPerYear(), type.getMaxAmountPerYearTrustedDevices(), userAccountMaxAmount);
        }

        /**
         * Single-payment pinless limit, from the payment type only.
         */
        BigDecimal maxAmountPinless() {
            return getTransferTypeAmountLimit(type.getMaxAmountPinless(), type.getMaxAmountPinlessTrustedDevices());
        }

        /**
         * Count limits come only from the payment type. There are daily, weekly and monthly counts
         * but no yearly one, so the yearly check in validatePaymentAmount compares amounts only.
         */
        Integer maxTransfersPerDay() {
            return getTransferTypeCountLimit(type.getMaxTransfersPerDay(), type.getMaxTransfersPerDayTrustedDevices());
        }

        Integer maxTransfersPerMonth() {
            return getTransferTypeCountLimit(type.getMaxTransfersPerMonth(), type.getMaxTransfersPerMonthTrustedDevices());
        }

        Integer maxTransfersPerWeek() {
            return getTransferTypeCountLimit(type.getMaxTransfersPerWeek(), type.getMaxTransfersPerWeekTrustedDevices());
        }

    }

    /**
     * Returns null for a null operator or one the session does not relate to. System sessions, the
     * operator itself and users allowed to view the owner's operators get the full conversion; any
     * other related viewer only gets the formatted display name and the owning user.
     */
    @Override
    public OperatorVO convertToOperatorVO(final Operator operator) {
        OperatorVO operatorVO = null;
        final SessionData sessionData = getSessionData();
        if (operator != null && sessionData.relatesTo(operator)) {
            if (sessionData.isSystem() ||
                    sessionData.getLoggedBasicUser().equals(operator) ||
                    operatorServiceSecurity.canViewOperators(operator.getUser())) {
                operatorVO = conversionHandler.convert(OperatorVO.class, operator);
            } else {
                operatorVO = new OperatorVO();
                operatorVO.setDisplay(getFormatter().format(operator));
                operatorVO.setUser(conversionHandler.convert(UserVO.class, operator.getUser()));
            }
        }
        return operatorVO;
    }

    /**
     * Searches the payment types for an operation with the search matching its creation type and
     * returns the total count plus, when the page holds exactly one item, that item.
     * resolvePaymentType limits the page to two, so a total of one identifies a unique type;
     * voucher operations return a count of two and so never resolve to a single type.
     */
    @Override
    public Pair<Integer, PaymentTransferType> countPaymentTypes(final PaymentCreationType creationType, final PaymentTransferTypeQuery query) {
        Page<PaymentTransferType> result = null;
        switch (creationType) {
            case DIRECT:
            case IMPORT:
            case EASY_INVOICE:
            case ORDER:
            case POS:
                result = transferTypeService.searchPayment(query);
                break;
            case EXTERNAL:
                result = transferTypeService.searchExternalPayment(query);
                break;
            case REQUEST:
                result = transferTypeService.searchPaymentRequest(query);
                break;
            case TICKET:
                result = transferTypeService.searchTicket(query);
                break;
            case VOUCHER_BUYING:
            case VOUCHER_TOP_UP:
            case VOUCHER_REDEEMING:
            case VOUCHER_REFUNDING:
                // There are always several internal transfer types
                return Pair.create(2, null);
        }
        // A creation type not matched by any case leaves result null and ends in this exception.
        if (result == null) {
            throw new IllegalArgumentException("Can't search for payment types. Unknown payment operation" + creationType);
        }
        // The second element is set only for a one-item page; with two matches on a page of two it
        // is null and the count is 2.
        return Pair.create(
                result.getTotalCount(),
                CollectionHelper.size(result.getPageItems()) == 1 ? result.getPageItems().iterator().next() : null);
    }

    /**
     * Locates the payer with the POS rules and captures the logged receiver first. Under the
     * payer's session the DTO owner is replaced by the located owner, and the confirmation is
     * created with the receiver captured before the switch as first user and the payer session's
     * logged user as second.
     */
    @Override
    public DeviceConfirmationVO createDeviceConfirmationForReceive(@NotNull final PerformInternalTransactionDTO dto) throws FrameworkException {
        final LocateAccountOwnerResult locateResult = locateForReceiving(dto.getOwner());
        final BasicUser loggedUser = getLoggedBasicUser();
        return runAsUserToReceivePayment(locateResult, () -> {
            dto.setOwner(locateResult.getInternalAccountOwner());
            return deviceConfirmationService.create(PerformPaymentConfirmationField.confirmation(dto), loggedUser, getLoggedBasicUser(), false);
        });
    }

    /**
     * The barcode is produced under the payer's POS session, after the same POS locate checks as
     * any receive.
     */
    @Override
    public SerializableInputStream deviceConfirmationBarcodeForReceive(final InternalAccountOwner owner, final DeviceConfirmationBarcodeParams params) throws FrameworkException {
        final LocateAccountOwnerResult locateResult = locateForReceiving(owner);
        return runAsUserToReceivePayment(locateResult, () -> deviceConfirmationService.barcode(params));
    }

    /**
     * Owned queries must resolve to an internal account owner before anything is exported; the
     * exporter walks the entity iterator built by doExport.
     */
    @Override
    public FileInfo exportInstallments(@NotNull final ExportFormatVO vo, @NotNull final InstallmentQuery query) {
        checkOwnedQuery(query);
        final ExportFormat exportFormat = conversionHandler.convert(ExportFormat.class, vo);
        return exportFormatService.exportMultiple(exportFormat, ExportFormatContext.INSTALLMENTS_SEARCH, query, doExport(query));
    }

    /**
     * Unlike exportInstallments, no owner check runs for the overview query; it exports in the
     * installments overview context.
     */
    @Override
    public FileInfo exportInstallmentsOverview(@NotNull final ExportFormatVO vo, @NotNull final InstallmentOverviewQuery query) {
        final ExportFormat exportFormat = conversionHandler.convert(ExportFormat.class, vo);
        return exportFormatService.exportMultiple(exportFormat, ExportFormatContext.INSTALLMENTS_OVERVIEW, query, doExport(query));
    }

    @Override
    public FileInfo exportOverview(@NotNull final ExportFormatVO vo, @NotNull final TransactionOverviewQuery query) {
        final ExportFormat exportFormat = conversionHandler.convert(ExportFormat.class, vo);
        return exportFormatService.exportMultiple(exportFormat, ExportFormatContext.TRANSACTIONS_OVERVIEW, query, doExport(query));
    }

    /**
     * Exports one transaction in the details context; the VO is converted to the entity first, so
     * an unknown id fails in the conversion.
     */
    @Override
    public FileInfo exportTransaction(@NotNull final ExportFormatVO vo, @NotNull final TransactionVO dto) throws FrameworkException {
        final ExportFormat exportFormat = conversionHandler.convert(ExportFormat.class, vo);
        final Transaction transaction = conversionHandler.convert(Transaction.class, dto);
        return exportFormatService.exportSingle(exportFormat, ExportFormatContext.TRANS_DETAILS, transaction);
    }

    @Override
    public FileInfo exportTransactions(@NotNull final ExportFormatVO vo, @NotNull final TransactionQuery query) {
        checkOwnedQuery(query);
        final ExportFormat exportFormat = conversionHandler.convert(ExportFormat.class, vo);
        return exportFormatService.exportMultiple(exportFormat, ExportFormatContext.TRANSACTIONS_SEARCH, query, doExport(query));
    }

    /**
     * Copies the preselected payment type into the form data, leaving out its internal name and
     * custom fields, which are set apart. Returns null and leaves data untouched when either party
     * or the type is missing. The internal name comes qualified by the entity manager handler, and
     * the related custom fields, minus those hidden in forms, get values from load scripts bound
     * to the type and both parties.
     */
    @Override
    public PaymentTransferType fill(final AbstractPaymentTypeData data, final LocateAccountOwnerResult fromResult, final LocateAccountOwnerResult toResult,
                                    final PaymentTransferType preSelectedType) {
        if (fromResult == null || toResult == null || preSelectedType == null) {
            return null;
        }
        conversionHandler.fillExcluding(preSelectedType, data,
                QPaymentTransferType.paymentTransferType.internalName, QPaymentTransferType.paymentTransferType.customFields);
        data.setInternalName(entityManagerHandler.getQualifiedInternalName(preSelectedType));
        final List<TransactionCustomField> customFields = transactionCustomFieldService.listRelated(preSelectedType);
        if (CollectionHelper.isNotEmpty(customFields)) {
            // removeIf changes the list returned by listRelated, so fields hidden in forms are
            // neither sent to the form nor given script values.
            customFields.removeIf(TransactionCustomField::isHideInForm);
            final List<CustomFieldDetailedVO> customFieldsVO = conversionHandler.convertList(CustomFieldDetailedVO.class, customFields);
            data.setCustomFields(customFieldsVO);
            // The binding names match getCustomFieldValidationBindings, so load scripts here and
            // validation scripts in prepareValidation see the same variables.
            final Map<String, Object> bindings = new HashMap<>();
            bindings.put("paymentType", preSelectedType);
            bindings.put("fromOwner", fromResult.getAccountOwner());
            bindings.put("fromOwnerResult", fromResult);
            bindings.put("toOwner", toResult.getAccountOwner());
            bindings.put("toOwnerResult", toResult);
            customFieldValueHandler.fillValuesFromScript(TransactionCustomField.class, LoadValuesScriptFunction.ENTITY, bindings, customFieldsVO);
        }
        // Description availability travels with the data so the form can show, require or hide the
        // description field.
        data.setDescriptionAvailability(preSelectedType.getDescriptionAvailability());
        return preSelectedType;
    }

    /**
     * Fills the parts shared by every transaction data: the detailed VO, which sides can be added
     * to contacts and whose profiles can be viewed, and for payments the authorization state, who
     * may act at the next level, the authorization history and feedback. details adds the
     * confirmation password input and the export formats of the details context.
     */
    @Override
    public <D extends TransactionData> D fill(final D data, final Transaction transaction, final boolean details) {
        final BasicUser loggedUser = getLoggedBasicUser();
        data.setTransaction(conversionHandler.convert(TransactionDetailedVO.class, transaction));
        // Only detail views pay for the password accessor and export format listing.
        if (details) {
            // Set the confirmation password input
            data.setConfirmationPasswordInput(passwordHandler.accessor(CredentialUsage.CONFIRMATION).getCredentialInput());
            // Set the supported export format vos
            data.setExportFormats(conversionHandler.convertList(ExportFormatVO.class, exportFormatService.listByContext(ExportFormatContext.TRANS_DETAILS)));
        }
        // Set the users which can be added to contacts
        data.setUsersWhichCanAddToContacts(TransactionSubjects.of(
                contactService.canAddToContacts(loggedUser, transaction.getFromBasicUser()),
                contactService.canAddToContacts(loggedUser, transaction.getToBasicUser())));

        // Set the users which can view their profiles
        data.setUsersWhichCanViewProfile(TransactionSubjects.of(
                userServiceSecurity.canViewProfile(transaction.getFromUser()),
                userServiceSecurity.canViewProfile(transaction.getToUser())));

        if (transaction instanceof BasePayment) {
            final BasePayment payment = (BasePayment) transaction;
            final BasePaymentData paymentData = (BasePaymentData) data;
            // Indicate if can (cancel) authorize or deny authorization
            final boolean pendingAuthorization = payment.isPendingAuthorization();
            // Authorize, deny and cancel-authorization flags all follow the pending status alone;
            // no permission check is made here.
            paymentData.setCanAuthorize(pendingAuthorization);
            paymentData.setCanDeny(pendingAuthorization);
            paymentData.setCanCancelAuthorization(pendingAuthorization);
            // The authorization type is copied even when no authorization is pending.
            paymentData.setAuthorizationType(payment.getAuthorizationType());
            // Set the current authorization level data
            final AuthorizationLevel nextAuthorizationLevel = payment.getNextAuthorizationLevel();
            if (nextAuthorizationLevel != null) {
                // Who can authorize at the next level
                final PaymentAuthorizationLevelData levelData = new PaymentAuthorizationLevelData();
                levelData.setAllowBroker(nextAuthorizationLevel.isBroker());
                levelData.setAllowPayer(nextAuthorizationLevel.isPayer());
                levelData.setAllowReceiver(nextAuthorizationLevel.isReceiver());
                levelData.setAllowAdmin(nextAuthorizationLevel.isAdmin());
                paymentData.setAuthorizationLevelData(levelData);
                // If the payer have brokers, send them with the data
                if (nextAuthorizationLevel.isBroker()) {
                    // Brokers are listed only when the next level allows brokers and the payer is
                    // a User; the list is sorted by each VO's string form.
                    final InternalAccountOwner from = payment.getFromOwner();
                    if (from instanceof User) {
                        paymentData.setAuthorizingBrokers(CollectionHelper.sort(conversionHandler.convertList(UserVO.class, ((User) from).getBrokers()), ToStringComparator.instance()));
                    }
                }
            }
            // Indicate if user is the from or the to side
            boolean isToMember = loggedUser != null && loggedUser.getUser().equals(transaction.getToUser());
            // Without a logged user both flags are false, so the authorization list is returned
            // with all comments; parties to the payment lose comments of levels that hide them
            // from users.
            boolean isFromMember = loggedUser != null && loggedUser.getUser().equals(transaction.getFromUser());
            // Process current and previous authorizations
            if (payment.getAuthorizationStatus() != null) {
                // Order the authorizations in descending order
                List<TransactionAuthorization> authorizations = SortHelper.sortBy(payment.getAuthorizations(),
                        SortSpecifier.desc(QTransactionAuthorization.transactionAuthorization.date));
                List<TransactionAuthorizationVO> authorizationVOs;
                // Viewers who are neither payer nor payee, such as admins or brokers, see every
                // comment; the list is ordered newest first.
                if (!isFromMember && !isToMember) {
                    authorizationVOs = conversionHandler.convertList(TransactionAuthorizationVO.class, authorizations);
                } else {
                    // When members are the parties, remove all comments which are not shown to users, depending on their authorization level
                    authorizationVOs = new ArrayList<>(authorizations.size());
                    for (TransactionAuthorization authorization : authorizations) {
                        final TransactionAuthorizationVO authorizationVO = conversionHandler.convert(TransactionAuthorizationVO.class, authorization);
                        // A level of null or one showing comments to users keeps the comment; any
                        // other level blanks it on the VO only, not on the entity.
                        if (authorization.getLevel() == null || authorization.getLevel().isShowCommentsToUsers()) {
                            // Level not specified, or show comments
                        } else {
                            // Don't return comments
                            authorizationVO.setComments(null);
                        }
                        authorizationVOs.add(authorizationVO);
                    }
                }
                paymentData.setAuthorizations(authorizationVOs);
            }
            // Feedback data is filled for every payment, pending or not.
            transactionFeedbackService.setFeedbackData(payment, paymentData);
        }
        return data;
    }

    /**
     * Prepares a new transaction before persisting: amount, date, parties, type, names, channel,
     * principal type and access client from the session, the performer, a fresh number and, for
     * payments, creation type, initial authorization, receiving operator, OIDC single-payment
     * binding and custom field values. Equal from and to accounts raise IllegalActionException; a
     * null from account skips that check.
     */
    @Override
    public void fill(final Transaction transaction, final TransferType transferType, final PaymentCreationType creationType, final Account from, final Account to, final BasicUser by,
                     final String fromName, final String toName, BigDecimal amount, final String description, final Collection<CustomFieldValueDTO> customFieldValues) {
        if (from != null && from.equals(to)) {
            throw new IllegalActionException("From and to accounts can't be the same in a transaction!");
        }

        // Rounding to the currency precision happens before the fixed amount check and before
        // initialAuthorization sees the amount; with precision 2, a three-decimal entry is stored
        // with two decimals.
        amount = BigDecimalHelper.round(amount, transferType.getCurrency().getPrecision());

        if (transferType instanceof PaymentTransferType
                && ((PaymentTransferType) transferType).isUseFixedAmount()) {
            // A fixed-amount type replaces whatever was entered, so the stored and authorized
            // amount is always the fixed one, unrounded.
            amount = ((PaymentTransferType) transferType).getFixedAmount();
        }

        transaction.setAmount(amount);
        transaction.setDate(DateHelper.now());
        transaction.setFrom(from);
        transaction.setTo(to);
        transaction.setType(transferType);
        transaction.setFromName(fromName);
        transaction.setToName(toName);

        final SessionData sessionData = getSessionData();
        transaction.setChannel(sessionData.getChannel());
        transaction.setPrincipalType(sessionData.getPrincipalType());

        // Set the access client from the session, unless the transaction already has one
        if (transaction.getAccessClient() == null) {
            transaction.setAccessClient(sessionData.getAccessClient());
        }

        if (transaction instanceof BasePayment) {
            final BasePayment payment = (BasePayment) transaction;
            payment.setCreationType(creationType);
            if (transferType instanceof PaymentTransferType) {
                // A non-null pair means the type needs authorization for this amount: the payment
                // starts pending with the returned type and first level. A null pair leaves the
                // authorization fields as they were.
                final Pair<TransactionAuthorizationType, AuthorizationLevel> initial =
                        transactionAuthorizationService.initialAuthorization((PaymentTransferType) transferType, amount);
                if (initial != null) {
                    payment.setAuthorizationStatus(TransactionAuthorizationStatus.PENDING_AUTHORIZATION);
                    payment.setAuthorizationType(initial.getFirst());
                    payment.setNextAuthorizationLevel(initial.getSecond());
                }
                // When not already set, keep the operator which received the payment
                if (payment.getReceivedBy() == null && by instanceof Operator) {
                    // A User performer, or none as in POS payments without performer, leaves
                    // receivedBy unchanged.
                    payment.setReceivedBy((Operator) by);
                }

                // Only payments made with an OIDC access token in the session go through the
                // single-payment binding below.
                final OidcAccessToken accessToken = sessionData.getAccessToken();
                if (accessToken != null) {
                    final OidcAuthorization auth = accessToken.getAuthorization();
                    if (oidcAuthorizationService.isSinglePayment(auth)) {
                        // This authorization was meant to perform a single payment.
                        // Validate not more than a single payment for the same authorization
                        lockHandler.lock(LockType.OIDC_PAYMENT.key(auth.getId()));
                        // The lock on the authorization id is taken before auth.getPayment is
                        // read, so the check and the assignment below happen under that lock; an
                        // authorization already holding a payment makes this payment fail.
                        payment.setOidcClient(auth.getClient());
                        if (auth.getPayment() != null) {
                            throw new IllegalActionException("The payment for this authorization was already performed: " + getFormatter().format(auth.getPayment()));
                        }
                        // The link set here is what a later payment under the same single-payment
                        // authorization finds.
                        auth.setPayment(payment);
                    }
                }
            }
        }
        transaction.setDescription(description);
        transaction.setBy(sessionData.getLoggedBasicUser());
        // Numbers are generated per currency of the transfer type, after all other fields are set.
        transaction.setTransactionNumber(transactionNumberHandler.generate(transferType.getCurrency()));

        if (transferType instanceof PaymentTransferType) {
            final PaymentTransferType paymentType = (PaymentTransferType) transferType;
            // The setter reads the visible transaction fields of whatever session is active when
            // it runs, so the runAs choice below decides which field values are accepted.
            final Runnable setter = () -> {
                final Set<TransactionCustomField> transactionCustomFields = paymentType.getCustomFields();
                final List<TransactionCustomField> productVisibleFields = getSessionData().getProducts().product().getVisibleTransactionFields();
                customFieldValueHandler.setCustomValues(transaction, transactionCustomFields, productVisibleFields, customFieldValues);
            };

            // The session used to set the custom values depends on the creation type
            if (creationType == PaymentCreationType.REQUEST) {
                // When processing a request, we must use the full transaction fields product
                invokerHandler.runAs(SessionDataFactory.system(), new CallableRunnable(setter));
            } else if (creationType == PaymentCreationType.POS) {
                // When processing a POS payment without a performer, use the receiving user
                final BasicUser member = by == null && transaction.isToUser() ? transaction.getToUser() : by;
                // member falls back to the payee only when there is no performer and the payee is
                // a user; a system payee with no performer leaves it null.
                if (member == null) {
                    // Couldn't locate a user, just set the values
                    setter.run();
                } else {
                    // Set the transaction fields as if performed by that user
                    final SessionData session = SessionDataFactory.user(member);
                    invokerHandler.runAs(session, new CallableRunnable(setter));
                }
            } else {
                // Direct, import, order and other creation types set values under the current
                // session.
                setter.run();
            }
        }
    }

    /**
     * Finds a transaction by number, comparing case-insensitively, and checks the session may
     * access it; a missing or inaccessible transaction raises the same not-found.
     */
    @Override
    public Transaction findByTransactionNumber(final String transactionNumber) throws FrameworkException {
        final QTransaction t = QTransaction.transaction1;
        // The lookup goes through an invocation context attribute keyed by "transaction:" plus the
        // number, with the query as the value supplier.
        final Transaction transaction = InvocationContext.ensure().getAttribute("transaction:" + transactionNumber, () ->
                from(t)
                        .where(t.transactionNumber.equalsIgnoreCase(transactionNumber))
                        .singleResult(t));
        try {
            if (transaction == null) {
                throw new EntityNotFoundException();
            }
            entityManagerHandler.checkAccess(transaction);
            return transaction;
        } catch (final EntityNotFoundException e) {
            // Both a missing row and a not-found from checkAccess are rethrown as one not-found
            // naming Transaction and the number; exceptions of other types propagate unchanged.
            throw new EntityNotFoundException(Transaction.class, transactionNumber);
        }
    }

    /**
     * Null locate results still produce the fromOwner and toOwner keys, bound to null; the result
     * keys match those used by the load scripts in fill.
     */
    @Override
    public Map<String, Object> getCustomFieldValidationBindings(final LocateAccountOwnerResult fromResult, final LocateAccountOwnerResult toResult, final PaymentTransferType paymentType) {
        final Map<String, Object> bindings = new HashMap<String, Object>();
        bindings.put("paymentType", paymentType);
        bindings.put("fromOwner", fromResult == null ? null : fromResult.getAccountOwner());
        bindings.put("fromOwnerResult", fromResult);
        bindings.put("toOwner", toResult == null ? null : toResult.getAccountOwner());
        bindings.put("toOwnerResult", toResult);
        return bindings;
    }

    /**
     * Dispatches on the nature to the service owning it; imported transactions have no such
     * service and get the generic data from newData. Natures outside these cases raise
     * IllegalStateException.
     */
    @Override
    public TransactionData getData(final Transaction transaction, final boolean details) {
        final TransactionNature type = transaction.getNature();
        switch (type) {
            case PAYMENT:
                return paymentService.getData((Payment) transaction, details);
            case RECURRING_PAYMENT:
                return recurringPaymentService.getData((RecurringPayment) transaction);
            case SCHEDULED_PAYMENT:
                return scheduledPaymentService.getData((ScheduledPayment) transaction);
            case EXTERNAL_PAYMENT:
                return externalPaymentService.getData((ExternalPayment) transaction);
            case PAYMENT_REQUEST:
                return paymentRequestService.getData((PaymentRequest) transaction);
            case TICKET:
                return ticketService.getData((Ticket) transaction);
            case IMPORT:
                // newData receives the details flag; the other services here are not passed it,
                // apart from the payment service.
                return newData(transaction, details);
            default:
                throw new IllegalStateException("Unhandled transaction nature: " + transaction.getNature());
        }
    }

    /**
     * Converts the VO to the entity and always asks for details.
     */
    @Override
    public TransactionData getData(final TransactionVO transaction) throws FrameworkException {
        return getData(conversionHandler.convert(Transaction.class, transaction), true);
    }

    /**
     * Only payments can be the source here: it returns the transaction whose transaction reference
     * points to the given payment, or null for any other nature.
     */
    @Override
    public Transaction getGeneratedBy(final Transaction transaction) {
        if (!(transaction instanceof BasePayment)) {
            return null;
        }
        final QTransaction t = QTransaction.transaction1;
        return from(t)
                .where(t.transaction().eq(transaction))
                .singleResult(t);
    }

    /**
     * Installment overview form data with no owner, so account types are the session's granted
     * ones; the query starts from the fields for search and is ordered by date ascending.
     */
    @Override
    public InstallmentOverviewSearchData getInstallmentsOverviewSearchData() throws FrameworkException {
        final InstallmentOverviewSearchData searchData = new InstallmentOverviewSearchData();
        // A null owner selects the overview branch of the private fill.
        final InternalAccountOwner owner = null;
        fill(searchData, owner, ExportFormatContext.INSTALLMENTS_OVERVIEW, TransSearchContext.INSTALLMENTS_OVERVIEW);

        // Set some default values
        final List<PeriodPreselectorOptionData> preselectedPeriods = accountService.resolvePreselectedPeriods(false);
        searchData.setPreselectedPeriods(preselectedPeriods);
        final InstallmentOverviewQuery query = accountService.newQuery(InstallmentOverviewQuery.class, searchData.getFieldsForSearch());
        // Overview installments are listed oldest first by default.
        query.setOrderBy(TransactionOrderBy.DATE_ASC);
        searchData.setQuery(query);

        return searchData;
    }

    /**
     * Resolves the owner through locateOrCurrent and picks the system or user installments context
     * from its kind; the query owner is taken from the search data so both carry the same owner
     * VO.
     */
    @Override
    public InstallmentSearchData getInstallmentsSearchData(final InternalAccountOwner owner) throws FrameworkException {
        // Check we have an account owner
        final LocateAccountOwnerResult locateAccountOwnerResult = accountHandler.locateOrCurrent(owner, true);
        final InternalAccountOwner accountOwner = locateAccountOwnerResult.getInternalAccountOwner();
        final InstallmentSearchData searchData = new InstallmentSearchData();
        searchData.setAccountOwner(accountHandler.toAccountOwnerVO(accountOwner));
        final ExportFormatContext exportFormatContext = ExportFormatContext.INSTALLMENTS_SEARCH;
        // The context also decides which custom fields appear in the list and in the search form.
        final TransSearchContext transSearchContext = accountOwner instanceof SystemAccountOwner ? TransSearchContext.SYSTEM_INSTALLMENTS : TransSearchContext.USER_INSTALLMENTS;
        fill(searchData, accountOwner, exportFormatContext, transSearchContext);

        // Set the query object
        final InstallmentQuery query = accountService.newQuery(InstallmentQuery.class, searchData.getFieldsForSearch());
        query.setOrderBy(TransactionOrderBy.DATE_ASC);
        // Owned installment queries must keep an owner: checkOwnedQuery rejects them otherwise.
        query.setOwner(searchData.getAccountOwner());
        searchData.setQuery(query);

        return searchData;
    }

    /**
     * Builds the maturity table only for HISTORY-policy payment types whose currency has d-rates
     * enabled; any other type, or none, gives an empty page. Rows are built in the order
     * getRatedTransfers returns them, replaying balance and maturity before and after each
     * transfer, then reversed so outgoing amounts can be summed from the newest transfer back. The
     * row with zero would-be maturity and the highest max amount wins, unless the query names a
     * winner.
     */
    @Override
    public Page<MaturityTableItemData> getMaturityTable(final MaturityTableQuery query) {
        final TransferType transferType = conversionHandler.convert(TransferType.class, query.getTransferType());
        Page<MaturityTableItemData> result = PageImpl.empty();

        // A null transfer type from the conversion short-circuits to the empty page before any
        // account is loaded.
        if (transferType != null && dRateHandler.isEnabled(transferType.getCurrency(), null) &&
                (transferType instanceof PaymentTransferType) && ((PaymentTransferType) transferType).getMaturityPolicy() == MaturityPolicy.HISTORY) {

            final PaymentTransferType paymentType = (PaymentTransferType) transferType;
            final Currency currency = transferType.getCurrency();
            // The table is for the query owner's account of the type's from account type.
            final Account account = accountService.load(query.getOwner(), transferType.getFrom());

            List<MaturityTableItemData> maturityTable = new ArrayList<>();

            // The type's history size is passed along; every row and the winner mapping below
            // depend on this list and its order.
            final List<Transfer> ratedTransfers = transferService.getRatedTransfers(account, paymentType.getMaturityHistorySize());

            if (ratedTransfers.size() > 0) {
                // today is the reference for each row's would-be maturity and for its days since.
                final Date today = DateHelper.now();

                // The rates are taken one millisecond before the first rated transfer
                final Date minMaxAmountDate = new Date(ratedTransfers.get(0).getDate().getTime() - 1);

                // Get the balance for the first maturity table item without taking in account the first rated transfer amount
                BigDecimal balance = accountService.getBalance(account, new Date(ratedTransfers.get(0).getDate().getTime()));

                // Get the rates at that date in order to simulate how they will affect our old rated transfers
                RatesData rates = rateHandler.getRates(account, balance, minMaxAmountDate, RateVisibility.ALL);

                // populate the maturity table
                for (final Transfer transfer : ratedTransfers) {
                    // Rows record the balance and maturity before the transfer, its signed amount,
                    // the maturity it carried, what the running rates give at today, and the
                    // balance and maturity after it.
                    Date transferDate = transfer.getDate();
                    MaturityTableItemData item = new MaturityTableItemData();
                    item.setDate(conversionHandler.convert(DateTime.class, transferDate));

                    // FOR ALL TRANSFERS:
                    // I.  before maturity    = current maturity before this particular transaction
                    // II. after maturity     = after adding or removing amount from the balance, apply one of:
                    //      - transfers without children / parent:
                    //                              recalculate the rates
                    //      - outgoing payments:    reduce the virtual balance,
                    //                                  and if it goes to 0 or negative:
                    //                                      - set the virtual balance = 0
                    //                                      - set d = dRateCreationValue
                    //      - incoming payments:    apply the incoming transfer to the rates
                    item.setBeforeBalance(balance);
                    item.setBeforeMaturity(dRateHandler.convert(rates.getExpirationDate(), transferDate));

                    // credit is true when the account is the sender, so the amount becomes
                    // negative and balance.add works for both directions; a balance of 100 with an
                    // outgoing 30 gives an after balance of 70.
                    boolean credit = account.equals(transfer.getFrom());
                    // Set the transfer amount on the maturity table item balance
                    BigDecimal itemBalance = credit ? transfer.getAmount().negate() : transfer.getAmount();

                    item.setTransferAmount(itemBalance);
                    item.setTransferMaturity(dRateHandler.convert(transfer.getExpirationDate(), transferDate));
                    // The would-be maturity uses the rates as they stand before this transfer,
                    // measured at today; a zero value makes the row eligible as winner.
                    item.setWouldBeMaturity(dRateHandler.convert(rates.getExpirationDate(), today));

                    // Simulate the effects of the transfer by adding the itemBalance to the current balance
                    BigDecimal newBalance = balance.add(itemBalance);
                    item.setAfterBalance(newBalance);

                    BigDecimal newMaturity;
                    // A transfer with neither parent nor children triggers a full rate
                    // recalculation at the new balance, and those rates carry on to later rows.
                    if (transfer.getParent() == null && CollectionHelper.size(transfer.getChildren()) == 0) {
                        // Re-calculate the rates for the new balance at the transfer date
                        RatesData updatedRates = rateHandler.getRates(account, newBalance, transferDate, RateVisibility.ALL);
                        newMaturity = updatedRates.getDRate();
                        rates = updatedRates;
                    } else {
                        if (credit) {
                            //local dRate
                            BigDecimal localDRate;
                            // Outgoing related transfer: the negative amount is taken from the
                            // virtual rated balance. At zero or below, maturity restarts at the
                            // currency's creation value and the virtual balance resets to zero;
                            // otherwise the current expiration converted at the transfer date is
                            // kept. Example: virtual balance 50 and an outgoing 80 give -30, so
                            // the creation value applies and the balance becomes 0.
                            BigDecimal newLocalBalance = rates.getVirtualRatedBalance().add(itemBalance);
                            if (BigDecimalHelper.isNegativeOrZero(newLocalBalance)) {
                                localDRate = dRateHandler.getCreationValue(currency, transferDate);
                                rates.setVirtualRatedBalance(BigDecimal.ZERO);
                            } else {
                                localDRate = dRateHandler.convert(rates.getExpirationDate(), transferDate);
                                rates.setVirtualRatedBalance(newLocalBalance);
                            }
                            // Update the virtualMaturityDate for the next balances
                            rates.setExpirationDate(dRateHandler.convert(localDRate, transferDate));
                            // The expiration date set just above carries the local maturity into
                            // the before-maturity of the next row.
                            newMaturity = localDRate;
                        } else {
                            // For incoming transfers, we take the current maturity date and apply the transfer
                            dRateHandler.applyIncomingTransfer(rates, transfer);
                            // Incoming related transfer: applyIncomingTransfer changes the rates
                            // in place, and maturity is read from their new expiration date.
                            newMaturity = dRateHandler.convert(rates.getExpirationDate(), transferDate);
                        }
                    }
                    item.setAfterMaturity(newMaturity);
                    // Days between the transfer date and today, rounded to a whole number.
                    item.setDaysSince((int) Math.round(DateHelper.daysBetween(transferDate, today)));
                    // A winner named by the query is marked on its own row; automatic selection is
                    // then skipped.
                    if (query.getWinningTransfer() != null && query.getWinningTransfer().equals(transfer.getId())) {
                        item.setWinningTransfer(transfer.getId());
                    }
                    maturityTable.add(item);
                    // Before processing the next transfer, consolidate the new balance
                    balance = newBalance;
                }

            }

            // Amounts are calculated starting from the last transfer
            Collections.reverse(maturityTable);

            // Accumulate the sum of the (negative) outs
            BigDecimal sumOfOuts = BigDecimal.ZERO;

            // winningIndex indexes the reversed list, where index 0 is the newest transfer; it
            // stays null when no row has zero would-be maturity.
            Integer winningIndex = null;
            BigDecimal maxWinningAmount = null;
            for (int i = 0; i < maturityTable.size(); i++) {
                MaturityTableItemData item = maturityTable.get(i);
                // Only outgoing amounts accumulate, so sumOfOuts holds the negative total of outs
                // from the newest transfer back to and including this row.
                if (BigDecimalHelper.isNegative(item.getTransferAmount())) {
                    sumOfOuts = sumOfOuts.add(item.getTransferAmount());
                }
                item.setSumOfOuts(sumOfOuts.negate());
                // maxAmount is the balance before this transfer minus every outgoing amount since,
                // this one included, floored at zero. Newest first: row 0 before 100 with -30
                // gives sum -30 and max 70; row 1 before 50 with +50 keeps sum -30 and gives max
                // 20.
                item.setMaxAmount(item.getBeforeBalance().add(sumOfOuts).max(BigDecimal.ZERO));
                // The winner is the transfer that has a maturity of 0 and the highest max amount. No negatives allowed
                if (BigDecimalHelper.isZero(item.getWouldBeMaturity())) {
                    final BigDecimal maxAmount = item.getMaxAmount();
                    // The comparison is strict, so on equal max amounts the lower index, the newer
                    // transfer, stays the winner.
                    if (maxWinningAmount == null || maxAmount.compareTo(maxWinningAmount) > 0) {
                        maxWinningAmount = maxAmount;
                        winningIndex = i;
                    }
                }
            }
            // The winning index maps back to ratedTransfers reversed: with three transfers,
            // reversed index 0 is ratedTransfers index 2.
            if (query.getWinningTransfer() == null && winningIndex != null) {
                maturityTable.get(winningIndex).setWinningTransfer(ratedTransfers.get(ratedTransfers.size() - winningIndex - 1).getId());
            }

            // The whole table is built before paging, so every page sees running totals computed
            // over all rows.
            result = convertMaturityTableToPage(maturityTable, query);
        }

        return result;
    }

    /**
     * Overview search form over all owners. onlyAuthorizable switches the context to
     * pending-my-authorization, sets that flag on the query and, for admins, lists the payment
     * types their authorization roles let them act on.
     */
    @Override
    public TransactionOverviewSearchData getOverviewSearchData(final boolean onlyAuthorizable) throws FrameworkException {
        final SessionData sessionData = getSessionData();
        final InternalAccountOwner owner = null;
        final TransactionOverviewSearchData searchData = new TransactionOverviewSearchData();
        final ExportFormatContext exportFormatContext = ExportFormatContext.TRANSACTIONS_OVERVIEW;
        // The context picks which custom fields the overview shows in list and search.
        final TransSearchContext transSearchContext = onlyAuthorizable ? TransSearchContext.PENDING_MY_AUTHORIZATION : TransSearchContext.TRANSACTIONS_OVERVIEW;
        accountService.fillTransSearchData(searchData, null, owner, exportFormatContext, transSearchContext);
        fill(searchData, owner);

        // Set the authorization roles data
        searchData.setAuthorizationRoles(getVisibleAuthorizationRoles());

        if (onlyAuthorizable && sessionData.isAdmin()) {
            searchData.setAuthorizablePaymentTypes(conversionHandler.convertList(TransferTypeVO.class, authorizablePaymentTypes()));
        }

        // Set the query object
        final TransactionOverviewQuery query = accountService.newQuery(TransactionOverviewQuery.class, searchData.getFieldsForSearch());
        final List<PeriodPreselectorOptionData> preselectedPeriods = searchData.getPreselectedPeriods();
        // Check which one is the default option and use it
        for (final PeriodPreselectorOptionData option : preselectedPeriods) {
            // The first option flagged as default sets the query period; with none flagged the
            // period is whatever newQuery gave.
            if (option.isDefaultOption()) {
                query.setPeriod(option.getPeriod());
                break;
            }
        }
        // The flag is set for both values, so the query always states whether it is limited to the
        // logged user's pending authorizations.
        query.setPendingMyAuthorization(onlyAuthorizable);
        searchData.setQuery(query);

        return searchData;
    }

    /**
     * Builds the perform-payment form. The payer comes from locateOrCurrent and the payee from
     * locateForPayment; the private fill lists types and fills the preselected type's data. The
     * payer accounts offered are those matching the from account type of any listed type, distinct
     * and sorted, each with rate status when rates are visible for the payer's currencies.
     */
    @Override
    public PerformPaymentData getPaymentData(final InternalAccountOwner fromVO, final InternalAccountOwner toVO, final TransferTypeVO vo) {
        final SessionData sessionData = getSessionData();
        final User operatingUser = sessionData.getLoggedUser();
        final PerformPaymentData data = new PerformPaymentData();
        final LocateAccountOwnerResult fromResult = accountHandler.locateOrCurrent(fromVO);
        final LocateAccountOwnerResult toResult = locateForPayment(toVO);
        final InternalAccountOwner from = fromResult.getInternalAccountOwner();
        final PaymentTransferType paymentType = conversionHandler.convert(PaymentTransferType.class, vo);
        final List<PaymentTransferType> paymentTypes = fill(data, fromResult, toResult, paymentType);
        data.setFrom(accountHandler.toAccountOwnerVO(from));

        // Set allowed users, in case of restricted operator
        if (toVO == null && sessionData.isRestrictedOperator()) {
            // Only without a payee: a restricted operator gets the users of its group's
            // restriction list that it relates to, sorted by string form.
            final Operator operator = (Operator) sessionData.getLoggedBasicUser();
            final List<UserVO> allowedUsers = CollectionHelper.orEmpty(operator.getGroup().getRestrictPaymentsToUsers()).stream()
                    .filter(u -> authHandler.relatesTo(operator, u))
                    .map(conversionHandler.convertingFunction(UserVO.class))
                    .sorted(ToStringComparator.instance())
                    .collect(Collectors.toList());
            data.setAllowedUsers(allowedUsers);
        }

        final PaymentPrincipalsConfiguration paymentSettings = sessionData.getChannelSettingsAccessor().getPayment();
        data.setAllowScanQrCode(paymentSettings.isScanQrCode());

        // An empty or missing allowed list means free payee search: principal types, contacts,
        // autocomplete and default identification come from the channel's payment settings.
        if (CollectionHelper.isEmpty(data.getAllowedUsers())) {
            // Add the accepted principal types
            final List<PrincipalType> sorted = new ArrayList<>(paymentSettings.getPrincipalTypes());
            principalTypeService.sort(sorted);
            data.setPrincipalTypes(conversionHandler.convertList(PrincipalTypeInputVO.class, sorted));

            // Set which search options are available
            if (operatingUser != null) {
                // Contacts are offered only when the session network equals the operating user's
                // network and the contacts permission is granted; without an operating user
                // allowContacts is not set.
                boolean fromNetwork = Objects.equals(sessionData.getNetwork(), operatingUser.getNetwork());
                if (fromNetwork) {
                    // Only allow contacts when in the same network
                    fromNetwork = sessionData.hasPermission(Permission.MY_CONTACTS_ENABLE);
                }
                data.setAllowContacts(paymentSettings.isContacts() && fromNetwork);
            }
            // Autocomplete also needs the basic user groups check to report some group.
            data.setAllowAutocomplete(paymentSettings.isAutocomplete() && groupsHandler.users().basic().isNotEmpty());
            // Set the default identification method
            data.setDefaultIdMethod(paymentSettings.getDefaultIdMethod());
            if (data.getDefaultIdMethod() == IdentificationMethod.PRINCIPAL_TYPE) {
                final PrincipalType defaultPrincipalType = paymentSettings.getDefaultPrincipalType();
                data.setDefaultPrincipalType(conversionHandler.convert(PrincipalTypeInputVO.class, defaultPrincipalType));
            }
        }

        // Rate visibility over all the payer's visible currencies decides whether the account
        // statuses below carry rates.
        final List<Currency> fromOwnerCurrencies = accountService.listVisibleCurrencies(fromResult.getInternalAccountOwner());
        final boolean rateVisible = rateHandler.isVisible(fromOwnerCurrencies, null);
        // Set the from side accounts for use in the search form
        data.setAccounts(paymentTypes.stream()
                .map(TransferType::getFrom)
                .distinct()
                .sorted()
                .map(type -> accountService.<Account> load(from, type))
                .map(account -> accountService.toAccountWithStatus(account, null, null, rateVisible))
                .collect(Collectors.toList()));

        return data;
    }

    /**
     * Same locate steps as getPaymentData, filling only the payee, the types and the preselected
     * or first type's data.
     */
    @Override
    public PerformPaymentToOwnerData getPaymentToOwnerData(final InternalAccountOwner fromVO, final InternalAccountOwner toVO, final TransferTypeVO vo) throws FrameworkException {
        final PerformPaymentToOwnerData data = new PerformPaymentToOwnerData();
        final PaymentTransferType paymentType = conversionHandler.convert(PaymentTransferType.class, vo);
        final LocateAccountOwnerResult fromResult = accountHandler.locateOrCurrent(fromVO);
        final LocateAccountOwnerResult toResult = locateForPayment(toVO);
        fill(data, fromResult, toResult, paymentType);
        return data;
    }

    /**
     * Locates both parties, then delegates to the private overload.
     */
    @Override
    public PerformPaymentTypeData getPaymentTypeData(final InternalAccountOwner fromVO, final InternalAccountOwner toVO, final TransferTypeVO vo) {
        final LocateAccountOwnerResult fromResult = accountHandler.locateOrCurrent(fromVO);
        final LocateAccountOwnerResult toResult = locateForPayment(toVO);
        return getPaymentTypeData(fromResult, toResult, vo);
    }

    /**
     * Member-only receive form: the POS receive types of the member's product whose to account
     * type the member can see, one receiving account per distinct to type, and the POS channel's
     * payer identification options.
     */
    @Override
    public ReceivePaymentData getReceivePaymentData() throws FrameworkException {
        final SessionData sessionData = getSessionData();
        if (!sessionData.isMember()) {
            throw new IllegalActionException();
        }
        final User operatingUser = sessionData.getLoggedUser();
        final ReceivePaymentData data = new ReceivePaymentData();
        final List<? extends AccountType> accountTypes = accountService.listVisibleTypes(operatingUser);
        // Types whose to account type is not visible to the member are dropped, so no receiving
        // account is offered for them.
        final List<PaymentTransferType> paymentTypes = sessionData.getProducts().member().getReceivePosPaymentTypes().stream()
                .filter(t -> accountTypes.contains(t.getTo()))
                .collect(Collectors.toList());
        data.setPaymentTypes(conversionHandler.convertList(TransferTypeWithCurrencyVO.class, paymentTypes));

        // Set the to side accounts for use in the search form
        data.setAccounts(paymentTypes.stream()
                .map(TransferType::getTo)
                .distinct()
                .sorted()
                .map(type -> accountService.load(operatingUser, type))
                .map(conversionHandler.convertingFunction(AccountWithCurrencyVO.class))
                .collect(Collectors.toList()));

        final PaymentPrincipalsConfiguration paymentSettings = sessionData.getChannelSettingsAccessor().getPos();
        data.setAllowScanQrCode(paymentSettings.isScanQrCode());
        // Add the accepted principal types
        final List<PrincipalType> sorted = new ArrayList<>(paymentSettings.getPrincipalTypes());
        principalTypeService.sort(sorted);
        data.setPrincipalTypes(conversionHandler.convertList(PrincipalTypeInputVO.class, sorted));

        // Set which search options are available
        final boolean fromNetwork = sessionData.hasPermission(Permission.MY_CONTACTS_ENABLE);
        // Unlike getPaymentData, contacts here depend on the permission alone, with no network
        // comparison.
        data.setAllowContacts(paymentSettings.isContacts() && fromNetwork);
        // Autocomplete follows the POS setting alone, with no group check.
        data.setAllowAutocomplete(paymentSettings.isAutocomplete());
        // Set the default identification method
        data.setDefaultIdMethod(paymentSettings.getDefaultIdMethod());
        if (data.getDefaultIdMethod() == IdentificationMethod.PRINCIPAL_TYPE) {
            final PrincipalType defaultPrincipalType = paymentSettings.getDefaultPrincipalType();
            data.setDefaultPrincipalType(conversionHandler.convert(PrincipalTypeInputVO.class, defaultPrincipalType));
        }

        return data;
    }

    /**
     * Member receiving from a payer: the payer is located with POS rules and may not be the
     * member; types are the POS types from payer to member, and the preselected type or else the
     * first listed gets its type data.
     */
    @Override
    public ReceivePaymentFromUserData getReceivePaymentFromUserData(final UserLocatorVO fromVO, final TransferTypeVO transferTypeVO) throws FrameworkException {
        final SessionData sessionData = getSessionData();
        if (!sessionData.isMember()) {
            throw new IllegalActionException();
        }

        final LocateAccountOwnerResult fromResult = locateForReceiving(fromVO);
        final User from = fromResult.getUser();

        // Receiving from oneself is reported as not found rather than as an illegal action.
        if (from.equals(sessionData.getLoggedUser())) {
            throw new EntityNotFoundException(User.class);
        }

        final ReceivePaymentFromUserData data = new ReceivePaymentFromUserData();
        // The payer's VO is only exposed when the session relates to that user.
        if (sessionData.relatesTo(from)) {
            data.setFrom((BasicUserVO) fromResult.getVO());
        }

        // List only pos payment types
        final List<PaymentTransferType> paymentTypes = listPaymentTypes(fromResult, accountHandler.locateOrCurrent(null), null, true);
        final PaymentTransferType preSelected = conversionHandler.convert(PaymentTransferType.class, transferTypeVO);
        // A preselected type outside the listed ones raises a validation error on the type
        // property.
        if (preSelected != null && !paymentTypes.contains(preSelected)) {
            throwInvalidTransferType();
        }
        data.setPaymentTypes(conversionHandler.convertList(TransferTypeWithCurrencyVO.class, paymentTypes));

        // With no types and no preselection, no type data is set.
        PaymentTransferType paymentType = preSelected;
        if (paymentType == null) {
            paymentType = CollectionHelper.first(paymentTypes);
        }
        if (paymentType != null) {
            final TransferTypeVO paymentTypeVO = new TransferTypeVO(paymentType.getId());
            final PerformPaymentTypeData paymentTypeData = getReceivePaymentTypeData(fromResult, paymentTypeVO);
            data.setPaymentTypeData(paymentTypeData);
        }

        return data;
    }

    /**
     * Member-only wrapper that locates the payer with POS rules; the logged member becomes the
     * payee in the private overload.
     */
    @Override
    public PerformPaymentTypeData getReceivePaymentTypeData(final UserLocatorVO fromVO, final TransferTypeVO vo) throws FrameworkException {
        if (!isMember()) {
            throw new IllegalActionException();
        }
        final LocateAccountOwnerResult fromResult = locateForReceiving(fromVO);
        return getReceivePaymentTypeData(fromResult, vo);
    }

    /**
     * Transaction search form for one owner, resolved through locateOrCurrent; for users it adds
     * the profile's transaction actions, and the query owner is the same VO as the search data
     * owner.
     */
    @Override
    @SuppressWarnings("unchecked")
    public TransactionSearchData getSearchData(final InternalAccountOwner owner) throws FrameworkException {
        final LocateAccountOwnerResult locateAccountOwnerResult = accountHandler.locateOrCurrent(owner, true);
        final InternalAccountOwner accountOwner = locateAccountOwnerResult.getInternalAccountOwner();
        final TransactionSearchData searchData = new TransactionSearchData();
        final ExportFormatContext exportFormatContext = ExportFormatContext.TRANSACTIONS_SEARCH;
        // The system or user context chooses which custom fields are listed and searchable.
        final TransSearchContext transSearchContext = accountOwner instanceof SystemAccountOwner ? TransSearchContext.SYSTEM_TRANSACTIONS : TransSearchContext.USER_TRANSACTIONS;
        accountService.fillTransSearchData(searchData, null, accountOwner, exportFormatContext, transSearchContext);
        fill(searchData, accountOwner);
        searchData.setAccountOwner(accountHandler.toAccountOwnerVO(accountOwner));

        // Set the user permissions
        if (accountOwner instanceof BasicUser) {
            final BasicUser user = (BasicUser) accountOwner;
            // Permissions are read for the owning user, so an operator owner yields its user's
            // actions.
            searchData.setUserPermissions(userService.getProfileTransactionActionsData(user.getUser()));
        }

        // Set the authorization roles data
        searchData.setAuthorizationRoles(getVisibleAuthorizationRoles());

        // Set the query object
        final TransactionQuery query = accountService.newQuery(TransactionQuery.class, searchData.getFieldsForSearch());
        query.setOwner(searchData.getAccountOwner());
        searchData.setQuery(query);

        return searchData;
    }

    /**
     * Decides whether a payment needs a confirmation password from the pinless limits only. The
     * single pinless limit goes first; the daily one is checked only with a date and when the
     * first did not already require confirmation, adding this amount to the day's earlier total.
     * Example: pinless 50, daily pinless 100, 40 now and 70 earlier today: 40 passes, 110 exceeds
     * 100, so confirmation is needed. With neither limit positive, confirmation is required.
     */
    @Override
    public boolean isCheckConfirmation(final PaymentTransferType type, final InternalAccountOwner from, final BigDecimal amount, final Date date) {
        Boolean requireConfirmation = null;
        // limitsOf gets a null account, so the descriptor carries no user account.
        final PaymentLimitDescriptor limits = limitsOf(type, getSessionData(), null);
        final BigDecimal maxAmountPinless = limits.maxAmountPinless();
        final BigDecimal maxAmountPerDayPinless = limits.maxAmountPerDayPinless();
        // Only a positive limit counts; zero or null leaves requireConfirmation null at this step.
        if (BigDecimalHelper.isPositive(maxAmountPinless)) {
            requireConfirmation = BigDecimalHelper.compareTo(amount, maxAmountPinless) > 0;
        }
        // The day total counts every earlier payment of this type from the account, whoever
        // performed it.
        if (date != null && (requireConfirmation == null || !requireConfirmation) && BigDecimalHelper.isPositive(maxAmountPerDayPinless)) {
            // Maximum per day is defined - check whether we exceeded that limit
            final Account account = accountService.load(from, type.getFrom());
            final Pair<BigDecimal, Integer> resultPair = paymentsAndInstallments(account, null, type, date, TimeInterval.ONE_DAY);
            final BigDecimal previous = resultPair.getFirst();
            final BigDecimal newTotal = amount.add(previous);
            requireConfirmation = BigDecimalHelper.compareTo(newTotal, maxAmountPerDayPinless) > 0;
        }
        // When no value is set, the confirmation is always required
        return requireConfirmation == null || requireConfirmation;
    }

    /**
     * Checks that payments can be performed from one party to the other, with at least one payment
     * type between them
     */
    @Override
    public void check(final LocateAccountOwnerResult from, final LocateAccountOwnerResult to) {
        check(from, to, null);
    }

    /**
     * Checks that payments can be performed from one party to the other with the given type, or, when
     * no type is given, with at least one payment type between them. Throws PermissionDeniedException
     * otherwise.
     */
    @Override
    public void check(final LocateAccountOwnerResult from, final LocateAccountOwnerResult to, final TransferType type) {
        // Types are listed without currency and outside POS, so the session channel and operator
        // group restrictions apply.
        final List<PaymentTransferType> paymentTypes = listPaymentTypes(from, to, null, false);
        if (type == null ? paymentTypes.isEmpty() : !paymentTypes.contains(type)) {
            throw new PermissionDeniedException();
        }
    }

    /**
     * The same as {@link #check(LocateAccountOwnerResult, LocateAccountOwnerResult, TransferType)},
     * but as the system, so the restrictions of the logged user (channel, operator group) don't
     * apply
     */
    @Override
    public void checkIgnoringSessionData(final LocateAccountOwnerResult from, final LocateAccountOwnerResult to, final TransferType type) {
        invokerHandler.runAs(SessionDataFactory.system(), () -> {
            check(from, to, type);
            return null;
        });
    }

    /**
     * Returns the natures of the transactions of the given owner the logged user can view. With no
     * owner, the natures of the transactions of any owner (an overview).
     */
    @Override
    public Set<TransactionNature> getVisibleNatures(final InternalAccountOwner owner) {
        // Each nature is tested with isAccessible for the same owner; a null owner takes the
        // overview branch of hasViewPermission.
        final Set<TransactionNature> natures = EnumSet.noneOf(TransactionNature.class);
        for (final TransactionNature nature : TransactionNature.values()) {
            if (isAccessible(owner, nature)) {
                natures.add(nature);
            }
        }
        return natures;
    }

    /**
     * Whether the logged user can view the transactions of the given nature of the owner. Natures
     * without a view permission of their own (payments, chargebacks) are visible with the account.
     */
    @Override
    public boolean isAccessible(final AccountOwner owner, final TransactionNature nature) {
        switch (nature) {
            case SCHEDULED_PAYMENT:
            case RECURRING_PAYMENT:
                return hasViewPermission(owner, Permission.MY_SCHEDULED_PAYMENTS_VIEW, Permission.USER_SCHEDULED_PAYMENTS_VIEW, Permission.SYSTEM_SCHEDULED_PAYMENTS_VIEW);
            case PAYMENT_REQUEST:
                return hasViewPermission(owner, Permission.MY_PAYMENT_REQUESTS_VIEW, Permission.USER_PAYMENT_REQUESTS_VIEW, Permission.SYSTEM_PAYMENT_REQUESTS_VIEW);
            case TICKET:
                // Tickets have no system view permission, so system owners never see them and the
                // overview needs the user permission.
                return hasViewPermission(owner, Permission.MY_PAYMENT_TICKETS_VIEW, Permission.USER_PAYMENT_TICKETS_VIEW, null);
            case EXTERNAL_PAYMENT:
                return hasViewPermission(owner, Permission.MY_EXTERNAL_PAYMENTS_VIEW, Permission.USER_EXTERNAL_PAYMENTS_VIEW, Permission.SYSTEM_EXTERNAL_PAYMENTS_VIEW);
            default:
                return true;
        }
    }

    /**
     * Builds one unlimited payment type query from the two located parties. A located account
     * narrows its side to that account; otherwise the payer side uses all its visible accounts and
     * the payee side has no account filter. pos switches to receive mode on the POS channel;
     * otherwise the session channel is used, and the payer's located principal type further
     * filters types.
     */
    @Override
    public List<PaymentTransferType> listPaymentTypes(final LocateAccountOwnerResult fromResult, final LocateAccountOwnerResult toResult, final Currency currency, final boolean pos) {
        final SessionData sessionData = getSessionData();
        final InternalAccountOwner from = fromResult == null ? null : fromResult.getInternalAccountOwner();
        final InternalAccountOwner to = toResult == null ? null : toResult.getInternalAccountOwner();
        // A null payer result leaves both fromAccounts and the payer filters unset.
        final Collection<Account> fromAccounts = from == null ? null :
                fromResult.getAccount() != null ? Collections.singleton(fromResult.getAccount()) : accountService.listVisible(from);
        // toAccounts is null unless a specific payee account was located.
        final Set<Account> toAccounts = to == null || toResult.getAccount() == null ? null : Collections.singleton(toResult.getAccount());

        final PaymentTransferTypeQuery query = new PaymentTransferTypeQuery();
        // No paging, so every matching type is returned.
        query.setUnlimited();
        if (from != null) {
            query.setFromAccounts(fromAccounts);
            query.setFromOwner(from);
            // Restricted operators paying from their own user are limited to the enabled types of
            // their group; paying from another owner leaves the list open.
            if (sessionData.isRestrictedOperator() && from.equals(sessionData.getLoggedUser())) {
                // Restricted operators can only use the payment types enabled in their group
                final OperatorGroup group = sessionData.getLoggedOperator().getGroup();
                final Set<PaymentTransferType> allowed = group.getPaymentTypes().stream()
                        .filter(OperatorGroupPaymentType::isEnabled)
                        .map(OperatorGroupPaymentType::getPaymentType)
                        .collect(Collectors.toSet());
                query.setPossibleTransferTypes(allowed);
            }
        }
        if (to != null) {
            query.setToAccounts(toAccounts);
            query.setToOwner(to);
        }
        query.setCurrency(currency);
        query.setReceive(pos);
        // POS listing always uses the POS channel, whatever channel the session is on.
        if (pos) {
            query.setChannel(channelService.getPos());
        } else {
            query.setChannel(sessionData.getChannel());
        }
        // The principal type comes from the payer's locate result, never from the session here.
        query.setPrincipalType(fromResult == null ? null : fromResult.getPrincipalType());
        return transferTypeService.searchPayment(query).getPageItems();
    }

    @Override
    public TransactionVO load(final Long id) throws FrameworkException {
        final Transaction t = find(Transaction.class, id);
        return conversionHandler.convert(TransactionVO.class, t);
    }

    @Override
    public TransactionVO loadByTransactionNumber(final String number) throws FrameworkException {
        return conversionHandler.convert(TransactionVO.class, findByTransactionNumber(number));
    }

    /**
     * On a POS channel the payee is located plainly. Elsewhere the channel's payment settings give
     * the allowed and default principal types, operators can be found only with the operators pay
     * or view permission, and owners whose status cannot own accounts are reported as not found.
     */
    @Override
    public LocateAccountOwnerResult locateForPayment(final InternalAccountOwner accountOwner) {
        final SessionData sessionData = getSessionData();
        if (sessionData.getChannel().isPos()) {
            return accountHandler.locate(accountOwner);
        } else {
            final PaymentPrincipalsConfiguration paymentSettings = sessionData.getChannelSettingsAccessor().getPayment();
            // Either permission is enough to locate operators as payees here.
            final boolean canViewOperators = sessionData.hasPermission(Permission.USER_OPERATORS_PAY) || sessionData.hasPermission(Permission.USER_OPERATORS_VIEW);
            final LocateAccountOwnerResult result = accountHandler.locate(
                    accountOwner,
                    true,
                    true,
                    canViewOperators,
                    false,
                    paymentSettings.getPrincipalTypes(),
                    paymentSettings.getDefaultPrincipalType(),
                    false);

            // Check basic status for account owners
            validateStatus(result);

            // Transform the account into a real account instance, if it's a transient one
            final UserAccount userAccount = result.getAccount();
            // A transient account from the locate step is replaced: accountService.require gets
            // its owner and type, and a new locate result is built from the returned account
            // alone.
            if (userAccount != null && userAccount.isTransient()) {
                // Reset the locate result so we don't have a transient account there
                final UserAccount account = accountService.require(userAccount.getOwner(), userAccount.getType());
                final LocateUserResult userResult = new LocateUserResult(account);
                final LocateAccountOwnerResult accountResult = new LocateAccountOwnerResult(userResult);
                return accountResult;
            }
            return result;
        }
    }

    /**
     * Locates a POS payer with the channel's POS settings and applies payer rules in order: a
     * principal-type lookup failure becomes PosPayerInaccessiblePrincipalException, a bad status
     * is not found, non-users raise LocateUserException, users without POS channel access raise
     * PosPayerNotInChannelException, and users with pending agreements raise
     * PosPayerNotOperativeException.
     */
    @Override
    public LocateAccountOwnerResult locateForReceiving(final InternalAccountOwner accountOwner) {
        final SessionData sessionData = getSessionData();
        final PaymentPrincipalsConfiguration paymentSettings = sessionData.getChannelSettingsAccessor().getPos();
        // Only the operators pay permission lets operators be located as payers; the view
        // permission used by locateForPayment does not apply.
        final boolean canViewOperators = sessionData.hasPermission(Permission.USER_OPERATORS_PAY);
        final LocateAccountOwnerResult result;
        try {
            result = accountHandler.locate(
                    accountOwner,
                    paymentSettings.isAutocomplete(),
                    paymentSettings.isContacts(),
                    canViewOperators,
                    false,
                    paymentSettings.getPrincipalTypes(),
                    paymentSettings.getDefaultPrincipalType(),
                    true);
        } catch (final LocateUserException e) {
            // Locate errors without a principal type are rethrown unchanged.
            if (e.getPrincipalType() != null) {
                // User not found using that principal type
                throw new PosPayerInaccessiblePrincipalException(e.getPrincipalType());
            } else {
                throw e;
            }
        }

        // Check basic status for account owners
        validateStatus(result);

        // Only users can be payers
        if (!result.isUser()) {
            // System owners and other non-user owners cannot pay at a POS.
            throw new LocateUserException();
        }

        // Validate the payer is an user which can be accessed by the POS channel
        if (!userChannelService.isChannelAccessible(result.getUser(), channelService.getPos())) {
            throw new PosPayerNotInChannelException();
        }

        // Operative payers must not have pending agreements
        if (agreementLogService.hasPendingAgreements(result.getUser())) {
            throw new PosPayerNotOperativeException();
        }

        return result;
    }

    /**
     * Picks the data class from the runtime type of the transaction and fills the shared part
     * through fill; the cast to D is unchecked, so callers must expect the class matching the
     * transaction.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <D extends TransactionData> D newData(final Transaction transaction, final boolean details) {
        TransactionData data;
        if (transaction instanceof Payment) {
            data = new PaymentData();
        } else if (transaction instanceof ScheduledPayment) {
            data = new ScheduledPaymentData();
        } else if (transaction instanceof RecurringPayment) {
            data = new RecurringPaymentData();
        } else if (transaction instanceof ExternalPayment) {
            data = new ExternalPaymentData();
        } else if (transaction instanceof PaymentRequest) {
            data = new PaymentRequestData();
        } else if (transaction instanceof Ticket) {
            data = new TicketData();
        } else if (transaction instanceof ImportTransaction) {
            data = new ImportedTransactionData();
        } else {
            throw new IllegalStateException("Unhandled transaction nature: " + transaction.getNature());
        }
        fill(data, transaction, details);
        return (D) data;
    }

    /**
     * Transient accounts on either side are replaced with the account accountService.require
     * returns for the same owner and type, so persist never stores a transient reference.
     */
    @Override
    public void persist(final Transaction transaction) {
        // Before persisting, make sure accounts are real
        final Account from = transaction.getFrom();
        if (from != null && from.isTransient()) {
            transaction.setFrom(accountService.require(from.getOwner(), from.getType()));
        }
        final Account to = transaction.getTo();
        if (to != null && to.isTransient()) {
            transaction.setTo(accountService.require(to.getOwner(), to.getType()));
        }
        // processAfterSave and indexing run only after persist.
        entityManagerHandler.persist(transaction);
        customFieldValueHandler.processAfterSave(transaction);
        transactionSearchHandler.index(transaction);
    }

    /**
     * Builds a Validator for a payment request without running it: NFC challenge, required
     * parties, type, description, type-specific name, direction and channel rules, custom fields,
     * static amount checks and confirmation password, each only when the parameter asks. Without a
     * type, when both parties are known and searching is allowed, a unique type is looked up and
     * written back to the DTO. Returns the validator with both parties and the resolved type.
     */
    @Override
    public TransactionValidationData prepareValidation(final PrepareValidationParameter parameter) throws FrameworkException {
        final InternalAccountOwner fromOwner = parameter.getFrom().getInternalAccountOwner();
        final AccountOwner toOwner = parameter.getTo().getAccountOwner();
        final SessionData sessionData = getSessionData();
        final Validator validator = new Validator();

        // Validate the NFC challenge
        if (parameter.isValidateNFCChallenge()) {
            // NFC validation errors are logged and turned into a general validation error instead
            // of propagating.
            validator.general(object -> {
                try {
                    tokenService.validateNFCChallenge(parameter.getNfcChallenge());
                } catch (final ValidationException e) {
                    getLogger().error("Error validating NFC challenge: " + e);
                    return new ValidationError(BankingKeys.Transactions.INVALID_NFCCHALLENGE);
                }
                return null;
            });
        }

        // Load the payment type
        PaymentTransferType transferType = conversionHandler.convert(PaymentTransferType.class, parameter.getType());

        // If no type was given, but we have both parties, search for the payment type
        if (transferType == null
                && (fromOwner != null || !parameter.getCreationType().isRequirePayer())
                && toOwner != null
                && parameter.isAllowSearchingTTWhenNoneIsGiven()) {
            // resolvePaymentType returns a type only when exactly one matches; otherwise the type
            // stays null and every type-specific check below is skipped.
            transferType = resolvePaymentType(parameter);
            if (transferType != null) {
                // Set the found type as the result
                parameter.setTypeToDTO(new TransferTypeVO(transferType.getId()));
            }
        }

        // Check required from
        if (parameter.isFromRequired()) {
            validator.property(PerformTransactionDTO.OWNER, BankingKeys.Accounts.FROM).required();
        }

        // Check required to whenever internal
        if (parameter.isInternal()) {
            validator.property(PerformInternalTransactionDTO.SUBJECT, BankingKeys.Accounts.TO).required();
        }

        // Only require type if both from and to are given
        final org.alnovel.impl.utils.validation.Property typeProperty = validator.property(PerformPaymentDTO.TYPE, BankingKeys.Transactions.TYPE);
        // With either party missing, the type is not required.
        if (fromOwner != null && toOwner != null) {
            typeProperty.required();
        }

        // Check description validation
        final org.alnovel.impl.utils.validation.Property descriptionProperty = validator.property(PerformPaymentDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION);
        if (parameter.isValidateDescription()) {
            // The 4000-character cap applies whenever description validation is on, with or
            // without a type.
            descriptionProperty.maxLength(4000);
        }

        if (transferType != null) {

            // Check if fromName is allowed
            if (!transferType.isAllowFromCustomName() && StringHelper.isNotBlank(parameter.getFromName())) {
                // A custom payer name is invalid only when non-blank and the type does not allow
                // it; blank names always pass.
                validator.property(PerformPaymentDTO.FROM_NAME, BankingKeys.Transactions.FROM_NAME).invalid();
            }

            // Check if toName is allowed
            if (!transferType.isAllowToCustomName() && StringHelper.isNotBlank(parameter.getToName())) {
                validator.property(PerformPaymentDTO.TO_NAME, BankingKeys.Transactions.TO_NAME).invalid();
            }

            // Description is required?
            if (parameter.isValidateDescription()) {
                // Required and disabled descriptions are only enforced when description validation
                // is on; other availabilities add nothing.
                if (transferType.getDescriptionAvailability() == Availability.REQUIRED) {
                    descriptionProperty.required();
                } else if (transferType.getDescriptionAvailability() == Availability.DISABLED && StringHelper.isNotBlank(parameter.getDescription())) {
                    descriptionProperty.invalid(BankingKeys.Transactions.DESCRIPTION_DISABLED_ERROR);
                }
            }

            // Check the correct direction
            if (fromOwner != null && toOwner != null) {
                // A direction derived from the two owners that differs from the type's marks the
                // type invalid before channel checks are made.
                final TransferTypeDirection direction = transferTypeService.resolveDirection(fromOwner, toOwner);
                if (transferType.getDirection() != direction) {
                    typeProperty.invalid();
                } else if (!parameter.isIgnoreChannelForPaymentType() && (
                        !transferType.getChannels().contains(sessionData.getChannel()) ||
                                (sessionData.getPrincipalType() != null && CollectionHelper.isNotEmpty(transferType.getPrincipalTypes()) && !transferType.getPrincipalTypes().contains(sessionData.getPrincipalType())))) {
                    // Unless channel checks are ignored, the type must include the session channel
                    // and, when the session has a principal type and the type lists some, that
                    // principal type too; a type listing no principal types accepts any.
                    typeProperty.invalid();
                }
            }

            if (parameter.isValidateCustomFields()) {
                // Check the transaction fields. Only the visible transaction fields are validated
                final Map<String, Object> validationBindings = getCustomFieldValidationBindings(parameter.getFrom(), parameter.getTo(), transferType);
                final List<TransactionCustomField> fields;
                // Visible fields are those of the payer, or of the payee when the parameter is
                // inverse; POS validations list the payee's fields under the receiver's session.
                if (parameter.getReceiverSessionData() == null) {
                    fields = transactionCustomFieldService.listVisible(parameter.isInverse() ? toOwner : fromOwner);
                } else {
                    // POS payment validations are made from the receiver's perspective
                    fields = invokerHandler.runAs(parameter.getReceiverSessionData(), () ->
                            transactionCustomFieldService.listVisible(toOwner));
                }

                for (final TransactionCustomField field : transferType.getCustomFields()) {
                    if (!fields.contains(field)) {
                        // Skip the fields which are not visible
                        continue;
                    }
                    // Ensure there's a value for the field, so it is validated even when the user didn't set one
                    final CustomFieldDetailedVO fieldVO = conversionHandler.convert(CustomFieldDetailedVO.class, field);
                    CustomFieldHelper.findValueOrNew(fieldVO, parameter.getCustomValues());
                    // Fields hidden in forms are skipped only when the parameter asks to exclude
                    // them; otherwise they are validated like the rest.
                    final boolean hidden = parameter.isExcludeHideInForm() && field.isHideInForm();
                    if (!hidden) {
                        customFieldValueHandler.addValueValidation(validator, field, QTransactionCustomFieldValue.transactionCustomFieldValue, validationBindings);
                    }
                }
            }

            // Preliminary validation for the amount
            if (parameter.isValidateAmount()) {
                // Only checks needing no period totals go here; period limits and counts are left
                // to validatePaymentAmount.
                addStaticAmountValidations(validator, transferType, parameter.getFrom(), parameter.getAmount());
            }

        }
        // The confirmation password requirement is added whether or not a type was found.
        if (parameter.isValidateConfirmationPassword()) {
            // Validate the password
            passwordHandler.accessor(CredentialUsage.CONFIRMATION).addRequiredValidation(validator, PerformPaymentDTO.CONFIRMATION_PASSWORD);
        }

        return new TransactionValidationData(validator, parameter.getFrom(), parameter.getTo(), transferType);
    }

    /**
     * Scheduled payment installments are processed by the scheduled payment service and recurring
     * occurrences by the recurring service's failure handling; any other installment, null
     * included, raises IllegalActionException.
     */
    @Override
    public TransferVO processInstallment(final InstallmentActionDTO dto) throws FrameworkException {
        final Installment installment = conversionHandler.convert(Installment.class, dto.getInstallment());
        if (installment instanceof ScheduledPaymentInstallment) {
            return scheduledPaymentService.processInstallment(dto);
        } else if (installment instanceof RecurringPaymentOccurrence) {
            return recurringPaymentService.processFailure(dto);
        } else {
            throw new IllegalActionException("Invalid installment: " + installment);
        }
    }

    /**
     * Stores the logged user under "tempOwner" in the invocation context before locating the
     * payer, then runs the callable under the payer's POS session.
     */
    @Override
    public <T> T receive(final InternalAccountOwner fromVO, final Callable<T> callable) throws FrameworkException {
        // Keep the currently logged user as temporary owner
        InvocationContext.get().setAttribute("tempOwner", getLoggedUser());
        final LocateAccountOwnerResult locateResult = locateForReceiving(fromVO);
        return runAsUserToReceivePayment(locateResult, callable);
    }

    /**
     * Removal runs under the payer's POS session, after the POS locate checks.
     */
    @Override
    public void removeDeviceConfirmationForReceive(final String id, @NotNull final PerformInternalTransactionDTO dto) throws FrameworkException {
        final LocateAccountOwnerResult fromResult = locateForReceiving(dto.getOwner());
        runAsUserToReceivePayment(fromResult, () -> {
            deviceConfirmationService.remove(id);
            return null;
        });
    }

    /**
     * The OTP is requested under the payer's POS session.
     */
    @Override
    public void requestNewOTPForReceive(final PerformInternalTransactionDTO dto, final SendMedium medium) throws FrameworkException, SmsSendingException {
        final LocateAccountOwnerResult fromResult = locateForReceiving(dto.getOwner());
        runAsUserToReceivePayment(fromResult, () -> {
            // The medium must be one the payer's confirmation credential offers for OTP delivery.
            PermissionHelper.checkContains(passwordHandler.accessor(CredentialUsage.CONFIRMATION).getOtpSendMediums(), medium);
            passwordService.requestNewOTP(medium, null, null);
            return null;
        });
    }

    /**
     * Returns the single payment type matching both owners, currency, channel, principal type and
     * operation, or null when none or several match, or when the payee or a required payer is
     * missing.
     */
    @Override
    public PaymentTransferType resolvePaymentType(final InternalAccountOwner from, final AccountOwner to,
                                                  final Currency currency, final Channel channel, final PrincipalType principalType, final PaymentCreationType operation) throws FrameworkException {
        // Check for the pre-existence of a unique payment transfer type
        if ((from != null || !operation.isRequirePayer()) && to != null) {
            final PaymentTransferTypeQuery query = new PaymentTransferTypeQuery();
            query.setFromOwner(from);
            query.setToOwner(to);
            // Receive mode is set only for POS operations.
            query.setReceive(operation == PaymentCreationType.POS);
            query.setCurrency(currency);
            query.setChannel(channel);
            query.setPrincipalType(principalType);

            // We only want to know whether there's a single payment type, so fetch at most two
            query.setPageSize(2);
            final Pair<Integer, PaymentTransferType> countResult = countPaymentTypes(operation, query);
            // Only an exact count of one yields a type; two or more give null.
            if (countResult.getFirst() == 1) {
                return countResult.getSecond();
            }
        }
        return null;
    }

    /**
     * Owned searches require an internal owner and get the account service's query constraints
     * before searching.
     */
    @Override
    public Page<TransactionResultVO> search(final TransactionQuery query) throws FrameworkException {
        checkOwnedQuery(query);
        accountService.applyQueryConstraints(query);
        return transactionSearchHandler.searchTransactions(query);
    }

    @Override
    public Page<InstallmentResultVO> searchInstallments(@NotNull final InstallmentQuery query) throws FrameworkException {
        checkOwnedQuery(query);
        accountService.applyQueryConstraints(query);
        return installmentSearchHandler.searchInstallments(query);
    }

    /**
     * No owner check for overviews; query constraints still apply.
     */
    @Override
    public Page<InstallmentResultVO> searchInstallmentsOverview(@NotNull final InstallmentOverviewQuery query) throws FrameworkException {
        accountService.applyQueryConstraints(query);
        return installmentSearchHandler.search(query);
    }

    @Override
    public Page<TransactionResultVO> searchOverview(@NotNull final TransactionOverviewQuery query) throws FrameworkException {
        accountService.applyQueryConstraints(query);
        return transactionSearchHandler.search(query);
    }

    /**
     * Fires the validated phase of the installment status extension point with old and new status
     * before anything changes; if fireValidated throws, the status is left unchanged. Terminal
     * statuses record the logged user as performer, the installment is reindexed, and the accessor
     * is returned to the caller.
     */
    @Override
    public ExtensionPointAccessor setStatusAndGetExtensionPoint(final Installment installment, final InstallmentStatus status) {
        // Get the extension point accessor
        final ExtensionPointAccessor accessor = extensionPointService.newAccessor(
                TransactionExtensionPointEvent.INSTALLMENT_CHANGE_STATUS, new ExtensionPointFilter(installment.getTransaction().getType()))
                .attribute("installment", installment)
                .attribute("oldStatus", installment.getStatus())
                .attribute("newStatus", status);
        // The old status is captured in the attributes before setStatus overwrites it.
        accessor.fireValidated();

        // Change the status
        installment.setStatus(status);
        // Only terminal statuses record who acted; non-terminal changes keep the previous
        // performer.
        if (status.isTerminal()) {
            installment.setBy(getLoggedBasicUser());
        }
        installmentSearchHandler.index(installment);

        return accessor;
    }

    /**
     * Transaction counterpart of the installment overload: the validated phase fires with old and
     * new status before the change, then the status is set, the transaction reindexed and the
     * accessor returned.
     */
    @Override
    public <T extends Transaction & HasTransactionStatus<S>, S extends TransactionStatus> ExtensionPointAccessor setStatusAndGetExtensionPoint(final T transaction, final S status) {
        // Get the extension point accessor
        final ExtensionPointAccessor accessor = extensionPointService.newAccessor(
                TransactionExtensionPointEvent.CHANGE_STATUS, new ExtensionPointFilter(transaction.getType()))
                .attribute("transaction", transaction)
                .attribute("oldStatus", transaction.getStatus())
                .attribute("newStatus", status);
        // If fireValidated throws, the status is left unchanged and nothing is reindexed.
        accessor.fireValidated();

        // Change the status
        transaction.setStatus(status);
        transactionSearchHandler.index(transaction);
        return accessor;
    }

    /**
     * Only scheduled payment installments can be settled; anything else raises
     * IllegalActionException.
     */
    @Override
    public void settleInstallment(final InstallmentActionDTO dto) throws FrameworkException {
        final Installment installment = conversionHandler.convert(Installment.class, dto.getInstallment());
        if (installment instanceof ScheduledPaymentInstallment) {
            scheduledPaymentService.settleInstallment(dto);
        } else {
            throw new IllegalActionException("Invalid installment: " + installment);
        }
    }

    /**
     * Writes the resolved owner, subject, type and processed custom values into the DTO and stores
     * it in the preview through the setter matching the preview class. With runAsSessionData, the
     * preview's from account owner is converted to a BasicUserVO under that session as well. An
     * unknown preview class raises IllegalArgumentException after the DTO is already updated.
     */
    @Override
    public void updatePreviewAndPayment(final BasePaymentPreviewVO preview, final PerformTransactionDTO dto,
                                        final LocateAccountOwnerResult ownerResult, final LocateAccountOwnerResult subjectResult,
                                        final TransferType paymentType, final SessionData runAsSessionData) {
        // Set owner and subject account owners
        if (runAsSessionData != null) {
            invokerHandler.runAs(runAsSessionData, () -> {
                // Convert the full owner using the given session
                preview.getFromAccount().setOwner(
                        conversionHandler.convert(BasicUserVO.class, ownerResult.getInternalAccountOwner()));
                dto.setOwner(ownerResult.getInternalVO());
                return null;
            });
        } else {
            dto.setOwner(ownerResult.getInternalVO());
        }
        // Only internal DTOs carry a subject.
        if (dto instanceof PerformInternalTransactionDTO) {
            ((PerformInternalTransactionDTO) dto).setSubject(subjectResult.getInternalVO());
        }
        // The type is converted from the given entity, so a type resolved during validation
        // replaces any type sent by the client.
        dto.setType(conversionHandler.convert(TransferTypeVO.class, paymentType));
        // Ensure the custom fields are processed
        dto.setCustomValues(customFieldValueHandler.resolveValues(TransactionCustomField.class, dto.getCustomValues()));
        // Update the data
        if (preview instanceof PaymentPreviewVO) {
            ((PaymentPreviewVO) preview).setPayment((PerformPaymentDTO) dto);
        } else if (preview instanceof RecurringPaymentPreviewVO) {
            ((RecurringPaymentPreviewVO) preview).setRecurringPayment((PerformRecurringPaymentDTO) dto);
        } else if (preview instanceof ScheduledPaymentPreviewVO) {
            ((ScheduledPaymentPreviewVO) preview).setScheduledPayment((PerformScheduledPaymentDTO) dto);
        } else if (preview instanceof ExternalPaymentPreviewVO) {
            ((ExternalPaymentPreviewVO) preview).setPayment((PerformExternalPaymentDTO) dto);
        } else {
            throw new IllegalArgumentException("Unsupported preview type: " + preview.getClass().getName());
        }
    }

    /**
     * Rejects a payment when another payment of the same type left the same account within the
     * type's minimum time, counting authorized, not-applicable and pending payments. Example: a
     * minimum of ten minutes and a pending payment five minutes ago raise
     * MinTimeBetweenPaymentsException. An unset or invalid interval, or a missing or transient
     * account, skips the check.
     */
    @Override
    public void validateMinTimeBetweenPayments(final LocateAccountOwnerResult result, final PaymentTransferType type) throws FrameworkException, TransferException {
        final TimeInterval timeBetween = type.getMinTimeBetweenTransfers();
        // No minimum time configured means any frequency is allowed.
        if (timeBetween == null || !timeBetween.isValid()) {
            // Skip validations when there's no valid min time
            return;
        }
        final Account account = result.getAccount(type.getFrom());
        if (account == null || account.isTransient()) {
            // Skip validation when account is null or transient
            return;
        }

        // Lock the account in order to ensure that several threads doesn't get to process the same payment at same time
        lockHandler.lock(AccountLockKey.of(account));

        // Only payments dated strictly after now minus the interval count.
        final Date after = DateHelper.subtract(new Date(), timeBetween);
        final QBasePayment p = QBasePayment.basePayment;
        // Denied or cancelled authorizations do not count toward the minimum time.
        final boolean exists = from(p)
                .where(
                        p.from().eq(account),
                        p.type().eq(type),
                        p.authorizationStatus.in(
                                TransactionAuthorizationStatus.AUTHORIZED,
                                TransactionAuthorizationStatus.NA,
                                TransactionAuthorizationStatus.PENDING_AUTHORIZATION),
                        p.date.after(after))
                .hasResults();
        if (exists) {
            throw new MinTimeBetweenPaymentsException();
        }
    }

    /**
     * Checks the amount against the single-payment limit and then each period in turn: day,
     * operator day, week, month and year, summing earlier payments and installments of this type
     * from the account through paymentsAndInstallments. A missing date means now. Amount limits
     * fail when the earlier total plus this amount exceeds the limit; count limits fail when the
     * earlier count already reaches it.
     */
    @Override
    public void validatePaymentAmount(final LocateAccountOwnerResult fromResult, final LocateAccountOwnerResult toResult, PaymentTransferType type, final BigDecimal amount, Date date) throws FrameworkException, TransferException {
        final SessionData sessionData = getSessionData();
        // The date picks the day, week and month periods; the yearly period below ignores it.
        if (date == null) {
            date = DateHelper.now();
        }
        final BasicUser transferPerformer = sessionData.getLoggedBasicUser();
        final Account account = accountService.load(fromResult.getInternalAccountOwner(), type.getFrom());
        if (account.isTransient()) {
            // Skip validations for transient accounts - as there are no transactions in it, all limits are inherently satisfied
            return;
        }
        // The account is passed, so a user account brings its own limits or the product defaults.
        final PaymentLimitDescriptor limits = limitsOf(type, sessionData, account);
        final BigDecimal maxAmount = limits.maxAmount();
        final BigDecimal maxAmountPerDay = limits.maxAmountPerDay();
        final BigDecimal maxAmountPerWeek = limits.maxAmountPerWeek();
        final BigDecimal maxAmountPerMonth = limits.maxAmountPerMonth();
        final BigDecimal maxAmountPerYear = limits.maxAmountPerYear();

        final Integer maxTransfersPerDay = limits.maxTransfersPerDay();
        final Integer maxTransfersPerWeek = limits.maxTransfersPerWeek();
        final Integer maxTransfersPerMonth = limits.maxTransfersPerMonth();
        // Zero or null counts mean no limit; amount limits likewise apply only when positive.
        final boolean hasMaxTransfersPerDay = maxTransfersPerDay != null && maxTransfersPerDay > 0;
        final boolean hasMaxTransfersPerWeek = maxTransfersPerWeek != null && maxTransfersPerWeek > 0;
        final boolean hasMaxTransfersPerMonth = maxTransfersPerMonth != null && maxTransfersPerMonth > 0;

        // A single maxAmount check runs before any lock or total is read.
        final boolean hasMaxAmount = BigDecimalHelper.isPositive(maxAmount);
        final boolean hasMaxAmountPerMonth = BigDecimalHelper.isPositive(maxAmountPerMonth);
        final boolean hasMaxAmountPerYear = BigDecimalHelper.isPositive(maxAmountPerYear);
        final boolean hasMaxAmountPerWeek = BigDecimalHelper.isPositive(maxAmountPerWeek);
        final boolean hasMaxAmountPerDay = BigDecimalHelper.isPositive(maxAmountPerDay);

        // Validate single payment amount
        if (hasMaxAmount && BigDecimalHelper.compareTo(amount, maxAmount) > 0) {
            // The exception carries the limit, not the attempted amount, in the type's currency.
            final CurrencyAmountDTO currencyAmount = new CurrencyAmountDTO();
            currencyAmount.setAmount(maxAmount);
            currencyAmount.setCurrency(conversionHandler.convert(CurrencyVO.class, type.getCurrency()));
            throw new MaxPaymentAmountExceededException(currencyAmount);
        }

        // Lock the account whenever validating any period limit
        if (hasMaxTransfersPerDay || hasMaxTransfersPerWeek || hasMaxTransfersPerMonth || hasMaxAmountPerDay || hasMaxAmountPerWeek || hasMaxAmountPerMonth || hasMaxAmountPerYear) {
            // The account lock is taken only when some period limit will be summed, before any
            // totals are read.
            lockHandler.lock(AccountLockKey.of(account));
        }

        // Validate per-day payment amount - this is the payment transfer type only (no transfer-type-per user accounting)
        if (hasMaxAmountPerDay || hasMaxTransfersPerDay) {
            // Only sum and check whenever a limit is set
            final Pair<BigDecimal, Integer> resultPair = paymentsAndInstallments(account, null, type, date, TimeInterval.ONE_DAY);
            final BigDecimal previousAmount = resultPair.getFirst();
            final Integer previousCount = resultPair.getSecond();
            // Example: daily limit 1000, 800 paid earlier today, 250 now: 1050 exceeds 1000 and
            // the payment fails; exactly 200 would pass, as only a greater total fails.
            if (hasMaxAmountPerDay && BigDecimalHelper.compareTo(amount.add(previousAmount), maxAmountPerDay) > 0) {
                final CurrencyAmountDTO currencyAmount = new CurrencyAmountDTO();
                currencyAmount.setAmount(maxAmountPerDay);
                currencyAmount.setCurrency(conversionHandler.convert(CurrencyVO.class, type.getCurrency()));
                throw new MaxAmountPerDayExceededException(currencyAmount);
            }
            // Counts exclude the current payment, so with a limit of 5 and five earlier payments
            // the sixth is rejected.
            if (hasMaxTransfersPerDay && previousCount >= maxTransfersPerDay) {
                throw new MaxPaymentsPerDayExceededException(maxTransfersPerDay);
            }
        }

        // Validate per day / per user payment amount
        if (transferPerformer instanceof Operator) {
            // Operator performers may have a per-day limit on this type in their group; it is
            // summed over this operator's own payments and reuses the daily exception.
            final Operator operator = (Operator) transferPerformer;
            final OperatorGroup group = operator.getGroup();
            BigDecimal amountLimit = null;
            if (group != null) {
                final OperatorGroupPaymentType groupPaymentType = group.getPaymentType(type);
                if (groupPaymentType != null) {
                    amountLimit = groupPaymentType.getMaxAmountPerDay();
                }
            }
            // No group, no group entry for the type, or a non-positive limit skips the operator
            // check.
            if (BigDecimalHelper.isPositive(amountLimit)) {
                // Limit is per day user/limit
                final Pair<BigDecimal, Integer> resultPair = paymentsAndInstallments(account, operator, type, date, TimeInterval.ONE_DAY);
                final BigDecimal previous = resultPair.getFirst();
                final BigDecimal newTotal = amount.add(previous);
                if (BigDecimalHelper.compareTo(newTotal, amountLimit) > 0) {
                    final CurrencyAmountDTO currencyAmount = new CurrencyAmountDTO();
                    currencyAmount.setAmount(amountLimit);
                    currencyAmount.setCurrency(conversionHandler.convert(CurrencyVO.class, type.getCurrency()));
                    throw new MaxAmountPerDayExceededException(currencyAmount);
                }
            }
        }

        // Validate per-week payment amount - this is the payment transfer type only (no transfer-type-per user accounting)
        if (hasMaxAmountPerWeek || hasMaxTransfersPerWeek) {
            // Only sum and check whenever a limit is set
            final Pair<BigDecimal, Integer> resultPair = paymentsAndInstallments(account, null, type, date, TimeInterval.ONE_WEEK);
            final BigDecimal previousAmount = resultPair.getFirst();
            final Integer previousCount = resultPair.getSecond();
            if (hasMaxAmountPerWeek && BigDecimalHelper.compareTo(amount.add(previousAmount), maxAmountPerWeek) > 0) {
                final CurrencyAmountDTO currencyAmount = new CurrencyAmountDTO();
                currencyAmount.setAmount(maxAmountPerWeek);
                currencyAmount.setCurrency(conversionHandler.convert(CurrencyVO.class, type.getCurrency()));
                throw new MaxAmountPerWeekExceededException(currencyAmount);
            }
            if (hasMaxTransfersPerWeek && previousCount >= maxTransfersPerWeek) {
                throw new MaxPaymentsPerWeekExceededException(maxTransfersPerWeek);
            }
        }

        // Validate per-month payment amount - this is the payment transfer type only (no transfer-type-per user accounting)
        if (hasMaxAmountPerMonth || hasMaxTransfersPerMonth) {
            // Only sum and check whenever a limit is set
            final Pair<BigDecimal, Integer> resultPair = paymentsAndInstallments(account, null, type, date, TimeInterval.ONE_MONTH);
            final BigDecimal previousAmount = resultPair.getFirst();
            final Integer previousCount = resultPair.getSecond();
            if (hasMaxAmountPerMonth && BigDecimalHelper.compareTo(amount.add(previousAmount), maxAmountPerMonth) > 0) {
                final CurrencyAmountDTO currencyAmount = new CurrencyAmountDTO();
                currencyAmount.setAmount(maxAmountPerMonth);
                currencyAmount.setCurrency(conversionHandler.convert(CurrencyVO.class, type.getCurrency()));
                throw new MaxAmountPerMonthExceededException(currencyAmount);
            }
            if (hasMaxTransfersPerMonth && previousCount >= maxTransfersPerMonth) {
                throw new MaxPaymentsPerMonthExceededException(maxTransfersPerMonth);
            }
        }

        // Validate per-year payment amount - this is the payment transfer type only (no transfer-type-per user accounting)
        if (hasMaxAmountPerYear) {
            // Only sum and check whenever a limit is set

            // quota limits are based on account opening date, not only year periods (01/01 to 31/12)
            final ZoneId zo = configurationHandler.getAccessor(account)
                    .getTimeZone()
                    .toZoneId();
            // The yearly period starts at the account's opening anniversary in the account's
            // configured time zone: the opening day moves to this year and, if that is still ahead
            // of today, one year back. The period ends one second before the next anniversary.
            final ZonedDateTime openingDate = ZonedDateTime.ofInstant(account.getCreationDate().toInstant(), zo);
            final ZonedDateTime today = ZonedDateTime.now(zo);
            ZonedDateTime startOfPeriod = openingDate
                    .truncatedTo(ChronoUnit.DAYS)
                    .withYear(today.getYear());
            // When today is before this year's anniversary, the current period began on last
            // year's anniversary.
            if (today.isBefore(startOfPeriod)) {
                startOfPeriod = startOfPeriod.minusYears(1);
            }
            // Yearly totals always use the period containing today, whatever date was passed.
            final Pair<BigDecimal, Integer> resultPair = paymentsAndInstallments(
                    account, null, type, DatePeriod.between(Date.from(startOfPeriod.toInstant()), Date.from(startOfPeriod.plusYears(1).minusSeconds(1).toInstant())));
            final BigDecimal previousAmount = resultPair.getFirst();
            // There is no yearly count limit; only the amount is compared.
            if (BigDecimalHelper.compareTo(amount.add(previousAmount), maxAmountPerYear) > 0) {
                final CurrencyAmountDTO currencyAmount = new CurrencyAmountDTO();
                currencyAmount.setAmount(maxAmountPerYear);
                currencyAmount.setCurrency(conversionHandler.convert(CurrencyVO.class, type.getCurrency()));
                throw new MaxAmountPerYearExceededException(currencyAmount);
            }
        }
    }

    /**
     * The confirmation is loaded under the payer's POS session, after the POS locate checks.
     */
    @Override
    public DeviceConfirmationVO viewDeviceConfirmationForReceive(final String id, @NotNull final PerformInternalTransactionDTO dto) throws FrameworkException {
        final LocateAccountOwnerResult locateResult = locateForReceiving(dto.getOwner());
        return runAsUserToReceivePayment(locateResult, () -> deviceConfirmationService.load(id));
    }

    /**
     * Overview queries export entities; any other installment query must be an InstallmentQuery,
     * as the cast requires.
     */
    protected DataIterator<Installment> doExport(final BaseInstallmentQuery query) {
        if (query instanceof InstallmentOverviewQuery) {
            return installmentSearchHandler.exportEntities((InstallmentOverviewQuery) query);
        } else {
            return installmentSearchHandler.export((InstallmentQuery) query);
        }
    }

    /**
     * Same split as the installment variant: overview queries export entities, other queries must
     * be a TransactionQuery.
     */
    protected DataIterator<Transaction> doExport(final BaseTransactionQuery query) {
        if (query instanceof TransactionOverviewQuery) {
            return transactionSearchHandler.exportEntities((TransactionOverviewQuery) query);
        } else {
            return transactionSearchHandler.export((TransactionQuery) query);
        }
    }

    /**
     * Transactions and installments belong to the network of the currency of their transfer type's
     * from account type.
     */
    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        registry.register(QTransaction.transaction1.type().from().currency().network(), true);
        registry.register(QInstallment.installment.transaction().type().from().currency().network(), true);
    }

    /**
     * Fixed-amount types only reject an amount differing from the fixed one; a missing amount
     * passes, as fill applies the fixed amount. Otherwise the amount must be present and positive,
     * at least the type minimum, and at most the single-payment limit from limitsOf or, with none,
     * below MAX_TRANSACTION_AMOUNT_EXCLUSIVE. With d-rates enabled and a ZERO or HISTORY policy,
     * the balance, d-rate and maturity table winner add further checks.
     */
    private void addStaticAmountValidations(final Validator validator, final PaymentTransferType type, final LocateAccountOwnerResult accountOwnerResult, final BigDecimal amount) {
        final org.alnovel.impl.utils.validation.Property amountProperty = validator.property(PerformPaymentDTO.AMOUNT, BankingKeys.Transactions.AMOUNT);
        Account account = null;
        if (type.isUseFixedAmount()) {
            // Amounts are compared by value, so different scales of the same number are equal
            // here.
            if (amount != null && !BigDecimalHelper.areEquals(amount, type.getFixedAmount())) {
                amountProperty.invalid();
            }
        } else {
            // Positivity is checked against the type, giving it the type's context.
            amountProperty.required().positiveNonZero(type);
            if (type.getMinAmount() != null) {
                amountProperty.greaterEquals(new CurrencyAmount(type.getCurrency(), type.getMinAmount()));
            }
            // The payer's account of the type's from account type feeds the account-level limits;
            // a missing one leaves only type limits.
            account = accountOwnerResult.getAccount(type.getFrom());
            final BigDecimal max = limitsOf(type, getSessionData(), account).maxAmount();
            // With no limit at all, the global exclusive maximum bounds the amount.
            if (max != null) {
                amountProperty.lessEquals(new CurrencyAmount(type.getCurrency(), max));
            } else {
                amountProperty.lessThan(new CurrencyAmount(type.getCurrency(), TransactionService.MAX_TRANSACTION_AMOUNT_EXCLUSIVE));
            }
        }

        // Maturity checks need an internal payer; without an account of the type's from account
        // type they are skipped.
        if (accountOwnerResult.getInternalAccountOwner() != null && dRateHandler.isEnabled(type.getCurrency(), null) &&
                (type.getMaturityPolicy() == MaturityPolicy.ZERO || type.getMaturityPolicy() == MaturityPolicy.HISTORY)) {
            if (account == null) {
                account = accountOwnerResult.getAccount(type.getFrom());
                if (account == null) {
                    return;
                }
            }
            // Non-positive balances are rejected under both maturity policies.
            if (BigDecimalHelper.isNegativeOrZero(accountService.getBalance(account, null))) {
                validator.general(GeneralValidations.invalid(BankingKeys.Transfers.ERROR_MATURITY_POLICY_NO_NEGATIVES));
            }
            // A positive d-rate means maturity is not zero yet: ZERO policy forbids the payment,
            // while HISTORY allows it up to the winner's max amount and fails when there is no
            // winner.
            if (BigDecimalHelper.isPositive(rateHandler.getRates(account, RateVisibility.ALL).getDRate())) {
                if (type.getMaturityPolicy() == MaturityPolicy.ZERO) {
                    validator.general(GeneralValidations.invalid(BankingKeys.Transfers.ERROR_MATURITY_POLICY_VIOLATION));
                }
                final MaturityTableWinnerData maturityWinner = getWinnerFromMaturityTable(accountOwnerResult.getInternalAccountOwner(), type);
                // With no winner the violation error is added; with one, the amount is capped at
                // its max amount.
                if (maturityWinner.winnerTransferId == null) {
                    validator.general(GeneralValidations.invalid(BankingKeys.Transfers.ERROR_MATURITY_POLICY_VIOLATION));
                } else if (maturityWinner.maxAmount != null) {
                    amountProperty.lessEquals(new CurrencyAmount(type.getCurrency(), maturityWinner.maxAmount));
                }
            }
        }
    }

    /**
     * Payment types of every authorization level in the roles the admin product lets the session
     * view, keeping those whose from account type is granted; the set drops duplicates before
     * sorting. Non-admins get null, but getOverviewSearchData checks isAdmin before calling.
     */
    private List<PaymentTransferType> authorizablePaymentTypes() {
        final SessionData sessionData = getSessionData();
        if (!sessionData.isAdmin()) {
            return null;
        } else {
            final ProductsAccessor products = sessionData.getProducts();
            final List<? extends AccountType> grantedAccountTypes = sessionData.getProducts().grantedAccountTypes();

            return CollectionHelper.sort(products.admin().getAuthorizationRoles()
                    .keysSet(QAdminProductAuthorizationRole.adminProductAuthorizationRole.view).stream()
                    .flatMap(r -> r.getLevels().stream())
                    .map(AuthorizationLevel::getTransferType)
                    .filter(t -> grantedAccountTypes.contains(t.getFrom()))
                    .collect(Collectors.toSet()));
        }
    }

    /**
     * Resolves the query owner through locateOrCurrent and rejects queries with no internal owner.
     */
    private void checkOwnedQuery(final OwnedTransactionQuery query) {
        // Check we have an account owner
        final LocateAccountOwnerResult locateAccountOwnerResult = accountHandler.locateOrCurrent(query.getOwner(), true);
        final InternalAccountOwner accountOwner = locateAccountOwnerResult.getInternalAccountOwner();
        if (accountOwner == null) {
            throw new IllegalArgumentException("Account owner is required for the query");
        }
    }

    /**
     * Defaults to page 0 with 40 rows; null or negative query values keep the defaults, while a
     * page size of 0 is passed through.
     */
    private Page<MaturityTableItemData> convertMaturityTableToPage(final List<MaturityTableItemData> maturityTable, final MaturityTableQuery query) {
        int currentPage = 0;
        int pageSize = 40;
        if (query.getCurrentPage() != null && query.getCurrentPage() >= 0) {
            currentPage = query.getCurrentPage();
        }
        if (query.getPageSize() != null && query.getPageSize() >= 0) {
            pageSize = query.getPageSize();
        }
        return CollectionHelper.asPage(maturityTable, pageSize, currentPage);
    }

    /**
     * Fills installment search data: account types (the granted ones for an overview, the owner's
     * visible ones otherwise), archiving date, managed groups only for admin or system sessions,
     * visible natures limited to those with installments, export formats, and the custom fields
     * shown in lists and searches for the given context.
     */
    private void fill(final IInstallmentSearchData data, final InternalAccountOwner owner, final ExportFormatContext exportFormatContext, final TransSearchContext transSearchContext) {
        final SessionData sessionData = getSessionData();

        // Set the account types for which results can be returned
        final List<? extends AccountType> accountTypes = owner == null ?
                sessionData.getProducts().grantedAccountTypes() :
                accountService.listVisibleTypes(owner);
        // The owner decides the account types: with none, the session's granted types apply.
        data.setAccountTypes(conversionHandler.convertList(AccountTypeWithCurrencyVO.class, accountTypes));

        // Set the archiving date
        final Date archivingDate = applicationHandler.getApplication().getArchivingDate();
        data.setArchivingDate(conversionHandler.toDateTime(archivingDate));

        // Set the accessible groups
        if (sessionData.isAdmin() || sessionData.isSystem()) {
            // Allow setting the groups only when searching from an administrative context
            data.setManagedGroups(
                    groupsHandler.accessibles().basicUsers().sorted());
        }

        // Set the visible natures
        final Set<TransactionNature> visibleNatures = transactionServiceSecurity.getVisibleNatures(owner);
        // Remove natures without installments
        visibleNatures.removeIf(type -> !type.hasInstallments());

        // Natures without installments are removed from the set returned by the security service
        // before it is set.
        data.setVisibleNatures(visibleNatures);

        // Set the export formats
        data.setExportFormats(conversionHandler.convertList(ExportFormatVO.class, exportFormatService.listByContext(exportFormatContext)));

        // Set the fields for list and search
        final List<TransactionCustomField> visibleFields = transactionCustomFieldService.listVisible(owner);
        // A field goes to the list or search set when its contexts include transSearchContext; one
        // field can be in both.
        data.setFieldsForList(conversionHandler.convertList(CustomFieldDetailedVO.class,
                visibleFields.stream().filter(f -> f.getContextsToShowInList().contains(transSearchContext)).collect(Collectors.toList())));
        data.setFieldsForSearch(conversionHandler.convertList(CustomFieldDetailedVO.class,
                visibleFields.stream().filter(f -> f.getContextsToShowInSearch().contains(transSearchContext)).collect(Collectors.toList())));
    }

    /**
     * Transaction search data only needs the visible natures here; the rest comes from
     * fillTransSearchData.
     */
    private void fill(final ITransactionSearchData data, final InternalAccountOwner owner) {
        // Set the visible natures
        final Set<TransactionNature> visibleNatures = transactionServiceSecurity.getVisibleNatures(owner);
        data.setVisibleNatures(visibleNatures);
    }

    /**
     * Sets the payee, lists the payment types between both parties and fills type data for the
     * preselected type or else the first listed. Returns the list so getPaymentData can derive the
     * payer accounts; with no types, no type data is set.
     */
    private List<PaymentTransferType> fill(final PerformPaymentToOwnerData data, final LocateAccountOwnerResult fromResult, final LocateAccountOwnerResult toResult, final PaymentTransferType preSelectedType) {
        data.setTo(toResult.getInternalVO());
        final List<PaymentTransferType> paymentTypes = listPaymentTypes(fromResult, toResult, null, false);
        // A preselected type outside the listed ones raises a validation error on the type
        // property.
        if (preSelectedType != null && !paymentTypes.contains(preSelectedType)) {
            throwInvalidTransferType();
        }
        data.setPaymentTypes(conversionHandler.convertList(TransferTypeWithCurrencyVO.class, paymentTypes));

        PaymentTransferType paymentType = preSelectedType;
        if (paymentType == null) {
            paymentType = CollectionHelper.first(paymentTypes);
        }
        // The type is passed on by id only, so getPaymentTypeData converts it afresh.
        if (paymentType != null) {
            final TransferTypeVO paymentTypeVO = new TransferTypeVO(paymentType.getId());
            final PerformPaymentTypeData paymentTypeData = getPaymentTypeData(fromResult, toResult, paymentTypeVO);
            data.setPaymentTypeData(paymentTypeData);
        }
        return paymentTypes;
    }

    /**
     * Builds per-type form data. The public fill copies the type and its custom fields and returns
     * null when a party or the type is missing, which is returned as is. With d-rates enabled the
     * maturity policy is exposed, and for ZERO or HISTORY the payer account's rates, a
     * no-negatives flag and, for managed users under HISTORY, the maturity winner are added.
     */
    private PerformPaymentTypeData getPaymentTypeData(final LocateAccountOwnerResult fromResult, final LocateAccountOwnerResult toResult, final TransferTypeVO paymentTypeVO) {
        // Payment type
        final PerformPaymentTypeData data = new PerformPaymentTypeData();
        final PaymentTransferType paymentType = fill(data, fromResult, toResult, conversionHandler.convert(PaymentTransferType.class, paymentTypeVO));
        // A null from fill means a party or the type was missing, so no data is returned.
        if (paymentType == null) {
            return null;
        }

        // The policy stays null when d-rates are disabled for the currency, so no maturity data is
        // set.
        MaturityPolicy maturityPolicy = null;
        final boolean isRateEnabled = dRateHandler.isEnabled(paymentType.getCurrency(), null);
        if (isRateEnabled) {
            maturityPolicy = paymentType.getMaturityPolicy();
        }
        // Set the rates when the policy is needed to be evaluated at client
        if (maturityPolicy == MaturityPolicy.HISTORY || maturityPolicy == MaturityPolicy.ZERO) {
            // The payer account is resolved under a system session rather than the logged one;
            // rates are set only when it exists.
            final Account account = invokerHandler.runAs(SessionDataFactory.system(), () -> fromResult.getAccount(paymentType.getFrom()));
            if (account != null) {
                final RatesData ratesData = rateHandler.getRates(account, RateVisibility.PARAM_NO_UNLIMITED);
                data.setARate(ratesData.getARate());
                data.setDRate(ratesData.getDRate());
            }
        }

        // Check whether the source account type is limited
        if (paymentType.isRequiresAuthorization()) {
            AccountType accountType = paymentType.getFrom();
            // Types needing authorization from a limited system account type set the
            // limitedAwaitingAuthorization flag.
            if (accountType instanceof SystemAccountType && ((SystemAccountType) accountType).getLimitType() == AccountTypeLimitType.LIMITED) {
                data.setLimitedAwaitingAuthorization(true);
            }
        }
        // The creation value is shown only when d-rates are enabled and visible to users for the
        // currency and the type has one.
        if (isRateEnabled && dRateHandler.isVisibleToUser(paymentType.getCurrency(), null) && paymentType.getdRateCreationValue() != null) {
            data.setDRateCreationValue(paymentType.getdRateCreationValue().getCreationValue());
        }

        data.setMaturityPolicy(maturityPolicy);
        if (maturityPolicy == MaturityPolicy.HISTORY || maturityPolicy == MaturityPolicy.ZERO) {
            // Prefers the located account and otherwise loads the payer's account of the type's
            // from account type.
            Account account = fromResult.getAccount();
            if (account == null) {
                account = accountService.load(fromResult.getInternalAccountOwner(), paymentType.getFrom());
            }
            // Non-positive balances set the flag the form uses for the no-negatives maturity rule.
            if (BigDecimalHelper.isNegativeOrZero(accountService.getBalance(account, null))) {
                data.setNoNegativesMaturityPolicy(true);
            }
            // When the payer is a user managed by the logged user
            if (maturityPolicy == MaturityPolicy.HISTORY && fromResult.isUser() && getSessionData().manages(fromResult.getUser())) {
                // If maturity won't reach zero with the current rate, continue...
                final BigDecimal dRate = rateHandler.getRates(account, RateVisibility.ALL).getDRate();
                // Only for HISTORY, a user payer the session manages and a positive d-rate: the
                // winner's id and max amount are shown; without a winner the id is null and the
                // max amount zero.
                if (BigDecimalHelper.isPositive(dRate)) {
                    // Get the max amount the requester can send
                    final MaturityTableWinnerData maturityWinner = getWinnerFromMaturityTable(fromResult.getInternalAccountOwner(), paymentType);
                    data.setMaturityTableWinnerId(maturityWinner.winnerTransferId);
                    data.setMaxAmountByMaturityPolicy(ModelHelper.currencyAmount(
                            conversionHandler.convert(CurrencyVO.class, paymentType.getCurrency()),
                            maturityWinner.maxAmount));
                }
            }
        }
        return data;
    }

    /**
     * The payee of a receive is the logged member, from locateOrCurrent with no owner.
     */
    private PerformPaymentTypeData getReceivePaymentTypeData(final LocateAccountOwnerResult fromResult, final TransferTypeVO vo) {
        final LocateAccountOwnerResult toResult = accountHandler.locateOrCurrent(null);
        return getPaymentTypeData(fromResult, toResult, vo);
    }

    /**
     * Roles the admin product lets the session view, sorted and converted.
     */
    private List<AuthorizationRoleVO> getVisibleAuthorizationRoles() {
        return getSessionData().getProducts().admin().getAuthorizationRoles()
                .keysSet(QAdminProductAuthorizationRole.adminProductAuthorizationRole.view).stream()
                .sorted()
                .map(conversionHandler.convertingFunction(AuthorizationRoleVO.class))
                .collect(Collectors.toList());
    }

    /**
     * Runs the full, unlimited maturity table for the owner and type and takes the first row
     * marked as winning; as the query names no winner, that is the automatically chosen row.
     */
    private MaturityTableWinnerData getWinnerFromMaturityTable(final InternalAccountOwner user, final PaymentTransferType paymentType) {
        MaturityTableQuery query = new MaturityTableQuery();
        query.setOwner(user);
        query.setTransferType(conversionHandler.convert(TransferTypeVO.class, paymentType));
        query.setUnlimited();
        Page<MaturityTableItemData> page = getMaturityTable(query);

        BigDecimal maxAmount = null;
        Long winningTransfer = null;
        for (MaturityTableItemData maturityTableItemData : page) {
            if (maturityTableItemData.getWinningTransfer() != null) {
                maxAmount = maturityTableItemData.getMaxAmount();
                winningTransfer = maturityTableItemData.getWinningTransfer();
                break;
            }
        }

        MaturityTableWinnerData winner = new MaturityTableWinnerData();

        // No marked row means no winner: the id stays null and the max amount is zero.
        if (winningTransfer == null) {
            winner.maxAmount = BigDecimal.ZERO;
        } else {
            winner.winnerTransferId = winningTransfer;
            winner.maxAmount = maxAmount;
        }

        return winner;
    }

    /**
     * The trusted flag of the limits is set when the session is flagged trusted or passwordHandler
     * reports a confirmation made with a device.
     */
    private boolean isTrusted(final SessionData sessionData) {
        return sessionData.isTrusted() || passwordHandler.wasConfirmedWithDevice();
    }

    /**
     * Only a UserAccount carries account-level limits; system accounts and null give a descriptor
     * with type limits alone.
     */
    private PaymentLimitDescriptor limitsOf(final PaymentTransferType type, final SessionData sessionData, final Account account) {
        final boolean trusted = isTrusted(sessionData);
        return new PaymentLimitDescriptor(type, trusted, account instanceof UserAccount ? (UserAccount) account : null);
    }

    /**
     * The interval becomes a period containing date, built with the time zone configured for the
     * account.
     */
    private Pair<BigDecimal, Integer> paymentsAndInstallments(final Account account, final BasicUser user, final TransferType type, final Date date, final TimeInterval interval) {
        return paymentsAndInstallments(account, user, type, DatePeriod.periodIncluding(interval, configurationHandler.getAccessor(account).getTimeZone(), date));
    }

    /**
     * Returns the total amount and count of earlier outgoing payments of this type from the
     * account in the period, plus its installments. Payments count when their status is null or
     * external pending or processed, their authorization is authorized, not applicable or pending,
     * and no chargeback refers to them. Installments count when processed or scheduled, or when
     * their transaction is pending authorization. With a user, only transactions that user
     * performed count.
     */
    private Pair<BigDecimal, Integer> paymentsAndInstallments(final Account account, final BasicUser user, final TransferType type, final DatePeriod period) {
        if (account.isTransient()) {
            // Transient accounts have no transactions, so zero totals are returned without
            // querying.
            return Pair.create(BigDecimal.ZERO, 0);
        }

        // Get the sum of all transactions for the given period
        final QTransaction t = QTransaction.transaction1;
        // Already processed chargebacks do not count for this total
        final QChargebackTransfer chb = QChargebackTransfer.chargebackTransfer;
        // The subquery is tied to the outer transaction, so notExists drops any payment that has a
        // chargeback.
        final DBQuery chbSq = entityManagerHandler.subQuery(chb);
        chbSq.where(chb.chargebackOf().transaction().eq(t));
        final Tuple transactionSql = from(t)
                .where(
                        t.from().eq(account),
                        // Only consider own transactions
                        user == null ? t.id.isNotNull() : t.by().eq(user),
                        // Only count external payments or payments
                        t.instanceOfAny(ExternalPayment.class, Payment.class),
                        t.type().eq(type),
                        t.status.isNull().or(t.status.in(ExternalPaymentStatus.PENDING.name(), ExternalPaymentStatus.PROCESSED.name())),
                        t.authorizationStatus.in(
                                TransactionAuthorizationStatus.AUTHORIZED,
                                TransactionAuthorizationStatus.NA,
                                TransactionAuthorizationStatus.PENDING_AUTHORIZATION
                        ),
                        t.date.period(period),
                        // Exclude the ones which have already been chargebacked
                        chbSq.notExists()
                )
                .singleResult(t.amount.sum(), t.count());

        // A period with no matching rows gives null sums and counts, turned into zero here.
        final BigDecimal totalTransactionAmount = BigDecimalHelper.zeroWhenNull(transactionSql.get(t.amount.sum()));
        // The count is read as a long and narrowed to int.
        final Integer totalTransactionCount = transactionSql.get(t.count()) == null ? 0 : (int) (long) transactionSql.get(t.count());

        // Get the sum of all installments for the given period
        final QInstallment i = QInstallment.installment;
        final QInstallmentTransfer installmentTransfer = QInstallmentTransfer.installmentTransfer;
        // The left join keeps installments without transfers; those are dated by due date, while
        // installments with a transfer are dated by that transfer.
        final Tuple installmentSql = from(i)
                .leftJoin(i.transfers, installmentTransfer)
                .where(
                        i.transaction().from().eq(account),
                        i.transaction().type().eq(type),
                        // Only consider own transactions
                        user == null ? i.id.isNotNull() : i.transaction().by().eq(user),
                        i.status.in(InstallmentStatus.PROCESSED, InstallmentStatus.SCHEDULED)
                                .or(
                                        i.transaction().authorizationStatus.eq(TransactionAuthorizationStatus.PENDING_AUTHORIZATION)
                                ),
                        // When there's a transfer, it's date is count; otherwise count the due date
                        installmentTransfer.id.isNull().and(i.dueDate.period(period))
                                .or(installmentTransfer.id.isNotNull().and(installmentTransfer.date.period(period)))
                )
                .singleResult(i.amount.sum(), i.count());

        final BigDecimal totalInstallmentAmount = BigDecimalHelper.zeroWhenNull(installmentSql.get(i.amount.sum()));
        final Integer totalInstallmentCount = installmentSql.get(i.count()) == null ? 0 : (int) (long) installmentSql.get(i.count());
        final BigDecimal totalAmount = totalTransactionAmount.add(totalInstallmentAmount);
        // Example: two payments of 100 and one scheduled installment of 50 in the period give
        // (250, 3).
        final Integer totalCount = totalTransactionCount + totalInstallmentCount;
        return new Pair<BigDecimal, Integer>(totalAmount, totalCount);
    }

    /**
     * An explicit channel in the parameter wins and leaves the principal type null; otherwise the
     * session's channel and principal type apply, unless channel checks are ignored, in which case
     * both stay null.
     */
    private PaymentTransferType resolvePaymentType(final PrepareValidationParameter parameter) {
        Channel channel = null;
        PrincipalType principalType = null;
        // A parameter channel is used even when channel checks are ignored.
        if (parameter.getChannel() != null) {
            channel = parameter.getChannel();
        } else if (!parameter.isIgnoreChannelForPaymentType()) {
            final SessionData sessionData = getSessionData();
            channel = sessionData.getChannel();
            principalType = sessionData.getPrincipalType();
        }
        return resolvePaymentType(
                parameter.getFrom().getInternalAccountOwner(),
                parameter.getTo().getAccountOwner(),
                conversionHandler.convert(Currency.class, parameter.getCurrency()),
                channel, principalType,
                parameter.getCreationType());
    }

    /**
     * Runs the callable under a session built for the located payer. Any exception is passed to
     * ExceptionHelper.throwWithType with AlnovelException.
     */
    private <T> T runAsUserToReceivePayment(final LocateAccountOwnerResult locateResult, final Callable<T> callable) {
        // The session is built before the try, so errors from building it are not passed through
        // ExceptionHelper.
        final SessionData session = sessionAsUserToReceivePayment(locateResult);
        try {
            return invokerHandler.runAs(session, callable);
        } catch (final Exception e) {
            ExceptionHelper.throwWithType(e, AlnovelException.class);
            return null;
        }
    }

    /**
     * The session acts as the located payer, with POS as both channel and access channel, and
     * honors the pending agreement urgent situation.
     */
    private SessionData sessionAsUserToReceivePayment(final LocateAccountOwnerResult locateResult) {
        return SessionDataFactory
                .direct(locateResult.getLocateUserResult())
                .channel(BuiltInChannel.POS)
                .accessChannel(BuiltInChannel.POS)
                .honorUrgentSituation(UrgentSituation.PENDING_AGREEMENT)
                .build();
    }

    /**
     * Raises a validation error on the type property with the localized invalid message for the
     * type label.
     */
    private void throwInvalidTransferType() {
        final String propertyLabel = message(BankingKeys.Transactions.TYPE);
        final String msg = message(GeneralKeys.Errors.INVALID, propertyLabel);
        throw new ValidationException(PerformPaymentDTO.TYPE.getName(), msg);
    }

    /**
     * Operators need their own status and their user's status in
     * POSSIBLE_STATUSES_TO_OWN_ACCOUNTS; users need theirs. Failures are reported as a missing
     * user.
     */
    private void validateStatus(final LocateAccountOwnerResult result) {
        if (result.isOperator() && (
                !AccountServiceLocal.POSSIBLE_STATUSES_TO_OWN_ACCOUNTS.contains(result.getBasicUser().getStatus()) ||
                        !AccountServiceLocal.POSSIBLE_STATUSES_TO_OWN_ACCOUNTS.contains(result.getUser().getStatus()))) {
            // Return not found when the user or operator status is not valid to own accounts
            throw new EntityNotFoundException(User.class);
        }
        if (result.isUser() && !AccountServiceLocal.POSSIBLE_STATUSES_TO_OWN_ACCOUNTS.contains(result.getUser().getStatus())) {
            // Return not found when the user status is not valid to own accounts
            throw new EntityNotFoundException(User.class);
        }
    }

    /**
     * Whether the logged user has the view permission for the owner: the system permission for the
     * system, the "my" permission for the logged user and the "user" permission for managed users.
     * With no owner, either the system or the user permission is enough.
     */
    private boolean hasViewPermission(final AccountOwner owner, final Permission my, final Permission user, final Permission system) {
        final SessionData sessionData = getSessionData();
        // With no owner, the system permission (when one exists) or the user permission is enough.
        if (owner == null) {
            return system != null && sessionData.hasPermission(system) || sessionData.hasPermission(user);
        }
        if (!(owner instanceof InternalAccountOwner)) {
            return false;
        }
        // The owner is located to tell system from user; any other kind gets false.
        final LocateAccountOwnerResult result = accountHandler.locate((InternalAccountOwner) owner);
        if (result.isSystem()) {
            return system != null && sessionData.hasPermission(system);
        } else if (result.isUser()) {
            return permission(result.getUser()).my(my).user(user).granted();
        }
        return false;
    }
}
