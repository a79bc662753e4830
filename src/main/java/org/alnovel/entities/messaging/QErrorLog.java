/*
 * Querydsl query type for ErrorLog entries, with typed paths over its text, date, flag and type
 * properties and three associations. id is reused from the _super QNetworkedEntity instance.
 * channel, loggedUser and network all follow the same rule. The constructor builds each one when
 * the PathInits mark it as initialized. Otherwise the matching accessor creates the path on first
 * call and caches it in the field.
 */
package org.alnovel.entities.messaging;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.QNetworkedEntity;
import org.alnovel.entities.access.QChannel;
import org.alnovel.entities.system.QNetwork;
import org.alnovel.entities.users.QBasicUser;
import org.alnovel.model.messaging.ErrorLogType;

/**
 * QErrorLog is a Querydsl query type for ErrorLog
 */
public class QErrorLog extends EntityPathBase<ErrorLog> {

    private static final long serialVersionUID = -1991931758L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root instance, aliased errorLog; a query joining two error logs needs a second
     * instance with a different variable name.
     */
    public static final QErrorLog errorLog = new QErrorLog("errorLog");

    /**
     * Stays above id, whose initializer reads _super.id; field initializers run in the order
     * written.
     */
    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    protected QChannel channel;

    public final QDate date = new QDate(forProperty("date"));

    //inherited
    public final NumberPath<Long> id = _super.id;

    protected QBasicUser loggedUser;

    public final StringPath method = createString("method");

    protected QNetwork network;

    public final StringPath parameters = createString("parameters");

    public final StringPath remoteAddress = createString("remoteAddress");

    /**
     * Plain boolean path; this type adds no filtering on it, so any query that should skip removed
     * entries has to add that condition itself.
     */
    public final BooleanPath removed = createBoolean("removed");

    public final StringPath stackTrace = createString("stackTrace");

    /**
     * Enum path typed to ErrorLogType, so comparisons on it accept only that enum's constants.
     */
    public final EnumPath<ErrorLogType> type = createEnum("type", ErrorLogType.class);

    public QErrorLog(String variable) {
        this(ErrorLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QErrorLog(Path<? extends ErrorLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QErrorLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QErrorLog(PathMetadata metadata, PathInits inits) {
        this(ErrorLog.class, metadata, inits);
    }

    /**
     * Each association receives inits.get under its own property name, so its nested paths follow
     * the settings stored under that name.
     */
    public QErrorLog(Class<? extends ErrorLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.channel = inits.isInitialized("channel") ? new QChannel(forProperty("channel"), inits.get("channel")) : null;
        this.loggedUser = inits.isInitialized("loggedUser") ? new QBasicUser(forProperty("loggedUser"), inits.get("loggedUser")) : null;
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
    }

    public QChannel channel() {
        if (channel == null) {
            channel = new QChannel(forProperty("channel"));
        }
        return channel;
    }

    /**
     * When the constructor left loggedUser null, this creates it from a bare property path on
     * first call and returns that same object afterwards.
     */
    public QBasicUser loggedUser() {
        if (loggedUser == null) {
            loggedUser = new QBasicUser(forProperty("loggedUser"));
        }
        return loggedUser;
    }

    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
