/*
 * Maps the pending_user_accounts table for Querydsl SQL queries. Each public field is a typed
 * column path built from a snake_case column name, and the static instance gives a ready alias for
 * select, join and where clauses. The three constructors all end in the metadata constructor,
 * which passes an empty schema and the fixed table name to RelationalPathBase.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.RelationalPathBase;

/**
 * Query metadata for pending_user_accounts table.
 */
public class SPendingUserAccounts extends RelationalPathBase<SPendingUserAccounts> {

    private static final long serialVersionUID = 1L;

    /**
     * Shared instance whose alias, pending_user_accounts, is the same as the table name.
     */
    public static final SPendingUserAccounts pendingUserAccounts = new SPendingUserAccounts("pending_user_accounts");

    public final NumberPath<Long> id = createNumber("id", Long.class);

    public final NumberPath<Long> accountTypeId = createNumber("account_type_id", Long.class);

    public final NumberPath<Long> userId = createNumber("user_id", Long.class);

    public final StringPath number = createString("number");

    public final BooleanPath active = createBoolean("active");

    /**
     * Both credit limit columns are BigDecimal paths, so amounts keep an exact decimal scale
     * rather than binary floating point.
     */
    public final NumberPath<java.math.BigDecimal> creditLimit = createNumber("credit_limit", java.math.BigDecimal.class);

    public final NumberPath<java.math.BigDecimal> upperCreditLimit = createNumber("upper_credit_limit", java.math.BigDecimal.class);

    public final BooleanPath upperCreditLimitFromProduct = createBoolean("upper_credit_limit_from_product");

    public SPendingUserAccounts(Path<? extends SPendingUserAccounts> path) {
        this(path.getMetadata());
    }

    public SPendingUserAccounts(PathMetadata metadata) {
        super(SPendingUserAccounts.class, metadata, "", "pending_user_accounts");
    }

    public SPendingUserAccounts(java.lang.String name) {
        this(PathMetadataFactory.forVariable(name));
    }
}
