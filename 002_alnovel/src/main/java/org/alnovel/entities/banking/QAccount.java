/*
 * Querydsl query type for Account, used to build type-checked queries over accounts and their
 * related balances, rates, reservations and owners. Simple properties are final paths created in
 * field initializers, and the id comes from the parent path for QNetworkedEntity. The
 * single-valued associations accountRates, type and user are built by the constructor only when
 * the PathInits mark them; otherwise their accessors create them on first use. The balance methods
 * pass this path to AccountQueryExtensions, which builds the actual expression.
 */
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

import ext.java.math.QBigDecimal;
import ext.java.util.QDate;

import java.math.BigDecimal;
import java.util.Date;

import org.alnovel.entities.QNetworkedEntity;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.utils.queryextensions.AccountQueryExtensions;

/**
 * QAccount is a Querydsl query type for Account
 */
@SuppressWarnings("all")
public class QAccount extends EntityPathBase<Account> {

    private static final long serialVersionUID = -1974707431L;

    /**
     * Decides which associations the constructors build up front; the constructors that take no
     * inits fall back to it, through PathInits.getFor or directly.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance with the variable name "account", usable as the query alias when no
     * other alias is needed.
     */
    public static final QAccount account = new QAccount("account");

    /**
     * Bound to this same path, so the paths it holds point at the parent's properties of this
     * account rather than at a separate entity.
     */
    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    public final ListPath<AccountBalanceLimitLog, QAccountBalanceLimitLog> accountBalanceLimitLog = this.<AccountBalanceLimitLog, QAccountBalanceLimitLog>createList("accountBalanceLimitLog", AccountBalanceLimitLog.class, QAccountBalanceLimitLog.class, PathInits.DIRECT2);

    public final SetPath<AccountBalance, QAccountBalance> accountBalances = this.<AccountBalance, QAccountBalance>createSet("accountBalances", AccountBalance.class, QAccountBalance.class, PathInits.DIRECT2);

    /**
     * Not final because it stays null unless the inits mark it, and is then filled on the first
     * call to accountRates().
     */
    protected QAccountRates accountRates;

    public final SetPath<AccountRates, QAccountRates> allAccountRates = this.<AccountRates, QAccountRates>createSet("allAccountRates", AccountRates.class, QAccountRates.class, PathInits.DIRECT2);

    public final SetPath<AmountReservation, QAmountReservation> amountReservations = this.<AmountReservation, QAmountReservation>createSet("amountReservations", AmountReservation.class, QAmountReservation.class, PathInits.DIRECT2);

    public final SetPath<ClosedAccountBalance, QClosedAccountBalance> closedAccountBalances = this.<ClosedAccountBalance, QClosedAccountBalance>createSet("closedAccountBalances", ClosedAccountBalance.class, QClosedAccountBalance.class, PathInits.DIRECT2);

    public final QDate creationDate = new QDate(forProperty("creationDate"));

    public final QBigDecimal customCreditLimit = new QBigDecimal(forProperty("customCreditLimit"));

    public final QBigDecimal customUpperCreditLimit = new QBigDecimal(forProperty("customUpperCreditLimit"));

    public final BooleanPath hasCustomCreditLimit = createBoolean("hasCustomCreditLimit");

    public final BooleanPath hasCustomUpperCreditLimit = createBoolean("hasCustomUpperCreditLimit");

    /**
     * The same path object as _super.id, so a query using either one refers to the same property.
     */
    public final NumberPath<Long> id = _super.id;

    public final QDate negativeSince = new QDate(forProperty("negativeSince"));

    public final StringPath number = createString("number");

    protected QAccountType type;

    protected QUser user;

    /**
     * Builds a root path from the variable name, using the class-wide INITS.
     */
    public QAccount(String variable) {
        this(Account.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Takes the type and metadata from the given path; PathInits.getFor picks the init settings
     * that apply at that path's position, with INITS as the default.
     */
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
     * Each association is created here, with its nested init settings, only if the inits mark it;
     * otherwise it stays null for its accessor to create later.
     */
    public QAccount(Class<? extends Account> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.accountRates = inits.isInitialized("accountRates") ? new QAccountRates(forProperty("accountRates"), inits.get("accountRates")) : null;
        this.type = inits.isInitialized("type") ? new QAccountType(forProperty("type"), inits.get("type")) : null;
        this.user = inits.isInitialized("user") ? new QUser(forProperty("user"), inits.get("user")) : null;
    }

    /**
     * Delegates to AccountQueryExtensions with this path, so the balance expression is defined
     * there.
     */
    public NumberExpression<BigDecimal> balance() {
        return AccountQueryExtensions.balance(this);
    }

    /**
     * Passes all four arguments unchanged, with this path first, to
     * AccountQueryExtensions.balanceSum.
     */
    public NumberExpression<BigDecimal> balanceSum(Expression<BigDecimal> balanceDiff, Expression<String> timePoints, Expression<Boolean> positive, Expression<BigDecimal> freebase) {
        return AccountQueryExtensions.balanceSum(this, balanceDiff, timePoints, positive, freebase);
    }

    /**
     * Variant that takes a date expression, also delegated with this path.
     */
    public NumberExpression<BigDecimal> balance(Expression<Date> date) {
        return AccountQueryExtensions.balance(this, date);
    }

    /**
     * Creates the path on first call without nested inits, then returns that same instance on
     * later calls.
     */
    public QAccountRates accountRates() {
        if (accountRates == null) {
            accountRates = new QAccountRates(forProperty("accountRates"));
        }
        return accountRates;
    }

    /**
     * Same lazy creation as accountRates(): built once from the "type" property, then reused.
     */
    public QAccountType type() {
        if (type == null) {
            type = new QAccountType(forProperty("type"));
        }
        return type;
    }

    /**
     * Same lazy creation for the owning user path.
     */
    public QUser user() {
        if (user == null) {
            user = new QUser(forProperty("user"));
        }
        return user;
    }

}
