/*
 * Querydsl entity path for RecurringTaskExecution, exposing className and context as string paths
 * and startDate, lastStartDate and lastEndDate as date paths. The static instance roots queries at
 * the variable recurringTaskExecution. The other constructors attach the same properties beneath a
 * given path or metadata.
 */
package org.alnovel.entities.utils;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

public class QRecurringTaskExecution extends EntityPathBase<RecurringTaskExecution> {

    private static final long serialVersionUID = 262175455L;

    public static final QRecurringTaskExecution recurringTaskExecution = new QRecurringTaskExecution("recurringTaskExecution");

    public final StringPath className = createString("className");

    public final StringPath context = createString("context");

    public final QDate lastEndDate = new QDate(forProperty("lastEndDate"));

    public final QDate lastStartDate = new QDate(forProperty("lastStartDate"));

    public final QDate startDate = new QDate(forProperty("startDate"));

    public QRecurringTaskExecution(String variable) {
        super(RecurringTaskExecution.class, PathMetadataFactory.forVariable(variable));
    }

    public QRecurringTaskExecution(Path<? extends RecurringTaskExecution> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * The metadata passed here may have a parent path, in which case every property above becomes
     * nested under that parent instead of a root variable.
     */
    public QRecurringTaskExecution(PathMetadata metadata) {
        super(RecurringTaskExecution.class, metadata);
    }

}
