package org.alnovel.impl.utils.cluster;

import java.util.concurrent.TimeUnit;

/**
 * A type of storage: its name and how long its entries live without being used
 * @see LocalStorageType
 * @see SharedStorageType
 */
public abstract class StorageType<K, V> {

    private final String name;
    private final long ttl;
    private final TimeUnit ttlUnit;

    protected StorageType(final String name, final long ttl, final TimeUnit ttlUnit) {
        this.name = name;
        this.ttl = ttl;
        this.ttlUnit = ttlUnit;
    }

    public String getName() {
        return name;
    }

    public long getTtl() {
        return ttl;
    }

    public TimeUnit getTtlUnit() {
        return ttlUnit;
    }

    @Override
    public String toString() {
        return name;
    }
}
