package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QUserAccountFeeLog is a Querydsl query type for UserAccountFeeLog
 */
public class QUserAccountFeeLog extends EntityPathBase<UserAccountFeeLog> {

    private static final long serialVersionUID = -841700788L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QUserAccountFeeLog userAccountFeeLog = new QUserAccountFeeLog("userAccountFeeLog");

    /**
     * Built with this as its parent, so the id below is this view's path object and names this
     * entity's id.
     */
    public final org.alnovel.entities.QNetworkedEntity _super = new org.alnovel.entities.QNetworkedEntity(this);

    protected QAccountFeeLog accountFeeLog;

    public final ext.java.math.QBigDecimal amount = new ext.java.math.QBigDecimal(forProperty("amount"));

    public final ext.java.util.QDate date = new ext.java.util.QDate(forProperty("date"));

    public final StringPath errorDetails = createString("errorDetails");

    public final NumberPath<Long> id = _super.id;

    /**
     * Integer path for the attempt counter, so predicates can compare it numerically.
     */
    public final ext.java.lang.QInteger rechargeAttempt = new ext.java.lang.QInteger(forProperty("rechargeAttempt"));

    public final EnumPath<org.alnovel.model.banking.accountfees.UserAccountFeeStatus> status = createEnum("status", org.alnovel.model.banking.accountfees.UserAccountFeeStatus.class);

    protected org.alnovel.entities.users.QUser user;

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
        // The nested inits from inits.get are handed down so the referenced path can build its own
        // references as far as those inits reach; a reference the inits do not name stays null.
        this.accountFeeLog = inits.isInitialized("accountFeeLog") ? new QAccountFeeLog(forProperty("accountFeeLog"), inits.get("accountFeeLog")) : null;
        this.user = inits.isInitialized("user") ? new org.alnovel.entities.users.QUser(forProperty("user"), inits.get("user")) : null;
    }

    /**
     * Returns the cached path, creating it on the first call when the constructor did not.
     */
    public QAccountFeeLog accountFeeLog() {
        if (accountFeeLog == null) {
            accountFeeLog = new QAccountFeeLog(forProperty("accountFeeLog"));
        }
        return accountFeeLog;
    }

    public org.alnovel.entities.users.QUser user() {
        if (user == null) {
            user = new org.alnovel.entities.users.QUser(forProperty("user"));
        }
        return user;
    }

}
