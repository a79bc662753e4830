/*
 * Builds Querydsl expressions over tsvector values. Each method creates an operation node that
 * CustomPostgresTemplates renders into PostgreSQL full text SQL, such as to_tsvector(''), ||, @@
 * and ts_rank.
 */
package org.alnovel.impl.sql.postgresql.querydsl;

import com.querydsl.core.types.Expression;
import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.Visitor;
import com.querydsl.core.types.dsl.Expressions;
import com.querydsl.core.types.dsl.NumberExpression;
import com.querydsl.core.types.dsl.SimpleExpression;

import org.alnovel.impl.sql.postgresql.querytypes.STsQuery;

public abstract class TsVectorExpression extends SimpleExpression<TsVector>
{
	private static final long serialVersionUID = 1L;

	public static TsVectorExpression empty() {
		return new TsVectorOperation(TsVectorOperator.EMPTY);
	}

	/**
	 * Renders as cy_get_addresses_tsvector(shownUserId, restrictToOwn), with the arguments in this
	 * order.
	 */
	public static TsVectorExpression getAddressesTsVectors(Expression<Long> shownUserId, Expression<Boolean> restrictToOwn) {
		return new TsVectorOperation(TsVectorOperator.GET_ADDRESSES_TSVECTOR, shownUserId, restrictToOwn);
	}

	/** Create an instance from a raw expression */
	public static TsVectorExpression wrap(final Expression<TsVector> exp) {
		return new TsVectorExpression(exp) {
			private static final long serialVersionUID = 1L;

			@Override
			public <R, C> R accept(Visitor<R, C> visitor, C context) {
				return exp.accept(visitor, context);
			}
		};
	}

	public TsVectorExpression(Expression<TsVector> mixin) {
		super(mixin);
	}

	/** expr1 || expr2 */
	public TsVectorExpression concatenate(Expression<TsVector> expr2) {
		// Only the right operand is wrapped in coalesce with an empty vector, so a null expr2
		// leaves this vector unchanged, while a null on the left still yields null under SQL null
		// rules.
		return new TsVectorOperation(TsVectorOperator.CONCATENATE, this, expr2);
	}

	/** expr1 @@ expr2 */
	public Predicate matches(STsQuery expr2) {
		return Expressions.booleanOperation(TsVectorOperator.FULL_TEXT_SEARCH, this, expr2);
	}

	/** expr1 @@ expr2 */
	public Predicate matches(TsQueryExpression expr2) {
		// Uses the same @@ template as the STsQuery overload; this one accepts a tsquery built
		// from user text by TsQueryExpression.of.
		return Expressions.booleanOperation(TsVectorOperator.FULL_TEXT_SEARCH, this, expr2);
	}

	/** ranking using the specified query */
	public NumberExpression<Double> rank(STsQuery query) {
		return Expressions.numberOperation(Double.class, TsVectorOperator.RANK, this, query);
	}
}
