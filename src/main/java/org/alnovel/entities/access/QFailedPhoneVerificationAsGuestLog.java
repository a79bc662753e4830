/*
 * Provides the Querydsl paths for the failed phone verification-as-guest log entity. Its
 * constructors chain into the three-argument one, which builds a QGuestFailedActionLog delegate
 * with the same type, metadata and inits. It then points date, id, principal and remoteAddress at
 * the delegate's paths, so both objects use one expression each. The network link is left null by
 * construction and is made on the first network() call.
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

public class QFailedPhoneVerificationAsGuestLog extends EntityPathBase<FailedPhoneVerificationAsGuestLog> {

    private static final long serialVersionUID = 1280764716L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path whose alias in queries is failedPhoneVerificationAsGuestLog.
     */
    public static final QFailedPhoneVerificationAsGuestLog failedPhoneVerificationAsGuestLog = new QFailedPhoneVerificationAsGuestLog("failedPhoneVerificationAsGuestLog");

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

    public QFailedPhoneVerificationAsGuestLog(String variable) {
        this(FailedPhoneVerificationAsGuestLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QFailedPhoneVerificationAsGuestLog(Path<? extends FailedPhoneVerificationAsGuestLog> path) {
        // Takes type and metadata from the given path, and lets PathInits.getFor decide the init
        // settings for that metadata from INITS.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QFailedPhoneVerificationAsGuestLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QFailedPhoneVerificationAsGuestLog(PathMetadata metadata, PathInits inits) {
        this(FailedPhoneVerificationAsGuestLog.class, metadata, inits);
    }

    public QFailedPhoneVerificationAsGuestLog(Class<? extends FailedPhoneVerificationAsGuestLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built before the inherited final fields, because each of them is copied from this
        // delegate.
        this._super = new QGuestFailedActionLog(type, metadata, inits);
        this.date = _super.date;
        this.id = _super.id;
        this.principal = _super.principal;
        this.remoteAddress = _super.remoteAddress;
    }

    public QNetwork network() {
        // On the first call it creates the child path "network", for example
        // failedPhoneVerificationAsGuestLog.network, and returns the cached object afterwards.
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
