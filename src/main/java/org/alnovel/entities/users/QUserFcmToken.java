/*
 * Provides Querydsl paths for UserFcmToken entities: a token string, creation and update dates, an
 * id taken from a QNetworkedEntity parent path, and a reference to the owning basic user. The
 * constructors all end in the three-argument one. It reads the id from _super and builds the user
 * path only when the inits name "user". Otherwise user() creates and caches it on first call.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QNetworkedEntity;

/**
 * QUserFcmToken is a Querydsl query type for UserFcmToken
 */
public class QUserFcmToken extends EntityPathBase<UserFcmToken> {

    private static final long serialVersionUID = 977546342L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QUserFcmToken userFcmToken = new QUserFcmToken("userFcmToken");

    /**
     * Field initializers run after super(...) but before the rest of the constructor body, so
     * _super already exists when the constructor copies its id.
     */
    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    /**
     * Date properties are ext.java.util.QDate objects built over the named property's metadata.
     */
    public final ext.java.util.QDate creationDate = new ext.java.util.QDate(forProperty("creationDate"));

    //inherited
    public final com.querydsl.core.types.dsl.NumberPath<Long> id;

    public final StringPath token = createString("token");

    public final ext.java.util.QDate updatedAt = new ext.java.util.QDate(forProperty("updatedAt"));

    /**
     * Stays null unless the inits include "user"; user() creates it on demand.
     */
    protected QBasicUser user;

    public QUserFcmToken(String variable) {
        this(UserFcmToken.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserFcmToken(Path<? extends UserFcmToken> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserFcmToken(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserFcmToken(PathMetadata metadata, PathInits inits) {
        this(UserFcmToken.class, metadata, inits);
    }

    public QUserFcmToken(Class<? extends UserFcmToken> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.id = _super.id;
        // Eagerly builds the user path with its nested inits only when requested, leaving null
        // otherwise.
        this.user = inits.isInitialized("user") ? new QBasicUser(forProperty("user"), inits.get("user")) : null;
    }

    /**
     * Returns the existing user path or creates one from the property metadata and keeps it for
     * later calls.
     */
    public QBasicUser user() {
        if (user == null) {
            user = new QBasicUser(forProperty("user"));
        }
        return user;
    }

}
