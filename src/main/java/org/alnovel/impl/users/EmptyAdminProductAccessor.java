/*
 * Gives every administrator product setting a fixed empty answer. Set getters return
 * Collections.emptySet(), list getters return Collections.emptyList(), holder getters return
 * BooleanPropertiesHolderImpl.empty(), and the single enum getter returns NONE. The class holds no
 * fields apart from the static INSTANCE, so one shared object, reached through getInstance, serves
 * all callers. Besides the AdminProductAccessor getters, it also answers getMyRecordFields and
 * getUserRecordFields, and inherits the rest from EmptyUserManagementProductAccessor.
 */
package org.alnovel.impl.users;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.banking.AuthorizationRole;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.SystemAccountType;
import org.alnovel.entities.banking.TransferFilter;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.contentmanagement.SystemImageCategory;
import org.alnovel.entities.messaging.MessageCategory;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.system.Language;
import org.alnovel.entities.system.SystemWizard;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.entities.users.SystemRecordType;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.BooleanPropertiesHolderImpl;
import org.alnovel.model.messaging.alerts.SystemAlertType;
import org.alnovel.model.messaging.alerts.UserAlertType;
import org.alnovel.model.messaging.notifications.AdminNotificationType;
import org.alnovel.model.users.products.AdminGroupAccessibility;

/**
 * Stateless null object: every getter returns an empty set, an empty list, an empty holder or
 * AdminGroupAccessibility.NONE, and never null. Callers can use the result without null checks.
 */
public class EmptyAdminProductAccessor extends EmptyUserManagementProductAccessor implements AdminProductAccessor {

    /**
     * One shared instance is enough because the object holds no state.
     */
    private final static AdminProductAccessor INSTANCE = new EmptyAdminProductAccessor();

    /**
     * Every call returns the same object, built once when the class is initialised, so no accessor
     * is allocated per call.
     */
    public static AdminProductAccessor getInstance() {
        return INSTANCE;
    }

    /**
     * The constructor is protected so that subclasses can reuse these empty answers. Other code
     * should use getInstance.
     */
    protected EmptyAdminProductAccessor() {
    }

    @Override
    public Set<AdminGroup> getAccessibleAdminGroups() {
        // Collections.emptySet and emptyList are immutable. Adding to a result here throws
        // UnsupportedOperationException instead of changing shared state.
        return Collections.emptySet();
    }

    /**
     * List getters mirror the interface's List return types with an empty list, so a caller that
     * iterates them sees no element and indexing any position fails.
     */
    @Override
    public List<VoucherConfiguration> getAccessibleVoucherConfigurations() {
        return Collections.emptyList();
    }

    @Override
    public AdminGroupAccessibility getAdminGroupAccessibility() {
        // NONE is returned rather than null, so callers always get an enum constant.
        return AdminGroupAccessibility.NONE;
    }

    /**
     * The product list is empty as well, so no AdminProduct stands behind any of the other empty
     * settings in this class.
     */
    @Override
    public List<AdminProduct> getAdminProducts() {
        return Collections.emptyList();
    }

    @Override
    public List<Language> getApplicationTranslation() {
        return Collections.emptyList();
    }

    @Override
    public Set<TransferType> getAuthorizablePaymentsToNotify() {
        return Collections.emptySet();
    }

    /**
     * For getters that the interface marks with a Resolver, this method body returns
     * BooleanPropertiesHolderImpl.empty() directly and calls no resolver class.
     */
    @Override
    public BooleanPropertiesHolder<AuthorizationRole> getAuthorizationRoles() {
        return BooleanPropertiesHolderImpl.empty();
    }

    @Override
    public List<TransferType> getChargebackPaymentsToSystem() {
        return Collections.emptyList();
    }

    /**
     * The return type is narrowed to BooleanPropertiesHolderImpl. This still satisfies the
     * interface's BooleanPropertiesHolder return type.
     */
    @Override
    public BooleanPropertiesHolderImpl<AdminNotificationType> getDefaultNotifications() {
        return BooleanPropertiesHolderImpl.empty();
    }

    @Override
    public Set<TransferType> getExternalPaymentsExpiredToNotify() {
        return Collections.emptySet();
    }

    @Override
    public Set<TransferType> getExternalPaymentsFailedToNotify() {
        return Collections.emptySet();
    }

    @Override
    public Set<MessageCategory> getFwdMessageCategoriesToEmailToNotify() {
        return Collections.emptySet();
    }

    @Override
    public List<Configuration> getManageContentSpecificConfigurations() {
        return Collections.emptyList();
    }

    /**
     * Both this holder and the list from getManageIndividualProducts below are empty, so neither
     * form names a product.
     */
    @Override
    public BooleanPropertiesHolder<Product> getManagedProducts() {
        return BooleanPropertiesHolderImpl.empty();
    }

    @Override
    public List<Product> getManageIndividualProducts() {
        return Collections.emptyList();
    }

    @Override
    public List<MessageCategory> getManageMessagesSentToSysWithCat() {
        return Collections.emptyList();
    }

    @Override
    public List<Configuration> getManageSpecificConfigurations() {
        return Collections.emptyList();
    }

    /**
     * Notification settings such as this one are empty sets, so any loop over them runs zero
     * times.
     */
    @Override
    public Set<MessageCategory> getMessageCategoriesToNotify() {
        return Collections.emptySet();
    }

    /**
     * The type argument is ignored, including null, and the result is always empty.
     */
    @Override
    public BooleanPropertiesHolder<RecordCustomField> getMyRecordFields(final UserRecordType type) {
        return BooleanPropertiesHolderImpl.empty();
    }

    @Override
    public Set<TransferType> getPaymentsToNotify() {
        return Collections.emptySet();
    }

    @Override
    public List<MessageCategory> getSendMessagesFromSysWithCat() {
        return Collections.emptyList();
    }

    /**
     * Empty, so no principal type is offered for locating users to log in as them.
     */
    @Override
    public List<PrincipalType> getLoginUserPrincipalTypes() {
        return Collections.emptyList();
    }

    @Override
    public List<SystemAccountType> getSystemAccounts() {
        return Collections.emptyList();
    }

    @Override
    public Set<SystemAlertType> getSystemAlertsToNotify() {
        return Collections.emptySet();
    }

    @Override
    public List<CustomOperation> getSystemCustomOperationsRun() {
        return Collections.emptyList();
    }

    @Override
    public List<SystemImageCategory> getSystemImageCategoriesManage() {
        return Collections.emptyList();
    }

    @Override
    public List<SystemImageCategory> getSystemImageCategoriesView() {
        return Collections.emptyList();
    }

    @Override
    public List<PaymentTransferType> getSystemPaymentRequestsSendToUser() {
        return Collections.emptyList();
    }

    /**
     * Every system payment list here and below is empty, including the system-to-system,
     * system-to-user and external variants.
     */
    @Override
    public List<PaymentTransferType> getSystemPayments() {
        return Collections.emptyList();
    }

    @Override
    public BooleanPropertiesHolder<RecordCustomField> getSystemRecordFields(final SystemRecordType type) {
        // Any record type, even null, gives the same empty holder.
        return BooleanPropertiesHolderImpl.empty();
    }

    /**
     * With no record types in this holder, a caller has no type to pass to getSystemRecordFields,
     * and that method returns an empty holder for any argument anyway.
     */
    @Override
    public BooleanPropertiesHolder<SystemRecordType> getSystemRecordTypes() {
        return BooleanPropertiesHolderImpl.empty();
    }

    @Override
    public List<PaymentTransferType> getSystemToSystemPayments() {
        return Collections.emptyList();
    }

    @Override
    public List<PaymentTransferType> getSystemToUserExternalPayments() {
        return Collections.emptyList();
    }

    @Override
    public List<PaymentTransferType> getSystemToUserPayments() {
        return Collections.emptyList();
    }

    /**
     * The transfer filter list is empty, so filtering by system transfer filter has no option to
     * choose from.
     */
    @Override
    public List<TransferFilter> getSystemTransferFilters() {
        return Collections.emptyList();
    }

    @Override
    public List<SystemWizard> getSystemWizardsRun() {
        return Collections.emptyList();
    }

    @Override
    public Set<UserAlertType> getUserAlertsToNotify() {
        return Collections.emptySet();
    }

    /**
     * Empty, like getUserAlertsToNotify above, so no user group is selected for notification.
     */
    @Override
    public Set<Group> getUserGroupsToNotify() {
        return Collections.emptySet();
    }

    /**
     * The type is ignored here, as in getMyRecordFields.
     */
    @Override
    public BooleanPropertiesHolder<RecordCustomField> getUserRecordFields(final UserRecordType type) {
        return BooleanPropertiesHolderImpl.empty();
    }

    @Override
    public List<MessageCategory> getViewMessagesSentToSysWithCat() {
        return Collections.emptyList();
    }

    @Override
    public Set<VoucherConfiguration> getVoucherConfigurationsBuyingToNotify() {
        return Collections.emptySet();
    }

    @Override
    public Set<VoucherConfiguration> getVoucherConfigurationsToNotify() {
        return Collections.emptySet();
    }

    /**
     * Empty like the two voucher configuration sets above, so vouchers yield no entry through
     * either the holder or the sets.
     */
    @Override
    public BooleanPropertiesHolder<VoucherConfiguration> getVouchers() {
        return BooleanPropertiesHolderImpl.empty();
    }

}
