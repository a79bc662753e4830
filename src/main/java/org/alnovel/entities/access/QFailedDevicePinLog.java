/*
 * Describes the Querydsl paths for the failed device PIN log entity. It extends QFailedActionLog
 * by delegation rather than through a QUserFailedActionLog. The three-argument constructor builds
 * that delegate on the same type, metadata and inits, copies its date, id and remoteAddress paths,
 * and sets up the pin link eagerly when the inits cover it. Network always starts null in this
 * object and is made by network() on demand.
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

public class QFailedDevicePinLog extends EntityPathBase<FailedDevicePinLog> {

    private static final long serialVersionUID = -1721512192L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QFailedDevicePinLog failedDevicePinLog = new QFailedDevicePinLog("failedDevicePinLog");

    public final QFailedActionLog _super;

    // inherited
    public final QDate date;

    // inherited
    public final NumberPath<Long> id;

    protected QNetwork network;

    protected QPin pin;

    // inherited
    public final StringPath remoteAddress;

    public QFailedDevicePinLog(String variable) {
        this(FailedDevicePinLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QFailedDevicePinLog(Path<? extends FailedDevicePinLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QFailedDevicePinLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QFailedDevicePinLog(PathMetadata metadata, PathInits inits) {
        this(FailedDevicePinLog.class, metadata, inits);
    }

    public QFailedDevicePinLog(Class<? extends FailedDevicePinLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The delegate gets the same inits and may build its own network path, but this object's
        // network field is separate and is filled only by network().
        this._super = new QFailedActionLog(type, metadata, inits);
        this.date = _super.date;
        this.id = _super.id;
        // When "pin" is covered by the inits, as DIRECT2 covers direct properties, the QPin is
        // built here with the nested settings; otherwise it waits for pin().
        this.pin = inits.isInitialized("pin") ? new QPin(forProperty("pin"), inits.get("pin")) : null;
        this.remoteAddress = _super.remoteAddress;
    }

    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    public QPin pin() {
        // Fallback for a constructor that skipped pin: builds the child path "pin" once and keeps
        // it.
        if (pin == null) {
            pin = new QPin(forProperty("pin"));
        }
        return pin;
    }

}
