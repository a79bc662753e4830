/*
 * Gives Querydsl typed paths for the operator extension point entity. Each constructor reaches the
 * five-argument one. That constructor builds the parent query type over the same metadata and
 * copies its paths into the inherited fields, so both objects hold the same path instances. The
 * events set is declared by this type itself. The network and script association paths are created
 * lazily by their accessors and then cached.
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

import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.QBasicGroup;
import org.alnovel.model.system.extensionpoints.ExtensionPointNature;
import org.alnovel.model.system.extensionpoints.OperatorExtensionPointEvent;

/**
 * QOperatorExtensionPoint is a Querydsl query type for OperatorExtensionPoint
 */
@SuppressWarnings("all")
public class QOperatorExtensionPoint extends EntityPathBase<OperatorExtensionPoint> {

    private static final long serialVersionUID = -1320095512L;

    /**
     * Default init settings, handed to the parent query type, which uses them for its own
     * association paths.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared default instance whose variable name is the alias in generated queries. A separately
     * named instance is needed to refer to the entity twice in one query.
     */
    public static final QOperatorExtensionPoint operatorExtensionPoint = new QOperatorExtensionPoint("operatorExtensionPoint");

    /**
     * Parent query type over the same metadata; the inherited fields below are its path objects,
     * not copies.
     */
    public final QExtensionPointWithGroup _super;

    // inherited
    public final BooleanPath enabled;

    /**
     * Set-valued property whose elements are queried as enum paths, so a membership test such as
     * events.contains(value) compares against the stored event values.
     */
    public final SetPath<OperatorExtensionPointEvent, EnumPath<OperatorExtensionPointEvent>> events = this.<OperatorExtensionPointEvent, EnumPath<OperatorExtensionPointEvent>>createSet("events", OperatorExtensionPointEvent.class, EnumPath.class, PathInits.DIRECT2);

    // inherited
    public final SetPath<BasicGroup, QBasicGroup> groups;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final StringPath name;

    // inherited
    public final EnumPath<ExtensionPointNature> nature;

    protected QNetwork network;

    protected QCustomScript script;

    // inherited
    public final StringPath scriptParameters;

    // inherited
    public final ext.java.lang.QInteger version;

    public QOperatorExtensionPoint(String variable) {
        this(OperatorExtensionPoint.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Reuses an existing path's type and metadata. INITS is used for a root path; otherwise
     * PathInits.getFor picks the settings.
     */
    public QOperatorExtensionPoint(Path<? extends OperatorExtensionPoint> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QOperatorExtensionPoint(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QOperatorExtensionPoint(PathMetadata metadata, PathInits inits) {
        this(OperatorExtensionPoint.class, metadata, inits);
    }

    /**
     * The superclass must build this path first, because the parent query type and the field
     * initializer for events both depend on it.
     */
    public QOperatorExtensionPoint(Class<? extends OperatorExtensionPoint> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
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
     * Builds the network child path on the first call and returns the cached instance afterwards.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Same lazy pattern as network(), for the script association.
     */
    public QCustomScript script() {
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

}
