/*
 * Typed Querydsl path for FailedUserLocationLog, used to write queries over its columns and its
 * network and user associations. The constructors chain to the three-argument one. It builds a
 * QUserFailedActionLog on this same metadata and reuses that object's date, id and remoteAddress
 * paths, so both views produce identical expressions. The network and user paths are created on
 * the first call to their accessors and reused after that.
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
 * QFailedUserLocationLog is a Querydsl query type for FailedUserLocationLog
 */
public class QFailedUserLocationLog extends EntityPathBase<FailedUserLocationLog> {

    private static final long serialVersionUID = 1096270089L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QFailedUserLocationLog failedUserLocationLog = new QFailedUserLocationLog("failedUserLocationLog");

    /**
     * Parent-type view over this same path; use it where code expects a QUserFailedActionLog,
     * since this class extends EntityPathBase directly rather than that type.
     */
    public final QUserFailedActionLog _super;

    // inherited
    public final QDate date;

    //inherited
    public final NumberPath<Long> id;

    protected QNetwork network;

    //inherited
    public final StringPath remoteAddress;

    protected QBasicUser user;

    public QFailedUserLocationLog(String variable) {
        this(FailedUserLocationLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QFailedUserLocationLog(Path<? extends FailedUserLocationLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QFailedUserLocationLog(PathMetadata metadata) {
        // PathInits.getFor picks the settings for this metadata, with INITS as the root case.
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QFailedUserLocationLog(PathMetadata metadata, PathInits inits) {
        this(FailedUserLocationLog.class, metadata, inits);
    }

    public QFailedUserLocationLog(Class<? extends FailedUserLocationLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QUserFailedActionLog(type, metadata, inits);
        this.date = _super.date;
        this.id = _super.id;
        this.remoteAddress = _super.remoteAddress;
    }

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
