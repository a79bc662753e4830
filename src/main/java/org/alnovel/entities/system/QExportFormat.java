/*
 * Query paths for ExportFormat, a configuration entity describing an output format: content type,
 * encoding, file extension, a binary flag, the contexts it applies to, and a script with
 * parameters. The shared fields id, name, internalName and description come from a
 * QConfigurationEntity view over this same path. The network and script relations are built in the
 * constructor when the inits cover them. Otherwise they are built on the first call of network()
 * or script(), which cache what they build.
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
 * QExportFormat is a Querydsl query type for ExportFormat
 */
public class QExportFormat extends EntityPathBase<ExportFormat> {

    private static final long serialVersionUID = -2106474722L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QExportFormat exportFormat = new QExportFormat("exportFormat");

    /**
     * Made during field initialisation, ahead of the constructor body that reads its fields.
     */
    public final org.alnovel.entities.QConfigurationEntity _super = new org.alnovel.entities.QConfigurationEntity(this);

    public final BooleanPath binary = createBoolean("binary");

    public final StringPath contentType = createString("contentType");

    /**
     * contexts holds enum values, so its element type is a raw EnumPath.
     */
    public final SetPath<org.alnovel.model.system.exportformats.ExportFormatContext, EnumPath<org.alnovel.model.system.exportformats.ExportFormatContext>> contexts = this.<org.alnovel.model.system.exportformats.ExportFormatContext, EnumPath<org.alnovel.model.system.exportformats.ExportFormatContext>>createSet("contexts", org.alnovel.model.system.exportformats.ExportFormatContext.class, EnumPath.class, PathInits.DIRECT2);

    // inherited
    public final StringPath description;

    public final BooleanPath enabled = createBoolean("enabled");

    public final StringPath encoding = createString("encoding");

    public final StringPath fileExtension = createString("fileExtension");

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final StringPath internalName;

    // inherited
    public final StringPath name;

    protected QNetwork network;

    protected QCustomScript script;

    public final StringPath scriptParameters = createString("scriptParameters");

    // inherited
    public final ext.java.lang.QInteger version;

    public QExportFormat(String variable) {
        this(ExportFormat.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QExportFormat(Path<? extends ExportFormat> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QExportFormat(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QExportFormat(PathMetadata metadata, PathInits inits) {
        this(ExportFormat.class, metadata, inits);
    }

    public QExportFormat(Class<? extends ExportFormat> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.description = _super.description;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        // Unlike the other copied fields, version is not copied as is but wrapped in a new
        // QInteger built over the parent's version path.
        this.version = new ext.java.lang.QInteger(_super.version);
        // network and script are built now only if the inits include them, and then receive their
        // nested inits; otherwise they stay null until their accessors run.
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
        this.script = inits.isInitialized("script") ? new QCustomScript(forProperty("script"), inits.get("script")) : null;
    }

    /**
     * Returns the cached network path, or makes one with default inits.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Same for the script path.
     */
    public QCustomScript script() {
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

}
