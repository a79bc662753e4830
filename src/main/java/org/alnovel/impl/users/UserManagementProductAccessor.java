package org.alnovel.impl.users;

import java.util.List;

import org.alnovel.entities.access.AccessClientPrincipalType;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.access.TokenPrincipalType;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.TransferFilter;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.contentmanagement.DocumentCategory;
import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.system.UserWizard;
import org.alnovel.entities.users.ContactCustomField;
import org.alnovel.entities.users.PrivacyControl;
import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.impl.users.productresolvers.UserAccessClientsResolver;
import org.alnovel.impl.utils.BooleanPropertiesHolder;

/**
 * Accessor for user management product category
 */
public interface UserManagementProductAccessor extends ProductAccessor {

    /**
     * Transfer types that can be charged back
     */
    @Property(access = PropertyAccess.ALL)
    List<TransferType> getChargebackPaymentsToUser();

    /**
     * Payment types and sources the user is authorized to create tickets
     */
    @Property(access = PropertyAccess.ALL)
    List<PaymentTransferType> getCreateTicketsAsUser();

    /**
     * Gets the list of document categories that can be managed
     */
    @Property(access = PropertyAccess.ALL)
    List<DocumentCategory> getDocumentCategoryManage();

    /**
     * Payment types allowed to perform external payments as user
     */
    @Property(access = PropertyAccess.ALL)
    List<PaymentTransferType> getExternalPaymentsAsUser();

    /**
     * Payment types allowed to pay as user
     */
    @Property(access = PropertyAccess.ALL)
    List<PaymentTransferType> getPaymentsAsUser();

    // Privacy
    @Property(access = PropertyAccess.ALL)
    List<PrivacyControl> getPrivacyControls();

    /**
     * Payment types and sources to send payment requests as user
     */
    @Property(access = PropertyAccess.ALL)
    List<PaymentTransferType> getRequestPaymentsAsUser();

    /**
     * Payment types allowed to self-payments
     */
    @Property(access = PropertyAccess.ALL)
    List<PaymentTransferType> getSelfPaymentsAsUser();

    /**
     * Payment types allowed to pay to system as user
     */
    @Property(access = PropertyAccess.ALL)
    List<PaymentTransferType> getSystemPaymentsAsUser();

    /**
     * Types of access clients that can be managed for users
     */
    @Resolver(UserAccessClientsResolver.class)
    BooleanPropertiesHolder<AccessClientPrincipalType> getUserAccessClients();

    /**
     * Which user account types can be accessed
     */
    @Property(access = PropertyAccess.ALL)
    List<UserAccountType> getUserAccountsAccess();

    /**
     * Bitmask of the available ad custom fields for users
     */
    @Resolver(ProductUserAdFieldPropertyResolver.class)
    BooleanPropertiesHolder<AdCustomField> getUserAdFields();

    /**
     * Bitmask of the available contact custom fields for users
     */
    @Resolver(ProductUserContactFieldPropertyResolver.class)
    BooleanPropertiesHolder<ContactCustomField> getUserContactFields();

    /**
     * Custom operations the user administrator can run
     */
    @Property(access = PropertyAccess.ALL)
    List<CustomOperation> getUserCustomOperationsRun();

    /**
     * Bitmask of the password actions the user administrator has access to
     */
    @Resolver(UserPasswordActionsPropertyResolver.class)
    BooleanPropertiesHolder<PasswordType> getUserPasswordActions();

    /**
     * Payment types allowed to send payment requests to system as user
     */
    @Property(access = PropertyAccess.ALL)
    List<PaymentTransferType> getUserPaymentRequestsSendToSystem();

    /**
     * Payment types allowed to send payment requests to another user as user
     */
    @Property(access = PropertyAccess.ALL)
    List<PaymentTransferType> getUserPaymentRequestsSendToUser();

    /**
     * Payment types and sources allowed to use in payments to user
     */
    @Property(access = PropertyAccess.ALL)
    List<PaymentTransferType> getUserPaymentsAsUser();

    /**
     * Returns a {@link BooleanPropertiesHolder} of which fields of a given record types are allowed
     */
    @Resolver(ProductUserRecordFieldsPropertyResolver.class)
    public BooleanPropertiesHolder<RecordCustomField> getUserRecordFields(UserRecordType recordType);

    /**
     * Bitmask of the available record types for users
     */
    @Resolver(ProductUserRecordTypesPropertyResolver.class)
    BooleanPropertiesHolder<UserRecordType> getUserRecordTypes();

    /**
     * Which token types the user administrator can produce
     */
    @Resolver(ProductUserTokenTypePropertyResolver.class)
    BooleanPropertiesHolder<TokenPrincipalType> getUserTokenTypes();

    /**
     * Which transfer filters the user administrator can manage
     */
    @Property(access = PropertyAccess.ALL)
    List<TransferFilter> getUserTransferFilters();

    // User Management
    /**
     * Gets the wizards the client user is allowed to edit or reset
     */
    @Property(access = PropertyAccess.ALL)
    List<UserWizard> getUserWizards();

    // Export Users
    /**
     * Indicates whether to include account balances in the exported users CSV
     */
    @Property(access = PropertyAccess.MAX)
    boolean isIncludeBalancesInExportUsersCSV();
}
