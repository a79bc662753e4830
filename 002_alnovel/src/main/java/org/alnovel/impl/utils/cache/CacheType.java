/*
 * Names each kind of cache and makes sure that each name maps to one CacheType object in the JVM.
 * The fixed types are constants, and table caches are created when first asked for under a
 * "table." name; both kinds are registered in NAME_MAP by the constructor. An order number is
 * taken from a shared counter and drives compareTo, so a TreeMap keyed by CacheType, as
 * CacheHandler.apply takes, puts table caches first. When a type is serialized only its name is
 * written, and on reading the name is looked up again, so the same shared object comes back.
 */
package org.alnovel.impl.utils.cache;

import com.nimbusds.jose.jwk.JWKSet;

import java.io.InvalidObjectException;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.alnovel.impl.access.RequestDataCacheValue;
import org.alnovel.impl.marketplace.AdCategoryCacheKey;
import org.alnovel.impl.sql.TableCacheKey;
import org.alnovel.impl.sql.TableCacheValue;
import org.alnovel.impl.system.ChannelConfigurationCacheKey;
import org.alnovel.impl.system.ConfigurationAccessorCacheKey;
import org.alnovel.impl.system.ConfigurationImageCacheKey;
import org.alnovel.impl.system.ExtensionPointCacheKey;
import org.alnovel.impl.system.ServiceInterceptorCacheKey;
import org.alnovel.impl.users.GroupsCacheKey;
import org.alnovel.impl.users.ProductsAccessorCacheKey;
import org.alnovel.model.contentmanagement.themes.ThemeImageEnum;
import org.alnovel.model.marketplace.categories.AdCategoryDetailedVO;

/**
 * Represents a single cache type
 */
public abstract class CacheType<K extends Serializable, V extends Serializable> implements Serializable, Comparable<CacheType<K, V>> {

    private static class SerializedForm implements Serializable {
        private static final long serialVersionUID = 1L;
        private final String name;

        private SerializedForm(final String name) {
            this.name = name;
        }

        /**
         * Turns the name back into the registered instance through getByName, which also creates
         * table types on demand. An unknown name, or any failure in the lookup, becomes an
         * InvalidObjectException.
         */
        Object readResolve() throws ObjectStreamException {
            try {
                CacheType<?, ?> cacheType = getByName(name);
                if (cacheType == null) {
                    throw new IllegalArgumentException("Not found");
                }
                return cacheType;
            } catch (Exception e) {
                throw new InvalidObjectException("No such cache type: " + name);
            }
        }
    }

    /**
     * Registry of every type created so far, filled by the constructor. It is concurrent because
     * forTable can add entries at any time after class initialization.
     */
    private static final Map<String, CacheType<?, ?>> NAME_MAP = new ConcurrentHashMap<String, CacheType<?, ?>>();

    /**
     * Declared before the constants because their constructors draw from it during static
     * initialization.
     */
    private static AtomicInteger nextOrder = new AtomicInteger();

    public static final CacheType<ConfigurationAccessorCacheKey, AccessorCacheValue> CONFIGURATION_ACCESSOR = new CacheType<ConfigurationAccessorCacheKey, AccessorCacheValue>("configurationAccessor") {};
    public static final CacheType<ConfigurationImageCacheKey, byte[]> CONFIGURATION_IMAGES = new CacheType<ConfigurationImageCacheKey, byte[]>("configurationImages") {};
    public static final CacheType<ExportFormatCacheKey, AccessorCacheValue> EXPORT_FORMATS = new CacheType<ExportFormatCacheKey, AccessorCacheValue>("exportFormats") {};
    public static final CacheType<PrincipalTypeCacheKey, AccessorCacheValue> PRINCIPAL_TYPES = new CacheType<PrincipalTypeCacheKey, AccessorCacheValue>("principalTypes") {
    };
    public static final CacheType<ChannelConfigurationCacheKey, AccessorCacheValue> CHANNEL_CONFIGURATION = new CacheType<ChannelConfigurationCacheKey, AccessorCacheValue>("configurationChannel") {
    };
    public static final CacheType<ProductsAccessorCacheKey, AccessorCacheValue> PRODUCTS_ACCESSOR = new CacheType<ProductsAccessorCacheKey, AccessorCacheValue>("productsAccessor") {};
    public static final CacheType<GroupsCacheKey, CollectionAccessorCacheValue> GROUPS = new CacheType<GroupsCacheKey, CollectionAccessorCacheValue>("groups") {};
    public static final CacheType<String, RequestDataCacheValue> REQUEST_DATA = new CacheType<String, RequestDataCacheValue>("requestData") {};
    public static final CacheType<String, Serializable> LICENSE = new CacheType<String, Serializable>("license") {};
    public static final CacheType<ExtensionPointCacheKey, AccessorCacheValue> EXTENSION_POINTS = new CacheType<ExtensionPointCacheKey, AccessorCacheValue>("extensionPoints") {};
    public static final CacheType<Long, HashMap<String, String>> CUSTOMIZED_TRANSLATIONS = new CacheType<Long, HashMap<String, String>>("customizedTranslations") {
        @Override
        public int compareTo(final CacheType o) {
            return super.compareTo((CacheType) o);
        }
    };
    public static final CacheType<TransferTypeCacheKey, AccessorCacheValue> TRANSFER_TYPES = new CacheType<TransferTypeCacheKey, AccessorCacheValue>("transferTypes") {
        @Override
        public int compareTo(final CacheType o) {
            return super.compareTo((CacheType) o);
        }
    };
    public static final CacheType<Long, HashMap<String, Long>> CUSTOM_WS = new CacheType<Long, HashMap<String, Long>>("customWebServices") {
        @Override
        public int compareTo(final CacheType o) {
            return super.compareTo((CacheType) o);
        }
    };
    public static final CacheType<ServiceInterceptorCacheKey, AccessorCacheValue> SERVICE_INTERCEPTORS = new CacheType<ServiceInterceptorCacheKey, AccessorCacheValue>("serviceInterceptors") {
        @Override
        public int compareTo(final CacheType o) {
            return super.compareTo((CacheType) o);
        }
    };
    public static final CacheType<ThemeImageEnum, AccessorCacheValue> ORIGINAL_THEME_IMAGES = new CacheType<ThemeImageEnum, AccessorCacheValue>("originalThemeImages") {
        @Override
        public int compareTo(final CacheType o) {
            return super.compareTo((CacheType) o);
        }
    };

    public static final CacheType<String, JWKSet> PUBLIC_JWKS = new CacheType<String, JWKSet>("public_jwks") {
        @Override
        public int compareTo(final CacheType o) {
            return super.compareTo((CacheType) o);
        }
    };
    public static final CacheType<AdCategoryCacheKey, ArrayList<AdCategoryDetailedVO>> AD_CATEGORIES = new CacheType<AdCategoryCacheKey, ArrayList<AdCategoryDetailedVO>>("ad_categories") {
        @Override
        public int compareTo(final CacheType o) {
            return super.compareTo((CacheType) o);
        }
    };

    /**
     * This is a view of the registry's values rather than a copy, so table types created later
     * also show up in it.
     */
    public static Collection<CacheType<?, ?>> all() {
        return NAME_MAP.values();
    }

    /**
     * The table name is lowercased first, so "Users" and "users" share the cache type
     * "table.users". Double-checked locking means only one thread creates the type for a given
     * name: the second get, taken under the lock, sees an instance made by a thread that got in
     * first.
     */
    public static CacheType<TableCacheKey, TableCacheValue> forTable(final String table) {
        final String name = TABLE_PREFIX + table.toLowerCase();
        @SuppressWarnings("unchecked")
        CacheType<TableCacheKey, TableCacheValue> cacheType = (CacheType<TableCacheKey, TableCacheValue>) NAME_MAP.get(name);
        if (cacheType == null) {
            synchronized (NAME_MAP) {
                cacheType = (CacheType<TableCacheKey, TableCacheValue>) NAME_MAP.get(name);
                if (cacheType == null) {
                    cacheType = new CacheType<TableCacheKey, TableCacheValue>(name, true) {
                    };
                    NAME_MAP.put(name, cacheType);
                }
            }
        }
        return cacheType;
    }

    /**
     * Names that are not registered are accepted only with the table prefix. For example,
     * "table.orders" is stripped to "orders" and created through forTable, while any other unknown
     * name throws IllegalArgumentException.
     */
    public static CacheType<?, ?> getByName(final String name) {
        CacheType<?, ?> cacheType = NAME_MAP.get(name);
        if (cacheType == null) {
            if (!name.startsWith(TABLE_PREFIX)) {
                throw new IllegalArgumentException("No cache type named " + name);
            }
            cacheType = forTable(name.substring(TABLE_PREFIX.length()));
        }
        return cacheType;
    }

    /**
     * The constants are built first during class initialization and take the low counter values,
     * starting at 0. Any table type therefore gets a counter above zero, and negating it gives a
     * negative order. For example, counter 17 gives -17 for a table and 17 for a non-table type.
     */
    private static int getNextOrder(final boolean isTable) {
        // Tables have negative order numbers, so they will be first for iteration
        return isTable ? Math.negateExact(nextOrder.getAndIncrement()) : nextOrder.getAndIncrement();
    }

    private static final String TABLE_PREFIX = "table.";

    private final String name;

    private final boolean isTable;

    private final int order;

    private CacheType(final String name) {
        this(name, false);
    }

    private CacheType(final String name, final boolean isTable) {
        this.name = name;
        this.isTable = isTable;
        order = getNextOrder(isTable);
        NAME_MAP.put(name, this);
    }

    @Override
    public int compareTo(final CacheType o) {
        return order - o.order;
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
        CacheType<?, ?> other = (CacheType<?, ?>) obj;
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        return true;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (name == null ? 0 : name.hashCode());
        return result;
    }

    public boolean isTable() {
        return isTable;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Serialization hook: the name-only SerializedForm is written in place of this object, and its
     * readResolve brings back the registered instance.
     */
    Object writeReplace() throws ObjectStreamException {
        return new SerializedForm(name);
    }
}
