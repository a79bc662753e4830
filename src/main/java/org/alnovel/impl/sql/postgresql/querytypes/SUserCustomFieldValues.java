/*
 * Querydsl table path for user_custom_field_values that reuses the columns of SBaseFieldValues and
 * adds a hidden flag; the constructors differ only in how the path metadata is obtained.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;

public class SUserCustomFieldValues
		extends SBaseFieldValues<SUserCustomFieldValues> {

	/**
	 * Default alias userCustomFieldValues; build a second instance with another alias to reference
	 * the table twice in one query.
	 */
	public static final SUserCustomFieldValues userCustomFieldValues = new SUserCustomFieldValues("userCustomFieldValues");

	private static final long serialVersionUID = 1L;

	public final BooleanPath hidden = createBoolean("hidden");

	public SUserCustomFieldValues(Path<? extends SUserCustomFieldValues> path) {
		this(path.getMetadata());
	}

	public SUserCustomFieldValues(PathMetadata metadata) {
		super(SUserCustomFieldValues.class, metadata, "", "user_custom_field_values");
	}

	public SUserCustomFieldValues(String variable) {
		this(PathMetadataFactory.forVariable(variable));
	}

}
