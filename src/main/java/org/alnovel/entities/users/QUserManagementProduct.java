/*
 * Query path for UserManagementProduct entities, used to name their properties in Querydsl
 * predicates, projections and joins. It extends EntityPathBase and also builds a QProduct view
 * over the same metadata in _super. Properties inherited from Product are aliased from that view.
 * Properties this subtype adds are created in field initializers against this path's own metadata.
 * All constructors funnel into the three-argument one. The single-valued associations network and
 * userAccount are only built on the first call to their accessor and then cached in a field.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.access.Agreement;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.QAgreement;
import org.alnovel.entities.access.QChannel;
import org.alnovel.entities.access.QPrincipalType;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.QPaymentTransferType;
import org.alnovel.entities.banking.QTransactionCustomField;
import org.alnovel.entities.banking.QTransferFilter;
import org.alnovel.entities.banking.QTransferType;
import org.alnovel.entities.banking.QUserAccountType;
import org.alnovel.entities.banking.QVoucherCustomField;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.TransferFilter;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.banking.VoucherCustomField;
import org.alnovel.entities.contentmanagement.DocumentCategory;
import org.alnovel.entities.contentmanagement.QDocumentCategory;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.system.CustomWebService;
import org.alnovel.entities.system.DirectWizard;
import org.alnovel.entities.system.QCustomOperation;
import org.alnovel.entities.system.QCustomWebService;
import org.alnovel.entities.system.QDirectWizard;
import org.alnovel.entities.system.QNetwork;
import org.alnovel.model.access.Permission;
import org.alnovel.model.users.products.ProductNature;
import org.alnovel.model.users.products.UserGroupAccessibility;
import org.alnovel.model.users.users.BasicProfileField;

/**
 * QUserManagementProduct is a Querydsl query type for UserManagementProduct
 */
public class QUserManagementProduct extends EntityPathBase<UserManagementProduct> {

    /**
     * Serialization id for this path type, since Querydsl paths are Serializable; it should change
     * only when the serialized form of the fields changes.
     */
    private static final long serialVersionUID = -787130385L;

    /**
     * Default initialization spec for nested paths, passed on by constructors that don't receive
     * one; PathInits.getFor narrows it when this path sits under another path.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path whose variable is "userManagementProduct". Build a separate instance with
     * another variable when the entity appears twice in one query, for example new
     * QUserManagementProduct("p2") for a self-join, so both aliases stay distinct.
     */
    public static final QUserManagementProduct userManagementProduct = new QUserManagementProduct("userManagementProduct");

    /**
     * QProduct view over the same type, metadata and inits. It lets this path be passed wherever a
     * QProduct is expected. It is also the source of every inherited property field below, so
     * those are not created a second time.
     */
    public final QProduct _super;

    public final SetPath<BasicGroup, QBasicGroup> accessibleUserGroups;

    public final SetPath<Agreement, QAgreement> agreements;

    public final StringPath channelIds;

    public final SetPath<Channel, QChannel> channels;

    /**
     * A set property declared on this subtype rather than taken from _super, created with
     * createSet on this path's metadata and DIRECT2 for its element paths. For a path on variable
     * "p" it denotes p.chargebackPaymentsToUser.
     */
    public final SetPath<TransferType, QTransferType> chargebackPaymentsToUser = this.<TransferType, QTransferType>createSet("chargebackPaymentsToUser", TransferType.class, QTransferType.class, PathInits.DIRECT2);

    public final SetPath<PaymentTransferType, QPaymentTransferType> createTicketsAsUser = this.<PaymentTransferType, QPaymentTransferType>createSet("createTicketsAsUser", PaymentTransferType.class, QPaymentTransferType.class, PathInits.DIRECT2);

    public final SetPath<ProductQuickAccess, QProductQuickAccess> defaultQuickAccess;

    public final StringPath description;

    public final SetPath<DocumentCategory, QDocumentCategory> documentCategoryManage = this.<DocumentCategory, QDocumentCategory>createSet("documentCategoryManage", DocumentCategory.class, QDocumentCategory.class, PathInits.DIRECT2);

    public final SetPath<DocumentCategory, QDocumentCategory> documentCategoryView;

    public final SetPath<PaymentTransferType, QPaymentTransferType> externalPaymentsAsUser = this.<PaymentTransferType, QPaymentTransferType>createSet("externalPaymentsAsUser", PaymentTransferType.class, QPaymentTransferType.class, PathInits.DIRECT2);

    public final SetPath<GroupProductLog, QGroupProductLog> groupLogs;

    public final SetPath<BasicGroup, QBasicGroup> groups;

    public final SetPath<BasicGroup, QBasicGroup> groupsForUserDirectory;

    public final NumberPath<Long> id;

    public final BooleanPath includeBalancesInExportUsersCSV = createBoolean("includeBalancesInExportUsersCSV");

    public final StringPath internalName;

    public final SetPath<ProductManagement, QProductManagement> managedByProducts;

    public final SetPath<AdminProduct, QAdminProduct> managedIndividuallyOnProducts;

    /**
     * Inherited limit properties use the project's own integer path type rather than a NumberPath,
     * and are taken from _super like the other inherited fields.
     */
    public final ext.java.lang.QInteger maxAddresses;

    public final ext.java.lang.QInteger maxCustomImages;

    public final ext.java.lang.QInteger maxInvitationRecipients;

    public final ext.java.lang.QInteger maxLandlinePhones;

    public final ext.java.lang.QInteger maxMessageRecipients;

    public final ext.java.lang.QInteger maxMobilePhones;

    public final ext.java.lang.QInteger maxProfileImages;

    public final ext.java.lang.QInteger maxSmsPerMonth;

    public final SetPath<ProductMyAccessClient, QProductMyAccessClient> myAccessClients;

    public final SetPath<ProductMyContactField, QProductMyContactField> myContactFields;

    public final SetPath<ProductMyProfileField, QProductMyProfileField> myProfileFields;

    public final SetPath<ProductMyRecordType, QProductMyRecordType> myRecordTypes;

    public final StringPath name;

    public final EnumPath<ProductNature> nature;

    /**
     * Left null by the constructor and non-final because network() assigns it on first use.
     */
    protected QNetwork network;

    public final SetPath<MyProductPasswordAction, QMyProductPasswordAction> passwordActions;

    public final SetPath<PaymentTransferType, QPaymentTransferType> paymentsAsUser = this.<PaymentTransferType, QPaymentTransferType>createSet("paymentsAsUser", PaymentTransferType.class, QPaymentTransferType.class, PathInits.DIRECT2);

    /**
     * Collection of enum values rather than of entities, so its element path is an EnumPath
     * instead of a Q type.
     */
    public final SetPath<Permission, EnumPath<Permission>> permissions;

    public final StringPath principalTypeIds;

    public final SetPath<PrincipalType, QPrincipalType> principalTypes;

    public final SetPath<PrivacyControl, QPrivacyControl> privacyControls = this.<PrivacyControl, QPrivacyControl>createSet("privacyControls", PrivacyControl.class, QPrivacyControl.class, PathInits.DIRECT2);

    public final SetPath<PaymentTransferType, QPaymentTransferType> requestPaymentsAsUser = this.<PaymentTransferType, QPaymentTransferType>createSet("requestPaymentsAsUser", PaymentTransferType.class, QPaymentTransferType.class, PathInits.DIRECT2);

    public final SetPath<CustomWebService, QCustomWebService> runCustomWebServices;

    public final SetPath<CustomOperation, QCustomOperation> runTransferCustomOperations;

    public final SetPath<BasicProfileField, EnumPath<BasicProfileField>> simpleUserSearchBasicProfileFields;

    public final SetPath<UserCustomField, QUserCustomField> simpleUserSearchCustomProfileFields;

    public final SetPath<ProductTransferStatusFlow, QProductTransferStatusFlow> transferStatusFlows;

    public final SetPath<ProductUserAccessClient, QProductUserAccessClient> userAccessClients = this.<ProductUserAccessClient, QProductUserAccessClient>createSet("userAccessClients", ProductUserAccessClient.class, QProductUserAccessClient.class, PathInits.DIRECT2);

    /**
     * Left null by the constructor and non-final because userAccount() assigns it on first use.
     */
    protected QUserAccountType userAccount;

    public final SetPath<UserAccountType, QUserAccountType> userAccountsAccess = this.<UserAccountType, QUserAccountType>createSet("userAccountsAccess", UserAccountType.class, QUserAccountType.class, PathInits.DIRECT2);

    public final SetPath<ProductUserAdField, QProductUserAdField> userAdFields = this.<ProductUserAdField, QProductUserAdField>createSet("userAdFields", ProductUserAdField.class, QProductUserAdField.class, PathInits.DIRECT2);

    public final SetPath<ProductUserContactField, QProductUserContactField> userContactFields = this.<ProductUserContactField, QProductUserContactField>createSet("userContactFields", ProductUserContactField.class, QProductUserContactField.class, PathInits.DIRECT2);

    public final SetPath<CustomOperation, QCustomOperation> userCustomOperationsRun = this.<CustomOperation, QCustomOperation>createSet("userCustomOperationsRun", CustomOperation.class, QCustomOperation.class, PathInits.DIRECT2);

    public final EnumPath<UserGroupAccessibility> userDirectoryOnGroups;

    public final EnumPath<UserGroupAccessibility> userGroupAccessibility;

    public final SetPath<UserProductLog, QUserProductLog> userLogs;

    public final SetPath<UserProductPasswordAction, QUserProductPasswordAction> userPasswordActions = this.<UserProductPasswordAction, QUserProductPasswordAction>createSet("userPasswordActions", UserProductPasswordAction.class, QUserProductPasswordAction.class, PathInits.DIRECT2);

    public final SetPath<ProductUserProfileField, QProductUserProfileField> userProfileFields;

    public final SetPath<ProductUserRecordType, QProductUserRecordType> userRecordTypes = this.<ProductUserRecordType, QProductUserRecordType>createSet("userRecordTypes", ProductUserRecordType.class, QProductUserRecordType.class, PathInits.DIRECT2);

    public final SetPath<BasicUser, QBasicUser> users;

    public final SetPath<ProductUserTokenType, QProductUserTokenType> userTokenTypes = this.<ProductUserTokenType, QProductUserTokenType>createSet("userTokenTypes", ProductUserTokenType.class, QProductUserTokenType.class, PathInits.DIRECT2);

    public final SetPath<TransferFilter, QTransferFilter> userTransferFilters = this.<TransferFilter, QTransferFilter>createSet("userTransferFilters", TransferFilter.class, QTransferFilter.class, PathInits.DIRECT2);

    public final SetPath<DirectWizard, QDirectWizard> userWizards = this.<DirectWizard, QDirectWizard>createSet("userWizards", DirectWizard.class, QDirectWizard.class, PathInits.DIRECT2);

    public final ext.java.lang.QInteger version;

    public final SetPath<TransactionCustomField, QTransactionCustomField> visibleTransactionFields;

    public final SetPath<VoucherCustomField, QVoucherCustomField> visibleVoucherFields;

    /**
     * Root constructor: forVariable gives metadata with no parent, and the full INITS spec is
     * used, so the variable "p" makes every property render as p.<property>.
     */
    public QUserManagementProduct(String variable) {
        this(UserManagementProduct.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserManagementProduct(Path<? extends UserManagementProduct> path) {
        // Takes its type from the given path, so a path typed as a further subtype keeps that
        // runtime type. getFor picks the part of INITS that applies at that path's position.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserManagementProduct(PathMetadata metadata) {
        // Uses the entity class itself as the type and derives inits from the metadata's position.
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserManagementProduct(PathMetadata metadata, PathInits inits) {
        this(UserManagementProduct.class, metadata, inits);
    }

    public QUserManagementProduct(Class<? extends UserManagementProduct> type, PathMetadata metadata, PathInits inits) {
        // The superclass call must come first. The field initializers that call createSet and
        // createBoolean run right after it and depend on the metadata it stores.
        super(type, metadata, inits);
        // _super is given the same metadata, so its property paths carry the same names as this
        // path's. For variable "p", both name fields denote p.name.
        this._super = new QProduct(type, metadata, inits);
        // Each inherited property is copied by reference from _super. For example, p.agreements
        // and p._super.agreements are the same object, so a predicate built from either view is
        // identical. A property declared only on this subtype must not be assigned here, because
        // _super has no such field.
        this.accessibleUserGroups = _super.accessibleUserGroups;
        this.agreements = _super.agreements;
        this.channelIds = _super.channelIds;
        this.channels = _super.channels;
        this.defaultQuickAccess = _super.defaultQuickAccess;
        this.description = _super.description;
        this.documentCategoryView = _super.documentCategoryView;
        this.groupLogs = _super.groupLogs;
        this.groups = _super.groups;
        this.groupsForUserDirectory = _super.groupsForUserDirectory;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.managedByProducts = _super.managedByProducts;
        this.managedIndividuallyOnProducts = _super.managedIndividuallyOnProducts;
        this.maxAddresses = _super.maxAddresses;
        this.maxCustomImages = _super.maxCustomImages;
        this.maxInvitationRecipients = _super.maxInvitationRecipients;
        this.maxLandlinePhones = _super.maxLandlinePhones;
        this.maxMessageRecipients = _super.maxMessageRecipients;
        this.maxMobilePhones = _super.maxMobilePhones;
        this.maxProfileImages = _super.maxProfileImages;
        this.maxSmsPerMonth = _super.maxSmsPerMonth;
        this.myAccessClients = _super.myAccessClients;
        this.myContactFields = _super.myContactFields;
        this.myProfileFields = _super.myProfileFields;
        this.myRecordTypes = _super.myRecordTypes;
        this.name = _super.name;
        this.nature = _super.nature;
        this.passwordActions = _super.passwordActions;
        this.permissions = _super.permissions;
        this.principalTypeIds = _super.principalTypeIds;
        this.principalTypes = _super.principalTypes;
        this.runCustomWebServices = _super.runCustomWebServices;
        this.runTransferCustomOperations = _super.runTransferCustomOperations;
        this.simpleUserSearchBasicProfileFields = _super.simpleUserSearchBasicProfileFields;
        this.simpleUserSearchCustomProfileFields = _super.simpleUserSearchCustomProfileFields;
        this.transferStatusFlows = _super.transferStatusFlows;
        this.userDirectoryOnGroups = _super.userDirectoryOnGroups;
        this.userGroupAccessibility = _super.userGroupAccessibility;
        this.userLogs = _super.userLogs;
        this.userProfileFields = _super.userProfileFields;
        this.users = _super.users;
        this.version = _super.version;
        this.visibleTransactionFields = _super.visibleTransactionFields;
        this.visibleVoucherFields = _super.visibleVoucherFields;
    }

    /**
     * Lazy join path. The first call creates a QNetwork for the property "network" under this path
     * and stores it, and later calls return that same instance. Nothing is built until a query
     * actually navigates this association.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Builds the userAccount path on the first call and returns the cached instance after that, in
     * the same way as network().
     */
    public QUserAccountType userAccount() {
        if (userAccount == null) {
            userAccount = new QUserAccountType(forProperty("userAccount"));
        }
        return userAccount;
    }

}
