/*
 * Exposes ScheduledPaymentInstallment properties as Querydsl paths. The main constructor builds a
 * QInstallment view on the same type, metadata and inits. It copies amount, dueDate, id, number,
 * status and transfers from that view, so those paths are shared with it. The amountDereservations
 * set is created here with its own element query type. The by and transaction relations are never
 * built in the constructor; their accessors create them on first use and cache them in protected
 * fields.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;

import ext.java.math.QBigDecimal;
import ext.java.util.QDate;

import org.alnovel.entities.users.QBasicUser;

/**
 * QScheduledPaymentInstallment is a Querydsl query type for ScheduledPaymentInstallment
 */
public class QScheduledPaymentInstallment extends EntityPathBase<ScheduledPaymentInstallment> {

    private static final long serialVersionUID = -1226196468;

    /**
     * Passed on to super and to the installment view; no relation of this class is built from it
     * at construction.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root instance; its variable name becomes the alias in queries that use it.
     */
    public static final QScheduledPaymentInstallment scheduledPaymentInstallment = new QScheduledPaymentInstallment("scheduledPaymentInstallment");

    public final QInstallment _super;

    //inherited
    public final QBigDecimal amount;

    /**
     * Elements of this set are QInstallmentAmountReservation paths initialized with DIRECT2.
     */
    public final SetPath<InstallmentAmountReservation, QInstallmentAmountReservation> amountDereservations = this.<InstallmentAmountReservation, QInstallmentAmountReservation>createSet("amountDereservations", InstallmentAmountReservation.class, QInstallmentAmountReservation.class, PathInits.DIRECT2);

    /**
     * Null until by() is called.
     */
    protected QBasicUser by;

    //inherited
    public final QDate dueDate;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final ext.java.lang.QInteger number;

    //inherited
    public final EnumPath<org.alnovel.model.banking.transactions.InstallmentStatus> status;

    protected QInternalTransaction transaction;

    //inherited
    public final SetPath<InstallmentTransfer, QInstallmentTransfer> transfers;

    public QScheduledPaymentInstallment(String variable) {
        this(ScheduledPaymentInstallment.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QScheduledPaymentInstallment(Path<? extends ScheduledPaymentInstallment> path) {
        // Copies type and metadata from another path; for a root variable getFor returns INITS.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QScheduledPaymentInstallment(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QScheduledPaymentInstallment(PathMetadata metadata, PathInits inits) {
        this(ScheduledPaymentInstallment.class, metadata, inits);
    }

    public QScheduledPaymentInstallment(Class<? extends ScheduledPaymentInstallment> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built with the same arguments, so inherited paths such as amount resolve to the same
        // property names under this alias.
        this._super = new QInstallment(type, metadata, inits);
        this.amount = _super.amount;
        this.dueDate = _super.dueDate;
        this.id = _super.id;
        this.number = _super.number;
        this.status = _super.status;
        this.transfers = _super.transfers;
    }

    public QBasicUser by() {
        // Creates the join path on the first call and returns the cached one afterwards.
        if (by == null) {
            by = new QBasicUser(forProperty("by"));
        }
        return by;
    }

    public QInternalTransaction transaction() {
        // Same lazy pattern; the result is typed as QInternalTransaction rather than a plain
        // transaction path.
        if (transaction == null) {
            transaction = new QInternalTransaction(forProperty("transaction"));
        }
        return transaction;
    }

}
