/*
 * Gives a system administrator unrestricted product access. Most list getters return every row of
 * an entity through the inherited selectFrom(...).fetch() query. Payment and transfer types are
 * chosen by direction through the listPaymentTypes and listTransferTypes helpers. The property
 * holders come from toBooleanPropertiesHolder with a resolver class per entity. The
 * notification-related getters return empty sets or holders. The class declares no fields, so each
 * call runs a fresh query or builds a new result.
 */
package org.alnovel.impl.users;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.QPrincipalType;
import org.alnovel.entities.banking.AuthorizationRole;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.QAuthorizationRole;
import org.alnovel.entities.banking.QSystemAccountType;
import org.alnovel.entities.banking.QVoucherConfiguration;
import org.alnovel.entities.banking.SystemAccountType;
import org.alnovel.entities.banking.TransferFilter;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.contentmanagement.QSystemImageCategory;
import org.alnovel.entities.contentmanagement.SystemImageCategory;
import org.alnovel.entities.messaging.MessageCategory;
import org.alnovel.entities.messaging.QMessageCategory;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.system.Language;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.QConfiguration;
import org.alnovel.entities.system.QLanguage;
import org.alnovel.entities.system.SystemWizard;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.QAdminProduct;
import org.alnovel.entities.users.QProduct;
import org.alnovel.entities.users.QSystemRecordType;
import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.entities.users.SystemRecordType;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.BooleanPropertiesHolderImpl;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.alnovel.model.banking.transfertypes.TransferTypeDirection;
import org.alnovel.model.messaging.alerts.SystemAlertType;
import org.alnovel.model.messaging.alerts.UserAlertType;
import org.alnovel.model.messaging.notifications.AdminNotificationType;
import org.alnovel.model.system.operations.CustomOperationScope;
import org.alnovel.model.users.products.AdminGroupAccessibility;
import org.alnovel.model.users.products.ProductNature;
import org.springframework.context.ApplicationContext;

/**
 * Product accessor used for system administrators
 */
public class SystemAdminProductAccessor extends SystemUserManagementProductAccessor implements AdminProductAccessor {

	public SystemAdminProductAccessor(final ApplicationContext applicationContext, final Network network) {
		// Passes the application context and network to the superclass, whose inherited helpers
		// run every query below.
		super(applicationContext, network);
	}

	@Override
	public Set<AdminGroup> getAccessibleAdminGroups() {
		// No admin groups are listed one by one; getAdminGroupAccessibility returns ALL instead.
		return Collections.emptySet();
	}

	@Override
	public List<VoucherConfiguration> getAccessibleVoucherConfigurations() {
		// No filter: every voucher configuration in the network is accessible.
		return selectFrom(QVoucherConfiguration.voucherConfiguration).fetch();
	}

	@Override
	public AdminGroupAccessibility getAdminGroupAccessibility() {
		return AdminGroupAccessibility.ALL;
	}

	@Override
	public List<AdminProduct> getAdminProducts() {
		return selectFrom(QAdminProduct.adminProduct).fetch();
	}

	@Override
	public List<Language> getApplicationTranslation() {
		return selectFrom(QLanguage.language).fetch();
	}

	@Override
	public Set<TransferType> getAuthorizablePaymentsToNotify() {
		// This and the other notification getters return empty sets, so the system administrator
		// is subscribed to nothing here.
		return Collections.emptySet();
	}

	@Override
	public BooleanPropertiesHolder<AuthorizationRole> getAuthorizationRoles() {
		// Covers all authorization roles. The boolean property values for each role come from the
		// given resolver class.
		return toBooleanPropertiesHolder(QAuthorizationRole.authorizationRole,
				AdminProductAuthorizationRolesResolver.class);
	}

	@Override
	public List<TransferType> getChargebackPaymentsToSystem() {
		// Chargebacks are offered for payments whose destination is the system: user-to-system and
		// system-to-system directions.
		return listTransferTypes(TransferTypeDirection.USER_TO_SYSTEM, TransferTypeDirection.SYSTEM_TO_SYSTEM);
	}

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
		// Content-specific and general configuration management both return every configuration.
		return selectFrom(QConfiguration.configuration).fetch();
	}

	@Override
	public BooleanPropertiesHolder<Product> getManagedProducts() {
		// An empty holder, unlike getManageIndividualProducts, which lists products.
		return BooleanPropertiesHolderImpl.empty();
	}

	@Override
	public List<Product> getManageIndividualProducts() {
		QProduct p = QProduct.product;
		// Only products of MEMBER or BROKER nature are returned; products of other natures, such
		// as the admin products from getAdminProducts, are left out.
		return selectFrom(p)
				.where(p.nature.in(ProductNature.MEMBER, ProductNature.BROKER))
				.fetch();
	}

	@Override
	public List<MessageCategory> getManageMessagesSentToSysWithCat() {
		// Managing, sending and viewing messages all cover every message category.
		return selectFrom(QMessageCategory.messageCategory).fetch();
	}

	@Override
	public List<Configuration> getManageSpecificConfigurations() {
		return selectFrom(QConfiguration.configuration).fetch();
	}

	@Override
	public Set<MessageCategory> getMessageCategoriesToNotify() {
		return Collections.emptySet();
	}

	@Override
	public Set<TransferType> getPaymentsToNotify() {
		return Collections.emptySet();
	}

	@Override
	public List<MessageCategory> getSendMessagesFromSysWithCat() {
		return selectFrom(QMessageCategory.messageCategory).fetch();
	}

	@Override
	public List<PrincipalType> getLoginUserPrincipalTypes() {
		return selectFrom(QPrincipalType.principalType).fetch();
	}

	@Override
	public List<SystemAccountType> getSystemAccounts() {
		return selectFrom(QSystemAccountType.systemAccountType).fetch();
	}

	@Override
	public Set<SystemAlertType> getSystemAlertsToNotify() {
		return Collections.emptySet();
	}

	@Override
	public List<CustomOperation> getSystemCustomOperationsRun() {
		// Only custom operations with SYSTEM scope are runnable from here.
		return listCustomOperations(CustomOperationScope.SYSTEM);
	}

	@Override
	public List<SystemImageCategory> getSystemImageCategoriesManage() {
		// Manage and view both cover every system image category.
		return selectFrom(QSystemImageCategory.systemImageCategory).fetch();
	}

	@Override
	public List<SystemImageCategory> getSystemImageCategoriesView() {
		return selectFrom(QSystemImageCategory.systemImageCategory).fetch();
	}

	@Override
	public List<PaymentTransferType> getSystemPaymentRequestsSendToUser() {
		// A payment request sent to a user asks for a payment that flows from that user to the
		// system, hence USER_TO_SYSTEM.
		return listPaymentTypes(TransferTypeDirection.USER_TO_SYSTEM);
	}

	@Override
	public List<PaymentTransferType> getSystemPayments() {
		// System payments combine both directions that start at a system account: SYSTEM_TO_SYSTEM
		// and SYSTEM_TO_USER.
		return listPaymentTypes(TransferTypeDirection.SYSTEM_TO_SYSTEM, TransferTypeDirection.SYSTEM_TO_USER);
	}

	@Override
	public BooleanPropertiesHolder<RecordCustomField> getSystemRecordFields(
			final SystemRecordType recordType) {
		// The fields come from the inherited forRecordFields helper for the given system record
		// type.
		return forRecordFields(recordType);
	}

	@Override
	public BooleanPropertiesHolder<SystemRecordType> getSystemRecordTypes() {
		// Holds every system record type, with properties supplied by the record type resolver.
		return toBooleanPropertiesHolder(QSystemRecordType.systemRecordType,
				ProductSystemRecordTypesPropertyResolver.class);
	}

	@Override
	public List<PaymentTransferType> getSystemToSystemPayments() {
		return listPaymentTypes(TransferTypeDirection.SYSTEM_TO_SYSTEM);
	}

	@Override
	public List<PaymentTransferType> getSystemToUserExternalPayments() {
		// External and regular system-to-user payments use the same direction, so both getters
		// return the same list of types.
		return listPaymentTypes(TransferTypeDirection.SYSTEM_TO_USER);
	}

	@Override
	public List<PaymentTransferType> getSystemToUserPayments() {
		return listPaymentTypes(TransferTypeDirection.SYSTEM_TO_USER);
	}

	@Override
	public List<TransferFilter> getSystemTransferFilters() {
		// Only filters belonging to account types of SYSTEM nature are returned.
		return listTransferFilter(AccountTypeNature.SYSTEM);
	}

	@Override
	public List<SystemWizard> getSystemWizardsRun() {
		// The inherited helper builds the list of system wizards.
		return listSystemWizards();
	}

	@Override
	public Set<UserAlertType> getUserAlertsToNotify() {
		return Collections.emptySet();
	}

	@Override
	public Set<Group> getUserGroupsToNotify() {
		return Collections.emptySet();
	}

	@Override
	public List<MessageCategory> getViewMessagesSentToSysWithCat() {
		return selectFrom(QMessageCategory.messageCategory).fetch();
	}

	@Override
	public Set<VoucherConfiguration> getVoucherConfigurationsBuyingToNotify() {
		return Collections.emptySet();
	}

	@Override
	public Set<VoucherConfiguration> getVoucherConfigurationsToNotify() {
		return Collections.emptySet();
	}

	@Override
	public BooleanPropertiesHolder<VoucherConfiguration> getVouchers() {
		// Holds every voucher configuration, with properties supplied by the vouchers resolver.
		return toBooleanPropertiesHolder(QVoucherConfiguration.voucherConfiguration,
				ProductVouchersPropertyResolver.class);
	}
}
