/*
 * Describes Transfer for Querydsl: an amount with from and to account associations, plus raw
 * fromId and toId number paths. It also covers the dates, nature, transaction number and
 * pending-notification flag, a set of status flows, and a parent link with a children list that
 * both refer back to QTransfer, next to a chargeback link. The six single associations are built
 * in the full constructor as far as the PathInits passed down allows. Otherwise their accessors
 * create them lazily and cache them.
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

import org.alnovel.entities.QNetworkedEntity;
import org.alnovel.model.banking.transfers.TransferNature;

/**
 * QTransfer is a Querydsl query type for Transfer
 */
@SuppressWarnings("all")
public class QTransfer extends EntityPathBase<Transfer> {

	private static final long serialVersionUID = -1963326337L;

	private static final PathInits INITS = PathInits.DIRECT2;

	/**
	 * Shared root path named "transfer"; a query that joins transfers to each other needs a second
	 * instance with a different variable name so the aliases don't clash.
	 */
	public static final QTransfer transfer = new QTransfer("transfer");

	public final QNetworkedEntity _super = new QNetworkedEntity(this);

	public final QBigDecimal amount = new QBigDecimal(forProperty("amount"));

	protected QChargebackTransfer chargedBackBy;

	/**
	 * Elements are QTransfer paths with DIRECT2 inits, so each element can itself reach parent and
	 * children.
	 */
	public final ListPath<Transfer, QTransfer> children = this.<Transfer, QTransfer>createList("children", Transfer.class, QTransfer.class, PathInits.DIRECT2);

	public final QDate date = new QDate(forProperty("date"));

	public final QDate emissionDate = new QDate(forProperty("emissionDate"));

	public final QDate expirationDate = new QDate(forProperty("expirationDate"));

	protected QAccount from;

	/**
	 * Lets a query compare the source account's id as a plain number without navigating through
	 * from().
	 */
	public final NumberPath<Long> fromId = createNumber("fromId", Long.class);

	//inherited
	public final NumberPath<Long> id = _super.id;

	public final EnumPath<TransferNature> nature = createEnum("nature", TransferNature.class);

	protected QTransfer parent;

	public final BooleanPath pendingNotification = createBoolean("pendingNotification");

	public final SetPath<TransferTransferStatusFlow, QTransferTransferStatusFlow> statuses = this.<TransferTransferStatusFlow, QTransferTransferStatusFlow>createSet("statuses", TransferTransferStatusFlow.class, QTransferTransferStatusFlow.class, PathInits.DIRECT2);

	protected QAccount to;

	public final NumberPath<Long> toId = createNumber("toId", Long.class);

	protected QTransaction transaction;

	public final StringPath transactionNumber = createString("transactionNumber");

	protected QTransferType type;

	public QTransfer(String variable) {
		this(Transfer.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QTransfer(Path<? extends Transfer> path) {
		this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
	}

	public QTransfer(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QTransfer(PathMetadata metadata, PathInits inits) {
		this(Transfer.class, metadata, inits);
	}

	public QTransfer(Class<? extends Transfer> type, PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		this.chargedBackBy = inits.isInitialized("chargedBackBy") ? new QChargebackTransfer(forProperty("chargedBackBy"), inits.get("chargedBackBy")) : null;
		this.from = inits.isInitialized("from") ? new QAccount(forProperty("from"), inits.get("from")) : null;
		// Because each level receives inits.get("parent"), the up-front chain of parents stops
		// once the inits no longer mark parent. Deeper parents come only from parent().
		this.parent = inits.isInitialized("parent") ? new QTransfer(forProperty("parent"), inits.get("parent")) : null;
		this.to = inits.isInitialized("to") ? new QAccount(forProperty("to"), inits.get("to")) : null;
		this.transaction = inits.isInitialized("transaction") ? new QTransaction(forProperty("transaction"), inits.get("transaction")) : null;
		this.type = inits.isInitialized("type") ? new QTransferType(forProperty("type"), inits.get("type")) : null;
	}

	public QChargebackTransfer chargedBackBy() {
		if (chargedBackBy == null) {
			chargedBackBy = new QChargebackTransfer(forProperty("chargedBackBy"));
		}
		return chargedBackBy;
	}

	public QAccount from() {
		if (from == null) {
			from = new QAccount(forProperty("from"));
		}
		return from;
	}

	/**
	 * Called on a level whose parent is still null, this creates one more QTransfer, so
	 * parent().parent() reaches one step further per call.
	 */
	public QTransfer parent() {
		if (parent == null) {
			parent = new QTransfer(forProperty("parent"));
		}
		return parent;
	}

	public QAccount to() {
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
		if (type == null) {
			type = new QTransferType(forProperty("type"));
		}
		return type;
	}

}
