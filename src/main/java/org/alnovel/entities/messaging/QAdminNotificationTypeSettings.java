/*
 * Querydsl query type for AdminNotificationTypeSettings entities, giving typed paths for building
 * predicates and ordering over them. Paths shared with the parent type come from the _super
 * QNotificationTypeSettings instance, so both views address the same properties. The type path and
 * the notificationSettings association are declared here. Every constructor funnels into the last
 * one, which uses the PathInits to decide whether notificationSettings is built right away. If it
 * is not, notificationSettings() builds and caches it on first call.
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

import org.alnovel.model.messaging.notifications.AdminNotificationType;

/**
 * QAdminNotificationTypeSettings is a Querydsl query type for AdminNotificationTypeSettings
 */
public class QAdminNotificationTypeSettings extends EntityPathBase<AdminNotificationTypeSettings> {

    private static final long serialVersionUID = 1766215105L;

    /**
     * DIRECT2 is the root init setting that the constructors pass to PathInits when deciding which
     * associations exist right after construction.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance whose variable name is adminNotificationTypeSettings; a query that
     * needs two independent aliases of this entity needs a second instance with another variable
     * name.
     */
    public static final QAdminNotificationTypeSettings adminNotificationTypeSettings = new QAdminNotificationTypeSettings("adminNotificationTypeSettings");

    /**
     * Must stay above the inherited fields. Instance initializers run in textual order, so if
     * _super were moved below id, notifyByEmail and the others, they would read a null _super and
     * throw a NullPointerException.
     */
    public final QNotificationTypeSettings _super = new QNotificationTypeSettings(this);

    //inherited
    public final NumberPath<Long> id = _super.id;

    /**
     * Null unless the inits mark notificationSettings as initialized, so callers should go through
     * notificationSettings(), which fills it on demand.
     */
    protected QAdminNotificationSettings notificationSettings;

    //inherited
    public final BooleanPath notifyByEmail = _super.notifyByEmail;

    //inherited
    public final BooleanPath notifyByInternal = _super.notifyByInternal;

    //inherited
    public final BooleanPath notifyBySms = _super.notifyBySms;

    public final EnumPath<AdminNotificationType> type = createEnum("type", AdminNotificationType.class);

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QAdminNotificationTypeSettings(String variable) {
        this(AdminNotificationTypeSettings.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAdminNotificationTypeSettings(Path<? extends AdminNotificationTypeSettings> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAdminNotificationTypeSettings(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAdminNotificationTypeSettings(PathMetadata metadata, PathInits inits) {
        this(AdminNotificationTypeSettings.class, metadata, inits);
    }

    public QAdminNotificationTypeSettings(Class<? extends AdminNotificationTypeSettings> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Passing inits.get("notificationSettings") hands the nested settings down, so the eager
        // or lazy choice carries one level further into the settings path.
        this.notificationSettings = inits.isInitialized("notificationSettings") ? new QAdminNotificationSettings(forProperty("notificationSettings"), inits.get("notificationSettings")) : null;
    }

    /**
     * On first call this builds the path without nested inits and stores it in the field, so later
     * calls return the same instance.
     */
    public QAdminNotificationSettings notificationSettings() {
        if (notificationSettings == null) {
            notificationSettings = new QAdminNotificationSettings(forProperty("notificationSettings"));
        }
        return notificationSettings;
    }

}
