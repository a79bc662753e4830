/*
 * Describes Installment entities as Querydsl paths, with most scalar and collection paths created
 * by field initializers. Only id comes from a QNetworkedEntity view of this same path. The by and
 * transaction relations are built in the constructor when the given inits cover them and otherwise
 * by their accessors on first call.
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

import org.alnovel.entities.QNetworkedEntity;
import org.alnovel.entities.users.QBasicUser;
import org.alnovel.model.banking.transactions.InstallmentStatus;

/**
 * QInstallment is a Querydsl query type for Installment
 */
public class QInstallment extends EntityPathBase<Installment> {

    private static final long serialVersionUID = -732073883L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QInstallment installment = new QInstallment("installment");

    /**
     * Created in a field initializer from this path, which runs before the constructor body, so
     * _super.id already exists when the body copies it.
     */
    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    public final QBigDecimal amount = new QBigDecimal(forProperty("amount"));

    /**
     * Set in the constructor when inits cover by, otherwise null until by() is called.
     */
    protected QBasicUser by;

    public final QDate dueDate = new QDate(forProperty("dueDate"));

    //inherited
    public final NumberPath<Long> id;

    /**
     * Integer path for the number property, built from this path like the other initialized
     * fields.
     */
    public final ext.java.lang.QInteger number = new ext.java.lang.QInteger(forProperty("number"));

    public final EnumPath<InstallmentStatus> status = createEnum("status", InstallmentStatus.class);

    protected QInternalTransaction transaction;

    /**
     * Elements are QInstallmentTransfer paths given DIRECT2 inits.
     */
    public final SetPath<InstallmentTransfer, QInstallmentTransfer> transfers = this.<InstallmentTransfer, QInstallmentTransfer>createSet("transfers", InstallmentTransfer.class, QInstallmentTransfer.class, PathInits.DIRECT2);

    public QInstallment(String variable) {
        this(Installment.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QInstallment(Path<? extends Installment> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QInstallment(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QInstallment(PathMetadata metadata, PathInits inits) {
        this(Installment.class, metadata, inits);
    }

    public QInstallment(Class<? extends Installment> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Works because all field initializers, _super included, have run by the time the body
        // starts.
        this.id = _super.id;
        // With root INITS both by and transaction are built here and receive their nested inits;
        // with inits that skip them, each field stays null for its accessor.
        this.by = inits.isInitialized("by") ? new QBasicUser(forProperty("by"), inits.get("by")) : null;
        this.transaction = inits.isInitialized("transaction") ? new QInternalTransaction(forProperty("transaction"), inits.get("transaction")) : null;
    }

    public QBasicUser by() {
        if (by == null) {
            by = new QBasicUser(forProperty("by"));
        }
        return by;
    }

    /**
     * Returns the constructor-built path when one exists; otherwise builds one with the
     * one-argument constructor and caches it.
     */
    public QInternalTransaction transaction() {
        if (transaction == null) {
            transaction = new QInternalTransaction(forProperty("transaction"));
        }
        return transaction;
    }

}
