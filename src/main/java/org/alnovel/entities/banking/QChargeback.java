/*
 * Query type for Chargeback entities: the static chargeback instance or a new instance gives a
 * path whose fields and methods name entity properties in Querydsl expressions. Every constructor
 * ends in the one taking a type, metadata and inits. That constructor builds a
 * QInternalTransaction over the same metadata and copies its paths into this object's public final
 * fields, so both refer to one query variable. Paths to related entities, and some value paths,
 * are built on the first call of the method named after the property and kept in a protected
 * field. The chargebackTransfers set is the one path this class creates itself at construction.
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
 * QChargeback is a Querydsl query type for Chargeback
 */
@SuppressWarnings("all")
public class QChargeback extends EntityPathBase<Chargeback> {

    private static final long serialVersionUID = 250573680L;

    /**
     * Inits used by the variable constructor, and the base from which the path and metadata
     * constructors derive theirs.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance with alias chargeback; a query that needs two chargebacks at once needs
     * a second instance with another variable name.
     */
    public static final QChargeback chargeback = new QChargeback("chargeback");

    /**
     * Built over the same type, metadata and inits as this object, so its paths resolve against
     * the same variable; the constructor copies references to them rather than creating new ones.
     */
    public final QInternalTransaction _super;

    /**
     * Starts null and is set by accessClient() on its first call; every protected path field here
     * follows this pattern with the method of the same name.
     */
    protected QAccessClient accessClient;

    protected ext.java.math.QBigDecimal amount;

    //inherited
    public final EnumPath<TransactionAuthorizationStatus> authorizationStatus;

    //inherited
    public final EnumPath<TransactionAuthorizationType> authorizationType;

    protected QBasicUser by;

    protected QChannel channel;

    /**
     * Created eagerly under property chargebackTransfers, with element type ChargebackTransfer and
     * query type QChargebackTransfer.
     */
    public final SetPath<ChargebackTransfer, QChargebackTransfer> chargebackTransfers = this.<ChargebackTransfer, QChargebackTransfer>createSet("chargebackTransfers", ChargebackTransfer.class, QChargebackTransfer.class, PathInits.DIRECT2);

    //inherited
    public final EnumPath<PaymentCreationType> creationType;

    //inherited
    public final SetPath<TransactionCustomFieldValue, QTransactionCustomFieldValue> customValues;

    protected ext.java.util.QDate date;

    //inherited
    public final StringPath description;

    protected ext.java.util.QDate expirationDate;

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
    public final EnumPath<TransactionNature> nature;

    protected QAuthorizationLevel nextAuthorizationLevel;

    protected QTransfer original;

    //inherited
    public final BooleanPath pendingNotification;

    protected QPrincipalType principalType;

    protected QOperator receivedBy;

    //inherited
    public final BooleanPath showToReceiver;

    //inherited
    public final StringPath status;

    protected QAccount to;

    //inherited
    public final NumberPath<Long> toId;

    //inherited
    public final StringPath toName;

    protected QTransaction transaction;

    //inherited
    public final StringPath transactionNumber;

    protected QTransferType type;

    //inherited
    public final ext.java.lang.QInteger version;

    //inherited
    public final SetPath<VoucherTransaction, QVoucherTransaction> voucherTransactions;

    /**
     * Root constructor: the variable becomes the alias in queries, with INITS as the inits.
     */
    public QChargeback(String variable) {
        this(Chargeback.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Reuses the type and metadata of an existing path, such as one reached through another
     * entity's property, and asks PathInits for the inits that match that metadata under INITS.
     */
    public QChargeback(Path<? extends Chargeback> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QChargeback(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QChargeback(PathMetadata metadata, PathInits inits) {
        this(Chargeback.class, metadata, inits);
    }

    /**
     * _super must be assigned before the copies that follow, since each one reads a field of it;
     * the copies share path objects, so an expression built from this object or from _super names
     * the same property.
     */
    public QChargeback(Class<? extends Chargeback> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QInternalTransaction(type, metadata, inits);
        this.authorizationStatus = _super.authorizationStatus;
        this.authorizationType = _super.authorizationType;
        this.creationType = _super.creationType;
        this.customValues = _super.customValues;
        this.description = _super.description;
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

    /**
     * The first call creates a QAccessClient for property accessClient beneath this path and
     * stores it; later calls return that stored instance.
     */
    public QAccessClient accessClient() {
        if (accessClient == null) {
            accessClient = new QAccessClient(forProperty("accessClient"));
        }
        return accessClient;
    }

    /**
     * Value path for amount, cached after its first call in the same way as the entity paths.
     */
    public ext.java.math.QBigDecimal amount() {
        if (amount == null) {
            amount = new ext.java.math.QBigDecimal(forProperty("amount"));
        }
        return amount;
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

    public ext.java.util.QDate date() {
        if (date == null) {
            date = new ext.java.util.QDate(forProperty("date"));
        }
        return date;
    }

    public ext.java.util.QDate expirationDate() {
        if (expirationDate == null) {
            expirationDate = new ext.java.util.QDate(forProperty("expirationDate"));
        }
        return expirationDate;
    }

    /**
     * from() and to() give separate QAccount paths, on the properties from and to, each cached in
     * its own field.
     */
    public QAccount from() {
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

    /**
     * Path for the property original, typed as a transfer rather than a transaction.
     */
    public QTransfer original() {
        if (original == null) {
            original = new QTransfer(forProperty("original"));
        }
        return original;
    }

    public QPrincipalType principalType() {
        if (principalType == null) {
            principalType = new QPrincipalType(forProperty("principalType"));
        }
        return principalType;
    }

    /**
     * Typed as an operator path, whereas by() gives a basic user path.
     */
    public QOperator receivedBy() {
        if (receivedBy == null) {
            receivedBy = new QOperator(forProperty("receivedBy"));
        }
        return receivedBy;
    }

    public QAccount to() {
        if (to == null) {
            to = new QAccount(forProperty("to"));
        }
        return to;
    }

    /**
     * Path on the property transaction, distinct from _super, which stands for this chargeback
     * itself.
     */
    public QTransaction transaction() {
        if (transaction == null) {
            transaction = new QTransaction(forProperty("transaction"));
        }
        return transaction;
    }

    public QTransferType type() {
        if (type == null) {
            type = new QTransferType(forProperty("type"));
        }
        return type;
    }

}
