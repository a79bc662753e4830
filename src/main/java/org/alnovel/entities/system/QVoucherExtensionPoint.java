/*
 * Querydsl query type for the voucher extension point entity, where each public field is a typed
 * path used to build predicates, joins and projections over that entity. The five-argument
 * constructor builds a QExtensionPoint over the same type, metadata and inits, then copies its
 * enabled, id, name, nature, scriptParameters and version paths, so those names are the same path
 * objects on both views. The events and voucherConfigurations sets are created for each instance.
 * The network and script paths are built only when their accessors are first called.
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

import org.alnovel.entities.banking.QVoucherConfiguration;
import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.model.system.extensionpoints.ExtensionPointNature;
import org.alnovel.model.system.extensionpoints.VoucherExtensionPointEvent;

/**
 * QVoucherExtensionPoint is a Querydsl query type for VoucherExtensionPoint
 */
public class QVoucherExtensionPoint extends EntityPathBase<VoucherExtensionPoint> {

    private static final long serialVersionUID = -372295188L;

    /**
     * Default initialization depth handed to nested paths when a caller supplies none.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared default alias; create another instance with a different variable name when the entity
     * appears twice in one query, as in a self join.
     */
    public static final QVoucherExtensionPoint voucherExtensionPoint = new QVoucherExtensionPoint("voucherExtensionPoint");

    /**
     * Parent query type over the same metadata; the copied fields below are read from it, so it
     * must be built before them.
     */
    public final QExtensionPoint _super;

    public final BooleanPath enabled;

    /**
     * Element set of enum values, each element an EnumPath, so filters on a single event use
     * contains() or any().
     */
    public final SetPath<VoucherExtensionPointEvent, EnumPath<VoucherExtensionPointEvent>> events = this.<VoucherExtensionPointEvent, EnumPath<VoucherExtensionPointEvent>>createSet("events", VoucherExtensionPointEvent.class, EnumPath.class, PathInits.DIRECT2);

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final StringPath name;

    //inherited
    public final EnumPath<ExtensionPointNature> nature;

    /**
     * Stays null until network() first builds it, which is why it cannot be final.
     */
    protected QNetwork network;

    public final StringPath scriptParameters;

    protected QCustomScript script;

    //inherited
    public final ext.java.lang.QInteger version;

    /**
     * Collection of related voucher configurations, with element paths initialized to DIRECT2
     * depth for joins and any() filters.
     */
    public final SetPath<VoucherConfiguration, QVoucherConfiguration> voucherConfigurations = this.<VoucherConfiguration, QVoucherConfiguration>createSet("voucherConfigurations", VoucherConfiguration.class, QVoucherConfiguration.class, PathInits.DIRECT2);

    public QVoucherExtensionPoint(String variable) {
        // Root form: the metadata comes from the bare variable name, so the path has no parent.
        this(VoucherExtensionPoint.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QVoucherExtensionPoint(Path<? extends VoucherExtensionPoint> path) {
        // Reuses the type and metadata of an existing path, so the result addresses the same
        // expression, with inits narrowed to that path.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QVoucherExtensionPoint(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QVoucherExtensionPoint(PathMetadata metadata, PathInits inits) {
        this(VoucherExtensionPoint.class, metadata, inits);
    }

    public QVoucherExtensionPoint(Class<? extends VoucherExtensionPoint> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Shares metadata with this path, so for example id and _super.id resolve to the same
        // property in generated queries.
        this._super = new QExtensionPoint(type, metadata, inits);
        this.enabled = _super.enabled;
        this.id = _super.id;
        this.name = _super.name;
        this.nature = _super.nature;
        this.scriptParameters = _super.scriptParameters;
        this.version = _super.version;
    }

    public QNetwork network() {
        // Built on first call from the network property of this path; later calls return the same
        // object.
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    public QCustomScript script() {
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

}
