/*
 * Describes the properties of a MemberProduct entity as typed Querydsl paths, so that queries can
 * filter, sort and join on them with compile-time types. Paths shared with the product base type
 * are taken from a QProduct view (_super) built over the same type, metadata and inits, so both
 * views hand out the same path objects. Paths specific to member products are created directly on
 * this instance through createEnum, createSet, createBoolean and forProperty. Every constructor
 * funnels into the three-argument one. That constructor builds _super first, copies its paths, and
 * then builds the few embedded or associated entity paths that inits asks for. The rest are left
 * to lazy accessor methods.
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

import ext.java.math.QBigDecimal;

import org.alnovel.entities.access.Agreement;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.QAgreement;
import org.alnovel.entities.access.QChannel;
import org.alnovel.entities.access.QPrincipalType;
import org.alnovel.entities.access.QTokenPrincipalType;
import org.alnovel.entities.access.TokenPrincipalType;
import org.alnovel.entities.banking.AccountFee;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.QAccountFee;
import org.alnovel.entities.banking.QCurrency;
import org.alnovel.entities.banking.QGeneratedTransferType;
import org.alnovel.entities.banking.QPaymentTransferType;
import org.alnovel.entities.banking.QTransactionCustomField;
import org.alnovel.entities.banking.QTransferFilter;
import org.alnovel.entities.banking.QTransferType;
import org.alnovel.entities.banking.QUserAccountType;
import org.alnovel.entities.banking.QVoucherCustomField;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.TransferFilter;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.banking.VoucherCustomField;
import org.alnovel.entities.contentmanagement.DocumentCategory;
import org.alnovel.entities.contentmanagement.QDocumentCategory;
import org.alnovel.entities.messaging.MessageCategory;
import org.alnovel.entities.messaging.QMessageCategory;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.system.CustomWebService;
import org.alnovel.entities.system.QCustomOperation;
import org.alnovel.entities.system.QCustomWebService;
import org.alnovel.entities.system.QNetwork;
import org.alnovel.entities.utils.QTimeInterval;
import org.alnovel.model.access.Permission;
import org.alnovel.model.users.products.AccountAccessibility;
import org.alnovel.model.users.products.AccountProfileVisibility;
import org.alnovel.model.users.products.AccountVisibility;
import org.alnovel.model.users.products.BrokerVisibility;
import org.alnovel.model.users.products.MyMessagesForwardOperation;
import org.alnovel.model.users.products.ProductNature;
import org.alnovel.model.users.products.UserGroupAccessibility;
import org.alnovel.model.users.products.UserProfileActivity;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.GroupFilterDefault;
import org.alnovel.model.users.users.GroupVisibility;

/**
 * QMemberProduct is a Querydsl query type for MemberProduct
 */
public class QMemberProduct extends EntityPathBase<MemberProduct> {

    /**
     * EntityPathBase paths are Serializable, and this fixed value keeps instances serialized under
     * it readable only while it stays unchanged.
     */
    private static final long serialVersionUID = -795512765L;

    /**
     * Default initialization depth, applied when a caller supplies no PathInits; the constructor
     * asks it, through inits.isInitialized, which nested entity paths to build up front.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root instance whose variable is "memberProduct", so its paths render as
     * memberProduct.name and similar; a query that needs two aliases of this entity, such as a
     * self-join, must create a second instance with another variable name.
     */
    public static final QMemberProduct memberProduct = new QMemberProduct("memberProduct");

    /**
     * Product-level view of this same path; fields copied from it are identical objects, so
     * memberProduct.name and memberProduct._super.name yield equal expressions.
     */
    public final QProduct _super;

    /**
     * Final but left without an initializer, because field initializers run before the constructor
     * body creates _super; it can only be assigned after that point.
     */
    public final SetPath<BasicGroup, QBasicGroup> accessibleUserGroups;

    /**
     * Typed enum path for this entity's own property, so predicates can only compare it against
     * AccountAccessibility constants.
     */
    public final EnumPath<AccountAccessibility> accountAccessibility = createEnum("accountAccessibility", AccountAccessibility.class);

    /**
     * The DIRECT2 passed here applies to element paths that this set creates, for example through
     * any(), and not to this instance's inits.
     */
    public final SetPath<AccountFee, QAccountFee> accountFees = this.<AccountFee, QAccountFee>createSet("accountFees", AccountFee.class, QAccountFee.class, PathInits.DIRECT2);

    public final EnumPath<AccountVisibility> accountVisibility = createEnum("accountVisibility", AccountVisibility.class);

    public final SetPath<TokenPrincipalType, QTokenPrincipalType> activateUserTokenTypes = this.<TokenPrincipalType, QTokenPrincipalType>createSet("activateUserTokenTypes", TokenPrincipalType.class, QTokenPrincipalType.class, PathInits.DIRECT2);

    public final BooleanPath adsRequireAuthorization = createBoolean("adsRequireAuthorization");

    public final SetPath<Agreement, QAgreement> agreements;

    public final StringPath channelIds;

    public final SetPath<Channel, QChannel> channels;

    public final SetPath<TransferType, QTransferType> chargebackPaymentTypes = this.<TransferType, QTransferType>createSet("chargebackPaymentTypes", TransferType.class, QTransferType.class, PathInits.DIRECT2);

    public final SetPath<ContactInfoField, QContactInfoField> contactInfoFields = this.<ContactInfoField, QContactInfoField>createSet("contactInfoFields", ContactInfoField.class, QContactInfoField.class, PathInits.DIRECT2);

    public final SetPath<MemberProductCustomOperation, QMemberProductCustomOperation> customOperations = this.<MemberProductCustomOperation, QMemberProductCustomOperation>createSet("customOperations", MemberProductCustomOperation.class, QMemberProductCustomOperation.class, PathInits.DIRECT2);

    /**
     * Not final and possibly null: the constructor sets it only when inits requests it, and
     * defaultAdPublicationTime() creates it on first use otherwise.
     */
    protected QTimeInterval defaultAdPublicationTime;

    /**
     * Wraps the plain property path so that comparisons and arithmetic on the credit limit are
     * typed as BigDecimal.
     */
    public final QBigDecimal defaultCreditLimit = new QBigDecimal(forProperty("defaultCreditLimit"));

    public final SetPath<BasicGroup, QBasicGroup> defaultFilterGroups = this.<BasicGroup, QBasicGroup>createSet("defaultFilterGroups", BasicGroup.class, QBasicGroup.class, PathInits.DIRECT2);

    public final QBigDecimal defaultPaymentAmountLimit = new QBigDecimal(forProperty("defaultPaymentAmountLimit"));

    public final QBigDecimal defaultPaymentAmountPerDayLimit = new QBigDecimal(forProperty("defaultPaymentAmountPerDayLimit"));

    public final QBigDecimal defaultPaymentAmountPerMonthLimit = new QBigDecimal(forProperty("defaultPaymentAmountPerMonthLimit"));

    public final QBigDecimal defaultPaymentAmountPerWeekLimit = new QBigDecimal(forProperty("defaultPaymentAmountPerWeekLimit"));

    public final QBigDecimal defaultPaymentAmountPerYearLimit = new QBigDecimal(forProperty("defaultPaymentAmountPerYearLimit"));

    /**
     * Copied from _super in the constructor, like every other field here declared without an
     * initializer.
     */
    public final SetPath<ProductQuickAccess, QProductQuickAccess> defaultQuickAccess;

    public final QBigDecimal defaultUpperCreditLimit = new QBigDecimal(forProperty("defaultUpperCreditLimit"));

    public final StringPath description;

    public final SetPath<DocumentCategory, QDocumentCategory> documentCategoryView;

    public final EnumPath<MyMessagesForwardOperation> fwdMessageToEmail = createEnum("fwdMessageToEmail", MyMessagesForwardOperation.class);

    public final EnumPath<GroupFilterDefault> groupFilterDefault = createEnum("groupFilterDefault", GroupFilterDefault.class);

    public final SetPath<GroupProductLog, QGroupProductLog> groupLogs;

    public final SetPath<BasicGroup, QBasicGroup> groups;

    // inherited
    public final SetPath<BasicGroup, QBasicGroup> groupsForUserDirectory;

    public final SetPath<BasicGroup, QBasicGroup> groupsForUserSearch = this.<BasicGroup, QBasicGroup>createSet("groupsForUserSearch", BasicGroup.class, QBasicGroup.class, PathInits.DIRECT2);

    public final SetPath<BasicGroup, QBasicGroup> groupsForViewProfile = this.<BasicGroup, QBasicGroup>createSet("groupsForViewProfile", BasicGroup.class, QBasicGroup.class, PathInits.DIRECT2);

    public final EnumPath<GroupVisibility> groupVisibility = createEnum("groupVisibility", GroupVisibility.class);

    /**
     * Identifier path shared with _super, so an id predicate built from either view targets the
     * same property.
     */
    public final NumberPath<Long> id;

    public final QBigDecimal individualCreditLimit = new QBigDecimal(forProperty("individualCreditLimit"));

    public final QBigDecimal initialCredit = new QBigDecimal(forProperty("initialCredit"));

    /**
     * Eager only when inits includes initialCreditType; it then receives that property's own
     * sub-inits, otherwise the accessor builds it later.
     */
    protected QGeneratedTransferType initialCreditType;

    public final StringPath internalName;

    public final SetPath<PaymentTransferType, QPaymentTransferType> makePosPaymentTypes = this.<PaymentTransferType, QPaymentTransferType>createSet("makePosPaymentTypes", PaymentTransferType.class, QPaymentTransferType.class, PathInits.DIRECT2);

    // inherited
    public final SetPath<ProductManagement, QProductManagement> managedByProducts;

    public final SetPath<AdminProduct, QAdminProduct> managedIndividuallyOnProducts;

    /**
     * Built on this instance through forProperty, unlike maxAddresses just below, which is the
     * object owned by _super.
     */
    public final ext.java.lang.QInteger maxAdDescriptionSize = new ext.java.lang.QInteger(forProperty("maxAdDescriptionSize"));

    public final ext.java.lang.QInteger maxAddresses;

    public final ext.java.lang.QInteger maxAddressesPerAd = new ext.java.lang.QInteger(forProperty("maxAddressesPerAd"));

    public final ext.java.lang.QInteger maxAdImages = new ext.java.lang.QInteger(forProperty("maxAdImages"));

    protected QTimeInterval maxAdPublicationTime;

    public final ext.java.lang.QInteger maxAds = new ext.java.lang.QInteger(forProperty("maxAds"));

    public final ext.java.lang.QInteger maxCategoriesPerAd = new ext.java.lang.QInteger(forProperty("maxCategoriesPerAd"));

    public final ext.java.lang.QInteger maxContactInfos = new ext.java.lang.QInteger(forProperty("maxContactInfos"));

    public final ext.java.lang.QInteger maxCustomImages;

    public final ext.java.lang.QInteger maxInvitationRecipients;

    public final ext.java.lang.QInteger maxLandlinePhones;

    // inherited
    public final ext.java.lang.QInteger maxMessageRecipients;

    public final ext.java.lang.QInteger maxMobilePhones;

    public final ext.java.lang.QInteger maxOperators = new ext.java.lang.QInteger(forProperty("maxOperators"));

    public final ext.java.lang.QInteger maxProfileImages;

    public final ext.java.lang.QInteger maxSmsPerMonth;

    public final SetPath<ProductMyAccessClient, QProductMyAccessClient> myAccessClients;

    public final SetPath<ProductMyAdField, QProductMyAdField> myAdFields = this.<ProductMyAdField, QProductMyAdField>createSet("myAdFields", ProductMyAdField.class, QProductMyAdField.class, PathInits.DIRECT2);

    public final SetPath<PaymentTransferType, QPaymentTransferType> myApproveTicketPaymentTypes = this.<PaymentTransferType, QPaymentTransferType>createSet("myApproveTicketPaymentTypes", PaymentTransferType.class, QPaymentTransferType.class, PathInits.DIRECT2);

    public final SetPath<ProductMyContactField, QProductMyContactField> myContactFields;

    public final SetPath<PaymentTransferType, QPaymentTransferType> myCreateTicketPaymentTypes = this.<PaymentTransferType, QPaymentTransferType>createSet("myCreateTicketPaymentTypes", PaymentTransferType.class, QPaymentTransferType.class, PathInits.DIRECT2);

    public final SetPath<PaymentTransferType, QPaymentTransferType> myExternalPaymentTypes = this.<PaymentTransferType, QPaymentTransferType>createSet("myExternalPaymentTypes", PaymentTransferType.class, QPaymentTransferType.class, PathInits.DIRECT2);

    public final SetPath<PaymentTransferType, QPaymentTransferType> myPaymentRequestTypes = this.<PaymentTransferType, QPaymentTransferType>createSet("myPaymentRequestTypes", PaymentTransferType.class, QPaymentTransferType.class, PathInits.DIRECT2);

    public final SetPath<PaymentTransferType, QPaymentTransferType> myPaymentTypes = this.<PaymentTransferType, QPaymentTransferType>createSet("myPaymentTypes", PaymentTransferType.class, QPaymentTransferType.class, PathInits.DIRECT2);

    public final SetPath<ProductMyProfileField, QProductMyProfileField> myProfileFields;

    public final SetPath<ProductMyRecordType, QProductMyRecordType> myRecordTypes;

    public final SetPath<ProductMyTokenType, QProductMyTokenType> myTokenTypes = this.<ProductMyTokenType, QProductMyTokenType>createSet("myTokenTypes", ProductMyTokenType.class, QProductMyTokenType.class, PathInits.DIRECT2);

    public final SetPath<TransferFilter, QTransferFilter> myTransferFilters = this.<TransferFilter, QTransferFilter>createSet("myTransferFilters", TransferFilter.class, QTransferFilter.class, PathInits.DIRECT2);

    public final StringPath name;

    public final EnumPath<ProductNature> nature;

    /**
     * Never assigned in the constructor, so it stays null until network() is first called,
     * whatever the inits say.
     */
    protected QNetwork network;

    public final SetPath<UserProductNotification, QUserProductNotification> notifications = this.<UserProductNotification, QUserProductNotification>createSet("notifications", UserProductNotification.class, QUserProductNotification.class, PathInits.DIRECT2);

    public final SetPath<ProductOperatorProfileField, QProductOperatorProfileField> operatorProfileFields = this.<ProductOperatorProfileField, QProductOperatorProfileField>createSet("operatorProfileFields", ProductOperatorProfileField.class, QProductOperatorProfileField.class, PathInits.DIRECT2);

    public final SetPath<MyProductPasswordAction, QMyProductPasswordAction> passwordActions;

    /**
     * Set of plain enum values; EnumPath is the element path type, so any() yields an
     * EnumPath<Permission> for comparisons.
     */
    public final SetPath<Permission, EnumPath<Permission>> permissions;

    // inherited
    public final StringPath principalTypeIds;

    public final SetPath<PrincipalType, QPrincipalType> principalTypes;

    public final SetPath<PaymentTransferType, QPaymentTransferType> receivePaymentRequestTypes = this.<PaymentTransferType, QPaymentTransferType>createSet("receivePaymentRequestTypes", PaymentTransferType.class, QPaymentTransferType.class, PathInits.DIRECT2);

    public final SetPath<PaymentTransferType, QPaymentTransferType> receivePosPaymentTypes = this.<PaymentTransferType, QPaymentTransferType>createSet("receivePosPaymentTypes", PaymentTransferType.class, QPaymentTransferType.class, PathInits.DIRECT2);

    public final SetPath<CustomWebService, QCustomWebService> runCustomWebServices;

    public final SetPath<CustomOperation, QCustomOperation> runTransferCustomOperations;

    public final EnumPath<UserGroupAccessibility> searchUsersOnGroups = createEnum("searchUsersOnGroups", UserGroupAccessibility.class);

    public final SetPath<MessageCategory, QMessageCategory> sendMessagesToAdmin = this.<MessageCategory, QMessageCategory>createSet("sendMessagesToAdmin", MessageCategory.class, QMessageCategory.class, PathInits.DIRECT2);

    public final EnumPath<AccountProfileVisibility> showAccountInProfile = createEnum("showAccountInProfile", AccountProfileVisibility.class);

    /**
     * The raw EnumPath.class serves as the element query type because enum elements have no
     * dedicated query class.
     */
    public final SetPath<UserProfileActivity, EnumPath<UserProfileActivity>> showActivitiesInProfile = this.<UserProfileActivity, EnumPath<UserProfileActivity>>createSet("showActivitiesInProfile", UserProfileActivity.class, EnumPath.class, PathInits.DIRECT2);

    public final BooleanPath showAdExpirationDate = createBoolean("showAdExpirationDate");

    public final BooleanPath showAdPublicationDate = createBoolean("showAdPublicationDate");

    public final EnumPath<BrokerVisibility> showBrokers = createEnum("showBrokers", BrokerVisibility.class);

    public final SetPath<BasicProfileField, EnumPath<BasicProfileField>> simpleUserSearchBasicProfileFields;

    public final SetPath<UserCustomField, QUserCustomField> simpleUserSearchCustomProfileFields;

    public final SetPath<ProductTransferStatusFlow, QProductTransferStatusFlow> transferStatusFlows;

    /**
     * Like network, filled only by its accessor userAccount() on first call.
     */
    protected QUserAccountType userAccount;

    // inherited
    public final EnumPath<UserGroupAccessibility> userDirectoryOnGroups;

    // inherited
    public final EnumPath<UserGroupAccessibility> userGroupAccessibility;

    public final SetPath<UserProductLog, QUserProductLog> userLogs;

    public final SetPath<ProductUserProfileField, QProductUserProfileField> userProfileFields;

    public final SetPath<UserGroup, QUserGroup> userRegistrationGroups = this.<UserGroup, QUserGroup>createSet("userRegistrationGroups", UserGroup.class, QUserGroup.class, PathInits.DIRECT2);

    public final SetPath<BasicUser, QBasicUser> users;

    // inherited
    public final ext.java.lang.QInteger version;

    public final SetPath<Currency, QCurrency> viewAdsInOtherCurrencies = this.<Currency, QCurrency>createSet("viewAdsInOtherCurrencies", Currency.class, QCurrency.class, PathInits.DIRECT2);

    public final EnumPath<UserGroupAccessibility> viewProfileOnGroups = createEnum("viewProfileOnGroups", UserGroupAccessibility.class);

    public final SetPath<TransactionCustomField, QTransactionCustomField> visibleTransactionFields;

    public final SetPath<VoucherCustomField, QVoucherCustomField> visibleVoucherFields;

    public final SetPath<ProductMemberVoucher, QProductMemberVoucher> vouchers = this.<ProductMemberVoucher, QProductMemberVoucher>createSet("vouchers", ProductMemberVoucher.class, QProductMemberVoucher.class, PathInits.DIRECT2);

    public final BooleanPath webShopAdsRequireAuthorization = createBoolean("webShopAdsRequireAuthorization");

    public final SetPath<MemberProductCustomWizard, QMemberProductCustomWizard> wizards = this.<MemberProductCustomWizard, QMemberProductCustomWizard>createSet("wizards", MemberProductCustomWizard.class, QMemberProductCustomWizard.class, PathInits.DIRECT2);

    /**
     * Makes a root path named by the variable, for example new QMemberProduct("mp") renders
     * mp.internalName, and applies the default INITS.
     */
    public QMemberProduct(String variable) {
        this(MemberProduct.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * The raw Class cast lets a path typed as a subtype of MemberProduct reach the typed
     * constructor, with its warnings suppressed; PathInits.getFor chooses inits from where the
     * metadata sits, with INITS as the root default.
     */
    @SuppressWarnings("all")
    public QMemberProduct(Path<? extends MemberProduct> path) {
        this((Class)path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    /**
     * Reuses existing metadata, for example a property path of a parent entity, with inits chosen
     * for that position.
     */
    public QMemberProduct(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    /**
     * Fixes the entity class to MemberProduct for callers that supply their own inits.
     */
    public QMemberProduct(PathMetadata metadata, PathInits inits) {
        this(MemberProduct.class, metadata, inits);
    }

    /**
     * Main constructor: super(...) runs first, then the field initializers, then this body; _super
     * must exist before the copies below read from it.
     */
    public QMemberProduct(Class<? extends MemberProduct> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QProduct(type, metadata, inits);
        this.accessibleUserGroups = _super.accessibleUserGroups;
        this.agreements = _super.agreements;
        this.channelIds = _super.channelIds;
        this.channels = _super.channels;
        // Built here only when inits marks this property; a null left here is filled later by
        // defaultAdPublicationTime().
        this.defaultAdPublicationTime = inits.isInitialized("defaultAdPublicationTime") ? new QTimeInterval(forProperty("defaultAdPublicationTime")) : null;
        this.defaultQuickAccess = _super.defaultQuickAccess;
        this.description = _super.description;
        this.documentCategoryView = _super.documentCategoryView;
        this.groupLogs = _super.groupLogs;
        this.groups = _super.groups;
        this.groupsForUserDirectory = _super.groupsForUserDirectory;
        this.id = _super.id;
        // inits.get hands the nested path the sub-inits for initialCreditType, so its own
        // associations go one level further down only where those inits allow.
        this.initialCreditType = inits.isInitialized("initialCreditType") ? new QGeneratedTransferType(forProperty("initialCreditType"), inits.get("initialCreditType")) : null;
        this.internalName = _super.internalName;
        this.managedByProducts = _super.managedByProducts;
        this.managedIndividuallyOnProducts = _super.managedIndividuallyOnProducts;
        this.maxAddresses = _super.maxAddresses;
        // Same conditional rule as defaultAdPublicationTime; both time intervals are built without
        // passing inits further down.
        this.maxAdPublicationTime = inits.isInitialized("maxAdPublicationTime") ? new QTimeInterval(forProperty("maxAdPublicationTime")) : null;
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
     * Returns the path built in the constructor or creates it on first call. For the root instance
     * the result is memberProduct.defaultAdPublicationTime, and later calls return that same
     * object.
     */
    public QTimeInterval defaultAdPublicationTime() {
        if (defaultAdPublicationTime == null) {
            defaultAdPublicationTime = new QTimeInterval(forProperty("defaultAdPublicationTime"));
        }
        return defaultAdPublicationTime;
    }

    /**
     * The lazy fallback uses the single-argument constructor, so its nested paths follow
     * QGeneratedTransferType's own defaults rather than this instance's inits.
     */
    public QGeneratedTransferType initialCreditType() {
        if (initialCreditType == null) {
            initialCreditType = new QGeneratedTransferType(forProperty("initialCreditType"));
        }
        return initialCreditType;
    }

    /**
     * Same lazy pattern as defaultAdPublicationTime(): returns the constructor's path if one was
     * built, otherwise creates and keeps it.
     */
    public QTimeInterval maxAdPublicationTime() {
        if (maxAdPublicationTime == null) {
            maxAdPublicationTime = new QTimeInterval(forProperty("maxAdPublicationTime"));
        }
        return maxAdPublicationTime;
    }

    /**
     * The only way to obtain the network path, since the constructor never builds it; later calls
     * reuse the cached object.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Creates the userAccount path on first call and caches it, just as network() does.
     */
    public QUserAccountType userAccount() {
        if (userAccount == null) {
            userAccount = new QUserAccountType(forProperty("userAccount"));
        }
        return userAccount;
    }

}
