/*
 * Shared base for custom field value tables. Each row has id, owner_id and field_id, then one
 * column per kind of value (string, text, rich text, integer, decimal, date, boolean, enum value
 * id and linked entity id), and a tsvector. Subclasses such as SAdCustomFieldValues pass their
 * class and table name to a constructor. Base fields are initialised before any subclass fields,
 * so these columns come first in the table's column list.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.RelationalPathBase;

import java.math.BigDecimal;
import java.util.Date;

import org.alnovel.impl.sql.postgresql.querydsl.TsVectorPath;

public abstract class SBaseFieldValues<RP> extends RelationalPathBase<RP> {
	private static final long serialVersionUID = 1L;
	public final NumberPath<Long> id = createNumber("id", Long.class);
	public final NumberPath<Long> ownerId = createNumber("owner_id", Long.class);
	public final NumberPath<Long> fieldId = createNumber("field_id", Long.class);
	public final StringPath stringValue = createString("string_value");
	public final StringPath textValue = createString("text_value");
	public final StringPath richTextValue = createString("rich_text_value");
	public final NumberPath<Integer> integerValue = createNumber("integer_value", Integer.class);
	public final NumberPath<BigDecimal> decimalValue = createNumber("decimal_value", BigDecimal.class);
	public final DateTimePath<Date> dateValue = createDateTime("date_value", Date.class);
	public final BooleanPath booleanValue = createBoolean("boolean_value");
	public final NumberPath<Long> enumValueId = createNumber("enum_value_id", Long.class);
	public final NumberPath<Long> linkedEntityId = createNumber("linked_entity_id", Long.class);
	/**
	 * The tsvector path is created with forProperty and registered through add, as the create
	 * helpers do for the built-in types, so it is listed among the columns.
	 */
	public final TsVectorPath valueTsVector = this.<TsVectorPath> add(new TsVectorPath(forProperty("value_tsvector")));
	
	public SBaseFieldValues(Class<? extends RP> clazz, PathMetadata metadata, String schema, String table) {
		super(clazz, metadata, schema, table);
	}

	public SBaseFieldValues(Class<? extends RP> clazz, String variable, String schema, String table) {
		super(clazz, variable, schema, table);
	}
}
