/*
 * Describes the RecordExtensionPoint entity to Querydsl as typed paths. The main constructor
 * builds a QExtensionPointWithGroup on the same type, metadata and inits and copies its paths into
 * fields here, so both objects share them. The events and recordTypes sets are created directly in
 * this class. The network and script paths are built lazily by their accessors. All public
 * constructors route through the three-argument one.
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

/**
 * QRecordExtensionPoint is a Querydsl query type for RecordExtensionPoint
 */
public class QRecordExtensionPoint extends EntityPathBase<RecordExtensionPoint> {

    private static final long serialVersionUID = -559134059;

    /**
     * getFor uses this for root metadata; for other metadata it lets the library choose.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared default instance rooted at a variable with this name.
     */
    public static final QRecordExtensionPoint recordExtensionPoint = new QRecordExtensionPoint("recordExtensionPoint");

    public final QExtensionPointWithGroup _super;

    // inherited
    public final BooleanPath enabled;

    /**
     * A set of enum values, created in the initializer before the constructor body runs.
     */
    public final SetPath<org.alnovel.model.system.extensionpoints.RecordExtensionPointEvent, EnumPath<org.alnovel.model.system.extensionpoints.RecordExtensionPointEvent>> events = this.<org.alnovel.model.system.extensionpoints.RecordExtensionPointEvent, EnumPath<org.alnovel.model.system.extensionpoints.RecordExtensionPointEvent>>createSet("events", org.alnovel.model.system.extensionpoints.RecordExtensionPointEvent.class, EnumPath.class, PathInits.DIRECT2);

    //inherited
    public final SetPath<org.alnovel.entities.users.BasicGroup, org.alnovel.entities.users.QBasicGroup> groups;

    public final NumberPath<Long> id;

    public final StringPath name;

    //inherited
    public final EnumPath<org.alnovel.model.system.extensionpoints.ExtensionPointNature> nature;

    /**
     * A set of related RecordType entities whose element paths are QRecordType, with DIRECT2 inits
     * for those elements.
     */
    public final SetPath<org.alnovel.entities.users.RecordType, org.alnovel.entities.users.QRecordType> recordTypes = this.<org.alnovel.entities.users.RecordType, org.alnovel.entities.users.QRecordType>createSet("recordTypes", org.alnovel.entities.users.RecordType.class, org.alnovel.entities.users.QRecordType.class, PathInits.DIRECT2);

    // inherited
    public final StringPath scriptParameters;

    //inherited
    public final ext.java.lang.QInteger version;

    public QRecordExtensionPoint(String variable) {
        this(RecordExtensionPoint.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QRecordExtensionPoint(Path<? extends RecordExtensionPoint> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QRecordExtensionPoint(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QRecordExtensionPoint(PathMetadata metadata, PathInits inits) {
        this(RecordExtensionPoint.class, metadata, inits);
    }

    public QRecordExtensionPoint(Class<? extends RecordExtensionPoint> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must be built before the copies below, all of which read from it; it shares this
        // object's type, metadata and inits.
        this._super = new QExtensionPointWithGroup(type, metadata, inits);
        this.enabled = _super.enabled;
        this.groups = _super.groups;
        this.id = _super.id;
        this.name = _super.name;
        this.nature = _super.nature;
        this.scriptParameters = _super.scriptParameters;
        this.version = _super.version;
    }

    /**
     * Null until network() is first called.
     */
    protected QNetwork network;

    /**
     * Creates the network child path on first call and keeps it for reuse.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    protected QCustomScript script;

    /**
     * Builds the script path once from this path's metadata, then returns the same instance.
     */
    public QCustomScript script() {
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

}
