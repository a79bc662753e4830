/*
 * Shared base for tables that link an owner_id to a possible_value_id. Subclasses pass their own
 * class and table name through one of the two constructors, and the type parameter RP types
 * RelationalPathBase to that subclass.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.sql.RelationalPathBase;

public abstract class SBaseEnumValues<RP> extends RelationalPathBase<RP> {
	private static final long serialVersionUID = 1L;

	public final NumberPath<Long> ownerId = createNumber("owner_id", Long.class);
	public final NumberPath<Long> possibleValueId = createNumber("possible_value_id", Long.class);

	public SBaseEnumValues(Class<? extends RP> clazz, PathMetadata metadata, String schema, String table) {
		super(clazz, metadata, schema, table);
	}

	public SBaseEnumValues(Class<? extends RP> clazz, String variable, String schema, String table) {
		super(clazz, variable, schema, table);
	}
}
