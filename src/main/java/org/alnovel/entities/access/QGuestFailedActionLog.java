/*
 * Describes GuestFailedActionLog for Querydsl queries as typed paths, where each public field
 * names one entity property and builds expressions over it. The full constructor wraps the same
 * metadata in a QFailedActionLog stored as _super and reuses its date, id and remoteAddress paths.
 * principal is created directly here. The network path is built only on demand by network(), so
 * the field stays null until that first call.
 */
package org.alnovel.entities.access;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.system.QNetwork;

/**
 * QGuestFailedActionLog is a Querydsl query type for GuestFailedActionLog
 */
public class QGuestFailedActionLog extends EntityPathBase<GuestFailedActionLog> {

    private static final long serialVersionUID = 1512190903L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path with the variable name guestFailedActionLog; queries that use it refer to
     * the entity under that alias.
     */
    public static final QGuestFailedActionLog guestFailedActionLog = new QGuestFailedActionLog("guestFailedActionLog");

    public final QFailedActionLog _super;

    // inherited
    public final ext.java.util.QDate date;

    // inherited
    public final NumberPath<Long> id;

    protected QNetwork network;

    public final StringPath principal = createString("principal");

    // inherited
    public final StringPath remoteAddress;

    public QGuestFailedActionLog(String variable) {
        this(GuestFailedActionLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QGuestFailedActionLog(Path<? extends GuestFailedActionLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QGuestFailedActionLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QGuestFailedActionLog(PathMetadata metadata, PathInits inits) {
        this(GuestFailedActionLog.class, metadata, inits);
    }

    public QGuestFailedActionLog(Class<? extends GuestFailedActionLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // _super is built over the same type, metadata and inits, not as a child path. Its date,
        // id and remoteAddress paths therefore name properties of this same entity, e.g.
        // guestFailedActionLog.date for the static root.
        this._super = new QFailedActionLog(type, metadata, inits);
        this.date = _super.date;
        this.id = _super.id;
        this.remoteAddress = _super.remoteAddress;
    }

    /**
     * Creates the network path on first call and caches it; for the static root it names
     * guestFailedActionLog.network. The constructor never sets this field, so reading it directly
     * before this call gives null.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
