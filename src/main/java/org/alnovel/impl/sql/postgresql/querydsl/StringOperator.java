/*
 * Declares IMMUTABLE_UNACCENT, a String-typed operator that CustomPostgresTemplates renders as
 * cy_immutable_unaccent of its argument.
 */
package org.alnovel.impl.sql.postgresql.querydsl;

import com.querydsl.core.types.Operator;

public enum StringOperator implements Operator
{
	IMMUTABLE_UNACCENT(String.class);

	private final Class<?> type;

	StringOperator(Class<?> type) {
		this.type = type;
	}

	@Override
	public Class<?> getType() {
		return type;
	}

}
