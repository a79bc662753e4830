/*
 * Describes ReindexBulkAction as a typed query path. It adds a nature enum path to the properties
 * it shares with other bulk actions. Those shared properties, from archived through version, are
 * final fields that the constructor copies from a QBulkAction built over the same type, metadata
 * and inits. As a result, filters on counts, status or dates mean the same thing here as on the
 * base type. The by and network paths are never set in the constructor, so their accessor methods
 * are the only way to get them.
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

/**
 * QReindexBulkAction is a Querydsl query type for ReindexBulkAction
 */
public class QReindexBulkAction extends EntityPathBase<ReindexBulkAction> {

    private static final long serialVersionUID = -22236651L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default instance with the variable name "reindexBulkAction".
     */
    public static final QReindexBulkAction reindexBulkAction = new QReindexBulkAction("reindexBulkAction");

    /**
     * Assigned in the constructor rather than where it is declared, because it needs the
     * constructor's type, metadata and inits arguments.
     */
    public final QBulkAction _super;

    //inherited
    public final BooleanPath archived;

    /**
     * Never assigned during construction, so by() always builds this path lazily.
     */
    protected QBasicUser by;

    //inherited
    public final ext.java.lang.QInteger canceledUsers;

    //inherited
    public final QDate creationDate;

    //inherited
    public final ext.java.lang.QInteger errorUsers;

    //inherited
    public final ListPath<BulkActionFile, org.alnovel.entities.system.QBulkActionFile> files;

    //inherited
    public final QDate finishDate;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final ListPath<BulkActionImage, org.alnovel.entities.system.QBulkActionImage> images;

    /**
     * Declared here as this type's own path rather than taken from _super, unlike the other
     * bulk-action types below, which take nature from _super.
     */
    public final EnumPath<org.alnovel.model.users.bulkactions.BulkActionNature> nature = createEnum("nature", org.alnovel.model.users.bulkactions.BulkActionNature.class);

    protected org.alnovel.entities.system.QNetwork network;

    //inherited
    public final ext.java.lang.QInteger pendingUsers;

    //inherited
    public final StringPath query;

    //inherited
    public final ext.java.lang.QInteger skippedUsers;

    //inherited
    public final EnumPath<org.alnovel.model.users.bulkactions.BulkActionStatus> status;

    //inherited
    public final ext.java.lang.QInteger successUsers;

    //inherited
    public final SetPath<BulkActionUser, QBulkActionUser> users;

    //inherited
    public final ext.java.lang.QInteger version;

    public QReindexBulkAction(String variable) {
        this(ReindexBulkAction.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QReindexBulkAction(Path<? extends ReindexBulkAction> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QReindexBulkAction(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QReindexBulkAction(PathMetadata metadata, PathInits inits) {
        this(ReindexBulkAction.class, metadata, inits);
    }

    /**
     * All constructors end here. Each inherited field must be copied after _super is built;
     * reading _super earlier would hit a null reference.
     */
    public QReindexBulkAction(Class<? extends ReindexBulkAction> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Shares this instance's metadata, so _super.id and id render the same expression in a
        // query.
        this._super = new QBulkAction(type, metadata, inits);
        this.archived = _super.archived;
        this.canceledUsers = _super.canceledUsers;
        this.creationDate = _super.creationDate;
        this.errorUsers = _super.errorUsers;
        this.files = _super.files;
        this.finishDate = _super.finishDate;
        this.id = _super.id;
        this.images = _super.images;
        this.pendingUsers = _super.pendingUsers;
        this.query = _super.query;
        this.skippedUsers = _super.skippedUsers;
        this.status = _super.status;
        this.successUsers = _super.successUsers;
        this.users = _super.users;
        this.version = _super.version;
    }

    /**
     * Builds the "by" path on the first call and returns that same object on every later call.
     */
    public QBasicUser by() {
        if (by == null) {
            by = new QBasicUser(forProperty("by"));
        }
        return by;
    }

    /**
     * Like by(), network is always created here on first call, because the constructor leaves it
     * null.
     */
    public org.alnovel.entities.system.QNetwork network() {
        if (network == null) {
            network = new org.alnovel.entities.system.QNetwork(forProperty("network"));
        }
        return network;
    }

}
