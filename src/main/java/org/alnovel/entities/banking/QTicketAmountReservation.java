/*
 * Builds Querydsl path expressions for querying TicketAmountReservation entities, exposing the
 * fields it shares with QAmountReservation, a nature enum and three associations. The fullest
 * constructor, which every other constructor reaches, creates a QAmountReservation on the same
 * metadata and copies its amount, date and id paths, so both objects name the same properties.
 * Association paths sit in protected fields: ticket may be built up front from the inits, while
 * account and transaction stay null until their accessor creates them, so outside code reaches
 * them through the accessor methods.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

/**
 * QTicketAmountReservation is a Querydsl query type for TicketAmountReservation
 */
@SuppressWarnings("all")
public class QTicketAmountReservation extends com.querydsl.core.types.dsl.EntityPathBase<TicketAmountReservation> {

    private static final long serialVersionUID = -1465205868L;

    /**
     * DIRECT2 asks the library to pre-build association paths two levels below a root variable;
     * the shorter constructors pass it down as their default.
     */
    private static final com.querydsl.core.types.dsl.PathInits INITS = com.querydsl.core.types.dsl.PathInits.DIRECT2;

    public static final QTicketAmountReservation ticketAmountReservation = new QTicketAmountReservation("ticketAmountReservation");

    public final org.alnovel.entities.banking.QAmountReservation _super;

    protected QAccount account;

    //inherited
    public final ext.java.math.QBigDecimal amount;

    // inherited
    public final ext.java.util.QDate date;

    //inherited
    public final NumberPath<Long> id;

    public final EnumPath<org.alnovel.model.banking.accounts.AmountReservationNature> nature = createEnum("nature", org.alnovel.model.banking.accounts.AmountReservationNature.class);

    protected QTicket ticket;

    protected QTransaction transaction;

    public QTicketAmountReservation(String variable) {
        this(TicketAmountReservation.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QTicketAmountReservation(Path<? extends TicketAmountReservation> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QTicketAmountReservation(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QTicketAmountReservation(PathMetadata metadata, PathInits inits) {
        this(TicketAmountReservation.class, metadata, inits);
    }

    public QTicketAmountReservation(Class<? extends TicketAmountReservation> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built on the same type, metadata and inits as this path, so the copied paths below refer
        // to this entity's properties rather than to a separate alias; it must run before those
        // copies, which read its fields.
        this._super = new org.alnovel.entities.banking.QAmountReservation(type, metadata, inits);
        this.amount = _super.amount;
        this.date = _super.date;
        this.id = _super.id;
        // Only ticket is pre-built here, when the inits cover "ticket" as they do for a root made
        // with INITS; otherwise it stays null and ticket() creates it.
        this.ticket = inits.isInitialized("ticket") ? new QTicket(forProperty("ticket"), inits.get("ticket")) : null;
    }

    /**
     * Creates the account path with default inits on first call and caches it in the field, so
     * later calls return the same object; ticket() and transaction() below work the same way.
     */
    public QAccount account() {
        if (account == null) {
            account = new QAccount(forProperty("account"));
        }
        return account;
    }

    public QTicket ticket() {
        if (ticket == null) {
            ticket = new QTicket(forProperty("ticket"));
        }
        return ticket;
    }

    public QTransaction transaction() {
        if (transaction == null) {
            transaction = new QTransaction(forProperty("transaction"));
        }
        return transaction;
    }

}
