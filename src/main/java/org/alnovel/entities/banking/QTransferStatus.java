/*
 * Querydsl path model for TransferStatus, for querying statuses by their configuration fields,
 * their flow and the statuses allowed to follow them. Inherited configuration fields are read from
 * a QConfigurationEntity built over this object. The flow relation is built either by the
 * constructor, depending on the inits, or lazily by flow().
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QConfigurationEntity;

/**
 * QTransferStatus is a Querydsl query type for TransferStatus
 */
public class QTransferStatus extends EntityPathBase<TransferStatus> {

    private static final long serialVersionUID = 1389438289L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QTransferStatus transferStatus = new QTransferStatus("transferStatus");

    public final QConfigurationEntity _super = new QConfigurationEntity(this);

    //inherited
    public final StringPath description = _super.description;

    protected QTransferStatusFlow flow;

    //inherited
    public final NumberPath<Long> id = _super.id;

    //inherited
    public final StringPath internalName = _super.internalName;

    //inherited
    public final StringPath name = _super.name;

    /**
     * Self-referencing set held as a collection path, so the constructor does not create nested
     * QTransferStatus objects for it.
     */
    public final SetPath<TransferStatus, QTransferStatus> possibleNext = this.<TransferStatus, QTransferStatus>createSet("possibleNext", TransferStatus.class, QTransferStatus.class, PathInits.DIRECT2);

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QTransferStatus(String variable) {
        this(TransferStatus.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QTransferStatus(Path<? extends TransferStatus> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QTransferStatus(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QTransferStatus(PathMetadata metadata, PathInits inits) {
        this(TransferStatus.class, metadata, inits);
    }

    public QTransferStatus(Class<? extends TransferStatus> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Passes inits.get("flow") down, so the nested QTransferStatusFlow decides from the next
        // level whether to build its own network and script paths.
        this.flow = inits.isInitialized("flow") ? new QTransferStatusFlow(forProperty("flow"), inits.get("flow")) : null;
    }

    /**
     * Returns the cached flow path; when the inits left it null, it is built with the
     * metadata-only constructor, which picks its inits through PathInits.getFor.
     */
    public QTransferStatusFlow flow() {
        if (flow == null) {
            flow = new QTransferStatusFlow(forProperty("flow"));
        }
        return flow;
    }

}
