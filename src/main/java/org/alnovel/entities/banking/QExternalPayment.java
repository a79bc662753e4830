/*
 * Describes ExternalPayment as a Querydsl path root. The full constructor builds a QTransaction
 * over the same row and copies that object's paths for the inherited scalar and collection
 * properties. amountReservations, comments, token and toPrincipalValue are built directly on this
 * class. Of the object links, only toPrincipalType can be built in the constructor, and only when
 * the inits mark it. Every other link is built by its accessor on the first call and then kept, so
 * repeated calls return one instance.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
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
import org.alnovel.model.banking.transactions.PaymentCreationType;
import org.alnovel.model.banking.transactions.TransactionAuthorizationStatus;
import org.alnovel.model.banking.transactions.TransactionAuthorizationType;
import org.alnovel.model.banking.transactions.TransactionNature;

/**
 * QExternalPayment is a Querydsl query type for ExternalPayment
 */
public class QExternalPayment extends EntityPathBase<ExternalPayment> {

    private static final long serialVersionUID = 207863975L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root aliased by its variable name. Build another instance with a different variable
     * when a query needs two payments at once.
     */
    public static final QExternalPayment externalPayment = new QExternalPayment("externalPayment");

    /**
     * Names this same row viewed as a QTransaction, not a linked transaction. For the property
     * called transaction, use transaction().
     */
    public final QTransaction _super;

    protected QAccessClient accessClient;

    public final QBigDecimal amount;

    /**
     * Collection path for the reservations. Element paths created from it get DIRECT2 inits, so
     * each element can prepare its own direct links, such as its externalPayment, eagerly.
     */
    public final SetPath<ExternalPaymentAmountReservation, QExternalPaymentAmountReservation> amountReservations = this.<ExternalPaymentAmountReservation, QExternalPaymentAmountReservation>createSet("amountReservations", ExternalPaymentAmountReservation.class, QExternalPaymentAmountReservation.class, PathInits.DIRECT2);

    public final EnumPath<TransactionAuthorizationStatus> authorizationStatus;

    public final EnumPath<TransactionAuthorizationType> authorizationType;

    protected QBasicUser by;

    protected QChannel channel;

    /**
     * Built on this class instead of copied from _super, like token and toPrincipalValue below.
     */
    public final StringPath comments = createString("comments");

    public final EnumPath<PaymentCreationType> creationType;

    public final SetPath<TransactionCustomFieldValue, QTransactionCustomFieldValue> customValues;

    public final QDate date;

    public final StringPath description;

    public final QDate expirationDate;

    protected QAccount from;

    public final NumberPath<Long> fromId;

    public final StringPath fromName;

    public final NumberPath<Long> id;

    public final EnumPath<TransactionNature> nature;

    protected QAuthorizationLevel nextAuthorizationLevel;

    public final BooleanPath pendingNotification;

    protected QPrincipalType principalType;

    protected QOperator receivedBy;

    public final BooleanPath showToReceiver;

    public final StringPath status;

    protected QAccount to;

    public final NumberPath<Long> toId;

    /**
     * Plain string path created from this root's metadata. Its property name is token.
     */
    public final StringPath token = createString("token");

    public final StringPath toName;

    protected QPrincipalType toPrincipalType;

    public final StringPath toPrincipalValue = createString("toPrincipalValue");

    protected QTransaction transaction;

    public final StringPath transactionNumber;

    protected QTransferType type;

    public final ext.java.lang.QInteger version;

    public QExternalPayment(String variable) {
        this(ExternalPayment.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QExternalPayment(Path<? extends ExternalPayment> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QExternalPayment(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QExternalPayment(PathMetadata metadata, PathInits inits) {
        this(ExternalPayment.class, metadata, inits);
    }

    public QExternalPayment(Class<? extends ExternalPayment> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must run before the copies below, which all read from _super. Because the metadata is
        // shared, a predicate on amount here and on _super.amount renders identically.
        this._super = new QTransaction(type, metadata, inits);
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
        this.nature = _super.nature;
        this.pendingNotification = _super.pendingNotification;
        this.showToReceiver = _super.showToReceiver;
        this.status = _super.status;
        this.toId = _super.toId;
        this.toName = _super.toName;
        // The only link the constructor may build. With the inits marking it, a nested
        // QPrincipalType is made with the sub-inits for toPrincipalType. Otherwise it stays null
        // until toPrincipalType() is called.
        this.toPrincipalType = inits.isInitialized("toPrincipalType") ? new QPrincipalType(forProperty("toPrincipalType"), inits.get("toPrincipalType")) : null;
        this.transactionNumber = _super.transactionNumber;
        this.version = _super.version;
    }

    public QAccessClient accessClient() {
        if (accessClient == null) {
            accessClient = new QAccessClient(forProperty("accessClient"));
        }
        return accessClient;
    }

    /**
     * Link to the user held in the property by. As with the other accessors, it is built with the
     * one-argument QBasicUser constructor on the first call.
     */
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

    /**
     * from and to are separate properties, both of type QAccount. A query that constrains both
     * needs each path, and each one names its own link.
     */
    public QAccount from() {
        if (from == null) {
            from = new QAccount(forProperty("from"));
        }
        return from;
    }

    /**
     * Lazily built path for nextAuthorizationLevel. Until this is called, the field is null, even
     * on the static instance.
     */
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

    /**
     * Link to the operator in receivedBy. It is distinct from by(), which points at a QBasicUser.
     */
    public QOperator receivedBy() {
        if (receivedBy == null) {
            receivedBy = new QOperator(forProperty("receivedBy"));
        }
        return receivedBy;
    }

    /**
     * The receiving account's link. It is built apart from from(), so `from().eq(to())`-style
     * comparisons use two different property paths.
     */
    public QAccount to() {
        if (to == null) {
            to = new QAccount(forProperty("to"));
        }
        return to;
    }

    public QPrincipalType toPrincipalType() {
        if (toPrincipalType == null) {
            toPrincipalType = new QPrincipalType(forProperty("toPrincipalType"));
        }
        return toPrincipalType;
    }

    /**
     * Child path at the property transaction, unlike _super, which is this row itself.
     */
    public QTransaction transaction() {
        if (transaction == null) {
            transaction = new QTransaction(forProperty("transaction"));
        }
        return transaction;
    }

    /**
     * The payment's transfer-type link. It is null until the first call, then reused.
     */
    public QTransferType type() {
        if (type == null) {
            type = new QTransferType(forProperty("type"));
        }
        return type;
    }

}
