package org.alnovel.impl.utils.cluster;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.alnovel.impl.ApplicationInitializationListener;
import org.alnovel.impl.ApplicationUpgradeInitializationListener;
import org.alnovel.impl.CustomBean;
import org.alnovel.impl.utils.LocalStorage;
import org.alnovel.impl.utils.PushNotificationHandlerImplementor;
import org.alnovel.impl.utils.ReplicatedStorage;
import org.alnovel.impl.utils.SharedStorage;
import org.alnovel.impl.utils.cache.CacheHandlerImplementor;
import org.alnovel.impl.utils.tasks.BackgroundTaskExecutionContext;
import org.alnovel.impl.utils.tasks.PollingTask;
import org.alnovel.impl.utils.tasks.RecurringTaskHandlerImplementor;
import org.alnovel.model.system.monitor.CacheQuery;
import org.alnovel.model.system.monitor.ServerData;
import org.alnovel.model.utils.CacheVO;

/**
 * Coordinates this application instance with the other members of a cluster, if any: storages,
 * caches, push notifications, background, polling and recurring tasks, and the initializations
 * run on startup
 */
public interface ClusterHandler extends CustomBean {

    /**
     * The ids of background task executions which are finished, to be removed in bulk
     */
    interface FinishedExecutionsHandler {

        /**
         * Returns a snapshot of the ids
         */
        Set<Long> ids();

        /**
         * Returns whether there are no ids
         */
        boolean isEmpty();

        /**
         * Removes the executions with the ids, and forgets them
         */
        FinishedExecutionsHandler remove();

        /**
         * Adds the ids of the executions finished since the last update
         */
        FinishedExecutionsHandler update();
    }

    /**
     * Awakes the given polling tasks, so they run as soon as possible
     */
    void awakePollingTasks(Set<PollingTask> tasks);

    /**
     * Checks this member can be part of the cluster, throwing an exception otherwise. A member
     * which is not in a cluster is always consistent.
     * @throws IllegalStateException if this member is not consistent with the cluster
     */
    default void checkConsistency() throws IllegalStateException {
    }

    /**
     * Clears all caches
     */
    void clearCaches();

    /**
     * Marks the given background task execution as finished
     */
    void finishBackgroundTaskExecution(BackgroundTaskExecutionContext context);

    /**
     * Returns the number of background task executions currently running on each member
     */
    Map<String, Integer> getBackgroundTaskExecutions();

    /**
     * Returns the number of background task executions waiting to run on this member
     */
    int getBackgroundTasksQueueSize();

    CacheHandlerImplementor getCacheHandler();

    /**
     * Returns information about the caches matching the given query
     */
    List<CacheVO> getCachesInformation(CacheQuery query);

    /**
     * Returns the handler of the background task executions which are finished
     */
    FinishedExecutionsHandler getFinishedBackgroundTaskExecutions();

    /**
     * Returns the identifier of this member
     */
    String getHostId();

    /**
     * Returns the storage of the given type, local to this member
     */
    <K, V> LocalStorage<K, V> getLocalStorage(LocalStorageType<K, V> type);

    /**
     * Returns the maximum number of background task executions that run at the same time on this
     * member
     */
    int getMaxBackgroundTaskCapacity();

    /**
     * Returns a description of this member's cluster configuration
     */
    String getMemberConfiguration();

    /**
     * Returns the recurring task with the given name which is running, with the member running it,
     * or null
     */
    MemberRunningTaskDescriptor getMemberRunningTask(String taskName);

    /**
     * Returns data about each member
     */
    List<ServerData> getMembersData();

    ProfilingManager getProfilingManager();

    PushNotificationHandlerImplementor getPushNotificationHandler();

    RecurringTaskHandlerImplementor getRecurringTaskHandler();

    /**
     * Returns how many more background task executions this member can take
     */
    int getRemainingBackgroundTaskCapacity();

    /**
     * Returns the storage of the given type, replicated in all members
     */
    <K extends Serializable, V extends Serializable> ReplicatedStorage<K, V> getReplicatedStorage(ReplicatedStorageType type);

    /**
     * Returns the recurring tasks which are running, by name, with the member running each
     */
    Map<String, MemberRunningTaskDescriptor> getRunningRecurringTasks();

    /**
     * Returns the storage of the given type, shared by all members
     */
    <K extends Serializable, V extends Serializable> SharedStorage<K, V> getSharedStorage(SharedStorageType<K, V> type);

    /**
     * Initializes this handler
     */
    void initialize();

    /**
     * Returns whether the given error was caused by this member shutting down
     */
    boolean isCausedByShutdown(Throwable e);

    /**
     * Returns whether this member is part of a cluster
     */
    boolean isCluster();

    /**
     * Locks the database for this member, returning whether it was locked
     */
    boolean lockDatabase();

    /**
     * Runs the given background task executions
     */
    void runBackgroundTasks(List<BackgroundTaskExecutionContext> tasks);

    /**
     * Runs the given initialization, unless another member already ran it. Returns whether it
     * was run here.
     */
    boolean runInitialization(ApplicationInitializationListener initializationListener);

    /**
     * Runs the given polling task, scheduled by this member. The awake flag tells whether the
     * execution was awaken, and next is the date of its next scheduled execution.
     */
    void runPollingTask(PollingTask pollingTask, boolean awake, Date next);

    /**
     * Runs the given upgrade initialization, unless another member already ran it. Returns
     * whether it was run here.
     */
    boolean runUpgradeInitialization(ApplicationUpgradeInitializationListener upgradeInitializationListener);

    /**
     * Starts the timers of the polling and recurring tasks
     */
    void starTaskTimers();
}
