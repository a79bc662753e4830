/*
 * Querydsl query type for Account entities, with typed paths for its scalar columns, its
 * collections and its rates, type and user associations, plus balance expressions. The balance
 * methods pass this path and their arguments to AccountQueryExtensions and return whatever it
 * builds. An association path is created in the constructor only when the supplied inits mark it.
 * Otherwise the matching accessor creates it on its first call and reuses that instance
 * afterwards.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Expression;
import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberExpression;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.math.QBigDecimal;
import ext.java.util.QDate;

import java.math.BigDecimal;
import java.util.Date;

import org.alnovel.entities.QNetworkedEntity;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.utils.queryextensions.AccountQueryExtensions;

public class QAccount extends EntityPathBase<Account> {

    private static final long serialVersionUID = -1974707431L;

    /**
     * Default inits for constructors that receive none. They decide which associations the
     * constructor builds eagerly.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared default instance with the variable name account.
     */
    public static final QAccount account = new QAccount("account");

    /**
     * Declared before id because field initializers run in textual order. If it were moved below,
     * id would copy from a null _super and throw NullPointerException.
     */
    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    /**
     * Collection paths whose elements are typed as the given Q classes with DIRECT2 inits.
     */
    public final ListPath<AccountBalanceLimitLog, QAccountBalanceLimitLog> accountBalanceLimitLog = this
            .<AccountBalanceLimitLog, QAccountBalanceLimitLog>createList("accountBalanceLimitLog", AccountBalanceLimitLog.class, QAccountBalanceLimitLog.class, PathInits.DIRECT2);

    public final SetPath<AccountBalance, QAccountBalance> accountBalances = this
            .<AccountBalance, QAccountBalance>createSet("accountBalances", AccountBalance.class, QAccountBalance.class, PathInits.DIRECT2);

    /**
     * Left null unless inits mark accountRates; accountRates() fills it on demand.
     */
    protected QAccountRates accountRates;

    /**
     * Plain number path, kept apart from the accountRates association path.
     */
    public final NumberPath<Long> accountRatesId = createNumber("accountRatesId", Long.class);

    public final SetPath<AccountRates, QAccountRates> allAccountRates = this
            .<AccountRates, QAccountRates>createSet("allAccountRates", AccountRates.class, QAccountRates.class, PathInits.DIRECT2);

    public final SetPath<AmountReservation, QAmountReservation> amountReservations = this
            .<AmountReservation, QAmountReservation>createSet("amountReservations", AmountReservation.class, QAmountReservation.class, PathInits.DIRECT2);

    public final QBigDecimal archivedBalance = new QBigDecimal(forProperty("archivedBalance"));

    public final QBigDecimal archivedReserved = new QBigDecimal(forProperty("archivedReserved"));

    public final QDate archivingDate = new QDate(forProperty("archivingDate"));

    public final SetPath<ClosedAccountBalance, QClosedAccountBalance> closedAccountBalances = this
            .<ClosedAccountBalance, QClosedAccountBalance>createSet("closedAccountBalances", ClosedAccountBalance.class, QClosedAccountBalance.class, PathInits.DIRECT2);

    public final QDate creationDate = new QDate(forProperty("creationDate"));

    public final QBigDecimal creditLimit = new QBigDecimal(forProperty("creditLimit"));

    // inherited
    public final NumberPath<Long> id = _super.id;

    public final QDate negativeSince = new QDate(forProperty("negativeSince"));

    public final StringPath number = createString("number");

    protected QAccountType type;

    public final QBigDecimal upperCreditLimit = new QBigDecimal(forProperty("upperCreditLimit"));

    protected QUser user;

    public QAccount(String variable) {
        this(Account.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAccount(Path<? extends Account> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAccount(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAccount(PathMetadata metadata, PathInits inits) {
        this(Account.class, metadata, inits);
    }

    /**
     * Builds an association eagerly only if inits name it, passing along the nested inits for that
     * property. This limits how deep the query types that refer to each other are built.
     */
    public QAccount(Class<? extends Account> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.accountRates = inits.isInitialized("accountRates") ? new QAccountRates(forProperty("accountRates"), inits.get("accountRates")) : null;
        this.type = inits.isInitialized("type") ? new QAccountType(forProperty("type"), inits.get("type")) : null;
        this.user = inits.isInitialized("user") ? new QUser(forProperty("user"), inits.get("user")) : null;
    }

    /**
     * Returns whatever AccountQueryExtensions.balance builds for this account path, with no date.
     */
    public NumberExpression<BigDecimal> balance() {
        return AccountQueryExtensions.balance(this);
    }

    /**
     * Forwards all four expressions unchanged, with this path as the account.
     */
    public NumberExpression<BigDecimal> balanceSum(Expression<BigDecimal> amount, Expression<String> key,
            Expression<Boolean> conditionWithType,
            Expression<BigDecimal> fallback) {
        return AccountQueryExtensions.balanceSum(this, amount, key, conditionWithType,
                fallback);
    }

    /**
     * Same delegation as balance(), with the date expression added as an argument.
     */
    public NumberExpression<BigDecimal> balance(Expression<Date> date) {
        return AccountQueryExtensions.balance(this, date);
    }

    public QAccountRates accountRates() {
        if (accountRates == null) {
            accountRates = new QAccountRates(forProperty("accountRates"));
        }
        return accountRates;
    }

    public QAccountType type() {
        if (type == null) {
            type = new QAccountType(forProperty("type"));
        }
        return type;
    }

    /**
     * Lazy like accountRates() and type(). The first call builds the user path without nested
     * inits, and later calls return it.
     */
    public QUser user() {
        if (user == null) {
            user = new QUser(forProperty("user"));
        }
        return user;
    }

}
