/*
 * Exposes NFCToken to Querydsl as typed paths: byte-array paths for amk, amk_iv, challenge,
 * operationalKey and operationalKeyIv, a date for challengeExpiration and a string label.
 * Properties shared with the general token type come from a QToken created over the same metadata
 * and kept in _super. The constructor copies each of those paths, so callers can write
 * nFCToken.status instead of going through _super. The type and user paths are never set in the
 * constructor and appear only on the first call to type() or user().
 */
package org.alnovel.entities.access;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ArrayPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QNFCToken is a Querydsl query type for NFCToken
 */
public class QNFCToken extends EntityPathBase<NFCToken> {

    private static final long serialVersionUID = -424083636L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QNFCToken nFCToken = new QNFCToken("nFCToken");

    public final QToken _super;

    // inherited
    public final ext.java.util.QDate activationDate;

    // inherited
    public final ext.java.util.QDate activationDeadline;

    /**
     * Byte is the element type, so besides matching the whole byte[] value, get(index) can address
     * a single byte of the array.
     */
    public final ArrayPath<byte[], Byte> amk = createArray("amk", byte[].class);

    public final ArrayPath<byte[], Byte> amk_iv = createArray("amk_iv", byte[].class);

    public final ArrayPath<byte[], Byte> challenge = createArray("challenge", byte[].class);

    /**
     * Uses the same ext QDate type as the date fields copied from _super, bound to the
     * challengeExpiration property of this alias.
     */
    public final ext.java.util.QDate challengeExpiration = new ext.java.util.QDate(forProperty("challengeExpiration"));

    // inherited
    public final ext.java.util.QDate creationDate;

    // inherited
    public final ext.java.util.QDate expiryDate;

    // inherited
    public final SetPath<org.alnovel.entities.system.ExternalRedirectExecution, org.alnovel.entities.system.QExternalRedirectExecution> externalRedirectExecutions;

    // inherited
    public final NumberPath<Long> id;

    public final StringPath label = createString("label");

    // inherited
    public final SetPath<org.alnovel.entities.access.OidcAuthorization, org.alnovel.entities.access.QOidcAuthorization> oidcAuthorization;

    public final ArrayPath<byte[], Byte> operationalKey = createArray("operationalKey", byte[].class);

    public final ArrayPath<byte[], Byte> operationalKeyIv = createArray("operationalKeyIv", byte[].class);

    // inherited
    public final SetPath<org.alnovel.entities.access.Pin, org.alnovel.entities.access.QPin> pins;

    // inherited
    public final SetPath<org.alnovel.entities.access.Session, org.alnovel.entities.access.QSession> sessions;

    // inherited
    public final EnumPath<org.alnovel.model.access.tokens.TokenStatus> status;

    // inherited
    public final StringPath subclass;

    protected QTokenPrincipalType type;

    protected org.alnovel.entities.users.QBasicUser user;

    // inherited
    public final SetPath<org.alnovel.entities.access.UserIdentityProvider, org.alnovel.entities.access.QUserIdentityProvider> userIdentityProviders;

    // inherited
    public final StringPath value;

    // inherited
    public final ext.java.lang.QInteger version;

    public QNFCToken(String variable) {
        this(NFCToken.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QNFCToken(Path<? extends NFCToken> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QNFCToken(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QNFCToken(PathMetadata metadata, PathInits inits) {
        this(NFCToken.class, metadata, inits);
    }

    public QNFCToken(Class<? extends NFCToken> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // _super shares this path's type, metadata and inits, so every copied field below names
        // the same alias; e.g. for the static root, status resolves to nFCToken.status. It must be
        // built first because each final inherited field is read from it.
        this._super = new QToken(type, metadata, inits);
        this.activationDate = _super.activationDate;
        this.activationDeadline = _super.activationDeadline;
        this.creationDate = _super.creationDate;
        this.expiryDate = _super.expiryDate;
        // The related-record set paths also come from QToken, so joins over them start from this
        // token's alias.
        this.externalRedirectExecutions = _super.externalRedirectExecutions;
        this.id = _super.id;
        this.oidcAuthorization = _super.oidcAuthorization;
        this.pins = _super.pins;
        this.sessions = _super.sessions;
        this.status = _super.status;
        this.subclass = _super.subclass;
        this.userIdentityProviders = _super.userIdentityProviders;
        this.value = _super.value;
        this.version = _super.version;
    }

    /**
     * Builds the principal-type path with default inits on first call and caches it; later calls
     * return the same object.
     */
    public QTokenPrincipalType type() {
        if (type == null) {
            type = new QTokenPrincipalType(forProperty("type"));
        }
        return type;
    }

    /**
     * Same lazy pattern for the user path; for the static root it names nFCToken.user.
     */
    public org.alnovel.entities.users.QBasicUser user() {
        if (user == null) {
            user = new org.alnovel.entities.users.QBasicUser(forProperty("user"));
        }
        return user;
    }

}
