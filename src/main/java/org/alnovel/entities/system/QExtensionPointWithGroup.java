/*
 * Query paths for ExtensionPointWithGroup, an extension point limited to a set of user groups. The
 * constructor builds a QExtensionPoint over the same type, metadata and inits as _super and copies
 * its scalar paths, so they are the same objects as the parent's. Only groups is declared here.
 * The constructor does not set the network and script relations; network() and script() each build
 * and cache their path on first call.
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
 * QExtensionPointWithGroup is a Querydsl query type for ExtensionPointWithGroup
 */
public class QExtensionPointWithGroup extends EntityPathBase<ExtensionPointWithGroup> {

    private static final long serialVersionUID = -247563371L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QExtensionPointWithGroup extensionPointWithGroup = new QExtensionPointWithGroup("extensionPointWithGroup");

    /**
     * Parent view; it must be assigned before the field copies that read it.
     */
    public final QExtensionPoint _super;

    // inherited
    public final BooleanPath enabled;

    /**
     * groups is a set of BasicGroup, filtered per element through QBasicGroup.
     */
    public final SetPath<org.alnovel.entities.users.BasicGroup, org.alnovel.entities.users.QBasicGroup> groups = this.<org.alnovel.entities.users.BasicGroup, org.alnovel.entities.users.QBasicGroup>createSet("groups", org.alnovel.entities.users.BasicGroup.class, org.alnovel.entities.users.QBasicGroup.class, PathInits.DIRECT2);

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final StringPath name;

    // inherited
    public final EnumPath<org.alnovel.model.system.extensionpoints.ExtensionPointNature> nature;

    protected QNetwork network;

    protected QCustomScript script;

    // inherited
    public final StringPath scriptParameters;

    // inherited
    public final ext.java.lang.QInteger version;

    public QExtensionPointWithGroup(String variable) {
        this(ExtensionPointWithGroup.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QExtensionPointWithGroup(Path<? extends ExtensionPointWithGroup> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QExtensionPointWithGroup(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QExtensionPointWithGroup(PathMetadata metadata, PathInits inits) {
        this(ExtensionPointWithGroup.class, metadata, inits);
    }

    public QExtensionPointWithGroup(Class<? extends ExtensionPointWithGroup> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Because _super gets the same inits, it may build its own network and script paths
        // eagerly. Those are separate objects from the ones this class builds lazily, though both
        // use the same property names.
        this._super = new QExtensionPoint(type, metadata, inits);
        this.enabled = _super.enabled;
        this.id = _super.id;
        this.name = _super.name;
        this.nature = _super.nature;
        this.scriptParameters = _super.scriptParameters;
        this.version = _super.version;
    }

    /**
     * Built with default inits on the first call, since the constructor leaves this field null;
     * later calls reuse it.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Same lazy pattern for script.
     */
    public QCustomScript script() {
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

}
