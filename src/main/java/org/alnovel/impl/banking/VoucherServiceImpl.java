package org.alnovel.impl.banking;

import com.mysema.commons.lang.CloseableIterator;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.validation.constraints.NotNull;
import org.alnovel.entities.banking.Payment;
import org.alnovel.entities.banking.QVoucher;
import org.alnovel.entities.banking.QVoucherPack;
import org.alnovel.entities.banking.QVoucherTransaction;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.banking.VoucherChargeback;
import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.banking.VoucherPack;
import org.alnovel.entities.banking.VoucherTemplate;
import org.alnovel.entities.banking.VoucherTopUp;
import org.alnovel.entities.banking.VoucherTransaction;
import org.alnovel.entities.banking.VoucherType;
import org.alnovel.entities.system.ExportFormat;
import org.alnovel.entities.users.QProductAdminVoucher;
import org.alnovel.entities.users.QProductMemberVoucher;
import org.alnovel.entities.users.QProductVoucher;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.FailedActionHandler;
import org.alnovel.impl.access.InitializationServiceLocal;
import org.alnovel.impl.access.PasswordHandler;
import org.alnovel.impl.access.PrincipalTypeServiceLocal;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.system.CaptchaServiceLocal;
import org.alnovel.impl.system.ConfigurationImageServiceLocal;
import org.alnovel.impl.system.ConfigurationServiceLocal;
import org.alnovel.impl.system.ExportFormatServiceLocal;
import org.alnovel.impl.system.ExtensionPointServiceLocal;
import org.alnovel.impl.system.LicenseHandler;
import org.alnovel.impl.users.OperatorServiceLocal;
import org.alnovel.impl.utils.BarcodeHandler;
import org.alnovel.impl.utils.LinkGeneratorHandler;
import org.alnovel.impl.utils.PhoneNumberHandler;
import org.alnovel.impl.utils.notifications.MailHandler;
import org.alnovel.impl.utils.notifications.NotificationHandler;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.sms.OutboundSmsHandler;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.InsufficientBalanceException;
import org.alnovel.model.banking.voucherconfigurations.VoucherGenerationAmount;
import org.alnovel.model.banking.voucherconfigurations.VoucherGenerationStatus;
import org.alnovel.model.banking.vouchers.ActivateGiftVoucherDTO;
import org.alnovel.model.banking.vouchers.AssignVoucherDTO;
import org.alnovel.model.banking.vouchers.BasicVoucherQuery;
import org.alnovel.model.banking.vouchers.BuyVouchersDTO;
import org.alnovel.model.banking.vouchers.CancelVoucherDTO;
import org.alnovel.model.banking.vouchers.ChangeVoucherExpirationDateDTO;
import org.alnovel.model.banking.vouchers.ChangeVoucherNotificationSettingsDTO;
import org.alnovel.model.banking.vouchers.ChangeVoucherPinDTO;
import org.alnovel.model.banking.vouchers.GeneralVoucherQuery;
import org.alnovel.model.banking.vouchers.ManageVoucherConfirmationField;
import org.alnovel.model.banking.vouchers.SimpleChangeVoucherNotificationSettingsDTO;
import org.alnovel.model.banking.vouchers.SimpleChangeVoucherPinDTO;
import org.alnovel.model.banking.vouchers.VoucherAction;
import org.alnovel.model.banking.vouchers.VoucherBarcodeParams;
import org.alnovel.model.banking.vouchers.VoucherCreationType;
import org.alnovel.model.banking.vouchers.VoucherInfoVO;
import org.alnovel.model.banking.vouchers.VoucherPackWithIdsVO;
import org.alnovel.model.banking.vouchers.VoucherQuery;
import org.alnovel.model.banking.vouchers.VoucherSearchContext;
import org.alnovel.model.banking.vouchers.VoucherStatus;
import org.alnovel.model.banking.vouchers.VoucherTransactionVO;
import org.alnovel.model.banking.vouchers.VoucherVO;
import org.alnovel.model.banking.vouchers.VouchersResultsWithSummaryVO;
import org.alnovel.model.banking.vouchers.VouchersSearchData;
import org.alnovel.model.contentmanagement.ContentManagementKeys;
import org.alnovel.model.messaging.MessagingKeys;
import org.alnovel.model.system.exportformats.ExportFormatContext;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.images.ImageSize;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.security.banking.VoucherServiceSecurity;
import org.alnovel.server.utils.CloseableIteratorHelper;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.ObjectHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.querydsl.core.Tuple;
import com.querydsl.core.types.dsl.Expressions;
import com.querydsl.core.types.dsl.NumberExpression;
import com.querydsl.core.types.dsl.NumberPath;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.VoucherCustomField;
import org.alnovel.entities.banking.VoucherRedeem;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.utils.PhoneNumberDescriptor;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.banking.accounts.AccountHistoryEntryVO;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transactions.PaymentVO;
import org.alnovel.model.banking.vouchers.BuyVoucherData;
import org.alnovel.model.banking.vouchers.CreateVoucherDataParams;
import org.alnovel.model.banking.vouchers.GeneralVouchersSearchData;
import org.alnovel.model.banking.vouchers.GenerateVouchersConfirmationField;
import org.alnovel.model.banking.vouchers.GenerateVouchersDTO;
import org.alnovel.model.banking.vouchers.VoucherData;
import org.alnovel.model.banking.vouchers.VoucherOrderBy;
import org.alnovel.model.banking.vouchers.VoucherTransactionNature;
import org.alnovel.model.banking.vouchers.VoucherTransactionResultVO;
import org.alnovel.model.banking.vouchers.VouchersSummaryVO;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MaskHelper;
import org.alnovel.utils.StringHelper;
import java.util.Objects;
import java.util.Set;
import javax.annotation.PostConstruct;
import org.alnovel.entities.banking.SystemAccountType;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.model.Availability;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.authorizations.AuthorizationAction;
import org.alnovel.model.banking.voucherconfigurations.VoucherPinOnActivation;
import org.alnovel.model.banking.vouchers.BuyVoucherPreviewVO;
import org.alnovel.model.banking.vouchers.GenerateVouchersData;
import org.alnovel.model.banking.vouchers.InitialVoucherUserData;
import org.alnovel.model.banking.vouchers.MaxTotalOpenAmountException;
import org.alnovel.model.banking.vouchers.RedeemVoucherDTO;
import org.alnovel.model.banking.vouchers.RedeemVoucherData;
import org.alnovel.model.banking.vouchers.RedeemVoucherPreviewVO;
import org.alnovel.model.banking.vouchers.SendVoucherDTO;
import org.alnovel.model.banking.vouchers.TopUpVoucherData;
import org.alnovel.model.banking.vouchers.UserVoucherQuery;
import org.alnovel.model.banking.vouchers.UserVouchersSearchData;
import org.alnovel.model.banking.vouchers.VoucherBuyingException;
import org.alnovel.model.banking.vouchers.VoucherCustomFieldUsage;
import org.alnovel.model.banking.vouchers.VoucherInfoData;
import org.alnovel.model.banking.vouchers.VoucherRedeemingException;
import org.alnovel.model.banking.vouchers.VoucherTopUpException;
import org.alnovel.model.banking.vouchers.VoucherTransactionData;
import org.alnovel.model.banking.vouchers.VoucherTransactionDataParams;
import org.alnovel.model.banking.vouchers.VoucherTransactionsQuery;
import org.alnovel.model.banking.vouchers.VoucherTransactionsSearchData;
import org.alnovel.model.system.configurations.ConfigurationImageType;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.users.operators.OperatorVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.server.utils.LocaleHelper;
import org.alnovel.entities.banking.QInternalTransaction;
import org.alnovel.entities.system.CaptchaConfiguration;
import org.alnovel.entities.system.EntityWithCustomValues;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.entities.utils.DecimalRange;
import org.alnovel.impl.system.ExtensionPointAccessor;
import org.alnovel.impl.system.ExtensionPointFilter;
import org.alnovel.impl.utils.validation.validations.CaptchaValidation;
import org.alnovel.model.access.CaptchaResponseDTO;
import org.alnovel.model.banking.vouchers.TopUpVoucherConfirmationField;
import org.alnovel.model.banking.vouchers.TopUpVoucherDTO;
import org.alnovel.model.banking.vouchers.TopUpVoucherPreviewVO;
import org.alnovel.model.banking.vouchers.VoucherInfoTransactionsQuery;
import org.alnovel.model.banking.vouchertypes.VoucherExpirationType;
import org.alnovel.model.system.extensionpoints.VoucherExtensionPointEvent;
import org.alnovel.utils.Page;
import org.alnovel.utils.PageImpl;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.GroupSet;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.impl.locks.LockType;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.access.CaptchaInputDTO;
import org.alnovel.model.access.InvalidPasswordException;
import org.alnovel.model.access.PasswordStatusException;
import org.alnovel.model.access.passwords.PasswordStatus;
import org.alnovel.model.access.passwordtypes.PasswordTypeDetailedVO;
import org.alnovel.model.banking.voucherconfigurations.VoucherPinUsage;
import org.alnovel.model.banking.vouchers.UnblockVoucherParams;
import org.alnovel.model.banking.vouchers.VoucherCancelAction;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.utils.CurrencyAmountDTO;
import org.alnovel.utils.Pair;
import com.querydsl.core.types.OrderSpecifier;
import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.CaseBuilder;
import org.alnovel.entities.banking.QVoucherCustomFieldValue;
import org.alnovel.entities.banking.QVoucherPackCustomFieldValue;
import org.alnovel.entities.users.QGroup;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.utils.queryextensions.DateQueryExtensions;
import org.alnovel.model.banking.vouchers.CreateVouchersDTO;
import org.alnovel.model.system.fields.CustomFieldValueForSearchDTO;
import com.querydsl.core.types.dsl.BooleanPath;
import java.util.Collections;
import java.util.TimeZone;
import java.util.function.Supplier;
import org.apache.commons.collections4.CollectionUtils;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.Account;
import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.banking.transactions.PaymentPreviewVO;
import org.alnovel.model.banking.transactions.PerformPaymentTypeData;
import org.alnovel.model.banking.transfers.TransferActionDTO;
import org.alnovel.model.banking.transfers.TransferVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.banking.vouchers.BaseBuyVouchersDTO;
import org.alnovel.model.banking.vouchers.BasicVoucherData;
import org.alnovel.model.banking.vouchers.BuyVouchersConfirmationField;
import org.alnovel.model.banking.vouchers.BuyingMaxAmountReachedForPeriodException;
import org.alnovel.model.banking.vouchers.BuyingMaxOpenAmountException;
import org.alnovel.model.banking.vouchers.BuyingNotAllowedForUserException;
import org.alnovel.model.banking.vouchers.SendVoucherConfirmationField;
import org.alnovel.model.banking.vouchertypes.VoucherTypeDetailedVO;
import org.alnovel.model.utils.TimeField;
import java.util.Calendar;
import java.util.function.Function;
import org.apache.commons.lang.ArrayUtils;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.QVoucherConfiguration;
import org.alnovel.entities.banking.QVoucherType;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.system.OutboundSmsConfiguration;
import org.alnovel.impl.access.FailedAction;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounttypes.AccountTypeLimitType;
import org.alnovel.model.banking.transactions.TransactionAuthorizationStatus;
import org.alnovel.model.banking.vouchercategories.VoucherCategoryVO;
import org.alnovel.model.banking.vouchers.BasicCreateVoucherData;
import org.alnovel.model.banking.vouchers.PerformVoucherTransactionDTO;
import org.alnovel.model.banking.vouchers.PerformVoucherTransactionData;
import org.alnovel.model.banking.vouchers.RedeemingNotAllowedForUserException;
import org.alnovel.model.banking.vouchers.RedeemingNotAllowedForVoucherException;
import org.alnovel.model.banking.vouchers.RedeemingNotAllowedTodayException;
import org.alnovel.model.banking.vouchers.RedeemingNotAllowedYetException;
import org.alnovel.model.banking.vouchers.RedeemingUserBlockedException;
import org.alnovel.model.banking.vouchers.TopUpNotAllowedForVoucherException;
import org.alnovel.model.banking.vouchers.VoucherActivationExpiredException;
import org.alnovel.model.banking.vouchers.VoucherAlreadyActivatedException;
import org.alnovel.model.banking.vouchers.VoucherTransactionPreviewVO;
import org.alnovel.model.messaging.alerts.UserAlertType;
import org.alnovel.model.users.phones.PhoneConfigurationData;
import org.alnovel.model.users.users.LocateUserException;
import org.alnovel.model.utils.SendMedium;
import org.alnovel.model.utils.TimeIntervalDTO;
import org.alnovel.utils.MessageFormat;
import org.alnovel.utils.WeekDay;
import com.querydsl.core.types.dsl.EntityPathBase;
import org.alnovel.entities.banking.QTransactionCustomFieldValue;
import org.alnovel.impl.utils.notifications.AccountNotificationsHandler;
import org.alnovel.impl.utils.validation.validations.GeneralValidations;
import org.alnovel.model.access.CredentialType;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.access.passwordtypes.PasswordInputMethod;
import org.alnovel.model.access.passwordtypes.PasswordMode;
import org.alnovel.model.banking.vouchers.InsufficientVoucherBalanceException;
import org.alnovel.model.system.scripts.LoadValuesScriptFunction;
import org.alnovel.model.users.phones.PhoneNature;
import org.alnovel.model.utils.IntegerRangeDTO;
import org.alnovel.server.utils.TransformedCloseableIterator;
import org.alnovel.utils.TranslationMessageSpecification;
import org.alnovel.entities.messaging.BaseSms;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.model.access.RemoteAddressBlockedException;
import org.alnovel.model.messaging.sms.OutboundSmsType;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.services.banking.TransactionService;

@Service
public class VoucherServiceImpl extends BaseServiceImpl implements VoucherServiceLocal {

    /**
     * Entity validation that rejects a voucher type whose computed expiration is not after now. It
     * is attached to the TYPE property both when preparing create data and when validating create
     * DTOs, with the error key supplied by the caller.
     */
    private class ExpiredTypeValidation extends BaseEntityValidation<VoucherType> {
        private ExpiredTypeValidation(final MessageKey errorKey) {
            super(errorKey);
        }

        @Override
        protected boolean isValid(Object object, Object entity, final VoucherType buyType) {
            // For a FIXED_DATE type this is the date stored on the type. For interval types it is
            // now plus the interval, shifted with the session time zone unless the interval is
            // counted in hours.
            Date newExpiration = expiration(buyType);
            final boolean valid = newExpiration.after(new Date());
            return valid;
        }
    }

    /**
     * Holds what doValidateBuyOrSend resolves, so doBuyOrSend and doPreviewBuyOrSend reuse the
     * converted type, count, total amount and users instead of converting and checking again.
     * owner is filled for send DTOs, and there only when findOwner matches the recipient e-mail to
     * a member.
     */
    private static class ValidateBuyOrSendResult {
        private VoucherType type;
        private int count;
        private BigDecimal totalAmount;
        private User owner;
        private User buyer;
    }

    /**
     * Static query roots shared by the queries in this class. createGeneralQuery and
     * createUserQuery join the pack to p, and the transaction queries start from t, so predicates
     * written on p or t apply to those joined rows.
     */
    private static final QVoucher $ = QVoucher.voucher;
    private static final QVoucherPack p = QVoucherPack.voucherPack;
    private static final QVoucherTransaction t = QVoucherTransaction.voucherTransaction;
    private static final QProductVoucher pv = QProductVoucher.productVoucher;
    private static final QProductAdminVoucher pav = QProductAdminVoucher.productAdminVoucher;
    private static final QProductMemberVoucher pmv = QProductMemberVoucher.productMemberVoucher;

    /**
     * Failed token lookups a logged user may make in findForRedeeming before
     * recordAndBlockUserIfMaxReached blocks the user and raises the
     * MAX_VOUCHER_REDEEM_ATTEMPTS_REACHED alert.
     */
    private static final int MAX_ATTEMPTS_TO_REDEEM = 20;
    /**
     * Wrong PINs passed to recordVoucherPinFailure in checkVoucherPin. When the handler reports
     * the limit reached, its callback runs onVoucherPinBlocked, which blocks the PIN for one day.
     */
    private static final int PIN_ATTEMPTS = 5;
    /**
     * Guest failures of voucherForInfo counted per remote address and handed to recordGuestFailure
     * together with the one-hour block time below. When that call reports the limit,
     * voucherForInfo throws RemoteAddressBlockedException instead of EntityNotFoundException.
     */
    private static final int MAX_INVALID_TOKEN_ATTEMPTS = 20;
    private static final TimeInterval MAX_INVALID_TOKEN_BLOCK_TIME = TimeInterval.ONE_HOUR;
    private static final String IGNORE_CONFIRMATION = "ignoreConfirmationPassword";

    @Autowired
    private VoucherConfigurationServiceLocal voucherConfigurationService;
    @Autowired
    private VoucherTypeServiceLocal voucherTypeService;
    @Autowired
    private AccountServiceLocal accountService;
    @Autowired
    private CaptchaServiceLocal captchaService;
    @Autowired
    private PasswordHandler passwordHandler;
    @Autowired
    private PaymentServiceLocal paymentService;
    @Autowired
    private TransactionServiceLocal transactionService;
    @Autowired
    private BarcodeHandler barcodeHandler;
    @Autowired
    private FailedActionHandler failedActionHandler;
    @Autowired
    private LockHandler lockHandler;
    @Autowired
    private ExtensionPointServiceLocal extensionPointService;
    @Autowired
    private NotificationHandler notificationHandler;
    @Autowired
    private OperatorServiceLocal operatorService;
    @Autowired
    private TransactionAuthorizationServiceLocal transactionAuthorizationService;
    @Autowired
    private ExportFormatServiceLocal exportFormatService;
    @Autowired
    private MailHandler mailHandler;
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private LinkGeneratorHandler linkGeneratorHandler;
    @Autowired
    private InitializationServiceLocal initializationService;
    @Autowired
    private ConfigurationServiceLocal configurationService;
    @Autowired
    private ConfigurationImageServiceLocal configurationImageService;
    @Autowired
    private VoucherCustomFieldServiceLocal voucherCustomFieldServiceLocal;
    @Autowired
    private OutboundSmsHandler outboundSmsHandler;
    @Autowired
    private PrincipalTypeServiceLocal principalTypeService;
    @Autowired
    private LicenseHandler licenseHandler;
    /**
     * Decides token masking and transaction visibility per voucher. shouldMaskToken gates
     * formatToken, canPrint and showQrCode, and getTransactionVisibility drives which transaction
     * fields the detail and info views expose.
     */
    @Autowired
    private VoucherServiceSecurity voucherServiceSecurity;
    @Autowired
    private TransferServiceLocal transferService;
    @Autowired
    private PhoneNumberHandler phoneNumberHandler;

    /**
     * Activates a gift that its recipient found by full token. The voucher must be a blocked gift
     * that uses a PIN. The recipient picks a new PIN without giving the old one, the status
     * becomes OPEN, and optional notification settings are validated and stored.
     */
    public VoucherInfoVO activateGiftVoucher(@NotNull String token, ActivateGiftVoucherDTO activateGift) throws FrameworkException {
        final SimpleChangeVoucherPinDTO pinDto = activateGift.getPin();
        final SimpleChangeVoucherNotificationSettingsDTO notificationDto = activateGift.getNotification();
        final Voucher voucher = voucherForInfo(token);
        // createVouchers blocks gift vouchers that got a generated PIN, so a blocked gift with a
        // PIN is the state a recipient finds. Anything else is refused before any validation runs.
        if (!voucher.isBlockedGift() || !usePin(voucher)) {
            throw new IllegalActionException();
        }
        // checkOldPin is false because the recipient was never told the generated PIN and could
        // not type it.
        validate(voucher, pinDto, false);
        if (notificationDto != null) {
            // Only validate the notification settings if they were provided
            validate(voucher, notificationDto);
        }

        // Settings are stored after both validations have passed, so invalid notification data
        // leaves the PIN and the status unchanged.
        voucher.setPin(pinDto.getNewPin());
        voucher.setStatus(VoucherStatus.OPEN);
        if (notificationDto != null) {
            // Store the notification settings if they were provided
            storeNotificationSettings(voucher, notificationDto);
        }
        // Passing the newly set PIN lets the PIN check inside doGetInfo succeed, so the full
        // details come back instead of the PIN prompt.
        return doGetInfo(voucher, voucher.getPin());
    }

    /**
     * Assigns an open, generated, not yet assigned voucher to a member. skipError is false here,
     * so a member whose product does not enable this configuration gets ERROR_ASSIGN_DISABLED
     * instead of being skipped silently, and the new owner is notified.
     */
    public void assign(@NotNull AssignVoucherDTO dto) throws FrameworkException {
        final Voucher voucher = conversionHandler.convert(Voucher.class, dto.getVoucher());
        if (!canAssign(voucher)) {
            throw new IllegalActionException();
        }
        final User newOwner = conversionHandler.convert(User.class, dto.getUser());
        assign(voucher, newOwner, false, true);
    }

    /**
     * The QR code encodes the stored token without the configuration mask, rendered at SMALL size
     * unless the params ask for another size.
     */
    public SerializableInputStream barcode(final VoucherBarcodeParams barcodeParams) throws FrameworkException {
        final Voucher voucher = conversionHandler.convert(Voucher.class, barcodeParams.getVoucher());
        ImageSize size = ObjectHelper.defaultValue(barcodeParams.getSize(), ImageSize.SMALL);
        return barcodeHandler.qrcode(voucher.getToken(), size);
    }

    /**
     * Blocking needs an open voucher that uses a PIN, because unblock is reached through
     * voucherForInfo with the token and the voucher PIN. A voucher without a PIN could never be
     * unblocked that way.
     */
    public void block(final Voucher voucher) {
        if (!voucher.isOpen()) {
            throw new IllegalActionException("The voucher must be open to be blocked");
        }
        if (!usePin(voucher)) {
            throw new IllegalActionException("The voucher must use PIN in order to be blocked");
        }
        voucher.setStatus(VoucherStatus.BLOCKED);
    }

    /**
     * doBuyOrSend validates the DTO, checks the confirmation password, creates the buy payment,
     * then the pack and its vouchers.
     */
    public VoucherPackWithIdsVO buy(BuyVouchersDTO dto) throws FrameworkException {
        return doBuyOrSend(dto);
    }

    /**
     * Cancels a single voucher after checking the caller's confirmation password. Generated
     * vouchers are canceled directly. For a bought voucher whose buy is still pending
     * authorization, the payment authorization is canceled instead, and the handler registered for
     * CANCELED then cancels the vouchers of that buy. An authorized buy needs a refund type.
     */
    public void cancel(CancelVoucherDTO dto) throws FrameworkException {
        final Voucher voucher = conversionHandler.convert(Voucher.class, dto.getVoucher());
        // cancelAction yields null for non-active statuses, sent packs, vouchers whose balance
        // differs from their amount, and authorized buys without a refund type, so these fail
        // before the password is asked.
        if (cancelAction(voucher) == null) {
            throw new IllegalActionException("This voucher cannot be canceled");
        }
        // The password is checked before any state change, so a wrong password leaves the voucher
        // and the payment untouched.
        passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(dto.getConfirmationPassword(), ManageVoucherConfirmationField.confirmation(dto.getVoucher(), VoucherAction.CANCEL));
        boolean cancelPaymentAuthorization = false;
        final VoucherPack pack = voucher.getPack();
        final VoucherCreationType creationType = pack.getCreationType();
        if (creationType == VoucherCreationType.GENERATED) {
            doCancel(voucher, false, false);
        } else if (creationType == VoucherCreationType.BOUGHT) {
            // With a pending buy, canceling the voucher itself would leave the payment waiting for
            // authorization, so the authorization is canceled after the branches instead.
            if (pack.getBuy().isPendingAuthorization()) {
                // This is a bought pack pending for authorization payment. Cancel the
                // payment.
                cancelPaymentAuthorization = true;
            } else {
                final VoucherConfiguration configuration = pack.getConfiguration();
                // An authorized buy can only be reversed through a refund payment, which needs the
                // configuration's refund type.
                if (configuration.getRefundType() == null) {
                    throw new IllegalActionException();
                }
                // doCancel recomputes cancelAction, which here yields CANCEL_AND_REFUND (or
                // CANCEL_AND_CHARGEBACK for an activated top-up voucher), so the refund payment or
                // chargeback happens inside it.
                doCancel(voucher, false, false);
            }
        }

        if (cancelPaymentAuthorization) {
            cancelBuyPaymentAuthorization(voucher.getPack());
        }
    }

    public void changeExpirationDate(ChangeVoucherExpirationDateDTO dto) {
        final Voucher voucher = conversionHandler.convert(Voucher.class, dto.getVoucher());
        passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(dto.getConfirmationPassword(), ManageVoucherConfirmationField.confirmation(dto.getVoucher(), VoucherAction.CHANGE_EXPIRATION_DATE));
        Validator validator = new Validator();
        validator.property(ChangeVoucherExpirationDateDTO.NEW_EXPIRATION_DATE, BankingKeys.Vouchers.NEW_EXPIRATION_DATE).required().futureDate();
        validate(validator, dto, "changeExpirationDate");
        if (!canChangeExpirationDate(voucher)) {
            throw new IllegalActionException();
        }
        // doExpire released the reservation with dereserveAmountIfNeeded, so reopening an expired
        // voucher re-reserves its amount first when a reservation applies.
        accountService.reReserveAmountIfNeeded(voucher);
        VoucherPack pack = voucher.getPack();
        // Without a buy payment the voucher becomes OPEN. A bought one takes the status its buy
        // implies: for example PENDING while authorization is pending, BLOCKED for a gift whose
        // configuration uses a PIN, or CANCELED after a denied authorization.
        voucher.setStatus(pack.getBuy() == null ? VoucherStatus.OPEN : getBoughtVoucherStatus(pack));
        // The new date goes through DateHelper.shiftToEnd in the session time zone, the same
        // treatment expiration() gives interval-based dates that aren't counted in hours.
        voucher.setExpirationDate(DateHelper.shiftToEnd(toDate(dto.getNewExpirationDate()), getSessionData().getConfiguration().getTimeZone()));
        voucher.setExpirationDateComments(dto.getExpirationDateComments());
        // Clearing the flag lets expire() send the expired notice again for the new date. With a
        // custom date, expire() and notifyAboutToExpire check this voucher flag rather than the
        // pack flag.
        voucher.setExpirationNotified(false);
        final User buyer = pack.getBuyer();
        // The buyer is told about the change whether or not the voucher has its own notification
        // contacts.
        if (buyer != null) {
            notificationHandler.user(buyer).account()
                    .voucherExpirationDateChanged(voucher, voucher.getCurrencyAmount(), voucher.getType(), voucher.getExpirationDate());
        }
    }

    /**
     * Info-page variant: the token locates the voucher and the voucher PIN authenticates the
     * caller, in place of a logged user's confirmation password.
     */
    public void changeInfoNotificationSettings(String token, String pin, SimpleChangeVoucherNotificationSettingsDTO dto) throws FrameworkException {
        final Voucher voucher = voucherForInfo(token);
        if (!canChangeNotificationSettings(voucher)) {
            throw new IllegalActionException();
        }
        // member is null, so if wrong PINs here block the voucher, onVoucherPinBlocked gets no
        // user and its messages name the voucher info link instead.
        checkVoucherPin(voucher, null, pin);
        validate(voucher, dto);
        storeNotificationSettings(voucher, dto);
    }

    public void changeInfoPin(@NotNull String token, SimpleChangeVoucherPinDTO dto) throws FrameworkException {
        final Voucher voucher = voucherForInfo(token);
        if (!usePin(voucher)) {
            throw new IllegalActionException();
        }
        // Validation runs before the old PIN check, so malformed input is rejected without
        // counting as a failed PIN attempt against PIN_ATTEMPTS.
        validate(voucher, dto, true);
        checkVoucherPin(voucher, null, dto.getOldPin());

        voucher.setPin(dto.getNewPin());
    }

    /**
     * Logged-in variant of changing notification settings: it requires the confirmation password,
     * and it only needs supportsNotifications, unlike the info page, which also needs an open
     * voucher that uses a PIN.
     */
    public void changeNotificationSettings(ChangeVoucherNotificationSettingsDTO dto) throws FrameworkException {
        final Voucher voucher = conversionHandler.convert(Voucher.class, dto.getVoucher());
        if (!supportsNotifications(voucher)) {
            throw new IllegalActionException();
        }
        passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(dto.getConfirmationPassword(), ManageVoucherConfirmationField.confirmation(dto.getVoucher(), VoucherAction.CHANGE_NOTIFICATION_SETTINGS));
        validate(voucher, dto);
        storeNotificationSettings(voucher, dto);
    }

    public void changePin(ChangeVoucherPinDTO pinDto) throws FrameworkException {
        final Voucher voucher = conversionHandler.convert(Voucher.class, pinDto.getVoucher());
        if (!usePin(voucher)) {
            throw new IllegalActionException();
        }
        // The owner or buyer who cannot see the PIN on the details page must prove the old PIN.
        // Others, such as managers, or users to whom the PIN is shown, confirm with their password
        // instead.
        boolean requiresOldPinForChange = requiresOldPinForChange(voucher);
        validate(voucher, pinDto, requiresOldPinForChange);
        if (requiresOldPinForChange) {
            checkVoucherPin(voucher, null, pinDto.getOldPin());
        } else {
            passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(pinDto.getConfirmationPassword(), ManageVoucherConfirmationField.confirmation(pinDto.getVoucher(), VoucherAction.CHANGE_PIN));
        }

        voucher.setPin(pinDto.getNewPin());
    }

    /**
     * Reverses the voucher side of a charged-back payment. For a redeem or top-up payment it
     * records a VoucherChargeback, fixes the balance and returns it. For a buy payment it cancels
     * the bought vouchers and returns null. Other payments return null unchanged.
     */
    @Override
    public VoucherChargeback chargeback(Payment payment) {
        VoucherTransaction vt = payment.getVoucherTransaction();
        if (vt != null) {
            // Chargebacks are neither charged back themselves nor repeated: chargedBackBy is set
            // at the end of this branch and checked here.
            if (vt instanceof VoucherChargeback) {
                throw new IllegalStateException("Voucher transaction is itself a chargeback");
            }
            if (vt.getChargedBackBy() != null) {
                throw new IllegalStateException("Voucher transaction already charged back");
            }
            final Voucher voucher = vt.getVoucher();
            // Locking and refreshing before reading the balance keeps a concurrent redeem or
            // top-up from computing the new balance from a stale value.
            lockForTransaction(voucher);
            VoucherChargeback chargeback = new VoucherChargeback();
            chargeback.setDate(new Date());
            chargeback.setVoucher(voucher);
            chargeback.setBy(getLoggedBasicUser());
            // The chargeback stores the negation of the original. A redeem stored as -30 gives +30
            // back to the voucher, and a top-up stored as +50 gives -50.
            chargeback.setAmount(vt.getAmount().negate());
            chargeback.setUser(vt.getUser());
            chargeback.setChargebackOf(vt);
            persist(chargeback);
            // Example: balance 20 with a charged-back top-up of 50 gives -30, so the chargeback is
            // refused with a voucher InsufficientBalanceException because part of the top-up was
            // already spent.
            BigDecimal newBalance = voucher.getBalance().add(chargeback.getAmount());
            if (BigDecimalHelper.isNegative(newBalance)) {
                InsufficientBalanceException e = new InsufficientBalanceException();
                e.setVoucher(true);
                throw e;
            } else {
                voucher.setBalance(newBalance);
            }
            // A top-up on a configuration generated INACTIVE with a non-DYNAMIC amount is the
            // activation that funded the voucher, so removing it cancels the voucher, ignoring
            // cancelAction and acting as system.
            if (vt instanceof VoucherTopUp) {
                VoucherConfiguration configuration = voucher.getConfiguration();
                if (configuration.getGenerationStatus() == VoucherGenerationStatus.INACTIVE && configuration.getGenerationAmount() != VoucherGenerationAmount.DYNAMIC) {
                    doCancel(voucher, true, true);
                }
            } else {
                final VoucherStatus status = voucher.getStatus();
                // Returning a redeemed amount makes a fully REDEEMED voucher usable again. Other
                // statuses stay as they are.
                if (status == VoucherStatus.REDEEMED) {
                    voucher.setStatus(VoucherStatus.OPEN);
                }
            }
            // Linking the original to its chargeback is what the guard at the top checks, and
            // processReservationIfNeeded then adjusts any reservation for the new movement.
            vt.setChargedBackBy(chargeback);
            accountService.processReservationIfNeeded(chargeback);
            return chargeback;
        } else if (payment.getBoughtVoucherPack() != null) {
            // If a voucher purchase is charged back, also cancel the related vouchers (if no further transaction was made with them)
            payment.getBoughtVoucherPack().getVouchers().forEach(v -> {
                // A bought voucher that was already used blocks the whole chargeback. The
                // exception stops the loop, so vouchers after it are not canceled.
                if (hasTransactions(v)) {
                    throw new ValidationException(message(BankingKeys.Transactions.ACTION_CHARGEBACK_ERROR_USER_BOUGHT_VOUCHER));
                }
                doCancel(v, true, true);
            });
        }
        return null;
    }

    @Override
    public int countTotalOpenVouchers() {
        // Counts vouchers whose status is exactly OPEN. PENDING and BLOCKED vouchers are not
        // included.
        return rawEntityManagerHandler.from($)
                .where($.status.eq(VoucherStatus.OPEN))
                .count($.id);
    }

    /**
     * Expires the voucher and sends the expiration notice once. Vouchers with their own date are
     * tracked per voucher. The others share the pack's date, so the pack flag lets one notice
     * cover the whole pack.
     */
    @Override
    public void expire(final Voucher voucher) throws FrameworkException {
        // The status changes before the notified checks, so every voucher of a pack gets EXPIRED
        // even after the pack notice has gone out and the method returns early.
        doExpire(voucher, false);

        final VoucherPack pack = voucher.getPack();
        if (voucher.hasCustomExpirationDate()) {
            if (voucher.isExpirationNotified()) {
                return;
            }
            voucher.setExpirationNotified(true);
        } else {
            if (pack.isExpirationNotified()) {
                return;
            }
            pack.setExpirationNotified(true);
        }

        // Vouchers with their own contacts (activation-based, sent or gift) are notified by e-mail
        // or SMS when enabled. Others go through the user notifications of the owner or buyer.
        if (supportsNotifications(voucher)) {
            final Object amount = ofAmount(voucher);
            notify(voucher, () -> message(ContentManagementKeys.Emails.VOUCHER_EXPIRED_SUBJECT, amount),
                    () -> message(ContentManagementKeys.Emails.VOUCHER_EXPIRED_MESSAGE, amount),
                    () -> message(MessagingKeys.Notifications.SMS_VOUCHER_EXPIRED, amount));
        } else {
            notifyOwnerOrBuyer(voucher, notificationSettings -> {
                notificationSettings.voucherExpired(voucher, voucher.getCurrencyAmount(), voucher.getType());
            });
        }

        // Admins hear about expired generated packs with a fixed amount. The count is 1 for a
        // voucher with its own date; otherwise it is the pack's vouchers without one, for example
        // 8 in a pack of 10 where 2 have custom dates.
        if (pack.isGenerated() && pack.getAmount() != null) {
            // Notify the admin about the voucher expiration
            // Find out how many vouchers in this pack have no custom expiration date
            int nonCustomExpirationCount = voucher.hasCustomExpirationDate() ? 1 : from($).where($.pack().eq(pack), $.expirationDate.isNull()).count($.id);
            notificationHandler.admin().generatedVouchersExpired(voucher, nonCustomExpirationCount);
        }
    }

    /**
     * Sets ACTIVATION_EXPIRED through doExpire for a voucher whose activation period ran out. No
     * notification is sent from here.
     */
    @Override
    public void expireActivation(Voucher voucher) throws FrameworkException {
        doExpire(voucher, true);
    }

    public FileInfo exportTransaction(@NotNull ExportFormatVO format, @NotNull VoucherTransactionVO transaction) throws FrameworkException {
        final VoucherTransaction trans = conversionHandler.convert(VoucherTransaction.class, transaction);
        final ExportFormat ef = conversionHandler.convert(ExportFormat.class, format);
        return exportFormatService.exportSingle(ef, ExportFormatContext.VOUCHER_TRANSACTION_DETAILS, trans);
    }

    public FileInfo exportVoucher(@NotNull ExportFormatVO format, @NotNull VoucherVO voucher, boolean markPrinted) throws FrameworkException {
        final Voucher v = conversionHandler.convert(Voucher.class, voucher);
        // markPrinted takes effect after canPrint has passed, so vouchers in a final status or
        // with a masked token are refused and not marked.
        if (!canPrint(v)) {
            throw new IllegalActionException("Cannot export this voucher");
        } else if (markPrinted) {
            v.setPrinted(true);
        }
        final ExportFormat ef = conversionHandler.convert(ExportFormat.class, format);
        return exportFormatService.exportSingle(ef, ExportFormatContext.VOUCHER_DETAILS, v);
    }

    /**
     * PDF export groups vouchers by template, running one distinct-template query and then one
     * filtered iterator per template that drops vouchers canPrint rejects. Other formats stream
     * the matching vouchers through a single iterator. markPrinted wraps the iterators so vouchers
     * are flagged as they are read.
     */
    @SuppressWarnings("unchecked")
    public FileInfo exportVouchers(@NotNull ExportFormatVO format, @NotNull BasicVoucherQuery query, boolean markPrinted) {
        final ExportFormat ef = conversionHandler.convert(ExportFormat.class, format);
        final boolean isCompleteQuery = query instanceof GeneralVoucherQuery;
        final Map<String, Object> context = new HashMap<String, Object>();
        // For PDF this iterator stays empty, since the vouchers travel in the context map under
        // vouchersByTemplate.
        CloseableIterator<Voucher> it = CloseableIteratorHelper.empty();
        if (exportFormatService.getPDF().equals(ef)) {
            // When exporting to PDF, group the vouchers by template, so each template gets its own print pages
            final List<VoucherTemplate> templates = createQuery(query, false).select($.pack().type().template()).distinct().fetch();
            // orderedSelect false leaves the ordering out of the distinct template list, which
            // only needs the set of templates.
            final Map<VoucherTemplate, CloseableIterator<Voucher>> vouchersByTemplate = new HashMap<>(templates.size());
            templates.forEach(voucherTemplate -> {
                // Each template re-runs the full search with an extra template filter, and
                // canPrint removes final-status or masked-token vouchers from the printout.
                CloseableIterator<Voucher> templateVouchers = CloseableIteratorHelper.filtered(createQuery(query).where($.pack().type().template().eq(voucherTemplate)).export($), this::canPrint);
                // The wrapper flags a voucher as printed when the export reads it, so vouchers
                // that are never read stay unflagged.
                if (markPrinted) {
                    templateVouchers = markEachAsPrinted(templateVouchers);
                }
                vouchersByTemplate.put(voucherTemplate, templateVouchers);
            });
            context.put("vouchersByTemplate", vouchersByTemplate);
        } else {
            // Otherwise use a regular iterator to provide the vouchers
            it = createQuery(query).export($);
            if (markPrinted) {
                it = markEachAsPrinted(it);
            }
        }
        // A GeneralVoucherQuery exports in the general search context. A user query uses the user
        // vouchers context, which may offer different formats.
        final ExportFormatContext exportContext = isCompleteQuery ? ExportFormatContext.VOUCHERS_SEARCH : ExportFormatContext.USER_VOUCHERS_SEARCH;
        return exportFormatService.exportMultiple(ef, exportContext, query, CloseableIteratorHelper.asDataIterator(it), context);
    }

    @Override
    public void fill(AccountHistoryEntryVO vo, final Long boughtVoucherTypeId, final List<String> voucherTokens, final String sentToEmail, final VoucherTransactionNature transactionNature, final Long voucherTypeId) {
        // Shared by the three branches. The related name is replaced only when the type or its
        // configuration has a translated account name, otherwise the entry keeps what it had.
        final Consumer<VoucherType> fillCommon = type -> {
            final String name = getAccountName(type);
            if (name != null) {
                vo.setRelatedName(name);
            }
        };
        // A bought type id marks a buying transaction. Otherwise the transaction nature selects
        // redeem or top-up. Other natures leave the entry untouched.
        if (boughtVoucherTypeId != null) {
            // The entry points to a buying transaction
            final VoucherType type = rawEntityManagerHandler.find(VoucherType.class, boughtVoucherTypeId);
            vo.setImage(conversionHandler.convert(ImageVO.class, type.getImage()));
            fillCommon.accept(type);
            vo.setDescription(getBoughtDescription(type, sentToEmail, voucherTokens));
        } else if (transactionNature == VoucherTransactionNature.REDEEM) {
            final VoucherType type = rawEntityManagerHandler.find(VoucherType.class, voucherTypeId);
            vo.setImage(conversionHandler.convert(ImageVO.class, type.getImage()));
            fillCommon.accept(type);
            vo.setDescription(getRedeemDescription(type));
        } else if (transactionNature == VoucherTransactionNature.TOP_UP) {
            final VoucherType type = rawEntityManagerHandler.find(VoucherType.class, voucherTypeId);
            vo.setImage(conversionHandler.convert(ImageVO.class, type.getImage()));
            fillCommon.accept(type);
            vo.setDescription(getTopUpDescription(type));
        }
    }

    /**
     * Whether the logged user is an operator who may only see the redeems performed by themselves:
     * one whose group doesn't allow the voucher transactions of the member
     */
    public boolean isOnlyOwnRedeems() {
        final SessionData sessionData = getSessionData();
        return sessionData.getLoggedOperator() != null && !sessionData.getLoggedOperator().getGroup().isVoucherTransactions();
    }

    /**
     * Finds the voucher with the given token among the configurations visible to the given user
     */
    public Voucher findByToken(final String token, final User user) {
        return findByToken(token, voucherConfigurationService.listVisible(user, true, false));
    }

    @Override
    public Voucher findByToken(final String token, final Collection<VoucherConfiguration> configurations) {
        // Without configurations no token can match, so the lookup fails at once instead of
        // running the cached search.
        if (CollectionHelper.isEmpty(configurations)) {
            throw new EntityNotFoundException(Voucher.class, token);
        }
        // The result is kept in the invocation context under the raw token, so another lookup of
        // the same token in the same invocation can reuse it instead of querying again.
        final String cacheKey = "token:" + token;

        final Voucher voucher = InvocationContext.ensure().getAttribute(cacheKey, () -> {
            // Iterate on the configurations
            Voucher v = null;
            for (final VoucherConfiguration config : configurations) {
                // Try to find a voucher with the given token
                final String unmaskedToken;
                try {
                    // A token that does not fit this configuration's mask throws here, and the
                    // configuration is skipped. On success the mask is removed, because stored
                    // tokens are compared in unmasked form.
                    unmaskedToken = MaskHelper.removeAndValidateMask(config.getMask(), token);
                } catch (final Exception e) {
                    // Skip this configuration if the token is incompatible with it
                    continue;
                }

                // The match must also belong to the configuration whose mask was removed, so equal
                // unmasked tokens in different configurations don't get mixed up. The first
                // configuration with a match wins.
                v = from($)
                        .where($.token.eq(unmaskedToken), $.pack().type().configuration().eq(config))
                        .singleResult($);
                if (v != null) {
                    break;
                }
            }
            return v;
        });
        // Same error as the empty-list case, with the token as the caller typed it.
        if (voucher == null) {
            throw new EntityNotFoundException(Voucher.class, token);
        }
        // The access check runs on the voucher that was found, before it is returned.
        entityManagerHandler.checkAccess(voucher);
        return voucher;
    }

    @Override
    public String formatMobilePhone(final Voucher voucher) {
        // Blank phones give null, so callers can leave the field out.
        if (StringHelper.isBlank(voucher.getMobilePhone())) {
            return null;
        }
        // Phone rules come from the owner or buyer, else the activating user, else the session
        // configuration. An unparseable number is returned as stored.
        final User user = ObjectHelper.coalesce(voucher.getOwnerOrBuyer(),
                voucher.getActivation() == null ? null : voucher.getActivation().getUser());
        final ConfigurationAccessor accessor = user == null ? getConfiguration() : configurationHandler.getAccessAccessor(user);
        final PhoneNumberDescriptor descriptor = phoneNumberHandler.parse(voucher.getMobilePhone(), accessor);
        return descriptor == null ? voucher.getMobilePhone() : phoneNumberHandler.format(descriptor, accessor);
    }

    @Override
    public String formatToken(final Voucher voucher) {
        // Null when the configuration hides plain tokens. Otherwise the mask is applied, and
        // StringHelper.maskDigits with 4 masks digits when voucherServiceSecurity requires it for
        // this voucher.
        if (voucher == null || !voucher.getConfiguration().isShowPlainToken()) {
            return null;
        }
        String realToken = voucher.getToken();
        // Add the mask if present
        String token = MaskHelper.applyMask(voucher.getConfiguration().getMask(), realToken);
        // Mask the token digits when required by the security rules
        if (voucherServiceSecurity.shouldMaskToken(voucher)) {
            token = StringHelper.maskDigits(token, 4);
        }

        return token;
    }

    /**
     * Exports the vouchers matching a voucher query, as the general search would find them
     */
    @Override
    public FileInfo exportVouchers(@NotNull final ExportFormatVO format, @NotNull final VoucherQuery query, final boolean markPrinted) throws FrameworkException {
        return exportVouchers(format, toGeneralQuery(query), markPrinted);
    }

    /**
     * Per-currency, per-status totals for the general search. The query is regrouped by currency
     * and status, counting vouchers and summing both the original amount and the balance, and the
     * rows are folded into one VouchersSummaryVO per currency.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public List<VouchersSummaryVO> generalSearchSummary(final GeneralVoucherQuery params) throws FrameworkException {
        final DBQuery<?> q = createGeneralQuery(params, true);
        final NumberPath<Long> currencyId = p.type().configuration().currency().id;
        final NumberExpression<Long> cAll = $.id.count();
        // Uses the voucher's own amount when set (topUp sets it at activation for ACTIVATION
        // configurations) and the pack amount otherwise.
        final NumberExpression<BigDecimal> cTotal = Expressions.asNumber($.amount.coalesce(p.amount)).sum();
        final NumberExpression<BigDecimal> cBalance = $.balance.sum();
        // Clearing the search order and resetting offset and limit makes the grouped aggregate
        // cover every matching voucher rather than one page.
        q.getMetadata().clearOrderBy();
        final List<Tuple> result = q.offset(0).limit(Long.MAX_VALUE).groupBy(currencyId, $.status).list(currencyId, $.status, cAll, cTotal, cBalance);

        final Map<Currency, CurrencyVO> currencyCache = new HashMap<>();
        final List<VouchersSummaryVO> all = new ArrayList<>();
        for (final Tuple tuple : result) {
            final Currency currency = entityManagerHandler.find(Currency.class, tuple.get(currencyId));
            final CurrencyVO currencyVO = currencyCache.computeIfAbsent(currency, conversionHandler.convertingFunction(CurrencyVO.class));
            // Reuses the summary already started for this currency, or creates one. Rows come per
            // status, so a currency appears in several rows.
            VouchersSummaryVO vo = all.stream()
                    .filter(v -> v.getCurrency().equals(currencyVO))
                    .findFirst()
                    .orElse(null);
            if (vo == null) {
                vo = new VouchersSummaryVO();
                vo.setCurrency(currencyVO);
                all.add(vo);
            }
            Map summary = vo.getSummary();
            if (summary == null) {
                summary = new EnumMap<>(VoucherStatus.class);
                vo.setSummary(summary);
            }
            final VoucherStatus status = tuple.get($.status);
            final int count = tuple.get(cAll).intValue();
            // OPEN rows report the remaining balance, other statuses the original total. For
            // example, three open vouchers of 50 with 20 spent report 130.
            final BigDecimal amount = BigDecimalHelper.zeroWhenNull(status == VoucherStatus.OPEN ? tuple.get(cBalance) : tuple.get(cTotal));
            // The average is the amount divided by the count, rounded to the currency precision:
            // 130 over 3 gives 43.33 with precision 2. A zero count gives zero.
            final BigDecimal average = BigDecimalHelper.round(count == 0 ? BigDecimal.ZERO : amount.divide(new BigDecimal(count), BigDecimalHelper.MATH_CONTEXT), currency.getPrecision());
            summary.put(status, ModelHelper.amountSummary(amount, average, count, currencyVO));
        }

        // Ensure all statuses are in the result map
        final EnumSet<VoucherStatus> statuses = EnumSet.allOf(VoucherStatus.class);
        if (CollectionHelper.isNotEmpty(params.getStatuses())) {
            // But consider only the provided statuses
            statuses.retainAll(params.getStatuses());
        }
        // Statuses without vouchers get an empty summary, so each currency lists the same
        // statuses. Currencies without any matching voucher are absent from the result.
        all.forEach(v -> {
            statuses.forEach(s -> {
                v.getSummary().computeIfAbsent(s, key -> ModelHelper.emptyAmountSummary(v.getCurrency()));
            });
        });

        return all;
    }

    /**
     * Admin generation. It validates the DTO with the confirmation password required, checks the
     * type's open limit and the license for ACTIVE generation, drops the owner for INACTIVE
     * generation, checks the password, then creates the pack and its vouchers.
     */
    public VoucherPackWithIdsVO generate(final GenerateVouchersDTO params) throws FrameworkException {
        validate(params, true);
        User owner = conversionHandler.convert(User.class, params.getOwner());
        final VoucherType type = conversionHandler.convert(VoucherType.class, params.getType());
        final int count = params.getCount();
        final VoucherGenerationStatus generationStatus = type.getConfiguration().getGenerationStatus();
        if (generationStatus == VoucherGenerationStatus.ACTIVE) {
            // Check the maximum open amount
            final Currency currency = type.getConfiguration().getCurrency();
            // The limit check receives the pack total, amount times count rounded to the currency
            // precision: 4 vouchers of 12.50 add 50.00 to the open amount being checked.
            checkMaxTotalOpenAmount(type, BigDecimalHelper.round(params.getAmount().multiply(new BigDecimal(count)), currency.getPrecision()));
            licenseHandler.checkNewVouchers(count);
        }
        // Inactive vouchers get their owner at activation, when topUp matches the given e-mail or
        // phone to a member.
        if (generationStatus == VoucherGenerationStatus.INACTIVE) {
            owner = null;
        }

        // Authenticate
        passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(params.getConfirmationPassword(), GenerateVouchersConfirmationField.confirmation(params.getAmount(), count, new VoucherTypeVO(type.getId())));

        // Generate the vouchers
        final VoucherPack pack = createPack(params, null, null);
        // The owner passed here is assigned to every voucher, but only the first assignment sends
        // a notification.
        return createVouchers(pack, params, owner);
    }

    public BuyVoucherData getBuyData(final CreateVoucherDataParams params) throws FrameworkException {
        return doGetBuyOrSendData(params, VoucherCreationType.BOUGHT);
    }

    /**
     * Builds the voucher detail page: the actions the viewer may take (cancel, change expiration,
     * assign, PIN and notification changes, resends), PIN and QR info, buy and refund payments,
     * transactions per visibility, export formats, custom values and whether top-up is enabled.
     */
    public VoucherData getData(final Long id) throws FrameworkException {
        // First of all, load the voucher
        final Voucher voucher = find(Voucher.class, id);
        final VoucherConfiguration config = voucher.getConfiguration();

        final VoucherData data = new VoucherData();
        final VoucherPack pack = voucher.getPack();
        final VoucherType type = voucher.getType();
        fill(data, pack);
        data.setVoucher(conversionHandler.convert(VoucherVO.class, voucher));
        final SessionData session = getSessionData();
        // Admins and brokers of the buyer or the owner see how the voucher was created. Other
        // viewers get a null creation type.
        if (!session.isAdmin() && !session.isBrokerOf(pack.getBuyer()) && !session.isBrokerOf(voucher.getOwner())) {
            data.getVoucher().getPack().setCreationType(null);
        }

        // Redeem PIN
        data.setPinStatusForRedeem(voucher.getPinStatusForRedeem());
        // showPinOnDetails hides the PIN for sent packs, for configurations that handle the PIN at
        // activation, and for a gift viewed by its buyer.
        if (showPinOnDetails(voucher)) {
            data.setPin(voucher.getPin());
        }
        data.setMobilePhone(formatMobilePhone(voucher));
        data.setEnableNotifications(voucher.isEnableNotifications());

        // Set the redeem time data
        Date redeemAfterDate = pack.getRedeemAfterDate();
        // No redeem-after date means redeemable right away.
        data.setRedeemAfterDateReached(redeemAfterDate == null || redeemAfterDate.before(new Date()));

        // QR code
        data.setShowQrCode(showQrCode(voucher));

        // Check for possible cancel action
        data.setCancelAction(cancelAction(voucher));

        // Check expiration date change
        data.setCanChangeExpirationDate(canChangeExpirationDate(voucher));

        // Check assign
        data.setCanAssign(canAssign(voucher));

        // Check if the notification email of resend PIN actions are allowed
        if (voucher.isOpen() || voucher.isBlocked()) {
            // Sent packs can resend the voucher e-mail, which carries the PIN. Other packs can
            // resend the PIN when they have their own contacts and a notification medium.
            boolean isSent = voucher.getPack().isSent();
            boolean supportsNotifications = supportsNotifications(voucher);
            data.setCanResendEmail(isSent);
            data.setCanResendPin(!isSent && supportsNotifications && voucher.hasNotificationMedium());

            // Check notification settings
            data.setCanChangeNotificationSettings(supportsNotifications);
            data.setPhoneConfiguration(getPhoneConfigurationIfSupported(voucher));

            // Check PIN
            data.setCanUnblockPin(voucher.isPinBlocked());
            data.setCanChangePin(usePin(voucher));
            data.setRequireOldPinForChange(requiresOldPinForChange(voucher));
            if (data.isCanChangePin()) {
                data.setPinInput(pinInput(voucher));
            }
        }
        // The confirmation password input is included just when one of the actions that checks it
        // is available.
        if (data.getCancelAction() != null || data.isCanChangeExpirationDate() || data.isCanChangeNotificationSettings() || data.isCanChangePin()) {
            data.setConfirmationPasswordInput(passwordHandler.accessor(CredentialUsage.CONFIRMATION).getCredentialInput());
        }
        data.setSendMessage(pack.getSendMessage());
        data.setBuy(conversionHandler.convert(PaymentVO.class, pack.getBuy()));
        // A refund exists once doCancel ran CANCEL_AND_REFUND for this voucher.
        final Payment refund = voucher.getRefund();
        if (refund != null) {
            data.setRefund(conversionHandler.convert(PaymentVO.class, refund));
            data.setRefundDate(conversionHandler.toDateTime(refund.getDate()));
        }

        final VoucherTransactionsVisibility transactionVisibility = voucherServiceSecurity.getTransactionVisibility(voucher);
        // With NONE visibility neither flag is set. Otherwise a voucher that allows partial
        // redeems, or is not yet REDEEMED, reports whether it has transactions, while a
        // single-redeem voucher that is REDEEMED gets its one redeem pre-loaded with PARTIAL
        // exclusions applied.
        if (transactionVisibility != VoucherTransactionsVisibility.NONE)
            if (type.isAllowPartialRedeems() || voucher.getStatus() != VoucherStatus.REDEEMED) {
                // More than one potential redeem (or none yet), so don't pre-load the redeem
                data.setHasTransactions(hasTransactions(voucher));
            } else {
                // Only one redeem, so pre-load it
                final VoucherRedeem redeem = voucher.getSingleRedeem();
                // Exclude the fields according to the transaction visibility
                final Object[] excludes = getTransactionExcludes(transactionVisibility);
                data.setSingleRedeem(conversionHandler.convertExcluding(VoucherTransactionVO.class, redeem, excludes));
            }

        // Resolve if the configuration and type are to be shown
        final boolean isAdmin = session.isAdmin();
        // The configuration is shown to admins, and only when more than one configuration is
        // visible.
        data.setShowConfiguration(isAdmin && voucherConfigurationService.listVisible(null, false, false).size() > 1);
        data.setShowType(isAdmin);

        // Resolve the export formats
        if (canPrint(voucher)) {
            final List formats = exportFormatService.listByContext(ExportFormatContext.VOUCHER_DETAILS);
            data.setExportFormats(conversionHandler.convertList(ExportFormatVO.class, formats));
        }

        // List the custom fields
        final List<VoucherCustomField> relatedFields = voucherCustomFieldServiceLocal.listRelated(type, voucher.getOwner());
        final List<CustomFieldValueVO> fieldValues = new ArrayList<>();
        fieldValues.addAll(conversionHandler.convertList(CustomFieldValueVO.class,
                pack.getCustomValues().stream().filter(value -> relatedFields.contains(value.getField())).collect(Collectors.toList())));
        fieldValues.addAll(conversionHandler.convertList(CustomFieldValueVO.class,
                voucher.getCustomValues().stream().filter(value -> relatedFields.contains(value.getField())).collect(Collectors.toList())));
        data.setCustomValues(fieldValues);

        // Top up button will be only enabled if the configuration is also enabled
        data.setTopUpEnabled(config.getTopUpType() != null);

        return data;
    }

    @Override
    public VoucherDetailsOnPayment getDetailsOnPayment(final Payment payment) {
        VoucherDetailsOnPayment details = null;
        final VoucherPack pack = payment.getBoughtVoucherPack();
        if (pack != null) {
            details = new VoucherDetailsOnPayment();
            // The system side of the buy is named after the type's account name, or the
            // configuration's.
            if (payment.isToSystem()) {
                details.setToName(getAccountName(pack.getType()));
            }
            // Vouchers are listed sorted by token.
            final List<Voucher> vouchers = CollectionHelper.sort(pack.getVouchers(), Comparator.comparing(Voucher::getToken));
            details.setBoughtVouchers(conversionHandler.convertList(VoucherVO.class, vouchers));
            details.setDescription(getBoughtDescription(pack.getType(), pack.getSentToEmail(), pack.getVoucherTokens()));
        }
        final VoucherTransaction transaction = payment.getVoucherTransaction();
        // A payment tied to a redeem or top-up replaces the details built above with a new object
        // describing that transaction.
        if (transaction != null) {
            details = new VoucherDetailsOnPayment();
            final Voucher voucher = transaction.getVoucher();
            // Redeem payments come from the system account and top-ups go to it; the system side
            // gets the account name.
            if (payment.isFromSystem()) {
                details.setFromName(getAccountName(voucher.getType()));
            } else if (payment.isToSystem()) {
                details.setToName(getAccountName(voucher.getType()));
            }
            details.setVoucherTransaction(conversionHandler.convert(VoucherTransactionResultVO.class, transaction));
            if (transaction instanceof VoucherRedeem) {
                details.setDescription(getRedeemDescription(voucher.getType()));
            } else if (transaction instanceof VoucherTopUp) {
                details.setDescription(getTopUpDescription(voucher.getType()));
            }
        }

        return details;
    }

    public GeneralVouchersSearchData getGeneralSearchData() throws FrameworkException {
        final SessionData sessionData = getSessionData();
        final GeneralVouchersSearchData data = new GeneralVouchersSearchData();

        // Resolve the configurations
        final List<VoucherConfiguration> configurations = resolveConfigurations(null, false, false);

        // Resolved without an owner, so the configurations are not narrowed to one user's enabled
        // set before listing the types.
        final List<VoucherType> types = voucherTypeService.listForSearchFilterByConfiguration(configurations);
        data.setTypes(conversionHandler.convertList(VoucherTypeVO.class, types));
        data.setVoucherTopUpEnabled(isTopupEnabled(null));
        data.setMask(resolveMask(configurations));
        data.setUserGroups(groupsHandler.visibles().accessibles().basicUsers().sorted());
        // Clients fetch the totals right away unless the configuration skips total counts.
        data.setImmediatelyFetchOverview(!sessionData.getConfiguration().isSkipTotalCount());

        // Resolve the export formats
        final List formats = exportFormatService.listByContext(ExportFormatContext.VOUCHERS_SEARCH);
        data.setExportFormats(conversionHandler.convertList(ExportFormatVO.class, formats));

        // Visible voucher fields flagged as searchable, converted to detailed VOs.
        data.setFieldsForSearch(voucherCustomFieldServiceLocal.listVisible(null)
                .stream()
                .filter(VoucherCustomField::isShowInSearch)
                .map(conversionHandler.convertingFunction(CustomFieldDetailedVO.class))
                .collect(Collectors.toList()));

        final GeneralVoucherQuery generalParams = QueryHelper.newQuery(GeneralVoucherQuery.class);
        generalParams.setOrderBy(VoucherOrderBy.CREATION_DATE_DESC);
        // Defaults of the searchable custom fields prefill the initial query, ordered by newest
        // creation date.
        generalParams.setCustomValues(customFieldValueHandler.resolveDefaultSearchValues(data.getFieldsForSearch()));

        data.setQuery(generalParams);

        return data;
    }

    public GenerateVouchersData getGenerateData(final CreateVoucherDataParams params) throws FrameworkException {
        // With a type, the form is filled for it. Without one, the enabled types of configurations
        // whose admin product allows generation are listed for the admin to choose from.
        final User user = conversionHandler.convert(User.class, params.getUser());
        final GenerateVouchersData data = new GenerateVouchersData();
        data.setUser(conversionHandler.convert(UserVO.class, user));
        if (params.getType() != null) {
            // Specific type
            final VoucherType type = conversionHandler.convert(VoucherType.class, params.getType());
            if (!type.isEnabled()) {
                throw new IllegalActionException("The voucher type is disabled");
            }
            // Vouchers of this type are redeemed from this system account, so its account with
            // status is shown to the admin on the generation form.
            final SystemAccountType from = (SystemAccountType) type.getConfiguration().getRedeemType().getFrom();

            final GenerateVouchersDTO dto = new GenerateVouchersDTO();
            dto.setType(conversionHandler.convert(VoucherTypeVO.class, type));
            fill(data, type);
            data.setDto(dto);

            data.setAccount(accountService.toAccountWithStatus(from.getAccount(), null, null, false));
            data.setGenerationAmount(type.getConfiguration().getGenerationAmount());
            data.setGenerationStatus(type.getConfiguration().getGenerationStatus());
            data.setConfirmationPasswordInput(passwordHandler.accessor(CredentialUsage.CONFIRMATION).getCredentialInput());
            data.setCustomFields(resolveCustomFieldVOs(null, type,
                    VoucherCreationType.GENERATED, VoucherCustomFieldUsage.CREATION, user));
        } else {
            // Choose types
            final Set keys = getProducts().admin().getVouchers().keysSet(pav.generate);
            // fillData also derives the sorted, distinct categories of these types.
            final List<VoucherType> enabled = voucherTypeService.listEnabledByConfiguration(keys, null);
            fillData(data, enabled);
        }
        return data;
    }

    public VoucherInfoVO getInfo(final @NotNull String fullToken, final String pin) throws FrameworkException {
        final Voucher voucher = voucherForInfo(fullToken);
        return doGetInfo(voucher, pin);
    }

    public VoucherInfoData getInfoData() throws FrameworkException {
        // Runs as system, since the info page serves callers without a logged user, and returns
        // branding, locale and initialization data.
        return invokerHandler.runAs(SessionDataFactory.system(), () -> {
            final VoucherInfoData data = new VoucherInfoData();
            final ConfigurationAccessor config = getSessionData().getConfiguration();
            data.setInitializationData(initializationService.getBasicInitializationData());
            data.setResourceCacheKey(initializationService.getResourceCacheKey());
            data.setLocale(LocaleHelper.mapLocale(config.getLanguage().getTemplate()).toString());
            final ConfigurationVO vo = new ConfigurationVO(config.getConfiguration().getId());
            data.setApplicationLogo(configurationImageService.getImageVO(vo, ConfigurationImageType.PAY_LOGO));
            data.setShortcutIcon(configurationImageService.getImageVO(vo, ConfigurationImageType.SHORTCUT_ICON));
            // If there is only one configuration mask, return it
            final Set<String> masks = voucherConfigurationService.listAll().stream()
                    .map(c -> c.getMask())
                    .filter(Objects::nonNull)
                    .collect(Collectors.toSet());
            // Configurations without a mask are filtered out first, so one masked configuration
            // next to unmasked ones still reports its mask, unlike resolveMask.
            if (masks.size() == 1) {
                data.setMask(CollectionHelper.first(masks));
            }
            return data;
        });
    }

    public RedeemVoucherData getRedeemData(final VoucherTransactionDataParams params) throws FrameworkException {
        final User user = conversionHandler.convert(User.class, params.getUser());
        // findForRedeeming has already checked status, expiration, redeem restrictions, the
        // redeem-after date and the week day, so the form is built for a redeemable voucher.
        final Voucher voucher = findForRedeeming(params, user);
        final RedeemVoucherData data = new RedeemVoucherData();
        fill(VoucherTransactionNature.REDEEM, data, voucher, user);
        // With partial redeems the amount is chosen first, so the PIN is asked in the preview step
        // instead.
        if (voucher.getType().isAllowPartialRedeems()) {
            data.setShouldPreview(true);
        }
        data.setBuyer(conversionHandler.convert(UserVO.class, voucher.getPack().getBuyer()));
        // The balance is rounded to the currency precision and withheld when the type hides it
        // during redeem.
        if (!voucher.getType().isHideBalanceInRedeem()) {
            data.setBalance(BigDecimalHelper.round(voucher.getBalance(), voucher.getCurrency().getPrecision()));
        }
        // The PIN input is added when there is no preview step. canSendPin tells whether the
        // voucher or its notified user has an address to receive a resent PIN.
        if (!data.isShouldPreview() && requiresPinForRedeem(voucher)) {
            data.setPinInput(pinInput(voucher));
            final User voucherUserToNotify = getVoucherUserToNotify(voucher);
            data.setCanSendPin(StringHelper.isNotBlank(voucher.getEmail()) ||
                    StringHelper.isNotBlank(voucher.getMobilePhone()) ||
                    (voucherUserToNotify != null && (voucherUserToNotify.hasMobileEnabledForSMS() || StringHelper.isNotBlank(voucherUserToNotify.getEmail()))));
        }
        return data;
    }

    public InitialVoucherUserData getRedeemInitialData(final UserLocatorVO myUserLocator) throws FrameworkException {
        return getInitialUserData(myUserLocator, pv.redeem);
    }

    @Override
    public BuyVoucherData getSendData(final @NotNull CreateVoucherDataParams params) throws FrameworkException {
        return doGetBuyOrSendData(params, VoucherCreationType.SENT);
    }

    public TopUpVoucherData getTopUpData(final @NotNull VoucherTransactionDataParams params) throws FrameworkException, VoucherTopUpException {
        final User user = conversionHandler.convert(User.class, params.getUser());
        final Voucher voucher = findForTopUp(params, user);
        // Fills the top-up form. For an inactive voucher this is an activation, with PIN handling
        // from the configuration, an optional or required e-mail, phone settings and activation
        // custom fields. An open voucher only gets the amount form, with e-mail disabled.
        final VoucherConfiguration configuration = voucher.getConfiguration();
        final TopUpVoucherData data = new TopUpVoucherData();
        fill(VoucherTransactionNature.TOP_UP, data, voucher, user);
        data.setGenerationAmount(configuration.getGenerationAmount());

        // Only inactive vouchers are activation capable
        if (voucher.isInactive()) {
            // Check if we require only prompting for the PIN
            data.setPinOnActivation(configuration.getPinOnActivation());
            // PIN handling on activation forces a preview step, as do activation custom fields
            // below.
            boolean shouldPreview = data.isShouldPreview() || data.getPinOnActivation() != VoucherPinOnActivation.NONE;
            data.setIsActivation(true);
            data.setEmailInput(Availability.OPTIONAL);
            data.setPhoneConfiguration(getPhoneConfigurationIfSupported(configurationHandler.getAccessor(user)));
            switch (data.getPinOnActivation()) {
                case SEND:
                    // PIN will be sent by mobile phone or e-mail - if mobile phones aren't supported, then e-mail
                    // must be required
                    if (data.getPhoneConfiguration() == null) {
                        // With SEND and no SMS the PIN can only go by e-mail, so the e-mail
                        // becomes required.
                        data.setEmailInput(Availability.REQUIRED);
                    }
                    break;
                case INPUT:
                    // Pin must be input from the user
                    data.setPinInput(pinInput(voucher));
                    break;
                default:
            }
            // Load the custom fields for activation
            data.setVoucherCustomFields(resolveCustomFieldVOs(
                    voucher, voucher.getType(), null, VoucherCustomFieldUsage.ACTIVATION, user));
            if (!data.getVoucherCustomFields().isEmpty()) {
                shouldPreview = true;
            }
            data.setShouldPreview(shouldPreview);
        } else {
            data.setEmailInput(Availability.DISABLED);
        }
        // Without a preview the confirmation password is asked right away; otherwise previewTopUp
        // supplies the input.
        if (!data.isShouldPreview()) {
            data.setConfirmationPasswordInput(passwordHandler.accessor(CredentialUsage.CONFIRMATION).getCredentialInput());
        }
        return data;
    }

    public InitialVoucherUserData getTopUpInitialData(final UserLocatorVO myUserLocator) throws FrameworkException {
        return getInitialUserData(myUserLocator, pv.topUp);
    }

    public VoucherTransactionData getTransactionData(final Long transactionId) throws FrameworkException {
        final SessionData sessionData = getSessionData();
        final VoucherTransaction transaction = find(VoucherTransaction.class, transactionId);

        // Check the user is allowed to see it
        VoucherTransactionsVisibility visibility;
        // Users can always view their own transactions, even when the voucher's visibility for
        // them is lower.
        if (sessionData.isLoggedIn() && sessionData.getLoggedUser().equals(transaction.getUser())) {
            // Users can always view their own transactions
            visibility = VoucherTransactionsVisibility.FULL;
        } else {
            visibility = voucherServiceSecurity.getTransactionVisibility(transaction.getVoucher());
        }
        // Unseen transactions fail as not found, without revealing that they exist.
        if (visibility == VoucherTransactionsVisibility.NONE) {
            throw new EntityNotFoundException(VoucherTransaction.class, transactionId);
        }

        // Get the excluded properties
        final Object[] excludes = getTransactionExcludes(visibility);

        // Populate the response
        final VoucherTransactionData data = new VoucherTransactionData();
        final VoucherTransactionResultVO tx = conversionHandler.convertExcluding(VoucherTransactionResultVO.class, transaction, excludes);
        // Redeems are stored negative. The view shows absolute amounts, so a -30 redeem shows 30.
        tx.setAmount(tx.getAmount().abs());
        data.setVoucherTransaction(tx);
        // Links both ways: the chargeback of this transaction, and, for a chargeback, the
        // transaction it reversed.
        data.setChargedBackBy(conversionHandler.convert(VoucherTransactionVO.class, transaction.getChargedBackBy()));
        if (transaction instanceof VoucherChargeback) {
            final VoucherChargeback chargeback = (VoucherChargeback) transaction;
            data.setChargebackOf(conversionHandler.convert(VoucherTransactionVO.class, chargeback.getChargebackOf()));
        }

        List<?> exportFormats = exportFormatService.listByContext(ExportFormatContext.VOUCHER_TRANSACTION_DETAILS);
        data.setExportFormats(conversionHandler.convertList(ExportFormatVO.class, exportFormats));

        return data;
    }

    public VoucherTransactionsSearchData getUserTransactionsSearchData(final UserLocatorVO userLocator) throws FrameworkException {
        final SessionData sessionData = getSessionData();
        final VoucherTransactionsSearchData data = new VoucherTransactionsSearchData();
        // The user from which transactions will be searched
        final User user = userLocatorHandler.toUserOrCurrent(userLocator);

        // Provide the types to search only for administrators
        if (sessionData.isAdmin()) {
            // The configuration flags here differ from getUserVouchersSearchData, which lists
            // account-type configurations rather than group-filter ones.
            final List<VoucherConfiguration> configurations = voucherConfigurationService.listVisible(user, true, false);
            final List<VoucherType> types = voucherTypeService.listForSearchFilterByConfiguration(configurations);
            data.setTypes(conversionHandler.convertList(VoucherTypeVO.class, types));
        }

        // Operators of the user are offered as performers in the search form.
        data.setOperators(conversionHandler.convertList(OperatorVO.class, operatorService.list(user)));
        data.setUser(conversionHandler.convert(UserVO.class, user));
        data.setVoucherTopUpEnabled(isTopupEnabled(user));
        final VoucherTransactionsQuery query = QueryHelper.newQuery(VoucherTransactionsQuery.class);
        query.setUser(new UserLocatorVO(user.getId()));
        data.setQuery(query);
        return data;
    }

    public UserVouchersSearchData getUserVouchersSearchData(final UserLocatorVO userLocator) throws FrameworkException {
        final SessionData sessionData = getSessionData();
        final UserVouchersSearchData userVouchersSearchData = new UserVouchersSearchData();
        final User user = userLocatorHandler.toUserOrCurrent(userLocator);
        final List<VoucherConfiguration> configurations = voucherConfigurationService.listVisible(user, false, true);

        // Provide the types to search only for administrators
        if (sessionData.isAdmin()) {
            final List<VoucherType> types = voucherTypeService.listForSearchFilterByConfiguration(configurations);
            userVouchersSearchData.setTypes(conversionHandler.convertList(VoucherTypeVO.class, types));
        }

        // A mask is offered when every listed configuration has the same mask, counting no mask as
        // a value.
        final String mask = resolveMask(configurations);
        userVouchersSearchData.setMask(mask);
        userVouchersSearchData.setUser(conversionHandler.convert(UserVO.class, user));

        final List<?> exportFormats = exportFormatService.listByContext(ExportFormatContext.USER_VOUCHERS_SEARCH);
        userVouchersSearchData.setExportFormats(conversionHandler.convertList(ExportFormatVO.class, exportFormats));

        final UserVoucherQuery query = QueryHelper.newQuery(UserVoucherQuery.class);
        query.setUser(new UserLocatorVO(user.getId()));
        query.setOrderBy(VoucherOrderBy.CREATION_DATE_DESC);
        final EnumSet<VoucherStatus> statuses = EnumSet.allOf(VoucherStatus.class);
        // The initial query shows vouchers in non-final statuses, newest first.
        statuses.removeIf(VoucherStatus::isFinal);
        query.setStatuses(statuses);
        userVouchersSearchData.setQuery(query);
        return userVouchersSearchData;
    }

    @Override
    public boolean hasAmountReservation(final Voucher voucher) {
        // True when the pack reserved its amount, or when one of the voucher's transactions holds
        // amount reservations.
        if (voucher.getPack().getAmountReservation() != null) {
            return true;
        }
        final DBQuery query = from(t).where(
                t.voucher().eq(voucher),
                t.amountReservations.isNotEmpty());
        return query.hasResults();
    }

    @PostConstruct
    public void initialize() {
        // Registers one payment authorization handler per AuthorizationAction, so bought vouchers
        // follow their buy payment through authorization.
        EnumSet.allOf(AuthorizationAction.class)
                .forEach(this::registerTransactionAuthorizationHandler);
    }

    public CloseableIterator<Voucher> iterateVouchers(final VoucherPack pack) {
        final DBQuery query = from($).where($.pack().eq(pack));
        return query.iterate($);
    }

    @Override
    public VoucherVO loadByToken(final String token) throws FrameworkException {
        final SessionData sessionData = getSessionData();
        User user = null;
        // User managers search every visible configuration. Other callers are limited to
        // configurations visible to and enabled for themselves.
        if (!sessionData.isUserManager()) {
            user = sessionData.getLoggedUser();
        }
        final Voucher entity = findByToken(token, resolveConfigurations(user, true, true));
        return conversionHandler.convert(VoucherVO.class, entity);
    }

    @Override
    public void notifyAboutToExpire(final Voucher voucher) throws FrameworkException {
        // Check if a notification is needed
        final VoucherPack pack = voucher.getPack();
        if (voucher.hasCustomExpirationDate()) {
            // For vouchers with custom expiration date, each voucher must be notified separately
            if (voucher.isAboutToExpireNotified()) {
                return;
            } else {
                voucher.setAboutToExpireNotified(true);
            }
        } else {
            // For vouchers with standard expiration date, the whole pack has the same expiration date,
            // hence, the pack can be notified only once
            if (pack.isAboutToExpireNotified()) {
                return;
            } else {
                pack.setAboutToExpireNotified(true);
            }
        }
        final Date expirationDate = voucher.getActualExpirationDate();
        // Vouchers with their own contacts receive e-mail or SMS. Others reach the owner or buyer
        // through user notifications.
        if (supportsNotifications(voucher)) {
            final Object amount = ofAmount(voucher);
            notify(voucher,
                    () -> message(ContentManagementKeys.Emails.VOUCHER_ABOUT_TO_EXPIRE_SUBJECT, amount, expirationDate),
                    () -> message(ContentManagementKeys.Emails.VOUCHER_ABOUT_TO_EXPIRE_MESSAGE, amount, expirationDate),
                    () -> message(MessagingKeys.Notifications.SMS_VOUCHER_ABOUT_TO_EXPIRE, amount, expirationDate));
        } else {
            notifyOwnerOrBuyer(voucher, handler ->
                    handler.voucherAboutToExpire(voucher, voucher.getCurrencyAmount(), voucher.getType(), expirationDate));
        }

        // For generated vouchers with a known amount, also notify the admin
        if (pack.isGenerated() && pack.getAmount() != null) {
            // Count how many vouchers to be expired are in this pack
            final int count;
            // Mirrors expire(): one voucher when it has its own date, else the pack's vouchers
            // without one.
            if (voucher.hasCustomExpirationDate()) {
                // Only this one voucher
                count = 1;
            } else {
                // The vouchers of the pack without a custom expiration date
                final DBQuery query = from($).where(
                        $.pack().eq(pack),
                        $.expirationDate.isNull());
                count = query.count($.id);
            }
            notificationHandler.admin().generatedVouchersAboutToExpire(voucher, count);
        }
    }

    public BuyVoucherPreviewVO previewBuy(final @NotNull BuyVouchersDTO data) throws FrameworkException, VoucherBuyingException, MaxTotalOpenAmountException, TransferException {
        return doPreviewBuyOrSend(data);
    }

    public RedeemVoucherPreviewVO previewRedeem(final @NotNull RedeemVoucherDTO dto) throws FrameworkException, VoucherRedeemingException {
        final User user = conversionHandler.convert(User.class, dto.getUser());
        // After the voucher is found, prepareRedeem runs with asManager true, which skips both the
        // PIN check and the balance limit. The preview returns the PIN input so the user can fill
        // it in before redeem.
        final Voucher voucher = findForRedeeming(dto, user);
        // Check if it's allowed and get the amount to redeem
        final BigDecimal amount = prepareRedeem(true, dto, user, voucher);
        final RedeemVoucherPreviewVO preview = new RedeemVoucherPreviewVO();
        fill(preview, voucher, user, amount, dto);
        preview.setRedeem(dto);
        if (requiresPinForRedeem(voucher)) {
            preview.setPinInput(pinInput(voucher));
            preview.setCanSendPin(StringHelper.isNotBlank(voucher.getMobilePhone()) || StringHelper.isNotBlank(voucher.getEmail()));
        }
        return preview;
    }

    public BuyVoucherPreviewVO previewSend(final @NotNull SendVoucherDTO data) throws FrameworkException, VoucherBuyingException, MaxTotalOpenAmountException, TransferException {
        return doPreviewBuyOrSend(data);
    }

    @Override
    public TopUpVoucherPreviewVO previewTopUp(@NotNull final TopUpVoucherDTO topUp) throws FrameworkException, VoucherTopUpException {
        User user = userLocatorHandler.toUserOrCurrent(topUp.getUser());
        // Top-up needs a user: the one in the DTO, or the logged user.
        if (user == null) {
            throw new IllegalActionException("No user for voucher top-up");
        }
        Voucher voucher = findForTopUp(topUp, user);
        VoucherConfiguration voucherConfig = voucher.getConfiguration();
        // As in previewRedeem, asManager true leaves out the confirmation password requirement,
        // which prepareTopUp adds when topUp actually runs.
        final BigDecimal preparedAmount = prepareTopUp(true, topUp, user, voucher);
        TopUpVoucherPreviewVO result = new TopUpVoucherPreviewVO();
        fill(result, voucher, user, preparedAmount, topUp);
        // Resolves the custom values in the DTO, so the preview echoes them resolved.
        customFieldValueHandler.resolveValues(VoucherCustomField.class, topUp.getCustomValues());
        result.setTopUp(topUp);
        // Prepare needed information for displaying initialization details
        result.setGenerationAmount(voucherConfig.getGenerationAmount());
        result.setPinOnActivation(voucherConfig.getPinOnActivation());

        if (topUp.getMobilePhone() != null) {
            ConfigurationAccessor accessAccessor = configurationHandler.getAccessAccessor(user);
            PhoneNumberDescriptor descriptor = phoneNumberHandler.parse(topUp.getMobilePhone(), accessAccessor);
            // The number is parsed with the user's access configuration and formatted with the
            // session configuration. An unparseable number is echoed as typed.
            result.setFormattedMobilePhone(descriptor == null ? topUp.getMobilePhone() : phoneNumberHandler.format(descriptor, getConfiguration()));
        }

        result.setConfirmationPasswordInput(passwordHandler.accessor(CredentialUsage.CONFIRMATION).getCredentialInput());

        // If by email or phone we try to find a match for a user
        User owner = topUp.getEmail() != null ? findOwner(principalTypeService.getEmail(), topUp.getEmail()) : topUp.getMobilePhone() != null ? findOwner(principalTypeService.getMobilePhone(), topUp.getMobilePhone()) : null;
        // E-mail wins over phone when both are given. The matched member is shown as the owner
        // that topUp assigns at activation.
        result.setOwner(conversionHandler.convert(UserVO.class, owner));

        return result;
    }

    @Override
    public VoucherTransactionResultVO redeem(final RedeemVoucherDTO redeem) throws FrameworkException {
        final User user = conversionHandler.convert(User.class, redeem.getUser());

        // Resolve the voucher and amount to redeem
        Voucher voucher = findForRedeeming(redeem, user);

        // Locking and refreshing before prepareRedeem makes the balance check see the latest
        // balance, so two concurrent redeems cannot both spend the same funds.
        lockForTransaction(voucher);

        // asManager false requires the PIN according to pin usage and limits the amount to the
        // balance.
        final BigDecimal preparedAmount = prepareRedeem(false, redeem, user, voucher);
        ExtensionPointAccessor extensionPointAccessor = extensionPointService.newAccessor(VoucherExtensionPointEvent.REDEEM, new ExtensionPointFilter(voucher.getConfiguration()));
        extensionPointAccessor
                .attribute("voucher", voucher)
                .attribute("user", user)
                .attribute("redeemer", user)
                .attribute("amount", preparedAmount);

        // Allow extensions to validate
        extensionPointAccessor.fireValidated();

        // Determine the redeem payment user
        User paymentUser = null;
        // The payment goes to the redeemer or to the type's fixed user. Other destinations leave
        // paymentUser null for createForVoucherRedeeming.
        switch (voucher.getType().getPaymentDestination()) {
            case REDEEMER:
                paymentUser = user;
                break;
            case FIXED_USER:
                paymentUser = voucher.getType().getPaymentDestinationUser();
                break;
            default:
                break;
        }

        // Create the redeem and perform the voucher redemption
        VoucherRedeem voucherRedeem = new VoucherRedeem();
        voucherRedeem.setVoucher(voucher);
        voucherRedeem.setDate(new Date());
        // The redeem is stored negative, as a debit of the voucher. A chargeback later negates it
        // back.
        voucherRedeem.setAmount(preparedAmount.negate());
        voucherRedeem.setUser(user);
        voucherRedeem.setBy(getLoggedBasicUser());
        persist(voucherRedeem);

        accountService.processReservationIfNeeded(voucherRedeem);

        // Perform the actual payment
        final Payment payment = paymentService.createForVoucherRedeeming(voucher, paymentUser, preparedAmount, redeem.getPaymentCustomValues());
        voucherRedeem.setTransaction(payment);

        // Apply the amount
        voucher.setBalance(voucher.getBalance().subtract(preparedAmount));
        // Example: balance 50 and a redeem of 30 leave 20.
        payment.setVoucherTransaction(voucherRedeem);
        voucher.getTransactions().add(voucherRedeem);

        // Empty the voucher (if it has a fixed amount)
        if (voucher.getAmount() != null && BigDecimalHelper.isZero(voucher.getBalance())) {
            // Here a voucher becomes REDEEMED when it has an amount and its balance reaches zero.
            // A voucher without an amount stays OPEN at zero balance.
            voucher.setStatus(VoucherStatus.REDEEMED);
        }

        // Send a redeem notification
        final CurrencyAmount amount = voucherRedeem.getCurrencyAmount().abs();
        // The stored amount is negative, so abs() turns it back into the redeemed value shown in
        // messages.
        if (supportsNotifications(voucher)) {
            notify(voucher,
                    () -> {
                        return message(ContentManagementKeys.Emails.VOUCHER_REDEEM_SUBJECT, amount);
                    },
                    () -> {
                        // The e-mail ends with either the emptied notice or the remaining balance.
                        return message(ContentManagementKeys.Emails.VOUCHER_REDEEM_MESSAGE, amount, ofAmount(voucher), user)
                                + (voucher.getStatus() == VoucherStatus.REDEEMED ? message(ContentManagementKeys.Emails.VOUCHER_REDEEM_EMPTY) : message(ContentManagementKeys.Emails.VOUCHER_BALANCE,
                                        voucher.getBalanceCurrencyAmount()));
                    },
                    () -> {
                        return message(MessagingKeys.Notifications.SMS_VOUCHER_REDEEM, amount, voucher.getBalance(), user);
                    });
        } else {
            notifyOwnerOrBuyer(voucher, event -> event.voucherRedeem(voucherRedeem, amount, user));
        }

        extensionPointAccessor.fireSaved();

        VoucherTransactionResultVO result = conversionHandler.convert(VoucherTransactionResultVO.class, voucherRedeem);
        // The result shows the redeemed amount as positive.
        result.setAmount(result.getAmount().abs());
        return result;
    }

    @Override
    public void resendEmail(@NotNull final VoucherVO voucherVO) throws FrameworkException {
        Voucher voucher = conversionHandler.convert(Voucher.class, voucherVO);
        // Resending applies to open vouchers of sent packs, whose e-mail carries the voucher.
        if (!voucher.getPack().isSent() || !voucher.isOpen()) {
            throw new IllegalActionException();
        }
        sendEmail(voucher.getPack());
    }

    /**
     * The captcha is validated before the token lookup, and the internal captcha is removed once
     * the voucher is found. The returned destinations are masked.
     */
    @Override
    public List<String> resendPin(@NotNull final String token, final CaptchaResponseDTO captchaResponse) {
        final CaptchaConfiguration captchaConfig = getSessionData().getConfiguration().getCaptchaConfiguration();
        final Validator validator = new Validator();
        validator.general(new CaptchaValidation(captchaConfig));
        validate(validator, captchaResponse, "resendPin");

        final Voucher voucher = voucherForInfo(token);
        captchaService.removeInternalCaptcha(captchaConfig, captchaResponse);
        return sendPin(voucher, false);
    }

    /**
     * Reuses the redeem lookup, so the PIN is sent for a voucher that this user could redeem right
     * now.
     */
    @Override
    public List<String> resendPinForRedeem(@NotNull final String token, final UserLocatorVO userLocatorVO) throws FrameworkException {
        final User user = userLocatorHandler.toUserOrCurrent(userLocatorVO);
        final VoucherTransactionDataParams params = new VoucherTransactionDataParams();
        params.setUser(new UserLocatorVO(user.getId()));
        params.setToken(token);
        return sendPin(findForRedeeming(params, user), false);
    }

    /**
     * Searches vouchers with a voucher query, as a general search in which the redeemer filters
     * are the filters by the user and the performer of the voucher transactions
     */
    @Override
    public Page<VoucherVO> search(final VoucherQuery query) throws FrameworkException {
        return searchGeneral(toGeneralQuery(query));
    }

    /**
     * The vouchers found by {@link #search(VoucherQuery)}, with the totals per currency and status
     */
    @Override
    public VouchersResultsWithSummaryVO searchWithSummary(final VoucherQuery query) throws FrameworkException {
        final GeneralVoucherQuery generalQuery = toGeneralQuery(query);
        final VouchersResultsWithSummaryVO result = new VouchersResultsWithSummaryVO();
        // Both parts use the same converted query, so the page and the totals describe the same
        // filters.
        result.setVouchers(searchGeneral(generalQuery));
        result.setSummary(generalSearchSummary(generalQuery));
        return result;
    }

    /**
     * The data for searching vouchers: of all users for the general context, else of the given
     * user (or the logged user)
     */
    @Override
    public VouchersSearchData getSearchData(final VoucherSearchContext context, final UserLocatorVO locator) throws FrameworkException {
        if (context == null || context == VoucherSearchContext.GENERAL) {
            return getGeneralSearchData();
        }
        return getUserVouchersSearchData(locator);
    }

    /**
     * The voucher types the given user (or the logged user) can buy, as listed in the data for
     * buying vouchers
     */
    @Override
    public List<VoucherTypeDetailedVO> listTypesForBuy(final UserLocatorVO locator) throws FrameworkException {
        final CreateVoucherDataParams params = new CreateVoucherDataParams();
        params.setUser(locator);
        return getBuyData(params).getTypes();
    }

    /**
     * orderedSelect true applies the requested sort.
     */
    @Override
    public Page<VoucherVO> searchGeneral(@NotNull final GeneralVoucherQuery query) throws FrameworkException {
        return createGeneralQuery(query, true).page(VoucherVO.class, query, $);
    }

    /**
     * Public transaction list for the info page, gated by the voucher PIN. The linked payment is
     * excluded, and gifts also hide the user and the performer.
     */
    @Override
    public Page<VoucherTransactionVO> searchInfoTransactions(@NotNull final VoucherInfoTransactionsQuery query, final String pin) throws FrameworkException {
        final Voucher voucher = voucherForInfo(query.getToken());

        // Check the pin
        checkVoucherPin(voucher, null, pin);

        final DBQuery dbQuery = from(t).where(t.voucher().eq(voucher)).orderBy(t.date.desc());
        // Hide some fields, more of them in case it's a gift
        final List<Object> fieldsToExclude = new ArrayList<Object>();
        fieldsToExclude.add(VoucherTransactionVO.TRANSACTION);
        if (Boolean.TRUE.equals(voucher.getPack().getGift())) {
            fieldsToExclude.add(VoucherTransactionVO.USER);
            fieldsToExclude.add(VoucherTransactionVO.BY);
        }

        return PageImpl.transformed(dbQuery.page(query, t), transaction -> conversionHandler.convertExcluding(VoucherTransactionVO.class, transaction, fieldsToExclude.toArray()));
    }

    @Override
    public Page<VoucherTransactionResultVO> searchTransactions(@NotNull final VoucherTransactionsQuery params) throws FrameworkException {
        final QInternalTransaction qTransaction = QInternalTransaction.internalTransaction;
        // Fetch hints load the voucher and pack with each transaction. The payment is left-joined
        // so transactions without one still appear.
        DBQuery query = from(t).join(t.voucher(), $).join($.pack(), p).leftJoin(t.transaction(), qTransaction).innerFetchHint(t, t.voucher(),
                t.voucher().pack()).leftFetchHint(t, t.transaction());

        Voucher voucher = conversionHandler.convert(Voucher.class, params.getVoucher());
        if (voucher != null) {
            query.where(t.voucher().eq(voucher));
        } else {
            // Make sure voucher configurations are OK
            final List<VoucherConfiguration> configs = resolveConfigurations(null, true, false);
            if (configs.isEmpty()) {
                // Without a visible configuration, t.id.isNull matches nothing, giving an empty
                // page rather than an unfiltered one.
                query.where(t.id.isNull());
            } else {
                query.where(p.type().configuration().in(configs));
            }
        }

        if (CollectionHelper.isNotEmpty(params.getNatures())) {
            query.where(t.nature.in(params.getNatures()));
        }

        User user = conversionHandler.convert(User.class, params.getUser());
        if (user != null) {
            query.where(t.user().eq(user));
        }

        Set<VoucherType> types = conversionHandler.convertSet(VoucherType.class, params.getTypes());
        if (!types.isEmpty()) {
            query.where(p.type().in(types));
        }

        DecimalRange range = conversionHandler.convert(DecimalRange.class, params.getAmountRange());
        query.where(t.amount.range(range));

        DatePeriod period = conversionHandler.convert(DatePeriod.class, params.getDatePeriod());
        query.where(t.date.period(period));

        BasicUser by = conversionHandler.convert(BasicUser.class, params.getBy());
        if (by != null) {
            query.where(t.by().eq(by));
        }

        // Newest transactions first.
        query.orderBy(t.date.desc());
        Page<VoucherTransaction> page = query.page(params, t);

        // When a specific voucher, and that voucher is a gift and we're searching by another non manager, exclude all voucher related fields
        final List<Object> fieldsToExclude = new ArrayList<Object>();
        if (voucher != null && Boolean.TRUE.equals(voucher.getPack().getGift()) && !getSessionData().isManagerOf(voucher.getPack().getBuyer())) {
            fieldsToExclude.add(VoucherTransactionVO.TRANSACTION);
            fieldsToExclude.add(VoucherTransactionVO.USER);
            fieldsToExclude.add(VoucherTransactionVO.BY);
        }

        return PageImpl.transformed(page, transaction -> conversionHandler.convertExcluding(VoucherTransactionResultVO.class, transaction, fieldsToExclude.toArray()));
    }

    @Override
    public Page<VoucherVO> searchUser(@NotNull final UserVoucherQuery query) throws FrameworkException {
        return createUserQuery(query, true).page(VoucherVO.class, query, $);
    }

    /**
     * Send creates a single voucher, whatever count the client sent, and the e-mail to the
     * recipient follows unless the buy waits for authorization. In that case the handler
     * registered for AUTHORIZED sends it later.
     */
    @Override
    public VoucherPackWithIdsVO send(@NotNull final SendVoucherDTO sendDTO) throws FrameworkException, VoucherBuyingException, MaxTotalOpenAmountException, TransferException {
        // Sending always creates a single voucher
        sendDTO.setCount(1);
        VoucherPackWithIdsVO vo = doBuyOrSend(sendDTO);

        VoucherPack pack = conversionHandler.convert(VoucherPack.class, vo);
        // No e-mail while the buy is pending authorization
        if (!pack.getBuy().isPendingAuthorization()) {
            sendEmail(pack);
        }

        return vo;
    }

    /**
     * Imports skip the confirmation password through the DTO attribute read by doBuyOrSend and
     * doValidateBuyOrSend, then return the single voucher created.
     */
    @Override
    public Voucher sendByImport(SendVoucherDTO sendDTO) {
        sendDTO.setAttribute("ignoreConfirmationPassword", true);
        VoucherPackWithIdsVO vo = send(sendDTO);
        return find(Voucher.class, CollectionHelper.first(vo.getVoucherIds()));
    }

    @Override
    public boolean showPinOnDetails(Voucher voucher) {
        if (!usePin(voucher)) {
            return false;
        }
        VoucherPack pack = voucher.getPack();
        // Don't show it if the voucher was sent, or if it will be displayed when activating, or
        // if it's a gift received
        return !pack.isSent() && voucher.getConfiguration().getPinOnActivation() == VoucherPinOnActivation.NONE && (!Boolean.TRUE.equals(pack.getGift()) || !pack.getBuyer().equals(getSessionData().getLoggedUser()));
    }

    /**
     * Requires the configuration to show QR codes, the status to allow them, and the token not to
     * be masked for this viewer.
     */
    @Override
    public boolean showQrCode(final Voucher voucher) {
        return voucher.getConfiguration().isShowQrCode()
                && voucher.getStatus().isShowQrCode()
                && !voucherServiceSecurity.shouldMaskToken(voucher);
    }

    /**
     * Tops up a voucher, activating it when it is INACTIVE. Activation fixes the amount for
     * ACTIVATION configurations, opens the voucher, sets interval expiration, custom values,
     * contacts and owner, then sets or generates the PIN and sends it or a notice. Later top-ups
     * just add balance and notify.
     */
    @Override
    public VoucherTransactionResultVO topUp(@NotNull final TopUpVoucherDTO params) throws FrameworkException, VoucherTopUpException, TransferException {
        final User user = userLocatorHandler.toUserOrCurrent(params.getUser());
        if (user == null) {
            throw new IllegalActionException("No user for voucher top-up");
        }
        final Voucher voucher = findForTopUp(params, user);
        final VoucherType type = voucher.getType();

        VoucherConfiguration voucherConfig = voucher.getConfiguration();

        // asManager false requires the confirmation password and validates contacts and activation
        // fields.
        final BigDecimal preparedAmount = prepareTopUp(false, params, user, voucher);

        // Check the confirmation password
        passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(params.getConfirmationPassword(), TopUpVoucherConfirmationField.confirmation(new VoucherTypeVO(type.getId()), preparedAmount));

        // Ensure the max total open amount is not exceeded
        checkMaxTotalOpenAmount(type, preparedAmount);

        // Locking happens after the validations, and the balance added below comes from the
        // refreshed voucher.
        lockForTransaction(voucher);
        ExtensionPointAccessor extensionPointAccessor = extensionPointService.newAccessor(VoucherExtensionPointEvent.TOP_UP, new ExtensionPointFilter(voucherConfig))
                .attribute("voucher", voucher)
                .attribute("user", user)
                .attribute("amount", params.getAmount());

        extensionPointAccessor.fireValidated();

        final VoucherStatus initialStatus = voucher.getStatus();
        // Captured before any change: the first top-up of an INACTIVE voucher is its activation.
        final boolean isActivation = initialStatus == VoucherStatus.INACTIVE;

        // First perform payment
        final Payment payment = paymentService.createForVoucherTopUp(voucher, user, preparedAmount, params.getPaymentCustomValues());
        // Pending authorization is refused, because the balance is credited right below.
        if (payment.isPendingAuthorization()) {
            throw new ValidationException("Top-up with payment authorization is not supported");
        }

        // Exec the top up and set amount in voucher
        VoucherTopUp voucherTopUp = new VoucherTopUp();
        voucherTopUp.setVoucher(voucher);
        voucherTopUp.setDate(new Date());
        voucherTopUp.setAmount(preparedAmount);
        voucherTopUp.setUser(user);
        voucherTopUp.setBy(getLoggedBasicUser());
        voucherTopUp.setTransaction(payment);
        persist(voucherTopUp);

        // Example: an inactive voucher starts at 0, so activating it with 25 gives a balance of
        // 25.
        voucher.setBalance(voucher.getBalance().add(preparedAmount));
        payment.setVoucherTransaction(voucherTopUp);
        voucher.getTransactions().add(voucherTopUp);

        if (isActivation) {
            // Activation turns the voucher into a live one, so the license is checked for one more
            // voucher.
            licenseHandler.checkNewVouchers(1);
            // Initialize the voucher
            if (voucherConfig.getGenerationAmount() == VoucherGenerationAmount.ACTIVATION) {
                // With ACTIVATION generation amount, the first top-up fixes the voucher amount.
                // findForTopUp then refuses further top-ups unless the configuration amount is
                // DYNAMIC.
                voucher.setAmount(preparedAmount);
            }
            voucher.setStatus(VoucherStatus.OPEN);

            if (type.getExpirationType() == VoucherExpirationType.INTERVAL) {
                // Interval expiration counts from the activation, not from the generation.
                voucher.setExpirationDate(DateHelper.add(new Date(), type.getExpirationInterval()));
            }

            final List<VoucherCustomField> customFields = resolveCustomFields(type, null, VoucherCustomFieldUsage.ACTIVATION, false, null);
            List visibleFields = getSessionData().getProducts().product().getVisibleVoucherFields();

            customFieldValueHandler.setCustomValues(voucher, customFields, visibleFields, params.getCustomValues());

            customFieldValueHandler.processAfterSave((EntityWithCustomValues) voucher);
            voucher.setActivation(voucherTopUp);
            voucher.setEmail(params.getEmail());
            ConfigurationAccessor userAccessor = configurationHandler.getAccessor(user);
            voucher.setMobilePhone(phoneNumberHandler.tryNormalize(params.getMobilePhone(), userAccessor));
            // Notifications are enabled when either contact was given.
            voucher.setEnableNotifications(StringHelper.areNotAllBlanks(voucher.getEmail(), voucher.getMobilePhone()));

            // If by email or phone we try to find a match for a user
            User owner = voucher.getEmail() != null ? findOwner(principalTypeService.getEmail(), voucher.getEmail()) : voucher.getMobilePhone() != null ? findOwner(principalTypeService.getMobilePhone(), voucher.getMobilePhone()) : null;
            if (owner != null) {
                // skipError true: a member whose product doesn't enable vouchers simply isn't made
                // the owner, and activation goes on.
                assign(voucher, owner, true, true);
            }

            // Check if the pin is provided by system or it was input
            final VoucherPinOnActivation pinOnActivation = voucherConfig.getPinOnActivation();
            // A blank input PIN falls back to generation when the configuration's PIN usage is
            // enabled.
            final boolean inputPin = pinOnActivation == VoucherPinOnActivation.INPUT && StringHelper.isNotBlank(params.getPin());
            if (inputPin) {
                voucher.setPin(params.getPin());
            } else if (voucherConfig.getPinUsage().isEnabled()) {
                generatePin(voucher);
            }

            // Send the pin when it wasn't input, otherwise notify without the pin
            if (pinOnActivation != VoucherPinOnActivation.NONE && !inputPin) {
                sendPin(voucher, true);
            } else {
                final Date expirationDate = voucher.getActualExpirationDate();
                final Object ofDescription = ofAmount(voucher);
                // doNotify rather than notify, so the activation notice goes to whichever contact
                // was given.
                doNotify(
                        voucher,
                        () -> {
                            return message(ContentManagementKeys.Emails.VOUCHER_ACTIVATION_SUBJECT_NO_PIN, ofDescription);
                        },
                        () -> {
                            return message(ContentManagementKeys.Emails.VOUCHER_ACTIVATION_MESSAGE_NO_PIN, ofDescription, user, expirationDate)
                                    + infoLink(voucher);
                        },
                        () -> {
                            return message(MessagingKeys.Notifications.SMS_VOUCHER_ACTIVATION, ofDescription, expirationDate);
                        });
            }
        }
        accountService.processReservationIfNeeded(voucherTopUp);

        extensionPointAccessor.fireSaved();

        // Activation has sent its own message, so this notice is for later top-ups.
        if (!isActivation) {
            final CurrencyAmount amount = voucherTopUp.getCurrencyAmount();
            if (supportsNotifications(voucher)) {
                notify(
                        voucher,
                        () -> {
                            return message(ContentManagementKeys.Emails.VOUCHER_TOP_UP_SUBJECT, amount);
                        },
                        () -> {
                            return message(ContentManagementKeys.Emails.VOUCHER_TOP_UP_MESSAGE, amount, user) + message(ContentManagementKeys.Emails.VOUCHER_BALANCE, voucher.getBalanceCurrencyAmount());
                        },
                        () -> {
                            return message(MessagingKeys.Notifications.SMS_VOUCHER_TOP_UP, amount, voucher.getBalance(), user);
                        }
                );
            } else {
                notifyOwnerOrBuyer(voucher, event -> event.voucherTopUp(voucherTopUp, amount, user));
            }
        }

        return conversionHandler.convert(VoucherTransactionResultVO.class, voucherTopUp);
    }

    public void unblock(@NotNull UnblockVoucherParams params) throws FrameworkException, VoucherTopUpException {
        // The info-page unblock: the voucher is found by token and the PIN is checked.
        Voucher voucher = voucherForInfo(params.getToken());

        // If requested, check the pin
        checkVoucherPin(voucher, null, params.getPin());
        // An unblocked voucher becomes usable, so the license is checked for one more.
        licenseHandler.checkNewVouchers(1);

        // Lock before validations
        lockForTransaction(voucher);

        if (!voucher.isBlocked()) {
            throw new IllegalActionException("The voucher is not blocked");
        }

        // Notify the extension points before changing the status
        ExtensionPointAccessor accessor = extensionPointService.newAccessor(VoucherExtensionPointEvent.UNBLOCK, new ExtensionPointFilter(
                voucher.getConfiguration())).attribute("voucher", voucher);

        accessor.fireValidated();

        // Reserve the required amount if not backed
        if (!isBacked(voucher)) {
            accountService.reserveAmountForUnblocking(voucher);
            voucher.setBalance(voucher.getAmount());
        }

        voucher.setStatus(VoucherStatus.OPEN);

        // Notify that the voucher has been unblocked
        accessor.fireSaved();
    }

    public void unblockPin(@NotNull VoucherVO vo) throws FrameworkException {
        Voucher voucher = conversionHandler.convert(Voucher.class, vo);
        // Clears the time block set by onVoucherPinBlocked.
        if (!voucher.isPinBlocked()) {
            throw new IllegalActionException("The voucher PIN is not blocked");
        }
        voucher.setPinBlockedUntil(null);
    }

    public boolean usePin(Voucher voucher) {
        // Needs both a stored PIN and a configuration PIN usage other than NEVER. A null usage
        // counts as NEVER.
        return StringHelper.isNotBlank(voucher.getPin()) && ObjectHelper.defaultValue(voucher.getConfiguration().getPinUsage(), VoucherPinUsage.NEVER) != VoucherPinUsage.NEVER;
    }

    /**
     * Validates a send DTO without the confirmation password requirement.
     */
    @Override
    public void validate(SendVoucherDTO dto) {
        validate(dto, false);
    }

    /**
     * Builds the public info view. A blocked gift gets just what activation needs, and a PIN
     * voucher without a PIN gets the prompt and forgot-PIN options. Otherwise the PIN is checked
     * and the details follow: amounts, dates, contacts, redeem rules, transactions per visibility
     * and custom values shown in voucher information.
     */
    protected VoucherInfoVO doGetInfo(Voucher voucher, String pin) {
        VoucherInfoVO vo = new VoucherInfoVO();
        String mask = voucher.getConfiguration().getMask();
        VoucherType type = voucher.getType();
        vo.setToken(MaskHelper.applyMask(mask, voucher.getToken()));
        vo.setStatus(voucher.getStatus());
        boolean usePin = usePin(voucher);
        if (usePin) {
            // A blocked gift shows the PIN input, the giver's name and the phone settings, so the
            // recipient can activate it with activateGiftVoucher.
            if (voucher.isBlockedGift()) {
                vo.setPinInput(pinInput(voucher));
                vo.setBlockedGiftBy(voucher.getPack().getBuyer().getDisplayForOthers());
                vo.setPhoneConfiguration(getPhoneConfigurationIfSupported(voucher));
                return vo;
            }
            String trimmedPin = StringHelper.trimToNull(pin);
            // Without a PIN, the view carries the prompt plus the forgot-PIN options (captcha and
            // the mediums the voucher has) and no details.
            if (trimmedPin == null) {
                // PIN is required, but the user didn't input it
                vo.setPinInput(pinInput(voucher));
                Pair pair = forgotPinInfo(voucher);
                vo.setForgotPinCaptchaInput((CaptchaInputDTO) pair.getFirst());
                vo.setForgotPinSendMediums((List) pair.getSecond());
                return vo;
            } else {
                // Validate the given pin
                checkVoucherPin(voucher, null, trimmedPin);
            }
        }
        VoucherPack pack = voucher.getPack();
        vo.setType(conversionHandler.convert(VoucherTypeVO.class, pack.getType()));
        vo.setCreationDate(conversionHandler.toDateTime(pack.getCreationDate()));
        vo.setCreationType(pack.getCreationType());
        vo.setCanChangePin(usePin);
        if (vo.isCanChangePin()) {
            // Include the pin input, because the user may want to change the PIN
            vo.setPinInput(pinInput(voucher));
        }
        vo.setCanChangeNotificationSettings(canChangeNotificationSettings(voucher));
        vo.setEnableNotifications(voucher.isEnableNotifications());
        // Without a PIN anyone holding the token sees this view, so the e-mail and phone are
        // masked.
        if (!usePin) {
            vo.setEmail(StringHelper.maskEmail(voucher.getEmail()));
            vo.setMobilePhone(StringHelper.maskPhone(formatMobilePhone(voucher)));
        } else {
            vo.setEmail(voucher.getEmail());
            vo.setMobilePhone(formatMobilePhone(voucher));
        }
        vo.setPhoneConfiguration(getPhoneConfigurationIfSupported(voucher));
        // An amount set at activation wins over the pack amount, and a voucher's own expiration
        // wins over the pack's.
        vo.setAmount(ObjectHelper.defaultValue(voucher.getAmount(), pack.getAmount()));
        vo.setBalance(voucher.getBalance());
        vo.setExpirationDate(conversionHandler.toDateTime(ObjectHelper.defaultValue(voucher.getExpirationDate(), pack.getExpirationDate())));

        Date redeemAfterDate = pack.getRedeemAfterDate();
        vo.setRedeemAfterDate(conversionHandler.toDateTime(redeemAfterDate));
        // No redeem-after date means the date counts as reached.
        vo.setRedeemAfterDateReached(redeemAfterDate == null ? true : redeemAfterDate.before(new Date()));
        vo.setRedeemOnWeekDays(CollectionHelper.sort(pack.getRedeemOnWeekDays()));

        // Non-gift bought vouchers show the buyer as their personal holder.
        if (pack.isBought() && Boolean.FALSE.equals(pack.getGift())) {
            vo.setPersonal(pack.getBuyer().getDisplayForOthers());
        }

        // From here on the possible getters all retrieve info from the
        // transactions, so skip these if not transactions are visible at all.
        VoucherTransactionsVisibility transactionVisibility = voucherServiceSecurity.getTransactionVisibility(voucher);
        if (transactionVisibility != VoucherTransactionsVisibility.NONE) {
            if (!type.isAllowPartialRedeems() && voucher.getStatus() == VoucherStatus.REDEEMED) {
                // This voucher can be redeemed only once, and is already redeemed.
                // So there is only a single redeem transaction - show this info
                VoucherTransaction transaction = voucher.getSingleRedeem();
                Object[] transactionExcludes = getTransactionExcludes(transactionVisibility);
                vo.setSingleRedeem(conversionHandler.convertExcluding(VoucherTransactionVO.class, transaction, transactionExcludes));
            } else {
                // Set whether the voucher has transactions
                vo.setHasTransactions(from(t).where(t.voucher().eq(voucher)).hasResults());
            }
        }

        // Only the custom fields shown in the voucher information
        List<VoucherCustomField> visibleCustomFields = type.getCustomFields()
        .stream()
        .filter(VoucherCustomField::isShowInVoucherInformation)
        .sorted()
        .collect(Collectors.toList());
        
        // Pack values first, then voucher values, filtered to the fields shown in voucher
        // information.
        List<CustomFieldValueVO> customValues = new ArrayList<>();
        customValues.addAll(conversionHandler.convertList(CustomFieldValueVO.class, pack.getCustomValues()
                .stream()
                .filter(field -> visibleCustomFields.contains(field.getField()) && field.getField().isShowInVoucherInformation())
                .collect(Collectors.toList()))
        );
        
        customValues.addAll(conversionHandler.convertList(CustomFieldValueVO.class, voucher.getCustomValues()
                .stream()
                .filter(field -> visibleCustomFields.contains(field.getField()) && field.getField().isShowInVoucherInformation())
                .collect(Collectors.toList())));
                
        vo.setCustomValues(customValues);
        return vo;
    }

    /**
     * Registers, for the voucher and pack query roots, the path from each to its configuration
     * currency's network.
     */
    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        registry.register($.pack().type().configuration().currency().network());
        registry.register(p.type().configuration().currency().network());
    }

    private boolean allowBuying(VoucherType type, User user) {
        // Disabled or non-buyable types are refused. Without buy-allowed groups any user may buy;
        // otherwise the user's group or its group set must be listed.
        if (!type.isEnabled() || !type.isAllowBuying()) {
            return false;
        }
        Set<?> buyAllowedGroups = type.getBuyAllowedGroups();
        if (!CollectionHelper.isNotEmpty(buyAllowedGroups)) {
            return true;
        }
        Group userGroup = user.getGroup();
        GroupSet groupSet = userGroup instanceof UserGroup ? ((UserGroup) userGroup).getGroupSet() : null;
        return buyAllowedGroups.contains(userGroup) || buyAllowedGroups.contains(groupSet);
    }

    /**
     * skipError lets automatic assignment skip members whose product doesn't enable this
     * configuration. sendNotification lets createVouchers notify the owner once per pack.
     */
    private void assign(Voucher voucher, User assignedTo, boolean skipError, boolean sendNotification) {
        if (assignedTo == null) {
            return;
        }
        BooleanPropertiesHolder memberSettings = productsHandler.getAccessor(assignedTo).member().getVouchers();
        QProductMemberVoucher m = QProductMemberVoucher.productMemberVoucher;
        // Can we assign?
        if (memberSettings.isSet(voucher.getConfiguration(), m.enable)) {
            voucher.setOwner(assignedTo);
            if (sendNotification) {
                notificationHandler.user(assignedTo).account().voucherAssigned(voucher, voucher.getCurrencyAmount(), voucher.getType(), voucher.getActualExpirationDate());
            }
        } else {
            // We can't assign to the provided user
            if (!skipError) {
                throw new ValidationException(message(BankingKeys.Vouchers.ERROR_ASSIGN_DISABLED));
            }
        }
    }

    private boolean canAssign(Voucher voucher) {
        // Null gives false. Assignment is for open, generated, unassigned vouchers.
        return voucher == null ? false : voucher.isOpen() && voucher.getPack().isGenerated() && !voucher.isAssigned();
    }

    /**
     * Chooses how a voucher would be canceled, or returns null when it can't be. The voucher must
     * be active and untouched. An activated top-up voucher whose activation is its sole
     * transaction is charged back when the transfer allows it. Generated packs cancel directly,
     * pending buys cancel one voucher or the pack, and authorized buys are refunded when a refund
     * type exists.
     */
    private VoucherCancelAction cancelAction(Voucher voucher) {
        if (!voucher.isOpen() && !voucher.isPending() && !voucher.isExpired()) {
            // For the voucher to be cancelable, it must have an active status
            return null;
        }
        BigDecimal amount = voucher.getAmount();
        // Example: amount 50 with balance 40 after a redeem of 10 cannot be canceled.
        if (voucher.getPack().isSent() || (amount != null && !amount.equals(voucher.getBalance()))) {
            // Either the pack was already sent, or the voucher doesn't
            // have its full amount as balance, so it cannot be cancelled
            return null;
        }
        // The activation payment can be charged back when top-ups are allowed, the voucher was
        // activated, and the activation is its only transaction.
        if (voucher.getConfiguration().getGenerationAmount().allowTopUp()
                && voucher.getActivation() != null
                && transactionCount(voucher) == 1) {
            // The voucher has an activation, payment has not been used for anything else and top up is allowed - allow a chargeback
            Payment payment = ObjectHelper.ifType(voucher.getActivation().getTransaction(), Payment.class);
            if (payment != null && payment.getTransfer() != null
                    && invokerHandler.runAs(SessionDataFactory.system(), () -> transferService.canChargeback(payment.getTransfer()))) {
                return VoucherCancelAction.CANCEL_AND_CHARGEBACK;
            }
        }
        VoucherPack pack = voucher.getPack();
        if (pack.isGenerated()) {
            // Generated pack: system can cancel
            return VoucherCancelAction.CANCEL_GENERATED;
        } else {
            // Example: a pending pack of 3 vouchers of 20 totals 60, so one voucher gives
            // CANCEL_PENDING_PACK. A single-voucher pack gives CANCEL_PENDING_SINGLE.
            if (!pack.getBuy().isAuthorized()) {
                // Non-authorized pack: cancel the pending voucher or the whole pack
                return BigDecimalHelper.areEquals(voucher.getCurrencyAmount().getAmount(), pack.getTotalAmount()) ? VoucherCancelAction.CANCEL_PENDING_SINGLE
                        : VoucherCancelAction.CANCEL_PENDING_PACK;
            } else {
                // Buyer can be refunded
                return pack.getConfiguration().getRefundType() == null ? null : VoucherCancelAction.CANCEL_AND_REFUND;
            }
        }
    }

    /**
     * Cancels the authorization of the buy payment of the pack, when it is pending authorization
     */
    private void cancelBuyPaymentAuthorization(VoucherPack pack) {
        Payment buy = pack.getBuy();
        // Null or already decided buys are left alone.
        if (buy != null && buy.isPendingAuthorization()) {
            transactionAuthorizationService.cancel(buy, message(BankingKeys.Vouchers.PAYMENT_CANCELED_BY_VOUCHER));
        }
    }

    private boolean canChangeExpirationDate(Voucher voucher) {
        // The same active statuses cancelAction accepts.
        return voucher.isOpen() || voucher.isPending() || voucher.isExpired();
    }

    private boolean canChangeNotificationSettings(Voucher voucher) {
        // Info-page changes need a PIN, an open voucher and the voucher's own contacts.
        return usePin(voucher) && voucher.isOpen() && supportsNotifications(voucher);
    }

    private boolean canPrint(Voucher voucher) {
        // Final statuses and masked tokens cannot be printed or exported.
        return !voucher.getStatus().isFinal() && !voucherServiceSecurity.shouldMaskToken(voucher);
    }

    private void checkEnabledForBuying(VoucherType type) {
        if (type.isEnabled() && type.isAllowBuying()) {
            return;
        }
        throw new IllegalActionException("This voucher type doesn't allow buying");
    }

    /**
     * Enforces the type's maximum total open amount, if positive. The type is locked so concurrent
     * creations and top-ups see each other. Pack amounts of vouchers in actually-open statuses are
     * summed. Example: limit 1000 with 950 open; adding 100 throws with current 950 and max 1000,
     * while adding 50 reaches exactly 1000 and passes.
     */
    private void checkMaxTotalOpenAmount(VoucherType type, BigDecimal amount) {
        // Check the amount limit
        BigDecimal maxTotalOpenAmount = type.getMaxTotalOpenAmount();
        if (BigDecimalHelper.isPositive(maxTotalOpenAmount)) {
            // Lock the type
            lockHandler.lock(LockType.VOUCHER_TYPE.key(type.getId()));

            // Sum all open vouchers
            BigDecimal openAmount = BigDecimalHelper.zeroWhenNull(from($).where($.pack().type().eq(type), $.status.in(VoucherStatus
                    .getActuallyOpenStatuses())).singleResult($.pack().amount.sum()));

            // Check if the amount to add would exceed
            if (openAmount.add(amount).compareTo(maxTotalOpenAmount) > 0) {
                // Create the expected exception
                CurrencyVO currency = conversionHandler.convert(CurrencyVO.class, type.getConfiguration().getCurrency());
                CurrencyAmountDTO current = ModelHelper.currencyAmount(currency, openAmount);
                CurrencyAmountDTO max = ModelHelper.currencyAmount(currency, maxTotalOpenAmount);
                throw new MaxTotalOpenAmountException(current, max);
            }
        }
    }

    /**
     * Returns a general voucher query with the filters and the page of the given voucher query
     */
    private GeneralVoucherQuery toGeneralQuery(final VoucherQuery query) {
        final GeneralVoucherQuery generalQuery = new GeneralVoucherQuery();
        generalQuery.setCurrentPage(query.getCurrentPage());
        generalQuery.setPageSize(query.getPageSize());
        generalQuery.setSkipTotalCount(query.isSkipTotalCount());
        generalQuery.setBuyer(query.getBuyer());
        generalQuery.setBuyerGroups(query.getBuyerGroups());
        generalQuery.setConfigurations(query.getConfigurations());
        generalQuery.setTypes(query.getTypes());
        // Redeemer filters become transaction user filters, which match any voucher transaction by
        // that user. Status, token and order are not copied, so createGeneralQuery falls back to
        // CREATION_DATE_DESC.
        generalQuery.setTransactionUser(query.getRedeemer());
        generalQuery.setTransactionUserGroups(query.getRedeemerGroups());
        generalQuery.setTransactionBy(query.getRedeemBy());
        return generalQuery;
    }

    /**
     * Throws the given throwable as it is, checked or not, without declaring it
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(final Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the unchecked cast compiles and
        // erasure lets any throwable through. The declared return type lets callers write throw
        // rethrow$(...).
        throw (T) thrown;
    }

    /**
     * Checks a PIN given for a voucher.
     * @param voucher The voucher to check
     * @param member The member using the voucher.
     * If null, no user is passed on when the PIN gets blocked.
     * @param pin The PIN to check
     */
    private void checkVoucherPin(final Voucher voucher, final User member, final String pin) {
        // Everything thrown below is rethrown untouched through rethrow$, so checked exceptions
        // pass without being declared.
        try {
            // No need to check when a pin is not used
            if (!usePin(voucher)) {
                return;
            }
            // A blank PIN is a required-field error on the PIN property, not a failed attempt.
            if (StringHelper.isBlank(pin)) {
                throw new ValidationException(UnblockVoucherParams.PIN.getName(), message(GeneralKeys.Errors.REQUIRED, BankingKeys.Vouchers.PIN));
            }

            Date pinBlockedUntil = voucher.getPinBlockedUntil();
            PasswordTypeDetailedVO type = pinType(voucher);
            // While the block lasts, even a correct PIN is refused.
            if (pinBlockedUntil != null && pinBlockedUntil.getTime() > System.currentTimeMillis()) {
                // The pin still blocked
                throw new PasswordStatusException(type, PasswordStatus.TEMPORARILY_BLOCKED);
            } else if (!voucher.getPin().equalsIgnoreCase(pin)) {
                // Failures are counted against PIN_ATTEMPTS. When the handler reports the limit
                // reached, its callback refreshes the voucher and member and runs
                // onVoucherPinBlocked, and a TEMPORARILY_BLOCKED status is thrown instead of an
                // invalid password.
                if (failedActionHandler.recordVoucherPinFailure(voucher, PIN_ATTEMPTS, () -> {
                    final Voucher v = entityManagerHandler.refresh(voucher);
                    User u = null;
                    if (member != null) {
                        u = entityManagerHandler.refresh(member);
                    }
                    onVoucherPinBlocked(v, u);
                })) {
                    // The user is not allowed to try again
                    throw new PasswordStatusException(type, PasswordStatus.TEMPORARILY_BLOCKED);
                } else {
                    // The user is still allowed to try
                    throw new InvalidPasswordException(type);
                }
            } else {
                // The PIN is correct: clear the failures right now
                failedActionHandler.clearVoucherPinFailures(voucher);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Retrieves the configuration accessor for a voucher. Try to find the user, or system if there's no
     * explicit user set
     */
    private ConfigurationAccessor configurationFor(Voucher voucher) {
        if (voucher.getOwner() != null) {
            return configurationHandler.getAccessor(voucher.getOwner());
        } else if (voucher.getPack().isBought()) {
            return configurationHandler.getAccessor(voucher.getPack().getBuyer());
        } else if (voucher.getActivation() != null) {
            return configurationHandler.getAccessor(voucher.getActivation().getUser());
        } else {
            return configurationHandler.getDefaultAccessor();
        }
    }

    /**
     * Builds the general search. It joins pack, owner and buyer with their groups, applies each
     * filter the query sets, with EXISTS subqueries for transaction filters and extra aliases for
     * custom fields, and orders when asked.
     */
    private DBQuery<?> createGeneralQuery(final GeneralVoucherQuery query, final boolean orderedSelect) {
        // Separate aliases for owner and buyer and their groups let the buyer filters match either
        // side.
        final QUser ownerUser = new QUser("ou");
        final QGroup ownerGroup = new QGroup("og");
        final QUser buyerUser = new QUser("bu");
        final QGroup buyerGroup = new QGroup("bg");
        final DBQuery<?> dbQuery = from($)
                .join($.pack(), p)
                .leftJoin($.owner(), ownerUser)
                .leftJoin(ownerUser.group(), ownerGroup)
                .leftJoin(p.buyer(), buyerUser)
                .leftJoin(buyerUser.group(), buyerGroup)
                .leftFetchHint($, $.owner())
                .leftFetchHint($, $.owner(), $.owner().image())
                .leftFetchHint($, $.pack())
                .leftFetchHint($, $.pack(), $.pack().buyer())
                .leftFetchHint($, $.pack(), $.pack().buyer(), $.pack().buyer().image())
                .leftFetchHint($, $.pack(), $.pack().buy());
        // Filter by configurations
        final Set<VoucherConfiguration> configurations = conversionHandler.convertSet(VoucherConfiguration.class, query.getConfigurations());
        // An explicit configuration filter also supplies the masks used for the token below.
        if (!configurations.isEmpty()) {
            dbQuery.where(p.type().configuration().in(configurations));
        }
        final Set<VoucherType> types = conversionHandler.convertSet(VoucherType.class, query.getTypes());
        if (!types.isEmpty()) {
            dbQuery.where(p.type().in(types));
        }
        // Filter by voucher pack
        final Set<VoucherPack> packs = conversionHandler.convertSet(VoucherPack.class, query.getPacks());
        if (!packs.isEmpty()) {
            dbQuery.where(p.in(packs));
        }
        // Filter by status
        if (CollectionHelper.isNotEmpty(query.getStatuses())) {
            dbQuery.where($.status.in(query.getStatuses()));
        }
        // Filter by token
        final String token = StringHelper.trimToNull(query.getToken());
        if (token != null) {
            // Without a configuration filter, the masks come from resolveConfigurations. A buyer
            // filter sets the account type flag and a transaction user filter sets the group
            // filter flag. A non-admin caller with neither filter gets the account type flag.
            Collection<VoucherConfiguration> configs = configurations;
            if (configs.isEmpty()) {
                // As the token may be masked, need to query the relevant configurations
                boolean isAdmin = query.getBuyer() != null;
                boolean isUser = query.getTransactionUser() != null;
                if (!isAdmin() && !isAdmin && !isUser) {
                    isAdmin = true;
                }
                configs = resolveConfigurations(null, isUser, isAdmin);
            }
            // Each configuration whose mask accepts the token contributes its unmasked form, and
            // the raw input is added too, so a search typed without the mask still matches.
            final Set<String> possibleTokens = resolvePossibleUmaskedTokens(token, configs);
            possibleTokens.add(token);
            dbQuery.where($.token.in(possibleTokens));
        }
        // Filter by e-mail
        final String email = StringHelper.trimToNull(query.getEmail());
        if (email != null) {
            dbQuery.where($.email.equalsIgnoreCase(email));
        }
        // Filter by mobile phone
        PhoneNumberDescriptor phone = phoneNumberHandler.parse(query.getMobilePhone(), getConfiguration());
        // Stored phones are compared in E.164 form, so the input is parsed with the session
        // configuration first. An unparseable input adds no filter.
        if (phone != null) {
            dbQuery.where($.mobilePhone.eq(phone.toE164()));
        }
        // Filter by printed
        if (query.getPrinted() != null) {
            dbQuery.where($.printed.eq(query.getPrinted()));
        }
        // Filter by creation type
        final VoucherCreationType creationType = query.getCreationType();
        if (creationType != null) {
            dbQuery.where(p.creationType.eq(creationType));
        }
        // Filter by creation date
        final DatePeriod creationPeriod = conversionHandler.convert(DatePeriod.class, query.getCreationPeriod());
        if (creationPeriod != null && !creationPeriod.isEmpty()) {
            dbQuery.where(p.creationDate.period(creationPeriod));
        }
        // Filter by expiration date
        final DatePeriod expirationPeriod = conversionHandler.convert(DatePeriod.class, query.getExpirationPeriod());
        if (expirationPeriod != null && !expirationPeriod.isEmpty()) {
            // The voucher's own expiration wins over the pack's.
            dbQuery.where(DateQueryExtensions.period($.expirationDate.coalesce(p.expirationDate), expirationPeriod));
        }
        // Filter by amount (the pack amount)
        if (QueryHelper.useParameter(query.getAmountRange())) {
            final DecimalRange amountRange = conversionHandler.convert(DecimalRange.class, query.getAmountRange());
            dbQuery.where(p.amount.range(amountRange));
        }
        // Filter by buyer
        final Set<Group> buyerGroups = groupsHandler.flattenVOs(query.getBuyerGroups());
        if (CollectionHelper.isNotEmpty(buyerGroups)) {
            // Buyer groups match the buyer's group or the owner's group, so assigned vouchers are
            // found too.
            dbQuery.where(buyerGroup.in(buyerGroups).or(ownerGroup.in(buyerGroups)));
        }
        final User buyer = conversionHandler.convert(User.class, query.getBuyer());
        if (buyer != null) {
            dbQuery.where(buyerUser.eq(buyer).or(ownerUser.eq(buyer)));
        }
        // Filter by transaction user
        final Set<Group> transactionUserGroups = groupsHandler.flattenVOs(query.getTransactionUserGroups());
        if (CollectionHelper.isNotEmpty(transactionUserGroups)) {
            final QVoucherTransaction voucherTransaction = QVoucherTransaction.voucherTransaction;
            // EXISTS subqueries keep a voucher with several matching transactions from appearing
            // more than once.
            dbQuery.where(subQuery(voucherTransaction)
                    .where(voucherTransaction.voucher().eq($),
                            voucherTransaction.user().group().in(transactionUserGroups)).exists());
        }
        final User transactionUser = conversionHandler.convert(User.class, query.getTransactionUser());
        if (transactionUser != null) {
            final QVoucherTransaction voucherTransaction = QVoucherTransaction.voucherTransaction;
            dbQuery.where(subQuery(voucherTransaction)
                    .where(voucherTransaction.voucher().eq($),
                            voucherTransaction.user().eq(transactionUser)).exists());
        }
        // Filter by transaction date
        final DatePeriod transactionPeriod = conversionHandler.convert(DatePeriod.class, query.getTransactionPeriod());
        if (transactionPeriod != null && !transactionPeriod.isEmpty()) {
            final QVoucherTransaction voucherTransaction = QVoucherTransaction.voucherTransaction;
            dbQuery.where(subQuery(voucherTransaction)
                    .where(voucherTransaction.voucher().eq($),
                            voucherTransaction.transaction().date.period(transactionPeriod)).exists());
        }
        // Filter by transaction by
        final BasicUser transactionBy = conversionHandler.convert(BasicUser.class, query.getTransactionBy());
        if (transactionBy != null) {
            final QVoucherTransaction voucherTransaction = QVoucherTransaction.voucherTransaction;
            dbQuery.where(subQuery(voucherTransaction)
                    .where(voucherTransaction.voucher().eq($),
                            voucherTransaction.by().eq(transactionBy)).exists());
        }
        // Filter by custom fields
        final List<VoucherCustomField> customFields = voucherCustomFieldServiceLocal.listVisible(null);
        final Set<CustomFieldValueForSearchDTO> customValues = query.getCustomValues();
        if (CollectionHelper.isNotEmpty(customFields) && CollectionHelper.isNotEmpty(customValues)) {
            // For each visible field with a search value, ACTIVATION fields are filtered on
            // voucher values and others on pack values, each through an alias named after the
            // field id so several fields combine.
            for (final VoucherCustomField field : customFields) {
                CustomFieldValueForSearchDTO found = null;
                for (final CustomFieldValueForSearchDTO dto : customValues) {
                    if (field.equals(conversionHandler.convert(VoucherCustomField.class, dto.getField()))) {
                        found = dto;
                        break;
                    }
                }
                if (found != null) {
                    if (field.getUsage() == VoucherCustomFieldUsage.ACTIVATION) {
                        final QVoucherCustomFieldValue fv = new QVoucherCustomFieldValue("fv_" + field.getId());
                        final Predicate filter = customFieldValueHandler.queryFilter(fv, field, found);
                        if (filter != null) {
                            // Adding the alias as another source with owner and field conditions
                            // acts as an inner join, so vouchers without a matching value drop
                            // out.
                            dbQuery.from(fv).where(fv.field().eq(field), fv.owner().eq($), filter);
                        }
                    } else {
                        final QVoucherPackCustomFieldValue fv = new QVoucherPackCustomFieldValue("fv_" + field.getId());
                        final Predicate filter = customFieldValueHandler.queryFilter(fv, field, found);
                        if (filter != null) {
                            dbQuery.from(fv).where(fv.field().eq(field), fv.owner().eq(p), filter);
                        }
                    }
                }
            }
        }
        if (orderedSelect) {
            // Set ordering
            final VoucherOrderBy orderBy = ObjectHelper.defaultValue(query.getOrderBy(), VoucherOrderBy.CREATION_DATE_DESC);
            // Expiration orders put OPEN and PENDING first (1), then EXPIRED (2), then the rest
            // (3), so usable vouchers lead the list.
            final OrderSpecifier<Integer> statusOrder = new CaseBuilder()
                    .when($.status.eq(VoucherStatus.OPEN)).then(1)
                    .when($.status.eq(VoucherStatus.PENDING)).then(1)
                    .when($.status.eq(VoucherStatus.EXPIRED)).then(2)
                    .otherwise(3).asc();
            switch (orderBy) {
                case CREATION_DATE_DESC:
                    // Type name breaks ties between packs created at the same moment.
                    dbQuery.orderBy(p.creationDate.desc(), p.type().name.asc());
                    break;
                case CREATION_DATE_ASC:
                    dbQuery.orderBy(p.creationDate.asc(), p.type().name.asc());
                    break;
                case EXPIRATION_DATE_DESC:
                    dbQuery.orderBy(
                            statusOrder,
                            $.expirationDate.coalesce(p.expirationDate).desc(),
                            p.creationDate.desc(),
                            p.type().name.asc());
                    break;
                case EXPIRATION_DATE_ASC:
                    dbQuery.orderBy(
                            statusOrder,
                            $.expirationDate.coalesce(p.expirationDate).asc(),
                            p.creationDate.asc(),
                            p.type().name.asc());
                    break;
            }
        }
        return dbQuery;
    }

    /**
     * Creates and persists the pack shared by the vouchers of one generation, buy or send. It
     * copies the type's redeem rules, computes the redeem-after and expiration dates, sets the
     * amount, creation type, gift flag and custom values, reserves the amount when required, and
     * links the buy payment back.
     */
    private VoucherPack createPack(final CreateVouchersDTO dto, final User buyer, final Payment buyPayment) {
        final SessionData sessionData = getSessionData();
        final VoucherType type = conversionHandler.convert(VoucherType.class, dto.getType());
        if (!type.isEnabled()) {
            throw new IllegalActionException("The voucher type is disabled");
        }
        final VoucherConfiguration config = type.getConfiguration();
        final Date date = new Date();
        final VoucherPack pack = new VoucherPack();
        pack.setType(type);
        pack.setRedeemOnWeekDays(type.getRedeemOnWeekDays());
        pack.setCreationDate(date);
        // Redeem-after and the activation deadline both derive from this creation date.
        pack.setRedeemAfterDate(redeemAfterDate(type, date));
        pack.setExpirationDate(expiration(type));
        pack.setBy(sessionData.getLoggedUser());
        pack.setBuyer(buyer);
        pack.setBuy(buyPayment);
        // A missing count means one voucher.
        pack.setCount(ObjectHelper.defaultValue(dto.getCount(), 1));
        // The pack amount is fixed when the amount is chosen at generation. Otherwise it stays
        // null and the amount comes later.
        if (config.getGenerationAmount() == VoucherGenerationAmount.GENERATION) {
            pack.setAmount(dto.getAmount());
        }
        // Determine and populate additional fields depending on DTO type
        VoucherCreationType creationType = null;
        if (dto instanceof GenerateVouchersDTO) {
            creationType = VoucherCreationType.GENERATED;
            // Populate activation deadline
            if (config.getGenerationStatus() != VoucherGenerationStatus.ACTIVE) {
                // Non-ACTIVE generation gets an activation deadline from the configuration
                // interval, when one is set.
                final TimeInterval interval = config.getActivationInterval();
                if (interval != null) {
                    pack.setActivationDeadline(DateHelper.add(pack.getCreationDate(), interval));
                }
            }
        } else if (dto instanceof SendVoucherDTO) {
            pack.setSendMessage(((SendVoucherDTO) dto).getMessage());
            creationType = VoucherCreationType.SENT;
        } else if (dto instanceof BuyVouchersDTO) {
            final BuyVouchersDTO buyDto = (BuyVouchersDTO) dto;
            creationType = VoucherCreationType.BOUGHT;
            // The type decides the gift flag, except for CHOOSE, where the buyer's choice is kept.
            switch (type.getGift()) {
                case ALWAYS:
                    pack.setGift(true);
                    break;
                case CHOOSE:
                    pack.setGift(buyDto.isGift());
                    break;
                case NEVER:
                    pack.setGift(false);
                    break;
            }
        }
        // DTOs of other kinds are refused.
        if (creationType == null) {
            throw new IllegalActionException();
        }
        pack.setCreationType(creationType);
        final List<VoucherCustomField> customFields = resolveCustomFields(type, creationType, VoucherCustomFieldUsage.CREATION, false, null);
        final List<VoucherCustomField> visibleFields = sessionData.getProducts().product().getVisibleVoucherFields();
        customFieldValueHandler.setCustomValues(pack, customFields, visibleFields, dto.getCustomValues());

        // Persist the pack
        persist(pack);

        // Reserve its amount if generated as active, or bought with reservation and an authorized payment
        final boolean reserve = pack.isGenerated() && config.getGenerationStatus() == VoucherGenerationStatus.ACTIVE
                || pack.isBought() && config.isReserveAmount() && buyPayment.isAuthorized();
        // Amounts are reserved for packs generated ACTIVE, and for bought packs of reserving
        // configurations whose buy is authorized.
        if (reserve) {
            accountService.reserveAmountIfNeeded(pack);
        }

        customFieldValueHandler.processAfterSave(pack);
        if (buyPayment != null) {
            // The back link lets chargeback and getDetailsOnPayment find the pack from the
            // payment.
            buyPayment.setBoughtVoucherPack(pack);
        }
        return pack;
    }

    private DBQuery<? extends Object> createQuery(final BasicVoucherQuery voucherQuery) {
        return createQuery(voucherQuery, true);
    }

    private DBQuery<? extends Object> createQuery(final BasicVoucherQuery voucherQuery, final boolean orderedSelect) {
        if (voucherQuery instanceof GeneralVoucherQuery) {
            return createGeneralQuery((GeneralVoucherQuery) voucherQuery, orderedSelect);
        } else if (voucherQuery instanceof UserVoucherQuery) {
            return createUserQuery((UserVoucherQuery) voucherQuery, orderedSelect);
        } else {
            throw new IllegalActionException("Unhandled voucher query: query");
        }
    }

    private DBQuery<?> createUserQuery(final UserVoucherQuery query, final boolean orderedSelect) {
        final DBQuery<?> dbQuery = from(QVoucher.voucher)
                .join($.pack(), p)
                .innerFetchHint($, $.pack());
        // Ensure we always filter in the context of one user only
        final User user = userLocatorHandler.toUserOrCurrent(query.getUser());
        if (user == null) {
            // An unknown user matches nothing, so the query never widens to every user.
            dbQuery.where($.id.isNull());
        } else {
            // A user sees vouchers they bought or own.
            dbQuery.where(p.buyer().eq(user).or($.owner().eq(user)));
        }
        // Filter by configurations
        final List<VoucherConfiguration> configurations = resolveConfigurations(user, false, true);
        // Configurations enabled for the user. An empty list matches nothing.
        if (configurations.isEmpty()) {
            dbQuery.where($.id.isNull());
        } else {
            dbQuery.where(p.type().configuration().in(configurations));
        }
        // Filter by type
        final Set<VoucherType> types = conversionHandler.convertSet(VoucherType.class, query.getTypes());
        if (!types.isEmpty()) {
            dbQuery.where(p.type().in(types));
        }
        // Filter by token
        final String token = StringHelper.trimToNull(query.getToken());
        if (token != null) {
            // Masks come from the user's configurations, and the raw input is kept as well.
            final Set<String> possibleTokens = resolvePossibleUmaskedTokens(token, configurations);
            possibleTokens.add(token);
            dbQuery.where($.token.in(possibleTokens));
        }
        // Filter by status
        if (CollectionHelper.isNotEmpty(query.getStatuses())) {
            dbQuery.where($.status.in(query.getStatuses()));
        }
        // Filter by amount
        final DecimalRange amountRange = conversionHandler.convert(DecimalRange.class, query.getAmountRange());
        dbQuery.where(p.amount.range(amountRange));
        // Filter by creation type
        final VoucherCreationType creationType = query.getCreationType();
        if (creationType != null) {
            dbQuery.where(p.creationType.eq(creationType));
            if (creationType == VoucherCreationType.SENT) {
                // When viewing sent vouchers, only show those sent by the user
                dbQuery.where(p.buyer().eq(user));
            }
        }
        // Filter by creation date
        final DatePeriod creationPeriod = conversionHandler.convert(DatePeriod.class, query.getCreationPeriod());
        dbQuery.where(p.creationDate.period(creationPeriod));
        // Filter by expiration date
        final DatePeriod expirationPeriod = conversionHandler.convert(DatePeriod.class, query.getExpirationPeriod());
        dbQuery.where(DateQueryExtensions.period($.expirationDate.coalesce(p.expirationDate), expirationPeriod));
        // Order by
        if (orderedSelect) {
            final VoucherOrderBy orderBy = ObjectHelper.defaultValue(query.getOrderBy(), VoucherOrderBy.CREATION_DATE_DESC);
            switch (orderBy) {
                case CREATION_DATE_DESC:
                    // The id tie-breaker keeps paging stable when several packs share a creation
                    // date.
                    dbQuery.orderBy(p.creationDate.desc(), $.id.desc());
                    break;
                case CREATION_DATE_ASC:
                    dbQuery.orderBy(p.creationDate.asc(), $.id.asc());
                    break;
                case EXPIRATION_DATE_DESC:
                    dbQuery.orderBy(
                            $.expirationDate.coalesce(p.expirationDate).desc(),
                            $.id.desc());
                    break;
                case EXPIRATION_DATE_ASC:
                    dbQuery.orderBy(
                            $.expirationDate.coalesce(p.expirationDate).asc(),
                            $.id.asc());
                    break;
            }
        }
        return dbQuery;
    }

    /**
     * Creates the pack's vouchers. Each one gets the initial status and balance, a unique token,
     * the owner and a PIN when the configuration uses one; gifts with a PIN become BLOCKED.
     * Extension point events fire per voucher, and the pack records its tokens for descriptions.
     */
    private VoucherPackWithIdsVO createVouchers(VoucherPack pack, CreateVouchersDTO dto, User owner) {
        int count = ObjectHelper.defaultValue(pack.getCount(), 1);
        List<Voucher> vouchers = new ArrayList<>(count);
        VoucherExtensionPointEvent extensionPointEventType = pack.getCreationType() == VoucherCreationType.GENERATED ? VoucherExtensionPointEvent.GENERATE : VoucherExtensionPointEvent.BUY;
        ExtensionPointAccessor ext = extensionPointService.newAccessor(extensionPointEventType, new ExtensionPointFilter(pack.getConfiguration()));
        VoucherStatus status = getInitialStatus(pack);
        VoucherType type = pack.getType();
        // Inactive vouchers start at 0 and are funded by the activation top-up. Others start with
        // the pack amount, or 0 when the pack has none.
        BigDecimal balance = status == VoucherStatus.INACTIVE ? BigDecimal.ZERO : BigDecimalHelper.zeroWhenNull(pack.getAmount());
        for (int i = 0; i < count; i++) {
            // Create the base voucher
            Voucher voucher = conversionHandler.convertExcluding(Voucher.class, pack, "customValues");

            // The voucher is built from the pack by conversion, leaving out custom values, which
            // stay on the pack.
            voucher.setPack(pack);
            // Sent vouchers carry the recipient e-mail and enable notifications, since the e-mail
            // is their contact.
            if (pack.isSent()) {
                voucher.setEmail(((SendVoucherDTO) dto).getEmail());
                voucher.setEnableNotifications(true);
            }
            Date expirationDate = null;
            voucher.setExpirationDate(expirationDate);

            voucher.setStatus(status);
            // generateToken retries until no voucher in the configuration has the token.
            voucher.setToken(generateToken(type));
            // Only the first assignment notifies, so an owner gets one message per pack.
            assign(voucher, owner, true, i == 0);
            voucher.setBalance(balance);
            // Generate the pin
            if (type.getConfiguration().getPinUsage().isEnabled()) {
                generatePin(voucher);
                // A gift with a PIN starts BLOCKED until its recipient activates it.
                if (Boolean.TRUE.equals(pack.getGift())) {
                    // This is a gift: block the voucher
                    voucher.setStatus(VoucherStatus.BLOCKED);
                }
            }
            // Allow extension to change the voucher
            ext.attribute("voucher", voucher);
            // Persist the new voucher
            ext.fireValidated();
            // Added to the pack before persisting, so the pack's collection and the database agree
            // once the saved event fires.
            pack.getVouchers().add(voucher);
            vouchers.add(voucher);
            entityManagerHandler.persist(voucher);
            ext.fireSaved();
        }
        // getBoughtDescription later reads these tokens from the pack.
        pack.setVoucherTokens(vouchers.stream().map(Voucher::getToken)
                .collect(Collectors.toList()));

        // Return the pack
        VoucherPackWithIdsVO vo = conversionHandler.convert(VoucherPackWithIdsVO.class, pack);
        vo.setVoucherStatus(status);
        vo.setVoucherIds(SimpleEntity.uniqueIds(vouchers));
        return vo;
    }

    private VoucherPackWithIdsVO doBuyOrSend(BaseBuyVouchersDTO dto) {
        // persist true takes the buyer and type locks and stores the period sums as it validates.
        ValidateBuyOrSendResult result = doValidateBuyOrSend(dto, true);
        VoucherType type = result.type;
        // Set by sendByImport to skip the confirmation password.
        boolean ignoreConfirmationPassword = Boolean.TRUE.equals(dto.getAttribute("ignoreConfirmationPassword"));
        if (!ignoreConfirmationPassword) {
            // Validate the confirmation password
            CreateDeviceConfirmationParams input;
            if (dto instanceof SendVoucherDTO) {
                SendVoucherDTO sendDTO = (SendVoucherDTO) dto;
                input = SendVoucherConfirmationField.confirmation(dto.getAmount(), sendDTO.getEmail(), new VoucherTypeVO(type.getId()));
            } else {
                input = BuyVouchersConfirmationField.confirmation(dto.getAmount(), result.count,
                        new VoucherTypeVO(type.getId()));
            }
            passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(dto.getConfirmationPassword(), input);
        }

        // Perform the payment. By now, we already validated the multiple purchase is allowed and the max amount is not reached.
        Payment payment = paymentService.createForVoucherBuying(type, result.buyer, result.totalAmount, dto.getPaymentCustomValues());

        // Create the vouchers
        VoucherPack pack = createPack(dto, result.buyer, payment);
        // The pack is created after the payment, and createPack links the payment back to it.
        return createVouchers(pack, dto, result.owner);
    }

    private boolean doCancel(Voucher voucher, boolean ignoreAction, boolean calledBySystem) {
        // calledBySystem skips cancelAction, so no refund or chargeback is made. ignoreAction
        // cancels even when cancelAction gives null.
        VoucherCancelAction action = calledBySystem ? null : cancelAction(voucher);
        if (ignoreAction || action != null) {
            ExtensionPointAccessor ext = extensionPointService.newAccessor(VoucherExtensionPointEvent.CANCEL, new ExtensionPointFilter(voucher.getConfiguration()));
            ext.attribute("voucher", voucher);
            ext.attribute("previousStatus", voucher.getStatus());
            ext.fireValidated();
            // The reservation is released before any refund or chargeback.
            accountService.dereserveAmountIfNeeded(voucher);
            if (action == VoucherCancelAction.CANCEL_AND_REFUND) {
                Payment refund = paymentService.refund(voucher);
                voucher.setRefund(refund);
            } else if (action == VoucherCancelAction.CANCEL_AND_CHARGEBACK) {
                Payment payment = (Payment) voucher.getActivation().getTransaction();
                TransferActionDTO actionDTO = new TransferActionDTO();
                // Cancel already checked a password, so the chargeback skips its own.
                actionDTO.setAttribute("skipConfirmationPassword", true);
                actionDTO.setTransfer(new TransferVO(payment.getTransferId()));
                transferService.chargeback(actionDTO);
            }
            // A canceled voucher keeps no balance.
            voucher.setBalance(BigDecimal.ZERO);
            voucher.setStatus(VoucherStatus.CANCELED);
            ext.fireSaved();
            return true;
        }
        return false;
    }

    private void doExpire(Voucher voucher, boolean expiredOnActivation) {
        // Statuses that can't expire are refused before any event fires.
        if (!voucher.getStatus().isExpirable()) {
            throw new IllegalActionException();
        }
        ExtensionPointAccessor ext = extensionPointService.newAccessor(VoucherExtensionPointEvent.EXPIRE, new ExtensionPointFilter(voucher.getConfiguration()));
        ext.attribute("voucher", voucher);
        ext.attribute("previousStatus", voucher.getStatus());
        ext.fireValidated();
        // The reservation is released, so expired vouchers no longer hold funds.
        accountService.dereserveAmountIfNeeded(voucher);
        voucher.setStatus(expiredOnActivation ? VoucherStatus.ACTIVATION_EXPIRED : VoucherStatus.EXPIRED);
        ext.fireSaved();
    }

    /**
     * Prepares buy or send data. Without a type it lists the types the user may buy or send. With
     * a type it fills that type's form: the paying account, confirmation input, fixed amount,
     * range and custom fields.
     */
    private BuyVoucherData doGetBuyOrSendData(CreateVoucherDataParams dto, VoucherCreationType doWhat) {
        validate(dto);

        // Get the user to buy / send
        User user = conversionHandler.convert(User.class, dto.getUser());
        BuyVoucherData data = new BuyVoucherData();
        data.setUser(conversionHandler.convert(UserVO.class, user));
        if (dto.getType() == null) {
            List<VoucherType> allowedVouchers;
            if (user == null) {
                // No user: no voucher types are available
                allowedVouchers = Collections.emptyList();
            } else {
                // We're buying / sending for a user. Check the allowed voucher types through the product of the user
                Set<VoucherConfiguration> allowed = productsHandler.getAccessor(user).member().getVouchers().keysSet(pmv.enable);
                // Exclude the configurations not open to the buyer / seller
                Set<Currency> allowedCurrencies = accountService.listVisible(user).stream()
                        .map(Account::getCurrency).collect(Collectors.toSet());
                // Configurations enabled by the member product, kept when the user has a visible
                // account in their currency.
                allowed.removeIf(vc -> !allowedCurrencies.contains(vc.getCurrency()));

                // Exclude the ones on which the user has no buying / sending permission
                BooleanPath permission = doWhat == VoucherCreationType.SENT ? pv.send : pv.buy;
                // Intersected with the buy or send permission, then the enabled types of those
                // configurations are listed.
                Collection<VoucherConfiguration> permitted = CollectionUtils.intersection(allowed, voucherConfigurationService.resolveVoucherConfigurationPermissions(user).keysSet(permission));
                allowedVouchers = voucherTypeService.listEnabledByConfiguration(permitted, true);

                // isBuyAllowed checks enablement, the buy-until date and the period cap. Then the
                // flattened buy-allowed groups must contain the user's group.
                allowedVouchers.removeIf(vt -> {
                    if (!isBuyAllowed(vt)) {
                        return true;
                    }
                    // Check buy allowed groups
                    Set groups = vt.getBuyAllowedGroups();
                    if (CollectionHelper.isNotEmpty(groups)) {
                        return !groupsHandler.flatten(groups).contains(user.getGroup());
                    }
                    return false;
                });
            }
            fillData(data, allowedVouchers);
        } else {
            VoucherType type = conversionHandler.convert(VoucherType.class, dto.getType());
            checkEnabledForBuying(type);
            Account account = accountService.load(user, type.getConfiguration().getBuyType().getFrom());
            fill(data, type);
            data.setType(conversionHandler.convert(VoucherTypeDetailedVO.class, type));
            data.setAccount(accountService.toAccountWithStatus(account, null, null, false));
            data.setConfirmationPasswordInput(passwordHandler.accessor(CredentialUsage.CONFIRMATION).getCredentialInput());
            TransferTypeVO buyTypeVO = new TransferTypeVO(type.getConfiguration().getBuyType().getId());
            // Check if the buying has a fixed amount
            PerformPaymentTypeData paymentTypeData = transactionService.getPaymentTypeData(user, SystemAccountOwner.instance(), buyTypeVO);
            BigDecimal fixedPaymentAmount = paymentTypeData.getFixedAmount();
            BigDecimal fixedVoucherAmount = type.getFixedBuyAmount();
            // Both fixed amounts must agree: a voucher fixed at 50 with a payment fixed at 40 is
            // refused.
            if (fixedPaymentAmount != null && fixedVoucherAmount != null && !fixedPaymentAmount.equals(fixedVoucherAmount)) {
                throw new ValidationException(message(
                        BankingKeys.Vouchers.BUY_ERROR_INCONSISTENT_FIXED_AMOUNT,
                        new CurrencyAmount(type.getCurrency(), fixedVoucherAmount),
                        new CurrencyAmount(type.getCurrency(), fixedPaymentAmount)));
            }
            // The local flag is true when a single voucher is the only choice (max total or max
            // per buy of 1) or the payment amount is fixed. The data gets its negation, so a type
            // with a max of 5 per buy and no fixed payment allows several.
            boolean canBuyMultiple = (type.getMaxTotalBuy() != null && type.getMaxTotalBuy() == 1) || (type.getMaxVouchersPerBuy() != null && type.getMaxVouchersPerBuy() == 1);
            canBuyMultiple = canBuyMultiple || fixedPaymentAmount != null;
            data.setCanBuyMultiple(!canBuyMultiple);
            data.setFixedAmount(ObjectHelper.defaultValue(fixedVoucherAmount, fixedPaymentAmount));
            if (type.getMinBuyAmount() != null || type.getMaxBuyAmount() != null) {
                data.setAmountRange(ModelHelper.decimalRange(type.getMinBuyAmount(), type.getMaxBuyAmount()));
            }
            data.setPaymentCustomFields(paymentTypeData.getCustomFields());
            data.setCustomFields(resolveCustomFieldVOs(null, type, doWhat, VoucherCustomFieldUsage.CREATION, user));
        }
        return data;
    }

    private void doNotify(Voucher voucher, Supplier<String> subjectProvider, Supplier<String> bodyProvider,
                          Supplier<String> smsProvider) {
        // Suppliers are called just for the media in use, so messages for absent contacts are
        // never built.
        if (voucher.getEmail() != null) {
            mailHandler.send(null, voucher.getEmail(), subjectProvider.get(), bodyProvider.get(), new FileInfo[0]);
        }
        if (voucher.getMobilePhone() != null) {
            sendSms(voucher, null, smsProvider.get());
        }
    }

    private BuyVoucherPreviewVO doPreviewBuyOrSend(BaseBuyVouchersDTO dto) {
        // persist false takes no locks, stores no period sums and does not require the
        // confirmation password.
        ValidateBuyOrSendResult result = doValidateBuyOrSend(dto, false);
        VoucherType type = result.type;
        // The echoed params carry the type as an id-only VO.
        dto.setType(new VoucherTypeVO(type.getId()));
        PaymentPreviewVO preview = paymentService.previewVoucherBuying(type, result.buyer, result.totalAmount, dto.getPaymentCustomValues());

        // Fill the result
        BuyVoucherPreviewVO vo = new BuyVoucherPreviewVO();
        vo.setUser(conversionHandler.convert(UserVO.class, result.buyer));
        vo.setType(conversionHandler.convert(VoucherTypeDetailedVO.class, type));
        vo.setPaymentPreview(preview);
        vo.setParams(dto);
        vo.setTotalAmount(result.totalAmount);
        vo.setOwner(conversionHandler.convert(UserVO.class, result.owner));
        vo.setConfirmationPasswordInput(passwordHandler.accessor(CredentialUsage.CONFIRMATION).getCredentialInput());
        return vo;
    }

    private ValidateBuyOrSendResult doValidateBuyOrSend(BaseBuyVouchersDTO dto, boolean persist) {
        // The attribute set by sendByImport turns off the password requirement, which otherwise
        // applies when persisting.
        boolean ignoreConfirmationPassword = Boolean.TRUE.equals(dto.getAttribute("ignoreConfirmationPassword"));
        // Validate the params
        validate(dto, persist && !ignoreConfirmationPassword);
        ValidateBuyOrSendResult result = new ValidateBuyOrSendResult();
        result.type = conversionHandler.convert(VoucherType.class, dto.getType());
        checkEnabledForBuying(result.type);
        result.buyer = conversionHandler.convert(User.class, dto.getUser());

        // Perform several checks

        // - Check if the buyer is allowed
        if (!allowBuying(result.type, result.buyer)) {
            throw new BuyingNotAllowedForUserException();
        }
        // - Check the buyer has not reached the max open amount
        Currency currency = result.type.getConfiguration().getCurrency();
        result.count = dto.getCount();
        // Total is amount times count rounded to the currency precision: 3 × 15.00 gives 45.00
        // with precision 2.
        result.totalAmount = BigDecimalHelper.round(dto.getAmount().multiply(new BigDecimal(result.count)), currency.getPrecision());
        BigDecimal maxOpenAmountPerUser = result.type.getMaxOpenAmountPerUser();
        if (BigDecimalHelper.isPositive(maxOpenAmountPerUser)) {
            if (persist) {
                // The buyer lock serializes concurrent buys by the same user, so the open sum
                // below stays current.
                lockHandler.lock(LockType.VOUCHER_BUYING.key(result.buyer.getId()));
            }
            BigDecimal buyerOpenAmount = BigDecimalHelper.zeroWhenNull(from($)
                    .where($.pack().type().eq(result.type),
                            $.pack().buyer().eq(result.buyer),
                            $.status.in(VoucherStatus.getActuallyOpenStatuses())).singleResult($.pack().amount.sum()));
            // Example: limit 100 with 70 open, buying 45 gives 115, which exceeds the limit and
            // throws with current 70 and max 100.
            if (buyerOpenAmount.add(result.totalAmount).compareTo(maxOpenAmountPerUser) > 0) {
                CurrencyVO currencyVO = conversionHandler.convert(CurrencyVO.class, currency);
                CurrencyAmountDTO current = ModelHelper.currencyAmount(currencyVO, buyerOpenAmount);
                CurrencyAmountDTO max = ModelHelper.currencyAmount(currencyVO, maxOpenAmountPerUser);
                throw new BuyingMaxOpenAmountException(current, max);
            }
        }
        // - Check if the maximum open amount has been reached
        checkMaxTotalOpenAmount(result.type, result.totalAmount);

        // check vouchers quantity license
        licenseHandler.checkNewVouchers(result.count);

        // Check if we never surpass the maximum amount to buy per period
        if (result.type.isLimitBuyAmountPerPeriod()) {
            // Lock on the voucher type
            if (persist) {
                lockHandler.lock(LockType.VOUCHER_TYPE.key(result.type.getId()));
            }
            Date now = new Date();
            boolean newPeriod = false;
            TimeZone tz = configurationHandler.getAccessor(result.type.getNetwork()).getTimeZone();
            DatePeriod period = result.type.getMaxBuyAmountActualPeriod();
            // When the stored period has ended, a period including now is used. A preview doesn't
            // store it.
            if (period.getEnd().before(now)) {
                // End of period already reached: use the period including the current date
                period = DatePeriod.periodIncluding(result.type.getMaxBuyAmountPeriod(), tz, now);
                newPeriod = true;
            }
            if (newPeriod && persist) {
                // Store the new period and reset the sum
                result.type.setMaxBuyAmountActualPeriod(period);
                result.type.setMaxBuyAmountActualSum(null);
            }
            BigDecimal sumSoFar = result.type.getMaxBuyAmountActualSum();
            if (sumSoFar == null) {
                // No sum stored yet: compute it for the current period
                sumSoFar = sumBuys(result.type, result.type.getMaxBuyAmountActualPeriod());
                // A missing sum is computed from buy payments in the type's stored period, and
                // kept when persisting.
                if (persist) {
                    result.type.setMaxBuyAmountActualSum(sumSoFar);
                }
            }
            // Check if we can execute another buy
            BigDecimal remaining = result.type.getMaxBuyAmountPerPeriod().subtract(sumSoFar);
            // Example: cap 500 with 420 sold, buying 100 leaves 80, which is too little. The error
            // shows 80 and the first millisecond after the period end.
            if (remaining.compareTo(result.totalAmount) < 0) {
                Date newPeriodDate = DateHelper.add(period.getEnd(), TimeField.MILLIS, 1);
                CurrencyVO currencyVO = conversionHandler.convert(CurrencyVO.class, currency);
                // A negative remainder is shown as zero, rounded to the currency precision.
                remaining = BigDecimalHelper.isNegative(remaining) ? BigDecimal.ZERO : remaining;
                remaining = BigDecimalHelper.round(remaining, currency.getPrecision());
                throw new BuyingMaxAmountReachedForPeriodException(ModelHelper.currencyAmount(currencyVO, remaining), conversionHandler.toDateTime(newPeriodDate));
            }
            if (persist) {
                // The running sum grows by this buy, so the next buyer sees it.
                result.type.setMaxBuyAmountActualSum(sumSoFar.add(result.totalAmount));
            }
        }

        // If its a send voucher, find the owner
        if (dto instanceof SendVoucherDTO) {
            // A send to an e-mail of an existing member makes that member the owner.
            result.owner = findOwner(principalTypeService.getEmail(), ((SendVoucherDTO) dto).getEmail());
        }
        return result;
    }

    private Date expiration(VoucherType type) {
        if (type.getExpirationType() == VoucherExpirationType.FIXED_DATE) {
            return type.getExpirationDate();
        } else {
            Date result = DateHelper.add(new Date(), type.getExpirationInterval());
            // Hour intervals keep the exact time. Others go through DateHelper.shiftToEnd with the
            // session time zone.
            return type.getExpirationInterval().getField().equals(TimeField.HOURS) ? result : DateHelper.shiftToEnd(result, getSessionData().getConfiguration().getTimeZone());
        }
    }

    private void fill(BasicVoucherData data, VoucherPack pack) {
        if (!(data instanceof VoucherData)) {
            data.setType(conversionHandler.convert(VoucherTypeDetailedVO.class, pack.getType()));
        }
    }

    private void fill(final BasicVoucherData data, final VoucherType type) {
        if (!(data instanceof VoucherData)) {
            data.setType(conversionHandler.convert(VoucherTypeDetailedVO.class, type));
            // Non-VoucherData targets are creation data, so the cast holds.
            BasicCreateVoucherData createData = (BasicCreateVoucherData) data;
            createData.setRedeemOnWeekDays(CollectionHelper.sort(type.getRedeemOnWeekDays()));
            createData.setMinimumTimeToRedeem(conversionHandler.convert(TimeIntervalDTO.class, type.getMinimumTimeToRedeem()));
            // The redeem-after date is shown just when the type has a minimum time to redeem.
            if (type.getMinimumTimeToRedeem() != null) {
                createData.setRedeemAfterDate(conversionHandler.toDateTime(redeemAfterDate(type, new Date())));
            }
            createData.setExpirationDate(conversionHandler.toDateTime(expiration(type)));
        }
    }

    private void fill(final VoucherTransactionNature nature, final PerformVoucherTransactionData data, final Voucher voucher, final User user) {
        fill(data, voucher.getPack());
        data.setUser(conversionHandler.convert(UserVO.class, user));
        data.setToken(MaskHelper.applyMask(voucher.getConfiguration().getMask(), voucher.getToken()));
        BigDecimal amount = voucher.getPack().getAmount();
        if (amount != null) {
            data.setAmount(BigDecimalHelper.round(amount, voucher.getCurrency().getPrecision()));
        }
        // Compute the source and destination
        final InternalAccountOwner from, to;
        // Redeems pay from the system to the user, and top-ups from the user to the system.
        if (nature == VoucherTransactionNature.REDEEM) {
            from = SystemAccountOwner.instance();
            to = user;
        } else {
            from = user;
            to = SystemAccountOwner.instance();
        }
        PaymentTransferType type = nature == VoucherTransactionNature.REDEEM ? voucher.getConfiguration().getRedeemType() : voucher.getConfiguration().getTopUpType();
        data.setPaymentCustomFields(transactionService.getPaymentTypeData(from, to, new TransferTypeVO(type.getId())).getCustomFields());
        // A preview is needed for open amounts or when the payment has custom fields.
        data.setShouldPreview(amount == null || CollectionHelper.isNotEmpty(data.getPaymentCustomFields()));
    }

    private void fill(final VoucherTransactionPreviewVO vo, final Voucher voucher, final User user, final BigDecimal amount, final PerformVoucherTransactionDTO dto) {
        vo.setType(conversionHandler.convert(VoucherTypeDetailedVO.class, voucher.getType()));
        vo.setUser(conversionHandler.convert(UserVO.class, user));
        String token = MaskHelper.applyMask(voucher.getConfiguration().getMask(), voucher.getToken());
        vo.setToken(token);
        vo.setAmount(amount);
        // The masked token and the resolved amount are written back into the DTO, so confirming
        // posts exactly what was previewed.
        dto.setToken(token);
        dto.setAmount(amount);
        customFieldValueHandler.resolveValues(TransactionCustomField.class, dto.getPaymentCustomValues());
    }

    private void fillData(final BasicCreateVoucherData data, final List<VoucherType> types) {
        // Distinct non-null categories of the types, sorted.
        List categories = CollectionHelper.sort(types.stream()
                .map(VoucherType::getCategory)
                .filter(Objects::nonNull)
                .collect(Collectors.toSet()));
        data.setCategories(conversionHandler.convertList(VoucherCategoryVO.class, categories));
        data.setTypes(conversionHandler.convertList(VoucherTypeDetailedVO.class, types));
    }

    private Voucher findForRedeeming(final VoucherTransactionDataParams params, final User user) {
        Validator validator = new Validator();
        validator.property(VoucherTransactionDataParams.TOKEN, BankingKeys.Vouchers.TOKEN).required();
        validate(validator, params, "findForRedeeming");
        Date now = new Date();
        String token = params.getToken();
        Voucher voucher;
        try {
            // A successful lookup clears the user's failed redeem attempts.
            voucher = findByToken(token, voucherConfigurationService.listVisible(user, true, false));
            // Clear any failed token attempts
            failedActionHandler.clearUserFailures(FailedAction.FAILED_VOUCHER_REDEEM, null);
        } catch (final EntityNotFoundException e) {
            // For voucher token the max attempt is always 20
            if (getLoggedUser() != null && failedActionHandler.recordAndBlockUserIfMaxReached(FailedAction.FAILED_VOUCHER_REDEEM, null, MAX_ATTEMPTS_TO_REDEEM, UserAlertType.MAX_VOUCHER_REDEEM_ATTEMPTS_REACHED)) {
                // Guests are not counted. A logged user reaching 20 failures is blocked and
                // alerted.
                throw new RedeemingUserBlockedException();
            }
            throw e;
        }
        final VoucherType type = voucher.getType();
        final VoucherPack pack = voucher.getPack();

        // Check voucher status
        if (!voucher.isOpen()) {
            // The status must be exactly OPEN.
            throw new RedeemingNotAllowedForVoucherException(voucher.getStatus());
        }

        // Check expiration
        if (now.after(voucher.getActualExpirationDate())) {
            // The date is checked too, so a voucher past its date is refused even while its status
            // is still OPEN.
            throw new RedeemingNotAllowedForVoucherException(VoucherStatus.EXPIRED);
        }

        // Check restrictions by user or group
        boolean redeemAllowed = false;
        // Restriction values outside these cases leave redeemAllowed false.
        switch (type.getRedeemRestrict()) {
            case ALL:
                redeemAllowed = true;
                break;
            case SPECIFIC_USERS:
                redeemAllowed = type.getRedeemAllowedUsers().contains(user);
                break;
            case SPECIFIC_GROUPS:
                // Check the user group and group set
                Group group = user.getGroup();
                GroupSet groupSet = group instanceof UserGroup ? ((UserGroup) group).getGroupSet() : null;
                Set<?> allowedGroups = type.getRedeemAllowedGroups();
                redeemAllowed = allowedGroups.contains(group) || allowedGroups.contains(groupSet);
                break;
        }
        if (!redeemAllowed) {
            throw new RedeemingNotAllowedForUserException();
        }

        // Check the redeem after date
        final Date redeemAfterDate = pack.getRedeemAfterDate();
        // createPack sets this date from the creation date, so it is present on packs built there.
        if (now.before(redeemAfterDate)) {
            throw new RedeemingNotAllowedYetException(conversionHandler.toDateTime(redeemAfterDate));
        }

        // Check the weekday
        final Set<WeekDay> redeemOnWeekDays = pack.getRedeemOnWeekDays();
        if (CollectionHelper.size(redeemOnWeekDays) > 0) {
            // The day is taken in the configuration time zone: a pack redeemable on Saturdays
            // refuses a Friday.
            final Calendar cal = Calendar.getInstance(getConfiguration().getTimeZone());
            final WeekDay today = WeekDay.fromCalendar(cal.get(Calendar.DAY_OF_WEEK));
            if (!redeemOnWeekDays.contains(today)) {
                throw new RedeemingNotAllowedTodayException(new ArrayList<WeekDay>(redeemOnWeekDays));
            }
        }

        return voucher;
    }

    private Voucher findForTopUp(final VoucherTransactionDataParams params, final User user) {
        Validator validator = new Validator();
        validator.property(VoucherTransactionDataParams.TOKEN, BankingKeys.Vouchers.TOKEN).required();
        validate(validator, params, "findForTopUp");
        Voucher voucher = findByToken(params.getToken(), voucherConfigurationService.listVisible(user, true, false));
        VoucherType type = voucher.getType();
        VoucherConfiguration config = voucher.getConfiguration();
        // Top-up applies to configurations generated INACTIVE. Once open, only DYNAMIC amount
        // configurations accept more, so an ACTIVATION-amount voucher takes one top-up, the one
        // that activates it.
        boolean alreadyActivated = config.getGenerationStatus() != VoucherGenerationStatus.INACTIVE
                || (voucher.getStatus() == VoucherStatus.OPEN && config.getGenerationAmount() != VoucherGenerationAmount.DYNAMIC);
        if (alreadyActivated) {
            throw new VoucherAlreadyActivatedException();
        }
        // After the checks above, vouchers in other statuses are refused.
        if (!ObjectHelper.isOneOf(voucher.getStatus(), VoucherStatus.INACTIVE, VoucherStatus.OPEN)) {
            // User cannot top-up vouchers in other status than inactive
            throw new TopUpNotAllowedForVoucherException(voucher.getStatus());
        }
        if (voucher.getStatus() == VoucherStatus.INACTIVE) {
            // Check the activation date
            Date activationExpired = DateHelper.add(voucher.getPack().getCreationDate(), config.getActivationInterval());
            // The activation deadline is the creation date plus the configuration interval.
            if (activationExpired.before(new Date())) {
                throw new VoucherActivationExpiredException(conversionHandler.toDateTime(activationExpired));
            }
        }
        // Fixed-date types are refused once their date has passed.
        if (type.getExpirationType() == VoucherExpirationType.FIXED_DATE) {
            // Check the expiration date
            Date expirationDate = type.getExpirationDate();
            if (expirationDate.before(new Date())) {
                throw new VoucherActivationExpiredException(conversionHandler.toDateTime(expirationDate));
            }
        }

        return voucher;
    }

    private User findOwner(final PrincipalType type, final String otherIdentification) {
        final String trimmed = StringHelper.trimToNull(otherIdentification);
        // Blank identifiers or a missing principal type mean no owner.
        if (trimmed == null || type == null) {
            return null;
        }
        return invokerHandler.runAs(SessionDataFactory.system(), () -> {
            final UserLocatorVO locator = ModelHelper.userLocator(trimmed, false);
            try {
                // Located as system, by this principal type only.
                final BasicUser user = userLocatorHandler.locate(locator, Collections.emptySet(), Collections.singleton(type), type).getBasicUser();
                // Only active or blocked members that are not operators count.
                return user.isMember() && !user.isOperator() && (user.isActive() || user.isBlocked()) ? user.getUser() : null;
            } catch (final LocateUserException e) {
                // User was not found
                return null;
            }
        });
    }

    private Pair<CaptchaInputDTO, List<SendMedium>> forgotPinInfo(final Voucher voucher) {
        // Without contacts there's nothing to resend to, so no captcha and no mediums are
        // returned.
        if (!StringHelper.areNotAllBlanks(voucher.getEmail(), voucher.getMobilePhone())) {
            return Pair.create(null, null);
        }
        final CaptchaInputDTO captcha = conversionHandler.convert(CaptchaInputDTO.class, getSessionData().getConfiguration().getCaptchaConfiguration());
        final List<SendMedium> mediums = new ArrayList<>();
        if (StringHelper.isNotBlank(voucher.getEmail())) {
            mediums.add(SendMedium.EMAIL);
        }
        if (StringHelper.isNotBlank(voucher.getMobilePhone())) {
            mediums.add(SendMedium.SMS);
        }
        return Pair.create(captcha, mediums);
    }

    /**
     * Generates a PIN if the voucher has none, returning the plain value, or null otherwise.
     */
    private String generatePin(final Voucher voucher) {
        String plainPin = null;
        if (StringHelper.isBlank(voucher.getPin())) {
            // A numeric string of the configured length: length 4 gives 4 digits.
            plainPin = StringHelper.randomNumeric(voucher.getConfiguration().getPinLength());
            voucher.setPin(plainPin);
        }
        return plainPin;
    }

    private String generateToken(final VoucherType type) {
        final String mask = type.getConfiguration().getMask();
        // Up to 50 random values matching the mask are tried. A value is kept when findByToken
        // finds no voucher with it in this configuration.
        for (int i = 0; i < 50; i++) {
            final String token = MaskHelper.generateValue(mask);
            try {
                // It's repeated, generate another
                findByToken(token, Collections.singleton(type.getConfiguration()));
            } catch (final EntityNotFoundException e) {
                // Not repeated
                return token;
            }
        }
        throw new IllegalStateException("Could not generate a token value for mask " + mask);
    }

    private String getAccountName(final VoucherType type) {
        String accountName = dataTranslationHandler.getValue(type, QVoucherType.voucherType.accountName);
        // The type's translated account name, else the configuration's.
        if (accountName == null) {
            accountName = dataTranslationHandler.getValue(type.getConfiguration(), QVoucherConfiguration.voucherConfiguration.accountName);
        }
        return accountName;
    }

    private String getBoughtDescription(final VoucherType type, final String email, final List<String> tokens) {
        final String voucherTitle = dataTranslationHandler.getValue(type, QVoucherType.voucherType.voucherTitle);
        // Sent vouchers show one digit-masked token and the recipient e-mail.
        if (email != null) {
            // Vouchers sent
            final String token = StringHelper.maskDigits(MaskHelper.applyMask(type.getConfiguration().getMask(), CollectionHelper.first(tokens)), 4);
            return message(BankingKeys.Vouchers.DESCRIPTION_SENT, token, voucherTitle, email);
        }
        // One bought voucher shows its masked token; several show their count.
        if (tokens.size() == 1) {
            // Single voucher bought
            final String token = MaskHelper.applyMask(type.getConfiguration().getMask(), CollectionHelper.first(tokens));
            return message(BankingKeys.Vouchers.DESCRIPTION_BOUGHT_SINGLE, token, voucherTitle);
        } else {
            return message(BankingKeys.Vouchers.DESCRIPTION_BOUGHT_MULTIPLE, tokens.size(), voucherTitle);
        }
    }

    private VoucherStatus getBoughtVoucherStatus(final VoucherPack pack) {
        final Payment buyPayment = pack.getBuy();
        if (buyPayment == null) {
            throw new IllegalArgumentException("Expected voucher pack to have a buy transaction");
        }
        // Maps the buy's authorization status. Canceled, denied or expired authorizations cancel,
        // a pending one gives PENDING, and authorized or not needing authorization opens the
        // voucher, except a gift with a PIN, which is BLOCKED.
        switch (ObjectHelper.defaultValue(buyPayment.getAuthorizationStatus(), TransactionAuthorizationStatus.NA)) {
            case AUTHORIZATION_CANCELED:
            case AUTHORIZATION_DENIED:
            case AUTHORIZATION_EXPIRED:
                return VoucherStatus.CANCELED;
            case PENDING_AUTHORIZATION:
                // The payment is still pending authorization
                return VoucherStatus.PENDING;
            case AUTHORIZED:
            case NA:
                // Voucher should be open, unless it's a gift and the configuration uses a PIN
                if (Boolean.TRUE.equals(pack.getGift()) && pack.getConfiguration().getPinUsage() != VoucherPinUsage.NEVER) {
                    return VoucherStatus.BLOCKED;
                } else {
                    return VoucherStatus.OPEN;
                }
            default:
                throw new IllegalArgumentException();
        }
    }

    private <T> T getIfSmsConfigIsEnabled(final ConfigurationAccessor accessor, final Supplier<T> supplier) {
        final OutboundSmsConfiguration smsConfiguration = accessor.getOutboundSmsConfiguration();
        // Null when SMS isn't configured or enabled, so callers treat null as no SMS.
        return smsConfiguration != null && smsConfiguration.isEnabled() ? supplier.get() : null;
    }

    private <T> T getIfSmsEnabled(final Voucher voucher, final Function<ConfigurationAccessor, T> function) {
        // Check if voucher supports notifications
        if (!supportsNotifications(voucher)) {
            return null;
        }
        // Only vouchers with their own contacts and not from sent packs get phone settings.
        final boolean sent = voucher.getPack().isSent();
        if (sent) {
            return null;
        }
        final User owner = voucher.getOwnerOrBuyer();
        // The owner's or buyer's access configuration, else the session's.
        final ConfigurationAccessor accessor = owner == null ? getConfiguration() : configurationHandler.getAccessAccessor(owner);
        return getIfSmsConfigIsEnabled(accessor, () -> function.apply(accessor));
    }

    private VoucherStatus getInitialStatus(final VoucherPack pack) {
        if (pack.isGenerated()) {
            // Generated packs take the status tied to the configuration's generation status.
            return pack.getType().getConfiguration().getGenerationStatus().generatedVoucherStatus();
        }
        return getBoughtVoucherStatus(pack);
    }

    private InitialVoucherUserData getInitialUserData(final UserLocatorVO locator, final BooleanPath permission) {
        final InitialVoucherUserData data = new InitialVoucherUserData();
        final User user = userLocatorHandler.toUserOrCurrent(locator);
        // A mask is offered when every configuration the user may redeem or top up shares it.
        data.setMask(resolveMask(voucherConfigurationService.resolveVoucherConfigurationPermissions(user).keysSet(permission)));
        data.setUser(conversionHandler.convert(UserVO.class, user));
        return data;
    }

    private PhoneConfigurationData getPhoneConfigurationIfSupported(final ConfigurationAccessor accessor) {
        return getIfSmsConfigIsEnabled(accessor, () -> configurationService.toPhoneConfiguration(accessor));
    }

    private PhoneConfigurationData getPhoneConfigurationIfSupported(final Voucher voucher) {
        return getIfSmsEnabled(voucher, configurationService::toPhoneConfiguration);
    }

    private String getRedeemDescription(final VoucherType type) {
        return message(BankingKeys.Vouchers.DESCRIPTION_REDEEM, type);
    }

    private String getTopUpDescription(final VoucherType type) {
        return message(BankingKeys.Vouchers.DESCRIPTION_TOP_UP, type);
    }

    private Object[] getTransactionExcludes(final VoucherTransactionsVisibility visibility) {
        // PARTIAL hides the user and the performer. FULL hides nothing.
        if (visibility == VoucherTransactionsVisibility.PARTIAL) {
            return new Object[]{VoucherTransactionVO.USER, VoucherTransactionVO.BY};
        } else {
            return ArrayUtils.EMPTY_OBJECT_ARRAY;
        }
    }

    /**
     * The single user to be notified for this voucher: the owner if any, otherwise the buyer of a bought voucher which
     * is not a gift, or null.
     */
    private User getVoucherUserToNotify(final Voucher voucher) {
        if (voucher.getOwner() != null) {
            return voucher.getOwner();
        }
        // A gift's buyer isn't notified, since the recipient holds the voucher.
        if (!Boolean.TRUE.equals(voucher.getPack().getGift()) && voucher.getPack().getCreationType() == VoucherCreationType.BOUGHT) {
            return voucher.getPack().getBuyer();
        }
        return null;
    }

    private boolean hasTransactions(final Voucher voucher) {
        return from(t).where(t.voucher().eq(voucher)).hasResults();
    }

    private String infoLink(final Voucher voucher) {
        // Returns an empty string when plain tokens are hidden, so appending it adds nothing.
        if (!voucher.getConfiguration().isShowPlainToken()) {
            return "";
        }
        return message(MessageFormat.HTML, ContentManagementKeys.Emails.VOUCHER_INFO_LINK, linkGeneratorHandler.voucherInfo(voucher));
    }

    /**
     * Whether the voucher's value is already covered. Bought needs an authorized buy. ACTIVE
     * generation reserved at creation. BLOCKED needs an unblock reservation or an unlimited source
     * account. INACTIVE needs an activation.
     */
    private boolean isBacked(final Voucher voucher) {
        final VoucherPack pack = voucher.getPack();
        if (pack.isBought()) {
            // Check that the buy payment was authorized
            final Payment buy = pack.getBuy();
            return buy != null && buy.isAuthorized();
        } else {
            // Check the voucher configuration
            final VoucherConfiguration config = voucher.getConfiguration();
            switch (config.getGenerationStatus()) {
                case ACTIVE:
                    return true;
                case BLOCKED:
                    return voucher.getUnblockAmountReservation() != null || //
                    // blocked is also backed if the from account limit is unlimited
                            config.getRedeemType().getFrom().getLimitType() == AccountTypeLimitType.UNLIMITED;
                case INACTIVE:
                    return voucher.getActivation() != null;
            }
            throw new IllegalStateException("Unhandled generation status");
        }
    }

    private boolean isBuyAllowed(VoucherType type) {
        if (!type.isAllowBuying() || !type.isEnabled()) {
            return false;
        }
        // Check buy until
        Date buyUntil = type.getBuyUntilDate();
        // A buy-until date in the past hides the type.
        if (buyUntil != null && buyUntil.before(new Date())) {
            // A buy until is defined and is expired
            return false;
        }
        // Check total max amount
        if (type.isLimitBuyAmountPerPeriod()) {
            // The cached sum is used when present, else it is computed for the stored period.
            BigDecimal maxBuyAmount = type.getMaxBuyAmountActualSum();
            if (maxBuyAmount == null) {
                // Resolve the max amount
                maxBuyAmount = sumBuys(type, type.getMaxBuyAmountActualPeriod());
            }
            // Find out if the cache is still within the max period
            Date maxBuyAmountEnd = type.getMaxBuyAmountActualPeriod().getEnd();
            // The cap counts while the stored period hasn't ended: cap 500 with 500 sold hides the
            // type, but after the period end it shows again.
            if (maxBuyAmountEnd.after(new Date()) && maxBuyAmount.compareTo(type.getMaxBuyAmountPerPeriod()) >= 0) {
                // Reached the max amount
                return false;
            }
        }
        return true;
    }

    private boolean isTopupEnabled(User user) {
        boolean enabled;
        User loggedUser = getLoggedUser();
        // For one's own vouchers, any visible configuration with a top-up type enables it.
        if (user == null || user.equals(loggedUser)) {
            // Topping up the logged user's own vouchers: any topup allowed by this user
            enabled = voucherConfigurationService.listVisible(user).stream().anyMatch(vc -> vc.getTopUpType() != null);
        } else {
            // Topping up another user's vouchers: topups are allowed by the other user and available for the logged user
            List<VoucherConfiguration> forOther = voucherConfigurationService.listEnabled(user);
            List<VoucherConfiguration> forUs = voucherConfigurationService.listVisible(loggedUser);
            // For another user, the configuration must be enabled for them and visible to the
            // logged user.
            enabled = CollectionUtils.intersection(forOther, forUs).stream().anyMatch(vc -> vc.getTopUpType() != null);
        }
        return enabled;
    }

    private void lockForTransaction(Voucher voucher) {
        // Locking first and then refreshing makes values read afterwards reflect commits made by
        // the previous lock holder.
        lockHandler.lock(LockType.VOUCHER.key(voucher.getId()));
        entityManagerHandler.refresh(voucher);
    }

    private CloseableIterator<Voucher> markEachAsPrinted(CloseableIterator<Voucher> it) {
        // The flag is set as each voucher passes through the iterator.
        return new TransformedCloseableIterator<>(it, (vo) -> {
            vo.setPrinted(true);
            return vo;
        });
    }

    private void notify(Voucher voucher, Supplier<String> subject, Supplier<String> text, Supplier<String> sms) {
        // Respects the voucher's enabled flag, unlike doNotify.
        if (voucher.isEnableNotifications()) {
            doNotify(voucher, subject, text, sms);
        }
    }

    private void notifyOwnerOrBuyer(Voucher voucher, Consumer<AccountNotificationsHandler> notification) {
        // No owner or buyer means nobody is notified.
        User owner = voucher.getOwnerOrBuyer();
        if (owner != null) {
            AccountNotificationsHandler notifications = notificationHandler.user(owner).account();
            notification.accept(notifications);
        }
    }

    private Object ofAmount(Voucher voucher) {
        CurrencyAmount amount = voucher.getCurrencyAmount();
        // An empty value when the voucher has no currency amount, so messages leave the amount
        // part blank.
        return amount == null ? "" : new TranslationMessageSpecification(MessagingKeys.Notifications.OF_AMOUNT, amount);
    }

    private void onVoucherPinBlocked(Voucher voucher, User user) {
        // An existing block is kept, so repeated failures don't extend it.
        if (voucher.getPinBlockedUntil() != null) {
            // Already locked
            return;
        }
        // Lock the voucher for 1 day
        Object owner = ObjectHelper.defaultValue(user, linkGeneratorHandler.voucherInfo(voucher));
        // The PIN stays blocked for one day; unblockPin clears it sooner.
        voucher.setPinBlockedUntil(DateHelper.add(new Date(), TimeInterval.ONE_DAY));
        // The user, or else the info link, is named in messages. Vouchers with their own contacts
        // get e-mail or SMS, and bought ones notify the owner or buyer.
        if (supportsNotifications(voucher)) {
            // Send notifications
            Object ofAmount = ofAmount(voucher);
            notify(voucher, // Subject
                    () -> message(ContentManagementKeys.Emails.VOUCHER_PIN_BLOCKED_SUBJECT, ofAmount), // Message
                    () -> message(ContentManagementKeys.Emails.VOUCHER_PIN_BLOCKED_MESSAGE, ofAmount, owner), // SMS
                    () -> message(MessagingKeys.Notifications.SMS_VOUCHER_PIN_BLOCKED, ofAmount, owner));
        } else if (voucher.getPack().isBought()) {
            // This is a bought voucher. Send notifications to the owner or buyer
            notifyOwnerOrBuyer(voucher, n -> n.voucherPinBlocked(voucher, voucher.getCurrencyAmount(), voucher.getType(), owner));
        }
    }

    private CredentialInputDTO pinInput(Voucher voucher) {
        // No PIN, no input.
        if (!usePin(voucher)) {
            return null;
        }
        CredentialInputDTO credentialInput = new CredentialInputDTO();
        credentialInput.setPasswordType(pinType(voucher));
        credentialInput.setAllowedCredentials(Collections.singletonList(CredentialType.PASSWORD));
        // A voucher with a PIN reports the password credential as active.
        credentialInput.setActiveCredentials(voucher.getPin() == null ? Collections.emptyList() : Collections.singletonList(CredentialType.PASSWORD));
        return credentialInput;
    }

    private PasswordTypeDetailedVO pinType(Voucher voucher) {
        String pin = voucher.getPin();
        if (StringHelper.isBlank(pin)) {
            return null;
        }
        int length = pin.length();
        Integer minLength = voucher.getConfiguration().getPinLength();
        IntegerRangeDTO lengthRange;
        // The range spans the configured length and the current PIN's length, so a PIN of another
        // length still validates: config 4 with a PIN of 6 gives 4–6.
        if (length < minLength) {
            lengthRange = ModelHelper.integerRange(length, minLength);
        } else {
            lengthRange = ModelHelper.integerRange(minLength, length);
        }
        PasswordTypeDetailedVO pinType = new PasswordTypeDetailedVO();
        pinType.setName(message(BankingKeys.Vouchers.PIN));
        pinType.setInternalName("voucherPin");
        pinType.setPasswordMode(PasswordMode.MANUAL);
        pinType.setInputMethod(PasswordInputMethod.TEXT_BOX);
        pinType.setLength(lengthRange);
        pinType.setOnlyNumeric(true);
        return pinType;
    }

    private BigDecimal prepareRedeem(boolean asManager, RedeemVoucherDTO dto, User redeemer, Voucher voucher) {
        BigDecimal balance = voucher.getBalance();
        // A null amount means the whole balance.
        BigDecimal amount = BigDecimalHelper.round(dto.getAmount(), voucher.getCurrency().getPrecision());
        if (amount == null) {
            amount = balance;
        }
        // No pin is required when acting as manager
        boolean requiresPin = !asManager && requiresPinForRedeem(voucher);

        Validator v = new Validator();
        if (requiresPin) {
            // Validate the pin
            PasswordTypeDetailedVO type = pinType(voucher);
            v.property(RedeemVoucherDTO.PIN, BankingKeys.Vouchers.PIN)
                    .required()
                    .length(type.getLength())
                    .regex("\\d+");
        }
        org.alnovel.impl.utils.validation.Property amountProperty = v.property(RedeemVoucherDTO.AMOUNT, BankingKeys.Vouchers.TRANSACTION_AMOUNT);
        // Partial redeems accept any positive amount. Otherwise the amount must equal the balance:
        // a balance of 50 accepts only 50.
        if (voucher.getType().isAllowPartialRedeems()) {
            amountProperty.positiveNonZero(voucher);
        } else {
            amountProperty.anyOf(balance);
        }
        validate(v, dto, "prepareRedeem");

        // Check the pin
        if (requiresPin) {
            checkVoucherPin(voucher, redeemer, dto.getPin());
        }
        // Example: balance 40 and a request of 50 throw. The balance is shown unless the voucher
        // has no amount or hides it during redeem.
        if (!asManager && amount.compareTo(balance) > 0) {
            CurrencyAmountDTO displayBalance = voucher.getAmount() == null || voucher.getType().isHideBalanceInRedeem() ? null : conversionHandler.convert(CurrencyAmountDTO.class, voucher.withCurrency(balance));
            throw new InsufficientVoucherBalanceException(displayBalance);
        }

        // Return the amount to transfer
        return amount;
    }

    private BigDecimal prepareTopUp(boolean asManager, @NotNull TopUpVoucherDTO dto, User topuper, Voucher voucher) {
        VoucherPack pack = voucher.getPack();
        VoucherType type = voucher.getType();
        VoucherConfiguration configuration = voucher.getConfiguration();
        PaymentTransferType topupType = voucher.getConfiguration().getTopUpType();
        Validator v = new Validator();

        // Validate the amount
        org.alnovel.impl.utils.validation.Property amountProperty = v.property(TopUpVoucherDTO.AMOUNT, BankingKeys.Vouchers.TRANSACTION_AMOUNT);
        // The pack amount decides: open-amount top-ups need a positive amount within the type's
        // min and max, and fixed ones must match exactly.
        BigDecimal fixedAmount = voucher.getPack().getAmount();
        if (fixedAmount == null) {
            // This is an open amount - use the provided one
            amountProperty.required()
                    // Must be positive
                    .positiveNonZero(voucher)
                    // Must be in range
                    .greaterEquals(type.getMinTopUpAmount())
                    .lessEquals(type.getMaxTopUpAmount());
        } else {
            // The amount is fixed. Only this amount can be used
            amountProperty.anyOf(fixedAmount);
        }

        // The real top-up requires the confirmation password; previews don't.
        if (!asManager) {
            passwordHandler.accessor(CredentialUsage.CONFIRMATION).addRequiredValidation(v, TopUpVoucherDTO.CONFIRMATION_PASSWORD);
        }
        // Activation also validates contacts, the PIN rules and the activation custom fields.
        if (voucher.isInactive()) {
            // The voucher has not been activated yet - validate the fields needed when performing the top up and activating
            ConfigurationAccessor configAccessor = configurationHandler.getAccessor(topuper);
            OutboundSmsConfiguration smsConfig = configAccessor.getOutboundSmsConfiguration();
            boolean smsEnabled = smsConfig != null && smsConfig.isEnabled();
            // Validate email and mobile phone
            org.alnovel.impl.utils.validation.Property emailProperty = v.property(TopUpVoucherDTO.EMAIL, BankingKeys.Vouchers.EMAIL).email();
            org.alnovel.impl.utils.validation.Property mobilePhoneProperty = v.property(TopUpVoucherDTO.MOBILE_PHONE, BankingKeys.Vouchers.MOBILE_PHONE).phoneNumber(configAccessor, PhoneNature.MOBILE);
            boolean hasEmail = StringHelper.isNotBlank(dto.getEmail());
            boolean hasMobilePhone = StringHelper.isNotBlank(dto.getMobilePhone());
            // A phone is invalid when SMS is off, since no PIN or notice could reach it.
            if (!smsEnabled && hasMobilePhone) {
                // Mobile phone provided but SMS is not enabled
                mobilePhoneProperty.invalid();
            }
            // Validate the requirements for email / mobile phone and pin input
            switch (configuration.getPinOnActivation()) {
                // SEND with SMS needs either contact. Without SMS the e-mail is required.
                case SEND:
                    if (smsEnabled) {
                        if (!hasEmail && !hasMobilePhone) {
                            // SMS enabled and pin SEND => either of them is required
                            v.general(GeneralValidations.invalid(BankingKeys.Vouchers.TOP_UP_ERROR_EMAIL_OR_MOBILE_PHONE_REQUIRED));
                        }
                    } else {
                        // SMS not enabled and pin SEND => email required
                        emailProperty.required();
                    }
                    break;
                case INPUT:
                    // Pin input: pin and pin confirmation are required when neither email nor mobile phone is given
                    org.alnovel.impl.utils.validation.Property pinProperty = v.property(TopUpVoucherDTO.PIN, BankingKeys.Vouchers.TOP_UP_PIN)
                            .fixedLength(voucher.getConfiguration().getPinLength())
                            .regex("\\d+");
                    // The confirmation must equal the chosen PIN.
                    org.alnovel.impl.utils.validation.Property pinConfirmationProperty = v.property(TopUpVoucherDTO.PIN_CONFIRMATION, BankingKeys.Vouchers.TOP_UP_PIN_CONFIRM)
                            .anyOf(dto.getPin());
                    // Without e-mail or phone, a generated PIN couldn't be delivered, so the user
                    // must enter one.
                    if (!hasEmail && !hasMobilePhone) {
                        pinProperty.required();
                        pinConfirmationProperty.required();
                    }
                    break;
                default:
                    break;
            }

            // Validate the fields for the activation
            resolveCustomFields(type,
                    pack.getCreationType(),
                    VoucherCustomFieldUsage.ACTIVATION,
                    true,
                    topuper)
                    .forEach(field ->
                            customFieldValueHandler.addValueValidation(v, field, (EntityPathBase) QVoucherCustomFieldValue.voucherCustomFieldValue, Collections.singletonMap("voucher", voucher)));
        }

        // Validate the fields for the payment itself
        topupType.getCustomFields()
                .forEach(field ->
                        customFieldValueHandler.addValueValidation(v, field, (EntityPathBase) QTransactionCustomFieldValue.transactionCustomFieldValue, Collections.singletonMap("voucher", voucher), TopUpVoucherDTO.PAYMENT_CUSTOM_VALUES.getName()));

        // Perform the validation
        validate(v, dto, "prepareTopUp");

        // Resolve the amount to transfer to the top up account
        BigDecimal result = ObjectHelper.defaultValue(pack.getAmount(), dto.getAmount());

        // Check if the top up would cause the total amount to be exceeded
        checkMaxTotalOpenAmount(type, result);

        // The fixed pack amount wins over the DTO amount, and the open limit check above runs on
        // that value.
        return result;
    }

    private Date redeemAfterDate(VoucherType type, Date date) {
        SessionData sessionData = getSessionData();
        Date result = date;
        // Without a valid minimum time, the result is the given date.
        TimeInterval minimumTimeToRedeem = type.getMinimumTimeToRedeem();
        if (minimumTimeToRedeem != null && minimumTimeToRedeem.isValid()) {
            result = DateHelper.add(date, minimumTimeToRedeem);
            // Fields coarser than HOURS also go through DateHelper.shiftToBegin with the session
            // time zone.
            if (minimumTimeToRedeem.getField().compareTo(TimeField.HOURS) > 0) {
                result = DateHelper.shiftToBegin(result, sessionData.getConfiguration().getTimeZone(), true);
            }
        }
        return result;
    }

    private void registerTransactionAuthorizationHandler(AuthorizationAction action) {
        transactionAuthorizationService.registerHandler(action, Payment.class, ((payment) -> {
            // Covers the non-canceled vouchers bought with this payment.
            processBatch(from($).where($.pack().buy().eq(payment), $.status.ne(VoucherStatus.CANCELED))
                    .iterate($), voucher -> {
                switch (action) {
                    case CANCELED:
                    case DENIED:
                    case EXPIRED:
                        // Failed authorizations cancel ignoring cancelAction, without a refund.
                        doCancel(voucher, true, false);
                        break;
                    case AUTHORIZED:
                        // AUTHORIZED opens pending vouchers. One no longer pending aborts with an
                        // error.
                        if (voucher.isPending()) {
                            voucher.setStatus(VoucherStatus.OPEN);
                        } else {
                            // The voucher is no longer pending
                            throw new ValidationException(message(BankingKeys.Vouchers.ERROR_VOUCHER_EXPIRED_WHEN_AUTHORIZED));
                        }
                        break;
                }
            });
            // After authorization a sent pack finally e-mails its recipient, as send skipped it
            // while pending.
            if (action == AuthorizationAction.AUTHORIZED) {
                // Send the e-mail of a sent voucher pack
                VoucherPack voucherPack = from(p).where(p.buy().eq(payment), p.creationType.eq(VoucherCreationType.SENT)).singleResult(p);
                if (voucherPack != null) {
                    sendEmail(voucherPack);
                }
            }
        }));
    }

    private boolean requiresOldPinForChange(Voucher voucher) {
        boolean result;
        // No PIN, or a PIN visible on details, needs no old PIN.
        if (StringHelper.isBlank(voucher.getPin()) || showPinOnDetails(voucher)) {
            result = false;
        } else {
            User loggedUser = getSessionData().getLoggedUser();
            User owner = voucher.getOwnerOrBuyer();
            // The owner or buyer changing it must give the old PIN.
            result = owner != null && owner.equals(loggedUser);
        }
        return result;
    }

    private boolean requiresPinForRedeem(Voucher voucher) {
        // Non-open vouchers and vouchers without a PIN never need it here.
        if (voucher.getStatus() != VoucherStatus.OPEN || StringHelper.isBlank(voucher.getPin())) {
            return false;
        }
        VoucherPinUsage pinUsage = ObjectHelper.defaultValue(voucher.getConfiguration().getPinUsage(), VoucherPinUsage.NEVER);
        switch (pinUsage) {
            case NEVER:
            case INFO:
                // Definitely doesn't need a PIN to redeem
                return false;
            case ALWAYS:
                // Definitely needs a PIN to redeem
                return true;
            // SUBSEQUENT asks once the voucher was used: amount 50 with balance 50 needs no PIN,
            // while balance 40 after a redeem of 10 does.
            case SUBSEQUENT:
                // Only need a pin if the balance differs from the full amount
                BigDecimal fixedOrFullAmount = ObjectHelper.coalesce(voucher.getAmount(), voucher.getPack().getAmount());
                return fixedOrFullAmount != null && !fixedOrFullAmount.equals(voucher.getBalance());
            default:
                throw new IllegalStateException("Unhandled pin usage");
        }
    }

    private List<VoucherConfiguration> resolveConfigurations(User owner, boolean includeGroupFilterConfigurations, boolean includeAccountTypeConfigurations) {
        List<VoucherConfiguration> result = voucherConfigurationService.listVisible(owner, includeGroupFilterConfigurations, includeAccountTypeConfigurations);
        // For a user, the list keeps the configurations enabled for them.
        if (owner != null) {
            // When resolving for a user, remove the configurations not enabled for him
            List<VoucherConfiguration> userConfigurations = voucherConfigurationService.listEnabled(owner);
            result.retainAll(userConfigurations);
        }
        return result;
    }

    private List<VoucherCustomField> resolveCustomFields(VoucherType type, VoucherCreationType creationType, VoucherCustomFieldUsage usage, boolean fillOwnersFields, User owner) {
        // fillOwnersFields uses the fields related to the type and owner; otherwise a copy of the
        // type's fields.
        List<VoucherCustomField> customFields = fillOwnersFields ? voucherCustomFieldServiceLocal.listRelated(type, owner) : new ArrayList<>(type.getCustomFields());
        // ACTIVATION keeps activation fields. Otherwise creation fields are kept, those used on
        // generation or buying according to the creation type.
        if (usage == VoucherCustomFieldUsage.ACTIVATION) {
            customFields.removeIf(f -> f.getUsage() != VoucherCustomFieldUsage.ACTIVATION);
        } else {
            customFields.removeIf(f -> {
                // If not the usage to display, or visibility filters not matching, remove the field from the list
                return f.getUsage() != VoucherCustomFieldUsage.CREATION ||
                        creationType.isGeneration() && !f.isUsedOnGeneration() ||
                        creationType.isBuy() && !f.isUsedOnBuying();
            });
        }
        return customFields;
    }

    private List<CustomFieldDetailedVO> resolveCustomFieldVOs(Voucher voucher, VoucherType type, VoucherCreationType creationType, VoucherCustomFieldUsage usage, User owner) {
        List<VoucherCustomField> customFields = resolveCustomFields(type, creationType, usage, true, owner);
        List<CustomFieldDetailedVO> customFieldVOs = conversionHandler.convertList(CustomFieldDetailedVO.class, customFields);

        // Resolve values, according to usage
        Map<String, Object> variables = new HashMap<>();
        // Scripts see the voucher at activation, or the creation type and voucher type at
        // creation.
        if (usage == VoucherCustomFieldUsage.ACTIVATION) {
            variables.put("voucher", voucher);
        } else {
            variables.put("voucherCreationType", creationType);
            variables.put("voucherType", type);
        }
        customFieldValueHandler.fillValuesFromScript(VoucherCustomField.class, LoadValuesScriptFunction.ENTITY, variables, customFieldVOs);
        return customFieldVOs;
    }

    private String resolveMask(Collection<VoucherConfiguration> configurations) {
        // If all voucher configurations have the same mask, it's used as the resolved one
        Set<String> masks = CollectionHelper.orEmpty(configurations).stream().map(VoucherConfiguration::getMask).collect(Collectors.toSet());
        // Null masks count as a value: one masked and one unmasked configuration give two values
        // and no mask.
        return masks.size() == 1 ? CollectionHelper.first(masks) : null;
    }

    private Set<String> resolvePossibleUmaskedTokens(String token, Collection<VoucherConfiguration> configurations) {
        // The unmasked forms for every configuration whose mask accepts the token.
        return configurations.stream()
                .map(VoucherConfiguration::getMask)
                .filter(mask -> MaskHelper.isValidMaskedValue(mask, token))
                .map(mask -> MaskHelper.removeMask(mask, token))
                .collect(Collectors.toSet());
    }


    private void sendEmail(VoucherPack pack) {
        // Sends the first voucher, rendered as a PDF by the system.
        Voucher voucher = CollectionHelper.first(pack.getVouchers());
        FileInfo fileInfo = invokerHandler.runAs(SessionDataFactory.system(), () -> exportFormatService.exportSingle(exportFormatService.getPDF(), ExportFormatContext.VOUCHER_DETAILS, voucher));
        fileInfo.setName("voucher.pdf");
        String subject = message(ContentManagementKeys.Emails.VOUCHER_RECEIVED_SUBJECT, voucher.getCurrencyAmount());
        TranslationMessageSpecification pinMessage = null;
        // The PIN is included when the voucher uses one.
        if (usePin(voucher)) {
            pinMessage = new TranslationMessageSpecification(ContentManagementKeys.Emails.VOUCHER_RECEIVED_MESSAGE_PIN, voucher.getPin());
        }
        String message = message(MessageFormat.HTML, ContentManagementKeys.Emails.VOUCHER_RECEIVED_MESSAGE, voucher.getCurrencyAmount(), pack.getBuyer(), pinMessage, pack.getExpirationDate());
        if (StringHelper.isNotBlank(pack.getSendMessage())) {
            // Escaping before converting line breaks keeps the sender's text from adding markup,
            // while the inserted breaks stay.
            message += "<p>" + StringHelper.convertNewLineToBr(escapeHtml(pack.getSendMessage())) + "</p>";
        }
        message += infoLink(voucher);

        mailHandler.send(null, voucher.getEmail(), subject, message, fileInfo);
    }

    /**
     * This replaces the five HTML-significant characters with entities and copies every other
     * character unchanged. For example, a<b becomes a&lt;b.
     */
    private static String escapeHtml(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    private List<String> sendPin(Voucher voucher, boolean activation) {
        // Generates a PIN when the voucher has none.
        final String pin = StringHelper.isBlank(voucher.getPin())
                ? generatePin(voucher)
                : voucher.getPin();

        final Date expiration = voucher.getActualExpirationDate();
        Object amount = ofAmount(voucher);
        User user = null;
        List<String> notifiedDestinations = new ArrayList<>();

        User ownerUser = getVoucherUserToNotify(voucher);
        // The voucher e-mail wins, else the notified user's e-mail.
        String email = ObjectHelper.defaultValue(voucher.getEmail(), ownerUser != null ? ownerUser.getEmail() : null);
        if (email != null) {
            String subject, message;
            // Activation names the activating user, which topUp sets before calling.
            if (activation) {
                user = voucher.getActivation().getUser();
                subject = message(ContentManagementKeys.Emails.VOUCHER_ACTIVATION_SUBJECT, amount);
                message = message(ContentManagementKeys.Emails.VOUCHER_ACTIVATION_MESSAGE, amount, user, pin, expiration);
            } else {
                subject = message(ContentManagementKeys.Emails.VOUCHER_PIN_SUBJECT, amount);
                message = message(ContentManagementKeys.Emails.VOUCHER_PIN_MESSAGE, amount, pin);
            }
            message += infoLink(voucher);
            mailHandler.send(null, email, subject, message);

            // Add the masked e-mail to the notified destinations
            notifiedDestinations.add(StringHelper.maskEmail(email));
        }
        // SMS goes to the voucher phone or the notified user's mobile.
        if (voucher.getMobilePhone() != null
                || (ownerUser != null && ownerUser.hasMobileEnabledForSMS())) {
            final String message = message(MessagingKeys.Notifications.SMS_VOUCHER_PIN, amount, pin, expiration);
            sendSms(voucher, ownerUser, message)
                    .stream()
                    .map(StringHelper::maskPhone)
                    .forEach(notifiedDestinations::add);
        }
        // Masked destinations for the UI.
        return notifiedDestinations;
    }


    private List<String> sendSms(Voucher voucher, User user, String message) {
        // A voucher phone gets an SMS to an unregistered number, with configurationFor.
        if (StringHelper.isNotBlank(voucher.getMobilePhone())) {
            outboundSmsHandler.sendToUnregistered(configurationFor(voucher), voucher.getMobilePhone(), message, OutboundSmsType.VOUCHER);
            return List.of(voucher.getMobilePhone());
        } else if (user != null) {
            return outboundSmsHandler
                    .send(user, message, OutboundSmsType.VOUCHER)
                    .stream()
                    .map(BaseSms::getPhoneNumber).collect(Collectors.toList());
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Stores the notification settings of the voucher
     */
    private void storeNotificationSettings(Voucher voucher, SimpleChangeVoucherNotificationSettingsDTO params) {
        final String newEmail = params.getEmail();
        VoucherPack pack = voucher.getPack();
        // Changing the e-mail of an open sent voucher resends the voucher to the new address.
        final boolean emailChanged = pack.isSent() && voucher.isOpen() && newEmail != null && !newEmail.equals(voucher.getEmail());
        voucher.setEmail(newEmail);
        voucher.setMobilePhone(params.getMobilePhone());
        voucher.setEnableNotifications(params.isEnableNotifications());

        if (emailChanged) {
            sendEmail(pack);
        }
    }

    private BigDecimal sumBuys(VoucherType type, DatePeriod period) {
        // Sums buy payment amounts for the type's vouchers bought within the period. Zero when
        // none.
        return BigDecimalHelper.zeroWhenNull(from($)
                .where(
                        $.pack().type().eq(type),
                        $.pack().buy().date.period(period))
                .singleResult($.pack().buy().amount.sum()));
    }

    private boolean supportsNotifications(Voucher voucher) {
        // Vouchers with their own contacts: activation-based, sent or gift.
        return voucher.getConfiguration().getGenerationStatus() == VoucherGenerationStatus.INACTIVE
                || voucher.getPack().isSent()
                || Boolean.TRUE.equals(voucher.getPack().getGift());
    }

    private int transactionCount(Voucher voucher) {
        // activation chargeback needs this to be 1.
        return from(t)
                .where(t.voucher().eq(voucher))
                .count(t.id);
    }

    /* ==============================================================================================
     * Validations
     * ==============================================================================================
     */

    private void validate(CreateVoucherDataParams params) {
        // The type is checked not to be expired, and the user is required.
        Validator validator = new Validator();
        validator.property(CreateVoucherDataParams.TYPE, BankingKeys.Vouchers.TYPE)
                .entity(VoucherType.class, new ExpiredTypeValidation(BankingKeys.Vouchers.ERROR_TYPE_EXPIRED));
        validator.property(CreateVoucherDataParams.USER, UsersKeys.Users.USER).required();
        validate(validator, params, "createVoucherDataParams");
    }

    /**
     * Validation for a create/generate/send voucher
     */
    private void validate(final CreateVouchersDTO params, boolean requireConfirmationPassword) {
        // Builds one validator for generate, buy and send DTOs: type, count, amount, password,
        // send fields, buy limits and creation custom fields.
        final VoucherType type = conversionHandler.convert(VoucherType.class, params.getType());
        final VoucherConfiguration configuration = type.getConfiguration();

        final Validator validator = new Validator();
        final org.alnovel.impl.utils.validation.Property typeProperty = validator.property(CreateVouchersDTO.TYPE, BankingKeys.Vouchers.TYPE);
        typeProperty.required()
                .entity(VoucherType.class, new ExpiredTypeValidation(BankingKeys.Vouchers.ERROR_TYPE_EXPIRED));
        validator.property(GenerateVouchersDTO.COUNT, BankingKeys.Vouchers.CREATE_COUNT)
                .required().positiveIntegerNonZero();
        final org.alnovel.impl.utils.validation.Property amountProperty = validator.property(CreateVouchersDTO.AMOUNT,
                params instanceof SendVoucherDTO ? BankingKeys.Vouchers.AMOUNT : BankingKeys.Vouchers.CREATE_AMOUNT);
        // The amount must be positive and below MAX_TRANSACTION_AMOUNT_EXCLUSIVE.
        amountProperty.positiveNonZero(type).lessThan(TransactionService.MAX_TRANSACTION_AMOUNT_EXCLUSIVE);

        VoucherCreationType custonFieldType = null;
        if (params instanceof GenerateVouchersDTO) {
            // Generation needs an amount only when it is chosen at generation. Buy and send always
            // need one.
            if (configuration.getGenerationAmount() == VoucherGenerationAmount.GENERATION) {
                amountProperty.required();
            }
            custonFieldType = VoucherCreationType.GENERATED;
        } else {
            amountProperty.required();
        }

        if (requireConfirmationPassword) {
            passwordHandler.accessor(CredentialUsage.CONFIRMATION)
                    .addRequiredValidation(validator, CreateVouchersDTO.CONFIRMATION_PASSWORD);
        }

        User user = null;
        if (params instanceof BaseBuyVouchersDTO) {
            if (params instanceof SendVoucherDTO) {
                validator.property(SendVoucherDTO.EMAIL, BankingKeys.Vouchers.EMAIL).email().required();
                validator.property(SendVoucherDTO.MESSAGE, BankingKeys.Vouchers.SEND_MESSAGE).maxLength(1000);
                custonFieldType = VoucherCreationType.SENT;
            } else if (params instanceof BuyVouchersDTO) {
                custonFieldType = VoucherCreationType.BOUGHT;
            }
            validator.property(BaseBuyVouchersDTO.USER, UsersKeys.Users.USER).required();
            // Convert the buyer to an entity
            user = conversionHandler.convert(User.class, ((BaseBuyVouchersDTO) params).getUser());
            final User buyer = user;

            // Buys must pass isBuyAllowed, and min and max apply when positive.
            if (type != null) {
                // Validate other parameters
                typeProperty.entity(VoucherType.class, new BaseEntityValidation<VoucherType>() {
                    @Override
                    protected boolean isValid(Object object, Object propertyName, VoucherType entity) {
                        return isBuyAllowed(entity);
                    }
                });
                if (BigDecimalHelper.isPositive(type.getMinBuyAmount())) {
                    amountProperty.greaterEquals(type.getMinBuyAmount());
                }
                if (BigDecimalHelper.isPositive(type.getMaxBuyAmount())) {
                    amountProperty.lessEquals(type.getMaxBuyAmount());
                }
                // The count is checked against the maximum vouchers per buy.
                if (type.getMaxVouchersPerBuy() != null) {
                    // Validate maximum vouchers per buy
                    validator.property(GenerateVouchersDTO.COUNT, BankingKeys.Vouchers.CREATE_COUNT)
                            .lessEquals(type.getMaxVouchersPerBuy());
                }
                if (type.getMaxTotalBuy() != null) {
                    // Validate total maximum buys
                    validator.property(GenerateVouchersDTO.COUNT, BankingKeys.Vouchers.CREATE_COUNT).add((object, propertyName, relatedValue) -> {
                        // Example: max total 3 with 2 already bought, asking for 2 gives 4, which
                        // exceeds the max; the message uses the bought variant.
                        int alreadyBought = from($)
                                .where(
                                        $.pack().buyer().eq(buyer),
                                        $.pack().type().eq(type))
                                .count($.id);
                        if (alreadyBought + params.getCount() > type.getMaxTotalBuy()) {
                            MessageKey key = alreadyBought > 0 ?
                                    BankingKeys.Vouchers.ERROR_MAX_TOTAL_BUYINGS_EXCEEDED_BOUGHT :
                                    BankingKeys.Vouchers.ERROR_MAX_TOTAL_BUYINGS_EXCEEDED;
                            return new ValidationError(key, type.getMaxTotalBuy(), alreadyBought);
                        }
                        return null;
                    });
                }
            }
        }

        // Creation custom fields related to the type and the buyer are validated.
        resolveCustomFields(type, custonFieldType, VoucherCustomFieldUsage.CREATION, true, user).forEach(field ->
                customFieldValueHandler.addValueValidation(validator, field, QVoucherPackCustomFieldValue.voucherPackCustomFieldValue, Collections.singletonMap("voucherType", type)));
        validate(validator, params, "createVouchersDTO");
    }

    private void validate(Voucher voucher, SimpleChangeVoucherNotificationSettingsDTO params) {
        Validator validator = new Validator();
        // Non-null when SMS applies to this voucher.
        ConfigurationAccessor smsConfig = getIfSmsEnabled(voucher, Function.identity());
        org.alnovel.impl.utils.validation.Property emailProperty = validator.property(SimpleChangeVoucherNotificationSettingsDTO.EMAIL, BankingKeys.Vouchers.EMAIL);
        emailProperty.email();
        // E-mail is required for sent packs, or when enabling notifications without SMS.
        if (voucher.getPack().isSent() || (smsConfig == null && params.isEnableNotifications())) {
            emailProperty.required();
        }
        if (smsConfig != null) {
            validator.property(SimpleChangeVoucherNotificationSettingsDTO.MOBILE_PHONE, BankingKeys.Vouchers.MOBILE_PHONE).phoneNumber(smsConfig, PhoneNature.MOBILE);
        }
        // With SMS available, enabling notifications needs at least one of e-mail or phone.
        if (params.isEnableNotifications() && StringHelper.isBlank(params.getEmail()) && StringHelper.isBlank(params.getMobilePhone()) && smsConfig != null) {
            throw new ValidationException(message(BankingKeys.Vouchers.ERROR_NO_MEDIUM_DEFINED));
        }
        validate(validator, params, "simpleChangeVoucherNotificationSettingsDTO");
    }

    private void validate(Voucher voucher, final SimpleChangeVoucherPinDTO params, boolean checkOldPin) {
        Validator validator = new Validator();
        String oldPin = voucher.getPin();
        // The old PIN must have the current PIN's length.
        if (checkOldPin && StringHelper.isNotBlank(oldPin)) {
            validator.property(ChangeVoucherPinDTO.OLD_PIN, BankingKeys.Vouchers.CHANGE_PIN_OLD_PIN)
                    .required()
                    .fixedLength(oldPin.length());

        }
        // The new PIN must be digits of the configured length.
        validator.property(ChangeVoucherPinDTO.NEW_PIN, BankingKeys.Vouchers.CHANGE_PIN_NEW_PIN)
                .required()
                .regex("[0-9]+")
                .fixedLength(voucher.getConfiguration().getPinLength());
        // The confirmation must match the new PIN.
        validator.property(ChangeVoucherPinDTO.CONFIRM_NEW_PIN, BankingKeys.Vouchers.CHANGE_PIN_CONFIRM_NEW_PIN)
                .required()
                .add((object, propertyName, relatedValue) -> {
                    if (!Objects.equals(params.getNewPin(), params.getConfirmNewPin())) {
                        return new ValidationError(BankingKeys.Vouchers.CHANGE_PIN_ERROR_PIN_DO_NOT_MATCH);
                    }
                    return null;
                });
        validate(validator, params, "SimpleChangeVoucherPinDTO");
    }

    private Voucher voucherForInfo(String token) {
        // A null token fails as not found without counting an attempt.
        if (token == null) {
            throw new EntityNotFoundException(Voucher.class);
        }
        // Groups configurations by mask; those without one are tried together with a null mask.
        // The first match wins.
        Map<String, List<VoucherConfiguration>> map = voucherConfigurationService.listAll().stream().collect(Collectors.groupingBy(c -> ObjectHelper.defaultValue(c.getMask(), "")));
        Voucher result = null;
        for (Map.Entry<String, List<VoucherConfiguration>> entry : map.entrySet()) {
            String mask = StringHelper.trimToNull(entry.getKey());
            List<VoucherConfiguration> configurations = entry.getValue();
            String unmaskedToken;
            try {
                unmaskedToken = StringHelper.trimToNull(MaskHelper.removeAndValidateMask(mask, token));
                // An empty unmasked token counts as no match.
                if (unmaskedToken == null) {
                    throw new IllegalArgumentException();
                }
            } catch (Exception e) {
                // The token doesn't match this mask - move to the next
                continue;
            }
            result = from($)
                    .where(
                            $.token.eq(unmaskedToken),
                            $.pack().type().configuration().in(configurations))
                    .singleResult($);
            if (result != null) {
                break;
            }
        }
        if (result == null) {
            // Failures are counted per remote address. At the limit the address is blocked.
            if (failedActionHandler.recordGuestFailure(FailedAction.FAILED_VOUCHER_INFO, getSessionData().getRemoteAddress(), null, MAX_INVALID_TOKEN_ATTEMPTS, MAX_INVALID_TOKEN_BLOCK_TIME)) {
                throw new RemoteAddressBlockedException();
            }
            throw new EntityNotFoundException(Voucher.class, token);
        }
        // Inactive vouchers are refused, so nothing is shown before activation.
        if (result.isInactive()) {
            throw new ValidationException(message(BankingKeys.Vouchers.ERROR_VOUCHER_NOT_ACTIVATED));
        }
        return result;
    }
}
