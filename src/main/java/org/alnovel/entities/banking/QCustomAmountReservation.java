/*
 * Describes CustomAmountReservation as a Querydsl entity path. The full constructor builds a
 * QAmountReservation over the same type, metadata and inits and takes amount, date and id from it,
 * while nature is created directly on this path. Account and transaction are never built in the
 * constructor; their accessors create each one on first call and reuse it afterward.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

/**
 * QCustomAmountReservation is a Querydsl query type for CustomAmountReservation
 */
public class QCustomAmountReservation extends EntityPathBase<CustomAmountReservation> {

    private static final long serialVersionUID = -1601252913L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QCustomAmountReservation customAmountReservation = new QCustomAmountReservation("customAmountReservation");

    /**
     * Assigned before amount, date and id in the constructor, since those are read from it.
     */
    public final QAmountReservation _super;

    protected QAccount account;

    public final ext.java.math.QBigDecimal amount;

    public final ext.java.util.QDate date;

    public final NumberPath<Long> id;

    /**
     * Created on this path in a field initializer rather than copied from _super, so it exists
     * before the constructor body runs.
     */
    public final EnumPath<org.alnovel.model.banking.accounts.AmountReservationNature> nature = createEnum("nature", org.alnovel.model.banking.accounts.AmountReservationNature.class);

    protected QTransaction transaction;

    public QCustomAmountReservation(String variable) {
        this(CustomAmountReservation.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCustomAmountReservation(Path<? extends CustomAmountReservation> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCustomAmountReservation(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCustomAmountReservation(PathMetadata metadata, PathInits inits) {
        this(CustomAmountReservation.class, metadata, inits);
    }

    /**
     * Every other constructor ends here. The inits are passed to the superclass and _super, but no
     * association in this class is built eagerly.
     */
    public QCustomAmountReservation(Class<? extends CustomAmountReservation> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QAmountReservation(type, metadata, inits);
        this.amount = _super.amount;
        this.date = _super.date;
        this.id = _super.id;
    }

    /**
     * Reading the protected account field before the first call to this method gives null. After
     * that call, the field holds the same instance this method returns.
     */
    public QAccount account() {
        if (account == null) {
            account = new QAccount(forProperty("account"));
        }
        return account;
    }

    public QTransaction transaction() {
        if (transaction == null) {
            transaction = new QTransaction(forProperty("transaction"));
        }
        return transaction;
    }

}
