/*
 * Describes the properties of a PendingAuthorizationAmountReservation for type-safe Querydsl
 * queries. Constructors funnel into the three-argument one, which builds a QAmountReservation over
 * the same metadata and reuses its amount, date and id paths, while nature is created on this
 * class. The transaction association, typed QBasePayment, is built in the constructor with nested
 * inits when the init set marks it. The account association is built only on the first call to
 * account().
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
 * QPendingAuthorizationAmountReservation is a Querydsl query type for PendingAuthorizationAmountReservation
 */
public class QPendingAuthorizationAmountReservation extends EntityPathBase<PendingAuthorizationAmountReservation> {

    private static final long serialVersionUID = 205952062L;

    /**
     * Under DIRECT2, the root instance builds transaction at once and passes it the nested inits.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QPendingAuthorizationAmountReservation pendingAuthorizationAmountReservation = new QPendingAuthorizationAmountReservation("pendingAuthorizationAmountReservation");

    public final QAmountReservation _super;

    protected QAccount account;

    // inherited
    public final ext.java.math.QBigDecimal amount;

    // inherited
    public final ext.java.util.QDate date;

    // inherited
    public final NumberPath<Long> id;

    /**
     * Created here rather than taken from _super, and typed to AmountReservationNature.
     */
    public final EnumPath<org.alnovel.model.banking.accounts.AmountReservationNature> nature = createEnum("nature", org.alnovel.model.banking.accounts.AmountReservationNature.class);

    /**
     * May be null when the init set does not mark transaction; read it through transaction().
     */
    protected QBasePayment transaction;

    public QPendingAuthorizationAmountReservation(String variable) {
        this((Class<? extends PendingAuthorizationAmountReservation>) PendingAuthorizationAmountReservation.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QPendingAuthorizationAmountReservation(Path<? extends PendingAuthorizationAmountReservation> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QPendingAuthorizationAmountReservation(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QPendingAuthorizationAmountReservation(PathMetadata metadata, PathInits inits) {
        this(PendingAuthorizationAmountReservation.class, metadata, inits);
    }

    public QPendingAuthorizationAmountReservation(Class<? extends PendingAuthorizationAmountReservation> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QAmountReservation(type, metadata, inits);
        this.amount = _super.amount;
        this.date = _super.date;
        this.id = _super.id;
        // Passes inits.get("transaction") so that QBasePayment receives the next level of the init
        // set.
        this.transaction = inits.isInitialized("transaction") ? new QBasePayment(forProperty("transaction"), inits.get("transaction")) : null;
    }

    public QAccount account() {
        if (account == null) {
            account = new QAccount(forProperty("account"));
        }
        return account;
    }

    public QBasePayment transaction() {
        // Reached only when the constructor left the field null; it builds the child path without
        // passing any inits and caches it.
        if (transaction == null) {
            transaction = new QBasePayment(forProperty("transaction"));
        }
        return transaction;
    }

}
