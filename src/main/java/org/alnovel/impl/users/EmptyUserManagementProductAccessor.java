/*
 * Supplies a user management product accessor that grants nothing. Every list getter declared here
 * returns an empty list, every BooleanPropertiesHolder getter returns
 * BooleanPropertiesHolderImpl.empty(), and the one boolean flag is false. Callers share a single
 * instance through getInstance(). The protected constructor lets a subclass override only selected
 * getters and keep the empty answers for the rest.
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
import org.alnovel.entities.contentmanagement.DocumentCategory;
import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.system.UserWizard;
import org.alnovel.entities.users.ContactCustomField;
import org.alnovel.entities.users.PrivacyControl;
import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.BooleanPropertiesHolderImpl;

/**
 * An empty user product accessor. Static final instances can be accessed from the {@link #getInstance()} method.
 */
public class EmptyUserManagementProductAccessor extends EmptyProductAccessor implements UserManagementProductAccessor {

	/**
	 * Created eagerly when the class is initialised, so getInstance() never returns null and needs
	 * no synchronization.
	 */
	private static final UserManagementProductAccessor INSTANCE = new EmptyUserManagementProductAccessor();

	public static UserManagementProductAccessor getInstance() {
		return INSTANCE;
	}

	/**
	 * Protected rather than private so subclasses can extend the empty behaviour; other code
	 * should use getInstance().
	 */
	protected EmptyUserManagementProductAccessor() {
	}

	@Override
	public List<TransferType> getChargebackPaymentsToUser() {
		// Collections.emptyList() returns an immutable shared list, so a caller that wants to add
		// entries must copy it first; the same holds for every list getter below.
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
		// Holder getters all take their result from BooleanPropertiesHolderImpl.empty() rather
		// than building their own holder.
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
		// The record type argument is ignored, so every record type, including null, gets the same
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
		// This is the only non-collection answer in the accessor, and it leaves the balances flag
		// off.
		return false;
	}

}
