/*
 * Describes the Product entity as Querydsl paths for typed queries over its many settings and
 * associations. General entity properties (id, name, internalName, description, version) come from
 * a QConfigurationEntity bound to this path. Product-specific scalars, enums, integer limits and
 * set associations are created directly as field initializers. The two to-one associations,
 * network and userAccount, are built lazily by their accessors. Nothing is assigned in the
 * constructor body: the order of the field initializers alone makes sure _super exists before the
 * inherited fields read from it.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QConfigurationEntity;
import org.alnovel.entities.access.Agreement;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.QAgreement;
import org.alnovel.entities.access.QChannel;
import org.alnovel.entities.access.QPrincipalType;
import org.alnovel.entities.banking.QTransactionCustomField;
import org.alnovel.entities.banking.QUserAccountType;
import org.alnovel.entities.banking.QVoucherCustomField;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.VoucherCustomField;
import org.alnovel.entities.contentmanagement.DocumentCategory;
import org.alnovel.entities.contentmanagement.QDocumentCategory;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.system.CustomWebService;
import org.alnovel.entities.system.QCustomOperation;
import org.alnovel.entities.system.QCustomWebService;
import org.alnovel.entities.system.QNetwork;
import org.alnovel.model.access.Permission;
import org.alnovel.model.users.products.ProductNature;
import org.alnovel.model.users.products.UserGroupAccessibility;
import org.alnovel.model.users.users.BasicProfileField;

/**
 * QProduct is a Querydsl query type for Product
 */
@SuppressWarnings("all")
public class QProduct extends EntityPathBase<Product> {

    /**
     * Serialization identifier for this path class; keep it unchanged so serialized instances
     * remain compatible.
     */
    private static final long serialVersionUID = -525757933L;

    /**
     * Init setting used by the variable-name constructor and as the starting setting passed to
     * PathInits.getFor.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root path with query variable product; a self-join needs a second instance with a
     * different variable.
     */
    public static final QProduct product = new QProduct("product");

    /**
     * _super wraps this very path, so its properties resolve against Product's own metadata. It
     * must stay declared above the inherited fields, because initializers run top to bottom.
     * Moving a copy such as description above it would read a null _super and throw a
     * NullPointerException while the path is being built.
     */
    public final QConfigurationEntity _super = new QConfigurationEntity(this);

    /**
     * Set associations are made with createSet, giving the element entity class and the Q type
     * used to query each element; PathInits.DIRECT2 is passed on for those element paths.
     */
    public final SetPath<BasicGroup, QBasicGroup> accessibleUserGroups = this.<BasicGroup, QBasicGroup>createSet("accessibleUserGroups", BasicGroup.class, QBasicGroup.class, PathInits.DIRECT2);

    public final SetPath<Agreement, QAgreement> agreements = this.<Agreement, QAgreement>createSet("agreements", Agreement.class, QAgreement.class, PathInits.DIRECT2);

    /**
     * Plain string property, separate from the channels set; conditions on it compare text, not
     * Channel entities.
     */
    public final StringPath channelIds = createString("channelIds");

    /**
     * Set of Channel entities, queried element by element through QChannel.
     */
    public final SetPath<Channel, QChannel> channels = this.<Channel, QChannel>createSet("channels", Channel.class, QChannel.class, PathInits.DIRECT2);

    /**
     * Set of ProductQuickAccess elements under the property defaultQuickAccess.
     */
    public final SetPath<ProductQuickAccess, QProductQuickAccess> defaultQuickAccess = this.<ProductQuickAccess, QProductQuickAccess>createSet("defaultQuickAccess", ProductQuickAccess.class, QProductQuickAccess.class, PathInits.DIRECT2);

    //inherited
    public final StringPath description = _super.description;

    /**
     * Set of DocumentCategory elements under the property documentCategoryView.
     */
    public final SetPath<DocumentCategory, QDocumentCategory> documentCategoryView = this.<DocumentCategory, QDocumentCategory>createSet("documentCategoryView", DocumentCategory.class, QDocumentCategory.class, PathInits.DIRECT2);

    /**
     * Set of GroupProductLog elements; QAdminGroup reaches the same element type through its own
     * groupLogs property.
     */
    public final SetPath<GroupProductLog, QGroupProductLog> groupLogs = this.<GroupProductLog, QGroupProductLog>createSet("groupLogs", GroupProductLog.class, QGroupProductLog.class, PathInits.DIRECT2);

    /**
     * groups and groupsForUserDirectory both hold BasicGroup elements but map different
     * properties, so a join must name the one it means.
     */
    public final SetPath<BasicGroup, QBasicGroup> groups = this.<BasicGroup, QBasicGroup>createSet("groups", BasicGroup.class, QBasicGroup.class, PathInits.DIRECT2);

    public final SetPath<BasicGroup, QBasicGroup> groupsForUserDirectory = this.<BasicGroup, QBasicGroup>createSet("groupsForUserDirectory", BasicGroup.class, QBasicGroup.class, PathInits.DIRECT2);

    //inherited
    public final NumberPath<Long> id = _super.id;

    //inherited
    public final StringPath internalName = _super.internalName;

    /**
     * Elements here are ProductManagement records, while the next set holds AdminProduct entities
     * directly.
     */
    public final SetPath<ProductManagement, QProductManagement> managedByProducts = this.<ProductManagement, QProductManagement>createSet("managedByProducts", ProductManagement.class, QProductManagement.class, PathInits.DIRECT2);

    public final SetPath<AdminProduct, QAdminProduct> managedIndividuallyOnProducts = this.<AdminProduct, QAdminProduct>createSet("managedIndividuallyOnProducts", AdminProduct.class, QAdminProduct.class, PathInits.DIRECT2);

    /**
     * Integer limits such as this one are QInteger paths bound through forProperty, each a child
     * of this product path under its own property name.
     */
    public final ext.java.lang.QInteger maxAddresses = new ext.java.lang.QInteger(forProperty("maxAddresses"));

    public final ext.java.lang.QInteger maxCustomImages = new ext.java.lang.QInteger(forProperty("maxCustomImages"));

    public final ext.java.lang.QInteger maxInvitationRecipients = new ext.java.lang.QInteger(forProperty("maxInvitationRecipients"));

    public final ext.java.lang.QInteger maxLandlinePhones = new ext.java.lang.QInteger(forProperty("maxLandlinePhones"));

    public final ext.java.lang.QInteger maxMessageRecipients = new ext.java.lang.QInteger(forProperty("maxMessageRecipients"));

    public final ext.java.lang.QInteger maxMobilePhones = new ext.java.lang.QInteger(forProperty("maxMobilePhones"));

    public final ext.java.lang.QInteger maxProfileImages = new ext.java.lang.QInteger(forProperty("maxProfileImages"));

    public final ext.java.lang.QInteger maxSmsPerMonth = new ext.java.lang.QInteger(forProperty("maxSmsPerMonth"));

    /**
     * The my* sets each hold their own per-product element type, queried through the matching Q
     * type.
     */
    public final SetPath<ProductMyAccessClient, QProductMyAccessClient> myAccessClients = this.<ProductMyAccessClient, QProductMyAccessClient>createSet("myAccessClients", ProductMyAccessClient.class, QProductMyAccessClient.class, PathInits.DIRECT2);

    public final SetPath<ProductMyContactField, QProductMyContactField> myContactFields = this.<ProductMyContactField, QProductMyContactField>createSet("myContactFields", ProductMyContactField.class, QProductMyContactField.class, PathInits.DIRECT2);

    public final SetPath<ProductMyProfileField, QProductMyProfileField> myProfileFields = this.<ProductMyProfileField, QProductMyProfileField>createSet("myProfileFields", ProductMyProfileField.class, QProductMyProfileField.class, PathInits.DIRECT2);

    public final SetPath<ProductMyRecordType, QProductMyRecordType> myRecordTypes = this.<ProductMyRecordType, QProductMyRecordType>createSet("myRecordTypes", ProductMyRecordType.class, QProductMyRecordType.class, PathInits.DIRECT2);

    //inherited
    public final StringPath name = _super.name;

    /**
     * Enum property; conditions compare ProductNature constants.
     */
    public final EnumPath<ProductNature> nature = createEnum("nature", ProductNature.class);

    /**
     * Null until network() is called; the accessor fills it.
     */
    protected QNetwork network;

    /**
     * Set of MyProductPasswordAction elements under the property passwordActions.
     */
    public final SetPath<MyProductPasswordAction, QMyProductPasswordAction> passwordActions = this.<MyProductPasswordAction, QMyProductPasswordAction>createSet("passwordActions", MyProductPasswordAction.class, QMyProductPasswordAction.class, PathInits.DIRECT2);

    /**
     * Set of enum values rather than entities: each element is queried as a raw EnumPath of
     * Permission, so conditions compare Permission constants.
     */
    public final SetPath<Permission, EnumPath<Permission>> permissions = this.<Permission, EnumPath<Permission>>createSet("permissions", Permission.class, EnumPath.class, PathInits.DIRECT2);

    /**
     * Text property kept alongside the principalTypes entity set; the two are queried separately.
     */
    public final StringPath principalTypeIds = createString("principalTypeIds");

    /**
     * Set of PrincipalType entities, queried through QPrincipalType.
     */
    public final SetPath<PrincipalType, QPrincipalType> principalTypes = this.<PrincipalType, QPrincipalType>createSet("principalTypes", PrincipalType.class, QPrincipalType.class, PathInits.DIRECT2);

    /**
     * runCustomWebServices and runTransferCustomOperations are separate sets, holding
     * CustomWebService and CustomOperation elements respectively.
     */
    public final SetPath<CustomWebService, QCustomWebService> runCustomWebServices = this.<CustomWebService, QCustomWebService>createSet("runCustomWebServices", CustomWebService.class, QCustomWebService.class, PathInits.DIRECT2);

    public final SetPath<CustomOperation, QCustomOperation> runTransferCustomOperations = this.<CustomOperation, QCustomOperation>createSet("runTransferCustomOperations", CustomOperation.class, QCustomOperation.class, PathInits.DIRECT2);

    /**
     * Enum-valued set like permissions, here of BasicProfileField constants. The next field holds
     * UserCustomField entities instead, so basic and custom search fields are filtered through
     * different paths.
     */
    public final SetPath<BasicProfileField, EnumPath<BasicProfileField>> simpleUserSearchBasicProfileFields = this.<BasicProfileField, EnumPath<BasicProfileField>>createSet("simpleUserSearchBasicProfileFields", BasicProfileField.class, EnumPath.class, PathInits.DIRECT2);

    public final SetPath<UserCustomField, QUserCustomField> simpleUserSearchCustomProfileFields = this.<UserCustomField, QUserCustomField>createSet("simpleUserSearchCustomProfileFields", UserCustomField.class, QUserCustomField.class, PathInits.DIRECT2);

    /**
     * Set of ProductTransferStatusFlow elements under the property transferStatusFlows.
     */
    public final SetPath<ProductTransferStatusFlow, QProductTransferStatusFlow> transferStatusFlows = this.<ProductTransferStatusFlow, QProductTransferStatusFlow>createSet("transferStatusFlows", ProductTransferStatusFlow.class, QProductTransferStatusFlow.class, PathInits.DIRECT2);

    /**
     * Null until userAccount() is called; the field's type is QUserAccountType even though the
     * property is named userAccount.
     */
    protected QUserAccountType userAccount;

    /**
     * userDirectoryOnGroups and userGroupAccessibility share the UserGroupAccessibility enum type
     * but are distinct properties.
     */
    public final EnumPath<UserGroupAccessibility> userDirectoryOnGroups = createEnum("userDirectoryOnGroups", UserGroupAccessibility.class);

    public final EnumPath<UserGroupAccessibility> userGroupAccessibility = createEnum("userGroupAccessibility", UserGroupAccessibility.class);

    /**
     * Set of UserProductLog elements under the property userLogs.
     */
    public final SetPath<UserProductLog, QUserProductLog> userLogs = this.<UserProductLog, QUserProductLog>createSet("userLogs", UserProductLog.class, QUserProductLog.class, PathInits.DIRECT2);

    /**
     * Set of ProductUserProfileField elements under the property userProfileFields.
     */
    public final SetPath<ProductUserProfileField, QProductUserProfileField> userProfileFields = this.<ProductUserProfileField, QProductUserProfileField>createSet("userProfileFields", ProductUserProfileField.class, QProductUserProfileField.class, PathInits.DIRECT2);

    /**
     * Set of BasicUser entities, queried through QBasicUser.
     */
    public final SetPath<BasicUser, QBasicUser> users = this.<BasicUser, QBasicUser>createSet("users", BasicUser.class, QBasicUser.class, PathInits.DIRECT2);

    //inherited
    public final ext.java.lang.QInteger version = _super.version;

    /**
     * Transaction and voucher custom fields are kept in separate sets of their own element types.
     */
    public final SetPath<TransactionCustomField, QTransactionCustomField> visibleTransactionFields = this.<TransactionCustomField, QTransactionCustomField>createSet("visibleTransactionFields", TransactionCustomField.class, QTransactionCustomField.class, PathInits.DIRECT2);

    public final SetPath<VoucherCustomField, QVoucherCustomField> visibleVoucherFields = this.<VoucherCustomField, QVoucherCustomField>createSet("visibleVoucherFields", VoucherCustomField.class, QVoucherCustomField.class, PathInits.DIRECT2);

    /**
     * Root path from a variable name, with INITS.
     */
    public QProduct(String variable) {
        this(Product.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Copies the type and metadata of an existing path, keeping a subtype class if one is given.
     */
    public QProduct(Path<? extends Product> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    /**
     * Child path built from metadata, with PathInits.getFor choosing the inits.
     */
    public QProduct(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QProduct(PathMetadata metadata, PathInits inits) {
        this(Product.class, metadata, inits);
    }

    /**
     * Final constructor; it only calls the base, because every field here is set by an initializer
     * that runs before this body.
     */
    public QProduct(Class<? extends Product> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
    }

    /**
     * Creates the network child path under the property network on the first call and returns the
     * cached instance afterwards.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Same lazy pattern for userAccount, producing a QUserAccountType.
     */
    public QUserAccountType userAccount() {
        if (userAccount == null) {
            userAccount = new QUserAccountType(forProperty("userAccount"));
        }
        return userAccount;
    }

}
