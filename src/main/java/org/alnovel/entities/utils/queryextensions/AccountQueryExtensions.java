/*
 * Adds account balance expressions to Querydsl's generated Account query type. Each method looks
 * up the entity's id path with FieldHelper. It wraps that id, followed by any extra arguments, in
 * a BigDecimal number operation keyed by a CustomOperator. The balance is therefore computed in
 * the database query, not in Java.
 */
package org.alnovel.entities.utils.queryextensions;

import com.querydsl.core.annotations.QueryDelegate;
import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.Expression;
import com.querydsl.core.types.dsl.Expressions;
import com.querydsl.core.types.dsl.NumberExpression;
import com.querydsl.core.types.dsl.NumberPath;

import java.math.BigDecimal;
import java.util.Date;

import org.alnovel.entities.banking.Account;
import org.alnovel.model.EntityModel;
import org.alnovel.server.utils.FieldHelper;

public class AccountQueryExtensions {

    /**
     * Plain balance. The operator receives the account id as its only argument.
     */
    @QueryDelegate(Account.class)
    public static NumberExpression<BigDecimal> balance(final EntityPath<Account> account) {
        final NumberPath<Long> id = FieldHelper.get(account, EntityModel.ID.getName());
        return Expressions.numberOperation(BigDecimal.class,
                CustomOperator.ACCOUNT_BALANCE1,
                id);
    }

    /**
     * Dated balance. The operator receives two arguments in the order id, then date, and the date
     * may be any date expression, not just a constant.
     */
    @QueryDelegate(Account.class)
    public static NumberExpression<BigDecimal> balance(final EntityPath<Account> account,
                                                       final Expression<Date> datePath) {
        final NumberPath<Long> id = FieldHelper.get(account, EntityModel.ID.getName());

        return Expressions.numberOperation(BigDecimal.class,
                CustomOperator.ACCOUNT_BALANCE2,
                id, datePath);
    }

    /**
     * The operator receives five arguments in the fixed order id, expr, initial, current, start.
     * Its rendering depends on these positions, so reordering the call's arguments changes the
     * generated query.
     */
    @QueryDelegate(Account.class)
    public static NumberExpression<BigDecimal> balanceSum(final EntityPath<Account> account,
                                                          final Expression<BigDecimal> expr,
                                                          final Expression<String> initial,
                                                          final Expression<Boolean> current,
                                                          final Expression<BigDecimal> start) {
        final NumberPath<Long> id = FieldHelper.get(account, EntityModel.ID.getName());
        return Expressions.numberOperation(BigDecimal.class,
                CustomOperator.BALANCE_SUM,
                id, expr, initial, current, start);
    }

}
