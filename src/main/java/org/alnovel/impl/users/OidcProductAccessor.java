/*
 * Base accessor that limits a user's product configuration to an OIDC client authorization. It
 * reads the authorization, client and granted scopes from the access token once at construction,
 * then wraps a delegate accessor. Some settings pass through unchanged, some are emptied or
 * zeroed, and some are filtered by scope. Profile fields lose their visible flag when canRead
 * denies the field and their editable flag without PROFILE_WRITE. Transfer status flows lose their
 * editable flag, and permissions are intersected with the granted set. Filtering changes the
 * delegate's returned holders and sets in place, and the profile field result is cached after the
 * first call.
 */
package org.alnovel.impl.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.dsl.BooleanPath;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.alnovel.entities.access.AccessClientPrincipalType;
import org.alnovel.entities.access.Agreement;
import org.alnovel.entities.access.OidcAccessToken;
import org.alnovel.entities.access.OidcAuthorization;
import org.alnovel.entities.access.OidcClient;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.TransferStatusFlow;
import org.alnovel.entities.contentmanagement.DocumentCategory;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.ContactCustomField;
import org.alnovel.entities.users.QProductMyProfileField;
import org.alnovel.entities.users.QProductTransferStatusFlow;
import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.impl.utils.BooleanProperties;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.BooleanPropertiesHolderImpl;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.Role;
import org.alnovel.model.access.oidcclients.Scope;
import org.alnovel.model.users.dashboard.DashboardAction;
import org.alnovel.model.users.products.UserGroupAccessibility;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.utils.StringHelper;
import org.alnovel.entities.users.QuickAccess;
import org.alnovel.entities.system.CustomWebService;
import org.alnovel.entities.banking.VoucherCustomField;

/**
 * Implementation of {@link ProductAccessor} limited by an Oidc client authorization
 */
public class OidcProductAccessor<A extends ProductAccessor> implements ProductAccessor {

    /**
     * Kept for subclasses; the constructor reads the authorization from it.
     */
    protected final OidcAccessToken token;
    protected final OidcAuthorization authorization;
    protected final OidcClient client;
    protected final A delegate;
    /**
     * The scopes granted to this authorization; every scope-based decision in this class and its
     * subclasses reads them.
     */
    protected final Set<Scope> scopes;
    /**
     * Permissions granted to the client; both getPermissions and hasPermission intersect the
     * delegate's view with this set.
     */
    protected final Set<Permission> permissions;

    /**
     * Holds the filtered profile fields after the first call to getMyProfileFields, so the
     * filtering runs only once per instance.
     */
    private BooleanPropertiesHolder<ProfileField> myProfileFields;

    /**
     * The client is cast to OidcClient, so an authorization whose client is another type throws
     * ClassCastException here.
     */
    public OidcProductAccessor(final OidcAccessToken token, final A delegate, final Set<Permission> permissions) {
        this.token = token;
        this.authorization = token.getAuthorization();
        this.client = (OidcClient) authorization.getClient();
        this.scopes = authorization.getScopes();
        this.delegate = delegate;
        this.permissions = permissions;
    }

    @Override
    public Set<BasicGroup> getAccessibleUserGroups() {
        // Accessible groups, agreements and dashboard actions come straight from the delegate.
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
        // Document categories are never visible through a client.
        return Collections.emptyList();
    }

    @Override
    public Set<BasicGroup> getGroupsForUserDirectory() {
        return delegate.getGroupsForUserDirectory();
    }

    @Override
    public int getMaxAddresses() {
        return delegate.getMaxAddresses();
    }

    /**
     * Custom images, invitation recipients and message recipients are capped at 0. Addresses,
     * phones, profile images and SMS keep the delegate's limits.
     */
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
        return delegate.getMaxLandlinePhones();
    }

    @Override
    public int getMaxMessageRecipients() {
        return 0;
    }

    @Override
    public int getMaxMobilePhones() {
        return delegate.getMaxMobilePhones();
    }

    @Override
    public int getMaxProfileImages() {
        return delegate.getMaxProfileImages();
    }

    @Override
    public int getMaxSmsPerMonth() {
        return delegate.getMaxSmsPerMonth();
    }

    @Override
    public BooleanPropertiesHolder<AccessClientPrincipalType> getMyAccessClients() {
        // A client cannot manage the user's access clients.
        return BooleanPropertiesHolderImpl.empty();
    }

    @Override
    public BooleanPropertiesHolder<ContactCustomField> getMyContactFields() {
        return delegate.getMyContactFields();
    }

    @Override
    public BooleanPropertiesHolder<ProfileField> getMyProfileFields() {
        // Later calls return the cached holder even if the delegate's data has changed since the
        // first call.
        if (myProfileFields != null) {
            return myProfileFields;
        }
        final boolean write = scopes.contains(Scope.PROFILE_WRITE);
        // The delegate's holder is changed in place below rather than copied.
        final BooleanPropertiesHolder<ProfileField> fields = delegate.getMyProfileFields();
        for (final Map.Entry<ProfileField, BooleanProperties> entry : fields.entries()) {
            final ProfileField field = entry.getKey();
            final BooleanProperties set = entry.getValue();
            // A field the scopes cannot read keeps its entry, but its visible flag is cleared.
            if (!canRead(field)) {
                set.clear((Path) QProductMyProfileField.productMyProfileField.visible);
            }
            if (!write) {
                // Without PROFILE_WRITE every field becomes read-only, including fields that
                // remain visible.
                set.clear((Path) QProductMyProfileField.productMyProfileField.editable);
            }
        }
        myProfileFields = fields;
        return fields;
    }

    @Override
    public BooleanPropertiesHolder<RecordCustomField> getMyRecordFields(final UserRecordType recordType) {
        return delegate.getMyRecordFields(recordType);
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
    public Set<Permission> getPermissions() {
        // The local set shadows the field; this.permissions is the client-granted set. The
        // delegate's set is changed in place, so it must be modifiable.
        final Set<Permission> permissions = delegate.getPermissions();
        permissions.retainAll(this.permissions);
        return permissions;
    }

    @Override
    public Set<Role> getRoles() {
        return delegate.getRoles();
    }

    @Override
    public List<CustomOperation> getRunTransferCustomOperations() {
        return Collections.emptyList();
    }

    @Override
    public BooleanPropertiesHolder<TransferStatusFlow> getTransferStatusFlows() {
        // Transfer status flows need the ACCOUNT_HISTORY scope, and even then they are returned
        // only as view-only.
        if (!scopes.contains(Scope.ACCOUNT_HISTORY)) {
            return BooleanPropertiesHolderImpl.empty();
        }
        final BooleanPropertiesHolder<TransferStatusFlow> flows = delegate.getTransferStatusFlows();
        final BooleanPath editable = QProductTransferStatusFlow.productTransferStatusFlow.editable;
        // For each flow that keysSet gives for the editable path, the editable flag is cleared, so
        // the client can see flows but never change them.
        flows.keysSet(editable).forEach(flow -> flows.get(flow).clear((Path) editable));
        return flows;
    }

    @Override
    public Set<UserGroupAccessibility> getUserDirectoryOnGroups() {
        // The user directory is never reachable through a client, even though
        // getGroupsForUserDirectory passes through.
        return Collections.emptySet();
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
        // A permission holds only when the delegate grants it and the client was granted it too.
        return delegate.hasPermission(permission) && permissions.contains(permission);
    }

    @Override
    public boolean hasRole(final Role role) {
        // Roles are not narrowed by scopes, so this matches the delegate's roles.
        return getRoles().contains(role);
    }

    /**
     * PROFILE_READ reads every field. Otherwise basic fields map to narrower scopes: with only
     * EMAIL granted, EMAIL is readable but PHONE and FULL_NAME are not. ACCOUNT_NUMBER accepts any
     * of the history, status or payment scopes, and any other basic field is unreadable. A custom
     * field needs PROFILE plus a non-blank OIDC claim, and any other field type is unreadable.
     */
    protected boolean canRead(final ProfileField field) {
        final boolean full = scopes.contains(Scope.PROFILE_READ);
        if (full) {
            return true;
        }
        if (field instanceof BasicProfileField) {
            switch ((BasicProfileField) field) {
                case FULL_NAME:
                case LOGIN_NAME:
                case IMAGE:
                    return scopes.contains(Scope.PROFILE);
                case EMAIL:
                    return scopes.contains(Scope.EMAIL);
                case PHONE:
                    return scopes.contains(Scope.PHONE);
                case ADDRESS:
                    return scopes.contains(Scope.ADDRESS);
                case ACCOUNT_NUMBER:
                    return scopes.contains(Scope.ACCOUNT_HISTORY) ||
                            scopes.contains(Scope.ACCOUNT_STATUS) ||
                            scopes.contains(Scope.PAYMENT);
                default:
                    return false;
            }
        } else if (field instanceof UserCustomField) {
            final UserCustomField custom = (UserCustomField) field;
            return scopes.contains(Scope.PROFILE) && StringHelper.isNotBlank(custom.getOidcClaim());
        }
        return false;
    }

    @Override
    public List<QuickAccess> getDefaultQuickAccess() {
        // Quick access entries, custom web services, simple search fields and voucher fields pass
        // through unchanged.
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
