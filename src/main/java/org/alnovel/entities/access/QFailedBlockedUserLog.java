/*
 * Exposes the Querydsl paths for the failed blocked-user log entity. All constructors lead to the
 * three-argument one, which builds a QGuestFailedActionLog delegate on the same type, metadata and
 * inits. It then copies the delegate's date, id, principal and remoteAddress paths, so both
 * objects share those expressions. The network path is the only one made lazily here: it stays
 * null until network() first runs.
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

public class QFailedBlockedUserLog extends EntityPathBase<FailedBlockedUserLog> {

    private static final long serialVersionUID = -2044860216L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance with the variable name failedBlockedUserLog, which becomes the alias
     * when queries use it.
     */
    public static final QFailedBlockedUserLog failedBlockedUserLog = new QFailedBlockedUserLog("failedBlockedUserLog");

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

    public QFailedBlockedUserLog(String variable) {
        this(FailedBlockedUserLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QFailedBlockedUserLog(Path<? extends FailedBlockedUserLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QFailedBlockedUserLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QFailedBlockedUserLog(PathMetadata metadata, PathInits inits) {
        this(FailedBlockedUserLog.class, metadata, inits);
    }

    public QFailedBlockedUserLog(Class<? extends FailedBlockedUserLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Has to exist before the four inherited final fields are assigned, since each one is read
        // from it.
        this._super = new QGuestFailedActionLog(type, metadata, inits);
        this.date = _super.date;
        this.id = _super.id;
        this.principal = _super.principal;
        this.remoteAddress = _super.remoteAddress;
    }

    public QNetwork network() {
        // Creates the child path "network", for example failedBlockedUserLog.network, on the first
        // call, and returns the same object afterwards.
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
