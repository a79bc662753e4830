/*
 * Provides begin and end date paths over the DatePeriod embeddable. It holds no references to
 * other query types, so it needs no PathInits, and each constructor passes straight to BeanPath.
 */
package org.alnovel.entities.utils;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BeanPath;

import ext.java.util.QDate;

/**
 * QDatePeriod is a Querydsl query type for DatePeriod
 */
@SuppressWarnings("all")
public class QDatePeriod extends BeanPath<DatePeriod> {

    private static final long serialVersionUID = -544023496L;

    public static final QDatePeriod datePeriod = new QDatePeriod("datePeriod");

    public final QDate begin = new QDate(forProperty("begin"));

    public final QDate end = new QDate(forProperty("end"));

    public QDatePeriod(String variable) {
        super(DatePeriod.class, PathMetadataFactory.forVariable(variable));
    }

    public QDatePeriod(Path<? extends DatePeriod> path) {
        // Takes type and metadata from an existing path, for use as a nested property of another
        // query type.
        super(path.getType(), path.getMetadata());
    }

    public QDatePeriod(PathMetadata metadata) {
        super(DatePeriod.class, metadata);
    }

}
