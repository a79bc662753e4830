/*
 * Supplies the Querydsl paths for the failed email verification-as-guest log entity. Every
 * constructor routes to the three-argument form. That form creates a QGuestFailedActionLog
 * delegate on the same type, metadata and inits and reuses its date, id, principal and
 * remoteAddress paths as this object's own. The only association, network, is created lazily on
 * the first call of network() and cached afterwards.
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

public class QFailedEmailVerificationAsGuestLog extends EntityPathBase<FailedEmailVerificationAsGuestLog> {

    private static final long serialVersionUID = -1077345574L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Static root instance; its variable name failedEmailVerificationAsGuestLog is the alias
     * queries print for it.
     */
    public static final QFailedEmailVerificationAsGuestLog failedEmailVerificationAsGuestLog = new QFailedEmailVerificationAsGuestLog("failedEmailVerificationAsGuestLog");

    public final QGuestFailedActionLog _super;

    // inherited
    public final QDate date;

    // inherited
    public final NumberPath<Long> id;

    protected QNetwork network;

    // inherited
    public final StringPath principal;

    // inherited
    public final StringPath remoteAddress;

    public QFailedEmailVerificationAsGuestLog(String variable) {
        this(FailedEmailVerificationAsGuestLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QFailedEmailVerificationAsGuestLog(Path<? extends FailedEmailVerificationAsGuestLog> path) {
        // Reads type and metadata from an existing path; PathInits.getFor selects the settings for
        // that metadata, falling back to INITS.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QFailedEmailVerificationAsGuestLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QFailedEmailVerificationAsGuestLog(PathMetadata metadata, PathInits inits) {
        this(FailedEmailVerificationAsGuestLog.class, metadata, inits);
    }

    public QFailedEmailVerificationAsGuestLog(Class<? extends FailedEmailVerificationAsGuestLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Created before the inherited final fields, since all four of them are read from this
        // delegate.
        this._super = new QGuestFailedActionLog(type, metadata, inits);
        this.date = _super.date;
        this.id = _super.id;
        this.principal = _super.principal;
        this.remoteAddress = _super.remoteAddress;
    }

    public QNetwork network() {
        // Child path "network" built on demand, for example
        // failedEmailVerificationAsGuestLog.network for the static instance.
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
