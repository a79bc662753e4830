/*
 * Querydsl path model for BrokeringLog entities, holding an action, a date and three QUser
 * associations: broker, by and user. The id path comes from a QNetworkedEntity view on this path.
 * Each association is set in the constructor when the inits mark it. Otherwise its accessor
 * creates it on first call and caches it.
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

import org.alnovel.entities.QNetworkedEntity;
import org.alnovel.model.users.brokering.BrokeringAction;

/**
 * QBrokeringLog is a Querydsl query type for BrokeringLog
 */
public class QBrokeringLog extends EntityPathBase<BrokeringLog> {

    private static final long serialVersionUID = 948463629L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QBrokeringLog brokeringLog = new QBrokeringLog("brokeringLog");

    /**
     * Built on this, so id shares the same root variable; only id is taken from this view.
     */
    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    /**
     * Typed with BrokeringAction; for the root instance it addresses brokeringLog.action.
     */
    public final EnumPath<BrokeringAction> action = createEnum("action", BrokeringAction.class);

    protected QUser broker;

    protected QUser by;

    public final QDate date = new QDate(forProperty("date"));

    //inherited
    public final NumberPath<Long> id = _super.id;

    protected QUser user;

    public QBrokeringLog(String variable) {
        this(BrokeringLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QBrokeringLog(Path<? extends BrokeringLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QBrokeringLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QBrokeringLog(PathMetadata metadata, PathInits inits) {
        this(BrokeringLog.class, metadata, inits);
    }

    /**
     * All three associations are set the same way: a QUser with the nested inits for that property
     * when inits.isInitialized reports it, or else null, which the matching accessor later
     * replaces.
     */
    public QBrokeringLog(Class<? extends BrokeringLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.broker = inits.isInitialized("broker") ? new QUser(forProperty("broker"), inits.get("broker")) : null;
        this.by = inits.isInitialized("by") ? new QUser(forProperty("by"), inits.get("by")) : null;
        this.user = inits.isInitialized("user") ? new QUser(forProperty("user"), inits.get("user")) : null;
    }

    public QUser broker() {
        if (broker == null) {
            broker = new QUser(forProperty("broker"));
        }
        return broker;
    }

    /**
     * Same lazy scheme for the by association; caching keeps repeated calls returning one
     * instance, so predicates built from it refer to the same path object.
     */
    public QUser by() {
        if (by == null) {
            by = new QUser(forProperty("by"));
        }
        return by;
    }

    public QUser user() {
        if (user == null) {
            user = new QUser(forProperty("user"));
        }
        return user;
    }

}
