/*
 * Querydsl query type for AdminNotification, exposing typed paths for building queries over its
 * columns and relations. The static adminNotification instance is a root path using that name as
 * its variable. Inherited properties are not created here. They are copied from a QNotification
 * built over the same metadata, so both views share the same path objects. The two user relations
 * are built lazily, on the first call to relatedUser() or user().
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

import org.alnovel.entities.users.QBasicUser;
import org.alnovel.model.utils.Location;

/**
 * QAdminNotification is a Querydsl query type for AdminNotification
 */
public class QAdminNotification extends EntityPathBase<AdminNotification> {

    private static final long serialVersionUID = 385825316L;

    /**
     * Initialisation depth used when a constructor is given no explicit PathInits.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAdminNotification adminNotification = new QAdminNotification("adminNotification");

    /**
     * Superclass view over the same metadata; each inherited field below refers to the same object
     * as its counterpart in this view.
     */
    public final QNotification _super;

    //inherited
    public final QDate date;

    //inherited
    public final NumberPath<Long> entityId;

    //inherited
    public final StringPath fcmConfiguration;

    //inherited
    public final StringPath htmlText;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final EnumPath<Location> location;

    //inherited
    public final StringPath mailSubject;

    //inherited
    public final BooleanPath read;

    /**
     * Not final and null until relatedUser() is first called, so read it through that method
     * rather than the field.
     */
    protected QBasicUser relatedUser;

    //inherited
    public final BooleanPath skipEmail;

    //inherited
    public final BooleanPath skipSms;

    //inherited
    public final StringPath sms;

    /**
     * The only property declared by this type itself rather than inherited; it is created eagerly
     * as an enum path.
     */
    public final EnumPath<org.alnovel.model.messaging.notifications.AdminNotificationType> type = createEnum("type", org.alnovel.model.messaging.notifications.AdminNotificationType.class);

    protected QBasicUser user;

    /**
     * Builds a root path whose variable name serves as the query alias.
     */
    public QAdminNotification(String variable) {
        this(AdminNotification.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Takes type and metadata from an existing path, with inits derived for that position.
     */
    public QAdminNotification(Path<? extends AdminNotification> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAdminNotification(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAdminNotification(PathMetadata metadata, PathInits inits) {
        this(AdminNotification.class, metadata, inits);
    }

    /**
     * Every other constructor ends here. The QNotification view is built after super(...) so the
     * inherited fields can be copied from it.
     */
    public QAdminNotification(Class<? extends AdminNotification> type, PathMetadata metadata, PathInits inits) {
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
     * Creates the path on the first call and returns that same object on later calls.
     */
    public QBasicUser relatedUser() {
        if (relatedUser == null) {
            relatedUser = new QBasicUser(forProperty("relatedUser"));
        }
        return relatedUser;
    }

    /**
     * Same lazy pattern as relatedUser(), for the user property.
     */
    public QBasicUser user() {
        if (user == null) {
            user = new QBasicUser(forProperty("user"));
        }
        return user;
    }

}
