/*
 * Builds Querydsl path expressions for querying Transaction entities: scalar, enum and string
 * paths, a set of custom field values, and ten association paths including a self-reference to
 * another transaction. Base entity paths come from a QBaseEntity wrapped around this object. The
 * fullest constructor, which every other constructor reaches, pre-builds each association whose
 * name the inits cover and leaves the rest null; each accessor then creates and caches its path on
 * first call. Field initializers run before the constructor body, so the scalar paths exist before
 * any association is built.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QTransaction is a Querydsl query type for Transaction
 */
@SuppressWarnings("all")
public class QTransaction extends com.querydsl.core.types.dsl.EntityPathBase<Transaction> {

    private static final long serialVersionUID = -735097398L;

    private static final com.querydsl.core.types.dsl.PathInits INITS = com.querydsl.core.types.dsl.PathInits.DIRECT2;

    /**
     * A shared root path with the variable name transaction1; a query needing a second Transaction
     * alias creates its own instance with another name.
     */
    public static final QTransaction transaction1 = new QTransaction("transaction1");

    /**
     * Passing this makes the base entity paths children of this path rather than a separate root;
     * it must stay declared above id and version, whose initializers read it and would otherwise
     * see null.
     */
    public final org.alnovel.entities.QBaseEntity _super = new org.alnovel.entities.QBaseEntity(this);

    protected org.alnovel.entities.access.QAccessClient accessClient;

    public final ext.java.math.QBigDecimal amount = new ext.java.math.QBigDecimal(forProperty("amount"));

    public final EnumPath<org.alnovel.model.banking.transactions.TransactionAuthorizationStatus> authorizationStatus = createEnum("authorizationStatus", org.alnovel.model.banking.transactions.TransactionAuthorizationStatus.class);

    public final EnumPath<org.alnovel.model.banking.transactions.TransactionAuthorizationType> authorizationType = createEnum("authorizationType", org.alnovel.model.banking.transactions.TransactionAuthorizationType.class);

    protected org.alnovel.entities.users.QBasicUser by;

    protected org.alnovel.entities.access.QChannel channel;

    public final EnumPath<org.alnovel.model.banking.transactions.PaymentCreationType> creationType = createEnum("creationType", org.alnovel.model.banking.transactions.PaymentCreationType.class);

    /**
     * Elements are typed by QTransactionCustomFieldValue and get DIRECT2 inits of their own,
     * independent of the inits passed to this instance.
     */
    public final SetPath<TransactionCustomFieldValue, QTransactionCustomFieldValue> customValues = this.<TransactionCustomFieldValue, QTransactionCustomFieldValue>createSet("customValues", TransactionCustomFieldValue.class, QTransactionCustomFieldValue.class, PathInits.DIRECT2);

    public final ext.java.util.QDate date = new ext.java.util.QDate(forProperty("date"));

    public final StringPath description = createString("description");

    public final ext.java.util.QDate expirationDate = new ext.java.util.QDate(forProperty("expirationDate"));

    protected QAccount from;

    public final NumberPath<Long> fromId = createNumber("fromId", Long.class);

    public final StringPath fromName = createString("fromName");

    // inherited
    public final NumberPath<Long> id = _super.id;

    public final EnumPath<org.alnovel.model.banking.transactions.TransactionNature> nature = createEnum("nature", org.alnovel.model.banking.transactions.TransactionNature.class);

    protected QAuthorizationLevel nextAuthorizationLevel;

    public final BooleanPath pendingNotification = createBoolean("pendingNotification");

    protected org.alnovel.entities.access.QPrincipalType principalType;

    protected org.alnovel.entities.users.QOperator receivedBy;

    public final BooleanPath showToReceiver = createBoolean("showToReceiver");

    public final StringPath status = createString("status");

    protected QAccount to;

    public final NumberPath<Long> toId = createNumber("toId", Long.class);

    public final StringPath toName = createString("toName");

    protected QTransaction transaction;

    public final StringPath transactionNumber = createString("transactionNumber");

    protected QTransferType type;

    // inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QTransaction(String variable) {
        this(Transaction.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QTransaction(Path<? extends Transaction> path) {
        // Keeps the given path's type and metadata; PathInits.getFor uses INITS when that metadata
        // is a root variable.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QTransaction(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QTransaction(PathMetadata metadata, PathInits inits) {
        this(Transaction.class, metadata, inits);
    }

    /**
     * For example new QTransaction("t") gets INITS, so t.from and t.to are built here, and the
     * nested t.transaction gets the next level of inits, so its own associations are built one
     * level further and no deeper; this bounds the self-reference instead of recursing without
     * end.
     */
    public QTransaction(Class<? extends Transaction> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.accessClient = inits.isInitialized("accessClient") ? new org.alnovel.entities.access.QAccessClient(forProperty("accessClient"), inits.get("accessClient")) : null;
        this.by = inits.isInitialized("by") ? new org.alnovel.entities.users.QBasicUser(forProperty("by"), inits.get("by")) : null;
        this.channel = inits.isInitialized("channel") ? new org.alnovel.entities.access.QChannel(forProperty("channel"), inits.get("channel")) : null;
        this.from = inits.isInitialized("from") ? new QAccount(forProperty("from"), inits.get("from")) : null;
        this.nextAuthorizationLevel = inits.isInitialized("nextAuthorizationLevel") ? new QAuthorizationLevel(forProperty("nextAuthorizationLevel"), inits.get("nextAuthorizationLevel")) : null;
        this.principalType = inits.isInitialized("principalType") ? new org.alnovel.entities.access.QPrincipalType(forProperty("principalType"), inits.get("principalType")) : null;
        this.receivedBy = inits.isInitialized("receivedBy") ? new org.alnovel.entities.users.QOperator(forProperty("receivedBy"), inits.get("receivedBy")) : null;
        this.to = inits.isInitialized("to") ? new QAccount(forProperty("to"), inits.get("to")) : null;
        // Self-reference: the child is built with the sub-inits for "transaction", so each level
        // goes one step shallower until isInitialized is false and the field stays null.
        this.transaction = inits.isInitialized("transaction") ? new QTransaction(forProperty("transaction"), inits.get("transaction")) : null;
        this.type = inits.isInitialized("type") ? new QTransferType(forProperty("type"), inits.get("type")) : null;
    }

    /**
     * Returns the pre-built path when the constructor made one, otherwise creates it with default
     * inits and caches it; every accessor below follows this pattern.
     */
    public org.alnovel.entities.access.QAccessClient accessClient() {
        if (accessClient == null) {
            accessClient = new org.alnovel.entities.access.QAccessClient(forProperty("accessClient"));
        }
        return accessClient;
    }

    public org.alnovel.entities.users.QBasicUser by() {
        if (by == null) {
            by = new org.alnovel.entities.users.QBasicUser(forProperty("by"));
        }
        return by;
    }

    public org.alnovel.entities.access.QChannel channel() {
        if (channel == null) {
            channel = new org.alnovel.entities.access.QChannel(forProperty("channel"));
        }
        return channel;
    }

    /**
     * from and to are both QAccount paths but on different properties, each cached in its own
     * field, so joining both sides of a transaction gives two separate account paths.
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

    public org.alnovel.entities.access.QPrincipalType principalType() {
        if (principalType == null) {
            principalType = new org.alnovel.entities.access.QPrincipalType(forProperty("principalType"));
        }
        return principalType;
    }

    public org.alnovel.entities.users.QOperator receivedBy() {
        if (receivedBy == null) {
            receivedBy = new org.alnovel.entities.users.QOperator(forProperty("receivedBy"));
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
     * A path built here has default inits, so its own associations again start null and are
     * created by their own accessors.
     */
    public QTransaction transaction() {
        if (transaction == null) {
            transaction = new QTransaction(forProperty("transaction"));
        }
        return transaction;
    }

    /**
     * The transfer type path is reached only through this accessor when the inits did not cover
     * "type".
     */
    public QTransferType type() {
        if (type == null) {
            type = new QTransferType(forProperty("type"));
        }
        return type;
    }

}
