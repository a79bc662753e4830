package org.alnovel.impl.banking;
import com.querydsl.core.Tuple;
import com.querydsl.core.types.dsl.Expressions;
import com.querydsl.core.types.dsl.NumberExpression;
import com.querydsl.core.types.dsl.NumberPath;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.Payment;
import org.alnovel.entities.banking.QVoucher;
import org.alnovel.entities.banking.QVoucherPack;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.banking.VoucherCustomField;
import org.alnovel.entities.banking.VoucherPack;
import org.alnovel.entities.banking.VoucherRedeem;
import org.alnovel.entities.banking.VoucherTopUp;
import org.alnovel.entities.banking.VoucherTransaction;
import org.alnovel.entities.banking.VoucherType;
import org.alnovel.entities.users.User;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.PasswordHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.ExportFormatServiceLocal;
import org.alnovel.impl.system.LicenseHandler;
import org.alnovel.impl.utils.PhoneNumberDescriptor;
import org.alnovel.impl.utils.PhoneNumberHandler;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.banking.accounts.AccountHistoryEntryVO;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transactions.PaymentVO;
import org.alnovel.model.banking.voucherconfigurations.VoucherGenerationStatus;
import org.alnovel.model.banking.vouchers.BuyVoucherData;
import org.alnovel.model.banking.vouchers.CreateVoucherDataParams;
import org.alnovel.model.banking.vouchers.GeneralVoucherQuery;
import org.alnovel.model.banking.vouchers.GeneralVouchersSearchData;
import org.alnovel.model.banking.vouchers.GenerateVouchersConfirmationField;
import org.alnovel.model.banking.vouchers.GenerateVouchersDTO;
import org.alnovel.model.banking.vouchers.VoucherCreationType;
import org.alnovel.model.banking.vouchers.VoucherData;
import org.alnovel.model.banking.vouchers.VoucherOrderBy;
import org.alnovel.model.banking.vouchers.VoucherPackWithIdsVO;
import org.alnovel.model.banking.vouchers.VoucherStatus;
import org.alnovel.model.banking.vouchers.VoucherTransactionNature;
import org.alnovel.model.banking.vouchers.VoucherTransactionResultVO;
import org.alnovel.model.banking.vouchers.VoucherTransactionVO;
import org.alnovel.model.banking.vouchers.VoucherVO;
import org.alnovel.model.banking.vouchers.VouchersSummaryVO;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.system.exportformats.ExportFormatContext;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.security.banking.VoucherServiceSecurity;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MaskHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Implementation for {@link VoucherService}
 */
@Service
public class VoucherServiceImpl extends BaseServiceImpl implements VoucherServiceLocal {

    private static final QVoucher $            = QVoucher.voucher;
    private static final QVoucherPack p        = QVoucherPack.voucherPack;
    @Autowired private VoucherConfigurationServiceLocal voucherConfigurationService;
    @Autowired private VoucherTypeServiceLocal voucherTypeService;
    @Autowired private PasswordHandler passwordHandler;
    @Autowired private ExportFormatServiceLocal exportFormatService;
    @Autowired private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired private VoucherCustomFieldServiceLocal voucherCustomFieldServiceLocal;
    @Autowired private LicenseHandler licenseHandler;
    @Autowired private VoucherServiceSecurity voucherServiceSecurity;
    @Autowired private PhoneNumberHandler phoneNumberHandler;

    @Override
    public void fill(AccountHistoryEntryVO vo, final Long boughtVoucherTypeId, final List<String> voucherTokens, final String sentToEmail, final VoucherTransactionNature transactionNature, final Long voucherTypeId) {
        // Only sets the related name when the type yields an account name, so an existing one is
        // kept otherwise.
        final Consumer<VoucherType> fillCommon = type -> {
            final String name = getAccountName(type);
            if (name != null) {
                vo.setRelatedName(name);
            }
        };
        // A bought voucher type takes precedence over the transaction nature. With neither, the
        // entry is left unchanged.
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

    @Override
    public Voucher findByToken(final String token, final Collection<VoucherConfiguration> configurations) {
        // Without configurations no voucher can match, so this fails as not found.
        if (CollectionHelper.isEmpty(configurations)) {
            throw new EntityNotFoundException(Voucher.class, token);
        }
        // Cached on the current invocation, so repeated lookups of one token skip the query loop.
        final String cacheKey = "token:" + token;

        final Voucher voucher = InvocationContext.ensure().getAttribute(cacheKey, () -> {
            // Iterate on the configurations
            Voucher v = null;
            // The first configuration whose mask accepts the token and holds a matching voucher
            // wins. Later configurations are not tried.
            for (final VoucherConfiguration config : configurations) {
                // Try to find a voucher with the given token
                final String unmaskedToken;
                try {
                    unmaskedToken = MaskHelper.removeAndValidateMask(config.getMask(), token);
                } catch (final Exception e) {
                    // Skip this configuration if the token is incompatible with it
                    continue;
                }

                v = from($)
                        .where($.token.eq(unmaskedToken), $.pack().type().configuration().eq(config))
                        .singleResult($);
                if (v != null) {
                    break;
                }
            }
            return v;
        });
        if (voucher == null) {
            throw new EntityNotFoundException(Voucher.class, token);
        }
        // Access is checked on every call, including when the voucher came from the cache.
        entityManagerHandler.checkAccess(voucher);
        return voucher;
    }

    @Override
    public String formatMobilePhone(final Voucher voucher) {
        if (StringHelper.isBlank(voucher.getMobilePhone())) {
            return null;
        }
        // The owner or buyer comes first, then the activating user. With none of them the general
        // configuration decides the phone format.
        final User user = ObjectHelper.coalesce(voucher.getOwnerOrBuyer(),
                voucher.getActivation() == null ? null : voucher.getActivation().getUser());
        final ConfigurationAccessor accessor = user == null ? getConfiguration() : configurationHandler.getAccessAccessor(user);
        final PhoneNumberDescriptor descriptor = phoneNumberHandler.parse(voucher.getMobilePhone(), accessor);
        // A number that can't be parsed is returned as stored.
        return descriptor == null ? voucher.getMobilePhone() : phoneNumberHandler.format(descriptor, accessor);
    }

    @Override
    public String formatToken(final Voucher voucher) {
        // Returns null unless the configuration shows the plain token.
        if (voucher == null || !voucher.getConfiguration().isShowPlainToken()) {
            return null;
        }
        String realToken = voucher.getToken();
        // Add the mask if present
        String token = MaskHelper.applyMask(voucher.getConfiguration().getMask(), realToken);
        // Mask the token digits when required by the security rules
        if (voucherServiceSecurity.shouldMaskToken(voucher)) {
            // The mask is applied before masking digits, so digit masking works on the displayed
            // form.
            token = StringHelper.maskDigits(token, 4);
        }

        return token;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public List<VouchersSummaryVO> generalSearchSummary(final GeneralVoucherQuery params) throws FrameworkException {
        // Totals per currency and status across every match. Ordering and paging are dropped
        // because they would conflict with the grouping and cut rows from the totals.
        final DBQuery q = createGeneralQuery(params, true);
        final NumberPath<Long> currencyId = p.type().configuration().currency().id;
        final NumberExpression<Long> cAll = $.id.count();
        // A voucher without its own amount falls back to its pack's amount.
        final NumberExpression<BigDecimal> cTotal = Expressions.asNumber($.amount.coalesce(p.amount)).sum();
        final NumberExpression<BigDecimal> cBalance = $.balance.sum();
        q.getMetadata().clearOrderBy();
        // Offset 0 and an unbounded limit ignore any page requested in the query, so the summary
        // always covers the whole result.
        final List<Tuple> result = q.offset(0).limit(Long.MAX_VALUE).groupBy(currencyId, $.status).list(currencyId, $.status, cAll, cTotal, cBalance);

        // Each currency is converted once, even though it appears in one row per status.
        final Map<Currency, CurrencyVO> currencyCache = new HashMap<>();
        final List<VouchersSummaryVO> all = new ArrayList<>();
        for (final Tuple tuple : result) {
            final Currency currency = entityManagerHandler.find(Currency.class, tuple.get(currencyId));
            final CurrencyVO currencyVO = currencyCache.computeIfAbsent(currency, conversionHandler.convertingFunction(CurrencyVO.class));
            // Rows arrive grouped by currency and status, so one summary per currency is reused
            // across its status rows.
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
            // Open vouchers are summed by remaining balance, all other statuses by full amount. A
            // null sum becomes zero.
            final BigDecimal amount = BigDecimalHelper.zeroWhenNull(status == VoucherStatus.OPEN ? tuple.get(cBalance) : tuple.get(cTotal));
            // Average rounded to the currency precision, e.g. 100 over 3 vouchers with precision 2
            // gives 33.33. A zero count gives zero instead of dividing.
            final BigDecimal average = BigDecimalHelper.round(count == 0 ? BigDecimal.ZERO : amount.divide(new BigDecimal(count), BigDecimalHelper.MATH_CONTEXT), currency.getPrecision());
            summary.put(status, ModelHelper.amountSummary(amount, average, count, currencyVO));
        }

        // Ensure all statuses are in the result map
        final EnumSet<VoucherStatus> statuses = EnumSet.allOf(VoucherStatus.class);
        // An empty or null status filter keeps every status.
        if (CollectionHelper.isNotEmpty(params.getStatuses())) {
            // But consider only the provided statuses
            statuses.retainAll(params.getStatuses());
        }
        // Only currencies with at least one matching voucher get a summary. Statuses they lack are
        // filled with empty amounts.
        all.forEach(v -> {
            statuses.forEach(s -> {
                v.getSummary().computeIfAbsent(s, key -> ModelHelper.emptyAmountSummary(v.getCurrency()));
            });
        });

        return all;
    }

    public VoucherPackWithIdsVO generate(final GenerateVouchersDTO params) throws FrameworkException {
        // The flag passed to validate is true here.
        validate(params, true);
        User owner = conversionHandler.convert(User.class, params.getOwner());
        final VoucherType type = conversionHandler.convert(VoucherType.class, params.getType());
        final int count = params.getCount();
        final VoucherGenerationStatus generationStatus = type.getConfiguration().getGenerationStatus();
        // The open-amount limit and license count apply only when vouchers are generated active,
        // e.g. 3 vouchers of 10.50 add 31.50 to the open amount.
        if (generationStatus == VoucherGenerationStatus.ACTIVE) {
            // Check the maximum open amount
            final Currency currency = type.getConfiguration().getCurrency();
            checkMaxTotalOpenAmount(type, BigDecimalHelper.round(params.getAmount().multiply(new BigDecimal(count)), currency.getPrecision()));
            licenseHandler.checkNewVouchers(count);
        }
        // Inactive vouchers are generated without an owner, even if one was given.
        if (generationStatus == VoucherGenerationStatus.INACTIVE) {
            owner = null;
        }

        // Authenticate
        passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(params.getConfirmationPassword(), GenerateVouchersConfirmationField.confirmation(params.getAmount(), count, new VoucherTypeVO(type.getId())));

        // Generate the vouchers
        final VoucherPack pack = createPack(params, null, null);
        return createVouchers(pack, params, owner);
    }

    public BuyVoucherData getBuyData(final CreateVoucherDataParams params) throws FrameworkException {
        return doGetBuyOrSendData(params, VoucherCreationType.BOUGHT);
    }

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
        // Only admins and brokers of the buyer or owner see how the pack was created.
        if (!session.isAdmin() && !session.isBrokerOf(pack.getBuyer()) && !session.isBrokerOf(voucher.getOwner())) {
            data.getVoucher().getPack().setCreationType(null);
        }

        // Redeem PIN
        data.setPinStatusForRedeem(voucher.getPinStatusForRedeem());
        if (showPinOnDetails(voucher)) {
            data.setPin(voucher.getPin());
        }
        data.setMobilePhone(formatMobilePhone(voucher));
        data.setEnableNotifications(voucher.isEnableNotifications());

        // Set the redeem time data
        Date redeemAfterDate = pack.getRedeemAfterDate();
        // No redeem-after date counts as already reached.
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
            boolean isSent = voucher.getPack().isSent();
            boolean supportsNotifications = supportsNotifications(voucher);
            // Sent packs can resend the email. The PIN can be resent only for unsent packs with
            // notifications and a medium.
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
        // The confirmation password input is included only when at least one action that may need
        // it is available.
        if (data.getCancelAction() != null || data.isCanChangeExpirationDate() || data.isCanChangeNotificationSettings() || data.isCanChangePin()) {
            data.setConfirmationPasswordInput(passwordHandler.accessor(CredentialUsage.CONFIRMATION).getCredentialInput());
        }
        data.setSendMessage(pack.getSendMessage());
        data.setBuy(conversionHandler.convert(PaymentVO.class, pack.getBuy()));
        final Payment refund = voucher.getRefund();
        if (refund != null) {
            data.setRefund(conversionHandler.convert(PaymentVO.class, refund));
            data.setRefundDate(conversionHandler.toDateTime(refund.getDate()));
        }

        final VoucherTransactionsVisibility transactionVisibility = voucherServiceSecurity.getTransactionVisibility(voucher);
        // This unbraced if covers the whole if/else below. With no visibility, neither
        // transactions nor the single redeem are set.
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
        // Configuration is shown only to admins, and only when more than one configuration is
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
        // Covers a payment that bought a voucher pack.
        if (pack != null) {
            details = new VoucherDetailsOnPayment();
            if (payment.isToSystem()) {
                details.setToName(getAccountName(pack.getType()));
            }
            // Bought vouchers are listed in token order.
            final List<Voucher> vouchers = CollectionHelper.sort(pack.getVouchers(), Comparator.comparing(Voucher::getToken));
            details.setBoughtVouchers(conversionHandler.convertList(VoucherVO.class, vouchers));
            details.setDescription(getBoughtDescription(pack.getType(), pack.getSentToEmail(), pack.getVoucherTokens()));
        }
        final VoucherTransaction transaction = payment.getVoucherTransaction();
        // A voucher transaction replaces any details built above from a bought pack.
        if (transaction != null) {
            details = new VoucherDetailsOnPayment();
            final Voucher voucher = transaction.getVoucher();
            // From-system payments name the voucher account as the source, to-system payments as
            // the destination.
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

        // Null when the payment neither bought vouchers nor belongs to a voucher transaction.
        return details;
    }

    public GeneralVouchersSearchData getGeneralSearchData() throws FrameworkException {
        final SessionData sessionData = getSessionData();
        final GeneralVouchersSearchData data = new GeneralVouchersSearchData();

        // Resolve the configurations
        final List<VoucherConfiguration> configurations = resolveConfigurations(null, false, false);

        final List<VoucherType> types = voucherTypeService.listForSearchFilterByConfiguration(configurations);
        data.setTypes(conversionHandler.convertList(VoucherTypeVO.class, types));
        data.setVoucherTopUpEnabled(isTopupEnabled(null));
        data.setMask(resolveMask(configurations));
        data.setUserGroups(groupsHandler.visibles().accessibles().basicUsers().sorted());
        // The overview is fetched right away unless total counts are skipped in the configuration.
        data.setImmediatelyFetchOverview(!sessionData.getConfiguration().isSkipTotalCount());

        // Resolve the export formats
        final List formats = exportFormatService.listByContext(ExportFormatContext.VOUCHERS_SEARCH);
        data.setExportFormats(conversionHandler.convertList(ExportFormatVO.class, formats));

        data.setFieldsForSearch(voucherCustomFieldServiceLocal.listVisible(null)
                .stream()
                .filter(VoucherCustomField::isShowInSearch)
                .map(conversionHandler.convertingFunction(CustomFieldDetailedVO.class))
                .collect(Collectors.toList()));

        // The default query lists newest vouchers first, with default custom field values from the
        // searchable fields.
        final GeneralVoucherQuery generalParams = QueryHelper.newQuery(GeneralVoucherQuery.class);
        generalParams.setOrderBy(VoucherOrderBy.CREATION_DATE_DESC);
        generalParams.setCustomValues(customFieldValueHandler.resolveDefaultSearchValues(data.getFieldsForSearch()));

        data.setQuery(generalParams);

        return data;
    }

}
