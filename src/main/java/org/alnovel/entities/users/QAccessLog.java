/*
 * Defines Querydsl paths for querying AccessLog rows: the access date, remote address and mobile
 * app version, the id taken from a QNetworkedEntity parent view, and channel, user and user agent
 * paths made on first use. The four public constructors differ only in how they obtain the type,
 * metadata and init settings before reaching EntityPathBase.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QNetworkedEntity;
import org.alnovel.entities.access.QChannel;
import org.alnovel.entities.access.QUserAgent;

/**
 * QAccessLog is a Querydsl query type for AccessLog
 */
@SuppressWarnings("all")
public class QAccessLog extends EntityPathBase<AccessLog> {

    private static final long serialVersionUID = -2099804844L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAccessLog accessLog = new QAccessLog("accessLog");

    /**
     * Parent view over the same path; only its id is reused here, and it must be initialized
     * before the id field that reads it.
     */
    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    protected QChannel channel;

    /**
     * Typed through the project's own date path class and built as a child of this path under the
     * date property.
     */
    public final ext.java.util.QDate date = new ext.java.util.QDate(forProperty("date"));

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final StringPath mobileAppVersion = createString("mobileAppVersion");

    public final StringPath remoteAddress = createString("remoteAddress");

    protected QBasicUser user;

    protected QUserAgent userAgent;

    public QAccessLog(String variable) {
        this(AccessLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAccessLog(Path<? extends AccessLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAccessLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAccessLog(PathMetadata metadata, PathInits inits) {
        this(AccessLog.class, metadata, inits);
    }

    public QAccessLog(Class<? extends AccessLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
    }

    public QChannel channel() {
        if (channel == null) {
            channel = new QChannel(forProperty("channel"));
        }
        return channel;
    }

    /**
     * Builds the path to the accessing user on first call and caches it in the protected field.
     */
    public QBasicUser user() {
        if (user == null) {
            user = new QBasicUser(forProperty("user"));
        }
        return user;
    }

    public QUserAgent userAgent() {
        if (userAgent == null) {
            userAgent = new QUserAgent(forProperty("userAgent"));
        }
        return userAgent;
    }

}
