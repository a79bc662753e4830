/*
 * Describes SmsMailingBulkAction as a typed query path: the properties common to bulk actions plus
 * a smsMessage string path. Inherited fields, including nature, are copied in the full constructor
 * from a QBulkAction built over the same type, metadata and inits. Queries written against either
 * object therefore refer to the same variable. The by and network associations are left null at
 * construction, and their accessor methods build them on first use.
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
 * QSmsMailingBulkAction is a Querydsl query type for SmsMailingBulkAction
 */
public class QSmsMailingBulkAction extends EntityPathBase<SmsMailingBulkAction> {

    private static final long serialVersionUID = 1200527276L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default instance with the variable name "smsMailingBulkAction".
     */
    public static final QSmsMailingBulkAction smsMailingBulkAction = new QSmsMailingBulkAction("smsMailingBulkAction");

    /**
     * Base bulk-action view over the same metadata; the constructor fills it, then copies every
     * inherited field from it.
     */
    public final QBulkAction _super;

    //inherited
    public final BooleanPath archived;

    /**
     * Left null by the constructor, so by() is the only place this path is created.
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

    //inherited
    public final EnumPath<org.alnovel.model.users.bulkactions.BulkActionNature> nature;

    protected org.alnovel.entities.system.QNetwork network;

    //inherited
    public final ext.java.lang.QInteger pendingUsers;

    //inherited
    public final StringPath query;

    //inherited
    public final ext.java.lang.QInteger skippedUsers;

    /**
     * This type's own property, created when the instance is initialized; the base bulk action has
     * no such path.
     */
    public final StringPath smsMessage = createString("smsMessage");

    //inherited
    public final EnumPath<org.alnovel.model.users.bulkactions.BulkActionStatus> status;

    //inherited
    public final ext.java.lang.QInteger successUsers;

    //inherited
    public final SetPath<BulkActionUser, QBulkActionUser> users;

    //inherited
    public final ext.java.lang.QInteger version;

    public QSmsMailingBulkAction(String variable) {
        this(SmsMailingBulkAction.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QSmsMailingBulkAction(Path<? extends SmsMailingBulkAction> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QSmsMailingBulkAction(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QSmsMailingBulkAction(PathMetadata metadata, PathInits inits) {
        this(SmsMailingBulkAction.class, metadata, inits);
    }

    /**
     * All constructors end here. The inherited fields are final and read from _super, so _super
     * must be assigned first.
     */
    public QSmsMailingBulkAction(Class<? extends SmsMailingBulkAction> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Passing this instance's own type, metadata and inits keeps the base view bound to the
        // same query variable.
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

    /**
     * Builds the "by" path lazily and reuses it on later calls.
     */
    public QBasicUser by() {
        if (by == null) {
            by = new QBasicUser(forProperty("by"));
        }
        return by;
    }

    /**
     * Creates the network path on the first call, because the constructor never sets it, and
     * caches it afterwards.
     */
    public org.alnovel.entities.system.QNetwork network() {
        if (network == null) {
            network = new org.alnovel.entities.system.QNetwork(forProperty("network"));
        }
        return network;
    }

}
