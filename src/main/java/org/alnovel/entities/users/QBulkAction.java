/*
 * Builds typed query paths over BulkAction rows so queries can filter and sort on its columns and
 * join its files, images and users collections. Every constructor ends in the three-argument one,
 * which uses the PathInits spec to decide whether the by and network child paths are built at once
 * or left null. The by() and network() methods fill a null child on first use, so callers should
 * reach those links through the methods rather than the protected fields. The id and version
 * columns come from the _super base-entity path, which is built on this same instance.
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
 * QBulkAction is a Querydsl query type for BulkAction
 */
@SuppressWarnings("all")
public class QBulkAction extends EntityPathBase<BulkAction> {

    /**
     * Serialization identity for this path class; changing it stops instances serialized under the
     * old value from being read back.
     */
    private static final long serialVersionUID = 650133850L;

    /**
     * Spec for root instances: DIRECT2 has the constructor build to-one child paths such as by and
     * network, and their direct children in turn, without waiting for an accessor call.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path whose variable name bulkAction becomes the alias in rendered queries;
     * create another instance with a different name to join this entity twice.
     */
    public static final QBulkAction bulkAction = new QBulkAction("bulkAction");

    /**
     * Base-entity paths built with this object as parent, so id and version resolve against the
     * same variable as every other column here.
     */
    public final org.alnovel.entities.QBaseEntity _super = new org.alnovel.entities.QBaseEntity(this);

    public final BooleanPath archived = createBoolean("archived");

    /**
     * Null unless the constructor's spec covered "by"; read it through by().
     */
    protected QBasicUser by;

    public final ext.java.lang.QInteger canceledUsers = new ext.java.lang.QInteger(forProperty("canceledUsers"));

    public final ext.java.util.QDate creationDate = new ext.java.util.QDate(forProperty("creationDate"));

    public final ext.java.lang.QInteger errorUsers = new ext.java.lang.QInteger(forProperty("errorUsers"));

    public final ListPath<BulkActionFile, QBulkActionFile> files = this.<BulkActionFile, QBulkActionFile>createList("files", BulkActionFile.class, QBulkActionFile.class, PathInits.DIRECT2);

    public final ext.java.util.QDate finishDate = new ext.java.util.QDate(forProperty("finishDate"));

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final ListPath<BulkActionImage, QBulkActionImage> images = this.<BulkActionImage, QBulkActionImage>createList("images", BulkActionImage.class, QBulkActionImage.class, PathInits.DIRECT2);

    public final EnumPath<org.alnovel.model.users.bulkactions.BulkActionNature> nature = createEnum("nature", org.alnovel.model.users.bulkactions.BulkActionNature.class);

    protected QNetwork network;

    public final ext.java.lang.QInteger pendingUsers = new ext.java.lang.QInteger(forProperty("pendingUsers"));

    public final StringPath query = createString("query");

    public final ext.java.lang.QInteger skippedUsers = new ext.java.lang.QInteger(forProperty("skippedUsers"));

    public final EnumPath<org.alnovel.model.users.bulkactions.BulkActionStatus> status = createEnum("status", org.alnovel.model.users.bulkactions.BulkActionStatus.class);

    public final ext.java.lang.QInteger successUsers = new ext.java.lang.QInteger(forProperty("successUsers"));

    public final SetPath<BulkActionUser, QBulkActionUser> users = this.<BulkActionUser, QBulkActionUser>createSet("users", BulkActionUser.class, QBulkActionUser.class, PathInits.DIRECT2);

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    /**
     * Root constructor: the given name becomes the query alias, and the class-level INITS spec
     * applies.
     */
    public QBulkAction(String variable) {
        this(BulkAction.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    @SuppressWarnings("all")
    public QBulkAction(Path<? extends BulkAction> path) {
        // Rebuilds from another path's type and metadata; the raw Class cast lets a subtype class
        // through, and PathInits.getFor hands INITS on only when that metadata is a root variable.
        this((Class)path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QBulkAction(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QBulkAction(PathMetadata metadata, PathInits inits) {
        this(BulkAction.class, metadata, inits);
    }

    public QBulkAction(Class<? extends BulkAction> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // inits.get passes the nested part of the spec down, so with DIRECT2 the QBasicUser child
        // builds its own direct children and nesting stops at that depth.
        this.by = inits.isInitialized("by") ? new QBasicUser(forProperty("by"), inits.get("by")) : null;
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
    }

    /**
     * Returns the child built by the constructor if there is one; otherwise builds it once with
     * default initialization and caches it, so later calls return the same object.
     */
    public QBasicUser by() {
        if (by == null) {
            by = new QBasicUser(forProperty("by"));
        }
        return by;
    }

    /**
     * Same create-once pattern as by(), for the network link.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
