/*
 * Builds every cache as a GuavaCache configured by the spec string AlnovelProperties gives for the
 * cache's name. A removal listener on that cache counts Guava's own evictions into the wrapper's
 * statistics.
 */
package org.alnovel.impl.utils.cache;

import com.google.common.cache.CacheBuilder;

import java.io.Serializable;

import org.alnovel.server.utils.AlnovelProperties;
import org.springframework.beans.factory.annotation.Autowired;

public class GuavaCacheHandlerImpl extends CacheHandlerImpl {

    @Autowired
    private AlnovelProperties alnovelProperties;

    @Override
    protected <K extends Serializable, V> Cache<K, V> initCache(CacheType<K, V> type) {
        // Order matters: the listener comes from the builder first, which creates the wrapper,
        // then the Guava cache is built with it and injected.
        final GuavaCache.Builder<K, V> guavaCacheBuilder = new GuavaCache.Builder<>(this, type);
        final com.google.common.cache.Cache<K, V> actualCache = createGuavaCache(type.getName(), guavaCacheBuilder.getEvictListener());
        return guavaCacheBuilder.build(actualCache);
    }

    private <V, K> com.google.common.cache.Cache<K, V> createGuavaCache(final String cacheName, final AbstractCache.EvictListener evictListener) {
        CacheBuilder<Object, Object> cacheBuilder = CacheBuilder.from(this.alnovelProperties.getCacheSpec(cacheName));
        if (evictListener != null) {
            cacheBuilder = cacheBuilder.removalListener(notification -> {
                // wasEvicted is false for explicit invalidation, so removals by doEvict and
                // doClear are not counted twice, while size, expiry and collection removals add
                // one each.
                if (notification.wasEvicted()) {
                    evictListener.evict(1);
                }
            });
        }
        return cacheBuilder.build();
    }
}
