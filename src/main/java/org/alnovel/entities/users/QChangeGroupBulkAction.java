/*
 * Builds typed query paths over ChangeGroupBulkAction rows, a BulkAction subtype that adds a
 * newGroup link. It holds a QBulkAction in _super, built from the same class, metadata and spec,
 * and copies each shared column path out of it. Because of that copying, fields such as status,
 * users or id are one path object whether reached through this type or through _super. The
 * three-argument constructor also builds newGroup when the spec covers it. The by(), network() and
 * newGroup() methods create and cache any child still null on first call.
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
 * QChangeGroupBulkAction is a Querydsl query type for ChangeGroupBulkAction
 */
@SuppressWarnings("all")
public class QChangeGroupBulkAction extends EntityPathBase<ChangeGroupBulkAction> {

    /**
     * Serialization identity; changing it breaks deserialization of instances written under the
     * old value.
     */
    private static final long serialVersionUID = 251174213L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root alias for this subtype.
     */
    public static final QChangeGroupBulkAction changeGroupBulkAction = new QChangeGroupBulkAction("changeGroupBulkAction");

    /**
     * Parent-type view of this same variable, usable wherever a QBulkAction is needed to express
     * conditions on this subtype's rows.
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
     * Not taken from _super; null until network() builds it.
     */
    protected QNetwork network;

    /**
     * Set only when the spec covers "newGroup"; otherwise newGroup() builds it on first call.
     */
    protected QGroup newGroup;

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
     * The given name is the alias; the class-level INITS spec applies.
     */
    public QChangeGroupBulkAction(String variable) {
        this(ChangeGroupBulkAction.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    @SuppressWarnings("all")
    public QChangeGroupBulkAction(Path<? extends ChangeGroupBulkAction> path) {
        // The raw cast admits a subtype class, and PathInits.getFor yields INITS only for a root
        // metadata.
        this((Class)path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QChangeGroupBulkAction(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QChangeGroupBulkAction(PathMetadata metadata, PathInits inits) {
        this(ChangeGroupBulkAction.class, metadata, inits);
    }

    public QChangeGroupBulkAction(Class<? extends ChangeGroupBulkAction> type, PathMetadata metadata, PathInits inits) {
        // Registers this object for the given type and metadata; the following QBulkAction shares
        // that metadata, so the copied columns resolve against this alias.
        super(type, metadata, inits);
        // Given the full spec, _super builds its own by and network children exactly as a
        // standalone QBulkAction would.
        this._super = new QBulkAction(type, metadata, inits);
        // Each copy below is the same object as _super's field, not a new path.
        this.archived = _super.archived;
        this.canceledUsers = _super.canceledUsers;
        this.creationDate = _super.creationDate;
        this.errorUsers = _super.errorUsers;
        this.files = _super.files;
        this.finishDate = _super.finishDate;
        this.id = _super.id;
        this.images = _super.images;
        this.nature = _super.nature;
        // Built from forProperty on this object, with inits.get passing down the nested spec so
        // the group's own children stop at that depth.
        this.newGroup = inits.isInitialized("newGroup") ? new QGroup(forProperty("newGroup"), inits.get("newGroup")) : null;
        this.pendingUsers = _super.pendingUsers;
        this.query = _super.query;
        this.skippedUsers = _super.skippedUsers;
        this.status = _super.status;
        this.successUsers = _super.successUsers;
        this.users = _super.users;
        this.version = _super.version;
    }

    /**
     * Built on first call from this object's metadata and then cached; it is distinct from any by
     * child held by _super.
     */
    public QBasicUser by() {
        if (by == null) {
            by = new QBasicUser(forProperty("by"));
        }
        return by;
    }

    /**
     * Same create-once caching for the network link.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Returns the constructor-built group path when present; otherwise builds one with default
     * initialization and keeps it for later calls.
     */
    public QGroup newGroup() {
        if (newGroup == null) {
            newGroup = new QGroup(forProperty("newGroup"));
        }
        return newGroup;
    }

}
