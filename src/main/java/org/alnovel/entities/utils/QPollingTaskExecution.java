package org.alnovel.entities.utils;

import javax.annotation.Generated;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

/**
 * QPollingTaskExecution is a Querydsl query type for PollingTaskExecution
 */
@Generated("com.querydsl.codegen.EntitySerializer")
public class QPollingTaskExecution extends EntityPathBase<PollingTaskExecution> {

    private static final long serialVersionUID = -516984327L;

    public static final QPollingTaskExecution pollingTaskExecution = new QPollingTaskExecution("pollingTaskExecution");

    public final StringPath className = createString("className");

    public final StringPath context = createString("context");

    public final QDate lastEndDate = new QDate(forProperty("lastEndDate"));

    public final QDate lastStartDate = new QDate(forProperty("lastStartDate"));

    public final QDate nextScheduleDate = new QDate(forProperty("nextScheduleDate"));

    public final QDate startDate = new QDate(forProperty("startDate"));

    public QPollingTaskExecution(String variable) {
        super(PollingTaskExecution.class, PathMetadataFactory.forVariable(variable));
    }

    @SuppressWarnings("all")
    public QPollingTaskExecution(Path<? extends PollingTaskExecution> path) {
        super((Class)path.getType(), path.getMetadata());
    }

    public QPollingTaskExecution(PathMetadata metadata) {
        super(PollingTaskExecution.class, metadata);
    }

}
