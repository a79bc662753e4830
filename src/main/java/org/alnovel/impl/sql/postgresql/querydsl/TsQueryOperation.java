/*
 * An operation whose result is a tsquery. The constructor builds a Querydsl operation from the
 * operator and arguments and hands it to the superclass. It keeps that operation typed as an
 * OperationImpl, and visiting and the argument and operator getters all delegate to it.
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
 * An operation whose result is a <code>tsquery</code>
 */
public class TsQueryOperation extends TsQueryExpression implements Operation<TsQueryExpression>
{
	private static final long serialVersionUID = 1L;

	private final OperationImpl<TsQueryExpression> opMixin;

	protected TsQueryOperation(Operator op, Expression<?>... args) {
		super(ExpressionUtils.operation(TsQueryExpression.class, op, args));
		// The cast relies on the mixin being the OperationImpl that ExpressionUtils.operation
		// built just above.
		this.opMixin = (OperationImpl<TsQueryExpression>) mixin;
	}

	@Override
	public final <R, C> R accept(Visitor<R, C> v, C context) {
		// Visiting the wrapped operation lets visitors render it by its operator, like any other
		// Querydsl operation.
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
