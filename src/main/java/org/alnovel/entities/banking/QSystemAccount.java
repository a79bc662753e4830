/*
 * Exposes SystemAccount properties as Querydsl paths and adds balance expressions. The main
 * constructor builds a QAccount view with the same type, metadata and inits and copies most
 * account paths from it. Active, nature and owner are created on this path instead. The
 * systemAccountType relation is built eagerly when the inits mark it. AccountRates, type, user and
 * an unmarked systemAccountType are created on the first accessor call and cached. The balance
 * methods pass the QAccount view, not this object, to AccountQueryExtensions, so those helpers
 * work with account-level paths under this path's alias.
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
import com.querydsl.core.types.dsl.SimplePath;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.math.QBigDecimal;
import ext.java.util.QDate;

import org.alnovel.entities.users.QUser;
import org.alnovel.entities.utils.queryextensions.AccountQueryExtensions;

/**
 * QSystemAccount is a Querydsl query type for SystemAccount
 */
public class QSystemAccount extends EntityPathBase<SystemAccount> {

    private static final long serialVersionUID = -1650582294;

    /**
     * Default inits for root instances; the main constructor consults them only for
     * systemAccountType.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance aliased systemAccount; use a new instance when the entity must appear
     * twice in one query.
     */
    public static final QSystemAccount systemAccount = new QSystemAccount("systemAccount");

    /**
     * Account-level view on the same metadata; the balance methods and every copied field depend
     * on it.
     */
    public final QAccount _super;

    // inherited
    public final ListPath<AccountBalanceLimitLog, QAccountBalanceLimitLog> accountBalanceLimitLog;

    // inherited
    public final SetPath<AccountBalance, QAccountBalance> accountBalances;

    /**
     * Null until accountRates() is first called.
     */
    protected QAccountRates accountRates;

    //inherited
    public final NumberPath<Long> accountRatesId;

    public final BooleanPath active = createBoolean("active");

    // inherited
    public final SetPath<AccountRates, QAccountRates> allAccountRates;

    // inherited
    public final SetPath<AmountReservation, QAmountReservation> amountReservations;

    // inherited
    public final QBigDecimal archivedBalance;

    // inherited
    public final QBigDecimal archivedReserved;

    // inherited
    public final QDate archivingDate;

    // inherited
    public final SetPath<ClosedAccountBalance, QClosedAccountBalance> closedAccountBalances;

    // inherited
    public final QDate creationDate;

    // inherited
    public final QBigDecimal creditLimit;

    //inherited
    public final NumberPath<Long> id;

    public final EnumPath<org.alnovel.model.banking.accounttypes.AccountTypeNature> nature = createEnum("nature", org.alnovel.model.banking.accounttypes.AccountTypeNature.class);

    // inherited
    public final QDate negativeSince;

    // inherited
    public final StringPath number;

    /**
     * Mapped as a simple path, so it offers the generic SimpleExpression operations such as eq and
     * in rather than enum or string ones.
     */
    public final SimplePath<org.alnovel.model.banking.accounts.SystemAccountOwner> owner = createSimple("owner", org.alnovel.model.banking.accounts.SystemAccountOwner.class);

    /**
     * Filled in by the constructor when the inits mark it, otherwise by systemAccountType().
     */
    protected QSystemAccountType systemAccountType;

    /**
     * Typed as the general QAccountType rather than QSystemAccountType; built by type().
     */
    protected QAccountType type;

    // inherited
    public final QBigDecimal upperCreditLimit;

    /**
     * Null until user() is called.
     */
    protected QUser user;

    public QSystemAccount(String variable) {
        this(SystemAccount.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QSystemAccount(Path<? extends SystemAccount> path) {
        // Reuses another path's type and metadata; for a root variable PathInits.getFor yields
        // INITS.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QSystemAccount(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QSystemAccount(PathMetadata metadata, PathInits inits) {
        this(SystemAccount.class, metadata, inits);
    }

    public QSystemAccount(Class<? extends SystemAccount> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built first because every copied field below reads from it.
        this._super = new QAccount(type, metadata, inits);
        this.accountBalanceLimitLog = _super.accountBalanceLimitLog;
        this.accountBalances = _super.accountBalances;
        this.accountRatesId = _super.accountRatesId;
        this.allAccountRates = _super.allAccountRates;
        this.amountReservations = _super.amountReservations;
        this.archivedBalance = _super.archivedBalance;
        this.archivedReserved = _super.archivedReserved;
        this.archivingDate = _super.archivingDate;
        this.closedAccountBalances = _super.closedAccountBalances;
        this.creationDate = _super.creationDate;
        this.creditLimit = _super.creditLimit;
        this.id = _super.id;
        this.negativeSince = _super.negativeSince;
        this.number = _super.number;
        // When the inits do not mark systemAccountType, the field stays null and the accessor
        // builds the path on demand.
        this.systemAccountType = inits.isInitialized("systemAccountType") ? new QSystemAccountType(forProperty("systemAccountType"), inits.get("systemAccountType")) : null;
        this.upperCreditLimit = _super.upperCreditLimit;
    }

    public com.querydsl.core.types.dsl.NumberExpression<java.math.BigDecimal> balance() {
        // Delegates to AccountQueryExtensions with the QAccount view; the returned expression is
        // built from that view's paths.
        return AccountQueryExtensions.balance(_super);
    }

    public com.querydsl.core.types.dsl.NumberExpression<java.math.BigDecimal> balanceSum(final com.querydsl.core.types.Expression<java.math.BigDecimal> value, final com.querydsl.core.types.Expression<java.lang.String> key, final com.querydsl.core.types.Expression<java.lang.Boolean> condition, final com.querydsl.core.types.Expression<java.math.BigDecimal> defaultBalance) {
        // Passes all four expressions through unchanged, together with the account view; their
        // meaning is set by AccountQueryExtensions.balanceSum.
        return AccountQueryExtensions.balanceSum(_super, value, key, condition, defaultBalance);
    }

    public com.querydsl.core.types.dsl.NumberExpression<java.math.BigDecimal> balance(final com.querydsl.core.types.Expression<java.util.Date> date) {
        // Date-bound variant of balance(), also evaluated against the QAccount view.
        return AccountQueryExtensions.balance(_super, date);
    }

    public QAccountRates accountRates() {
        if (accountRates == null) {
            accountRates = new QAccountRates(forProperty("accountRates"));
        }
        return accountRates;
    }

    public QSystemAccountType systemAccountType() {
        // Created on the first call with inits that PathInits.getFor picks for this nested
        // position, then cached.
        if (systemAccountType == null) {
            systemAccountType = new QSystemAccountType(forProperty("systemAccountType"));
        }
        return systemAccountType;
    }

    public org.alnovel.entities.banking.QAccountType type() {
        // Lazily built and cached like the other relation accessors.
        if (type == null) {
            type = new org.alnovel.entities.banking.QAccountType(forProperty("type"));
        }
        return type;
    }

    public org.alnovel.entities.users.QUser user() {
        // Lazily built on the user property and reused on later calls.
        if (user == null) {
            user = new org.alnovel.entities.users.QUser(forProperty("user"));
        }
        return user;
    }

}
