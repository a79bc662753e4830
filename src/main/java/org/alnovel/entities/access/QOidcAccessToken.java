/*
 * Provides Querydsl paths for OidcAccessToken: string paths for accessToken and idToken, two dates
 * and a path to its authorization. Only id comes from the parent networked-entity type, read from
 * the _super instance built over this path. The authorization path is built eagerly when the inits
 * request it and otherwise on the first call to authorization().
 */
package org.alnovel.entities.access;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QOidcAccessToken is a Querydsl query type for OidcAccessToken
 */
public class QOidcAccessToken extends EntityPathBase<OidcAccessToken> {

    private static final long serialVersionUID = -2081123490L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QOidcAccessToken oidcAccessToken = new QOidcAccessToken("oidcAccessToken");

    /**
     * Created in a field initialiser, so it exists before the constructor body copies id from it.
     */
    public final org.alnovel.entities.QNetworkedEntity _super = new org.alnovel.entities.QNetworkedEntity(this);

    public final StringPath accessToken = createString("accessToken");

    protected QOidcAuthorization authorization;

    /**
     * Both date paths use the ext QDate type bound to properties of this alias, e.g.
     * oidcAccessToken.expirationDate for the static root.
     */
    public final ext.java.util.QDate creationDate = new ext.java.util.QDate(forProperty("creationDate"));

    public final ext.java.util.QDate expirationDate = new ext.java.util.QDate(forProperty("expirationDate"));

    // inherited
    public final NumberPath<Long> id;

    public final StringPath idToken = createString("idToken");

    public QOidcAccessToken(String variable) {
        this(OidcAccessToken.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QOidcAccessToken(Path<? extends OidcAccessToken> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QOidcAccessToken(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QOidcAccessToken(PathMetadata metadata, PathInits inits) {
        this(OidcAccessToken.class, metadata, inits);
    }

    public QOidcAccessToken(Class<? extends OidcAccessToken> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.id = _super.id;
        // The inits decide whether the authorization path is built now; when they do, the nested
        // inits go to QOidcAuthorization, otherwise the field stays null.
        this.authorization = inits.isInitialized("authorization") ? new QOidcAuthorization(forProperty("authorization"), inits.get("authorization")) : null;
    }

    /**
     * Returns the eagerly built path if there is one; otherwise creates it with default inits and
     * caches it for later calls.
     */
    public QOidcAuthorization authorization() {
        if (authorization == null) {
            authorization = new QOidcAuthorization(forProperty("authorization"));
        }
        return authorization;
    }

}
