/*
 * Query paths for bulk actions tied to a custom operation, used to build type-checked Querydsl
 * predicates and projections. Every constructor ends in the three-argument one. That constructor
 * builds a QBulkAction view over the same type, metadata and inits, then copies the shared
 * property paths from it, so those fields here and in _super are the same objects. The custom
 * operation link is built eagerly when the inits name it. The by and network links exist only
 * through their accessors, which create them on first call and keep them in the protected fields.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.system.BulkActionFile;
import org.alnovel.entities.system.BulkActionImage;
import org.alnovel.entities.system.QBulkActionFile;
import org.alnovel.entities.system.QBulkActionImage;
import org.alnovel.entities.system.QCustomOperation;
import org.alnovel.entities.system.QNetwork;
import org.alnovel.model.users.bulkactions.BulkActionNature;
import org.alnovel.model.users.bulkactions.BulkActionStatus;

/**
 * QCustomOperationBulkAction is a Querydsl query type for CustomOperationBulkAction
 */
public class QCustomOperationBulkAction extends EntityPathBase<CustomOperationBulkAction> {

    private static final long serialVersionUID = 513593804L;

    /**
     * Default inits, two levels of entity paths below the root. The Path and PathMetadata
     * constructors pass this through PathInits.getFor, so the depth actually used depends on the
     * metadata they receive.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance whose query alias is the variable name given here. A query that needs
     * this entity twice needs a second instance with another name.
     */
    public static final QCustomOperationBulkAction customOperationBulkAction = new QCustomOperationBulkAction("customOperationBulkAction");

    /**
     * The same path seen as QBulkAction, with identical type, metadata and inits. The inherited
     * fields below are references into it, so it has to be assigned before they are copied.
     */
    public final QBulkAction _super;

    public final BooleanPath archived;

    protected QBasicUser by;

    // inherited
    public final ext.java.lang.QInteger canceledUsers;

    // inherited
    public final QDate creationDate;

    protected QCustomOperation customOperation;

    // inherited
    public final ext.java.lang.QInteger errorUsers;

    // inherited
    public final ListPath<BulkActionFile, QBulkActionFile> files;

    // inherited
    public final QDate finishDate;

    /**
     * Set path created by a field initialiser, which runs after the superclass constructor and
     * before the constructor body. DIRECT2 is given as the inits for element paths taken from it.
     */
    public final SetPath<CustomOperationBulkActionParameter, QCustomOperationBulkActionParameter> formParameters = this.<CustomOperationBulkActionParameter, QCustomOperationBulkActionParameter>createSet("formParameters", CustomOperationBulkActionParameter.class, QCustomOperationBulkActionParameter.class, PathInits.DIRECT2);

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final ListPath<BulkActionImage, QBulkActionImage> images;

    // inherited
    public final EnumPath<org.alnovel.model.users.bulkactions.BulkActionNature> nature;

    protected QNetwork network;

    // inherited
    public final ext.java.lang.QInteger pendingUsers;

    // inherited
    public final StringPath query;

    // inherited
    public final ext.java.lang.QInteger skippedUsers;

    // inherited
    public final EnumPath<org.alnovel.model.users.bulkactions.BulkActionStatus> status;

    // inherited
    public final ext.java.lang.QInteger successUsers;

    // inherited
    public final SetPath<BulkActionUser, QBulkActionUser> users;

    // inherited
    public final ext.java.lang.QInteger version;

    /**
     * Root path named after variable, with the full default inits.
     */
    public QCustomOperationBulkAction(String variable) {
        this(CustomOperationBulkAction.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Copies type and metadata from an existing path of this entity, so the new object renders the
     * same expression as that path.
     */
    public QCustomOperationBulkAction(Path<? extends CustomOperationBulkAction> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCustomOperationBulkAction(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCustomOperationBulkAction(PathMetadata metadata, PathInits inits) {
        this(CustomOperationBulkAction.class, metadata, inits);
    }

    /**
     * Every other constructor ends here. type may be a subclass of CustomOperationBulkAction; it
     * is passed both to the superclass and to _super, so the two describe the same entity.
     */
    public QCustomOperationBulkAction(Class<? extends CustomOperationBulkAction> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QBulkAction(type, metadata, inits);
        this.archived = _super.archived;
        this.canceledUsers = _super.canceledUsers;
        this.creationDate = _super.creationDate;
        // Eager only when inits name customOperation, and the nested path receives
        // inits.get("customOperation"), one level shallower. From the static DIRECT2 instance,
        // this gives direct inits one level down. Otherwise the field stays null until
        // customOperation() is called.
        this.customOperation = inits.isInitialized("customOperation") ? new QCustomOperation(forProperty("customOperation"), inits.get("customOperation")) : null;
        this.errorUsers = _super.errorUsers;
        this.files = _super.files;
        this.finishDate = _super.finishDate;
        this.id = _super.id;
        this.images = _super.images;
        this.nature = _super.nature;
        this.pendingUsers = _super.pendingUsers;
        this.query = _super.query;
        this.skippedUsers = _super.skippedUsers;
        this.status = _super.status;
        this.successUsers = _super.successUsers;
        this.users = _super.users;
        this.version = _super.version;
    }

    public QBasicUser by() {
        // The path is made with forProperty("by") on first call and reused afterwards. The
        // constructor never sets it, so reading the field directly before this call gives null.
        if (by == null) {
            by = new QBasicUser(forProperty("by"));
        }
        return by;
    }

    public QCustomOperation customOperation() {
        // Returns the eager path when the constructor built one, which keeps its nested inits.
        // Otherwise it builds one with the single-argument constructor and caches it.
        if (customOperation == null) {
            customOperation = new QCustomOperation(forProperty("customOperation"));
        }
        return customOperation;
    }

    public QNetwork network() {
        // Same lazy pattern as by(); the constructor never fills network.
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
