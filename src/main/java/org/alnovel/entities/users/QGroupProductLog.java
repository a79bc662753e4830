/*
 * Query paths for product assignment log entries that belong to a group. The action, date and id
 * paths come from a QProductAssignmentLog view. An entry links to a basic group, the acting user
 * and the product. Only basicGroup can be built in the constructor, when the inits name it; by and
 * product are created on the first call to their accessors.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import ext.java.util.QDate;

import org.alnovel.model.users.products.ProductAssignmentAction;

/**
 * QGroupProductLog is a Querydsl query type for GroupProductLog
 */
public class QGroupProductLog extends EntityPathBase<GroupProductLog> {

    private static final long serialVersionUID = 284934018L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance aliased by the variable name given here.
     */
    public static final QGroupProductLog groupProductLog = new QGroupProductLog("groupProductLog");

    /**
     * The same path typed as QProductAssignmentLog; action, date and id are copied from it, so it
     * must exist before those assignments.
     */
    public final QProductAssignmentLog _super;

    // inherited
    public final EnumPath<org.alnovel.model.users.products.ProductAssignmentAction> action;

    protected QBasicGroup basicGroup;

    protected QUser by;

    // inherited
    public final QDate date;

    // inherited
    public final NumberPath<Long> id;

    protected QProduct product;

    public QGroupProductLog(String variable) {
        this(GroupProductLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QGroupProductLog(Path<? extends GroupProductLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QGroupProductLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QGroupProductLog(PathMetadata metadata, PathInits inits) {
        this(GroupProductLog.class, metadata, inits);
    }

    public QGroupProductLog(Class<? extends GroupProductLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QProductAssignmentLog(type, metadata, inits);
        this.action = _super.action;
        // Eager when inits name basicGroup, with inits.get("basicGroup") one level shallower, so
        // the nested group's own links follow the remaining depth.
        this.basicGroup = inits.isInitialized("basicGroup") ? new QBasicGroup(forProperty("basicGroup"), inits.get("basicGroup")) : null;
        this.date = _super.date;
        this.id = _super.id;
    }

    public QBasicGroup basicGroup() {
        // Returns the eager path if built, otherwise creates one with the single-argument
        // constructor and caches it.
        if (basicGroup == null) {
            basicGroup = new QBasicGroup(forProperty("basicGroup"));
        }
        return basicGroup;
    }

    public QUser by() {
        // Lazy and cached like basicGroup(), but the constructor never builds by.
        if (by == null) {
            by = new QUser(forProperty("by"));
        }
        return by;
    }

    public QProduct product() {
        // Same lazy pattern for product, which the constructor never sets.
        if (product == null) {
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

}
