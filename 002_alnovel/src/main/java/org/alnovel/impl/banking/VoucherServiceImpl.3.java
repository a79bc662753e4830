package org.alnovel.impl.banking;

import com.mysema.commons.lang.CloseableIterator;

import java.math.BigDecimal;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.validation.constraints.NotNull;
import org.alnovel.entities.banking.QVoucher;
import org.alnovel.entities.banking.QVoucherTransaction;
import org.alnovel.entities.banking.SystemAccountType;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.banking.VoucherChargeback;
import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.banking.VoucherPack;
import org.alnovel.entities.banking.VoucherTransaction;
import org.alnovel.entities.banking.VoucherType;
import org.alnovel.entities.users.QProductAdminVoucher;
import org.alnovel.entities.users.QProductVoucher;
import org.alnovel.entities.users.User;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.InitializationServiceLocal;
import org.alnovel.impl.access.PasswordHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.ConfigurationImageServiceLocal;
import org.alnovel.impl.system.ExportFormatServiceLocal;
import org.alnovel.impl.users.OperatorServiceLocal;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.notifications.NotificationHandler;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.Availability;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.authorizations.AuthorizationAction;
import org.alnovel.model.banking.voucherconfigurations.VoucherPinOnActivation;
import org.alnovel.model.banking.vouchers.BuyVoucherData;
import org.alnovel.model.banking.vouchers.BuyVoucherPreviewVO;
import org.alnovel.model.banking.vouchers.BuyVouchersDTO;
import org.alnovel.model.banking.vouchers.CreateVoucherDataParams;
import org.alnovel.model.banking.vouchers.GenerateVouchersDTO;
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
import org.alnovel.model.banking.vouchers.VoucherCreationType;
import org.alnovel.model.banking.vouchers.VoucherCustomFieldUsage;
import org.alnovel.model.banking.vouchers.VoucherInfoData;
import org.alnovel.model.banking.vouchers.VoucherInfoVO;
import org.alnovel.model.banking.vouchers.VoucherOrderBy;
import org.alnovel.model.banking.vouchers.VoucherRedeemingException;
import org.alnovel.model.banking.vouchers.VoucherStatus;
import org.alnovel.model.banking.vouchers.VoucherTopUpException;
import org.alnovel.model.banking.vouchers.VoucherTransactionData;
import org.alnovel.model.banking.vouchers.VoucherTransactionDataParams;
import org.alnovel.model.banking.vouchers.VoucherTransactionNature;
import org.alnovel.model.banking.vouchers.VoucherTransactionResultVO;
import org.alnovel.model.banking.vouchers.VoucherTransactionVO;
import org.alnovel.model.banking.vouchers.VoucherTransactionsQuery;
import org.alnovel.model.banking.vouchers.VoucherTransactionsSearchData;
import org.alnovel.model.banking.vouchers.VoucherVO;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.contentmanagement.ContentManagementKeys;
import org.alnovel.model.messaging.MessagingKeys;
import org.alnovel.model.system.configurations.ConfigurationImageType;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.system.exportformats.ExportFormatContext;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.users.operators.OperatorVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.security.banking.VoucherServiceSecurity;
import org.alnovel.server.utils.LocaleHelper;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VoucherServiceImpl extends BaseServiceImpl implements VoucherServiceLocal {

    private static final QVoucher $ = QVoucher.voucher;
    private static final QVoucherTransaction t = QVoucherTransaction.voucherTransaction;
    private static final QProductVoucher pv = QProductVoucher.productVoucher;
    private static final QProductAdminVoucher pav = QProductAdminVoucher.productAdminVoucher;

    @Autowired
    private VoucherConfigurationServiceLocal voucherConfigurationService;
    @Autowired
    private VoucherTypeServiceLocal voucherTypeService;
    @Autowired
    private AccountServiceLocal accountService;
    @Autowired
    private PasswordHandler passwordHandler;
    @Autowired
    private NotificationHandler notificationHandler;
    @Autowired
    private OperatorServiceLocal operatorService;
    @Autowired
    private ExportFormatServiceLocal exportFormatService;
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private InitializationServiceLocal initializationService;
    @Autowired
    private ConfigurationImageServiceLocal configurationImageService;
    @Autowired
    private VoucherServiceSecurity voucherServiceSecurity;

    /**
     * Builds the generation form in one of two modes: with a type given, the form is filled for
     * that type alone; without one, the caller picks from every enabled type whose configuration
     * is in the admin generate product keys.
     */
    public GenerateVouchersData getGenerateData(final CreateVoucherDataParams params) throws FrameworkException {
        final User user = conversionHandler.convert(User.class, params.getUser());
        final GenerateVouchersData data = new GenerateVouchersData();
        data.setUser(conversionHandler.convert(UserVO.class, user));
        if (params.getType() != null) {
            // Specific type
            final VoucherType type = conversionHandler.convert(VoucherType.class, params.getType());
            // A disabled type is rejected here rather than yielding an empty form, so a stale type
            // id fails early.
            if (!type.isEnabled()) {
                throw new IllegalActionException("The voucher type is disabled");
            }
            // The cast requires the redeem transfer type of the configuration to debit a system
            // account; the generation form shows that account's status.
            final SystemAccountType from = (SystemAccountType) type.getConfiguration().getRedeemType().getFrom();

            final GenerateVouchersDTO dto = new GenerateVouchersDTO();
            dto.setType(conversionHandler.convert(VoucherTypeVO.class, type));
            fill(data, type);
            data.setDto(dto);

            data.setAccount(accountService.toAccountWithStatus(from.getAccount(), null, null, false));
            data.setGenerationAmount(type.getConfiguration().getGenerationAmount());
            data.setGenerationStatus(type.getConfiguration().getGenerationStatus());
            data.setConfirmationPasswordInput(passwordHandler.accessor(CredentialUsage.CONFIRMATION).getCredentialInput());
            // The voucher is still null because generated vouchers don't exist yet; only creation
            // fields of the GENERATED type are loaded.
            data.setCustomFields(resolveCustomFieldVOs(null, type,
                    VoucherCreationType.GENERATED, VoucherCustomFieldUsage.CREATION, user));
        } else {
            // Choose types
            final Set keys = getProducts().admin().getVouchers().keysSet(pav.generate);
            final List<VoucherType> enabled = voucherTypeService.listEnabledByConfiguration(keys, null);
            fillData(data, enabled);
        }
        return data;
    }

    public VoucherInfoVO getInfo(final @NotNull String fullToken, final String pin) throws FrameworkException {
        final Voucher voucher = voucherForInfo(fullToken);
        return doGetInfo(voucher, pin);
    }

    /**
     * Runs as the system session, so the configuration, locale and images come from the system
     * configuration, not from whoever calls.
     */
    public VoucherInfoData getInfoData() throws FrameworkException {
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
            // A mask is offered only when every configuration with a mask uses the same one. With
            // zero masks or several distinct ones, none is set, since the token format can't be
            // known before the voucher is found.
            if (masks.size() == 1) {
                data.setMask(CollectionHelper.first(masks));
            }
            return data;
        });
    }

    /**
     * When partial redeems are allowed, the amount must be previewed first. The PIN is then
     * requested by previewRedeem and not here.
     */
    public RedeemVoucherData getRedeemData(final VoucherTransactionDataParams params) throws FrameworkException {
        final User user = conversionHandler.convert(User.class, params.getUser());
        final Voucher voucher = findForRedeeming(params, user);
        final RedeemVoucherData data = new RedeemVoucherData();
        fill(VoucherTransactionNature.REDEEM, data, voucher, user);
        if (voucher.getType().isAllowPartialRedeems()) {
            data.setShouldPreview(true);
        }
        data.setBuyer(conversionHandler.convert(UserVO.class, voucher.getPack().getBuyer()));
        if (!voucher.getType().isHideBalanceInRedeem()) {
            // The balance is rounded to the currency precision for display, e.g. 12.3456 with
            // precision 2 shows as 12.35. It is left null when the type hides it.
            data.setBalance(BigDecimalHelper.round(voucher.getBalance(), voucher.getCurrency().getPrecision()));
        }
        if (!data.isShouldPreview() && requiresPinForRedeem(voucher)) {
            data.setPinInput(pinInput(voucher));
            final User voucherUserToNotify = getVoucherUserToNotify(voucher);
            // The PIN can be sent if the voucher has its own e-mail or phone, or if the user to
            // notify has SMS enabled or an e-mail.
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

    /**
     * Top-up of an inactive voucher is an activation. That path may ask for a PIN, e-mail, phone
     * and activation custom fields. An active voucher only gets top-up data with e-mail disabled.
     */
    public TopUpVoucherData getTopUpData(final @NotNull VoucherTransactionDataParams params) throws FrameworkException, VoucherTopUpException {
        final User user = conversionHandler.convert(User.class, params.getUser());
        final Voucher voucher = findForTopUp(params, user);
        final VoucherConfiguration configuration = voucher.getConfiguration();
        final TopUpVoucherData data = new TopUpVoucherData();
        fill(VoucherTransactionNature.TOP_UP, data, voucher, user);
        data.setGenerationAmount(configuration.getGenerationAmount());

        // Only inactive vouchers are activation capable
        if (voucher.isInactive()) {
            // Check if we require only prompting for the PIN
            data.setPinOnActivation(configuration.getPinOnActivation());
            // Any PIN handling on activation forces a preview step, as does any activation custom
            // field further down.
            boolean shouldPreview = data.isShouldPreview() || data.getPinOnActivation() != VoucherPinOnActivation.NONE;
            data.setIsActivation(true);
            data.setEmailInput(Availability.OPTIONAL);
            data.setPhoneConfiguration(getPhoneConfigurationIfSupported(configurationHandler.getAccessor(user)));
            switch (data.getPinOnActivation()) {
                case SEND:
                    // PIN will be sent by mobile phone or e-mail - if mobile phones aren't supported, then e-mail
                    // must be required
                    if (data.getPhoneConfiguration() == null) {
                        // With no phone configuration the PIN can only be mailed, so e-mail
                        // becomes required instead of optional.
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
        // The confirmation password is only asked here when there is no preview. Otherwise the
        // preview step is where it is collected.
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
        // The owner of the transaction sees it in full regardless of the security rules on the
        // voucher.
        if (sessionData.isLoggedIn() && sessionData.getLoggedUser().equals(transaction.getUser())) {
            // Users can always view their own transactions
            visibility = VoucherTransactionsVisibility.FULL;
        } else {
            visibility = voucherServiceSecurity.getTransactionVisibility(transaction.getVoucher());
        }
        if (visibility == VoucherTransactionsVisibility.NONE) {
            // A hidden transaction is reported as not found, so its existence is not revealed to
            // callers without visibility.
            throw new EntityNotFoundException(VoucherTransaction.class, transactionId);
        }

        // Get the excluded properties
        final Object[] excludes = getTransactionExcludes(visibility);

        // Populate the response
        final VoucherTransactionData data = new VoucherTransactionData();
        // Properties the visibility level hides are excluded at conversion, so they never reach
        // the returned object.
        final VoucherTransactionResultVO tx = conversionHandler.convertExcluding(VoucherTransactionResultVO.class, transaction, excludes);
        // The amount is shown without sign, e.g. a stored -25.00 is returned as 25.00. Direction
        // comes from the transaction kind.
        tx.setAmount(tx.getAmount().abs());
        data.setVoucherTransaction(tx);
        data.setChargedBackBy(conversionHandler.convert(VoucherTransactionVO.class, transaction.getChargedBackBy()));
        if (transaction instanceof VoucherChargeback) {
            final VoucherChargeback chargeback = (VoucherChargeback) transaction;
            data.setChargebackOf(conversionHandler.convert(VoucherTransactionVO.class, chargeback.getChargebackOf()));
        }

        List<?> exportFormats = exportFormatService.listByContext(ExportFormatContext.VOUCHER_TRANSACTION_DETAILS);
        data.setExportFormats(conversionHandler.convertList(ExportFormatVO.class, exportFormats));

        return data;
    }

    /**
     * The search defaults to the located user, or the logged user when the locator is null.
     */
    public VoucherTransactionsSearchData getUserTransactionsSearchData(final UserLocatorVO userLocator) throws FrameworkException {
        final SessionData sessionData = getSessionData();
        final VoucherTransactionsSearchData data = new VoucherTransactionsSearchData();
        // The user from which transactions will be searched
        final User user = userLocatorHandler.toUserOrCurrent(userLocator);

        // Provide the types to search only for administrators
        if (sessionData.isAdmin()) {
            final List<VoucherConfiguration> configurations = voucherConfigurationService.listVisible(user, true, false);
            final List<VoucherType> types = voucherTypeService.listForSearchFilterByConfiguration(configurations);
            data.setTypes(conversionHandler.convertList(VoucherTypeVO.class, types));
        }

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
        // The two flags differ from those used for transaction search, so the type list may differ
        // between the two screens.
        final List<VoucherConfiguration> configurations = voucherConfigurationService.listVisible(user, false, true);

        // Provide the types to search only for administrators
        if (sessionData.isAdmin()) {
            final List<VoucherType> types = voucherTypeService.listForSearchFilterByConfiguration(configurations);
            userVouchersSearchData.setTypes(conversionHandler.convertList(VoucherTypeVO.class, types));
        }

        final String mask = resolveMask(configurations);
        userVouchersSearchData.setMask(mask);
        userVouchersSearchData.setUser(conversionHandler.convert(UserVO.class, user));

        final List<?> exportFormats = exportFormatService.listByContext(ExportFormatContext.USER_VOUCHERS_SEARCH);
        userVouchersSearchData.setExportFormats(conversionHandler.convertList(ExportFormatVO.class, exportFormats));

        final UserVoucherQuery query = QueryHelper.newQuery(UserVoucherQuery.class);
        query.setUser(new UserLocatorVO(user.getId()));
        query.setOrderBy(VoucherOrderBy.CREATION_DATE_DESC);
        // The default filter has every non-final status, so only open vouchers are listed until
        // the user widens the filter.
        final EnumSet<VoucherStatus> statuses = EnumSet.allOf(VoucherStatus.class);
        statuses.removeIf(VoucherStatus::isFinal);
        query.setStatuses(statuses);
        userVouchersSearchData.setQuery(query);
        return userVouchersSearchData;
    }

    /**
     * The reservation made for the pack counts first. Otherwise any transaction of this voucher
     * still holding a reservation counts.
     */
    @Override
    public boolean hasAmountReservation(final Voucher voucher) {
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
        EnumSet.allOf(AuthorizationAction.class)
                .forEach(this::registerTransactionAuthorizationHandler);
    }

    /**
     * The returned iterator holds an open database cursor; the caller must close it.
     */
    public CloseableIterator<Voucher> iterateVouchers(final VoucherPack pack) {
        final DBQuery query = from($).where($.pack().eq(pack));
        return query.iterate($);
    }

    @Override
    public VoucherVO loadByToken(final String token) throws FrameworkException {
        final SessionData sessionData = getSessionData();
        User user = null;
        // User managers look up the token across all configurations. Anyone else is limited to
        // configurations visible to the logged user, who is null for guests.
        if (!sessionData.isUserManager()) {
            user = sessionData.getLoggedUser();
        }
        final Voucher entity = findByToken(token, resolveConfigurations(user, true, true));
        return conversionHandler.convert(VoucherVO.class, entity);
    }

    /**
     * Sends the about-to-expire notice at most once. It is tracked per voucher for custom
     * expiration dates and per pack otherwise, since all vouchers in such a pack expire together.
     */
    @Override
    public void notifyAboutToExpire(final Voucher voucher) throws FrameworkException {
        // Check if a notification is needed
        final VoucherPack pack = voucher.getPack();
        if (voucher.hasCustomExpirationDate()) {
            // For vouchers with custom expiration date, each voucher must be notified separately
            if (voucher.isAboutToExpireNotified()) {
                return;
            } else {
                // The flag is set before sending. Calling this again for the same voucher, or for
                // another one in the same pack, returns early.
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
        // Vouchers that support notifications are told through their own e-mail or SMS contact.
        // Others notify the owner or, if none, the buyer through the regular notification handler.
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
            if (voucher.hasCustomExpirationDate()) {
                // Only this one voucher
                count = 1;
            } else {
                // The vouchers of the pack without a custom expiration date
                final DBQuery query = from($).where(
                        $.pack().eq(pack),
                        $.expirationDate.isNull());
                // The count is narrowed to int. This is enough for pack sizes but would wrap past
                // Integer.MAX_VALUE.
                count = (int) query.count($.id);
            }
            notificationHandler.admin().generatedVouchersAboutToExpire(voucher, count);
        }
    }

    /**
     * Buy and send share the same preview logic. The DTO subtype decides which creation type
     * applies.
     */
    public BuyVoucherPreviewVO previewBuy(final @NotNull BuyVouchersDTO data) throws FrameworkException, VoucherBuyingException, MaxTotalOpenAmountException, TransferException {
        return doPreviewBuyOrSend(data);
    }

    public RedeemVoucherPreviewVO previewRedeem(final @NotNull RedeemVoucherDTO dto) throws FrameworkException, VoucherRedeemingException {
        final User user = conversionHandler.convert(User.class, dto.getUser());
        final Voucher voucher = findForRedeeming(dto, user);
        // Check if it's allowed and get the amount to redeem
        final BigDecimal amount = prepareRedeem(true, dto, user, voucher);
        final RedeemVoucherPreviewVO preview = new RedeemVoucherPreviewVO();
        fill(preview, voucher, user, amount, dto);
        preview.setRedeem(dto);
        if (requiresPinForRedeem(voucher)) {
            preview.setPinInput(pinInput(voucher));
            // Unlike getRedeemData, only the voucher's own phone or e-mail counts here, not the
            // contact data of the user to notify.
            preview.setCanSendPin(StringHelper.isNotBlank(voucher.getMobilePhone()) || StringHelper.isNotBlank(voucher.getEmail()));
        }
        return preview;
    }

    public BuyVoucherPreviewVO previewSend(final @NotNull SendVoucherDTO data) throws FrameworkException, VoucherBuyingException, MaxTotalOpenAmountException, TransferException {
        return doPreviewBuyOrSend(data);
    }

}
