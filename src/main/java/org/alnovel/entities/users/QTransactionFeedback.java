/*
 * Describes TransactionFeedback for Querydsl queries. The three-argument constructor wraps a
 * QReference over the same metadata and reuses its comments, date, id, level, nature and version
 * paths. The admin, reply, expiration and status paths exist only on this type and are created at
 * declaration. The from and to users are built lazily by their accessors. The transaction path is
 * built in the constructor when the inits ask for it, and otherwise on the first call to
 * transaction().
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.banking.QBasePayment;
import org.alnovel.model.users.references.ReferenceLevel;
import org.alnovel.model.users.references.ReferenceNature;
import org.alnovel.model.users.references.TransactionFeedbackStatus;

/**
 * QTransactionFeedback is a Querydsl query type for TransactionFeedback
 */
@SuppressWarnings("serial")
public class QTransactionFeedback extends EntityPathBase<TransactionFeedback> {

    private static final long serialVersionUID = -1169421999;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root alias used when a query does not declare its own variable.
     */
    public static final QTransactionFeedback transactionFeedback = new QTransactionFeedback("transactionFeedback");

    public final QReference _super;

    /**
     * Created directly with createString or forProperty; these properties are not copied from
     * _super.
     */
    public final StringPath adminComments = createString("adminComments");

    public final QDate adminCommentsDate = new QDate(forProperty("adminCommentsDate"));

    public final StringPath comments;

    public final QDate date;

    public final QDate expirationDate = new QDate(forProperty("expirationDate"));

    /**
     * from and to stay null until their accessors run; later calls reuse the same instance.
     */
    protected QUser from;

    public final NumberPath<Long> id;

    public final QDate initialDate = new QDate(forProperty("initialDate"));

    public final EnumPath<ReferenceLevel> level;

    public final EnumPath<ReferenceNature> nature;

    public final StringPath replyComments = createString("replyComments");

    public final QDate replyCommentsDate = new QDate(forProperty("replyCommentsDate"));

    public final EnumPath<TransactionFeedbackStatus> status = createEnum("status", TransactionFeedbackStatus.class);

    protected QUser to;

    /**
     * Either built in the constructor or left null for transaction() to fill in.
     */
    protected QBasePayment transaction;

    public final ext.java.lang.QInteger version;

    public QTransactionFeedback(String variable) {
        this(TransactionFeedback.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QTransactionFeedback(Path<? extends TransactionFeedback> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QTransactionFeedback(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QTransactionFeedback(PathMetadata metadata, PathInits inits) {
        this(TransactionFeedback.class, metadata, inits);
    }

    public QTransactionFeedback(Class<? extends TransactionFeedback> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must come before the assignments below, since each of them reads from _super.
        this._super = new QReference(type, metadata, inits);
        this.comments = _super.comments;
        this.date = _super.date;
        this.id = _super.id;
        this.level = _super.level;
        this.nature = _super.nature;
        // When inits marks transaction as initialised, it is built now and receives
        // inits.get("transaction"), which sets how far its own nested paths go. Otherwise it stays
        // null here.
        this.transaction = inits.isInitialized("transaction") ? new QBasePayment(forProperty("transaction"), inits.get("transaction")) : null;
        this.version = _super.version;
    }

    public QUser from() {
        if (from == null) {
            from = new QUser(forProperty("from"));
        }
        return from;
    }

    public QUser to() {
        if (to == null) {
            to = new QUser(forProperty("to"));
        }
        return to;
    }

    public QBasePayment transaction() {
        // Fallback when the constructor left the field null. It uses the one-argument constructor,
        // so no inits are passed to the payment path.
        if (transaction == null) {
            transaction = new QBasePayment(forProperty("transaction"));
        }
        return transaction;
    }

}
