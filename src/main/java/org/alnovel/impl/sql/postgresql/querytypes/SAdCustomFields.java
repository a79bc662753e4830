/*
 * Maps the ad_custom_fields table for QueryDSL SQL queries with an id and two string columns, name
 * and internal_name. There is no shared instance, so callers create one with the String
 * constructor and the alias they want. All constructors end in the PathMetadata one, which fixes
 * the table and an empty schema.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.RelationalPathBase;

public class SAdCustomFields extends RelationalPathBase<SAdCustomFields> {
    private static final long serialVersionUID = 1L;
    public final NumberPath<Long> id = createNumber("id", Long.class);
    public final StringPath name = createString("name");
    public final StringPath internalName = createString("internal_name");

    public SAdCustomFields(Path<? extends SAdCustomFields> path) {
        this(path.getMetadata());
    }
    public SAdCustomFields(PathMetadata metadata) {
        super(SAdCustomFields.class, metadata, "", "ad_custom_fields");
    }
    public SAdCustomFields(String variable) {
        this(PathMetadataFactory.forVariable(variable));
    }

}
