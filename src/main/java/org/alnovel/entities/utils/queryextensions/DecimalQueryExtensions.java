/*
 * Gives BigDecimal paths an inclusive range filter built from a DecimalRange whose ends are each
 * optional.
 */
package org.alnovel.entities.utils.queryextensions;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.annotations.QueryDelegate;
import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.NumberPath;

import java.math.BigDecimal;

import org.alnovel.entities.utils.DecimalRange;

public class DecimalQueryExtensions {
    
    @QueryDelegate(BigDecimal.class)
    public static Predicate range(final NumberPath<BigDecimal> expr, final DecimalRange valueRange) {
        final BooleanBuilder builder = new BooleanBuilder();
        // A null range or a null min leaves out the lower bound.
        final BigDecimal min = valueRange == null ? null : valueRange.getMin();
        if (min != null) {
            builder.and(expr.goe(min));
        }
        final BigDecimal max = valueRange == null ? null : valueRange.getMax();
        if (max != null) {
            builder.and(expr.loe(max));
        }
        // With both ends missing, the builder is empty and filters nothing. With min 10 and max
        // 20, it yields expr >= 10 and expr <= 20.
        return builder;
    }
    
}
