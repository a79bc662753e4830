/*
 * Maps the accounts table for QueryDSL SQL queries. Each public final field is a typed path whose
 * string argument is the column name it renders as. The static accounts instance uses the alias
 * accounts; a caller that needs a second alias, as in a self-join, builds another instance with
 * the String constructor. The Path and String constructors both delegate to the PathMetadata one,
 * which fixes the table name and an empty schema.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.RelationalPathBase;

import java.math.BigDecimal;
import java.util.Date;

public class SAccounts extends RelationalPathBase<SAccounts> {
    private static final long serialVersionUID = 1L;
    /**
     * Static instances are created during class loading, so the alias accounts is fixed for every
     * query that uses this shared field.
     */
    public static final SAccounts accounts = new SAccounts("accounts");
    public final NumberPath<Long> id = createNumber("id", Long.class);
    public final NumberPath<Long> accountTypeId = createNumber("account_type_id", Long.class);
    public final NumberPath<Long> userId = createNumber("user_id", Long.class);
    public final DateTimePath<Date> creationDate = createDateTime("creation_date", Date.class);
    public final StringPath number = createString("number");
    public final BooleanPath active = createBoolean("active");
    /**
     * Limit and amount columns are read as BigDecimal, so comparisons and sums on them keep exact
     * decimal values instead of going through double.
     */
    public final NumberPath<BigDecimal> creditLimit = createNumber("credit_limit", BigDecimal.class);
    public final NumberPath<BigDecimal> upperCreditLimit = createNumber("upper_credit_limit", BigDecimal.class);
    public final BooleanPath upperCreditLimitFromProduct = createBoolean("upper_credit_limit_from_product");
    public final DateTimePath<Date> negativeSince = createDateTime("negative_since", Date.class);
    public final NumberPath<Long> accountRatesId = createNumber("account_rates_id", Long.class);
    public final NumberPath<BigDecimal> paymentAmountLimit = createNumber("payment_amount_limit", BigDecimal.class);
    public final NumberPath<BigDecimal> paymentAmountPerDayLimit = createNumber("payment_amount_per_day_limit", BigDecimal.class);
    public final NumberPath<BigDecimal> paymentAmountPerMonthLimit = createNumber("payment_amount_per_month_limit", BigDecimal.class);
    public final NumberPath<BigDecimal> paymentAmountPerWeekLimit = createNumber("payment_amount_per_week_limit", BigDecimal.class);
    public final NumberPath<BigDecimal> paymentAmountPerYearLimit = createNumber("payment_amount_per_year_limit", BigDecimal.class);

    /**
     * The copied metadata makes the new instance stand for the same variable as the given path.
     */
    public SAccounts(Path<? extends SAccounts> path) {
        this(path.getMetadata());
    }
    public SAccounts(PathMetadata metadata) {
        super(SAccounts.class, metadata, "", "accounts");
    }
    public SAccounts(String variable) {
        this(PathMetadataFactory.forVariable(variable));
    }

}
