/*
 * Querydsl path for FailedVoucherInfoLog, giving typed access to its columns and its network and
 * voucher associations. Constructors end in the three-argument one. It wraps the metadata in a
 * QGuestFailedActionLog, copies that object's date, id, principal and remoteAddress paths, and may
 * build the voucher path at once. The voucher path is built at once only when inits marks it as
 * initialized. network() is always lazy. voucher() fills in the voucher path on demand when the
 * constructor left it null, so code should go through the accessors rather than the protected
 * fields.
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

import org.alnovel.entities.banking.QVoucher;
import org.alnovel.entities.system.QNetwork;

/**
 * QFailedVoucherInfoLog is a Querydsl query type for FailedVoucherInfoLog
 */
public class QFailedVoucherInfoLog extends EntityPathBase<FailedVoucherInfoLog> {

    private static final long serialVersionUID = 1934784003L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QFailedVoucherInfoLog failedVoucherInfoLog = new QFailedVoucherInfoLog("failedVoucherInfoLog");

    public final QGuestFailedActionLog _super;

    // inherited
    public final QDate date;

    //inherited
    public final NumberPath<Long> id;

    protected QNetwork network;

    // inherited
    public final StringPath principal;

    //inherited
    public final StringPath remoteAddress;

    /**
     * Built in the constructor when inits.isInitialized("voucher") is true, and
     * inits.get("voucher") is passed down for its nested paths; otherwise it is null until
     * voucher() creates it.
     */
    protected QVoucher voucher;

    public QFailedVoucherInfoLog(String variable) {
        this(FailedVoucherInfoLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QFailedVoucherInfoLog(Path<? extends FailedVoucherInfoLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QFailedVoucherInfoLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QFailedVoucherInfoLog(PathMetadata metadata, PathInits inits) {
        this(FailedVoucherInfoLog.class, metadata, inits);
    }

    public QFailedVoucherInfoLog(Class<? extends FailedVoucherInfoLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QGuestFailedActionLog(type, metadata, inits);
        this.date = _super.date;
        this.id = _super.id;
        this.principal = _super.principal;
        this.remoteAddress = _super.remoteAddress;
        this.voucher = inits.isInitialized("voucher") ? new QVoucher(forProperty("voucher"), inits.get("voucher")) : null;
    }

    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Fallback for when the constructor left voucher null. This path is made with QVoucher's own
     * defaults rather than inits.get("voucher"), so its nested paths can differ from those of an
     * eagerly built one.
     */
    public QVoucher voucher() {
        if (voucher == null) {
            voucher = new QVoucher(forProperty("voucher"));
        }
        return voucher;
    }

}
