/*
 * Describes AccountBalanceLimitLog properties as Querydsl paths so queries can filter or select
 * them with type checks. Every constructor ends in the all-argument one, which builds a
 * QBaseAccountLimitLog view over the same path, copies its inherited paths and then creates the
 * credit limit paths. The account and by associations are never built in the constructor; their
 * accessors create and cache them on first use.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.math.QBigDecimal;
import ext.java.util.QDate;

import org.alnovel.entities.users.QBasicUser;

/**
 * QAccountBalanceLimitLog is a Querydsl query type for AccountBalanceLimitLog
 */
public class QAccountBalanceLimitLog extends EntityPathBase<AccountBalanceLimitLog> {

    private static final long serialVersionUID = 2037571628L;

    /**
     * Root instances start with two levels of associations enabled, and PathInits.getFor derives
     * the inits for nested paths from this setting.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance whose variable name is the alias rendered in queries.
     */
    public static final QAccountBalanceLimitLog accountBalanceLimitLog = new QAccountBalanceLimitLog("accountBalanceLimitLog");

    /**
     * Parent-type view over this same path, so its properties name the same properties under this
     * alias.
     */
    public final QBaseAccountLimitLog _super;

    protected QAccount account;

    public final QBigDecimal creditLimit;

    public final BooleanPath creditLimitFromProduct;

    //inherited
    public final StringPath description;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final QDate modifiedAt;

    protected QBasicUser by;

    public final QBigDecimal upperCreditLimit;

    public final BooleanPath upperCreditLimitFromProduct;

    public QAccountBalanceLimitLog(String variable) {
        this(AccountBalanceLimitLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAccountBalanceLimitLog(Path<? extends AccountBalanceLimitLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAccountBalanceLimitLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAccountBalanceLimitLog(PathMetadata metadata, PathInits inits) {
        this(AccountBalanceLimitLog.class, metadata, inits);
    }

    public QAccountBalanceLimitLog(Class<? extends AccountBalanceLimitLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must run before the inherited fields below are copied from it, or they would read a null
        // reference.
        _super = new QBaseAccountLimitLog(type, metadata, inits);
        this.creditLimit = new QBigDecimal(forProperty("creditLimit"));
        this.creditLimitFromProduct = createBoolean("creditLimitFromProduct");
        this.description = _super.description;
        this.id = _super.id;
        this.modifiedAt = _super.modifiedAt;
        this.upperCreditLimit = new QBigDecimal(forProperty("upperCreditLimit"));
        this.upperCreditLimitFromProduct = createBoolean("upperCreditLimitFromProduct");
    }

    public QAccount account() {
        // Created on the first call and kept, so repeated calls return one instance; the inits
        // given to the constructor have no effect on this path.
        if (account == null) {
            account = new QAccount(forProperty("account"));
        }
        return account;
    }

    public QBasicUser by() {
        if (by == null) {
            by = new QBasicUser(forProperty("by"));
        }
        return by;
    }

}
