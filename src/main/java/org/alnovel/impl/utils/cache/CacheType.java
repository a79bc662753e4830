/*
 * Registers named cache types, each kept as one instance per name in a shared name map, and gives
 * them a total order. Fixed types are static constants, while table types and script custom types
 * are created on demand by forTable and custom; getByName resolves either kind from a raw name.
 * Every constructor call puts the new instance in the map and takes the next value of a shared
 * counter, and table types get negated values so they sort before all other types;
 * CacheHandler.apply receives its operations in a TreeMap, which iterates them in this order.
 * Serialization writes only the name and resolves it back to the registered instance.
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

import org.alnovel.impl.access.PrincipalTypeCacheKey;
import org.alnovel.impl.access.RequestDataCacheValue;
import org.alnovel.impl.banking.TransferTypeCacheKey;
import org.alnovel.impl.contentmanagement.ThemeImageCacheKey;
import org.alnovel.impl.marketplace.AdCategoryCacheKey;
import org.alnovel.impl.sql.TableCacheKey;
import org.alnovel.impl.sql.TableCacheValue;
import org.alnovel.impl.system.ChannelConfigurationCacheKey;
import org.alnovel.impl.system.CompiledScriptCacheKey;
import org.alnovel.impl.system.CompiledScriptCacheValue;
import org.alnovel.impl.system.ConfigurationAccessorCacheKey;
import org.alnovel.impl.system.ConfigurationImageCacheKey;
import org.alnovel.impl.system.ExportFormatCacheKey;
import org.alnovel.impl.system.ExtensionPointCacheKey;
import org.alnovel.impl.system.ServiceInterceptorCacheKey;
import org.alnovel.impl.users.GroupsCacheKey;
import org.alnovel.impl.users.ProductsAccessorCacheKey;
import org.alnovel.impl.utils.notifications.AdminsToNotifyCacheKey;
import org.alnovel.model.contentmanagement.themes.ThemeImageEnum;
import org.alnovel.model.contentmanagement.translations.CustomizedTranslation;
import org.springframework.mail.javamail.JavaMailSender;

/**
 * Possible cache types to use
 */
public abstract class CacheType<K extends Serializable, V> implements Serializable, Comparable<CacheType<K, V>> {
    
    /**
     * Written by writeReplace in place of a cache type. Because it holds only the name, reading it
     * back resolves to the registered instance instead of creating a second copy.
     */
    private static class SerializedForm implements Serializable {
        private static final long serialVersionUID = 1L;
        private final String name;

        private SerializedForm(final String name) {
            this.name = name;
        }

        /**
         * Looks the name up through getByName, which also recreates table and custom types on
         * demand. For example, "table.users" deserializes even if nothing has asked for that table
         * yet in this JVM. Any failure, including an unknown name, is reported as
         * InvalidObjectException.
         */
        Object readResolve() throws ObjectStreamException {
            try {
                final CacheType<?, ?> found = CacheType.getByName(name);
                if (found == null) {
                    throw new IllegalArgumentException("Not found");
                }
                return found;
            } catch (final Exception e) {
                throw new InvalidObjectException("No such cache type: " + name);
            }
        }
    }

    /**
     * Map of created types indexed by name
     */
    private static final Map<String, CacheType<?, ?>> NAME_MAP = new ConcurrentHashMap<>();

    /**
     * Generator of the order number to sort items
     */
    private static AtomicInteger nextOrder = new AtomicInteger();

    /**
     * Returns all registered cache types
     */
    public static Collection<CacheType<?, ?>> all() {
        // Returns the map's live values view, so table and custom types created later also appear,
        // in no defined order.
        return NAME_MAP.values();
    }

    /**
     * These constants are built during class initialization, after NAME_MAP and nextOrder, whose
     * declarations must stay above them because each constructor uses both. Declaration order sets
     * the sort order, so this first constant gets 0 and COMPILED_SCRIPTS, the 21st, gets 20.
     */
    public static final CacheType<ConfigurationAccessorCacheKey, AccessorCacheValue> CONFIGURATION_ACCESSOR = new CacheType<ConfigurationAccessorCacheKey, AccessorCacheValue>("configurationAccessor") {
    };

    public static final CacheType<ConfigurationImageCacheKey, byte[]> CONFIGURATION_IMAGES = new CacheType<ConfigurationImageCacheKey, byte[]>("configurationImages") {
    };

    public static final CacheType<ExportFormatCacheKey, AccessorCacheValue> EXPORT_FORMATS = new CacheType<ExportFormatCacheKey, AccessorCacheValue>("exportFormats") {
    };

    public static final CacheType<PrincipalTypeCacheKey, AccessorCacheValue> PRINCIPAL_TYPES = new CacheType<PrincipalTypeCacheKey, AccessorCacheValue>("principalTypes") {
    };

    public static final CacheType<ChannelConfigurationCacheKey, AccessorCacheValue> CHANNEL_CONFIGURATION = new CacheType<ChannelConfigurationCacheKey, AccessorCacheValue>("configurationChannel") {
    };

    public static final CacheType<ProductsAccessorCacheKey, AccessorCacheValue> PRODUCTS_ACCESSOR = new CacheType<ProductsAccessorCacheKey, AccessorCacheValue>("productsAccessor") {
    };

    public static final CacheType<GroupsCacheKey, CollectionAccessorCacheValue> GROUPS = new CacheType<GroupsCacheKey, CollectionAccessorCacheValue>("groups") {
    };

    public static final CacheType<String, RequestDataCacheValue> REQUEST_DATA = new CacheType<String, RequestDataCacheValue>("requestData") {
    };

    public static final CacheType<String, Serializable> LICENSE = new CacheType<String, Serializable>("license") {
    };

    public static final CacheType<ExtensionPointCacheKey, AccessorCacheValue> EXTENSION_POINTS = new CacheType<ExtensionPointCacheKey, AccessorCacheValue>("extensionPoints") {
    };

    public static final CacheType<Long, HashMap<String, CustomizedTranslation>> CUSTOMIZED_TRANSLATIONS = new CacheType<Long, HashMap<String, CustomizedTranslation>>("customizedTranslations") {

        // Delegates to the base ordering, so this type sorts by its creation number like the
        // others.
        @Override
        public int compareTo(final CacheType srcType) {
            return super.compareTo(srcType);
        }

    };

    public static final CacheType<TransferTypeCacheKey, AccessorCacheValue> TRANSFER_TYPES = new CacheType<TransferTypeCacheKey, AccessorCacheValue>("transferTypes") {

        @Override
        public int compareTo(final CacheType srcType) {
            return super.compareTo(srcType);
        }

    };

    public static final CacheType<Long, HashMap<String, Long>> CUSTOM_WS = new CacheType<Long, HashMap<String, Long>>("customWebServices") {

        @Override
        public int compareTo(final CacheType srcType) {
            return super.compareTo(srcType);
        }

    };

    public static final CacheType<ServiceInterceptorCacheKey, AccessorCacheValue> SERVICE_INTERCEPTORS = new CacheType<ServiceInterceptorCacheKey, AccessorCacheValue>("serviceInterceptors") {

        @Override
        public int compareTo(final CacheType srcType) {
            return super.compareTo(srcType);
        }

    };

    /**
     * The images of the themes, keyed by theme, type and name
     */
    public static final CacheType<ThemeImageCacheKey, MapAccessorCacheValue> THEME_IMAGES = new CacheType<ThemeImageCacheKey, MapAccessorCacheValue>("themeImages") {
    };

    public static final CacheType<ThemeImageEnum, AccessorCacheValue> ORIGINAL_THEME_IMAGES = new CacheType<ThemeImageEnum, AccessorCacheValue>("originalThemeImages") {

        @Override
        public int compareTo(final CacheType srcType) {
            return super.compareTo(srcType);
        }

    };

    public static final CacheType<String, JWKSet> PUBLIC_JWKS = new CacheType<String, JWKSet>("publicJwks") {

        @Override
        public int compareTo(final CacheType srcType) {
            return super.compareTo(srcType);
        }

    };

    public static final CacheType<AdCategoryCacheKey, AccessorCacheValue> AD_CATEGORIES = new CacheType<AdCategoryCacheKey, AccessorCacheValue>("adCategories") {

        @Override
        public int compareTo(final CacheType srcType) {
            return super.compareTo(srcType);
        }

    };

    public static final CacheType<AdminsToNotifyCacheKey, ArrayList<Long>> ADMINS_TO_NOTIFY = new CacheType<AdminsToNotifyCacheKey, ArrayList<Long>>("adminsToNotify") {

        @Override
        public int compareTo(final CacheType srcType) {
            return super.compareTo(srcType);
        }

    };

    public static final CacheType<Long, JavaMailSender> MAIL_SENDERS = new CacheType<Long, JavaMailSender>("mailSenders") {
    };

    public static final CacheType<CompiledScriptCacheKey, CompiledScriptCacheValue> COMPILED_SCRIPTS = new CacheType<CompiledScriptCacheKey, CompiledScriptCacheValue>("compiledScripts") {
    };

    private static final String TABLE_PREFIX = "table.";

    private static final String CUSTOM_PREFIX = "custom.";

    /**
     * Return the cache type for a table with the given name
     */
    public static CacheType<TableCacheKey, TableCacheValue> forTable(final String tableName) {
        // Lowercases the table name, so forTable("Users") and forTable("users") both give the
        // single type named "table.users"; a null name throws NullPointerException.
        final String theKey = TABLE_PREFIX + tableName.toLowerCase();
        CacheType<TableCacheKey, TableCacheValue> res = (CacheType<TableCacheKey, TableCacheValue>) NAME_MAP.get(theKey);
        if (res == null) {
            // Locks and checks again so that two threads asking for a new table at the same time
            // end up with one instance. The constructor already registers the type, so the put
            // below stores the same entry again.
            synchronized (NAME_MAP) {
                res = (CacheType<TableCacheKey, TableCacheValue>) NAME_MAP.get(theKey);
                if (res == null) {
                    // Created with isTable true, so its order is negative. If it is the first type
                    // made after the 21 constants it gets -21, and later tables get -22, -23 and
                    // so on, each sorting ahead of the earlier ones.
                    res = new CacheType<TableCacheKey, TableCacheValue>(theKey, true) {
                    };
                    NAME_MAP.put(theKey, res);
                }
            }
        }
        return res;
    }

    /**
     * Return the cache type for a custom cache, used by scripts, with the given name
     */
    @SuppressWarnings("unchecked")
    public static CacheType<Serializable, Object> custom(final String name) {
        // Unlike forTable, the name keeps its case, so custom("Foo") and custom("foo") are
        // different types.
        final String theKey = CUSTOM_PREFIX + name;
        CacheType<Serializable, Object> res = (CacheType<Serializable, Object>) NAME_MAP.get(theKey);
        if (res == null) {
            // Same double check as forTable, so there is only one instance per custom cache name.
            synchronized (NAME_MAP) {
                res = (CacheType<Serializable, Object>) NAME_MAP.get(theKey);
                if (res == null) {
                    // No explicit put is needed here, since the constructor stores the new type in
                    // NAME_MAP under theKey.
                    res = new CacheType<Serializable, Object>(theKey) {
                    };
                }
            }
        }
        return res;
    }

    public static CacheType<?, ?> getByName(final String rawName) {
        // A registered name wins first, then the custom prefix, then the table prefix, and any
        // other unknown name throws IllegalArgumentException. A null name throws
        // NullPointerException from the map lookup.
        CacheType<?, ?> res = NAME_MAP.get(rawName);
        if (res == null && rawName.startsWith(CUSTOM_PREFIX)) {
            // Custom types are also created on demand, like table types.
            return custom(rawName.substring(CUSTOM_PREFIX.length()));
        }
        if (res == null) {
            if (!rawName.startsWith(TABLE_PREFIX)) {
                throw new IllegalArgumentException("No cache type named " + rawName);
            }
            // Strips the prefix and goes through forTable, so "table.Users" resolves to the type
            // named "table.users".
            final String tableName = rawName.substring(TABLE_PREFIX.length());
            res = forTable(tableName);
        }
        return res;
    }

    /**
     * Get the order number to sort entries. Table caches are negative
     */
    private static int getNextOrder(final boolean isTable) {
        // getAndIncrement hands each call a unique value, so no two types share an order. Negating
        // it for tables puts them below the non-negative orders of the static constants.
        return isTable ? Math.negateExact(nextOrder.getAndIncrement()) : nextOrder.getAndIncrement();
    }

    private final String name;
    private final boolean isTable;

    /**
     * Used to sort the items
     */
    private final int order;

    private CacheType(final String name) {
        this(name, false);
    }

    /**
     * Storing in NAME_MAP from the constructor registers every instance, constants included, and
     * replaces any earlier entry with the same name.
     */
    private CacheType(final String name, final boolean isTable) {
        this.name = name;
        this.isTable = isTable;
        order = getNextOrder(isTable);
        NAME_MAP.put(name, this);
    }

    @Override
    public int compareTo(final CacheType other) {
        // Subtracts the two orders. For example, a table at -21 against CONFIGURATION_ACCESSOR at
        // 0 gives -21, so the table comes first.
        return order - other.order;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // Each type is its own anonymous subclass, so equality needs the same creation site as
        // well as the same name. All table types share one anonymous class and differ only by
        // name.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final CacheType<?, ?> other = (CacheType<?, ?>) obj;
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
        // Hashes only the name, consistent with equals, which also compares by name.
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
     * Serialization stores a SerializedForm holding just the name instead of this object, and that
     * form's readResolve turns it back into the registered type.
     */
    Object writeReplace() throws ObjectStreamException {
        return new SerializedForm(name);
    }

}
