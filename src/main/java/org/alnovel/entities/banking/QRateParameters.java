/*
 * Exposes rate-parameter columns (creation value, start and end dates, two flags) as typed
 * Querydsl paths, plus a join path to the currency. id and version come from a QBaseEntity view
 * over the same path. The currency path is built in the constructor when the init settings request
 * it, otherwise on the first call to currency().
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import ext.java.math.QBigDecimal;
import ext.java.util.QDate;

import org.alnovel.entities.QBaseEntity;

/**
 * QRateParameters is a Querydsl query type for RateParameters
 */
public class QRateParameters extends EntityPathBase<RateParameters> {

	/**
	 * Fixed so the serialized form of this path stays stable.
	 */
	private static final long serialVersionUID = -1310793602L;

	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QRateParameters rateParameters = new QRateParameters(
			"rateParameters");

	/**
	 * Declared before id and version, whose initializers read it in textual order.
	 */
	public final QBaseEntity _super = new QBaseEntity(this);

	public final QBigDecimal creationValue = new QBigDecimal(
			forProperty("creationValue"));

	protected QCurrency currency;

	public final QDate endDate = new QDate(forProperty("endDate"));

	// inherited
	public final NumberPath<Long> id = _super.id;

	public final BooleanPath markedForResetting = createBoolean("markedForResetting");

	public final BooleanPath showToUser = createBoolean("showToUser");

	public final QDate startDate = new QDate(forProperty("startDate"));

	// inherited
	public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

	public QRateParameters(String variable) {
		this(RateParameters.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QRateParameters(Path<? extends RateParameters> path) {
		this(path.getType(), path.getMetadata(), PathInits.getFor(
				path.getMetadata(), INITS));
	}

	public QRateParameters(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QRateParameters(PathMetadata metadata, PathInits inits) {
		this(RateParameters.class, metadata, inits);
	}

	public QRateParameters(Class<? extends RateParameters> type,
			PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		// The nested settings from inits.get limit how deep the currency path builds its own
		// references.
		this.currency = inits.isInitialized("currency") ? new QCurrency(
				forProperty("currency"), inits.get("currency")) : null;
	}

	/**
	 * Creates a currency path with default settings only when the constructor did not, then
	 * returns that same object on every later call.
	 */
	public QCurrency currency() {
		if (currency == null) {
			currency = new QCurrency(forProperty("currency"));
		}
		return currency;
	}

}
