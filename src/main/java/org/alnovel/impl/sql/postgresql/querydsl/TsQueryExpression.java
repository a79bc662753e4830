/*
 * Turns user search text into a Querydsl to_tsquery expression. toQuery parses it with
 * FullTextQueryHelper, then of restores tsquery quoting and wraps the string as a constant in a
 * TO_TSQUERY operation.
 */
package org.alnovel.impl.sql.postgresql.querydsl;

import com.querydsl.core.types.Expression;
import com.querydsl.core.types.Visitor;
import com.querydsl.core.types.dsl.Expressions;
import com.querydsl.core.types.dsl.SimpleExpression;

import org.apache.commons.lang3.StringUtils;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.sql.postgresql.fulltext.FullTextQuery;
import org.alnovel.impl.sql.postgresql.fulltext.FullTextQueryHelper;

public abstract class TsQueryExpression extends SimpleExpression<TsQueryExpression>
{
	private static final long serialVersionUID = 1L;

	public static TsQueryExpression of(String query) {
		Expression<String> queryExpression = queryExpression(toQuery(query).getQuery());
		return new TsQueryOperation(TsQueryOperator.TO_TSQUERY, queryExpression);
	}

	/** Converts the string into the full text query */
	public static FullTextQuery toQuery(String str) {
		// Phrase support is read from the search handler of the NativeQueryHandler bean on each
		// call; parse throws QueryParseException for input it cannot use.
		boolean phraseSearchSupported = InvocationContext.bean(NativeQueryHandler.class).getSearchHandler().isPhraseSearchSupported();
		return FullTextQueryHelper.parse(str, phraseSearchSupported);
	}

	/** Create an instance from a raw expression */
	public static TsQueryExpression wrap(final Expression<TsQueryExpression> exp) {
		return new TsQueryExpression(exp) {
			private static final long serialVersionUID = 1L;

			@Override
			public <R, C> R accept(Visitor<R, C> visitor, C context) {
				return exp.accept(visitor, context);
			}
		};
	}

	private static Expression<String> queryExpression(String query) {
		// FullTextQueryHelper marks literal parts with doubled single quotes, so a query such as
		// ''a.b'' | c:* becomes the constant 'a.b' | c:*.
		return Expressions.constant(StringUtils.replace(query, "''", "'"));
	}

	public TsQueryExpression(Expression<TsQueryExpression> mixin) {
		super(mixin);
	}

}
