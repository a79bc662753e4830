/*
 * Querydsl path for the Network entity, a configuration entity with a creation date, default and
 * enabled flags, and links to admin groups, a default configuration and entity logs. Its three
 * single-valued associations, administrators, defaultConfiguration and registeredByGroup, are
 * built in the constructor when the PathInits cover them, and otherwise on the first call of the
 * matching accessor. QLanguage and QMenuItemWizard reach this path through their network()
 * methods.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.QConfigurationEntity;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.QAdminGroup;

/**
 * QNetwork is a Querydsl query type for Network
 */
@SuppressWarnings("all")
public class QNetwork extends EntityPathBase<Network> {

    private static final long serialVersionUID = -1404955653L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root alias; its constructor applies INITS, so the association paths on this instance
     * are created eagerly.
     */
    public static final QNetwork network = new QNetwork("network");

    public final QConfigurationEntity _super = new QConfigurationEntity(this);

    /**
     * administrators and registeredByGroup are both QAdminGroup paths over different properties,
     * so a filter on one places no condition on the other.
     */
    protected QAdminGroup administrators;

    public final QDate creationDate = new QDate(forProperty("creationDate"));

    protected QConfiguration defaultConfiguration;

    public final BooleanPath defaultNetwork = createBoolean("defaultNetwork");

    //inherited
    public final StringPath description = _super.description;

    public final BooleanPath enabled = createBoolean("enabled");

    /**
     * Set-valued association; reach element properties through any() or a join, since the field
     * itself is a collection path.
     */
    public final SetPath<EntityLog, QEntityLog> entityLogs = this.<EntityLog, QEntityLog>createSet("entityLogs", EntityLog.class, QEntityLog.class, PathInits.DIRECT2);

    //inherited
    public final NumberPath<Long> id = _super.id;

    //inherited
    public final StringPath internalName = _super.internalName;

    /**
     * Collection path over admin groups, separate from the two single-valued group paths.
     */
    public final SetPath<AdminGroup, QAdminGroup> managedByGroups = this.<AdminGroup, QAdminGroup>createSet("managedByGroups", AdminGroup.class, QAdminGroup.class, PathInits.DIRECT2);

    //inherited
    public final StringPath name = _super.name;

    protected QAdminGroup registeredByGroup;

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QNetwork(String variable) {
        this(Network.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QNetwork(Path<? extends Network> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QNetwork(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QNetwork(PathMetadata metadata, PathInits inits) {
        this(Network.class, metadata, inits);
    }

    /**
     * Every public constructor ends here, so the eager-initialization checks below apply to each
     * QNetwork.
     */
    public QNetwork(Class<? extends Network> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.administrators = inits.isInitialized("administrators") ? new QAdminGroup(forProperty("administrators"), inits.get("administrators")) : null;
        // QConfiguration gets inits.get("defaultConfiguration"), narrowing the depth, so its own
        // associations are built eagerly only while depth remains.
        this.defaultConfiguration = inits.isInitialized("defaultConfiguration") ? new QConfiguration(forProperty("defaultConfiguration"), inits.get("defaultConfiguration")) : null;
        this.registeredByGroup = inits.isInitialized("registeredByGroup") ? new QAdminGroup(forProperty("registeredByGroup"), inits.get("registeredByGroup")) : null;
    }

    public QAdminGroup administrators() {
        // Created from the property metadata when the constructor left it null, then cached for
        // later calls.
        if (administrators == null) {
            administrators = new QAdminGroup(forProperty("administrators"));
        }
        return administrators;
    }

    public QConfiguration defaultConfiguration() {
        // Same lazy pattern; later calls return the cached path.
        if (defaultConfiguration == null) {
            defaultConfiguration = new QConfiguration(forProperty("defaultConfiguration"));
        }
        return defaultConfiguration;
    }

    public QAdminGroup registeredByGroup() {
        // Same lazy pattern; later calls return the cached path.
        if (registeredByGroup == null) {
            registeredByGroup = new QAdminGroup(forProperty("registeredByGroup"));
        }
        return registeredByGroup;
    }

}
