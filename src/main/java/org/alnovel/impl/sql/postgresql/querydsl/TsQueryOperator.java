/*
 * Declares the single operator TO_TSQUERY, typed as TsQueryExpression, which
 * CustomPostgresTemplates renders as to_tsquery with the unaccent configuration.
 */
package org.alnovel.impl.sql.postgresql.querydsl;

import com.querydsl.core.types.Operator;

public enum TsQueryOperator implements Operator
{
	TO_TSQUERY(TsQueryExpression.class);

	private final Class<?> type;

	TsQueryOperator(Class<?> type) {
		this.type = type;
	}

	@Override
	public Class<?> getType() {
		return type;
	}

}
