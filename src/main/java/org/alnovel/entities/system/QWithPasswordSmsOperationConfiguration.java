/*
 * Querydsl query type for the with-password SMS operation configuration entity, exposing its
 * properties as typed paths for building queries. The full constructor first creates a
 * QBuiltinSmsOperationConfiguration over the same type, metadata and inits. It then copies eight
 * of that object's paths, so inherited properties such as id or aliases are the same objects on
 * both views. Only usePassword is declared here as a new path, and channelConfiguration is built
 * lazily by its accessor.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QWithPasswordSmsOperationConfiguration is a Querydsl query type for WithPasswordSmsOperationConfiguration
 */
public class QWithPasswordSmsOperationConfiguration extends EntityPathBase<WithPasswordSmsOperationConfiguration> {

    private static final long serialVersionUID = 973213204L;

    /**
     * Initialization depth used when a constructor is not given explicit inits.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root instance with the variable name as its alias.
     */
    public static final QWithPasswordSmsOperationConfiguration withPasswordSmsOperationConfiguration = new QWithPasswordSmsOperationConfiguration("withPasswordSmsOperationConfiguration");

    /**
     * Parent query type; each inherited field is read from it in the constructor, so it must be
     * assigned before those copies.
     */
    public final QBuiltinSmsOperationConfiguration _super;

    //inherited
    public final ListPath<String, StringPath> aliases;

    /**
     * Null until channelConfiguration() first creates it from this path's metadata.
     */
    protected QSmsChannelConfiguration channelConfiguration;

    //inherited
    public final StringPath description;

    //inherited
    public final BooleanPath enabled;

    //inherited
    public final StringPath helpMessage;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final StringPath internalName;

    //inherited
    public final StringPath name;

    /**
     * Boolean property added by this subtype, created directly on this path rather than copied
     * from the parent.
     */
    public final BooleanPath usePassword = createBoolean("usePassword");

    //inherited
    public final ext.java.lang.QInteger version;

    public QWithPasswordSmsOperationConfiguration(String variable) {
        // Root path whose alias is the given variable, using the default inits.
        this(WithPasswordSmsOperationConfiguration.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QWithPasswordSmsOperationConfiguration(Path<? extends WithPasswordSmsOperationConfiguration> path) {
        // Copies type and metadata from an existing path so both address the same expression.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QWithPasswordSmsOperationConfiguration(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QWithPasswordSmsOperationConfiguration(PathMetadata metadata, PathInits inits) {
        // Pins the runtime type to this entity class and lets the five-argument constructor do the
        // work.
        this(WithPasswordSmsOperationConfiguration.class, metadata, inits);
    }

    public QWithPasswordSmsOperationConfiguration(Class<? extends WithPasswordSmsOperationConfiguration> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built over identical metadata, so the copied paths below render the same property names
        // as on this path.
        this._super = new QBuiltinSmsOperationConfiguration(type, metadata, inits);
        this.aliases = _super.aliases;
        this.description = _super.description;
        this.enabled = _super.enabled;
        this.helpMessage = _super.helpMessage;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.version = _super.version;
    }

    public QSmsChannelConfiguration channelConfiguration() {
        // Lazy creation: the first call builds the path from the channelConfiguration property,
        // and later calls reuse it.
        if (channelConfiguration == null) {
            channelConfiguration = new QSmsChannelConfiguration(forProperty("channelConfiguration"));
        }
        return channelConfiguration;
    }

}
