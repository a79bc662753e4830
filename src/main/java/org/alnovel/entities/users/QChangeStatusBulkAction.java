/*
 * Builds typed query paths over ChangeStatusBulkAction rows, a BulkAction subtype that adds a
 * newStatus enum column of UserStatus. It holds a QBulkAction in _super built with the same class,
 * metadata and spec, and copies every shared column path from it. As a result, the same field read
 * through this type or through _super is one object rendering the same column. The by() and
 * network() methods create and cache their child path on first call.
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

import org.alnovel.entities.system.BulkActionFile;
import org.alnovel.entities.system.BulkActionImage;
import org.alnovel.entities.system.QBulkActionFile;
import org.alnovel.entities.system.QBulkActionImage;
import org.alnovel.entities.system.QNetwork;

/**
 * QChangeStatusBulkAction is a Querydsl query type for ChangeStatusBulkAction
 */
@SuppressWarnings("all")
public class QChangeStatusBulkAction extends EntityPathBase<ChangeStatusBulkAction> {

    /**
     * Serialization identity; a changed value makes older serialized instances unreadable.
     */
    private static final long serialVersionUID = -624917572L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root alias for this subtype.
     */
    public static final QChangeStatusBulkAction changeStatusBulkAction = new QChangeStatusBulkAction("changeStatusBulkAction");

    /**
     * Parent-type view over the same variable, for passing this subtype where a QBulkAction is
     * required.
     */
    public final QBulkAction _super;

    //inherited
    public final BooleanPath archived;

    //inherited
    protected QBasicUser by;

    //inherited
    public final ext.java.lang.QInteger canceledUsers;

    //inherited
    public final ext.java.util.QDate creationDate;

    //inherited
    public final ext.java.lang.QInteger errorUsers;

    //inherited
    public final ListPath<BulkActionFile, QBulkActionFile> files;

    //inherited
    public final ext.java.util.QDate finishDate;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final ListPath<BulkActionImage, QBulkActionImage> images;

    //inherited
    public final EnumPath<org.alnovel.model.users.bulkactions.BulkActionNature> nature;

    /**
     * Not copied from _super; null until network() builds it.
     */
    protected QNetwork network;

    /**
     * Subtype-only enum column, so it is created here rather than taken from _super; comparisons
     * take UserStatus constants.
     */
    public final EnumPath<org.alnovel.model.users.users.UserStatus> newStatus = createEnum("newStatus", org.alnovel.model.users.users.UserStatus.class);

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

    /**
     * The name becomes the alias; INITS applies to this root.
     */
    public QChangeStatusBulkAction(String variable) {
        this(ChangeStatusBulkAction.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    @SuppressWarnings("all")
    public QChangeStatusBulkAction(Path<? extends ChangeStatusBulkAction> path) {
        // Keeps another path's type and metadata; PathInits.getFor hands on INITS only when that
        // metadata is a root variable.
        this((Class)path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QChangeStatusBulkAction(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QChangeStatusBulkAction(PathMetadata metadata, PathInits inits) {
        this(ChangeStatusBulkAction.class, metadata, inits);
    }

    public QChangeStatusBulkAction(Class<? extends ChangeStatusBulkAction> type, PathMetadata metadata, PathInits inits) {
        // Registers this object as the path for the type and metadata; _super is then built on
        // that same metadata, so both share one alias.
        super(type, metadata, inits);
        // With the full spec, _super eagerly builds its own by and network children like a
        // standalone QBulkAction.
        this._super = new QBulkAction(type, metadata, inits);
        // The assignments below share _super's path objects, so the two views cannot drift apart.
        this.archived = _super.archived;
        this.canceledUsers = _super.canceledUsers;
        this.creationDate = _super.creationDate;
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

    /**
     * Built from this object's metadata on first call and then cached; separate from any by child
     * inside _super.
     */
    public QBasicUser by() {
        if (by == null) {
            by = new QBasicUser(forProperty("by"));
        }
        return by;
    }

    /**
     * Same create-once pattern for the network link.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
