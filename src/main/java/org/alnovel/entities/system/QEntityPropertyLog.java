/*
 * Query paths for EntityPropertyLog, one changed property inside an EntityLog, with old and new
 * value strings, the property name, a custom field id and an order. The id comes from a
 * QNetworkedEntity view built over this path. The constructor builds the entityLog back-reference
 * at once when the inits cover it; otherwise entityLog() builds it on first use.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QEntityPropertyLog is a Querydsl query type for EntityPropertyLog
 */
public class QEntityPropertyLog extends EntityPathBase<EntityPropertyLog> {

    private static final long serialVersionUID = -864999719L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QEntityPropertyLog entityPropertyLog = new QEntityPropertyLog("entityPropertyLog");

    public final org.alnovel.entities.QNetworkedEntity _super = new org.alnovel.entities.QNetworkedEntity(this);

    public final NumberPath<Long> customFieldId = createNumber("customFieldId", Long.class);

    protected QEntityLog entityLog;

    // inherited
    public final NumberPath<Long> id;

    public final StringPath name = createString("name");

    public final StringPath newValue = createString("newValue");

    public final StringPath oldValue = createString("oldValue");

    /**
     * order is a QInteger path, so numeric comparisons and sorting can be applied to it.
     */
    public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(forProperty("order"));

    public final StringPath propertyName = createString("propertyName");

    public QEntityPropertyLog(String variable) {
        this(EntityPropertyLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QEntityPropertyLog(Path<? extends EntityPropertyLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QEntityPropertyLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QEntityPropertyLog(PathMetadata metadata, PathInits inits) {
        this(EntityPropertyLog.class, metadata, inits);
    }

    public QEntityPropertyLog(Class<? extends EntityPropertyLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.id = _super.id;
        // When the entityLog path is made here it gets only the nested inits, so the eager depth
        // shrinks at each level and the loop between this class and QEntityLog stops expanding.
        this.entityLog = inits.isInitialized("entityLog") ? new QEntityLog(forProperty("entityLog"), inits.get("entityLog")) : null;
    }

    /**
     * Returns the back-reference to the owning log, creating it with default inits if it is still
     * null.
     */
    public QEntityLog entityLog() {
        if (entityLog == null) {
            entityLog = new QEntityLog(forProperty("entityLog"));
        }
        return entityLog;
    }

}
