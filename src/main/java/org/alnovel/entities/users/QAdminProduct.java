/*
 * Supplies typed Querydsl path expressions for the AdminProduct entity, so queries can refer to
 * its properties and collections without string property names. Properties declared here with
 * createSet, createEnum or createBoolean belong to AdminProduct itself. Every other public path is
 * copied in the five-argument constructor from a QUserManagementProduct built over the same type,
 * metadata and inits, so an inherited property resolves to one path object under both types. Each
 * of the four shorter constructors funnels into that five-argument one. The single-valued
 * relations network and userAccount are not built by the constructor but on the first call to
 * their accessor methods, which then keep returning the same instance.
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

import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.banking.QUserAccountType;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.system.CustomWebService;
import org.alnovel.entities.system.DirectWizard;
import org.alnovel.entities.system.QNetwork;
import org.alnovel.model.access.Permission;
import org.alnovel.model.messaging.alerts.SystemAlertType;
import org.alnovel.model.messaging.alerts.UserAlertType;
import org.alnovel.model.users.products.AdminGroupAccessibility;
import org.alnovel.model.users.products.ProductNature;
import org.alnovel.model.users.products.UserGroupAccessibility;
import org.alnovel.model.users.users.BasicProfileField;

/**
 * QAdminProduct is a Querydsl query type for AdminProduct
 */
public class QAdminProduct extends EntityPathBase<AdminProduct> {

    /**
     * Serialization version for this path type, which is serializable through EntityPathBase; the
     * value has no meaning beyond identifying the class shape.
     */
    private static final long serialVersionUID = -1426529902L;

    /**
     * Default initialization depth, used by the constructors that receive no PathInits; it is only
     * ever handed on to QUserManagementProduct, because the two relations owned here are built
     * lazily and ignore inits.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path with the variable name "adminProduct", so a query can write
     * adminProduct.name without creating its own instance; its lazy relation fields are filled in
     * place on first use, so they are shared by every user of this constant.
     */
    public static final QAdminProduct adminProduct = new QAdminProduct("adminProduct");

    /**
     * Path for the parent type over identical metadata, for example variable "adminProduct"; the
     * inherited fields below are taken from it rather than built again, so predicates built
     * through either object compare the same paths.
     */
    public final QUserManagementProduct _super;

    /**
     * Declared directly, so the set path is created here with child property name
     * "accessibleAdminGroups" under this object's metadata, and each element is exposed as a
     * QAdminGroup; the initializer runs after super(...) returns in the five-argument constructor,
     * so the metadata already exists.
     */
    public final SetPath<AdminGroup, QAdminGroup> accessibleAdminGroups = this.<AdminGroup, QAdminGroup>createSet("accessibleAdminGroups", AdminGroup.class, QAdminGroup.class, PathInits.DIRECT2);

    /**
     * Like every public final field without an initializer, this is assigned from _super in the
     * five-argument constructor; Java requires each such final field to be assigned exactly once
     * there, so adding an inherited property means both declaring it and copying it.
     */
    public final SetPath<org.alnovel.entities.users.BasicGroup, org.alnovel.entities.users.QBasicGroup> accessibleUserGroups;

    /**
     * Voucher configurations belong to another package, so the element types are written fully
     * qualified; the element path type is QVoucherConfiguration and the set uses DIRECT2 for its
     * element paths.
     */
    public final SetPath<org.alnovel.entities.banking.VoucherConfiguration, org.alnovel.entities.banking.QVoucherConfiguration> accessibleVoucherConfigurations = this.<org.alnovel.entities.banking.VoucherConfiguration, org.alnovel.entities.banking.QVoucherConfiguration>createSet("accessibleVoucherConfigurations", org.alnovel.entities.banking.VoucherConfiguration.class, org.alnovel.entities.banking.QVoucherConfiguration.class, PathInits.DIRECT2);

    /**
     * Enum-valued column of AdminProduct itself, queried with eq or in against
     * AdminGroupAccessibility constants.
     */
    public final EnumPath<AdminGroupAccessibility> adminGroupAccessibility = createEnum("adminGroupAccessibility", AdminGroupAccessibility.class);

    /**
     * A second set of admin groups held under its own property name "adminGroups", separate from
     * accessibleAdminGroups; both are declared here, not inherited.
     */
    public final SetPath<AdminGroup, QAdminGroup> adminGroups = this.<AdminGroup, QAdminGroup>createSet("adminGroups", AdminGroup.class, QAdminGroup.class, PathInits.DIRECT2);

    public final SetPath<org.alnovel.entities.access.Agreement, org.alnovel.entities.access.QAgreement> agreements;

    public final SetPath<org.alnovel.entities.system.Language, org.alnovel.entities.system.QLanguage> applicationTranslation = this.<org.alnovel.entities.system.Language, org.alnovel.entities.system.QLanguage>createSet("applicationTranslation", org.alnovel.entities.system.Language.class, org.alnovel.entities.system.QLanguage.class, PathInits.DIRECT2);

    /**
     * Transfer-type sets named ...ToNotify are all declared on AdminProduct and each maps to its
     * own property, so a query joining one of them does not touch the others.
     */
    public final SetPath<org.alnovel.entities.banking.TransferType, org.alnovel.entities.banking.QTransferType> authorizablePaymentsToNotify = this.<org.alnovel.entities.banking.TransferType, org.alnovel.entities.banking.QTransferType>createSet("authorizablePaymentsToNotify", org.alnovel.entities.banking.TransferType.class, org.alnovel.entities.banking.QTransferType.class, PathInits.DIRECT2);

    public final SetPath<AdminProductAuthorizationRole, QAdminProductAuthorizationRole> authorizationRoles = this.<AdminProductAuthorizationRole, QAdminProductAuthorizationRole>createSet("authorizationRoles", AdminProductAuthorizationRole.class, QAdminProductAuthorizationRole.class, PathInits.DIRECT2);

    /**
     * Plain string path copied from _super; string comparison and like operations apply to it.
     */
    public final StringPath channelIds;

    public final SetPath<org.alnovel.entities.access.Channel, org.alnovel.entities.access.QChannel> channels;

    public final SetPath<org.alnovel.entities.banking.TransferType, org.alnovel.entities.banking.QTransferType> chargebackPaymentsToSystem = this.<org.alnovel.entities.banking.TransferType, org.alnovel.entities.banking.QTransferType>createSet("chargebackPaymentsToSystem", org.alnovel.entities.banking.TransferType.class, org.alnovel.entities.banking.QTransferType.class, PathInits.DIRECT2);

    /**
     * Inherited from _super, whereas chargebackPaymentsToSystem just above is declared here; two
     * similar names, two different owners.
     */
    public final SetPath<org.alnovel.entities.banking.TransferType, org.alnovel.entities.banking.QTransferType> chargebackPaymentsToUser;

    public final SetPath<org.alnovel.entities.banking.PaymentTransferType, org.alnovel.entities.banking.QPaymentTransferType> createTicketsAsUser;

    /**
     * Element paths are QAdminProductNotification, so a join over this set can filter on the
     * notification's own properties.
     */
    public final SetPath<AdminProductNotification, QAdminProductNotification> defaultNotifications = this.<AdminProductNotification, QAdminProductNotification>createSet("defaultNotifications", AdminProductNotification.class, QAdminProductNotification.class, PathInits.DIRECT2);

    public final SetPath<ProductQuickAccess, QProductQuickAccess> defaultQuickAccess;

    public final StringPath description;

    public final SetPath<org.alnovel.entities.contentmanagement.DocumentCategory, org.alnovel.entities.contentmanagement.QDocumentCategory> documentCategoryManage;

    public final SetPath<org.alnovel.entities.contentmanagement.DocumentCategory, org.alnovel.entities.contentmanagement.QDocumentCategory> documentCategoryView;

    public final SetPath<org.alnovel.entities.banking.PaymentTransferType, org.alnovel.entities.banking.QPaymentTransferType> externalPaymentsAsUser;

    public final SetPath<org.alnovel.entities.banking.TransferType, org.alnovel.entities.banking.QTransferType> externalPaymentsExpiredToNotify = this.<org.alnovel.entities.banking.TransferType, org.alnovel.entities.banking.QTransferType>createSet("externalPaymentsExpiredToNotify", org.alnovel.entities.banking.TransferType.class, org.alnovel.entities.banking.QTransferType.class, PathInits.DIRECT2);

    public final SetPath<org.alnovel.entities.banking.TransferType, org.alnovel.entities.banking.QTransferType> externalPaymentsFailedToNotify = this.<org.alnovel.entities.banking.TransferType, org.alnovel.entities.banking.QTransferType>createSet("externalPaymentsFailedToNotify", org.alnovel.entities.banking.TransferType.class, org.alnovel.entities.banking.QTransferType.class, PathInits.DIRECT2);

    public final SetPath<org.alnovel.entities.messaging.MessageCategory, org.alnovel.entities.messaging.QMessageCategory> fwdMessageCategoriesToEmailToNotify = this.<org.alnovel.entities.messaging.MessageCategory, org.alnovel.entities.messaging.QMessageCategory>createSet("fwdMessageCategoriesToEmailToNotify", org.alnovel.entities.messaging.MessageCategory.class, org.alnovel.entities.messaging.QMessageCategory.class, PathInits.DIRECT2);

    /**
     * Element query type is given as org.alnovel.entities.users.QGroupProductLog, the same package
     * as this class, and the path object is the one built by _super.
     */
    public final SetPath<GroupProductLog, org.alnovel.entities.users.QGroupProductLog> groupLogs;

    public final SetPath<org.alnovel.entities.users.BasicGroup, org.alnovel.entities.users.QBasicGroup> groups;

    public final SetPath<org.alnovel.entities.users.BasicGroup, org.alnovel.entities.users.QBasicGroup> groupsForUserDirectory;

    /**
     * Identifier path copied from _super; because it is the same object, adminProduct.id and
     * adminProduct._super.id render identically, for example as "adminProduct.id".
     */
    public final NumberPath<Long> id;

    /**
     * Boolean path inherited from _super, usable directly as a predicate or with isTrue and
     * isFalse.
     */
    public final BooleanPath includeBalancesInExportUsersCSV;

    public final StringPath internalName;

    /**
     * Declared on AdminProduct under its own property name, distinct from the inherited
     * principalTypes set; both hold PrincipalType elements.
     */
    public final SetPath<PrincipalType, org.alnovel.entities.access.QPrincipalType> loginUserPrincipalTypes = this.<PrincipalType, org.alnovel.entities.access.QPrincipalType>createSet("loginUserPrincipalTypes", PrincipalType.class, org.alnovel.entities.access.QPrincipalType.class, PathInits.DIRECT2);

    public final SetPath<org.alnovel.entities.system.Configuration, org.alnovel.entities.system.QConfiguration> manageContentSpecificConfigurations = this.<org.alnovel.entities.system.Configuration, org.alnovel.entities.system.QConfiguration>createSet("manageContentSpecificConfigurations", org.alnovel.entities.system.Configuration.class, org.alnovel.entities.system.QConfiguration.class, PathInits.DIRECT2);

    /**
     * Inherited set of ProductManagement elements; managedProducts below is a separate set
     * declared on AdminProduct with the same element type.
     */
    public final SetPath<ProductManagement, QProductManagement> managedByProducts;

    /**
     * Inherited set whose elements are themselves AdminProduct, so joining it yields another
     * QAdminProduct element path.
     */
    public final SetPath<AdminProduct, QAdminProduct> managedIndividuallyOnProducts;

    public final SetPath<ProductManagement, QProductManagement> managedProducts = this.<ProductManagement, QProductManagement>createSet("managedProducts", ProductManagement.class, QProductManagement.class, PathInits.DIRECT2);

    /**
     * Declared here with elements exposed as QProduct under the property name
     * "manageIndividualProducts".
     */
    public final SetPath<Product, org.alnovel.entities.users.QProduct> manageIndividualProducts = this.<Product, org.alnovel.entities.users.QProduct>createSet("manageIndividualProducts", Product.class, org.alnovel.entities.users.QProduct.class, PathInits.DIRECT2);

    public final SetPath<org.alnovel.entities.messaging.MessageCategory, org.alnovel.entities.messaging.QMessageCategory> manageMessagesSentToSysWithCat = this.<org.alnovel.entities.messaging.MessageCategory, org.alnovel.entities.messaging.QMessageCategory>createSet("manageMessagesSentToSysWithCat", org.alnovel.entities.messaging.MessageCategory.class, org.alnovel.entities.messaging.QMessageCategory.class, PathInits.DIRECT2);

    public final SetPath<org.alnovel.entities.system.Configuration, org.alnovel.entities.system.QConfiguration> manageSpecificConfigurations = this.<org.alnovel.entities.system.Configuration, org.alnovel.entities.system.QConfiguration>createSet("manageSpecificConfigurations", org.alnovel.entities.system.Configuration.class, org.alnovel.entities.system.QConfiguration.class, PathInits.DIRECT2);

    /**
     * Numeric limit inherited from _super and typed as ext.java.lang.QInteger; the max... fields
     * that follow, and version, are all copied from _super in the same way.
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

    /**
     * Enum path for ProductNature, inherited from _super rather than created here.
     */
    public final EnumPath<ProductNature> nature;

    /**
     * Not final and not set by the constructor: it stays null until network() is first called, so
     * code inside this class reads it through the accessor.
     */
    protected QNetwork network;

    public final SetPath<MyProductPasswordAction, QMyProductPasswordAction> passwordActions;

    public final SetPath<org.alnovel.entities.banking.PaymentTransferType, org.alnovel.entities.banking.QPaymentTransferType> paymentsAsUser;

    public final SetPath<org.alnovel.entities.banking.TransferType, org.alnovel.entities.banking.QTransferType> paymentsToNotify = this.<org.alnovel.entities.banking.TransferType, org.alnovel.entities.banking.QTransferType>createSet("paymentsToNotify", org.alnovel.entities.banking.TransferType.class, org.alnovel.entities.banking.QTransferType.class, PathInits.DIRECT2);

    /**
     * Element paths of this set are raw EnumPath values over Permission, so a query checks
     * membership against enum constants.
     */
    public final SetPath<Permission, EnumPath<Permission>> permissions;

    public final StringPath principalTypeIds;

    public final SetPath<PrincipalType, org.alnovel.entities.access.QPrincipalType> principalTypes;

    public final SetPath<PrivacyControl, QPrivacyControl> privacyControls;

    /**
     * Requestable payment types inherited from _super; the paymentsAsUser and
     * externalPaymentsAsUser sets are separate inherited properties of the same element type.
     */
    public final SetPath<org.alnovel.entities.banking.PaymentTransferType, org.alnovel.entities.banking.QPaymentTransferType> requestPaymentsAsUser;

    public final SetPath<CustomWebService, org.alnovel.entities.system.QCustomWebService> runCustomWebServices;

    public final SetPath<CustomOperation, org.alnovel.entities.system.QCustomOperation> runTransferCustomOperations;

    public final SetPath<org.alnovel.entities.messaging.MessageCategory, org.alnovel.entities.messaging.QMessageCategory> sendMessagesFromSysWithCat = this.<org.alnovel.entities.messaging.MessageCategory, org.alnovel.entities.messaging.QMessageCategory>createSet("sendMessagesFromSysWithCat", org.alnovel.entities.messaging.MessageCategory.class, org.alnovel.entities.messaging.QMessageCategory.class, PathInits.DIRECT2);

    public final SetPath<BasicProfileField, EnumPath<BasicProfileField>> simpleUserSearchBasicProfileFields;

    public final SetPath<UserCustomField, QUserCustomField> simpleUserSearchCustomProfileFields;

    /**
     * Boolean column owned by AdminProduct, created here with createBoolean.
     */
    public final BooleanPath sysMsgSendToGroupsEnabled = createBoolean("sysMsgSendToGroupsEnabled");

    public final SetPath<org.alnovel.entities.banking.SystemAccountType, org.alnovel.entities.banking.QSystemAccountType> systemAccounts = this.<org.alnovel.entities.banking.SystemAccountType, org.alnovel.entities.banking.QSystemAccountType>createSet("systemAccounts", org.alnovel.entities.banking.SystemAccountType.class, org.alnovel.entities.banking.QSystemAccountType.class, PathInits.DIRECT2);

    /**
     * Enum elements need a query type, so EnumPath.class is passed as the element path class; each
     * element of the set is then an EnumPath over SystemAlertType.
     */
    public final SetPath<SystemAlertType, EnumPath<SystemAlertType>> systemAlertsToNotify = this.<SystemAlertType, EnumPath<SystemAlertType>>createSet("systemAlertsToNotify", SystemAlertType.class, EnumPath.class, PathInits.DIRECT2);

    /**
     * Declared here under "systemCustomOperationsRun"; the inherited runTransferCustomOperations
     * and userCustomOperationsRun are other properties with the same element type.
     */
    public final SetPath<org.alnovel.entities.system.CustomOperation, org.alnovel.entities.system.QCustomOperation> systemCustomOperationsRun = this.<org.alnovel.entities.system.CustomOperation, org.alnovel.entities.system.QCustomOperation>createSet("systemCustomOperationsRun", org.alnovel.entities.system.CustomOperation.class, org.alnovel.entities.system.QCustomOperation.class, PathInits.DIRECT2);

    public final SetPath<org.alnovel.entities.contentmanagement.SystemImageCategory, org.alnovel.entities.contentmanagement.QSystemImageCategory> systemImageCategoriesManage = this.<org.alnovel.entities.contentmanagement.SystemImageCategory, org.alnovel.entities.contentmanagement.QSystemImageCategory>createSet("systemImageCategoriesManage", org.alnovel.entities.contentmanagement.SystemImageCategory.class, org.alnovel.entities.contentmanagement.QSystemImageCategory.class, PathInits.DIRECT2);

    public final SetPath<org.alnovel.entities.contentmanagement.SystemImageCategory, org.alnovel.entities.contentmanagement.QSystemImageCategory> systemImageCategoriesView = this.<org.alnovel.entities.contentmanagement.SystemImageCategory, org.alnovel.entities.contentmanagement.QSystemImageCategory>createSet("systemImageCategoriesView", org.alnovel.entities.contentmanagement.SystemImageCategory.class, org.alnovel.entities.contentmanagement.QSystemImageCategory.class, PathInits.DIRECT2);

    /**
     * The system... payment-type sets from here on are each declared on AdminProduct with their
     * own property name and QPaymentTransferType element paths.
     */
    public final SetPath<org.alnovel.entities.banking.PaymentTransferType, org.alnovel.entities.banking.QPaymentTransferType> systemPaymentRequestsSendToUser = this.<org.alnovel.entities.banking.PaymentTransferType, org.alnovel.entities.banking.QPaymentTransferType>createSet("systemPaymentRequestsSendToUser", org.alnovel.entities.banking.PaymentTransferType.class, org.alnovel.entities.banking.QPaymentTransferType.class, PathInits.DIRECT2);

    public final SetPath<org.alnovel.entities.banking.PaymentTransferType, org.alnovel.entities.banking.QPaymentTransferType> systemPayments = this.<org.alnovel.entities.banking.PaymentTransferType, org.alnovel.entities.banking.QPaymentTransferType>createSet("systemPayments", org.alnovel.entities.banking.PaymentTransferType.class, org.alnovel.entities.banking.QPaymentTransferType.class, PathInits.DIRECT2);

    public final SetPath<ProductSystemRecordType, QProductSystemRecordType> systemRecordTypes = this.<ProductSystemRecordType, QProductSystemRecordType>createSet("systemRecordTypes", ProductSystemRecordType.class, QProductSystemRecordType.class, PathInits.DIRECT2);

    public final SetPath<org.alnovel.entities.banking.PaymentTransferType, org.alnovel.entities.banking.QPaymentTransferType> systemToUserExternalPayments = this.<org.alnovel.entities.banking.PaymentTransferType, org.alnovel.entities.banking.QPaymentTransferType>createSet("systemToUserExternalPayments", org.alnovel.entities.banking.PaymentTransferType.class, org.alnovel.entities.banking.QPaymentTransferType.class, PathInits.DIRECT2);

    /**
     * Transfer filters declared on AdminProduct; the inherited userTransferFilters set is a
     * different property with the same element type.
     */
    public final SetPath<org.alnovel.entities.banking.TransferFilter, org.alnovel.entities.banking.QTransferFilter> systemTransferFilters = this.<org.alnovel.entities.banking.TransferFilter, org.alnovel.entities.banking.QTransferFilter>createSet("systemTransferFilters", org.alnovel.entities.banking.TransferFilter.class, org.alnovel.entities.banking.QTransferFilter.class, PathInits.DIRECT2);

    public final SetPath<org.alnovel.entities.system.SystemWizard, org.alnovel.entities.system.QSystemWizard> systemWizardsRun = this.<org.alnovel.entities.system.SystemWizard, org.alnovel.entities.system.QSystemWizard>createSet("systemWizardsRun", org.alnovel.entities.system.SystemWizard.class, org.alnovel.entities.system.QSystemWizard.class, PathInits.DIRECT2);

    public final SetPath<ProductTransferStatusFlow, QProductTransferStatusFlow> transferStatusFlows;

    public final SetPath<ProductUserAccessClient, QProductUserAccessClient> userAccessClients;

    /**
     * Filled only by userAccount(), like network; it holds a QUserAccountType once created.
     */
    protected QUserAccountType userAccount;

    public final SetPath<org.alnovel.entities.banking.UserAccountType, org.alnovel.entities.banking.QUserAccountType> userAccountsAccess;

    public final SetPath<ProductUserAdField, QProductUserAdField> userAdFields;

    /**
     * Same enum-element arrangement as systemAlertsToNotify, here over UserAlertType.
     */
    public final SetPath<UserAlertType, EnumPath<UserAlertType>> userAlertsToNotify = this.<UserAlertType, EnumPath<UserAlertType>>createSet("userAlertsToNotify", UserAlertType.class, EnumPath.class, PathInits.DIRECT2);

    public final SetPath<ProductUserContactField, QProductUserContactField> userContactFields;

    public final SetPath<CustomOperation, org.alnovel.entities.system.QCustomOperation> userCustomOperationsRun;

    /**
     * Two inherited UserGroupAccessibility enum paths, held under different property names.
     */
    public final EnumPath<UserGroupAccessibility> userDirectoryOnGroups;

    public final EnumPath<UserGroupAccessibility> userGroupAccessibility;

    /**
     * Declared here with elements typed QGroup, while groups, accessibleUserGroups and
     * groupsForUserDirectory above are inherited sets of BasicGroup.
     */
    public final SetPath<Group, org.alnovel.entities.users.QGroup> userGroupsToNotify = this.<Group, org.alnovel.entities.users.QGroup>createSet("userGroupsToNotify", Group.class, org.alnovel.entities.users.QGroup.class, PathInits.DIRECT2);

    public final SetPath<UserProductLog, org.alnovel.entities.users.QUserProductLog> userLogs;

    public final SetPath<UserProductPasswordAction, QUserProductPasswordAction> userPasswordActions;

    public final SetPath<ProductUserProfileField, QProductUserProfileField> userProfileFields;

    public final SetPath<ProductUserRecordType, QProductUserRecordType> userRecordTypes;

    /**
     * Inherited set of the users attached to the product, each element exposed as QBasicUser.
     */
    public final SetPath<BasicUser, org.alnovel.entities.users.QBasicUser> users;

    public final SetPath<ProductUserTokenType, QProductUserTokenType> userTokenTypes;

    public final SetPath<org.alnovel.entities.banking.TransferFilter, org.alnovel.entities.banking.QTransferFilter> userTransferFilters;

    public final SetPath<DirectWizard, org.alnovel.entities.system.QDirectWizard> userWizards;

    /**
     * Version path copied from _super, typed ext.java.lang.QInteger like the max... limits.
     */
    public final ext.java.lang.QInteger version;

    public final SetPath<org.alnovel.entities.messaging.MessageCategory, org.alnovel.entities.messaging.QMessageCategory> viewMessagesSentToSysWithCat = this.<org.alnovel.entities.messaging.MessageCategory, org.alnovel.entities.messaging.QMessageCategory>createSet("viewMessagesSentToSysWithCat", org.alnovel.entities.messaging.MessageCategory.class, org.alnovel.entities.messaging.QMessageCategory.class, PathInits.DIRECT2);

    public final SetPath<org.alnovel.entities.banking.TransactionCustomField, org.alnovel.entities.banking.QTransactionCustomField> visibleTransactionFields;

    public final SetPath<org.alnovel.entities.banking.VoucherCustomField, org.alnovel.entities.banking.QVoucherCustomField> visibleVoucherFields;

    public final SetPath<org.alnovel.entities.banking.VoucherConfiguration, org.alnovel.entities.banking.QVoucherConfiguration> voucherConfigurationsBuyingToNotify = this.<org.alnovel.entities.banking.VoucherConfiguration, org.alnovel.entities.banking.QVoucherConfiguration>createSet("voucherConfigurationsBuyingToNotify", org.alnovel.entities.banking.VoucherConfiguration.class, org.alnovel.entities.banking.QVoucherConfiguration.class, PathInits.DIRECT2);

    public final SetPath<org.alnovel.entities.banking.VoucherConfiguration, org.alnovel.entities.banking.QVoucherConfiguration> voucherConfigurationsToNotify = this.<org.alnovel.entities.banking.VoucherConfiguration, org.alnovel.entities.banking.QVoucherConfiguration>createSet("voucherConfigurationsToNotify", org.alnovel.entities.banking.VoucherConfiguration.class, org.alnovel.entities.banking.QVoucherConfiguration.class, PathInits.DIRECT2);

    /**
     * Last declared set; its initializer, like every other one, has run before the constructor
     * body copies the inherited fields.
     */
    public final SetPath<ProductAdminVoucher, QProductAdminVoucher> vouchers = this.<ProductAdminVoucher, QProductAdminVoucher>createSet("vouchers", ProductAdminVoucher.class, QProductAdminVoucher.class, PathInits.DIRECT2);

    /**
     * Builds a root path named by variable, for example new QAdminProduct("p") gives paths such as
     * "p.name", with INITS as the initialization depth.
     */
    public QAdminProduct(String variable) {
        this(AdminProduct.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Re-types an existing path, keeping its runtime type and metadata; PathInits.getFor derives
     * the inits for that metadata from INITS.
     */
    public QAdminProduct(Path<? extends AdminProduct> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    /**
     * Builds from metadata alone, for example a child property of another path, deriving inits
     * from INITS.
     */
    public QAdminProduct(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    /**
     * Uses AdminProduct.class as the type when the caller supplies metadata and inits explicitly.
     */
    public QAdminProduct(PathMetadata metadata, PathInits inits) {
        this(AdminProduct.class, metadata, inits);
    }

    /**
     * Every other constructor ends here. The super(...) call sets the metadata, then the field
     * initializers create the directly declared paths, and only then can the body build _super and
     * copy the inherited paths.
     */
    public QAdminProduct(Class<? extends AdminProduct> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The parent path is built with the same type, metadata and inits, so its paths sit under
        // the same root; if other arguments were passed, the copied paths would render under a
        // different variable.
        this._super = new QUserManagementProduct(type, metadata, inits);
        // The assignments below only copy references, so their order does not matter; what matters
        // is that each final inherited field gets exactly one.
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
        this.nature = _super.nature;
        this.passwordActions = _super.passwordActions;
        this.paymentsAsUser = _super.paymentsAsUser;
        this.permissions = _super.permissions;
        this.principalTypeIds = _super.principalTypeIds;
        this.principalTypes = _super.principalTypes;
        this.privacyControls = _super.privacyControls;
        this.requestPaymentsAsUser = _super.requestPaymentsAsUser;
        this.runCustomWebServices = _super.runCustomWebServices;
        this.runTransferCustomOperations = _super.runTransferCustomOperations;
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
        this.version = _super.version;
        this.visibleTransactionFields = _super.visibleTransactionFields;
        this.visibleVoucherFields = _super.visibleVoucherFields;
    }

    public QNetwork network() {
        // Created on the first call and cached in the field, so later calls return the same
        // object.
        if (network == null) {
            // forProperty("network") makes child metadata under this path; under the root
            // adminProduct it renders as "adminProduct.network".
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    public QUserAccountType userAccount() {
        // Lazy creation and caching as in network(), under the child property "userAccount".
        if (userAccount == null) {
            userAccount = new QUserAccountType(forProperty("userAccount"));
        }
        return userAccount;
    }

}
