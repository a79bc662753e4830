/*
 * Querydsl path model for access client log entries, used to filter logs by client, acting user,
 * date and status. The identifier path comes from the QNetworkedEntity view over the same path.
 * The client and acting-user association paths are built in the constructor when inits asks for
 * them, and otherwise on the first call to their accessors.
 */
package org.alnovel.entities.access;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import org.alnovel.entities.QNetworkedEntity;
import org.alnovel.entities.users.QBasicUser;

/**
 * QAccessClientLog is a Querydsl query type for AccessClientLog
 */
public class QAccessClientLog extends EntityPathBase<AccessClientLog> {

    private static final long serialVersionUID = -267603849L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAccessClientLog accessClientLog = new QAccessClientLog("accessClientLog");

    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    /**
     * Null until it is built, either by the constructor under matching inits or by accessClient().
     */
    protected QAccessClient accessClient;

    protected QBasicUser by;

    /**
     * Created in the field initializer, which runs after super, so forProperty already has this
     * path's metadata.
     */
    public final ext.java.util.QDate date = new ext.java.util.QDate(forProperty("date"));

    //inherited
    public final NumberPath<Long> id;

    public final EnumPath<org.alnovel.model.access.clients.AccessClientStatus> status = createEnum("status", org.alnovel.model.access.clients.AccessClientStatus.class);

    public QAccessClientLog(String variable) {
        this(AccessClientLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAccessClientLog(Path<? extends AccessClientLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAccessClientLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAccessClientLog(PathMetadata metadata, PathInits inits) {
        this(AccessClientLog.class, metadata, inits);
    }

    public QAccessClientLog(Class<? extends AccessClientLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Passing inits.get for the property bounds how deep the nested client path expands its
        // own associations, such as its user.
        this.accessClient = inits.isInitialized("accessClient") ? new QAccessClient(forProperty("accessClient"), inits.get("accessClient")) : null;
        this.by = inits.isInitialized("by") ? new QBasicUser(forProperty("by"), inits.get("by")) : null;
        this.id = _super.id;
    }

    public QAccessClient accessClient() {
        if (accessClient == null) {
            accessClient = new QAccessClient(forProperty("accessClient"));
        }
        return accessClient;
    }

    /**
     * Creates and caches the acting-user path on first use when the constructor left it null.
     */
    public QBasicUser by() {
        if (by == null) {
            by = new QBasicUser(forProperty("by"));
        }
        return by;
    }

}
