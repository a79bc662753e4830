/*
 * Querydsl query type for AccountBalance entities, with paths for the account id, the balance and
 * reserved amounts, and a path back to the owning account. The constructor builds the account path
 * only when inits mark it; otherwise the first account() call builds it.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import ext.java.math.QBigDecimal;

public class QAccountBalance extends EntityPathBase<AccountBalance> {

    private static final long serialVersionUID = 119909763L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAccountBalance accountBalance = new QAccountBalance("accountBalance");

    /**
     * Null unless inits mark account. QAccount can in turn reach back to balances, so eager
     * creation is left to the inits.
     */
    protected QAccount account;

    /**
     * Plain id path, usable without navigating account().
     */
    public final NumberPath<Long> accountId = createNumber("accountId", Long.class);

    public final QBigDecimal balance = new QBigDecimal(forProperty("balance"));

    public final QBigDecimal reserved = new QBigDecimal(forProperty("reserved"));

    public QAccountBalance(String variable) {
        this(AccountBalance.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAccountBalance(Path<? extends AccountBalance> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAccountBalance(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAccountBalance(PathMetadata metadata, PathInits inits) {
        this(AccountBalance.class, metadata, inits);
    }

    public QAccountBalance(Class<? extends AccountBalance> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.account = inits.isInitialized("account") ? new QAccount(forProperty("account"), inits.get("account")) : null;
    }

    /**
     * Creates the account path on the first call and reuses it after that.
     */
    public QAccount account() {
        if (account == null) {
            account = new QAccount(forProperty("account"));
        }
        return account;
    }

}
