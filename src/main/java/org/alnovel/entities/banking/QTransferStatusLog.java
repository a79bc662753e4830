/*
 * Querydsl path model for TransferStatusLog, used to query entries that tie a transfer to a
 * status, a user, a date and comments. Its id comes from a QNetworkedEntity wrapping this object.
 * The by, status and transfer relations are set by the constructor when the inits allow, and are
 * otherwise created on first access.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QNetworkedEntity;

/**
 * QTransferStatusLog is a Querydsl query type for TransferStatusLog
 */
public class QTransferStatusLog extends EntityPathBase<TransferStatusLog> {

    private static final long serialVersionUID = -2138654669L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QTransferStatusLog transferStatusLog = new QTransferStatusLog("transferStatusLog");

    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    protected org.alnovel.entities.users.QBasicUser by;

    public final StringPath comments = createString("comments");

    /**
     * Declared on this class itself rather than read from _super, so it is a plain date property
     * of the log entry.
     */
    public final ext.java.util.QDate date = new ext.java.util.QDate(forProperty("date"));

    //inherited
    public final NumberPath<Long> id = _super.id;

    protected QTransferStatus status;

    protected QTransfer transfer;

    public QTransferStatusLog(String variable) {
        this(TransferStatusLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QTransferStatusLog(Path<? extends TransferStatusLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QTransferStatusLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QTransferStatusLog(PathMetadata metadata, PathInits inits) {
        this(TransferStatusLog.class, metadata, inits);
    }

    public QTransferStatusLog(Class<? extends TransferStatusLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.by = inits.isInitialized("by") ? new org.alnovel.entities.users.QBasicUser(forProperty("by"), inits.get("by")) : null;
        this.status = inits.isInitialized("status") ? new QTransferStatus(forProperty("status"), inits.get("status")) : null;
        // Each nested path receives only its own slice of the inits, so the depth stays bounded;
        // with DIRECT2 at the root, the nested QTransferStatus can still build its flow one level
        // further.
        this.transfer = inits.isInitialized("transfer") ? new QTransfer(forProperty("transfer"), inits.get("transfer")) : null;
    }

    /**
     * Lazy accessor for the user path; the first call creates it under this entry's metadata and
     * caches it in by.
     */
    public org.alnovel.entities.users.QBasicUser by() {
        if (by == null) {
            by = new org.alnovel.entities.users.QBasicUser(forProperty("by"));
        }
        return by;
    }

    public QTransferStatus status() {
        if (status == null) {
            status = new QTransferStatus(forProperty("status"));
        }
        return status;
    }

    public QTransfer transfer() {
        if (transfer == null) {
            transfer = new QTransfer(forProperty("transfer"));
        }
        return transfer;
    }

}
