/*
 * Wraps a concrete cache store with hit, miss and eviction counting, and keeps a value that was
 * being produced from staying cached after its key is evicted or the cache is cleared. get()
 * registers a ProducerWrapper for the key in pendingProducers, calls doGet, then reads the
 * wrapper's flags to decide between hit, miss and a second eviction. evict and clear first mark
 * the pending wrappers invalid and only then call doEvict or doClear. Counters are changed under
 * the read lock and reset under the write lock, so a reset never runs at the same time as an
 * increment. Subclasses supply the storage through the abstract do* methods.
 */
package org.alnovel.impl.utils.cache;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Predicate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.RequestContext;
import org.alnovel.impl.system.ProfilingEntry;
import org.alnovel.model.utils.CacheStatsVO;
import org.alnovel.utils.CollectionHelper;

public abstract class AbstractCache<K extends Serializable, V> implements Cache<K, V> {

    @FunctionalInterface
    interface EvictListener {

        void evict(int amount);

    }

    /**
     * Wraps the caller's producer so get() can tell whether the store actually ran it (a miss) and
     * whether an evict or clear touched the key while it ran.
     */
    private class ProducerWrapper<K, V> implements Callable<V> {
        private final Callable<V> producer;
        private boolean valueProduced;
        private boolean invalid;
        private boolean invalidatedByClear;

        public ProducerWrapper(final Callable<V> producer) {
            this.producer = producer;
        }

        @Override
        public V call() throws Exception {

            // Set before the producer runs, so a producer that throws still counts as produced.
            this.valueProduced = true;
            final RequestContext rc = RequestContext.get();
            final ProfilingEntry entry = rc == null ? null : rc.getProfilingEntry();

            final long start = System.currentTimeMillis();
            final V returnValue = this.producer.call();
            final long end = System.currentTimeMillis();

            // The production time is only recorded when the current request carries a profiling
            // entry, and it is truncated to an int of milliseconds.
            if (entry != null) {
                entry.addCacheProducing(type.getName(), (int) (end - start));
            }

            return returnValue;

        }

        public void invalidate(final boolean byClear) {
            this.invalid = true;
            this.invalidatedByClear = byClear;
        }

        public boolean invalidatedByClear() {
            return this.invalidatedByClear;
        }

        /**
         * Requires valueProduced, so an invalidation that arrives during a hit leaves the result
         * counted as a hit, with no second eviction.
         */
        public boolean isInvalid() {
            return this.valueProduced && this.invalid;
        }

        public boolean isValueProduced() {
            return this.valueProduced;
        }
    }

    protected final static Logger LOG = LogManager.getLogger(AbstractCache.class);

    /**
     * All operations must be executed under a ReadLock. After an evict/clear operation is made, a WriteLock is needed to
     * reset the statistics
     */
    protected AtomicLong hitCount, missCount, evictionCount;
    protected EvictListener evictListener;
    protected final CacheType<K, V> type;

    protected final CacheHandlerImplementor cacheHandler;

    protected ConcurrentHashMap<K, ProducerWrapper<K, V>> pendingProducers;

    protected ReadWriteLock rwLock;

    public AbstractCache(final CacheHandlerImplementor cacheHandler, final CacheType<K, V> type) {
        this.type = type;

        this.cacheHandler = cacheHandler;

        this.pendingProducers = new ConcurrentHashMap<>();
        this.hitCount = new AtomicLong();
        this.missCount = new AtomicLong();
        this.evictionCount = new AtomicLong();

        this.rwLock = new ReentrantReadWriteLock();

        // Adds reported evictions to evictionCount, and is handed out through getEvictListener so
        // the store can report evictions it makes by itself.
        this.evictListener = amount -> {
            add(this.evictionCount, amount);
        };

    }

    @Override
    public final void clear() {
        // Pending producers are marked before doClear, so any value they store after the clear is
        // evicted again by get().
        this.pendingProducers.forEach((k, producer) -> {
            producer.invalidate(true);
        });
        doClear();
        resetStats();
    }

    @Override
    public void destroy() {

    }

    public final void evict(final Collection<K> keys) {
        evict(keys, false);
    }

    public void evict(final Predicate<K> keyPredicate) {
        evict(getKeys(keyPredicate), true);
    }

    @Override
    public final V get(final K key, final Callable<V> producer) {

        // With the handler's skip flag set, or the key already evicted in the current
        // InvocationContext, the producer is called directly, without touching the store or the
        // statistics, and checked exceptions are wrapped.
        boolean noCache = cacheHandler.isSkipCache();
        if (!noCache) {
            final InvocationContext ec = InvocationContext.get();
            noCache = ec != null && ec.isEvicted(getType(), key);
        }

        if (noCache) {
            try {
                return producer.call();
            } catch (Exception e) {
                throw new IllegalStateException("Error while producing a cache value", e);
            }
        }

        final ProducerWrapper<K, V> producerWrapper = new ProducerWrapper<>(producer);
        try {
            try {

                // A wrapper for the same key from another thread is replaced here; the conditional
                // remove in the finally block removes only this call's own wrapper.
                this.pendingProducers.put(key, producerWrapper);

                V returnValue = doGet(key, producerWrapper);
                // Example: thread A is producing key 5 inside doGet when thread B evicts key 5,
                // marking A's wrapper; A's value is then stored, so it is evicted here. A miss is
                // counted only when the invalidation came from evict, because clear resets the
                // counters.
                if (producerWrapper.isInvalid()) {
                    // If some keys were evicted, proactively evict the key
                    // again, to avoid "stale puts"
                    doEvict(Collections.singleton(key));
                    if (!producerWrapper.invalidatedByClear()) {
                        increment(this.missCount);
                    }
                } else if (producerWrapper.isValueProduced()) {
                    LOG.debug("Miss for cache {}: {}", this.type, key);
                    increment(this.missCount);
                } else {
                    LOG.trace("Hit for cache {}: {}", this.type, key);
                    increment(this.hitCount);
                }

                return returnValue;
            } catch (Exception e) {
                // Runtime exceptions pass through unchanged, and checked ones are wrapped in
                // IllegalStateException.
                if (e instanceof RuntimeException) {
                    throw (RuntimeException) e;
                } else {
                    throw new IllegalStateException("Couldn't obtain cached value from underlying cache implementation", e);
                }
            }
        } finally {
            this.pendingProducers.remove(key, producerWrapper);
        }
    }

    public EvictListener getEvictListener() {
        return this.evictListener;
    }

    @Override
    public CacheStatsVO getStats() {
        // With no hits the rate is 0, which also avoids 0/0 before any request; 3 hits and 1 miss
        // give 0.75.
        final double hitRate = (this.hitCount.longValue() == 0) ? 0 : (this.hitCount.doubleValue() / (this.hitCount.doubleValue() + this.missCount.doubleValue()));
        CacheStatsVO stats = new CacheStatsVO();
        stats.setHitRate(hitRate);
        stats.setSize(Long.toString(doSize()));
        stats.setRequestCount(Long.toString(this.hitCount.longValue() + this.missCount.longValue()));
        stats.setEvictionCount(Long.toString(this.evictionCount.longValue()));
        return stats;
    }

    @Override
    public final CacheType<K, V> getType() {
        return this.type;
    }

    protected abstract boolean contains(K key);

    protected abstract void doClear();

    protected abstract void doEvict(Collection<K> keys);

    protected abstract V doGet(K key, Callable<V> producer);

    protected abstract long doSize();

    protected abstract Collection<K> getKeys(Predicate<K> keyPredicate);

    private void add(final AtomicLong num, final long delta) {
        final Lock readLock = this.rwLock.readLock();
        readLock.lock();
        try {
            num.addAndGet(delta);
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Null or empty key collections return at once. Otherwise pending wrappers are marked, the
     * store evicts, and keys.size() is added to evictionCount, whether or not each key was
     * present.
     */
    private void evict(final Collection<K> keys, final boolean fromPredicate) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Cache {}: Evicting {}: {}", this.type, fromPredicate ? "by predicate" : "keys", keys);
        }
        if (CollectionHelper.isEmpty(keys)) {
            return;
        }
        keys.forEach(key -> {
            final ProducerWrapper<K, V> producerWrapper = this.pendingProducers.get(key);
            if (producerWrapper != null) {
                producerWrapper.invalidate(false);
            }
        });
        doEvict(keys);

        this.evictListener.evict(keys.size());
    }

    private void increment(final AtomicLong num) {
        add(num, 1L);
    }

    /**
     * Runs under the write lock, so it waits for in-flight increments and blocks new ones until
     * all three counters are zero.
     */
    private void resetStats() {
        final Lock writeLock = this.rwLock.writeLock();
        writeLock.lock();
        try {
            this.hitCount.set(0);
            this.missCount.set(0);
            this.evictionCount.set(0);
        } finally {
            writeLock.unlock();
        }

    }

}
