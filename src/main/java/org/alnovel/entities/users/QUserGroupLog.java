/*
 * Provides Querydsl paths for UserGroupLog entities: a comment, start and end dates, a
 * moved-user-failed flag, an id from a QNetworkedEntity parent, and references to two users (by
 * and user) and a group. The main constructor builds each reference only when the inits name it.
 * The by(), group() and user() methods create and cache any that are still null, so the eager and
 * lazy routes fill the same fields.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QNetworkedEntity;

/**
 * QUserGroupLog is a Querydsl query type for UserGroupLog
 */
public class QUserGroupLog extends EntityPathBase<UserGroupLog> {

    private static final long serialVersionUID = -1059222494L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QUserGroupLog userGroupLog = new QUserGroupLog("userGroupLog");

    /**
     * Field initializer, so it exists before the constructor body copies its id.
     */
    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    /**
     * Separate QUser path under the "by" property; it and user share a type but have different
     * property paths.
     */
    protected QUser by;

    public final StringPath comment = createString("comment");

    public final ext.java.util.QDate endDate = new ext.java.util.QDate(forProperty("endDate"));

    protected QGroup group;

    //inherited
    public final com.querydsl.core.types.dsl.NumberPath<Long> id;

    public final BooleanPath movedUserFailed = createBoolean("movedUserFailed");

    public final ext.java.util.QDate startDate = new ext.java.util.QDate(forProperty("startDate"));

    protected QUser user;

    public QUserGroupLog(String variable) {
        this(UserGroupLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserGroupLog(Path<? extends UserGroupLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserGroupLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserGroupLog(PathMetadata metadata, PathInits inits) {
        this(UserGroupLog.class, metadata, inits);
    }

    public QUserGroupLog(Class<? extends UserGroupLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Each reference is built eagerly, with its nested inits, only when the inits name that
        // property; the rest stay null for the accessors.
        this.by = inits.isInitialized("by") ? new QUser(forProperty("by"), inits.get("by")) : null;
        this.group = inits.isInitialized("group") ? new QGroup(forProperty("group"), inits.get("group")) : null;
        this.id = _super.id;
        this.user = inits.isInitialized("user") ? new QUser(forProperty("user"), inits.get("user")) : null;
    }

    /**
     * Returns the eager "by" path if built, else creates and caches one from the property
     * metadata.
     */
    public QUser by() {
        if (by == null) {
            by = new QUser(forProperty("by"));
        }
        return by;
    }

    /**
     * Lazily creates the group path on first call and reuses it afterwards.
     */
    public QGroup group() {
        if (group == null) {
            group = new QGroup(forProperty("group"));
        }
        return group;
    }

    /**
     * Lazily creates the user path and caches it in the protected field.
     */
    public QUser user() {
        if (user == null) {
            user = new QUser(forProperty("user"));
        }
        return user;
    }

}
