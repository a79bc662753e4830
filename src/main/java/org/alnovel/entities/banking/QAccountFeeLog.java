/*
 * Exposes AccountFeeLog properties as Querydsl paths, linking a fee log to its fee, the
 * per-account entries in accounts, the ordered events list, and the charge amounts and status.
 * Every constructor ends in the all-argument one, which creates accountFee and period only when
 * the PathInits allow and takes id from a QNetworkedEntity view of the same path. accountFee() and
 * period() create and cache those paths when the constructor left them null.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;

import ext.java.math.QBigDecimal;
import ext.java.util.QDate;

/**
 * QAccountFeeLog is a Querydsl query type for AccountFeeLog
 */
public class QAccountFeeLog extends EntityPathBase<AccountFeeLog> {

    private static final long serialVersionUID = 537492055L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance whose alias is accountFeeLog.
     */
    public static final QAccountFeeLog accountFeeLog = new QAccountFeeLog("accountFeeLog");

    /**
     * Built by a field initializer before the constructor body runs, so id can be read from it
     * there.
     */
    public final org.alnovel.entities.QNetworkedEntity _super = new org.alnovel.entities.QNetworkedEntity(this);

    protected QAccountFee accountFee;

    public final SetPath<UserAccountFeeLog, QUserAccountFeeLog> accounts = this.<UserAccountFeeLog, QUserAccountFeeLog>createSet("accounts", UserAccountFeeLog.class, QUserAccountFeeLog.class, PathInits.DIRECT2);

    public final QBigDecimal amount = new QBigDecimal(forProperty("amount"));

    public final BooleanPath archived = createBoolean("archived");

    public final QDate date = new QDate(forProperty("date"));

    /**
     * A ListPath rather than a SetPath, so queries can address events by position as well as by
     * membership.
     */
    public final ListPath<AccountFeeLogEvent, QAccountFeeLogEvent> events = this.<AccountFeeLogEvent, QAccountFeeLogEvent>createList("events", AccountFeeLogEvent.class, QAccountFeeLogEvent.class, PathInits.DIRECT2);

    public final QBigDecimal freeBase = new QBigDecimal(forProperty("freeBase"));

    //inherited
    public final NumberPath<Long> id;

    protected org.alnovel.entities.utils.QDatePeriod period;

    public final ext.java.lang.QInteger rechargeAttempt = new ext.java.lang.QInteger(forProperty("rechargeAttempt"));

    public final EnumPath<org.alnovel.model.banking.accountfees.AccountFeeLogStatus> status = createEnum("status", org.alnovel.model.banking.accountfees.AccountFeeLogStatus.class);

    public final QBigDecimal totalChargedAmount = new QBigDecimal(forProperty("totalChargedAmount"));

    public QAccountFeeLog(String variable) {
        this(AccountFeeLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAccountFeeLog(Path<? extends AccountFeeLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAccountFeeLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAccountFeeLog(PathMetadata metadata, PathInits inits) {
        this(AccountFeeLog.class, metadata, inits);
    }

    public QAccountFeeLog(Class<? extends AccountFeeLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Passing inits.get("accountFee") hands the nested QAccountFee one level fewer, so with
        // DIRECT2 it still sets up its own direct associations such as accountType.
        this.accountFee = inits.isInitialized("accountFee") ? new QAccountFee(forProperty("accountFee"), inits.get("accountFee")) : null;
        this.id = _super.id;
        this.period = inits.isInitialized("period") ? new org.alnovel.entities.utils.QDatePeriod(forProperty("period")) : null;
    }

    public QAccountFee accountFee() {
        // Reached when the inits skipped accountFee; QAccountFee's PathMetadata constructor then
        // derives its inits from this path's depth through PathInits.getFor.
        if (accountFee == null) {
            accountFee = new QAccountFee(forProperty("accountFee"));
        }
        return accountFee;
    }

    public org.alnovel.entities.utils.QDatePeriod period() {
        if (period == null) {
            period = new org.alnovel.entities.utils.QDatePeriod(forProperty("period"));
        }
        return period;
    }

}
