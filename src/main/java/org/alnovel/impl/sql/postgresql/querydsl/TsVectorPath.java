/*
 * Lets a tsvector column act both as a Path and as a tsvector expression. The constructor builds a
 * plain Querydsl path from the metadata and passes it to the superclass. Each Path method then
 * delegates to that same path.
 */
package org.alnovel.impl.sql.postgresql.querydsl;

import com.querydsl.core.types.ExpressionUtils;
import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathImpl;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.Visitor;

import java.lang.reflect.AnnotatedElement;

/**
 * A <code>tsvector</code> column of a native query type
 */
public class TsVectorPath extends TsVectorExpression implements Path<TsVector>
{
	private static final long serialVersionUID = 1L;

	private final PathImpl<TsVector> pathMixin;

	public TsVectorPath(PathMetadata metadata) {
		super(ExpressionUtils.path(TsVector.class, metadata));
		// The cast relies on the mixin being the PathImpl that ExpressionUtils.path built just
		// above.
		this.pathMixin = (PathImpl<TsVector>) mixin;
	}

	@Override
	public final <R, C> R accept(Visitor<R, C> v, C context) {
		// Visiting the wrapped path instead of this object makes visitors, such as serializers,
		// treat the column as an ordinary path.
		return v.visit(pathMixin, context);
	}

	@Override
	public AnnotatedElement getAnnotatedElement() {
		return pathMixin.getAnnotatedElement();
	}

	@Override
	public PathMetadata getMetadata() {
		return pathMixin.getMetadata();
	}

	@Override
	public Path<?> getRoot() {
		return pathMixin.getRoot();
	}

}
