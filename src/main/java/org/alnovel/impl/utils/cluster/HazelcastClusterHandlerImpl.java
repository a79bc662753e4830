/*
 * Runs the application as a member of a Hazelcast cluster. initialize builds the member from the
 * classpath hazelcast.xml plus join settings taken from the cluster environment, publishes member
 * attributes, and fetches the distributed maps, queue, topic, executors and replicated maps the
 * rest of the class shares. Work that must happen on other members is done by small serializable
 * tasks; on arrival Hazelcast hands each one the instance, from whose user context it recovers the
 * Spring context and looks up beans. Cluster locks on distributed maps let one member at a time
 * run each initialization, each background task context and each recurring-task monitor tick,
 * while nested handlers build cache eviction, push notifications, profiling and task scheduling on
 * the shared structures.
 */
package org.alnovel.impl.utils.cluster;

import com.google.common.cache.Cache;
import com.hazelcast.cluster.Member;
import com.hazelcast.cluster.MemberSelector;
import com.hazelcast.collection.IQueue;
import com.hazelcast.config.AwsConfig;
import com.hazelcast.config.GcpConfig;
import com.hazelcast.config.JoinConfig;
import com.hazelcast.config.KubernetesConfig;
import com.hazelcast.config.MapConfig;
import com.hazelcast.config.MemberAttributeConfig;
import com.hazelcast.config.MulticastConfig;
import com.hazelcast.config.TcpIpConfig;
import com.hazelcast.config.UrlXmlConfig;
import com.hazelcast.core.EntryAdapter;
import com.hazelcast.core.EntryEvent;
import com.hazelcast.core.Hazelcast;
import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.HazelcastInstanceAware;
import com.hazelcast.core.HazelcastInstanceNotActiveException;
import com.hazelcast.core.IExecutorService;
import com.hazelcast.instance.EndpointQualifier;
import com.hazelcast.map.IMap;
import com.hazelcast.multimap.MultiMap;
import com.hazelcast.query.Predicate;
import com.hazelcast.replicatedmap.ReplicatedMap;
import com.hazelcast.scheduledexecutor.DuplicateTaskException;
import com.hazelcast.scheduledexecutor.IScheduledExecutorService;
import com.hazelcast.scheduledexecutor.IScheduledFuture;
import com.hazelcast.scheduledexecutor.NamedTask;
import com.hazelcast.topic.ITopic;
import com.hazelcast.topic.Message;

import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.mutable.MutableInt;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.AlnovelVersion;
import org.alnovel.bootstrap.AlnovelPropertiesFactoryBean;
import org.alnovel.impl.ApplicationInitializationListener;
import org.alnovel.impl.ApplicationUpgradeInitializationListener;
import org.alnovel.impl.BaseApplicationInitializationListener;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.sql.DbLock;
import org.alnovel.impl.sql.DbLockHandler;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.system.ScriptHelper;
import org.alnovel.impl.system.SystemMonitorServiceLocal;
import org.alnovel.impl.utils.AbstractPushNotificationHandlerImpl;
import org.alnovel.impl.utils.BaseProfilingManagerImpl;
import org.alnovel.impl.utils.PushNotificationEventContext;
import org.alnovel.impl.utils.PushNotificationHandler;
import org.alnovel.impl.utils.PushNotificationHandlerImplementor;
import org.alnovel.impl.utils.PushNotificationSubscriptionMatcher;
import org.alnovel.impl.utils.ReplicatedStorage;
import org.alnovel.impl.utils.SerializableRunnable;
import org.alnovel.impl.utils.SharedStorage;
import org.alnovel.impl.utils.cache.CacheHandlerImplementor;
import org.alnovel.impl.utils.cache.CacheOperation;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.cache.GuavaCacheHandlerImpl;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.impl.utils.tasks.AbstractRecurringTaskHandlerImpl;
import org.alnovel.impl.utils.tasks.BackgroundTaskExecutionContext;
import org.alnovel.impl.utils.tasks.BackgroundTaskExecutionKey;
import org.alnovel.impl.utils.tasks.BackgroundTaskHandlerImplementor;
import org.alnovel.impl.utils.tasks.RecurringTask;
import org.alnovel.impl.utils.tasks.RecurringTaskHandlerImplementor;
import org.alnovel.impl.utils.tasks.RunningTaskDescriptor;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.monitor.CacheQuery;
import org.alnovel.model.system.monitor.ClusterMemberData;
import org.alnovel.model.system.monitor.ServerData;
import org.alnovel.model.system.profiling.StartProfilingParams;
import org.alnovel.model.utils.CacheStatsVO;
import org.alnovel.model.utils.CacheVO;
import org.alnovel.model.utils.PushNotificationEvent;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.ExceptionHelper;
import org.alnovel.server.utils.XmlHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MutableObject;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.coercion.CoercionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Most cluster-wide state lives in distributed structures fetched by name, so every member that
 * uses the same name sees the same data. The nested static task classes carry only serializable
 * data across the wire and look up beans on the member that runs them.
 */
public class HazelcastClusterHandlerImpl extends AbstractClusterHandlerImpl {
	/**
	 * Base for every task sent to other members. Both fields are transient, so they are never
	 * serialized. They are filled in on the receiving member when Hazelcast calls
	 * setHazelcastInstance before running the task.
	 */
	private static abstract class BaseHazelcastInstanceAware implements HazelcastInstanceAware, Serializable {
		private static final long serialVersionUID = 1L;
		protected transient ApplicationContext applicationContext;
		protected transient HazelcastInstance instance;

		protected BaseHazelcastInstanceAware() {
		}

		/**
		 * The bean accessors look up the bean on each call instead of caching it, so a task
		 * instance holds no bean references while it travels between members.
		 */
		protected BackgroundTaskHandlerImplementor backgroundTaskHandler() {
			return applicationContext.getBean(BackgroundTaskHandlerImplementor.class);
		}

		protected InvokerHandler invokerHandler() {
			return applicationContext.getBean(InvokerHandler.class);
		}

		protected PushNotificationHandlerImplementor pushNotificationHandler() {
			return applicationContext.getBean(PushNotificationHandlerImplementor.class);
		}

		protected RecurringTaskHandlerImplementor recurringTaskHandler() {
			return applicationContext.getBean(RecurringTaskHandlerImplementor.class);
		}

		public final void setHazelcastInstance(final HazelcastInstance instance) {
			// Reads back the Spring context that initialize stored in the config's user context
			// under APPLICATION_CONTEXT_KEY. Without that step every accessor in the subclasses
			// would hit a null context.
			this.applicationContext = (ApplicationContext) instance.getUserContext().get(APPLICATION_CONTEXT_KEY);
			this.instance = instance;
		}
	}

	private static abstract class BaseSystemMonitorTask<V> extends BaseHazelcastInstanceAware implements Serializable, Callable<V> {
		private static final long serialVersionUID = 1L;

		protected SystemMonitorServiceLocal systemMonitorService() {
			return applicationContext.getBean(SystemMonitorServiceLocal.class);
		}
	}

	/**
	 * Per-member result of GetCacheDataSystemMonitorTask. The no-arg constructor is the supplier
	 * that executeSystemMonitorTask uses to build placeholder entries for members that failed or
	 * returned null.
	 */
	private static class CachesClusterMemberData extends ClusterMemberData {
		private static final long serialVersionUID = 1L;
		private List<CacheVO> caches;

		public CachesClusterMemberData() {
		}

		public CachesClusterMemberData(final List<CacheVO> caches) {
			this.caches = caches;
		}

		public List<CacheVO> getCaches() {
			return caches;
		}
	}

	/**
	 * Running totals for one cache name while CacheStatsSummaryHelper merges members. requestCount
	 * is kept as a long so the weighted hit rate can be divided back out. memberCount feeds the
	 * eviction average.
	 */
	private static class CacheStatsByMemberData {
		private CacheStatsVO stats;
		private long requestCount;
		private int memberCount;

		public static CacheStatsByMemberData create(final CacheStatsVO cs, final long requestCount) {
			CacheStatsByMemberData data = new CacheStatsByMemberData();

			data.requestCount = requestCount;
			data.memberCount = 1;
			data.stats = cs;

			return data;
		}
	}

	/**
	 * Merges the cache lists of all members into one entry per cache name. Counts are summed, the
	 * hit rate is weighted by each member's request count, and evictions are averaged per member.
	 * summary divides the stored sums in place, so it is meant to be called once per helper, after
	 * every add.
	 */
	private class CacheStatsSummaryHelper {
		private Map<String, CacheStatsByMemberData> merge = new HashMap<>();

		private CacheStatsSummaryHelper add(final CacheVO cacheVO) {
			final CacheStatsVO cs = cacheVO.getStats();
			// The first sighting of a name copies the stats into a fresh VO, so the member's own
			// object is not changed. Later sightings add into that copy. hitRate temporarily holds
			// hitRate × requests until summary divides it.
			merge.compute(cacheVO.getName(), (key, sumdata) -> {
				final long requestCount = Long.parseLong(cs.getRequestCount());
				if (sumdata == null) {
					final CacheStatsVO newVO = new CacheStatsVO();
					newVO.setEvictionCount(cs.getEvictionCount());
					newVO.setRequestCount(cs.getRequestCount());
					newVO.setSize(cs.getSize());
					// Example: a member with hit rate 0.5 and 100 requests stores 50 here. A
					// second member with 0.9 and 300 requests adds 270 at the later step, giving
					// 320 over 400 requests.
					newVO.setHitRate(cs.getHitRate() * requestCount);
					return CacheStatsByMemberData.create(newVO, requestCount);
				}
				CacheStatsVO sum = sumdata.stats;
				sum.setEvictionCount(sum(sum.getEvictionCount(), cs.getEvictionCount()));
				sum.setRequestCount(sum(sum.getRequestCount(), cs.getRequestCount()));
				sum.setSize(sum(sum.getSize(), cs.getSize()));
				sum.setHitRate(sum.getHitRate() + (cs.getHitRate() * requestCount));
				sumdata.requestCount += requestCount;
				sumdata.memberCount++;
				return sumdata;
			});

			return this;
		}

		private CacheStatsSummaryHelper add(final List<CacheVO> caches) {
			if (CollectionHelper.isEmpty(caches)) {
				return this;
			}

			caches.stream().forEach(this::add);
			return this;
		}

		/**
		 * Counts arrive as decimal strings, so they are parsed, added as longs and turned back
		 * into strings. A non-numeric value makes Long.parseLong throw NumberFormatException.
		 */
		private String sum(final String sum, final String value) {
			return String.valueOf(Long.parseLong(sum) + Long.parseLong(value));
		}

		private List<CacheVO> summary() {
			return merge.entrySet().stream().map(e -> {
				CacheStatsByMemberData bmd = e.getValue();

				CacheStatsVO vo = bmd.stats;
				long requestCount = bmd.requestCount;

				// Turns the weighted sum back into a rate. With the example above, 320 / 400 =
				// 0.8. A zero sum or zero requests gives 0, so no division by zero happens.
				vo.setHitRate((vo.getHitRate() == 0 || requestCount == 0) ? 0 : (vo.getHitRate() / requestCount));
				long evictions = Long.parseLong(vo.getEvictionCount());
				if (evictions > 0) {
					// Evictions become the per-member average, rounded up. For example, 5
					// evictions over 2 members gives ceil(2.5) = 3. Zero evictions are left
					// untouched.
					vo.setEvictionCount(String.valueOf((long) Math.ceil(evictions / Double.valueOf(bmd.memberCount))));
				}

				CacheVO cacheVO = new CacheVO();
				cacheVO.setName(e.getKey());
				cacheVO.setStats(vo);
				return cacheVO;
			}).collect(Collectors.toList());
		}
	}

	private static class ClearCachesSystemMonitorTask extends BaseSystemMonitorTask<ClusterMemberData> {
		private static final long serialVersionUID = 1L;

		@Override
		public ClusterMemberData call() throws Exception {
			// The clear runs under the system session on each member. The empty ClusterMemberData
			// returned only gives executeSystemMonitorTask something to attach the member name to.
			return invokerHandler().runAs(SessionDataFactory.system(), () -> {
				cacheHandler().clearAll();
				return new ClusterMemberData();
			});
		}

		private CacheHandlerImplementor cacheHandler() {
			return applicationContext.getBean(CacheHandlerImplementor.class);
		}
	}

	/**
	 * Carries a push event to the member that holds the subscriber's listener. There, doDispatch
	 * sees its own member as the owner and delivers locally.
	 */
	private static class DoDispatchSubscriptionCallable extends BaseHazelcastInstanceAware implements Callable<Void> {
		private static final long serialVersionUID = 1L;
		private PushNotificationSubscription subscription;
		private PushNotificationEvent<?> event;

		public DoDispatchSubscriptionCallable(final PushNotificationSubscription subscription, final PushNotificationEvent<?> event) {
			this.subscription = subscription;
			this.event = event;
		}

		@Override
		public Void call() throws Exception {
			pushNotificationHandler().doDispatch(subscription, event);
			return null;
		}
	}

	private static class GetBackgroundTaskExecutionsSystemMonitorTask extends BaseSystemMonitorTask<TasksClusterMemberData> {
		private static final long serialVersionUID = 1L;

		@Override
		public TasksClusterMemberData call() throws Exception {
			return invokerHandler().runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_ONLY, t -> {
				// Take a copy to avoid concurrent modifications
				final Set<RunningTaskDescriptor> runningTasks = backgroundTaskHandler().getRunningTasks();
				// The copy is taken while holding the set's monitor, so code that synchronizes on
				// the same set cannot change it during the copy.
				synchronized (runningTasks) {
					return new TasksClusterMemberData(new ArrayList<>(runningTasks));
				}
			});
		}
	}

	private static class GetCacheDataSystemMonitorTask extends BaseSystemMonitorTask<CachesClusterMemberData> {
		private static final long serialVersionUID = 1L;
		private CacheQuery query;

		public GetCacheDataSystemMonitorTask(final CacheQuery query) {
			this.query = query;
		}

		@Override
		public CachesClusterMemberData call() throws Exception {
			return invokerHandler().runAs(SessionDataFactory.system(), () -> {
				List<CacheVO> list = systemMonitorService().listLocalCaches(query);
				return new CachesClusterMemberData(list);
			});
		}
	}

	private static class GetCurrentProfilingResultTask extends BaseHazelcastInstanceAware implements Serializable, Callable<ClusterHostProfilingResult> {
		private static final long serialVersionUID = 1L;

		@Override
		public ClusterHostProfilingResult call() throws Exception {
			return invokerHandler().runAs(SessionDataFactory.system(), () -> {
				// Reaches the executing member's own profiling manager through the ClusterHandler
				// bean. The cast holds only when that bean is this class, whose
				// instantiateProfilingManager returns a HazelcastProfilingManager.
				HazelcastClusterHandlerImpl.HazelcastProfilingManager profilingManager = (HazelcastClusterHandlerImpl.HazelcastProfilingManager) (applicationContext.getBean(ClusterHandler.class))
						.getProfilingManager();
				return profilingManager.getProfiling();
			});
		}
	}

	private static class GetCurrentProfilingStatsTask extends BaseHazelcastInstanceAware implements Serializable, Callable<ClusterHostProfilingStats> {
		private static final long serialVersionUID = 1L;

		@Override
		public ClusterHostProfilingStats call() throws Exception {
			return invokerHandler().runAs(SessionDataFactory.system(), () -> {
				HazelcastClusterHandlerImpl.HazelcastProfilingManager profilingManager = (HazelcastClusterHandlerImpl.HazelcastProfilingManager) (applicationContext.getBean(ClusterHandler.class))
						.getProfilingManager();
				// The same local profiling result as GetCurrentProfilingResultTask, converted to
				// the stats type by ConversionHandler before it is sent back.
				return applicationContext.getBean(ConversionHandler.class).convert(ClusterHostProfilingStats.class, profilingManager.getProfiling());
			});
		}
	}

	private static class GetGlobalTask extends BaseSystemMonitorTask<Object> {
		private static final long serialVersionUID = 1L;
		private final String key;

		public GetGlobalTask(final String key) {
			this.key = key;
		}

		@Override
		public Object call() throws Exception {
			// Reads one key from the script globals of the member running the task. A missing key
			// returns null, which getGlobal then filters out.
			return applicationContext.getBean(ScriptHelper.class).getGlobals().get(key);
		}
	}

	private static class GetMemberDataSystemMonitorTask extends BaseSystemMonitorTask<ServerData> {
		private static final long serialVersionUID = 1L;

		@Override
		public ServerData call() throws Exception {
			return invokerHandler().runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_ONLY, t -> {
				ServerData data = systemMonitorService().getServerData();
				// The startup time is the epoch-millis string that initialize put in the member
				// attributes. Example: a start at 1,000,000 ms read at 1,060,000 ms gives an
				// uptime of 60,000 ms.
				final long startupTime = Long.parseLong(instance.getCluster().getLocalMember().getAttribute(STARTUP_TIME_ATTR));
				data.setUpSince(conversionHandler().toDateTime(new Date(startupTime)));
				data.setUptimeInMillis(String.valueOf(System.currentTimeMillis() - startupTime));
				return data;
			});
		}

		private ConversionHandler conversionHandler() {
			return applicationContext.getBean(ConversionHandler.class);
		}
	}

	private static class GetMemberRunningRecurringTaskSystemMonitorTask extends BaseSystemMonitorTask<TasksClusterMemberData> {
		private static final long serialVersionUID = 1L;
		private String taskName;

		public GetMemberRunningRecurringTaskSystemMonitorTask(final String taskName) {
			this.taskName = taskName;
		}

		@Override
		public TasksClusterMemberData call() throws Exception {
			// Gives the first running recurring task with that exact name on this member, wrapped
			// as one-element data, or null when this member isn't running it.
			return invokerHandler().runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_ONLY, t -> recurringTaskHandler().getRunningTasks().stream()
					.filter(r -> r.getTaskName().equals(taskName)).map(TasksClusterMemberData::new).findAny().orElse(null));
		}
	}

	private static class GetRunningRecurringTasksSystemMonitorTask extends BaseSystemMonitorTask<TasksClusterMemberData> {
		private static final long serialVersionUID = 1L;

		@Override
		public TasksClusterMemberData call() throws Exception {
			return invokerHandler().runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_ONLY,
					t -> new TasksClusterMemberData(recurringTaskHandler().getRunningTasks().stream().collect(Collectors.toList())));
		}
	}

	private static class HazelcastCacheHandler extends GuavaCacheHandlerImpl {
		/**
		 * The reliable topic that every member listens to through onCacheEvictMessage.
		 */
		private ITopic<TreeMap<CacheType<? extends Serializable, ?>, CacheOperation>> cacheEvictTopic;

		public HazelcastCacheHandler(final ITopic<TreeMap<CacheType<? extends Serializable, ?>, CacheOperation>> cacheEvictTopic) {
			this.cacheEvictTopic = cacheEvictTopic;
		}

		@Override
		public void apply(final TreeMap<CacheType<? extends Serializable, ?>, CacheOperation> map) {
			// Cache operations are only published here, not applied. Every subscriber, the
			// publisher included, gets the message and evicts through applyLocally. This is what
			// keeps all members' local Guava caches in step.
			cacheEvictTopic.publish(map);
		}

		/**
		 * Applies the given operations only locally (called from the topic listener)
		 */
		private void applyLocally(final TreeMap<CacheType<? extends Serializable, ?>, CacheOperation> map) {
			// Must stay separate from apply. Calling apply from the listener would publish the
			// same map again and loop.
			super.apply(map);
		}
	}

	private static class HazelcastDbLockKeepAliveTask extends BaseHazelcastInstanceAware implements SerializableRunnable, NamedTask {
		private static final long serialVersionUID = 1L;

		/**
		 * The fixed name lets the scheduled executor find this task in getAllScheduledTasks under
		 * KEEP_ALIVE_TASK. It also makes a second schedule under that name fail with
		 * DuplicateTaskException.
		 */
		public String getName() {
			return KEEP_ALIVE_TASK;
		}

		@Override
		public void run() {
			// Renews the database lock for the member that actually runs the task, identified by
			// its host id.
			dbLockHandler().keepalive(getHostId(instance.getCluster().getLocalMember()));
		}

		protected DbLockHandler dbLockHandler() {
			return applicationContext.getBean(NativeQueryHandler.class).getDbLockHandler();
		}
	}

	/**
	 * Keeps the profiling start parameters in a replicated map, so every member sees them. Each
	 * member holds its own result in the inherited profiling field, and reads gather the results
	 * from all members.
	 */
	private class HazelcastProfilingManager extends BaseProfilingManagerImpl {
		private static final String PARAMS = "params";
		private final ReplicatedMap<String, Object> map;

		public HazelcastProfilingManager(final ReplicatedMap<String, Object> map) {
			this.map = map;
			// The listener is bound to the PARAMS key only. Because the map is replicated, every
			// member gets the add and remove events and resets its local result when profiling
			// starts or stops.
			map.addEntryListener(new EntryAdapter<String, Object>() {
				public void entryAdded(final EntryEvent<String, Object> event) {
					// The profiling was started. Prepare an empty result
					profiling = new ClusterHostProfilingResult();
				}

				public void entryRemoved(final EntryEvent<String, Object> event) {
					// The profiling finished - clear the previous result
					profiling = null;
				}
			}, PARAMS);
		}

		@Override
		public StartProfilingParams getStartParams() {
			return (StartProfilingParams) map.get(PARAMS);
		}

		@Override
		protected Map<String, ClusterHostProfilingResult> doGetResultsByHost() {
			return collectFromMembers(new GetCurrentProfilingResultTask());
		}

		@Override
		protected Map<String, ClusterHostProfilingStats> doGetStatsByHost() {
			return collectFromMembers(new GetCurrentProfilingStatsTask());
		}

		@Override
		protected void storeStartParams(final StartProfilingParams params) {
			// Null means stop. Removing the key fires entryRemoved on all members, which drops
			// their results.
			if (params == null) {
				map.remove(PARAMS);
			} else {
				map.put(PARAMS, params);
			}
		}

		private <V> Map<String, V> collectFromMembers(final Callable<V> task) {
			// Runs the task once per member and waits for each future in turn. A member whose
			// future fails or is interrupted is left out, as is one that answers null. Results are
			// keyed by host id.
			final Map<Member, Future<V>> map = executorService.submitToAllMembers(task);
			Map<String, V> results = new HashMap<>();
			map.entrySet().forEach(e -> {
				V stats = null;
				try {
					stats = e.getValue().get();
				} catch (InterruptedException | ExecutionException e1) {
					// Ignore, no data for that member
				}
				if (stats != null) {
					results.put(getHostId(e.getKey()), stats);
				}
			});
			return results;
		}
	}

	/**
	 * Subscription data is shared through distributed maps: subscriptionsById, userIdByClientId,
	 * closeAfterById, missedEventsById, and membersById (which member owns the live listener). The
	 * listener itself exists only in listenersById on the owning member. Events for a subscription
	 * owned elsewhere are forwarded to that member.
	 */
	private class HazelcastPushNotificationHandler extends AbstractPushNotificationHandlerImpl<PushNotificationSubscription> {
		private Cache<String, Consumer<PushNotificationEvent<?>>> listenersById;

		@Override
		public void close(final String id) {
			// An unknown id is a no-op, so closing twice is harmless.
			if (subscriptionForId(id) == null) {
				return;
			}
			subscriptionsById.delete(id);
			userIdByClientId.delete(clientFromId(id));
			closeAfterById.delete(id);
			missedEventsById.delete(id);
			// remove hands back the owning member while deleting the entry. That is how the
			// invalidation below knows where to go.
			final Member member = membersById.remove(id);

			// Dispose the listener registered for that id, which may be in this or in another member of the cluster
			final InvalidateSubscriptionCallable callable = new InvalidateSubscriptionCallable(id);
			// The listener may live on this member or another. Sending the invalidation through
			// the executor reaches whichever member holds it, including this one.
			pushNotificationsExecutor.submitToMember(callable, member);
		}

		@Override
		public void doDispatch(final PushNotificationSubscription subscription, final PushNotificationEvent<?> event) {
			final String id = subscription.getId();
			final Member member = membersById.get(id);
			// A missing owner entry is treated as local. If no local listener is registered for
			// the id, the event is dropped here.
			if (member == null || member.localMember()) {
				// This subscription is registered locally - notify the local listener
				final Consumer<PushNotificationEvent<?>> consumer = listenersById.getIfPresent(id);
				if (consumer != null) {
					consumer.accept(event);
				}
				return;
			}

			// The subscription is on another member - send the event there
			final DoDispatchSubscriptionCallable callable = new DoDispatchSubscriptionCallable(subscription, event);
			// The callable calls doDispatch again on the owner, where the owner is local, so the
			// event reaches that member's listener.
			pushNotificationsExecutor.submitToMember(callable, member);
		}

		@PostConstruct
		public void initialize() {
			// The listener cache must exist before connect, reconnect, doDispatch or invalidate
			// use it. @PostConstruct is what sets it up.
			listenersById = newCache();
		}

		@Override
		public void invalidate(final String id) {
			// Discard the listener because the client is now using another id, or was closed
			listenersById.invalidate(id);
		}

		@Override
		public PushNotificationSubscription subscriptionForClientId(final String clientId) {
			// Finds the stored user id for the client, builds the subscription id from it and the
			// client id, and looks that id up.
			return subscriptionForId(idFromClientId(userIdByClientId.get(clientId), clientId));
		}

		@Override
		public PushNotificationSubscription subscriptionForId(final String id) {
			return subscriptionsById.get(id);
		}

		@Override
		protected void addMissedEvent(final PushNotificationSubscription subscription, final PushNotificationEvent<?> event) {
			missedEventsById.put(subscription.getId(), event);
		}

		@Override
		protected void connect(final PushNotificationSubscription subscription, final Consumer<PushNotificationEvent<?>> listener) {
			final String id = subscription.getId();
			// Read before the local registration so a previous owner on another member can be told
			// to drop its listener.
			final Member member = membersById.get(id);

			// If the subscription exists in other member, invalidate there, as the client will now be connected to the local one
			if (member != null && !member.localMember()) {
				final InvalidateSubscriptionCallable callable = new InvalidateSubscriptionCallable(id);
				pushNotificationsExecutor.submitToMember(callable, member);
			}

			// Register the local listener
			listenersById.put(id, listener);

			// Register the subscription
			updateSharedState(subscription);
		}

		@Override
		protected Long getCloseAfter(final PushNotificationSubscription subscription) {
			return closeAfterById.get(subscription.getId());
		}

		@Override
		protected SubscriptionMatchResult<PushNotificationSubscription> matchingSubscriptions(final PushNotificationEventContext<?> context) {
			// The predicate is evaluated on the members that own the map entries. The intersection
			// cast makes the lambda Serializable, so Hazelcast can ship it to them.
			Predicate predicate = (Predicate & Serializable) e -> {
				final PushNotificationSubscription subscription = (PushNotificationSubscription) e.getValue();
				return subscription.matches(context);
			};
			// Matches are collected once, when matchingSubscriptions is called. publish then
			// dispatches to that fixed set, not to one re-queried later.
			final Collection<PushNotificationSubscription> matching = subscriptionsById.values(predicate);

			return new SubscriptionMatchResult<PushNotificationSubscription>() {
				@Override
				public Collection<PushNotificationSubscription> getMatches() {
					return matching;
				}

				@Override
				public void publish(final PushNotificationEvent<?> event) {
					// Send the event to all matching subscriptions in the cluster
					matching.forEach(s -> dispatch(s, event));
				}
			};
		}

		@Override
		protected PushNotificationSubscription newSubscription(final String id, final String clientId, final PushNotificationSubscriptionMatcher matcher) {
			return new PushNotificationSubscription(id, clientId, matcher);
		}

		@Override
		protected void reconnect(final PushNotificationSubscription subscription, final Consumer<PushNotificationEvent<?>> listener) {
			final String id = subscription.getId();
			final Member member = membersById.get(id);
			// No owner entry means the shared state is gone, for example closed or no longer held.
			// The client is then registered from scratch as a new connection.
			if (member == null) {
				// The subscription is no longer valid. Add a new one
				connect(subscription, listener);
				return;
			}

			// Update the subscription in the cluster
			updateSharedState(subscription);

			// Register the local listener
			listenersById.put(id, listener);

			// Dispatch the recorded missed events to the client
			final Collection<PushNotificationEvent<?>> missedEvents = missedEventsById.remove(id);
			// MultiMap.remove returned and deleted every missed event for the id. They are
			// replayed on the invoker's executor, so reconnect returns without waiting for
			// delivery.
			if (CollectionHelper.isNotEmpty(missedEvents)) {
				invokerHandler.getExecutorService().submit(() -> {
					missedEvents.forEach(listener::accept);
				});
			}

		}

		@Override
		protected void setCloseAfter(final PushNotificationSubscription subscription, final Long closeAfter) {
			final String id = subscription.getId();
			// A null closeAfter clears the setting instead of storing null.
			if (closeAfter == null) {
				closeAfterById.delete(id);
			} else {
				closeAfterById.set(id, closeAfter);
			}
		}

		private void updateSharedState(final PushNotificationSubscription subscription) {
			final String id = subscription.getId();
			subscriptionsById.put(id, subscription);
			// Ownership always moves to this member. From now on, doDispatch on any member
			// forwards this subscription's events here.
			membersById.put(id, member);
		}
	}

	/**
	 * Schedules recurring tasks on the cluster's scheduled executor. Every member runs a
	 * one-second Timer, but only the member that wins a non-blocking cluster lock in a given tick
	 * checks and reschedules the tasks. Requests to run a task early are passed through a
	 * distributed map of task class names.
	 */
	private static class HazelcastRecurringTaskHandler extends AbstractRecurringTaskHandlerImpl {
		private HazelcastInstance instance;
		private IMap<String, Integer> awakePollingTasksMap;
		private IScheduledExecutorService recurringTaskScheduledExecutor;
		private Timer timer;
		private boolean ignoreDbLock;

		public HazelcastRecurringTaskHandler(final HazelcastInstance instance, final boolean ignoreDbLock) {
			this.instance = instance;
			this.ignoreDbLock = ignoreDbLock;
			awakePollingTasksMap = instance.getMap(AWAKE_RECURRING_TASKS_MAP);

			recurringTaskScheduledExecutor = instance.getScheduledExecutorService(RECURRING_TASK_SCHEDULED_EXECUTOR);
		}

		@Override
		public void awakeNow(final RecurringTask task) {
			// Only sets a flag keyed by the task's class name. The monitor sees it on a later
			// tick, disposes any waiting future and reschedules the task with no delay.
			awakePollingTasksMap.setAsync(task.getClass().getName(), 1);
		}

		@PreDestroy
		public void destroy() {
			// The timer exists only after scheduleTasks has run, hence the null check.
			if (timer != null) {
				timer.cancel();
			}
		}

		@Override
		public Map<String, Long> getTaskDelays() {

			// Futures are keyed by task name: class names for recurring tasks, KEEP_ALIVE_TASK for
			// the keep-alive. Finished futures are left out, and delays are in whole seconds.
			final Map<String, IScheduledFuture<?>> all = getAllScheduledTasks(recurringTaskScheduledExecutor);
			return all.entrySet().stream().filter(e -> !e.getValue().isDone()).collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue().getDelay(TimeUnit.SECONDS)));
		}

		@Override
		public void scheduleTasks() {
			logTaskWorkersInfo();

			timer = new Timer("cy.hazelcast_task_monitor_check");
			// The first tick comes after RECURRING_TASK_MONITOR_INITIAL_DELAY_SEC, then one tick
			// every RECURRING_TASK_MONITOR_PERIOD_SEC, both in milliseconds after × 1000. Both are
			// 1 s here.
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					// Check if another node is already running the task initializer
					final IMap<String, Boolean> initializationsMap = instance.getMap(INITIALIZATIONS_MAP);
					// tryLock does not wait. A member that fails to get the lock skips this tick,
					// so at most one member schedules in any tick.
					final boolean locked = initializationsMap.tryLock(SCHEDULED_TASKS_KEY);
					try {
						if (locked) {
							// The lock was obtained. Run initializations
							final String hostId = getHostId(instance.getCluster().getLocalMember());
							LOG.debug("Running recurring task monitor in {}", hostId);

							final IScheduledExecutorService scheduledExecutor = instance.getScheduledExecutorService(RECURRING_TASK_SCHEDULED_EXECUTOR);
							final Map<String, IScheduledFuture<?>> allScheduledTasks = getAllScheduledTasks(scheduledExecutor);
							// When ignoreDbLock is set, the keep-alive is never scheduled.
							if (!ignoreDbLock) {
								// Schedule keep alive for the current member
								scheduleKeppAlive(allScheduledTasks, scheduledExecutor);
							}

							// Schedule this member recurring tasks
							if (alnovelProperties.getMaxRecurringTasks() > 0) {
								// A member configured with no recurring-task threads still
								// schedules the keep-alive, but places no recurring tasks.
								scheduleRecurringTasks(allScheduledTasks, scheduledExecutor);
							}
						} else {
							LOG.debug("Another member is already running the recurring task monitor. Ignoring...");
						}
					} catch (final Exception e) {
						LOG.warn("Error scheduling recurring tasks and db lock keep-alive. Will attempt again in " + RECURRING_TASK_MONITOR_PERIOD_SEC + "seconds", e);
					} finally {
						// Only the member that got the lock releases it. Unlocking a lock not held
						// would fail.
						if (locked) {
							initializationsMap.unlock(SCHEDULED_TASKS_KEY);
						}
					}
				}
			}, RECURRING_TASK_MONITOR_INITIAL_DELAY_SEC * 1000, RECURRING_TASK_MONITOR_PERIOD_SEC * 1000);
		}

		private Member ensureAvailableMember(final MutableObject<List<Member>> availableMembers, final int scheduledCount) throws NoAvailableMemberToRunRecurringTasksException {
			// The member list is loaded at most once per scheduling pass, shared across tasks
			// through the MutableObject, and only when some task actually needs placing. An empty
			// list throws, which ends the whole pass.
			List<Member> members = availableMembers.get();
			if (members == null) {
				availableMembers.set(getMembersForRecurringTasks(instance));
				members = availableMembers.get();
				if (members.isEmpty()) {
					throw new NoAvailableMemberToRunRecurringTasksException(scheduledCount);
				}
			}
			// Each placed task goes to a random eligible member, spreading tasks over the members.
			return CollectionHelper.random(members);
		}

		private long ensureExecutionDelay(final boolean wasAwakened, final boolean wasScheduled, final RecurringTask task) {
			final Date nextExecution;
			// Awakened tasks run now. Never-scheduled tasks use their first execution time, and
			// rescheduled ones use their next execution time.
			if (wasAwakened) {
				nextExecution = new Date();
			} else if (!wasScheduled) {
				nextExecution = getFirstExecution(task);
			} else {
				nextExecution = getNextExecution(task);
			}
			// abs() keeps the delay non-negative. A target 2 s in the past also gives 2000 ms.
			return Duration.between(Instant.now(), nextExecution.toInstant()).abs().toMillis();
		}

		private void scheduleKeppAlive(final Map<String, IScheduledFuture<?>> allScheduledTasks, final IScheduledExecutorService scheduledExecutor) {
			// The keep alive is scheduled with a 6 seconds delay
			final IScheduledFuture<?> keepAliveFuture = allScheduledTasks.get(KEEP_ALIVE_TASK);
			final boolean scheduled = keepAliveFuture != null;
			// getDelay in SECONDS truncates, so a future with 0.5 s left reads 0. It is not
			// "waiting", and counts as running while not done, so it is still left alone.
			final boolean waiting = scheduled && keepAliveFuture.getDelay(TimeUnit.SECONDS) > 0;
			final boolean running = scheduled && !waiting && !keepAliveFuture.isDone();
			if (running || waiting) {
				// Keep alive is running or scheduled - nothing to do
				LOG.debug("Ignoring keep-alive scheduling: waiting={}, running={} ", waiting, running);
				return;
			}

			// A finished future still holds its name in the scheduler. It is disposed so the new
			// schedule under the same name is not rejected as a duplicate.
			if (keepAliveFuture != null) {
				// Task is scheduled, but is already done - dispose it to reschedule a task with correct delay
				keepAliveFuture.dispose();
			}
			try {
				// Schedule it to this member
				final Member member = instance.getCluster().getLocalMember();
				// The keep-alive always goes to the member running this tick. The fixed 6 s delay
				// keeps it from firing again at once.
				scheduledExecutor.scheduleOnMember(new HazelcastDbLockKeepAliveTask(), member, 6L, TimeUnit.SECONDS);
			} catch (final DuplicateTaskException e) {
				LOG.debug("Keep-alive task already scheduled. Ignoring...");
			}
		}

		private void scheduleOnMember(final IScheduledExecutorService scheduledExecutor, final Member member, final RecurringTask task, final long executionDelay) {
			try {
				// Only the task's class is sent. The name, taken from the class, is what duplicate
				// detection and getAllScheduledTasks rely on.
				scheduledExecutor.scheduleOnMember(new HazelcastRecurringTaskRunnable(task.getClass()), member, executionDelay, TimeUnit.MILLISECONDS);
			} catch (final DuplicateTaskException e) {
				LOG.debug("Recurring task '{}' already scheduled. Ignoring...", task.getName());
			}
		}

		private void scheduleRecurringTasks(final Map<String, IScheduledFuture<?>> allScheduledTasks, final IScheduledExecutorService scheduledExecutor) {
			final IMap<String, Integer> awakePollingTasksMap = instance.getMap(AWAKE_RECURRING_TASKS_MAP);
			try {
				final MutableObject<List<Member>> availableMembers = new MutableObject<>();
				// Each task gives back its delay when newly scheduled, and null when it was
				// skipped or only rescheduled.
				final Map<RecurringTask, Long> firstDelays = forEachTask(task -> {
					final String taskName = task.getClass().getName();

					// Check if the task is already scheduled to run
					final IScheduledFuture<?> future = allScheduledTasks.get(taskName);
					final boolean scheduled = future != null;
					// States: waiting = scheduled with at least one whole second left; running =
					// scheduled, under a second left and not done; otherwise done, or never
					// scheduled.
					final boolean waiting = scheduled && future.getDelay(TimeUnit.SECONDS) > 0;
					final boolean running = scheduled && !future.isDone() && !waiting;

					// Check if the task should be run
					final boolean wasAwakened = awakePollingTasksMap.containsKey(taskName);
					// A running task is never interrupted. A waiting task is replaced only when
					// awakened. For example, a task with 30 s left and no awake flag is skipped.
					if (running || (waiting && !wasAwakened)) {
						// Task is running or waiting. Nothing to do
						return null;
					}

					// If available members are not initialized yet, do it now
					final Member member = ensureAvailableMember(availableMembers, allScheduledTasks.size());
					final long executionDelay = ensureExecutionDelay(wasAwakened, scheduled, task);
					if (scheduled) {
						// Task is scheduled, but is either done or was awakened - dispose it to reschedule a task with correct delay
						LOG.debug("Rescheduling task {} on member {} for run at {}. Task info: was waiting for execution={}, was awakened={}", taskName, member,
								DATE_FORMATTER.format(LocalDateTime.now().plus(executionDelay, ChronoUnit.MILLIS)), waiting, wasAwakened);
						future.dispose();
					}
					if (wasAwakened) {
						// The flag is cleared only once the task is actually being rescheduled, so
						// a skipped pass keeps the wake-up request for later.
						awakePollingTasksMap.delete(taskName);
					}

					// Schedule it to the chosen member
					scheduleOnMember(scheduledExecutor, member, task, executionDelay);
					return scheduled ? null : executionDelay;
				});

				// The first-execution log is written only when no task gave null, meaning every
				// task was newly scheduled in this pass.
				if (!firstDelays.values().stream().anyMatch(Objects::isNull)) {
					logFirstExecution(firstDelays);
				}
			} catch (NoAvailableMemberToRunRecurringTasksException e) {
				// No available member to run
				LOG.debug("No available members to run recurring tasks! Scheduled tasks: {}", e.scheduledTaks);
			} catch (Throwable e) {
				// Unexpected error. Log at error level to make sure we don't miss
				LOG.error("Error in recurring task monitor", e);
			}
		}
	}

	/**
	 * Runnable shipped to the chosen member. It carries only the task class, and the member
	 * running it looks up its own RecurringTask bean of that type.
	 */
	private static class HazelcastRecurringTaskRunnable extends BaseHazelcastInstanceAware implements SerializableRunnable, NamedTask {
		private static final long serialVersionUID = 1L;
		private Class<? extends RecurringTask> taskType;

		public HazelcastRecurringTaskRunnable(final Class<? extends RecurringTask> taskType) {
			this.taskType = taskType;
		}

		public String getName() {
			return taskType.getName();
		}

		@Override
		public void run() {
			final RecurringTask task = recurringTaskHandler().getTask(taskType);
			LOG.debug("Running recurring task '{}'...", task.getName());
			task.run();
		}
	}

	/**
	 * Thin adapter from ReplicatedStorage to a Hazelcast ReplicatedMap. Each write is copied to
	 * every member, and reads are served from the local copy.
	 */
	private static class HazelcastReplicatedStorage<K, V> implements ReplicatedStorage<K, V> {
		private ReplicatedMap<K, V> replicatedMap;

		public HazelcastReplicatedStorage(final ReplicatedMap<K, V> replicatedMap) {
			this.replicatedMap = replicatedMap;
		}

		public void clear() {
			replicatedMap.clear();
		}

		@Override
		public V get(final K name) {
			return replicatedMap.get(name);
		}

		@Override
		public void remove(final K name) {
			replicatedMap.remove(name);
		}

		/**
		 * Null or empty input does nothing. Otherwise keys are removed one at a time.
		 */
		public void removeAll(final Collection<K> names) {
			if (CollectionHelper.isEmpty(names)) {
				return;
			}
			names.forEach(replicatedMap::remove);
		}

		@Override
		public void set(final K name, final V value) {
			replicatedMap.put(name, value);
		}
	}

	private static class InvalidateSubscriptionCallable extends BaseHazelcastInstanceAware implements Callable<Void> {
		private static final long serialVersionUID = 1L;
		private String id;

		public InvalidateSubscriptionCallable(final String id) {
			this.id = id;
		}

		@Override
		public Void call() throws Exception {
			pushNotificationHandler().invalidate(id);
			return null;
		}
	}

	/**
	 * Thrown by ensureAvailableMember to end a scheduling pass when no member may run recurring
	 * tasks. scheduledTaks holds the number of scheduled futures, for the debug log.
	 */
	private static class NoAvailableMemberToRunRecurringTasksException extends RuntimeException {
		private static final long serialVersionUID = 1L;
		private int scheduledTaks;

		public NoAvailableMemberToRunRecurringTasksException(final int scheduledTaks) {
			this.scheduledTaks = scheduledTaks;
		}
	}

	private static class ShutdownCallable extends BaseHazelcastInstanceAware implements Callable<Boolean>, Serializable {
		private static final long serialVersionUID = 1L;

		@Override
		public Boolean call() throws Exception {
			// Answers true until the executing member has put SHUTDOWN into its own user context.
			// shouldUnlockDatabase counts these answers.
			return !instance.getUserContext().containsKey(SHUTDOWN);
		}
	}

	private static class TasksClusterMemberData extends ClusterMemberData {
		private static final long serialVersionUID = 1L;
		private List<RunningTaskDescriptor> runningTasks;

		public TasksClusterMemberData() {
		}

		public TasksClusterMemberData(final List<RunningTaskDescriptor> tasks) {
			this.runningTasks = tasks;
		}

		public TasksClusterMemberData(final RunningTaskDescriptor task) {
			// Starts from a mutable ArrayList so the single task can be added.
			this(new ArrayList<>());
			runningTasks.add(task);
		}

		public List<RunningTaskDescriptor> getRunningTasks() {
			return runningTasks;
		}
	}

	/**
	 * Used only to print a rescheduled task's planned run time in debug logs.
	 */
	private static DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private static final Logger LOG = LogManager.getLogger(HazelcastClusterHandlerImpl.class);

	private static final int RECURRING_TASK_MONITOR_INITIAL_DELAY_SEC = 1;
	private static final int RECURRING_TASK_MONITOR_PERIOD_SEC = 1;

	private static final String APPLICATION_CONTEXT_KEY = "applicationContext";
	private static final String CAN_RUN_RECURRING_TASKS_ATTR = "canRunRecurringTasks";
	private static final String BACKGROUND_TASK_THREADS_ATTR = "backgroundTaskThreads";
	private static final String STARTUP_TIME_ATTR = "startupTime";
	private static final String ALNOVEL_VERSION_ATTR = "alnovelVersion";
	private static final String COMMIT_ID_ATTR = "commitId";
	private static final String RECURRING_TASK_SCHEDULED_EXECUTOR = "recurringTaskScheduledExecutor";

	private static final String BACKGROUND_TASK_QUEUE = "backgroundTaskQueue";
	private static final String SYSTEM_MONITOR_EXECUTOR = "systemMonitorExecutor";
	private static final String SHARED_STORAGE_PREFIX = "alnovel.map.sharedStorage.";
	private static final String REPLICATED_STORAGE_PREFIX = "alnovel.map.replicatedStorage.";
	private static final String CACHE_EVICT_TOPIC = "alnovel.topic.cacheEvict";
	private static final String REMOVE_BACKGROUND_EXECUTIONS_MAP = "alnovel.map.removeBackgroundExecutionsMap";
	private static final String BACKGROUND_EXECUTION_LOCKS_MAP = "alnovel.map.backgroundExecutionLocksMap";

	private static final String INITIALIZATIONS_MAP = "alnovel.map.initializations";

	private static final String AWAKE_RECURRING_TASKS_MAP = "alnovel.map.awakeRecurringTasks";
	private static final String DATABASE_LOCKED_KEY = "isRunning";
	private static final String SCHEDULED_TASKS_KEY = "scheduledTasks";
	private static final String KEEP_ALIVE_TASK = "keepAliveTask";
	private static final String SHUTDOWN = "shutdown";

	private static final String SUBSCRIPTIONS_BY_ID_MAP = "alnovel.map.subscriptionsById";
	private static final String USER_ID_BY_CLIENT_ID_MAP = "alnovel.map.userIdByClientId";
	private static final String CLOSE_AFTER_BY_ID_MAP = "alnovel.map.closeAfterById";
	private static final String MISSED_EVENTS_BY_ID_MULTIMAP = "alnovel.multimap.missedEventsById";
	private static final String PROFILING_REPLICATEDMAP = "alnovel.map.profiling";

	private static final String MEMBERS_BY_ID_MAP = "alnovel.map.membersById";
	private static final String PUSH_NOTIFICATIONS_EXECUTOR = "alnovel.executor.pushNotifications";
	/**
	 * One hour. It is applied in initialize as the max idle time of the push-notification map
	 * configs.
	 */
	private static final int PUSH_MAPS_MAX_IDLE_SECONDS = 3600;

	private static boolean canRunRecurringTasks(final Member member) {
		// Boolean.parseBoolean gives false for a missing attribute, so members without it never
		// get recurring tasks.
		return Boolean.parseBoolean(member.getAttribute(CAN_RUN_RECURRING_TASKS_ATTR));
	}

	private static Map<String, IScheduledFuture<?>> getAllScheduledTasks(final IScheduledExecutorService scheduledExecutor) {
		final Map<String, IScheduledFuture<?>> allFutures = new HashMap<>();
		// Flattens every member's futures into one map keyed by task name. If a name appeared
		// twice, the last one put would win.
		final Map<Member, List<IScheduledFuture<Object>>> all = scheduledExecutor.getAllScheduledFutures();
		all.values().forEach(a -> {
			a.forEach(f -> {
				allFutures.put(f.getHandler().getTaskName(), f);
			});
		});
		return allFutures;
	}

	private static String getHostId(final Member member) {
		// The member's socket address string serves as the host id. It is the key in results, the
		// member name in monitor data and the sort key in executeSystemMonitorTask.
		return member.getSocketAddress(EndpointQualifier.MEMBER).toString();
	}

	private static List<Member> getMembersForRecurringTasks(final HazelcastInstance instance) {
		return instance.getCluster().getMembers().stream().filter(HazelcastClusterHandlerImpl::canRunRecurringTasks).collect(Collectors.toList());
	}

	private static MulticastConfig multicastConfig(final Map<String, String> env) {
		MulticastConfig config = new MulticastConfig();
		// Format is "group:port". The group is the text before the colon, and the port is the text
		// after it, with "54327" given to ObjectHelper.defaultValue as the fallback.
		final String multicast = env.get("CLUSTER_MULTICAST");
		final boolean enabled = StringHelper.isNotBlank(multicast);
		config.setEnabled(enabled);
		if (enabled) {
			config.setMulticastGroup(StringUtils.substringBefore(multicast, ":"));
			config.setMulticastPort(Integer.parseInt(ObjectHelper.defaultValue(StringUtils.substringAfter(multicast, ":"), "54327")));
		}
		return config;
	}

	/**
	 * Set after the first check, whatever its outcome, so later calls return without looking at
	 * members.
	 */
	private boolean isConsistencyAlreadyChecked;

	@Override
	public void checkConsistency() throws IllegalStateException {
		if (isConsistencyAlreadyChecked) {
			return;
		}
		// Every member's commit id is compared with the local one, the local member included. Any
		// mismatch names that member in the exception.
		final Member differentCommit = instance.getCluster().getMembers().stream().filter(m -> !AlnovelVersion.getCommitId().equals(m.getAttribute(COMMIT_ID_ATTR))).findAny().orElseGet(() -> null);
		try {
			if (differentCommit == null) {
				return;
			}
			throw new IllegalStateException(String.format("Cannot join cluster due to Alnovel version mismatch. Cluster version: %s (%s), local member version %s (%s)",
					differentCommit.getAttribute(ALNOVEL_VERSION_ATTR), differentCommit.getAttribute(COMMIT_ID_ATTR), AlnovelVersion.get(), AlnovelVersion.getCommitId()));
		} finally {
			// Set in finally, so even after the IllegalStateException a second call no longer
			// checks.
			isConsistencyAlreadyChecked = true;
		}
	}

	@Override
	public void clearCaches() {
		// The per-member results are discarded. Failures still get logged while
		// executeSystemMonitorTask processes them.
		executeSystemMonitorTask(new ClearCachesSystemMonitorTask(), null, ClusterMemberData::new);
	}

	@PreDestroy
	public void destroy() {
		instance.getLifecycleService().shutdown();
	}

	@Override
	public void finishBackgroundTaskExecution(final BackgroundTaskExecutionContext context) {
		// The map serves as a distributed set of execution ids. The value 1 is only a placeholder.
		final Map<Long, Integer> entries = context.getExecutionIds().stream().collect(Collectors.toMap(l -> l, l -> 1));
		removeBackgroundExecutionsMap.setAll(entries);
	}

	@Override
	public Map<String, Integer> getBackgroundTaskExecutions() {
		// Only members allowed to run recurring tasks are asked.
		final List<TasksClusterMemberData> taskData = executeSystemMonitorTask(new GetBackgroundTaskExecutionsSystemMonitorTask(), HazelcastClusterHandlerImpl::canRunRecurringTasks,
				TasksClusterMemberData::new);
		final Map<String, Integer> ret = new HashMap<>();
		// Counts running executions per task name across members. For example, member A running
		// two "X" and member B one "X" gives X = 3.
		taskData.stream().map(TasksClusterMemberData::getRunningTasks).forEach(t -> t.forEach(btd -> ret.compute(btd.getTaskName(), (s, i) -> i == null ? 1 : i + 1)));
		return ret;
	}

	@Override
	public List<CacheVO> getCachesInformation(final CacheQuery query) {
		final CacheStatsSummaryHelper helper = new CacheStatsSummaryHelper();

		// Members whose cache list is empty add nothing. The rest are merged per cache name.
		executeSystemMonitorTask(new HazelcastClusterHandlerImpl.GetCacheDataSystemMonitorTask(query), null, CachesClusterMemberData::new).stream().filter(cmd -> CollectionHelper.isNotEmpty(cmd.getCaches())).forEach(cmd -> helper.add(cmd.getCaches()));

		return helper.summary();
	}

	public Map<String, List<CacheVO>> getCachesInformationByMember(final CacheQuery query) {
		final List<HazelcastClusterHandlerImpl.CachesClusterMemberData> data = executeSystemMonitorTask(new HazelcastClusterHandlerImpl.GetCacheDataSystemMonitorTask(query), null,
				HazelcastClusterHandlerImpl.CachesClusterMemberData::new);
		// Collectors.toMap throws IllegalStateException on a repeated member name.
		return data.stream().collect(Collectors.toMap(HazelcastClusterHandlerImpl.CachesClusterMemberData::getMemberName, HazelcastClusterHandlerImpl.CachesClusterMemberData::getCaches));
	}

	@Override
	public FinishedExecutionsHandler getFinishedBackgroundTaskExecutions() {
		// Takes a local copy of the keys, so later changes to the distributed map don't affect the
		// handler.
		return new FinishedExecutionsHandlerImpl(new HashSet<>(removeBackgroundExecutionsMap.keySet()));
	}

	public Map<String, Object> getGlobal(final String key) {
		// Asks every member for the global and keys the answers by host id. An interrupted wait
		// skips that member, and null values are dropped.
		final Map<Member, Future<Object>> map = executorService.submitToAllMembers(new GetGlobalTask(key));
		return map.entrySet().stream().map(e -> {
			try {
				return Pair.create(getHostId(e.getKey()), e.getValue().get());
			} catch (final InterruptedException e1) {
				// Ignore - just don't report the data
			} catch (final Exception e1) {
				// Any other failure, such as an ExecutionException from the member, is rethrown
				// unchecked and ends the whole call.
				ExceptionHelper.throwUnchecked(e1);
			}
			return null;
		}).filter(p -> p != null && p.getSecond() != null).collect(Collectors.toMap(Pair::getFirst, Pair::getSecond));
	}

	@Override
	public String getHostId() {
		return getHostId(member);
	}

	@Override
	public String getMemberConfiguration() {
		return configXml;
	}

	@Override
	public MemberRunningTaskDescriptor getMemberRunningTask(final String taskName) {
		// Only members that can run recurring tasks are polled.
		final List<TasksClusterMemberData> taskData = executeSystemMonitorTask(new GetMemberRunningRecurringTaskSystemMonitorTask(taskName), HazelcastClusterHandlerImpl::canRunRecurringTasks,
				TasksClusterMemberData::new);
		// There may be just one value.. but we have to check whether the actual returned collection is empty
		final List<TasksClusterMemberData> actualData = taskData.stream().filter(tcmd -> CollectionHelper.isNotEmpty(tcmd.getRunningTasks())).collect(Collectors.toList());
		if (actualData.isEmpty()) {
			return null;
		}
		final int size = CollectionHelper.size(actualData);
		// Exactly one member running the task gives that member and its first descriptor. More
		// than one member throws below.
		if (size == 1) {
			return new MemberRunningTaskDescriptor(actualData.get(0).getMemberName(), actualData.get(0).getRunningTasks().get(0));
		}

		// Running the same task twice in the same moment(?)
		throw new IllegalStateException("Recurring task '" + taskName + " 'is being executed concurrently");
	}

	@Override
	public List<ServerData> getMembersData() {
		return executeSystemMonitorTask(new GetMemberDataSystemMonitorTask(), null, ServerData::new);
	}

	@Override
	public Map<String, MemberRunningTaskDescriptor> getRunningRecurringTasks() {
		// Collects the running recurring tasks from each member that can run them, keyed by task
		// name.
		final List<TasksClusterMemberData> tasksPerHost = executeSystemMonitorTask(new GetRunningRecurringTasksSystemMonitorTask(), HazelcastClusterHandlerImpl::canRunRecurringTasks,
				TasksClusterMemberData::new);
		final Map<String, MemberRunningTaskDescriptor> ret = new HashMap<>();
		tasksPerHost.stream().forEach(cmt -> {
			cmt.getRunningTasks().forEach(t -> {
				MemberRunningTaskDescriptor previous = ret.put(t.getTaskName(), new MemberRunningTaskDescriptor(cmt.getMemberName(), t));
				// The same name from two different members throws. From the same member, the later
				// descriptor replaces the earlier one.
				if (previous != null && !previous.getMemberName().equals(cmt.getMemberName())) {
					// Running the same task twice in the same moment(?)
					throw new IllegalStateException("Recurring task '" + t.getTaskName() + " 'is being executed concurrently");
				}
			});
		});
		return ret;
	}

	@Override
	@PostConstruct
	public void initialize() {
		// The configuration must be on the classpath. Without it the member can't start, so
		// initialization fails at once.
		final URL url = getClass().getResource("/hazelcast.xml");
		if (url == null) {
			throw new IllegalStateException("Configuration file hazelcast.xml was not found");
		}
		UrlXmlConfig config;
		try {
			config = new UrlXmlConfig(url);
			configXml = XmlHelper.export(XmlHelper.parse(url.openStream()).getDocumentElement());
			// Makes configXml more readable. Blank lines are dropped, and the line holding the
			// root element is split on spaces so that each attribute sits on its own line,
			// indented four spaces. Example: `<hazelcast a="1" b="2">` becomes `<hazelcast`, `
			// a="1"`, `    b="2">`.
			configXml = Stream.of(StringUtils.split(configXml, System.lineSeparator())).filter(l -> !StringUtils.isAllBlank(l)).flatMap(l -> {
				if (l.contains("<hazelcast")) {
					return Stream.of(StringUtils.split(l, " ")).map(s -> {
						if (s.contains("<hazelcast")) {
							return s;
						}
						return StringUtils.repeat(' ', 4) + s;
					});
				}
				return Stream.of(l);
			}).collect(Collectors.joining(System.lineSeparator()));
		} catch (final IOException e) {
			throw new IllegalStateException("Error parsing the Hazelcast configuration file", e);
		}

		final Map<String, String> clusterEnv = AlnovelPropertiesFactoryBean.getClusterEnv();
		// With a non-empty cluster environment, the join section of hazelcast.xml is replaced as a
		// whole. Each mechanism is enabled only when its variable is set and not blank.
		if (!clusterEnv.isEmpty()) {
			// Update the instance join configuration based on the environment data
			final JoinConfig join = new JoinConfig();
			join.setMulticastConfig(multicastConfig(clusterEnv));
			join.setTcpIpConfig(tcpIpConfig(clusterEnv));
			join.setAwsConfig(awsConfig(clusterEnv));
			join.setGcpConfig(gcpConfig(clusterEnv));
			join.setKubernetesConfig(k8sConfig(clusterEnv));
			config.getNetworkConfig().setJoin(join);
		}

		// Configure the Maps used by push so they are removed after being inactive for a certain amount of time
		final List<String> mapsToConfig = Arrays.asList(SUBSCRIPTIONS_BY_ID_MAP, USER_ID_BY_CLIENT_ID_MAP, MEMBERS_BY_ID_MAP, CLOSE_AFTER_BY_ID_MAP, MISSED_EVENTS_BY_ID_MULTIMAP);
		// Adds a map config with the one-hour max idle time under each push-notification structure
		// name.
		mapsToConfig.forEach(name -> {
			config.addMapConfig(new MapConfig(name).setMaxIdleSeconds(PUSH_MAPS_MAX_IDLE_SECONDS));
		});

		final int maxRecurringTasks = alnovelProperties.getMaxRecurringTasks();
		if (maxRecurringTasks > 0) {
			// The pool size of the recurring-task scheduled executor follows the configured
			// maximum. A value of 0 or less keeps the file's setting.
			config.getScheduledExecutorConfig(RECURRING_TASK_SCHEDULED_EXECUTOR).setPoolSize(maxRecurringTasks);
		}

		// Store the Spring context in the Hazelcast user configuration context to be retrieved on member side
		config.getUserContext().put(APPLICATION_CONTEXT_KEY, applicationContext);

		// Store member data in the cluster - let other members know we can run recurring tasks
		final MemberAttributeConfig memberData = new MemberAttributeConfig();
		// These attributes are read by canRunRecurringTasks, getBackgroundTaskThreads,
		// GetMemberDataSystemMonitorTask (startup time) and checkConsistency (version and commit
		// id).
		memberData.setAttribute(CAN_RUN_RECURRING_TASKS_ATTR, maxRecurringTasks > 0 ? "true" : "false");
		memberData.setAttribute(BACKGROUND_TASK_THREADS_ATTR, String.valueOf(alnovelProperties.getMaxBackgroundTasks()));
		memberData.setAttribute(STARTUP_TIME_ATTR, String.valueOf(System.currentTimeMillis()));
		memberData.setAttribute(ALNOVEL_VERSION_ATTR, AlnovelVersion.get());
		memberData.setAttribute(COMMIT_ID_ATTR, AlnovelVersion.getCommitId());
		config.setMemberAttributeConfig(memberData);

		// Starts the member and joins the cluster. Every field below depends on this instance
		// existing.
		instance = Hazelcast.newHazelcastInstance(config);
		backgroundTaskQueue = instance.getQueue(BACKGROUND_TASK_QUEUE);
		executorService = instance.getExecutorService(SYSTEM_MONITOR_EXECUTOR);
		member = instance.getCluster().getLocalMember();
		initializationsMap = instance.getMap(INITIALIZATIONS_MAP);
		removeBackgroundExecutionsMap = instance.getMap(REMOVE_BACKGROUND_EXECUTIONS_MAP);
		backgroundExecutionLocksMap = instance.getMap(BACKGROUND_EXECUTION_LOCKS_MAP);
		cacheEvictTopic = instance.getReliableTopic(CACHE_EVICT_TOPIC);
		// Subscribes before any cache handler exists, so every eviction published from now on
		// reaches this member.
		cacheEvictTopic.addMessageListener(this::onCacheEvictMessage);

		// Push-notification state, shared with HazelcastPushNotificationHandler.
		subscriptionsById = instance.getMap(SUBSCRIPTIONS_BY_ID_MAP);
		userIdByClientId = instance.getMap(USER_ID_BY_CLIENT_ID_MAP);
		closeAfterById = instance.getMap(CLOSE_AFTER_BY_ID_MAP);
		missedEventsById = instance.getMultiMap(MISSED_EVENTS_BY_ID_MULTIMAP);
		membersById = instance.getMap(MEMBERS_BY_ID_MAP);
		pushNotificationsExecutor = instance.getExecutorService(PUSH_NOTIFICATIONS_EXECUTOR);
		profilingMap = instance.getReplicatedMap(PROFILING_REPLICATEDMAP);

		// Use the superclass initialization now (to avoid executing super code first)
		super.initialize();
	}

	public boolean isAlive() {
		return instance.getLifecycleService().isRunning();
	}

	@Override
	public boolean isCausedByShutdown(final Throwable e) {
		// Also true when any exception in the cause chain is HazelcastInstanceNotActiveException,
		// or a subtype of it.
		return super.isCausedByShutdown(e) || ExceptionUtils.indexOfType(e, HazelcastInstanceNotActiveException.class) >= 0;
	}

	@Override
	public boolean isCluster() {
		return true;
	}

	@Override
	public boolean runInitialization(final ApplicationInitializationListener listener) {
		return doRunInitialization(listener);
	}

	@Override
	public boolean runUpgradeInitialization(final ApplicationUpgradeInitializationListener listener) {
		return doRunInitialization(listener);
	}

	@Override
	public void starTaskTimers() {
		// The recurring handler's scheduleTasks starts the one-second cluster monitor described in
		// HazelcastRecurringTaskHandler.
		recurringTaskHandler.scheduleTasks();
		pollingTaskHandler.scheduleTasks();
	}

	@Override
	protected <K, V> ReplicatedStorage<K, V> createReplicatedStorage(final ReplicatedStorageType type) {
		// Each storage type gets its own replicated map, named by prefix plus enum name, which is
		// the same on every member.
		final ReplicatedMap<K, V> replicatedMap = instance.getReplicatedMap(REPLICATED_STORAGE_PREFIX + type.name());
		return new HazelcastReplicatedStorage<K, V>(replicatedMap);
	}

	@Override
	protected <K extends Serializable, V extends Serializable> SharedStorage<K, V> createSharedStorage(final SharedStorageType<K, V> type) {
		// Shared storages are partitioned IMaps, named by prefix plus the type's name.
		final IMap<K, V> map = instance.getMap(SHARED_STORAGE_PREFIX + type.getName());
		return new HazelcastSharedStorage<K, V>(type, map);
	}

	@Override
	protected void dbAlreadyLocked(final DbLock lock) {
		// The removal below takes the same cluster lock as shouldEnsureDatabaseIsNotLocked, so a
		// member checking the key never sees it half-changed.
		super.dbAlreadyLocked(lock);
		// Remove the running entry from Hazelcast
		initializationsMap.lock(DATABASE_LOCKED_KEY);
		try {
			initializationsMap.remove(DATABASE_LOCKED_KEY);
		} finally {
			initializationsMap.unlock(DATABASE_LOCKED_KEY);
		}
	}

	@Override
	protected void doRemoveFinishedBackgroundTaskExecutions(final List<Long> finishedExecutionIds) {
		// The predicate is made Serializable so Hazelcast can evaluate it where the entries live.
		// The captured id list is serialized with it.
		removeBackgroundExecutionsMap.removeAll((Predicate & Serializable) k -> finishedExecutionIds.contains(k.getKey()));
	}

	@Override
	protected BlockingQueue<BackgroundTaskExecutionContext> getBackgroundTaskQueue() {
		// A distributed queue, so a context offered on one member can be taken by a worker on any
		// member.
		return backgroundTaskQueue;
	}

	@Override
	protected int getBackgroundTaskThreads() {
		final Set<Member> members = instance.getCluster().getMembers();
		// Sums the advertised thread counts. For example, members with 4 and 2 threads give 6.
		return members.stream().mapToInt(m -> (int) CoercionHelper.coerce(int.class, m.getAttribute(BACKGROUND_TASK_THREADS_ATTR))).sum();
	}

	@Override
	protected CacheHandlerImplementor instantiateCacheHandler() {
		// Built on the topic fetched in initialize, so the handler can only be created after
		// initialize has set cacheEvictTopic.
		return new HazelcastCacheHandler(cacheEvictTopic);
	}

	@Override
	protected ProfilingManager instantiateProfilingManager() {
		return new HazelcastProfilingManager(profilingMap);
	}

	@Override
	protected PushNotificationHandler instantiatePushNotificationHandler() {
		return new HazelcastPushNotificationHandler();
	}

	@Override
	protected RecurringTaskHandlerImplementor instantiateRecurringTaskHandler() {
		// ignoreDbLock decides whether the monitor schedules the database keep-alive task.
		return new HazelcastRecurringTaskHandler(instance, ignoreDbLock);
	}

	@Override
	protected void runBackgroundTask(final BackgroundTaskExecutionContext context) {
		// tryLock does not wait. While another member holds the lock for this context key, this
		// member returns without running the task.
		if (!backgroundExecutionLocksMap.tryLock(context.getKey())) {
			// Another member is running the task with this context
			return;
		}
		try {
			super.runBackgroundTask(context);
		} finally {
			// Released in finally, so a failing task does not leave the key locked.
			backgroundExecutionLocksMap.unlock(context.getKey());
		}
	}

	@Override
	protected boolean shouldEnsureDatabaseIsNotLocked() {
		// Create a lock and determine whether this node should unlock it
		// An existing lock reveals another member is already initializing
		// Once this member finishes, it should drop the lock, to indicate initialization has completed in the cluster
		boolean existingLock;
		initializationsMap.lock(DATABASE_LOCKED_KEY);
		try {
			// Under the lock, the first member to arrive sets the key and returns true. Every
			// later member finds it and returns false.
			existingLock = initializationsMap.containsKey(DATABASE_LOCKED_KEY);
			if (existingLock) {
				return false;
			}
			initializationsMap.set(DATABASE_LOCKED_KEY, true);
			return true;
		} finally {
			initializationsMap.unlock(DATABASE_LOCKED_KEY);
		}
	}

	@Override
	protected boolean shouldUnlockDatabase() {
		// A missing key means the entry was removed or never set by this cluster run, so this
		// member does not unlock.
		final boolean existingLock = initializationsMap.containsKey(DATABASE_LOCKED_KEY);
		if (!existingLock) {
			// Lock was already deleted - this node is not the master
			return false;
		}
		// Check if this is the last node to stop. It checks this way because this is always called on shutdown,
		// even when Alnovel is not being quit normally
		final ShutdownCallable callable = new ShutdownCallable();
		// Counts members, this one included, that answered true.
		final MutableInt stillRunning = new MutableInt();
		// The poll only works because each member answers true until it has put SHUTDOWN into its
		// own user context, and this member sets its own flag only after the poll. So it counts
		// itself, and a total of 1 means no other member is still running. Doing this under the
		// Alnovel instance lock keeps two members that stop at the same time from each counting the
		// other and both deciding they are not last.
		databaseManager.doWithAlnovelInstanceLock(() -> {
			// Signal shutdown and check if there is another running
			final Map<Member, Future<Boolean>> allMembers = executorService.submitToAllMembers(callable);
			// Futures are read one by one, so the call waits for each member's answer. A member
			// whose call fails or is interrupted is not counted.
			allMembers.values().forEach(f -> {
				try {
					if (f.get()) {
						stillRunning.increment();
					}
				} catch (final InterruptedException | ExecutionException e1) {
				}
			});

			instance.getUserContext().put(SHUTDOWN, true);
		});
		// Example: with members A and B, A stopping first sees 2 and returns false. B stopping
		// later sees only itself, 1, and returns true.
		return stillRunning.intValue() == 1;
	}

	@PreDestroy
	protected void shutdown() {
		try {
			// A HazelcastInstanceNotActiveException from shutting the instance down is swallowed.
			instance.shutdown();
		} catch (final HazelcastInstanceNotActiveException e) {
			// Ignore
		}
	}

	@Autowired
	private ConfigurableApplicationContext applicationContext;
	/**
	 * Set in initialize and used by almost every method. It must not be read before initialize has
	 * run.
	 */
	private HazelcastInstance instance;
	/**
	 * The local member. updateSharedState records it as the owner of subscriptions registered
	 * here.
	 */
	private Member member;
	private IMap<String, Boolean> initializationsMap;
	/**
	 * Keys are finished background execution ids, and values are placeholders.
	 */
	private IMap<Long, Integer> removeBackgroundExecutionsMap;
	/**
	 * Used only for its per-key locks in runBackgroundTask.
	 */
	private IMap<BackgroundTaskExecutionKey, Integer> backgroundExecutionLocksMap;
	private IQueue<BackgroundTaskExecutionContext> backgroundTaskQueue;
	/**
	 * The system-monitor executor used for every fan-out task except push notifications.
	 */
	private IExecutorService executorService;
	/**
	 * The reformatted hazelcast.xml text served by getMemberConfiguration.
	 */
	private String configXml;
	private ITopic<TreeMap<CacheType<? extends Serializable, ?>, CacheOperation>> cacheEvictTopic;

	private IMap<String, PushNotificationSubscription> subscriptionsById;
	private IMap<String, Long> userIdByClientId;
	private IMap<String, Long> closeAfterById;
	private MultiMap<String, PushNotificationEvent<?>> missedEventsById;
	/**
	 * Subscription id to the member holding the live listener. Push dispatch, close and reconnect
	 * route by it.
	 */
	private IMap<String, Member> membersById;
	private ReplicatedMap<String, Object> profilingMap;

	/**
	 * Separate executor for push invalidation and dispatch callables.
	 */
	private IExecutorService pushNotificationsExecutor;

	private AwsConfig awsConfig(final Map<String, String> env) {
		AwsConfig config = new AwsConfig();
		// Format is "key:value". Example: "role:app" sets tag-key "role" and tag-value "app".
		final String aws = env.get("CLUSTER_AWS_TAG");
		final boolean enabled = StringHelper.isNotBlank(aws);
		config.setEnabled(enabled);
		if (enabled) {
			config.setProperty("tag-key", StringUtils.substringBefore(aws, ":"));
			config.setProperty("tag-value", StringUtils.substringAfter(aws, ":"));
		}
		return config;
	}

	private boolean doRunInitialization(final BaseApplicationInitializationListener listener) {
		// Take a cluster-wide lock to avoid two nodes trying to load the data at the same time
		final String initializationId = listener.getInitializationId();
		// One cluster lock per initialization id, so different initializations can run at the same
		// time while the same one runs once at a time.
		initializationsMap.lock(initializationId);
		try {
			final boolean upgrade = listener instanceof ApplicationUpgradeInitializationListener;
			// The flag is set only after the initialization succeeds. If it throws, the flag stays
			// unset, the lock is released in finally, and another member may run it again.
			final Boolean alreadyDone = initializationsMap.get(initializationId);
			if (Boolean.TRUE.equals(alreadyDone)) {
				// Some other member already ran the initialization, no need to execute in this one
				LOG.debug("Not running " + (upgrade ? "upgrade " : "") + "initialization {} because some other node already did it", initializationId);
				return false;
			}

			// Run the initialization
			if (upgrade) {
				super.runUpgradeInitialization((ApplicationUpgradeInitializationListener) listener);
			} else {
				super.runInitialization((ApplicationInitializationListener) listener);
			}
			// Mark as done in the shared storage
			initializationsMap.set(initializationId, true);
			return true;
		} finally {
			initializationsMap.unlock(initializationId);
		}
	}

	private <R extends ClusterMemberData> List<R> executeSystemMonitorTask(final Callable<R> task, final MemberSelector selector, final Supplier<R> masrshallingDataInstantiator) {
		Map<Member, Future<R>> future;
		try {
			// A null selector means every member. Otherwise only members matching the selector are
			// asked.
			future = selector == null ? executorService.submitToAllMembers(task) : executorService.submitToMembers(task, selector);
		} catch (final RejectedExecutionException e) {
			// All members of the cluster can be rejecting the execution - return an empty list
			future = Collections.emptyMap();
		}
		// Results are sorted by host id, so callers get members in a stable order whatever order
		// the futures finished in.
		final Map<Member, Object> resultMap = new TreeMap<>((m1, m2) -> HazelcastClusterHandlerImpl.getHostId(m1).compareTo(HazelcastClusterHandlerImpl.getHostId(m2)));

		future.entrySet().stream().forEach(e -> {
			try {
				final R value = e.getValue().get();
				resultMap.put(e.getKey(), value);
			} catch (final InterruptedException | ExecutionException e1) {
				// A failure is kept in place of the result. An ExecutionException is unwrapped to
				// the exception the task threw on the member.
				resultMap.put(e.getKey(), e1 instanceof ExecutionException ? e1.getCause() : e1);
			}
		});

		// Each entry becomes one data object, so the list has one element per member asked.
		return resultMap.entrySet().stream().map(e -> {
			return processSystemMonitorTaskResult(e, masrshallingDataInstantiator);
		}).collect(Collectors.toList());
	}

	private GcpConfig gcpConfig(final Map<String, String> env) {
		GcpConfig config = new GcpConfig();
		final String gcp = env.get("CLUSTER_GCP_LABEL");
		final boolean enabled = StringHelper.isNotBlank(gcp);
		config.setEnabled(enabled);
		if (enabled) {
			// The whole value becomes the GCP label.
			config.setProperty("label", gcp);
		}
		return config;
	}

	private KubernetesConfig k8sConfig(final Map<String, String> env) {
		KubernetesConfig config = new KubernetesConfig();
		final String k8s = env.get("CLUSTER_K8S_DNS");
		final boolean enabled = StringHelper.isNotBlank(k8s);
		config.setEnabled(enabled);
		if (enabled) {
			// The whole value becomes the Kubernetes service DNS name.
			config.setProperty("service-dns", k8s);
		}
		return config;
	}

	private void onCacheEvictMessage(final Message<TreeMap<CacheType<? extends Serializable, ?>, CacheOperation>> message) {
		// Evict caches received in the message
		final TreeMap<CacheType<? extends Serializable, ?>, CacheOperation> map = message.getMessageObject();
		// Reached for every published map, including this member's own, because apply only
		// publishes. The cast holds because instantiateCacheHandler returns a
		// HazelcastCacheHandler.
		LOG.debug("Evicting caches {} because node {} published an evict event", map, message.getPublishingMember());
		((HazelcastCacheHandler) getCacheHandler()).applyLocally(map);
	}

	private <R extends ClusterMemberData> R processSystemMonitorTaskResult(final Map.Entry<Member, Object> resultEntry, final Supplier<R> masrshallingDataInstantiator) {
		R data;
		final Object resultData = resultEntry.getValue();
		// Failed members become placeholder data carrying a translated error message, so callers
		// still get one entry per member.
		if (resultData instanceof Exception) {
			final Exception exceptionData = (Exception) resultData;
			LOG.error("Error executing system monitor task: " + exceptionData.getMessage(), exceptionData);
			data = masrshallingDataInstantiator.get();
			// Interruptions get their own message. Other failures include the exception message.
			if (resultData instanceof InterruptedException) {
				data.setErrorMessage(translationHandler.message(SystemKeys.Monitor.ERROR_CAN_NOT_COLLECT_CLUSTER_MEMBER_DATA_INTERRUPTED));
			} else {
				data.setErrorMessage(translationHandler.message(SystemKeys.Monitor.ERROR_CAN_NOT_COLLECT_CLUSTER_MEMBER_DATA, exceptionData.getMessage()));
			}

		} else {

			// A null answer, for example from a member not running the requested recurring task,
			// becomes an empty placeholder.
			if (resultData == null) {
				data = masrshallingDataInstantiator.get();
			} else {
				data = (R) resultData;
			}
		}
		// Every result, failed or not, is labeled with the host id of the member it came from.
		data.setMemberName(getHostId(resultEntry.getKey()));
		return data;
	}

	private TcpIpConfig tcpIpConfig(final Map<String, String> env) {
		TcpIpConfig config = new TcpIpConfig();
		final String multicast = env.get("CLUSTER_TCPIP");
		final boolean enabled = StringHelper.isNotBlank(multicast);
		config.setEnabled(enabled);
		if (enabled) {
			// The value is a comma-separated member list, each item trimmed before it is added.
			StringHelper.splitTrimming(multicast, ",").forEach(config::addMember);
		}
		return config;
	}

}
