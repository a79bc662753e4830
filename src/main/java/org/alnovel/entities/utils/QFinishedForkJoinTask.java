/*
 * Querydsl entity path for FinishedForkJoinTask, with a numeric taskId and a reference to its
 * ForkJoin. Every constructor ends in the three-argument one. That constructor builds the forkJoin
 * path at once only when the given PathInits mark it initialized; otherwise the forkJoin()
 * accessor creates it on first use.
 */
package org.alnovel.entities.utils;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

public class QFinishedForkJoinTask extends EntityPathBase<FinishedForkJoinTask> {

    private static final long serialVersionUID = 1882673196L;

    /**
     * DIRECT2 marks direct properties as initialized, so the static instance and the String
     * constructor get forkJoin built during construction.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QFinishedForkJoinTask finishedForkJoinTask = new QFinishedForkJoinTask("finishedForkJoinTask");

    protected QForkJoin forkJoin;

    public final NumberPath<Long> taskId = createNumber("taskId", Long.class);

    public QFinishedForkJoinTask(String variable) {
        this(FinishedForkJoinTask.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QFinishedForkJoinTask(Path<? extends FinishedForkJoinTask> path) {
        // PathInits.getFor picks the inits from the path's metadata, so whether forkJoin is built
        // here may depend on whether this path is a root or nested under another.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QFinishedForkJoinTask(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QFinishedForkJoinTask(PathMetadata metadata, PathInits inits) {
        this(FinishedForkJoinTask.class, metadata, inits);
    }

    public QFinishedForkJoinTask(Class<? extends FinishedForkJoinTask> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // forkJoin is not final because it may be left null here and filled in later by
        // forkJoin().
        this.forkJoin = inits.isInitialized("forkJoin") ? new QForkJoin(forProperty("forkJoin")) : null;
    }

    // Created on first access when not initialized by the path inits
    public QForkJoin forkJoin() {
        if (forkJoin == null) {
            forkJoin = new QForkJoin(forProperty("forkJoin"));
        }
        return forkJoin;
    }

}
