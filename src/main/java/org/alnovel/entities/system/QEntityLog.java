/*
 * Query paths for EntityLog records, which hold who did what to which entity: the acting user, the
 * network, ids of the entity and of related and owning entities, the event and action, the date,
 * and the ordered list of property changes. The id comes from the QNetworkedEntity parent view
 * built over this same path. The by and network relations are made in the constructor when the
 * inits cover them, passing nested inits on; otherwise they are made on the first call of their
 * accessors. propertyLogs links to QEntityPropertyLog, whose entityLog path points back here.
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

/**
 * QEntityLog is a Querydsl query type for EntityLog
 */
public class QEntityLog extends EntityPathBase<EntityLog> {

    private static final long serialVersionUID = -51047698L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QEntityLog entityLog = new QEntityLog("entityLog");

    /**
     * Built in the field initialiser with this as its parent, so it already exists when the
     * constructor body copies id from it.
     */
    public final org.alnovel.entities.QNetworkedEntity _super = new org.alnovel.entities.QNetworkedEntity(this);

    public final BooleanPath asManager = createBoolean("asManager");

    protected org.alnovel.entities.users.QBasicUser by;

    public final StringPath channel = createString("channel");

    /**
     * The date is exposed through a QDate path over the date property.
     */
    public final ext.java.util.QDate date = new ext.java.util.QDate(forProperty("date"));

    public final EnumPath<org.alnovel.model.system.entitylogs.EntityActionLog> entityActionLog = createEnum("entityActionLog", org.alnovel.model.system.entitylogs.EntityActionLog.class);

    public final NumberPath<Long> entityId = createNumber("entityId", Long.class);

    public final EnumPath<org.alnovel.model.system.entitylogs.EntityLogEvent> event = createEnum("event", org.alnovel.model.system.entitylogs.EntityLogEvent.class);

    // inherited
    public final NumberPath<Long> id;

    public final StringPath name = createString("name");

    public final StringPath namePrefix = createString("namePrefix");

    protected QNetwork network;

    public final NumberPath<Long> ownerEntityId = createNumber("ownerEntityId", Long.class);

    public final BooleanPath privateEntity = createBoolean("privateEntity");

    /**
     * A list path rather than a set, so elements keep an order and can be addressed by index
     * through get().
     */
    public final ListPath<EntityPropertyLog, QEntityPropertyLog> propertyLogs = this.<EntityPropertyLog, QEntityPropertyLog>createList("propertyLogs", EntityPropertyLog.class, QEntityPropertyLog.class, PathInits.DIRECT2);

    public final NumberPath<Long> relatedEntityId = createNumber("relatedEntityId", Long.class);

    public final StringPath remoteAddress = createString("remoteAddress");

    public final EnumPath<org.alnovel.model.system.entitylogs.EntityLogType> type = createEnum("type", org.alnovel.model.system.entitylogs.EntityLogType.class);

    public QEntityLog(String variable) {
        this(EntityLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QEntityLog(Path<? extends EntityLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QEntityLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QEntityLog(PathMetadata metadata, PathInits inits) {
        this(EntityLog.class, metadata, inits);
    }

    public QEntityLog(Class<? extends EntityLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.id = _super.id;
        // inits.get passes the nested settings down, so under DIRECT2 the user path may build its
        // own direct children too; deeper relations stay lazy.
        this.by = inits.isInitialized("by") ? new org.alnovel.entities.users.QBasicUser(forProperty("by"), inits.get("by")) : null;
        // Same rule for network: it is built here only if the inits name it or cover it with a
        // wildcard.
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
    }

    /**
     * Falls back to building the user path with default inits when the constructor did not build
     * it, and caches the result in the field.
     */
    public org.alnovel.entities.users.QBasicUser by() {
        if (by == null) {
            by = new org.alnovel.entities.users.QBasicUser(forProperty("by"));
        }
        return by;
    }

    /**
     * Same lazy fallback for network.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
