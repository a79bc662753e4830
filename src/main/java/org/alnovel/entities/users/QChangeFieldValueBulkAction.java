/*
 * Builds typed query paths over ChangeFieldValueBulkAction rows, a BulkAction subtype that adds a
 * customField link and a newFieldValue string. Rather than extending QBulkAction, it holds a
 * QBulkAction in _super built with the same type, metadata and spec. It copies each shared column
 * path from that object, so a column such as status or users is the very same path object whether
 * reached through this type or through _super. The three-argument constructor does this copying
 * and builds customField when the spec covers it. The by(), customField() and network() methods
 * create and cache a missing child on first call.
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
 * QChangeFieldValueBulkAction is a Querydsl query type for ChangeFieldValueBulkAction
 */
@SuppressWarnings("all")
public class QChangeFieldValueBulkAction extends EntityPathBase<ChangeFieldValueBulkAction> {

    /**
     * Serialization identity; a new value makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = -2111863519L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root alias for this subtype.
     */
    public static final QChangeFieldValueBulkAction changeFieldValueBulkAction = new QChangeFieldValueBulkAction("changeFieldValueBulkAction");

    /**
     * Parent-type view over the same variable, for code that needs a QBulkAction to build
     * predicates that apply to this subtype's rows.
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

    /**
     * Set only when the spec covers "customField"; otherwise customField() builds it on demand.
     */
    protected QUserCustomField customField;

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
     * Column of this subtype only, so it is created here instead of being copied from _super.
     */
    public final StringPath newFieldValue = createString("newFieldValue");

    /**
     * Not copied from _super; it stays null until network() builds it.
     */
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

    /**
     * The given name becomes the query alias, with the class-level INITS spec.
     */
    public QChangeFieldValueBulkAction(String variable) {
        this(ChangeFieldValueBulkAction.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    @SuppressWarnings("all")
    public QChangeFieldValueBulkAction(Path<? extends ChangeFieldValueBulkAction> path) {
        // Reuses another path's type and metadata; PathInits.getFor applies INITS only when that
        // metadata is a root variable.
        this((Class)path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QChangeFieldValueBulkAction(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QChangeFieldValueBulkAction(PathMetadata metadata, PathInits inits) {
        this(ChangeFieldValueBulkAction.class, metadata, inits);
    }

    public QChangeFieldValueBulkAction(Class<? extends ChangeFieldValueBulkAction> type, PathMetadata metadata, PathInits inits) {
        // Registers this object as the path for the given type and metadata; _super is built on
        // the same metadata next, so both render as one alias.
        super(type, metadata, inits);
        // Passing the subtype class and the full spec makes _super build its own by and network
        // children under the same rules as a standalone QBulkAction.
        this._super = new QBulkAction(type, metadata, inits);
        // Each copy below points at _super's path object, so a predicate built from either field
        // renders the same column.
        this.archived = _super.archived;
        this.canceledUsers = _super.canceledUsers;
        this.creationDate = _super.creationDate;
        // Built from forProperty on this object, so the custom field path hangs off this variable,
        // and inits.get limits its own nested children.
        this.customField = inits.isInitialized("customField") ? new QUserCustomField(forProperty("customField"), inits.get("customField")) : null;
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
     * Built from this object's own metadata on first call, then cached; it is a separate object
     * from any by child that _super holds.
     */
    public QBasicUser by() {
        if (by == null) {
            by = new QBasicUser(forProperty("by"));
        }
        return by;
    }

    /**
     * Create-once accessor; later calls return the cached path.
     */
    public QUserCustomField customField() {
        if (customField == null) {
            customField = new QUserCustomField(forProperty("customField"));
        }
        return customField;
    }

    /**
     * Same caching pattern for the network link.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
