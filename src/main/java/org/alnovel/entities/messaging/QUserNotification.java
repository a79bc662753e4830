/*
 * Provides a Querydsl query type for UserNotification that reuses Notification's paths and adds
 * the type property. The constructor builds a QNotification over the same type, metadata and inits
 * and copies its scalar paths into final fields, so userNotification.read and
 * userNotification._super.read are the same path. The user links are not copied: they start null
 * and are created on the first call to relatedUser() or user().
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
import com.querydsl.core.types.dsl.SimplePath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.users.QBasicUser;

/**
 * QUserNotification is a Querydsl query type for UserNotification
 */
public class QUserNotification extends EntityPathBase<UserNotification> {

    private static final long serialVersionUID = 493381324L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QUserNotification userNotification = new QUserNotification("userNotification");

    /**
     * Built on the same root as this object, so its paths render under this variable, for example
     * userNotification.date.
     */
    public final QNotification _super;

    //inherited
    public final ext.java.util.QDate date;

    //inherited
    public final NumberPath<Long> entityId;

    //inherited
    public final StringPath fcmConfiguration;

    //inherited
    public final StringPath htmlText;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final EnumPath<org.alnovel.model.utils.Location> location;

    //inherited
    public final StringPath mailSubject;

    //inherited
    public final BooleanPath processed;

    //inherited
    public final BooleanPath read;

    /**
     * The constructor never sets this field; read it through relatedUser(), which creates it on
     * first use.
     */
    protected QBasicUser relatedUser;

    //inherited
    public final BooleanPath skipEmail;

    //inherited
    public final BooleanPath skipSms;

    //inherited
    public final StringPath sms;

    /**
     * A SimplePath, so it offers generic comparisons such as eq and in rather than the
     * enum-specific operations of an EnumPath.
     */
    public final SimplePath<org.alnovel.model.messaging.notifications.UserNotificationType> type = createSimple("type", org.alnovel.model.messaging.notifications.UserNotificationType.class);

    protected QBasicUser user;

    public QUserNotification(String variable) {
        this(UserNotification.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserNotification(Path<? extends UserNotification> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserNotification(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserNotification(PathMetadata metadata, PathInits inits) {
        this(UserNotification.class, metadata, inits);
    }

    public QUserNotification(Class<? extends UserNotification> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // _super must be built before the assignments below, which copy its already created paths;
        // moving this line after them would make those assignments fail.
        this._super = new QNotification(type, metadata, inits);
        this.date = _super.date;
        this.entityId = _super.entityId;
        this.fcmConfiguration = _super.fcmConfiguration;
        this.htmlText = _super.htmlText;
        this.id = _super.id;
        this.location = _super.location;
        this.mailSubject = _super.mailSubject;
        this.processed = _super.processed;
        this.read = _super.read;
        this.skipEmail = _super.skipEmail;
        this.skipSms = _super.skipSms;
        this.sms = _super.sms;
    }

    public QBasicUser relatedUser() {
        if (relatedUser == null) {
            relatedUser = new QBasicUser(forProperty("relatedUser"));
        }
        return relatedUser;
    }

    public QBasicUser user() {
        if (user == null) {
            user = new QBasicUser(forProperty("user"));
        }
        return user;
    }

}
