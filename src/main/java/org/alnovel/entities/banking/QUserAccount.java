package org.alnovel.entities.banking;

import com.querydsl.core.types.Expression;
import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberExpression;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.utils.queryextensions.AccountQueryExtensions;

/**
 * QUserAccount is a Querydsl query type for UserAccount
 */
public class QUserAccount extends EntityPathBase<UserAccount> {

    private static final long serialVersionUID = -60561714L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QUserAccount userAccount = new QUserAccount("userAccount");

    /**
     * Assigned in the constructor rather than at its declaration because it needs the type and
     * inits passed in. The inherited fields below are set from it, so they cannot be filled any
     * earlier either.
     */
    public final QAccount _super;

    public final ListPath<AccountBalanceLimitLog, QAccountBalanceLimitLog> accountBalanceLimitLog;

    public final SetPath<AccountBalance, QAccountBalance> accountBalances;

    /**
     * Field initializers like this one run after the superclass constructor and before the
     * constructor body, so forProperty can already use this path's metadata.
     */
    public final ListPath<AccountPaymentAmountLimitLog, QAccountPaymentAmountLimitLog> accountPaymentAmountLimitLog = this.<AccountPaymentAmountLimitLog, QAccountPaymentAmountLimitLog>createList("accountPaymentAmountLimitLog", AccountPaymentAmountLimitLog.class, QAccountPaymentAmountLimitLog.class, PathInits.DIRECT2);

    /**
     * The constructor never sets this field, whatever the inits say; it stays null until
     * accountRates() builds it.
     */
    protected QAccountRates accountRates;

    public final NumberPath<Long> accountRatesId;

    public final BooleanPath active = createBoolean("active");

    public final SetPath<AccountRates, QAccountRates> allAccountRates;

    public final SetPath<AmountReservation, QAmountReservation> amountReservations;

    public final ext.java.math.QBigDecimal archivedBalance;

    public final ext.java.math.QBigDecimal archivedReserved;

    public final ext.java.util.QDate archivingDate;

    public final SetPath<ClosedAccountBalance, QClosedAccountBalance> closedAccountBalances;

    public final ext.java.util.QDate creationDate;

    public final ext.java.math.QBigDecimal creditLimit;

    public final NumberPath<Long> id;

    public final ext.java.util.QDate negativeSince;

    public final StringPath number;

    /**
     * One of five limits (per payment, per day, per week, per month, per year). Each is a separate
     * BigDecimal path declared on this entity, not taken from the QAccount view.
     */
    public final ext.java.math.QBigDecimal paymentAmountLimit = new ext.java.math.QBigDecimal(forProperty("paymentAmountLimit"));

    public final ext.java.math.QBigDecimal paymentAmountPerDayLimit = new ext.java.math.QBigDecimal(forProperty("paymentAmountPerDayLimit"));

    public final ext.java.math.QBigDecimal paymentAmountPerMonthLimit = new ext.java.math.QBigDecimal(forProperty("paymentAmountPerMonthLimit"));

    public final ext.java.math.QBigDecimal paymentAmountPerWeekLimit = new ext.java.math.QBigDecimal(forProperty("paymentAmountPerWeekLimit"));

    public final ext.java.math.QBigDecimal paymentAmountPerYearLimit = new ext.java.math.QBigDecimal(forProperty("paymentAmountPerYearLimit"));

    protected QAccountType type;

    public final ext.java.math.QBigDecimal upperCreditLimit;

    public final BooleanPath upperCreditLimitFromProduct = createBoolean("upperCreditLimitFromProduct");

    protected org.alnovel.entities.users.QUser user;

    public QUserAccount(String variable) {
        this(UserAccount.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserAccount(Path<? extends UserAccount> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserAccount(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserAccount(PathMetadata metadata, PathInits inits) {
        this(UserAccount.class, metadata, inits);
    }

    public QUserAccount(Class<? extends UserAccount> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built from the same arguments rather than from this, so it is a separate path tree with
        // identical metadata. Querydsl compares paths by their metadata, so expressions from
        // either tree resolve to the same properties.
        this._super = new QAccount(type, metadata, inits);
        // These assignments must follow the line above, because each one reads a field of _super,
        // which is null until then.
        this.accountBalanceLimitLog = this._super.accountBalanceLimitLog;
        this.accountBalances = this._super.accountBalances;
        this.accountRatesId = this._super.accountRatesId;
        this.allAccountRates = this._super.allAccountRates;
        this.amountReservations = this._super.amountReservations;
        this.archivedBalance = this._super.archivedBalance;
        this.archivedReserved = this._super.archivedReserved;
        this.archivingDate = this._super.archivingDate;
        this.closedAccountBalances = this._super.closedAccountBalances;
        this.creationDate = this._super.creationDate;
        this.creditLimit = this._super.creditLimit;
        this.id = this._super.id;
        this.negativeSince = this._super.negativeSince;
        this.number = this._super.number;
        this.upperCreditLimit = this._super.upperCreditLimit;
    }

    /**
     * Passes the QAccount view, not this path, to the extension. The result is an expression for a
     * select or where clause and is evaluated only when the query runs.
     */
    public NumberExpression<java.math.BigDecimal> balance() {
        return AccountQueryExtensions.balance(_super);
    }

    /**
     * All four arguments are passed through unchanged. They are expressions, so callers can give
     * constants or other paths.
     */
    public NumberExpression<java.math.BigDecimal> balanceSum(Expression<java.math.BigDecimal> balance, Expression<String> type, Expression<Boolean> only, Expression<java.math.BigDecimal> amount) {
        return AccountQueryExtensions.balanceSum(_super, balance, type, only, amount);
    }

    /**
     * Takes a date expression; the extension method resolves it together with the account view.
     */
    public NumberExpression<java.math.BigDecimal> balance(Expression<java.util.Date> date) {
        return AccountQueryExtensions.balance(_super, date);
    }

    /**
     * The first call builds the path from this path's metadata and caches it; later calls return
     * the same instance.
     */
    public QAccountRates accountRates() {
        if (accountRates == null) {
            accountRates = new QAccountRates(forProperty("accountRates"));
        }
        return accountRates;
    }

    /**
     * Built only here, on first use, because the constructor leaves this reference null.
     */
    public QAccountType type() {
        if (type == null) {
            type = new QAccountType(forProperty("type"));
        }
        return type;
    }

    public org.alnovel.entities.users.QUser user() {
        if (user == null) {
            user = new org.alnovel.entities.users.QUser(forProperty("user"));
        }
        return user;
    }

}
