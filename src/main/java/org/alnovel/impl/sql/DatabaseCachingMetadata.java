/*
 * Records which tables may be cached, including many-to-many tables with the tables they relate
 * to. It also keeps a reverse index from each related table to the many-to-many tables that list
 * it. Names are lowercased when stored and when checked by isCacheable and isManyToManyCacheable,
 * so those checks ignore case. Getters return the live collections rather than copies.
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
 * Holds the metadata about tables that can be cached
 */
public class DatabaseCachingMetadata {

    /**
     * Lowercased names of plain cacheable tables.
     */
    private Set<String> cacheableTables = new HashSet<String>();
    /**
     * Maps each lowercased many-to-many table to its lowercased related tables.
     */
    private Map<String, List<String>> manyToManyTables = new HashMap<String, List<String>>();
    /**
     * Reverse index, keyed by lowercased related table, read through getInverseDependencies.
     */
    private Map<String, List<String>> inverseManyToManyTables = new HashMap<String, List<String>>();

    public void addCacheableTable(String table) {
        if (table != null) {
            // Null names are ignored rather than stored.
            cacheableTables.add(table.toLowerCase());
        }
    }

    public void addManyToManyCacheableTable(String table, List<String> relatedTables) {
        // An empty related list is rejected with IllegalStateException before any map is touched.
        if (CollectionHelper.isEmpty(relatedTables)) {
            throw new IllegalStateException("Many to many needs some related tables");
        }
        // Related names are lowercased. For example, registering "user_groups" with ["Users",
        // "Groups"] creates inverse keys "users" and "groups".
        final List<String> lowerRelatedTables = CollectionHelper.orEmpty(relatedTables).stream().map(String::toLowerCase).collect(Collectors.toList());
        manyToManyTables.put(table.toLowerCase(), lowerRelatedTables);
        for (String relatedTable : lowerRelatedTables) {
            List<String> inverseList = inverseManyToManyTables.get(relatedTable);
            if (inverseList == null) {
                inverseList = new ArrayList<String>();
                inverseManyToManyTables.put(relatedTable, inverseList);
            }
            inverseList.add(table);
        }
    }

    public Set<String> getCacheableTables() {
        return cacheableTables;
    }

    public List<String> getInverseDependencies(String table) {
        // Returns null when no many-to-many table lists the given table, and the key is matched
        // exactly as given.
        return inverseManyToManyTables.get(table);
    }

    public Map<String, List<String>> getManyToManyTables() {
        return manyToManyTables;
    }

    public boolean isCacheable(String table) {
        if (table == null) {
            return false;
        }
        final String lowerTable = table.toLowerCase();
        // A many-to-many table counts as cacheable even if it was never passed to
        // addCacheableTable.
        return cacheableTables.contains(lowerTable) || manyToManyTables.containsKey(lowerTable);
    }

    public boolean isManyToManyCacheable(String table) {
        if (table == null) {
            return false;
        }
        final String lowerTable = table.toLowerCase();
        return manyToManyTables.containsKey(lowerTable);
    }
}
