/*
 * Describes the PhoneExtensionPoint entity to Querydsl as typed property paths. The inherited
 * paths come from a QExtensionPointWithGroup that the main constructor builds on the same type,
 * metadata and inits, and they are copied into fields here so both objects share them. The events
 * set is created directly. network and script are reached through accessors that create their
 * child paths on first use and cache them. Every public constructor ends in the three-argument
 * one, so the copy step always runs.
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
 * QPhoneExtensionPoint is a Querydsl query type for PhoneExtensionPoint
 */
public class QPhoneExtensionPoint extends EntityPathBase<PhoneExtensionPoint> {

    private static final long serialVersionUID = 1399551980;

    /**
     * Applies only to root paths: getFor uses it when the metadata is a root variable.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default shared instance, rooted at a variable with this name.
     */
    public static final QPhoneExtensionPoint phoneExtensionPoint = new QPhoneExtensionPoint("phoneExtensionPoint");

    public final QExtensionPointWithGroup _super;

    // inherited
    public final BooleanPath enabled;

    /**
     * A set of enum values whose element paths are EnumPath; it is created in the initializer,
     * which runs before the constructor body.
     */
    public final SetPath<org.alnovel.model.system.extensionpoints.PhoneExtensionPointEvent, EnumPath<org.alnovel.model.system.extensionpoints.PhoneExtensionPointEvent>> events = this.<org.alnovel.model.system.extensionpoints.PhoneExtensionPointEvent, EnumPath<org.alnovel.model.system.extensionpoints.PhoneExtensionPointEvent>>createSet("events", org.alnovel.model.system.extensionpoints.PhoneExtensionPointEvent.class, EnumPath.class, PathInits.DIRECT2);

    //inherited
    public final SetPath<org.alnovel.entities.users.BasicGroup, org.alnovel.entities.users.QBasicGroup> groups;

    public final NumberPath<Long> id;

    public final StringPath name;

    //inherited
    public final EnumPath<org.alnovel.model.system.extensionpoints.ExtensionPointNature> nature;

    // inherited
    public final StringPath scriptParameters;

    //inherited
    public final ext.java.lang.QInteger version;

    public QPhoneExtensionPoint(String variable) {
        this(PhoneExtensionPoint.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QPhoneExtensionPoint(Path<? extends PhoneExtensionPoint> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QPhoneExtensionPoint(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QPhoneExtensionPoint(PathMetadata metadata, PathInits inits) {
        this(PhoneExtensionPoint.class, metadata, inits);
    }

    public QPhoneExtensionPoint(Class<? extends PhoneExtensionPoint> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Same type, metadata and inits as this object, so the copied paths below point at this
        // root's own properties.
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
     * Null until network() is first called; the constructor does not set it.
     */
    protected QNetwork network;

    /**
     * Creates the network child path the first time and returns the cached one afterwards.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    protected QCustomScript script;

    /**
     * Same lazy pattern as network(): builds the script path once, then reuses it.
     */
    public QCustomScript script() {
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

}
