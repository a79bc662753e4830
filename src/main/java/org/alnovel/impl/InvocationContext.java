package org.alnovel.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Stack;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.persistence.EntityManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.locks.Lock;
import org.alnovel.impl.locks.LockKey;
import org.alnovel.impl.storage.StoredFileContentAction;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.utils.SerializablePredicate;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheOperation;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.cluster.ClusterHandler;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.impl.utils.persistence.CacheFlusher;
import org.alnovel.impl.utils.tasks.PollingTask;
import org.alnovel.impl.utils.tasks.RecurringTask;
import org.alnovel.impl.utils.tasks.RecurringTaskHandlerImplementor;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.CallableRunnable;
import org.alnovel.server.utils.PropertyHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.context.ApplicationContext;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;

/**
 * Holds the state of one invocation: session, transaction, locks, pending cache operations,
 * listeners and attributes. It is bound to the current thread by init, nested or set, and unbound
 * by remove or set(null).
 */
public final class InvocationContext {

	/**
	 * Per-invocation conversion caches, keyed by object identity rather than equals, so distinct
	 * but equal beans get separate entries.
	 */
	public static class ConversionContext {
		private final InvocationContext invocationContext;
		private IdentityHashMap<Object, BeanWrapper> beanWrappers;
		/**
		 * Source object, then the converted object's class, then that object together with the
		 * property names excluded when it was produced.
		 */
		private IdentityHashMap<Object, Map<Class<?>, Pair<Object, Set<String>>>> processedObjects;

		public ConversionContext(final InvocationContext invocationContext) {
			this.invocationContext = invocationContext;
		}

		public InvocationContext getInvocationContext() {
			return invocationContext;
		}

		/**
		 * Gives a hit only when the excluded property names match the stored set exactly. A null
		 * array and an empty array both count as no exclusions, so they match each other.
		 */
		public Object getProcessed(final Object source, final Class<?> toType, final Object[] excludingProperties) {
			if (processedObjects == null) {
				return null;
			}
			final Map<Class<?>, Pair<Object, Set<String>>> objects = processedObjects.get(source);
			if (objects == null) {
				return null;
			}
			final Pair<Object, Set<String>> pair = objects.get(toType);
			if (pair != null && ObjectHelper.equalsOrBothNull(toSetOfNames(excludingProperties), pair.getSecond())) {
				return pair.getFirst();
			}
			return null;
		}

		public SessionData getSessionData() {
			return invocationContext.sessionData;
		}

		public void registerProcessed(final Object source, final Object object, final Object[] excludingProperties) {
			if (processedObjects == null) {
				processedObjects = new IdentityHashMap<Object, Map<Class<?>, Pair<Object, Set<String>>>>();
			}
			Map<Class<?>, Pair<Object, Set<String>>> objects = processedObjects.get(source);
			if (objects == null) {
				objects = new HashMap<Class<?>, Pair<Object, Set<String>>>();
				processedObjects.put(source, objects);
			}
			// Keyed by the result's runtime class, while lookup uses the requested type, so a hit
			// needs both to be the same class. Registering again for the same source and class
			// replaces the earlier entry, whatever its exclusions were.
			objects.put(object.getClass(), Pair.create(object, toSetOfNames(excludingProperties)));
		}

		public BeanWrapper wrap(final Object bean) {
			if (beanWrappers == null) {
				beanWrappers = new IdentityHashMap<Object, BeanWrapper>();
			}
			BeanWrapper wrapper = beanWrappers.get(bean);
			if (wrapper == null) {
				wrapper = new BeanWrapperImpl(bean);
				beanWrappers.put(bean, wrapper);
			}
			return wrapper;
		}

		/**
		 * Order and duplicates in the array do not matter once reduced to a set of names.
		 */
		private Set<String> toSetOfNames(final Object[] excludingProperties) {
			if (CollectionHelper.isEmpty(excludingProperties)) {
				return Collections.emptySet();
			} else {
				return Stream.of(excludingProperties).map(PropertyHelper::getPropertyName).collect(Collectors.toSet());
			}
		}
	}

	/**
	 * Serializable so that the TreeMap of cache operations built with it can itself be serialized.
	 */
	private static class CacheTypeComparator implements Comparator<CacheType<?, ?>>, Serializable {
		private static final long serialVersionUID = 1L;

		@Override
		public int compare(final CacheType<?, ?> o1, final CacheType<?, ?> o2) {
			return o1.compareTo(o2);
		}
	}

	/**
	 * Formatters are cached per configuration id and language id. Both getConfiguration and
	 * getLanguage must be non-null when the key is built.
	 */
	private static class FormatterKey {
		private Long configurationId;
		private Long languageId;

		public FormatterKey(final ConfigurationAccessor accessor) {
			configurationId = accessor.getConfiguration().getId();
			languageId = accessor.getLanguage().getId();
		}

		@Override
		public boolean equals(final Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			final FormatterKey other = (FormatterKey) obj;
			return Objects.equals(configurationId, other.configurationId) && Objects.equals(languageId, other.languageId);
		}

		@Override
		public int hashCode() {
			return Objects.hash(configurationId, languageId);
		}

		@Override
		public String toString() {
			return "Formatter for configuration " + configurationId;
		}
	}

	/**
	 * Captures the session data at registration, so the callback runs under that session even if
	 * the context has changed by the time the transaction ends.
	 */
	private static class TransactionEndListener {
		/**
		 * Whether this listener requires a new transaction to run
		 */
		private boolean requiresTransaction;

		/**
		 * Whether this listener is to be called after awaking polling tasks
		 */
		private boolean afterAwakingPollingTasks;

		/**
		 * The callback to be executed
		 */
		private Runnable callback;

		/**
		 * The session data under which this listener was registered, to continue running under the session data
		 */
		private SessionData sessionData;

		public TransactionEndListener(final boolean requiresTransaction, final boolean afterAwakingPollingTasks, final Runnable callback, final SessionData sessionData) {
			this.requiresTransaction = requiresTransaction;
			this.afterAwakingPollingTasks = afterAwakingPollingTasks;
			this.callback = callback;
			this.sessionData = sessionData;
		}

	}

	private static final Comparator<CacheType<?, ?>> CACHE_TYPE_COMPARATOR = new CacheTypeComparator();

	/**
	 * One context per thread; it is not inherited by threads the invocation starts.
	 */
	private static final ThreadLocal<InvocationContext> CURRENT = new ThreadLocal<InvocationContext>();

	private static final Logger LOG = LogManager.getLogger(InvocationContext.class);

	private final SessionData sessionData;
	private final ApplicationContext applicationContext;
	private ConversionContext conversionContext;
	private EntityManager entityManager;
	private TransactionStatus transactionStatus;
	private TransactionLevel transactionLevel;
	private boolean write;
	private Map<LockKey, Lock> acquiredLocks;
	private TreeMap<CacheType<?, ?>, CacheOperation> cacheOperations;
	private Set<PollingTask> pollingTasksToAwake;
	private Set<RecurringTask> recurringTasksToAwake;
	private List<Runnable> beforeEndListeners;
	private List<TransactionEndListener> commitListeners;
	private List<TransactionEndListener> rollbackListeners;
	private Map<Object, Object> attributes;
	private Stack<CacheFlusher> cacheFlushers;

	private StoredFileContentAction lastContentAction;

	public static <T> T bean(final Class<T> beanType) {
		return getApplicationContext().getBean(beanType);
	}

	public static InvocationContext ensure() {
		final InvocationContext context = get();
		if (context == null) {
			throw new IllegalStateException("No context set for current invocation");
		}
		return context;
	}

	public static InvocationContext get() {
		return CURRENT.get();
	}

	public static ApplicationContext getApplicationContext() {
		return ensure().applicationContext;
	}

	/**
	 * Each call through this overload discards the processed-object map but keeps the bean
	 * wrappers. Use wrap when the previous conversion state must survive.
	 */
	public static ConversionContext getConversionContext() {
		return getConversionContext(true);
	}

	/**
	 * Returns null both when no context is bound and when no flusher is open, instead of throwing
	 * like ensure.
	 */
	public static CacheFlusher getCurrentCacheFlusher() {
		final InvocationContext invocationContext = get();
		final Stack<CacheFlusher> cacheFlushers = invocationContext == null ? null : invocationContext.cacheFlushers;
		return CollectionHelper.isEmpty(cacheFlushers) ? null : cacheFlushers.peek();
	}

	public static FormatterImpl getFormatter(final ConfigurationAccessor configuration) {
		return ensure().formatter(configuration);
	}

	public static SessionData getSessionData() {
		return ensure().sessionData;
	}

	/**
	 * Initializes and sets the current instance of invocation context.
	 */
	public static InvocationContext init(final SessionData sessionData, final ApplicationContext applicationContext) {
		final InvocationContext context = new InvocationContext(sessionData, applicationContext);
		set(context);
		return context;
	}

	public static void markWrite() {
		ensure().write = true;
	}

	/**
	 * Creates and sets a new invocation context for a nested invocation
	 */
	public static InvocationContext nested(final SessionData sessionData, final InvocationContext oldContext) {
		final InvocationContext context = new InvocationContext(sessionData, oldContext);
		set(context);
		return context;
	}

	public static CacheFlusher newCacheFlusher() {
		final InvocationContext ic = ensure();
		if (ic.cacheFlushers == null) {
			ic.cacheFlushers = new Stack<>();
		}
		// The removal callback removes this exact flusher from the stack rather than popping. This
		// keeps the stack consistent even if flushers are closed out of order.
		final CacheFlusher cacheFlusher = new CacheFlusherImpl(ic, cf -> ic.cacheFlushers.remove(cf));
		ic.cacheFlushers.push(cacheFlusher);
		return cacheFlusher;
	}

	/**
	 * Removes the reference to the current binded invocation context
	 */
	public static void remove() {
		CURRENT.remove();
	}

	/**
	 * Clear the current context and sets a new one.
	 */
	public static void set(final InvocationContext context) {
		if (context == null) {
			CURRENT.remove();
		} else {
			CURRENT.set(context);
		}
	}

	public static BeanWrapper wrap(final Object bean) {
		final ConversionContext conversion = getConversionContext(false);
		return conversion.wrap(bean);
	}

	private static ConversionContext getConversionContext(final boolean cleanProcessedAndVisitedObjects) {
		final InvocationContext context = ensure();
		if (context.conversionContext == null) {
			context.conversionContext = new ConversionContext(context);
		} else if (cleanProcessedAndVisitedObjects) {
			// Only processed objects are reset; bean wrappers stay cached for the whole conversion
			// context.
			context.conversionContext.processedObjects = null;
		}
		return context.conversionContext;
	}

	private InvocationContext(final SessionData sessionData, final ApplicationContext applicationContext) {
		this.sessionData = sessionData;
		this.applicationContext = applicationContext;
	}

	/**
	 * Creates a new context based on an old, for nested calls
	 */
	private InvocationContext(final SessionData sessionData, final InvocationContext current) {
		this.sessionData = sessionData;
		this.applicationContext = current.applicationContext;
		this.entityManager = current.entityManager;
		this.transactionLevel = current.transactionLevel;
		this.transactionStatus = current.transactionStatus;
	}

	/**
	 * Adds a listener to be called before the session and transaction ends, when the in-transaction resources are released.
	 */
	public void addBeforeEndListener(final Runnable callback) {
		if (beforeEndListeners == null) {
			beforeEndListeners = new ArrayList<Runnable>();
		}
		beforeEndListeners.add(callback);
	}

	/**
	 * Adds a listener to be called after a transaction commits. If <code>requiresTransaction</code> is true, a new transaction under
	 * the same session context is created to run the supplied code. Otherwise, it runs under the same session context, without a
	 * transaction.
	 * 
	 * @param requiresTransaction If it requires to run inside a transaction
	 * @param afterAwakingPollingTasks If this must run after the registered polling tasks are awaked
	 * @param callback The callback to execute when the transaction commits
	 */
	public void addCommitListener(final boolean requiresTransaction, final boolean afterAwakingPollingTasks, final Runnable callback) {
		if (commitListeners == null) {
			commitListeners = new ArrayList<TransactionEndListener>();
		}
		commitListeners.add(new TransactionEndListener(requiresTransaction, afterAwakingPollingTasks, callback, sessionData));
	}

	/**
	 * Calls {@link #addCommitListener(boolean, boolean, Runnable)} with <code>afterAwakingPollingTasks</code> false
	 */
	public void addCommitListener(final boolean requiresTransaction, final Runnable callback) {
		addCommitListener(requiresTransaction, false, callback);
	}

	/**
	 * Adds a listener to be called after a transaction is rolled back. If <code>requiresTransaction</code> is true, a new transaction
	 * under the same session context is created to run the supplied code. Otherwise, it runs under the same session context, without
	 * a transaction.
	 * 
	 * @param requiresTransaction If it requires to run inside a transaction
	 * @param afterAwakingPollingTasks If this must run after the registered polling tasks are awaked
	 * @param callback The callback to execute when the transaction rolls back
	 */
	public void addRollbackListener(final boolean requiresTransaction, final boolean afterAwakingPollingTasks, final Runnable callback) {
		if (rollbackListeners == null) {
			rollbackListeners = new ArrayList<TransactionEndListener>();
		}
		rollbackListeners.add(new TransactionEndListener(requiresTransaction, afterAwakingPollingTasks, callback, sessionData));
	}

	/**
	 * Calls {@link #addRollbackListener(boolean, boolean, Runnable)} with <code>afterAwakingPollingTasks</code> false
	 */
	public void addRollbackListener(final boolean requiresTransaction, final Runnable callback) {
		addRollbackListener(requiresTransaction, false, callback);
	}

	/**
	 * Adds a listener that will be called once the transaction ends, either with a commit or with a rollback.
	 * <ul>
	 * <li>If the transaction ends with a commit, the callback is called after the commit is done;</li>
	 * <li>If the transaction ends with a rollback, the callback is called after the rollback is done;</li>
	 * <li>If <code>requiresTransaction</code> is true, a new transaction under the same session context is created to run the
	 * supplied code.</li>
	 * </ul>
	 * 
	 * @param afterAwakingPollingTasks If this must run after the registered polling tasks are awaked
	 * @param requiresTransaction If it requires to run inside a transaction
	 * @param callback The callback to execute when the transaction end
	 */
	public void addTransactionEndListener(final boolean requiresTransaction, final boolean afterAwakingPollingTasks, final Runnable callback) {
		// The same callback goes into both lists. Only one list is notified per release, so it
		// runs once.
		addCommitListener(requiresTransaction, afterAwakingPollingTasks, callback);
		addRollbackListener(requiresTransaction, afterAwakingPollingTasks, callback);
	}

	/**
	 * Calls {@link #addTransactionEndListener(boolean, boolean, Runnable)} with <code>afterAwakingPollingTasks</code> false
	 */
	public void addTransactionEndListener(final boolean requiresTransaction, final Runnable callback) {
		addTransactionEndListener(requiresTransaction, false, callback);
	}

	/**
	 * Like {@link #addTransactionEndListener(boolean, Runnable)}, but the callback receives whether the transaction was
	 * committed (true) or rolled back (false)
	 */
	public void addTransactionEndListener(final boolean requiresTransaction, final Consumer<Boolean> callback) {
		addTransactionEndListener(requiresTransaction, false, callback);
	}

	/**
	 * Like {@link #addTransactionEndListener(boolean, boolean, Runnable)}, but the callback receives whether the
	 * transaction was committed (true) or rolled back (false)
	 */
	public void addTransactionEndListener(final boolean requiresTransaction, final boolean afterAwakingPollingTasks, final Consumer<Boolean> callback) {
		addCommitListener(requiresTransaction, afterAwakingPollingTasks, () -> callback.accept(true));
		addRollbackListener(requiresTransaction, afterAwakingPollingTasks, () -> callback.accept(false));
	}

	public ApplicationContext applicationContext() {
		return applicationContext;
	}

	/**
	 * Registers a recurring task to be awaked after the transaction completes
	 *
	 * @param recurringTask A {@link RecurringTask}
	 */
	public void awakeRecurringTask(final RecurringTask recurringTask) {
		if (recurringTasksToAwake == null) {
			recurringTasksToAwake = new HashSet<RecurringTask>();
		}
		recurringTasksToAwake.add(recurringTask);
	}

	/**
	 * Registers a polling task to be awaked after the transaction completes
	 * 
	 * @param pollingTask A {@link PollingTask}
	 */
	public void awakePollingTask(final PollingTask pollingTask) {
		if (pollingTasksToAwake == null) {
			pollingTasksToAwake = new HashSet<PollingTask>();
		}
		// A HashSet, so registering the same task twice awakes it only once.
		pollingTasksToAwake.add(pollingTask);
	}

	/**
	 * Clear the entire cache for the given type
	 */
	public void clearCache(final CacheType<?, ?> type) {
		addCacheOperation(type, new CacheOperation());
	}

	/**
	 * Merges the data that is temporarily required for the current operation (locks, cache operations, polling tasks, listeners,
	 * attributes) to the given context
	 */
	public void delegateAcquiredResources(final InvocationContext context) {
		if (acquiredLocks != null) {
			if (context.acquiredLocks == null) {
				context.acquiredLocks = acquiredLocks;
			} else {
				// A lock with the same key replaces the target's entry, and only locks still in
				// the map are released later.
				context.acquiredLocks.putAll(acquiredLocks);
			}
			acquiredLocks = null;
		}
		if (cacheOperations != null) {
			if (context.cacheOperations == null) {
				context.cacheOperations = cacheOperations;
			} else {
				for (final Map.Entry<CacheType<?, ?>, CacheOperation> entry : cacheOperations.entrySet()) {
					// Operations of a type already pending in the target are merged into the
					// target's operation instead of replacing it.
					addCacheOperation(context.cacheOperations, entry.getKey(), entry.getValue());
				}
			}
			cacheOperations = null;
		}
		if (pollingTasksToAwake != null) {
			if (context.pollingTasksToAwake == null) {
				context.pollingTasksToAwake = pollingTasksToAwake;
			} else {
				context.pollingTasksToAwake.addAll(pollingTasksToAwake);
			}
			pollingTasksToAwake = null;
		}
		if (recurringTasksToAwake != null) {
			if (context.recurringTasksToAwake == null) {
				context.recurringTasksToAwake = recurringTasksToAwake;
			} else {
				context.recurringTasksToAwake.addAll(recurringTasksToAwake);
			}
			recurringTasksToAwake = null;
		}
		if (beforeEndListeners != null) {
			if (context.beforeEndListeners == null) {
				context.beforeEndListeners = beforeEndListeners;
			} else {
				context.beforeEndListeners.addAll(beforeEndListeners);
			}
			beforeEndListeners = null;
		}
		if (commitListeners != null) {
			if (context.commitListeners == null) {
				context.commitListeners = commitListeners;
			} else {
				context.commitListeners.addAll(commitListeners);
			}
			commitListeners = null;
		}
		if (rollbackListeners != null) {
			if (context.rollbackListeners == null) {
				context.rollbackListeners = rollbackListeners;
			} else {
				context.rollbackListeners.addAll(rollbackListeners);
			}
			rollbackListeners = null;
		}
		// Only ever raises the target's write flag; a read-only nested call never clears it.
		if (write) {
			context.write = true;
			write = false;
		}
		// Level and status overwrite the target's only when this context has its own.
		if (transactionLevel != null) {
			context.transactionLevel = transactionLevel;
			transactionLevel = null;
		}
		if (transactionStatus != null) {
			context.transactionStatus = transactionStatus;
			transactionStatus = null;
		}
		if (attributes != null) {
			if (context.attributes == null) {
				context.attributes = attributes;
			} else {
				// On duplicate keys this context's value wins.
				context.attributes.putAll(attributes);
			}
			attributes = null;
		}
		// Always copied, even when null, so the target's last action is overwritten either way.
		context.lastContentAction = lastContentAction;
		lastContentAction = null;
	}

	/**
	 * Evict the cache of all elements with the given key predicate
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <K extends Serializable> void evictCacheKeyPredicate(final CacheType<K, ?> type, final SerializablePredicate<? super K> predicate) {
		addCacheOperation(type, new CacheOperation((SerializablePredicate) predicate));
	}

	/**
	 * Evict the cache of all elements with the given keys
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void evictCacheKeys(final CacheType<?, ?> type, final Set<? extends Serializable> keys) {
		addCacheOperation(type, new CacheOperation((Set) keys));
	}

	public FormatterImpl formatter(final ConfigurationAccessor configuration) {
		// A null configuration falls back to the session's configuration.
		final ConfigurationAccessor config = ObjectHelper.defaultValue(configuration, sessionData.getConfiguration());
		final FormatterKey key = new FormatterKey(config);
		// Stored as an attribute, so one formatter is built per configuration and language until
		// releaseAfterTransaction clears the attributes.
		return getAttribute(key, () -> {
			final BeanHandler beanHandler = applicationContext.getBean(BeanHandler.class);
			final FormatterImpl formatter = new FormatterImpl(config);
			return (FormatterImpl) beanHandler.autowire(formatter);
		});
	}

	@SuppressWarnings("unchecked")
	public <T> T getAttribute(final Object key) {
		if (attributes == null) {
			return null;
		}
		Object result = attributes.get(key);
		// A stored persistent entity that is not attached to the current entity manager is
		// reloaded by id. The reloaded instance is not stored back, so every such call repeats the
		// lookup. If the row no longer exists, find returns null.
		if (result instanceof SimpleEntity && ((SimpleEntity) result).isPersistent() && entityManager != null && !entityManager.contains(result)) {
			// If this is an entity ensure it's attached to the entity manager
			result = entityManager.find(result.getClass(), ((SimpleEntity) result).getId());
		}
		return (T) result;
	}

	/**
	 * Returns an attribute, if it was already set. Otherwise, obtains it from the given supplier and stores it before returning.
	 */
	public <T> T getAttribute(final Object key, final Supplier<T> supplier) {
		// A null from the supplier is not stored, because setAttribute removes on null, so the
		// supplier runs again on the next call.
		T result = getAttribute(key);
		if (result == null) {
			result = supplier.get();
			setAttribute(key, result);
		}
		return result;
	}

	public EntityManager getEntityManager() {
		return entityManager;
	}

	public StoredFileContentAction getLastStoredFileContentAction() {
		return lastContentAction;
	}

	public TransactionLevel getTransactionLevel() {
		return transactionLevel;
	}

	public TransactionStatus getTransactionStatus() {
		return transactionStatus;
	}

	public boolean hasLock(final LockKey key) {
		return acquiredLocks != null && acquiredLocks.containsKey(key);
	}

	public boolean hasWrite() {
		return write;
	}

	/**
	 * Returns whether a given key is marked to be evicted on a given type
	 */
	public boolean isEvicted(final CacheType<?, ?> type, final Serializable key) {
		// Reflects only operations recorded in this context that are still waiting for the commit.
		if (cacheOperations != null) {
			final CacheOperation operation = cacheOperations.get(type);
			return operation != null && operation.isForKey(key);
		} else {
			return false;
		}
	}

	/**
	 * Registers a lock, to be released after the call ends or the current transaction commit/rollsback
	 * 
	 * @param lock The lock
	 */
	public void registerLock(final Lock lock) {
		if (acquiredLocks == null) {
			acquiredLocks = new HashMap<LockKey, Lock>();
		}
		// A second lock with the same key replaces the first in the map.
		acquiredLocks.put(lock.getKey(), lock);
		LOG.debug("Lock acquired: {}", lock);
	}

	/**
	 * Releases the after-transaction resources
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void releaseAfterTransaction(final boolean commit) {
		// Order matters: cache operations are applied only on commit, then locks are released,
		// then listeners not flagged for polling tasks run. Registered tasks are awaked after
		// that, and finally the flagged listeners run. Failures in any step are logged and do not
		// stop the later steps.
		conversionContext = null;
		if (commit && cacheOperations != null) {
			final CacheHandler cacheHandler = applicationContext.getBean(CacheHandler.class);
			try {
				cacheHandler.apply((TreeMap) cacheOperations);
			} catch (final Exception e) {
				LOG.warn("Error while executing cache operation", e);
			}
		}
		// Cleared on rollback too, so pending evictions are dropped without being applied.
		cacheOperations = null;
		releaseAcquiredLocks();

		notifyEndListeners(commit, false);

		// Do the following once polling tasks are awaked
		awakeRegisteredPollingTasks();

		notifyEndListeners(commit, true);

		// Before-end listeners are not touched here; releaseWithinTransaction consumes them.
		commitListeners = null;
		rollbackListeners = null;
		attributes = null;
		lastContentAction = null;
	}

	/**
	 * Releases the in-transaction resources. Should be called just before the transaction commits
	 */
	public void releaseWithinTransaction() {
		// Each callback runs once and the list is then dropped. A callback that throws propagates
		// out, skipping the later callbacks and leaving the list in place.
		if (beforeEndListeners != null) {
			beforeEndListeners.forEach(c -> c.run());
			beforeEndListeners = null;
		}
	}

	/**
	 * Releases the in-no-transaction resources
	 */
	public void releaseWithoutTransaction() {
		// Releases locks and awakes polling tasks only. Cache operations and listeners are not
		// handled on this path.
		releaseAcquiredLocks();
		awakeRegisteredPollingTasks();
	}

	public SessionData sessionData() {
		return sessionData;
	}

	/**
	 * Sets an attribute on this context
	 */
	public void setAttribute(final Object key, final Object value) {
		// A null value removes the key, so getAttribute cannot tell a null value from an absent
		// key.
		if (value == null) {
			if (attributes != null) {
				attributes.remove(key);
			}
		} else {
			if (attributes == null) {
				attributes = new HashMap<Object, Object>();
			}
			attributes.put(key, value);
		}
	}

	public void setEntityManager(final EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	public void setLastStoredFileContentAction(final StoredFileContentAction lastContentAction) {
		this.lastContentAction = lastContentAction;
	}

	public void setTransactionLevel(final TransactionLevel transactionLevel) {
		this.transactionLevel = transactionLevel;
	}

	public void setTransactionStatus(final TransactionStatus transactionStatus) {
		this.transactionStatus = transactionStatus;
	}

	/**
	 * Adds the given operation for deleting the cache of the given type
	 */
	private void addCacheOperation(final CacheType<?, ?> type, final CacheOperation operation) {
		if (cacheOperations == null) {
			cacheOperations = new TreeMap<CacheType<?, ?>, CacheOperation>(CACHE_TYPE_COMPARATOR);
		}
		addCacheOperation(cacheOperations, type, operation);
	}

	/**
	 * At most one operation exists per type; further operations are merged into it, so the first
	 * instance registered for a type accumulates all the others.
	 */
	private void addCacheOperation(final Map<CacheType<?, ?>, CacheOperation> cacheOperations, final CacheType<?, ?> type, final CacheOperation operation) {
		CacheOperation currentOp = cacheOperations.get(type);
		if (currentOp == null) {
			cacheOperations.put(type, operation);
		} else {
			currentOp.merge(operation);
		}
	}

	private void awakeRegisteredPollingTasks() {
		if (CollectionHelper.isNotEmpty(pollingTasksToAwake)) {
			final ClusterHandler clusterHandler = applicationContext.getBean(ClusterHandler.class);
			clusterHandler.awakePollingTasks(pollingTasksToAwake);
		}
		// Cleared even when the set was empty, so a later release never awakes the same tasks
		// again.
		pollingTasksToAwake = null;
		if (CollectionHelper.isNotEmpty(recurringTasksToAwake)) {
			final RecurringTaskHandlerImplementor recurringTaskHandler = applicationContext.getBean(RecurringTaskHandlerImplementor.class);
			recurringTasksToAwake.forEach(recurringTaskHandler::awakeNow);
		}
		recurringTasksToAwake = null;
	}

	private void notifyEndListeners(final boolean commit, final boolean afterAwakingPollingTasks) {
		final List<TransactionEndListener> listeners = commit ? commitListeners : rollbackListeners;
		if (CollectionHelper.isEmpty(listeners)) {
			return;
		}

		// Each listener runs in its own invocation under its captured session. With
		// requiresTransaction it gets a new READ_WRITE transaction. An exception is logged so the
		// remaining listeners still run.
		final Consumer<TransactionEndListener> run = l -> {
			try {
				final Runnable callback = l.callback;
				final InvokerHandler invokerHandler = applicationContext.getBean(InvokerHandler.class);
				if (l.requiresTransaction) {
					invokerHandler.runAsInTransaction(l.sessionData, TransactionLevel.READ_WRITE, new TransactionCallbackWithoutResult() {
						@Override
						protected void doInTransactionWithoutResult(final TransactionStatus status) {
							callback.run();
						};
					});
				} else {
					invokerHandler.runAs(l.sessionData, new CallableRunnable(callback));
				}
			} catch (final Exception e) {
				// Just log the problem
				LOG.warn("Error while running " + (commit ? "commit" : "rollback") + " listener", e);
			}
		};

		// Runs only the listeners of the requested phase, in registration order.
		listeners.stream().filter(l -> l.afterAwakingPollingTasks == afterAwakingPollingTasks).forEach(run);
	}

	/**
	 * Iterates through the acquired locks (if any) and releases them
	 */
	private void releaseAcquiredLocks() {
		if (acquiredLocks != null) {
			// A failure releasing one lock is logged and the rest are still released. The map is
			// then dropped either way.
			for (final Lock lock : acquiredLocks.values()) {
				try {
					lock.release();
					LOG.debug("Lock released: {}", lock);
				} catch (final Exception e) {
					LOG.error("Error releasing lock: " + lock, e);
				}
			}
			acquiredLocks = null;
		}
	}
}
