/*
 * Declares the merged settings of a user's products. Each getter carries either @Property, whose
 * access mode says how the values of several products merge, or @Resolver, which names the class
 * that builds a BooleanPropertiesHolder of per-key flags. The two default methods answer
 * permission and role checks from the merged sets.
 */
package org.alnovel.impl.users;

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
import org.alnovel.impl.users.productresolvers.MyAccessClientsResolver;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.Role;
import org.alnovel.model.users.dashboard.DashboardAction;
import org.alnovel.model.users.products.UserGroupAccessibility;
import org.alnovel.model.users.users.ProfileField;

/**
 * Accessor for the settings which every product has, combined over all the products of a user.
 * Collection getters gather the values of all products, limits take the greatest value, and the
 * per-key settings are resolved into {@link BooleanPropertiesHolder}s.
 */
public interface ProductAccessor {

    /**
     * With ALL, a group that is accessible through any one product is in the set.
     */
    @Property(access = PropertyAccess.ALL)
    Set<BasicGroup> getAccessibleUserGroups();

    @Property(access = PropertyAccess.ALL)
    List<Agreement> getAgreements();

    /**
     * The dashboard actions are read from the products' dashboard action records.
     */
    @Resolver(ProductDashboardActionsPropertyResolver.class)
    BooleanPropertiesHolder<DashboardAction> getDashboardActions();

    @Property(access = PropertyAccess.ALL)
    List<QuickAccess> getDefaultQuickAccess();

    @Property(access = PropertyAccess.ALL)
    List<DocumentCategory> getDocumentCategoryView();

    /**
     * Returns group entities, while getUserDirectoryOnGroups returns UserGroupAccessibility values
     * for the directory.
     */
    @Property(access = PropertyAccess.ALL)
    Set<BasicGroup> getGroupsForUserDirectory();

    /**
     * Example of MAX: two products allowing 2 and 5 addresses give 5, not 7, because limits are
     * not summed.
     */
    @Property(access = PropertyAccess.MAX)
    int getMaxAddresses();

    @Property(access = PropertyAccess.MAX)
    int getMaxCustomImages();

    @Property(access = PropertyAccess.MAX)
    int getMaxInvitationRecipients();

    @Property(access = PropertyAccess.MAX)
    int getMaxLandlinePhones();

    @Property(access = PropertyAccess.MAX)
    int getMaxMessageRecipients();

    @Property(access = PropertyAccess.MAX)
    int getMaxMobilePhones();

    @Property(access = PropertyAccess.MAX)
    int getMaxProfileImages();

    @Property(access = PropertyAccess.MAX)
    int getMaxSmsPerMonth();

    /**
     * Flags are keyed by AccessClientPrincipalType and resolved by a class from the
     * productresolvers subpackage.
     */
    @Resolver(MyAccessClientsResolver.class)
    BooleanPropertiesHolder<AccessClientPrincipalType> getMyAccessClients();

    @Resolver(ProductMyContactFieldPropertyResolver.class)
    BooleanPropertiesHolder<ContactCustomField> getMyContactFields();

    /**
     * My profile fields and user profile fields use different resolver classes, so the two holders
     * can differ for the same ProfileField.
     */
    @Resolver(ProductMyProfileFieldPropertyResolver.class)
    BooleanPropertiesHolder<ProfileField> getMyProfileFields();

    /**
     * Returns which fields of the given record type are allowed. The result is per record type,
     * so it is resolved on each call.
     */
    @Resolver(ProductMyRecordFieldsPropertyResolver.class)
    BooleanPropertiesHolder<RecordCustomField> getMyRecordFields(UserRecordType recordType);

    @Resolver(ProductMyRecordTypesPropertyResolver.class)
    BooleanPropertiesHolder<UserRecordType> getMyRecordTypes();

    @Resolver(ProductPasswordActionsPropertyResolver.class)
    BooleanPropertiesHolder<PasswordType> getPasswordActions();

    /**
     * This merged set is what hasPermission checks, so a permission granted by any product counts.
     */
    @Property(access = PropertyAccess.ALL)
    Set<Permission> getPermissions();

    /**
     * The name attribute gives the property as role; no other annotation in this interface sets a
     * name.
     */
    @Property(access = PropertyAccess.ALL, name = "role")
    Set<Role> getRoles();

    @Property(access = PropertyAccess.ALL)
    Set<CustomWebService> getRunCustomWebServices();

    @Property(access = PropertyAccess.ALL)
    List<CustomOperation> getRunTransferCustomOperations();

    @Property(access = PropertyAccess.ALL)
    List<ProfileField> getSimpleUserSearchProfileFields();

    @Resolver(ProductTransferStatusFlowsPropertyResolver.class)
    BooleanPropertiesHolder<TransferStatusFlow> getTransferStatusFlows();

    /**
     * Both return UserGroupAccessibility values rather than group entities.
     */
    @Property(access = PropertyAccess.ALL)
    Set<UserGroupAccessibility> getUserDirectoryOnGroups();

    @Property(access = PropertyAccess.ALL)
    Set<UserGroupAccessibility> getUserGroupAccessibility();

    @Resolver(ProductUserProfileFieldPropertyResolver.class)
    BooleanPropertiesHolder<ProfileField> getUserProfileFields();

    @Property(access = PropertyAccess.ALL)
    List<TransactionCustomField> getVisibleTransactionFields();

    @Property(access = PropertyAccess.ALL)
    List<VoucherCustomField> getVisibleVoucherFields();

    /**
     * Returns whether any of the products grants the given permission
     */
    default boolean hasPermission(final Permission permission) {
        // getPermissions is called on every check, so a caller testing many permissions may hold
        // the set once instead.
        return getPermissions().contains(permission);
    }

    /**
     * Returns whether any of the products is for the given role
     */
    default boolean hasRole(final Role role) {
        // Same pattern as hasPermission, over the roles merged under the role property.
        return getRoles().contains(role);
    }
}
