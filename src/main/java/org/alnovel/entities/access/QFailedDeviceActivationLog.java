/*
 * Provides the Querydsl paths for the failed device activation log entity. The String, Path and
 * PathMetadata constructors all resolve to the three-argument constructor. That constructor wraps
 * a QUserFailedActionLog delegate built with identical type, metadata and inits, and takes over
 * its date, id and remoteAddress paths. The network and user links are not set by any constructor;
 * their accessors create them from child properties on first use and cache them.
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

public class QFailedDeviceActivationLog extends EntityPathBase<FailedDeviceActivationLog> {

    private static final long serialVersionUID = 113449885L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Static root path whose variable name is failedDeviceActivationLog; queries that reuse it
     * share that alias.
     */
    public static final QFailedDeviceActivationLog failedDeviceActivationLog = new QFailedDeviceActivationLog("failedDeviceActivationLog");

    public final QUserFailedActionLog _super;

    // inherited
    public final QDate date;

    // inherited
    public final NumberPath<Long> id;

    protected QNetwork network;

    // inherited
    public final StringPath remoteAddress;

    protected QBasicUser user;

    public QFailedDeviceActivationLog(String variable) {
        this(FailedDeviceActivationLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QFailedDeviceActivationLog(Path<? extends FailedDeviceActivationLog> path) {
        // Copies type and metadata from the given path, and lets PathInits.getFor choose the init
        // settings for that metadata from INITS.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QFailedDeviceActivationLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QFailedDeviceActivationLog(PathMetadata metadata, PathInits inits) {
        this(FailedDeviceActivationLog.class, metadata, inits);
    }

    public QFailedDeviceActivationLog(Class<? extends FailedDeviceActivationLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must come first among the field assignments, because date, id and remoteAddress are
        // taken from it.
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
        // Lazily builds the "user" child path as a QBasicUser, for example
        // failedDeviceActivationLog.user, and reuses it on later calls.
        if (user == null) {
            user = new QBasicUser(forProperty("user"));
        }
        return user;
    }

}
