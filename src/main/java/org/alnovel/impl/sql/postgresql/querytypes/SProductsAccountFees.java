/*
 * Models the products_account_fees table for Querydsl joins. It declares only two id columns,
 * product_id and account_fee_id, and no id column of its own.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.sql.RelationalPathBase;

public class SProductsAccountFees extends RelationalPathBase<SProductsAccountFees> {

    private static final long serialVersionUID = 1L;

    /**
     * The alias productsAccountFees differs from the table name products_account_fees. The alias
     * is what rendered queries refer to, while the physical table name comes from the metadata
     * constructor.
     */
    public static SProductsAccountFees productsAccountFees = new SProductsAccountFees("productsAccountFees");

    public final NumberPath<Long> productId = createNumber("product_id", Long.class);

    public final NumberPath<Long> accountFeeId = createNumber("account_fee_id", Long.class);

    public SProductsAccountFees(Path<? extends SProductsAccountFees> path) {
        this(path.getMetadata());
    }

    public SProductsAccountFees(PathMetadata metadata) {
        super(SProductsAccountFees.class, metadata, "", "products_account_fees");
    }

    public SProductsAccountFees(java.lang.String name) {
        this(PathMetadataFactory.forVariable(name));
    }
}
