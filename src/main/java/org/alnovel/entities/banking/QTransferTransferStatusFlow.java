/*
 * Querydsl path model for TransferTransferStatusFlow, the entity that links a transfer, a status
 * flow and a status; QTransferFeeTransfer's statuses set holds elements of this type. Its id and
 * version come from a QBaseEntity wrapping this object. The flow, status and transfer relations
 * are built in the constructor when the inits mark them, and otherwise are created and cached by
 * their accessors on first call.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import org.alnovel.entities.QBaseEntity;

/**
 * QTransferTransferStatusFlow is a Querydsl query type for TransferTransferStatusFlow
 */
public class QTransferTransferStatusFlow extends EntityPathBase<TransferTransferStatusFlow> {

    private static final long serialVersionUID = 216999274L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance; self-joins or correlated subqueries need a second instance with
     * another variable name.
     */
    public static final QTransferTransferStatusFlow transferTransferStatusFlow = new QTransferTransferStatusFlow("transferTransferStatusFlow");

    public final QBaseEntity _super = new QBaseEntity(this);

    protected QTransferStatusFlow flow;

    //inherited
    public final NumberPath<Long> id = _super.id;

    protected QTransferStatus status;

    protected QTransfer transfer;

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QTransferTransferStatusFlow(String variable) {
        this(TransferTransferStatusFlow.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QTransferTransferStatusFlow(Path<? extends TransferTransferStatusFlow> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QTransferTransferStatusFlow(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QTransferTransferStatusFlow(PathMetadata metadata, PathInits inits) {
        this(TransferTransferStatusFlow.class, metadata, inits);
    }

    public QTransferTransferStatusFlow(Class<? extends TransferTransferStatusFlow> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.flow = inits.isInitialized("flow") ? new QTransferStatusFlow(forProperty("flow"), inits.get("flow")) : null;
        this.status = inits.isInitialized("status") ? new QTransferStatus(forProperty("status"), inits.get("status")) : null;
        // Under DIRECT2 at the root, all three relations are created here, each with its nested
        // inits, so flow(), status() and transfer() return them without building new paths.
        this.transfer = inits.isInitialized("transfer") ? new QTransfer(forProperty("transfer"), inits.get("transfer")) : null;
    }

    public QTransferStatusFlow flow() {
        if (flow == null) {
            flow = new QTransferStatusFlow(forProperty("flow"));
        }
        return flow;
    }

    public QTransferStatus status() {
        if (status == null) {
            status = new QTransferStatus(forProperty("status"));
        }
        return status;
    }

    /**
     * Builds the transfer path only once and caches it, so conditions written with separate calls
     * refer to the same object.
     */
    public QTransfer transfer() {
        if (transfer == null) {
            transfer = new QTransfer(forProperty("transfer"));
        }
        return transfer;
    }

}
