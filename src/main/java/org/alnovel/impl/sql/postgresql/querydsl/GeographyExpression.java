/*
 * Base Querydsl expression for geography values; subclasses supply the actual node through the
 * mixin passed to the constructor, and distance builds SQL on top of it.
 */
package org.alnovel.impl.sql.postgresql.querydsl;

import com.querydsl.core.types.Expression;
import com.querydsl.core.types.dsl.Expressions;
import com.querydsl.core.types.dsl.NumberExpression;
import com.querydsl.core.types.dsl.SimpleExpression;

import java.math.BigDecimal;

import org.alnovel.impl.sql.postgresql.querytypes.SGeography;

public abstract class GeographyExpression extends SimpleExpression<Geography>
{
	private static final long serialVersionUID = 1L;

	public GeographyExpression(Expression<Geography> mixin) {
		super(mixin);
	}

	/**
	 * Renders as ST_Distance(this, target) through the CustomPostgresTemplates entry and reads the
	 * result as BigDecimal.
	 */
	public NumberExpression<BigDecimal> distance(SGeography target) {
		return Expressions.numberOperation(BigDecimal.class, GeographyOperator.DISTANCE, this, target);
	}

}
