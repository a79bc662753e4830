/*
 * Wraps another product accessor so that an operator of a group sees only part of what the owner's
 * accessor grants. Most getters pass straight through to the delegate. Some are forced to empty or
 * zero. The rest filter the delegate's answer against the group's flags, record types and custom
 * operations, or against the permission set given to the constructor. Permissions are the
 * intersection of the delegate's permissions and that set. getMyRecordTypes, getPermissions and
 * getTransferStatusFlows change the object the delegate returned in place and then return that
 * same object.
 */
package org.alnovel.impl.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.dsl.BooleanPath;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.access.AccessClientPrincipalType;
import org.alnovel.entities.access.Agreement;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.TransferStatusFlow;
import org.alnovel.entities.contentmanagement.DocumentCategory;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.ContactCustomField;
import org.alnovel.entities.users.OperatorGroup;
import org.alnovel.entities.users.QProductTransferStatusFlow;
import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.impl.utils.BooleanProperties;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.BooleanPropertiesHolderImpl;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.Role;
import org.alnovel.model.system.operations.CustomOperationScope;
import org.alnovel.model.users.dashboard.DashboardAction;
import org.alnovel.model.users.products.UserGroupAccessibility;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.entities.users.QuickAccess;
import org.alnovel.entities.system.CustomWebService;
import org.alnovel.entities.banking.VoucherCustomField;

/**
 * Product accessor that wraps another accessor and only allows permissions used in a given operator group.
 */
public class RestrictedOperatorProductAccessor<A extends ProductAccessor> implements
		ProductAccessor {

	/**
	 * Operator group whose messages and brokering flags, record types and custom operations narrow
	 * the delegate's results.
	 */
	protected final OperatorGroup group;
	/**
	 * Accessor of the owning user; every value not forced to empty or zero starts from its answer.
	 */
	protected final A delegate;
	/**
	 * Permissions the group may use at most; an operator holds a permission only if the delegate
	 * also grants it.
	 */
	protected final Set<Permission> permissions;

	public RestrictedOperatorProductAccessor(final OperatorGroup group,
			final A delegate, final Set<Permission> permissions) {
		this.group = group;
		this.delegate = delegate;
		this.permissions = permissions;
	}

	@Override
	public Set<BasicGroup> getAccessibleUserGroups() {
		return delegate.getAccessibleUserGroups();
	}

	@Override
	public List<Agreement> getAgreements() {
		return delegate.getAgreements();
	}

	@Override
	public BooleanPropertiesHolder<DashboardAction> getDashboardActions() {
		return delegate.getDashboardActions();
	}

	@Override
	public List<DocumentCategory> getDocumentCategoryView() {
		// Never visible
		return Collections.emptyList();
	}

	@Override
	public Set<BasicGroup> getGroupsForUserDirectory() {
		return delegate.getGroupsForUserDirectory();
	}

	@Override
	public int getMaxAddresses() {
		// Never visible
		return 0;
	}

	@Override
	public int getMaxCustomImages() {
		return delegate.getMaxCustomImages();
	}

	@Override
	public int getMaxInvitationRecipients() {
		// Never visible
		return 0;
	}

	@Override
	public int getMaxLandlinePhones() {
		return delegate.getMaxLandlinePhones();
	}

	@Override
	public int getMaxMessageRecipients() {
		// The message limit only applies when the group may use messages. For example, if the
		// delegate allows 20 recipients but the group lacks messages, the result is 0.
		if (group.isMessages()) {
			return delegate.getMaxMessageRecipients();
		}
		return 0;
	}

	@Override
	public int getMaxMobilePhones() {
		return delegate.getMaxMobilePhones();
	}

	@Override
	public int getMaxProfileImages() {
		// Never visible
		return 0;
	}

	@Override
	public int getMaxSmsPerMonth() {
		return delegate.getMaxSmsPerMonth();
	}

	@Override
	public BooleanPropertiesHolder<AccessClientPrincipalType> getMyAccessClients() {
		// Never visible
		return BooleanPropertiesHolderImpl.empty();
	}

	@Override
	public BooleanPropertiesHolder<ContactCustomField> getMyContactFields() {
		return delegate.getMyContactFields();
	}

	@Override
	public BooleanPropertiesHolder<ProfileField> getMyProfileFields() {
		return delegate.getMyProfileFields();
	}

	@Override
	public BooleanPropertiesHolder<RecordCustomField> getMyRecordFields(
			final UserRecordType recordType) {
		return delegate.getMyRecordFields(recordType);
	}

	@Override
	public BooleanPropertiesHolder<UserRecordType> getMyRecordTypes() {
		// Each record type stays in the holder as a key. Types outside the group's record types
		// have all their boolean properties cleared, so no action on them remains enabled.
		BooleanPropertiesHolder<UserRecordType> recordTypes = delegate.getMyRecordTypes();
		// A record type is only visible if it's in the set for this group
		for (Map.Entry<UserRecordType, BooleanProperties> entry : recordTypes.entries()) {
			if (!group.getRecordTypes().contains(entry.getKey())) {
				entry.getValue().clear();
			}
		}
		return recordTypes;
	}

	@Override
	public BooleanPropertiesHolder<PasswordType> getPasswordActions() {
		return delegate.getPasswordActions();
	}

	@Override
	public Set<Permission> getPermissions() {
		// retainAll keeps only permissions present in both sets. For example, delegate {A, B, C}
		// and group set {B, C, D} give {B, C}. It alters the set object the delegate returned
		// rather than a new one.
		Set<Permission> permissions = delegate.getPermissions();
		permissions.retainAll(this.permissions);
		return permissions;
	}

	@Override
	public Set<Role> getRoles() {
		// A group without brokering gets only the MEMBER role, whatever roles the owner has.
		if (group.isBrokering()) {
			return delegate.getRoles();
		} else {
			return Collections.singleton(Role.MEMBER);
		}
	}

	@Override
	public List<CustomOperation> getRunTransferCustomOperations() {
		// Starts from the group's own custom operations. It keeps only those the delegate also
		// allows to run on transfers and whose scope is TRANSFER, sorted by the operations'
		// natural order. The delegate's list is fetched again for each candidate operation.
		return group.getCustomOperations().stream()
				// Don't allow operations the delegate doesn't allow
				.filter(op -> delegate.getRunTransferCustomOperations().contains(op))
				// Don't allow anything not transfer scope
				.filter(op -> op.getScope() == CustomOperationScope.TRANSFER).sorted()
				.collect(Collectors.toList());
	}

	@Override
	public BooleanPropertiesHolder<TransferStatusFlow> getTransferStatusFlows() {
		BooleanPropertiesHolder<TransferStatusFlow> flows = delegate.getTransferStatusFlows();
		// Path of the editable property of a product transfer status flow, used both to find flows
		// and to clear that one property.
		BooleanPath editable = QProductTransferStatusFlow.productTransferStatusFlow.editable;
		// For each flow that keysSet returns for the editable path, only that editable property is
		// cleared. The flow's other properties in the holder stay as the delegate set them.
		flows.keysSet(editable).forEach(flow -> {
			flows.get(flow).clear((Path) editable);
		});
		return flows;
	}

	@Override
	public Set<UserGroupAccessibility> getUserDirectoryOnGroups() {
		return delegate.getUserDirectoryOnGroups();
	}

	@Override
	public Set<UserGroupAccessibility> getUserGroupAccessibility() {
		return delegate.getUserGroupAccessibility();
	}

	@Override
	public BooleanPropertiesHolder<ProfileField> getUserProfileFields() {
		return delegate.getUserProfileFields();
	}

	@Override
	public List<TransactionCustomField> getVisibleTransactionFields() {
		return delegate.getVisibleTransactionFields();
	}

	@Override
	public boolean hasPermission(final Permission permission) {
		// Both checks must pass, so this agrees with getPermissions: the delegate must grant the
		// permission and the group's set must contain it.
		return delegate.hasPermission(permission)
				&& permissions.contains(permission);
	}

	@Override
	public boolean hasRole(final Role role) {
		// Goes through getRoles, so for a non-brokering group only MEMBER answers true.
		return getRoles().contains(role);
	}

	@Override
	public List<QuickAccess> getDefaultQuickAccess() {
		return delegate.getDefaultQuickAccess();
	}

	@Override
	public Set<CustomWebService> getRunCustomWebServices() {
		return delegate.getRunCustomWebServices();
	}

	@Override
	public List<ProfileField> getSimpleUserSearchProfileFields() {
		return delegate.getSimpleUserSearchProfileFields();
	}

	@Override
	public List<VoucherCustomField> getVisibleVoucherFields() {
		return delegate.getVisibleVoucherFields();
	}
}
