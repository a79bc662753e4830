/*
 * Manages the operator groups a user owns: creating, converting, validating and saving them, and
 * moving an operator from one group to another. The base CRUD service drives the lifecycle and
 * calls back into toEntity, onBeforeSave, resolveValidator and getData. toDTO and toEntity handle
 * the account-type, payment-type and notification-setting collections by hand, because
 * EXCLUDED_PROPERTIES keeps the generic copy away from them. toDTO offers one row for every
 * account and payment type in the owner's products, whether or not a row is stored. toEntity makes
 * the stored rows match the DTO rows. changeGroup and createInitialGroupHistoryLog keep a
 * per-operator history, where each group change ends the newest log entry and starts a new one.
 */
package org.alnovel.impl.users;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.QAccountType;
import org.alnovel.entities.banking.QPaymentTransferType;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.messaging.BaseAccountNotificationSettings;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.OperatorGroup;
import org.alnovel.entities.users.OperatorGroupAccountNotificationSettings;
import org.alnovel.entities.users.OperatorGroupAccountType;
import org.alnovel.entities.users.OperatorGroupLog;
import org.alnovel.entities.users.OperatorGroupPaymentType;
import org.alnovel.entities.users.QMemberProductCustomOperation;
import org.alnovel.entities.users.QOperatorGroup;
import org.alnovel.entities.users.QOperatorGroupAccountType;
import org.alnovel.entities.users.QOperatorGroupLog;
import org.alnovel.entities.users.QOperatorGroupPaymentType;
import org.alnovel.entities.users.QProductMyTokenType;
import org.alnovel.entities.users.QProductRecordType;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.banking.VoucherConfigurationServiceLocal;
import org.alnovel.impl.messaging.NotificationSettingsServiceLocal;
import org.alnovel.impl.system.EntityLogServiceLocal;
import org.alnovel.impl.system.ExtensionPointAccessor;
import org.alnovel.impl.system.ExtensionPointFilter;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.messaging.MessagingKeys;
import org.alnovel.model.messaging.notificationsettings.AccountNotificationSettingsDTO;
import org.alnovel.model.messaging.notificationsettings.UserNotificationSettingsDTO;
import org.alnovel.model.system.extensionpoints.OperatorExtensionPointEvent;
import org.alnovel.model.system.operations.CustomOperationVO;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.groups.UserGroupLogVO;
import org.alnovel.model.users.operatorgroups.ChangeOperatorGroupDTO;
import org.alnovel.model.users.operatorgroups.ChangeOperatorGroupData;
import org.alnovel.model.users.operatorgroups.OperatorGroupAccountTypeDTO;
import org.alnovel.model.users.operatorgroups.OperatorGroupDTO;
import org.alnovel.model.users.operatorgroups.OperatorGroupData;
import org.alnovel.model.users.operatorgroups.OperatorGroupListData;
import org.alnovel.model.users.operatorgroups.OperatorGroupPaymentTypeDTO;
import org.alnovel.model.users.operatorgroups.OperatorGroupVO;
import org.alnovel.model.users.operators.OperatorVO;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.model.users.users.OperatorGroupAccountAccess;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.DecimalRangeDTO;
import org.alnovel.model.utils.Range;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.ObjectHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OperatorGroupServiceImpl extends CRUDServiceImpl<OperatorGroup, QOperatorGroup, OperatorGroupDTO, OperatorGroupData, UserLocatorVO> implements
        OperatorGroupServiceLocal {

    /**
     * Property name recorded in the entity log when changeGroup moves an operator to another
     * group.
     */
    public static String OPERATOR_GROUP_PROPERTY_NAME = "group";

    /**
     * Both getExcludedPropertiesToDTO and getExcludedPropertiesToEntity return this array, so the
     * generic conversion never copies these three collections. toDTO and toEntity fill them by
     * hand instead.
     */
    private static final Object[] EXCLUDED_PROPERTIES = new Object[] { OperatorGroupDTO.ACCOUNT_TYPES, OperatorGroupDTO.PAYMENT_TYPES,
            OperatorGroupDTO.ACCOUNT_NOTIFICATION_SETTINGS };

    /**
     * Runs code under the group owner's session in toDTO, so the products accessor there reflects
     * the owner rather than the logged user.
     */
    @Autowired
    private InvokerHandler invokerHandler;
    /**
     * Used by changeGroup to disconnect the operator, keyed by the operator's id, before the group
     * is replaced.
     */
    @Autowired
    private ConnectedUserServiceLocal connectedUserService;
    /**
     * Supplies the account notification settings validations appended at the end of
     * resolveValidator.
     */
    @Autowired
    private NotificationSettingsServiceLocal notificationSettingsService;
    /**
     * Voucher configurations decide the voucher top-up flag in getData and which label
     * resolveValidator puts on the voucher-transactions error.
     */
    @Autowired
    private VoucherConfigurationServiceLocal voucherConfigurationService;
    /**
     * Records each operator group change, with the formatted old and new group, in changeGroup.
     */
    @Autowired
    private EntityLogServiceLocal entityLogService;

    /**
     * Binds the generic CRUD base to the OperatorGroup entity, its Querydsl root and the DTO class
     * that the base uses for conversions.
     */
    public OperatorGroupServiceImpl() {
        super(OperatorGroup.class, QOperatorGroup.operatorGroup, OperatorGroupDTO.class);
    }

    @Override
    public boolean anyRequiresAuthorization(final OperatorGroup group) {
        if (group == null) {
            return false;
        }
        final QOperatorGroupPaymentType pt = QOperatorGroupPaymentType.operatorGroupPaymentType;
        return from(pt).where(pt.group().eq(group), pt.requiresAuthorization.isTrue()).hasResults();
    }

    @Override
    public boolean anyRequiresAuthorization(User user) {
        if (user == null) {
            return false;
        }
        final QOperatorGroupPaymentType pt = QOperatorGroupPaymentType.operatorGroupPaymentType;
        return from(pt).where(pt.group().user().eq(user), pt.requiresAuthorization.isTrue()).hasResults();
    }

    @Override
    public boolean canAuthorizeAnyPayment(final OperatorGroup group) {
        if (group == null) {
            return false;
        }
        final QOperatorGroupPaymentType pt = QOperatorGroupPaymentType.operatorGroupPaymentType;
        return from(pt).where(pt.group().eq(group), pt.authorize.isTrue()).hasResults();
    }

    @Override
    public Long changeGroup(ChangeOperatorGroupDTO dto) throws FrameworkException {
        final Operator operator = conversionHandler.convert(Operator.class, dto.getOperator());
        // Removed operators cannot be moved to another group.
        if (operator.isRemoved()) {
            throw new IllegalActionException();
        }
        final OperatorGroup newGroup = conversionHandler.convert(OperatorGroup.class, dto.getGroup());

        // If the group has been changed, check whether it belongs to the operator owner
        if (newGroup != null && !newGroup.getUser().equals(operator.getUser())) {
            // A group owned by a different user is reported as not found, so the caller learns
            // nothing about it.
            throw new EntityNotFoundException();
        }

        // Validate if some the group was filled
        final OperatorGroup oldGroup = operator.getGroup();
        // Only when both the current and the new group are null is the group reported missing, as
        // a required error on the group property.
        if (oldGroup == null && newGroup == null) {
            final String newGroupName = message(UsersKeys.Groups.CHANGE_GROUP_NEW_GROUP);
            final String msg = message(GeneralKeys.Errors.REQUIRED, newGroupName);
            throw new ValidationException(ChangeOperatorGroupDTO.GROUP.getName(), msg);
        }

        // Perform extension point validations
        final ExtensionPointAccessor accessor = extensionPointService.newAccessor(OperatorExtensionPointEvent.CHANGE_GROUP,
                new ExtensionPointFilter(operator.getUser().getGroup())).attribute("operator", operator).attribute("user", null)
                .attribute("oldGroup", oldGroup).attribute("newGroup", newGroup).attribute("comments", dto.getComment());
        // Listeners validate before any state changes, so a rejection here leaves the operator,
        // its sessions and its logs untouched.
        accessor.fireValidated();

        // Disconnect the operator
        connectedUserService.disconnect(new UserLocatorVO(operator.getId()));

        // Must come before createLog, which copies operator.getGroup() into the new log entry.
        operator.setGroup(newGroup);

        // Save the information in the history log
        final Date now = new Date();
        // The new log is not persisted yet, so the newest log by start date is the entry for the
        // previous group. With no history yet, nothing is closed.
        final OperatorGroupLog lastLog = getLastLog(operator);
        if (lastLog != null) {
            lastLog.setEndDate(now);
        }
        final OperatorGroupLog log = createLog(operator, now, dto.getComment());

        // Log the change to the entity log
        entityLogService.log(operator, message(UsersKeys.Operators.OPERATOR_GROUP), OPERATOR_GROUP_PROPERTY_NAME, getFormatter().format(oldGroup),
                getFormatter().format(newGroup), null);
        // Fired only after the group, both log entries and the entity log are written.
        accessor.fireSaved();
        return log.getId();
    }

    @Override
    public OperatorGroupLog createInitialGroupHistoryLog(final Operator operator) throws FrameworkException {
        return createLog(operator, new Date(), message(UsersKeys.Operators.INITIAL_LOG_DESCRIPTION));
    }

    @Override
    public ChangeOperatorGroupData getChangeGroupData(final UserLocatorVO userLocatorVO) throws FrameworkException {
        BasicUser user = userLocatorHandler.locate(userLocatorVO).getBasicUser();
        if (!(user instanceof Operator)) {
            throw new EntityNotFoundException();
        }
        final Operator operator = (Operator) user;

        final List<OperatorGroup> possibleNewGroups = getPossibleNewGroups(operator);
        final List<OperatorGroupLog> logs = getOperatorGroupLogs(operator);

        final ChangeOperatorGroupData data = new ChangeOperatorGroupData();
        data.setOperator(conversionHandler.convert(OperatorVO.class, operator));
        data.setStatus(operator.getStatus());
        data.setCurrentGroup(conversionHandler.convert(BasicGroupVO.class, operator.getGroup()));
        data.setPossibleNewGroups(conversionHandler.convertList(BasicGroupVO.class, possibleNewGroups));
        data.setLogs(conversionHandler.convertList(UserGroupLogVO.class, logs));
        return data;
    }

    /**
     * Lists the owner's groups by name. Management is offered only while the owner is not removed.
     */
    public OperatorGroupListData getListData(final UserLocatorVO userLocatorVO) throws FrameworkException {
        final User user = userLocatorHandler.locate(userLocatorVO).getUser();
        final OperatorGroupListData data = new OperatorGroupListData();
        data.setUser(conversionHandler.convert(UserVO.class, user));
        data.setGroups(conversionHandler.convertList(OperatorGroupVO.class, list(user)));
        data.setCanManage(!user.isRemoved());
        return data;
    }

    @Override
    public List<OperatorGroup> list(final User user) {
        final QOperatorGroup operatorGroup = QOperatorGroup.operatorGroup;
        return from().where(operatorGroup.user().eq(user)).orderBy(operatorGroup.name.asc()).list(operatorGroup);
    }

    /**
     * Joins each qualifying payment-type row to the source account type of its payment type. A row
     * qualifies when it requires or grants authorization. Distinct is needed because several
     * payment types can share one source account. A null group gives an empty list.
     */
    public List<AccountType> listAccountTypesWithAuthorization(final OperatorGroup group) {
        if (group == null) {
            return Collections.emptyList();
        }
        final QOperatorGroupPaymentType ogpt = QOperatorGroupPaymentType.operatorGroupPaymentType;
        final QAccountType at = QAccountType.accountType;
        return from(ogpt).join(ogpt.paymentType().from(), at)
                .where(ogpt.group().eq(group), ogpt.requiresAuthorization.isTrue().or(ogpt.authorize.isTrue()))
                .orderBy(at.name.asc()).distinct().list(at);
    }

    @Override
    public List<PaymentTransferType> listPaymentTypesWithAuthorize(final OperatorGroup group) {
        if (group == null) {
            return Collections.emptyList();
        }
        final QOperatorGroupPaymentType ptt = QOperatorGroupPaymentType.operatorGroupPaymentType;
        final QPaymentTransferType pt = QPaymentTransferType.paymentTransferType;
        return from(ptt).join(ptt.paymentType(), pt).where(ptt.group().eq(group), ptt.authorize.isTrue())
                .orderBy(pt.name.asc()).list(pt);
    }

    @Override
    public OperatorGroup newEntity(final UserLocatorVO userLocatorVO) {
        final User user = userLocatorHandler.toUserOrCurrent(userLocatorVO);
        final OperatorGroup group = new OperatorGroup();
        group.setUser(user);
        return group;
    }

    @Override
    public OperatorGroupDTO toDTO(final OperatorGroup group) {
        final User user = group.getUser();
        final OperatorGroupDTO dto = super.toDTO(group);

        // Get and fill all account and payment types
        final SessionData sessionData = SessionDataFactory.user(user);
        final List<UserAccountType> accountTypes = new ArrayList<UserAccountType>();
        final List<PaymentTransferType> paymentTypes = new ArrayList<PaymentTransferType>();
        // The lists are declared outside the lambda and only appended to inside it, since lambdas
        // can capture only effectively final locals.
        invokerHandler.runAs(sessionData, () -> {
            final MemberProductAccessor memberAccessor = sessionData.getProducts().member();
            accountTypes.addAll(memberAccessor.getUserAccounts());
            paymentTypes.addAll(memberAccessor.getSystemPayments());
            paymentTypes.addAll(memberAccessor.getUserPayments());
            paymentTypes.addAll(memberAccessor.getSelfPayments());
            // Keeps only payment types whose source account type is among the owner's user
            // accounts, e.g. a type debiting an account the owner lacks offers no row.
            paymentTypes.removeIf(o -> !accountTypes.contains(o.getFrom()));
            return null;
        });

        // Fill the account types
        final List<OperatorGroupAccountTypeDTO> accountTypeDTOs = new ArrayList<OperatorGroupAccountTypeDTO>();
        for (final UserAccountType accountType : accountTypes) {
            OperatorGroupAccountType operatorGroupAccountType = group.getAccountType(accountType);
            // Default row for an account type with no stored settings. It points at the group but
            // is not added to the group's collection, so showing it does not persist anything.
            if (operatorGroupAccountType == null) {
                operatorGroupAccountType = new OperatorGroupAccountType();
                operatorGroupAccountType.setGroup(group);
                operatorGroupAccountType.setAccountType(accountType);
                operatorGroupAccountType.setAccess(OperatorGroupAccountAccess.NONE);
            }
            final OperatorGroupAccountTypeDTO operatorGroupAccountTypeDTO = conversionHandler.convert(OperatorGroupAccountTypeDTO.class,
                    operatorGroupAccountType);
            accountTypeDTOs.add(operatorGroupAccountTypeDTO);
        }
        dto.setAccountTypes(accountTypeDTOs);

        // Fill the payment types
        final List<OperatorGroupPaymentTypeDTO> paymentTypeDTOs = new ArrayList<OperatorGroupPaymentTypeDTO>();
        for (final PaymentTransferType pt : paymentTypes) {
            OperatorGroupPaymentType operatorGroupPaymentType = group.getPaymentType(pt);
            if (operatorGroupPaymentType == null) {
                operatorGroupPaymentType = new OperatorGroupPaymentType();
                operatorGroupPaymentType.setGroup(group);
                operatorGroupPaymentType.setPaymentType(pt);
            }
            final OperatorGroupPaymentTypeDTO operatorGroupPaymentTypeDTO = conversionHandler.convert(OperatorGroupPaymentTypeDTO.class,
                    operatorGroupPaymentType);
            // Rounds the daily limit to the currency's precision so the form shows as many
            // decimals as the currency uses.
            operatorGroupPaymentTypeDTO.setMaxAmountPerDay(BigDecimalHelper.round(operatorGroupPaymentTypeDTO.getMaxAmountPerDay(), pt.getCurrency()
                    .getPrecision()));
            paymentTypeDTOs.add(operatorGroupPaymentTypeDTO);
        }
        dto.setPaymentTypes(paymentTypeDTOs);

        // make sure all the user accounts have a corresponding notification setting
        List<UserAccountType> userAccountTypes = productsHandler.getAccessor(user).member().getUserAccounts();
        List<AccountNotificationSettingsDTO> accountSettingsDtos = new ArrayList<>(userAccountTypes.size());

        // Indexes stored settings by account type. Collectors.toMap throws IllegalStateException
        // if two stored settings share one account type.
        Map<AccountType, OperatorGroupAccountNotificationSettings> accountTypesMap = group.getAccountNotificationSettings().stream().collect(
                Collectors.toMap(BaseAccountNotificationSettings::getAccountType, Function.identity()));

        for (UserAccountType accountType : userAccountTypes) {
            OperatorGroupAccountNotificationSettings settingsEntity = accountTypesMap.get(accountType);
            // Unsaved default for an account type without stored settings. It is not linked to the
            // group, only converted for display.
            if (settingsEntity == null) {
                settingsEntity = new OperatorGroupAccountNotificationSettings();
                settingsEntity.setAccountType(accountType);
            }
            AccountNotificationSettingsDTO settingsDto = conversionHandler.convert(AccountNotificationSettingsDTO.class, settingsEntity);
            // Set the rounding according to the account type currency
            DecimalRangeDTO paymentAmount = settingsDto.getPaymentAmount();
            if (paymentAmount != null) {
                paymentAmount.setMin(BigDecimalHelper.round(paymentAmount.getMin(), accountType.getCurrency().getPrecision()));
                paymentAmount.setMax(BigDecimalHelper.round(paymentAmount.getMax(), accountType.getCurrency().getPrecision()));
            }
            accountSettingsDtos.add(settingsDto);
        }
        dto.setAccountNotificationSettings(accountSettingsDtos);

        return dto;
    }

    @Override
    public OperatorGroup toEntity(final OperatorGroupDTO dto) {
        final OperatorGroup group = super.toEntity(dto);

        // Make sure each account type has an instance on the group.
        // Make sure all values are filled
        final Set<OperatorGroupAccountType> accountTypes = group.getAccountTypes();
        final Set<AccountType> accountTypesSet = new HashSet<AccountType>();
        for (final OperatorGroupAccountTypeDTO dtoAccountType : CollectionHelper.orEmpty(dto.getAccountTypes())) {
            final UserAccountType accountType = conversionHandler
                    .convert(UserAccountType.class, dtoAccountType.getAccountType());
            accountTypesSet.add(accountType);
            OperatorGroupAccountType operatorGroupAccountType = group.getAccountType(accountType);
            if (operatorGroupAccountType == null) {
                operatorGroupAccountType = new OperatorGroupAccountType();
                operatorGroupAccountType.setGroup(group);
                operatorGroupAccountType.setAccountType(accountType);
                accountTypes.add(operatorGroupAccountType);
            }
            // Access is set explicitly, then every other DTO field except the account type
            // reference is copied onto the row.
            operatorGroupAccountType.setAccess(dtoAccountType.getAccess());
            conversionHandler.fillExcluding(dtoAccountType, operatorGroupAccountType, OperatorGroupAccountTypeDTO.ACCOUNT_TYPE);
        }
        // Drops rows whose account type was not in the DTO list collected above.
        accountTypes.removeIf(o -> !accountTypesSet.contains(o.getAccountType()));

        // Make sure each payment type has an instance on the group
        // Make sure all values are filled
        final Set<OperatorGroupPaymentType> paymentTypes = group.getPaymentTypes();
        final Set<PaymentTransferType> paymentTypesSet = new HashSet<PaymentTransferType>();
        for (final OperatorGroupPaymentTypeDTO dtoPaymentType : CollectionHelper.orEmpty(dto.getPaymentTypes())) {
            final PaymentTransferType paymentType = conversionHandler.convert(PaymentTransferType.class, dtoPaymentType.getPaymentType());
            paymentTypesSet.add(paymentType);
            OperatorGroupPaymentType operatorGroupPaymentType = group.getPaymentType(paymentType);
            if (operatorGroupPaymentType == null) {
                operatorGroupPaymentType = new OperatorGroupPaymentType();
                operatorGroupPaymentType.setGroup(group);
                operatorGroupPaymentType.setPaymentType(paymentType);
                paymentTypes.add(operatorGroupPaymentType);
            }
            // The DTO value is rounded first, so the fill below copies the rounded daily limit
            // into the entity.
            dtoPaymentType.setMaxAmountPerDay(BigDecimalHelper.round(dtoPaymentType.getMaxAmountPerDay(), paymentType.getCurrency()
                    .getPrecision()));
            conversionHandler.fillExcluding(dtoPaymentType, operatorGroupPaymentType, OperatorGroupPaymentTypeDTO.PAYMENT_TYPE);
        }
        // Drops payment rows whose payment type was not listed in the DTO.
        paymentTypes.removeIf(o -> !paymentTypesSet.contains(o.getPaymentType()));

        // Make sure each account type has it's notification settings filled
        Set<OperatorGroupAccountNotificationSettings> accountSettingsEntities = group.getAccountNotificationSettings();
        Set<AccountType> accountSettingsEntitiesSet = new HashSet<>();
        for (AccountNotificationSettingsDTO dtoAccountSettings : CollectionHelper.orEmpty(dto.getAccountNotificationSettings())) {
            final UserAccountType accountType = conversionHandler.convert(UserAccountType.class, dtoAccountSettings.getAccountType());
            accountSettingsEntitiesSet.add(accountType);
            // Existing settings for this account type, or null when the group has none yet.
            OperatorGroupAccountNotificationSettings settingsEntity = group.getAccountNotificationSettings(accountType);
            // Round the payment amount according to the currency type
            DecimalRangeDTO paymentAmount = dtoAccountSettings.getPaymentAmount();
            // Rounds the DTO's min and max in place before the copy, so the stored bounds use the
            // currency precision.
            if (paymentAmount != null) {
                int precision = accountType.getCurrency().getPrecision();
                paymentAmount.setMin(BigDecimalHelper.round(paymentAmount.getMin(), precision));
                paymentAmount.setMax(BigDecimalHelper.round(paymentAmount.getMax(), precision));
            }

            // New settings are linked to the group and added to its collection before the DTO
            // values are copied in.
            if (settingsEntity == null) {
                settingsEntity = new OperatorGroupAccountNotificationSettings();
                settingsEntity.setGroup(group);
                settingsEntity.setAccountType(accountType);
                accountSettingsEntities.add(settingsEntity);
            }
            conversionHandler.fillExcluding(dtoAccountSettings, settingsEntity, OperatorGroupAccountTypeDTO.ACCOUNT_TYPE);
        }

        // Remove all account settings that doesn't belong to user's account types
        accountSettingsEntities.removeIf(o -> !accountSettingsEntitiesSet.contains(o.getAccountType()));

        return group;
    }

    @Override
    protected OperatorGroupData getData(final OperatorGroup group) {
        final OperatorGroupData data = new OperatorGroupData();
        data.setDto(toDTO(group));

        final User user = group.getUser();
        final ProductsAccessor accessor = productsHandler.getAccessor(user);
        data.setCanHaveMessages(accessor.product().hasPermission(Permission.MY_MESSAGES_VIEW));
        data.setCanHaveNotifications(accessor.product().hasPermission(Permission.MY_NOTIFICATIONS_ENABLE));
        data.setCanReceivePayments(accessor.product().hasPermission(Permission.MY_PAYMENTS_RECEIVE)
                || accessor.product().hasPermission(Permission.MY_PAYMENT_TICKETS_CREATE));
        data.setCanRequestPayments(accessor.product().hasPermission(Permission.MY_PAYMENT_REQUESTS_VIEW));
        data.setCanChargebackPayments(accessor.product().hasPermission(Permission.MY_PAYMENTS_CHARGEBACK));
        data.setCanManageAdvertisements(accessor.product().hasPermission(Permission.MY_ADS_MANAGE)
                || accessor.product().hasPermission(Permission.MY_WEB_SHOP_MANAGE));
        data.setCanViewAdvertisements(accessor.product().hasPermission(Permission.USER_ADS_VIEW)
                || accessor.product().hasPermission(Permission.USER_WEB_SHOP_VIEW));
        data.setCanPerformVoucherTransactions(accessor.product().hasPermission(Permission.MY_VOUCHERS_REDEEM)
                || accessor.product().hasPermission(Permission.MY_VOUCHERS_TOP_UP));
        // Record types for which the owner's products grant view, in sorted order.
        Set recordTypes = accessor.member().getMyRecordTypes().keysSet(QProductRecordType.productRecordType.view);
        data.setRecordTypes(conversionHandler.convertList(RecordTypeVO.class, CollectionHelper.sort(recordTypes)));
        // Each token flag is true when any of the owner's token types has the matching enable,
        // block, unblock or cancel permission set.
        data.setCanEnableTokenPrincipalTypes(accessor.member().getMyTokenTypes().isAnyKeySet(QProductMyTokenType.productMyTokenType.enable));
        data.setCanBlockTokenPrincipalTypes(accessor.member().getMyTokenTypes().isAnyKeySet(QProductMyTokenType.productMyTokenType.block));
        data.setCanUnblockTokenPrincipalTypes(accessor.member().getMyTokenTypes().isAnyKeySet(QProductMyTokenType.productMyTokenType.unblock));
        data.setCanCancelTokenPrincipalTypes(accessor.member().getMyTokenTypes().isAnyKeySet(QProductMyTokenType.productMyTokenType.cancel));

        // Get the accessible custom operations
        final QMemberProductCustomOperation ds = QMemberProductCustomOperation.memberProductCustomOperation;
        BooleanPropertiesHolder<CustomOperation> customOperationsInfo = accessor.member().getCustomOperations();
        // Operations runnable by the owner or on others, merged into one set so an operation
        // holding both appears once.
        Set<CustomOperation> customOperationList = customOperationsInfo.keysSet(ds.run);
        customOperationList.addAll(customOperationsInfo.keysSet(ds.runOnOthers));
        // First sort by scope, and then by the configured order
        List<CustomOperation> sortedCustomOperations = CollectionHelper.sort(customOperationList, Comparator.comparing(CustomOperation::getScope)
                .thenComparing(CustomOperation::getOrder, Comparator.nullsLast(Comparator.naturalOrder())));
        data.setCustomOperations(conversionHandler.convertList(CustomOperationVO.class, sortedCustomOperations));

        // Broker
        data.setBroker(user.isBroker());

        // Voucher TopUp
        final boolean voucherTopUp;
        // When the owner edits the group, top-up is offered if any visible voucher configuration
        // has a top-up type. Otherwise only configurations both enabled for the owner and visible
        // to the logged user count, with equality deciding the intersection.
        if (user.equals(getLoggedUser())) {
            voucherTopUp = voucherConfigurationService.listVisible(user).stream().anyMatch(vc -> vc.getTopUpType() != null);
        } else {
            final List<VoucherConfiguration> myVouchers = voucherConfigurationService.listEnabled(user);
            final List<VoucherConfiguration> brokeredUserVouchers = voucherConfigurationService.listVisible(getLoggedUser());
            voucherTopUp = CollectionUtils.intersection(myVouchers, brokeredUserVouchers).stream().anyMatch(vc -> vc.getTopUpType() != null);
        }
        data.setVoucherTopUpEnabled(voucherTopUp);
        return data;
    }

    @Override
    protected Object[] getExcludedPropertiesToDTO(final OperatorGroup entity) {
        return EXCLUDED_PROPERTIES;
    }

    @Override
    protected Object[] getExcludedPropertiesToEntity(final OperatorGroupDTO dto) {
        return EXCLUDED_PROPERTIES;
    }

    @Override
    protected Object onBeforeSave(final OperatorGroup entity, final OperatorGroup old) {
        if (!entity.isEnableTokenPrincipalType()) {
            entity.setBlockTokenPrincipalType(false);
            entity.setUnblockTokenPrincipalType(false);
            entity.setCancelTokenPrincipalType(false);
        }
        CollectionHelper.orEmpty(entity.getPaymentTypes()).stream().forEach(paymentType -> {
            if (!paymentType.isEnabled()) {
                paymentType.setMaxAmountPerDay(null);
                paymentType.setRequiresAuthorization(false);
            }
        });
        if (!entity.isNotifications()) {
            entity.getAccountNotificationSettings().clear();
        }

        return null;
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        registry.register(QOperatorGroup.operatorGroup.user().network());
        registry.register(QOperatorGroupAccountType.operatorGroupAccountType.group().user().network());
        registry.register(QOperatorGroupPaymentType.operatorGroupPaymentType.group().user().network());
    }

    @Override
    protected Validator resolveValidator(final OperatorGroupDTO dto) {
        final Validator validator = new Validator();
        final User user;
        if (dto.isTransient()) {
            validator.property(OperatorGroupDTO.USER, UsersKeys.Users.USER).required();
            user = conversionHandler.convert(User.class, dto.getUser());
        } else {
            user = find(dto.getId()).getUser();
        }
        if (user != null) {

            final org.alnovel.impl.utils.validation.Property paymentTypesProperty = validator.property(OperatorGroupDTO.PAYMENT_TYPES,
                    UsersKeys.OperatorGroups.PAYMENT_TYPES);

            // Account types the operator cannot see at all, i.e. those with NONE access in the
            // DTO.
            List<UserAccountType> noAccessAccountTypes = CollectionHelper.orEmpty(dto.getAccountTypes()).stream()
                    .filter(o -> o.getAccess().equals(OperatorGroupAccountAccess.NONE)).map(OperatorGroupAccountTypeDTO::getAccountType)
                    .map(conversionHandler.convertingFunction(UserAccountType.class)).collect(Collectors.toList());

            if (CollectionHelper.isNotEmpty(noAccessAccountTypes)) {
                // Can't have enabled payment types on accounts that the operator can't access
                List<String> enabledHiddenAccountPaymentTypes = CollectionHelper.orEmpty(dto.getPaymentTypes()).stream()
                        .filter(OperatorGroupPaymentTypeDTO::isEnabled).map(OperatorGroupPaymentTypeDTO::getPaymentType)
                        .map(conversionHandler.convertingFunction(PaymentTransferType.class)).filter(o -> noAccessAccountTypes.contains(o.getFrom()))
                        .map(dataTranslationHandler::getName).sorted().collect(Collectors.toList());

                if (CollectionHelper.isNotEmpty(enabledHiddenAccountPaymentTypes)) {
                    List<String> noAccessAccountNames = noAccessAccountTypes.stream().map(dataTranslationHandler::getName).sorted()
                            .collect(Collectors.toList());
                    paymentTypesProperty.invalid(new ValidationError(UsersKeys.OperatorGroups.ERROR_PAYMENT_TYPES_ACCOUNT_NOT_VISIBLE,
                            CollectionHelper.join(enabledHiddenAccountPaymentTypes, ", "), CollectionHelper.join(noAccessAccountNames, ", ")));
                }

                // The same happens for notification settings, but here we allow the "enable/disable" checkbox as long as
                // the amount filter is empty
                if (dto.isNotifications()) {
                    // A hidden account's settings are rejected only when its payment amount range
                    // is non-empty. Enabling or disabling them alone passes.
                    List<String> enabledHiddenAccountNotificationSettings = CollectionHelper.orEmpty(dto.getAccountNotificationSettings()).stream()
                            .filter(o -> {
                                // Check if the account type is hidden and has an amount filter filled
                                UserAccountType at = conversionHandler.convert(UserAccountType.class, o.getAccountType());
                                return noAccessAccountTypes.contains(at) && !Range.isEmpty(o.getPaymentAmount());
                            }).map(AccountNotificationSettingsDTO::getAccountType).
                            map(conversionHandler.convertingFunction(UserAccountType.class))
                            .map(dataTranslationHandler::getName).sorted().collect(Collectors.toList());

                    if (CollectionHelper.isNotEmpty(enabledHiddenAccountNotificationSettings)) {
                        validator.property(OperatorGroupDTO.ACCOUNT_NOTIFICATION_SETTINGS,
                                MessagingKeys.NotificationSettings.ACCOUNT_SETTINGS_PAYMENT_AMOUNT)
                                .invalid(new ValidationError(UsersKeys.OperatorGroups.ERROR_ACCOUNT_NOTIFICATION_ACCOUNT_NOT_VISIBLE,
                                        CollectionHelper.join(enabledHiddenAccountNotificationSettings, ", ")));
                    }
                }

                // We can only have any kind of specific payment access if there's at least any visible account for the user
                if (noAccessAccountTypes.size() == dto.getAccountTypes().size()) {
                    if (dto.isChargebackPayments()) {
                        validator.property(OperatorGroupDTO.CHARGEBACK_PAYMENTS, UsersKeys.OperatorGroups.CHARGEBACK_PAYMENTS)
                                .invalid(new ValidationError(UsersKeys.OperatorGroups.ACCOUNT_ACCESS_REQUIRED));
                    }
                    if (dto.isReceivePayments()) {
                        validator.property(OperatorGroupDTO.RECEIVE_PAYMENTS, UsersKeys.OperatorGroups.RECEIVE_PAYMENTS)
                                .invalid(new ValidationError(UsersKeys.OperatorGroups.ACCOUNT_ACCESS_REQUIRED));
                    }
                    if (dto.isRequestPayments()) {
                        validator.property(OperatorGroupDTO.REQUEST_PAYMENTS, UsersKeys.OperatorGroups.REQUEST_PAYMENTS)
                                .invalid(new ValidationError(UsersKeys.OperatorGroups.ACCOUNT_ACCESS_REQUIRED));
                    }

                    if (dto.isVoucherTransactions()) {
                        // At least the topup or redeem access are required
                        final MessageKey key;
                        // Picks the label for the error depending on whether the owner has any
                        // visible voucher configuration with a top-up type.
                        if (voucherConfigurationService.listVisible(user).stream().anyMatch(vc -> vc.getTopUpType() != null)) {
                            key = UsersKeys.OperatorGroups.VOUCHER_TRANSACTIONS;
                        } else {
                            key = UsersKeys.OperatorGroups.VOUCHER_TRANSACTIONS_REDEEMS;
                        }
                        validator.property(OperatorGroupDTO.VOUCHER_TRANSACTIONS, key)
                                .invalid(new ValidationError(UsersKeys.OperatorGroups.ACCOUNT_ACCESS_REQUIRED));
                    }

                    if (CollectionHelper.isNotEmpty(dto.getRestrictPaymentsToUsers())) {
                        validator.property(OperatorGroupDTO.RESTRICT_PAYMENTS_TO_USERS, UsersKeys.OperatorGroups.RESTRICT_PAYMENTS_TO_USERS)
                                .invalid(new ValidationError(UsersKeys.OperatorGroups.ACCOUNT_ACCESS_REQUIRED));
                    }
                }
            }

            // Can't have authorization on accounts that are only visible (without the payments!
            // If this payment type is ever went accessible by this operator, the
            // authorization bit would be forgotten forever, so we prevent this situation up front
            List<UserAccountType> accessibleAccountTypes = CollectionHelper.orEmpty(dto.getAccountTypes()).stream().filter(o -> {
                final OperatorGroupAccountAccess access = o.getAccess();
                return ObjectHelper.isOneOf(access, OperatorGroupAccountAccess.NONE, OperatorGroupAccountAccess.OWN_PAYMENTS,
                        OperatorGroupAccountAccess.INCOMING_PAYMENTS);
            }).map(OperatorGroupAccountTypeDTO::getAccountType).map(conversionHandler.convertingFunction(UserAccountType.class))
                    .collect(Collectors.toList());

            List<PaymentTransferType> authorizedPaymentTypes = CollectionHelper.orEmpty(dto.getPaymentTypes()).stream()
                    .filter(OperatorGroupPaymentTypeDTO::isAuthorize).map(o -> conversionHandler.convert(PaymentTransferType.class, o.getPaymentType()))
                    .filter(o -> accessibleAccountTypes.contains(o.getFrom())).sorted().collect(Collectors.toList());

            if (CollectionHelper.isNotEmpty(authorizedPaymentTypes)) {
                // Source accounts of the offending payment types, sorted and passed to the error
                // message with the types themselves.
                Set<AccountType> unAccessibleAccountTypes = authorizedPaymentTypes.stream().map(TransferType::getFrom).collect(Collectors.toSet());
                unAccessibleAccountTypes.retainAll(accessibleAccountTypes);
                paymentTypesProperty.invalid(new ValidationError(UsersKeys.OperatorGroups.ERROR_PAYMENT_TYPES_AUTHORIZE_NOT_ACCESSIBLE,
                        authorizedPaymentTypes, CollectionHelper.sort(unAccessibleAccountTypes)));
            }

            // Restricted payments require view access to all of them
            if (CollectionHelper.isNotEmpty(dto.getRestrictPaymentsToUsers())) {
                // Users the owner relates to, as decided by authHandler, are dropped. Any user
                // left is an error naming the owner and those users.
                final Set<User> restrictedUsers = conversionHandler.convertSet(User.class, dto.getRestrictPaymentsToUsers());
                restrictedUsers.removeIf(u -> authHandler.relatesTo(user, u));
                if (!restrictedUsers.isEmpty()) {
                    validator.property(OperatorGroupDTO.RESTRICT_PAYMENTS_TO_USERS, UsersKeys.OperatorGroups.RESTRICT_PAYMENTS_TO_USERS)
                            .invalid(new ValidationError(UsersKeys.OperatorGroups.RESTRICT_PAYMENTS_TO_USERS_ERROR_NOT_VISIBLE, user, restrictedUsers));
                }
            }

            // Account settings rules come from the notification settings service, bound to the
            // owner and attached to the account settings property.
            if (CollectionHelper.isNotEmpty(dto.getAccountNotificationSettings())) {
                org.alnovel.impl.utils.validation.Property accountSettingsProperty = validator
                        .property(UserNotificationSettingsDTO.ACCOUNT_NOTIFICATION_SETTINGS,
                                MessagingKeys.NotificationSettings.ACCOUNT_SETTINGS_PAYMENT_AMOUNT);

                notificationSettingsService.appendAccountSettingsValidations(user, accountSettingsProperty);
            }
        }
        return validator;
    }

    /**
     * Persists a history entry that copies the operator's current group, the logged user as
     * author, the start date and the comment. The end date is left unset until a later change
     * closes it.
     */
    private OperatorGroupLog createLog(final Operator operator, final Date startDate, final String comment) {
        final OperatorGroupLog entity = new OperatorGroupLog();
        entity.setOperator(operator);
        entity.setGroup(operator.getGroup());
        entity.setStartDate(startDate);
        entity.setComment(comment);
        entity.setBy(getLoggedBasicUser());
        persist(entity);
        return entity;
    }

    /**
     * Newest history entry by start date, or null when the operator has none.
     */
    private OperatorGroupLog getLastLog(final Operator operator) {
        final List<OperatorGroupLog> logs = getOperatorGroupLogs(operator);
        if (CollectionHelper.isEmpty(logs)) {
            return null;
        } else {
            return CollectionHelper.first(logs);
        }
    }

    /**
     * All history entries for the operator, newest first, so the first element is the latest.
     */
    private List<OperatorGroupLog> getOperatorGroupLogs(final Operator operator) {
        final QOperatorGroupLog ogl = QOperatorGroupLog.operatorGroupLog;
        return from(ogl).where(ogl.operator().eq(operator)).orderBy(ogl.startDate.desc()).list(ogl);
    }

    /**
     * Other groups of the same owner that the operator could move to, excluding the current one. A
     * removed operator gets an empty list.
     */
    private List<OperatorGroup> getPossibleNewGroups(final Operator operator) {
        if (operator.isRemoved()) {
            return Collections.emptyList();
        } else {
            final List<OperatorGroup> list = list(operator.getUser());
            list.remove(operator.getGroup());
            return list;
        }
    }
}
