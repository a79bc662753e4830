/*
 * Lets Querydsl queries refer to FailedTokenActivationLog rows and follow their network and user
 * links. A QUserFailedActionLog built on this object's own metadata is held in _super, and date,
 * id and remoteAddress are taken from it, so a predicate made through either object yields the
 * same expression. The two association paths are not made eagerly. Each accessor builds its path
 * from forProperty on the first call and returns the cached one afterwards.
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
 * QFailedTokenActivationLog is a Querydsl query type for FailedTokenActivationLog
 */
public class QFailedTokenActivationLog extends EntityPathBase<FailedTokenActivationLog> {

    private static final long serialVersionUID = -1361009616L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root instance with alias "failedTokenActivationLog"; queries that need two
     * independent aliases of this entity must create a second instance with a different name.
     */
    public static final QFailedTokenActivationLog failedTokenActivationLog = new QFailedTokenActivationLog("failedTokenActivationLog");

    public final QUserFailedActionLog _super;

    // inherited
    public final QDate date;

    //inherited
    public final NumberPath<Long> id;

    protected QNetwork network;

    //inherited
    public final StringPath remoteAddress;

    protected QBasicUser user;

    public QFailedTokenActivationLog(String variable) {
        this(FailedTokenActivationLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QFailedTokenActivationLog(Path<? extends FailedTokenActivationLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QFailedTokenActivationLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QFailedTokenActivationLog(PathMetadata metadata, PathInits inits) {
        this(FailedTokenActivationLog.class, metadata, inits);
    }

    public QFailedTokenActivationLog(Class<? extends FailedTokenActivationLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // _super has to exist before the three assignments below, which read its fields; it shares
        // type, metadata and inits with this object instead of getting its own.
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
