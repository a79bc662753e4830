package org.alnovel.impl.sql.postgresql.querydsl;

import com.querydsl.core.types.Operator;

import java.math.BigDecimal;

/**
 * The operators over <code>geography</code> values, rendered by {@link CustomPostgresTemplates}
 */
public enum GeographyOperator implements Operator
{
	/**
	 * Rendered as ST_Distance({0}, {1})
	 */
	DISTANCE(BigDecimal.class);

	private final Class<?> type;

	GeographyOperator(Class<?> type) {
		this.type = type;
	}

	@Override
	public Class<?> getType() {
		return type;
	}

}
