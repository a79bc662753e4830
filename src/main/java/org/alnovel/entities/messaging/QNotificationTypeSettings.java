/*
 * Query paths for NotificationTypeSettings. id and version come from a base-entity path sharing
 * this path's metadata, and three boolean flags are declared here. There are no relation paths, so
 * there is no PathInits constant, and each constructor passes only the type and metadata to the
 * superclass.
 */
package org.alnovel.entities.messaging;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;

import org.alnovel.entities.QBaseEntity;

/**
 * QNotificationTypeSettings is a Querydsl query type for NotificationTypeSettings
 */
public class QNotificationTypeSettings extends EntityPathBase<NotificationTypeSettings> {

    private static final long serialVersionUID = -832976258L;

    public static final QNotificationTypeSettings notificationTypeSettings = new QNotificationTypeSettings("notificationTypeSettings");

    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final BooleanPath notifyByEmail = createBoolean("notifyByEmail");

    public final BooleanPath notifyByInternal = createBoolean("notifyByInternal");

    public final BooleanPath notifyBySms = createBoolean("notifyBySms");

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    /**
     * For example, new QNotificationTypeSettings("s").notifyBySms renders as s.notifyBySms.
     */
    public QNotificationTypeSettings(String variable) {
        super(NotificationTypeSettings.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Takes both type and metadata from the given path, so a subtype is kept rather than replaced
     * by NotificationTypeSettings.
     */
    public QNotificationTypeSettings(Path<? extends NotificationTypeSettings> path) {
        super(path.getType(), path.getMetadata());
    }

    public QNotificationTypeSettings(PathMetadata metadata) {
        super(NotificationTypeSettings.class, metadata);
    }

}
