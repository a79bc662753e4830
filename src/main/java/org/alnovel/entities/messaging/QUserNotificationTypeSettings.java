/*
 * Querydsl path type for UserNotificationTypeSettings: it offers paths for the type column, the
 * notify flags and the parent settings link. Field initializers run after super(...) in textual
 * order. _super is built from this object first, and the inherited id, notify and version paths
 * are then read from it, so moving _super below them would leave them null. The
 * notificationSettings path is built in the constructor when inits ask for it; otherwise the
 * accessor creates it on first use.
 */
package org.alnovel.entities.messaging;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SimplePath;

/**
 * QUserNotificationTypeSettings is a Querydsl query type for UserNotificationTypeSettings
 */
public class QUserNotificationTypeSettings extends EntityPathBase<UserNotificationTypeSettings> {

    private static final long serialVersionUID = 625589865;

    /**
     * Default init depth for the root variable; PathInits.getFor derives the depth for paths built
     * from other metadata.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QUserNotificationTypeSettings userNotificationTypeSettings = new QUserNotificationTypeSettings("userNotificationTypeSettings");

    /**
     * Built from this path, so it shares the metadata set up by super(...) and must stay declared
     * before the fields that read it.
     */
    public final QNotificationTypeSettings _super = new QNotificationTypeSettings(this);

    //inherited
    public final NumberPath<Long> id = _super.id;

    protected QUserNotificationSettings notificationSettings;

    public final BooleanPath notifyByApp = createBoolean("notifyByApp");

    //inherited
    public final BooleanPath notifyByEmail = _super.notifyByEmail;

    //inherited
    public final BooleanPath notifyByInternal = _super.notifyByInternal;

    //inherited
    public final BooleanPath notifyBySms = _super.notifyBySms;

    /**
     * Held as a simple path, so it supports equality and null checks but no string operations on
     * the stored name.
     */
    public final SimplePath<org.alnovel.model.messaging.notifications.UserNotificationType> type = createSimple("type", org.alnovel.model.messaging.notifications.UserNotificationType.class);

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QUserNotificationTypeSettings(String variable) {
        this(UserNotificationTypeSettings.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserNotificationTypeSettings(Path<? extends UserNotificationTypeSettings> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserNotificationTypeSettings(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserNotificationTypeSettings(PathMetadata metadata, PathInits inits) {
        this(UserNotificationTypeSettings.class, metadata, inits);
    }

    public QUserNotificationTypeSettings(Class<? extends UserNotificationTypeSettings> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Set up eagerly only when inits mark "notificationSettings", and it gets the nested inits
        // for that property; otherwise it stays null here.
        this.notificationSettings = inits.isInitialized("notificationSettings") ? new QUserNotificationSettings(forProperty("notificationSettings"), inits.get("notificationSettings")) : null;
    }

    /**
     * On first use with no eager init, this builds the parent path from forProperty alone and
     * caches it.
     */
    public QUserNotificationSettings notificationSettings() {
        if (notificationSettings == null) {
            notificationSettings = new QUserNotificationSettings(forProperty("notificationSettings"));
        }
        return notificationSettings;
    }

}
