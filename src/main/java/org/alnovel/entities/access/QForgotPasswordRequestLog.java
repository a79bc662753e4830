/*
 * Typed Querydsl path for ForgotPasswordRequestLog, letting queries filter on its columns and join
 * through its network link. All constructors lead to the three-argument one. It wraps the same
 * metadata in a QGuestFailedActionLog and reuses that object's date, id, principal and
 * remoteAddress paths. The network path is the only association and is built lazily by network()
 * on the first call, then kept in the protected field.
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
 * QForgotPasswordRequestLog is a Querydsl query type for ForgotPasswordRequestLog
 */
public class QForgotPasswordRequestLog extends EntityPathBase<ForgotPasswordRequestLog> {

    private static final long serialVersionUID = 1844728817L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QForgotPasswordRequestLog forgotPasswordRequestLog = new QForgotPasswordRequestLog("forgotPasswordRequestLog");

    /**
     * Guest-side parent view, which is why principal is available here while the user-based log
     * types offer a user() path instead.
     */
    public final QGuestFailedActionLog _super;

    // inherited
    public final QDate date;

    //inherited
    public final NumberPath<Long> id;

    protected QNetwork network;

    // inherited
    public final StringPath principal;

    //inherited
    public final StringPath remoteAddress;

    public QForgotPasswordRequestLog(String variable) {
        this(ForgotPasswordRequestLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QForgotPasswordRequestLog(Path<? extends ForgotPasswordRequestLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QForgotPasswordRequestLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QForgotPasswordRequestLog(PathMetadata metadata, PathInits inits) {
        this(ForgotPasswordRequestLog.class, metadata, inits);
    }

    public QForgotPasswordRequestLog(Class<? extends ForgotPasswordRequestLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QGuestFailedActionLog(type, metadata, inits);
        this.date = _super.date;
        this.id = _super.id;
        this.principal = _super.principal;
        this.remoteAddress = _super.remoteAddress;
    }

    /**
     * The field stays null until this runs; afterwards every call returns the same QNetwork for
     * the property "network".
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
