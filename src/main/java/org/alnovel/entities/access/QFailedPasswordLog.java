/*
 * Holds the Querydsl paths for the failed password log entity. Each constructor reaches the
 * three-argument one, which builds a QUserFailedActionLog delegate on the same type, metadata and
 * inits and shares its date, id and remoteAddress paths. Two things are this class's own: a forgot
 * boolean path created by its field initializer, and a passwordType link that is built eagerly
 * when the inits cover it. Network and user are built lazily by their accessors.
 */
package org.alnovel.entities.access;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.system.QNetwork;
import org.alnovel.entities.users.QBasicUser;

public class QFailedPasswordLog extends EntityPathBase<FailedPasswordLog> {

    private static final long serialVersionUID = 411434926L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QFailedPasswordLog failedPasswordLog = new QFailedPasswordLog("failedPasswordLog");

    public final QUserFailedActionLog _super;

    // inherited
    public final QDate date;

    /**
     * Plain boolean path for the child property "forgot"; it is set by the field initializer and
     * needs no inits.
     */
    public final BooleanPath forgot = createBoolean("forgot");

    // inherited
    public final NumberPath<Long> id;

    protected QNetwork network;

    protected QPasswordType passwordType;

    // inherited
    public final StringPath remoteAddress;

    protected QBasicUser user;

    public QFailedPasswordLog(String variable) {
        this(FailedPasswordLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QFailedPasswordLog(Path<? extends FailedPasswordLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QFailedPasswordLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QFailedPasswordLog(PathMetadata metadata, PathInits inits) {
        this(FailedPasswordLog.class, metadata, inits);
    }

    public QFailedPasswordLog(Class<? extends FailedPasswordLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must precede the assignments of date, id and remoteAddress, which copy its paths.
        this._super = new QUserFailedActionLog(type, metadata, inits);
        this.date = _super.date;
        this.id = _super.id;
        // Under DIRECT2 this direct property is covered, so passwordType is built here with the
        // nested settings from inits.get("passwordType"); with other inits it may stay null.
        this.passwordType = inits.isInitialized("passwordType") ? new QPasswordType(forProperty("passwordType"), inits.get("passwordType")) : null;
        this.remoteAddress = _super.remoteAddress;
    }

    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    public QPasswordType passwordType() {
        // Builds the child path only when the constructor left it null, and then stores it for
        // reuse.
        if (passwordType == null) {
            passwordType = new QPasswordType(forProperty("passwordType"));
        }
        return passwordType;
    }

    public QBasicUser user() {
        // Lazily creates the QBasicUser path for "user", for example failedPasswordLog.user, the
        // first time it is asked for.
        if (user == null) {
            user = new QBasicUser(forProperty("user"));
        }
        return user;
    }

}
