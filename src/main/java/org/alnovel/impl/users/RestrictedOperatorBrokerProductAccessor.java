/*
 * Presents an operator with the broker product permissions of the wrapped BrokerProductAccessor.
 * Every broker-specific query here calls the same method on the delegate and returns its result
 * unchanged. The operator group and permission set are only handed to the parent constructor. No
 * method in this class reads them, so nothing here empties lists or clears flags the way the
 * member counterpart does. Each call reads the delegate anew, with no caching in this class.
 */
package org.alnovel.impl.users;

import java.util.List;
import java.util.Set;

import org.alnovel.entities.access.AccessClientPrincipalType;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.access.TokenPrincipalType;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.TransferFilter;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.contentmanagement.DocumentCategory;
import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.system.UserWizard;
import org.alnovel.entities.users.BrokerProduct;
import org.alnovel.entities.users.ContactCustomField;
import org.alnovel.entities.users.OperatorGroup;
import org.alnovel.entities.users.PrivacyControl;
import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.model.access.Permission;

/**
 * An operator product accessor that delegates the permissions to a broker one and restricts some of them
 */
public class RestrictedOperatorBrokerProductAccessor extends RestrictedOperatorMemberOrBrokerProductAccessor<BrokerProductAccessor> implements BrokerProductAccessor {

    /**
     * The parent stores the delegate in the field read by every getter below; group and
     * permissions also go to the parent but are not consulted in this class.
     */
    public RestrictedOperatorBrokerProductAccessor(OperatorGroup group, BrokerProductAccessor delegate, Set<Permission> permissions) {
        super(group, delegate, permissions);
    }

    @Override
    public List<BrokerProduct> getBrokerProducts() {
        // Lists come back as the delegate built them, so an empty or null result from the delegate
        // reaches the caller unchanged.
        return delegate.getBrokerProducts();
    }

    @Override
    public List<TransferType> getChargebackPaymentsToUser() {
        return delegate.getChargebackPaymentsToUser();
    }

    @Override
    public List<PaymentTransferType> getCreateTicketsAsUser() {
        return delegate.getCreateTicketsAsUser();
    }

    @Override
    public List<DocumentCategory> getDocumentCategoryManage() {
        return delegate.getDocumentCategoryManage();
    }

    @Override
    public List<PaymentTransferType> getExternalPaymentsAsUser() {
        return delegate.getExternalPaymentsAsUser();
    }

    @Override
    public BooleanPropertiesHolder<RecordCustomField> getMyRecordFields(UserRecordType recordType) {
        // The record type is passed through without a null check, so how it is handled, including
        // null, depends entirely on the delegate.
        return delegate.getMyRecordFields(recordType);
    }

    @Override
    public List<PaymentTransferType> getPaymentsAsUser() {
        return delegate.getPaymentsAsUser();
    }

    @Override
    public List<PrivacyControl> getPrivacyControls() {
        return delegate.getPrivacyControls();
    }

    @Override
    public List<PaymentTransferType> getRequestPaymentsAsUser() {
        return delegate.getRequestPaymentsAsUser();
    }

    @Override
    public List<PaymentTransferType> getSelfPaymentsAsUser() {
        return delegate.getSelfPaymentsAsUser();
    }

    @Override
    public List<PaymentTransferType> getSystemPaymentsAsUser() {
        return delegate.getSystemPaymentsAsUser();
    }

    @Override
    public BooleanPropertiesHolder<AccessClientPrincipalType> getUserAccessClients() {
        // The holder is returned as obtained. Unlike the member variant's holders for custom
        // operations, token types and vouchers, no per-entry flag is cleared here, so the operator
        // sees the broker's access-client flags in full.
        return delegate.getUserAccessClients();
    }

    @Override
    public List<UserAccountType> getUserAccountsAccess() {
        return delegate.getUserAccountsAccess();
    }

    @Override
    public BooleanPropertiesHolder<AdCustomField> getUserAdFields() {
        return delegate.getUserAdFields();
    }

    @Override
    public BooleanPropertiesHolder<ContactCustomField> getUserContactFields() {
        return delegate.getUserContactFields();
    }

    @Override
    public List<CustomOperation> getUserCustomOperationsRun() {
        return delegate.getUserCustomOperationsRun();
    }

    @Override
    public BooleanPropertiesHolder<PasswordType> getUserPasswordActions() {
        return delegate.getUserPasswordActions();
    }

    @Override
    public List<PaymentTransferType> getUserPaymentRequestsSendToSystem() {
        return delegate.getUserPaymentRequestsSendToSystem();
    }

    @Override
    public List<PaymentTransferType> getUserPaymentRequestsSendToUser() {
        return delegate.getUserPaymentRequestsSendToUser();
    }

    @Override
    public List<PaymentTransferType> getUserPaymentsAsUser() {
        return delegate.getUserPaymentsAsUser();
    }

    @Override
    public BooleanPropertiesHolder<RecordCustomField> getUserRecordFields(UserRecordType recordType) {
        // This is the same pass-through as getMyRecordFields, but for fields of other users'
        // records; the record type again reaches the delegate untouched.
        return delegate.getUserRecordFields(recordType);
    }

    @Override
    public BooleanPropertiesHolder<UserRecordType> getUserRecordTypes() {
        return delegate.getUserRecordTypes();
    }

    @Override
    public BooleanPropertiesHolder<TokenPrincipalType> getUserTokenTypes() {
        return delegate.getUserTokenTypes();
    }

    @Override
    public List<TransferFilter> getUserTransferFilters() {
        return delegate.getUserTransferFilters();
    }

    @Override
    public BooleanPropertiesHolder<VoucherConfiguration> getUserVouchers() {
        return delegate.getUserVouchers();
    }

    @Override
    public List<UserWizard> getUserWizards() {
        return delegate.getUserWizards();
    }

    @Override
    public boolean isIncludeBalancesInExportUsersCSV() {
        // The super qualifier reads the same inherited delegate field the other methods use, since
        // this class declares no field of that name; the CSV balance flag is therefore not tied to
        // any operator permission.
        return super.delegate.isIncludeBalancesInExportUsersCSV();
    }
}
