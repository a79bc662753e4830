/*
 * Provides Querydsl paths over AdjustAccountsBulkAction by wrapping a QBulkAction parent view. The
 * status and nature enums, creation and finish dates, per-state user counters, files, images, user
 * set, query text, archived flag, id and version are all copied from that view. Only the by and
 * network relations are built here, each on first access. All constructors end in the one that
 * takes type, metadata and inits, so every instance, including the static root, runs the same copy
 * step.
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
 * QAdjustAccountsBulkAction is a Querydsl query type for AdjustAccountsBulkAction
 */
@SuppressWarnings("all")
public class QAdjustAccountsBulkAction extends EntityPathBase<AdjustAccountsBulkAction> {

    private static final long serialVersionUID = 201542880L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Root instance whose query variable is named adjustAccountsBulkAction, for queries that need
     * only one such variable.
     */
    public static final QAdjustAccountsBulkAction adjustAccountsBulkAction = new QAdjustAccountsBulkAction("adjustAccountsBulkAction");

    /**
     * Assigned in the constructor rather than inline, because it is built from the constructor's
     * own type, metadata and inits.
     */
    public final QBulkAction _super;

    //inherited
    public final BooleanPath archived;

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

    protected QNetwork network;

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

    public QAdjustAccountsBulkAction(String variable) {
        this(AdjustAccountsBulkAction.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAdjustAccountsBulkAction(Path<? extends AdjustAccountsBulkAction> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAdjustAccountsBulkAction(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAdjustAccountsBulkAction(PathMetadata metadata, PathInits inits) {
        this(AdjustAccountsBulkAction.class, metadata, inits);
    }

    public QAdjustAccountsBulkAction(Class<? extends AdjustAccountsBulkAction> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must come before the copies below, which read from it. Every copied field is final, so
        // this constructor is the only place they can be set, and a path added to QBulkAction
        // appears here only if a matching field and copy are added.
        this._super = new QBulkAction(type, metadata, inits);
        this.archived = _super.archived;
        this.canceledUsers = _super.canceledUsers;
        this.creationDate = _super.creationDate;
        this.errorUsers = _super.errorUsers;
        // Files and images are list paths, so their elements can be addressed by index through
        // get.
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
     * Path to the user in the by property, made on first call and cached; the protected field is
     * null until then.
     */
    public QBasicUser by() {
        if (by == null) {
            by = new QBasicUser(forProperty("by"));
        }
        return by;
    }

    /**
     * Network path, created the same way from the network property.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
