/*
 * Holds the Querydsl paths for the failed access-client activation log entity, so queries can name
 * its columns and links in a type-checked way. Each constructor ends in the three-argument one.
 * That constructor builds a QUserFailedActionLog delegate on the same type, metadata and inits,
 * then copies its date, id and remoteAddress paths, so both objects share those expressions. The
 * network and user paths start null and are made on the first call of their accessors.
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

public class QFailedAccessClientActivationLog extends EntityPathBase<FailedAccessClientActivationLog> {

    private static final long serialVersionUID = -1336122236L;

    /**
     * DIRECT2 asks for direct associations to be set up two levels deep; constructors that get no
     * explicit inits start from it.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QFailedAccessClientActivationLog failedAccessClientActivationLog = new QFailedAccessClientActivationLog("failedAccessClientActivationLog");

    public final QUserFailedActionLog _super;

    // inherited
    public final QDate date;

    // inherited
    public final NumberPath<Long> id;

    protected QNetwork network;

    // inherited
    public final StringPath remoteAddress;

    protected QBasicUser user;

    public QFailedAccessClientActivationLog(String variable) {
        this(FailedAccessClientActivationLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QFailedAccessClientActivationLog(Path<? extends FailedAccessClientActivationLog> path) {
        // Type and metadata come from an existing path, and PathInits.getFor picks the init
        // settings for that metadata out of INITS.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QFailedAccessClientActivationLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QFailedAccessClientActivationLog(PathMetadata metadata, PathInits inits) {
        this(FailedAccessClientActivationLog.class, metadata, inits);
    }

    public QFailedAccessClientActivationLog(Class<? extends FailedAccessClientActivationLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built before the three inherited final fields below, because they are read straight from
        // it.
        this._super = new QUserFailedActionLog(type, metadata, inits);
        this.date = _super.date;
        this.id = _super.id;
        this.remoteAddress = _super.remoteAddress;
    }

    public QNetwork network() {
        if (network == null) {
            // Child path named "network" under this one, for example
            // failedAccessClientActivationLog.network for the static instance; it is kept for
            // later calls.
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
