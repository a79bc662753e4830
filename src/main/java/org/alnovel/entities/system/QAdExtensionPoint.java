/*
 * Query paths for the AdExtensionPoint entity. They are built on a QExtensionPointWithGroup
 * created over the same type, metadata and init spec. The shared properties (enabled, groups, id,
 * name, nature, scriptParameters and version) are taken from that parent rather than rebuilt. Only
 * events is declared here as its own set of enum paths. The network and script associations are
 * made by their accessor methods on first use and then cached in protected fields.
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

import ext.java.lang.QInteger;

import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.QBasicGroup;
import org.alnovel.model.system.extensionpoints.AdExtensionPointEvent;
import org.alnovel.model.system.extensionpoints.ExtensionPointNature;

/**
 * QAdExtensionPoint is a Querydsl query type for AdExtensionPoint
 */
public class QAdExtensionPoint extends EntityPathBase<AdExtensionPoint> {

    private static final long serialVersionUID = -136219545L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAdExtensionPoint adExtensionPoint = new QAdExtensionPoint("adExtensionPoint");

    /**
     * The parent query type is built on this path's own metadata, so its property paths refer to
     * the same query variable as this object.
     */
    public final QExtensionPointWithGroup _super;

    public final BooleanPath enabled;

    /**
     * Field initializers run after super(...) returns but before the constructor body, so
     * createSet can already attach events to this path.
     */
    public final SetPath<AdExtensionPointEvent, EnumPath<AdExtensionPointEvent>> events = this.<AdExtensionPointEvent, EnumPath<AdExtensionPointEvent>>createSet("events", AdExtensionPointEvent.class, EnumPath.class, PathInits.DIRECT2);

    public final SetPath<BasicGroup, QBasicGroup> groups;

    public final NumberPath<Long> id;

    public final StringPath name;

    public final EnumPath<ExtensionPointNature> nature;

    /**
     * No constructor here sets it, so it stays null until network() is first called.
     */
    protected QNetwork network;

    /**
     * Also filled only by its accessor; reading the field before script() runs gives null.
     */
    protected QCustomScript script;

    public final StringPath scriptParameters;

    public final QInteger version;

    public QAdExtensionPoint(String variable) {
        this(AdExtensionPoint.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAdExtensionPoint(Path<? extends AdExtensionPoint> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAdExtensionPoint(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAdExtensionPoint(PathMetadata metadata, PathInits inits) {
        this(AdExtensionPoint.class, metadata, inits);
    }

    /**
     * All other constructors end here. The type argument may be a subclass, so the same paths can
     * describe a narrower entity type.
     */
    public QAdExtensionPoint(Class<? extends AdExtensionPoint> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The copies below read from _super, so it has to be assigned before them.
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
     * On the first call this builds the network path with default inits and caches it; each later
     * call returns that same object.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Follows the same build-once-then-reuse pattern as network().
     */
    public QCustomScript script() {
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

}
