/*
 * Querydsl path model for BrokerProduct entities, exposing each mapped property as a typed path
 * for predicates, joins and projections. Every constructor reaches the five-argument one. That
 * constructor creates a QUserManagementProduct view over the same type, metadata and inits and
 * copies most public paths from it, so those paths are shared objects. Group visibility, the
 * operator limit, notifications, operator profile fields, registration groups and vouchers are
 * instead built on this path by field initializers. The network and user-account associations are
 * created by their accessors on first use and then cached.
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
import org.alnovel.model.users.users.GroupVisibility;

/**
 * QBrokerProduct is a Querydsl query type for BrokerProduct
 */
public class QBrokerProduct extends EntityPathBase<BrokerProduct> {

    /**
     * Fixed serialization id, since Querydsl expressions are Serializable.
     */
    private static final long serialVersionUID = -1252528604L;

    /**
     * Inits used when the caller supplies none: the variable constructor passes them as they are,
     * and the Path and metadata constructors give them to PathInits.getFor.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance named brokerProduct; build another instance with a different variable
     * when the entity appears twice in one query.
     */
    public static final QBrokerProduct brokerProduct = new QBrokerProduct("brokerProduct");

    /**
     * Typed view of this same path; the inherited fields are assigned from its fields in the
     * constructor, so brokerProduct.name and brokerProduct._super.name are one object.
     */
    public final QUserManagementProduct _super;

    // inherited
    public final SetPath<BasicGroup, QBasicGroup> accessibleUserGroups;

    // inherited
    public final SetPath<Agreement, QAgreement> agreements;

    // inherited
    public final StringPath channelIds;

    // inherited
    public final SetPath<Channel, QChannel> channels;

    // inherited
    public final SetPath<TransferType, QTransferType> chargebackPaymentsToUser;

    // inherited
    public final SetPath<PaymentTransferType, QPaymentTransferType> createTicketsAsUser;

    // inherited
    public final SetPath<ProductQuickAccess, QProductQuickAccess> defaultQuickAccess;

    // inherited
    public final StringPath description;

    // inherited
    public final SetPath<DocumentCategory, QDocumentCategory> documentCategoryManage;

    // inherited
    public final SetPath<DocumentCategory, QDocumentCategory> documentCategoryView;

    // inherited
    public final SetPath<PaymentTransferType, QPaymentTransferType> externalPaymentsAsUser;

    // inherited
    public final SetPath<GroupProductLog, QGroupProductLog> groupLogs;

    // inherited
    public final SetPath<BasicGroup, QBasicGroup> groups;

    // inherited
    public final SetPath<BasicGroup, QBasicGroup> groupsForUserDirectory;

    /**
     * Own enum path, not copied from the view; field initializers like this run after the
     * EntityPathBase constructor, so forProperty already has this path's metadata, e.g.
     * brokerProduct.groupVisibility.
     */
    public final com.querydsl.core.types.dsl.EnumPath<GroupVisibility> groupVisibility = createEnum("groupVisibility", GroupVisibility.class);

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final BooleanPath includeBalancesInExportUsersCSV;

    // inherited
    public final StringPath internalName;

    // inherited
    public final SetPath<ProductManagement, QProductManagement> managedByProducts;

    // inherited
    public final SetPath<AdminProduct, QAdminProduct> managedIndividuallyOnProducts;

    // inherited
    public final ext.java.lang.QInteger maxAddresses;

    // inherited
    public final ext.java.lang.QInteger maxCustomImages;

    // inherited
    public final ext.java.lang.QInteger maxInvitationRecipients;

    // inherited
    public final ext.java.lang.QInteger maxLandlinePhones;

    // inherited
    public final ext.java.lang.QInteger maxMessageRecipients;

    // inherited
    public final ext.java.lang.QInteger maxMobilePhones;

    /**
     * Integer limit built from forProperty with the same ext.java.lang.QInteger type that the
     * inherited max fields use, rather than through createNumber.
     */
    public final ext.java.lang.QInteger maxOperators = new ext.java.lang.QInteger(forProperty("maxOperators"));

    // inherited
    public final ext.java.lang.QInteger maxProfileImages;

    // inherited
    public final ext.java.lang.QInteger maxSmsPerMonth;

    // inherited
    public final SetPath<ProductMyAccessClient, QProductMyAccessClient> myAccessClients;

    // inherited
    public final SetPath<ProductMyContactField, QProductMyContactField> myContactFields;

    // inherited
    public final SetPath<ProductMyProfileField, QProductMyProfileField> myProfileFields;

    // inherited
    public final SetPath<ProductMyRecordType, QProductMyRecordType> myRecordTypes;

    // inherited
    public final StringPath name;

    // inherited
    public final com.querydsl.core.types.dsl.EnumPath<ProductNature> nature;

    /**
     * Lazy association that stays null until network() runs, so code must read it through the
     * accessor, not the field.
     */
    protected QNetwork network;

    /**
     * Set path whose elements are typed as QUserProductNotification; the DIRECT2 argument applies
     * when element paths are created, for example through any().
     */
    public final SetPath<UserProductNotification, QUserProductNotification> notifications = this.<UserProductNotification, QUserProductNotification>createSet("notifications", UserProductNotification.class, QUserProductNotification.class, PathInits.DIRECT2);

    /**
     * Same pattern for operator profile field settings, a property separate from the inherited
     * userProfileFields and myProfileFields sets.
     */
    public final SetPath<ProductOperatorProfileField, QProductOperatorProfileField> operatorProfileFields = this.<ProductOperatorProfileField, QProductOperatorProfileField>createSet("operatorProfileFields", ProductOperatorProfileField.class, QProductOperatorProfileField.class, PathInits.DIRECT2);

    // inherited
    public final SetPath<MyProductPasswordAction, QMyProductPasswordAction> passwordActions;

    // inherited
    public final SetPath<PaymentTransferType, QPaymentTransferType> paymentsAsUser;

    // inherited
    public final SetPath<Permission, com.querydsl.core.types.dsl.EnumPath<Permission>> permissions;

    // inherited
    public final StringPath principalTypeIds;

    // inherited
    public final SetPath<PrincipalType, QPrincipalType> principalTypes;

    // inherited
    public final SetPath<PrivacyControl, QPrivacyControl> privacyControls;

    // inherited
    public final SetPath<PaymentTransferType, QPaymentTransferType> requestPaymentsAsUser;

    // inherited
    public final SetPath<CustomWebService, QCustomWebService> runCustomWebServices;

    // inherited
    public final SetPath<CustomOperation, QCustomOperation> runTransferCustomOperations;

    // inherited
    public final SetPath<BasicProfileField, com.querydsl.core.types.dsl.EnumPath<BasicProfileField>> simpleUserSearchBasicProfileFields;

    // inherited
    public final SetPath<UserCustomField, QUserCustomField> simpleUserSearchCustomProfileFields;

    // inherited
    public final SetPath<ProductTransferStatusFlow, QProductTransferStatusFlow> transferStatusFlows;

    // inherited
    public final SetPath<ProductUserAccessClient, QProductUserAccessClient> userAccessClients;

    /**
     * Lazy single-valued account type path, distinct from the inherited userAccountsAccess set;
     * only userAccount() creates it.
     */
    protected QUserAccountType userAccount;

    // inherited
    public final SetPath<UserAccountType, QUserAccountType> userAccountsAccess;

    // inherited
    public final SetPath<ProductUserAdField, QProductUserAdField> userAdFields;

    // inherited
    public final SetPath<ProductUserContactField, QProductUserContactField> userContactFields;

    // inherited
    public final SetPath<CustomOperation, QCustomOperation> userCustomOperationsRun;

    // inherited
    public final com.querydsl.core.types.dsl.EnumPath<UserGroupAccessibility> userDirectoryOnGroups;

    // inherited
    public final com.querydsl.core.types.dsl.EnumPath<UserGroupAccessibility> userGroupAccessibility;

    // inherited
    public final SetPath<UserProductLog, QUserProductLog> userLogs;

    // inherited
    public final SetPath<UserProductPasswordAction, QUserProductPasswordAction> userPasswordActions;

    // inherited
    public final SetPath<ProductUserProfileField, QProductUserProfileField> userProfileFields;

    // inherited
    public final SetPath<ProductUserRecordType, QProductUserRecordType> userRecordTypes;

    /**
     * Registration groups are a BasicGroup set owned by this class, separate from the inherited
     * groups and groupsForUserDirectory sets.
     */
    public final SetPath<BasicGroup, QBasicGroup> userRegistrationGroups = this.<BasicGroup, QBasicGroup>createSet("userRegistrationGroups", BasicGroup.class, QBasicGroup.class, PathInits.DIRECT2);

    // inherited
    public final SetPath<BasicUser, QBasicUser> users;

    // inherited
    public final SetPath<ProductUserTokenType, QProductUserTokenType> userTokenTypes;

    // inherited
    public final SetPath<TransferFilter, QTransferFilter> userTransferFilters;

    /**
     * Voucher settings with ProductBrokerVoucher elements, built with the same DIRECT2 element
     * inits as the other sets this class creates.
     */
    public final SetPath<ProductBrokerVoucher, QProductBrokerVoucher> userVouchers = this.<ProductBrokerVoucher, QProductBrokerVoucher>createSet("userVouchers", ProductBrokerVoucher.class, QProductBrokerVoucher.class, PathInits.DIRECT2);

    // inherited
    public final SetPath<DirectWizard, QDirectWizard> userWizards;

    // inherited
    public final ext.java.lang.QInteger version;

    // inherited
    public final SetPath<TransactionCustomField, QTransactionCustomField> visibleTransactionFields;

    // inherited
    public final SetPath<VoucherCustomField, QVoucherCustomField> visibleVoucherFields;

    /**
     * Root-variable form: e.g. new QBrokerProduct("bp") yields paths such as bp.name and
     * bp.maxOperators, with INITS used as they are.
     */
    public QBrokerProduct(String variable) {
        this(BrokerProduct.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Takes type and metadata from an existing path, keeping its runtime type, which may be a
     * BrokerProduct subtype; PathInits.getFor picks the inits from that metadata.
     */
    public QBrokerProduct(Path<? extends BrokerProduct> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    /**
     * Metadata-only form; the next constructor fixes the type to BrokerProduct.
     */
    public QBrokerProduct(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QBrokerProduct(PathMetadata metadata, PathInits inits) {
        this(BrokerProduct.class, metadata, inits);
    }

    /**
     * Target of every constructor chain; the copied fields are final and assigned only in this
     * body, so any added constructor must delegate here or the class will not compile.
     */
    public QBrokerProduct(Class<? extends BrokerProduct> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must be created before the assignments below, which all read from it; it receives the
        // same inits, so any nested initialization happens inside the view.
        this._super = new QUserManagementProduct(type, metadata, inits);
        this.accessibleUserGroups = _super.accessibleUserGroups;
        this.agreements = _super.agreements;
        this.channelIds = _super.channelIds;
        this.channels = _super.channels;
        this.chargebackPaymentsToUser = _super.chargebackPaymentsToUser;
        this.createTicketsAsUser = _super.createTicketsAsUser;
        this.defaultQuickAccess = _super.defaultQuickAccess;
        this.description = _super.description;
        this.documentCategoryManage = _super.documentCategoryManage;
        this.documentCategoryView = _super.documentCategoryView;
        this.externalPaymentsAsUser = _super.externalPaymentsAsUser;
        this.groupLogs = _super.groupLogs;
        this.groups = _super.groups;
        this.groupsForUserDirectory = _super.groupsForUserDirectory;
        this.id = _super.id;
        this.includeBalancesInExportUsersCSV = _super.includeBalancesInExportUsersCSV;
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
        // Product nature comes from the view, unlike groupVisibility, which this class builds
        // itself.
        this.nature = _super.nature;
        this.passwordActions = _super.passwordActions;
        this.paymentsAsUser = _super.paymentsAsUser;
        // Permissions form a set of enum values, so its element path is an EnumPath rather than an
        // entity query type.
        this.permissions = _super.permissions;
        this.principalTypeIds = _super.principalTypeIds;
        this.principalTypes = _super.principalTypes;
        this.privacyControls = _super.privacyControls;
        this.requestPaymentsAsUser = _super.requestPaymentsAsUser;
        this.runCustomWebServices = _super.runCustomWebServices;
        this.runTransferCustomOperations = _super.runTransferCustomOperations;
        // Like permissions, the basic profile fields for simple user search are enum elements,
        // while the custom profile fields on the next line are entity paths.
        this.simpleUserSearchBasicProfileFields = _super.simpleUserSearchBasicProfileFields;
        this.simpleUserSearchCustomProfileFields = _super.simpleUserSearchCustomProfileFields;
        this.transferStatusFlows = _super.transferStatusFlows;
        this.userAccessClients = _super.userAccessClients;
        this.userAccountsAccess = _super.userAccountsAccess;
        this.userAdFields = _super.userAdFields;
        this.userContactFields = _super.userContactFields;
        this.userCustomOperationsRun = _super.userCustomOperationsRun;
        this.userDirectoryOnGroups = _super.userDirectoryOnGroups;
        this.userGroupAccessibility = _super.userGroupAccessibility;
        this.userLogs = _super.userLogs;
        this.userPasswordActions = _super.userPasswordActions;
        this.userProfileFields = _super.userProfileFields;
        this.userRecordTypes = _super.userRecordTypes;
        this.users = _super.users;
        this.userTokenTypes = _super.userTokenTypes;
        this.userTransferFilters = _super.userTransferFilters;
        this.userWizards = _super.userWizards;
        // The version path is the view's ext.java.lang.QInteger object, the same type as the max
        // limits.
        this.version = _super.version;
        this.visibleTransactionFields = _super.visibleTransactionFields;
        this.visibleVoucherFields = _super.visibleVoucherFields;
    }

    /**
     * On the first call wraps forProperty("network") in a QNetwork and stores it; later calls
     * return the stored instance, so predicates built across calls share one path object.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Same caching scheme for the single account type association; the constructor never creates
     * it, whatever the inits say.
     */
    public QUserAccountType userAccount() {
        if (userAccount == null) {
            userAccount = new QUserAccountType(forProperty("userAccount"));
        }
        return userAccount;
    }

}
