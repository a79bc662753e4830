/*
 * Runs and schedules background tasks, both built-in task beans and custom tasks stored in the
 * database. Scheduling inserts an execution row through the native query handler, and wakes the
 * execution recurring task when the scheduling asks to run as soon as possible. execute receives a
 * context whose class name is either a bean class name or a numeric custom task id, and dispatches
 * on that. initialize must run before execute, because it builds the map from class name to task
 * bean. While a task runs, its context sits in a synchronized map that getRunningTasks copies, and
 * at application start every submitted marker on execution rows is cleared.
 */
package org.alnovel.impl.utils.tasks;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;

import org.alnovel.model.system.profiling.StartProfilingParams;
import org.apache.commons.lang3.mutable.MutableObject;
import org.alnovel.entities.system.CustomBackgroundTask;
import org.alnovel.entities.system.CustomScript;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.QCustomBackgroundTask;
import org.alnovel.entities.utils.ForkJoin;
import org.alnovel.entities.utils.QBackgroundTaskExecution;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.ApplicationInitializationListener;
import org.alnovel.impl.BaseGlobalHandlerImpl;
import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.RequestContext;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.system.CustomScriptServiceLocal;
import org.alnovel.impl.system.InlineScriptBackgroundTask;
import org.alnovel.impl.system.ProfilingEntry;
import org.alnovel.impl.system.ProfilingEntryType;
import org.alnovel.impl.system.ProfilingServiceLocal;
import org.alnovel.impl.system.RunScheduledBackgroundTask;
import org.alnovel.impl.utils.cluster.ClusterHandler;
import org.alnovel.impl.utils.persistence.EntityManagerHandler;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.messaging.ErrorLogType;
import org.alnovel.model.system.scripts.ScriptType;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class BackgroundTaskHandlerImpl extends BaseGlobalHandlerImpl implements BackgroundTaskHandlerImplementor, ApplicationInitializationListener {

    /**
     * Adapts a custom background task entity to the AbstractTask logging hooks, so success and
     * error logs use the task id as log name, the task's network and its verbose flag; the two log
     * methods are exposed as public overrides for executeCustom.
     */
    public static class TaskAccessor extends AbstractTask {

        private final CustomBackgroundTask task;

        public TaskAccessor(final CustomBackgroundTask task) {
            this.task = task;
        }

        @Override
        public MessageKey getMessageKey() {
            return null;
        }

        @Override
        public void logTaskError(final String displayName, final Throwable error) {
            super.logTaskError(displayName, error);
        }

        @Override
        public void logTaskSuccess(final String displayName, final long time, final long affectedEntities) {
            super.logTaskSuccess(displayName, time, affectedEntities);
        }

        @Override
        protected String getErrorLogName() {
            // The numeric id as text, e.g. id 42 gives "42".
            return task.getId().toString();
        }

        @Override
        protected ErrorLogType getErrorLogType() {
            return ErrorLogType.BACKGROUND_TASK;
        }

        @Override
        protected Network getNetwork() {
            return task.getNetwork();
        }

        @Override
        protected boolean isVerbose() {
            return task.isVerboseLog();
        }

        @Override
        protected String logName(final String context) {
            // The context is used as the log name unchanged.
            return context;
        }

        @Override
        protected String resolveName() {
            return task.getName();
        }
    }

    /**
     * Query path roots used by the queries in this class for execution rows and custom task
     * entities.
     */
    private static final QBackgroundTaskExecution execution = QBackgroundTaskExecution.backgroundTaskExecution;
    private static final QCustomBackgroundTask customTask = QCustomBackgroundTask.customBackgroundTask;

    @Autowired
    private RecurringTaskHandler recurringTaskHandler;
    @Autowired
    private NativeQueryHandler nativeQueryHandler;
    @Autowired
    private ClusterHandler clusterHandler;
    @Autowired
    private ApplicationContext applicationContext;
    @Autowired
    private ApplicationHandler applicationHandler;
    @Autowired
    private CustomScriptServiceLocal customScriptService;
    /**
     * Keyed by execution context; the synchronized wrapper makes single puts and removes atomic,
     * but iteration still needs the explicit lock taken in getRunningTasks.
     */
    private Map<BackgroundTaskExecutionContext, RunningTaskDescriptor> runningTasks = Collections.synchronizedMap(new HashMap<BackgroundTaskExecutionContext, RunningTaskDescriptor>());
    /**
     * Null until initialize fills it, and read by execute for built-in tasks.
     */
    private Map<String, BackgroundTask> allBackgroundTasks;
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private BeanHandler beanHandler;
    @Autowired
    private EntityManagerHandler entityManagerHandler;
    @Autowired
    private ProfilingServiceLocal profilingService;

    @Override
    public CustomBackgroundTaskScheduling custom(final String internalName, final String display) {
        return custom(internalName, display, null);
    }

    @SuppressWarnings("unchecked")
    @Override
    public CustomBackgroundTaskScheduling custom(final String internalName, final String display, final Long startTime) {
        final CustomBackgroundTask task = from(customTask)
                .where(customTask.internalName.eq(internalName))
                .requiredUniqueResult(customTask);
        return new CustomBackgroundTaskScheduling(this::doSchedule, task, display, startTime);
    }

    @Override
    public void execute(final BackgroundTaskExecutionContext context) {
        // During shutdown the method returns before the try block, so no running entry, no
        // profiling and no cluster finish call happen for this context.
        if (applicationHandler.isShuttingDown()) {
            return;
        }
        // A class name that parses as a long selects a custom task, e.g. "42" gives custom task
        // 42, while a class name such as "a.b.SomeTask" throws NumberFormatException and selects a
        // bean.
        Long customTaskId;
        try {
            // Check if it's a custom task
            customTaskId = Long.parseLong(context.getClassName());
        } catch (final NumberFormatException e) {
            // No: it's a regular background task
            customTaskId = null;
        }
        Exception error = null;
        // Ensured here and always removed in the finally block, so profiling set on it does not
        // outlive this execution.
        final RequestContext requestContext = RequestContext.ensure();
        final ProfilingEntryType entryType;
        if (customTaskId != null) {
            entryType = ProfilingEntryType.CUSTOM_BACKGROUND_TASK;
        } else {
            if (RunScheduledBackgroundTask.class.getName().equals(context.getClassName())) {
                entryType = ProfilingEntryType.CUSTOM_RECURRING_TASK;
            } else {
                entryType = ProfilingEntryType.BUILTIN_BACKGROUND_TASK;
            }
        }
        // Returns null when profiling is disabled; entry then stays null and every profiling step
        // below is skipped.
        final Pair<StartProfilingParams, ProfilingEntry> profilingPair = profilingService.newIfEnabled(entryType, null);
        final ProfilingEntry entry = profilingPair == null ? null : profilingPair.getSecond();
        if (entry != null) {
            requestContext.setProfiling(profilingPair);
            entry.setParameters(context.getContext());
            // Only built-in tasks record their class name; custom tasks get their display name set
            // inside executeCustom once the entity is loaded.
            if (entryType == ProfilingEntryType.BUILTIN_BACKGROUND_TASK) {
                entry.setTaskClassName(context.getClassName());
            }
        }
        // First element is the affected entity count, second an error that executeCustom handled
        // and returned instead of throwing.
        Pair<Long, Exception> result = null;
        try {
            // Registered before running so getRunningTasks shows it, and removed in finally
            // whatever the outcome.
            runningTasks.put(context, new RunningTaskDescriptor(new Date(), context));
            if (customTaskId == null) {
                final BackgroundTask task = allBackgroundTasks.get(context.getClassName());
                result = Pair.create(task.execute(context.getDisplay(), context.getContext(), entry), null);
            } else {
                result = executeCustom(customTaskId, context, entry);
            }
        } catch (final Exception e) {
            // Recorded before rethrowing so the finally block can tell shutdown failures apart and
            // pass the error to profiling.
            result = Pair.create(null, e);
            error = e;
            throw e;
        } finally {
            runningTasks.remove(context);
            // The cluster is told the execution finished in every case except a failure that the
            // cluster handler traces to shutdown.
            final boolean isCausedByShutdown = error != null && clusterHandler.isCausedByShutdown(error);
            if (!isCausedByShutdown) {
                clusterHandler.finishBackgroundTaskExecution(context);
            }
            if (entry != null) {
                // A result the task already put on the entry is kept; otherwise the entity count
                // is used.
                if (result != null && entry.getResult() == null) {
                    entry.setResult(result.getFirst());
                }
                // Profiling gets the thrown exception if any, otherwise the error executeCustom
                // returned, otherwise null.
                profilingService.collect(entry, error == null && result != null ? result.getSecond() : error);
            }
            RequestContext.remove();
        }
    }

    @Override
    public Set<RunningTaskDescriptor> getRunningTasks() {
        // Streaming the values is not atomic on a synchronized map, so the map's own lock is held
        // while building the unmodifiable copy.
        synchronized (runningTasks) {
            return runningTasks.values().stream().collect(Collectors.toUnmodifiableSet());
        }
    }

    @PostConstruct
    public void initialize() {
        // Keyed by each bean's runtime class name; Collectors.toMap throws IllegalStateException
        // if two beans share a class name.
        allBackgroundTasks = applicationContext.getBeansOfType(BackgroundTask.class).values().stream().collect(Collectors.toMap(t -> t.getClass().getName(), t -> t));
    }

    @Override
    public boolean isScheduledOrRunning(final Class<? extends BackgroundTask> backgroundTaskClass, final Object context) {
        // Matches both the class name and context.toString(); any matching execution row,
        // submitted or not, counts as scheduled or running.
        final Object found = from(execution)
                .where(execution.className.eq(backgroundTaskClass.getName()),
                        execution.context.eq(context.toString()))
                .singleResult(execution);
        return found != null;
    }

    @Override
    public Long newForkJoin(final long taskCount, final String joinCode, final String... libraryIds) {
        // Each library id is loaded as a script and only scripts of type LIBRARY contribute their
        // internal name; other types are dropped.
        Set<String> libraryNames = new HashSet<String>();
        if (CollectionHelper.isNotEmpty(libraryIds)) {
            libraryNames = Stream.of(libraryIds)
                    .map(id -> entityManagerHandler.find(CustomScript.class, id))
                    .filter(s -> s.getType() == ScriptType.LIBRARY)
                    .map(CustomScript::getInternalName)
                    .collect(Collectors.toSet());
        }
        final ForkJoin forkJoin = new ForkJoin();
        forkJoin.setTaskCount(taskCount);
        // The join code is stored as the context string of an inline script scheduling built from
        // the code and the library names.
        forkJoin.setJoinCode(InlineScriptBackgroundTask.scheduling(joinCode, libraryNames).getContext().toString());
        persist(forkJoin);
        // The id is read after persist, which is where the entity gets it.
        return forkJoin.getId();
    }

    @Override
    public void onApplicationInitialization() {
        // Reinitialize all background tasks, since in "hard" shutdowns, a task
        // could be scheduled as running in the database but no longer actually running
        rawEntityManagerHandler.update(execution)
                .setNull(execution.submittedAt)
                .where(execution.submittedAt.isNotNull())
                .execute();
    }

    @Override
    public boolean remove(final Long id) {
        // True when at least one row was deleted, false for an unknown id.
        return entityManagerHandler.delete(execution).where(execution.id.eq(id)).execute() > 0;
    }

    @Override
    public Long schedule(final BackgroundTaskScheduling scheduling) {
        // Shares doSchedule with custom task scheduling.
        return doSchedule(scheduling);
    }

    protected Long doSchedule(final BaseBackgroundTaskScheduling<?> scheduling) {
        // The row is inserted first; only schedulings marked as soon as possible ask the recurring
        // task handler to wake the execution recurring task.
        final Long id = nativeQueryHandler.insertBackgroundTaskExecution(scheduling);
        if (scheduling.isAsSoonAsPossible()) {
            recurringTaskHandler.scheduleAwake(BackgroundTaskExecutionRecurringTask.class);
        }
        return id;
    }

    private Pair<Long, Exception> executeCustom(final Long customTaskId, final BackgroundTaskExecutionContext context, final ProfilingEntry entry) {
        // Lets the catch block reach the accessor created inside the nested lambda; it stays null
        // when the failure happens before the accessor exists, such as while loading the task.
        final MutableObject accessorHolder = new MutableObject();
        try {
            // The outer call opens a read-write transaction as system; the inner runAs switches to
            // the system session of the task's network for the script.
            final Long affectedEntities = invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, tx -> {
                // Taken before loading the task, so the logged time includes the lookup.
                final long startAt = System.currentTimeMillis();
                // Load the task
                final CustomBackgroundTask task;
                try {
                    // A removed task yields null, so execute receives a pair of null count and
                    // null error.
                    task = rawEntityManagerHandler.find(CustomBackgroundTask.class, customTaskId);
                } catch (final EntityNotFoundException e) {
                    // Task was removed
                    return null;
                }
                if (entry != null) {
                    entry.setName(task.getName());
                }
                // Set the appropriate "logged" user
                return invokerHandler.runAs(SessionDataFactory.system(task.getNetwork()), () -> {
                    final TaskAccessor accessor = beanHandler.autowireWithArgs(TaskAccessor.class, task);
                    accessorHolder.setValue(accessor);
                    // A script that returns null is counted as 1 affected entity.
                    final Long result = ObjectHelper.defaultValue(customScriptService
                            .newAccessor(task.getScript(), task.getScriptParameters())
                            .bind("task", task)
                            .bind("context", context.getContext())
                            .run(Long.class), 1L);
                    accessor.logTaskSuccess(context.getDisplay(), System.currentTimeMillis() - startAt, result);
                    return result;
                });
            });
            return Pair.create(affectedEntities, null);
        } catch (final Exception e) {
            // Shutdown failures and failures before the accessor exists are rethrown to execute;
            // all other errors are logged through the accessor and returned, so execute does not
            // throw for them.
            if (clusterHandler.isCausedByShutdown(e) || accessorHolder.getValue() == null) {
                // Let the outermost exception handler deal with shutdown errors
                throw e;
            }
            ((TaskAccessor) accessorHolder.getValue()).logTaskError(context.getDisplay(), e);
            return Pair.create(null, e);
        }
    }
}
