/*
 * Exposes typed query paths for a custom operation. These cover scalar flags and texts, enums for
 * menus, scope and results, collections of products, channels, record types and actions, and
 * references to a network, a script and another operation. Fields that have initializers in their
 * declarations are built before the constructor body runs. That lets the body read the _super
 * paths for the members shared with the orderable configuration parent. References are created
 * eagerly only as deep as the given inits allow, and otherwise lazily by their accessors. This
 * matters here because rowOperation points back to this same type.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.PathInits;

import org.alnovel.entities.users.MemberProductCustomOperation;
import org.alnovel.entities.users.Product;

/**
 * QCustomOperation is a Querydsl query type for CustomOperation
 */
public class QCustomOperation extends com.querydsl.core.types.dsl.EntityPathBase<CustomOperation> {

    /**
     * Fixed serialization id, so serialized paths stay readable after the class is rebuilt.
     */
    private static final long serialVersionUID = 368203203L;

    /**
     * Default init depth when none is given. Under DIRECT2 the shared root instance builds
     * network, rowOperation and script at construction.
     */
    private static final com.querydsl.core.types.dsl.PathInits INITS = com.querydsl.core.types.dsl.PathInits.DIRECT2;

    /**
     * Shared root path aliased "customOperation". A query that relates an operation to its
     * rowOperation needs a second instance with a different variable name.
     */
    public static final QCustomOperation customOperation = new QCustomOperation("customOperation");

    /**
     * Because this is a field initializer, it runs after super(...) but before the constructor
     * body. _super is therefore ready when the body copies description, id, internalName, name,
     * order and version from it.
     */
    public final org.alnovel.entities.QConfigurationOrderableEntity _super = new org.alnovel.entities.QConfigurationOrderableEntity(this);

    /**
     * Element paths of this set are typed as QCustomOperationAction and get DIRECT2 as their own
     * init depth.
     */
    public final com.querydsl.core.types.dsl.SetPath<CustomOperationAction, QCustomOperationAction> actions = this.<CustomOperationAction, QCustomOperationAction>createSet("actions", CustomOperationAction.class, QCustomOperationAction.class, PathInits.DIRECT2);

    public final com.querydsl.core.types.dsl.EnumPath<org.alnovel.model.utils.AdminMainMenu> adminMenu = createEnum("adminMenu", org.alnovel.model.utils.AdminMainMenu.class);

    public final com.querydsl.core.types.dsl.SetPath<org.alnovel.entities.users.AdminProduct, org.alnovel.entities.users.QAdminProduct> adminProducts = this.<org.alnovel.entities.users.AdminProduct, org.alnovel.entities.users.QAdminProduct>createSet("adminProducts", org.alnovel.entities.users.AdminProduct.class, org.alnovel.entities.users.QAdminProduct.class, PathInits.DIRECT2);

    public final com.querydsl.core.types.dsl.BooleanPath allowExport = createBoolean("allowExport");

    public final com.querydsl.core.types.dsl.BooleanPath allowPrint = createBoolean("allowPrint");

    public final com.querydsl.core.types.dsl.SetPath<org.alnovel.entities.access.Channel, org.alnovel.entities.access.QChannel> channels = this.<org.alnovel.entities.access.Channel, org.alnovel.entities.access.QChannel>createSet("channels", org.alnovel.entities.access.Channel.class, org.alnovel.entities.access.QChannel.class, PathInits.DIRECT2);

    public final com.querydsl.core.types.dsl.StringPath confirmationText = createString("confirmationText");

    public final com.querydsl.core.types.dsl.StringPath customSubmitLabel = createString("customSubmitLabel");

    //inherited
    public final com.querydsl.core.types.dsl.StringPath description;

    public final com.querydsl.core.types.dsl.BooleanPath enabledForActiveUsers = createBoolean("enabledForActiveUsers");

    public final com.querydsl.core.types.dsl.BooleanPath enabledForPendingUsers = createBoolean("enabledForPendingUsers");

    /**
     * formParameters is a list rather than a set, so its path also supports access by position
     * through get(index).
     */
    public final com.querydsl.core.types.dsl.ListPath<CustomOperationField, QCustomOperationField> formParameters = this.<CustomOperationField, QCustomOperationField>createList("formParameters", CustomOperationField.class, QCustomOperationField.class, PathInits.DIRECT2);

    public final com.querydsl.core.types.dsl.BooleanPath hasFileUpload = createBoolean("hasFileUpload");

    public final com.querydsl.core.types.dsl.StringPath icon = createString("icon");

    //inherited
    public final com.querydsl.core.types.dsl.NumberPath<Long> id;

    public final com.querydsl.core.types.dsl.StringPath informationText = createString("informationText");

    //inherited
    public final com.querydsl.core.types.dsl.StringPath internalName;

    public final com.querydsl.core.types.dsl.StringPath label = createString("label");

    public final com.querydsl.core.types.dsl.SetPath<MemberProductCustomOperation, org.alnovel.entities.users.QMemberProductCustomOperation> memberProducts = this.<MemberProductCustomOperation, org.alnovel.entities.users.QMemberProductCustomOperation>createSet("memberProducts", MemberProductCustomOperation.class, org.alnovel.entities.users.QMemberProductCustomOperation.class, PathInits.DIRECT2);

    //inherited
    public final com.querydsl.core.types.dsl.StringPath name;

    /**
     * This field is null unless the constructor's inits mark network. Otherwise network() builds
     * it.
     */
    protected QNetwork network;

    public final com.querydsl.core.types.dsl.BooleanPath openRowInNewWindow = createBoolean("openRowInNewWindow");

    //inherited
    public final ext.java.lang.QInteger order;

    public final com.querydsl.core.types.dsl.SetPath<Product, org.alnovel.entities.users.QProduct> productsRunTransfer = this.<Product, org.alnovel.entities.users.QProduct>createSet("productsRunTransfer", Product.class, org.alnovel.entities.users.QProduct.class, PathInits.DIRECT2);

    public final com.querydsl.core.types.dsl.EnumPath<org.alnovel.model.utils.ProfileManagementSection> profileSection = createEnum("profileSection", org.alnovel.model.utils.ProfileManagementSection.class);

    public final com.querydsl.core.types.dsl.SetPath<org.alnovel.entities.users.RecordType, org.alnovel.entities.users.QRecordType> recordTypes = this.<org.alnovel.entities.users.RecordType, org.alnovel.entities.users.QRecordType>createSet("recordTypes", org.alnovel.entities.users.RecordType.class, org.alnovel.entities.users.QRecordType.class, PathInits.DIRECT2);

    public final com.querydsl.core.types.dsl.BooleanPath requireConfirmationPassword = createBoolean("requireConfirmationPassword");

    public final com.querydsl.core.types.dsl.StringPath resultInformationText = createString("resultInformationText");

    public final com.querydsl.core.types.dsl.EnumPath<org.alnovel.model.system.operations.CustomOperationResultType> resultType = createEnum("resultType", org.alnovel.model.system.operations.CustomOperationResultType.class);

    public final com.querydsl.core.types.dsl.EnumPath<org.alnovel.model.utils.Location> rowLocation = createEnum("rowLocation", org.alnovel.model.utils.Location.class);

    /**
     * This field points to another CustomOperation. Because the type refers to itself, eager
     * creation has to stop at some depth; if it did not, constructing one path would build new
     * ones without end.
     */
    protected QCustomOperation rowOperation;

    public final com.querydsl.core.types.dsl.StringPath rowParameters = createString("rowParameters");

    public final com.querydsl.core.types.dsl.StringPath rowUrl = createString("rowUrl");

    public final com.querydsl.core.types.dsl.EnumPath<org.alnovel.model.system.operations.CustomOperationScope> scope = createEnum("scope", org.alnovel.model.system.operations.CustomOperationScope.class);

    protected QCustomScript script;

    public final com.querydsl.core.types.dsl.StringPath scriptParameters = createString("scriptParameters");

    public final com.querydsl.core.types.dsl.BooleanPath searchAutomatically = createBoolean("searchAutomatically");

    public final com.querydsl.core.types.dsl.EnumPath<org.alnovel.model.system.operations.CustomOperationShowForm> showForm = createEnum("showForm", org.alnovel.model.system.operations.CustomOperationShowForm.class);

    public final com.querydsl.core.types.dsl.StringPath svgIcon = createString("svgIcon");

    public final com.querydsl.core.types.dsl.SetPath<org.alnovel.entities.banking.TransferType, org.alnovel.entities.banking.QTransferType> transferTypes = this.<org.alnovel.entities.banking.TransferType, org.alnovel.entities.banking.QTransferType>createSet("transferTypes", org.alnovel.entities.banking.TransferType.class, org.alnovel.entities.banking.QTransferType.class, PathInits.DIRECT2);

    /**
     * actions and usedAsActions share an element type but are separate properties. A query that
     * joins both needs a distinct alias for each.
     */
    public final com.querydsl.core.types.dsl.SetPath<CustomOperationAction, QCustomOperationAction> usedAsActions = this.<CustomOperationAction, QCustomOperationAction>createSet("usedAsActions", CustomOperationAction.class, QCustomOperationAction.class, PathInits.DIRECT2);

    public final com.querydsl.core.types.dsl.SetPath<org.alnovel.entities.users.UserManagementProduct, org.alnovel.entities.users.QUserManagementProduct> userManagementProducts = this.<org.alnovel.entities.users.UserManagementProduct, org.alnovel.entities.users.QUserManagementProduct>createSet("userManagementProducts", org.alnovel.entities.users.UserManagementProduct.class, org.alnovel.entities.users.QUserManagementProduct.class, PathInits.DIRECT2);

    public final com.querydsl.core.types.dsl.EnumPath<org.alnovel.model.utils.UserMainMenu> userMenu = createEnum("userMenu", org.alnovel.model.utils.UserMainMenu.class);

    //inherited
    public final ext.java.lang.QInteger version;

    /**
     * Root constructor. The variable becomes the alias, and INITS sets how deep references are
     * built.
     */
    public QCustomOperation(String variable) {
        this(CustomOperation.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Takes the type and metadata from an existing path to a CustomOperation, and leaves the init
     * depth to PathInits.getFor with INITS as the default.
     */
    public QCustomOperation(com.querydsl.core.types.Path<? extends CustomOperation> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCustomOperation(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCustomOperation(PathMetadata metadata, PathInits inits) {
        this(CustomOperation.class, metadata, inits);
    }

    /**
     * Every other constructor ends here. By the time its body runs, super(...) and all field
     * initializers, including _super and the collection paths, have finished.
     */
    public QCustomOperation(Class<? extends CustomOperation> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.description = _super.description;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        // Builds the network path now only when the inits mark it, and passes the narrowed
        // inits.get("network") down.
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
        // order and version are each wrapped in a new QInteger built from the parent path instead
        // of being aliased. Unlike description or id, they are therefore not the same object as
        // the matching _super field.
        this.order = new ext.java.lang.QInteger(_super.order);
        // Each nesting passes inits.get("rowOperation"), which narrows the depth. From the shared
        // root with DIRECT2, the chain goes root to rowOperation to that one's rowOperation. The
        // third level stays null until rowOperation() is called on it.
        this.rowOperation = inits.isInitialized("rowOperation") ? new QCustomOperation(forProperty("rowOperation"), inits.get("rowOperation")) : null;
        // Eager only when the inits mark script, in the same way as network.
        this.script = inits.isInitialized("script") ? new QCustomScript(forProperty("script"), inits.get("script")) : null;
        this.version = new ext.java.lang.QInteger(_super.version);
    }

    /**
     * Caches the network path on the first call, so repeated calls return the same object.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Fills the gap where eager creation stopped. Each chained call, such as
     * rowOperation().rowOperation(), adds one level and caches it on the path where it was called.
     */
    public QCustomOperation rowOperation() {
        if (rowOperation == null) {
            rowOperation = new QCustomOperation(forProperty("rowOperation"));
        }
        return rowOperation;
    }

    /**
     * Builds and caches the script path when the constructor left it null.
     */
    public QCustomScript script() {
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

}
