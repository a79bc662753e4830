/*
 * Typed Querydsl path for FailedTotpActivationLog, exposing its own columns and its network and
 * user associations for queries. Construction always ends in the three-argument constructor. That
 * constructor builds a QUserFailedActionLog over the same metadata and reuses its date, id and
 * remoteAddress paths rather than declaring fresh ones. network() and user() each create their
 * path on the first call from forProperty and return that same object on later calls.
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
 * QFailedTotpActivationLog is a Querydsl query type for FailedTotpActivationLog
 */
public class QFailedTotpActivationLog extends EntityPathBase<FailedTotpActivationLog> {

    private static final long serialVersionUID = -930930020L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QFailedTotpActivationLog failedTotpActivationLog = new QFailedTotpActivationLog("failedTotpActivationLog");

    public final QUserFailedActionLog _super;

    // inherited
    public final QDate date;

    //inherited
    public final NumberPath<Long> id;

    protected QNetwork network;

    //inherited
    public final StringPath remoteAddress;

    protected QBasicUser user;

    /**
     * Entry point for a new root alias: forVariable turns the name into root metadata, and INITS
     * (DIRECT2) is applied.
     */
    public QFailedTotpActivationLog(String variable) {
        this(FailedTotpActivationLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QFailedTotpActivationLog(Path<? extends FailedTotpActivationLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QFailedTotpActivationLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QFailedTotpActivationLog(PathMetadata metadata, PathInits inits) {
        this(FailedTotpActivationLog.class, metadata, inits);
    }

    public QFailedTotpActivationLog(Class<? extends FailedTotpActivationLog> type, PathMetadata metadata, PathInits inits) {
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
     * Created through the single-argument QBasicUser constructor, so any nested paths it sets up
     * are decided by QBasicUser alone, not by the inits this object was built with.
     */
    public QBasicUser user() {
        if (user == null) {
            user = new QBasicUser(forProperty("user"));
        }
        return user;
    }

}
