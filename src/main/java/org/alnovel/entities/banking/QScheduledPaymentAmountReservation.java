/*
 * Exposes the properties of ScheduledPaymentAmountReservation as Querydsl paths so queries can
 * filter, project and join on them. Every constructor funnels into the three-argument one. That
 * constructor builds a QAmountReservation view over the same type, metadata and inits, and reuses
 * its amount, date and id paths instead of creating new ones. The scheduledPayment relation is
 * built eagerly only when the supplied inits mark it. Account, transaction and an unmarked
 * scheduledPayment are created on the first call to their accessors and then reused.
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

/**
 * QScheduledPaymentAmountReservation is a Querydsl query type for ScheduledPaymentAmountReservation
 */
public class QScheduledPaymentAmountReservation extends EntityPathBase<ScheduledPaymentAmountReservation> {

    private static final long serialVersionUID = 1815035559;

    /**
     * DIRECT2 requests eager initialization of direct relation paths; in the main constructor only
     * scheduledPayment consults it.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Ready-made root instance whose variable name serves as the query alias; create a new
     * instance with another name when the same entity appears twice in one query.
     */
    public static final QScheduledPaymentAmountReservation scheduledPaymentAmountReservation = new QScheduledPaymentAmountReservation("scheduledPaymentAmountReservation");

    /**
     * Shares this path's metadata, so its paths render under the same alias as this object.
     */
    public final QAmountReservation _super;

    /**
     * Null until account() is first called.
     */
    protected QAccount account;

    //inherited
    public final QBigDecimal amount;

    //inherited
    public final QDate date;

    //inherited
    public final NumberPath<Long> id;

    /**
     * Created on this path directly rather than taken from _super.
     */
    public final EnumPath<org.alnovel.model.banking.accounts.AmountReservationNature> nature = createEnum("nature", org.alnovel.model.banking.accounts.AmountReservationNature.class);

    protected QScheduledPayment scheduledPayment;

    protected QTransaction transaction;

    public QScheduledPaymentAmountReservation(String variable) {
        this(ScheduledPaymentAmountReservation.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QScheduledPaymentAmountReservation(Path<? extends ScheduledPaymentAmountReservation> path) {
        // Reuses the type and metadata of an existing path; PathInits.getFor chooses the inits for
        // that position, yielding INITS when the metadata is a root variable.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QScheduledPaymentAmountReservation(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QScheduledPaymentAmountReservation(PathMetadata metadata, PathInits inits) {
        this(ScheduledPaymentAmountReservation.class, metadata, inits);
    }

    public QScheduledPaymentAmountReservation(Class<? extends ScheduledPaymentAmountReservation> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QAmountReservation(type, metadata, inits);
        this.amount = _super.amount;
        this.date = _super.date;
        this.id = _super.id;
        // Left null when inits do not mark scheduledPayment, so scheduledPayment() builds it
        // later.
        this.scheduledPayment = inits.isInitialized("scheduledPayment") ? new QScheduledPayment(forProperty("scheduledPayment"), inits.get("scheduledPayment")) : null;
    }

    public QAccount account() {
        // Lazily creates and caches the joined path; repeated calls return the same instance.
        if (account == null) {
            account = new QAccount(forProperty("account"));
        }
        return account;
    }

    public QScheduledPayment scheduledPayment() {
        if (scheduledPayment == null) {
            scheduledPayment = new QScheduledPayment(forProperty("scheduledPayment"));
        }
        return scheduledPayment;
    }

    public QTransaction transaction() {
        if (transaction == null) {
            transaction = new QTransaction(forProperty("transaction"));
        }
        return transaction;
    }

}
