/*
 * Query paths for BuiltinSmsOperationConfiguration, layered on a QSmsOperationConfiguration parent
 * built over the same type, metadata and init spec. The aliases, description, enabled,
 * helpMessage, id, internalName, name and version paths all come from that parent; this class
 * declares no property paths of its own. Its one association, channelConfiguration, is never built
 * by a constructor and is created on the first call of channelConfiguration().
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

import ext.java.lang.QInteger;

/**
 * QBuiltinSmsOperationConfiguration is a Querydsl query type for BuiltinSmsOperationConfiguration
 */
public class QBuiltinSmsOperationConfiguration extends EntityPathBase<BuiltinSmsOperationConfiguration> {

    private static final long serialVersionUID = -1236400264L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QBuiltinSmsOperationConfiguration builtinSmsOperationConfiguration = new QBuiltinSmsOperationConfiguration("builtinSmsOperationConfiguration");

    /**
     * Because the parent is built on this path's metadata, the borrowed paths render against the
     * same query variable as this object.
     */
    public final QSmsOperationConfiguration _super;

    //inherited
    public final ListPath<String, StringPath> aliases;

    /**
     * Stays null until channelConfiguration() runs, so read it through that accessor.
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

    //inherited
    public final QInteger version;

    /**
     * Makes a root path for the given variable name using INITS.
     */
    public QBuiltinSmsOperationConfiguration(String variable) {
        this(BuiltinSmsOperationConfiguration.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Takes the type and metadata from an existing path. PathInits.getFor chooses the init spec
     * from that metadata, with INITS offered as the root default.
     */
    public QBuiltinSmsOperationConfiguration(Path<? extends BuiltinSmsOperationConfiguration> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    /**
     * Chooses the init spec from the metadata alone, then binds it to the
     * BuiltinSmsOperationConfiguration type.
     */
    public QBuiltinSmsOperationConfiguration(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QBuiltinSmsOperationConfiguration(PathMetadata metadata, PathInits inits) {
        this(BuiltinSmsOperationConfiguration.class, metadata, inits);
    }

    /**
     * Every other constructor ends here. The given type may be a subclass of
     * BuiltinSmsOperationConfiguration.
     */
    public QBuiltinSmsOperationConfiguration(Class<? extends BuiltinSmsOperationConfiguration> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The copies below read from it, so it must be assigned before them.
        this._super = new QSmsOperationConfiguration(type, metadata, inits);
        this.aliases = _super.aliases;
        this.description = _super.description;
        this.enabled = _super.enabled;
        this.helpMessage = _super.helpMessage;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.version = _super.version;
    }

    /**
     * On the first call this builds the path with default inits and stores it; each later call
     * returns the stored object.
     */
    public QSmsChannelConfiguration channelConfiguration() {
        if (channelConfiguration == null) {
            channelConfiguration = new QSmsChannelConfiguration(forProperty("channelConfiguration"));
        }
        return channelConfiguration;
    }

}
