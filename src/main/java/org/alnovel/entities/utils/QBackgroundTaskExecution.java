/*
 * Lets queries refer to BackgroundTaskExecution properties through typed paths. Simple properties
 * are final paths created once per instance. The custom and forkJoin references are built in the
 * main constructor when the PathInits ask for them, or otherwise lazily on the first call to their
 * accessor methods. Every constructor funnels into the three-argument one, and the static instance
 * serves as the default root variable.
 */
package org.alnovel.entities.utils;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.QSimpleEntity;
import org.alnovel.entities.system.QCustomBackgroundTask;
import org.alnovel.model.system.scheduledtasks.BackgroundTaskPriority;

/**
 * QBackgroundTaskExecution is a Querydsl query type for BackgroundTaskExecution
 */
@SuppressWarnings("all")
public class QBackgroundTaskExecution extends EntityPathBase<BackgroundTaskExecution> {

    private static final long serialVersionUID = -1601014276L;

    /**
     * For root metadata the PathInits.getFor calls keep these inits, so references are prepared up
     * front. For non-root metadata they supply default inits, and references stay null until their
     * accessor is called.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QBackgroundTaskExecution backgroundTaskExecution = new QBackgroundTaskExecution("backgroundTaskExecution");

    public final QSimpleEntity _super = new QSimpleEntity(this);

    public final StringPath className = createString("className");

    public final StringPath context = createString("context");

    protected QCustomBackgroundTask custom;

    public final StringPath display = createString("display");

    protected QForkJoin forkJoin;

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final EnumPath<BackgroundTaskPriority> priority = createEnum("priority", BackgroundTaskPriority.class);

    public final QDate scheduledFor = new QDate(forProperty("scheduledFor"));

    public final QDate submittedAt = new QDate(forProperty("submittedAt"));

    public QBackgroundTaskExecution(String variable) {
        this(BackgroundTaskExecution.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QBackgroundTaskExecution(Path<? extends BackgroundTaskExecution> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QBackgroundTaskExecution(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QBackgroundTaskExecution(PathMetadata metadata, PathInits inits) {
        this(BackgroundTaskExecution.class, metadata, inits);
    }

    public QBackgroundTaskExecution(Class<? extends BackgroundTaskExecution> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // custom receives its own nested inits so its children can be prepared too, while forkJoin
        // is built without any.
        this.custom = inits.isInitialized("custom") ? new QCustomBackgroundTask(forProperty("custom"), inits.get("custom")) : null;
        this.forkJoin = inits.isInitialized("forkJoin") ? new QForkJoin(forProperty("forkJoin")) : null;
    }

    public QCustomBackgroundTask custom() {
        // Creates the path on demand when construction skipped it, then keeps it in the field for
        // later calls.
        if (custom == null) {
            custom = new QCustomBackgroundTask(forProperty("custom"));
        }
        return custom;
    }

    public QForkJoin forkJoin() {
        if (forkJoin == null) {
            forkJoin = new QForkJoin(forProperty("forkJoin"));
        }
        return forkJoin;
    }

}
