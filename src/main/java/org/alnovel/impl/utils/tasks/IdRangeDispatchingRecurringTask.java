/*
 * Reads the highest id of the entity table and splits ids up to it into id-range background tasks
 * of the given class, each covering at most batchSize ids, created by a single
 * insertIdRangeBackgroundTasks call. When a subclass supplies a join code, a fork-join record is
 * created first, sized to the expected task count, and passed along with the payload. If any task
 * was created, the background task execution recurring task is woken. Subclasses must supply
 * batchSize and may override the beforeExecute, afterExecute, getJoinCode and getPayload hooks;
 * execute always runs inside a transaction.
 */
package org.alnovel.impl.utils.tasks;

import com.querydsl.core.types.EntityPath;

import org.alnovel.entities.QSimpleEntity;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * A subclass of {@link SimpleRecurringTask} which will dispatch new
 * {@link IdRangeBackgroundTask}s for each id range of the entity table
 */
public abstract class IdRangeDispatchingRecurringTask extends SimpleRecurringTask {

    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private BackgroundTaskHandler backgroundTaskHandler;
    @Autowired
    private NativeQueryHandler nativeQueryHandler;
    private QSimpleEntity entity;
    private Class<? extends IdRangeBackgroundTask> bgTaskClass;
    @Autowired
    private RecurringTaskHandler recurringTaskHandler;

    public IdRangeDispatchingRecurringTask(final QSimpleEntity entity, Class<? extends IdRangeBackgroundTask> bgTaskClass) {
        this.entity = entity;
        this.bgTaskClass = bgTaskClass;
    }

    protected void afterExecute() {
    }

    protected abstract long batchSize();

    protected boolean beforeExecute() {
        return true;
    }

    @Override
    protected final long execute() throws Throwable {
        // A false beforeExecute skips the whole run, including afterExecute, and reports zero
        // affected records.
        if (!beforeExecute()) {
            return 0;
        }

        long batchSize = batchSize();
        // A batch size of zero or below means one range covering every id, since ceil(maxId /
        // Long.MAX_VALUE) is 1 for any positive maxId.
        if (batchSize < 1) {
            batchSize = Long.MAX_VALUE;
        }

        long maxId = getMaxId();

        String joinCode = getJoinCode();
        Long forkJoin = null;
        if (joinCode != null) {
            // Example: maxId 2500 and batchSize 1000 give ceil(2.5) = 3 tasks; an empty table
            // gives maxId 0 and so 0 tasks.
            long taskCount = (long) Math.ceil((double) maxId / batchSize);
            forkJoin = backgroundTaskHandler.newForkJoin(taskCount, joinCode);
        }

        long count = nativeQueryHandler.insertIdRangeBackgroundTasks(bgTaskClass, maxId, batchSize, getPayload(), forkJoin);

        afterExecute();

        // The executor is only woken when there is new work to pick up.
        if (count > 0) {
            recurringTaskHandler.scheduleAwake(BackgroundTaskExecutionRecurringTask.class);
        }

        return count;
    }

    protected String getJoinCode() {
        return null;
    }

    protected String getPayload() {
        return null;
    }

    @Override
    protected final boolean isRunInTransaction() {
        return true;
    }

    /**
     * Returns the maxId in the entity table
     */
    private long getMaxId() {
        // The max over an empty table is null, which is mapped to 0.
        Number maxId = rawEntityManagerHandler.from(new EntityPath[] { (EntityPath) entity }).select(entity.id.max()).fetchOne();
        return maxId == null ? 0L : maxId.longValue();
    }
}
