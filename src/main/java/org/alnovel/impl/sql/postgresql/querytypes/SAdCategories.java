/*
 * Maps the ad_categories table for QueryDSL SQL queries with id, parent_id and name columns. It
 * has no shared static instance, so each query builds one through the String constructor, whose
 * argument becomes the alias.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.RelationalPathBase;

public class SAdCategories extends RelationalPathBase<SAdCategories> {
    private static final long serialVersionUID = 1L;
    public final NumberPath<Long> id = createNumber("id", Long.class);
    public final NumberPath<Long> parentId = createNumber("parent_id", Long.class);
    public final StringPath name = createString("name");

    public SAdCategories(Path<? extends SAdCategories> path) {
        this(path.getMetadata());
    }
    public SAdCategories(PathMetadata metadata) {
        super(SAdCategories.class, metadata, "", "ad_categories");
    }
    /**
     * For example, new SAdCategories("c") lets a query refer to this table as c.
     */
    public SAdCategories(String variable) {
        this(PathMetadataFactory.forVariable(variable));
    }

}
