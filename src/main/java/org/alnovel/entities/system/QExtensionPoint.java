/*
 * Query paths for ExtensionPoint, a named entity tied to a network and a script, with an enabled
 * flag, a nature and script parameters. The id and name come from a QNamedEntity view over this
 * same path, and version is wrapped in a new QInteger over the parent's version path.
 * QExtensionPointWithGroup and QExtensionPointWithTransferType each build an instance of this
 * class as their own _super and copy its fields.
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
import com.querydsl.core.types.dsl.StringPath;

/**
 * QExtensionPoint is a Querydsl query type for ExtensionPoint
 */
public class QExtensionPoint extends EntityPathBase<ExtensionPoint> {

    private static final long serialVersionUID = -1060164060L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QExtensionPoint extensionPoint = new QExtensionPoint("extensionPoint");

    /**
     * Created as a field initialiser, so its paths exist when the constructor copies them.
     */
    public final org.alnovel.entities.QNamedEntity _super = new org.alnovel.entities.QNamedEntity(this);

    public final BooleanPath enabled = createBoolean("enabled");

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final StringPath name;

    /**
     * nature is an enum path; both subtypes reuse this same path object.
     */
    public final EnumPath<org.alnovel.model.system.extensionpoints.ExtensionPointNature> nature = createEnum("nature", org.alnovel.model.system.extensionpoints.ExtensionPointNature.class);

    protected QNetwork network;

    protected QCustomScript script;

    public final StringPath scriptParameters = createString("scriptParameters");

    // inherited
    public final ext.java.lang.QInteger version;

    public QExtensionPoint(String variable) {
        this(ExtensionPoint.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QExtensionPoint(Path<? extends ExtensionPoint> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QExtensionPoint(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QExtensionPoint(PathMetadata metadata, PathInits inits) {
        this(ExtensionPoint.class, metadata, inits);
    }

    public QExtensionPoint(Class<? extends ExtensionPoint> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.id = _super.id;
        this.name = _super.name;
        this.version = new ext.java.lang.QInteger(_super.version);
        // Relations follow the inits: they are built here with nested inits when covered, and
        // otherwise left null for the lazy accessors below.
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
        this.script = inits.isInitialized("script") ? new QCustomScript(forProperty("script"), inits.get("script")) : null;
    }

    /**
     * Returns a cached network path, making one with default inits on the first call.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Same lazy rule for script.
     */
    public QCustomScript script() {
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

}
