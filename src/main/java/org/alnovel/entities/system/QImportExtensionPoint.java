/*
 * Querydsl query type for ImportExtensionPoint. It adds two enum-set paths and the network and
 * script associations to the paths copied from QExtensionPoint. Each constructor delegates to the
 * three-argument one. That one builds the parent type over the same type, metadata and inits, so
 * that enabled, id, name, nature, scriptParameters and version are the parent's own path objects.
 * The network and script paths are not built during construction; each accessor creates its path
 * on first call and keeps it.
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

import org.alnovel.model.system.extensionpoints.ImportExtensionPointEvent;

/**
 * QImportExtensionPoint is a Querydsl query type for ImportExtensionPoint
 */
public class QImportExtensionPoint
        extends EntityPathBase<ImportExtensionPoint> {

    /**
     * Fixed serialization version for this path object.
     */
    private static final long serialVersionUID = -1066537239L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root under the alias importExtensionPoint.
     */
    public static final QImportExtensionPoint importExtensionPoint =
            new QImportExtensionPoint("importExtensionPoint");

    public final QExtensionPoint _super;

    // inherited
    public final BooleanPath enabled;

    /**
     * Set of enum values whose elements are typed as EnumPath, so an element expression taken from
     * the set compares as an enum.
     */
    public final SetPath<ImportExtensionPointEvent, EnumPath<ImportExtensionPointEvent>> events =
            this.<ImportExtensionPointEvent, EnumPath<ImportExtensionPointEvent>> createSet(
                    "events", ImportExtensionPointEvent.class,
                    EnumPath.class, PathInits.DIRECT2);

    // inherited
    public final NumberPath<Long> id;

    /**
     * Same element typing as events, for the import types the point applies to.
     */
    public final SetPath<org.alnovel.model.system.imports.ImportType, EnumPath<org.alnovel.model.system.imports.ImportType>> importTypes =
            this.<org.alnovel.model.system.imports.ImportType, EnumPath<org.alnovel.model.system.imports.ImportType>> createSet(
                    "importTypes", org.alnovel.model.system.imports.ImportType.class,
                    EnumPath.class, PathInits.DIRECT2);

    // inherited
    public final StringPath name;

    // inherited
    public final EnumPath<org.alnovel.model.system.extensionpoints.ExtensionPointNature> nature;

    // inherited
    public final StringPath scriptParameters;

    // inherited
    public final ext.java.lang.QInteger version;

    protected QNetwork network;

    protected QCustomScript script;

    public QImportExtensionPoint(String variable) {
        this(ImportExtensionPoint.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Keeps the runtime type of the given path, so a subtype path stays a subtype here, and takes
     * inits from PathInits.getFor on its metadata.
     */
    public QImportExtensionPoint(Path<? extends ImportExtensionPoint> path) {
        this(path.getType(), path.getMetadata(),
                PathInits.getFor(path.getMetadata(), INITS));
    }

    public QImportExtensionPoint(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QImportExtensionPoint(PathMetadata metadata, PathInits inits) {
        this(ImportExtensionPoint.class, metadata, inits);
    }

    public QImportExtensionPoint(Class<? extends ImportExtensionPoint> type,
            PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Parent paths are built under this path's metadata, so filtering on enabled or nature
        // addresses this alias.
        this._super = new QExtensionPoint(type, metadata, inits);
        this.enabled = _super.enabled;
        this.id = _super.id;
        this.name = _super.name;
        this.nature = _super.nature;
        this.scriptParameters = _super.scriptParameters;
        this.version = _super.version;
    }

    /**
     * The first call builds the network path under this alias, and later calls reuse it.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Same lazy create-and-cache rule as network(), for the script property.
     */
    public QCustomScript script() {
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

}
