/*
 * Describes the user_account_fee_logs table as a Querydsl relational path, so SQL queries can
 * refer to its columns through typed expressions. Each public final field binds one column name to
 * a Java type, and every constructor ends in the metadata constructor, which names the table.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.sql.RelationalPathBase;

import java.math.BigDecimal;
import java.util.Date;

import org.alnovel.model.banking.accountfees.UserAccountFeeStatus;

public class SUserAccountFeeLogs extends RelationalPathBase<SUserAccountFeeLogs> {

    private static final long serialVersionUID = 1L;

    /**
     * Shared default instance with the alias userAccountFeeLogs; build another instance with the
     * String constructor when the table must appear twice in one query, such as a self join.
     */
    public static final SUserAccountFeeLogs userAccountFeeLogs = new SUserAccountFeeLogs("userAccountFeeLogs");

    public final NumberPath<Long> id = createNumber("id", Long.class);
    public final NumberPath<Long> accountFeeLogId = createNumber("account_fee_log_id", Long.class);
    public final NumberPath<Long> userId = createNumber("user_id", Long.class);
    public final DateTimePath<java.util.Date> date = createDateTime("date", java.util.Date.class);
    /**
     * Money column typed as BigDecimal, so amounts are compared and summed without binary
     * floating-point rounding.
     */
    public final NumberPath<BigDecimal> amount = createNumber("amount", BigDecimal.class);
    public final EnumPath<UserAccountFeeStatus> status = createEnum("status", UserAccountFeeStatus.class);
    public final NumberPath<Integer> rechargeAttempt = createNumber("recharge_attempt", Integer.class);

    public SUserAccountFeeLogs(Path<? extends SUserAccountFeeLogs> path) {
        this(path.getMetadata());
    }

    public SUserAccountFeeLogs(PathMetadata metadata) {
        super(SUserAccountFeeLogs.class, metadata, "", "user_account_fee_logs");
    }

    public SUserAccountFeeLogs(String variable) {
        this(PathMetadataFactory.forVariable(variable));
    }

}
