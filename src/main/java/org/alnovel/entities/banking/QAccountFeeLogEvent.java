/*
 * Exposes AccountFeeLogEvent properties as Querydsl paths: the log an event belongs to, the user
 * in by, its date and its type. Constructors converge on the all-argument one, which builds
 * accountFeeLog and by only when the PathInits enable them and takes id from a QNetworkedEntity
 * view of the same path; the accessor methods create any association left null.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import ext.java.util.QDate;

/**
 * QAccountFeeLogEvent is a Querydsl query type for AccountFeeLogEvent
 */
public class QAccountFeeLogEvent extends EntityPathBase<AccountFeeLogEvent> {

    private static final long serialVersionUID = 1162602115L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAccountFeeLogEvent accountFeeLogEvent = new QAccountFeeLogEvent("accountFeeLogEvent");

    public final org.alnovel.entities.QNetworkedEntity _super = new org.alnovel.entities.QNetworkedEntity(this);

    protected QAccountFeeLog accountFeeLog;

    protected org.alnovel.entities.users.QUser by;

    public final QDate date = new QDate(forProperty("date"));

    //inherited
    public final NumberPath<Long> id;

    public final EnumPath<org.alnovel.model.banking.accountfees.AccountFeeLogEventType> type = createEnum("type", org.alnovel.model.banking.accountfees.AccountFeeLogEventType.class);

    public QAccountFeeLogEvent(String variable) {
        this(AccountFeeLogEvent.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAccountFeeLogEvent(Path<? extends AccountFeeLogEvent> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAccountFeeLogEvent(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAccountFeeLogEvent(PathMetadata metadata, PathInits inits) {
        this(AccountFeeLogEvent.class, metadata, inits);
    }

    public QAccountFeeLogEvent(Class<? extends AccountFeeLogEvent> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // With DIRECT2 the nested QAccountFeeLog gets one level fewer, which still enables its own
        // accountFee and period paths.
        this.accountFeeLog = inits.isInitialized("accountFeeLog") ? new QAccountFeeLog(forProperty("accountFeeLog"), inits.get("accountFeeLog")) : null;
        this.by = inits.isInitialized("by") ? new org.alnovel.entities.users.QUser(forProperty("by"), inits.get("by")) : null;
        this.id = _super.id;
    }

    public QAccountFeeLog accountFeeLog() {
        if (accountFeeLog == null) {
            // Reached when the inits skipped this association; QAccountFeeLog's PathMetadata
            // constructor then picks its inits from the path depth.
            accountFeeLog = new QAccountFeeLog(forProperty("accountFeeLog"));
        }
        return accountFeeLog;
    }

    public org.alnovel.entities.users.QUser by() {
        // Same lazy pattern: built once from the by property path and reused on later calls.
        if (by == null) {
            by = new org.alnovel.entities.users.QUser(forProperty("by"));
        }
        return by;
    }

}
