/*
 * Exposes UserStatusLog properties as Querydsl paths: status, comment, start and end dates, and
 * two links to QBasicUser named user and by. Only id is inherited, copied from a QNetworkedEntity
 * built over this path. The by and user paths are built in the constructor when the init spec
 * includes them, and otherwise lazily by their accessors.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.QNetworkedEntity;
import org.alnovel.model.users.users.UserStatus;

/**
 * QUserStatusLog is a Querydsl query type for UserStatusLog
 */
public class QUserStatusLog extends EntityPathBase<UserStatusLog> {

    private static final long serialVersionUID = 936844725L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QUserStatusLog userStatusLog = new QUserStatusLog("userStatusLog");

    /**
     * Built in a field initializer from this, so it exists before the constructor copies id from
     * it.
     */
    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    protected QBasicUser by;

    public final StringPath comment = createString("comment");

    /**
     * Date properties use QDate paths bound to their property names.
     */
    public final QDate endDate = new QDate(forProperty("endDate"));

    //inherited
    public final NumberPath<Long> id;

    public final QDate startDate = new QDate(forProperty("startDate"));

    public final EnumPath<UserStatus> status = createEnum("status", UserStatus.class);

    protected QBasicUser user;

    public QUserStatusLog(String variable) {
        this(UserStatusLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserStatusLog(Path<? extends UserStatusLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserStatusLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserStatusLog(PathMetadata metadata, PathInits inits) {
        this(UserStatusLog.class, metadata, inits);
    }

    public QUserStatusLog(Class<? extends UserStatusLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.id = _super.id;
        // Both associations follow one rule: eager only if inits includes the property name, and
        // then built with that property's nested inits.
        this.by = inits.isInitialized("by") ? new QBasicUser(forProperty("by"), inits.get("by")) : null;
        this.user = inits.isInitialized("user") ? new QBasicUser(forProperty("user"), inits.get("user")) : null;
    }

    /**
     * Creates the by path on first call and caches it, so later calls return the same object.
     */
    public QBasicUser by() {
        if (by == null) {
            by = new QBasicUser(forProperty("by"));
        }
        return by;
    }

    /**
     * Same pattern for user; both links point to QBasicUser but under distinct property names, so
     * they form separate paths.
     */
    public QBasicUser user() {
        if (user == null) {
            user = new QBasicUser(forProperty("user"));
        }
        return user;
    }

}
