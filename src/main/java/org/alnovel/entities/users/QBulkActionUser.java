/*
 * Builds typed query paths over BulkActionUser rows, which carry a per-user status, message, error
 * stack trace and process date, together with links to a bulk action and a user. Construction
 * follows the pattern of QBulkAction. All constructors reach the three-argument one, which builds
 * the bulkAction and user children when the init spec covers them. The bulkAction() and user()
 * methods create and cache any child that was left null. The id column comes from the
 * QNetworkedEntity _super path on this same variable.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QBulkActionUser is a Querydsl query type for BulkActionUser
 */
@SuppressWarnings("all")
public class QBulkActionUser extends EntityPathBase<BulkActionUser> {

    /**
     * Serialization identity; changing it breaks reading instances serialized with the old value.
     */
    private static final long serialVersionUID = 1607754821L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root alias bulkActionUser for single-alias queries.
     */
    public static final QBulkActionUser bulkActionUser = new QBulkActionUser("bulkActionUser");

    public final org.alnovel.entities.QNetworkedEntity _super = new org.alnovel.entities.QNetworkedEntity(this);

    /**
     * Null until built by the constructor or by bulkAction(); callers should use the method.
     */
    protected QBulkAction bulkAction;

    public final StringPath errorStackTrace = createString("errorStackTrace");

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final StringPath message = createString("message");

    public final ext.java.util.QDate processDate = new ext.java.util.QDate(forProperty("processDate"));

    public final EnumPath<org.alnovel.model.users.bulkactions.BulkActionUserStatus> status = createEnum("status", org.alnovel.model.users.bulkactions.BulkActionUserStatus.class);

    protected QUser user;

    public QBulkActionUser(String variable) {
        this(BulkActionUser.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    @SuppressWarnings("all")
    public QBulkActionUser(Path<? extends BulkActionUser> path) {
        // The raw Class cast lets a subtype class pass through; PathInits.getFor gives INITS only
        // to a root metadata.
        this((Class)path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QBulkActionUser(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QBulkActionUser(PathMetadata metadata, PathInits inits) {
        this(BulkActionUser.class, metadata, inits);
    }

    public QBulkActionUser(Class<? extends BulkActionUser> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The nested spec from inits.get bounds how deep the bulk action's own by and network
        // children are built, so constructing one row path does not expand the whole link graph.
        this.bulkAction = inits.isInitialized("bulkAction") ? new QBulkAction(forProperty("bulkAction"), inits.get("bulkAction")) : null;
        this.user = inits.isInitialized("user") ? new QUser(forProperty("user"), inits.get("user")) : null;
    }

    /**
     * Builds the child on first call with default initialization and caches it, so repeated calls
     * return one shared path.
     */
    public QBulkAction bulkAction() {
        if (bulkAction == null) {
            bulkAction = new QBulkAction(forProperty("bulkAction"));
        }
        return bulkAction;
    }

    /**
     * Same create-once caching as bulkAction(), for the user link.
     */
    public QUser user() {
        if (user == null) {
            user = new QUser(forProperty("user"));
        }
        return user;
    }

}
