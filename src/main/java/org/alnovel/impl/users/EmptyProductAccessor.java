/*
 * Root of the empty accessor chain: EmptyMemberOrBrokerProductAccessor, and through it
 * EmptyBrokerProductAccessor, extend this class. EmptyProductsAccessor wraps either the shared
 * instance or an anonymous subclass that forwards getAgreements or getPasswordActions to a real
 * accessor. No getter reads instance state or its arguments, so one object serves every caller.
 */
package org.alnovel.impl.users;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.access.AccessClientPrincipalType;
import org.alnovel.entities.access.Agreement;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.TransferStatusFlow;
import org.alnovel.entities.banking.VoucherCustomField;
import org.alnovel.entities.contentmanagement.DocumentCategory;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.system.CustomWebService;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.ContactCustomField;
import org.alnovel.entities.users.QuickAccess;
import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.BooleanPropertiesHolderImpl;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.Role;
import org.alnovel.model.users.dashboard.DashboardAction;
import org.alnovel.model.users.products.UserGroupAccessibility;
import org.alnovel.model.users.users.ProfileField;

/**
 * An empty product accessor, for a set without products: collections and holders are empty and
 * immutable, limits are 0 and no permission or role is granted. The shared instance is given by
 * {@link #getInstance()}.
 */
public class EmptyProductAccessor implements ProductAccessor {

    /**
     * Created eagerly when the class loads. It is also the product accessor behind
     * EmptyProductsAccessor's shared instance.
     */
    private static final ProductAccessor INSTANCE = new EmptyProductAccessor();

    /**
     * Returns the interface type, so callers do not depend on the empty class.
     */
    public static ProductAccessor getInstance() {
        return INSTANCE;
    }

    /**
     * Protected so subclasses can override single getters and keep the empty defaults for the
     * rest. Other callers should use getInstance().
     */
    protected EmptyProductAccessor() {
    }

    /**
     * Collections.emptySet is shared and immutable; adding to the result throws
     * UnsupportedOperationException.
     */
    @Override
    public Set<BasicGroup> getAccessibleUserGroups() {
        return Collections.emptySet();
    }

    /**
     * EmptyProductsAccessor overrides this getter in an anonymous subclass for its AGREEMENTS
     * access, so pending agreements still come from the real products.
     */
    @Override
    public List<Agreement> getAgreements() {
        return Collections.emptyList();
    }

    @Override
    public BooleanPropertiesHolder<DashboardAction> getDashboardActions() {
        return BooleanPropertiesHolderImpl.empty();
    }

    @Override
    public List<QuickAccess> getDefaultQuickAccess() {
        return Collections.emptyList();
    }

    @Override
    public List<DocumentCategory> getDocumentCategoryView() {
        return Collections.emptyList();
    }

    @Override
    public Set<BasicGroup> getGroupsForUserDirectory() {
        return Collections.emptySet();
    }

    /**
     * Each max getter returns 0. A caller testing count < limit gets 0 < 0, which is false, before
     * the first address is added.
     */
    @Override
    public int getMaxAddresses() {
        return 0;
    }

    @Override
    public int getMaxCustomImages() {
        return 0;
    }

    @Override
    public int getMaxInvitationRecipients() {
        return 0;
    }

    @Override
    public int getMaxLandlinePhones() {
        return 0;
    }

    @Override
    public int getMaxMessageRecipients() {
        return 0;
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
     * The monthly SMS limit is zero as well.
     */
    @Override
    public int getMaxSmsPerMonth() {
        return 0;
    }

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

    /**
     * The recordType argument is ignored; every record type, null included, gets the same empty
     * holder.
     */
    @Override
    public BooleanPropertiesHolder<RecordCustomField> getMyRecordFields(final UserRecordType recordType) {
        return BooleanPropertiesHolderImpl.empty();
    }

    @Override
    public BooleanPropertiesHolder<UserRecordType> getMyRecordTypes() {
        return BooleanPropertiesHolderImpl.empty();
    }

    /**
     * EmptyProductsAccessor overrides this getter for its MANAGE_PASSWORDS access, forwarding to
     * the real products' password actions.
     */
    @Override
    public BooleanPropertiesHolder<PasswordType> getPasswordActions() {
        return BooleanPropertiesHolderImpl.empty();
    }

    /**
     * An empty permission set makes every contains check false.
     */
    @Override
    public Set<Permission> getPermissions() {
        return Collections.emptySet();
    }

    @Override
    public Set<Role> getRoles() {
        // Roles are empty too, so role checks also fail.
        return Collections.emptySet();
    }

    @Override
    public Set<CustomWebService> getRunCustomWebServices() {
        return Collections.emptySet();
    }

    @Override
    public List<CustomOperation> getRunTransferCustomOperations() {
        return Collections.emptyList();
    }

    /**
     * No profile fields are offered for simple user search.
     */
    @Override
    public List<ProfileField> getSimpleUserSearchProfileFields() {
        return Collections.emptyList();
    }

    @Override
    public BooleanPropertiesHolder<TransferStatusFlow> getTransferStatusFlows() {
        return BooleanPropertiesHolderImpl.empty();
    }

    /**
     * Both user-group accessibility getters return empty sets.
     */
    @Override
    public Set<UserGroupAccessibility> getUserDirectoryOnGroups() {
        return Collections.emptySet();
    }

    @Override
    public Set<UserGroupAccessibility> getUserGroupAccessibility() {
        return Collections.emptySet();
    }

    @Override
    public BooleanPropertiesHolder<ProfileField> getUserProfileFields() {
        return BooleanPropertiesHolderImpl.empty();
    }

    @Override
    public List<TransactionCustomField> getVisibleTransactionFields() {
        return Collections.emptyList();
    }

    @Override
    public List<VoucherCustomField> getVisibleVoucherFields() {
        // Visible transaction and voucher field lists are empty, the last of the immutable
        // defaults.
        return Collections.emptyList();
    }
}
