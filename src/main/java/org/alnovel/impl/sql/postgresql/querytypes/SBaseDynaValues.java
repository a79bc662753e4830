/*
 * Shared base for value tables that store owner_id, value and label. A subclass passes its own
 * class and table name, and the type parameter RP makes the inherited paths belong to that
 * subclass type. The second constructor takes a variable string instead of PathMetadata.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.RelationalPathBase;

public abstract class SBaseDynaValues<RP> extends RelationalPathBase<RP> {
	private static final long serialVersionUID = 1L;

	public final NumberPath<Long> ownerId = createNumber("owner_id", Long.class);
	public final StringPath value = createString("value");
	public final StringPath label = createString("label");

	public SBaseDynaValues(Class<? extends RP> clazz, PathMetadata metadata, String schema, String table) {
		super(clazz, metadata, schema, table);
	}

	public SBaseDynaValues(Class<? extends RP> clazz, String variable, String schema, String table) {
		super(clazz, variable, schema, table);
	}
}
