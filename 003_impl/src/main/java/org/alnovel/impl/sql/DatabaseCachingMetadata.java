/*
 * Records which tables may be cached, using lowercase keys. Plain tables go into one set.
 * Many-to-many tables are mapped to their related tables, and a reverse map leads from each
 * related table back to the many-to-many tables that name it. The add methods fill these
 * collections, and the query methods lowercase their argument before looking it up, so callers may
 * pass names in any case.
 */
package org.alnovel.impl.sql;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.utils.CollectionHelper;

/**
 * Holds metadata about which tables can be cached
 */
public class DatabaseCachingMetadata {
    private Set<String> cacheableTables = new HashSet<String>();
    /**
     * Keys and the listed related tables are lowercase, and registering the same table again
     * replaces its list.
     */
    private Map<String, List<String>> manyToManyTables = new HashMap<String, List<String>>();
    private Map<String, List<String>> inverseManyToManyTables = new HashMap<String, List<String>>();

    public void addCacheableTable(final String table) {
        cacheableTables.add(table.toLowerCase());
    }

    public void
            addManyToManyCacheableTable(final String table, final List<String> relatedTables) {
        if (CollectionHelper.isEmpty(relatedTables)) {
            throw new IllegalStateException("Many to many needs some related tables");
        }

        List<String> lowerRelatedTables = CollectionHelper.orEmpty(relatedTables).stream().map(String::toLowerCase).collect(Collectors.toList());
        manyToManyTables.put(table.toLowerCase(), lowerRelatedTables);

        // For example, registering User_Group with Users and Groups maps both users and groups to
        // a list holding User_Group, in its given case, so getInverseDependencies("USERS") finds
        // it.
        for (String relatedTable : lowerRelatedTables) {
            List<String> inverseTables = inverseManyToManyTables.get(relatedTable);
            if (inverseTables == null) {
                inverseTables = new ArrayList<>();
                inverseManyToManyTables.put(relatedTable, inverseTables);
            }
            inverseTables.add(table);
        }
    }

    public Set<String> getCacheableTables() {
        return cacheableTables;
    }

    public List<String>
            getInverseDependencies(final String table) {
        // Returns null rather than an empty list for a null or unregistered table, because no key
        // is ever null.
        return inverseManyToManyTables.get(table == null ? null : table.toLowerCase());
    }

    public Map<String, List<String>> getManyToManyTables() {
        return manyToManyTables;
    }

    /**
     * Return true if the given table can be cached
     */
    public boolean isCacheable(final String table) {
        if (table == null) {
            return false;
        }
        String lowerTable = table.toLowerCase();
        // Many-to-many tables count as cacheable even if they were never passed to
        // addCacheableTable.
        return cacheableTables.contains(lowerTable) || manyToManyTables.containsKey(lowerTable);
    }

    /**
     * Return true if the given table is a many-to-many table
     */
    public boolean isManyToManyCacheable(final String table) {
        if (table == null) {
            return false;
        }
        String lowerTable = table.toLowerCase();
        return manyToManyTables.containsKey(lowerTable);
    }

}
