/*
 * A DataSource wrapper whose no-argument getConnection returns a CachingConnection, and which
 * records which tables that connection may cache. Plain tables go into one set. Many-to-many
 * tables go into a map from the table to its related tables, with a reverse map from each related
 * table back to the many-to-many tables. Table names are lower-cased before they are stored or
 * looked up, except the values kept in the reverse map. All other DataSource calls go straight to
 * the wrapped delegate.
 */
package org.alnovel.impl.sql;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * A {@link DataSource} implementation which returns {@link CachingConnection}'s
 */
public class CachingDataSource implements DataSource {

    private final DataSource delegate;
    /**
     * Lower-cased names of tables registered through addCacheableTable.
     */
    private Set<String> cacheableTables = new HashSet<String>();
    private Map<String, List<String>> manyToManyTables = new HashMap<String, List<String>>();
    /**
     * Keyed by related table, listing each many-to-many table that names it. Values are added in
     * the case the caller passed.
     */
    private Map<String, List<String>> inverseManyToManyTables = new HashMap<String, List<String>>();
    /**
     * Field-injected by Spring, so it holds whatever the container supplies. Connections made
     * before injection receive null.
     */
    @Autowired
    private CacheHandler cacheHandler;

    public CachingDataSource(final DataSource delegate) {
        this.delegate = delegate;
    }

    public void addCacheableTable(final String table) {
        cacheableTables.add(table.toLowerCase());
    }

    /**
     * A null or empty related list fails with IllegalStateException before anything is stored.
     * Calling again for the same table replaces its forward entry but appends to the reverse lists
     * again. For example, adding "user_groups" with ["users","groups"] maps users and groups each
     * to a list containing "user_groups".
     */
    public void addManyToManyCacheableTable(final String table, final List<String> relatedTables) {
        if (CollectionHelper.isEmpty(relatedTables)) {
            throw new IllegalStateException("Many to many needs some related tables");
        }
        final List<String> relations = CollectionHelper.orEmpty(relatedTables).stream()
                .map(String::toLowerCase)
                .collect(Collectors.toList());
        manyToManyTables.put(table.toLowerCase(), relations);
        // Also map the inverse relations
        for (final String relation : relations) {
            List<String> inverseDepends = inverseManyToManyTables.get(relation);
            if (inverseDepends == null) {
                inverseDepends = new ArrayList<String>();
                inverseManyToManyTables.put(relation, inverseDepends);
            }
            inverseDepends.add(table);
        }
    }

    public Set<String> getCacheableTables() {
        return cacheableTables;
    }

    @Override
    public Connection getConnection() throws SQLException {
        // Passes a reference to the delegate's getConnection rather than an already opened
        // connection, along with this data source and the cache handler.
        return new CachingConnection(this, cacheHandler, delegate::getConnection);
    }

    @Override
    public Connection getConnection(final String username, final String password) throws SQLException {
        // Returns the delegate's connection without wrapping it, so connections opened with
        // credentials bypass the caching layer.
        return delegate.getConnection(username, password);
    }

    public DataSource getDelegate() {
        return delegate;
    }

    public List<String> getInverseDependencies(final String table) {
        // Keys are lower-case, so the caller must pass a lower-cased name. Returns null when no
        // many-to-many table refers to the table.
        return inverseManyToManyTables.get(table);
    }

    @Override
    public int getLoginTimeout() throws SQLException {
        return delegate.getLoginTimeout();
    }

    @Override
    public PrintWriter getLogWriter() throws SQLException {
        return delegate.getLogWriter();
    }

    public Map<String, List<String>> getManyToManyTables() {
        return manyToManyTables;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        return delegate.getParentLogger();
    }

    public boolean isCacheable(final String table) {
        if (table == null) {
            return false;
        }
        final String key = table.toLowerCase();
        // Many-to-many tables count as cacheable even when they were never added to the plain set.
        return cacheableTables.contains(key) || manyToManyTables.containsKey(key);
    }

    public boolean isManyToManyCacheable(final String table) {
        if (table == null) {
            return false;
        }
        final String key = table.toLowerCase();
        return manyToManyTables.containsKey(key);
    }

    @Override
    public boolean isWrapperFor(final Class<?> iface) throws SQLException {
        return delegate.isWrapperFor(iface);
    }

    @Override
    public void setLoginTimeout(final int seconds) throws SQLException {
        delegate.setLoginTimeout(seconds);
    }

    @Override
    public void setLogWriter(final PrintWriter out) throws SQLException {
        delegate.setLogWriter(out);
    }

    @Override
    public <T> T unwrap(final Class<T> iface) throws SQLException {
        return delegate.unwrap(iface);
    }

}
