/*
 * Querydsl path model for a DateRange value, used to build type-safe query conditions on its min
 * and max properties. The static instance roots queries at its own variable, while the path and
 * metadata constructors let an owning path nest it as a property.
 */
package org.alnovel.entities.utils;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BeanPath;

import ext.java.util.QDate;

public class QDateRange extends BeanPath<DateRange> {

    private static final long serialVersionUID = 261269478L;

    public static final QDateRange dateRange = new QDateRange("dateRange");

    public final QDate max = new QDate(forProperty("max"));

    public final QDate min = new QDate(forProperty("min"));

    public QDateRange(String variable) {
        super(DateRange.class, PathMetadataFactory.forVariable(variable));
    }

    public QDateRange(Path<? extends DateRange> path) {
        super(path.getType(), path.getMetadata());
    }

    public QDateRange(PathMetadata metadata) {
        super(DateRange.class, metadata);
    }

}
