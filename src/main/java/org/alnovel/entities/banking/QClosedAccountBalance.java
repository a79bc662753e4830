/*
 * Describes ClosedAccountBalance as a Querydsl entity path, with an account association plus
 * balance, reserved amount and date. The id comes from a QNetworkedEntity view attached to this
 * path. The account path is created in the constructor only when the inits request it; otherwise
 * account() creates it on first call.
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

/**
 * QClosedAccountBalance is a Querydsl query type for ClosedAccountBalance
 */
public class QClosedAccountBalance extends EntityPathBase<ClosedAccountBalance> {

    private static final long serialVersionUID = -521015537L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QClosedAccountBalance closedAccountBalance = new QClosedAccountBalance("closedAccountBalance");

    /**
     * Must stay above id, because field initializers run top to bottom. id reads _super.id and
     * would throw NullPointerException if _super were still null.
     */
    public final org.alnovel.entities.QNetworkedEntity _super = new org.alnovel.entities.QNetworkedEntity(this);

    protected QAccount account;

    public final ext.java.math.QBigDecimal balance = new QBigDecimal(forProperty("balance"));

    public final ext.java.util.QDate date = new QDate(forProperty("date"));

    public final NumberPath<Long> id = _super.id;

    public final ext.java.math.QBigDecimal reserved = new QBigDecimal(forProperty("reserved"));

    public QClosedAccountBalance(String variable) {
        this(ClosedAccountBalance.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QClosedAccountBalance(Path<? extends ClosedAccountBalance> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QClosedAccountBalance(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QClosedAccountBalance(PathMetadata metadata, PathInits inits) {
        this(ClosedAccountBalance.class, metadata, inits);
    }

    public QClosedAccountBalance(Class<? extends ClosedAccountBalance> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built eagerly, with the nested inits for "account", only when the inits name it.
        // Otherwise the field stays null for the accessor to fill.
        this.account = inits.isInitialized("account") ? new QAccount(forProperty("account"), inits.get("account")) : null;
    }

    /**
     * Returns the eager instance if there is one. Otherwise it builds a path under this one and
     * keeps it for later calls.
     */
    public QAccount account() {
        if (account == null) {
            account = new QAccount(forProperty("account"));
        }
        return account;
    }

}
