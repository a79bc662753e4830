/*
 * Maps the contact_custom_fields table for QueryDSL SQL with id, name and internal_name column
 * paths. It declares no shared static instance, so callers create one with their own alias through
 * the String constructor.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.RelationalPathBase;

public class SContactCustomFields extends RelationalPathBase<SContactCustomFields> {

    private static final long serialVersionUID = 1L;

    public final NumberPath<Long> id = createNumber("id", Long.class);
    public final StringPath name = createString("name");
    public final StringPath internalName = createString("internal_name");

    public SContactCustomFields(Path<? extends SContactCustomFields> path) {
        this(path.getMetadata());
    }

    public SContactCustomFields(PathMetadata metadata) {
        super(SContactCustomFields.class, metadata, "", "contact_custom_fields");
    }

    /**
     * The variable becomes the SQL alias, e.g. new SContactCustomFields("ccf") refers to the table
     * as ccf in generated SQL.
     */
    public SContactCustomFields(String variable) {
        this(PathMetadataFactory.forVariable(variable));
    }

}
