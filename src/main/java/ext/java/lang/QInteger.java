/*
 * Querydsl path type for Integer values that adds a range method, which passes this path and an
 * IntegerRange to IntegerQueryExtensions to build the predicate.
 */
package ext.java.lang;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.NumberPath;

import org.alnovel.entities.utils.IntegerRange;
import org.alnovel.entities.utils.queryextensions.IntegerQueryExtensions;

public class QInteger extends NumberPath<Integer> {

	/**
	 * Shared default instance bound to a variable named "integer", for queries that need no alias
	 * of their own.
	 */
	public static final QInteger integer = new QInteger("integer");

	private static final long serialVersionUID = -2056817302L;

	public QInteger(String variable) {
		super(Integer.class, PathMetadataFactory.forVariable(variable));
	}

	public QInteger(Path<Integer> entity) {
		super(entity.getType(), entity.getMetadata());
	}

	public QInteger(PathMetadata metadata) {
		super(Integer.class, metadata);
	}

	public Predicate range(IntegerRange range) {
		return IntegerQueryExtensions.range(this, range);
	}

}
