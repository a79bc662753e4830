/*
 * Describes ProductDashboardAction as Querydsl paths. The dashboardAction enum and the enabled and
 * enabledByDefault flags are created on this path, and id and version come from a QBaseEntity
 * bound to it. product is a lazily built child path.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import org.alnovel.entities.QBaseEntity;
import org.alnovel.model.users.dashboard.DashboardAction;

/**
 * QProductDashboardAction is a Querydsl query type for ProductDashboardAction
 */
@SuppressWarnings("all")
public class QProductDashboardAction extends EntityPathBase<ProductDashboardAction> {

    private static final long serialVersionUID = 789129754L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root path with variable productDashboardAction.
     */
    public static final QProductDashboardAction productDashboardAction = new QProductDashboardAction("productDashboardAction");

    /**
     * Base-entity view of this path; it must stay above id and version, which read from it during
     * initialization.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * Enum property compared against DashboardAction constants.
     */
    public final EnumPath<DashboardAction> dashboardAction = createEnum("dashboardAction", DashboardAction.class);

    /**
     * enabled and enabledByDefault are separate properties, so a query must pick the one it means.
     */
    public final BooleanPath enabled = createBoolean("enabled");

    public final BooleanPath enabledByDefault = createBoolean("enabledByDefault");

    //inherited
    public final NumberPath<Long> id = _super.id;

    /**
     * Null until product() is called.
     */
    protected QProduct product;

    //inherited
    public final ext.java.lang.QInteger version = _super.version;

    /**
     * Root path from a variable name with INITS.
     */
    public QProductDashboardAction(String variable) {
        this(ProductDashboardAction.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProductDashboardAction(Path<? extends ProductDashboardAction> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QProductDashboardAction(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QProductDashboardAction(PathMetadata metadata, PathInits inits) {
        this(ProductDashboardAction.class, metadata, inits);
    }

    /**
     * Final constructor; every field is already set by an initializer.
     */
    public QProductDashboardAction(Class<? extends ProductDashboardAction> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
    }

    /**
     * Builds the QProduct child under the property product on the first call and reuses it after
     * that.
     */
    public QProduct product() {
        if (product == null) {
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

}
