/*
 * Lets Querydsl queries refer to the failed phone verification log entity through typed paths. All
 * constructors resolve to the three-argument constructor. That constructor creates a
 * QUserFailedActionLog delegate on identical type, metadata and inits, then assigns its date, id
 * and remoteAddress paths to this object's fields. Both the network and user associations stay
 * null until their accessors first run and build them from child properties.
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

public class QFailedPhoneVerificationLog extends EntityPathBase<FailedPhoneVerificationLog> {

    private static final long serialVersionUID = -1187248010L;

    /**
     * Two-level direct init settings, the default when no PathInits is passed in.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Static root instance with the alias failedPhoneVerificationLog.
     */
    public static final QFailedPhoneVerificationLog failedPhoneVerificationLog = new QFailedPhoneVerificationLog("failedPhoneVerificationLog");

    public final QUserFailedActionLog _super;

    // inherited
    public final QDate date;

    // inherited
    public final NumberPath<Long> id;

    protected QNetwork network;

    // inherited
    public final StringPath remoteAddress;

    protected QBasicUser user;

    public QFailedPhoneVerificationLog(String variable) {
        this(FailedPhoneVerificationLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QFailedPhoneVerificationLog(Path<? extends FailedPhoneVerificationLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QFailedPhoneVerificationLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QFailedPhoneVerificationLog(PathMetadata metadata, PathInits inits) {
        this(FailedPhoneVerificationLog.class, metadata, inits);
    }

    public QFailedPhoneVerificationLog(Class<? extends FailedPhoneVerificationLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Created ahead of the shared fields, which read their paths from it.
        this._super = new QUserFailedActionLog(type, metadata, inits);
        this.date = _super.date;
        this.id = _super.id;
        this.remoteAddress = _super.remoteAddress;
    }

    public QNetwork network() {
        // Builds the "network" child path once, for example failedPhoneVerificationLog.network,
        // and reuses it afterwards.
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    public QBasicUser user() {
        // Same lazy pattern for "user": the QBasicUser path is made on first use and cached in the
        // field.
        if (user == null) {
            user = new QBasicUser(forProperty("user"));
        }
        return user;
    }

}
