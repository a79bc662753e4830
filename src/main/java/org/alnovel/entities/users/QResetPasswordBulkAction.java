/*
 * Describes ResetPasswordBulkAction as a typed query path: the properties common to bulk actions
 * plus a passwordType association. Inherited properties, including nature, are final fields that
 * the full constructor copies from a QBulkAction built over the same type, metadata and inits, so
 * both names reach the same expression. passwordType may be created eagerly when the inits allow
 * it. The by and network paths are left null at construction, so their accessor methods create
 * them when first asked for.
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
 * QResetPasswordBulkAction is a Querydsl query type for ResetPasswordBulkAction
 */
public class QResetPasswordBulkAction extends EntityPathBase<ResetPasswordBulkAction> {

    private static final long serialVersionUID = 1598015584L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default instance with the variable name "resetPasswordBulkAction".
     */
    public static final QResetPasswordBulkAction resetPasswordBulkAction = new QResetPasswordBulkAction("resetPasswordBulkAction");

    /**
     * Base bulk-action view over the same path, built in the constructor and used as the source of
     * every inherited field.
     */
    public final QBulkAction _super;

    //inherited
    public final BooleanPath archived;

    /**
     * Not assigned by the constructor; by() creates it on first call.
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

    /**
     * Set eagerly only if the inits mark "passwordType"; otherwise it stays null until
     * passwordType() is called.
     */
    protected org.alnovel.entities.access.QPasswordType passwordType;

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

    public QResetPasswordBulkAction(String variable) {
        this(ResetPasswordBulkAction.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QResetPasswordBulkAction(Path<? extends ResetPasswordBulkAction> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QResetPasswordBulkAction(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QResetPasswordBulkAction(PathMetadata metadata, PathInits inits) {
        this(ResetPasswordBulkAction.class, metadata, inits);
    }

    /**
     * All constructors lead here. The order matters: the superclass first, then _super, then the
     * copies that read from _super.
     */
    public QResetPasswordBulkAction(Class<? extends ResetPasswordBulkAction> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Receives the same inits as this instance, so its own eager associations are built at the
        // same depth.
        this._super = new QBulkAction(type, metadata, inits);
        this.archived = _super.archived;
        this.canceledUsers = _super.canceledUsers;
        this.creationDate = _super.creationDate;
        this.errorUsers = _super.errorUsers;
        this.files = _super.files;
        this.finishDate = _super.finishDate;
        this.id = _super.id;
        this.images = _super.images;
        // Unlike the reindex type, this type takes nature from the base path rather than creating
        // its own.
        this.nature = _super.nature;
        // Passes the nested inits down, so eager creation stays within the depth that INITS sets.
        this.passwordType = inits.isInitialized("passwordType") ? new org.alnovel.entities.access.QPasswordType(forProperty("passwordType"), inits.get("passwordType")) : null;
        this.pendingUsers = _super.pendingUsers;
        this.query = _super.query;
        this.skippedUsers = _super.skippedUsers;
        this.status = _super.status;
        this.successUsers = _super.successUsers;
        this.users = _super.users;
        this.version = _super.version;
    }

    /**
     * Creates the "by" path when first called and stores it, so later calls return the same
     * instance.
     */
    public QBasicUser by() {
        if (by == null) {
            by = new QBasicUser(forProperty("by"));
        }
        return by;
    }

    public org.alnovel.entities.system.QNetwork network() {
        if (network == null) {
            network = new org.alnovel.entities.system.QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Returns the eager path if the constructor made one; otherwise builds an uninitialized
     * "passwordType" path once and caches it.
     */
    public org.alnovel.entities.access.QPasswordType passwordType() {
        if (passwordType == null) {
            passwordType = new org.alnovel.entities.access.QPasswordType(forProperty("passwordType"));
        }
        return passwordType;
    }

}
