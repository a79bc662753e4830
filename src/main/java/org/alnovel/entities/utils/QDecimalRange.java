/*
 * Querydsl path model for a DecimalRange value, exposing its min and max properties as
 * BigDecimal-typed paths for query conditions.
 */
package org.alnovel.entities.utils;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BeanPath;

import ext.java.math.QBigDecimal;

public class QDecimalRange extends BeanPath<DecimalRange> {

    private static final long serialVersionUID = -1754103979L;

    public static final QDecimalRange decimalRange = new QDecimalRange("decimalRange");

    public final QBigDecimal max = new QBigDecimal(forProperty("max"));

    public final QBigDecimal min = new QBigDecimal(forProperty("min"));

    /**
     * Roots the path at a named query variable, so min and max become child properties of that
     * variable.
     */
    public QDecimalRange(String variable) {
        super(DecimalRange.class, PathMetadataFactory.forVariable(variable));
    }

    public QDecimalRange(Path<? extends DecimalRange> path) {
        super(path.getType(), path.getMetadata());
    }

    public QDecimalRange(PathMetadata metadata) {
        super(DecimalRange.class, metadata);
    }

}
