/*
 * Querydsl path for the IpAddressLog entity, holding an address, a date, a status and the user
 * linked through the by association. All constructors funnel into the three-argument one, so every
 * instance runs the same check: by is created there when the PathInits cover it, and otherwise on
 * the first call of by().
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.QSimpleEntity;
import org.alnovel.entities.users.QBasicUser;
import org.alnovel.model.system.ipaddresses.IpAddressLogStatus;

/**
 * QIpAddressLog is a Querydsl query type for IpAddressLog
 */
@SuppressWarnings("all")
public class QIpAddressLog extends EntityPathBase<IpAddressLog> {

    private static final long serialVersionUID = -559424118L;

    /**
     * Root paths initialize nested associations two levels down, so ipAddressLog.by exists without
     * an accessor call.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QIpAddressLog ipAddressLog = new QIpAddressLog("ipAddressLog");

    public final QSimpleEntity _super = new QSimpleEntity(this);

    public final StringPath address = createString("address");

    /**
     * May be null after construction when the inits do not cover it; read it through by().
     */
    protected QBasicUser by;

    public final QDate date = new QDate(forProperty("date"));

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final EnumPath<IpAddressLogStatus> status = createEnum("status", IpAddressLogStatus.class);

    public QIpAddressLog(String variable) {
        this(IpAddressLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QIpAddressLog(Path<? extends IpAddressLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QIpAddressLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QIpAddressLog(PathMetadata metadata, PathInits inits) {
        this(IpAddressLog.class, metadata, inits);
    }

    public QIpAddressLog(Class<? extends IpAddressLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The nested QBasicUser gets the narrower inits.get("by"), so its own eager creation stops
        // one level sooner.
        this.by = inits.isInitialized("by") ? new QBasicUser(forProperty("by"), inits.get("by")) : null;
    }

    public QBasicUser by() {
        // Fallback for paths built beyond the eager depth; the new path is cached in the field for
        // later calls.
        if (by == null) {
            by = new QBasicUser(forProperty("by"));
        }
        return by;
    }

}
