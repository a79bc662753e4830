/*
 * Querydsl relational path for user_custom_fields that exposes the id, two name columns and three
 * enum-typed columns as typed expressions for SQL queries. The Path and String constructors both
 * hand off to the metadata constructor, which fixes the table name.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.RelationalPathBase;

import org.alnovel.model.system.fields.CustomFieldControl;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.LinkedEntityType;

public class SUserCustomFields extends RelationalPathBase<SUserCustomFields> {

	public static final SUserCustomFields userCustomFields = new SUserCustomFields("userCustomFields");

	private static final long serialVersionUID = 1L;

	public final NumberPath<Long> id = createNumber("id", Long.class);
	public final StringPath name = createString("name");
	/**
	 * Java field names are camel case, while the strings passed to the create helpers are the
	 * actual snake_case column names, so renaming a column means changing the string, not the
	 * field.
	 */
	public final StringPath internalName = createString("internal_name");
	public final EnumPath<CustomFieldControl> control = createEnum("control", CustomFieldControl.class);
	public final EnumPath<CustomFieldType> type = createEnum("type", CustomFieldType.class);
	public final EnumPath<LinkedEntityType> linkedEntityType = createEnum("linked_entity_type", LinkedEntityType.class);

	public SUserCustomFields(Path<? extends SUserCustomFields> path) {
		this(path.getMetadata());
	}

	public SUserCustomFields(PathMetadata metadata) {
		super(SUserCustomFields.class, metadata, "", "user_custom_fields");
	}

	public SUserCustomFields(String variable) {
		this(PathMetadataFactory.forVariable(variable));
	}

}
