/*
 * A Querydsl path type for building OrderLog queries. Unlike QOrderAddress, its own paths are
 * created in field initializers with createBoolean, createString and createEnum, and id is taken
 * from a QNetworkedEntity built on this instance. The by and order associations are created only
 * when their accessors are first called, and then cached.
 */
package org.alnovel.entities.marketplace;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QNetworkedEntity;
import org.alnovel.entities.users.QBasicUser;
import org.alnovel.model.marketplace.webshoporders.OrderStatus;

/**
 * QOrderLog is a Querydsl query type for OrderLog
 */
@SuppressWarnings("all")
public class QOrderLog extends EntityPathBase<OrderLog> {

    private static final long serialVersionUID = 637117645L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QOrderLog orderLog = new QOrderLog("orderLog");

    /**
     * Field initializers run in declaration order, so _super exists before id reads _super.id
     * below. Moving id above this line would break that.
     */
    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    protected QBasicUser by;

    /**
     * The date path uses an ext.java.util.QDate built on the date property, not a generic date
     * path.
     */
    public final ext.java.util.QDate date = new ext.java.util.QDate(forProperty("date"));

    //inherited
    public final NumberPath<Long> id = _super.id;

    protected QOrder order;

    public final BooleanPath pendingByAdmin = createBoolean("pendingByAdmin");

    public final StringPath remarks = createString("remarks");

    public final EnumPath<OrderStatus> status = createEnum("status", OrderStatus.class);

    public QOrderLog(String variable) {
        this(OrderLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QOrderLog(Path<? extends OrderLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QOrderLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QOrderLog(PathMetadata metadata, PathInits inits) {
        this(OrderLog.class, metadata, inits);
    }

    /**
     * The inits argument reaches only the superclass. The by and order paths ignore it and are
     * built on demand.
     */
    public QOrderLog(Class<? extends OrderLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
    }

    /**
     * The first call creates a QBasicUser under the by property and caches it, and later calls
     * return that same instance.
     */
    public QBasicUser by() {
        if (by == null) {
            by = new QBasicUser(forProperty("by"));
        }
        return by;
    }

    /**
     * Works the same way as order() in QOrderAddress: it is created once from the order property
     * and then reused.
     */
    public QOrder order() {
        if (order == null) {
            order = new QOrder(forProperty("order"));
        }
        return order;
    }

}
