/*
 * Querydsl relational path for users_products that holds user_id and product_id pairs as Long
 * columns for typed SQL queries; the Path and String constructors both reach the metadata
 * constructor, which sets the table name.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.sql.RelationalPathBase;

public class SUsersProducts extends RelationalPathBase<SUsersProducts> {

    private static final long serialVersionUID = 1L;
    /**
     * Shared instance aliased users_products, the same text as the table name.
     */
    public static SUsersProducts usersProducts = new SUsersProducts("users_products");
    public final NumberPath<Long> userId = createNumber("user_id", Long.class);
    public final NumberPath<Long> productId = createNumber("product_id", Long.class);

    public SUsersProducts(Path<? extends SUsersProducts> path) {
        this(path.getMetadata());
    }

    public SUsersProducts(PathMetadata metadata) {
        super(SUsersProducts.class, metadata, "", "users_products");
    }

    public SUsersProducts(String variable) {
        this(PathMetadataFactory.forVariable(variable));
    }

}
