package org.alnovel.impl.sql.postgresql.querydsl;

import com.querydsl.core.types.Operator;

/**
 * The full text search operators over <code>tsvector</code> values, rendered by
 * {@link CustomPostgresTemplates}
 */
public enum TsVectorOperator implements Operator
{
	/**
	 * Rendered as {0} @@ {1}
	 */
	FULL_TEXT_SEARCH(Boolean.class),

	/**
	 * Rendered as to_tsvector(''), an empty vector
	 */
	EMPTY(TsVector.class),

	/**
	 * Rendered as {0} || {1}, with an empty vector for a null right side
	 */
	CONCATENATE(TsVector.class),

	/**
	 * Rendered as ts_rank({0}, {1})
	 */
	RANK(Double.class),

	/**
	 * Rendered as cy_get_addresses_tsvector({0}, {1})
	 */
	GET_ADDRESSES_TSVECTOR(TsVector.class);

	private final Class<?> type;

	TsVectorOperator(Class<?> type) {
		this.type = type;
	}

	@Override
	public Class<?> getType() {
		return type;
	}

}
