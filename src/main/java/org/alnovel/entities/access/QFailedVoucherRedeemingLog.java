/*
 * Querydsl path for FailedVoucherRedeemingLog, used to express typed queries over its columns and
 * its network and user associations. Each constructor funnels into the three-argument one. That
 * constructor creates a QUserFailedActionLog over the same metadata and reuses its date, id and
 * remoteAddress paths, so they are shared objects, not copies. Neither association is built at
 * construction; network() and user() create their path from forProperty on the first call and
 * cache it.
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
 * QFailedVoucherRedeemingLog is a Querydsl query type for FailedVoucherRedeemingLog
 */
public class QFailedVoucherRedeemingLog extends EntityPathBase<FailedVoucherRedeemingLog> {

    private static final long serialVersionUID = 1270077041L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root instance with alias "failedVoucherRedeemingLog"; create a differently named
     * instance if one query needs this entity under two aliases.
     */
    public static final QFailedVoucherRedeemingLog failedVoucherRedeemingLog = new QFailedVoucherRedeemingLog("failedVoucherRedeemingLog");

    public final QUserFailedActionLog _super;

    // inherited
    public final QDate date;

    //inherited
    public final NumberPath<Long> id;

    protected QNetwork network;

    //inherited
    public final StringPath remoteAddress;

    protected QBasicUser user;

    public QFailedVoucherRedeemingLog(String variable) {
        this(FailedVoucherRedeemingLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QFailedVoucherRedeemingLog(Path<? extends FailedVoucherRedeemingLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QFailedVoucherRedeemingLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QFailedVoucherRedeemingLog(PathMetadata metadata, PathInits inits) {
        this(FailedVoucherRedeemingLog.class, metadata, inits);
    }

    public QFailedVoucherRedeemingLog(Class<? extends FailedVoucherRedeemingLog> type, PathMetadata metadata, PathInits inits) {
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

    /**
     * The user path is the property "user" under this log's metadata; once created, the same
     * QBasicUser is returned on every later call.
     */
    public QBasicUser user() {
        if (user == null) {
            user = new QBasicUser(forProperty("user"));
        }
        return user;
    }

}
