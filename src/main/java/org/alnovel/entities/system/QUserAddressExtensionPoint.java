/*
 * Builds type-safe Querydsl query expressions for UserAddressExtensionPoint entities. The main
 * constructor builds a QExtensionPointWithGroup over the same metadata and copies its fields, so
 * inherited properties such as groups, id and enabled are shared with that parent view. Only the
 * events set is declared on this class. The network and script accessors create their child paths
 * on demand and cache them in fields the constructors leave null.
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

import org.alnovel.model.system.extensionpoints.UserAddressExtensionPointEvent;

public class QUserAddressExtensionPoint extends EntityPathBase<UserAddressExtensionPoint> {

    private static final long serialVersionUID = -574585049L;

    /**
     * Default initialization rules. They are used as they are by the String constructor and
     * combined with the metadata by PathInits.getFor in the Path and PathMetadata constructors.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root alias named "userAddressExtensionPoint". Self-joins need another instance with a
     * distinct variable.
     */
    public static final QUserAddressExtensionPoint userAddressExtensionPoint = new QUserAddressExtensionPoint("userAddressExtensionPoint");

    /**
     * Parent view over identical metadata. The inherited fields are read from it, so it is created
     * before those copies.
     */
    public final org.alnovel.entities.system.QExtensionPointWithGroup _super;

    //inherited
    public final BooleanPath enabled;

    /**
     * Set of UserAddressExtensionPointEvent values with EnumPath elements, declared here rather
     * than inherited.
     */
    public final SetPath<UserAddressExtensionPointEvent, EnumPath<UserAddressExtensionPointEvent>> events = this.<UserAddressExtensionPointEvent, EnumPath<UserAddressExtensionPointEvent>>createSet("events", UserAddressExtensionPointEvent.class, EnumPath.class, PathInits.DIRECT2);

    //inherited
    public final SetPath<org.alnovel.entities.users.BasicGroup, org.alnovel.entities.users.QBasicGroup> groups;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final StringPath name;

    // inherited
    public final EnumPath<org.alnovel.model.system.extensionpoints.ExtensionPointNature> nature;

    /**
     * Assigned only inside network(), on its first call.
     */
    protected org.alnovel.entities.system.QNetwork network;

    /**
     * Assigned only inside script(), on its first call.
     */
    protected org.alnovel.entities.system.QCustomScript script;

    // inherited
    public final StringPath scriptParameters;

    // inherited
    public final ext.java.lang.QInteger version;

    /**
     * New root alias: the variable name becomes the alias, and INITS is used unchanged.
     */
    public QUserAddressExtensionPoint(String variable) {
        this(UserAddressExtensionPoint.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Reuses another path's type and metadata, so both address the same alias or property.
     */
    public QUserAddressExtensionPoint(Path<? extends UserAddressExtensionPoint> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserAddressExtensionPoint(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserAddressExtensionPoint(PathMetadata metadata, PathInits inits) {
        this(UserAddressExtensionPoint.class, metadata, inits);
    }

    /**
     * Every constructor ends here. It sets up the superclass, then _super, then copies the
     * parent's fields, so both views share each inherited path.
     */
    public QUserAddressExtensionPoint(Class<? extends UserAddressExtensionPoint> type, PathMetadata metadata, PathInits inits) {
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
     * Creates the network child path under this metadata once, then returns the cached instance.
     */
    public org.alnovel.entities.system.QNetwork network() {
        if (network == null) {
            network = new org.alnovel.entities.system.QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Creates the script child path once and reuses it on later calls.
     */
    public org.alnovel.entities.system.QCustomScript script() {
        if (script == null) {
            script = new org.alnovel.entities.system.QCustomScript(forProperty("script"));
        }
        return script;
    }

}
