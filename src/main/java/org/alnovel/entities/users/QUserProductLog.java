/*
 * Describes the UserProductLog entity as Querydsl paths. Its constructor builds a
 * QProductAssignmentLog on the same type, metadata and inits and stores it in _super. It then
 * copies that object's action, date and id paths into final fields. The by, product and user
 * associations are declared here and created lazily by their accessors.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import org.alnovel.model.users.products.ProductAssignmentAction;

/**
 * QUserProductLog is a Querydsl query type for UserProductLog
 */
@SuppressWarnings("all")
public class QUserProductLog extends EntityPathBase<UserProductLog> {

    private static final long serialVersionUID = 1366524811L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root alias named userProductLog.
     */
    public static final QUserProductLog userProductLog = new QUserProductLog("userProductLog");

    /**
     * Assigned in the constructor rather than at declaration, because it needs the constructor's
     * type, metadata and inits.
     */
    public final QProductAssignmentLog _super;

    //inherited
    public final EnumPath<ProductAssignmentAction> action;

    protected QUser by;

    //inherited
    public final ext.java.util.QDate date;

    //inherited
    public final NumberPath<Long> id;

    protected QProduct product;

    protected QUser user;

    public QUserProductLog(String variable) {
        this(UserProductLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserProductLog(Path<? extends UserProductLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserProductLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserProductLog(PathMetadata metadata, PathInits inits) {
        this(UserProductLog.class, metadata, inits);
    }

    public QUserProductLog(Class<? extends UserProductLog> type, PathMetadata metadata, PathInits inits) {
        // EntityPathBase must be initialised first; _super is then built on the same metadata, so
        // its paths and this object's paths share one root.
        super(type, metadata, inits);
        this._super = new QProductAssignmentLog(type, metadata, inits);
        // Copied only after _super exists; reading _super.action before it is assigned would throw
        // a NullPointerException.
        this.action = _super.action;
        this.date = _super.date;
        this.id = _super.id;
    }

    public QUser by() {
        // On the first call builds the path for the user under by, then returns the cached
        // instance.
        if (by == null) {
            by = new QUser(forProperty("by"));
        }
        return by;
    }

    public QProduct product() {
        if (product == null) {
            // Lazy product path, created once and reused.
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

    public QUser user() {
        if (user == null) {
            // Lazy path for the user the log entry concerns.
            user = new QUser(forProperty("user"));
        }
        return user;
    }

}
