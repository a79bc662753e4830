/*
 * Describes typed QueryDSL paths for querying user failed-action log entities, where each instance
 * stands for one path: either a root variable or a property reached from another path. Inherited
 * properties come from an embedded QFailedActionLog built on the same type, metadata and inits, so
 * both objects address the same underlying properties. The user and network associations are
 * nested path objects, built in the constructor or on first call to their accessors.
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

public class QUserFailedActionLog extends EntityPathBase<UserFailedActionLog> {

    private static final long serialVersionUID = -407053528L;

    /**
     * DIRECT2 is the well-known QueryDSL setting that asks for direct associations, and their own
     * direct associations, to be built eagerly when a root path is constructed.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path with variable name userFailedActionLog, for queries that need only one
     * alias of this entity.
     */
    public static final QUserFailedActionLog userFailedActionLog = new QUserFailedActionLog("userFailedActionLog");

    public final QFailedActionLog _super;

    public final QDate date;

    //inherited
    public final NumberPath<Long> id;

    protected QNetwork network;

    //inherited
    public final StringPath remoteAddress;

    protected QBasicUser user;

    public QUserFailedActionLog(String variable) {
        this(UserFailedActionLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserFailedActionLog(Path<? extends UserFailedActionLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserFailedActionLog(PathMetadata metadata) {
      this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserFailedActionLog(PathMetadata metadata, PathInits inits) {
      this(UserFailedActionLog.class, metadata, inits);
    }

    public QUserFailedActionLog(Class<? extends UserFailedActionLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QFailedActionLog(type, metadata, inits);
        // Reusing the parent's path objects keeps one path per property, so an expression built
        // through _super.date is the same path as one built through date.
        this.date = _super.date;
        this.id = _super.id;
        this.remoteAddress = _super.remoteAddress;
        // Built now only when inits lists user, with its child settings passed down; otherwise it
        // stays null until user() builds it.
        this.user = inits.isInitialized("user") ? new QBasicUser(forProperty("user"), inits.get("user")) : null;
    }

    /**
     * No constructor sets network, so it is always built here on first call, with default settings
     * for its own associations, and cached for later calls.
     */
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
