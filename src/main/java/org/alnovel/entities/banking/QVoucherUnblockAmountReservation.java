/*
 * Querydsl path type for VoucherUnblockAmountReservation, used to build type-safe queries against
 * that entity. A shared static instance covers the common case, and the other constructors serve
 * nested paths and all funnel into the last one. That constructor builds a QAmountReservation view
 * over the same metadata and reuses its amount, date and id paths. The voucher path is built at
 * construction only when the PathInits ask for it, while account, transaction and a voucher not
 * built there are created on first call of their accessor and then kept in the field.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import ext.java.math.QBigDecimal;
import ext.java.util.QDate;

/**
 * QVoucherUnblockAmountReservation is a Querydsl query type for VoucherUnblockAmountReservation
 */
public class QVoucherUnblockAmountReservation extends
		EntityPathBase<VoucherUnblockAmountReservation> {

	private static final long serialVersionUID = 161543898L;

	/**
	 * Default initialisation depth, used by the constructors that take no PathInits of their own.
	 */
	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QVoucherUnblockAmountReservation voucherUnblockAmountReservation = new QVoucherUnblockAmountReservation(
			"voucherUnblockAmountReservation");

	public final QAmountReservation _super;

	// inherited
	protected QAccount account;

	// inherited
	public final QBigDecimal amount;

	// inherited
	public final QDate date;

	public final NumberPath<Long> id;

	// inherited
	protected QTransaction transaction;

	protected QVoucher voucher;

	public QVoucherUnblockAmountReservation(String variable) {
		this(VoucherUnblockAmountReservation.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	@SuppressWarnings("all")
	public QVoucherUnblockAmountReservation(Path<? extends VoucherUnblockAmountReservation> path) {
		// The raw Class cast lets a path typed to a subclass reuse this query type, and
		// PathInits.getFor picks the inits that match that path's metadata, with INITS as the
		// base.
		this((Class) path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
	}

	public QVoucherUnblockAmountReservation(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QVoucherUnblockAmountReservation(PathMetadata metadata, PathInits inits) {
		this(VoucherUnblockAmountReservation.class, metadata, inits);
	}

	public QVoucherUnblockAmountReservation(Class<? extends VoucherUnblockAmountReservation> type, PathMetadata metadata,
			PathInits inits) {
		super(type, metadata, inits);
		// The parent view shares this path's type, metadata and inits, so its amount, date and id
		// paths resolve to the same properties as this one.
		this._super = new QAmountReservation(type, metadata, inits);
		this.amount = _super.amount;
		this.date = _super.date;
		this.id = _super.id;
		// When "voucher" is not among the inits the field stays null here and voucher() builds it
		// on demand.
		this.voucher = inits.isInitialized("voucher") ? new QVoucher(forProperty("voucher"), inits.get("voucher"))
				: null;
	}

	public QAccount account() {
		// The path is built once and stored, so later calls return the same object instead of a
		// new one.
		if (account == null) {
			account = new QAccount(forProperty("account"));
		}
		return account;
	}

	public QTransaction transaction() {
		if (transaction == null) {
			transaction = new QTransaction(forProperty("transaction"));
		}
		return transaction;
	}

	public QVoucher voucher() {
		// Covers the case where the constructor left voucher null because the inits did not
		// include it.
		if (voucher == null) {
			voucher = new QVoucher(forProperty("voucher"));
		}
		return voucher;
	}

}
