/*
 * Gives Querydsl queries typed paths for the failed device confirmation log entity. The
 * one-argument and two-argument constructors delegate to the three-argument one. That constructor
 * builds a QUserFailedActionLog on the same type, metadata and inits and assigns its date, id and
 * remoteAddress paths to this object's fields, so the same expressions are reachable from either.
 * The network and user association paths are built only when their accessors are first called.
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

public class QFailedDeviceConfirmationLog extends EntityPathBase<FailedDeviceConfirmationLog> {

    private static final long serialVersionUID = 1553870942L;

    /**
     * Direct-two-level init settings, used as the starting point when a constructor is given no
     * PathInits of its own.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root path, aliased failedDeviceConfirmationLog in queries that use it.
     */
    public static final QFailedDeviceConfirmationLog failedDeviceConfirmationLog = new QFailedDeviceConfirmationLog("failedDeviceConfirmationLog");

    public final QUserFailedActionLog _super;

    // inherited
    public final QDate date;

    // inherited
    public final NumberPath<Long> id;

    protected QNetwork network;

    // inherited
    public final StringPath remoteAddress;

    protected QBasicUser user;

    public QFailedDeviceConfirmationLog(String variable) {
        this(FailedDeviceConfirmationLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QFailedDeviceConfirmationLog(Path<? extends FailedDeviceConfirmationLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QFailedDeviceConfirmationLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QFailedDeviceConfirmationLog(PathMetadata metadata, PathInits inits) {
        this(FailedDeviceConfirmationLog.class, metadata, inits);
    }

    public QFailedDeviceConfirmationLog(Class<? extends FailedDeviceConfirmationLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built before the shared fields below are read, since those final fields take their
        // values from it.
        this._super = new QUserFailedActionLog(type, metadata, inits);
        this.date = _super.date;
        this.id = _super.id;
        this.remoteAddress = _super.remoteAddress;
    }

    public QNetwork network() {
        // While null, a QNetwork is created for the child property "network" and stored, so later
        // calls return the same path.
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
