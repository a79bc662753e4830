/*
 * Exposes AccountPaymentAmountLimitLog properties as Querydsl paths: the single maxLimit and the
 * per-day, per-week, per-month and per-year payment amount limits recorded for an account. A
 * QBaseAccountLimitLog view over the same path supplies description, id and modifiedAt. The
 * account and by associations are never built in the constructor, only by their accessors on first
 * call.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.math.QBigDecimal;
import ext.java.util.QDate;

import org.alnovel.entities.users.QBasicUser;

/**
 * QAccountPaymentAmountLimitLog is a Querydsl query type for AccountPaymentAmountLimitLog
 */
public class QAccountPaymentAmountLimitLog extends EntityPathBase<AccountPaymentAmountLimitLog> {

    private static final long serialVersionUID = -1778849778L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Root alias used when a query does not declare its own variable.
     */
    public static final QAccountPaymentAmountLimitLog accountPaymentAmountLimitLog = new QAccountPaymentAmountLimitLog("accountPaymentAmountLimitLog");

    public final QBaseAccountLimitLog _super;

    protected QAccount account;

    protected QBasicUser by;

    //inherited
    public final StringPath description;

    //inherited
    public final NumberPath<Long> id;

    public final QBigDecimal maxLimit;

    public final QBigDecimal maxPerDayLimit;

    public final QBigDecimal maxPerMonthLimit;

    public final QBigDecimal maxPerWeekLimit;

    public final QBigDecimal maxPerYearLimit;

    //inherited
    public final QDate modifiedAt;

    public QAccountPaymentAmountLimitLog(String variable) {
        this(AccountPaymentAmountLimitLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAccountPaymentAmountLimitLog(Path<? extends AccountPaymentAmountLimitLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAccountPaymentAmountLimitLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAccountPaymentAmountLimitLog(PathMetadata metadata, PathInits inits) {
        this(AccountPaymentAmountLimitLog.class, metadata, inits);
    }

    public QAccountPaymentAmountLimitLog(Class<? extends AccountPaymentAmountLimitLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Assigned first because description and id are read from it on the next lines; modifiedAt
        // reads it too, after the limit paths.
        this._super = new QBaseAccountLimitLog(type, metadata, inits);
        this.description = _super.description;
        this.id = _super.id;
        // Each limit is a separate BigDecimal path, so a query can compare or select any one
        // period's limit on its own.
        this.maxLimit = new QBigDecimal(forProperty("maxLimit"));
        this.maxPerDayLimit = new QBigDecimal(forProperty("maxPerDayLimit"));
        this.maxPerMonthLimit = new QBigDecimal(forProperty("maxPerMonthLimit"));
        this.maxPerWeekLimit = new QBigDecimal(forProperty("maxPerWeekLimit"));
        this.maxPerYearLimit = new QBigDecimal(forProperty("maxPerYearLimit"));
        this.modifiedAt = _super.modifiedAt;
    }

    public QAccount account() {
        // The only place this path is created; once set, later calls return the same instance.
        if (account == null) {
            account = new QAccount(forProperty("account"));
        }
        return account;
    }

    public QBasicUser by() {
        // Lazily built as a QBasicUser from the by property path and kept for reuse.
        if (by == null) {
            by = new QBasicUser(forProperty("by"));
        }
        return by;
    }

}
