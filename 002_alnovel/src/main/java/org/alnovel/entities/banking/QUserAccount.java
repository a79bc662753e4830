/*
 * Querydsl path model for UserAccount, a subtype of Account, used to build typed queries over an
 * account, its balances, fee logs, limit logs and linked access records. The full constructor
 * creates a QAccount over the same type, metadata and inits and copies its paths into same-named
 * fields, while the subtype's own collections and limits are created directly from this object.
 * The balance methods do no work themselves but hand the QAccount in _super to
 * AccountQueryExtensions, which builds the expressions. accountRates, type and user are not
 * created by any constructor and appear only on first call to their accessors.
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

import org.alnovel.entities.access.OidcAuthorization;
import org.alnovel.entities.access.Pin;
import org.alnovel.entities.access.QOidcAuthorization;
import org.alnovel.entities.access.QPin;
import org.alnovel.entities.access.QSession;
import org.alnovel.entities.access.QUserIdentityProvider;
import org.alnovel.entities.access.Session;
import org.alnovel.entities.access.UserIdentityProvider;
import org.alnovel.entities.system.ExternalRedirectExecution;
import org.alnovel.entities.system.QExternalRedirectExecution;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.utils.queryextensions.AccountQueryExtensions;

/**
 * QUserAccount is a Querydsl query type for UserAccount
 */
public class QUserAccount extends EntityPathBase<UserAccount> {

    private static final long serialVersionUID = -60561714L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QUserAccount userAccount = new QUserAccount("userAccount");

    /**
     * Needs the full constructor's type, metadata and inits, so it is assigned there; every
     * inherited field below is read from it and must be assigned after it.
     */
    public final QAccount _super;

    //inherited
    public final ListPath<AccountBalanceLimitLog, QAccountBalanceLimitLog> accountBalanceLimitLog;

    /**
     * Field initializers like this run after super(...) and before the constructor body, so these
     * paths exist before _super does and do not depend on it.
     */
    public final SetPath<AccountBalance, QAccountBalance> accountBalances = this.<AccountBalance, QAccountBalance>createSet("accountBalances", AccountBalance.class, QAccountBalance.class, PathInits.DIRECT2);

    public final SetPath<UserAccountFeeLog, QUserAccountFeeLog> accountFeeLogs = this.<UserAccountFeeLog, QUserAccountFeeLog>createSet("accountFeeLogs", UserAccountFeeLog.class, QUserAccountFeeLog.class, PathInits.DIRECT2);

    /**
     * Declared on this type rather than copied from _super, unlike accountBalanceLimitLog, so it
     * is built from this object's own property path.
     */
    public final ListPath<AccountPaymentAmountLimitLog, QAccountPaymentAmountLimitLog> accountPaymentAmountLimitLog = this.<AccountPaymentAmountLimitLog, QAccountPaymentAmountLimitLog>createList("accountPaymentAmountLimitLog", AccountPaymentAmountLimitLog.class, QAccountPaymentAmountLimitLog.class, PathInits.DIRECT2);

    /**
     * Null after construction whatever the inits; accountRates() creates it.
     */
    protected QAccountRates accountRates;

    public final BooleanPath active = createBoolean("active");

    //inherited
    public final SetPath<AccountRates, QAccountRates> allAccountRates;

    //inherited
    public final SetPath<AmountReservation, QAmountReservation> amountReservations;

    //inherited
    public final SetPath<ClosedAccountBalance, QClosedAccountBalance> closedAccountBalances;

    //inherited
    public final QDate creationDate;

    //inherited
    public final QBigDecimal customCreditLimit;

    /**
     * Each payment limit, including the per-day, per-week and per-month ones, is its own property
     * path; none is derived from another.
     */
    public final QBigDecimal customPaymentAmountLimit = new QBigDecimal(forProperty("customPaymentAmountLimit"));

    public final QBigDecimal customPaymentAmountPerDayLimit = new QBigDecimal(forProperty("customPaymentAmountPerDayLimit"));

    public final QBigDecimal customPaymentAmountPerMonthLimit = new QBigDecimal(forProperty("customPaymentAmountPerMonthLimit"));

    public final QBigDecimal customPaymentAmountPerWeekLimit = new QBigDecimal(forProperty("customPaymentAmountPerWeekLimit"));

    //inherited
    public final QBigDecimal customUpperCreditLimit;

    public final SetPath<ExternalRedirectExecution, QExternalRedirectExecution> externalRedirectExecutions = this.<ExternalRedirectExecution, QExternalRedirectExecution>createSet("externalRedirectExecutions", ExternalRedirectExecution.class, QExternalRedirectExecution.class, PathInits.DIRECT2);

    //inherited
    public final BooleanPath hasCustomCreditLimit;

    //inherited
    public final BooleanPath hasCustomUpperCreditLimit;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final QDate negativeSince;

    //inherited
    public final StringPath number;

    public final SetPath<OidcAuthorization, QOidcAuthorization> oidcAuthorization = this.<OidcAuthorization, QOidcAuthorization>createSet("oidcAuthorization", OidcAuthorization.class, QOidcAuthorization.class, PathInits.DIRECT2);

    public final SetPath<Pin, QPin> pin = this.<Pin, QPin>createSet("pin", Pin.class, QPin.class, PathInits.DIRECT2);

    public final SetPath<Session, QSession> sessions = this.<Session, QSession>createSet("sessions", Session.class, QSession.class, PathInits.DIRECT2);

    protected QAccountType type;

    protected QUser user;

    public final SetPath<UserIdentityProvider, QUserIdentityProvider> userIdentityProviders = this.<UserIdentityProvider, QUserIdentityProvider>createSet("userIdentityProviders", UserIdentityProvider.class, QUserIdentityProvider.class, PathInits.DIRECT2);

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
        // Same metadata means the QAccount paths render under this object's variable, so a
        // condition on number or id built from either object targets the same property.
        this._super = new QAccount(type, metadata, inits);
        this.accountBalanceLimitLog = _super.accountBalanceLimitLog;
        this.allAccountRates = _super.allAccountRates;
        this.amountReservations = _super.amountReservations;
        this.closedAccountBalances = _super.closedAccountBalances;
        this.creationDate = _super.creationDate;
        this.customCreditLimit = _super.customCreditLimit;
        this.customUpperCreditLimit = _super.customUpperCreditLimit;
        this.hasCustomCreditLimit = _super.hasCustomCreditLimit;
        this.hasCustomUpperCreditLimit = _super.hasCustomUpperCreditLimit;
        this.id = _super.id;
        this.negativeSince = _super.negativeSince;
        this.number = _super.number;
    }

    /**
     * Delegates to AccountQueryExtensions with _super, so the extension receives the account as a
     * QAccount rather than a QUserAccount; the returned expression comes entirely from that class.
     */
    public NumberExpression<BigDecimal> balance() {
        return AccountQueryExtensions.balance(_super);
    }

    /**
     * All four arguments are passed through unchanged and in the same order, after the account
     * path.
     */
    public NumberExpression<BigDecimal> balanceSum(Expression<BigDecimal> balanceDiff, Expression<String> timePoints, Expression<Boolean> positive, Expression<BigDecimal> freebase) {
        return AccountQueryExtensions.balanceSum(_super, balanceDiff, timePoints, positive, freebase);
    }

    /**
     * The date is an expression, so it can be a constant or another path in the same query; the
     * overload with no argument passes no date at all.
     */
    public NumberExpression<BigDecimal> balance(Expression<Date> date) {
        return AccountQueryExtensions.balance(_super, date);
    }

    /**
     * Lazy accessor: creates the path with default inits on first call and stores it; type() and
     * user() follow the same pattern.
     */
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
     * Never built eagerly, even under DIRECT2, because no constructor assigns this field.
     */
    public QUser user() {
        if (user == null) {
            user = new QUser(forProperty("user"));
        }
        return user;
    }

}
