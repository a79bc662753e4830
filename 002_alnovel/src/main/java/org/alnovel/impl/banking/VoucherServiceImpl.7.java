package org.alnovel.impl.banking;
import com.querydsl.core.types.dsl.BooleanPath;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.Payment;
import org.alnovel.entities.banking.QVoucher;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.banking.VoucherPack;
import org.alnovel.entities.banking.VoucherType;
import org.alnovel.entities.users.QProductMemberVoucher;
import org.alnovel.entities.users.QProductVoucher;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.access.PasswordHandler;
import org.alnovel.impl.access.PrincipalTypeServiceLocal;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.locks.LockType;
import org.alnovel.impl.system.ExtensionPointAccessor;
import org.alnovel.impl.system.ExtensionPointFilter;
import org.alnovel.impl.system.ExtensionPointServiceLocal;
import org.alnovel.impl.system.LicenseHandler;
import org.alnovel.impl.utils.notifications.MailHandler;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transactions.PaymentPreviewVO;
import org.alnovel.model.banking.transactions.PerformPaymentTypeData;
import org.alnovel.model.banking.transfers.TransferActionDTO;
import org.alnovel.model.banking.transfers.TransferVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.banking.vouchers.BaseBuyVouchersDTO;
import org.alnovel.model.banking.vouchers.BasicVoucherData;
import org.alnovel.model.banking.vouchers.BuyVoucherData;
import org.alnovel.model.banking.vouchers.BuyVoucherPreviewVO;
import org.alnovel.model.banking.vouchers.BuyVouchersConfirmationField;
import org.alnovel.model.banking.vouchers.BuyVouchersDTO;
import org.alnovel.model.banking.vouchers.BuyingMaxAmountReachedForPeriodException;
import org.alnovel.model.banking.vouchers.BuyingMaxOpenAmountException;
import org.alnovel.model.banking.vouchers.BuyingNotAllowedForUserException;
import org.alnovel.model.banking.vouchers.CreateVoucherDataParams;
import org.alnovel.model.banking.vouchers.CreateVouchersDTO;
import org.alnovel.model.banking.vouchers.SendVoucherConfirmationField;
import org.alnovel.model.banking.vouchers.SendVoucherDTO;
import org.alnovel.model.banking.vouchers.VoucherCancelAction;
import org.alnovel.model.banking.vouchers.VoucherCreationType;
import org.alnovel.model.banking.vouchers.VoucherCustomFieldUsage;
import org.alnovel.model.banking.vouchers.VoucherData;
import org.alnovel.model.banking.vouchers.VoucherPackWithIdsVO;
import org.alnovel.model.banking.vouchers.VoucherStatus;
import org.alnovel.model.banking.vouchertypes.VoucherExpirationType;
import org.alnovel.model.banking.vouchertypes.VoucherTypeDetailedVO;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.system.extensionpoints.VoucherExtensionPointEvent;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.CurrencyAmountDTO;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.model.utils.TimeField;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VoucherServiceImpl extends BaseServiceImpl implements VoucherServiceLocal {

    /**
     * This holds the outcome of validation that is shared by preview and by the actual buy or
     * send.
     */
    private static class ValidateBuyOrSendResult {
        private VoucherType type;
        private User buyer;
        private User owner;
        private int count;
        private BigDecimal totalAmount;
    }

    private static final QVoucher $ = QVoucher.voucher;
    private static final QProductVoucher pv = QProductVoucher.productVoucher;
    private static final QProductMemberVoucher pmv = QProductMemberVoucher.productMemberVoucher;

    @Autowired private VoucherConfigurationServiceLocal voucherConfigurationService;
    @Autowired private VoucherTypeServiceLocal voucherTypeService;
    @Autowired private AccountServiceLocal accountService;
    @Autowired private PasswordHandler passwordHandler;
    @Autowired private PaymentServiceLocal paymentService;
    @Autowired private TransactionServiceLocal transactionService;
    @Autowired private LockHandler lockHandler;
    @Autowired private ExtensionPointServiceLocal extensionPointService;
    @Autowired private MailHandler mailHandler;
    @Autowired private PrincipalTypeServiceLocal principalTypeService;
    @Autowired private LicenseHandler licenseHandler;
    @Autowired private TransferServiceLocal transferService;

    private VoucherPackWithIdsVO createVouchers(VoucherPack pack, CreateVouchersDTO dto, User owner) {
        // A pack without a count creates a single voucher.
        int count = ObjectHelper.defaultValue(pack.getCount(), 1);
        List<Voucher> vouchers = new ArrayList<>(count);
        VoucherExtensionPointEvent extensionPointEventType = pack.getCreationType() == VoucherCreationType.GENERATED ? VoucherExtensionPointEvent.GENERATE : VoucherExtensionPointEvent.BUY;
        ExtensionPointAccessor ext = extensionPointService.newAccessor(extensionPointEventType, new ExtensionPointFilter(pack.getConfiguration()));
        VoucherStatus status = getInitialStatus(pack);
        VoucherType type = pack.getType();
        // Inactive vouchers start with a zero balance. The others start with the pack amount, or
        // zero if it is null.
        BigDecimal balance = status == VoucherStatus.INACTIVE ? BigDecimal.ZERO : BigDecimalHelper.zeroWhenNull(pack.getAmount());
        for (int i = 0; i < count; i++) {
            // Create the base voucher
            Voucher voucher = (Voucher) conversionHandler.convertExcluding(Voucher.class, pack, "customValues");

            voucher.setPack(pack);
            if (pack.isSent()) {
                voucher.setEmail(((SendVoucherDTO) dto).getEmail());
                voucher.setEnableNotifications(true);
            }
            Date expirationDate = null;
            voucher.setExpirationDate(expirationDate);

            voucher.setStatus(status);
            voucher.setToken(generateToken(type));
            // The last flag is true only for the first voucher of the pack.
            assign(voucher, owner, true, i == 0);
            voucher.setBalance(balance);
            // Generate the pin
            if (type.getConfiguration().getPinUsage().isEnabled()) {
                generatePin(voucher);
                // A gift voucher is blocked only when the type uses a PIN. Without a PIN usage, a
                // gift keeps its initial status.
                if (dto instanceof BuyVouchersDTO && ((BuyVouchersDTO) dto).isGift()) {
                    // This is a gift: block the voucher
                    voucher.setStatus(VoucherStatus.BLOCKED);
                }
            }
            // Allow extension to change the voucher
            ext.attribute("voucher", voucher);
            // Persist the new voucher
            ext.fireValidated();
            pack.getVouchers().add(voucher);
            vouchers.add(voucher);
            entityManagerHandler.persist(voucher);
            ext.fireSaved();
        }
        // The tokens are gathered only after every voucher has been created, so they keep creation
        // order.
        pack.setVoucherTokens(vouchers.stream().map(Voucher::getToken)
                .collect(Collectors.toList()));

        // Return the pack
        VoucherPackWithIdsVO vo = conversionHandler.convert(VoucherPackWithIdsVO.class, pack);
        vo.setVoucherStatus(status);
        vo.setVoucherIds(SimpleEntity.uniqueIds(vouchers));
        return vo;
    }

    private VoucherPackWithIdsVO doBuyOrSend(BaseBuyVouchersDTO dto) {
        // Validation runs in persisting mode here. It takes the buying locks and updates the
        // period sum on the type before any payment exists.
        ValidateBuyOrSendResult result = doValidateBuyOrSend(dto, true);
        VoucherType type = result.type;
        // A true "ignoreConfirmationPassword" attribute skips both the confirmation check below
        // and the corresponding flag in validation.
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
            // The checked input includes the amount and the email or count, so the confirmation is
            // tied to those exact values.
            passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(dto.getConfirmationPassword(), input);
        }

        // Perform the payment. By now, we already validated the multiple purchase is allowed and the max amount is not reached.
        Payment payment = paymentService.createForVoucherBuying(type, result.buyer, result.totalAmount, dto.getPaymentCustomValues());

        // Create the vouchers
        VoucherPack pack = createPack(dto, result.buyer, payment);
        return createVouchers(pack, dto, result.owner);
    }

    private boolean doCancel(Voucher voucher, boolean ignoreAction, boolean calledBySystem) {
        // A system-triggered cancel has no action, so it only proceeds when ignoreAction is set.
        // In that case there is no refund or chargeback, and only the reservation is released.
        VoucherCancelAction action = calledBySystem ? null : cancelAction(voucher);
        if (ignoreAction || action != null) {
            ExtensionPointAccessor ext = extensionPointService.newAccessor(VoucherExtensionPointEvent.CANCEL, new ExtensionPointFilter(voucher.getConfiguration()));
            ext.attribute("voucher", voucher);
            ext.attribute("previousStatus", voucher.getStatus());
            ext.fireValidated();
            // The reserved amount is released before any refund or chargeback is performed.
            accountService.dereserveAmountIfNeeded(voucher);
            if (action == VoucherCancelAction.CANCEL_AND_REFUND) {
                Payment refund = paymentService.refund(voucher);
                voucher.setRefund(refund);
            } else if (action == VoucherCancelAction.CANCEL_AND_CHARGEBACK) {
                Payment payment = (Payment) voucher.getActivation().getTransaction();
                TransferActionDTO actionDTO = new TransferActionDTO();
                // The chargeback is issued internally, so its own confirmation password is
                // skipped.
                actionDTO.setAttribute("skipConfirmationPassword", true);
                actionDTO.setTransfer(new TransferVO(payment.getTransferId()));
                transferService.chargeback(actionDTO);
            }
            // A canceled voucher always ends with a zero balance, whatever action was taken.
            voucher.setBalance(BigDecimal.ZERO);
            voucher.setStatus(VoucherStatus.CANCELED);
            ext.fireSaved();
            return true;
        }
        return false;
    }

    private void doExpire(Voucher voucher, boolean expiredOnActivation) {
        // Expiring a voucher whose status is not expirable is rejected before any extension point
        // fires.
        if (!voucher.getStatus().isExpirable()) {
            throw new IllegalActionException();
        }
        ExtensionPointAccessor ext = extensionPointService.newAccessor(VoucherExtensionPointEvent.EXPIRE, new ExtensionPointFilter(voucher.getConfiguration()));
        ext.attribute("voucher", voucher);
        ext.attribute("previousStatus", voucher.getStatus());
        ext.fireValidated();
        accountService.dereserveAmountIfNeeded(voucher);
        voucher.setStatus(expiredOnActivation ? VoucherStatus.ACTIVATION_EXPIRED : VoucherStatus.EXPIRED);
        ext.fireSaved();
    }

    private BuyVoucherData doGetBuyOrSendData(CreateVoucherDataParams dto, VoucherCreationType doWhat) {
        validate(dto);

        // Get the user to buy / send
        User user = conversionHandler.convert(User.class, dto.getUser());
        BuyVoucherData data = new BuyVoucherData();
        data.setUser(conversionHandler.convert(UserVO.class, user));
        // When no type is given, this lists the types the user may buy or send. Otherwise it
        // returns the details of the given type.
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
                // Configurations whose currency has no visible account for the user are dropped.
                allowed.removeIf(vc -> !allowedCurrencies.contains(vc.getCurrency()));

                // Exclude the ones on which the user has no buying / sending permission
                BooleanPath permission = doWhat == VoucherCreationType.SENT ? pv.send : pv.buy;
                // A configuration must be enabled in the user's product and also carry the buy or
                // send permission.
                Collection<VoucherConfiguration> permitted = CollectionUtils.intersection(allowed, voucherConfigurationService.resolveVoucherConfigurationPermissions(user).keysSet(permission));
                allowedVouchers = voucherTypeService.listEnabledByConfiguration(permitted, true);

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
            // When both the transfer type and the voucher type fix an amount, the two must be
            // equal.
            if (fixedPaymentAmount != null && fixedVoucherAmount != null && !fixedPaymentAmount.equals(fixedVoucherAmount)) {
                throw new ValidationException(message(
                        BankingKeys.Vouchers.BUY_ERROR_INCONSISTENT_FIXED_AMOUNT,
                        new CurrencyAmount(type.getCurrency(), fixedVoucherAmount),
                        new CurrencyAmount(type.getCurrency(), fixedPaymentAmount)));
            }
            // This local holds the opposite of its name. It is true when only one voucher can be
            // bought (max total buy or max per buy is 1) or when the buy transfer type fixes the
            // payment amount. The negation is what reaches the data, so canBuyMultiple is true
            // only when none of these hold.
            boolean canBuyMultiple = (type.getMaxTotalBuy() != null && type.getMaxTotalBuy() == 1) || (type.getMaxVouchersPerBuy() != null && type.getMaxVouchersPerBuy() == 1);
            canBuyMultiple = canBuyMultiple || fixedPaymentAmount != null;
            data.setCanBuyMultiple(!canBuyMultiple);
            // The voucher type's fixed amount takes precedence over the payment's fixed amount.
            data.setFixedAmount((BigDecimal) ObjectHelper.defaultValue(fixedVoucherAmount, fixedPaymentAmount));
            // A range is set when at least one bound exists, so either side may be open.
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
        // Email and SMS are independent, and a voucher with both gets both. Each supplier is
        // evaluated only when its channel is used.
        if (voucher.getEmail() != null) {
            mailHandler.send(null, voucher.getEmail(), subjectProvider.get(), bodyProvider.get(), new FileInfo[0]);
        }
        if (voucher.getMobilePhone() != null) {
            sendSms(voucher, null, smsProvider.get());
        }
    }

    private BuyVoucherPreviewVO doPreviewBuyOrSend(BaseBuyVouchersDTO dto) {
        ValidateBuyOrSendResult result = doValidateBuyOrSend(dto, false);
        VoucherType type = result.type;
        // The DTO's type is replaced by a VO carrying only the id before it is echoed back as the
        // preview params.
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
        // The total is amount times count, rounded to the currency precision. For example, 12.50 ×
        // 3 = 37.50.
        result.totalAmount = BigDecimalHelper.round(dto.getAmount().multiply(new BigDecimal(result.count)), currency.getPrecision());
        BigDecimal maxOpenAmountPerUser = result.type.getMaxOpenAmountPerUser();
        if (BigDecimalHelper.isPositive(maxOpenAmountPerUser)) {
            if (persist) {
                // The per-buyer lock is taken only when persisting and before the open amount is
                // read. This way concurrent buys by the same buyer are serialized around the
                // check. A preview never locks.
                lockHandler.lock(LockType.VOUCHER_BUYING.key(result.buyer.getId()));
            }
            // This sums the pack amount once per voucher in an actually open status. It yields
            // null when the buyer has none, which becomes zero.
            BigDecimal buyerOpenAmount = BigDecimalHelper.zeroWhenNull(from($)
                    .where($.pack().type().eq(result.type),
                            $.pack().buyer().eq(result.buyer),
                            $.status.in(VoucherStatus.getActuallyOpenStatuses())).singleResult($.pack().amount.sum()));
            // The check is strict, so reaching the max exactly is allowed. For example, with a max
            // of 100 and 60 already open, buying 40 passes but 41 fails.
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
                // The per-type lock covers the read-modify-write of the period sum stored on the
                // voucher type.
                lockHandler.lock(LockType.VOUCHER_TYPE.key(result.type.getId()));
            }
            Date now = new Date();
            boolean newPeriod = false;
            TimeZone tz = configurationHandler.getAccessor(result.type.getNetwork()).getTimeZone();
            DatePeriod period = result.type.getMaxBuyAmountActualPeriod();
            // Once the stored period has ended, the period containing now, in the network time
            // zone, is used instead.
            if (period.getEnd().before(now)) {
                // End of period already reached: use the period including the current date
                period = DatePeriod.periodIncluding(result.type.getMaxBuyAmountPeriod(), tz, now);
                newPeriod = true;
            }
            // The rolled-over period is stored, and its sum cleared so it is recomputed, only on a
            // real buy or send. A preview computes the period but stores nothing.
            if (newPeriod && persist) {
                // Store the new period and reset the sum
                result.type.setMaxBuyAmountActualPeriod(period);
                result.type.setMaxBuyAmountActualSum(null);
            }
            BigDecimal sumSoFar = result.type.getMaxBuyAmountActualSum();
            if (sumSoFar == null) {
                // No sum stored yet: compute it for the current period
                sumSoFar = sumBuys(result.type, result.type.getMaxBuyAmountActualPeriod());
                if (persist) {
                    result.type.setMaxBuyAmountActualSum(sumSoFar);
                }
            }
            // Check if we can execute another buy
            BigDecimal remaining = result.type.getMaxBuyAmountPerPeriod().subtract(sumSoFar);
            if (remaining.compareTo(result.totalAmount) < 0) {
                // The next period is reported as starting one millisecond after the current period
                // ends.
                Date newPeriodDate = DateHelper.add(period.getEnd(), TimeField.MILLIS, 1);
                CurrencyVO currencyVO = conversionHandler.convert(CurrencyVO.class, currency);
                // The stored sum can exceed the max, so a negative remaining is shown as zero
                // rather than a negative amount.
                remaining = BigDecimalHelper.isNegative(remaining) ? BigDecimal.ZERO : remaining;
                remaining = BigDecimalHelper.round(remaining, currency.getPrecision());
                throw new BuyingMaxAmountReachedForPeriodException(ModelHelper.currencyAmount(currencyVO, remaining), conversionHandler.toDateTime(newPeriodDate));
            }
            if (persist) {
                // The period sum is raised here during validation, before the payment is created.
                // This happens only when persisting, so a preview leaves the stored sum unchanged.
                result.type.setMaxBuyAmountActualSum(sumSoFar.add(result.totalAmount));
            }
        }

        // If its a send voucher, find the owner
        if (dto instanceof SendVoucherDTO) {
            // For sent vouchers, the owner is looked up by the given email. For bought vouchers,
            // the owner stays null.
            result.owner = findOwner(principalTypeService.getEmail(), ((SendVoucherDTO) dto).getEmail());
        }
        return result;
    }

    private Date expiration(VoucherType type) {
        if (type.getExpirationType() == VoucherExpirationType.FIXED_DATE) {
            return type.getExpirationDate();
        } else {
            Date result = DateHelper.add(new Date(), type.getExpirationInterval());
            // Hour-based intervals keep the exact time. Other fields are shifted to the end via
            // DateHelper.shiftToEnd in the session time zone.
            return type.getExpirationInterval().getField().equals(TimeField.HOURS) ? result : DateHelper.shiftToEnd(result, getSessionData().getConfiguration().getTimeZone());
        }
    }

    private void fill(BasicVoucherData data, VoucherPack pack) {
        // VoucherData instances are skipped, so the type is set here only for other
        // BasicVoucherData.
        if (!(data instanceof VoucherData)) {
            data.setType(conversionHandler.convert(VoucherTypeDetailedVO.class, pack.getType()));
        }
    }
}
