/*
 * Describes the AmountReservation entity as a Querydsl path for typed queries over a reserved
 * amount, its date and the account and transaction it refers to. The constructor chain ends in one
 * constructor, which builds the account and transaction paths eagerly when PathInits marks them.
 * Otherwise account() and transaction() build them on first call. The id comes from the
 * QNetworkedEntity delegate bound to this same path.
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
 * QAmountReservation is a Querydsl query type for AmountReservation
 */
@SuppressWarnings("all")
public class QAmountReservation extends EntityPathBase<AmountReservation> {

    private static final long serialVersionUID = 2039287360L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAmountReservation amountReservation = new QAmountReservation("amountReservation");

    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    /**
     * Left null or filled by the constructor; read it through account(), which never returns null.
     */
    protected QAccount account;

    public final QBigDecimal amount = new QBigDecimal(forProperty("amount"));

    public final QDate date = new QDate(forProperty("date"));

    //inherited
    public final NumberPath<Long> id = _super.id;

    /**
     * Same rule as account: access it only through transaction(), because the field itself may be
     * null.
     */
    protected QTransaction transaction;

    public QAmountReservation(String variable) {
        this(AmountReservation.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAmountReservation(Path<? extends AmountReservation> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAmountReservation(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAmountReservation(PathMetadata metadata, PathInits inits) {
        this(AmountReservation.class, metadata, inits);
    }

    /**
     * The two references are checked on their own. With DIRECT2 both isInitialized calls are true,
     * and each nested path gets its own slice of the inits.
     */
    public QAmountReservation(Class<? extends AmountReservation> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.account = inits.isInitialized("account") ? new QAccount(forProperty("account"), inits.get("account")) : null;
        this.transaction = inits.isInitialized("transaction") ? new QTransaction(forProperty("transaction"), inits.get("transaction")) : null;
    }

    /**
     * Builds and stores the "account" path on the first call if the constructor did not, so every
     * caller shares one instance.
     */
    public QAccount account() {
        if (account == null) {
            account = new QAccount(forProperty("account"));
        }
        return account;
    }

    /**
     * Same lazy pattern as account(), for the "transaction" property.
     */
    public QTransaction transaction() {
        if (transaction == null) {
            transaction = new QTransaction(forProperty("transaction"));
        }
        return transaction;
    }

}
