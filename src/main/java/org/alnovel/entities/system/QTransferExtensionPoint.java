/*
 * Builds type-safe Querydsl query expressions for TransferExtensionPoint entities. The main
 * constructor creates a QExtensionPointWithTransferType on the same type, metadata and inits, then
 * copies its property paths. As a result, inherited columns such as id, name or transferTypes are
 * the same path objects in either view. The events set is declared here. The network and script
 * associations stay null until their accessors first build and cache them.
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

import org.alnovel.model.system.extensionpoints.TransferExtensionPointEvent;

public class QTransferExtensionPoint extends EntityPathBase<TransferExtensionPoint> {

    private static final long serialVersionUID = 791918575L;

    /**
     * Default initialization rules. The String constructor passes them on unchanged; the Path and
     * PathMetadata constructors pass them to PathInits.getFor together with the metadata.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path whose variable name is "transferExtensionPoint". A query that joins this
     * entity to itself needs a second instance built with a different variable name.
     */
    public static final QTransferExtensionPoint transferExtensionPoint = new QTransferExtensionPoint("transferExtensionPoint");

    /**
     * Parent-type view built over this path's own metadata. The constructor reads the inherited
     * fields from it, so it is assigned before them.
     */
    public final org.alnovel.entities.system.QExtensionPointWithTransferType _super;

    //inherited
    public final BooleanPath enabled;

    /**
     * Set of event enum values whose elements are EnumPath, so set conditions compare
     * TransferExtensionPointEvent constants.
     */
    public final SetPath<TransferExtensionPointEvent, EnumPath<TransferExtensionPointEvent>> events = this.<TransferExtensionPointEvent, EnumPath<TransferExtensionPointEvent>>createSet("events", TransferExtensionPointEvent.class, EnumPath.class, PathInits.DIRECT2);

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final StringPath name;

    // inherited
    public final EnumPath<org.alnovel.model.system.extensionpoints.ExtensionPointNature> nature;

    /**
     * Stays null until network() first runs, because no constructor assigns it; read it through
     * the accessor.
     */
    protected org.alnovel.entities.system.QNetwork network;

    protected org.alnovel.entities.system.QCustomScript script;

    // inherited
    public final StringPath scriptParameters;

    //inherited
    public final SetPath<org.alnovel.entities.banking.TransferType, org.alnovel.entities.banking.QTransferType> transferTypes;

    // inherited
    public final ext.java.lang.QInteger version;

    /**
     * Starts a new root alias. The variable name becomes the alias used in query text.
     */
    public QTransferExtensionPoint(String variable) {
        this(TransferExtensionPoint.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Takes the type and metadata of an existing path, so the result addresses the same alias or
     * property as the given path.
     */
    public QTransferExtensionPoint(Path<? extends TransferExtensionPoint> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QTransferExtensionPoint(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QTransferExtensionPoint(PathMetadata metadata, PathInits inits) {
        this(TransferExtensionPoint.class, metadata, inits);
    }

    /**
     * Every other constructor ends here. The superclass is set up first, then _super over
     * identical arguments, so the copied fields and this object describe one path.
     */
    public QTransferExtensionPoint(Class<? extends TransferExtensionPoint> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QExtensionPointWithTransferType(type, metadata, inits);
        this.enabled = _super.enabled;
        this.id = _super.id;
        this.name = _super.name;
        this.nature = _super.nature;
        this.scriptParameters = _super.scriptParameters;
        this.transferTypes = _super.transferTypes;
        this.version = _super.version;
    }

    /**
     * Builds the network child path under this path's metadata on the first call. Later calls
     * return that same cached object.
     */
    public org.alnovel.entities.system.QNetwork network() {
        if (network == null) {
            network = new org.alnovel.entities.system.QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Builds the script path as a child property on the first call and then keeps returning it.
     */
    public org.alnovel.entities.system.QCustomScript script() {
        if (script == null) {
            script = new org.alnovel.entities.system.QCustomScript(forProperty("script"));
        }
        return script;
    }

}
