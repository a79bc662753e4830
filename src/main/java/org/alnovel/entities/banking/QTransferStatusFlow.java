/*
 * Querydsl path model for TransferStatusFlow, used to query a flow by its configuration fields,
 * its network, its custom script with its parameters string, and the ordered list of statuses it
 * holds. The shared configuration paths come from a QConfigurationEntity wrapping this object.
 * Network and script are relations built by the constructor when the inits allow, and otherwise on
 * first access through their accessors.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QConfigurationEntity;

/**
 * QTransferStatusFlow is a Querydsl query type for TransferStatusFlow
 */
public class QTransferStatusFlow extends EntityPathBase<TransferStatusFlow> {

    private static final long serialVersionUID = -1873966561L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QTransferStatusFlow transferStatusFlow = new QTransferStatusFlow("transferStatusFlow");

    public final QConfigurationEntity _super = new QConfigurationEntity(this);

    //inherited
    public final StringPath description = _super.description;

    //inherited
    public final NumberPath<Long> id = _super.id;

    //inherited
    public final StringPath internalName = _super.internalName;

    //inherited
    public final StringPath name = _super.name;

    protected org.alnovel.entities.system.QNetwork network;

    protected org.alnovel.entities.system.QCustomScript script;

    public final StringPath scriptParameters = createString("scriptParameters");

    /**
     * A ListPath rather than a set, so the statuses keep an order and can be addressed by index in
     * queries.
     */
    public final ListPath<TransferStatus, QTransferStatus> statuses = this.<TransferStatus, QTransferStatus>createList("statuses", TransferStatus.class, QTransferStatus.class, PathInits.DIRECT2);

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QTransferStatusFlow(String variable) {
        this(TransferStatusFlow.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QTransferStatusFlow(Path<? extends TransferStatusFlow> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QTransferStatusFlow(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QTransferStatusFlow(PathMetadata metadata, PathInits inits) {
        this(TransferStatusFlow.class, metadata, inits);
    }

    public QTransferStatusFlow(Class<? extends TransferStatusFlow> type, PathMetadata metadata, PathInits inits) {
        // Runs the EntityPathBase setup first, then the field initializers, including _super and
        // the inherited paths, and only then the relation assignments below.
        super(type, metadata, inits);
        // Each relation is built independently from its own entry in the inits; a relation not
        // covered stays null until network() or script() creates it.
        this.network = inits.isInitialized("network") ? new org.alnovel.entities.system.QNetwork(forProperty("network"), inits.get("network")) : null;
        this.script = inits.isInitialized("script") ? new org.alnovel.entities.system.QCustomScript(forProperty("script"), inits.get("script")) : null;
    }

    public org.alnovel.entities.system.QNetwork network() {
        if (network == null) {
            network = new org.alnovel.entities.system.QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Creates the script path once and keeps it, so repeated calls within one query return the
     * same instance.
     */
    public org.alnovel.entities.system.QCustomScript script() {
        if (script == null) {
            script = new org.alnovel.entities.system.QCustomScript(forProperty("script"));
        }
        return script;
    }

}
