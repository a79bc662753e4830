/*
 * Builds typed query paths for the TransactionExtensionPoint entity. The columns marked inherited,
 * including the transferTypes set, are copied in the constructor from a
 * QExtensionPointWithTransferType view built with the same type, metadata and inits, so both views
 * refer to the same properties. events is a set path declared on this path itself. network and
 * script are created only through their accessors, since no constructor assigns them.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.banking.QTransferType;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.model.system.extensionpoints.ExtensionPointNature;
import org.alnovel.model.system.extensionpoints.TransactionExtensionPointEvent;

/**
 * QTransactionExtensionPoint is a Querydsl query type for TransactionExtensionPoint
 */
public class QTransactionExtensionPoint extends EntityPathBase<TransactionExtensionPoint> {

    private static final long serialVersionUID = -1875108964L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QTransactionExtensionPoint transactionExtensionPoint = new QTransactionExtensionPoint("transactionExtensionPoint");

    public final QExtensionPointWithTransferType _super;

    // inherited
    public final BooleanPath enabled;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final StringPath name;

    // inherited
    public final EnumPath<ExtensionPointNature> nature;

    /**
     * Whatever inits are passed, the constructor never assigns network or script, so both stay
     * null until network() or script() is called.
     */
    protected QNetwork network;

    protected QCustomScript script;

    // inherited
    public final StringPath scriptParameters;

    /**
     * events is built with EnumPath as the element path class, so each set element is handled as
     * an enum path of TransactionExtensionPointEvent. The explicit DIRECT2 is handed to createSet
     * along with it.
     */
    public final SetPath<TransactionExtensionPointEvent, EnumPath<TransactionExtensionPointEvent>> events = this.<TransactionExtensionPointEvent, EnumPath<TransactionExtensionPointEvent>>createSet("events", TransactionExtensionPointEvent.class, EnumPath.class, PathInits.DIRECT2);

    // inherited
    public final SetPath<TransferType, QTransferType> transferTypes;

    // inherited
    public final ext.java.lang.QInteger version;

    public QTransactionExtensionPoint(String variable) {
        this(TransactionExtensionPoint.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QTransactionExtensionPoint(Path<? extends TransactionExtensionPoint> path) {
        // The inits for this path come from PathInits.getFor on the given metadata, with INITS as
        // the root pattern.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QTransactionExtensionPoint(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QTransactionExtensionPoint(PathMetadata metadata, PathInits inits) {
        this(TransactionExtensionPoint.class, metadata, inits);
    }

    public QTransactionExtensionPoint(Class<? extends TransactionExtensionPoint> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // This line must precede the seven assignments below, which read _super's fields. Sharing
        // type, metadata and inits makes those fields the parent's own paths over this same root.
        this._super = new QExtensionPointWithTransferType(type, metadata, inits);
        this.enabled = _super.enabled;
        this.id = _super.id;
        this.name = _super.name;
        this.nature = _super.nature;
        this.scriptParameters = _super.scriptParameters;
        this.transferTypes = _super.transferTypes;
        this.version = _super.version;
    }

    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * The first call creates the script path from the property metadata and stores it, so
     * subsequent calls reuse that object.
     */
    public QCustomScript script() {
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

}
