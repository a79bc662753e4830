/*
 * Describes the AccountRates entity as a Querydsl path, so queries can name its properties in a
 * typed way. The static accountRates instance is a root variable. Each constructor ends in the
 * five-argument one, which uses PathInits to decide whether the account reference path is built at
 * once or later by account(). The inherited id is taken from the QNetworkedEntity delegate bound
 * to this same path.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import ext.java.math.QBigDecimal;
import ext.java.util.QDate;

import org.alnovel.entities.QNetworkedEntity;

/**
 * QAccountRates is a Querydsl query type for AccountRates
 */
@SuppressWarnings("all")
public class QAccountRates extends EntityPathBase<AccountRates> {

    private static final long serialVersionUID = 2106526714L;

    /**
     * DIRECT2 makes a root instance build its reference paths eagerly and hand them inits one
     * level shallower, so account is ready without a call to account().
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAccountRates accountRates = new QAccountRates("accountRates");

    /**
     * Delegate for the parent entity's properties; it is built on this instance, so its paths name
     * the same query variable.
     */
    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    protected QAccount account;

    public final QDate emissionDate = new QDate(forProperty("emissionDate"));

    public final QDate expirationDate = new QDate(forProperty("expirationDate"));

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final QBigDecimal rateBalanceCorrection = new QBigDecimal(forProperty("rateBalanceCorrection"));

    public final QDate time = new QDate(forProperty("time"));

    public QAccountRates(String variable) {
        this(AccountRates.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAccountRates(Path<? extends AccountRates> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAccountRates(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAccountRates(PathMetadata metadata, PathInits inits) {
        this(AccountRates.class, metadata, inits);
    }

    /**
     * Via the String constructor, inits is INITS, so isInitialized("account") is true and account
     * is built with inits.get("account"); with inits that leave it out, the field stays null until
     * account() is called.
     */
    public QAccountRates(Class<? extends AccountRates> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.account = inits.isInitialized("account") ? new QAccount(forProperty("account"), inits.get("account")) : null;
    }

    /**
     * Returns the eagerly built path, or on the first call builds one for the "account" property
     * and stores it in the field, so later calls return the same object.
     */
    public QAccount account() {
        if (account == null) {
            account = new QAccount(forProperty("account"));
        }
        return account;
    }

}
