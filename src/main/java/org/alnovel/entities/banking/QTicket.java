/*
 * Exposes Ticket properties as Querydsl paths. The main constructor builds a QInternalTransaction
 * view on the same type, metadata and inits. It copies the transaction paths that view holds, such
 * as amount, status, dates, party ids and names, installments and version. Ticket-specific strings
 * (cancelUrl, orderId, successUrl, successWebhookUrl, ticketNumber) and the amountReservations set
 * are created on this path. None of the relation paths is built in the constructor, so INITS is
 * not consulted for them here. Each accessor creates its path on the first call and caches it in a
 * protected field.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.math.QBigDecimal;
import ext.java.util.QDate;

import org.alnovel.entities.access.QAccessClient;
import org.alnovel.entities.access.QChannel;
import org.alnovel.entities.access.QPrincipalType;
import org.alnovel.entities.users.QBasicUser;
import org.alnovel.entities.users.QOperator;

/**
 * QTicket is a Querydsl query type for Ticket
 */
public class QTicket extends EntityPathBase<Ticket> {

    private static final long serialVersionUID = -1176777568;

    /**
     * Handed to super and the transaction view; this class builds none of its own relations from
     * it.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root instance aliased ticket; build another instance for a second alias in one
     * query.
     */
    public static final QTicket ticket = new QTicket("ticket");

    /**
     * Transaction-level view sharing this metadata; this class defines its own lazily built
     * relation paths rather than exposing the view's.
     */
    public final QInternalTransaction _super;

    protected QAccessClient accessClient;

    //inherited
    public final QBigDecimal amount;

    /**
     * Elements are typed as QTicketAmountReservation with DIRECT2 inits.
     */
    public final SetPath<TicketAmountReservation, QTicketAmountReservation> amountReservations = this.<TicketAmountReservation, QTicketAmountReservation>createSet("amountReservations", TicketAmountReservation.class, QTicketAmountReservation.class, PathInits.DIRECT2);

    // inherited
    public final EnumPath<org.alnovel.model.banking.transactions.TransactionAuthorizationStatus> authorizationStatus;

    // inherited
    public final EnumPath<org.alnovel.model.banking.transactions.TransactionAuthorizationType> authorizationType;

    /**
     * Null until by() is called.
     */
    protected QBasicUser by;

    public final StringPath cancelUrl = createString("cancelUrl");

    protected QChannel channel;

    //inherited
    public final EnumPath<org.alnovel.model.banking.transactions.PaymentCreationType> creationType;

    //inherited
    public final SetPath<TransactionCustomFieldValue, QTransactionCustomFieldValue> customValues;

    //inherited
    public final QDate date;

    //inherited
    public final StringPath description;

    //inherited
    public final QDate expirationDate;

    /**
     * Full QAccount join path built by from(); fromId and toId are separate numeric paths copied
     * from the transaction view.
     */
    protected QAccount from;

    //inherited
    public final NumberPath<Long> fromId;

    //inherited
    public final StringPath fromName;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final ListPath<Installment, QInstallment> installments;

    //inherited
    public final EnumPath<org.alnovel.model.banking.transactions.TransactionNature> nature;

    /**
     * Null until nextAuthorizationLevel() is first called.
     */
    protected QAuthorizationLevel nextAuthorizationLevel;

    public final StringPath orderId = createString("orderId");

    //inherited
    public final BooleanPath pendingNotification;

    protected QPrincipalType principalType;

    protected QOperator receivedBy;

    //inherited
    public final BooleanPath showToReceiver;

    // inherited
    public final StringPath status;

    public final StringPath successUrl = createString("successUrl");

    public final StringPath successWebhookUrl = createString("successWebhookUrl");

    /**
     * A separate string path from the inherited transactionNumber.
     */
    public final StringPath ticketNumber = createString("ticketNumber");

    protected QAccount to;

    //inherited
    public final NumberPath<Long> toId;

    //inherited
    public final StringPath toName;

    /**
     * Separate from the transaction view's own relations; built by transaction().
     */
    protected QTransaction transaction;

    //inherited
    public final StringPath transactionNumber;

    /**
     * Relation to QTransferType, created by type(); distinct from the class-typed constructor
     * argument also named type.
     */
    protected QTransferType type;

    //inherited
    public final ext.java.lang.QInteger version;

    //inherited
    public final SetPath<VoucherTransaction, QVoucherTransaction> voucherTransactions;

    public QTicket(String variable) {
        this(Ticket.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QTicket(Path<? extends Ticket> path) {
        // Reuses another path's type and metadata; for a root variable PathInits.getFor returns
        // INITS.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QTicket(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QTicket(PathMetadata metadata, PathInits inits) {
        this(Ticket.class, metadata, inits);
    }

    public QTicket(Class<? extends Ticket> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built before the copies below, which all read from it.
        this._super = new QInternalTransaction(type, metadata, inits);
        this.amount = _super.amount;
        this.authorizationStatus = _super.authorizationStatus;
        this.authorizationType = _super.authorizationType;
        this.creationType = _super.creationType;
        this.customValues = _super.customValues;
        this.date = _super.date;
        this.description = _super.description;
        this.expirationDate = _super.expirationDate;
        this.fromId = _super.fromId;
        this.fromName = _super.fromName;
        this.id = _super.id;
        this.installments = _super.installments;
        this.nature = _super.nature;
        this.pendingNotification = _super.pendingNotification;
        this.showToReceiver = _super.showToReceiver;
        this.status = _super.status;
        this.toId = _super.toId;
        this.toName = _super.toName;
        this.transactionNumber = _super.transactionNumber;
        this.version = _super.version;
        this.voucherTransactions = _super.voucherTransactions;
    }

    public QAccessClient accessClient() {
        // Lazily created and cached; each later call returns the same path instance.
        if (accessClient == null) {
            accessClient = new QAccessClient(forProperty("accessClient"));
        }
        return accessClient;
    }

    public QBasicUser by() {
        if (by == null) {
            by = new QBasicUser(forProperty("by"));
        }
        return by;
    }

    public QChannel channel() {
        if (channel == null) {
            channel = new QChannel(forProperty("channel"));
        }
        return channel;
    }

    public QAccount from() {
        // Built on the from property, so it renders as a different path from the one to() returns,
        // even though both are QAccount.
        if (from == null) {
            from = new QAccount(forProperty("from"));
        }
        return from;
    }

    public QAuthorizationLevel nextAuthorizationLevel() {
        if (nextAuthorizationLevel == null) {
            nextAuthorizationLevel = new QAuthorizationLevel(forProperty("nextAuthorizationLevel"));
        }
        return nextAuthorizationLevel;
    }

    public QPrincipalType principalType() {
        if (principalType == null) {
            principalType = new QPrincipalType(forProperty("principalType"));
        }
        return principalType;
    }

    public QOperator receivedBy() {
        // Typed as QOperator, while by() yields a QBasicUser.
        if (receivedBy == null) {
            receivedBy = new QOperator(forProperty("receivedBy"));
        }
        return receivedBy;
    }

    public QAccount to() {
        // Created on the to property on the first call and cached like from().
        if (to == null) {
            to = new QAccount(forProperty("to"));
        }
        return to;
    }

    public QTransaction transaction() {
        if (transaction == null) {
            transaction = new QTransaction(forProperty("transaction"));
        }
        return transaction;
    }

    public QTransferType type() {
        // Lazily built transfer type path, reused on later calls.
        if (type == null) {
            type = new QTransferType(forProperty("type"));
        }
        return type;
    }

}
