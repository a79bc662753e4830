/*
 * Builds Querydsl query paths for ConfigurationImage by reusing the QImage paths through _super,
 * so contentType, key, dimensions and the other inherited properties share this root. The type
 * enum path is defined directly on this class. Of the associations, only configuration is held
 * here. The three-argument constructor creates it when the init settings include it, and
 * configuration() otherwise creates and caches it on first call. Every other constructor passes
 * through that three-argument constructor.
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
 * QConfigurationImage is a Querydsl query type for ConfigurationImage
 */
@SuppressWarnings("all")
public class QConfigurationImage extends EntityPathBase<ConfigurationImage> {

    private static final long serialVersionUID = -1103625704;

    /**
     * The root setting for the static instance and String-built paths. It decides whether
     * configuration is created eagerly in the last constructor.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QConfigurationImage configurationImage = new QConfigurationImage("configurationImage");

    /**
     * Built with this as parent, so the inherited image paths refer to this query root.
     */
    public final org.alnovel.entities.system.QImage _super = new org.alnovel.entities.system.QImage(this);

    protected QConfiguration configuration;

    public final StringPath contentType = _super.contentType;
    
    public final BooleanPath convertedToJpeg = _super.convertedToJpeg;
    
    /**
     * The inherited height path is wrapped in a new QInteger. The same is done for lastModified,
     * length, version and width.
     */
    public final ext.java.lang.QInteger height = new ext.java.lang.QInteger(_super.height);

    public final NumberPath<Long> id = _super.id;
    
    public final StringPath key = _super.key;
    
    public final ext.java.util.QDate lastModified = new ext.java.util.QDate(_super.lastModified);
    
    public final ext.java.lang.QInteger length = new ext.java.lang.QInteger(_super.length);

    public final StringPath metadata = _super.metadata;
    
    public final StringPath name = _super.name;
    
    public final EnumPath<org.alnovel.model.utils.StoredFileNature> nature = _super.nature;

    /**
     * Created on this class because QImage provides no type property to reuse.
     */
    public final EnumPath<org.alnovel.model.system.configurations.ConfigurationImageType> type = createEnum("type", org.alnovel.model.system.configurations.ConfigurationImageType.class);
    
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);
    public final ext.java.lang.QInteger width = new ext.java.lang.QInteger(_super.width);
    public QConfigurationImage(String variable) {
        this(ConfigurationImage.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QConfigurationImage(Path<? extends ConfigurationImage> path) {
        // Keeps the given path's runtime type and takes its init settings from PathInits.getFor,
        // using INITS when the metadata is a root.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QConfigurationImage(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QConfigurationImage(PathMetadata metadata, PathInits inits) {
        this(ConfigurationImage.class, metadata, inits);
    }

    /**
     * Within this constructor, type names the Class parameter and not the enum field above, so
     * super receives the entity class.
     */
    public QConfigurationImage(Class<? extends ConfigurationImage> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The field stays null when the settings do not include configuration, until
        // configuration() creates it.
        this.configuration = inits.isInitialized("configuration") ? new QConfiguration(forProperty("configuration"), inits.get("configuration")) : null;
    }

    public QConfiguration configuration() {
        // The lazy path is created without init settings, so nested QConfiguration associations
        // follow that class's defaults.
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

}
