/*
 * Maps the ads_categories table as two Long columns for QueryDSL SQL queries; there is no shared
 * instance, so callers build one with an alias.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.sql.RelationalPathBase;

public class SAdsCategories extends RelationalPathBase<SAdsCategories> {
    private static final long serialVersionUID = 1L;
    public final NumberPath<Long> adId = createNumber("ad_id", Long.class);
    /**
     * The field adCategoryId maps to the column category_id, not ad_category_id.
     */
    public final NumberPath<Long> adCategoryId = createNumber("category_id", Long.class);

    public SAdsCategories(Path<? extends SAdsCategories> path) {
        this(path.getMetadata());
    }
    public SAdsCategories(PathMetadata metadata) {
        super(SAdsCategories.class, metadata, "", "ads_categories");
    }
    public SAdsCategories(String variable) {
        this(PathMetadataFactory.forVariable(variable));
    }

}
