/*
 * Holds the permissions a user management product grants over managed users, as sets of related
 * configuration entities. Plain lists of allowed items (transfer types, payment types, privacy
 * controls, account types, custom operations, transfer filters, wizards) are owned many-to-many
 * links, each in its own products_* join table keyed by user_management_product_id. Per-product
 * settings with extra data (access clients, ad and contact fields, password actions, record types,
 * token types) are child entities owned through their product field, saved and deleted with the
 * product. The self, system and user payment getters and the two payment-request getters are
 * computed on each call by filtering paymentsAsUser or requestPaymentsAsUser by transfer
 * direction.
 */
package org.alnovel.entities.users;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.TransferFilter;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.contentmanagement.DocumentCategory;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.DirectWizard;
import org.alnovel.entities.system.Network;
import org.alnovel.model.banking.transfertypes.TransferTypeDirection;

/**
 * A product which grants permissions to manage users
 */
@Entity
public abstract class UserManagementProduct extends Product implements DefinesNetwork {

    private static final long serialVersionUID = 1L;

    /**
     * Owning side: the join table is written from this set, so changes here are persisted on
     * flush. It holds TransferType rather than PaymentTransferType, unlike the other payment sets.
     */
    @ManyToMany
    @JoinTable(name = "products_chargeback_payments_to_user", joinColumns = @JoinColumn(name = "user_management_product_id"), inverseJoinColumns = @JoinColumn(name = "transfer_type_id"))
    private Set<TransferType> chargebackPaymentsToUser = new HashSet<>();

    /**
     * createTicketsAsUser and externalPaymentsAsUser both hold PaymentTransferType but live in
     * separate join tables, so one payment type can be granted for one use and not the other.
     */
    @ManyToMany
    @JoinTable(name = "products_create_tickets_as_user", joinColumns = @JoinColumn(name = "user_management_product_id"), inverseJoinColumns = @JoinColumn(name = "payment_transfer_type_id"))
    private Set<PaymentTransferType> createTicketsAsUser = new HashSet<>();

    /**
     * Inverse side of DocumentCategory.managedOnProducts: only that side's set is written to the
     * database, so changing this set alone has no persistent effect.
     */
    @ManyToMany(mappedBy = "managedOnProducts")
    private Set<DocumentCategory> documentCategoryManage = new HashSet<>();

    @ManyToMany
    @JoinTable(name = "products_external_payments_as_user", joinColumns = @JoinColumn(name = "user_management_product_id"), inverseJoinColumns = @JoinColumn(name = "payment_transfer_type_id"))
    private Set<PaymentTransferType> externalPaymentsAsUser = new HashSet<>();

    /**
     * Primitive flag, so new products start with false.
     */
    @Basic
    @Column(name = "include_balances_in_export_users_csv")
    private boolean includeBalancesInExportUsersCSV;

    /**
     * Source set for getSelfPaymentsAsUser, getSystemPaymentsAsUser and getUserPaymentsAsUser,
     * which filter it by direction rather than storing their own lists.
     */
    @ManyToMany
    @JoinTable(name = "products_payments_as_user", joinColumns = @JoinColumn(name = "user_management_product_id"), inverseJoinColumns = @JoinColumn(name = "payment_transfer_type_id"))
    private Set<PaymentTransferType> paymentsAsUser = new HashSet<>();

    @ManyToMany
    @JoinTable(name = "products_privacy_controls", joinColumns = @JoinColumn(name = "user_management_product_id"), inverseJoinColumns = @JoinColumn(name = "privacy_control_id"))
    private Set<PrivacyControl> privacyControls = new HashSet<>();

    /**
     * Source set for the two payment-request getters, which filter it by direction.
     */
    @ManyToMany
    @JoinTable(name = "products_request_payments_as_user", joinColumns = @JoinColumn(name = "user_management_product_id"), inverseJoinColumns = @JoinColumn(name = "payment_transfer_type_id"))
    private Set<PaymentTransferType> requestPaymentsAsUser = new HashSet<>();

    /**
     * Children own the foreign key through their product field (mappedBy), so each child added
     * here must also have product set to this entity. Cascade ALL persists and removes the
     * children with the product, and orphanRemoval deletes a child once it leaves this set.
     */
    @OneToMany(mappedBy = "product", cascade = CascadeType.ALL, orphanRemoval = true)
    private Set<ProductUserAccessClient> userAccessClients = new HashSet<>();

    @ManyToMany
    @JoinTable(name = "products_user_accounts_access", joinColumns = @JoinColumn(name = "user_management_product_id"), inverseJoinColumns = @JoinColumn(name = "user_account_type_id"))
    private Set<UserAccountType> userAccountsAccess = new HashSet<>();

    @OneToMany(mappedBy = "product", cascade = CascadeType.ALL, orphanRemoval = true)
    private Set<ProductUserAdField> userAdFields = new HashSet<>();

    @OneToMany(mappedBy = "product", cascade = CascadeType.ALL, orphanRemoval = true)
    private Set<ProductUserContactField> userContactFields = new HashSet<>();

    @ManyToMany
    @JoinTable(name = "products_user_custom_operations_run", joinColumns = @JoinColumn(name = "user_management_product_id"), inverseJoinColumns = @JoinColumn(name = "custom_operation_id"))
    private Set<CustomOperation> userCustomOperationsRun = new HashSet<>();

    /**
     * Managed like userAccessClients: these are product-owned children, saved with the product and
     * deleted when removed from the set.
     */
    @OneToMany(mappedBy = "product", cascade = CascadeType.ALL, orphanRemoval = true)
    private Set<UserProductPasswordAction> userPasswordActions = new HashSet<>();

    @OneToMany(mappedBy = "product", cascade = CascadeType.ALL, orphanRemoval = true)
    private Set<ProductUserRecordType> userRecordTypes = new HashSet<>();

    @OneToMany(mappedBy = "product", cascade = CascadeType.ALL, orphanRemoval = true)
    private Set<ProductUserTokenType> userTokenTypes = new HashSet<>();

    @ManyToMany
    @JoinTable(name = "products_user_transfer_filters", joinColumns = @JoinColumn(name = "user_management_product_id"), inverseJoinColumns = @JoinColumn(name = "transfer_filter_id"))
    private Set<TransferFilter> userTransferFilters = new HashSet<>();

    @ManyToMany
    @JoinTable(name = "products_user_wizards", joinColumns = @JoinColumn(name = "user_management_product_id"), inverseJoinColumns = @JoinColumn(name = "direct_wizard_id"))
    private Set<DirectWizard> userWizards = new HashSet<>();

    public Set<TransferType> getChargebackPaymentsToUser() {
        return chargebackPaymentsToUser;
    }

    public Set<PaymentTransferType> getCreateTicketsAsUser() {
        return createTicketsAsUser;
    }

    public Set<DocumentCategory> getDocumentCategoryManage() {
        return documentCategoryManage;
    }

    public Set<PaymentTransferType> getExternalPaymentsAsUser() {
        return externalPaymentsAsUser;
    }

    public Set<PaymentTransferType> getPaymentsAsUser() {
        return paymentsAsUser;
    }

    public Set<PrivacyControl> getPrivacyControls() {
        return privacyControls;
    }

    public Set<PaymentTransferType> getRequestPaymentsAsUser() {
        return requestPaymentsAsUser;
    }

    /**
     * Not stored: it is recomputed on each call from paymentsAsUser through filterPaymentTypes
     * with USER_TO_SELF, so it reflects the current contents of that set.
     */
    public Set<PaymentTransferType> getSelfPaymentsAsUser() {
        return filterPaymentTypes(paymentsAsUser, TransferTypeDirection.USER_TO_SELF);
    }

    /**
     * Same as the self variant, but filtered with USER_TO_SYSTEM.
     */
    public Set<PaymentTransferType> getSystemPaymentsAsUser() {
        return filterPaymentTypes(paymentsAsUser, TransferTypeDirection.USER_TO_SYSTEM);
    }

    public Set<ProductUserAccessClient> getUserAccessClients() {
        return userAccessClients;
    }

    public Set<UserAccountType> getUserAccountsAccess() {
        return userAccountsAccess;
    }

    public Set<ProductUserAdField> getUserAdFields() {
        return userAdFields;
    }

    public Set<ProductUserContactField> getUserContactFields() {
        return userContactFields;
    }

    public Set<CustomOperation> getUserCustomOperationsRun() {
        return userCustomOperationsRun;
    }

    public Set<UserProductPasswordAction> getUserPasswordActions() {
        return userPasswordActions;
    }

    /**
     * Both request getters filter requestPaymentsAsUser: this one by SYSTEM_TO_USER and
     * getUserPaymentRequestsSendToUser by USER_TO_USER, so one stored set drives both.
     */
    public Set<PaymentTransferType> getUserPaymentRequestsSendToSystem() {
        return filterPaymentTypes(requestPaymentsAsUser, TransferTypeDirection.SYSTEM_TO_USER);
    }

    public Set<PaymentTransferType> getUserPaymentRequestsSendToUser() {
        return filterPaymentTypes(requestPaymentsAsUser, TransferTypeDirection.USER_TO_USER);
    }

    /**
     * Third view of paymentsAsUser, filtered by USER_TO_USER; it filters the same stored set as
     * the self and system getters.
     */
    public Set<PaymentTransferType> getUserPaymentsAsUser() {
        return filterPaymentTypes(paymentsAsUser, TransferTypeDirection.USER_TO_USER);
    }

    public Set<ProductUserRecordType> getUserRecordTypes() {
        return userRecordTypes;
    }

    public Set<ProductUserTokenType> getUserTokenTypes() {
        return userTokenTypes;
    }

    public Set<TransferFilter> getUserTransferFilters() {
        return userTransferFilters;
    }

    public Set<DirectWizard> getUserWizards() {
        return userWizards;
    }

    public boolean isIncludeBalancesInExportUsersCSV() {
        return includeBalancesInExportUsersCSV;
    }

    public void setChargebackPaymentsToUser(final Set<TransferType> chargebackPaymentsToUser) {
        this.chargebackPaymentsToUser = chargebackPaymentsToUser;
    }

    public void setCreateTicketsAsUser(final Set<PaymentTransferType> createTicketsAsUser) {
        this.createTicketsAsUser = createTicketsAsUser;
    }

    /**
     * Sets the inverse side only; DocumentCategory.managedOnProducts must change for the link to
     * be saved.
     */
    public void setDocumentCategoryManage(final Set<DocumentCategory> documentCategoryManage) {
        this.documentCategoryManage = documentCategoryManage;
    }

    public void setExternalPaymentsAsUser(final Set<PaymentTransferType> externalPaymentsAsUser) {
        this.externalPaymentsAsUser = externalPaymentsAsUser;
    }

    public void setIncludeBalancesInExportUsersCSV(final boolean includeBalancesInExportUsersCSV) {
        this.includeBalancesInExportUsersCSV = includeBalancesInExportUsersCSV;
    }

    /**
     * Replacing paymentsAsUser also changes every direction-filtered getter built on it, since
     * none of them keeps its own copy.
     */
    public void setPaymentsAsUser(final Set<PaymentTransferType> paymentsAsUser) {
        this.paymentsAsUser = paymentsAsUser;
    }

    public void setPrivacyControls(final Set<PrivacyControl> privacyControls) {
        this.privacyControls = privacyControls;
    }

    public void setRequestPaymentsAsUser(final Set<PaymentTransferType> requestPaymentsAsUser) {
        this.requestPaymentsAsUser = requestPaymentsAsUser;
    }

    public void setUserAccessClients(final Set<ProductUserAccessClient> userAccessClients) {
        this.userAccessClients = userAccessClients;
    }

    public void setUserAccountsAccess(final Set<UserAccountType> userAccountsAccess) {
        this.userAccountsAccess = userAccountsAccess;
    }

    public void setUserAdFields(final Set<ProductUserAdField> userAdFields) {
        this.userAdFields = userAdFields;
    }

    public void setUserContactFields(final Set<ProductUserContactField> userContactFields) {
        this.userContactFields = userContactFields;
    }

    public void setUserCustomOperationsRun(final Set<CustomOperation> userCustomOperationsRun) {
        this.userCustomOperationsRun = userCustomOperationsRun;
    }

    public void setUserPasswordActions(final Set<UserProductPasswordAction> userPasswordActions) {
        this.userPasswordActions = userPasswordActions;
    }

    public void setUserRecordTypes(final Set<ProductUserRecordType> userRecordTypes) {
        this.userRecordTypes = userRecordTypes;
    }

    public void setUserTokenTypes(final Set<ProductUserTokenType> userTokenTypes) {
        this.userTokenTypes = userTokenTypes;
    }

    public void setUserTransferFilters(final Set<TransferFilter> userTransferFilters) {
        this.userTransferFilters = userTransferFilters;
    }

    /**
     * Replaces the owned wizard set; on flush the products_user_wizards rows follow the new
     * contents.
     */
    public void setUserWizards(final Set<DirectWizard> userWizards) {
        this.userWizards = userWizards;
    }

}
