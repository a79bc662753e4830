/*
 * Query paths for NotificationSettings. id comes from a base-entity path over the same metadata,
 * and version wraps that base path's version. The single user relation is built eagerly when the
 * inits allow and lazily through user() otherwise.
 */
package org.alnovel.entities.messaging;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import org.alnovel.entities.QBaseEntity;
import org.alnovel.entities.users.QBasicUser;

/**
 * QNotificationSettings is a Querydsl query type for NotificationSettings
 */
public class QNotificationSettings extends EntityPathBase<NotificationSettings> {

    private static final long serialVersionUID = -1018996316L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QNotificationSettings notificationSettings = new QNotificationSettings("notificationSettings");

    /**
     * Shares this path's metadata, so id and version taken from it render as
     * notificationSettings.id and notificationSettings.version; it is declared first because the
     * fields after it read it during field initialization.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final NumberPath<Long> id = _super.id;

    protected QBasicUser user;

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QNotificationSettings(String variable) {
        this(NotificationSettings.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QNotificationSettings(Path<? extends NotificationSettings> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QNotificationSettings(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QNotificationSettings(PathMetadata metadata, PathInits inits) {
        this(NotificationSettings.class, metadata, inits);
    }

    public QNotificationSettings(Class<? extends NotificationSettings> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // With the root instance's DIRECT2 inits, "user" counts as initialized, so the path is
        // built here with the narrower inits for that property; otherwise it stays null until
        // user() runs.
        this.user = inits.isInitialized("user") ? new QBasicUser(forProperty("user"), inits.get("user")) : null;
    }

    /**
     * Returns the cached path, or creates it once with default inits.
     */
    public QBasicUser user() {
        if (user == null) {
            user = new QBasicUser(forProperty("user"));
        }
        return user;
    }

}
