/*
 * Declares a read-only view of each administrator product setting as a getter, on top of the
 * user-management accessor it extends. Plain settings carry @Property, and each setting whose
 * value is a BooleanPropertiesHolder carries @Resolver, which names the class that builds it.
 * getAdminProducts alone carries @ProductsGetter. The interface holds no state and asks for no
 * call order.
 */
package org.alnovel.impl.users;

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
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.model.messaging.alerts.SystemAlertType;
import org.alnovel.model.messaging.alerts.UserAlertType;
import org.alnovel.model.messaging.notifications.AdminNotificationType;
import org.alnovel.model.users.products.AdminGroupAccessibility;

/**
 * Extends UserManagementProductAccessor, so an implementation must also supply every getter of
 * that interface.
 */
public interface AdminProductAccessor extends UserManagementProductAccessor {

    @Property(access = PropertyAccess.ALL)
    Set<AdminGroup> getAccessibleAdminGroups();

    @Property(access = PropertyAccess.ALL)
    List<VoucherConfiguration> getAccessibleVoucherConfigurations();

    @Property(access = PropertyAccess.MAX)
    AdminGroupAccessibility getAdminGroupAccessibility();

    @ProductsGetter(AdminProduct.class)
    List<AdminProduct> getAdminProducts();

    @Property(access = PropertyAccess.ALL)
    List<Language> getApplicationTranslation();

    /**
     * The getters whose names end in ToNotify return Sets, so a given transfer type, category,
     * alert or group appears at most once. The List getters keep an order and, by their type
     * alone, may repeat an entry.
     */
    @Property(access = PropertyAccess.ALL)
    Set<TransferType> getAuthorizablePaymentsToNotify();

    @Resolver(AdminProductAuthorizationRolesResolver.class)
    BooleanPropertiesHolder<AuthorizationRole> getAuthorizationRoles();

    @Property(access = PropertyAccess.ALL)
    List<TransferType> getChargebackPaymentsToSystem();

    @Resolver(AdminProductNotificationsResolver.class)
    BooleanPropertiesHolder<AdminNotificationType> getDefaultNotifications();

    @Property(access = PropertyAccess.ALL)
    Set<TransferType> getExternalPaymentsExpiredToNotify();

    @Property(access = PropertyAccess.ALL)
    Set<TransferType> getExternalPaymentsFailedToNotify();

    @Property(access = PropertyAccess.ALL)
    Set<MessageCategory> getFwdMessageCategoriesToEmailToNotify();

    @Property(access = PropertyAccess.ALL)
    List<Configuration> getManageContentSpecificConfigurations();

    @Resolver(ManagedProductsResolver.class)
    BooleanPropertiesHolder<Product> getManagedProducts();

    @Property(access = PropertyAccess.ALL)
    List<Product> getManageIndividualProducts();

    @Property(access = PropertyAccess.ALL)
    List<MessageCategory> getManageMessagesSentToSysWithCat();

    @Property(access = PropertyAccess.ALL)
    List<Configuration> getManageSpecificConfigurations();

    @Property(access = PropertyAccess.ALL)
    Set<MessageCategory> getMessageCategoriesToNotify();

    @Property(access = PropertyAccess.ALL)
    Set<TransferType> getPaymentsToNotify();

    @Property(access = PropertyAccess.ALL)
    List<MessageCategory> getSendMessagesFromSysWithCat();

    /**
     * The principal types by which administrators may locate users to log in as them
     */
    @Property(access = PropertyAccess.ALL)
    List<PrincipalType> getLoginUserPrincipalTypes();

    @Property(access = PropertyAccess.ALL)
    List<SystemAccountType> getSystemAccounts();

    @Property(access = PropertyAccess.ALL)
    Set<SystemAlertType> getSystemAlertsToNotify();

    @Property(access = PropertyAccess.ALL)
    List<CustomOperation> getSystemCustomOperationsRun();

    @Property(access = PropertyAccess.ALL)
    List<SystemImageCategory> getSystemImageCategoriesManage();

    /**
     * Manage and view image categories are two independent lists, and this interface does not
     * require one to contain the other.
     */
    @Property(access = PropertyAccess.ALL)
    List<SystemImageCategory> getSystemImageCategoriesView();

    @Property(access = PropertyAccess.ALL)
    List<PaymentTransferType> getSystemPaymentRequestsSendToUser();

    /**
     * getSystemPayments, getSystemToSystemPayments, getSystemToUserPayments and
     * getSystemToUserExternalPayments each return their own List of PaymentTransferType, and no
     * getter here derives one from another.
     */
    @Property(access = PropertyAccess.ALL)
    List<PaymentTransferType> getSystemPayments();

    /**
     * This is the only getter here that takes an argument. The result is per
     * record type, so it cannot be a single stored property.
     */
    @Resolver(ProductSystemRecordFieldsPropertyResolver.class)
    BooleanPropertiesHolder<RecordCustomField> getSystemRecordFields(SystemRecordType type);

    /**
     * Pairs with getSystemRecordFields: each SystemRecordType key of this holder has the argument
     * type that getter expects.
     */
    @Resolver(ProductSystemRecordTypesPropertyResolver.class)
    BooleanPropertiesHolder<SystemRecordType> getSystemRecordTypes();

    @Property(access = PropertyAccess.ALL)
    List<PaymentTransferType> getSystemToSystemPayments();

    @Property(access = PropertyAccess.ALL)
    List<PaymentTransferType> getSystemToUserExternalPayments();

    @Property(access = PropertyAccess.ALL)
    List<PaymentTransferType> getSystemToUserPayments();

    @Property(access = PropertyAccess.ALL)
    List<TransferFilter> getSystemTransferFilters();

    @Property(access = PropertyAccess.ALL)
    List<SystemWizard> getSystemWizardsRun();

    @Property(access = PropertyAccess.ALL)
    Set<UserAlertType> getUserAlertsToNotify();

    @Property(access = PropertyAccess.ALL)
    Set<Group> getUserGroupsToNotify();

    @Property(access = PropertyAccess.ALL)
    List<MessageCategory> getViewMessagesSentToSysWithCat();

    @Property(access = PropertyAccess.ALL)
    Set<VoucherConfiguration> getVoucherConfigurationsBuyingToNotify();

    @Property(access = PropertyAccess.ALL)
    Set<VoucherConfiguration> getVoucherConfigurationsToNotify();

    /**
     * VoucherConfiguration appears in four getters: the list of accessible ones, two notification
     * Sets, and this holder from ProductVouchersPropertyResolver.
     */
    @Resolver(ProductVouchersPropertyResolver.class)
    BooleanPropertiesHolder<VoucherConfiguration> getVouchers();

}
