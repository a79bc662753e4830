/*
 * Querydsl path for FailedTotpLog, giving queries typed access to its columns and its network and
 * user links. Every constructor delegates to the three-argument form. That form creates a
 * QUserFailedActionLog on the same metadata and exposes its date, id and remoteAddress paths
 * directly here. The association paths are built lazily: network() and user() create theirs on the
 * first call and cache them in the protected fields.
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
import org.alnovel.entities.users.QBasicUser;

/**
 * QFailedTotpLog is a Querydsl query type for FailedTotpLog
 */
public class QFailedTotpLog extends EntityPathBase<FailedTotpLog> {

    private static final long serialVersionUID = 1902454034L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Ready-made root path with alias "failedTotpLog"; use a separately named instance when the
     * same entity must appear twice in one query.
     */
    public static final QFailedTotpLog failedTotpLog = new QFailedTotpLog("failedTotpLog");

    public final QUserFailedActionLog _super;

    // inherited
    public final QDate date;

    //inherited
    public final NumberPath<Long> id;

    protected QNetwork network;

    //inherited
    public final StringPath remoteAddress;

    protected QBasicUser user;

    public QFailedTotpLog(String variable) {
        this(FailedTotpLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QFailedTotpLog(Path<? extends FailedTotpLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QFailedTotpLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QFailedTotpLog(PathMetadata metadata, PathInits inits) {
        this(FailedTotpLog.class, metadata, inits);
    }

    public QFailedTotpLog(Class<? extends FailedTotpLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QUserFailedActionLog(type, metadata, inits);
        this.date = _super.date;
        this.id = _super.id;
        this.remoteAddress = _super.remoteAddress;
    }

    /**
     * Repeated calls return one shared QNetwork, so expressions built from separate calls use the
     * same path object, whose metadata is the property "network" under this log.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    public QBasicUser user() {
        if (user == null) {
            user = new QBasicUser(forProperty("user"));
        }
        return user;
    }

}
