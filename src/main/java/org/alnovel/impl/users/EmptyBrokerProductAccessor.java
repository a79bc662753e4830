/*
 * Supplies broker-product settings when a user has no broker product. Every list getter returns an
 * immutable empty list, every holder getter returns BooleanPropertiesHolderImpl.empty(), and the
 * CSV balances flag is false. The member-or-broker defaults are inherited from
 * EmptyMemberOrBrokerProductAccessor. No instance state is kept, so one shared object can stand in
 * wherever a BrokerProductAccessor is expected.
 */
package org.alnovel.impl.users;

import java.util.Collections;
import java.util.List;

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
import org.alnovel.entities.users.PrivacyControl;
import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.BooleanPropertiesHolderImpl;

/**
 * An empty broker product accessor. The shared instance is given by {@link #getInstance()}.
 */
public class EmptyBrokerProductAccessor extends EmptyMemberOrBrokerProductAccessor implements BrokerProductAccessor {

    /**
     * Created once when the class loads. Static fields are not overridden, so each empty accessor
     * class keeps its own INSTANCE and its own getInstance result.
     */
    private static final BrokerProductAccessor INSTANCE = new EmptyBrokerProductAccessor();

    /**
     * Returns the interface type, so callers do not depend on the empty class.
     */
    public static BrokerProductAccessor getInstance() {
        return INSTANCE;
    }

    /**
     * Protected, so new instances come only from subclasses or this package; other callers use
     * getInstance.
     */
    protected EmptyBrokerProductAccessor() {
    }

    @Override
    public List<BrokerProduct> getBrokerProducts() {
        // Collections.emptyList is shared and immutable, so add or set on the result throws
        // UnsupportedOperationException; copy it before extending.
        return Collections.emptyList();
    }

    @Override
    public BooleanPropertiesHolder<VoucherConfiguration> getUserVouchers() {
        // Each holder getter delegates to BooleanPropertiesHolderImpl.empty(), so what an empty
        // holder means is defined in one place.
        return BooleanPropertiesHolderImpl.empty();
    }

    @Override
    public List<TransferType> getChargebackPaymentsToUser() {
        // Each payment and transfer type list below is empty as well.
        return Collections.emptyList();
    }

    @Override
    public List<PaymentTransferType> getCreateTicketsAsUser() {
        return Collections.emptyList();
    }

    @Override
    public List<DocumentCategory> getDocumentCategoryManage() {
        return Collections.emptyList();
    }

    @Override
    public List<PaymentTransferType> getExternalPaymentsAsUser() {
        return Collections.emptyList();
    }

    @Override
    public List<PaymentTransferType> getPaymentsAsUser() {
        return Collections.emptyList();
    }

    @Override
    public List<PrivacyControl> getPrivacyControls() {
        return Collections.emptyList();
    }

    @Override
    public List<PaymentTransferType> getRequestPaymentsAsUser() {
        return Collections.emptyList();
    }

    @Override
    public List<PaymentTransferType> getSelfPaymentsAsUser() {
        return Collections.emptyList();
    }

    @Override
    public List<PaymentTransferType> getSystemPaymentsAsUser() {
        return Collections.emptyList();
    }

    @Override
    public BooleanPropertiesHolder<AccessClientPrincipalType> getUserAccessClients() {
        return BooleanPropertiesHolderImpl.empty();
    }

    @Override
    public List<UserAccountType> getUserAccountsAccess() {
        return Collections.emptyList();
    }

    @Override
    public BooleanPropertiesHolder<AdCustomField> getUserAdFields() {
        return BooleanPropertiesHolderImpl.empty();
    }

    @Override
    public BooleanPropertiesHolder<ContactCustomField> getUserContactFields() {
        return BooleanPropertiesHolderImpl.empty();
    }

    @Override
    public List<CustomOperation> getUserCustomOperationsRun() {
        return Collections.emptyList();
    }

    @Override
    public BooleanPropertiesHolder<PasswordType> getUserPasswordActions() {
        return BooleanPropertiesHolderImpl.empty();
    }

    @Override
    public List<PaymentTransferType> getUserPaymentRequestsSendToSystem() {
        return Collections.emptyList();
    }

    @Override
    public List<PaymentTransferType> getUserPaymentRequestsSendToUser() {
        return Collections.emptyList();
    }

    @Override
    public List<PaymentTransferType> getUserPaymentsAsUser() {
        return Collections.emptyList();
    }

    @Override
    public BooleanPropertiesHolder<RecordCustomField> getUserRecordFields(final UserRecordType recordType) {
        // The recordType argument is ignored; every record type, null included, gets the same
        // empty holder.
        return BooleanPropertiesHolderImpl.empty();
    }

    @Override
    public BooleanPropertiesHolder<UserRecordType> getUserRecordTypes() {
        return BooleanPropertiesHolderImpl.empty();
    }

    @Override
    public BooleanPropertiesHolder<TokenPrincipalType> getUserTokenTypes() {
        return BooleanPropertiesHolderImpl.empty();
    }

    @Override
    public List<TransferFilter> getUserTransferFilters() {
        return Collections.emptyList();
    }

    @Override
    public List<UserWizard> getUserWizards() {
        return Collections.emptyList();
    }

    @Override
    public boolean isIncludeBalancesInExportUsersCSV() {
        // Reports false, so no product here asks for balances in the user CSV export.
        return false;
    }
}
