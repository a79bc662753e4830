/*
 * Gives Querydsl queries a typed path to FailedPrincipalLog, so predicates and projections can
 * refer to its columns and its network link. Every constructor ends in the three-argument one.
 * That constructor wraps the same type, metadata and inits in a QGuestFailedActionLog and reuses
 * its date, id, principal and remoteAddress paths, so each of those fields here is the same object
 * as on _super. The network path is not built in the constructor; network() creates it on the
 * first call and caches it.
 */
package org.alnovel.entities.access;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.system.QNetwork;

/**
 * QFailedPrincipalLog is a Querydsl query type for FailedPrincipalLog
 */
public class QFailedPrincipalLog extends EntityPathBase<FailedPrincipalLog> {

    private static final long serialVersionUID = 213019601L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path whose query alias is "failedPrincipalLog"; make a separate instance with
     * another variable name when the entity must appear twice in one query, as in a self-join.
     */
    public static final QFailedPrincipalLog failedPrincipalLog = new QFailedPrincipalLog("failedPrincipalLog");

    public final QGuestFailedActionLog _super;

    // inherited
    public final QDate date;

    //inherited
    public final NumberPath<Long> id;

    /**
     * Stays null until network() runs, so read the association through that accessor rather than
     * this field.
     */
    protected QNetwork network;

    // inherited
    public final StringPath principal;

    //inherited
    public final StringPath remoteAddress;

    public QFailedPrincipalLog(String variable) {
        this(FailedPrincipalLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QFailedPrincipalLog(Path<? extends FailedPrincipalLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QFailedPrincipalLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QFailedPrincipalLog(PathMetadata metadata, PathInits inits) {
        this(FailedPrincipalLog.class, metadata, inits);
    }

    public QFailedPrincipalLog(Class<? extends FailedPrincipalLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QGuestFailedActionLog(type, metadata, inits);
        this.date = _super.date;
        this.id = _super.id;
        this.principal = _super.principal;
        this.remoteAddress = _super.remoteAddress;
    }

    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
