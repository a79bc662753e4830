/*
 * Query paths for UserNotification, which carries all of Notification's properties. A full
 * QNotification is built over the same metadata, and every inherited scalar path is copied from
 * it, so userNotification.read and userNotification._super.read are one object. Only the type
 * property is declared here. The two user relations are separate fields that the constructor never
 * sets; each appears only when relatedUser() or user() is first called.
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
     * Assigned in the constructor rather than at declaration because it needs the type and inits
     * passed in; the inherited final fields can only be filled after it exists.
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
    public final BooleanPath read;

    protected QBasicUser relatedUser;

    //inherited
    public final BooleanPath skipEmail;

    //inherited
    public final BooleanPath skipSms;

    //inherited
    public final StringPath sms;

    /**
     * Built as a SimplePath rather than an EnumPath, so it offers plain equality-style operations
     * and no ordinal-based ones.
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

    /**
     * Passing the same type, metadata and inits to QNotification makes its paths render under this
     * variable, for example userNotification.date. The copies below read _super, so they must
     * follow its creation. The inits reach _super too, so _super.relatedUser may be built eagerly
     * while this class's relatedUser stays null until its accessor runs.
     */
    public QUserNotification(Class<? extends UserNotification> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QNotification(type, metadata, inits);
        this.date = _super.date;
        this.entityId = _super.entityId;
        this.fcmConfiguration = _super.fcmConfiguration;
        this.htmlText = _super.htmlText;
        this.id = _super.id;
        this.location = _super.location;
        this.mailSubject = _super.mailSubject;
        this.read = _super.read;
        this.skipEmail = _super.skipEmail;
        this.skipSms = _super.skipSms;
        this.sms = _super.sms;
    }

    /**
     * Builds the relatedUser path with default inits on the first call and caches it; it is a
     * different object from _super's relatedUser path but names the same property.
     */
    public QBasicUser relatedUser() {
        if (relatedUser == null) {
            relatedUser = new QBasicUser(forProperty("relatedUser"));
        }
        return relatedUser;
    }

    /**
     * Same caching as relatedUser(), for user.
     */
    public QBasicUser user() {
        if (user == null) {
            user = new QBasicUser(forProperty("user"));
        }
        return user;
    }

}
