/*
 * Querydsl path for the user_dyna_values table whose columns all come from SBaseDynaValues, so
 * this class only supplies the table name and the three usual ways to construct the path.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;

public class SUserDynaValues extends SBaseDynaValues<SUserDynaValues> {

	private static final long serialVersionUID = 1L;

	public SUserDynaValues(Path<? extends SUserDynaValues> path) {
		this(path.getMetadata());
	}

	public SUserDynaValues(PathMetadata metadata) {
		super(SUserDynaValues.class, metadata, "", "user_dyna_values");
	}

	public SUserDynaValues(String variable) {
		this(PathMetadataFactory.forVariable(variable));
	}

}
