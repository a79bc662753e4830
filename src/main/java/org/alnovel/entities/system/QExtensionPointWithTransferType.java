/*
 * Query paths for ExtensionPointWithTransferType, an extension point bound to a set of transfer
 * types. Like the group variant, it builds a QExtensionPoint as _super over the same type,
 * metadata and inits, then copies enabled, id, name, nature, scriptParameters and version from it.
 * transferTypes is the only path declared here, with QTransferType as its element query type. The
 * constructor leaves network and script null, and they come into being on the first call of their
 * accessors.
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
 * QExtensionPointWithTransferType is a Querydsl query type for ExtensionPointWithTransferType
 */
public class QExtensionPointWithTransferType extends EntityPathBase<ExtensionPointWithTransferType> {

    private static final long serialVersionUID = 1810465775L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QExtensionPointWithTransferType extensionPointWithTransferType = new QExtensionPointWithTransferType("extensionPointWithTransferType");

    /**
     * Parent view sharing this path's metadata, so its paths and the copied ones address the same
     * query variable.
     */
    public final QExtensionPoint _super;

    // inherited
    public final BooleanPath enabled;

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

    /**
     * Filtering on elements goes through any() or a join, with each element typed as
     * QTransferType.
     */
    public final SetPath<org.alnovel.entities.banking.TransferType, org.alnovel.entities.banking.QTransferType> transferTypes = this.<org.alnovel.entities.banking.TransferType, org.alnovel.entities.banking.QTransferType>createSet("transferTypes", org.alnovel.entities.banking.TransferType.class, org.alnovel.entities.banking.QTransferType.class, PathInits.DIRECT2);

    // inherited
    public final ext.java.lang.QInteger version;

    public QExtensionPointWithTransferType(String variable) {
        this(ExtensionPointWithTransferType.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QExtensionPointWithTransferType(Path<? extends ExtensionPointWithTransferType> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QExtensionPointWithTransferType(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QExtensionPointWithTransferType(PathMetadata metadata, PathInits inits) {
        this(ExtensionPointWithTransferType.class, metadata, inits);
    }

    public QExtensionPointWithTransferType(Class<? extends ExtensionPointWithTransferType> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must run before the copies below, which read fields of _super and would throw if it were
        // not yet set.
        this._super = new QExtensionPoint(type, metadata, inits);
        this.enabled = _super.enabled;
        this.id = _super.id;
        this.name = _super.name;
        this.nature = _super.nature;
        this.scriptParameters = _super.scriptParameters;
        // version is taken as is from the parent, which already wrapped it in a QInteger.
        this.version = _super.version;
    }

    /**
     * Lazy network path with default inits, cached after the first call.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Same lazy rule for script; the script path built inside _super is a different object.
     */
    public QCustomScript script() {
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

}
