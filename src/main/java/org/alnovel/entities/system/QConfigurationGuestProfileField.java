/*
 * Builds Querydsl query paths for ConfigurationGuestProfileField, with id and version taken from
 * the QBaseEntity paths held in _super. The boolean flags and the basicField enum are plain
 * property paths created when the object is built. The configuration and customField association
 * paths are created in the last constructor only when the init settings include them. Otherwise
 * they are created on first call to configuration() or customField(). All other constructors pass
 * through the three-argument one, so this is the only place that decides eager creation.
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

/**
 * QConfigurationGuestProfileField is a Querydsl query type for ConfigurationGuestProfileField
 */
@SuppressWarnings("all")
public class QConfigurationGuestProfileField extends EntityPathBase<ConfigurationGuestProfileField> {

    private static final long serialVersionUID = 1084386310;

    /**
     * The root setting used by the static instance and the String constructor. A path built from
     * metadata gets whatever PathInits.getFor returns for that metadata, with this as the root
     * value.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QConfigurationGuestProfileField configurationGuestProfileField = new QConfigurationGuestProfileField("configurationGuestProfileField");

    /**
     * Passing this roots the base paths at this object, so id and version resolve to this entity's
     * properties.
     */
    public final org.alnovel.entities.QBaseEntity _super = new org.alnovel.entities.QBaseEntity(this);

    public final BooleanPath adFilter = createBoolean("adFilter");

    public final BooleanPath adKeywords = createBoolean("adKeywords");

    /**
     * The basicField property is a typed enum path, so comparisons against it take
     * BasicProfileField constants, not strings.
     */
    public final EnumPath<org.alnovel.model.users.users.BasicProfileField> basicField = createEnum("basicField", org.alnovel.model.users.users.BasicProfileField.class);

    protected QConfiguration configuration;

    /**
     * A protected field that may be null after construction. The customField() accessor fills it
     * on demand.
     */
    protected org.alnovel.entities.users.QUserCustomField customField;

    public final NumberPath<Long> id = _super.id;

    public final BooleanPath mapFilter = createBoolean("mapFilter");

    public final BooleanPath mapResult = createBoolean("mapResult");

    public final BooleanPath userFilter = createBoolean("userFilter");

    public final BooleanPath userKeywords = createBoolean("userKeywords");

    public final BooleanPath userList = createBoolean("userList");

    /**
     * The inherited version path is wrapped in a QInteger instead of being reused as it is.
     */
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public final BooleanPath visible = createBoolean("visible");

    public QConfigurationGuestProfileField(String variable) {
        this(ConfigurationGuestProfileField.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QConfigurationGuestProfileField(Path<? extends ConfigurationGuestProfileField> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QConfigurationGuestProfileField(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QConfigurationGuestProfileField(PathMetadata metadata, PathInits inits) {
        this(ConfigurationGuestProfileField.class, metadata, inits);
    }

    /**
     * super must run before the association lines below, because forProperty needs this path's
     * metadata to be in place.
     */
    public QConfigurationGuestProfileField(Class<? extends ConfigurationGuestProfileField> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.configuration = inits.isInitialized("configuration") ? new QConfiguration(forProperty("configuration"), inits.get("configuration")) : null;
        // inits.get("customField") passes the nested settings on to QUserCustomField. When
        // customField is not initialized, the field stays null.
        this.customField = inits.isInitialized("customField") ? new org.alnovel.entities.users.QUserCustomField(forProperty("customField"), inits.get("customField")) : null;
    }

    public QConfiguration configuration() {
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    public org.alnovel.entities.users.QUserCustomField customField() {
        // A path created here has no nested init settings, so its deeper associations depend on
        // QUserCustomField's own defaults.
        if (customField == null) {
            customField = new org.alnovel.entities.users.QUserCustomField(forProperty("customField"));
        }
        return customField;
    }

}
