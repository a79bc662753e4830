/*
 * Querydsl path model of the UserActivity entity, with two date properties and a link to a
 * QBasicUser. Supertype paths come from a QNetworkedEntity that a field initializer builds from
 * this instance, and id is copied from it. basicUser is built eagerly when the inits request it
 * and otherwise lazily by its accessor.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import ext.java.util.QDate;

/**
 * QUserActivity is a Querydsl query type for UserActivity
 */
public class QUserActivity extends EntityPathBase<UserActivity> {

    private static final long serialVersionUID = 1073434348L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QUserActivity userActivity = new QUserActivity("userActivity");

    /**
     * Must stay declared above id. Initializers run in source order right after super(...), and id
     * reads _super, which would still be null if the two were swapped. Passing this is possible
     * here because super(...) has already set the metadata.
     */
    public final org.alnovel.entities.QNetworkedEntity _super = new org.alnovel.entities.QNetworkedEntity(this);

    protected QBasicUser basicUser;

    // inherited
    public final NumberPath<Long> id = _super.id;

    public final QDate messageAlert = new QDate(forProperty("messageAlert"));

    public final QDate notificationAlert = new QDate(forProperty("notificationAlert"));

    public QUserActivity(String variable) {
        this(UserActivity.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserActivity(Path<? extends UserActivity> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserActivity(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserActivity(PathMetadata metadata, PathInits inits) {
        this(UserActivity.class, metadata, inits);
    }

    public QUserActivity(Class<? extends UserActivity> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built only when the inits request basicUser, which the default DIRECT2 root does.
        // Otherwise basicUser() creates it on first call and caches it.
        this.basicUser = inits.isInitialized("basicUser") ? new QBasicUser(forProperty("basicUser"), inits.get("basicUser")) : null;
    }

    public QBasicUser basicUser() {
        if (basicUser == null) {
            basicUser = new QBasicUser(forProperty("basicUser"));
        }
        return basicUser;
    }

}
