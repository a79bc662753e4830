/*
 * Typed Querydsl path for FailedVoucherPinLog, exposing its columns plus its network and voucher
 * links. Unlike the guest and user variants, its constructor wraps the metadata in a plain
 * QFailedActionLog and copies only date, id and remoteAddress from it, so it has no principal or
 * user path. The voucher path is created in the constructor when inits enable "voucher", and
 * otherwise on the first voucher() call. network() always creates its path lazily and caches it.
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
 * QFailedVoucherPinLog is a Querydsl query type for FailedVoucherPinLog
 */
public class QFailedVoucherPinLog extends EntityPathBase<FailedVoucherPinLog> {

    private static final long serialVersionUID = 396951938L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QFailedVoucherPinLog failedVoucherPinLog = new QFailedVoucherPinLog("failedVoucherPinLog");

    /**
     * Built as a QFailedActionLog, so only the three shared base paths are copied here.
     */
    public final QFailedActionLog _super;

    // inherited
    public final QDate date;

    //inherited
    public final NumberPath<Long> id;

    protected QNetwork network;

    //inherited
    public final StringPath remoteAddress;

    protected QVoucher voucher;

    public QFailedVoucherPinLog(String variable) {
        this(FailedVoucherPinLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QFailedVoucherPinLog(Path<? extends FailedVoucherPinLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QFailedVoucherPinLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QFailedVoucherPinLog(PathMetadata metadata, PathInits inits) {
        this(FailedVoucherPinLog.class, metadata, inits);
    }

    public QFailedVoucherPinLog(Class<? extends FailedVoucherPinLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QFailedActionLog(type, metadata, inits);
        this.date = _super.date;
        this.id = _super.id;
        this.remoteAddress = _super.remoteAddress;
        // Builds voucher eagerly only if inits enable it, handing inits.get("voucher") to QVoucher
        // for deeper paths; when disabled it starts null and voucher() builds it with default
        // settings.
        this.voucher = inits.isInitialized("voucher") ? new QVoucher(forProperty("voucher"), inits.get("voucher")) : null;
    }

    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    public QVoucher voucher() {
        if (voucher == null) {
            voucher = new QVoucher(forProperty("voucher"));
        }
        return voucher;
    }

}
