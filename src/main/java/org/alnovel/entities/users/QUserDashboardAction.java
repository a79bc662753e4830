/*
 * Describes the UserDashboardAction entity as Querydsl paths: a dashboard action enum, an integer
 * order and the owning user. Its _super is the networked entity path, and only the id is taken
 * from it, so no version path is exposed here. The user association is created lazily on first
 * access. Every constructor leads to the one that passes type, metadata and inits to
 * EntityPathBase.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import org.alnovel.entities.QNetworkedEntity;
import org.alnovel.model.users.dashboard.DashboardAction;

/**
 * QUserDashboardAction is a Querydsl query type for UserDashboardAction
 */
@SuppressWarnings("all")
public class QUserDashboardAction extends EntityPathBase<UserDashboardAction> {

    private static final long serialVersionUID = -273062592L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root alias named userDashboardAction.
     */
    public static final QUserDashboardAction userDashboardAction = new QUserDashboardAction("userDashboardAction");

    /**
     * Built on this path so the borrowed id resolves under this alias.
     */
    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    public final EnumPath<DashboardAction> dashboardAction = createEnum("dashboardAction", DashboardAction.class);

    //inherited
    public final NumberPath<Long> id = _super.id;

    /**
     * Integer path for order, created as a child of this path under the order property.
     */
    public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(forProperty("order"));

    protected QUser user;

    public QUserDashboardAction(String variable) {
        this(UserDashboardAction.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserDashboardAction(Path<? extends UserDashboardAction> path) {
        // Takes type and metadata from an existing path; PathInits.getFor picks the inits.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserDashboardAction(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserDashboardAction(PathMetadata metadata, PathInits inits) {
        this(UserDashboardAction.class, metadata, inits);
    }

    public QUserDashboardAction(Class<? extends UserDashboardAction> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
    }

    public QUser user() {
        if (user == null) {
            // The user path is created on the first call and cached in the field for later calls.
            user = new QUser(forProperty("user"));
        }
        return user;
    }

}
