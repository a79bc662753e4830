/*
 * Describes ExternalPaymentAmountReservation as a Querydsl path root. The full constructor builds
 * a QAmountReservation over the same row and shares its amount, date and id paths. It builds
 * nature directly, and it builds the externalPayment link eagerly only when the inits mark it.
 * account() and transaction() build their links on first use and keep them. This type and
 * QExternalPayment refer to each other through externalPayment and amountReservations, and the
 * nested inits passed down decide how far that chain is built in advance.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import ext.java.math.QBigDecimal;
import ext.java.util.QDate;

import org.alnovel.model.banking.accounts.AmountReservationNature;

/**
 * QExternalPaymentAmountReservation is a Querydsl query type for ExternalPaymentAmountReservation
 */
public class QExternalPaymentAmountReservation extends EntityPathBase<ExternalPaymentAmountReservation> {

    private static final long serialVersionUID = 1082553965L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root aliased by its variable name. A second reservation in the same query needs its
     * own instance.
     */
    public static final QExternalPaymentAmountReservation externalPaymentAmountReservation = new QExternalPaymentAmountReservation("externalPaymentAmountReservation");

    public final QAmountReservation _super;

    protected QAccount account;

    public final QBigDecimal amount;

    public final QDate date;

    protected QExternalPayment externalPayment;

    public final NumberPath<Long> id;

    /**
     * Enum path created on this class rather than copied from _super.
     */
    public final EnumPath<AmountReservationNature> nature = createEnum("nature", AmountReservationNature.class);

    protected QTransaction transaction;

    public QExternalPaymentAmountReservation(String variable) {
        this(ExternalPaymentAmountReservation.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QExternalPaymentAmountReservation(Path<? extends ExternalPaymentAmountReservation> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QExternalPaymentAmountReservation(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QExternalPaymentAmountReservation(PathMetadata metadata, PathInits inits) {
        this(ExternalPaymentAmountReservation.class, metadata, inits);
    }

    public QExternalPaymentAmountReservation(Class<? extends ExternalPaymentAmountReservation> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Shares this row's metadata, so the copied paths below name properties of this
        // reservation and not of a linked one.
        this._super = new QAmountReservation(type, metadata, inits);
        this.amount = _super.amount;
        this.date = _super.date;
        // Eager only when marked. The nested QExternalPayment receives the sub-inits, which then
        // decide whether it in turn builds its toPrincipalType.
        this.externalPayment = inits.isInitialized("externalPayment") ? new QExternalPayment(forProperty("externalPayment"), inits.get("externalPayment")) : null;
        this.id = _super.id;
    }

    public QAccount account() {
        if (account == null) {
            account = new QAccount(forProperty("account"));
        }
        return account;
    }

    /**
     * Returns the eager instance when the constructor made one. Otherwise it builds the link once
     * with QExternalPayment's default inits.
     */
    public QExternalPayment externalPayment() {
        if (externalPayment == null) {
            externalPayment = new QExternalPayment(forProperty("externalPayment"));
        }
        return externalPayment;
    }

    /**
     * Linked transaction at the property transaction. It is built on the first call and never by
     * the constructor.
     */
    public QTransaction transaction() {
        if (transaction == null) {
            transaction = new QTransaction(forProperty("transaction"));
        }
        return transaction;
    }

}
