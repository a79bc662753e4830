/*
 * Defines the Querydsl paths for the failed action log entity: date, id, remoteAddress and a
 * network link. Field initializers run after the EntityPathBase constructor and before the
 * constructor body, in declaration order. That order means _super, a QNetworkedEntity wrapped
 * around this path, exists before id is read from it. The network path is made in the constructor
 * only when the inits cover it; otherwise it stays null until network() creates it.
 */
package org.alnovel.entities.access;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.QNetworkedEntity;
import org.alnovel.entities.system.QNetwork;

public class QFailedActionLog extends EntityPathBase<FailedActionLog> {

    private static final long serialVersionUID = -1022865549L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QFailedActionLog failedActionLog = new QFailedActionLog("failedActionLog");

    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    /**
     * Bound to the child property "date" through the QDate path type imported from ext.java.util.
     */
    public final QDate date = new QDate(forProperty("date"));

    // inherited
    public final NumberPath<Long> id = _super.id;

    protected QNetwork network;

    /**
     * A plain string path for the child property "remoteAddress"; subclasses reuse this same
     * object through their delegates.
     */
    public final StringPath remoteAddress = createString("remoteAddress");

    public QFailedActionLog(String variable) {
        this(FailedActionLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QFailedActionLog(Path<? extends FailedActionLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QFailedActionLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QFailedActionLog(PathMetadata metadata, PathInits inits) {
        this(FailedActionLog.class, metadata, inits);
    }

    public QFailedActionLog(Class<? extends FailedActionLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // When the inits cover "network", which DIRECT2 does for direct properties, the path is
        // built here with the nested settings from inits.get("network").
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
    }

    public QNetwork network() {
        // Null only when the constructor skipped it; it is then built once on demand and cached in
        // the field.
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
