package org.alnovel.entities.utils;

import javax.annotation.Generated;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.QSimpleEntity;

/**
 * QBackgroundTaskExecution is a Querydsl query type for BackgroundTaskExecution
 */
@Generated("com.querydsl.codegen.EntitySerializer")
public class QBackgroundTaskExecution extends EntityPathBase<BackgroundTaskExecution> {

    private static final long serialVersionUID = -1601014276L;

    public static final QBackgroundTaskExecution backgroundTaskExecution = new QBackgroundTaskExecution("backgroundTaskExecution");

    public final QSimpleEntity _super = new QSimpleEntity(this);

    public final StringPath className = createString("className");

    public final StringPath context = createString("context");

    // inherited
    public final NumberPath<Long> id = _super.id;

    public final QDate submittedAt = new QDate(forProperty("submittedAt"));

    public QBackgroundTaskExecution(String variable) {
        super(BackgroundTaskExecution.class, PathMetadataFactory.forVariable(variable));
    }

    @SuppressWarnings("all")
    public QBackgroundTaskExecution(Path<? extends BackgroundTaskExecution> path) {
        super((Class)path.getType(), path.getMetadata());
    }

    public QBackgroundTaskExecution(PathMetadata metadata) {
        super(BackgroundTaskExecution.class, metadata);
    }

}
