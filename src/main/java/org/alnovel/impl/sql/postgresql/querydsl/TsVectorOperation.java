/*
 * An operation whose result is a tsvector, such as a concatenation or an empty vector. The
 * constructor builds a Querydsl operation from the operator and arguments and passes it to the
 * superclass. It keeps that operation typed, and visiting and every Operation getter delegate to
 * it.
 */
package org.alnovel.impl.sql.postgresql.querydsl;

import com.querydsl.core.types.Expression;
import com.querydsl.core.types.ExpressionUtils;
import com.querydsl.core.types.Operation;
import com.querydsl.core.types.OperationImpl;
import com.querydsl.core.types.Operator;
import com.querydsl.core.types.Visitor;

import java.util.List;

/**
 * An operation whose result is a <code>tsvector</code>
 */
public class TsVectorOperation extends TsVectorExpression implements Operation<TsVector>
{
	private static final long serialVersionUID = 1L;

	private final OperationImpl<TsVector> opMixin;

	protected TsVectorOperation(Operator op, Expression<?>... args) {
		super(ExpressionUtils.operation(TsVector.class, op, args));
		// The cast relies on the mixin being the OperationImpl that ExpressionUtils.operation
		// built just above.
		this.opMixin = (OperationImpl<TsVector>) mixin;
	}

	@Override
	public final <R, C> R accept(Visitor<R, C> v, C context) {
		// Visitors see the wrapped operation, so serializers render it through the template of its
		// operator.
		return v.visit(opMixin, context);
	}

	@Override
	public Expression<?> getArg(int index) {
		return opMixin.getArg(index);
	}

	@Override
	public List<Expression<?>> getArgs() {
		return opMixin.getArgs();
	}

	@Override
	public Operator getOperator() {
		return opMixin.getOperator();
	}

}
