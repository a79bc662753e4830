/*
 * Builds type-safe Querydsl query expressions for UserExtensionPoint entities. Inherited
 * properties such as groups, name and scriptParameters are copied from a QExtensionPointWithGroup
 * built on the same metadata, so both objects expose identical path instances. The events set,
 * typed to UserExtensionPointEvent, is declared here. The network and script association paths are
 * built lazily on the first accessor call and cached.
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

import org.alnovel.model.system.extensionpoints.UserExtensionPointEvent;

public class QUserExtensionPoint extends EntityPathBase<UserExtensionPoint> {

    private static final long serialVersionUID = 1800922447L;

    /**
     * Default initialization rules. The String constructor passes them through; the Path and
     * PathMetadata constructors hand them to PathInits.getFor along with the metadata.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root alias "userExtensionPoint". Queries needing two independent aliases must create
     * a second instance.
     */
    public static final QUserExtensionPoint userExtensionPoint = new QUserExtensionPoint("userExtensionPoint");

    /**
     * Parent view on the same metadata. The constructor copies each inherited field from it, so it
     * is assigned first.
     */
    public final org.alnovel.entities.system.QExtensionPointWithGroup _super;

    //inherited
    public final BooleanPath enabled;

    /**
     * Event set whose elements are EnumPath, allowing conditions on UserExtensionPointEvent
     * constants.
     */
    public final SetPath<UserExtensionPointEvent, EnumPath<UserExtensionPointEvent>> events = this.<UserExtensionPointEvent, EnumPath<UserExtensionPointEvent>>createSet("events", UserExtensionPointEvent.class, EnumPath.class, PathInits.DIRECT2);

    //inherited
    public final SetPath<org.alnovel.entities.users.BasicGroup, org.alnovel.entities.users.QBasicGroup> groups;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final StringPath name;

    // inherited
    public final EnumPath<org.alnovel.model.system.extensionpoints.ExtensionPointNature> nature;

    /**
     * Null until network() first runs; no constructor assigns it.
     */
    protected org.alnovel.entities.system.QNetwork network;

    /**
     * Null until script() first runs; read it through the accessor.
     */
    protected org.alnovel.entities.system.QCustomScript script;

    // inherited
    public final StringPath scriptParameters;

    // inherited
    public final ext.java.lang.QInteger version;

    /**
     * Starts a root alias under the given variable name.
     */
    public QUserExtensionPoint(String variable) {
        this(UserExtensionPoint.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Takes type and metadata from an existing path, so both refer to the same alias or property.
     */
    public QUserExtensionPoint(Path<? extends UserExtensionPoint> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserExtensionPoint(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserExtensionPoint(PathMetadata metadata, PathInits inits) {
        this(UserExtensionPoint.class, metadata, inits);
    }

    /**
     * Final constructor in the chain. It sets up the superclass and _super with identical
     * arguments, then takes each inherited path from _super.
     */
    public QUserExtensionPoint(Class<? extends UserExtensionPoint> type, PathMetadata metadata, PathInits inits) {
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
     * First call creates the network child path; later calls return the same object.
     */
    public org.alnovel.entities.system.QNetwork network() {
        if (network == null) {
            network = new org.alnovel.entities.system.QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * First call creates the script child path; later calls return the same object.
     */
    public org.alnovel.entities.system.QCustomScript script() {
        if (script == null) {
            script = new org.alnovel.entities.system.QCustomScript(forProperty("script"));
        }
        return script;
    }

}
