/*
 * Declares the fixed set of per-node caches. Each cache pairs a name with a key type, a value type
 * and a time to live. Every instance records itself in a static registry that all() exposes
 * read-only. Because the constructor is private, the four constants below are the only instances,
 * and each adds itself to ALL as it is built during class initialization.
 */
package org.alnovel.impl.utils.cluster;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.alnovel.impl.access.IdentityProviderClient;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.ConfigurationAccessorStorageKey;
import org.alnovel.impl.users.ProductAccessor;
import org.alnovel.impl.users.ProductAccessorStorageKey;
import org.pac4j.core.client.IndirectClient;

/**
 * Storage types that are local to each node
 * @see SharedStorageType
 */
public final class LocalStorageType<K, V> extends StorageType<K, V> {
    /**
     * Must stay declared above the constants, because static fields initialize top to bottom;
     * declared later, it would still be null when their constructors call ALL.add.
     */
    private static final List<LocalStorageType<?, ?>> ALL = new ArrayList<LocalStorageType<?, ?>>();

    public static List<LocalStorageType<?, ?>> all() {
        return Collections.unmodifiableList(ALL);
    }

    /**
     * PAC4J clients. Keys are IDP
     * @see IdentityProviderClient
     */
    public final static LocalStorageType<IdentityProviderClient, IndirectClient> PAC4J_CLIENTS = new LocalStorageType<IdentityProviderClient, IndirectClient>("PAC4J_CLIENTS", 1, TimeUnit.DAYS);

    /**
     * Firebase instances. Keys are the name
     */
    public final static LocalStorageType<String, FirebaseApp> FIREBASE_INSTANCES = new LocalStorageType<String, FirebaseApp>("FIREBASE_INSTANCES", 1, TimeUnit.DAYS);

    /**
     * Configuration accessor holders
     * @see ConfigurationAccessorStorageKey
     */
    public final static LocalStorageType<ConfigurationAccessorStorageKey, ConfigurationAccessor> CONFIGURATION_ACCESSORS = new LocalStorageType<ConfigurationAccessorStorageKey, ConfigurationAccessor>("CONFIGURATION_ACCESSORS", 7, TimeUnit.DAYS);

    /**
     * Product accessor holders
     * @see ProductAccessorStorageKey
     */
    public final static LocalStorageType<ProductAccessorStorageKey, ProductAccessor> PRODUCT_ACCESSORS = new LocalStorageType<ProductAccessorStorageKey, ProductAccessor>("PRODUCT_ACCESSORS", 7, TimeUnit.DAYS);

    /**
     * Registering here makes all() list the constants in their declaration order.
     */
    private LocalStorageType(String name, long ttl, TimeUnit ttlUnit) {
        super(name, ttl, ttlUnit);
        ALL.add(this);
    }

}
