/*
 * Adds date arithmetic and date filters to every Date path in Querydsl query types. Arithmetic and
 * timestamp conversion are custom operations rendered in the query. The comparison methods build
 * ordinary predicates against the database's current timestamp or a DatePeriod.
 */
package org.alnovel.entities.utils.queryextensions;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.annotations.QueryDelegate;
import com.querydsl.core.types.Expression;
import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.DateExpression;
import com.querydsl.core.types.dsl.DateTimeExpression;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.Expressions;
import com.querydsl.core.types.dsl.NumberExpression;
import com.querydsl.core.types.dsl.NumberPath;

import java.util.Date;

import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.model.utils.TimeIntervalDTO;
import org.alnovel.server.utils.FieldHelper;

public class DateQueryExtensions {

    /**
     * The day count is itself an expression, so it can come from another column of the same row.
     */
    @QueryDelegate(Date.class)
    public static DateTimeExpression<Date> addDays(final Expression<Date> expr, final Expression<Integer> nDays) {
        return Expressions.dateTimeOperation(Date.class, CustomOperator.ADD_DAYS, expr, nDays);
    }

    /**
     * Wraps a Java Integer as a constant so it reuses the same ADD_DAYS operator as the expression
     * overload.
     */
    @QueryDelegate(Date.class)
    public static DateTimeExpression<Date> addDays(final Expression<Date> expr, final Integer nDays) {
        return Expressions.dateTimeOperation(Date.class, CustomOperator.ADD_DAYS, expr, Expressions.constant(nDays));
    }

    /**
     * Reads the amount and field sub-paths out of the interval embeddable. The operator gets three
     * arguments in the order date, amount, field.
     */
    @QueryDelegate(Date.class)
    public static DateTimeExpression<Date> addInterval(final Expression<Date> expr, final Expression<TimeInterval> interval) {
        final NumberPath<Integer> amount = FieldHelper.get(interval, TimeIntervalDTO.AMOUNT.getName());
        final EnumPath<?> field = FieldHelper.get(interval, TimeIntervalDTO.FIELD.getName());
        return Expressions.dateTimeOperation(Date.class, CustomOperator.ADD_INTERVAL, expr, amount, field);
    }

    /**
     * The comparison uses the database's current timestamp, not the JVM clock. A value exactly
     * equal to now matches neither future nor past.
     */
    @QueryDelegate(Date.class)
    public static Predicate future(final Expression<Date> expr) {
        return Expressions.asDate(expr).gt(DateTimeExpression.currentTimestamp(Date.class));
    }

    @QueryDelegate(Date.class)
    public static Predicate past(final Expression<Date> expr) {
        return Expressions.asDate(expr).lt(DateTimeExpression.currentTimestamp(Date.class));
    }
    
    /**
     * Builds an inclusive range filter where either bound is optional. For example, a period with
     * only a begin yields the single condition expr >= begin.
     */
    @QueryDelegate(Date.class)
    public static Predicate period(final Expression<Date> expr, final DatePeriod period) {
        final BooleanBuilder builder = new BooleanBuilder();
        // A null period is treated like a period with no bounds.
        final Date begin = period == null ? null : period.getBegin();
        final Date end = period == null ? null : period.getEnd();
        // With neither bound set, the builder stays empty, so the predicate adds no condition and
        // every row passes.
        if (begin != null || end != null) {
            final DateExpression<Date> period_expr = Expressions.asDate(expr);
            if (begin != null) {
                builder.and(period_expr.goe(begin));
            }
            if (end != null) {
                builder.and(period_expr.loe(end));
            }
        }
        return builder;
    }
    
    /**
     * Returns a Long produced by the UNIX_TIMESTAMP operator applied to the date expression.
     */
    @QueryDelegate(Date.class)
    public static NumberExpression<Long> unixTimestamp(final Expression<Date> expr) {
        return Expressions.numberOperation(Long.class, CustomOperator.UNIX_TIMESTAMP, expr);
    }
}
