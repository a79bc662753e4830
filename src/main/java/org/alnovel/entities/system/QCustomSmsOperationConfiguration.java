/*
 * Builds type-safe Querydsl path expressions for querying CustomSmsOperationConfiguration
 * entities. The static instance serves as a ready query root, and the other constructors build
 * paths nested under a parent path. Every constructor funnels into the three-argument one. That
 * constructor creates a QCustomizableSmsOperationConfiguration over the same type and metadata,
 * then copies its property paths into the fields marked inherited, so both objects yield identical
 * expressions. The channel configuration and script association paths are not built in the
 * constructor: each is created on the first call of its accessor method.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.model.system.smsoperationconfigurations.SmsOperationExecution;

/**
 * QCustomSmsOperationConfiguration is a Querydsl query type for CustomSmsOperationConfiguration
 */
@SuppressWarnings("all")
public class QCustomSmsOperationConfiguration extends EntityPathBase<CustomSmsOperationConfiguration> {

    private static final long serialVersionUID = -177553333L;

    /**
     * Default initialization depth for constructors not given one; PathInits.getFor narrows it to
     * the inits that apply at the given metadata.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root whose variable name becomes the query alias; a query that joins this entity
     * twice needs a second instance built with another variable name.
     */
    public static final QCustomSmsOperationConfiguration customSmsOperationConfiguration = new QCustomSmsOperationConfiguration("customSmsOperationConfiguration");

    /**
     * Query type of the parent entity, built over this path's own type and metadata, so its paths
     * and the inherited fields here refer to the same alias.
     */
    public final QCustomizableSmsOperationConfiguration _super;

    //inherited
    public final ListPath<String, StringPath> aliases;

    /**
     * Stays null until channelConfiguration() is first called, so callers must go through that
     * method rather than read the field.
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
    public final BooleanPath isLogPlainSms;

    //inherited
    public final StringPath name;

    /**
     * Declared here rather than copied from the parent; field initializers run after super(...)
     * returns but before the constructor body.
     */
    public final EnumPath<SmsOperationExecution> operationExecution = createEnum("operationExecution", SmsOperationExecution.class);

    protected QCustomScript script;

    public final StringPath scriptParameters = createString("scriptParameters");

    //inherited
    public final ext.java.lang.QInteger version;

    /**
     * Root path: the variable becomes the alias, and the default INITS apply.
     */
    public QCustomSmsOperationConfiguration(String variable) {
        this(CustomSmsOperationConfiguration.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Wraps an existing path, keeping its runtime type and metadata and narrowing INITS to that
     * position.
     */
    public QCustomSmsOperationConfiguration(Path<? extends CustomSmsOperationConfiguration> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCustomSmsOperationConfiguration(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCustomSmsOperationConfiguration(PathMetadata metadata, PathInits inits) {
        this(CustomSmsOperationConfiguration.class, metadata, inits);
    }

    /**
     * Every final inherited field must be assigned here exactly once, so a new parent property
     * needs a matching assignment or the class no longer compiles.
     */
    public QCustomSmsOperationConfiguration(Class<? extends CustomSmsOperationConfiguration> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QCustomizableSmsOperationConfiguration(type, metadata, inits);
        this.aliases = _super.aliases;
        this.description = _super.description;
        this.enabled = _super.enabled;
        this.helpMessage = _super.helpMessage;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.isLogPlainSms = _super.isLogPlainSms;
        this.name = _super.name;
        this.version = _super.version;
    }

    /**
     * forProperty makes child metadata under this path, so the result expresses
     * alias.channelConfiguration; later calls return the cached instance.
     */
    public QSmsChannelConfiguration channelConfiguration() {
        if (channelConfiguration == null) {
            channelConfiguration = new QSmsChannelConfiguration(forProperty("channelConfiguration"));
        }
        return channelConfiguration;
    }

    /**
     * Built the same way as channelConfiguration(): created on first call under the property name
     * script, then cached.
     */
    public QCustomScript script() {
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

}
