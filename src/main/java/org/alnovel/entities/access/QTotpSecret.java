/*
 * Querydsl path model for TotpSecret, exposing its activation date, its secret as a byte-array
 * path and a user association. The user path is built by the full constructor when the PathInits
 * name it, and otherwise created and cached on the first call of user().
 */
package org.alnovel.entities.access;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ArrayPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.PathInits;

import ext.java.util.QDate;

import org.alnovel.entities.users.QBasicUser;

/**
 * QTotpSecret is a Querydsl query type for TotpSecret
 */
@SuppressWarnings("all")
public class QTotpSecret extends EntityPathBase<TotpSecret> {

    private static final long serialVersionUID = 273666181;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path with alias "totpSecret"; unlike its neighbours this type has no _super
     * field and no id path.
     */
    public static final QTotpSecret totpSecret = new QTotpSecret("totpSecret");

    public final QDate activationDate = new QDate(forProperty("activationDate"));

    /**
     * Typed as byte[] with Byte as the element type, which is what element access on the path
     * yields.
     */
    public final ArrayPath<byte[], Byte> secret = createArray("secret", byte[].class);

    protected QBasicUser user;

    public QTotpSecret(String variable) {
        this(TotpSecret.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QTotpSecret(Path<? extends TotpSecret> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QTotpSecret(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QTotpSecret(PathMetadata metadata, PathInits inits) {
        this(TotpSecret.class, metadata, inits);
    }

    public QTotpSecret(Class<? extends TotpSecret> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built only when inits names user, using its sub-inits; otherwise null until user() runs.
        this.user = inits.isInitialized("user") ? new QBasicUser(forProperty("user"), inits.get("user")) : null;
    }

    /**
     * Creates the path on first use and caches it, so later calls return the same object.
     */
    public QBasicUser user() {
        if (user == null) {
            user = new QBasicUser(forProperty("user"));
        }
        return user;
    }

}
