/*
 * Builds Querydsl path expressions for querying TransactionAuthorization entities: the action,
 * type, comments and date of an authorization and three associations. The id path is taken from a
 * QNetworkedEntity wrapped around this object. The associations by, level and transaction are
 * pre-built by the fullest constructor when the inits name them, and otherwise created and cached
 * by their accessors on first call.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QTransactionAuthorization is a Querydsl query type for TransactionAuthorization
 */
@SuppressWarnings("all")
public class QTransactionAuthorization extends com.querydsl.core.types.dsl.EntityPathBase<TransactionAuthorization> {

    private static final long serialVersionUID = 2078276303L;

    private static final com.querydsl.core.types.dsl.PathInits INITS = com.querydsl.core.types.dsl.PathInits.DIRECT2;

    public static final QTransactionAuthorization transactionAuthorization = new QTransactionAuthorization("transactionAuthorization");

    /**
     * Declared before id, whose initializer reads it; moving it below would leave id initialized
     * from a null reference.
     */
    public final org.alnovel.entities.QNetworkedEntity _super = new org.alnovel.entities.QNetworkedEntity(this);

    public final EnumPath<org.alnovel.model.banking.authorizations.AuthorizationAction> action = createEnum("action", org.alnovel.model.banking.authorizations.AuthorizationAction.class);

    protected org.alnovel.entities.users.QBasicUser by;

    public final StringPath comments = createString("comments");

    public final ext.java.util.QDate date = new ext.java.util.QDate(forProperty("date"));

    // inherited
    public final NumberPath<Long> id = _super.id;

    protected QAuthorizationLevel level;

    /**
     * Named transaction but typed as a QBasePayment path, so joins through it expose payment
     * properties rather than QTransaction ones.
     */
    protected QBasePayment transaction;

    /**
     * Uses the same enum type as authorizationType on QTransaction, so the two can be compared in
     * one query.
     */
    public final EnumPath<org.alnovel.model.banking.transactions.TransactionAuthorizationType> type = createEnum("type", org.alnovel.model.banking.transactions.TransactionAuthorizationType.class);

    public QTransactionAuthorization(String variable) {
        this(TransactionAuthorization.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QTransactionAuthorization(Path<? extends TransactionAuthorization> path) {
        // Keeps the given path's type and metadata; PathInits.getFor uses INITS when that metadata
        // is a root variable.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QTransactionAuthorization(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QTransactionAuthorization(PathMetadata metadata, PathInits inits) {
        this(TransactionAuthorization.class, metadata, inits);
    }

    public QTransactionAuthorization(Class<? extends TransactionAuthorization> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.by = inits.isInitialized("by") ? new org.alnovel.entities.users.QBasicUser(forProperty("by"), inits.get("by")) : null;
        this.level = inits.isInitialized("level") ? new QAuthorizationLevel(forProperty("level"), inits.get("level")) : null;
        // Gets the sub-inits for "transaction", so a root built with INITS also pre-builds that
        // payment's own associations one level down.
        this.transaction = inits.isInitialized("transaction") ? new QBasePayment(forProperty("transaction"), inits.get("transaction")) : null;
    }

    public org.alnovel.entities.users.QBasicUser by() {
        if (by == null) {
            by = new org.alnovel.entities.users.QBasicUser(forProperty("by"));
        }
        return by;
    }

    public QAuthorizationLevel level() {
        if (level == null) {
            level = new QAuthorizationLevel(forProperty("level"));
        }
        return level;
    }

    /**
     * Falls back to a default-inits QBasePayment when the constructor left the field null, and
     * keeps it for later calls.
     */
    public QBasePayment transaction() {
        if (transaction == null) {
            transaction = new QBasePayment(forProperty("transaction"));
        }
        return transaction;
    }

}
