/*
 * Adapts a Guava cache to AbstractCache. doGet uses Guava's get with a callable, which runs the
 * producer only when the key is absent, and unwraps Guava's exception wrappers. Eviction, clearing
 * and size map onto invalidateAll and size. Builder splits construction because the Guava cache
 * needs this wrapper's eviction listener before it is built, while the wrapper needs the built
 * Guava cache. Builder therefore creates the wrapper inside getEvictListener and injects the Guava
 * cache in build.
 */
package org.alnovel.impl.utils.cache;

import com.google.common.util.concurrent.UncheckedExecutionException;

import java.io.Serializable;
import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class GuavaCache<K extends Serializable, V> extends AbstractCache<K, V> {

    static class Builder<K extends Serializable, V> {

        private CacheType<K, V> type;
        private GuavaCache<K, V> cache;
        private CacheHandlerImplementor cacheHandler;

        Builder(final CacheHandlerImplementor cacheHandler, final CacheType<K, V> type) {
            this.cacheHandler = cacheHandler;
            this.type = type;

        }

        /**
         * getEvictListener must run first, since that is where the wrapper is created.
         */
        GuavaCache<K, V> build(final com.google.common.cache.Cache<K, V> guavaCache) {
            this.cache.initialize(guavaCache);

            return this.cache;
        }

        EvictListener getEvictListener() {
            if (this.cache == null) {
                this.cache = new GuavaCache<>(this.cacheHandler, this.type);
            }
            return this.cache.getEvictListener();
        }

    }

    private com.google.common.cache.Cache<K, V> cache;

    private GuavaCache(final CacheHandlerImplementor cacheHandler, final CacheType<K, V> type) {
        super(cacheHandler, type);
    }

    /**
     * Invalidates all entries, then runs cleanUp for Guava's pending maintenance, ignoring any
     * failure.
     */
    @Override
    public void destroy() {
        try {
            this.cache.invalidateAll();
            this.cache.cleanUp();
        } catch (Exception e) {
            // Ignore
        }

    }

    @Override
    protected boolean contains(final K key) {
        // getIfPresent never runs a loader, so checking presence does not create entries.
        return this.cache.getIfPresent(key) != null;
    }

    @Override
    protected void doClear() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Clearing cache {}", getType().getName());
        }
        this.cache.invalidateAll();
    }

    @Override
    protected void doEvict(final Collection<K> keys) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Evicting cache {}, keys {}", getType().getName(), keys);
        }
        this.cache.invalidateAll(keys);
    }

    @Override
    protected V doGet(final K key, final Callable<V> producer) {
        try {
            // Guava wraps unchecked producer failures in UncheckedExecutionException and checked
            // ones in ExecutionException; a runtime cause is rethrown as is.
            return this.cache.get(key, producer);
        } catch (UncheckedExecutionException e) {
            // Unwrap the real exception
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            } else {
                throw new IllegalStateException("Couldn't obtain cached value", cause);

            }
        } catch (ExecutionException e) {
            throw new IllegalStateException("Couldn't obtain cached value", e);
        }
    }

    @Override
    protected long doSize() {
        return this.cache.size();
    }

    @Override
    protected Collection<K> getKeys(final Predicate<K> keyPredicate) {
        // The matching keys are copied into a new set, so eviction works on a fixed collection
        // rather than the live key view.
        return (Collection<K>) this.cache.asMap().keySet().stream().filter(keyPredicate).collect(Collectors.toSet());
    }

    private void initialize(final com.google.common.cache.Cache<K, V> guavaCache) {
        this.cache = guavaCache;
    }

}
