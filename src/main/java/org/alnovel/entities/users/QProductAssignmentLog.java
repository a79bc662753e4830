/*
 * Describes ProductAssignmentLog, a generic entity, as Querydsl paths. The action enum and the
 * date are created on this path, and id comes from a QNetworkedEntity over it. Two to-one child
 * paths, by and product, are built lazily. Because the entity type has a wildcard parameter, the
 * constructors that name the class literal cast it to a raw Class.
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
import org.alnovel.model.users.products.ProductAssignmentAction;

/**
 * QProductAssignmentLog is a Querydsl query type for ProductAssignmentLog
 */
@SuppressWarnings("all")
public class QProductAssignmentLog extends EntityPathBase<ProductAssignmentLog<?>> {

    private static final long serialVersionUID = 1790285995L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root path with variable productAssignmentLog.
     */
    public static final QProductAssignmentLog productAssignmentLog = new QProductAssignmentLog("productAssignmentLog");

    /**
     * Wraps this path so that id resolves under the same metadata; it must stay above the id
     * field, which copies from it.
     */
    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    /**
     * Enum property compared against ProductAssignmentAction constants.
     */
    public final EnumPath<ProductAssignmentAction> action = createEnum("action", ProductAssignmentAction.class);

    protected QUser by;

    /**
     * Date property as a QDate built through forProperty.
     */
    public final ext.java.util.QDate date = new ext.java.util.QDate(forProperty("date"));

    //inherited
    public final NumberPath<Long> id = _super.id;

    protected QProduct product;

    public QProductAssignmentLog(String variable) {
        // ProductAssignmentLog.class is not a Class of ProductAssignmentLog<?>, so the raw cast is
        // what lets it reach the wildcard-typed constructor.
        this((Class) ProductAssignmentLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProductAssignmentLog(Path<? extends ProductAssignmentLog<?>> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QProductAssignmentLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QProductAssignmentLog(PathMetadata metadata, PathInits inits) {
        this((Class) ProductAssignmentLog.class, metadata, inits);
    }

    /**
     * Final constructor; all fields are set by their initializers.
     */
    public QProductAssignmentLog(Class<? extends ProductAssignmentLog<?>> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
    }

    /**
     * Creates the QUser child under the property by on the first call and returns the stored path
     * afterwards.
     */
    public QUser by() {
        if (by == null) {
            by = new QUser(forProperty("by"));
        }
        return by;
    }

    /**
     * Lazily creates and caches the product child path.
     */
    public QProduct product() {
        if (product == null) {
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

}
