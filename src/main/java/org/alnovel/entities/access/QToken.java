/*
 * Querydsl path model for the Token entity, giving typed paths for its dates, status, value,
 * subclass and its collections of sessions, pins and other linked records. Scalar and set paths
 * are built with the object. The two single-valued associations, type and user, are built by the
 * full constructor when the PathInits name them, and otherwise created and cached on the first
 * call of type() or user(). Every constructor delegates to the last one.
 */
package org.alnovel.entities.access;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.QBaseEntity;
import org.alnovel.entities.system.ExternalRedirectExecution;
import org.alnovel.entities.system.QExternalRedirectExecution;
import org.alnovel.entities.users.QBasicUser;

/**
 * QToken is a Querydsl query type for Token
 */
@SuppressWarnings("all")
public class QToken extends EntityPathBase<Token> {

    private static final long serialVersionUID = -428029317;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QToken token = new QToken("token");

    /**
     * Declared before id and version because both initializers read from _super, and field
     * initializers run in declaration order.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final QDate activationDate = new QDate(forProperty("activationDate"));

    public final QDate activationDeadline = new QDate(forProperty("activationDeadline"));

    public final QDate creationDate = new QDate(forProperty("creationDate"));

    public final QDate expiryDate = new QDate(forProperty("expiryDate"));

    /**
     * Set-valued association: its element paths are QExternalRedirectExecution instances made with
     * DIRECT2 inits, independent of this path's own inits; the other set fields below follow the
     * same rule.
     */
    public final SetPath<ExternalRedirectExecution, QExternalRedirectExecution> externalRedirectExecutions = this.<ExternalRedirectExecution, QExternalRedirectExecution>createSet("externalRedirectExecutions", ExternalRedirectExecution.class, QExternalRedirectExecution.class, PathInits.DIRECT2);

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final SetPath<OidcAuthorization, QOidcAuthorization> oidcAuthorization = this.<OidcAuthorization, QOidcAuthorization>createSet("oidcAuthorization", OidcAuthorization.class, QOidcAuthorization.class, PathInits.DIRECT2);

    public final SetPath<Pin, QPin> pins = this.<Pin, QPin>createSet("pins", Pin.class, QPin.class, PathInits.DIRECT2);

    public final SetPath<Session, QSession> sessions = this.<Session, QSession>createSet("sessions", Session.class, QSession.class, PathInits.DIRECT2);

    public final EnumPath<org.alnovel.model.access.tokens.TokenStatus> status = createEnum("status", org.alnovel.model.access.tokens.TokenStatus.class);

    public final StringPath subclass = createString("subclass");

    protected QTokenPrincipalType type;

    protected QBasicUser user;

    public final SetPath<UserIdentityProvider, QUserIdentityProvider> userIdentityProviders = this.<UserIdentityProvider, QUserIdentityProvider>createSet("userIdentityProviders", UserIdentityProvider.class, QUserIdentityProvider.class, PathInits.DIRECT2);

    public final StringPath value = createString("value");

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QToken(String variable) {
        // Root path whose variable becomes the query alias; INITS sets the eager depth.
        this(Token.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QToken(Path<? extends Token> path) {
        // Reuses an existing path's type and metadata; PathInits.getFor gives INITS only for root
        // metadata and less depth for nested paths.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QToken(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QToken(PathMetadata metadata, PathInits inits) {
        this(Token.class, metadata, inits);
    }

    public QToken(Class<? extends Token> type, PathMetadata metadata, PathInits inits) {
        // super must run before forProperty can create child metadata under this path.
        super(type, metadata, inits);
        // Built only if inits names the property, with that property's sub-inits; otherwise the
        // field stays null until the accessor runs.
        this.type = inits.isInitialized("type") ? new QTokenPrincipalType(forProperty("type"), inits.get("type")) : null;
        this.user = inits.isInitialized("user") ? new QBasicUser(forProperty("user"), inits.get("user")) : null;
    }

    /**
     * Creates the path on first use when the constructor left it null, then caches it so each
     * later call returns the same object.
     */
    public QTokenPrincipalType type() {
        if (type == null) {
            type = new QTokenPrincipalType(forProperty("type"));
        }
        return type;
    }

    public QBasicUser user() {
        if (user == null) {
            user = new QBasicUser(forProperty("user"));
        }
        return user;
    }

}
