/*
 * Schedules each PollingTask bean on Spring's TaskScheduler with a custom Trigger, keeps the
 * latest ScheduledFuture per task class in pollingTaskFutures, and mirrors each task's start, end
 * and next schedule dates into PollingTaskExecution rows keyed by class name. scheduleTasks must
 * run first: until it creates the map, awakeNow and cancelTasks do nothing, and scheduleExecution
 * (reached by reschedule) reads the map directly. The trigger chooses a first, awake or regular
 * date. The runnable hands each real run to the cluster handler.
 */
package org.alnovel.impl.utils.tasks;

import com.querydsl.core.types.dsl.DateTimeExpression;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.lang3.mutable.MutableBoolean;
import org.alnovel.entities.utils.PollingTaskExecution;
import org.alnovel.entities.utils.QPollingTaskExecution;
import org.alnovel.impl.ApplicationInitializationListener;
import org.alnovel.impl.BaseGlobalHandlerImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.utils.cluster.ClusterHandler;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.utils.MutableObject;
import org.alnovel.utils.ObjectHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.scheduling.Trigger;
import org.springframework.scheduling.TriggerContext;
import org.springframework.stereotype.Component;

@Component
public class PollingTaskHandlerImpl extends BaseGlobalHandlerImpl implements PollingTaskHandlerImplementor, ApplicationInitializationListener {

    private static final QPollingTaskExecution $ = QPollingTaskExecution.pollingTaskExecution;
    @Autowired
    private TaskScheduler taskScheduler;
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private AlnovelProperties alnovelProperties;
    @Autowired
    @Lazy
    private ClusterHandler clusterHandler;

    /**
     * Null until scheduleTasks runs, and null again after cancelTasks.
     */
    private ConcurrentMap<Class<? extends PollingTask>, ScheduledFuture<?>> pollingTaskFutures;

    @Override
    public void awakeNow(final PollingTask pollingTask) {
        // On a node whose tasks were never scheduled, or were canceled, an awake request is
        // dropped.
        if (pollingTaskFutures != null) {
            final ScheduledFuture<?> future = pollingTaskFutures.get(pollingTask.getClass());
            if (future == null) {
                // The task is not yet scheduled, so it should run
                scheduleExecution(pollingTask, true, null);
            } else {
                // Only reschedule if the scheduled execution could be
                // canceled, that is, if it was not yet running
                final boolean canceled = future.cancel(false);
                // When the cancel is refused, the existing schedule is kept and no extra awake run
                // is added.
                if (canceled) {
                    scheduleExecution(pollingTask, true, null);
                }
            }
        }
    }

    @Override
    public void cancelTasks() {
        if (pollingTaskFutures != null) {
            for (final ScheduledFuture<?> future : pollingTaskFutures.values()) {
                try {
                    // cancel(true) also interrupts the thread of a run in progress.
                    future.cancel(true);
                } catch (final Exception e) {
                    // Ignore
                }
            }
            // A null map turns awakeNow and cancelTasks into no-ops and lets a later scheduleTasks
            // build a fresh schedule.
            pollingTaskFutures = null;
        }
    }

    @Override
    public <T extends PollingTask> T getTask(final Class<T> pollingTaskType) {
        return getApplicationContext().getBean(pollingTaskType);
    }

    @Override
    public void onApplicationInitialization() {
        // A task's row is keyed by the bean's runtime class name, the same key the onTask* updates
        // and the trigger use.
        final List<String> names = getApplicationContext().getBeansOfType(PollingTask.class).values().stream().map(c -> c.getClass().getName()).collect(Collectors.toList());
        // Remove non-existing tasks
        delete($).where($.className.notIn(names)).execute();

        // Add missing tasks
        final List<String> existingNames = from($).list($.className);
        // Example: with beans A, B and C and rows A and D, the delete removes D, existingNames is
        // [A], and rows are persisted for B and C.
        final ArrayList<String> missingNames = new ArrayList<>(names);
        missingNames.removeAll(existingNames);
        missingNames.forEach(name -> {
            final PollingTaskExecution execution = new PollingTaskExecution();
            execution.setClassName(name);
            rawEntityManagerHandler.getEntityManager().persist(execution);
        });

        // When the application is started, make sure no tasks are marked as
        // running
        update($).setNull($.startDate).setNull($.nextScheduleDate).execute();
    }

    @Override
    public void onTaskFinished(final PollingTask pollingTask) {
        // The current start date is copied to lastStartDate in the same update that nulls it, so
        // the finished run's start is kept. The end time comes from the database clock.
        invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> update($).set($.lastStartDate, $.startDate).set($.lastEndDate, DateTimeExpression.currentTimestamp()).setNull($.startDate).setNull($.nextScheduleDate).where($.className.eq(pollingTask.getClass().getName())).execute());
    }

    @Override
    public void onTaskStarted(final PollingTask pollingTask) {
        // Clears the pending next schedule date, which the trigger writes again when it computes
        // the following run.
        invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> update($).set($.startDate, DateTimeExpression.currentTimestamp()).setNull($.nextScheduleDate).where($.className.eq(pollingTask.getClass().getName())).execute());
    }

    @Override
    public void reschedule(final Class<? extends PollingTask> pollingTaskType, final Date nextExecution) {
        // A non-null date becomes the first run of a new future that replaces the old one. With a
        // null date and a task already scheduled, the new future follows the task's regular
        // schedule instead.
        final PollingTask pollingTask = getTask(pollingTaskType);
        scheduleExecution(pollingTask, false, nextExecution);
    }

    @Override
    public void scheduleAwake(final Class<? extends PollingTask> pollingTaskType) {
        final PollingTask pollingTask = getTask(pollingTaskType);
        if (pollingTask == null) {
            throw new IllegalArgumentException("No PollingTask for the given type " + pollingTaskType);
        }
        // The task is passed to the current InvocationContext instead of being awakened here.
        InvocationContext.ensure().awakePollingTask(pollingTask);
        getLogger().debug("Polling task {} was scheduled for awakening", pollingTask);
    }

    @Override
    public void scheduleTasks() {
        final int maxTasks = alnovelProperties.getMaxBackgroundTasks();
        // A non-null map means the tasks are already scheduled, so a second call also stops here.
        if (pollingTaskFutures != null || maxTasks <= 0) {
            getLogger().info("Background tasks disabled for this node.");
            return;
        }
        pollingTaskFutures = new ConcurrentHashMap<Class<? extends PollingTask>, ScheduledFuture<?>>();
        final Map<String, PollingTask> pollingTasks = getApplicationContext().getBeansOfType(PollingTask.class);

        final DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        for (final PollingTask pollingTask : pollingTasks.values()) {
            // A null future means the task's getFirstExecution returned null, so the task is left
            // unscheduled and nothing is logged.
            final ScheduledFuture<?> future = scheduleExecution(pollingTask, false, null);
            if (future != null) {
                // Example: a delay of 90000 ms at 10:00:00 logs 10:01:30.
                final long delay = future.getDelay(TimeUnit.MILLISECONDS);
                final String firstExecution = fmt.format(LocalDateTime.now().plus(delay, ChronoUnit.MILLIS));
                getLogger().info("Scheduled polling task {} for first execution after {}", pollingTask.getName(), firstExecution);
            }
        }
    }

    private ScheduledFuture<?> scheduleExecution(final PollingTask pollingTask, final boolean isAwake, final Date firstExecutionDate) {
        // Any previous future for the class is canceled without interrupting a run in progress,
        // even when the task turns out below to be unschedulable.
        final ScheduledFuture<?> currentFuture = pollingTaskFutures.get(pollingTask.getClass());
        if (currentFuture != null) {
            // Cancel the currently scheduled execution
            currentFuture.cancel(false);
        }
        final Date taskFirstExecutionDate = pollingTask.getFirstExecution();
        if (taskFirstExecutionDate == null) {
            return null;
        }
        // First-execution mode applies when the class had no future yet or an explicit date was
        // given. An existing future replaced without a date goes straight to the regular or awake
        // branch.
        final MutableBoolean firstExecution = new MutableBoolean(currentFuture == null || firstExecutionDate != null);
        final MutableBoolean awake = new MutableBoolean(isAwake);
        final MutableObject<Date> nextExecution = new MutableObject<>();
        // The future only exists after schedule returns, so the trigger reads it through this
        // holder.
        final MutableObject<ScheduledFuture<?>> futureHolder = new MutableObject<>();
        // Spring asks the trigger for each next time, first when scheduling and then after every
        // run. Returning null ends the schedule.
        final Trigger trigger = new Trigger() {
            @Override
            public Date nextExecutionTime(final TriggerContext triggerContext) {
                final ScheduledFuture<?> future = futureHolder.get();
                // futureHolder is still empty during the first call, so that call never sees a
                // cancellation.
                if (future != null && future.isCancelled()) {
                    // Canceled tasks are not executed again
                    return null;
                }
                Date result;
                // Example: awakeNow on a class with no future gives firstExecution true, so the
                // first-execution date wins over the awake flag. After a canceled previous future,
                // firstExecution is false and the awake branch runs the task at once.
                if (firstExecution.booleanValue()) {
                    /*
                     * This is the first execution after the scheduler is
                     * started, or when reschedule was called
                     */

                    result = ObjectHelper.defaultValue(firstExecutionDate, taskFirstExecutionDate);
                } else if (awake.booleanValue()) {
                    // This is an override execution
                    result = new Date();
                } else {
                    /*
                     * This is a normal execution. Reuse the value calculated
                     * below, in the runnable, or calculate it when missing
                     */
                    result = nextExecution.get();
                    // The runnable normally fills nextExecution before the trigger is asked again.
                    // This fallback covers a regular call with no run before it.
                    if (result == null) {
                        result = pollingTask.getNextExecution();
                        nextExecution.set(result);
                    }
                }
                // The first execution flag is cleared so later triggers follow the normal schedule;
                // the awake flag is cleared by the runnable once it has been read.
                firstExecution.setFalse();

                // Store the next execution date in the database
                final Date finalDate = result;
                // onTaskStarted and onTaskFinished null this column again, so it only holds a date
                // that is still pending.
                invokerHandler.runAsInParallelTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> update($).set($.nextScheduleDate, finalDate).where($.className.eq(pollingTask.getClass().getName())).execute());
                return result;
            }
        };

        /*
         * This is the real code that is always run. The actual execution is
         * delegated to ClusterHandler.runPollingTask()
         */
        final Runnable runnable = () -> {
            // Stored so that the trigger's next call returns this same date instead of asking the
            // task again. The date is also passed to runPollingTask.
            final Date next = pollingTask.getNextExecution();
            nextExecution.set(next);
            // The awake flag is read and cleared here, so only the run requested by awakeNow is
            // flagged as awake.
            final boolean wasAwake = awake.booleanValue();
            awake.setFalse();
            clusterHandler.runPollingTask(pollingTask, wasAwake, next);
        };
        final ScheduledFuture<?> future = taskScheduler.schedule(runnable, trigger);
        futureHolder.set(future);
        // Overwrites the entry for the class, so awakeNow and cancelTasks act on this latest
        // future.
        pollingTaskFutures.put(pollingTask.getClass(), future);
        return future;
    }

}
