/*
 * Describes ReferenceHistory as a typed query path: a reference level, a date period, and two user
 * paths named "from" and "to". The id comes from the networked-entity supertype via _super. Each
 * association path is built eagerly only when the inits allow it. Otherwise its accessor method
 * creates it on first call and keeps it.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import org.alnovel.model.users.references.ReferenceLevel;

/**
 * QReferenceHistory is a Querydsl query type for ReferenceHistory
 */
public class QReferenceHistory extends EntityPathBase<ReferenceHistory> {

    private static final long serialVersionUID = -32194373L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default instance with the variable name "referenceHistory".
     */
    public static final QReferenceHistory referenceHistory = new QReferenceHistory("referenceHistory");

    public final org.alnovel.entities.QNetworkedEntity _super = new org.alnovel.entities.QNetworkedEntity(this);

    /**
     * from and to are both QUser paths but sit on different property names, so a query can
     * constrain the giving user and the receiving user separately.
     */
    protected QUser from;

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final EnumPath<ReferenceLevel> level = createEnum("level", ReferenceLevel.class);

    protected org.alnovel.entities.utils.QDatePeriod period;

    protected QUser to;

    public QReferenceHistory(String variable) {
        this(ReferenceHistory.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QReferenceHistory(Path<? extends ReferenceHistory> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QReferenceHistory(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QReferenceHistory(PathMetadata metadata, PathInits inits) {
        this(ReferenceHistory.class, metadata, inits);
    }

    public QReferenceHistory(Class<? extends ReferenceHistory> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.from = inits.isInitialized("from") ? new QUser(forProperty("from"), inits.get("from")) : null;
        // Unlike from and to, period is created without nested inits, so none of its own
        // associations are built eagerly from here.
        this.period = inits.isInitialized("period") ? new org.alnovel.entities.utils.QDatePeriod(forProperty("period")) : null;
        this.to = inits.isInitialized("to") ? new QUser(forProperty("to"), inits.get("to")) : null;
    }

    /**
     * Returns the eager path if there is one; otherwise builds a "from" property path and stores
     * it, so repeated calls give the same object.
     */
    public QUser from() {
        if (from == null) {
            from = new QUser(forProperty("from"));
        }
        return from;
    }

    public org.alnovel.entities.utils.QDatePeriod period() {
        if (period == null) {
            period = new org.alnovel.entities.utils.QDatePeriod(forProperty("period"));
        }
        return period;
    }

    public QUser to() {
        if (to == null) {
            to = new QUser(forProperty("to"));
        }
        return to;
    }

}
