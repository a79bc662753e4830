/*
 * Querydsl path model for UserAccountFeeLog, an entry per user account holding an amount, date,
 * status, error details and a recharge attempt count. The id path comes from the QNetworkedEntity
 * in _super, built with this as parent. The account and accountFeeLog associations are built
 * eagerly in the full constructor when the inits cover them, otherwise on first call to their
 * accessors.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.math.QBigDecimal;
import ext.java.util.QDate;

import org.alnovel.entities.QNetworkedEntity;
import org.alnovel.model.banking.accountfees.UserAccountFeeStatus;

/**
 * QUserAccountFeeLog is a Querydsl query type for UserAccountFeeLog
 */
public class QUserAccountFeeLog extends EntityPathBase<UserAccountFeeLog> {

    private static final long serialVersionUID = -841700788L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QUserAccountFeeLog userAccountFeeLog = new QUserAccountFeeLog("userAccountFeeLog");

    /**
     * Field initializers run in textual order, so this must stay above id, which reads _super.id;
     * moving id above it would dereference null during construction.
     */
    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    protected QUserAccount account;

    protected QAccountFeeLog accountFeeLog;

    public final QBigDecimal amount = new QBigDecimal(forProperty("amount"));

    public final QDate date = new QDate(forProperty("date"));

    public final StringPath errorDetails = createString("errorDetails");

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final ext.java.lang.QInteger rechargeAttempt = new ext.java.lang.QInteger(forProperty("rechargeAttempt"));

    public final EnumPath<UserAccountFeeStatus> status = createEnum("status", UserAccountFeeStatus.class);

    public QUserAccountFeeLog(String variable) {
        this(UserAccountFeeLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserAccountFeeLog(Path<? extends UserAccountFeeLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserAccountFeeLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserAccountFeeLog(PathMetadata metadata, PathInits inits) {
        this(UserAccountFeeLog.class, metadata, inits);
    }

    public QUserAccountFeeLog(Class<? extends UserAccountFeeLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Under DIRECT2 this builds a QUserAccount with the child inits; that QUserAccount's
        // accountRates, type and user still stay lazy, since its constructor never builds them.
        this.account = inits.isInitialized("account") ? new QUserAccount(forProperty("account"), inits.get("account")) : null;
        this.accountFeeLog = inits.isInitialized("accountFeeLog") ? new QAccountFeeLog(forProperty("accountFeeLog"), inits.get("accountFeeLog")) : null;
    }

    /**
     * Returns the eager instance when the constructor built one, otherwise creates and stores one
     * with default inits; accountFeeLog() works the same way.
     */
    public QUserAccount account() {
        if (account == null) {
            account = new QUserAccount(forProperty("account"));
        }
        return account;
    }

    public QAccountFeeLog accountFeeLog() {
        if (accountFeeLog == null) {
            accountFeeLog = new QAccountFeeLog(forProperty("accountFeeLog"));
        }
        return accountFeeLog;
    }

}
