/*
 * Answers every user management setting for the system as the managing party. Settings over
 * managed entities fetch whole tables through the inherited selectFrom query, or list transfer and
 * payment types by direction through inherited helpers. Flag holders are built by pairing a query
 * root with a resolver class. Settings about the system's own profile return empty holders, empty
 * lists or a limit of zero. Recipient and SMS limits are Integer.MAX_VALUE. The application
 * context and network given to the constructor are kept by the superclass and used by those
 * helpers.
 */
package org.alnovel.impl.users;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.access.AccessClientPrincipalType;
import org.alnovel.entities.access.Agreement;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.access.QAccessClientPrincipalType;
import org.alnovel.entities.access.QPasswordType;
import org.alnovel.entities.access.QTokenPrincipalType;
import org.alnovel.entities.access.TokenPrincipalType;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.QTransactionCustomField;
import org.alnovel.entities.banking.QTransferStatusFlow;
import org.alnovel.entities.banking.QUserAccountType;
import org.alnovel.entities.banking.QVoucherCustomField;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.TransferFilter;
import org.alnovel.entities.banking.TransferStatusFlow;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.banking.VoucherCustomField;
import org.alnovel.entities.contentmanagement.DocumentCategory;
import org.alnovel.entities.contentmanagement.QDocumentCategory;
import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.marketplace.QAdCustomField;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.system.CustomWebService;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.QCustomWebService;
import org.alnovel.entities.system.UserWizard;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.ContactCustomField;
import org.alnovel.entities.users.PrivacyControl;
import org.alnovel.entities.users.QuickAccess;
import org.alnovel.entities.users.QBasicGroup;
import org.alnovel.entities.users.QContactCustomField;
import org.alnovel.entities.users.QPrivacyControl;
import org.alnovel.entities.users.QUserRecordType;
import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.impl.users.productresolvers.UserAccessClientsResolver;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.BooleanPropertiesHolderImpl;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.Role;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.alnovel.model.banking.transfertypes.TransferTypeDirection;
import org.alnovel.model.system.operations.CustomOperationScope;
import org.alnovel.model.users.dashboard.DashboardAction;
import org.alnovel.model.users.products.UserGroupAccessibility;
import org.alnovel.model.users.users.ProfileField;
import org.springframework.context.ApplicationContext;

/**
 * Product accessor for the management of users by the system: every entity of a kind in the
 * network is accessible, while the settings over the system's own profile, which does not exist,
 * are empty.
 */
public class SystemUserManagementProductAccessor extends AbstractSystemProductAccessor implements UserManagementProductAccessor {

    public SystemUserManagementProductAccessor(final ApplicationContext applicationContext, final Network network) {
        super(applicationContext, network);
    }

    /**
     * Wraps the fetched list in a new HashSet on each call, so any duplicate rows collapse and
     * callers get their own mutable set.
     */
    @Override
    public Set<BasicGroup> getAccessibleUserGroups() {
        return new HashSet<>(selectFrom(QBasicGroup.basicGroup).fetch());
    }

    /**
     * The system accepts no agreements
     */
    @Override
    public List<Agreement> getAgreements() {
        return Collections.emptyList();
    }

    @Override
    public List<TransferType> getChargebackPaymentsToUser() {
        // Chargebacks to users cover payments that end in a user account
        return listTransferTypes(TransferTypeDirection.USER_TO_USER, TransferTypeDirection.SYSTEM_TO_USER);
    }

    /**
     * Tickets are created as a user paying another user, so only the USER_TO_USER payment types
     * apply.
     */
    @Override
    public List<PaymentTransferType> getCreateTicketsAsUser() {
        return listPaymentTypes(TransferTypeDirection.USER_TO_USER);
    }

    /**
     * There is no system dashboard, so no action is flagged.
     */
    @Override
    public BooleanPropertiesHolder<DashboardAction> getDashboardActions() {
        return BooleanPropertiesHolderImpl.empty();
    }

    @Override
    public List<QuickAccess> getDefaultQuickAccess() {
        return Collections.emptyList();
    }

    /**
     * Manage and view both return every document category, and each call runs the query again.
     */
    @Override
    public List<DocumentCategory> getDocumentCategoryManage() {
        return selectFrom(QDocumentCategory.documentCategory).fetch();
    }

    @Override
    public List<DocumentCategory> getDocumentCategoryView() {
        return selectFrom(QDocumentCategory.documentCategory).fetch();
    }

    /**
     * External payments as a user are limited to the USER_TO_USER direction, the same set as the
     * other user-to-user getters.
     */
    @Override
    public List<PaymentTransferType> getExternalPaymentsAsUser() {
        return listPaymentTypes(TransferTypeDirection.USER_TO_USER);
    }

    /**
     * Every basic group is listed in the directory, as with getAccessibleUserGroups.
     */
    @Override
    public Set<BasicGroup> getGroupsForUserDirectory() {
        return new HashSet<>(selectFrom(QBasicGroup.basicGroup).fetch());
    }

    /**
     * The limits over the own profile are 0, as the system has no profile
     */
    @Override
    public int getMaxAddresses() {
        return 0;
    }

    @Override
    public int getMaxCustomImages() {
        return 0;
    }

    /**
     * The limits over recipients are not bounded for the system
     */
    @Override
    public int getMaxInvitationRecipients() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getMaxLandlinePhones() {
        return 0;
    }

    /**
     * Integer.MAX_VALUE means any recipient count that fits in an int passes a check of the form
     * count <= limit.
     */
    @Override
    public int getMaxMessageRecipients() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getMaxMobilePhones() {
        return 0;
    }

    @Override
    public int getMaxProfileImages() {
        return 0;
    }

    /**
     * The SMS limit is unbounded in the same way as the recipient limits.
     */
    @Override
    public int getMaxSmsPerMonth() {
        return Integer.MAX_VALUE;
    }

    /**
     * Empty, like the other "my" settings, because they apply to the system's own profile.
     */
    @Override
    public BooleanPropertiesHolder<AccessClientPrincipalType> getMyAccessClients() {
        return BooleanPropertiesHolderImpl.empty();
    }

    @Override
    public BooleanPropertiesHolder<ContactCustomField> getMyContactFields() {
        return BooleanPropertiesHolderImpl.empty();
    }

    @Override
    public BooleanPropertiesHolder<ProfileField> getMyProfileFields() {
        return BooleanPropertiesHolderImpl.empty();
    }

    @Override
    public BooleanPropertiesHolder<RecordCustomField> getMyRecordFields(final UserRecordType recordType) {
        return BooleanPropertiesHolderImpl.empty();
    }

    @Override
    public BooleanPropertiesHolder<UserRecordType> getMyRecordTypes() {
        return BooleanPropertiesHolderImpl.empty();
    }

    @Override
    public BooleanPropertiesHolder<PasswordType> getPasswordActions() {
        return BooleanPropertiesHolderImpl.empty();
    }

    @Override
    public List<PaymentTransferType> getPaymentsAsUser() {
        return listPaymentTypes(TransferTypeDirection.USER_TO_USER);
    }

    /**
     * EnumSet.allOf builds a new set with every Permission constant on each call, so new constants
     * are granted without changes here.
     */
    @Override
    public Set<Permission> getPermissions() {
        return EnumSet.allOf(Permission.class);
    }

    @Override
    public List<PrivacyControl> getPrivacyControls() {
        return selectFrom(QPrivacyControl.privacyControl).fetch();
    }

    @Override
    public List<PaymentTransferType> getRequestPaymentsAsUser() {
        return listPaymentTypes(TransferTypeDirection.USER_TO_USER);
    }

    /**
     * Collections.singleton is immutable, so callers cannot add roles to the result.
     */
    @Override
    public Set<Role> getRoles() {
        return Collections.singleton(Role.ADMIN);
    }

    @Override
    public Set<CustomWebService> getRunCustomWebServices() {
        return new HashSet<>(selectFrom(QCustomWebService.customWebService).fetch());
    }

    @Override
    public List<CustomOperation> getRunTransferCustomOperations() {
        return listCustomOperations(CustomOperationScope.TRANSFER);
    }

    /**
     * Self payments are those between a user's own accounts, hence USER_TO_SELF rather than
     * USER_TO_USER.
     */
    @Override
    public List<PaymentTransferType> getSelfPaymentsAsUser() {
        return listPaymentTypes(TransferTypeDirection.USER_TO_SELF);
    }

    @Override
    public List<ProfileField> getSimpleUserSearchProfileFields() {
        return Collections.emptyList();
    }

    /**
     * Payments made as a user to the system use the USER_TO_SYSTEM direction.
     */
    @Override
    public List<PaymentTransferType> getSystemPaymentsAsUser() {
        return listPaymentTypes(TransferTypeDirection.USER_TO_SYSTEM);
    }

    @Override
    public BooleanPropertiesHolder<TransferStatusFlow> getTransferStatusFlows() {
        // The query root selects the candidate entities and the resolver class says how their
        // flags are read. The same pattern is used for access clients, ad fields, contact fields,
        // password actions, record types and token types.
        return toBooleanPropertiesHolder(QTransferStatusFlow.transferStatusFlow, ProductTransferStatusFlowsPropertyResolver.class);
    }

    @Override
    public BooleanPropertiesHolder<AccessClientPrincipalType> getUserAccessClients() {
        return toBooleanPropertiesHolder(QAccessClientPrincipalType.accessClientPrincipalType, UserAccessClientsResolver.class);
    }

    @Override
    public List<UserAccountType> getUserAccountsAccess() {
        return selectFrom(QUserAccountType.userAccountType).fetch();
    }

    @Override
    public BooleanPropertiesHolder<AdCustomField> getUserAdFields() {
        return toBooleanPropertiesHolder(QAdCustomField.adCustomField, ProductUserAdFieldPropertyResolver.class);
    }

    @Override
    public BooleanPropertiesHolder<ContactCustomField> getUserContactFields() {
        return toBooleanPropertiesHolder(QContactCustomField.contactCustomField, ProductUserContactFieldPropertyResolver.class);
    }

    @Override
    public List<CustomOperation> getUserCustomOperationsRun() {
        return listCustomOperations(CustomOperationScope.USER);
    }

    @Override
    public Set<UserGroupAccessibility> getUserDirectoryOnGroups() {
        return EnumSet.of(UserGroupAccessibility.ALL);
    }

    @Override
    public Set<UserGroupAccessibility> getUserGroupAccessibility() {
        return EnumSet.of(UserGroupAccessibility.ALL);
    }

    @Override
    public BooleanPropertiesHolder<PasswordType> getUserPasswordActions() {
        return toBooleanPropertiesHolder(QPasswordType.passwordType, UserPasswordActionsPropertyResolver.class);
    }

    /**
     * A request sent to the system is paid by the system to the user, so the listed types are
     * those in the SYSTEM_TO_USER direction.
     */
    @Override
    public List<PaymentTransferType> getUserPaymentRequestsSendToSystem() {
        return listPaymentTypes(TransferTypeDirection.SYSTEM_TO_USER);
    }

    @Override
    public List<PaymentTransferType> getUserPaymentRequestsSendToUser() {
        return listPaymentTypes(TransferTypeDirection.USER_TO_USER);
    }

    @Override
    public List<PaymentTransferType> getUserPaymentsAsUser() {
        return listPaymentTypes(TransferTypeDirection.USER_TO_USER);
    }

    @Override
    public BooleanPropertiesHolder<ProfileField> getUserProfileFields() {
        // Profile fields go through forProfileFields instead of toBooleanPropertiesHolder and pass
        // only the resolver class.
        return forProfileFields(ProductUserProfileFieldPropertyResolver.class);
    }

    @Override
    public BooleanPropertiesHolder<RecordCustomField> getUserRecordFields(final UserRecordType recordType) {
        // Record fields depend on the record type, which is passed to forRecordFields with no
        // resolver class.
        return forRecordFields(recordType);
    }

    @Override
    public BooleanPropertiesHolder<UserRecordType> getUserRecordTypes() {
        return toBooleanPropertiesHolder(QUserRecordType.userRecordType, ProductUserRecordTypesPropertyResolver.class);
    }

    @Override
    public BooleanPropertiesHolder<TokenPrincipalType> getUserTokenTypes() {
        return toBooleanPropertiesHolder(QTokenPrincipalType.tokenPrincipalType, ProductUserTokenTypePropertyResolver.class);
    }

    @Override
    public List<TransferFilter> getUserTransferFilters() {
        // Only transfer filters over accounts of the USER nature apply to managed users.
        return listTransferFilter(AccountTypeNature.USER);
    }

    @Override
    public List<UserWizard> getUserWizards() {
        return listUserWizards();
    }

    @Override
    public List<TransactionCustomField> getVisibleTransactionFields() {
        return selectFrom(QTransactionCustomField.transactionCustomField).fetch();
    }

    @Override
    public List<VoucherCustomField> getVisibleVoucherFields() {
        return selectFrom(QVoucherCustomField.voucherCustomField).fetch();
    }

    /**
     * The system can always see balances, so user CSV exports include them.
     */
    @Override
    public boolean isIncludeBalancesInExportUsersCSV() {
        return true;
    }
}
