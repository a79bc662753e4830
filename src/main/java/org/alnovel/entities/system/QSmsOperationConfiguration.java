/*
 * Exposes SmsOperationConfiguration to Querydsl as typed paths; these are the element type of the
 * operations list in QSmsChannelConfiguration. The common entity properties come from a
 * QConfigurationEntity bound to this path. The back link channelConfiguration is built in the
 * constructor when the inits allow it, and otherwise on the first call to its accessor.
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

import org.alnovel.entities.QConfigurationEntity;

/**
 * QSmsOperationConfiguration is a Querydsl query type for SmsOperationConfiguration
 */
public class QSmsOperationConfiguration extends EntityPathBase<SmsOperationConfiguration> {

    private static final long serialVersionUID = 1834467349L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QSmsOperationConfiguration smsOperationConfiguration = new QSmsOperationConfiguration("smsOperationConfiguration");

    /**
     * This is built in a field initializer with this as its parent path. That way it already
     * exists when the constructor body copies description, id, internalName and name from it.
     */
    public final QConfigurationEntity _super = new QConfigurationEntity(this);

    public final ListPath<String, StringPath> aliases = this.<String, StringPath>createList("aliases", String.class, StringPath.class, PathInits.DIRECT2);

    protected QSmsChannelConfiguration channelConfiguration;

    // inherited
    public final StringPath description;

    public final BooleanPath enabled = createBoolean("enabled");

    public final StringPath helpMessage = createString("helpMessage");

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final StringPath internalName;

    // inherited
    public final StringPath name;

    // inherited
    public final ext.java.lang.QInteger version;

    public QSmsOperationConfiguration(String variable) {
        this(SmsOperationConfiguration.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QSmsOperationConfiguration(Path<? extends SmsOperationConfiguration> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QSmsOperationConfiguration(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QSmsOperationConfiguration(PathMetadata metadata, PathInits inits) {
        this(SmsOperationConfiguration.class, metadata, inits);
    }

    public QSmsOperationConfiguration(Class<? extends SmsOperationConfiguration> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.description = _super.description;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.version = new ext.java.lang.QInteger(_super.version);
        // The sub-inits returned by inits.get narrow with each nesting level. This keeps the
        // mutual links between the channel and operation query types from building an endless
        // chain of objects.
        this.channelConfiguration = inits.isInitialized("channelConfiguration") ? new QSmsChannelConfiguration(forProperty("channelConfiguration"), inits.get("channelConfiguration")) : null;
    }

    /**
     * This returns the object made in the constructor if there is one. Otherwise it builds one,
     * with inits chosen by PathInits.getFor for this nested position, and keeps it for later
     * calls.
     */
    public QSmsChannelConfiguration channelConfiguration() {
        if (channelConfiguration == null) {
            channelConfiguration = new QSmsChannelConfiguration(forProperty("channelConfiguration"));
        }
        return channelConfiguration;
    }

}
