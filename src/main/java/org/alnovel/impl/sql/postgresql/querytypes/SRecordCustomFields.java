/*
 * Maps the record_custom_fields table for Querydsl. Each row has an id, a record type id, a name
 * and an internal name. Every constructor delegates to the metadata constructor, which fixes an
 * empty schema and the table name.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.RelationalPathBase;

public class SRecordCustomFields extends RelationalPathBase<SRecordCustomFields> {

    private static final long serialVersionUID = 1L;

    /**
     * Shared instance with the alias recordCustomFields, which is distinct from the snake_case
     * table name given to the superclass.
     */
    public static SRecordCustomFields recordCustomFields = new SRecordCustomFields("recordCustomFields");

    public final NumberPath<Long> id = createNumber("id", Long.class);

    public final NumberPath<Long> recordTypeId = createNumber("record_type_id", Long.class);

    public final StringPath name = createString("name");

    public final StringPath internalName = createString("internal_name");

    public SRecordCustomFields(Path<? extends SRecordCustomFields> path) {
        this(path.getMetadata());
    }

    public SRecordCustomFields(PathMetadata metadata) {
        super(SRecordCustomFields.class, metadata, "", "record_custom_fields");
    }

    public SRecordCustomFields(java.lang.String name) {
        this(PathMetadataFactory.forVariable(name));
    }
}
