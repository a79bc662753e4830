/*
 * Querydsl path type for BigDecimal values whose range method delegates to DecimalQueryExtensions,
 * passing this path and a DecimalRange.
 */
package ext.java.math;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.NumberPath;

import java.math.BigDecimal;

import org.alnovel.entities.utils.DecimalRange;
import org.alnovel.entities.utils.queryextensions.DecimalQueryExtensions;

/**
 * QBigDecimal is a Querydsl query type for BigDecimal
 */
public class QBigDecimal extends NumberPath<BigDecimal> {

	public static final QBigDecimal bigDecimal = new QBigDecimal("bigDecimal");

	private static final long serialVersionUID = -1405464277L;

	public QBigDecimal(String variable) {
		super(BigDecimal.class, PathMetadataFactory.forVariable(variable));
	}

	/**
	 * Reuses the given path's runtime type and metadata, so the new path stands for the same
	 * expression; the bounded wildcard also accepts paths typed to BigDecimal subclasses.
	 */
	public QBigDecimal(Path<? extends BigDecimal> entity) {
		super(entity.getType(), entity.getMetadata());
	}

	public QBigDecimal(PathMetadata metadata) {
		super(BigDecimal.class, metadata);
	}

	public Predicate range(DecimalRange range) {
		return DecimalQueryExtensions.range(this, range);
	}

}
