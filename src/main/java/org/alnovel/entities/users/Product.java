/*
 * Maps a row of the products table, with its many join and child tables, to an abstract JPA entity
 * that subclasses specialise through the subclass discriminator column. Most members are plain
 * getters and setters over associations, element collections and optional limits that the
 * persistence provider loads and writes. The setters store the given object in place of the
 * current one. The derived logic is small. getRole reads the discriminator back through nature to
 * pick a Role. The simple user search fields are split into basic and custom halves and merged
 * again. Subclasses get a helper that filters payment transfer types by direction.
 */
package org.alnovel.entities.users;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.access.Agreement;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.banking.VoucherCustomField;
import org.alnovel.entities.contentmanagement.DocumentCategory;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.system.CustomWebService;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.Role;
import org.alnovel.model.banking.transfertypes.TransferTypeDirection;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.users.products.ProductNature;
import org.alnovel.model.users.products.UserGroupAccessibility;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.utils.CollectionHelper;

/**
 * A product, which grants permissions to the users or groups it is assigned to
 */
@Entity
@Table(name = "products")
@DiscriminatorColumn(name = "subclass")
public abstract class Product extends ConfigurationEntity implements DefinesNetwork, IProduct {

    private static final long serialVersionUID = 1L;

    /**
     * Inverse side of a many-to-many owned by BasicGroup, so the join rows are written from the
     * group's side and adding a group only to this set is not stored. The same holds for every
     * other mappedBy collection in this class.
     */
    @ManyToMany(mappedBy = "products")
    private Set<BasicGroup> accessibleUserGroups = new HashSet<>();

    /**
     * Owning side: the products_agreements join table follows this set, with one row for each
     * product and agreement pair.
     */
    @ManyToMany
    @JoinTable(name = "products_agreements", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "agreement_id"))
    private Set<Agreement> agreements = new HashSet<>();

    /**
     * A single text column kept apart from channels; neither setter updates the other, so the two
     * can disagree unless the caller sets both.
     */
    @Basic
    @Column(name = "channel_ids")
    private String channelIds;

    /**
     * Owning side of the channel link; this set, not channelIds, drives the rows of
     * products_channels.
     */
    @ManyToMany
    @JoinTable(name = "products_channels", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "channel_id"))
    private Set<Channel> channels = new HashSet<>();

    /**
     * Children follow the product through every cascade operation, and orphan removal deletes a
     * quick access row once it is dropped from this set and the product is flushed. The same rule
     * applies to each collection below declared with cascade ALL and orphanRemoval.
     */
    @OneToMany(mappedBy = "product", cascade = CascadeType.ALL, orphanRemoval = true)
    private Set<ProductQuickAccess> defaultQuickAccess = new HashSet<>();

    @ManyToMany(mappedBy = "managedOnProducts")
    private Set<DocumentCategory> documentCategoryView = new HashSet<>();

    /**
     * No cascade, so each log is persisted through its own entity, and changing this set neither
     * adds nor removes log rows.
     */
    @OneToMany(mappedBy = "product")
    private Set<GroupProductLog> groupLogs = new HashSet<>();

    @ManyToMany(mappedBy = "products")
    private Set<BasicGroup> groups = new HashSet<>();

    @ManyToMany(mappedBy = "products")
    private Set<BasicGroup> groupsForUserDirectory = new HashSet<>();

    /**
     * Inverse one-to-many without cascade; ProductManagement rows are saved and deleted on their
     * own, not through the product.
     */
    @OneToMany(mappedBy = "product")
    private Set<ProductManagement> managedByProducts = new HashSet<>();

    @ManyToMany(mappedBy = "manageIndividualProducts")
    private Set<AdminProduct> managedIndividuallyOnProducts = new HashSet<>();

    /**
     * The Integer type lets the column hold no value, which a primitive int could not; the other
     * max fields below use the same pattern.
     */
    @Basic
    @Column(name = "max_addresses")
    private Integer maxAddresses;

    @Basic
    @Column(name = "max_custom_images")
    private Integer maxCustomImages;

    @Basic
    @Column(name = "max_invitation_recipients")
    private Integer maxInvitationRecipients;

    @Basic
    @Column(name = "max_landline_phones")
    private Integer maxLandlinePhones;

    @Basic
    @Column(name = "max_message_recipients")
    private Integer maxMessageRecipients;

    @Basic
    @Column(name = "max_mobile_phones")
    private Integer maxMobilePhones;

    @Basic
    @Column(name = "max_profile_images")
    private Integer maxProfileImages;

    @Basic
    @Column(name = "max_sms_per_month")
    private Integer maxSmsPerMonth;

    @OneToMany(mappedBy = "product", cascade = CascadeType.ALL, orphanRemoval = true)
    private Set<ProductMyAccessClient> myAccessClients = new HashSet<>();

    @OneToMany(mappedBy = "product", cascade = CascadeType.ALL, orphanRemoval = true)
    private Set<ProductMyContactField> myContactFields = new HashSet<>();

    @OneToMany(mappedBy = "product", cascade = CascadeType.ALL, orphanRemoval = true)
    private Set<ProductMyProfileField> myProfileFields = new HashSet<>();

    @OneToMany(mappedBy = "product", cascade = CascadeType.ALL, orphanRemoval = true)
    private Set<ProductMyRecordType> myRecordTypes = new HashSet<>();

    /**
     * Reads the same subclass column that the discriminator writes. insertable and updatable are
     * false so that only the inheritance mapping writes the column. Nothing in this class assigns
     * the field, so on an instance created with new it stays null until the provider fills it from
     * the row, and getRole then returns null.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "subclass", insertable = false, updatable = false)
    private ProductNature nature;

    /**
     * Fetched lazily, so the network is read on first access rather than together with the
     * product.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id")
    private Network network;

    @OneToMany(mappedBy = "product", cascade = CascadeType.ALL, orphanRemoval = true)
    private Set<MyProductPasswordAction> passwordActions = new HashSet<>();

    /**
     * Stored in products_permissions as enum constant names, one row per permission; renaming a
     * Permission constant makes existing rows stop matching any value.
     */
    @ElementCollection
    @CollectionTable(name = "products_permissions", joinColumns = @JoinColumn(name = "product_id"))
    @Enumerated(EnumType.STRING)
    @Column(name = "permission")
    private Set<Permission> permissions = new HashSet<>();

    /**
     * Text column kept apart from principalTypes; neither setter updates the other.
     */
    @Basic
    @Column(name = "principal_type_ids")
    private String principalTypeIds;

    @ManyToMany
    @JoinTable(name = "products_principal_types", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "principal_type_id"))
    private Set<PrincipalType> principalTypes = new HashSet<>();

    @ManyToMany
    @JoinTable(name = "products_run_custom_web_services", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "custom_web_service_id"))
    private Set<CustomWebService> runCustomWebServices = new HashSet<>();

    @ManyToMany
    @JoinTable(name = "products_run_transfer_custom_operations", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "custom_operation_id"))
    private Set<CustomOperation> runTransferCustomOperations = new HashSet<>();

    /**
     * Stored by enum name in products_simple_user_search_basic_profile_fields, keyed by owner_id.
     * It is the basic half of the fields that getSimpleUserSearchProfileFields and
     * setSimpleUserSearchProfileFields read and write together.
     */
    @ElementCollection
    @CollectionTable(name = "products_simple_user_search_basic_profile_fields", joinColumns = @JoinColumn(name = "owner_id"))
    @Enumerated(EnumType.STRING)
    @Column(name = "value")
    private Set<BasicProfileField> simpleUserSearchBasicProfileFields = new HashSet<>();

    /**
     * Owning side holding the custom half of the simple user search fields, with join rows in
     * products_simple_user_search_custom_profile_fields.
     */
    @ManyToMany
    @JoinTable(name = "products_simple_user_search_custom_profile_fields", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "user_custom_field_id"))
    private Set<UserCustomField> simpleUserSearchCustomProfileFields = new HashSet<>();

    @OneToMany(mappedBy = "product", cascade = CascadeType.ALL, orphanRemoval = true)
    private Set<ProductTransferStatusFlow> transferStatusFlows = new HashSet<>();

    /**
     * Protected, so subclasses can read or assign the account type directly without going through
     * setUserAccount.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_account_id")
    protected UserAccountType userAccount;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "user_directory_on_groups")
    private UserGroupAccessibility userDirectoryOnGroups;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "user_group_accessibility")
    private UserGroupAccessibility userGroupAccessibility;

    @OneToMany(mappedBy = "product")
    private Set<UserProductLog> userLogs = new HashSet<>();

    @OneToMany(mappedBy = "product", cascade = CascadeType.ALL, orphanRemoval = true)
    private Set<ProductUserProfileField> userProfileFields = new HashSet<>();

    /**
     * Owning side of the user link: rows in products_users, keyed by basic_user_id, are written
     * from this set.
     */
    @ManyToMany
    @JoinTable(name = "products_users", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "basic_user_id"))
    private Set<BasicUser> users = new HashSet<>();

    @ManyToMany
    @JoinTable(name = "products_visible_transaction_fields", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "transaction_custom_field_id"))
    private Set<TransactionCustomField> visibleTransactionFields = new HashSet<>();

    @ManyToMany
    @JoinTable(name = "products_visible_voucher_fields", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "voucher_custom_field_id"))
    private Set<VoucherCustomField> visibleVoucherFields = new HashSet<>();

    public Set<BasicGroup> getAccessibleUserGroups() {
        return accessibleUserGroups;
    }

    public Set<Agreement> getAgreements() {
        return agreements;
    }

    public String getChannelIds() {
        return channelIds;
    }

    public Set<Channel> getChannels() {
        return channels;
    }

    @Override
    public DataTranslationType getDataTranslationType() {
        // The same constant for every product subclass, so translations of any product are filed
        // under PRODUCTS.
        return DataTranslationType.PRODUCTS;
    }

    public Set<ProductQuickAccess> getDefaultQuickAccess() {
        return defaultQuickAccess;
    }

    public Set<DocumentCategory> getDocumentCategoryView() {
        return documentCategoryView;
    }

    public Set<GroupProductLog> getGroupLogs() {
        return groupLogs;
    }

    /**
     * The wildcard return type lets callers iterate, but at compile time they cannot add groups
     * through it. Replace the whole set with setGroups instead. The field behind it is still the
     * Set<BasicGroup> that the setter stores.
     */
    public Set<? extends BasicGroup> getGroups() {
        return groups;
    }

    public Set<BasicGroup> getGroupsForUserDirectory() {
        return groupsForUserDirectory;
    }

    public Set<ProductManagement> getManagedByProducts() {
        return managedByProducts;
    }

    public Set<AdminProduct> getManagedIndividuallyOnProducts() {
        return managedIndividuallyOnProducts;
    }

    public Integer getMaxAddresses() {
        return maxAddresses;
    }

    public Integer getMaxCustomImages() {
        return maxCustomImages;
    }

    public Integer getMaxInvitationRecipients() {
        return maxInvitationRecipients;
    }

    public Integer getMaxLandlinePhones() {
        return maxLandlinePhones;
    }

    public Integer getMaxMessageRecipients() {
        return maxMessageRecipients;
    }

    public Integer getMaxMobilePhones() {
        return maxMobilePhones;
    }

    public Integer getMaxProfileImages() {
        return maxProfileImages;
    }

    public Integer getMaxSmsPerMonth() {
        return maxSmsPerMonth;
    }

    public Set<ProductMyAccessClient> getMyAccessClients() {
        return myAccessClients;
    }

    public Set<ProductMyContactField> getMyContactFields() {
        return myContactFields;
    }

    public Set<ProductMyProfileField> getMyProfileFields() {
        return myProfileFields;
    }

    public Set<ProductMyRecordType> getMyRecordTypes() {
        return myRecordTypes;
    }

    public ProductNature getNature() {
        return nature;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    public Set<MyProductPasswordAction> getPasswordActions() {
        return passwordActions;
    }

    public Set<Permission> getPermissions() {
        return permissions;
    }

    public String getPrincipalTypeIds() {
        return principalTypeIds;
    }

    public Set<PrincipalType> getPrincipalTypes() {
        return principalTypes;
    }

    public Set<CustomWebService> getRunCustomWebServices() {
        return runCustomWebServices;
    }

    public Set<CustomOperation> getRunTransferCustomOperations() {
        return runTransferCustomOperations;
    }

    public Set<BasicProfileField> getSimpleUserSearchBasicProfileFields() {
        return simpleUserSearchBasicProfileFields;
    }

    public Set<UserCustomField> getSimpleUserSearchCustomProfileFields() {
        return simpleUserSearchCustomProfileFields;
    }

    /**
     * @return The profile fields, basic and custom, shown in the simple user search
     */
    public Set<ProfileField> getSimpleUserSearchProfileFields() {
        // A LinkedHashSet keeps insertion order, so every basic field comes before every custom
        // field. Within each half, the order is whatever the underlying HashSet yields. For
        // example, two basic fields and one custom field give a three-element set with the two
        // basic fields first.
        final Set<ProfileField> fields = new LinkedHashSet<>();
        fields.addAll(CollectionHelper.orEmpty(getSimpleUserSearchBasicProfileFields()));
        fields.addAll(CollectionHelper.orEmpty(getSimpleUserSearchCustomProfileFields()));
        // Each call builds a new set, so adding to or removing from the result does not change
        // this product; store changes with setSimpleUserSearchProfileFields.
        return fields;
    }

    public Set<ProductTransferStatusFlow> getTransferStatusFlows() {
        return transferStatusFlows;
    }

    public UserAccountType getUserAccount() {
        return userAccount;
    }

    public UserGroupAccessibility getUserDirectoryOnGroups() {
        return userDirectoryOnGroups;
    }

    public UserGroupAccessibility getUserGroupAccessibility() {
        return userGroupAccessibility;
    }

    public Set<UserProductLog> getUserLogs() {
        return userLogs;
    }

    public Set<ProductUserProfileField> getUserProfileFields() {
        return userProfileFields;
    }

    public Set<BasicUser> getUsers() {
        return users;
    }

    public Set<TransactionCustomField> getVisibleTransactionFields() {
        return visibleTransactionFields;
    }

    public Set<VoucherCustomField> getVisibleVoucherFields() {
        return visibleVoucherFields;
    }

    public void setAccessibleUserGroups(final Set<BasicGroup> accessibleUserGroups) {
        // Assigns the given set itself, so later changes the caller makes to that set show here
        // too, and a null argument leaves the field null; the other setters follow the same
        // pattern.
        this.accessibleUserGroups = accessibleUserGroups;
    }

    public void setAgreements(final Set<Agreement> agreements) {
        this.agreements = agreements;
    }

    public void setChannelIds(final String channelIds) {
        this.channelIds = channelIds;
    }

    public void setChannels(final Set<Channel> channels) {
        this.channels = channels;
    }

    public void setDefaultQuickAccess(final Set<ProductQuickAccess> defaultQuickAccess) {
        this.defaultQuickAccess = defaultQuickAccess;
    }

    public void setDocumentCategoryView(final Set<DocumentCategory> documentCategoryView) {
        this.documentCategoryView = documentCategoryView;
    }

    public void setGroupLogs(final Set<GroupProductLog> groupLogs) {
        this.groupLogs = groupLogs;
    }

    public void setGroups(final Set<BasicGroup> groups) {
        this.groups = groups;
    }

    public void setGroupsForUserDirectory(final Set<BasicGroup> groupsForUserDirectory) {
        this.groupsForUserDirectory = groupsForUserDirectory;
    }

    public void setManagedByProducts(final Set<ProductManagement> managedByProducts) {
        this.managedByProducts = managedByProducts;
    }

    public void setManagedIndividuallyOnProducts(final Set<AdminProduct> managedIndividuallyOnProducts) {
        this.managedIndividuallyOnProducts = managedIndividuallyOnProducts;
    }

    public void setMaxAddresses(final Integer maxAddresses) {
        this.maxAddresses = maxAddresses;
    }

    public void setMaxCustomImages(final Integer maxCustomImages) {
        this.maxCustomImages = maxCustomImages;
    }

    public void setMaxInvitationRecipients(final Integer maxInvitationRecipients) {
        this.maxInvitationRecipients = maxInvitationRecipients;
    }

    public void setMaxLandlinePhones(final Integer maxLandlinePhones) {
        this.maxLandlinePhones = maxLandlinePhones;
    }

    public void setMaxMessageRecipients(final Integer maxMessageRecipients) {
        this.maxMessageRecipients = maxMessageRecipients;
    }

    public void setMaxMobilePhones(final Integer maxMobilePhones) {
        this.maxMobilePhones = maxMobilePhones;
    }

    public void setMaxProfileImages(final Integer maxProfileImages) {
        this.maxProfileImages = maxProfileImages;
    }

    public void setMaxSmsPerMonth(final Integer maxSmsPerMonth) {
        this.maxSmsPerMonth = maxSmsPerMonth;
    }

    public void setMyAccessClients(final Set<ProductMyAccessClient> myAccessClients) {
        this.myAccessClients = myAccessClients;
    }

    public void setMyContactFields(final Set<ProductMyContactField> myContactFields) {
        this.myContactFields = myContactFields;
    }

    public void setMyProfileFields(final Set<ProductMyProfileField> myProfileFields) {
        this.myProfileFields = myProfileFields;
    }

    public void setMyRecordTypes(final Set<ProductMyRecordType> myRecordTypes) {
        this.myRecordTypes = myRecordTypes;
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

    public void setPasswordActions(final Set<MyProductPasswordAction> passwordActions) {
        this.passwordActions = passwordActions;
    }

    public void setPermissions(final Set<Permission> permissions) {
        this.permissions = permissions;
    }

    public void setPrincipalTypeIds(final String principalTypeIds) {
        this.principalTypeIds = principalTypeIds;
    }

    public void setPrincipalTypes(final Set<PrincipalType> principalTypes) {
        this.principalTypes = principalTypes;
    }

    public void setRunCustomWebServices(final Set<CustomWebService> runCustomWebServices) {
        this.runCustomWebServices = runCustomWebServices;
    }

    public void setRunTransferCustomOperations(final Set<CustomOperation> runTransferCustomOperations) {
        this.runTransferCustomOperations = runTransferCustomOperations;
    }

    public void setSimpleUserSearchBasicProfileFields(final Set<BasicProfileField> simpleUserSearchBasicProfileFields) {
        this.simpleUserSearchBasicProfileFields = simpleUserSearchBasicProfileFields;
    }

    public void setSimpleUserSearchCustomProfileFields(final Set<UserCustomField> simpleUserSearchCustomProfileFields) {
        this.simpleUserSearchCustomProfileFields = simpleUserSearchCustomProfileFields;
    }

    /**
     * Sets the profile fields shown in the simple user search, keeping the basic and the custom
     * ones apart
     */
    public void setSimpleUserSearchProfileFields(final Set<ProfileField> fields) {
        // New sets are built instead of clearing the current ones, so any set returned earlier by
        // the two getters keeps its old contents.
        final Set<BasicProfileField> basic = new HashSet<>();
        final Set<UserCustomField> custom = new HashSet<>();
        // Elements are sorted by runtime type. BasicProfileField values go to the basic set and
        // UserCustomField values to the custom set. Anything else is dropped without notice,
        // including null, since instanceof is false for null. For example, a basic field A, a
        // custom field X and a null give basic {A} and custom {X}.
        for (final ProfileField field : CollectionHelper.orEmpty(fields)) {
            if (field instanceof BasicProfileField) {
                basic.add((BasicProfileField) field);
            } else if (field instanceof UserCustomField) {
                custom.add((UserCustomField) field);
            }
        }
        // Both halves are replaced on every call, so an input with no elements clears both; the
        // calls go through the setters, so a subclass override of either one runs too.
        setSimpleUserSearchBasicProfileFields(basic);
        setSimpleUserSearchCustomProfileFields(custom);
    }

    public void setTransferStatusFlows(final Set<ProductTransferStatusFlow> transferStatusFlows) {
        this.transferStatusFlows = transferStatusFlows;
    }

    public void setUserAccount(final UserAccountType userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserDirectoryOnGroups(final UserGroupAccessibility userDirectoryOnGroups) {
        this.userDirectoryOnGroups = userDirectoryOnGroups;
    }

    public void setUserGroupAccessibility(final UserGroupAccessibility userGroupAccessibility) {
        this.userGroupAccessibility = userGroupAccessibility;
    }

    public void setUserLogs(final Set<UserProductLog> userLogs) {
        this.userLogs = userLogs;
    }

    public void setUserProfileFields(final Set<ProductUserProfileField> userProfileFields) {
        this.userProfileFields = userProfileFields;
    }

    public void setUsers(final Set<BasicUser> users) {
        this.users = users;
    }

    public void setVisibleTransactionFields(final Set<TransactionCustomField> visibleTransactionFields) {
        this.visibleTransactionFields = visibleTransactionFields;
    }

    public void setVisibleVoucherFields(final Set<VoucherCustomField> visibleVoucherFields) {
        this.visibleVoucherFields = visibleVoucherFields;
    }

    /**
     * Returns the given payment types which have the given direction
     */
    protected static Set<PaymentTransferType> filterPaymentTypes(final Set<PaymentTransferType> types, final TransferTypeDirection direction) {
        // Always returns a new set, empty when types is null; the input set is never changed.
        final Set<PaymentTransferType> result = new HashSet<>();
        if (types != null) {
            for (final PaymentTransferType type : types) {
                // Compared with ==, so a null direction matches types whose direction is null.
                // Each element must be non-null, or getDirection throws a NullPointerException.
                if (type.getDirection() == direction) {
                    result.add(type);
                }
            }
        }
        return result;
    }

    /**
     * The role is given by the kind of product
     */
    @Override
    public Role getRole() {
        // The role follows the discriminator value read into nature; a null nature, as on an
        // instance not yet loaded, gives null rather than a default role.
        final ProductNature nature = getNature();
        if (nature == null) {
            return null;
        }
        switch (nature) {
            case ADMIN:
                return Role.ADMIN;
            case BROKER:
                return Role.BROKER;
            // Every ProductNature other than ADMIN and BROKER lands here, so any other constant,
            // present or new, maps to MEMBER unless it gets its own case.
            default:
                return Role.MEMBER;
        }
    }

}
