/*
 * Gives each recurring task a run method that ignores overlapping runs of the same instance and
 * runs requested during shutdown. Each run tells the recurring task handler when it starts and
 * finishes, and wraps doRun in a request context that carries an optional profiling entry. By
 * default a task first runs at a random time and then every hour. Subclasses can keep parameters
 * in the task's own RecurringTaskExecution row. They can also ask to be woken earlier than their
 * usual frequency through a scheduled inline script that calls the handler's scheduleAwake.
 */
package org.alnovel.impl.utils.tasks;

import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.impl.system.EntityBackedParameterStorage;
import org.alnovel.entities.utils.QRecurringTaskExecution;
import org.alnovel.entities.utils.RecurringTaskExecution;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.RequestContext;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.system.InlineScriptBackgroundTask;
import org.alnovel.impl.system.ProfilingEntry;
import org.alnovel.impl.system.ProfilingEntryType;
import org.alnovel.impl.system.ProfilingServiceLocal;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.messaging.ErrorLogType;
import org.alnovel.model.utils.RecurringTaskFirstExecution;
import org.alnovel.model.utils.RecurringTaskRecurrence;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.server.utils.jackson.JacksonConfiguration;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.transaction.TransactionStatus;

/**
 * Base implementation for a {@link RecurringTask}
 */
public abstract class AbstractRecurringTask extends AbstractTask implements RecurringTask {

    private static final Logger LOG = LogManager.getLogger(AbstractRecurringTask.class);

    /**
     * Checked and set only while holding this instance's lock, and cleared in run's outer finally
     * block; volatile makes the cleared value visible to the next caller's check.
     */
    private volatile boolean isRunning;
    @Autowired
    @Lazy
    private RecurringTaskHandlerImplementor recurringTaskHandler;
    @Autowired
    @Lazy
    private JacksonConfiguration jacksonConfiguration;
    @Autowired
    @Lazy
    private ApplicationHandler applicationHandler;
    @Autowired
    @Lazy
    protected BackgroundTaskHandler backgroundTaskHandler;
    @Autowired
    @Lazy
    private ProfilingServiceLocal profilingService;

    @Override
    public RecurringTaskFirstExecution getFirstExecution() {
        return RecurringTaskFirstExecution.RANDOM;
    }

    @Override
    public String getNotesForLogging() {
        return "";
    }

    @Override
    public RecurringTaskRecurrence getRecurrence() {
        return RecurringTaskRecurrence.EVERY_HOUR;
    }

    @Override
    public final void run() {
        // The check and the set happen under one lock, so two threads calling run at once cannot
        // both start the task.
        synchronized (this) {
            if (isRunning) {
                // Guard against running the same task instance concurrently
                LOG.debug("Ignoring run request for '{}'. It's already running", this);
                return;
            }
            if (applicationHandler.isShuttingDown()) {
                return;
            }
            isRunning = true;
        }
        try {
            LOG.debug("Running recurring task '{}'", this);
            // A failure to record the start is only logged, so bookkeeping problems do not stop
            // doRun from running.
            try {
                recurringTaskHandler.onTaskStarted(this);
            } catch (Exception e) {
                LOG.warn("Error updating the RecurringTaskExecution for '{}'", getClass().getName(), e);
            }
            RequestContext context = RequestContext.ensure();
            // A null pair yields a null profiling entry, and the pair, possibly null, is still
            // placed on the request context.
            final Pair profilingPair = profilingService.newIfEnabled(ProfilingEntryType.BUILTIN_RECURRING_TASK, null);
            ProfilingEntry profiling = profilingPair == null ? null : (ProfilingEntry) profilingPair.getSecond();
            if (profiling != null) {
                profiling.setName(getName());
                profiling.setTaskClassName(getClass().getName());
            }
            context.setProfiling(profilingPair);
            try {
                doRun();
            } finally {
                // Profiling is collected and the request context removed even when doRun throws.
                if (profiling != null) {
                    profilingService.collect(profiling, null);
                }
                RequestContext.remove();
            }
        } finally {
            // Cleared even if doRun throws, so the next scheduled run is not ignored as already
            // running.
            isRunning = false;
            try {
                recurringTaskHandler.onTaskFinished(this);
            } catch (Exception e) {
                LOG.warn("Error updating the RecurringTaskExecution for '{}'", getClass().getName(), e);
            }
        }
    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * Schedules an awake time for this recurring task, as opposed to running it using the usual frequency
     */
    protected void awakeMeAfter(TimeInterval interval) {
        // The script names this class, so the handler's scheduleAwake later looks up this task
        // bean by type; the start time is now plus the interval, e.g. a 15 minute interval
        // requested at 10:00 gives 10:15.
        invokerHandler.runAsInCurrentOrNewTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, (TransactionStatus status) -> {
            String script = String.format("recurringTaskHandler.scheduleAwake(%s)", getClass().getName());
            return backgroundTaskHandler.schedule(InlineScriptBackgroundTask.scheduling(script).startAfter(DateHelper.add(new Date(), interval)));
        });
    }

    /**
     * The task implementation
     */
    protected abstract void doRun();

    @Override
    protected ErrorLogType getErrorLogType() {
        return ErrorLogType.RECURRING_TASK;
    }

    /**
     * Returns an {@link EntityBackedParameterStorage} to store and retrieve persistent task-specific parameters
     */
    protected EntityBackedParameterStorage getStorage() {
        // The query requires exactly one RecurringTaskExecution row for this class name; the
        // handler creates one per RecurringTask bean class in onApplicationInitialization.
        QRecurringTaskExecution task = QRecurringTaskExecution.recurringTaskExecution;
        RecurringTaskExecution taskEntity = (RecurringTaskExecution) ((DBQuery) rawEntityManagerHandler
                .from(task)
                .where(task.className.eq(getClass().getName())))
                .requiredUniqueResult(task);
        return new EntityBackedParameterStorage(jacksonConfiguration.getObjectMapper(), taskEntity);
    }

    @Override
    protected boolean isVerbose() {
        // Daily tasks, EVERY_DAY and NEXT_DAY, are not verbose; every other recurrence is.
        return ObjectHelper.isNotOneOf(getRecurrence(), RecurringTaskRecurrence.EVERY_DAY, RecurringTaskRecurrence.NEXT_DAY);
    }

    @Override
    protected String logName(String second) {
        return getName();
    }

}
