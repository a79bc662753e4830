/*
 * Gives Integer paths an inclusive range filter built from an IntegerRange whose ends are each
 * optional.
 */
package org.alnovel.entities.utils.queryextensions;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.annotations.QueryDelegate;
import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.NumberPath;

import org.alnovel.entities.utils.IntegerRange;

public class IntegerQueryExtensions {
    
    @QueryDelegate(Integer.class)
    public static Predicate range(final NumberPath<Integer> expr, final IntegerRange valueRange) {
        final BooleanBuilder builder = new BooleanBuilder();
        // A null range or a null min drops the lower bound. The max is handled the same way below.
        final Integer min = valueRange == null ? null : valueRange.getMin();
        if (min != null) {
            builder.and(expr.goe(min));
        }
        final Integer max = valueRange == null ? null : valueRange.getMax();
        if (max != null) {
            builder.and(expr.loe(max));
        }
        // An empty builder imposes no condition. The range 1 to 5 yields expr >= 1 and expr <= 5,
        // with both ends included.
        return builder;
    }
    
}
