/*
 * Exposes the products table to Querydsl SQL queries with id, name and an enum-typed subclass
 * column. The shared products instance uses the table name as its alias. Every constructor ends at
 * the one that fixes an empty schema and the table name.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.RelationalPathBase;

import org.alnovel.model.users.products.ProductNature;

public class SProducts extends RelationalPathBase<SProducts> {

    private static final long serialVersionUID = 1L;

    public static final SProducts products = new SProducts("products");

    public final NumberPath<Long> id = createNumber("id", Long.class);

    public final StringPath name = createString("name");

    /**
     * Typed as ProductNature, so conditions on this column use enum constants.
     */
    public final EnumPath<ProductNature> subclass = createEnum("subclass", ProductNature.class);

    public SProducts(Path<? extends SProducts> path) {
        this(path.getMetadata());
    }

    public SProducts(PathMetadata metadata) {
        super(SProducts.class, metadata, "", "products");
    }

    public SProducts(java.lang.String name) {
        this(PathMetadataFactory.forVariable(name));
    }
}
