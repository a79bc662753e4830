/*
 * Querydsl path for the user_enum_values table whose columns all come from SBaseEnumValues, so
 * this class only supplies the table name and the three usual ways to construct the path.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;

public class SUserEnumValues extends SBaseEnumValues<SUserEnumValues> {

	private static final long serialVersionUID = 1L;

	public SUserEnumValues(Path<? extends SUserEnumValues> path) {
		this(path.getMetadata());
	}

	public SUserEnumValues(PathMetadata metadata) {
		super(SUserEnumValues.class, metadata, "", "user_enum_values");
	}

	public SUserEnumValues(String variable) {
		this(PathMetadataFactory.forVariable(variable));
	}

}
