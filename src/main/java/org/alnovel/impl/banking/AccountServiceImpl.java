/*
 * Manages banking accounts: it decides which accounts each user should own, and creates,
 * reactivates, disables and numbers them. It also works out balances, available balances, credit
 * limits and history statuses, and reserves or releases amounts for external payments, orders,
 * tickets, scheduled payments, vouchers and pending authorizations. Reads and writes run as
 * QueryDSL queries on the account entities, and the per-call InvocationContext caches account
 * lists, persisted accounts, native statuses, visibility settings and lookups by number. Balance
 * changes follow a fixed order: doCheckAvailableBalance locks the account and loads its native
 * status, getNativeAccountStatus caches that status only while the lock is held, and updateStatus
 * changes the cached status and queues a database write that runs before the invocation ends. The
 * search, export and overview methods build query data, clamp periods to the archiving date, and
 * pass the work to the search handlers and export formats.
 */
package org.alnovel.impl.banking;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.ExternalPayment;
import org.alnovel.entities.banking.ExternalPaymentAmountReservation;
import org.alnovel.entities.banking.IUserAccount;
import org.alnovel.entities.banking.InstallmentAmountReservation;
import org.alnovel.entities.banking.OrderAmountReservation;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.PendingUserAccount;
import org.alnovel.entities.banking.QAccount;
import org.alnovel.entities.banking.QAccountBalance;
import org.alnovel.entities.banking.QChargebackTransfer;
import org.alnovel.entities.banking.QClosedAccountBalance;
import org.alnovel.entities.banking.QDirtyAccountBalance;
import org.alnovel.entities.banking.QPendingUserAccount;
import org.alnovel.entities.banking.QTransaction;
import org.alnovel.entities.banking.QTransfer;
import org.alnovel.entities.banking.QUserAccount;
import org.alnovel.entities.banking.ScheduledPaymentInstallment;
import org.alnovel.entities.banking.SystemAccount;
import org.alnovel.entities.banking.SystemAccountType;
import org.alnovel.entities.banking.Ticket;
import org.alnovel.entities.banking.TicketAmountReservation;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.marketplace.Order;
import org.alnovel.entities.system.AccountNumberConfiguration;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.ArchiveHandler;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.access.AccessClientServiceLocal;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.impl.access.PasswordHandler;
import org.alnovel.impl.access.PinServiceLocal;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.marketplace.AdDeliveryMethodServiceLocal;
import org.alnovel.impl.marketplace.AdServiceLocal;
import org.alnovel.impl.marketplace.OrderServiceLocal;
import org.alnovel.impl.messaging.AlertServiceLocal;
import org.alnovel.impl.search.TransferSearchHandler;
import org.alnovel.impl.search.UserSearchHandler;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.system.CustomScriptServiceLocal;
import org.alnovel.impl.system.ExportFormatServiceLocal;
import org.alnovel.impl.users.MemberProductAccessor;
import org.alnovel.impl.users.OperatorServiceLocal;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.users.TransactionFeedbackServiceLocal;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.impl.users.UserStatusServiceLocal;
import org.alnovel.impl.utils.PushNotificationHandler;
import org.alnovel.impl.utils.conversion.ConversionHandlerInternal;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.LockAcquisitionException;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.InsufficientBalanceException;
import org.alnovel.model.banking.accounts.AccountHistoryEntryVO;
import org.alnovel.model.banking.accounts.AccountOwner;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.banking.accounttypes.AccountTypeLimitType;
import org.alnovel.model.banking.transactions.AbstractTransQuery;
import org.alnovel.model.banking.transactions.AbstractTransactionQuery;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.utils.DatePeriodDTO;
import org.alnovel.security.banking.AccountServiceSecurity;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

import com.mysema.commons.lang.CloseableIterator;
import java.time.ZonedDateTime;
import java.time.temporal.TemporalUnit;
import java.util.Calendar;
import java.util.Collection;
import java.util.TimeZone;
import javax.validation.constraints.NotNull;
import org.apache.commons.lang3.time.DateUtils;
import org.alnovel.entities.banking.AmountReservation;
import org.alnovel.entities.banking.BasePayment;
import org.alnovel.entities.banking.PendingAuthorizationAmountReservation;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.TransferFilter;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.banking.VoucherAmountReservation;
import org.alnovel.entities.banking.VoucherPackAmountReservation;
import org.alnovel.entities.system.ExportFormat;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.RetryException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.clients.AccessClientDetailedVO;
import org.alnovel.model.banking.TransSearchContext;
import org.alnovel.model.banking.accounts.AccountBalanceHistoryParams;
import org.alnovel.model.banking.accounts.AccountBalanceHistoryVO;
import org.alnovel.model.banking.accounts.AccountBalanceLimitsOverviewQuery;
import org.alnovel.model.banking.accounts.AccountHistoriesOverviewQuery;
import org.alnovel.model.banking.accounts.AccountHistoryQuery;
import org.alnovel.model.banking.accounts.AccountPaymentAmountLimitsOverviewQuery;
import org.alnovel.model.banking.accounts.AccountWithCurrencyVO;
import org.alnovel.model.banking.accounts.ArchivedAccountHistoryQuery;
import org.alnovel.model.banking.accounts.ArchivedAccountHistoryVO;
import org.alnovel.model.banking.accounts.ArchivedTransferVO;
import org.alnovel.model.banking.accounts.ITransSearchData;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounts.TransferSearchData;
import org.alnovel.model.banking.accounts.UserWithBalanceQuery;
import org.alnovel.model.banking.accounttypes.AccountTypeWithCurrencyVO;
import org.alnovel.model.banking.transactions.ITransactionSearchData;
import org.alnovel.model.banking.transferfilters.TransferFilterVO;
import org.alnovel.model.banking.transferfilters.TransferFilterWithAccountTypeVO;
import org.alnovel.model.banking.transferstatus.TransferStatusFlowWithStatusesVO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.exportformats.ExportFormatContext;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.users.operators.OperatorVO;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.model.utils.TimeField;
import org.alnovel.model.utils.TimeIntervalDTO;
import org.alnovel.server.utils.CloseableIteratorAdapter;
import org.alnovel.server.utils.CloseableIteratorHelper;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.utils.MaskHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.TranslationMessageSpecification;
import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.Expression;
import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.Expressions;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import org.alnovel.entities.banking.AccountBalanceLimitLog;
import org.alnovel.entities.banking.QOrderAmountReservation;
import org.alnovel.entities.banking.QPendingAuthorizationAmountReservation;
import org.alnovel.impl.InvocationContext;
import org.alnovel.model.banking.accounts.AccountHistoriesOverviewData;
import org.alnovel.model.banking.accounts.AccountHistoriesOverviewStatusVO;
import org.alnovel.model.banking.accounts.AccountHistoryData;
import org.alnovel.model.banking.accounts.AccountHistoryStatusVO;
import org.alnovel.model.banking.accounts.AccountLimitsOverviewData;
import org.alnovel.model.banking.accounts.AccountStatusIndicator;
import org.alnovel.model.banking.accounts.AccountStatusVO;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.banking.accounts.AccountWithHistoryStatusVO;
import org.alnovel.model.banking.accounts.AccountWithStatusVO;
import org.alnovel.model.banking.accounts.ArchivedAccountHistoryData;
import org.alnovel.model.banking.accounts.ArchivedTransferData;
import org.alnovel.model.banking.accounts.TransferDirection;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.rates.RateVisibility;
import org.alnovel.model.banking.transactions.TransactionOrderBy;
import org.alnovel.model.system.scripts.LoadValuesScriptFunction;
import org.alnovel.model.users.users.OperatorGroupAccountAccess;
import org.alnovel.model.utils.AmountSummaryVO;
import org.alnovel.model.utils.PeriodPreselectorOptionData;
import org.alnovel.utils.DateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.LinkedList;
import java.util.function.BiFunction;
import java.util.function.Supplier;
import org.alnovel.entities.banking.TransferStatusFlow;
import org.alnovel.entities.banking.TransferSummary;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.OperatorGroup;
import org.alnovel.entities.users.OperatorGroupAccountType;
import org.alnovel.impl.users.AdminProductAccessor;
import org.alnovel.impl.users.UserManagementProductAccessor;
import org.alnovel.model.QueryParseException;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.banking.accounts.AccountBalanceLimitDTO;
import org.alnovel.model.banking.accounts.AccountBalanceLimitLogVO;
import org.alnovel.model.banking.accounts.AccountBalanceLimitVO;
import org.alnovel.model.banking.accounts.AccountPaymentAmountLimitDTO;
import org.alnovel.model.banking.accounts.AccountPaymentAmountLimitLogVO;
import org.alnovel.model.banking.accounts.AccountPaymentAmountLimitVO;
import org.alnovel.model.banking.accounts.AccountPermissionsData;
import org.alnovel.model.banking.accounts.BalanceEntryVO;
import org.alnovel.model.banking.accounts.UserAccountBalanceLimitData;
import org.alnovel.model.banking.accounts.UserAccountPaymentAmountLimitData;
import org.alnovel.model.banking.accounts.UsersWithBalancesOverview;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.alnovel.model.users.products.AccountProfileVisibility;
import org.alnovel.model.users.users.UserAccountData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.server.model.app.FrontendDashboardAccountVO;
import java.util.EnumSet;
import javax.annotation.PostConstruct;
import org.alnovel.entities.banking.AccountLocator;
import org.alnovel.entities.banking.CustomAmountReservation;
import org.alnovel.entities.banking.DirtyAccountBalance;
import org.alnovel.entities.banking.IAccount;
import org.alnovel.entities.banking.QUserAccountVisibilitySettings;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.entities.banking.VoucherChargeback;
import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.banking.VoucherRedeem;
import org.alnovel.entities.banking.VoucherTopUp;
import org.alnovel.entities.banking.VoucherTransaction;
import org.alnovel.entities.banking.VoucherTransactionAmountReservation;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.utils.UserPrincipals;
import org.alnovel.impl.utils.conversion.VOFiller;
import org.alnovel.model.banking.accounts.UserWithBalanceOrderBy;
import org.alnovel.model.banking.accounts.UserWithBalanceSearchData;
import org.alnovel.model.banking.accounttypes.AccountTypeWithDefaultYellowBalanceRangeVO;
import org.alnovel.model.users.products.AccountAccessibility;
import org.alnovel.model.users.products.AccountVisibility;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.utils.Pair;
import java.time.LocalTime;
import java.time.ZoneOffset;
import org.alnovel.archive.model.ArchivedAccountHistory;
import org.alnovel.archive.model.ArchivedAccountHistoryEntry;
import org.alnovel.archive.model.ArchivedAccountHistoryFilter;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.PaymentTransfer;
import org.alnovel.entities.banking.ScheduledPayment;
import org.alnovel.entities.banking.ScheduledPaymentAmountReservation;
import org.alnovel.entities.banking.TransferFee;
import org.alnovel.entities.banking.TransferFeeTransfer;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.banking.VoucherPack;
import org.alnovel.entities.banking.VoucherUnblockAmountReservation;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.utils.PushNotificationEventContext;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.impl.utils.formatting.PredefinedPeriodDataValueFormatter;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BasePropertyValidation;
import org.alnovel.model.NestedProperty;
import org.alnovel.model.banking.accounts.AccountHistoryOverviewEntryVO;
import org.alnovel.model.banking.accounts.DefaultAccountHistoryPeriod;
import org.alnovel.model.banking.accounts.UserWithBalanceVO;
import org.alnovel.model.banking.transactions.PerformTransactionDTO;
import org.alnovel.model.banking.vouchers.VoucherStatus;
import org.alnovel.model.users.addresses.UserAddressResult;
import org.alnovel.model.utils.PeriodPreselectorOptionType;
import org.alnovel.model.utils.PredefinedPeriodData;
import org.alnovel.utils.Page;
import org.alnovel.utils.PageImpl;
import org.alnovel.utils.coercion.CoercionHelper;
import org.springframework.web.client.ResourceAccessException;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.querydsl.jpa.impl.JPAQuery;
import org.alnovel.entities.banking.AccountBalance;
import org.alnovel.entities.banking.AccountPaymentAmountLimitLog;
import org.alnovel.entities.banking.QAccountBalanceLimitLog;
import org.alnovel.entities.users.MemberProduct;
import org.alnovel.entities.utils.DecimalRange;
import org.alnovel.impl.locks.LockType;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.IEntity;
import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.banking.accounts.AccountLimitsOverviewQuery;
import org.alnovel.model.banking.accounts.ChangeAccountLimitsConfirmationField;
import org.alnovel.model.utils.DecimalRangeDTO;
import org.alnovel.entities.banking.QAccountPaymentAmountLimitLog;
import org.alnovel.entities.system.CustomScript;
import org.alnovel.impl.system.CustomScriptAccessor;
import org.alnovel.server.utils.ClassHelper;
import com.querydsl.core.Tuple;
import com.querydsl.core.types.dsl.NumberExpression;
import org.alnovel.entities.banking.AccountFee;
import org.alnovel.entities.banking.GeneratedTransferType;
import org.alnovel.entities.banking.InitialCreditTransfer;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.QProductTransferStatusFlow;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.impl.sql.AccountStatusUpdateParams;
import org.alnovel.impl.sql.AccountStatusUpdateResult;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.validation.validations.ValidationErrors;
import org.alnovel.model.EntityVO;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.messaging.alerts.UserAlertType;
import java.util.Objects;
import java.util.function.Function;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.alnovel.archive.model.ArchivedTransfer;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.banking.AccountFeeLog;
import org.alnovel.entities.banking.HasCurrency;
import org.alnovel.entities.banking.QSystemAccount;
import org.alnovel.entities.system.LinkedEntityTypeMapping;
import org.alnovel.model.INamedEntity;
import org.alnovel.model.Property;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.banking.accountfees.AccountFeeLogVO;
import org.alnovel.model.banking.accounts.ArchivedAccountHistoryEntryVO;
import org.alnovel.model.banking.transactions.PaymentCreationType;
import org.alnovel.model.banking.transferfees.TransferFeeVO;
import org.alnovel.model.banking.transfers.TransferNature;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.system.fields.LinkedEntityType;
import org.alnovel.model.system.fields.LinkedEntityVO;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.utils.HasDisplay;

/**
 * Every method that changes a balance or a reserved amount needs the account lock taken through
 * lockHandler before updateStatus runs, because updateStatus only finds a cached native status
 * when getNativeAccountStatus ran while that lock was held.
 */
@Service
public class AccountServiceImpl extends BaseServiceImpl implements AccountServiceLocal {
    /**
     * Name of the invocation-context attribute that gathers queued status writes per account;
     * updateStatus spells out the same text directly.
     */
    private static final String UPDATE_STATUSES_ATTR = "updateStatuses";
    /**
     * How many candidate numbers doGenerateNumber tries in one call before giving up and returning
     * null; generateNumber can call it up to 50 times, so at most 500 candidates are tried for one
     * number.
     */
    private static final int MAX_NUMBER_ATTEMPTS = 10;

    /**
     * Collects chargeback history entries and fills their descriptions with a single query.
     * Callers add each entry first and call fill once after all entries are added.
     */
    public class ChargebackDescriptionFillerImpl implements ChargebackDescriptionFiller {
        /**
         * Keyed by VO id, so adding a second VO with the same id replaces the first and only the
         * later one receives a description.
         */
        private Map<Long, AccountHistoryEntryVO> vos = new HashMap<Long, AccountHistoryEntryVO>();

        @Override
        public void add(AccountHistoryEntryVO vo) {
            vos.put(vo.getId(), vo);
        }

        /**
         * Looks up, for every collected chargeback id, the description of the transaction behind
         * the charged-back transfer, and rewrites the matching VO's description.
         */
        @Override
        public void fill() {
            // With nothing collected no query runs, so an empty IN list never reaches the
            // database.
            if (vos.isEmpty()) {
                return;
            }
            QChargebackTransfer chargebackTransfer = QChargebackTransfer.chargebackTransfer;
            QTransfer transfer = QTransfer.transfer;
            QTransaction transaction = QTransaction.transaction1;
            // The inner join keeps only chargebacks that point at an original transfer; the left
            // join on the transaction still yields a row, with a null description, for transfers
            // that have no transaction.
            from(chargebackTransfer).innerJoin(chargebackTransfer.chargebackOf(), transfer).leftJoin(transfer.transaction(), transaction).where(chargebackTransfer.id.in(vos.keySet())).stream(chargebackTransfer.id, transaction.description).forEach(tuple -> {
            Long id = tuple.get(chargebackTransfer.id);
            String description = tuple.get(transaction.description);
            AccountHistoryEntryVO vo = vos.get(id);
            // A blank original description gives the plain chargeback nature text; otherwise a
            // message that embeds the original description is used. For example, a charged-back
            // transfer described as "rent" gets the chargeback-description message with "rent" as
            // its argument.
            MessageKey key = StringHelper.isBlank(description) ? BankingKeys.Transfers.NATURE_CHARGEBACK : BankingKeys.Transfers.CHARGEBACK_DESCRIPTION;
            vo.setDescription(message(key, description));
        });
        }
    }
    /**
     * Static QueryDSL aliases shared by the query methods: closed balances, current balances,
     * dirty balances, accounts and pending user accounts.
     */
    private static final QClosedAccountBalance cb = QClosedAccountBalance.closedAccountBalance;
    private static final QAccountBalance ab = QAccountBalance.accountBalance;
    private static final QDirtyAccountBalance db = QDirtyAccountBalance.dirtyAccountBalance;
    private static final QAccount a = QAccount.account;
    private static final QPendingUserAccount p = QPendingUserAccount.pendingUserAccount;
    /**
     * Transfer alias used by hasTransfers and getAmountSummary; unlike the other aliases it is not
     * final.
     */
    private static QTransfer t = QTransfer.transfer;
    /**
     * The "last N months" periods offered by resolvePreselectedPeriods, added in this order: 1, 3
     * and then 12 months.
     */
    private final static int[] LAST_MONTHS = new int[]{1, 3, 12};
    /**
     * How far back createPeriodRange goes from the present month when building the month options;
     * it is passed negated.
     */
    private static final int MONTHS_IN_PERIOD_PRESELECTOR = 3;
    /**
     * How far back createPeriodRange goes from the present year when building the year options; it
     * is passed negated.
     */
    private static final int YEARS_IN_PERIOD_PRESELECTOR = 3;
    /**
     * Orders user accounts by their account type's natural order; listAll and listVisible use it
     * so that accounts always come back in type order.
     */
    private static final Comparator<UserAccount> ACCOUNT_TYPE_COMPARATOR = Comparator.comparing(UserAccount::getType);

    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private TransactionAuthorizationServiceLocal transactionAuthorizationService;
    @Autowired
    private OperatorServiceLocal operatorService;
    @Autowired
    private TransferServiceLocal transferService;
    @Autowired
    private TransferFeeServiceLocal transferFeeService;
    @Autowired
    private AlertServiceLocal alertService;
    @Autowired
    private AdServiceLocal adService;
    @Autowired
    private AdDeliveryMethodServiceLocal deliveryMethodService;
    @Autowired
    private OrderServiceLocal orderService;
    @Autowired
    private NativeQueryHandler nativeQueryHandler;
    @Autowired
    private UserSearchHandler userSearchHandler;
    @Autowired
    private UserServiceLocal userService;
    @Autowired
    private UserStatusServiceLocal userStatusService;
    @Autowired
    private AccountFeeServiceLocal accountFeeService;
    @Autowired
    private AccountFeeLogServiceLocal accountFeeLogService;
    @Autowired
    private RateHandler rateHandler;
    @Autowired
    private TransferStatusFlowServiceLocal transferStatusFlowService;
    @Autowired
    private AccessClientServiceLocal accessClientService;
    @Autowired
    private ChannelServiceLocal channelService;
    @Autowired
    private CustomScriptServiceLocal customScriptService;
    @Autowired
    private TransactionFeedbackServiceLocal transactionFeedbackService;
    @Autowired
    private ScheduledPaymentServiceLocal scheduledPaymentService;
    @Autowired
    private TicketServiceLocal ticketService;
    @Autowired
    private RecurringPaymentServiceLocal recurringPaymentService;
    @Autowired
    private PaymentRequestServiceLocal paymentRequestService;
    @Autowired
    private ExternalPaymentServiceLocal externalPaymentService;
    @Autowired
    private PasswordHandler passwordHandler;
    @Autowired
    private TransactionCustomFieldServiceLocal transactionCustomFieldService;
    @Autowired
    private LockHandler lockHandler;
    @Autowired
    private PinServiceLocal pinService;
    @Autowired
    private ExportFormatServiceLocal exportFormatService;
    @Autowired
    private TransferQueryHandler transferQueryHandler;
    @Autowired
    private TransferSearchHandler transferSearchHandler;
    @Autowired
    private ConversionHandlerInternal conversionHandlerInternal;
    @Autowired
    private AccountTypeServiceLocal accountTypeService;
    @Autowired
    private ApplicationHandler applicationHandler;
    @Autowired
    private ArchiveHandler archiveHandler;
    @Autowired
    private AccountServiceSecurity accountServiceSecurity;
    /**
     * Spring injects a lazy proxy here, so the voucher service is resolved the first time
     * processReservationIfNeeded calls it rather than when this bean is built.
     */
    @Autowired
    @Lazy
    private VoucherServiceLocal voucherService;
    @Autowired
    private PushNotificationHandler pushNotificationHandler;

    /**
     * Returns false for any number when numbering is missing or disabled. Otherwise the number
     * counts as taken when a pending account reserves it, compared case-insensitively, or when
     * doGetAccountByNumber finds an account for it; that lookup also resolves pending numbers and
     * caches its result per number for the invocation.
     */
    @Override
    public boolean accountNumberExistsOrIsReserved(AccountNumberConfiguration configuration, String number) {
        if (configuration == null || !configuration.isEnabled()) {
            // Numbers not enabled
            return false;
        }
        // Check if the number is reserved
        QPendingUserAccount pendingUserAccount = QPendingUserAccount.pendingUserAccount;
        if (from(pendingUserAccount).where(pendingUserAccount.number.equalsIgnoreCase(number)).hasResults()) {
            return true;
        }
        // Check for an existing account with the same number
        return doGetAccountByNumber(number) != null;
    }

    @Override
    public AdjustAccountsResult adjustAccounts(final User user) {
        // Adjusting after a change of group or status grants no initial credit
        return adjustAccounts(user, false);
    }

    /**
     * Reconciles the user's accounts with the account types their products grant. Accounts of
     * granted types are kept or reactivated, active accounts of types no longer granted are
     * disposed and deactivated, and missing types are created with initial credit or reserved
     * through numbered pending accounts. The returned result lists every group of changes, and the
     * user is reindexed for search when accounts or numbers were added.
     */
    @Override
    public AdjustAccountsResult adjustAccounts(User user, boolean withInitialCredit) {
        // A user whose status is outside POSSIBLE_STATUSES_TO_OWN_ACCOUNTS is treated as granted
        // no types, so every active account they hold lands in the set to disable.
        boolean canOwnAccounts = POSSIBLE_STATUSES_TO_OWN_ACCOUNTS.contains(user.getStatus());
        ProductsAccessor productsAccessor = productsHandler.getAccessor(user);
        List<UserAccountType> ownAccountTypes = canOwnAccounts ?
                productsAccessor.member().getUserAccounts() :
                Collections.<UserAccountType>emptyList();
        AccountNumberConfiguration accountNumberConfiguration = configurationHandler.getAccessor(user).getAccountNumberConfiguration();
        boolean numberingEnabled = accountNumberConfiguration != null && accountNumberConfiguration.isEnabled();

        // Initialize the set of accounts that will be disabled, activated or created
        Set<UserAccountType> toDisable = new HashSet<UserAccountType>();
        Set<UserAccountType> toActivate = new HashSet<UserAccountType>();
        // Starts with every granted type and loses each one that already has an account, so what
        // remains is the types with no account or pending account yet.
        Set<UserAccountType> toCreate = new HashSet<UserAccountType>(ownAccountTypes);

        // Fetch existent accounts
        Map<UserAccountType, IUserAccount> accounts = persistedAccounts(user);

        // Remove pending accounts of types which already have an actual account
        List<UserAccount> persistedUserAccounts = CollectionHelper.filterByType(accounts.values().stream(), UserAccount.class).collect(Collectors.toList());
        // A pending account only reserves a number, so once a real account of the same type exists
        // its pending row is deleted in one statement.
        if (!persistedUserAccounts.isEmpty()) {
            Set<UserAccountType> persistedTypes = persistedUserAccounts.stream().map(UserAccount::getType).collect(Collectors.toSet());
            delete(p).where(p.user().eq(user), p.type().in(persistedTypes)).execute();
        }

        for (Map.Entry<UserAccountType, IUserAccount> entry : accounts.entrySet()) {
            UserAccountType accountType = entry.getKey();
            IUserAccount account = entry.getValue();
            // Granted types with an existing entry are not created again, and inactive ones are
            // queued for activation. Types no longer granted are queued for disabling only while
            // still active, so running the method twice does not dispose an account twice.
            if (ownAccountTypes.contains(accountType)) {
                // The account already exists
                toCreate.remove(accountType);
                if (!account.isActive()) {
                    // The account has to be reactivated
                    toActivate.add(accountType);
                }
            } else {
                if (account.isActive()) {
                    // The user no longer can have this account
                    toDisable.add(accountType);
                }
            }
        }

        AdjustAccountsResult result = new AdjustAccountsResult();
        // Currencies still covered by some granted type; orders, ads and delivery methods in any
        // other currency are cancelled or disabled below.
        Set<Currency> currencies = ownAccountTypes.stream().map(AccountType::getCurrency).collect(Collectors.toSet());

        // Cancel orders / ads / delivery methods of currencies the user no longer can possess / receive
        result.setCanceledOrders(orderService.cancelOrdersNotInCurrencies(user, currencies));
        result.setDisabledAds(adService.disableNotInCurrencies(user, currencies));
        result.setDisabledDeliveryMethods(deliveryMethodService.disableNotInCurrencies(user, currencies));

        // Activate / disable accounts
        boolean disable = CollectionHelper.isNotEmpty(toDisable);
        boolean activate = CollectionHelper.isNotEmpty(toActivate);
        // The four id sets split the changes between real and pending accounts, because each kind
        // lives in its own table and is updated by its own bulk statement.
        if (disable || activate) {
            Set<Long> userIdsToActivate = new HashSet<Long>();
            Set<Long> userIdsToDeactivate = new HashSet<Long>();
            Set<Long> pendingIdsToActivate = new HashSet<Long>();
            Set<Long> pendingIdsToDeactivate = new HashSet<Long>();
            if (disable) {
                for (UserAccountType type : toDisable) {
                    IUserAccount account = accounts.get(type);
                    if (account instanceof UserAccount) {
                        // disposeAccount brings the balance to zero and cancels related payments,
                        // tickets, orders and pins. It throws a ValidationException when a
                        // non-zero balance has no dispose transfer type, which stops the whole
                        // adjustment.
                        disposeAccount((UserAccount) account);
                        userIdsToDeactivate.add(account.getId());
                    } else {
                        // A pending account has no balance or related items, so only its active
                        // flag changes.
                        pendingIdsToDeactivate.add(account.getId());
                    }
                }
                // Calculate disposed account types and currencies
                result.setDisposedCurrencies(CollectionHelper.sort(toDisable.stream().map(AccountType::getCurrency).filter(currency -> !currencies.contains(currency)).collect(Collectors.toSet())));
                result.setDisposedAccounts(CollectionHelper.sort(toDisable));
            }
            if (activate) {
                for (UserAccountType type : toActivate) {
                    IUserAccount account = accounts.get(type);
                    if (account instanceof UserAccount) {
                        userIdsToActivate.add(account.getId());
                    } else {
                        pendingIdsToActivate.add(account.getId());
                    }
                }
                result.setActivatedAccounts(CollectionHelper.sort(toActivate));
            }
            // Activation and deactivation are written as bulk updates by id, one per table and
            // direction, and each runs only when its id set is not empty.
            QUserAccount userAccount = QUserAccount.userAccount;
            if (CollectionHelper.isNotEmpty(userIdsToActivate)) {
                update(userAccount).where(userAccount.id.in(userIdsToActivate)).set(userAccount.active, true).execute();
            }
            if (CollectionHelper.isNotEmpty(userIdsToDeactivate)) {
                update(userAccount).where(userAccount.id.in(userIdsToDeactivate)).set(userAccount.active, false).execute();
            }
            QPendingUserAccount pendingUserAccount = QPendingUserAccount.pendingUserAccount;
            if (CollectionHelper.isNotEmpty(pendingIdsToActivate)) {
                update(pendingUserAccount).where(pendingUserAccount.id.in(pendingIdsToActivate)).set(pendingUserAccount.active, true).execute();
            }
            if (CollectionHelper.isNotEmpty(pendingIdsToDeactivate)) {
                update(pendingUserAccount).where(pendingUserAccount.id.in(pendingIdsToDeactivate)).set(pendingUserAccount.active, false).execute();
            }
        }

        // Create the missing accounts
        List<String> newAccountNumbers = new ArrayList<String>();
        if (CollectionHelper.isNotEmpty(toCreate)) {
            // An explicit iterator is used so that types that end up neither created nor reserved
            // can be removed while looping, which keeps the created list in the result accurate.
            for (Iterator<UserAccountType> iterator = toCreate.iterator(); iterator.hasNext();) {
                UserAccountType type = iterator.next();
                MemberProductAccessor memberAccessor = productsAccessor.member(type);
                // Check if we can create the account
                boolean create = withInitialCredit && memberAccessor.getInitialCreditType() != null && BigDecimalHelper.isPositive(memberAccessor.getInitialCredit());
                // A real account is created only when initial credit was asked for and the product
                // has both an initial credit type and a positive amount; all other types are at
                // most reserved as pending accounts.
                if (create) {
                    UserAccount account = createAccount(user, type, true);
                    if (account.getNumber() != null) {
                        newAccountNumbers.add(account.getNumber());
                    }
                } else {
                    // Without account numbering there is nothing to reserve, so the type is
                    // neither created nor reported as created.
                    if (!numberingEnabled) {
                        // Not created now: remove from the "created" list
                        iterator.remove();
                    } else {
                        // Only create pending accounts if the account doesn't already exist
                        boolean accountNotExists = !accounts.containsKey(type);
                        // A pending account is only written when the map has no entry for the type
                        // yet.
                        if (accountNotExists) {
                            // Reserve a number through a pending account
                            String number = generateNumber(type, user);
                            if (StringHelper.isNotBlank(number)) {
                                PendingUserAccount account = new PendingUserAccount(user, type, number);
                                persist(account);
                                newAccountNumbers.add(number);
                                // Adding the new pending account to the map lets the numbering
                                // pass below see that this type already has a number.
                                accounts.put(type, account);
                            }
                        }
                    }
                }
            }
            result.setCreatedAccounts(CollectionHelper.sort(toCreate));
        }

        // Second pass over every known account and pending account: any without a number gets a
        // freshly generated one, written with a bulk update by id, and that number is reported
        // with the rest.
        if (numberingEnabled) {
            // Add numbers to accounts without numbers
            accounts.values().forEach(account -> {
                if (StringHelper.isBlank(account.getNumber())) {
                    String newNumber = generateNumber(account.getType(), user);
                    updateNumber(account, newNumber);
                    newAccountNumbers.add(newNumber);
                }
            });
            result.setNewAccountNumbers(newAccountNumbers);
        }

        // The search index is only refreshed when accounts were created or numbers were assigned,
        // since both change what the user's document holds.
        if (CollectionHelper.isNotEmpty(result.getCreatedAccounts()) || CollectionHelper.isNotEmpty(result.getNewAccountNumbers())) {
            userSearchHandler.index(user);
        }

        return result;
    }

    /**
     * Clamps a transfer query's period to the archiving date. Nothing changes when the query is
     * null, when no archiving date is set, or for transaction queries. A begin on the same local
     * day as the archiving date is moved to the exact archiving instant. A begin or end still
     * before that instant raises a ValidationException, and a missing begin becomes the archiving
     * date. For example, with archiving at 10:00 on the 5th, a period from the 5th at 00:00 begins
     * at 10:00 and passes.
     */
    @Override
    public void applyQueryConstraints(AbstractTransQuery query) {
        Date archivingDate = applicationHandler.getApplication().getArchivingDate();
        if (query == null || archivingDate == null || query instanceof AbstractTransactionQuery) {
            return;
        }
        DatePeriod period = conversionHandler.convert(DatePeriod.class, query.getPeriod());
        Date begin = period == null ? null : period.getBegin();
        if (begin != null) {
            ZoneId zone = getSessionData().getConfiguration().getTimeZone().toZoneId();
            LocalDate localDate = LocalDate.ofInstant(begin.toInstant(), zone);
            LocalDate archivingLocalDate = LocalDate.ofInstant(archivingDate.toInstant(), zone);
            boolean sameDate = archivingLocalDate.equals(localDate);
            // This shift must happen before the retention checks below; otherwise a period that
            // starts earlier on the archiving day would be rejected.
            if (sameDate) {
                // Same day as the archiving date: begin exactly at the archiving date
                begin = archivingDate;
            }
        }
        Date end = period == null ? null : period.getEnd();
        // Both ends are checked; a null end, meaning open-ended, is allowed.
        checkInRetentionWindow(begin);
        checkInRetentionWindow(end);
        // No begin given - just assume the archiving date as begin
        if (begin == null) {
            // With no period on the query at all, a new one beginning at the archiving date is
            // set; otherwise only the existing period's begin is written.
            if (query.getPeriod() == null) {
                query.setPeriod(conversionHandler.convert(DatePeriodDTO.class, DatePeriod.begginingAt(archivingDate)));
            } else {
                query.getPeriod().setBegin(conversionHandler.toDateTime(archivingDate));
            }
        } else if (!begin.equals(period.getBegin())) {
            query.getPeriod().setBegin(conversionHandler.toDateTime(begin));
        }
    }

    /**
     * Throws when isActive rejects the account; the stored active flag is not consulted there.
     */
    @Override
    public void checkActive(Account account) throws IllegalActionException {
        boolean active = isActive(account);
        if (!active) {
            throw new IllegalActionException();
        }
    }

    /**
     * Only user owners are checked, against the statuses that may own accounts; the system owner
     * and other owners always pass.
     */
    public void checkActive(AccountOwner owner) throws IllegalActionException {
        if (owner instanceof User) {
            UserStatus status = ((User) owner).getStatus();
            if (!POSSIBLE_STATUSES_TO_OWN_ACCOUNTS.contains(status)) {
                throw new IllegalActionException();
            }
        }

    }

    /**
     * Locks the account and compares its current available balance with the amount, throwing
     * InsufficientBalanceException when it is lower. An account with no credit limit has a null
     * available balance and always passes.
     */
    @Override
    public void checkAvailableBalance(Account account, BigDecimal amount) throws InsufficientBalanceException, LockAcquisitionException {
        doCheckAvailableBalance(account, amount, false);
    }

    /**
     * Creates and persists the single account of a system type and links it back to the type. Only
     * LIMITED types copy their lower and upper credit limits, so other system accounts start with
     * none. The overridden persist also writes a zero balance row for the new account.
     */
    @Override
    public SystemAccount createSystemAccount(SystemAccountType type) {
        SystemAccount account = new SystemAccount();
        account.setCreationDate(DateHelper.now());
        account.setType(type);
        account.setNumber(generateNumber(type, SystemAccountOwner.instance()));
        if (type.getLimitType() == AccountTypeLimitType.LIMITED) {
            account.setCreditLimit(type.getCreditLimit());
            account.setUpperCreditLimit(type.getUpperCreditLimit());
        }
        persist(account);
        type.setAccount(account);
        return account;
    }

    /**
     * Writes a negative reservation equal to the amount originally reserved, which releases it.
     * Because the available balance is never below zero and the amount is negative, the balance
     * check in fill cannot fail here. It fails when there was no reservation or when one was
     * already released.
     */
    @Override
    public ExternalPaymentAmountReservation dereserveAmount(ExternalPayment payment) {
        ExternalPaymentAmountReservation amountReservation = payment.getAmountReservation();
        if (amountReservation == null) {
            throw new IllegalActionException("The given external payment has no amount reservation: " + payment);
        }
        if (payment.getAmountDereservation() != null) {
            throw new IllegalActionException("The amount reserved by the given external payment was already dereserved: " + payment);
        }
        ExternalPaymentAmountReservation reservation = new ExternalPaymentAmountReservation();
        reservation.setExternalPayment(payment);
        fill(reservation, amountReservation.getAccount(), amountReservation.getAmount().negate());
        persist(reservation);
        payment.getAmountReservations().add(reservation);
        return reservation;
    }

    /**
     * Order reservations are told apart by sign: getAmountReservation finds the positive row and
     * getAmountDereservation the negative one, so an order can be released only once. The new row
     * is persisted but not added to any collection on the order.
     */
    @Override
    public OrderAmountReservation dereserveAmount(Order order) {
        OrderAmountReservation amountReservation = getAmountReservation(order);
        if (amountReservation == null) {
            throw new IllegalActionException("The given order has no amount reservation: " + order);
        }
        if (getAmountDereservation(order) != null) {
            throw new IllegalActionException("The amount reserved by the given order was already dereserved: " + order);
        }
        OrderAmountReservation reservation = new OrderAmountReservation();
        reservation.setOrder(order);
        fill(reservation, amountReservation.getAccount(), amountReservation.getAmount().negate());
        persist(reservation);
        return reservation;
    }

    /**
     * Releases the installment's share on the scheduled payment's from account by reserving the
     * negated installment amount. It rejects an installment that already has a release; whether an
     * earlier reservation exists is not checked here.
     */
    @Override
    public InstallmentAmountReservation dereserveAmount(ScheduledPaymentInstallment installment) throws FrameworkException, IllegalActionException {
        if (installment.getAmountDereservation() != null) {
            throw new IllegalActionException("The given scheduled payment already reserved its amount");
        }
        InstallmentAmountReservation reservation = new InstallmentAmountReservation();
        fill(reservation, installment.getScheduledPayment().getFrom(), installment.getAmount().negate());
        reservation.setInstallment(installment);
        persist(reservation);
        installment.setAmountDereservation(reservation);
        return reservation;
    }

    /**
     * Returns null when the ticket's payment type does not reserve approved amounts or nothing was
     * reserved. Exactly one existing reservation, the original, is required; any other count means
     * the ticket was already released.
     */
    @Override
    public TicketAmountReservation dereserveAmount(Ticket ticket) {
        if (!((PaymentTransferType) ticket.getType()).isReserveApprovedTicketAmount() || ticket.getAmountReservations().isEmpty()) {
            return null;
        }
        if (ticket.getAmountReservations().size() != 1) {
            throw new IllegalActionException("The given ticket amount was already dereserved");
        }
        TicketAmountReservation reservation = new TicketAmountReservation();
        fill(reservation, ticket.getFrom(), ticket.getAmount().negate());
        reservation.setTicket(ticket);
        persist(reservation);
        return reservation;
    }

    /**
     * Invocation-context key for the full account list built by listAll; resolveUserAccount reads
     * the same key.
     */
    private static String allAccountsKey(User user) {
        return "userAccounts_" + user.getId();
    }

    /**
     * Invocation-context key for the type-to-account map built by persistedAccounts; createAccount
     * clears it through the reload flag.
     */
    private static String persistedAccountsKey(User user) {
        return "persistedAccounts_" + user.getId();
    }

    /**
     * Releases the amount reserved while a payment waits for authorization by persisting the
     * negated reservation. The payment must still be pending authorization, must not have been
     * released already, and must have a positive reservation.
     */
    @Override
    public PendingAuthorizationAmountReservation dereserveAmountForAuthorization(BasePayment payment) throws FrameworkException {
        if (!payment.isPendingAuthorization()) {
            throw new IllegalActionException("The given transaction is not pending authorization");
        }
        if (getAmountDereservationForAuthorization(payment) != null) {
            throw new IllegalActionException("The given transaction already dereserved it's amount");
        }

        // Load the amount reserved for the authorization
        PendingAuthorizationAmountReservation amountReservation = getAmountReservationForAuthorization(payment);
        if (amountReservation == null) {
            throw new IllegalActionException("There was no amount reserved for this transaction");
        }

        // Create the dereservation
        PendingAuthorizationAmountReservation dereservation = new PendingAuthorizationAmountReservation();

        // Fills the amount reservation with the dereservation information
        fill(dereservation, payment.getFrom(), amountReservation.getAmount().negate());
        dereservation.setTransaction(payment);

        // Persists the amount reservation
        persist(dereservation);

        return dereservation;
    }

    /**
     * Applies only to vouchers whose pack reserved an amount. The voucher's releases must
     * currently add up to zero, so a release followed by a re-reservation, such as -50 and then
     * +50, allows another release. The voucher's current balance, not its original amount, is
     * released.
     */
    @Override
    public VoucherAmountReservation dereserveAmountIfNeeded(final Voucher voucher) throws FrameworkException, InsufficientBalanceException {
        // Check if the voucher pack reserves amount
        VoucherPackAmountReservation amountReservation = voucher.getPack().getAmountReservation();
        if (amountReservation == null) {
            // No amount to reserve
            return null;
        } else if (!BigDecimalHelper.isZero(voucher.getAmountDereservations().stream().map(AmountReservation::getAmount).reduce(BigDecimal.ZERO, BigDecimal::add))) {
            // The voucher already dereserved its balance
            throw new IllegalActionException("The given voucher already dereserved its amount");
        }

        // Dereserve its full balance
        VoucherAmountReservation dereservation = new VoucherAmountReservation();
        fill(dereservation, amountReservation.getAccount(), voucher.getBalance().negate());
        dereservation.setVoucher(voucher);

        // Persist and return the dereservation
        persist(dereservation);
        voucher.getAmountDereservations().add(dereservation);
        return dereservation;
    }

    /**
     * An export with no accessible user account types, where the query builder returns null,
     * produces a file from an empty iterator instead of failing.
     */
    public FileInfo exportAccountBalanceLimitsOverview(final @NotNull ExportFormatVO formatVO, @NotNull AccountBalanceLimitsOverviewQuery query) throws FrameworkException {
        final ExportFormat format = conversionHandler.convert(ExportFormat.class, formatVO);

        // Create the query and export the resultset
        QUserAccount alias = QUserAccount.userAccount;
        DBQuery<UserAccount> dbQuery = createAccountBalanceLimitsQuery(query, alias);
        CloseableIterator<UserAccount> entities = dbQuery == null ? CloseableIteratorHelper.empty() : dbQuery.export(alias);
        DataIterator dataIterator = CloseableIteratorHelper.asDataIterator(entities);

        // Export
        return exportFormatService.exportMultiple(format, ExportFormatContext.BALANCE_LIMITS_OVERVIEW, query, dataIterator);
    }

    /**
     * Rows come straight from the transfer search handler's export of the overview query; no extra
     * resolver context is passed.
     */
    public FileInfo exportAccountHistoriesOverview(@NotNull ExportFormatVO formatVO, @NotNull AccountHistoriesOverviewQuery query) throws FrameworkException {
        ExportFormat format = conversionHandler.convert(ExportFormat.class, formatVO);

        // Export accounts
        DataIterator dataIterator = transferSearchHandler.exportEntities(query);

        // Export
        return exportFormatService.exportMultiple(format, ExportFormatContext.TRANSFERS_OVERVIEW, query, dataIterator, null);
    }

    /**
     * The query must name an existing account, or an IllegalArgumentException is thrown before any
     * export starts.
     */
    public FileInfo exportAccountHistory(final @NotNull ExportFormatVO formatVO, @NotNull final AccountHistoryQuery query) throws FrameworkException {
        checkAccountHistoryQuery(query);
        ExportFormat format = conversionHandler.convert(ExportFormat.class, formatVO);

        // Export
        DataIterator dataIterator = transferSearchHandler.exportAccountHistory(query);
        return exportFormatService.exportMultiple(format, ExportFormatContext.ACCOUNT_HISTORY, query, dataIterator);
    }

    public FileInfo exportAccountPaymentAmountLimitsOverview(@NotNull ExportFormatVO formatVO, @NotNull final AccountPaymentAmountLimitsOverviewQuery query) throws FrameworkException {
        ExportFormat format = conversionHandler.convert(ExportFormat.class, formatVO);

        // Create the query and export the resultset
        QUserAccount alias = QUserAccount.userAccount;
        DBQuery<UserAccount> dbQuery = createAccountPaymentAmountLimitsQuery(query, alias);
        CloseableIterator<UserAccount> entities = dbQuery == null ? CloseableIteratorHelper.empty() : dbQuery.export(alias);
        DataIterator dataIterator = CloseableIteratorHelper.asDataIterator(entities);

        // Export
        return exportFormatService.exportMultiple(format, ExportFormatContext.PAYMENT_AMOUNT_LIMITS_OVERVIEW, query, dataIterator);
    }

    /**
     * Runs the archived history search once. The page entries become the export rows, and the
     * whole history VO, including its balances at begin and end, is exposed to the format as
     * archivedAccountHistory.
     */
    public FileInfo exportArchivedAccountHistory(@NotNull ExportFormatVO formatVO, @NotNull final ArchivedAccountHistoryQuery query) throws FrameworkException {
        QueryHelper.applyExport(query);
        ExportFormat format = conversionHandler.convert(ExportFormat.class, formatVO);
        ArchivedAccountHistoryVO history = searchArchivedAccountHistory(query);
        Map<String, Object> extraResolverContext = new HashMap<>();
        extraResolverContext.put("archivedAccountHistory", history);
        DataIterator dataIterator = CloseableIteratorHelper.asDataIterator(new CloseableIteratorAdapter<>(history.getEntries().iterator()));
        return exportFormatService.exportMultiple(format, ExportFormatContext.ARCHIVED_ACCOUNT_HISTORY, query, dataIterator, extraResolverContext);
    }

    public FileInfo exportArchivedTransfer(@NotNull ExportFormatVO formatVO, @NotNull final Long transfer) throws FrameworkException {
        ExportFormat format = conversionHandler.convert(ExportFormat.class, formatVO);
        ArchivedTransferVO detailed = loadArchivedTransfer(transfer);
        return exportFormatService.exportSingle(format, ExportFormatContext.ARCHIVED_TRANSFER, detailed);
    }

    /**
     * Marks the query for export and turns on profile fields in the list, so each row carries
     * profile values; the export field definitions are passed to the format as profileFields.
     */
    public FileInfo exportUsersWithBalances(@NotNull ExportFormatVO formatVO, @NotNull UserWithBalanceQuery query) throws FrameworkException {
        query.setIgnoreProfileFieldsInList(false);
        query.setAttribute("export", true);
        ExportFormat format = conversionHandler.convert(ExportFormat.class, formatVO);
        final DataIterator dataIterator = userSearchHandler.exportWithBalances(query);
        // Prepare the additional resolvers
        final Map<String, Object> extraResolverContext = new HashMap<>();
        extraResolverContext.put("profileFields", profileFieldHandler.getProfileFieldsForExport());
        return exportFormatService.exportMultiple(format, ExportFormatContext.USERS_WITH_BALANCES, query, dataIterator, extraResolverContext);
    }

    /**
     * Fills shared search data for account history, transfer and transaction screens. The owner is
     * resolved in this order: the given owner, else the account's owner, else the logged member
     * when they lack permission to view users' accounts. The rest depends on the session kind and
     * on whether a single account is given.
     */
    @Override
    public void fillTransSearchData(final ITransSearchData data, Account account, InternalAccountOwner owner, ExportFormatContext context, TransSearchContext transSearchContext) {
        data.setArchivingDate(conversionHandler.toDateTime(applicationHandler.getApplication().getArchivingDate()));
        // Periods that begin before the archiving date are dropped for transfer searches but kept
        // for transaction searches.
        data.setPreselectedPeriods(resolvePreselectedPeriods(!(data instanceof ITransactionSearchData)));
        if (owner == null && account != null) {
            owner = account.getOwner();
        }

        SessionData sessionData = getSessionData();
        if (owner == null && sessionData.isMember() && !sessionData.hasPermission(Permission.USER_ACCOUNTS_VIEW)) {
            owner = sessionData.getLoggedUser();
        }

        // Admins and the system session also get the visible managed groups and all channels as
        // filter options.
        if (sessionData.isAdmin() || sessionData.isSystem()) {
            data.setManagedGroups(groupsHandler.visibles().accessibles().basicUsers().sorted());
            data.setChannels(channelService.list());
        }

        if (context != null) {
            data.setExportFormats(conversionHandler.convertList(ExportFormatVO.class, exportFormatService.listByContext(context)));
        }

        ProductsAccessor products = sessionData.getProducts();

        if (account == null) {
            // Without an account, the types are the owner's visible types, or every type the
            // session is granted when there is no owner.
            List<AccountType> accountTypes = CollectionHelper.orEmpty(owner == null ? products.grantedAccountTypes() : listVisibleTypes(owner));
            data.setAccountTypes(conversionHandler.convertList(AccountTypeWithCurrencyVO.class, accountTypes));

            // Get transfer filters of various origins
            Set<TransferFilter> filters = new HashSet<>();
            // Transfer filters are gathered by viewpoint: system filters for the system owner, own
            // filters for the logged user, and user-management filters for users the session
            // manages. With no owner, all three sources are merged, and the set removes
            // duplicates.
            if (owner == null || owner instanceof SystemAccountOwner) {
                filters.addAll(products.admin().getSystemTransferFilters());
            }
            if (owner == null || owner.equals(sessionData.getLoggedUser())) {
                filters.addAll(products.member().getMyTransferFilters());
            }
            if (owner == null || owner instanceof User && sessionData.isManagerOf((User) owner)) {
                filters.addAll(products.userManagement().getUserTransferFilters());
            }
            // Transfer filters should be present only on their matching account types
            Comparator<TransferFilter> comparator = Comparator.comparing(TransferFilter::getAccountType).thenComparing(TransferFilter::getName);
            data.setTransferFilters(new ArrayList<>());
            // Only filters whose account type is among the listed types are kept, sorted by
            // account type and then by name.
            filters.stream().filter(e -> accountTypes.contains(e.getAccountType())).sorted(comparator)
                    .map(conversionHandler.convertingFunction(TransferFilterWithAccountTypeVO.class))
                    .forEach(data.getTransferFilters()::add);
        } else {

            // Provide the access clients filter for user accounts
            if (account instanceof UserAccount) {
                final User user = ((UserAccount) account).getUser();
                data.setAccessClients(conversionHandler.convertList(AccessClientDetailedVO.class, accessClientService.listVisible(user)));
            }

            // Fill with transfer filters
            Collection<TransferFilter> collection;
            // With an account, the filters come from the single source that matches who owns the
            // account. Accounts outside the three viewpoints raise an IllegalArgumentException.
            if (account instanceof SystemAccount) {
                collection = filterTransferFiltersForAccount(account, products.admin().getSystemTransferFilters());
            } else if (account.getOwner().equals(sessionData.getLoggedUser())) {
                collection = filterTransferFiltersForAccount(account, productsHandler.getAccessor(((UserAccount) account).getUser()).member().getMyTransferFilters());
            } else if (sessionData.manages((User) account.getOwner())) {
                collection = filterTransferFiltersForAccount(account, products.userManagement().getUserTransferFilters());
            } else {
                throw new IllegalArgumentException();
            }
            data.setTransferFilters(conversionHandler.convertList(TransferFilterVO.class, collection));
        }

        // Fill the list of operators
        if (owner instanceof User) {
            User user = (User) owner;
            // The group must allow member's operators
            if (productsHandler.getAccessor(user).member().hasPermission(Permission.MY_OPERATORS_ENABLE)) {
                if (permission(user).my(Permission.MY_OPERATORS_ENABLE).user(Permission.USER_OPERATORS_VIEW).granted()) {
                    data.setOperators(conversionHandler.convertList(OperatorVO.class, operatorService.list(user)));
                }
            }
        }

        // Fill transfer statuses flows
        if (data instanceof TransferSearchData) {
            TransferSearchData transferSearchData = (TransferSearchData) data;
            // With a null account, getVisibleFlows uses the product-level flows; otherwise it
            // narrows them to the account's type.
            List<?> flows = getVisibleFlows(account);
            transferSearchData.setTransferStatusFlows(conversionHandler.convertList(TransferStatusFlowWithStatusesVO.class, flows));
        }

        // Fill custom fields for search and list
        if (transSearchContext != null) {
            List<TransactionCustomField> customFields = transactionCustomFieldService.listVisible(owner);
            data.setFieldsForList(conversionHandler.convertList(
                    CustomFieldDetailedVO.class,
                    customFields.stream().filter(t -> t.getContextsToShowInList().contains(transSearchContext)).collect(Collectors.toList())));
            data.setFieldsForSearch(conversionHandler.convertList(
                    CustomFieldDetailedVO.class,
                    customFields.stream().filter(t -> t.getContextsToShowInSearch().contains(transSearchContext)).collect(Collectors.toList())));
        }
    }

    /**
     * Returns null when account numbering is off. Otherwise the mask is stripped first, so a
     * formatted number entered by a user matches the stored digits. The result may be a transient
     * user account built from a pending reservation, and EntityNotFoundException is thrown when
     * nothing matches.
     */
    @Override
    public Account findByNumber(String number) throws FrameworkException {
        AccountNumberConfiguration accountNumberConfiguration = getConfiguration().getAccountNumberConfiguration();
        if (accountNumberConfiguration != null && accountNumberConfiguration.isEnabled()) {
            String mask = accountNumberConfiguration.getMask();
            if (StringHelper.isNotBlank(mask)) {
                number = MaskHelper.removeMask(mask, number);
            }
            Account account = doGetAccountByNumber(number);
            if (account == null) {
                throw new EntityNotFoundException(Account.class);
            }
            return account;
        } else {
            return null;
        }
    }

    /**
     * Uses the numbering configuration of the type's network and returns null when numbering is
     * off. Each round asks doGenerateNumber for a candidate and stops at the first one that is
     * neither used nor reserved; reaching the 50th round throws a RetryException without checking
     * that candidate.
     */
    @Override
    public String generateNumber(AccountType type, InternalAccountOwner owner) throws FrameworkException {
        AccountNumberConfiguration accountNumberConfiguration = configurationHandler.getAccessor(type.getNetwork()).getAccountNumberConfiguration();
        if (accountNumberConfiguration != null && accountNumberConfiguration.isEnabled()) {
            int retry = 0;
            String number;
            do {
                number = doGenerateNumber(accountNumberConfiguration, type, owner);
                if (++retry >= 50) {
                    throw new RetryException("Couldn't generate an unique account number");
                }
            } while (accountNumberExistsOrIsReserved(accountNumberConfiguration, number));
            return number;
        } else {
            return null;
        }
    }

    /**
     * Builds the balance points for a chart of the account. It resolves the start, end and step,
     * lists one date per step, and loads the balances at all those dates with one native query. An
     * account status for the same period is attached to the result.
     */
    public AccountBalanceHistoryVO getAccountBalanceHistory(@NotNull AccountBalanceHistoryParams params) throws FrameworkException {
        Account account = conversionHandler.convert(Account.class, params.getAccount());
        if (account == null) {
            throw new EntityNotFoundException(Account.class);
        }
        Date now = new Date();

        DatePeriod period = conversionHandler.convert(DatePeriod.class, params.getPeriod());
        TimeZone timeZone = getSessionData().getConfiguration().getTimeZone();

        // Check the resolution and the start / end dates
        TimeIntervalDTO resolution = ModelHelper.isValid(params.getInterval()) ? params.getInterval() : null;
        Date start = period == null ? null : period.getBegin();

        // With no start, the step defaults to one month, and the start goes back four steps from
        // the first day of the period that includes now. For example, on 20 June with monthly
        // steps the start is 1 February, giving points on 1 February, March, April, May and June.
        if (start == null) {
            if (resolution == null) {
                resolution = ModelHelper.timeInterval(1, TimeField.MONTHS);
            }
            Date date = DateHelper.periodIncluding(resolution, timeZone, new Date()).getFirst();
            TimeInterval interval = new TimeInterval(resolution.getAmount() * 4, resolution.getField());
            start = DateHelper.subtract(date, interval);
        }
        start = DateHelper.shiftToBegin(start, timeZone);

        Date end = period == null ? null : period.getEnd();

        // The end never goes past now and is then moved to the end of its day, so an end before
        // the start is the only date error here.
        if (end == null || end.after(now)) {
            end = now;
        }
        end = DateHelper.shiftToEnd(end, timeZone);
        if (end.before(start)) {
            throw new ValidationException();
        }

        // When no valid step was given, it follows the length of the range: over 180 days uses
        // months, over 61 weeks, over 2 days days, and anything shorter uses hours. A 30-day range
        // therefore gets about 30 daily points.
        if (!ModelHelper.isValid(resolution)) {

            // Resolve the resolution
            double days = DateHelper.daysBetween(start, end);
            if (days > 180) {
                resolution = ModelHelper.timeInterval(1, TimeField.MONTHS);
            } else if (days > 61) {
                resolution = ModelHelper.timeInterval(1, TimeField.WEEKS);
            } else if (days > 2) {
                resolution = ModelHelper.timeInterval(1, TimeField.DAYS);
            } else {
                resolution = ModelHelper.timeInterval(1, TimeField.HOURS);
            }
        }

        // Ensure it's a valid resolution
        TimeField field = resolution.getField();
        // Any field ordered before HOURS in TimeField is rejected with a validation message.
        int comparison = field.compareTo(TimeField.HOURS);
        if (comparison < 0) {
            throw new ValidationException("intervalUnit", getFormatter().format(new TranslationMessageSpecification(GeneralKeys.Errors.GREATER_THAN, BankingKeys.Accounts.INTERVAL_UNIT, TimeField.HOURS)));
        }

        // Round the starting date according to the unit
        Calendar startCal = Calendar.getInstance(timeZone);
        startCal.setTime(start);
        int calField = DateHelper.getCalendarField(field);
        // Weekly steps truncate the start to the day, since DateUtils.truncate does not take
        // WEEK_OF_YEAR.
        if (calField == Calendar.WEEK_OF_YEAR) {
            calField = Calendar.DATE;
        }
        Date beginDate = DateUtils.truncate(startCal, calField).getTime();

        // Steps coarser than an hour also start at the very beginning of the day in the session's
        // time zone.
        if (comparison > 0) {
            // Resolutions above hours start at the beginning of the day
            beginDate = DateHelper.shiftToBegin(beginDate, timeZone);
        }

        // Calculate the list of dates to use as datapoints for the history
        List<Date> datapoints = new ArrayList<>(61);
        ZoneId zoneId = timeZone.toZoneId();
        ZonedDateTime startDT = ZonedDateTime.ofInstant(beginDate.toInstant(), zoneId);
        ZonedDateTime endDT = ZonedDateTime.ofInstant(end.toInstant(), zoneId);
        ZonedDateTime dt = startDT;
        // The size check runs after each point is added, so the 62nd point inside the range
        // throws. The extra point after the loop can still raise the total to 62.
        final int maxSize = 61;
        TemporalUnit unit = DateHelper.getTemporalUnit(field);
        int amount = ObjectHelper.defaultValue(resolution.getAmount(), 1);
        while (dt.isBefore(endDT)) {
            Date current = Date.from(dt.toInstant());
            datapoints.add(current);
            dt = dt.plus(amount, unit);

            if (datapoints.size() > maxSize) {
                // Display at most 61 points
                String msg = message(BankingKeys.Accounts.MAXIMUM_BALANCE_DATAPOINTS, beginDate, end, resolution, maxSize);
                throw new ValidationException(msg);
            }
        }
        // The boundary after the last step gets a point only when it already lies in the past.
        // When the end was capped at now, that boundary is past the end of today, so no point is
        // added.
        if (dt.isBefore(ZonedDateTime.now())) {
            // Add a datapoint for the current date, but only if it's in the past. If it's in the future, no datapoint should be added
            datapoints.add(Date.from(dt.toInstant()));
        }

        // Create the transfer query
        AccountHistoryQuery transferQuery = new AccountHistoryQuery();
        transferQuery.setAccount(account.toVORef());
        transferQuery.setPeriod(conversionHandler.convert(DatePeriodDTO.class, period));

        // Return the vo
        AccountBalanceHistoryVO balanceHistoryVO = new AccountBalanceHistoryVO();
        balanceHistoryVO.setAccount(conversionHandler.convert(AccountWithCurrencyVO.class, account));
        balanceHistoryVO.setInterval(resolution);
        balanceHistoryVO.setBalances(doGetAccountBalanceHistory(account, datapoints));
        balanceHistoryVO.setStatus(getAccountHistoryStatus(account, transferQuery));
        return balanceHistoryVO;
    }

	
	/**
	 * Balance-limit overview data: the manageable account types, the groups for admins and the
	 * balance-limit export formats.
	 */
	public AccountLimitsOverviewData getAccountBalanceLimitsOverviewData() {
		return getAccountLimitsOverviewData(ExportFormatContext.BALANCE_LIMITS_OVERVIEW);
	}

	
	/**
	 * The default preselected period, if any is marked default, becomes the initial query period,
	 * with newest transfers first. The overview is fetched right away unless total counts are
	 * skipped in the configuration.
	 */
	public AccountHistoriesOverviewData getAccountHistoriesOverviewData() {
		AccountHistoriesOverviewData data = new AccountHistoriesOverviewData();
		fillTransSearchData(data, null, null, ExportFormatContext.TRANSFERS_OVERVIEW, TransSearchContext.TRANSFERS_OVERVIEW);
		AccountHistoriesOverviewQuery query = newQuery(AccountHistoriesOverviewQuery.class, data.getFieldsForSearch());
		for (PeriodPreselectorOptionData preselectedPeriod : data.getPreselectedPeriods()) {
			if (preselectedPeriod.isDefaultOption()) {
				query.setPeriod(preselectedPeriod.getPeriod());
				break;
			}
		}
		query.setOrderBy(TransactionOrderBy.DATE_DESC);
		data.setQuery(query);
		data.setImmediatelyFetchOverview(!getConfiguration().isSkipTotalCount());
		return data;
	}

	
	/**
	 * The period is clamped to the archiving date before the search handler computes the status.
	 */
	public AccountHistoriesOverviewStatusVO getAccountHistoriesOverviewStatus(AccountHistoriesOverviewQuery query) {
		applyQueryConstraints(query);
		return transferSearchHandler.getStatus(query);
	}

	/**
	 * Prepares the history screen for one account. Visible transaction fields are intersected with
	 * the type's search fields and list fields; the search fields also get values from scripts,
	 * with the account passed in as context. The default period and newest-first order are preset
	 * on the query.
	 */
	public AccountHistoryData getAccountHistoryData(AccountVO account, RateVisibility ratesVisibility) {
		Account entity = conversionHandler.convert(Account.class, account);
		AccountType accountType = entity.getType();

		AccountHistoryData data = new AccountHistoryData();
		fillTransSearchData(data, entity, null, ExportFormatContext.ACCOUNT_HISTORY, null);
		data.setCurrency(conversionHandler.convert(CurrencyVO.class, accountType.getCurrency()));
		data.setAccount(conversionHandler.convert(AccountVO.class, entity));

		data.setTransactionNumberMask(accountType.getCurrency().getTransactionNumberPattern());

		data.setShowDescriptionInFilters(accountType.isShowDescriptionInHistoryFilters());
		data.setShowDescriptionInList(accountType.isShowDescriptionInHistoryList());

		// Archive search is offered only for accounts that have an archiving date.
		data.setCanSearchArchive(entity.getArchivingDate() != null);

		// Load custom fields
		List<TransactionCustomField> allTransactionCustomFields = transactionCustomFieldService.listVisible(entity.getOwner());
		if (!allTransactionCustomFields.isEmpty()) {
			// filters
			List<TransactionCustomField> filteredFields = new ArrayList<TransactionCustomField>(allTransactionCustomFields);
			filteredFields.retainAll(accountType.getCustomFieldsForSearch());
			data.setFieldsForSearch(conversionHandler.convertList(CustomFieldDetailedVO.class, filteredFields));
			Map<String, ?> context = Collections.singletonMap("account", entity);
			customFieldValueHandler.fillValuesFromScript(TransactionCustomField.class, LoadValuesScriptFunction.FILTER, context, data.getFieldsForSearch());
			// list fields
			filteredFields = new ArrayList<TransactionCustomField>(allTransactionCustomFields);
			filteredFields.retainAll(accountType.getCustomFieldsForList());
			data.setFieldsForList(conversionHandler.convertList(CustomFieldDetailedVO.class, filteredFields));
		}

		// Configure query
		OperatorGroupAccountAccess access = operatorService.accountAccess(entity);
		// Direction filtering is hidden from operators limited to incoming or outgoing payments,
		// because their history already covers only one direction.
		data.setCanFilterByDirection(access == null || access != OperatorGroupAccountAccess.INCOMING_PAYMENTS
				&& access != OperatorGroupAccountAccess.OUTGOING_PAYMENTS);

		AccountHistoryQuery query = newQuery(AccountHistoryQuery.class, data.getFieldsForSearch());
		query.setOrderBy(TransactionOrderBy.DATE_DESC);
		query.setAccount(data.getAccount());

		// Select the default period
		for (PeriodPreselectorOptionData preselectedPeriod : data.getPreselectedPeriods()) {
			if (preselectedPeriod.isDefaultOption()) {
				query.setPeriod(preselectedPeriod.getPeriod());
				break;
			}
		}
		data.setQuery(query);
				
		return data;
	}

	/**
	 * Builds the status shown above an account's history, limited to the indicators enabled in the
	 * configuration. Balances at the period's begin and end and the incoming, outgoing and net
	 * totals are added depending on which dates exist and which direction is queried. It returns
	 * null for operators without full account access.
	 */
	@Override
	public AccountHistoryStatusVO getAccountHistoryStatus(Account account, AccountHistoryQuery query) {
		if (account == null) {
			throw new IllegalArgumentException("Account is required for the query");
		}
		applyQueryConstraints(query);
		final AccountHistoryStatusVO status = doGetAccountStatus(AccountHistoryStatusVO.class, account, null, RateVisibility.PARAM_NO_UNLIMITED, true, null);
		if (status != null) {
			final Set<AccountStatusIndicator> indicators = CollectionHelper.orEmpty(getConfiguration().getAccountStatusIndicators());
			final DatePeriodDTO period = query.getPeriod();
			final Date begin = period == null ? null : conversionHandler.toDate(period.getBegin());
			final Date end = period == null ? null : conversionHandler.toDate(period.getEnd());
			if (begin != null) {
				status.setBeginDate(conversionHandler.toDateTime(begin));
				if (indicators.contains(AccountStatusIndicator.BALANCE_AT_BEGIN)) {
					status.setBalanceAtBegin(getBalance(account, begin));
				}
			}
			if (end != null) {
				status.setEndDate(conversionHandler.toDateTime(end));
				if (indicators.contains(AccountStatusIndicator.BALANCE_AT_END)) {
					// The balance at end is read at one millisecond after the end, the first
					// instant past the period.
					status.setBalanceAtEnd(getBalance(account, new Date(end.getTime() + 1)));
				}
			}
			if (begin != null && end != null) {
				final TransferDirection direction = query.getDirection();
				if (direction == null) {
					AmountSummaryVO incoming = null;
					AmountSummaryVO outgoing = null;
					// Incoming totals are needed for both the total-income and the net-inflow
					// indicators. The copied sub-query keeps every other filter and only forces
					// the credit direction.
					if (indicators.contains(AccountStatusIndicator.TOTAL_INCOME) || indicators.contains(AccountStatusIndicator.NET_INFLOW)) {
						AccountHistoryQuery subQuery = new AccountHistoryQuery();
						query.copyPropertiesTo(subQuery);
						subQuery.setDirection(TransferDirection.CREDIT);
						incoming = getAmountSummary(subQuery, account);
					}
					if (indicators.contains(AccountStatusIndicator.TOTAL_OUTFLOW) || indicators.contains(AccountStatusIndicator.NET_INFLOW)) {
						AccountHistoryQuery subQuery = new AccountHistoryQuery();
						query.copyPropertiesTo(subQuery);
						subQuery.setDirection(TransferDirection.DEBIT);
						outgoing = getAmountSummary(subQuery, account);
					}
					if (indicators.contains(AccountStatusIndicator.TOTAL_INCOME)) {
						status.setIncoming(incoming);
					}
					if (indicators.contains(AccountStatusIndicator.TOTAL_OUTFLOW)) {
						status.setOutgoing(outgoing);
					}
					// Both totals sum absolute amounts, so net inflow is incoming minus outgoing.
					// For example, 300 in and 120 out gives 180.
					if (indicators.contains(AccountStatusIndicator.NET_INFLOW) && incoming != null && outgoing != null) {
						status.setNetInflow(incoming.getSum().subtract(outgoing.getSum()));
					}
				} else if (direction == TransferDirection.CREDIT) {
					if (indicators.contains(AccountStatusIndicator.TOTAL_INCOME)) {
						status.setIncoming(getAmountSummary(query, account));	
					}
				} else {
					if (indicators.contains(AccountStatusIndicator.TOTAL_OUTFLOW)) {
						status.setOutgoing(getAmountSummary(query, account));	
					}
				}
			}
		}
		return status;
	}

	
	/**
	 * Resolves the account from the query and wraps its history status together with the account's
	 * VO.
	 */
	public AccountWithHistoryStatusVO getAccountHistoryStatus(AccountHistoryQuery query) throws FrameworkException {
		Account account = conversionHandler.convert(Account.class, query.getAccount());
		AccountHistoryStatusVO accountStatus = getAccountHistoryStatus(account, query);
		AccountWithHistoryStatusVO historyStatusVO = conversionHandler.convert(AccountWithHistoryStatusVO.class, account);
		historyStatusVO.setStatus(accountStatus);
		return historyStatusVO;
	}

	/**
	 * Returns the ids of the user's accounts of the given types that appear as sender or receiver
	 * of at least one transfer. An empty type set returns an empty set without a query.
	 */
	@Override
	public Set<Long> getAccountIdsWithTransactions(Set<UserAccountType> accountTypes, User user) {
		if (CollectionHelper.isEmpty(accountTypes)) {
			return Collections.emptySet();
		}
		QTransfer qTransfer = QTransfer.transfer;
		QUserAccount qAccount = QUserAccount.userAccount;
		
		// Both sub-queries refer to the outer account alias, so they run once per candidate
		// account as correlated EXISTS checks.
		DBQuery transfersAsFrom = from(qTransfer).where(qTransfer.from().eq(qAccount._super));
		DBQuery transfersAsTo = from(qTransfer).where(qTransfer.to().eq(qAccount._super));
		
		return rawEntityManagerHandler.from(qAccount).where(qAccount.user().eq(user), qAccount.type().in(accountTypes), transfersAsFrom.exists().or(transfersAsTo.exists())).set(qAccount.id);
	}

	
	public AccountLimitsOverviewData getAccountPaymentAmountLimitsOverviewData() {
		return getAccountLimitsOverviewData(ExportFormatContext.PAYMENT_AMOUNT_LIMITS_OVERVIEW);
	}

	
	/**
	 * Statuses for all of the owner's visible accounts at the given time, filtered by the
	 * configured indicators and without a received-since total.
	 */
	public List<AccountWithStatusVO> getAccountsSummary(InternalAccountOwner owner, DateTime at) {
		final Date begin = conversionHandler.toDate(at);
		return doGetAccountsWithStatus(owner, begin, null, true, accountHandler.toAccountOwnerVO(owner));
	}

	
	/**
	 * Unfiltered status for one account: the full set of figures, at the date or now when the date
	 * is null.
	 */
	@Override
	public AccountStatusVO getAccountStatus(Account account, Date date, RateVisibility ratesVisibility) {
		return doGetAccountStatus(AccountStatusVO.class, account, date, ratesVisibility, false, null);
	}

	public AccountStatusVO getAccountStatus(AccountVO account, DateTime at, RateVisibility ratesVisibility) {
		Account entity = conversionHandler.convert(Account.class, account);
		return getAccountStatus(entity, conversionHandler.toDate(at), ratesVisibility);
	}

	@Override
	public List<AccountWithStatusVO> getAccountsWithStatus(InternalAccountOwner from, Date begin, Date end, boolean returnHiddenAccounts) throws FrameworkException {
		return doGetAccountsWithStatus(from, begin, end, returnHiddenAccounts, accountHandler.toAccountOwnerVO(from));
	}

	public AccountWithStatusVO getAccountWithStatus(AccountVO account, DateTime at) throws FrameworkException {
		Account entity = conversionHandler.convert(Account.class, account);
		return toAccountWithStatus(entity, conversionHandler.toDate(at), null, false);
	}

	
	/**
	 * Negative amounts mark a release, so this finds the order's release, if there is one.
	 */
	public OrderAmountReservation getAmountDereservation(final Order order) {
		final QOrderAmountReservation ar = QOrderAmountReservation.orderAmountReservation;
		return from(ar).where(ar.order().eq(order), ar.amount.lt(0)).singleResult(ar);
	}

	
	public PendingAuthorizationAmountReservation getAmountDereservationForAuthorization(final BasePayment payment) {
		final QPendingAuthorizationAmountReservation ar = QPendingAuthorizationAmountReservation.pendingAuthorizationAmountReservation;
		return from(ar).where(ar.transaction().eq(payment), ar.amount.lt(0)).singleResult(ar);
	}

	
	/**
	 * Positive amounts mark the original reservation, so this finds the order's reservation, if
	 * there is one.
	 */
	@Override
	public OrderAmountReservation getAmountReservation(final Order order) {
		final QOrderAmountReservation ar = QOrderAmountReservation.orderAmountReservation;
		return from(ar).where(ar.order().eq(order), ar.amount.gt(0)).singleResult(ar);
	}

	@Override
	public PendingAuthorizationAmountReservation getAmountReservationForAuthorization(final BasePayment payment) {
		final QPendingAuthorizationAmountReservation ar = QPendingAuthorizationAmountReservation.pendingAuthorizationAmountReservation;
		return from(ar).where(ar.transaction().eq(payment), ar.amount.gt(0)).singleResult(ar);
	}

	/**
	 * Only accounts with an archiving date can show archived history; the query starts with just
	 * the account id set, and the period is chosen later.
	 */
	public ArchivedAccountHistoryData getArchivedAccountHistoryData(@NotNull AccountVO accountVO) throws FrameworkException {
		final Account account = conversionHandler.convert(Account.class, accountVO);
		final Date date = account.getArchivingDate();
		if (date == null) {
			throw new IllegalActionException("Account not archived");
		}
		final ArchivedAccountHistoryData response = new ArchivedAccountHistoryData();
		response.setArchivingDate(toDateTime(date));
		response.setAccount(conversionHandler.convert(AccountVO.class, account));
		response.setCurrency(conversionHandler.convert(CurrencyVO.class, account.getCurrency()));
		response.setShowDescriptionInList(account.getType().isShowDescriptionInHistoryList());
		response.setFieldsForList(conversionHandler.convertList(CustomFieldDetailedVO.class, getFieldsForList(account)));
		response.setExportFormats(conversionHandler.convertList(ExportFormatVO.class, exportFormatService.listByContext(ExportFormatContext.ARCHIVED_ACCOUNT_HISTORY)));
		
		final ArchivedAccountHistoryQuery query = new ArchivedAccountHistoryQuery();
		query.setAccount(new AccountVO(account.getId()));
		response.setQuery(query);
		
		return response;
	}

		
	/**
	 * Loads one transfer from the archive application along with the export formats for a single
	 * archived transfer.
	 */
	public ArchivedTransferData getArchivedTransferData(@NotNull Long id) throws FrameworkException {
		ArchivedTransferData response = new ArchivedTransferData();
		response.setTransfer(loadArchivedTransfer(id));
		response.setExportFormats(conversionHandler.convertList(ExportFormatVO.class, exportFormatService.listByContext(ExportFormatContext.ARCHIVED_TRANSFER)));
		return response;
	}

    @Override
    public List<Account> getAccountsByCurrency(final Currency currency) {
        return from(a).where(a.type().currency().eq(currency)).list(a);
    }

    /**
     * Sums the available balances of the owner's accounts of the given type
     */
    @Override
    public BigDecimal getAvailableBalanceByAccountType(final InternalAccountOwner owner, final AccountType accountType) {
        // An account with no credit limit reports a null available balance, which is counted as
        // zero. For example, accounts of the type with 100 and with no limit add up to 100.
        BigDecimal total = BigDecimal.ZERO;
        for (final Account account : this.<Account>listAll(owner)) {
            if (account.getType().equals(accountType)) {
                total = total.add(BigDecimalHelper.zeroWhenNull(getAvailableBalance(account, null)));
            }
        }
        return total;
    }

	/**
	 * Uses the status without rates and throws IllegalActionException when the status is null, as
	 * it is for operators without full access to the account.
	 */
	@Override
	public BigDecimal getAvailableBalance(Account account, Date date) {
		final AccountStatusVO status = getAccountStatus(account, date, RateVisibility.NOT);
		if (status == null) {
			throw new IllegalActionException();
		}
		return status.getAvailableBalance();
	}

	
	/**
	 * Averages the account's balance over one point per day. It lists timestamps from begin, one
	 * day apart, up to 12 hours past end, stopping once a timestamp passes now. A database
	 * function sums the balances at those points, and the sum is divided by the number of points
	 * with HALF_UP rounding to the currency's precision.
	 */
	@Override
	public BigDecimal getAverageBalance(Account account, BigDecimal initialBalance, DatePeriod period, 
			boolean usePositiveBalance, BigDecimal limitForCalculations) throws FrameworkException {
		final Date begin = period == null ? null : period.getBegin();
		final Date end = period == null ? null : period.getEnd();
		
		if (account == null || begin == null || end == null) {
			throw new IllegalArgumentException("account and period are required");
		}
		if (begin.after(end)) {
			throw new IllegalArgumentException("Begin date should be before end date");
		}
		
		if (account.isTransient()) {
			return BigDecimal.ZERO;
		}

		Date finalDate = DateHelper.add(end, TimeField.HOURS, 12);
		Date now =  new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		List<String> dates = new ArrayList<String>();
		Date date = begin;
		// The do-while always adds begin itself. With begin at 1 January 00:00 and end at 3
		// January 00:00, the limit is 3 January 12:00, so 1, 2 and 3 January are the three points.
		do {
			dates.add(formatter.format(date));
			date = DateHelper.add(date, TimeField.DAYS, 1);
			if (date.after(now)) {
				break;
			}
		} while (!date.after(finalDate));

		int daysSize = dates.size();
		
		if (initialBalance == null) {
			initialBalance = BigDecimal.ZERO;
		}
		
		// A limit that is not zero or positive is replaced by zero before it is passed to the
		// database function.
		if (!BigDecimalHelper.isPositiveOrZero(limitForCalculations)) {
			limitForCalculations = BigDecimal.ZERO;
		}
		
		BigDecimal sum = from(a).where(a.eq(account)).singleResult(a.balanceSum(Expressions.constant(initialBalance), Expressions.constant(StringHelper.join(dates, ",")), Expressions.constant(usePositiveBalance), Expressions.constant(limitForCalculations)));
		sum = BigDecimalHelper.zeroWhenNull(sum);
		
		final BigDecimal averageBalance = sum.divide(new BigDecimal(daysSize), account.getCurrency().getPrecision(), RoundingMode.HALF_UP);
		
		return averageBalance;
	}

	/**
	 * A transient account has no rows, so its balance is zero at the currency's precision. A
	 * current balance is taken from the cached native status when one exists, which is only while
	 * the account is locked; otherwise the database balance function is used, optionally as of the
	 * date.
	 */
	@Override
	public BigDecimal getBalance(Account account, Date date) {
		if (account.isTransient()) {
			return BigDecimalHelper.round(BigDecimal.ZERO, account.getCurrency().getPrecision());
		}
		if (date == null) {
			// Try to get from cache
			final NativeAccountStatus status = (NativeAccountStatus) InvocationContext.ensure().getAttribute(statusCacheKey(account));
			if (status != null) {
				return status.getBalance();
			}
		}
		// Get from database
		return BigDecimalHelper.round(from(a).where(a.id.eq(account.getId())).singleResult(date == null ? a.balance() : a.balance(Expressions.constant(date))), account.getCurrency().getPrecision());
	}

	/**
	 * Picks the limit log by account kind: system accounts use their own limits, and user accounts
	 * also resolve limits that come from the product.
	 */
	public AccountBalanceLimitLog getBalanceLimitLog(Account account, Date date) {
		if (account instanceof SystemAccount) {
			return getBalanceLimitLog((SystemAccount) account, date);
		} else {
			return doGetBalanceLimitLog((UserAccount) account, date);
		}
	}

	/**
	 * Returns the credit limit in force at the date, or now when the date is null. A LIMITED type
	 * with no limit found yields zero; other types may yield null, which callers read as having no
	 * limit.
	 */
	public BigDecimal getCreditLimit(Account account, Date date) {
		BigDecimal creditLimit = null;
		final AccountBalanceLimitLog limitLog = getBalanceLimitLog(account, date);
		if (limitLog != null) {
			creditLimit = limitLog.getCreditLimit();
		}
		if (creditLimit == null && account.getType().getLimitType() == AccountTypeLimitType.LIMITED) {
			creditLimit = BigDecimal.ZERO;
		}
		return creditLimit;
	}

    /**
     * A null credit limit means the account has no limit and returns null. Otherwise reserved
     * amounts include the amount reserved for scheduled account fees. For example, balance 50,
     * limit 100, reserved 30 and fee 10 give 50 + 100 - 40 = 110.
     */
    @Override
    public BigDecimal getCurrentAvailableBalance(Account account,
            NativeAccountStatus status) {
        BigDecimal creditLimit = getBalanceLimitLog(account, null).getCreditLimit();
        if (creditLimit == null) {
            return null;
        }
        return availableBalance(status.getBalance(), creditLimit, status.getReserved().add(getCurrentReservedAmountByAccountFees(account)));
    }

    /**
     * Builds dashboard data for one account: the current balance, balances at recent month ends,
     * and optionally its latest history entries.
     */
    @Override
    public FrontendDashboardAccountVO getFrontendDashbordAcccount(Account account, final int lastTransfersCount) {
        // Calculate the balance at the end of each of the past months
        final TimeZone timeZone = getSessionData().getConfiguration().getTimeZone();
        LinkedList<Date> dates = new LinkedList<Date>();

        ZonedDateTime nowDate = ZonedDateTime.now(timeZone.toZoneId());
        // Each step goes to the first day of the month at midnight and subtracts one nanosecond,
        // which gives the last instant of the previous month.
        ZonedDateTime nextDate = nowDate.with(TemporalAdjusters.firstDayOfMonth()).truncatedTo(ChronoUnit.DAYS).minus(1, ChronoUnit.NANOS);

        // Subtract 6 or 5 months from today
        final boolean isPast3rd = nowDate.getDayOfMonth() >= 3;
        // From the 3rd of the month, five earlier month ends are requested; before the 3rd, six
        // are. A null date for now is appended, so six or seven balances are asked for.
        for (int i = 0; i < (isPast3rd ? 5 : 6); i++) {
            dates.addFirst(Date.from(nextDate.toInstant()));
            nextDate = nextDate.with(TemporalAdjusters.firstDayOfMonth()).truncatedTo(ChronoUnit.DAYS).minus(1, ChronoUnit.NANOS);
        }
        // Also add now
        dates.add(null);

        // Calculate the balances
        List<BalanceEntryVO> balanceHistory = doGetAccountBalanceHistory(account, dates);
        // The shown balance is taken from the last entry before any trimming; before the 3rd, the
        // list is then shortened by one entry.
        BigDecimal balance = CollectionHelper.last(balanceHistory).getAmount();
        if (!isPast3rd) {
            // Remove the last of the 6 months dates
            balanceHistory = balanceHistory.subList(0, balanceHistory.size() - 1);
        }

        FrontendDashboardAccountVO dashboardAccountVo = new FrontendDashboardAccountVO();
        dashboardAccountVo.setAccount(conversionHandler.convert(AccountWithCurrencyVO.class, account));
        dashboardAccountVo.setBalance(balance);
        dashboardAccountVo.setBalanceHistory(balanceHistory);
        if (lastTransfersCount > 0) {
            dashboardAccountVo.setLastTransfers(lastAccountHistoryEntries(account, lastTransfersCount));
        }

        return dashboardAccountVo;
    }

    /**
     * Flows the session may change on the account, as opposed to the flows it may only see.
     */
    @Override
    public List<TransferStatusFlow> getManagedFlows(final Account account) {
        return getTransferStatusFlows(account, true);
    }

    /**
     * The status is cached only for the current moment and only while the invocation holds the
     * account's lock. Statuses for past dates or unlocked accounts are queried each time.
     * updateStatus changes this same cached object, so later reads under the lock see the changes.
     */
    @Override
    public NativeAccountStatus getNativeAccountStatus(final Account account, Date date) {
        // The native query runs for a single account at the given date, and its one result is taken
        // out of the returned map.
        final Supplier<NativeAccountStatus> supplier = () -> nativeQueryHandler.getAccountStatuses(Collections.singleton(account), date).get(account);
        if (date == null) {
            final InvocationContext ctx = InvocationContext.ensure();
            if (ctx.hasLock(AccountLockKey.of(account))) {
                return ctx.getAttribute(statusCacheKey(account), supplier);
            }
        }
        return supplier.get();
    }

    /**
     * System accounts are named by the translated name of their type; user accounts by their
     * formatted owner.
     */
    public String getOwnerName(Account account) {
        if (account == null) {
            return null;
        }
        if (account instanceof SystemAccount) {
            return getTranslatedName(account.getType());
        } else {
            return getFormatter().format((AccountOwner) account.getOwner());
        }
    }

    /**
     * Lists the payment and request types the session can use from this account, seen from one of
     * three viewpoints: admin for system accounts, member for the logged user's own accounts, and
     * user management for anyone else's. Each list is then narrowed to types whose from or to side
     * is this account's type.
     */
    @Override
    public AccountPermissionsData getPermissions(final Account account) throws FrameworkException {
        final SessionData sessionData = getSessionData();
        final ProductsAccessor pa = sessionData.getProducts();
        AccountPermissionsData data = new AccountPermissionsData();
        data.setAccount(conversionHandler.convert(AccountWithCurrencyVO.class, account));

        List systemToSystemPayments = null;
        List systemToUserPayments = null;
        List selfPayments = null;
        List receivePayments = null;
        List sendPaymentRequestsToSystem = null;
        List sendPaymentRequestsToUser = null;
        List externalPayments = null;
        if (account.getNature() == AccountTypeNature.SYSTEM) {
            // System account
            AdminProductAccessor admin = pa.admin();
            systemToSystemPayments = admin.getSystemToSystemPayments();
            systemToUserPayments = admin.getSystemToUserPayments();
            externalPayments = admin.getSystemToUserExternalPayments();
        } else {
            if (account.getOwner().equals(sessionData.getLoggedUser())) {
                // User
                MemberProductAccessor member = pa.member();
                systemToSystemPayments = member.getSystemPayments();
                systemToUserPayments = member.getUserPayments();
                selfPayments = member.getSelfPayments();
                // Receiving POS payments is offered only on the user's own accounts, so the other
                // viewpoints leave this list empty.
                receivePayments = member.getReceivePosPaymentTypes();
                sendPaymentRequestsToSystem = member.getMyPaymentRequestsSendToSystem();
                sendPaymentRequestsToUser = member.getMyPaymentRequestsSendToUser();
                externalPayments = member.getMyExternalPaymentTypes();
            } else {
                // User model via user management
                UserManagementProductAccessor paUser = pa.userManagement();
                systemToSystemPayments = paUser.getSystemPaymentsAsUser();
                systemToUserPayments = paUser.getUserPaymentsAsUser();
                selfPayments = paUser.getSelfPaymentsAsUser();
                sendPaymentRequestsToSystem = paUser.getUserPaymentRequestsSendToSystem();
                sendPaymentRequestsToUser = paUser.getUserPaymentRequestsSendToUser();
                externalPayments = paUser.getExternalPaymentsAsUser();
            }
        }

        AccountType type = account.getType();
        data.setSystemPayments(toVOs(type, systemToSystemPayments));
        data.setUserPayments(toVOs(type, systemToUserPayments));
        data.setSelfPayments(toVOs(type, selfPayments));
        data.setReceivePayments(toVOs(type, receivePayments));
        data.setSendPaymentRequestsToSystem(toVOs(type, sendPaymentRequestsToSystem));
        data.setSendPaymentRequestsToUser(toVOs(type, sendPaymentRequestsToUser));
        data.setExternalPayments(toVOs(type, externalPayments));
        data.setVisible(accountServiceSecurity.hasVisibility(account));
        return data;
    }

    public AccountPermissionsData getPermissions(@NotNull AccountVO account) {
        return getPermissions(conversionHandler.convert(Account.class, account));
    }

    /**
     * Returns null unless the session is a restricted operator; otherwise it uses the operator's
     * group.
     */
    @Override
    public RestrictedOperatorAccessibleAccounts getRetrictedOperatorAccessibleAccounts() {
        SessionData sessionData = getSessionData();
        if (!sessionData.isRestrictedOperator()) {
            return null;
        }
        return getRetrictedOperatorAccessibleAccounts(sessionData.getLoggedOperator().getGroup());
    }

    /**
     * Groups the accounts an operator group may use into own, incoming and outgoing sets. Types
     * outside the session's member product are skipped, and ALL_PAYMENTS types go into both the
     * incoming and the outgoing set but not the own set.
     */
    @Override
    public RestrictedOperatorAccessibleAccounts getRetrictedOperatorAccessibleAccounts(final OperatorGroup group) {
        SessionData sessionData = getSessionData();
        Set<UserAccountType> accessibleAccountTypes = new HashSet<>(sessionData.getProducts().member().getUserAccounts());
        Set<UserAccountType> ownAccountTypes = new HashSet<>();
        Set<UserAccountType> toAccountTypes = new HashSet<>();
        Set<UserAccountType> fromAccountTypes = new HashSet<>();
        Set<UserAccountType> allAccountTypes = new HashSet<>();
        for (final OperatorGroupAccountType oga : group.getAccountTypes()) {
            if (!accessibleAccountTypes.contains(oga.getAccountType())) {
                // Skip account types the member has no access to
                continue;
            }
            UserAccountType accountType = oga.getAccountType();
            switch (oga.getAccess()) {
                case ALL_PAYMENTS:
                    allAccountTypes.add(accountType);
                    break;
                case OWN_PAYMENTS:
                    ownAccountTypes.add(accountType);
                    break;
                case INCOMING_PAYMENTS:
                    toAccountTypes.add(accountType);
                    break;
                case OUTGOING_PAYMENTS:
                    fromAccountTypes.add(accountType);
                    break;
            }
        }
        toAccountTypes.addAll(allAccountTypes);
        fromAccountTypes.addAll(allAccountTypes);
        // Each set of types is turned into the member's accounts of those types
        final User member = group.getUser();
        // Each account is loaded without being created, so types the member has never used come
        // back as transient accounts.
        final Function<Set<UserAccountType>, Set<Account>> accounts = types -> types.stream().map(type -> (Account) load(member, type)).collect(Collectors.toSet());
        return new RestrictedOperatorAccessibleAccounts(accounts.apply(ownAccountTypes), accounts.apply(toAccountTypes), accounts.apply(fromAccountTypes));
    }

    @Override
    public BigDecimal getUpperCreditLimit(Account account, Date date) {
        return getBalanceLimitLog(account, date).getUpperCreditLimit();
    }

    /**
     * Prepares the balance-limit editor for a user account. The current limits come from
     * doGetBalanceLimitLog, which fills in product defaults where needed. Credit limits are stored
     * as positive numbers and shown as negative ones, so 100 and -100 both display as -100, both
     * in the editor and in the change log.
     */
    public UserAccountBalanceLimitData getUserAccountBalanceLimitData(AccountVO vo) {
        UserAccountBalanceLimitData data = new UserAccountBalanceLimitData();
        data.setEditable(hasPermission(Permission.USER_ACCOUNT_LIMIT_MANAGE));

        UserAccount account = conversionHandler.convert(UserAccount.class, vo);

        final AccountBalanceLimitLog accountBalanceLimitLog = doGetBalanceLimitLog(account, null);

        AccountBalanceLimitDTO balanceLimitDTO = conversionHandler.convert(AccountBalanceLimitDTO.class, account);
        balanceLimitDTO.setCreditLimitFromProduct(accountBalanceLimitLog.isCreditLimitFromProduct());
        balanceLimitDTO.setCreditLimit(accountBalanceLimitLog.getCreditLimit().abs().negate());
        balanceLimitDTO.setUpperCreditLimitFromProduct(accountBalanceLimitLog.isUpperCreditLimitFromProduct());
        balanceLimitDTO.setUpperCreditLimit(accountBalanceLimitLog.getUpperCreditLimit());

        final MemberProductAccessor productsAccessor = productsHandler.getAccessor(account.getUser()).member(account.getType());

        data.setProductsCreditLimit(ModelHelper.currencyAmount(balanceLimitDTO.getCurrency(), productsAccessor.getDefaultCreditLimit()));
        data.setProductsUpperCreditLimit(ModelHelper.currencyAmount(balanceLimitDTO.getCurrency(), productsAccessor.getDefaultUpperCreditLimit()));

        data.setDto(balanceLimitDTO);
        List<AccountBalanceLimitLogVO> accountLimitLog = conversionHandler.convertList(AccountBalanceLimitLogVO.class, account.getAccountBalanceLimitLog());
        accountLimitLog.forEach(l -> {
            if (l.getCreditLimit() != null)
                l.setCreditLimit(l.getCreditLimit().abs().negate());
        });
        data.setAccountLimitLog(accountLimitLog);

        data.setConfirmationPasswordInput(passwordHandler.accessor(CredentialUsage.CONFIRMATION).getCredentialInput());

        return data;
    }

    /**
     * Prepares the payment-limit editor. The DTO holds the account's own values and their
     * from-product flags, and the product defaults are shown alongside for comparison.
     */
    public UserAccountPaymentAmountLimitData getUserAccountPaymentAmountLimitData(@NotNull AccountVO vo)
            throws FrameworkException {
        UserAccountPaymentAmountLimitData data = new UserAccountPaymentAmountLimitData();
        data.setEditable(hasPermission(Permission.USER_ACCOUNT_PAYMENT_LIMIT_MANAGE));
        data.setConfirmationPasswordInput(passwordHandler.accessor(CredentialUsage.CONFIRMATION).getCredentialInput());

        UserAccount account = conversionHandler.convert(UserAccount.class, vo);
        AccountPaymentAmountLimitDTO accountPaymentLimitDTO = conversionHandler.convert(AccountPaymentAmountLimitDTO.class, account);
        accountPaymentLimitDTO.setMaxLimit(account.getPaymentAmountLimit());
        accountPaymentLimitDTO.setMaxPerDayLimit(account.getPaymentAmountPerDayLimit());
        accountPaymentLimitDTO.setMaxPerWeekLimit(account.getPaymentAmountPerWeekLimit());
        accountPaymentLimitDTO.setMaxPerMonthLimit(account.getPaymentAmountPerMonthLimit());
        accountPaymentLimitDTO.setMaxPerYearLimit(account.getPaymentAmountPerYearLimit());
        accountPaymentLimitDTO.setMaxLimitFromProduct(account.isPaymentAmountLimitFromProduct());
        accountPaymentLimitDTO.setMaxPerDayLimitFromProduct(account.isPaymentAmountPerDayLimitFromProduct());
        accountPaymentLimitDTO.setMaxPerWeekLimitFromProduct(account.isPaymentAmountPerWeekLimitFromProduct());
        accountPaymentLimitDTO.setMaxPerMonthLimitFromProduct(account.isPaymentAmountPerMonthLimitFromProduct());
        accountPaymentLimitDTO.setMaxPerYearLimitFromProduct(account.isPaymentAmountPerYearLimitFromProduct());
        data.setDto(accountPaymentLimitDTO);

        final MemberProductAccessor productsAccessor = productsHandler.getAccessor(account.getUser()).member(account.getType());

        data.setProductsMaxLimit(productsAccessor.getDefaultPaymentAmountLimit());
        data.setProductsMaxPerDayLimit(productsAccessor.getDefaultPaymentAmountPerDayLimit());
        data.setProductsMaxPerWeekLimit(productsAccessor.getDefaultPaymentAmountPerWeekLimit());
        data.setProductsMaxPerMonthLimit(productsAccessor.getDefaultPaymentAmountPerMonthLimit());
        data.setProductsMaxPerYearLimit(productsAccessor.getDefaultPaymentAmountPerYearLimit());

        data.setAccountPaymentAmountLimitLogs(conversionHandler.convertList(AccountPaymentAmountLimitLogVO.class, account.getAccountPaymentAmountLimitLog()));
        return data;
    }

    /**
     * One entry per visible account of the located user, with its current credit limit shown
     * negated and its upper limit as is.
     */
    public List<AccountBalanceLimitVO> getUserAccountsBalanceLimits(UserLocatorVO userLocator) {
        User user = userLocatorHandler.locate(userLocator).getUser();
        List<UserAccount> userAccounts = listVisible(user);
        List<AccountBalanceLimitVO> result = new ArrayList<AccountBalanceLimitVO>();
        for (UserAccount accounts : userAccounts) {

            AccountBalanceLimitVO balanceLimitVO = conversionHandler.convert(AccountBalanceLimitVO.class, accounts);
            final AccountBalanceLimitLog log = doGetBalanceLimitLog(accounts, null);
            balanceLimitVO.setCreditLimit(log.getCreditLimit().negate());
            balanceLimitVO.setCreditLimitFromProduct(log.isCreditLimitFromProduct());
            balanceLimitVO.setUpperCreditLimit(log.getUpperCreditLimit());
            balanceLimitVO.setUpperCreditLimitFromProduct(log.isUpperCreditLimitFromProduct());
            result.add(balanceLimitVO);
        }
        return result;
    }

    /**
     * Builds the profile account data for a user, grouped by each type's profile visibility.
     * Hidden accounts produce no entry, the balance visibility adds the status, and the activity
     * visibility adds transfer counts and amounts for all time and for the month that contains
     * now; the all visibility adds both.
     */
    @Override
    public List<UserAccountData> getUserAccountsData(final User user) {
        final List<UserAccountData> result = new ArrayList<>();
        Map<AccountProfileVisibility, List<Account>> byVisibility = getProfileAccounts(user);
        if (CollectionHelper.isNotEmpty(byVisibility)) {
            final BiFunction<AccountProfileVisibility, Account, UserAccountData> accountFunction = (visibility, account) -> {
                UserAccountData d = null;
                if (visibility != AccountProfileVisibility.HIDDEN) {
                    d = new UserAccountData();
                    d.setAccount(conversionHandler.convert(AccountVO.class, account));
                    d.setCurrency(conversionHandler.convert(CurrencyVO.class, account.getCurrency()));
                }
                if (visibility == AccountProfileVisibility.ALL || visibility == AccountProfileVisibility.BALANCE) {
                    d.setStatus(getAccountStatus(account, null, RateVisibility.NOT));
                }
                if (visibility == AccountProfileVisibility.ALL || visibility == AccountProfileVisibility.ACTIVITY) {
                    // Get transactions made (and received) during one month in this account.
                    // Also calculate ALL its transactions
                    final TransferSummary allTimeReceived = transferService.getTransferSummary(new GetTransferSummaryParameters(null, account, null));
                    final TransferSummary allTimePaid = transferService.getTransferSummary(new GetTransferSummaryParameters(account, null, null));
                    final DatePeriod oneMonth = DatePeriod.periodIncluding(TimeInterval.ONE_MONTH, getSessionData().getConfiguration().getTimeZone(),
                            DateHelper.now());
                    final TransferSummary monthReceived = transferService.getTransferSummary(new GetTransferSummaryParameters(null, account, oneMonth));
                    final TransferSummary monthPaid = transferService.getTransferSummary(new GetTransferSummaryParameters(account, null, oneMonth));
                    // Counts are combined across both directions, while paid and received amounts
                    // are reported separately.
                    final TransferSummary monthBoth = monthReceived.add(monthPaid);
                    final TransferSummary allTimeBoth = allTimeReceived.add(allTimePaid);
                    d.setTransactionsInPeriod(monthBoth.getCount());
                    d.setTransactionsAllTime(allTimeBoth.getCount());
                    d.setPaidInPeriod(monthPaid.getAmount());
                    d.setPaidAllTime(allTimePaid.getAmount());
                    d.setReceivedInPeriod(monthReceived.getAmount());
                    d.setReceivedAllTime(allTimeReceived.getAmount());
                }
                return d;
            };
            byVisibility.keySet().forEach(visibility -> {
                byVisibility.get(visibility).forEach(account -> {
                    UserAccountData d = accountFunction.apply(visibility, account);
                    if (d != null) {
                        result.add(d);
                    }
                });
            });
        }
        return result;
    }

    public List<AccountPaymentAmountLimitVO> getUserAccountsPaymentAmountLimits(@NotNull UserLocatorVO userLocator)
            throws FrameworkException {
        final User user = userLocatorHandler.locate(userLocator).getUser();
        List<UserAccount> userAccounts = listVisible(user);
        List<AccountPaymentAmountLimitVO> result = new ArrayList<AccountPaymentAmountLimitVO>();

        for (final UserAccount account : userAccounts) {
            AccountPaymentAmountLimitVO accountPaymentAmountLimitVO = conversionHandler.convert(AccountPaymentAmountLimitVO.class, account);
            accountPaymentAmountLimitVO.setMaxLimitFromProduct(account.isPaymentAmountLimitFromProduct());
            accountPaymentAmountLimitVO.setMaxPerDayLimitFromProduct(account.isPaymentAmountPerDayLimitFromProduct());
            accountPaymentAmountLimitVO.setMaxPerWeekLimitFromProduct(account.isPaymentAmountPerWeekLimitFromProduct());
            accountPaymentAmountLimitVO.setMaxPerMonthLimitFromProduct(account.isPaymentAmountPerMonthLimitFromProduct());
            accountPaymentAmountLimitVO.setMaxPerYearLimitFromProduct(account.isPaymentAmountPerYearLimitFromProduct());

            final MemberProductAccessor productsAccessor = productsHandler.getAccessor(user).member(account.getType());

            accountPaymentAmountLimitVO.setMaxLimit(accountPaymentAmountLimitVO.isMaxLimitFromProduct() ? productsAccessor.getDefaultPaymentAmountLimit()
                    : account.getPaymentAmountLimit());
            accountPaymentAmountLimitVO.setMaxPerDayLimit(accountPaymentAmountLimitVO.isMaxPerDayLimitFromProduct() ? productsAccessor.getDefaultPaymentAmountPerDayLimit() : account.getPaymentAmountPerDayLimit());
            accountPaymentAmountLimitVO.setMaxPerWeekLimit(
                    accountPaymentAmountLimitVO
                            .isMaxPerWeekLimitFromProduct() ? productsAccessor.getDefaultPaymentAmountPerWeekLimit()
                                    : account.getPaymentAmountPerWeekLimit()
            );
            accountPaymentAmountLimitVO.setMaxPerMonthLimit(
                    accountPaymentAmountLimitVO
                            .isMaxPerMonthLimitFromProduct() ? productsAccessor.getDefaultPaymentAmountPerMonthLimit()
                                    : account.getPaymentAmountPerMonthLimit()
            );
            accountPaymentAmountLimitVO.setMaxPerYearLimit(
                    accountPaymentAmountLimitVO
                            .isMaxPerYearLimitFromProduct() ? productsAccessor.getDefaultPaymentAmountPerYearLimit()
                                    : account.getPaymentAmountPerYearLimit()
            );
            result.add(accountPaymentAmountLimitVO);
        }
        return result;
    }

    public UsersWithBalancesOverview getUsersWithBalancesOverview(UserWithBalanceQuery query) throws FrameworkException, QueryParseException {
        return userSearchHandler.getBalancesOverview(query);
    }

    /**
     * Prepares the users-with-balances search. Statuses are limited to those that may own
     * accounts, and the first manageable type and its default yellow range are preselected.
     * Results are sorted by balance unless total counts are skipped, in which case they are sorted
     * alphabetically. Brokers only see their own users.
     */
    public UserWithBalanceSearchData getUserWithBalanceSearchData() throws FrameworkException {
        UserWithBalanceSearchData data = new UserWithBalanceSearchData();
        final SessionData sessionData = getSessionData();
        final boolean brokeredOnly = sessionData.isBroker();
        userService.fill(data, brokeredOnly);

        if (sessionData.isAdmin()) {
            // Fill groups
            data.setGroups(groupsHandler.visibles().users().basic().sorted());
        }

        // Fill status
        List<UserStatus> statuses = userStatusService.getStatusesForUserSearch(brokeredOnly);
        // Statuses that cannot own accounts are removed, since users with those statuses never
        // have balances to list.
        statuses.retainAll(AccountServiceImpl.POSSIBLE_STATUSES_TO_OWN_ACCOUNTS);
        data.setStatuses(statuses);

        // Account types
        data.setAccountTypes(conversionHandler.convertList(AccountTypeWithDefaultYellowBalanceRangeVO.class, getProducts().userManagement().getUserAccountsAccess()));

        // Query (set the initial account type filter on the query)
        UserWithBalanceQuery query = QueryHelper.newQuery(UserWithBalanceQuery.class);
        AccountTypeWithDefaultYellowBalanceRangeVO firstType = CollectionHelper.first(data.getAccountTypes());
        if (firstType != null) {
            query.setAccountType(firstType);
            query.setYellowBalanceRange(firstType.getDefaultYellowBalanceRange());
        }
        if (sessionData.getConfiguration().isSkipTotalCount()) {
            query.setOrderBy(UserWithBalanceOrderBy.ALPHABETICALLY_ASC);
        } else {
            query.setOrderBy(UserWithBalanceOrderBy.BALANCE_ASC);
        }
        query.setIgnoreProfileFieldsInList(true);
        if (brokeredOnly) {
            // Brokers only search their own users
            query.setBrokers(Collections.singleton(new UserVO(sessionData.getLoggedUser().getId())));
        }
        Set<CustomFieldDetailedVO> profileFields = new HashSet<>();
        data.getSimpleProfileFields().forEach(field -> {
            if (field instanceof CustomFieldDetailedVO) {
                profileFields.add(CustomFieldDetailedVO.class.cast(field));
            }
        });
        data.getAdvancedProfileFields().forEach(field -> {
            if (field instanceof CustomFieldDetailedVO) {
                profileFields.add(CustomFieldDetailedVO.class.cast(field));
            }
        });
        // Default search values are resolved for the profile fields of both the simple and the
        // advanced search forms.
        query.setProfileFields(new HashSet<>(customFieldValueHandler.resolveDefaultSearchValues(profileFields)));
        data.setQuery(query);
        data.setImmediatelyFetchOverview(!sessionData.getConfiguration().isSkipTotalCount());

        query.setUserStatus(EnumSet.of(UserStatus.ACTIVE, UserStatus.BLOCKED));

        // Load the export formats for user with balance context
        data.setExportFormats(conversionHandler.convertList(ExportFormatVO.class, exportFormatService.listByContext(ExportFormatContext.USERS_WITH_BALANCES)));
        return data;
    }

    /**
     * Returns a map of all the visibility settings for a specific user.
     */
    public Map<UserAccountType, Boolean> getVisibilitySettings(BasicUser user) {
        final InvocationContext invocationContext = InvocationContext.ensure();
        final Map<UserAccountType, Boolean> result = (Map) invocationContext.getAttribute("accountVisibilitySettings_" + user.getId(), () -> {
            final QUserAccountVisibilitySettings userAccountVisibilitySettings = QUserAccountVisibilitySettings.userAccountVisibilitySettings;
            final Map<UserAccountType, Boolean> map = from(userAccountVisibilitySettings)
                    .where(userAccountVisibilitySettings.user().eq(user))
                    .select(userAccountVisibilitySettings.accountType(), userAccountVisibilitySettings.visible)
                    .limit(Long.MAX_VALUE)
                    .stream()
                    .collect(Collectors.toMap(tuple -> tuple.get(userAccountVisibilitySettings.accountType()), tuple -> tuple.get(userAccountVisibilitySettings.visible)));
            return map;
        });
        return result;
    }


    /**
     * Returns the transfer status flows visible for the given account
     */
    @Override
    public List<TransferStatusFlow> getVisibleFlows(Account account) {
        return getTransferStatusFlows(account, false);
    }

    /**
     * Returns whether the account has any transfer
     */
    public boolean hasTransfers(Account account) {
        return account.isPersistent()
                && from(t)
                        .where(t.from().eq(account).or(t.to().eq(account)))
                        .hasResults();
    }

    /**
     * Runs after injection and registers this service's load method as the account loader that
     * UserPrincipals uses.
     */
    @PostConstruct
    public void initialize() {
        UserPrincipals.inializeAccountLoader(this::load);
    }

    /**
     * Return whether this account is active. User accounts belonging to inactive users are
     * considered as not active
     */
    @Override
    public boolean isActive(IAccount account) {
        if (account == null) {
            return false;
        }
        if (account instanceof IUserAccount) {
            IUserAccount userAccount = (IUserAccount) account;
            final User user = userAccount.getUser();
            if (!POSSIBLE_STATUSES_TO_OWN_ACCOUNTS.contains(user.getStatus())) {
                return false;
            }
            if (productsHandler.getAccessor(user).member(userAccount.getType()).getUserAccounts().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns whether a specific account is visible considering the visibility settings
     */
    public boolean isUserAccountVisibleBySettings(UserAccountType type, MemberProductAccessor accessor, Map<UserAccountType, Boolean> visibilitySettings) {
        AccountVisibility globalVisibility = accessor.getAccountVisibility();
        if (globalVisibility == AccountVisibility.ALWAYS_VISIBLE) {
            return true;
        }
        Boolean visible = visibilitySettings.get(type);
        if (visible == null) {
            // No setting was defined for the user
            return globalVisibility.shouldBeVisible();
        } else {
            // Return whether it's visible considering his settings
            return visible;
        }
    }

    /**
     * The accounts listed by {@link #listAll(InternalAccountOwner)}, except system accounts
     */
    @Override
    public <A extends Account> List<A> list(final InternalAccountOwner owner) {
        return this.<A>listAll(owner).stream()
                .filter(account -> !(account instanceof SystemAccount))
                .collect(Collectors.toList());
    }

    /**
     * The system session sees all of an owner's accounts. Owners the session does not manage, and
     * the system owner for non-admins, give an empty list. For the logged user's own accounts,
     * visibility settings, the "only if transactions" accessibility and the security check apply;
     * other owners' accounts are filtered by the security check alone.
     */
    @Override
    public <A extends Account> List<A> listVisible(InternalAccountOwner owner) {
        SessionData sessionData = getSessionData();
        if (sessionData.isSystem()) {
            return listAll(owner);
        }
        if (owner instanceof BasicUser && !sessionData.manages((BasicUser) owner)) {
            return Collections.emptyList();
        }
        if (owner instanceof SystemAccountOwner && !sessionData.isAdmin()) {
            return Collections.emptyList();
        }

        LocateAccountOwnerResult lr = accountHandler.locate(owner);
        if (sessionData.isSelf(lr.getUser())) {
            // Filter according to the visibilities
            User user = lr.getUser();
            ProductsAccessor products = sessionData.getProducts();
            // Maps each of the user's account types to its product accessor; if a type appears
            // twice, the first entry is kept.
            Map<UserAccountType, MemberProductAccessor> map = products.member().getUserAccounts().stream()
                    .map(type -> Pair.create(type, products.member(type)))
                    .collect(Collectors.toMap(Pair::getFirst, Pair::getSecond, (a, b) -> a));

            // Exclude not visible ones
            if (products.product().hasPermission(Permission.MY_ACCOUNT_VISIBILITY_ENABLE)) {
                Map<UserAccountType, Boolean> visibilitySettings = getVisibilitySettings(sessionData.getLoggedBasicUser());
                // Types the user has hidden, or that default to hidden, are removed; when none are
                // left, the result is empty straight away.
                map.entrySet().removeIf(entry -> !isUserAccountVisibleBySettings(entry.getKey(), entry.getValue(), visibilitySettings));
                if (map.isEmpty()) {
                    return Collections.emptyList();
                }
            }

            // Exclude those that are "only if transactions"
            Set<Long> accountIdsWithTransactions = getAccountIdsWithTransactions(map.entrySet().stream().filter(entry -> entry.getValue().getAccountAccessibility() == AccountAccessibility.ONLY_IF_TRANSACTIONS).map(Map.Entry::getKey).collect(Collectors.toSet()), user);

            // Resolve the accounts
            Map<UserAccountType, IUserAccount> persistedAccounts = persistedAccounts(user);
            return (List) map.keySet().stream()
                    // Retrieve the allowed types
                    .filter(map.keySet()::contains)
                    // Resolve the account
                    .map(type -> resolveAccount(user, type, persistedAccounts))
                    // Ensure the user has access to the account
                    .filter(account -> accountServiceSecurity.doHasAccess(account, false, accountIdsWithTransactions))
                    // Sort by account type
                    .sorted(ACCOUNT_TYPE_COMPARATOR)
                    .collect(Collectors.toList());
        }
        return this.<A>listAll(owner).stream()
                .filter(account -> accountServiceSecurity.doHasAccess(account, false, null))
                .collect(Collectors.toList());
    }

    /**
     * Whether any of the logged user's own accounts is accessible
     */
    @Override
    public boolean hasAccessibleAccounts() {
        // Uses the full account list, not the visibility-filtered one, so hidden but accessible
        // accounts count.
        final User user = getSessionData().getLoggedUser();
        return user != null && this.<Account>listAll(user).stream().anyMatch(this::hasAccess);
    }

    /**
     * Whether the logged user has own visible accounts
     */
    @Override
    public boolean hasVisibleAccounts() {
        final User user = getSessionData().getLoggedUser();
        return user != null && hasVisibleAccounts(user);
    }

    @Override
    public boolean hasVisibleAccounts(final InternalAccountOwner owner) {
        return !listVisible(owner).isEmpty();
    }

    @Override
    public boolean hasAccess(final Account account) {
        return accountServiceSecurity.doHasAccess(account, false, null);
    }

    /**
     * The logged user's own accounts are visible as listed by {@link #listVisible(InternalAccountOwner)}, which also
     * applies the accessibility and the visibility settings. Other accounts are visible when accessible.
     */
    @Override
    public boolean hasVisibility(final Account account) {
        // For the logged user's own accounts, visibility means appearing in listVisible, which
        // also applies the user's settings; for all other accounts, plain access decides.
        if (account instanceof UserAccount && getSessionData().isSelf(((UserAccount) account).getUser())) {
            return listVisible(((UserAccount) account).getUser()).contains(account);
        }
        return hasAccess(account);
    }

    /**
     * Distinct currencies of the owner's visible types, in natural order; a null owner gives an
     * empty list.
     */
    @Override
    public List<Currency> listVisibleCurrencies(InternalAccountOwner owner) {
        if (owner == null) {
            return Collections.emptyList();
        }
        return listVisibleTypes(owner).stream()
                .map(AccountType::getCurrency)
                .distinct()
                .sorted()
                .collect(Collectors.toList());
    }

    /**
     * The logged user sees the currencies of their own visible accounts; for anyone else, the
     * currencies granted by that user's products are returned.
     */
    public List<Currency> listVisibleOrGrantedCurrencies(final User user) {
        if (user == null) {
            return Collections.emptyList();
        }
        final SessionData sessionData = getSessionData();
        if (sessionData.isSelf(user)) {
            return listVisibleCurrencies(user);
        } else {
            // Use granted currencies
            final ProductsAccessor p = productsHandler.getAccessor(user);
            return p.grantedCurrencies();
        }
    }

    /**
     * For the logged user's own accounts, the types come from their visible accounts, sorted; for
     * other owners, from the types the session can access.
     */
    @Override
    public <A extends AccountType> List<A> listVisibleTypes(InternalAccountOwner owner) {
        if (owner == null) {
            return Collections.emptyList();
        }
        SessionData sessionData = getSessionData();
        LocateAccountOwnerResult lr = accountHandler.locate(owner);
        if (lr.isUser() && sessionData.isSelf(lr.getUser())) {
            return (List) listVisible(owner).stream()
                    .map(Account::getType)
                    .sorted()
                    .collect(Collectors.toList());
        } else {
            return accountTypeService.listAccessible(lr.getInternalAccountOwner());
        }
    }

    @Override
    public <A extends Account> A load(AccountLocator locator) throws FrameworkException {
        return load(locator.getOwner(), locator.getType());
    }

    @Override
    public <A extends Account> A load(InternalAccountOwner owner, AccountType type) {
        return load(owner, type, false);
    }

    @Override
    public <A extends Account> A load(InternalAccountOwner owner, AccountType type, boolean writeLock) {
        return (A) doLoad(owner, type, writeLock, false);
    }

    /**
     * The type is looked up by identifier. If it is not found, the word "account" means the
     * owner's first visible account; otherwise the lookup error is thrown again.
     */
    @Override
    public <A extends Account> A load(InternalAccountOwner owner, String type) {
        try {
            return load(owner, entityManagerHandler.find(AccountType.class, type));
        } catch (final EntityNotFoundException e) {
            // Unable to load the type. See if it's "account", and return the first account for the owner
            final Account account = owner != null && "account".equals(type)
                    ? CollectionHelper.first(listVisible(owner))
                    : null;
            if (account == null) {
                throw e;
            }
            return (A) account;
        }
    }

    /**
     * Loads any account by id and converts it to a VO with its currency.
     */
    public AccountWithCurrencyVO load(final Long accountId) {
        Account account = find(Account.class, accountId);
        return conversionHandler.convert(AccountWithCurrencyVO.class, account);
    }

    /**
     * Records a dirty-balance row that links the account to the transfer;
     * removeLastClosedAccountBalances deletes these rows per account.
     */
    @Override
    public void makeBalanceDirty(Account account, Transfer transfer) {
        final DirtyAccountBalance dirty = new DirtyAccountBalance();
        dirty.setAccount(account);
        dirty.setTransfer(transfer);
        rawEntityManagerHandler.getEntityManager().persist(dirty);
    }

    @Override
    public ChargebackDescriptionFiller newChargebackDescriptionFiller() {
        return new ChargebackDescriptionFillerImpl();
    }

    /**
     * New query of the given class, with the custom field values preset from each field's default
     * search value.
     */
    @Override
    public <Q extends AbstractTransQuery> Q newQuery(Class<Q> queryClass, List<CustomFieldDetailedVO> customFields) {
        Q query = QueryHelper.newQuery(queryClass);
        query.setCustomValues(customFieldValueHandler.resolveDefaultSearchValues(customFields));
        return query;
    }

    /**
     * Collects account ids and loads the accounts, with their user and user image, in one query
     * when filled.
     */
    public VOFiller<AccountVO> newVOFiller() {
        return new VOFiller<AccountVO>(AccountVO.class) {
            @Override
            protected List<AccountVO> fetch(final Set<Long> ids) {
                return AccountServiceImpl.this.from(a)
                        .leftFetchHint(a, a.user(), a.user().image())
                        .where(a.id.in(ids))
                        .list(AccountVO.class, a);
            }
        };
    }

    /**
     * Reserves a voucher transaction's amount on the system account it is redeemed from, but only
     * when that account's type is limited. Redeems need the voucher to hold a reservation, top-ups
     * need the configuration to reserve amounts, and anything else is treated as a chargeback
     * whose original transaction held one. A transaction that already has a reservation is
     * rejected.
     */
    @Override
    public VoucherTransactionAmountReservation processReservationIfNeeded(VoucherTransaction voucherTransaction) throws FrameworkException, InsufficientBalanceException {
        final boolean isRedeem = voucherTransaction instanceof VoucherRedeem;
        final boolean isTopUp = voucherTransaction instanceof VoucherTopUp;
        final Voucher voucher = voucherTransaction.getVoucher();
        VoucherConfiguration config = voucher.getConfiguration();
        SystemAccountType account = ObjectHelper.ifType(config.getRedeemType().getFrom(), SystemAccountType.class);
        if (account != null && account.getLimitType() != AccountTypeLimitType.UNLIMITED) {
            // Skip when no reservation applies to this kind of transaction
            if (isRedeem) {
                if (!voucherService.hasAmountReservation(voucher)) {
                    return null;
                }
            } else if (isTopUp) {
                if (!config.isReserveAmount()) {
                    return null;
                }
            } else {
                final VoucherChargeback chargeback = (VoucherChargeback) voucherTransaction;
                if (chargeback.getChargebackOf().getAmountReservation() == null) {
                    return null;
                }
            }
            if (voucherTransaction.getAmountReservation() != null) {
                throw new IllegalActionException("The given voucher transaction already has a reservation");
            }

            // Perform the custom reservation
            final VoucherTransactionAmountReservation res = new VoucherTransactionAmountReservation();
            fill(res, account.getAccount(), voucherTransaction.getAmount());
            res.setVoucherTransaction(voucherTransaction);
            persist(res);
            voucherTransaction.setAmountReservation(res);
            return res;
        }
        return null;
    }

    /**
     * Reactivates accounts and pending accounts of one type for users in the given group and the
     * groups flatten adds, when the users' status allows owning accounts. A null active flag is
     * treated like false, and an empty group set does nothing.
     */
    public void reactivateAccounts(final long accountType, final long memberGroup) {
        final BasicGroup group = find(BasicGroup.class, memberGroup);
        final Set groups = groupsHandler.flatten(Collections.singleton(group));
        if (groups.isEmpty()) {
            return;
        }
        // Reactivate the inactive (or unset) accounts of the given type whose users are in the given groups and may own accounts
        final QUserAccount userAccount = QUserAccount.userAccount;
        final QUser user = QUser.user;
        update(userAccount)
                .set(userAccount.active, true)
                .where(
                        userAccount.type().id.eq(accountType),
                        userAccount.user().id.in(subQuery(user).where(
                                user.group().in(groups),
                                user.status.in(POSSIBLE_STATUSES_TO_OWN_ACCOUNTS)
                        ).select(user.id)),
                        userAccount.active.isFalse().or(userAccount.active.isNull()))
                .execute();
        final QPendingUserAccount pendingUserAccount = QPendingUserAccount.pendingUserAccount;
        update(pendingUserAccount)
                .set(pendingUserAccount.active, true)
                .where(
                        pendingUserAccount.type().id.eq(accountType),
                        pendingUserAccount.user().id.in(subQuery(user).where(
                                user.group().in(groups),
                                user.status.in(POSSIBLE_STATUSES_TO_OWN_ACCOUNTS)
                        ).select(user.id)),
                        pendingUserAccount.active.isFalse().or(pendingUserAccount.active.isNull()))
                .execute();
    }

    /**
     * Locks both sides of the transfer, from side first. It then deletes closed balances dated
     * after the transfer and all current and dirty balance rows of both accounts.
     */
    @Override
    public void removeLastClosedAccountBalances(Transfer transfer) {
        final Account partOne = transfer.getFrom();
        final Account partTwo = transfer.getTo();

        // Lock everything
        lockHandler.lock(AccountLockKey.of(partOne));
        lockHandler.lock(AccountLockKey.of(partTwo));

        // Remove the closed balances
        delete(cb)
                .where(cb.date.gt(transfer.getDate()).and(cb.account().in(partOne, partTwo)))
                .execute();

        // Remove the account balances
        delete(ab).where(ab.account().in(partOne, partTwo)).execute();

        // Remove the dirty balances
        delete(db).where(db.account().in(partOne, partTwo)).execute();
    }

    /**
     * Same as load, except that a missing user account is created and persisted instead of being
     * returned as transient.
     */
    @Override
    public <A extends Account> A require(InternalAccountOwner owner, AccountType type) {
        return (A) doLoad(owner, type, false, true);
    }

    /**
     * Re-reserves whatever the voucher had released. For example, releases adding up to -50
     * produce a +50 row, bringing the total back to zero. Nothing happens when the pack reserved
     * nothing or the releases already add up to zero.
     */
    @Override
    public VoucherAmountReservation reReserveAmountIfNeeded(Voucher voucher) {
        final VoucherPackAmountReservation packReservation = voucher.getPack().getAmountReservation();
        if (packReservation == null) {
            // There's no amount reservation from the pack
            return null;
        }
        // Sum of the amounts dereserved for this voucher
        final BigDecimal redeemedAmount = voucher
                .getAmountDereservations()
                .stream()
                .map(AmountReservation::getAmount)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        if (BigDecimalHelper.isZero(redeemedAmount)) {
            return null;
        }
        final VoucherAmountReservation res = new VoucherAmountReservation();
        fill(res, packReservation.getAccount(), redeemedAmount.negate());
        res.setVoucher(voucher);
        persist(res);
        voucher.getAmountDereservations().add(res);
        return res;
    }

    public CustomAmountReservation reserveAmount(Account account, BigDecimal amount) throws InsufficientBalanceException {
        return reserveAmount(account, amount, false);
    }

    /**
     * A zero amount returns null without a row. The testOnly flag is passed to fill as its
     * dontApplyCreditLimit argument, so when it is set no available-balance check runs.
     */
    public CustomAmountReservation reserveAmount(Account account, BigDecimal amount, boolean testOnly) throws InsufficientBalanceException {
        if (BigDecimalHelper.isZero(amount)) {
            return null;
        }
        final CustomAmountReservation res = new CustomAmountReservation();
        fill(res, account, amount, testOnly);
        persist(res);
        return res;
    }

    /**
     * The payment must have a type and no earlier reservation. A zero amount reserves nothing, and
     * types that ignore account limits skip the balance check.
     */
    @Override
    public ExternalPaymentAmountReservation reserveAmount(final ExternalPayment externalPayment) throws InsufficientBalanceException {
        if (externalPayment.getAmountReservation() != null) {
            throw new IllegalActionException("The given external payment already reserved its amount");
        }
        TransferType type = externalPayment.getType();
        if (type == null) {
            throw new IllegalActionException("The given external payment has no payment type set");
        }
        BigDecimal amount = externalPayment.getAmount();
        if (BigDecimalHelper.isZero(amount)) {
            // Nothing to do
            return null;
        }
        // Reserve the amount
        Account account = externalPayment.getFrom();
        ExternalPaymentAmountReservation reservation = new ExternalPaymentAmountReservation();
        fill(reservation, account, amount, type.isIgnoreAccountLimits());
        reservation.setExternalPayment(externalPayment);
        persist(reservation);
        externalPayment.getAmountReservations().add(reservation);
        return reservation;
    }

    /**
     * The reserved account is the buyer's account of the payment type's from type, loaded without
     * being created, so fill creates it if it is still transient.
     */
    @Override
    public OrderAmountReservation reserveAmount(final Order order) throws InsufficientBalanceException {
        if (getAmountReservation(order) != null) {
            throw new IllegalActionException("The given order already reserved its amount");
        }
        PaymentTransferType paymentType = order.getPaymentType();
        if (paymentType == null) {
            throw new IllegalActionException("The given order has no payment type set");
        }
        BigDecimal amount = order.getTotal();
        if (BigDecimalHelper.isZero(amount)) {
            // Nothing to do
            return null;
        }
        // Reserve the amount
        Account account = load(order.getBuyer(), paymentType.getFrom());
        OrderAmountReservation reservation = new OrderAmountReservation();
        fill(reservation, account, amount, paymentType.isIgnoreAccountLimits());
        reservation.setOrder(order);
        persist(reservation);
        return reservation;
    }

    /**
     * Reserves the full scheduled amount; unlike the other variants there is no zero shortcut
     * here, so fill throws for a zero amount.
     */
    @Override
    public ScheduledPaymentAmountReservation reserveAmount(final ScheduledPayment payment) throws FrameworkException, InsufficientBalanceException, IllegalActionException {
        if (payment.getAmountReservation() != null) {
            throw new IllegalActionException("The given scheduled payment already reserved its amount");
        }
        ScheduledPaymentAmountReservation reservation = new ScheduledPaymentAmountReservation();
        fill(reservation, payment.getFrom(), payment.getAmount(), payment.getType().isIgnoreAccountLimits());
        reservation.setScheduledPayment(payment);
        persist(reservation);
        payment.setAmountReservation(reservation);
        return reservation;
    }

    /**
     * Reserves only for tickets that need approval and whose type reserves approved amounts,
     * always checking the available balance.
     */
    @Override
    public TicketAmountReservation reserveAmount(final Ticket ticket) {
        PaymentTransferType transferType = (PaymentTransferType) ticket.getType();
        if (!ticket.shouldBeApproved() || !transferType.isReserveApprovedTicketAmount()) {
            return null;
        }
        if (!ticket.getAmountReservations().isEmpty()) {
            throw new IllegalActionException("The given ticket amount was already reserved");
        }
        TicketAmountReservation reservation = new TicketAmountReservation();
        fill(reservation, ticket.getFrom(), ticket.getAmount(), false);
        reservation.setTicket(ticket);
        persist(reservation);
        ticket.getAmountReservations().add(reservation);
        return reservation;
    }

    /**
     * Reserves the payment amount plus the fees the payer would be charged, so the authorization
     * does not later fail for lack of funds. For example, 100 with a 2 fee charged to the payer
     * and not deducted from the amount reserves 102. A deducted fee, or one charged to another
     * account, adds nothing.
     */
    @Override
    public PendingAuthorizationAmountReservation reserveAmountForAuthorization(final PerformTransactionDTO dto, final BasePayment payment) throws FrameworkException, InsufficientBalanceException, IllegalActionException {
        if (!payment.isPendingAuthorization()) {
            throw new IllegalActionException("The given transaction is not pending authorization");
        }
        if (getAmountReservationForAuthorization(payment) != null) {
            throw new IllegalActionException("The given transaction's amount was already reserved");
        }
        TransferType type = payment.getType();
        Account from = payment.getFrom();
        Account to = payment.getTo();
        BigDecimal amount = payment.getAmount();
        // Add fees to reserve also the fee amount
        PaymentTransfer tempTransfer = new PaymentTransfer();
        tempTransfer.setType(type);
        tempTransfer.setAmount(amount);
        tempTransfer.setFrom(from);
        tempTransfer.setTo(to);
        for (TransferFee fee : type.getTransferFees()) {
            TransferFeeTransfer feeTransfer = transferFeeService.buildTransfer(dto, fee, tempTransfer);
            if (feeTransfer == null) {
                continue;
            }
            BigDecimal feeAmount = feeTransfer.getAmount();
            if (!fee.isDeductAmount() && feeTransfer.getFrom().equals(from)) {
                // Add the fee amount
                amount = amount.add(feeAmount);
            }
        }
        PendingAuthorizationAmountReservation reservation = new PendingAuthorizationAmountReservation();
        fill(reservation, from, amount, type.isIgnoreAccountLimits());
        reservation.setTransaction(payment);
        persist(reservation);
        return reservation;
    }

    /**
     * Only a BLOCKED voucher without an unblock reservation qualifies, and only LIMITED system
     * accounts get the voucher's amount reserved; for other types it returns null.
     */
    @Override
    public VoucherUnblockAmountReservation reserveAmountForUnblocking(final Voucher voucher) {
        if (voucher.getStatus() != VoucherStatus.BLOCKED || voucher.getUnblockAmountReservation() != null) {
            throw new IllegalActionException("Cannot reserve amount for unblocking voucher " + voucher);
        }
        SystemAccountType accountType = (SystemAccountType) voucher.getConfiguration().getRedeemType().getFrom();
        if (accountType.getLimitType() != AccountTypeLimitType.LIMITED) {
            return null;
        }
        VoucherUnblockAmountReservation reservation = new VoucherUnblockAmountReservation();
        fill(reservation, accountType.getAccount(), voucher.getAmount(), voucher.getConfiguration().getRedeemType().isIgnoreAccountLimits());
        reservation.setVoucher(voucher);
        persist(reservation);
        return reservation;
    }

    /**
     * Reserves a pack's total amount on the redeem type's system account when that type is
     * LIMITED, honouring the type's flag for ignoring account limits.
     */
    @Override
    public VoucherPackAmountReservation reserveAmountIfNeeded(final VoucherPack pack) throws InsufficientBalanceException {
        if (pack.getAmountReservation() != null) {
            throw new IllegalActionException("The given voucher pack already reserved its amount");
        }
        VoucherConfiguration configuration = pack.getType().getConfiguration();
        SystemAccountType accountType = (SystemAccountType) configuration.getRedeemType().getFrom();
        if (accountType.getLimitType() != AccountTypeLimitType.LIMITED) {
            return null;
        }
        VoucherPackAmountReservation reservation = new VoucherPackAmountReservation();
        fill(reservation, accountType.getAccount(), pack.getTotalAmount(), configuration.getRedeemType().isIgnoreAccountLimits());
        reservation.setVoucherPack(pack);
        persist(reservation);
        pack.setAmountReservation(reservation);
        return reservation;
    }

    /**
     * Builds the period options in a fixed order: today, this week, the last 1, 3 and 12 months,
     * the present month and the months before it, the present year and the years before it, and
     * all time. The configured default is marked by equality. When asked, options that begin
     * before the archiving date are dropped; all time has no begin and always stays.
     */
    @Override
    public List<PeriodPreselectorOptionData> resolvePreselectedPeriods(final boolean skipArchivedPeriods) {
        ConfigurationAccessor cfg = getSessionData().getConfiguration();
        TimeZone timeZone = cfg.getTimeZone();
        DefaultAccountHistoryPeriod defaultPeriod = cfg.getDefaultAccountHistoryPeriod();
        PredefinedPeriodData defaultPreselectedPeriod = null;
        List<PredefinedPeriodData> predefinedPeriods = new ArrayList<>();
        // Today
        PredefinedPeriodData today = DateHelper.getToday(timeZone);
        if (defaultPeriod == DefaultAccountHistoryPeriod.TODAY) {
            defaultPreselectedPeriod = today;
        }
        predefinedPeriods.add(today);
        // This week
        PredefinedPeriodData thisWeek = DateHelper.getThisWeek(timeZone);
        if (defaultPeriod == DefaultAccountHistoryPeriod.CURRENT_WEEK) {
            defaultPreselectedPeriod = thisWeek;
        }
        predefinedPeriods.add(thisWeek);
        // Last months
        for (int months : LAST_MONTHS) {
            PredefinedPeriodData past = DateHelper.getLastMonthsRange(months, timeZone);
            Integer currentMonth = null;
            // Only the three "last months" defaults map to a month count; every other default
            // leaves it null, so none of these options is marked in that case.
            switch (defaultPeriod) {
                case LAST_12_MONTHS:
                    currentMonth = 12;
                    break;
                case LAST_3_MONTHS:
                    currentMonth = 3;
                    break;
                case LAST_MONTH:
                    currentMonth = 1;
                    break;
            }
            if (currentMonth != null && currentMonth == months) {
                defaultPreselectedPeriod = past;
            }
            predefinedPeriods.add(past);
        }
        // Present month
        PredefinedPeriodData presentMonth = DateHelper.getPresentMonth(timeZone);
        if (defaultPeriod == DefaultAccountHistoryPeriod.CURRENT_MONTH) {
            defaultPreselectedPeriod = presentMonth;
        }
        // The range starts at the present month and goes back MONTHS_IN_PERIOD_PRESELECTOR months.
        predefinedPeriods.addAll(DateHelper.createPeriodRange(presentMonth, -MONTHS_IN_PERIOD_PRESELECTOR));

        // Present year
        PredefinedPeriodData presentYear = DateHelper.getPresentYear(timeZone);
        if (defaultPeriod == DefaultAccountHistoryPeriod.CURRENT_YEAR) {
            defaultPreselectedPeriod = presentYear;
        }
        predefinedPeriods.addAll(DateHelper.createPeriodRange(presentYear, -YEARS_IN_PERIOD_PRESELECTOR));

        // All time
        PredefinedPeriodData allTime = new PredefinedPeriodData();
        if (defaultPeriod == DefaultAccountHistoryPeriod.ALL_TIME) {
            defaultPreselectedPeriod = allTime;
        }
        predefinedPeriods.add(allTime);

        Date archivingDate = applicationHandler.getApplication().getArchivingDate();

        List<PeriodPreselectorOptionData> periodOptions = new ArrayList<>();
        for (PredefinedPeriodData predefinedPeriod : predefinedPeriods) {
            Pair<Date, Date> range = DateHelper.createPeriod(predefinedPeriod, timeZone);
            DatePeriod period = new DatePeriod(range);
            // A period is dropped only when it has a begin and the archiving date lies after that
            // begin.
            if (skipArchivedPeriods && period != null && period.getBegin() != null && archivingDate != null && archivingDate.after(period.getBegin())) {
                continue;
            }
            PeriodPreselectorOptionData option = new PeriodPreselectorOptionData();
            option.setName(PredefinedPeriodDataValueFormatter.instance().format(null, predefinedPeriod, getFormatter()));
            // Options without a year are typed CUSTOM, the rest PRESELECTED.
            option.setType(predefinedPeriod.getYear() == null ? PeriodPreselectorOptionType.CUSTOM : PeriodPreselectorOptionType.PRESELECTED);
            option.setPeriod(conversionHandler.convert(DatePeriodDTO.class, period));
            option.setDefaultOption(predefinedPeriod.equals(defaultPreselectedPeriod));
            periodOptions.add(option);
        }
        return periodOptions;
    }

    /**
     * With no accessible account types the query builder returns null, and an empty page is
     * returned without touching the database.
     */
    public Page<AccountBalanceLimitVO> searchAccountBalanceLimitsOverview(final AccountBalanceLimitsOverviewQuery query) {
        QUserAccount userAccount = QUserAccount.userAccount;
        DBQuery dbQuery = createAccountBalanceLimitsQuery(query, userAccount);
        if (dbQuery == null) {
            // Nothing to list
            return PageImpl.empty();
        }
        final Page<UserAccount> page = QueryHelper.page(dbQuery, getSessionData(), query, (Expression<UserAccount>) userAccount);
        return conversionHandler.convertPage(AccountBalanceLimitVO.class, page);
    }

    /**
     * The period is clamped to the archiving date before the search.
     */
    public Page<AccountHistoryOverviewEntryVO> searchAccountHistoriesOverview(final AccountHistoriesOverviewQuery query) {
        applyQueryConstraints(query);
        return transferSearchHandler.search(query);
    }

    /**
     * Requires an account and clamps the period before searching.
     */
    public Page<AccountHistoryEntryVO> searchAccountHistory(final AccountHistoryQuery query) {
        checkAccountHistoryQuery(query);
        applyQueryConstraints(query);
        return transferSearchHandler.searchAccountHistory(query);
    }

    public Page<AccountPaymentAmountLimitVO> searchAccountPaymentAmountLimitsOverview(@NotNull final AccountPaymentAmountLimitsOverviewQuery query) throws FrameworkException {
        QUserAccount userAccount = QUserAccount.userAccount;
        DBQuery dbQuery = createAccountPaymentAmountLimitsQuery(query, userAccount);
        if (dbQuery == null) {
            // Nothing to list
            return PageImpl.empty();
        }
        final Page<UserAccount> page = QueryHelper.page(dbQuery, getSessionData(), query, (Expression<UserAccount>) userAccount);
        return conversionHandler.convertPage(AccountPaymentAmountLimitVO.class, page);
    }

    /**
     * Searches the archive application for an account's archived history. The account and period
     * are required, and the period end must not fall after the archiving date, comparing UTC
     * calendar dates. Entries are converted to VOs, and their related accounts are loaded in one
     * batch.
     */
    public ArchivedAccountHistoryVO searchArchivedAccountHistory(@NotNull final ArchivedAccountHistoryQuery query) throws FrameworkException {
        Account account = conversionHandler.convert(Account.class, query.getAccount());
        Date archivingDate = account == null ? null : account.getArchivingDate();
        if (account != null && archivingDate == null) {
            throw new IllegalActionException("Account not archived");
        }
        ZoneId zoneId = getSessionData().getConfiguration().getTimeZone().toZoneId();
        Validator validator = new Validator();
        validator.property(ArchivedAccountHistoryQuery.ACCOUNT, BankingKeys.Transfers.ACCOUNT).required();
        validator.property(ArchivedAccountHistoryQuery.PERIOD, GeneralKeys.Ui.PERIOD).required().period();
        if (account != null) {
            validator.property(NestedProperty.nested(ArchivedAccountHistoryQuery.PERIOD, DatePeriodDTO.END), GeneralKeys.Ui.PERIOD_END).add(new BasePropertyValidation(GeneralKeys.Errors.LESS_EQUALS, getFormatter().formatAsDate(archivingDate)) {
                @Override
                protected boolean isValid(final Object entity, final Object originalValue, final Object fieldValue) {
                    return !((DateTime) fieldValue).toOffsetDateTime(zoneId).atZoneSameInstant(ZoneOffset.UTC).toLocalDate().isAfter(LocalDate.ofInstant(archivingDate.toInstant(), ZoneOffset.UTC));
                }
            });
        }
        validate(validator, query, "searchArchivedAccountHistory");

        ArchivedAccountHistoryFilter filter = new ArchivedAccountHistoryFilter();
        // The page defaults to the first page and a size of 40 when the query leaves them unset.
        filter.setCurrentPage(ObjectHelper.defaultValue(query.getCurrentPage(), 0));
        filter.setPageSize(ObjectHelper.defaultValue(query.getPageSize(), 40));
        filter.setSkipTotalCount(query.isSkipTotalCount());
        filter.setAccountId(account.getId());
        DatePeriodDTO period = query.getPeriod();
        // Validated not null during validator
        DateTime begin = period == null ? null : period.getBegin();
        DateTime end = period == null ? null : period.getEnd();
        if (begin != null) {
            // Begin is read as a local date-time in the session's zone. The end is made exclusive
            // at midnight of the next day, so an end on 5 March becomes 6 March at 00:00 and the
            // whole of 5 March is included.
            filter.setBegin(ZonedDateTime.of(begin.toLocalDateTime(), zoneId).toOffsetDateTime());
        }
        if (end != null) {
            filter.setEnd(ZonedDateTime.of(end.toLocalDateTime().toLocalDate().plusDays(1), LocalTime.MIDNIGHT, zoneId).toOffsetDateTime());
        }
        ArchivedAccountHistory accountHistory;
        try {
            accountHistory = archiveHandler.accountHistory(filter);
        } catch (ResourceAccessException e) {
            getLogger().error("Error connecting to the archive application to search the history", e);
            throw new ValidationException(message(BankingKeys.Accounts.ERROR_ARCHIVE_SERVER_NOT_AVAILABLE));
        }

        VOFiller filler = newVOFiller();
        ArchivedAccountHistoryVO res = new ArchivedAccountHistoryVO();
        res.setBalanceAtBegin(accountHistory.getBalanceAtBegin());
        res.setBalanceAtEnd(accountHistory.getBalanceAtEnd());

        List<ArchivedAccountHistoryEntry> entries = CollectionHelper.orEmpty(accountHistory.getPageItems());

        List<AccountHistoryEntryVO> entryVOs = Collections.emptyList();
        if (!entries.isEmpty()) {
            List<TransactionCustomField> fields = getFieldsForList(account);
            FormatterImpl formatter = getFormatter();
            entryVOs = entries.stream()
                    .map(x -> toArchivedEntryVO(zoneId, formatter, x, fields, filler))
                    .collect(Collectors.toList());
        }
        // fill must run after every entry was mapped, since mapping is what registers the related
        // account ids that fill loads together.
        filler.fill();
        res.setEntries(new PageImpl<>(entryVOs, accountHistory.getPageSize(), accountHistory.getCurrentPage(), CoercionHelper.coerce(Integer.class, accountHistory.getTotalCount()), accountHistory.isHasNextPage()));
        return res;
    }

    /**
     * Searches with all located addresses are capped in size before the search runs.
     */
    public Page<UserWithBalanceVO> searchUsersWithBalances(final UserWithBalanceQuery query) throws FrameworkException {
        if (query.getAddressResult() == UserAddressResult.ALL_LOCATED_ADDRESSES) {
            // Limit the size of the map queries
            QueryHelper.applyMaxResultsOnMap(query);
        }
        return userSearchHandler.searchWithBalances(query);
    }

    /**
     * Does nothing for null or transient accounts. The status VO is built inside the supplier,
     * which reloads the account by id, so it reflects the account at the time the notification is
     * published.
     */
    @Override
    public void sendStatusPushNotification(final Account account) {
        if (account == null || !account.isPersistent()) {
            return;
        }
        final Long accountId = account.getId();
        pushNotificationHandler.publish(PushNotificationEventContext.accountStatus(accountId),
                SimpleEntity.id(account.getNetwork()),
                () -> {
                    Account currentAccount = rawEntityManagerHandler.find(Account.class, accountId);
                    return toAccountWithStatus(currentAccount, null, null, false);
                });

    }

    /**
     * Public entry point, which always sends the limit-change notification.
     */
    public void setBalanceLimit(final AccountBalanceLimitDTO dto) {
        setBalanceLimit(dto, true);
    }

	
	
	/**
	 * Changes an active user account's payment amount limits. An unchanged request with a blank
	 * description returns before the account is locked. Each limit that comes from the product is
	 * stored as null; the others must be positive and non-zero. The confirmation password is
	 * checked, and a log row records the new values.
	 */
	public void setPaymentAmountLimit(@NotNull AccountPaymentAmountLimitDTO dto) throws FrameworkException {
		UserAccount account = requireUserAccount(dto.getAccount());
		if (ignorePaymentAmountLimitsSave(dto, account)) {
			return;
		}
		lockHandler.lock(AccountLockKey.of(account));
		boolean maxLimitFromProduct = dto.isMaxLimitFromProduct();
		BigDecimal maxLimit = maxLimitFromProduct ? null : dto.getMaxLimit();
		boolean maxPerDayLimitFromProduct = dto.isMaxPerDayLimitFromProduct();
		BigDecimal maxPerDayLimit = maxPerDayLimitFromProduct ? null : dto.getMaxPerDayLimit();
		boolean maxPerWeekLimitFromProduct = dto.isMaxPerWeekLimitFromProduct();
		BigDecimal maxPerWeekLimit = maxPerWeekLimitFromProduct ? null : dto.getMaxPerWeekLimit();
		boolean maxPerMonthLimitFromProduct = dto.isMaxPerMonthLimitFromProduct();
		BigDecimal maxPerMonthLimit = maxPerMonthLimitFromProduct ? null : dto.getMaxPerMonthLimit();
		boolean maxPerYearLimitFromProduct = dto.isMaxPerYearLimitFromProduct();
		BigDecimal maxPerYearLimit = maxPerYearLimitFromProduct ? null : dto.getMaxPerYearLimit();
		Validator validator = new Validator();
		if (!maxLimitFromProduct) {
			validator.property(AccountPaymentAmountLimitDTO.MAX_LIMIT, BankingKeys.Accounts.PAYMENT_AMOUNT_LIMITS).required().positiveNonZero();
		}
		if (!maxPerDayLimitFromProduct) {
			validator.property(AccountPaymentAmountLimitDTO.MAX_PER_DAY_LIMIT, BankingKeys.Accounts.PAYMENT_AMOUNT_LIMITS_PER_DAY).required().positiveNonZero();
		}
		if (!maxPerWeekLimitFromProduct) {
			validator.property(AccountPaymentAmountLimitDTO.MAX_PER_WEEK_LIMIT, BankingKeys.Accounts.PAYMENT_AMOUNT_LIMITS_PER_WEEK).required().positiveNonZero();
		}
		if (!maxPerMonthLimitFromProduct) {
			validator.property(AccountPaymentAmountLimitDTO.MAX_PER_MONTH_LIMIT, BankingKeys.Accounts.PAYMENT_AMOUNT_LIMITS_PER_MONTH).required().positiveNonZero();
		}
		if (!maxPerYearLimitFromProduct) {
			validator.property(AccountPaymentAmountLimitDTO.MAX_PER_YEAR_LIMIT, BankingKeys.Accounts.PAYMENT_AMOUNT_LIMITS_PER_YEAR).required().positiveNonZero();
		}
		validate(validator, dto, "paymentAmountLimit");
		CreateDeviceConfirmationParams confirmationSettings = ChangeAccountLimitsConfirmationField.confirmation(account.toVORef());
		passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(dto.getConfirmationPassword(), confirmationSettings);
		account.setPaymentAmountLimit(maxLimit);
		account.setPaymentAmountPerDayLimit(maxPerDayLimit);
		account.setPaymentAmountPerWeekLimit(maxPerWeekLimit);
		account.setPaymentAmountPerMonthLimit(maxPerMonthLimit);
		account.setPaymentAmountPerYearLimit(maxPerYearLimit);
		AccountPaymentAmountLimitLog log = new AccountPaymentAmountLimitLog();
		log.setAccount(account);
		log.setBy(getLoggedBasicUser());
		log.setMaxLimit(maxLimit);
		log.setMaxPerDayLimit(maxPerDayLimit);
		log.setMaxPerWeekLimit(maxPerWeekLimit);
		log.setMaxPerMonthLimit(maxPerMonthLimit);
		log.setMaxPerYearLimit(maxPerYearLimit);
		log.setModifiedAt(new Date(System.currentTimeMillis()));
		log.setDescription(dto.getDescription());
		persist(log);
	}

	
	/**
	 * Assigning a product needs an account adjustment when account numbering is enabled for its
	 * network or the product grants a positive initial credit; a product with no user account type
	 * never does.
	 */
	@Override
	public boolean shouldAdjustAccountsWhenAssigning(final MemberProduct product) {
		if (product == null || product.getUserAccount() == null) {
			return false;
		}
		// Accounts need adjusting when account numbers are enabled or there is an initial credit
		AccountNumberConfiguration anc = configurationHandler.getAccessor(product.getNetwork()).getAccountNumberConfiguration();
		return (anc != null && anc.isEnabled()) ||
				(product.getInitialCreditType() != null && BigDecimalHelper.isPositive(product.getInitialCredit()));
	}

	
	/**
	 * Wraps one account's status in a single-entry map so that setStatus, which is shared with the
	 * batch path, can fill it; the figures are not filtered by indicators.
	 */
	@Override
	public AccountWithStatusVO toAccountWithStatus(Account account, Date period, Date datePast, boolean consolidated) throws FrameworkException {
		final AccountWithStatusVO vo = conversionHandler.convert(AccountWithStatusVO.class, account);
		Map caches = Collections.singletonMap(account, Pair.create(getNativeAccountStatus(account, period), vo));
		setStatus(account, period, datePast, consolidated, false, accountHandler.toAccountOwnerVO(account.getOwner()), caches);
		return vo;
	}

	
	/**
	 * A null reserved amount keeps the cached reserved figure, so only the balance changes.
	 */
	@Override
	public void updateBalance(Account account, BigDecimal newBalance, Long[] caches) {
		updateStatus(account, newBalance, null, caches);
	}

	
	/**
	 * Every persisted account also gets a balance row with zero balance and zero reserved, written
	 * through the raw entity manager and flushed right away.
	 */
	@Override
	protected void persist(final IEntity entity) {
		super.persist(entity);
		if (entity instanceof Account) {
			Account account = (Account) entity;
			AccountBalance status = new AccountBalance();
			status.setAccount(account);
			status.setBalance(BigDecimal.ZERO);
			status.setReserved(BigDecimal.ZERO);
			rawEntityManagerHandler.getEntityManager().persist(status);
			rawEntityManagerHandler.getEntityManager().flush();
		}
	}

	
	@Override
	protected void registerNetworkMappings(NetworkPathRegistry registry) {
		registry.register(QAccount.account.type().currency().network(), true);
	}

	
	/**
	 * Filters shared by both limit overviews: the owner's status may own accounts, the chosen type
	 * or else the manageable types, the currency, the flattened groups, users visible to the
	 * session, a single user, and users with any of the chosen brokers.
	 */
	private void applyCommonFilters(DBQuery<UserAccount> query, AccountLimitsOverviewQuery params, QUserAccount account, List<UserAccountType> userAccountsAccess) {
		// Only users whose status allows owning accounts
		query.where(account.user().status.in(POSSIBLE_STATUSES_TO_OWN_ACCOUNTS));
		
		// Account type
		UserAccountType type = conversionHandler.convert(UserAccountType.class, params.getAccountType());
		if (type != null) {
			query.where(account.type().eq(type));
		} else {
			query.where(account.type().in(userAccountsAccess));
		}
		
		// Currency
		Currency currency = conversionHandler.convert(Currency.class, params.getCurrency());
		if (currency != null) {
			query.where(account.type().currency().eq(currency));
		}
		
		// Groups
		Set groups = groupsHandler.flattenVOs(params.getGroups());
		if (CollectionHelper.isNotEmpty(groups)) {
			query.where(account.user().group().in(groups));
		}
		
		// Visibility
		visibility(query, account.user()).onlySelf();
		
		// User
		User user = conversionHandler.convert(User.class, params.getUser());
		if (user != null) {
			query.where(account.user().eq(user));
		}
		
		Set<User> brokers = conversionHandler.convertSet(User.class, params.getBrokers());
		if (CollectionHelper.isNotEmpty(brokers)) {
			query.where(account.user().brokers.any().in(brokers));
		}
	}

	
	/**
	 * Returns the available balance, or null if there is no credit limit
	 */
	private BigDecimal availableBalance(BigDecimal balance, BigDecimal creditLimit, BigDecimal reserved) {
		BigDecimal result = creditLimit == null ? null : balance.add(creditLimit.abs()).subtract(reserved);
		if (BigDecimalHelper.isNegative(result)) {
			result = BigDecimal.ZERO;
		}
		return result;
	}

	
	/**
	 * Only checks that the account resolves; the other parts of the query are not validated here.
	 */
	private void checkAccountHistoryQuery(final AccountHistoryQuery query) {
		Account account = conversionHandler.convert(Account.class, query.getAccount());
		if (account == null) {
			throw new IllegalArgumentException("Account is required for the query");
		}
	}

	
	/**
	 * Null dates pass; any date before the archiving date raises a validation message that names
	 * the archiving date.
	 */
	private void checkInRetentionWindow(Date date) {
		if (date != null && isOutRetentionWindow(date)) {
			throw new ValidationException(message(BankingKeys.Accounts.ERROR_BEFORE_ARCHIVING_DATE, applicationHandler.getApplication().getArchivingDate()));
		}
	}

	
	/**
	 * Creates the user's account of the given type, or returns the persisted one if it already
	 * exists. A pending reservation supplies the number, active flag and customized limits, and is
	 * removed afterwards. The new account is put into the invocation caches, and the initial
	 * credit is inserted when asked.
	 */
	private UserAccount createAccount(User user, UserAccountType type, boolean insertInitialCredit) {
		
		// Prevent concurrent creation of the same account
		lockHandler.lock(LockType.ACCOUNT_CREATION.key(user.getId() + 44L + type.getId()));
		
		UserAccount account;
		
		// Check if an account already exists
		Map<UserAccountType, IUserAccount> persistedAccounts = persistedAccounts(user, true);
		IUserAccount ua = persistedAccounts.get(type);
		if (ua instanceof UserAccount) {
			account = (UserAccount) ua;
			// The cached instance is pointed at the caller's type and user objects, so later
			// comparisons by identity match.
			if (account.getType() != type) {
				account.setType(type);
			}
			if (account.getUser() != user) {
				account.setUser(user);
			}
			return account;
		}
		
		// Retrieve the pending account, held in the cache
		PendingUserAccount pendingAccount = ObjectHelper.ifType(ua, PendingUserAccount.class);
		
		// Obtain the account number
		String number;
		if (pendingAccount == null || StringHelper.isBlank(pendingAccount.getNumber())) {
			number = generateNumber(type, user);
		} else {
			number = pendingAccount.getNumber();
		}
		
		account = new UserAccount();
		account.setCreationDate(DateHelper.now());
		account.setType(type);
		account.setUser(user);
		account.setNumber(number);
		// A new account is active unless it replaces an inactive pending reservation.
		account.setActive(pendingAccount == null || pendingAccount.isActive());
		persist(account);
		
		if (pendingAccount != null) {
			// Apply the final credit limit to the created account
			BigDecimal creditLimit = BigDecimalHelper.zeroWhenNull(pendingAccount.getCreditLimit());
			// Limits are carried over only when the pending account changed something: a non-zero
			// credit limit, an explicit upper limit, or an upper limit not taken from the product.
			// No password is asked and no notification is sent.
			if (!BigDecimalHelper.isZero(creditLimit) || pendingAccount.getUpperCreditLimit() != null || !pendingAccount.isUpperCreditLimitFromProduct()) {
				AccountBalanceLimitDTO dto = new AccountBalanceLimitDTO();
				dto.setAccount(account.toVORef());
				dto.setCreditLimit(creditLimit);
				dto.setCreditLimitFromProduct(pendingAccount.isCreditLimitFromProduct());
				dto.setUpperCreditLimit(pendingAccount.getUpperCreditLimit());
				dto.setUpperCreditLimitFromProduct(pendingAccount.isUpperCreditLimitFromProduct());
				doSetBalanceLimit(account, dto, false, false);
			}
			
			// Remove the pending account
			remove(pendingAccount);
		}
		
		// Store the account on the cache
		InvocationContext invocationContext = InvocationContext.get();
		// Both caches are updated, so lookups later in the same invocation find the persisted
		// account instead of a transient one.
		persistedAccounts.put(type, account);
		invocationContext.setAttribute(new AccountLocator(user, type), account);
		
		if (insertInitialCredit) {
			insertInitialCredit(account);
		}
		
		return account;
	}

	
	/**
	 * Lists user accounts joined with their latest balance-limit log, the one with the greatest
	 * modification time for the same account. Accounts with no log stay in the result with null
	 * log columns. Returns null when the session manages no account types.
	 */
	private DBQuery<UserAccount> createAccountBalanceLimitsQuery(AccountBalanceLimitsOverviewQuery params, QUserAccount account) {
		List<UserAccountType> userAccountsAccess = getProducts().userManagement().getUserAccountsAccess();
		
		// Exit if there aren't any accounts that the logged user can see
		if (userAccountsAccess.isEmpty()) {
			return null;
		}
		
		QAccountBalanceLimitLog accountBalanceLimit = QAccountBalanceLimitLog.accountBalanceLimitLog;
		QAccountBalanceLimitLog accountBalanceLimitLog2 = new QAccountBalanceLimitLog("l1");
		final DBQuery<UserAccount> query = selectFrom(account).leftJoin(accountBalanceLimit).on(

				// We only want to match the log with the newest date for each account
				accountBalanceLimit.account().eq(account._super).and(accountBalanceLimit.modifiedAt.eq(                                 // Start a sub-select
						new JPAQuery<Void>().from(accountBalanceLimitLog2)                                         // Get the maximum date
						.where(accountBalanceLimitLog2.account().eq(account._super))                              // For the same account
						.select(accountBalanceLimitLog2.modifiedAt.max()))));
		
		applyCommonFilters(query, params, account, userAccountsAccess);
		
		// Changed by - there must be a matching log entry
		User changedBy = conversionHandler.convert(User.class, params.getChangedBy());
		if (changedBy != null) {
			QAccountBalanceLimitLog log = new QAccountBalanceLimitLog("accountBalanceLimitLog3");
			BooleanExpression byChanged = log.by().eq(changedBy);
			// Also check for entries performed by operators
			if (changedBy.isBroker()) {
				byChanged = byChanged.or(log.by().operatorUserId.eq(changedBy.getId()));
			}
			query.where(subQuery(log).where(account.accountBalanceLimitLog.contains(log), byChanged).exists());
		}
		
		// True keeps accounts whose latest log has a customized credit limit; false keeps those
		// whose limit comes from the product or that have no log.
		Boolean notLimitUserDefined = params.getPersonalizedNegativeLimit();
		if (notLimitUserDefined != null) {
			if (notLimitUserDefined) {
				query.where(accountBalanceLimit.creditLimitFromProduct.isFalse());
			} else {
				query.where(accountBalanceLimit.creditLimitFromProduct.isTrue().or(accountBalanceLimit.creditLimitFromProduct.isNull()));
			}
			
			DecimalRangeDTO negativeLimitRange = params.getNegativeLimitRange();
			if (QueryHelper.useParameter(negativeLimitRange)) {
				BigDecimal min = negativeLimitRange.getMin();
				BigDecimal max = negativeLimitRange.getMax();
				// Credit limits are stored as positive numbers, so a negative range entered by the
				// user is flipped. For example, min -500 and max -100 become 100 to 500, and min
				// -300 with no max becomes up to 300.
				if (BigDecimalHelper.isNegative(min)) {
					BigDecimal temp = min;
					min = max == null ? null : max.abs();
					max = temp == null ? null : temp.abs();
				}
				DecimalRange range = new DecimalRange(min, max);
				query.where(accountBalanceLimit.creditLimit.range(range));
			}
		}
		
		Boolean notUpperLimitUserDefined = params.getPersonalizedPositiveLimit();
		if (notUpperLimitUserDefined != null) {
			if (notUpperLimitUserDefined) {
				query.where(accountBalanceLimit.upperCreditLimitFromProduct.isFalse());
			} else {
				query.where(accountBalanceLimit.upperCreditLimitFromProduct.isTrue().or(accountBalanceLimit.upperCreditLimitFromProduct.isNull()));
			}
			
			DecimalRangeDTO positiveLimitRange = params.getPositiveLimitRange();
			if (QueryHelper.useParameter(positiveLimitRange)) {
				DecimalRange range = conversionHandler.convert(DecimalRange.class, positiveLimitRange);
				// Without a maximum, accounts whose upper limit is null, meaning no upper limit,
				// also match.
				if (range.getMax() == null) {
					query.where(
							accountBalanceLimit.upperCreditLimit.isNull().or(accountBalanceLimit.upperCreditLimit.range(range)));
				} else {
					query.where(accountBalanceLimit.upperCreditLimit.range(range));
				}
			}
		}
		
		return query;
	}

	/**
	 * Same shape as the balance-limit overview, but joined with the latest payment-amount limit
	 * log. A limit counts as personalized when that log holds a value for it, and each range
	 * filter applies only together with its personalized filter.
	 */
	private DBQuery<UserAccount> createAccountPaymentAmountLimitsQuery(AccountPaymentAmountLimitsOverviewQuery query, QUserAccount account) {
		final List<UserAccountType> accessiblePayments = getProducts().userManagement().getUserAccountsAccess();
		if (accessiblePayments.isEmpty()) {
			return null;
		}
		final QAccountPaymentAmountLimitLog logAlias = QAccountPaymentAmountLimitLog.accountPaymentAmountLimitLog;
		QAccountPaymentAmountLimitLog logAlias2 = new QAccountPaymentAmountLimitLog("l1");
		// Join each account with its latest payment amount limit log
		DBQuery<UserAccount> dbQuery = selectFrom(account).leftJoin(logAlias)
				.on(logAlias.account().eq(account._super)
						.and(logAlias.modifiedAt.eq(new JPAQuery<>().from(logAlias2).where(logAlias2.account().eq(account._super)).select(logAlias2.modifiedAt.max()))));
		applyCommonFilters(dbQuery, query, account, accessiblePayments);
		final User user = conversionHandler.convert(User.class, query.getChangedBy());
		if (user != null) {
			QAccountPaymentAmountLimitLog logAlias3 = new QAccountPaymentAmountLimitLog("accountPaymentAmountLimitLog3");
			BooleanExpression changedByPredicate = logAlias3.by().eq(user);
			if (user.isBroker()) {
				changedByPredicate = changedByPredicate.or(logAlias3.by().operatorUserId.eq(user.getId()));
			}
			dbQuery.where(subQuery(logAlias3).where(account.accountPaymentAmountLimitLog.contains(logAlias3), changedByPredicate).exists());
		}
		final Boolean personalizedMaxLimit = query.getPersonalizedMaxLimit();
		if (personalizedMaxLimit != null) {
			dbQuery.where(personalizedMaxLimit != null && personalizedMaxLimit ? logAlias.maxLimit.isNotNull() : logAlias.maxLimit.isNull());
			final DecimalRangeDTO maxLimitRange = query.getMaxLimitRange();
			if (QueryHelper.useParameter(maxLimitRange)) {
				dbQuery.where(logAlias.maxLimit.range(new DecimalRange(maxLimitRange.getMin(), maxLimitRange.getMax())));
			}
		}
		final Boolean personalizedMaxPerDayLimit = query.getPersonalizedMaxPerDayLimit();
		if (personalizedMaxPerDayLimit != null) {
			dbQuery.where(personalizedMaxPerDayLimit != null && personalizedMaxPerDayLimit ? logAlias.maxPerDayLimit.isNotNull() : logAlias.maxPerDayLimit.isNull());
			final DecimalRangeDTO maxPerDayLimitRange = query.getMaxPerDayLimitRange();
			if (QueryHelper.useParameter(maxPerDayLimitRange)) {
				dbQuery.where(logAlias.maxPerDayLimit.range(new DecimalRange(maxPerDayLimitRange.getMin(), maxPerDayLimitRange.getMax())));
			}
		}
		final Boolean personalizedMaxPerWeekLimit = query.getPersonalizedMaxPerWeekLimit();
		if (personalizedMaxPerWeekLimit != null) {
			dbQuery.where(personalizedMaxPerWeekLimit != null && personalizedMaxPerWeekLimit ? logAlias.maxPerWeekLimit.isNotNull() : logAlias.maxPerWeekLimit.isNull());
			final DecimalRangeDTO maxPerWeekLimitRange = query.getMaxPerWeekLimitRange();
			if (QueryHelper.useParameter(maxPerWeekLimitRange)) {
				dbQuery.where(logAlias.maxPerWeekLimit.range(new DecimalRange(maxPerWeekLimitRange.getMin(), maxPerWeekLimitRange.getMax())));
			}
		}
		final Boolean personalizedMaxPerMonthLimit = query.getPersonalizedMaxPerMonthLimit();
		if (personalizedMaxPerMonthLimit != null) {
			dbQuery.where(personalizedMaxPerMonthLimit != null && personalizedMaxPerMonthLimit ? logAlias.maxPerMonthLimit.isNotNull() : logAlias.maxPerMonthLimit.isNull());
			final DecimalRangeDTO maxPerMonthLimitRange = query.getMaxPerMonthLimitRange();
			if (QueryHelper.useParameter(maxPerMonthLimitRange)) {
				dbQuery.where(logAlias.maxPerMonthLimit.range(new DecimalRange(maxPerMonthLimitRange.getMin(), maxPerMonthLimitRange.getMax())));
			}
		}
		final Boolean personalizedMaxPerYearLimit = query.getPersonalizedMaxPerYearLimit();
		if (personalizedMaxPerYearLimit != null) {
			dbQuery.where(personalizedMaxPerYearLimit != null && personalizedMaxPerYearLimit ? logAlias.maxPerYearLimit.isNotNull() : logAlias.maxPerYearLimit.isNull());
			final DecimalRangeDTO maxPerYearLimitRange = query.getMaxPerYearLimitRange();
			if (QueryHelper.useParameter(maxPerYearLimitRange)) {
				dbQuery.where(logAlias.maxPerYearLimit.range(new DecimalRange(maxPerYearLimitRange.getMin(), maxPerYearLimitRange.getMax())));
			}
		}
		return dbQuery;
	}

	/**
	 * Locks the account and brings its balance to zero before it is deactivated. It then cancels
	 * everything that could move money: pending authorizations, feedbacks, scheduled and recurring
	 * payments, tickets, payment requests, external payments, orders with reserved amounts and
	 * pins. The balance is disposed again afterwards, since those cancellations may change it.
	 */
	private void disposeAccount(final UserAccount account) throws IllegalActionException {
		lockHandler.lock(AccountLockKey.of(account));
		final UserAccountType type = account.getType();

		// Bring the balance to zero for the removal
		final Runnable disposeBalance = () -> {
			BigDecimal balance = getBalance(account, null);
			// A positive balance needs a configured dispose-positive transfer type and a negative
			// one a dispose-negative type; otherwise a validation message naming the type and the
			// balance is raised.
			if (BigDecimalHelper.isPositive(balance) && type.getDisposePositiveType() == null) {
				throw new ValidationException(message(BankingKeys.Accounts.DISPOSE_VALIDATION_POSITIVE_BALANCE, dataTranslationHandler.getName(account.getType()), type.withCurrency(balance)));
			}
			if (BigDecimalHelper.isNegative(balance) && type.getDisposeNegativeType() == null) {
				throw new ValidationException(message(BankingKeys.Accounts.DISPOSE_VALIDATION_NEGATIVE_BALANCE, dataTranslationHandler.getName(account.getType()), type.withCurrency(balance)));
			}
			if (!BigDecimalHelper.isZero(balance)) {
				// Insert the balance disposal
				transferService.insertBalanceDisposal(account, balance);
			}
		};

		disposeBalance.run();
		account.setActive(false);

		// Cancel all pending payment authorizations
		transactionAuthorizationService.cancelAll(account);

		// Cancel all feedbacks
		transactionFeedbackService.cancelAll(account);

		// Cancel all scheduled payments and recurring payments
		scheduledPaymentService.cancelAll(account);
		recurringPaymentService.cancelAll(account);

		// Cancel all pending tickets
		ticketService.cancelAll(account);

		// Cancel all pending payment requests
		paymentRequestService.cancelAll(account);

		// Cancel all pending external payments
		externalPaymentService.cancelAll(account);

		// Cancel all orders with reserved amount
		orderService.cancelWithReservedAmount(account);

		// Remove all pins
		pinService.relatedEntityRemoved(account, () -> null);

		// Dispose the balance again after cancelling the related entities.
		// If already ok, this will do nothing
		disposeBalance.run();
	}

	/**
	 * Always locks the account and returns its current native status, which is cached because the
	 * lock is now held. With isFuture set, no available-balance check runs; fill uses this to
	 * honour types that ignore account limits.
	 */
	private NativeAccountStatus doCheckAvailableBalance(final Account account, final BigDecimal amount, final boolean isFuture) {
		lockHandler.lock(AccountLockKey.of(account));
		final NativeAccountStatus nas = getNativeAccountStatus(account, null);
		if (!isFuture) {
			// Check for current time balance
			final BigDecimal available = getCurrentAvailableBalance(account, nas);
			if (available != null && BigDecimalHelper.compareTo(available, amount) < 0) {
				throw new InsufficientBalanceException();
			}
		}
		return nas;
	}

	/**
	 * Generates one candidate number. Without a script, a random value is drawn from the mask,
	 * which defaults to nine '#' characters; with a script bound to the type and owner, its output
	 * is used with the mask characters removed. Candidates matching an existing account or pending
	 * number are dropped, and null is returned after MAX_NUMBER_ATTEMPTS misses.
	 */
	private String doGenerateNumber(final AccountNumberConfiguration accountNumberConfiguration, final AccountType type, final InternalAccountOwner owner) {
		String mask = accountNumberConfiguration.getMask();
		final CustomScript script = accountNumberConfiguration.getScript();
		CustomScriptAccessor scriptAccessor = null;
		if (script != null) {
			scriptAccessor = customScriptService.newAccessor(accountNumberConfiguration.getScript(), accountNumberConfiguration.getScriptParameters()).bind("type", type).bind("owner", owner);
		}

		String result = null;
		// Try 10 times
		for (int i = 0; i < MAX_NUMBER_ATTEMPTS && result == null; i++) {
			if (script == null) {
				// Create a number based on mask
				if (mask == null) {
					mask = "#########";
				}
				result = MaskHelper.generateValue(mask);
			} else {
				// Generate the code
				result = scriptAccessor.run(String.class);
				if (mask != null) {
					// Remove the mask characters
					result = MaskHelper.removeMask(mask, result);
				}
			}
			// Check if it already exists
			if (doGetAccountByNumber(result) != null) {
				// Doesn't matter if it's reserved or not
				result = null;
			}
		}
		return result;
	}

	/**
	 * Operators without full access get an empty list. Dates before the archiving date are removed
	 * from the caller's list in place before the native query runs; a null date, meaning now, is
	 * kept.
	 */
	private List<BalanceEntryVO> doGetAccountBalanceHistory(final Account account, final List<Date> dates) {
		final OperatorGroupAccountAccess access = operatorService.accountAccess(account);
		if (access != null && access != OperatorGroupAccountAccess.ALL_PAYMENTS) {
			AccountBalanceHistoryVO vo = new AccountBalanceHistoryVO();
			vo.setAccount(conversionHandler.convert(AccountWithCurrencyVO.class, account));
			vo.setBalances(Collections.emptyList());
			return Collections.emptyList();
		}
		// Remove dates out of the retention window
		dates.removeIf(this::isOutRetentionWindow);
		return nativeQueryHandler.getAccountBalanceHistory(account.getId(), dates);
	}

	/**
	 * Case-insensitive lookup, cached per number for the invocation. A number that only a pending
	 * account holds resolves to a transient user account built from that pending row, so reserved
	 * numbers also count as existing.
	 */
	private Account doGetAccountByNumber(final String accountNumber) {
		final String cacheKey = "account:" + accountNumber;
		return InvocationContext.ensure().getAttribute(cacheKey, () -> {
			Account account = from(a).where(a.number.equalsIgnoreCase(accountNumber)).singleResult(a);
			if (account == null) {
				// Search also for pending user accounts and resolve the account for their owner
				PendingUserAccount pending = from(p).where(p.number.equalsIgnoreCase(accountNumber)).singleResult(p);
				if (pending != null) {
					User user = pending.getUser();
					account = resolveAccount(user, pending.getType(), Collections.singletonMap(pending.getType(), pending));
				}
			}
			return account;
		});
	}

	/**
	 * Computes an account's status at a date, or now when the date is null. Operators without full
	 * access get null. The balance limit log in force gives the limits; the current status also
	 * adds reservations for account fees; and when there is no credit limit, reserved and
	 * available are both null. In filtered mode, only the configured indicators are filled.
	 */
	private <VO extends AccountStatusVO> VO doGetAccountStatus(final Class<VO> clazz, final Account account, final Date dateParam, final RateVisibility includeRate, final boolean filtered, NativeAccountStatus nas) {
		checkInRetentionWindow(dateParam);
		final OperatorGroupAccountAccess access = operatorService.accountAccess(account);
		if (access != null && access != OperatorGroupAccountAccess.ALL_PAYMENTS) {
			return null;
		}

		if (nas == null) {
			nas = getNativeAccountStatus(account, dateParam);
		}
		final Set<AccountStatusIndicator> indicators = getConfiguration().getAccountStatusIndicators();
		// We need to resolve the balance limit log as it can differ from the one set in the account
		final AccountBalanceLimitLog balanceLimitLog = getBalanceLimitLog(account, dateParam);
		BigDecimal creditLimit = balanceLimitLog.getCreditLimit();
		final BigDecimal upperCreditLimit = balanceLimitLog.getUpperCreditLimit();
		final int precision = account.getCurrency().getPrecision();

		final BigDecimal balance = nas.getBalance();

		BigDecimal reserved = nas.getReserved();
		// For the current status, also add the amount reserved by account fees
		if (dateParam == null) {
			reserved = reserved.add(getCurrentReservedAmountByAccountFees(account));
		}
		BigDecimal available = availableBalance(balance, creditLimit, reserved);
		if (available == null) {
			reserved = null;
		}
		// Rates are computed for every status; the rated balance figures are rounded to 3
		// decimals, not to the currency's precision.
		final RatesData rates = rateHandler.getRates(account, balance, dateParam, includeRate == null ? RateVisibility.NOT : includeRate);
		final VO vo = ClassHelper.instantiate(clazz);
		vo.setAccountId(account.getId());
		if (!filtered || indicators.contains(AccountStatusIndicator.BALANCE)) {
			vo.setBalance(BigDecimalHelper.round(balance, precision));
		}
		if (!filtered || indicators.contains(AccountStatusIndicator.RESERVED_AMOUNT)) {
			vo.setReservedAmount(BigDecimalHelper.round(reserved, precision));
		}
		if (!filtered || indicators.contains(AccountStatusIndicator.AVAILABLE_BALANCE)) {
			vo.setAvailableBalance(BigDecimalHelper.round(available, precision));
		}
		if (!filtered || indicators.contains(AccountStatusIndicator.CREDIT_LIMIT)) {
			vo.setCreditLimit(BigDecimalHelper.round(creditLimit, precision));
		}
		if (!filtered || indicators.contains(AccountStatusIndicator.UPPER_CREDIT_LIMIT)) {
			vo.setUpperCreditLimit(BigDecimalHelper.round(upperCreditLimit, precision));
		}
		if (!filtered || indicators.contains(AccountStatusIndicator.NEGATIVE_SINCE)) {
			vo.setNegativeSince(conversionHandler.toDateTime(account.getNegativeSince()));
		}
		if (!filtered || indicators.contains(AccountStatusIndicator.VIRTUAL_RATED_BALANCE)) {
			vo.setRateBalanceCorrection(BigDecimalHelper.round(rates.getRateBalanceCorrection(), 3));
			vo.setVirtualRatedBalance(BigDecimalHelper.round(rates.getVirtualRatedBalance(), 3));
		}
		if (!filtered || indicators.contains(AccountStatusIndicator.A_RATE) || indicators.contains(AccountStatusIndicator.D_RATE)) {
			rateHandler.copy(rates, vo);
			// When only one of the two rate indicators is enabled, the other rate is cleared after
			// copying.
			if (filtered && !indicators.contains(AccountStatusIndicator.A_RATE)) {
				vo.setARate(null);
			}
			if (filtered && !indicators.contains(AccountStatusIndicator.D_RATE)) {
				vo.setDRate(null);
			}
		}
		return vo;
	}

	/**
	 * Lists the owner's visible accounts, or the current user's when the owner is null. When the
	 * request asks for the status field, all native statuses come from one batch query and each VO
	 * gets its status through setStatus; otherwise only the VOs with the given owner are returned.
	 */
	@SuppressWarnings("unchecked")
	private List<AccountWithStatusVO> doGetAccountsWithStatus(final InternalAccountOwner owner, final Date dateParam, final Date previousDate, final boolean filtered, final InternalAccountOwner owe) throws FrameworkException {
		checkInRetentionWindow(dateParam);
		final List<Account> list = listVisible(accountHandler.locateOrCurrent(owner, true).getInternalAccountOwner());
		final InvocationContext.ConversionContext conversionContext = InvocationContext.getConversionContext();
		if (getSessionData().getRequestData().getFields().includes(AccountWithStatusVO.STATUS.getName())) {
			Map<Account, NativeAccountStatus> status = nativeQueryHandler.getAccountStatuses(list, dateParam);
			Map<Account, Pair<NativeAccountStatus, AccountWithStatusVO>> statusMap = list.stream().collect(Collectors.toMap(account -> account, account -> {
				return Pair.create(status.get(account), conversionHandlerInternal.convert(AccountWithStatusVO.class, account, new Object[] { AccountWithStatusVO.OWNER }, conversionContext));
			}));
			for (final Account account : list) {
				setStatus(account, dateParam, previousDate, filtered, true, owe, statusMap);
			}
			return list.stream().map(account -> statusMap.get(account).getSecond()).collect(Collectors.toList());
		} else {
			return list.stream().map(account -> {
				final AccountWithStatusVO vo = conversionHandlerInternal.convert(AccountWithStatusVO.class, account, new Object[] { AccountWithStatusVO.OWNER }, conversionContext);
				vo.setOwner(owe);
				return vo;
			}).collect(Collectors.toList());
		}
	}

	/**
	 * For user accounts, returns the {@link AccountBalanceLimitLog} associated with the given date or a transient one, for the
	 * current limits
	 */
	private AccountBalanceLimitLog doGetBalanceLimitLog(final UserAccount account, final Date asOf) {
		AccountBalanceLimitLog log = asOf == null ? null : getLastBalanceLimitLog(account, asOf);
		if (log == null) {
			log = new AccountBalanceLimitLog();
			log.setAccount(account);
			log.setCreditLimitFromProduct(account.isCreditLimitFromProduct());
			log.setCreditLimit(account.getCreditLimit());
			log.setUpperCreditLimitFromProduct(account.isUpperCreditLimitFromProduct());
			log.setUpperCreditLimit(account.getUpperCreditLimit());
		} else if (log.isPersistent()) {
			detach(log);
		}

		// If from product, must use the current product defaults
		if (log.isUpperCreditLimitFromProduct() || log.isCreditLimitFromProduct()) {
			MemberProductAccessor productAccessor = productsHandler.getAccessor(account.getUser()).member(account.getType());
			if (log.isCreditLimitFromProduct()) {
				log.setCreditLimit(BigDecimalHelper.zeroWhenNull(productAccessor.getDefaultCreditLimit()));
			}
			if (log.isUpperCreditLimitFromProduct()) {
				log.setUpperCreditLimit(productAccessor.getDefaultUpperCreditLimit());
			}
		}
		return log;
	}

	/**
	 * Loads the account of the given owner and type, throwing an exception when the owner or type is missing or the
	 * type doesn't match the owner kind
	 */
	private Account doLoad(final InternalAccountOwner owner, final AccountType accountType, final boolean withStatus, final boolean withCreation) {
		if (owner == null || accountType == null) {
			throw new EntityNotFoundException();
		}
		final LocateAccountOwnerResult lao = accountHandler.locate(owner);
		if (lao.isSystem()) {
			if (accountType instanceof SystemAccountType) {
				return ((SystemAccountType) accountType).getAccount();
			} else {
				throw new EntityNotFoundException(SystemAccount.class);
			}
		} else {
			if (accountType instanceof UserAccountType) {
				return resolveUserAccount(lao.getUser(), (UserAccountType) accountType, withStatus, withCreation);
			} else {
				throw new EntityNotFoundException(UserAccount.class);
			}
		}
	}

    /**
     * Validate, set and log the account credit limit
     */
    private void doSetBalanceLimit(final UserAccount account, final AccountBalanceLimitDTO dto, boolean requiresAuthorization, boolean checkNotification) {
        //:: Read the DTO
        final Validator v = new Validator();
        final boolean clearCreditLimit = dto.isCreditLimitFromProduct();
        final BigDecimal newCreditLimit = clearCreditLimit ? null
                : dto.getCreditLimit();
        final boolean clearUpperCreditLimit = dto.isUpperCreditLimitFromProduct();
        final BigDecimal newUpperCreditLimit = clearUpperCreditLimit ? null
                : dto.getUpperCreditLimit();

        // :: Credit Limit Option
        final User user = account.getUser();
        final UserAccountType accountType = account.getType();
        final MemberProductAccessor productAccessor = productsHandler
                .getAccessor(user).member(accountType);
        if (!clearCreditLimit) {
            org.alnovel.impl.utils.validation.Property property = v.property(
                    AccountBalanceLimitDTO.CREDIT_LIMIT,
                    BankingKeys.Accounts.CREDIT_LIMIT);
            property.required();
            final BigDecimal userAccountTypeLimit = productAccessor.getIndividualCreditLimit();
            if (newCreditLimit != null && userAccountTypeLimit != null) {
                if (BigDecimalHelper.isZero(userAccountTypeLimit) && !BigDecimalHelper.isZero(dto.getCreditLimit())) {
                    property.invalid(BankingKeys.AccountTypes.CREDIT_LIMIT_OPTION_CANNOT_GO_NEGATIVE);
                } else {
                    if (BigDecimalHelper.compareTo(newCreditLimit.abs(), userAccountTypeLimit.abs()) == 1) {
                        property.invalid(ValidationErrors.lessEquals(userAccountTypeLimit.abs().negate()));
                    }
                }
            }
        }
        if (newUpperCreditLimit != null) {
            v.property(AccountBalanceLimitDTO.UPPER_CREDIT_LIMIT,
                    BankingKeys.Accounts.UPPER_CREDIT_LIMIT).positiveOrZero(
                    account);
        }

        // :: Validate
        validate(v, dto, "accountBalanceLimit");

        // Stored without sign: the account and its log hold the absolute credit limit, and the
        // screens negate it for display.
        final BigDecimal absoluteLimit = newCreditLimit != null?  newCreditLimit.abs() : null;

        // Check the password
        if (requiresAuthorization) {
            passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(
                    dto.getConfirmationPassword(),
                    ChangeAccountLimitsConfirmationField.confirmation(account.toVORef()));
        }
        // Log in the database
        account.setCreditLimit(absoluteLimit);
        account.setUpperCreditLimit(newUpperCreditLimit);
        account.setUpperCreditLimitFromProduct(clearUpperCreditLimit);
        AccountBalanceLimitLog log = new AccountBalanceLimitLog();
        log.setAccount(account);
        log.setBy(getLoggedBasicUser());
        log.setCreditLimitFromProduct(clearCreditLimit);
        log.setCreditLimit(BigDecimalHelper.positive(absoluteLimit));
        log.setUpperCreditLimitFromProduct(clearUpperCreditLimit);
        log.setUpperCreditLimit(newUpperCreditLimit);
        log.setModifiedAt(new Date(System.currentTimeMillis()));
        log.setDescription(dto.getDescription());
        persist(log);

        // The notification sends the effective limits: product defaults replace any limit taken
        // from the product, and the lower limit is sent negated, as shown to users.
        if (checkNotification) {
            BigDecimal lower = absoluteLimit;
            BigDecimal upper = newUpperCreditLimit;
            // If the product limit is used, we should resend the product limit
            if (clearCreditLimit || clearUpperCreditLimit) {
                if (clearCreditLimit) {
                    lower = BigDecimalHelper.zeroWhenNull(productAccessor.getDefaultCreditLimit());
                }
                if (clearUpperCreditLimit) {
                    upper = productAccessor.getDefaultUpperCreditLimit();
                }
            }
            final CurrencyAmount credit = new CurrencyAmount(
                    account.getCurrency(), lower.negate());
            final CurrencyAmount uppercredit = new CurrencyAmount(
                    account.getCurrency(), upper);
            notificationHandler.user(user).account()
                    .limitChange(account, credit, uppercredit, accountType);
            sendStatusPushNotification(account);
        }
    }

    /**
     * Writes the queued statuses with one native update. The search index is updated only when
     * some user account is involved and an index name is configured, using each result matched
     * back to its account by id.
     */
    private void doUpdateBalances(Collection<AccountStatusUpdateParams> params) {
        boolean updateSearchIndex = false;
        for (AccountStatusUpdateParams p : params) {
            if (p.getAccount() instanceof UserAccount) {
                updateSearchIndex = true;
                break;
            }
        }
        if (userSearchHandler.indexName() == null) {
            updateSearchIndex = false;
        }
        List<AccountStatusUpdateResult> results = nativeQueryHandler.updateAccountStatuses(params);
        if (updateSearchIndex) {
            Map<UserAccount, AccountStatusUpdateResult> map = new HashMap<UserAccount, AccountStatusUpdateResult>();
            for (AccountStatusUpdateResult result : results) {
                Account account = rawEntityManagerHandler.find(Account.class, result.getAccountId());
                if (account instanceof UserAccount) {
                    map.put((UserAccount) account, result);
                }
            }
            if (!map.isEmpty()) {
                userSearchHandler.updateBalances(map);
            }
        }
    }

    /**
     * An id with no entity gives a null entity; the VO is whatever the conversion makes of that.
     */
    private <E extends SimpleEntity, VO extends EntityVO> Pair<E, VO> entityAndVO(Class<E> entityType, Class<VO> voType, Long id) {
        E entity;
        try {
            entity = rawEntityManagerHandler.find(entityType, id);
        } catch (EntityNotFoundException e) {
            entity = null;
        }
        VO vo = conversionHandler.convert(voType, entity);
        return Pair.create(entity, vo);
    }

    private void fill(AmountReservation reservation, Account account, BigDecimal amount) throws InsufficientBalanceException {
        fill(reservation, account, amount, false);
    }

    /**
     * Handles the reservation or dereservation of balance on an account
     */
    private void fill(AmountReservation reservation, Account account, BigDecimal amount, boolean dontApplyCreditLimit) throws InsufficientBalanceException {
        if (account.isTransient()) {
            account = require(account.getOwner(), account.getType());
        }
        amount = BigDecimalHelper.round(amount, account.getCurrency().getPrecision());
        // The zero check runs after rounding, so 0.004 at precision 2 becomes 0.00 and is
        // rejected.
        if (BigDecimalHelper.isZero(amount)) {
            throw new IllegalActionException("Cannot reserve / dereserve an amount of zero");
        }
        NativeAccountStatus status = doCheckAvailableBalance(account, amount, dontApplyCreditLimit);
        reservation.setAccount(account);
        reservation.setAmount(amount);
        reservation.setDate(DateHelper.now());
        // The amount is signed: with 30 reserved, reserving 20 leaves 50, and a release of -20
        // brings it back to 30.
        status.setReserved(BigDecimalHelper.zeroWhenNull(status.getReserved()).add(amount));
        updateStatus(account, status.getBalance(), status.getReserved(), status.getDirtyTransferIds());
        sendStatusPushNotification(account);
    }

    /**
     * Keeps the filters whose account type equals the account's type; a null or empty list gives
     * an empty result.
     */
    private Collection<TransferFilter> filterTransferFiltersForAccount(Account account, List<TransferFilter> list) {
        if (CollectionHelper.isEmpty(list)) {
            return Collections.emptyList();
        } else {
            List<TransferFilter> filters = new ArrayList<TransferFilter>();
            for (TransferFilter filter : list) {
                if (account.getType().equals(filter.getAccountType())) {
                    filters.add(filter);
                }
            }
            return filters;
        }
    }

    /**
     * Shared data for both limit overviews. Only admins get group choices; everyone else gets an
     * empty list.
     */
    private AccountLimitsOverviewData getAccountLimitsOverviewData(ExportFormatContext exportFormatContext) {
        AccountLimitsOverviewData data = new AccountLimitsOverviewData();
        List types = getSessionData().getProducts().userManagement().getUserAccountsAccess();
        data.setUserAccountTypes(conversionHandler.convertList(AccountTypeWithCurrencyVO.class, types));

        if (getLoggedUser().isAdmin()) {
            data.setManagedGroups(groupsHandler.visibles().accessibles().basicUsers().sorted());
        } else {
            data.setManagedGroups(Collections.emptyList());
        }
        List formats = exportFormatService.listByContext(exportFormatContext);
        data.setExportFormats(conversionHandler.convertList(ExportFormatVO.class, formats));
        return data;
    }

    /**
     * Counts matching transfers and sums their absolute amounts with the built history query,
     * after clearing its order, which an aggregate query does not need. For example, transfers of
     * 10, -20 and 30 give count 3, sum 60 and average 20; no transfers give an average of zero.
     */
    private AmountSummaryVO getAmountSummary(final AccountHistoryQuery query, final Account account) {
        NumberExpression<Long> totalTransfers = t.count();
        NumberExpression<BigDecimal> totalAmount = t.amount.abs().sum();
        DBQuery dbQuery = transferQueryHandler.build(new BuildTransferQueryParams(account, query));
        dbQuery.getMetadata().clearOrderBy();
        Tuple tuple = dbQuery.singleResult(totalTransfers, totalAmount);
        int count = tuple.get(totalTransfers).intValue();
        BigDecimal amount = BigDecimalHelper.zeroWhenNull(tuple.get(totalAmount));
        Currency currency = account.getCurrency();
        return ModelHelper.amountSummary(amount,
                BigDecimalHelper.round(count == 0 ? BigDecimal.ZERO : amount.divide(new BigDecimal(count), BigDecimalHelper.MATH_CONTEXT), currency.getPrecision()),
                count,
                conversionHandler.convert(CurrencyVO.class, currency));
    }

    /**
     * Either return the balance limit log before the given time, or return a new one initialized with that logs account
     */
    private AccountBalanceLimitLog getBalanceLimitLog(SystemAccount account, Date time) {
        AccountBalanceLimitLog result = time == null ? null : getLastBalanceLimitLog(account, time);
        if (result == null) {
            result = new AccountBalanceLimitLog();
            result.setAccount(account);
            if (account.getType().getLimitType() == AccountTypeLimitType.LIMITED) {
                result.setCreditLimit(BigDecimalHelper.zeroWhenNull(account.getCreditLimit()));
                result.setUpperCreditLimit(account.getUpperCreditLimit());
            }
        } else if (result.isPersistent()) {
            detach(result);
        }
        return result;
    }

    /**
     * Only persisted user accounts can have a fee reserving an amount. More than one such
     * scheduled fee raises a validation message. A calculated amount that is zero or negative
     * counts as nothing.
     */
    private BigDecimal getCurrentReservedAmountByAccountFees(Account account) {
        if (account.isTransient()) {
            return BigDecimal.ZERO;
        }
        if (account instanceof UserAccount) {
            UserAccount userAccount = (UserAccount) account;
            List<AccountFee> fee = accountFeeService.listScheduledFeesReservingAmount(userAccount);

            if (fee.size() > 1) {
                throw new ValidationException(message(BankingKeys.AccountFees.ERROR_MULTIPLE_FEES_RESERVING_AMOUNT, fee));
            }

            AccountFee scheduledFeeReservingAmount = CollectionHelper.first(fee);
            if (scheduledFeeReservingAmount != null) {
                BigDecimal calculateReservedAmount = accountFeeLogService.calculateReservedAmount(scheduledFeeReservingAmount, userAccount);
                if (BigDecimalHelper.isPositive(calculateReservedAmount)) {
                    return calculateReservedAmount;
                }
            }
        }
        return BigDecimal.ZERO;
    }

    /**
     * The product's visible transaction fields, narrowed to those the account type shows in lists.
     */
    private List<TransactionCustomField> getFieldsForList(Account account) {
        SessionData sessionData = getSessionData();
        AccountType accountType = account.getType();
        Collection<TransactionCustomField> forProduct = sessionData.getProducts().product().getVisibleTransactionFields();
        List<TransactionCustomField> result = new ArrayList<TransactionCustomField>(forProduct);
        result.retainAll(accountType.getCustomFieldsForList());
        return result;
    }

    /**
     * The newest log at or before the time, or the newest overall when the time is null; transient
     * accounts have no logs.
     */
    private AccountBalanceLimitLog getLastBalanceLimitLog(final Account account, final Date time) {
        if (account.isTransient()) {
            return null;
        }
        QAccountBalanceLimitLog aLL = QAccountBalanceLimitLog.accountBalanceLimitLog;
        return CollectionHelper.first(
                from(aLL).where(aLL.account().eq(account), time == null? aLL.id.isNotNull() : aLL.modifiedAt.loe(time))
                        .orderBy(aLL.modifiedAt.desc()).limit(1).list(aLL)
        );
    }

    /**
     * Groups the user's persisted accounts of assigned types, ordered by type name, by each type's
     * profile visibility. Returns null when the user is assigned no types.
     */
    private <A extends Account> Map<AccountProfileVisibility, List<A>> getProfileAccounts(User user) {
        ProductsAccessor productsAccessor = productsHandler.getAccessor(user);
        List allTypes = productsAccessor.member().getUserAccounts();

        if (CollectionHelper.isEmpty(allTypes)) {
            return null;
        }

        User loggedUser = user == null ? getLoggedUser() : conversionHandler.convert(User.class, user);
        QUserAccount account = QUserAccount.userAccount;
        List<UserAccount> accounts = from(account)
                .where(
                        account.user().eq(loggedUser),
                        account.type().in(allTypes)
                ).orderBy(account.type().name.asc())
                .list(account);

        Map<AccountProfileVisibility, List<A>> result = new HashMap<AccountProfileVisibility, List<A>>();
        for (final UserAccount acc : accounts) {
            UserAccountType accountType = acc.getType();
            MemberProductAccessor accessor = productsAccessor.member(accountType);
            AccountProfileVisibility visibility = accessor.getShowAccountInProfile();
            List<A> list = result.get(visibility);
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add((A) acc);
            result.put(visibility, list);
        }
        return result;
    }

    /**
     * Returns the transfer status flows to a given account
     *
     * @param account          The account which field should be retrieved
     * @param returnOnlyEditable True if it should be returned only the editable flows
     * @return The transfer status flows from the product of the given account, visible or editable
     */
    private List<TransferStatusFlow> getTransferStatusFlows(Account account, boolean returnOnlyEditable) {
        SessionData sessionData = getSessionData();
        ProductsAccessor products = sessionData.getProducts();
        BooleanPropertiesHolder props;
        if (account == null) {
            props = products.product().getTransferStatusFlows();
        } else if (account instanceof UserAccount) {
            if (((UserAccount) account).getUser().equals(sessionData.getLoggedUser())) {
                props = products.member().getTransferStatusFlows();
            } else {
                props = products.userManagement().getTransferStatusFlows();
            }
        } else if (account instanceof SystemAccount) {
            props = products.admin().getTransferStatusFlows();
        } else {
            throw new IllegalStateException("Unhandled account: " + account);
        }
        QProductTransferStatusFlow pf = QProductTransferStatusFlow.productTransferStatusFlow;
        // Picks the flows whose editable or visible flag is set, then keeps only the flows defined
        // for the account's type, sorted.
        Set<TransferStatusFlow> set = props.keysSet(returnOnlyEditable ? pf.editable : pf.visible);

        // Filter only the ones to the same account type
        if (account != null) {
            set.retainAll(transferStatusFlowService.listByAccountType(account.getType()));
        }
        return CollectionHelper.sort(set);
    }

    /**
     * A save is skipped only when the description is blank and both from-product flags and both
     * limits match what the account already holds.
     */
    private boolean ignoreBalanceLimitsSave(AccountBalanceLimitDTO dto, UserAccount account) {
        // Ignore save when all information is empty and unchanged
        if ((StringHelper.isBlank(dto.getDescription())
                && dto.isCreditLimitFromProduct() == account.isCreditLimitFromProduct()
                && dto.isUpperCreditLimitFromProduct() == account.isUpperCreditLimitFromProduct()
                && BigDecimalHelper.areEqualsOrBothNull(dto.getCreditLimit(), account.getCreditLimit())
                && BigDecimalHelper.areEqualsOrBothNull(dto.getUpperCreditLimit(), account.getUpperCreditLimit()))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same rule as for balance limits, covering all five payment limits and their flags.
     */
    private boolean ignorePaymentAmountLimitsSave(AccountPaymentAmountLimitDTO dto, UserAccount account) {
        // Ignore save when all information is empty and unchanged
        if ((StringHelper.isBlank(dto.getDescription())
                && dto.isMaxLimitFromProduct() == account.isPaymentAmountLimitFromProduct()
                && dto.isMaxPerDayLimitFromProduct() == account.isPaymentAmountPerDayLimitFromProduct()
                && dto.isMaxPerWeekLimitFromProduct() == account.isPaymentAmountPerWeekLimitFromProduct()
                && dto.isMaxPerMonthLimitFromProduct() == account.isPaymentAmountPerMonthLimitFromProduct()
                && dto.isMaxPerYearLimitFromProduct() == account.isPaymentAmountPerYearLimitFromProduct()
                && BigDecimalHelper.areEqualsOrBothNull(dto.getMaxLimit(), account.getPaymentAmountLimit())
                && BigDecimalHelper.areEqualsOrBothNull(dto.getMaxPerDayLimit(), account.getPaymentAmountPerDayLimit())
                && BigDecimalHelper.areEqualsOrBothNull(dto.getMaxPerWeekLimit(), account.getPaymentAmountPerWeekLimit())
                && BigDecimalHelper.areEqualsOrBothNull(dto.getMaxPerMonthLimit(), account.getPaymentAmountPerMonthLimit())
                && BigDecimalHelper.areEqualsOrBothNull(dto.getMaxPerYearLimit(), account.getPaymentAmountPerYearLimit()))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks and inserts the initial credit if due
     */
    private InitialCreditTransfer insertInitialCredit(UserAccount account) {
        UserAccountType accountType = account.getType();
        User user = account.getUser();
        ProductsAccessor accessor = productsHandler.getAccessor(user);
        BigDecimal amount;
        GeneratedTransferType transferType = null;

        // Find the product with the greatest possible initial amount
        amount = BigDecimal.ZERO;
        for (Product product : accessor.getProducts()) {
            if (product instanceof MemberProduct) {
                BigDecimal currentAmount = ((MemberProduct) product).getInitialCredit();
                if (currentAmount != null && BigDecimalHelper.compareTo(currentAmount, amount) > 0 && accountType.getToTransferTypes().contains(((MemberProduct) product).getInitialCreditType())) {
                    amount = currentAmount;
                    transferType = ((MemberProduct) product).getInitialCreditType();
                }
            }
        }

        if (!BigDecimalHelper.isPositive(amount)) {
            // No amount...
            return null;
        }

        if (transferType == null) {
            // No transfer type...
            return null;
        }

        try {
            InitialCreditTransfer transfer = transferService.insertInitialCreditTransfer(account, transferType, amount);
            return transfer;
        } catch (TransferException e) {
            alertService.create(user, UserAlertType.INSUFFICIENT_BALANCE_FOR_INITIAL_CREDIT, account.getType().getName(), new CurrencyAmount(accountType.getCurrency(), amount), transferType.getName());
        }
        return null;
    }

    /**
     * @param date The date to be checked
     * @return true if the date is before the archiving date stored in the related application
     */
    private boolean isOutRetentionWindow(Date date) {
        if (date == null) {
            return false;
        }
        Date archivingDate = applicationHandler.getApplication().getArchivingDate();
        return archivingDate != null && date.before(archivingDate);
    }

    /**
     * Returns an account's last history entries
     */
    private List<AccountHistoryEntryVO> lastAccountHistoryEntries(Account account, int limit) {
        QTransfer transfer = QTransfer.transfer;
        return from(transfer)
                .where(transfer.from().eq(account).or(transfer.to().eq(account)))
                .orderBy(transfer.date.desc())
                .limit(limit)
                .stream(transfer)
                .map(t -> new AccountHistoryEntry(account, t, false))
                .map(conversionHandler.convertingFunction(AccountHistoryEntryVO.class))
                .collect(Collectors.toList());
    }

    /**
     * Returns all accounts from the given owner:
     * <ul>
     * <li>For system, the system accounts, sorted by account type name
     * <li>For a user, one account per assigned user account type, sorted by account type. Accounts which are not
     * persisted are resolved to transient {@link UserAccount} instances. When the logged user is system or a manager
     * of the user, persisted accounts of unassigned types are appended
     * </ul>
     * <p>
     * Results are cached in the invocation context
     */
    @SuppressWarnings("unchecked")
    @Override
    public <A extends Account> List<A> listAll(final InternalAccountOwner owner) {
        final LocateAccountOwnerResult result = accountHandler.locateOrCurrent(owner, true);
        final InvocationContext context = InvocationContext.ensure();

        // Stores each account in the context by its locator
        Function<List<? extends Account>, List<? extends Account>> cache = accounts -> {
            accounts.forEach(account -> context.setAttribute(new AccountLocator(owner, account.getType()), account));
            return accounts;
        };

        if (result.isSystem()) {
            return new ArrayList<>((Collection<A>) context.getAttribute("systemAccounts", () -> {
                QSystemAccount account = QSystemAccount.systemAccount;
                return cache.apply(from(account).orderBy(account.type().name.asc()).list(account));
            }));
        } else if (result.isUser()) {
            final User user = result.getUser();
            return new ArrayList<>((Collection<A>) context.getAttribute(allAccountsKey(user), () -> {
                List<UserAccountType> assignedTypes = productsHandler.getAccessor(user).member().getUserAccounts();

                // Map the accounts of each user account type
                Map<UserAccountType, IUserAccount> persistedAccounts = persistedAccounts(user);
                // Every assigned type yields an account, persisted or transient, so a user always
                // sees one entry per granted type.
                List<Account> accounts = assignedTypes.stream()
                        .map(t -> resolveAccount(user, t, persistedAccounts))
                        .sorted(ACCOUNT_TYPE_COMPARATOR)
                        .collect(Collectors.toList());

                // We may have some persisted accounts of unassigned account types. If we're a manager,
                // show these accounts too
                SessionData sessionData = getSessionData();
                if (sessionData.isSystem() || sessionData.isManagerOf(user)) {
                    persistedAccounts.values().stream()
                            .filter(UserAccount.class::isInstance)
                            .map(UserAccount.class::cast)
                            .filter(account -> !assignedTypes.contains(account.getType()))
                            .forEach(accounts::add);
                }
                return cache.apply(accounts);
            }));
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Loads an archived transfer from the archive application
     */
    @SuppressWarnings("unchecked")
    private ArchivedTransferVO loadArchivedTransfer(@NotNull final Long id) throws FrameworkException {
        // Fetches the transfer from the archive application and resolves its ids against current
        // entities; ids that no longer resolve leave the matching VO fields null.
        final ArchivedTransfer entry;
        try {
            entry = archiveHandler.viewTransfer(id);
        } catch (ResourceAccessException e) {
            getLogger().error("Error connecting to the archive application to load a transfer", e);
            throw new ValidationException(message(BankingKeys.Accounts.ERROR_ARCHIVE_SERVER_NOT_AVAILABLE));
        }
        Pair<TransferType, TransferTypeVO> type = entityAndVO(TransferType.class, TransferTypeVO.class, entry.getTypeId());
        Pair<Account, AccountVO> from = entityAndVO(Account.class, AccountVO.class, entry.getFromId());
        Pair<Account, AccountVO> to = entityAndVO(Account.class, AccountVO.class, entry.getToId());
        // Obtain the currency from one of the previous
        Currency currency = ((HasCurrency) ObjectHelper.coalesce(type.getFirst(), from.getFirst(), to.getFirst())).getCurrency();
        final ArchivedTransferVO vo = new ArchivedTransferVO();
        vo.setId(entry.getId());
        vo.setDate(conversionHandler.convert(DateTime.class, entry.getDate()));
        vo.setAmount(entry.getAmount());
        vo.setDescription(entry.getDescription());
        vo.setTransactionNumber(entry.getTransactionNumber());
        vo.setType(type.getSecond());
        vo.setFrom(from.getSecond());
        vo.setTo(to.getSecond());
        vo.setCurrency(conversionHandler.convert(CurrencyVO.class, currency));
        vo.setChannel(entityAndVO(Channel.class, ChannelVO.class, entry.getChannelId()).getSecond());
        vo.setBy(entityAndVO(BasicUser.class, BasicUserVO.class, entry.getById()).getSecond());
        vo.setReceivedBy(entityAndVO(BasicUser.class, BasicUserVO.class, entry.getReceivedById()).getSecond());

        // Resolve the account fee from the account fee log, if any
        AccountFeeLogVO accountFeeLog = entityAndVO(AccountFeeLog.class, AccountFeeLogVO.class, entry.getAccountFeeLogId()).getSecond();
        if (accountFeeLog != null) {
            vo.setAccountFee(accountFeeLog.getAccountFee());
        }
        vo.setTransferFee(entityAndVO(TransferFee.class, TransferFeeVO.class, entry.getTransferFeeId()).getSecond());
        // Names the enums do not recognize are ignored, leaving nature or creation type unset.
        try {
            vo.setNature(TransferNature.valueOf(entry.getSubclass()));
        } catch (Exception e) {
            // Ignore, not of one of the known classes.
        }
        try {
            vo.setCreationType(PaymentCreationType.valueOf(entry.getCreationType()));
        } catch (Exception e) {
            // Ignore, not of one of the known creation types
        }
        vo.setCustomValues(toCustomFieldValues(getSessionData().getProducts().product().getVisibleTransactionFields(), entry.getCustomValues()));
        return vo;
    }

    /**
     * Returns a user's persisted accounts
     *
     * @see AccountServiceImpl#persistedAccounts(User, boolean)
     */
    private Map<UserAccountType, IUserAccount> persistedAccounts(User user) {
        return persistedAccounts(user, false);
    }

    /**
     * Retrieves all persisted accounts for an user, returning a {@link Map} where the {@link UserAccountType}s are keys,
     * and the {@link PendingUserAccount}s/{@link UserAccount}s are values.
     * <p>
     * Cached in the invocation context.
     */
    @SuppressWarnings("unchecked")
    private Map<UserAccountType, IUserAccount> persistedAccounts(final User user, boolean reload) {
        final InvocationContext context = InvocationContext.get();
        final String key = persistedAccountsKey(user);
        if (reload) {
            context.setAttribute(key, null);
        }
        return context.getAttribute(key, () -> nativeQueryHandler.userAccounts(user, null, false, null));
    }

    /**
     * Resolves a user account from the given {@link AccountVO}, either by id, by number or by owner and type,
     * requiring it to be active
     *
     * @return The resolved user account
     */
    private UserAccount requireUserAccount(AccountVO vo) {
        if (vo == null) {
            throw new EntityNotFoundException(Account.class);
        }
        UserAccount account;
        if (vo.getId() != null) {
            account = find(UserAccount.class, vo.getId());
        } else if (vo.getNumber() != null) {
            // The number may belong to a system or user account. A transient user account is resolved again
            // by its owner and type
            account = ObjectHelper.ifType(findByNumber(vo.getNumber()), UserAccount.class);
            if (account == null) {
                // Null if either a system account or no account
                throw new EntityNotFoundException(Account.class, vo.getNumber());
            }
            if (account.isTransient()) {
                account = require(account.getOwner(), account.getType());
            }
        } else {
            UserAccountType type = conversionHandler.convert(UserAccountType.class, vo.getType());
            account = require(conversionHandler.convert(User.class, vo.getOwner()), type);
        }
        if (!isActive(account)) {
            throw new IllegalActionException("Inactive account of " + account.getOwner() + " of type " + account.getType());
        }
        return account;
    }

    /**
     * Returns the account of the given type from the persisted accounts. A persisted {@link UserAccount} is returned
     * as is, a missing one is returned as a transient {@link UserAccount}, and any other account is copied into a
     * {@link UserAccount} instance
     */
    private UserAccount resolveAccount(User user, UserAccountType type, Map<UserAccountType, IUserAccount> persistedAccounts) {
        IUserAccount account = persistedAccounts.get(type);
        if (account instanceof UserAccount) {
            return (UserAccount) account;
        } else if (account == null) {
            return new UserAccount(user, type);
        } else {
            return new UserAccount(account);
        }
    }

    /**
     * Get the user account. If create is true, persist when necessary
     */
    @SuppressWarnings("unchecked")
    private UserAccount resolveUserAccount(User user, UserAccountType type, boolean checkAssigned, boolean create) {
        List<UserAccountType> types = productsHandler.getAccessor(user).member().getUserAccounts();
        if (!checkAssigned && !types.contains(type)) {
            // Don't create accounts for unassigned types
            throw new EntityNotFoundException(UserAccount.class);
        }

        // Look for the account among all accounts already cached for the user
        UserAccount account = null;
        final InvocationContext context = InvocationContext.get();
        final List<UserAccount> allAccounts = (List<UserAccount>) context.getAttribute(allAccountsKey(user));
        if (allAccounts != null) {
            account = allAccounts.stream().filter(userAccount -> userAccount.getType().equals(type)).findAny().orElse(null);
            // Ensure the found account references the given type and user instances
            if (account != null) {
                if (account.getType() != type) {
                    account.setType(type);
                }
                if (account.getUser() != user) {
                    account.setUser(user);
                }
            }
        }

        // If not found (an account of the same type) in a list, try to find a singular context instance
        if (account == null) {
            account = context.getAttribute(new AccountLocator(user, type), () -> {
                Map<UserAccountType, IUserAccount> persistedAccounts = persistedAccounts(user);
                return persistedAccounts.isEmpty() ? null : resolveAccount(user, type, persistedAccounts);
            });
        }

        // A transient account is discarded when a persisted one is requested
        if (account != null && account.isTransient() && create) {
            account = null;
        }

        // If still not obtained, create a new transient instance (or persist one if specified)
        if (account == null) {
            if (!types.contains(type)) {
                throw new EntityNotFoundException(UserAccount.class);
            }
            if (create) {
                account = createAccount(user, type, false);
            } else {
                account = resolveAccount(user, type, Collections.emptyMap());
            }
            context.setAttribute(new AccountLocator(user, type), account);
        }

        // Transient accounts are returned as is, persisted ones are reloaded by id
        return account.isTransient() ? account : rawEntityManagerHandler.find(UserAccount.class, account.getId());
    }

    /**
     * Sets a user account's balance limits, unless saving them can be ignored
     */
    private void setBalanceLimit(AccountBalanceLimitDTO dto, boolean notify) {
        UserAccount account = requireUserAccount(dto.getAccount());
        lockHandler.lock(AccountLockKey.of(account));

        // Skip when there is nothing to save
        if (ignoreBalanceLimitsSave(dto, account)) {
            return;
        }

        doSetBalanceLimit(account, dto, notify, true);
    }

    /**
     * Fills the status of the account's VO in the given map, considering transfers up to the given date
     */
    private void setStatus(Account account, Date date, Date receivedSince, boolean notAvailable, boolean checkBalanceLimits, InternalAccountOwner nAOwner, Map<Account, Pair<NativeAccountStatus, AccountWithStatusVO>> map) {
        Pair<NativeAccountStatus, AccountWithStatusVO> pair = map.get(account);
        RateVisibility rateVisibility = notAvailable ? RateVisibility.PARAM : RateVisibility.NOT;
        NativeAccountStatus nativeStatus = pair.getFirst();
        AccountWithStatusVO vo = pair.getSecond();
        vo.setOwner(nAOwner);
        vo.setStatus(doGetAccountStatus(AccountStatusVO.class, account, date, rateVisibility, checkBalanceLimits, nativeStatus));
        if (receivedSince != null) {
            DatePeriod period = new DatePeriod();
            period.setBegin(receivedSince);
            vo.setReceived(transferService.getTransferSummary(new GetTransferSummaryParameters(null, account, period)).getAmount());
        }
        if (account.getType().getLimitType() == AccountTypeLimitType.UNLIMITED) {
            vo.setUnlimited(true);
        }
    }

    /**
     * Return the cache key for an account's native status.
     */
    private String statusCacheKey(Account account) {
        return "accountStatus:" + account.getId();
    }

    /**
     * Returns a VO representing the simplest representation of an archived account's entry
     */
    private ArchivedAccountHistoryEntryVO toArchivedEntryVO(ZoneId zoneId, FormatterImpl formatter, ArchivedAccountHistoryEntry e, List<TransactionCustomField> customFields, VOFiller<AccountVO> accountVOFiller) {
        ArchivedAccountHistoryEntryVO vo = new ArchivedAccountHistoryEntryVO();
        vo.setId(e.getId());
        vo.setAmount(e.getAmount());
        vo.setDate(new DateTime(e.getDate().atZoneSameInstant(zoneId)));
        vo.setDescription(e.getDescription());
        vo.setRelatedAccount(accountVOFiller.add(e.getRelatedAccountId()));
        vo.setCustomValues(toCustomFieldValues(customFields, e.getCustomValues()));
        return vo;
    }

    /**
     * Returns a list of custom field values VO's considering both a list of custom fields an its persist values.
     * Entries whose custom field is not present in the values list will be ignored
     */
    private List<CustomFieldValueVO> toCustomFieldValues(List<TransactionCustomField> customFields, Map<String, String> customValuesMap) {
        if (CollectionHelper.isEmpty(customFields) || CollectionHelper.isEmpty(customValuesMap)) {
            return Collections.emptyList();
        }
        return customFields.stream().map(customField -> {
            // Find the value corresponding to the custom field...
            String rawValue = customValuesMap.get(customField.getId().toString());
            String stringValue = rawValue;
            if (StringHelper.isBlank(stringValue)) {
                return null;
            }
            if (customField.getType() == CustomFieldType.LINKED_ENTITY) {
                // Entries of the stringValue of a linked entity transaction custom field are in the following format: <id> <value>
                stringValue = StringUtils.substringBefore(rawValue, " ");
            }
            Object objectValue = customFieldValueHandler.resolveReference(customField, stringValue, false, false, null, ",");
            if (objectValue == null && customField.getType() == CustomFieldType.LINKED_ENTITY) {
                objectValue = toLinkedentityVO(customField, rawValue);
            }
            CustomFieldValueVO vo = new CustomFieldValueVO();
            customFieldValueHandler.setModelValue(customField, objectValue, vo);
            return vo;
        }).filter(Objects::nonNull).collect(Collectors.toList());
    }

    /**
     * The actual stringValue of a linked entity custom field is as follows
     *
     * <br><br>
     * {entity_id} {entity_almost_mask}
     * <br><br>
     * <p>
     * That is to say, the id, followed by an empty character, followed by the entity's property corresponding
     * to its mask (it could be one of its fields or an aggregated stringValue of many)
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private Object toLinkedentityVO(TransactionCustomField customField, String customValue) {
        LinkedEntityType entityType = customField.getLinkedEntityType();
        String entityName = StringUtils.substringAfter(customValue, " ");
        if (entityType == LinkedEntityType.TRANSACTION || entityType == LinkedEntityType.TRANSFER) {
            if (StringHelper.isBlank(entityName)) {
                entityName = applicationHandler.getIdMask().apply(customValue).toString();
            }
        } else if (entityType == LinkedEntityType.RECORD) {
            String recordNumber = StringUtils.substringBefore(customValue, " ");
            entityName += " (" + applicationHandler.getIdMask().apply(recordNumber) + ")";
        }
        LinkedEntityVO linkedEntityVO = ClassHelper.instantiate(LinkedEntityTypeMapping.getLinkedEntityVOType(entityType));
        Property linkedEntityVOProperty = LinkedEntityTypeMapping.getLinkedEntityVOProperty(entityType);
        EntityVO entityVO = ClassHelper.instantiate(LinkedEntityTypeMapping.getVoType(entityType));

        if (entityVO instanceof HasDisplay) {
            ((HasDisplay) entityVO).setDisplay(entityName);
        } else if (entityVO instanceof INamedEntity) {
            ((INamedEntity) entityVO).setName(entityName);
        }
        linkedEntityVO.set(linkedEntityVOProperty, entityVO);
        linkedEntityVO.setName(entityName);
        return linkedEntityVO;
    }

    /**
     * Converts the transfer types which are either from or to the given account type
     */
    private List<TransferTypeVO> toVOs(AccountType accountType, List<PaymentTransferType> transferTypes) {
        if (CollectionHelper.isEmpty(transferTypes)) {
            return Collections.emptyList();
        }
        List<TransferTypeVO> filtered = new ArrayList<>();
        for (PaymentTransferType type : transferTypes) {
            if (type.getFrom().equals(accountType) || type.getTo().equals(accountType)) {
                filtered.add(conversionHandler.convert(TransferTypeVO.class, type));
            }
        }
        return filtered;
    }

    /**
     * Updates the number of a persisted or pending user account
     */
    private void updateNumber(IUserAccount userAccount, String number) {
        if (userAccount instanceof UserAccount) {
            update(a).set(a.number, number).where(a.id.eq(userAccount.getId())).execute();
        } else if (userAccount instanceof PendingUserAccount) {
            update(p).set(p.number, number).where(p.id.eq(userAccount.getId())).execute();
        }
    }

    /**
     * Update the account's native status balance and reserved amount. Also
     * adds the given dirty transfer ids to the currently dirty transfers
     */
    private void updateStatus(Account account, BigDecimal balance, BigDecimal reserved, Long[] dirtyTransfers) {
        InvocationContext context = InvocationContext.ensure();
        NativeAccountStatus nativeStatus = context.getAttribute(statusCacheKey(account));
        if (nativeStatus == null) {
            // The status must have been cached by locking the account first
            throw new IllegalStateException("Trying to update an account balance without locking it first");
        }
        nativeStatus.setBalance(balance);
        if (reserved != null) {
            nativeStatus.setReserved(reserved);
        }
        if (CollectionHelper.isNotEmpty(dirtyTransfers)) {
            Long[] src = nativeStatus.getDirtyTransferIds();
            nativeStatus.setDirtyTransferIds(ArrayUtils.addAll(src, dirtyTransfers));
        }
        AccountStatusUpdateParams updateParams = new AccountStatusUpdateParams(account, balance, nativeStatus.getReserved(), nativeStatus.getDirtyTransferIds());
        context.<HashMap<Account, AccountStatusUpdateParams>>getAttribute("updateStatuses", HashMap::new).put(account, updateParams);
        context.addBeforeEndListener(() -> {
            InvocationContext ctx = InvocationContext.ensure();
            Map<Account, AccountStatusUpdateParams> updateStatuses = ctx.getAttribute("updateStatuses");
            if (updateStatuses != null) {
                doUpdateBalances(updateStatuses.values());
                ctx.setAttribute("updateStatuses", null);
            }
        });
    }

}
