/*
 * Query paths for the AuthorizationExtensionPoint entity. Its parent is
 * QExtensionPointWithTransferType, so the copied paths include transferTypes, a set of
 * QTransferType element paths. The enabled, id, name, nature, scriptParameters and version paths
 * come from the same parent. events is its own set of AuthorizationExtensionPointEvent enum paths.
 * The network and script paths are built lazily by their accessors.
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

import org.alnovel.entities.banking.QTransferType;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.model.system.extensionpoints.AuthorizationExtensionPointEvent;
import org.alnovel.model.system.extensionpoints.ExtensionPointNature;

/**
 * QAuthorizationExtensionPoint is a Querydsl query type for AuthorizationExtensionPoint
 */
public class QAuthorizationExtensionPoint extends EntityPathBase<AuthorizationExtensionPoint> {

    private static final long serialVersionUID = -1403662665L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAuthorizationExtensionPoint authorizationExtensionPoint = new QAuthorizationExtensionPoint("authorizationExtensionPoint");

    /**
     * The parent is created over this path's type, metadata and init spec, so its paths and this
     * object's refer to the same query variable.
     */
    public final QExtensionPointWithTransferType _super;

    public final BooleanPath enabled;

    /**
     * Its elements are enum paths, so conditions compare them with
     * AuthorizationExtensionPointEvent constants.
     */
    public final SetPath<AuthorizationExtensionPointEvent, EnumPath<AuthorizationExtensionPointEvent>> events = this.<AuthorizationExtensionPointEvent, EnumPath<AuthorizationExtensionPointEvent>>createSet("events", AuthorizationExtensionPointEvent.class, EnumPath.class, PathInits.DIRECT2);

    public final NumberPath<Long> id;

    public final StringPath name;

    public final EnumPath<ExtensionPointNature> nature;

    /**
     * Left null by every constructor; network() fills it on first use.
     */
    protected QNetwork network;

    /**
     * Left null by every constructor; script() fills it on first use.
     */
    protected QCustomScript script;

    //inherited
    public final StringPath scriptParameters;

    //inherited
    public final SetPath<TransferType, QTransferType> transferTypes;

    public final QInteger version;

    /**
     * Starts a root path for the given variable name using INITS.
     */
    public QAuthorizationExtensionPoint(String variable) {
        this(AuthorizationExtensionPoint.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Reuses the type and metadata of an existing path; the init spec comes from PathInits.getFor,
     * with INITS offered as the root default.
     */
    public QAuthorizationExtensionPoint(Path<? extends AuthorizationExtensionPoint> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAuthorizationExtensionPoint(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAuthorizationExtensionPoint(PathMetadata metadata, PathInits inits) {
        this(AuthorizationExtensionPoint.class, metadata, inits);
    }

    /**
     * The shared paths are taken from the parent once here, so this object and _super keep using
     * the same instances afterwards.
     */
    public QAuthorizationExtensionPoint(Class<? extends AuthorizationExtensionPoint> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The copies below read from it, so it has to be assigned first.
        this._super = new QExtensionPointWithTransferType(type, metadata, inits);
        this.enabled = _super.enabled;
        this.id = _super.id;
        this.name = _super.name;
        this.nature = _super.nature;
        this.scriptParameters = _super.scriptParameters;
        // transferTypes exists only on this parent type, not on the group-based extension point
        // types.
        this.transferTypes = _super.transferTypes;
        this.version = _super.version;
    }

    /**
     * Builds the network path with default inits on the first call and caches it.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Builds the script path on the first call; later calls return the same instance.
     */
    public QCustomScript script() {
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

}
