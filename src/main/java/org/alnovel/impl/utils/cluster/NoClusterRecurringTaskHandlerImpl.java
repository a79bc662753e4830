/*
 * Runs recurring tasks on a Spring ThreadPoolTaskScheduler, keeping one ScheduledFuture per task
 * class. initialize builds the scheduler at construction. scheduleTasks, only when the configured
 * maximum of recurring tasks is positive, schedules every task and starts a one-second timer that
 * drains wake requests made through awakeNow, rescheduling those tasks to run now. Each schedule
 * uses a Trigger whose state, namely first run, awakened and cached next time, sits in mutable
 * holders captured by the closure. Rescheduling cancels the previous future for the class before
 * replacing it, and destroy cancels the futures, the scheduler and the timer.
 */
package org.alnovel.impl.utils.cluster;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.commons.lang3.mutable.MutableBoolean;
import org.alnovel.impl.AlnovelThreadFactory;
import org.alnovel.impl.utils.tasks.AbstractRecurringTaskHandlerImpl;
import org.alnovel.impl.utils.tasks.RecurringTask;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.utils.MutableObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.Trigger;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;

public class NoClusterRecurringTaskHandlerImpl extends AbstractRecurringTaskHandlerImpl {

    private ThreadPoolTaskScheduler recurringTaskScheduler;
    @Autowired
    private AlnovelProperties alnovelProperties;
    /**
     * Keyed by task class, so each class has at most one live schedule; null until scheduleTasks
     * runs with a positive maximum.
     */
    protected ConcurrentMap<Class<? extends RecurringTask>, ScheduledFuture<?>> recurringTaskFutures;
    /**
     * Filled by awakeNow and drained by awakeTasks; null before scheduling, so earlier wake
     * requests are ignored.
     */
    protected Set<Class<? extends RecurringTask>> awokenTasks;
    private Timer awakeTasksTimer;

    @Override
    public void awakeNow(RecurringTask task) {
        if (awokenTasks != null) {
            awokenTasks.add(task.getClass());
        }
    }

    @Override
    public Map<String, Long> getTaskDelays() {
        if (recurringTaskFutures == null) {
            return Collections.emptyMap();
        }
        // Done futures, whether cancelled or finished, are left out. Delays are truncated to
        // seconds, so a run 90,500 ms away reports 90.
        return recurringTaskFutures.entrySet().stream()
                .filter(e -> !e.getValue().isDone())
                .collect(Collectors.toMap(e -> e.getKey().getName(), v -> v.getValue().getDelay(TimeUnit.SECONDS)));
    }

    @Override
    public void scheduleTasks() {
        if (alnovelProperties.getMaxRecurringTasks() > 0) {
            recurringTaskFutures = new ConcurrentHashMap<>();
            // Each task's first schedule yields its delay in milliseconds for the first-execution
            // log.
            logFirstExecution(forEachTask(task -> scheduleExecution(task, false).getDelay(TimeUnit.MILLISECONDS)));
            // Created after recurringTaskFutures, so awakeTasks never finds wake requests while
            // the futures map is still null.
            awokenTasks = ConcurrentHashMap.newKeySet();
            // Daemon timer, first checked after one second and then every second, so a wake
            // request waits up to about a second.
            awakeTasksTimer = new Timer("cy.recurring_tasks_awaking", true);
            awakeTasksTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    awakeTasks();
                }
            }, 1000, 1000);
        }
    }

    private void awakeTasks() {
        if (awokenTasks != null) {
            awokenTasks.forEach(taskClass -> {
                // Removed before rescheduling; the weakly consistent concurrent key set allows
                // this during forEach, and a request added meanwhile survives to the next tick.
                awokenTasks.remove(taskClass);
                ScheduledFuture<?> future = recurringTaskFutures.get(taskClass);
                if (future == null) {
                    scheduleExecution(getTask(taskClass), true);
                } else {
                    // cancel(false) lets a running execution finish; if the future is already done
                    // or cancelled it returns false and this wake request is dropped.
                    boolean canceled = future.cancel(false);
                    if (canceled) {
                        scheduleExecution(getTask(taskClass), true);
                    }
                }
            });
        }
    }

    @PreDestroy
    private void destroy() {
        if (recurringTaskFutures != null) {
            recurringTaskFutures.values().forEach(f -> {
                try {
                    // Interrupts running executions; exceptions are swallowed so the scheduler and
                    // timer are still shut down.
                    f.cancel(true);
                } catch (Exception e) {
                }
            });
        }
        if (recurringTaskScheduler != null) {
            try {
                recurringTaskScheduler.destroy();
            } catch (Exception e) {
                getLogger().warn("Error destroying the recurring task scheduler", e);
            }
        }
        if (awakeTasksTimer != null) {
            try {
                awakeTasksTimer.cancel();
            } catch (Exception e) {
                getLogger().warn("Error canceling the awake tasks timer", e);
            }
        }
    }

    private ScheduledFuture<?> doScheduleExecution(final RecurringTask task, final boolean awoken, boolean rescheduled) {
        // firstRun is true only for a fresh schedule; when both firstRun and awoken are set, the
        // first-execution branch wins and awaking is then cleared.
        MutableBoolean firstRun = new MutableBoolean(!rescheduled);
        MutableBoolean awaking = new MutableBoolean(awoken);
        MutableObject<Date> nextExecution = new MutableObject<>();
        MutableObject<ScheduledFuture<?>> futureHolder = new MutableObject<>();

        // The scheduler asks this trigger for each next time, and returning null ends the
        // schedule.
        Trigger trigger = context -> {
            ScheduledFuture<?> future = futureHolder.get();
            // The future is null on the first call, which happens inside schedule() before
            // futureHolder is set; after cancellation the trigger returns null.
            if (future == null || !future.isCancelled()) {
                Date next;
                if (firstRun.booleanValue()) {
                    next = getFirstExecution(task);
                    getLogger().debug("Scheduled first execution of task {} at {}", task.getName(), LocalDateTime.ofInstant(next.toInstant(), ZoneId.systemDefault()));
                } else if (awaking.booleanValue()) {
                    next = new Date(System.currentTimeMillis());
                    getLogger().debug("Scheduled awaking of task {} now", task.getName());
                } else {
                    // Normally set by the runnable at the start of the last run; computed here
                    // only when no run has set it yet.
                    next = nextExecution.get();
                    if (next == null) {
                        next = getNextExecution(task);
                        nextExecution.set(next);
                    }
                    getLogger().debug("Scheduled next execution of task {} at {}", task.getName(), LocalDateTime.ofInstant(next.toInstant(), ZoneId.systemDefault()));
                }
                firstRun.setFalse();
                awaking.setFalse();
                return next;
            }
            return null;
        };

        Runnable log = () -> {
            // Captured before task.run(), and the trigger reads this value when the scheduler asks
            // for the next time.
            nextExecution.set(getNextExecution(task));
            getLogger().debug("Running recurring task '{}'", task.getName());
            task.run();
        };

        ScheduledFuture<?> sf = recurringTaskScheduler.schedule(log, trigger);
        // Stored so later trigger calls can see whether this schedule was cancelled.
        futureHolder.set(sf);
        return sf;
    }

    @PostConstruct
    private void initialize() {
        AlnovelThreadFactory.AlnovelThreadGroup group = AlnovelThreadFactory.AlnovelThreadGroup.RECURRING_TASK;
        AlnovelThreadFactory factory = group.factory();
        recurringTaskScheduler = new ThreadPoolTaskScheduler();
        // At least one thread even when the maximum is zero or negative, although scheduleTasks
        // then schedules nothing.
        recurringTaskScheduler.setPoolSize(Math.max(1, alnovelProperties.getMaxRecurringTasks()));
        recurringTaskScheduler.setThreadGroup(factory.getGroup());
        recurringTaskScheduler.setThreadNamePrefix(factory.getGroup().getName() + "-");
        recurringTaskScheduler.initialize();

        logTaskWorkersInfo();
    }

    private ScheduledFuture<?> scheduleExecution(final RecurringTask task, final boolean awoken) {
        ScheduledFuture<?> current = recurringTaskFutures.get(task.getClass());
        if (current != null) {
            current.cancel(false);
        }
        // A non-null previous future marks a replacement, so the new trigger skips
        // getFirstExecution; cancel(false) above lets a running execution complete.
        ScheduledFuture<?> newSF = doScheduleExecution(task, awoken, current != null);
        recurringTaskFutures.put(task.getClass(), newSF);
        return newSF;
    }

}
