/*
 * Query paths for bulk actions that send an email, adding subject and body string paths to the
 * common bulk-action properties. The main constructor builds a QBulkAction view over the same
 * type, metadata and inits and copies every shared property path from it. A predicate built from
 * emailMailingBulkAction.status and one built from emailMailingBulkAction._super.status therefore
 * use the same path object. No link is built in the constructor: by and network exist only after
 * their accessors are first called.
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
import org.alnovel.entities.system.QNetwork;
import org.alnovel.model.users.bulkactions.BulkActionNature;
import org.alnovel.model.users.bulkactions.BulkActionStatus;

/**
 * QEmailMailingBulkAction is a Querydsl query type for EmailMailingBulkAction
 */
public class QEmailMailingBulkAction extends EntityPathBase<EmailMailingBulkAction> {

    private static final long serialVersionUID = 658539337L;

    /**
     * Two-level default inits. This class builds no link eagerly, but the inits are still passed
     * on to the superclass and to _super.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance aliased by the variable name given here; a second alias needs a new
     * instance.
     */
    public static final QEmailMailingBulkAction emailMailingBulkAction = new QEmailMailingBulkAction("emailMailingBulkAction");

    /**
     * The same path typed as QBulkAction, built over identical type, metadata and inits; the
     * inherited fields below are references into it.
     */
    public final QBulkAction _super;

    public final BooleanPath archived;

    protected QBasicUser by;

    // inherited
    public final ext.java.lang.QInteger canceledUsers;

    // inherited
    public final QDate creationDate;

    /**
     * Own paths created by field initialisers, so they exist before the constructor body runs;
     * they are not part of _super.
     */
    public final StringPath emailBody = createString("emailBody");

    public final StringPath emailSubject = createString("emailSubject");

    // inherited
    public final ext.java.lang.QInteger errorUsers;

    // inherited
    public final ListPath<BulkActionFile, QBulkActionFile> files;

    // inherited
    public final QDate finishDate;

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

    public QEmailMailingBulkAction(String variable) {
        this(EmailMailingBulkAction.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Takes type and metadata from an existing path of this entity and looks up the inits for that
     * position with PathInits.getFor.
     */
    public QEmailMailingBulkAction(Path<? extends EmailMailingBulkAction> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QEmailMailingBulkAction(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QEmailMailingBulkAction(PathMetadata metadata, PathInits inits) {
        this(EmailMailingBulkAction.class, metadata, inits);
    }

    /**
     * Every other constructor ends here. type is handed to both the superclass and _super, so both
     * describe the same entity.
     */
    public QEmailMailingBulkAction(Class<? extends EmailMailingBulkAction> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // _super must be built before the copies below read from it; moving it later would make
        // each copied field null.
        this._super = new QBulkAction(type, metadata, inits);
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

    public QBasicUser by() {
        // Created with forProperty("by") on first call and cached. The constructor never sets this
        // field, so it is null until then.
        if (by == null) {
            by = new QBasicUser(forProperty("by"));
        }
        return by;
    }

    public QNetwork network() {
        // Lazy in the same way as by(); network is never built by the constructor.
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
