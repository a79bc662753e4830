/*
 * Typed Querydsl path for FailedSecurityAnswerLog, used to build predicates over its columns and
 * over its network and user links. All constructors end in the three-argument one. It wraps the
 * same metadata in a QUserFailedActionLog and takes date, id and remoteAddress from it instead of
 * creating new paths. The network and user paths are created lazily by network() and user() and
 * then kept, so both protected fields can be null before those calls.
 */
package org.alnovel.entities.access;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.system.QNetwork;
import org.alnovel.entities.users.QBasicUser;

/**
 * QFailedSecurityAnswerLog is a Querydsl query type for FailedSecurityAnswerLog
 */
public class QFailedSecurityAnswerLog extends EntityPathBase<FailedSecurityAnswerLog> {

    private static final long serialVersionUID = -1435140981L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QFailedSecurityAnswerLog failedSecurityAnswerLog = new QFailedSecurityAnswerLog("failedSecurityAnswerLog");

    public final QUserFailedActionLog _super;

    // inherited
    public final QDate date;

    //inherited
    public final NumberPath<Long> id;

    protected QNetwork network;

    //inherited
    public final StringPath remoteAddress;

    /**
     * The constructor never sets this from inits, so even under DIRECT2 the user path exists only
     * after user() has been called once.
     */
    protected QBasicUser user;

    public QFailedSecurityAnswerLog(String variable) {
        this(FailedSecurityAnswerLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QFailedSecurityAnswerLog(Path<? extends FailedSecurityAnswerLog> path) {
        // Reuses the given path's type and metadata, so the new object denotes the same
        // expression; PathInits.getFor derives the init settings from that metadata, with INITS as
        // the root case.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QFailedSecurityAnswerLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QFailedSecurityAnswerLog(PathMetadata metadata, PathInits inits) {
        this(FailedSecurityAnswerLog.class, metadata, inits);
    }

    public QFailedSecurityAnswerLog(Class<? extends FailedSecurityAnswerLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QUserFailedActionLog(type, metadata, inits);
        this.date = _super.date;
        this.id = _super.id;
        this.remoteAddress = _super.remoteAddress;
    }

    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    public QBasicUser user() {
        if (user == null) {
            user = new QBasicUser(forProperty("user"));
        }
        return user;
    }

}
