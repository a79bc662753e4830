/*
 * Schedules and tracks recurring tasks. It computes first and next run times from each task's
 * first-execution mode and recurrence, and logs a table of the planned first runs.
 * onApplicationInitialization keeps one RecurringTaskExecution row per task class in step with the
 * Spring beans: it deletes rows of classes that are no longer beans, creates missing rows and
 * clears stale start dates. onTaskStarted and onTaskFinished then update both an in-memory map of
 * running tasks keyed by class name and the matching row. Tasks are looked up as Spring beans and
 * grouped lazily by recurrence.
 */
package org.alnovel.impl.utils.tasks;

import com.querydsl.core.types.dsl.DateTimeExpression;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.utils.QRecurringTaskExecution;
import org.alnovel.entities.utils.RecurringTaskExecution;
import org.alnovel.impl.BaseGlobalHandlerImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.utils.TabularPrinter;
import org.alnovel.model.utils.RecurringTaskFirstExecution;
import org.alnovel.model.utils.RecurringTaskRecurrence;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.AlnovelProperties;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.TransactionStatus;

@Component
public abstract class AbstractRecurringTaskHandlerImpl extends BaseGlobalHandlerImpl implements RecurringTaskHandlerImplementor {
    /**
     * Query alias for the RecurringTaskExecution table, used by every query in this class.
     */
    protected static final QRecurringTaskExecution $ = QRecurringTaskExecution.recurringTaskExecution;

    @Autowired
    protected InvokerHandler invokerHandler;
    @Autowired
    protected AlnovelProperties alnovelProperties;

    /**
     * Built on first use by ensureTasksByRecurrenceMap and not rebuilt afterwards; keys follow the
     * recurrence enum order and each list is sorted by task name.
     */
    protected Map<RecurringTaskRecurrence, List<RecurringTask>> tasksByRecurrenceMap;
    /**
     * Keyed by task class name, so a second start of the same class replaces its descriptor;
     * iterating it needs the map's own lock, as getRunningTasks does.
     */
    private Map<String, RunningTaskDescriptor> runningTasks = Collections.synchronizedMap(new HashMap<>());

    public <R> Map<RecurringTask, R> forEachTask(Function<RecurringTask, R> action) {
        ensureTasksByRecurrenceMap();
        // A LinkedHashMap keeps the results in recurrence order and then name order, matching the
        // grouped map.
        Map<RecurringTask, R> result = new LinkedHashMap<>();
        tasksByRecurrenceMap.entrySet().stream().forEach(entry -> {
            entry.getValue().stream().forEach(task -> result.put(task, action.apply(task)));
        });
        return result;
    }

    public Date getFirstExecution(RecurringTask task) {
        switch (task.getFirstExecution()) {
            case NEXT:
                return getNextExecution(task);
            case NOW:
                // Small random delay, up to 10 seconds
                return dateFromDelay((long) (Math.random() * 10_000));
            case RANDOM:
                // Milliseconds until one full recurrence from now; the first run falls at a
                // uniformly random point in that span, e.g. for EVERY_HOUR a delay between 0 and
                // 3,600,000 ms, which spreads tasks of the same recurrence over the period.
                final long nextExecution = getNextExecution(task).getTime() - System.currentTimeMillis();
                return dateFromDelay((long) (Math.random() * nextExecution));
            default:
                throw new IllegalArgumentException("Unknown task first execution: " + task.getFirstExecution());
        }
    }

    public Date getNextExecution(RecurringTask task) {
        switch (task.getRecurrence()) {
            case EVERY_DAY:
                // 86,400,000 ms after now, whatever the time of day.
                return dateFromDelay(24 * 60 * 60 * 1000);
            case EVERY_HALF_HOUR:
                return dateFromDelay(30 * 60 * 1000);
            case EVERY_HOUR:
                return dateFromDelay(60 * 60 * 1000);
            case EVERY_MINUTE:
                return dateFromDelay(60 * 1000);
            case NEXT_DAY:
                // One o'clock of the following day in the configured time zone: at 15:20, adding a
                // day gives 15:20 tomorrow, truncating gives 00:00 and adding an hour gives 01:00
                // tomorrow.
                return Date.from(ZonedDateTime.now(referenceClock())
                        .plus(1, ChronoUnit.DAYS)
                        .truncatedTo(ChronoUnit.DAYS)
                        .plus(1, ChronoUnit.HOURS)
                        .toInstant());
            case NEXT_HOUR:
                // The start of the next hour on the JVM default zone clock, e.g. 15:20 becomes
                // 16:20 and is truncated to 16:00.
                return Date.from(ZonedDateTime.now(Clock.systemDefaultZone())
                        .plus(1, ChronoUnit.HOURS)
                        .truncatedTo(ChronoUnit.HOURS)
                        .toInstant());
            default:
                throw new IllegalArgumentException("Unknown task recurrence: " + task.getRecurrence());
        }
    }

    @Override
    public Set<RunningTaskDescriptor> getRunningTasks() {
        synchronized (runningTasks) {
            // Copies the values into an unmodifiable set while holding the map lock, so callers
            // get a snapshot that later starts and finishes do not change.
            return runningTasks.values().stream().collect(Collectors.toUnmodifiableSet());
        }
    }

    @Override
    public <T extends RecurringTask> T getTask(Class<T> typeClass) {
        return getApplicationContext().getBean(typeClass);
    }

    public void logFirstExecution(Map<RecurringTask, Long> delays) {
        // Reads the configured time zone id as the system session in a read-only transaction; the
        // first execution times are shown in that zone.
        final ZoneId zoneId = invokerHandler.runAsInCurrentOrNewTransaction(SessionDataFactory.system(), TransactionLevel.READ_ONLY, (TransactionStatus status) -> {
            return ZoneId.of(getSessionData().getConfiguration().getTimeZoneId());
        });
        final DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // Each delay is in milliseconds from now; in development mode the first-execution mode is
        // appended, e.g. " (using Random)".
        final Map<RecurringTask, String[]> rows = forEachTask(task -> {
            return new String[]{
                    task.getName(),
                    dtf.format(LocalDateTime.now(zoneId).plus(delays.get(task), ChronoUnit.MILLIS)) + (!alnovelProperties.isDevelopment() ? "" : " (using " + getFirstExecutionName(task.getFirstExecution()) + ")"),
                    getRecurrenceName(task.getRecurrence()),
                    task.getNotesForLogging(),
            };
        });
        final String[] headers = new String[]{
                String.format("Recurring task (using %d workers)", alnovelProperties.getMaxRecurringTasks()),
                "First execution (" + zoneId + ")",
                "Recurrence",
                "Notes"
        };
        // Rows keep the forEachTask order, grouped by recurrence and then name.
        final String[][] values = rows.values().stream().collect(Collectors.toList()).toArray(new String[rows.size()][]);
        getLogger().info("Table with the scheduled recurring tasks:");
        getLogger().info("\n" + TabularPrinter.formatAsTable(headers, values, true));

    }

    public void onApplicationInitialization() {
        // Create the RecurringTaskExecution rows
        final List<String> taskClasses = getApplicationContext().getBeansOfType(RecurringTask.class).values().stream()
                .map(t -> t.getClass().getName())
                .collect(Collectors.toList());

        // Delete old rows
        delete($)
                .where($.className.notIn(taskClasses))
                .execute();

        // Add the new ones
        final List<String> current = from($).list($.className);
        final ArrayList<String> news = new ArrayList<>(taskClasses);
        // Leaves only the bean classes that have no row yet, so running initialization again adds
        // no duplicates.
        news.removeAll(current);
        news.forEach(className -> {
            final RecurringTaskExecution rte = new RecurringTaskExecution();
            rte.setClassName(className);
            rawEntityManagerHandler.getEntityManager().persist(rte);
        });

        // Clear all stored start dates, marking no task as running.
        // That's needed when the server was restarted while a task was running
        update($)
                .setNull($.startDate)
                .execute();
    }

    @Override
    public void onTaskFinished(RecurringTask task) {
        final String className = task.getClass().getName();
        // The in-memory entry is removed before the database update, so getRunningTasks drops the
        // task even if that update fails.
        runningTasks.remove(className);
        invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, (TransactionStatus status) -> {
            // SQL evaluates each right-hand side against the row as it was before the update, so
            // lastStartDate receives the start date that the same statement clears.
            return update($)
                    .set($.lastStartDate, $.startDate)
                    .set($.lastEndDate, DateTimeExpression.currentTimestamp())
                    .setNull($.startDate)
                    .where($.className.eq(className))
                    .execute();
        });
    }

    @Override
    public void onTaskStarted(RecurringTask task) {
        final String className = task.getClass().getName();
        // The descriptor uses the JVM clock, while the row's startDate uses the database's current
        // timestamp.
        runningTasks.put(className, new RunningTaskDescriptor(new Date(), className));
        invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, (TransactionStatus status) -> {
            return update($)
                    .set($.startDate, DateTimeExpression.currentTimestamp())
                    .where($.className.eq(className))
                    .execute();
        });
    }

    @Override
    public void scheduleAwake(Class<? extends RecurringTask> taskClass) {
        final RecurringTask task = getTask(taskClass);
        if (task == null) {
            throw new IllegalArgumentException("No RecurringTask for the given type " + taskClass);
        }
        getLogger().debug("Scheduling recurring task '{}' for awakening", task);
        // The awakening is registered on the context returned by InvocationContext.ensure, not run
        // here.
        InvocationContext.ensure().awakeRecurringTask(task);
    }

    protected Date dateFromDelay(long delay) {
        return new Date(System.currentTimeMillis() + delay);
    }

    protected void logTaskWorkersInfo() {
        // Zero or a negative recurring worker count is reported as both task kinds being disabled
        // on this node.
        if (alnovelProperties.getMaxRecurringTasks() <= 0) {
            getLogger().info("Recurring & background tasks disabled for this node.");
        } else {
            getLogger().info("Tasks enabled using {} workers for recurring and {} workers for background.", alnovelProperties.getMaxRecurringTasks(), alnovelProperties.getMaxBackgroundTasks());
        }
    }

    private void ensureTasksByRecurrenceMap() {
        if (tasksByRecurrenceMap != null) {
            return;
        }
        // Enums compare by declaration order, so the sort puts recurrences in enum order and,
        // within one recurrence, tasks by name.
        Comparator<RecurringTask> comparator = Comparator.comparing(RecurringTask::getRecurrence).thenComparing(RecurringTask::getName);
        tasksByRecurrenceMap = getApplicationContext()
                .getBeansOfType(RecurringTask.class)
                .values().stream()
                .sorted(comparator)
                .collect(Collectors.toMap(t -> t.getRecurrence(),
                        t -> {
                            List<RecurringTask> list = new ArrayList<>();
                            list.add(t);
                            return list;
                        },
                        (list, otherList) -> {
                            // Merges lists for a repeated recurrence key in stream order: sorted
                            // EVERY_HOUR tasks A then B give EVERY_HOUR mapped to [A, B], and the
                            // LinkedHashMap keeps keys in that sorted order.
                            list.addAll(otherList);
                            return list;
                        },
                        LinkedHashMap::new));
    }

    private String getFirstExecutionName(RecurringTaskFirstExecution first) {
        // Null yields an empty label and an unlisted constant falls back to its enum name;
        // getRecurrenceName follows the same rule.
        if (first == null) {
            return "";
        }
        switch (first) {
            case NEXT:
                return "Next";
            case NOW:
                return "Now";
            case RANDOM:
                return "Random";
            default:
                return first.name();
        }
    }

    private String getRecurrenceName(RecurringTaskRecurrence rec) {
        if (rec == null) {
            return "";
        }
        switch (rec) {
            case EVERY_DAY:
                return "Every day";
            case EVERY_HALF_HOUR:
                return "Every half hour";
            case EVERY_HOUR:
                return "Every hour";
            case EVERY_MINUTE:
                return "Every minute";
            case NEXT_DAY:
                return "Next day";
            case NEXT_HOUR:
                return "Next hour";
            default:
                return rec.name();
        }
    }

    private Clock referenceClock() {
        return invokerHandler.runAsInCurrentOrNewTransaction(SessionDataFactory.system(), TransactionLevel.READ_ONLY,
                (TransactionStatus status) -> {
                    Configuration cfg = configurationHandler.getGlobalDefault();
                    // Falls back to GMT when there is no global default configuration.
                    return Clock.system(ZoneId.of(cfg == null ? "GMT" : cfg.getTimeZoneId()));
                }
        );
    }
}
