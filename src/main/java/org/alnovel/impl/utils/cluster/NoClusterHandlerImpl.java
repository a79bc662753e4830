/*
 * Single-node cluster handler: every member query returns data about this one process, keyed by
 * its host id or a single fixed key, and task bookkeeping lives in in-memory sets. The constructor
 * resolves the host id. initialize records the startup time, marks the handler alive and creates
 * the background queue before handing off to the parent. starTaskTimers schedules recurring and
 * polling tasks and, unless the database lock is ignored, a timer that refreshes the database lock
 * under the host id. lockDatabase records whether the lock was obtained, which
 * shouldUnlockDatabase then reports, and shutdown cancels the keepalive timer.
 */
package org.alnovel.impl.utils.cluster;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.alnovel.impl.sql.DbLockHandler;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.utils.NoClusterProfilingManagerImpl;
import org.alnovel.impl.utils.NoClusterPushNotificationHandlerImpl;
import org.alnovel.impl.utils.PushNotificationHandler;
import org.alnovel.impl.utils.cache.CacheHandlerImplementor;
import org.alnovel.impl.utils.cache.GuavaCacheHandlerImpl;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.impl.utils.tasks.BackgroundTaskExecutionContext;
import org.alnovel.impl.utils.tasks.BackgroundTaskExecutionKey;
import org.alnovel.impl.utils.tasks.RecurringTaskHandlerImplementor;
import org.alnovel.impl.utils.tasks.RunningTaskDescriptor;
import org.alnovel.model.system.monitor.CacheQuery;
import org.alnovel.model.system.monitor.ServerData;
import org.alnovel.model.utils.CacheVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.jdbc.CannotGetJdbcConnectionException;

public class NoClusterHandlerImpl extends AbstractClusterHandlerImpl {

    @Autowired
    @Lazy
    protected ConversionHandler conversionHandler;
    @Autowired
    protected NativeQueryHandler nativeQueryHandler;

    /**
     * Set true in initialize and false in shutdown; isAlive exposes it.
     */
    private boolean alive;
    private BlockingQueue<BackgroundTaskExecutionContext> backgroundTaskQueue;
    /**
     * Keys of background executions currently running, added and removed from worker threads,
     * hence the synchronized wrapper; runBackgroundTask uses it to drop a second execution with
     * the same key.
     */
    private Set<BackgroundTaskExecutionKey> runningBackgroundTasks = Collections.synchronizedSet(new HashSet<>());
    /**
     * Plain HashSet: every access is wrapped in synchronized (finishedBackgroundTasks). Ids
     * accumulate here until doRemoveFinishedBackgroundTaskExecutions removes them.
     */
    private Set<Long> finishedBackgroundTasks = new HashSet<>();
    private String hostId;
    /**
     * Result of the last lockDatabase call, returned by shouldUnlockDatabase.
     */
    private boolean databaseLocked;
    /**
     * Epoch milliseconds set in initialize; getMembersData derives the start date and uptime from
     * it.
     */
    private long startupTime;
    private Timer keepalive;

    public NoClusterHandlerImpl() {
        // Connecting a UDP socket sends nothing, but reveals the local address used for outgoing traffic
        try (DatagramSocket s = new DatagramSocket()) {
            s.connect(InetAddress.getByName("8.8.8.8"), 10002);
            hostId = s.getLocalAddress().getHostAddress();
        } catch (Exception e) {
            // Any failure, such as no usable network or route, falls back to this literal.
            hostId = "localhost";
        }
    }

    @Override
    public void clearCaches() {
        getCacheHandler().clearAll();
    }

    @Override
    public void finishBackgroundTaskExecution(final BackgroundTaskExecutionContext execution) {
        synchronized (finishedBackgroundTasks) {
            finishedBackgroundTasks.addAll(execution.getExecutionIds());
        }
    }

    @Override
    public Map<String, Integer> getBackgroundTaskExecutions() {
        final Set<RunningTaskDescriptor> runningTasks = backgroundTaskHandler.getRunningTasks();
        // Streaming iterates the set, so its monitor is held for the whole collection.
        synchronized (runningTasks) {
            // Counts running descriptors per task name: the value mapper gives 1 and the merge
            // adds, so two "export" entries and one "import" entry give {export=2, import=1}.
            return runningTasks.stream().collect(Collectors.toMap(RunningTaskDescriptor::getTaskName, v -> 1, (v1, v2) -> v1 + v2));
        }
    }

    @Override
    public List<CacheVO> getCachesInformation(final CacheQuery query) {
        return systemMonitorService.listLocalCaches(query);
    }

    public Map<String, List<CacheVO>> getCachesInformationByMember(final CacheQuery query) {
        // With a single member, the map always holds exactly one entry.
        return Collections.singletonMap("localhost", getCachesInformation(query));
    }

    @Override
    public FinishedExecutionsHandler getFinishedBackgroundTaskExecutions() {
        synchronized (finishedBackgroundTasks) {
            // Copies under the lock, so the returned handler can be used without holding the
            // monitor.
            return new FinishedExecutionsHandlerImpl(new HashSet<>(finishedBackgroundTasks));
        }
    }

    public Map<String, Object> getGlobal(final String name) {
        // One entry keyed by this host's id, since no other member exists.
        return Collections.singletonMap(getHostId(), scriptHelper.getGlobals().get(name));
    }

    @Override
    public String getHostId() {
        return hostId;
    }

    @Override
    public String getMemberConfiguration() {
        // Standalone mode has no member configuration to report.
        return null;
    }

    @Override
    public MemberRunningTaskDescriptor getMemberRunningTask(final String taskName) {
        // Returns null when no running recurring task has that name.
        return recurringTaskHandler.getRunningTasks().stream()
                .filter(t -> t.getTaskName().equals(taskName))
                .map(t -> new MemberRunningTaskDescriptor(getHostId(), t))
                .findAny()
                .orElse(null);
    }

    @Override
    public List<ServerData> getMembersData() {
        List<ServerData> result = new ArrayList<>();
        final ServerData data = systemMonitorService.getServerData();
        // Example: started at 1,000,000 ms and now 1,060,000 ms gives an uptime of "60000".
        data.setUpSince(conversionHandler.toDateTime(new Date(startupTime)));
        data.setUptimeInMillis(String.valueOf(System.currentTimeMillis() - startupTime));
        data.setMemberName(getHostId());
        result.add(data);
        return result;
    }

    @Override
    public Map<String, MemberRunningTaskDescriptor> getRunningRecurringTasks() {
        final Set<RunningTaskDescriptor> runningTasks = recurringTaskHandler.getRunningTasks();
        synchronized (runningTasks) {
            return runningTasks.stream()
                    .map(t -> new MemberRunningTaskDescriptor(getHostId(), t))
                    .collect(Collectors.toMap(t -> t.getTaskDescriptor().getTaskName(), t -> t));
        }
    }

    @Override
    @PostConstruct
    public void initialize() {
        startupTime = System.currentTimeMillis();
        alive = true;
        // Created before delegating, so the queue exists by the time the parent's initialization
        // runs.
        backgroundTaskQueue = new LinkedBlockingQueue<BackgroundTaskExecutionContext>();
        super.initialize();
    }

    public boolean isAlive() {
        return alive;
    }

    @Override
    public boolean isCluster() {
        return false;
    }

    @Override
    public boolean lockDatabase() {
        // The result is kept so that shouldUnlockDatabase is true only after this instance
        // obtained the lock.
        final boolean locked = super.lockDatabase();
        databaseLocked = locked;
        return locked;
    }

    @Override
    public void starTaskTimers() {
        recurringTaskHandler.scheduleTasks();
        pollingTaskHandler.scheduleTasks();
        // With ignoreDbLock set, no keepalive timer is created and shutdown has nothing to cancel.
        if (!ignoreDbLock) {
            scheduleKeepAlive();
        }
    }

    @Override
    protected void doRemoveFinishedBackgroundTaskExecutions(final List<Long> executionsToRemove) {
        synchronized (finishedBackgroundTasks) {
            finishedBackgroundTasks.removeAll(executionsToRemove);
        }
    }

    @Override
    protected BlockingQueue<BackgroundTaskExecutionContext> getBackgroundTaskQueue() {
        return backgroundTaskQueue;
    }

    @Override
    protected int getBackgroundTaskThreads() {
        return alnovelProperties.getMaxBackgroundTasks();
    }

    @Override
    protected CacheHandlerImplementor instantiateCacheHandler() {
        return new GuavaCacheHandlerImpl();
    }

    @Override
    protected ProfilingManager instantiateProfilingManager() {
        return new NoClusterProfilingManagerImpl();
    }

    @Override
    protected PushNotificationHandler instantiatePushNotificationHandler() {
        return new NoClusterPushNotificationHandlerImpl();
    }

    @Override
    protected RecurringTaskHandlerImplementor instantiateRecurringTaskHandler() {
        return new NoClusterRecurringTaskHandlerImpl();
    }

    @Override
    protected void runBackgroundTask(final BackgroundTaskExecutionContext execution) {
        // Set.add returns false when the key is already present, so a concurrent execution with
        // the same key is dropped silently.
        if (!runningBackgroundTasks.add(execution.getKey())) {
            return;
        }
        try {
            super.runBackgroundTask(execution);
        } finally {
            // Released in finally so that a task that throws does not leave its key blocking every
            // later run.
            runningBackgroundTasks.remove(execution.getKey());
        }
    }

    @Override
    protected boolean shouldEnsureDatabaseIsNotLocked() {
        return true;
    }

    @Override
    protected boolean shouldUnlockDatabase() {
        return databaseLocked;
    }

    @PreDestroy
    protected void shutdown() {
        alive = false;
        // Null when starTaskTimers never ran or the database lock is ignored.
        if (keepalive != null) {
            keepalive.cancel();
        }
    }

    private void scheduleKeepAlive() {
        DbLockHandler handler = nativeQueryHandler.getDbLockHandler();
        keepalive = new Timer("cy.dblock_keepalive");
        // Used as the period in milliseconds, 6000; the first run starts after a random delay
        // between 0 and 6000 ms.
        int timeout = 100 * 60;
        keepalive.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Exits on success, on a connection failure, or when interrupted during the pause;
                // any other exception is retried after one second with no limit, on the timer's
                // single thread.
                while (true) {
                    try {
                        handler.keepalive(getHostId());
                        return;
                    } catch (CannotGetJdbcConnectionException e) {
                        // Database is down: skip this keepalive round
                        return;
                    } catch (Exception e) {
                        // Retry after a short pause
                        try {
                            Thread.sleep(1000L);
                        } catch (InterruptedException e1) {
                            return;
                        }
                    }
                }
            }
        }, (long) (Math.random() * timeout), timeout);
    }

}
