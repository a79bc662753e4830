/*
 * Describes AppMailingBulkAction as a Querydsl entity path. The columns it shares with bulk
 * actions in general (user counters, dates, nature, status, query, files, images and users) come
 * from a QBulkAction built over the same metadata. The mailing's own text columns, its page enum
 * and its associations are declared here. customOperation, customWizard and mobilePage are created
 * in the constructor when the inits include them. by, network and any association skipped there
 * are built on their first accessor call. Every constructor leads into the three-argument one,
 * which alone fills the final inherited fields.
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

import org.alnovel.entities.contentmanagement.QMobilePage;

/**
 * QAppMailingBulkAction is a Querydsl query type for AppMailingBulkAction
 */
public class QAppMailingBulkAction extends EntityPathBase<AppMailingBulkAction> {

    private static final long serialVersionUID = 427230180L;

    /**
     * With DIRECT2, the root instance appMailingBulkAction creates customOperation, customWizard
     * and mobilePage eagerly. It passes each one the narrower inits for its own associations.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path bound to the variable name "appMailingBulkAction". A second, independent
     * reference in the same query needs its own instance with another variable name.
     */
    public static final QAppMailingBulkAction appMailingBulkAction = new QAppMailingBulkAction("appMailingBulkAction");

    /**
     * Parent view over this same path. It is the source for every field marked inherited below.
     */
    public final QBulkAction _super;

    //inherited
    public final ext.java.lang.QInteger canceledUsers;

    // inherited
    public final BooleanPath archived;

    // inherited
    public final ext.java.util.QDate creationDate;

    //inherited
    public final ext.java.lang.QInteger errorUsers;

    // inherited
    public final ListPath<org.alnovel.entities.system.BulkActionFile, org.alnovel.entities.system.QBulkActionFile> files;

    // inherited
    public final ext.java.util.QDate finishDate;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final ListPath<org.alnovel.entities.system.BulkActionImage, org.alnovel.entities.system.QBulkActionImage> images;

    //inherited
    public final EnumPath<org.alnovel.model.users.bulkactions.BulkActionNature> nature;

    //inherited
    public final ext.java.lang.QInteger pendingUsers;

    //inherited
    public final StringPath query;

    //inherited
    public final ext.java.lang.QInteger skippedUsers;

    // inherited
    public final EnumPath<org.alnovel.model.users.bulkactions.BulkActionStatus> status;

    //inherited
    public final ext.java.lang.QInteger successUsers;

    //inherited
    public final SetPath<BulkActionUser, QBulkActionUser> users;

    // inherited
    public final ext.java.lang.QInteger version;

    public final StringPath body = createString("body");

    public final EnumPath<org.alnovel.model.mobile.BuiltInMobilePage> builtInMobilePage = createEnum("builtInMobilePage", org.alnovel.model.mobile.BuiltInMobilePage.class);

    /**
     * Unlike customOperation, this field is never touched by the constructor, so by() is the only
     * place it gets built. network behaves the same way.
     */
    protected QBasicUser by;

    protected org.alnovel.entities.system.QCustomOperation customOperation;

    public final StringPath customUrl = createString("customUrl");

    protected org.alnovel.entities.system.QCustomWizard customWizard;

    public final StringPath imageUrl = createString("imageUrl");

    protected QMobilePage mobilePage;

    protected org.alnovel.entities.system.QNetwork network;

    public final StringPath title = createString("title");

    public QAppMailingBulkAction(String variable) {
        this(AppMailingBulkAction.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAppMailingBulkAction(Path<? extends AppMailingBulkAction> path) {
        // The inits come from the given path's metadata, with INITS as the setting used when that
        // path is a root variable.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAppMailingBulkAction(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAppMailingBulkAction(PathMetadata metadata, PathInits inits) {
        this(AppMailingBulkAction.class, metadata, inits);
    }

    /**
     * Only this constructor assigns the final inherited fields, so any new constructor has to
     * chain here through this(...) or the class will not compile.
     */
    public QAppMailingBulkAction(Class<? extends AppMailingBulkAction> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // _super is built from the same type, metadata and inits, so for example status here and
        // _super.status are the same object and render the same query expression. It must be
        // created before the copies below read from it.
        this._super = new QBulkAction(type, metadata, inits);
        this.archived = _super.archived;
        this.canceledUsers = _super.canceledUsers;
        this.creationDate = _super.creationDate;
        // Example: when built from the root instance, INITS matches "customOperation", so a
        // QCustomOperation is created with the sub-inits. When built with inits that do not name
        // it, the field stays null until customOperation() is called.
        this.customOperation = inits.isInitialized("customOperation") ? new org.alnovel.entities.system.QCustomOperation(forProperty("customOperation"), inits.get("customOperation")) : null;
        this.customWizard = inits.isInitialized("customWizard") ? new org.alnovel.entities.system.QCustomWizard(forProperty("customWizard"), inits.get("customWizard")) : null;
        this.errorUsers = _super.errorUsers;
        this.files = _super.files;
        this.finishDate = _super.finishDate;
        this.id = _super.id;
        this.images = _super.images;
        // Follows the same rule as customOperation: eager only when the inits list mobilePage,
        // otherwise left null for mobilePage() to fill.
        this.mobilePage = inits.isInitialized("mobilePage") ? new QMobilePage(forProperty("mobilePage"), inits.get("mobilePage")) : null;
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
        // The first call builds the path from the "by" property and stores it. Each later call
        // returns the same instance, so expressions built from separate calls refer to one path.
        if (by == null) {
            by = new QBasicUser(forProperty("by"));
        }
        return by;
    }

    public org.alnovel.entities.system.QCustomOperation customOperation() {
        // Returns the path the constructor built, if there is one. Otherwise it builds the path
        // with no inits passed and caches it for later calls.
        if (customOperation == null) {
            customOperation = new org.alnovel.entities.system.QCustomOperation(forProperty("customOperation"));
        }
        return customOperation;
    }

    public org.alnovel.entities.system.QCustomWizard customWizard() {
        if (customWizard == null) {
            customWizard = new org.alnovel.entities.system.QCustomWizard(forProperty("customWizard"));
        }
        return customWizard;
    }

    public QMobilePage mobilePage() {
        if (mobilePage == null) {
            mobilePage = new QMobilePage(forProperty("mobilePage"));
        }
        return mobilePage;
    }

    public org.alnovel.entities.system.QNetwork network() {
        // network is never set by the constructor, so this accessor is the only way it gets
        // created.
        if (network == null) {
            network = new org.alnovel.entities.system.QNetwork(forProperty("network"));
        }
        return network;
    }

}
