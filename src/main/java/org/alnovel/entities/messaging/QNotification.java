/*
 * Describes Notification's properties as Querydsl paths so queries can refer to them by field,
 * starting from the static instance notification or from a path for another variable. Scalar
 * properties get their paths at construction. The two user links are QBasicUser paths built in the
 * constructor when the inits ask for them, or otherwise on the first call to relatedUser() or
 * user().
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

import org.alnovel.entities.users.QBasicUser;

/**
 * QNotification is a Querydsl query type for Notification
 */
public class QNotification extends EntityPathBase<Notification> {

    private static final long serialVersionUID = -473814431L;

    /**
     * Default inits for the variable and metadata constructors; PathInits.getFor combines them
     * with the inits recorded for a given metadata.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QNotification notification = new QNotification("notification");

    /**
     * Paths from NetworkedEntity are reached through this object, bound to the same root; id below
     * comes from it.
     */
    public final org.alnovel.entities.QNetworkedEntity _super = new org.alnovel.entities.QNetworkedEntity(this);

    public final ext.java.util.QDate date = new ext.java.util.QDate(forProperty("date"));

    public final NumberPath<Long> entityId = createNumber("entityId", Long.class);

    public final StringPath fcmConfiguration = createString("fcmConfiguration");

    public final StringPath htmlText = createString("htmlText");

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final EnumPath<org.alnovel.model.utils.Location> location = createEnum("location", org.alnovel.model.utils.Location.class);

    public final StringPath mailSubject = createString("mailSubject");

    public final BooleanPath processed = createBoolean("processed");

    public final BooleanPath read = createBoolean("read");

    /**
     * May be null after construction when the inits leave it out. relatedUser() creates it on
     * demand, so use the method rather than the field.
     */
    protected QBasicUser relatedUser;

    public final BooleanPath skipEmail = createBoolean("skipEmail");

    public final BooleanPath skipSms = createBoolean("skipSms");

    public final StringPath sms = createString("sms");

    protected QBasicUser user;

    public QNotification(String variable) {
        this(Notification.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QNotification(Path<? extends Notification> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QNotification(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QNotification(PathMetadata metadata, PathInits inits) {
        this(Notification.class, metadata, inits);
    }

    public QNotification(Class<? extends Notification> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Builds each user path only when the inits name it, handing on the nested inits for
        // deeper levels.
        this.relatedUser = inits.isInitialized("relatedUser") ? new QBasicUser(forProperty("relatedUser"), inits.get("relatedUser")) : null;
        this.user = inits.isInitialized("user") ? new QBasicUser(forProperty("user"), inits.get("user")) : null;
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
