/*
 * Manages the cluster-side services for this server. It builds one storage per storage type and
 * the cache, push notification, recurring task and profiling handlers, and runs a fixed pool of
 * worker threads. The workers drain a queue of background task contexts that the subclass
 * supplies. initialize must run before the other methods, because it sets dbLockHandler, the
 * handlers, the storages and the executor. lockDatabase guards startup with a database lock, which
 * a data source shutdown callback registered in initialize releases. When the context stops or
 * closes, or the database is already locked, the pool is shut down and finished execution ids are
 * deleted in batches, with subclass cleanup after each commit.
 */
package org.alnovel.impl.utils.cluster;

import com.google.common.collect.Iterators;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.bootstrap.DataSourceShutdownHandler;
import org.alnovel.bootstrap.DatabaseManager;
import org.alnovel.entities.utils.QBackgroundTaskExecution;
import org.alnovel.impl.ApplicationInitializationListener;
import org.alnovel.impl.ApplicationUpgradeInitializationListener;
import org.alnovel.impl.BaseGlobalHandlerImpl;
import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.AlnovelThreadFactory;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.sql.DbLock;
import org.alnovel.impl.sql.DbLockHandler;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.system.ScriptHelper;
import org.alnovel.impl.system.SystemMonitorServiceLocal;
import org.alnovel.impl.utils.GuavaLocalStorage;
import org.alnovel.impl.utils.GuavaSharedStorage;
import org.alnovel.impl.utils.LocalStorage;
import org.alnovel.impl.utils.PushNotificationHandler;
import org.alnovel.impl.utils.PushNotificationHandlerImplementor;
import org.alnovel.impl.utils.ReplicatedStorage;
import org.alnovel.impl.utils.SharedStorage;
import org.alnovel.impl.utils.cache.CacheHandlerImplementor;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.tasks.BackgroundTaskExecutionContext;
import org.alnovel.impl.utils.tasks.BackgroundTaskExecutionRecurringTask;
import org.alnovel.impl.utils.tasks.BackgroundTaskHandlerImplementor;
import org.alnovel.impl.utils.tasks.PollingTask;
import org.alnovel.impl.utils.tasks.PollingTaskHandlerImplementor;
import org.alnovel.impl.utils.tasks.RecurringTask;
import org.alnovel.impl.utils.tasks.RecurringTaskHandlerImplementor;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.BeanCreationNotAllowedException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.event.ContextStoppedEvent;

public abstract class AbstractClusterHandlerImpl extends BaseGlobalHandlerImpl implements ClusterHandler {

    /**
     * Collects finished execution ids so they can be deleted together. update merges in the ids
     * that getFinishedBackgroundTaskExecutions reports, and remove deletes them through the outer
     * handler and then empties the set, so update().remove() can be chained.
     */
    public class FinishedExecutionsHandlerImpl implements FinishedExecutionsHandler {
        private Set<Long> ids;

        public FinishedExecutionsHandlerImpl() {
            this(new HashSet<>());
        }

        public FinishedExecutionsHandlerImpl(Set<Long> ids) {
            // A HashSet argument becomes the backing store itself, so the caller's set sees later
            // additions and clears. Any other set is first copied into a new HashSet. The
            // synchronized wrapper makes single calls such as addAll and clear lock on the set.
            this.ids = Collections.synchronizedSet(ids instanceof HashSet ? ids : new HashSet<>(ids));
        }

        @Override
        public Set<Long> ids() {
            // Iterating a synchronized set is not guarded by its wrapper, so the copy is taken
            // under the set's own lock. The caller gets a snapshot that a later clear does not
            // change.
            synchronized (ids) {
                return new HashSet<>(ids);
            }
        }

        @Override
        public boolean isEmpty() {
            return CollectionHelper.isEmpty(ids);
        }

        @Override
        public FinishedExecutionsHandler remove() {
            // The delete happens before the clear, so if it throws, the ids stay in the set for a
            // later attempt.
            removeFinishedBackgroundTaskExecutions(this);
            ids.clear();
            return this;
        }

        @Override
        public FinishedExecutionsHandler update() {
            ids.addAll(getFinishedBackgroundTaskExecutions().ids());
            return this;
        }
    }

    private static final Logger LOG = LogManager.getLogger(AbstractClusterHandlerImpl.class);
    public static final String IGNORE_DB_LOCK_PROPERTY = "alnovel.ignoreDatabaseLock";
    /**
     * Rate per worker thread used to size the queue capacity: for example, 4 threads give a
     * capacity of 4 × 50 = 200.
     */
    private static final int MAX_BACKGROUND_TASK_PER_SECOND = 50;
    /**
     * Fraction of capacity below which a worker schedules an awake: with a capacity of 200, the
     * threshold is ceil(60) = 60 queued contexts.
     */
    private static final double QUEUE_CAPACITY_PCT_FOR_AWAKE = .3;
    /**
     * Read once per instance; Boolean.getBoolean is true only when the system property equals
     * "true", ignoring case.
     */
    protected boolean ignoreDbLock = Boolean.getBoolean(IGNORE_DB_LOCK_PROPERTY);
    private CacheHandlerImplementor cacheHandler;
    private PushNotificationHandlerImplementor pushNotificationHandler;
    private ProfilingManager clusterProfilingHandler;
    /**
     * Filled in initialize with one storage per type; the getters return null for a type that was
     * never registered.
     */
    private Map<SharedStorageType<?, ?>, SharedStorage<?, ?>> sharedStorages = new ConcurrentHashMap<>();
    private Map<LocalStorageType<?, ?>, LocalStorage<?, ?>> localStorages = new ConcurrentHashMap<>();
    private Map<ReplicatedStorageType, ReplicatedStorage<?, ?>> replicatedStorages = new ConcurrentHashMap<>();
    protected RecurringTaskHandlerImplementor recurringTaskHandler;
    private ExecutorService backgroundTaskExecutor;
    @Autowired
    protected ApplicationContext applicationContext;
    @Autowired
    protected BeanHandler beanHandler;
    @Autowired
    protected AlnovelProperties alnovelProperties;
    @Autowired
    @Lazy
    protected BackgroundTaskHandlerImplementor backgroundTaskHandler;
    @Autowired
    @Lazy
    protected PollingTaskHandlerImplementor pollingTaskHandler;
    @Autowired
    protected InvokerHandler invokerHandler;
    @Autowired
    protected LockHandler lockHandler;
    @Autowired
    @Lazy
    protected ScriptHelper scriptHelper;
    @Autowired
    @Lazy
    protected RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    protected NativeQueryHandler nativeQueryHandler;
    protected DbLockHandler dbLockHandler;
    @Autowired
    protected DatabaseManager databaseManager;
    @Lazy
    @Autowired
    protected SystemMonitorServiceLocal systemMonitorService;
    @Autowired
    private DataSourceShutdownHandler dataSourceShutdownHandler;

    @Override
    public void awakePollingTasks(final Set<PollingTask> tasks) {
        for (final PollingTask task : tasks) {
            LOG.debug("Awaking polling task '{}' through the task handler", task.getName());
            pollingTaskHandler.awakeNow(task);
        }
    }

    public void awakeRecurringTasks(Set<RecurringTask> tasks) {
        for (RecurringTask task : tasks) {
            LOG.debug("Awaking recurring task '{}' throught the task handler", task.getName());
            recurringTaskHandler.awakeNow(task);
        }
    }

    @Override
    public int getBackgroundTasksQueueSize() {
        return getBackgroundTaskQueue().size();
    }

    @Override
    public final CacheHandlerImplementor getCacheHandler() {
        return cacheHandler;
    }

    @Override
    public ProfilingManager getProfilingManager() {
        return clusterProfilingHandler;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <K, V> LocalStorage<K, V> getLocalStorage(LocalStorageType<K, V> type) {
        return (LocalStorage<K, V>) localStorages.get(type);
    }

    @Override
    public int getMaxBackgroundTaskCapacity() {
        // For example, 4 background threads give 4 × 50 = 200.
        return getBackgroundTaskThreads() * MAX_BACKGROUND_TASK_PER_SECOND;
    }

    @Override
    public final PushNotificationHandlerImplementor getPushNotificationHandler() {
        return pushNotificationHandler;
    }

    @Override
    public final RecurringTaskHandlerImplementor getRecurringTaskHandler() {
        return recurringTaskHandler;
    }

    @Override
    public int getRemainingBackgroundTaskCapacity() {
        // The queue is itself synchronized, so no need to synchronize here
        int size = getBackgroundTaskQueue().size();
        // Clamped at zero when the queue holds more than the capacity: 230 queued against 200
        // gives 0, not -30.
        return Math.max(0, getMaxBackgroundTaskCapacity() - size);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <K extends Serializable, V extends Serializable> ReplicatedStorage<K, V> getReplicatedStorage(ReplicatedStorageType type) {
        return (ReplicatedStorage<K, V>) replicatedStorages.get(type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <K extends Serializable, V extends Serializable> SharedStorage<K, V> getSharedStorage(SharedStorageType<K, V> type) {
        return (SharedStorage<K, V>) sharedStorages.get(type);
    }

    @Override
    public boolean isCausedByShutdown(Throwable e) {
        // Looks through the whole cause chain, so a wrapped InterruptedException or
        // BeanCreationNotAllowedException still counts. The workers use this result to exit
        // quietly.
        return ExceptionUtils.indexOfType(e, InterruptedException.class) >= 0 || ExceptionUtils.indexOfType(e, BeanCreationNotAllowedException.class) >= 0;
    }

    @Override
    public boolean lockDatabase() {
        // Returns false without touching the lock, and initialize then registers no unlock
        // callback either.
        if (ignoreDbLock) {
            LOG.info("Ignoring database lock. If there is another server connected to the same database, this instance will connect anyway.");
            return false;
        }
        // prepare runs before the subclass decides whether the check applies, so it runs even when
        // shouldEnsureDatabaseIsNotLocked returns false.
        dbLockHandler.prepare();
        if (!shouldEnsureDatabaseIsNotLocked()) {
            return false;
        }
        String hostId = getHostId();
        LOG.info("Checking whether the database is locked from {}", hostId);
        DbLock lock = dbLockHandler.read();
        // Only one retry: after waiting once, a lock that is still held makes startup fail.
        if (lock != null && lock.isLocked()) {
            // Wait and then try again
            dbLockHandler.sleepUntilTryingAgain(lock);
            lock = dbLockHandler.read();
        }
        // The background workers are stopped before the error is raised. When the check passes,
        // the lock read here (possibly null or unlocked) is handed to dbLockHandler.lock together
        // with this host's id.
        if (lock != null && lock.isLocked()) {
            doContextShoutdown();
            throwDbAlreadyLocked(lock);
        }
        // Lock the db
        dbLockHandler.lock(hostId, lock);
        return true;
    }

    @Override
    public final void runBackgroundTasks(List<BackgroundTaskExecutionContext> tasks) {
        BlockingQueue<BackgroundTaskExecutionContext> backgroundTaskQueue = getBackgroundTaskQueue();
        // Contexts already queued, compared by equals, are skipped. offer does not block, so a
        // context that a full bounded queue refuses is not added.
        tasks.stream().filter(i -> !backgroundTaskQueue.contains(i)).forEach(backgroundTaskQueue::offer);
    }

    /**
     * Runs the polling task on this member. An execution already running on this member makes the
     * task ignore the new one.
     */
    @Override
    public void runPollingTask(final PollingTask pollingTask, final boolean awake, final Date next) {
        LOG.debug("Running polling task '{}'{}, next execution at {}", pollingTask.getName(), awake ? " (awaken)" : "", next);
        pollingTask.run();
    }

    @Override
    public boolean runInitialization(ApplicationInitializationListener initializationListener) {
        LOG.debug("Running initialization {}", initializationListener.getInitializationId());
        // The listener runs in a read-write transaction as the system session. An exception
        // propagates to the caller, and true is returned only after it completes.
        invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {
            initializationListener.onApplicationInitialization();
            return null;
        });
        return true;
    }

    @Override
    public boolean runUpgradeInitialization(ApplicationUpgradeInitializationListener upgradeInitializationListener) {
        LOG.debug("Running upgrade initialization {}", upgradeInitializationListener.getInitializationId());
        invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {
            upgradeInitializationListener.onApplicationUpgradeInitialization();
            return null;
        });
        return true;
    }

    /**
     * Default factories that initialize calls once per type; overriding one changes the backing
     * store for every type of that kind.
     */
    protected <K, V> LocalStorage<K, V> createLocalStorage(LocalStorageType<K, V> type) {
        return new GuavaLocalStorage<>(type);
    }

    /**
     * The type is ignored; each replicated type still gets its own separate map.
     */
    protected <K, V> ReplicatedStorage<K, V> createReplicatedStorage(ReplicatedStorageType type) {
        return new MapReplicatedStorage<>();
    }

    protected <K extends Serializable, V extends Serializable> SharedStorage<K, V> createSharedStorage(SharedStorageType<K, V> type) {
        return new GuavaSharedStorage<>(type);
    }

    /**
     * Hook called just before the lock handler throws the already-locked error; it does nothing by
     * default.
     */
    protected void dbAlreadyLocked(DbLock dbLock) {
    }

    /**
     * Called only after the delete transaction commits, with the ids of that one batch.
     */
    protected abstract void doRemoveFinishedBackgroundTaskExecutions(List<Long> ids);

    /**
     * The single queue shared by runBackgroundTasks, the capacity getters and every worker.
     */
    protected abstract BlockingQueue<BackgroundTaskExecutionContext> getBackgroundTaskQueue();

    protected abstract int getBackgroundTaskThreads();

    /**
     * dbLockHandler is set first because lockDatabase and the unlock callback depend on it. Each
     * handler is created by the subclass and then autowired, and the autowired result is what is
     * stored.
     */
    public void initialize() {
        dbLockHandler = nativeQueryHandler.getDbLockHandler();
        cacheHandler = (CacheHandlerImplementor) beanHandler.autowire(instantiateCacheHandler());
        pushNotificationHandler = (PushNotificationHandlerImplementor) beanHandler.autowire(instantiatePushNotificationHandler());
        recurringTaskHandler = (RecurringTaskHandlerImplementor) beanHandler.autowire(instantiateRecurringTaskHandler());
        clusterProfilingHandler = (ProfilingManager) beanHandler.autowire(instantiateProfilingManager());

        LocalStorageType.all().forEach(it -> localStorages.put(it, createLocalStorage(it)));
        SharedStorageType.all().forEach(it -> sharedStorages.put(it, createSharedStorage(it)));
        Arrays.asList(ReplicatedStorageType.values()).forEach(it -> replicatedStorages.put(it, createReplicatedStorage(it)));

        // Initialize the background task threads
        int corePoolSize = alnovelProperties.getMaxBackgroundTasks();
        // With zero or a negative value, no executor is created, nothing here takes from the
        // queue, and doContextShoutdown finds nothing to stop.
        if (corePoolSize > 0) {
            backgroundTaskExecutor = Executors.newFixedThreadPool(corePoolSize, AlnovelThreadFactory.AlnovelThreadGroup.BACKGROUND_TASK.factory());
            // One endless worker per pool thread, so every thread stays occupied with its own
            // loop.
            for (int i = 0; i < corePoolSize; i++) {
                backgroundTaskExecutor.execute(new BackgroundTaskRunnable());
            }
        }

        // Only a configurable context accepts listeners; otherwise, shutdown events do not stop
        // the workers.
        if (applicationContext instanceof ConfigurableApplicationContext) {
            ((ConfigurableApplicationContext) applicationContext).addApplicationListener(this::onContextShutdown);
        }

        if (!ignoreDbLock) {
            // Unlocking waits for data source shutdown and is skipped when shouldUnlockDatabase
            // returns false.
            dataSourceShutdownHandler.register(() -> {
                if (shouldUnlockDatabase()) {
                    LOG.info("Unlocking database from {}", getHostId());
                    dbLockHandler.unlock();
                }
            });
        }
    }

    protected abstract CacheHandlerImplementor instantiateCacheHandler();

    protected abstract ProfilingManager instantiateProfilingManager();

    protected abstract PushNotificationHandler instantiatePushNotificationHandler();

    protected abstract RecurringTaskHandlerImplementor instantiateRecurringTaskHandler();

    /**
     * Override point for how one dequeued context is executed.
     */
    protected void runBackgroundTask(BackgroundTaskExecutionContext task) {
        LOG.debug("Running background task '{}'", task);
        backgroundTaskHandler.execute(task);
    }

    protected abstract boolean shouldEnsureDatabaseIsNotLocked();

    protected abstract boolean shouldUnlockDatabase();

    private void doContextShoutdown() {
        // Setting the field to null makes a second call, such as a stop followed by a close, do
        // nothing.
        if (backgroundTaskExecutor != null) {
            // shutdownNow interrupts workers blocked in take. Because the resulting
            // InterruptedException passes isCausedByShutdown, their loops return.
            backgroundTaskExecutor.shutdownNow();
            try {
                // Waits at most 30 seconds. If this thread is interrupted while waiting, its
                // interrupt flag is restored and cleanup continues.
                backgroundTaskExecutor.awaitTermination(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Finished executions are cleaned up only after the workers have been told to stop.
            getFinishedBackgroundTaskExecutions().update().remove();
            backgroundTaskExecutor = null;
        }
    }

    private void onContextShutdown(ApplicationEvent event) {
        if (event instanceof ContextStoppedEvent || event instanceof ContextClosedEvent) {
            doContextShoutdown();
        }
    }

    private void removeBackgroundTaskExecutions(List<Long> ids) {
        // One list of ids is used by both the delete and the commit callback.
        ArrayList<Long> executionIds = new ArrayList<>(ids);
        QBackgroundTaskExecution execution = QBackgroundTaskExecution.backgroundTaskExecution;
        invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {
            rawEntityManagerHandler.delete(execution).where(execution.id.in(executionIds)).execute();
            // The subclass cleanup is deferred to the commit, so a rolled-back delete does not
            // trigger it.
            InvocationContext.ensure().addCommitListener(false, () -> doRemoveFinishedBackgroundTaskExecutions(executionIds));
            return null;
        });
    }

    private void removeFinishedBackgroundTaskExecutions(FinishedExecutionsHandler handler) {
        if (handler == null || handler.isEmpty()) {
            return;
        }
        // Deletes in batches of 10,000, each in its own transaction: 25,000 ids give batches of
        // 10,000, 10,000 and 5,000.
        Iterators.partition(handler.ids().iterator(), 10_000).forEachRemaining(this::removeBackgroundTaskExecutions);
    }

    private boolean shouldAwakeBackgroundRecurringTask(int currentCapacity) {
        // The argument is the queue size after a take. The comparison is strict, so with a
        // capacity of 200, a size of 59 schedules an awake and 60 does not.
        boolean canAwake = currentCapacity < Math.ceil(getMaxBackgroundTaskCapacity() * QUEUE_CAPACITY_PCT_FOR_AWAKE);
        return canAwake;
    }

    private void throwDbAlreadyLocked(DbLock dbLock) {
        dbAlreadyLocked(dbLock);
        dbLockHandler.throwAlreadyLocked(dbLock);
    }

    private class BackgroundTaskRunnable implements Runnable {
        @Override
        public void run() {
            BlockingQueue<BackgroundTaskExecutionContext> backgroundTaskQueue = getBackgroundTaskQueue();
            while (true) {
                try {
                    // Blocks until a context arrives; the interrupt from shutdownNow ends the
                    // wait.
                    BackgroundTaskExecutionContext context = backgroundTaskQueue.take();
                    // The awake is scheduled in its own system transaction before the dequeued
                    // context runs.
                    if (shouldAwakeBackgroundRecurringTask(backgroundTaskQueue.size())) {
                        invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {
                            recurringTaskHandler.scheduleAwake(BackgroundTaskExecutionRecurringTask.class);
                            return null;
                        });
                    }

                    runBackgroundTask(context);
                } catch (Exception e) {
                    if (isCausedByShutdown(e)) {
                        return;
                    }
                    getLogger().error("Error processing task", e);
                }
            }

        }

    }
}
