/*
 * Wraps a real JDBC connection, opened lazily through a supplier, so that whole-statement
 * single-table queries on tables the data source marks cacheable are answered by a
 * CachingPreparedStatement, while every other statement runs on the real connection. Before a
 * statement reaches the database, its SQL is matched against a modification pattern. A hit records
 * the table, and the tables the data source lists as depending on it, in a per-transaction set and
 * schedules their caches for clearing. While a table is in that set, queries on it bypass the
 * cache. Commit, full rollback, switching auto-commit on and close empty the set.
 */
package org.alnovel.impl.sql;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.ClientInfoStatus;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;

/**
 * A {@link Connection} which answers the queries over a single cacheable table from the table cache, and clears the
 * cache of each cacheable table that a statement modifies. The real connection is only opened when first needed.
 * @see CachingDataSource
 */
public class CachingConnection implements Connection {

    /**
     * Opens the real connection
     */
    @FunctionalInterface
    public interface ConnectionSupplier {
        /**
         * Called at most once per open connection, from getDelegate, the first time any operation
         * needs the database.
         */
        Connection get() throws SQLException;
    }

    /**
     * A query over a single table, with no joins: the table is captured
     */
    private static final Pattern SINGLE_TABLE_SELECT = Pattern.compile(
            "^\\s*select\\s.+?\\sfrom\\s+(\"?[\\w.]+\"?)(?:\\s+(?:as\\s+)?\\w+)?"
                    + "(?:\\s+(?:where|order\\s+by|offset|fetch|limit)\\s.*)?\\s*;?\\s*$",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * Counts whole-word occurrences only, so a column such as "selected" does not add to the
     * count, but a subquery's select does.
     */
    private static final Pattern SELECT_WORD = Pattern.compile("\\bselect\\b", Pattern.CASE_INSENSITIVE);
    /**
     * Queries with joins, row-locking clauses, sequence calls or time functions fall back to the
     * database, because their answers depend on more than the stored rows of one table or must
     * take locks there.
     */
    private static final Pattern NOT_CACHEABLE_CLAUSE = Pattern.compile(
            "\\bjoin\\b|\\bfor\\s+(?:update|share|no\\s+key\\s+update|key\\s+share)\\b|\\bnextval\\s*\\(|\\bnow\\s*\\(|\\bcurrent_\\w+",
            Pattern.CASE_INSENSITIVE);
    /**
     * A statement which modifies a table: the table is captured
     */
    private static final Pattern MODIFICATION = Pattern.compile(
            "^\\s*(?:insert\\s+into|update|delete\\s+from|truncate(?:\\s+table)?(?:\\s+only)?|merge\\s+into|copy)\\s+(\"?[\\w.]+\"?)",
            Pattern.CASE_INSENSITIVE);
    /**
     * Statements which only handle the session, the transaction or locks, not the application data
     */
    private static final Pattern LOW_LEVEL = Pattern.compile(
            "^\\s*(?:(?:set|show|reset|begin|start\\s+transaction|commit|rollback|savepoint|release|end|lock|listen|notify|unlisten|discard"
                    + "|select\\s+(?:1|current_\\w+|pg_\\w+|txid_\\w+))\\b|select\\s+(?:version|nextval|set_config)\\s*\\()",
            Pattern.CASE_INSENSITIVE);

    /**
     * Returns whether the given SQL only handles the session, the transaction or locks, such as {@code SET},
     * {@code SAVEPOINT}, {@code COMMIT}, {@code LOCK TABLE} or {@code SELECT pg_advisory_lock(?)}, rather than
     * reading or writing the application data
     */
    public static boolean isLowLevelQuery(final String sql) {
        // The pattern is anchored with ^ and has no MULTILINE flag, so only the leading keyword
        // counts. For example, "select 1" matches, but "select 10" does not, because no word
        // boundary follows the 1. A null SQL returns false.
        return sql != null && LOW_LEVEL.matcher(sql).find();
    }

    private final CachingDataSource dataSource;
    private final CacheHandler cacheHandler;
    private final ConnectionSupplier connectionSupplier;
    /**
     * Null until getDelegate first opens it, and set back to null by close; several methods check
     * it so they do not open a connection just to answer.
     */
    private Connection delegate;
    /**
     * Set by close and abort and never reset, so after either one getDelegate throws instead of
     * opening a new connection.
     */
    private boolean closed;
    /**
     * Tables modified in the current transaction: their caches are only cleared on commit, so until then they are
     * read from the database
     */
    private final Set<String> modifiedTables = new HashSet<>();

    /**
     * The cache handler may be null, in which case no query is ever served from the cache, but
     * modified tables are still tracked; the data source answers which tables are cacheable and
     * which depend on one another.
     */
    public CachingConnection(final CachingDataSource dataSource, final CacheHandler cacheHandler, final ConnectionSupplier connectionSupplier) {
        this.dataSource = dataSource;
        this.cacheHandler = cacheHandler;
        this.connectionSupplier = connectionSupplier;
    }

    @Override
    public void abort(final Executor executor) throws SQLException {
        // Marked closed before aborting, so the connection counts as closed even if the real abort
        // throws; the real connection is aborted only if it was ever opened.
        closed = true;
        if (delegate != null) {
            delegate.abort(executor);
        }
    }

    @Override
    public void beginRequest() throws SQLException {
        getDelegate().beginRequest();
    }

    @Override
    public void clearWarnings() throws SQLException {
        // Does nothing when no real connection exists yet, since there can be no warnings to
        // clear.
        if (delegate != null) {
            delegate.clearWarnings();
        }
    }

    @Override
    public void close() throws SQLException {
        closed = true;
        // The modification set belongs to this connection's transaction only, so it is dropped
        // along with the connection.
        modifiedTables.clear();
        if (delegate != null) {
            try {
                delegate.close();
            } finally {
                // Cleared in finally, so a real close that throws still leaves no reference to
                // reuse.
                delegate = null;
            }
        }
    }

    @Override
    public void commit() throws SQLException {
        getDelegate().commit();
        // Runs only after the real commit returns; if the commit throws, the tables stay marked
        // and reads of them keep going to the database.
        modifiedTables.clear();
    }

    @Override
    public Array createArrayOf(final String typeName, final Object[] elements) throws SQLException {
        return getDelegate().createArrayOf(typeName, elements);
    }

    @Override
    public Blob createBlob() throws SQLException {
        return getDelegate().createBlob();
    }

    @Override
    public Clob createClob() throws SQLException {
        return getDelegate().createClob();
    }

    @Override
    public NClob createNClob() throws SQLException {
        return getDelegate().createNClob();
    }

    @Override
    public SQLXML createSQLXML() throws SQLException {
        return getDelegate().createSQLXML();
    }

    @Override
    public Statement createStatement() throws SQLException {
        // Wrapped so that SQL passed to execute, executeUpdate and addBatch is checked for
        // modifications; the same applies to the two overloads below.
        return new InvalidatingStatement(getDelegate().createStatement());
    }

    @Override
    public Statement createStatement(final int resultSetType, final int resultSetConcurrency) throws SQLException {
        return new InvalidatingStatement(getDelegate().createStatement(resultSetType, resultSetConcurrency));
    }

    @Override
    public Statement createStatement(final int resultSetType, final int resultSetConcurrency, final int resultSetHoldability) throws SQLException {
        return new InvalidatingStatement(getDelegate().createStatement(resultSetType, resultSetConcurrency, resultSetHoldability));
    }

    @Override
    public Struct createStruct(final String typeName, final Object[] attributes) throws SQLException {
        return getDelegate().createStruct(typeName, attributes);
    }

    /**
     * Prepares the given SQL on the real connection, without caching. Used by {@link CachingPreparedStatement} on a
     * cache miss.
     */
    public PreparedStatement doPrepareStatement(final String sql) throws SQLException {
        // Skips both cacheableTable and invalidate, so the statement is prepared exactly as given.
        return getDelegate().prepareStatement(sql);
    }

    @Override
    public void endRequest() throws SQLException {
        // Like clearWarnings, this only reaches a connection that has already been opened.
        if (delegate != null) {
            delegate.endRequest();
        }
    }

    @Override
    public boolean getAutoCommit() throws SQLException {
        return getDelegate().getAutoCommit();
    }

    /**
     * The handler of the table caches
     */
    public CacheHandler getCacheHandler() {
        return cacheHandler;
    }

    @Override
    public String getCatalog() throws SQLException {
        return getDelegate().getCatalog();
    }

    @Override
    public Properties getClientInfo() throws SQLException {
        return getDelegate().getClientInfo();
    }

    @Override
    public String getClientInfo(final String name) throws SQLException {
        return getDelegate().getClientInfo(name);
    }

    /**
     * The data source which created this connection
     */
    public CachingDataSource getDataSource() {
        return dataSource;
    }

    /**
     * The real connection, opened on the first call
     */
    public Connection getDelegate() throws SQLException {
        if (closed) {
            // Checked before the lazy open, so a closed wrapper never opens a second real
            // connection.
            throw new SQLException("The connection is closed");
        }
        if (delegate == null) {
            // If the supplier throws, delegate stays null and the next call tries again.
            delegate = connectionSupplier.get();
        }
        return delegate;
    }

    @Override
    public int getHoldability() throws SQLException {
        return getDelegate().getHoldability();
    }

    @Override
    public DatabaseMetaData getMetaData() throws SQLException {
        return getDelegate().getMetaData();
    }

    @Override
    public int getNetworkTimeout() throws SQLException {
        return getDelegate().getNetworkTimeout();
    }

    @Override
    public String getSchema() throws SQLException {
        return getDelegate().getSchema();
    }

    @Override
    public int getTransactionIsolation() throws SQLException {
        return getDelegate().getTransactionIsolation();
    }

    @Override
    public Map<String, Class<?>> getTypeMap() throws SQLException {
        return getDelegate().getTypeMap();
    }

    @Override
    public SQLWarning getWarnings() throws SQLException {
        // Returns null without opening a connection when none exists yet.
        return delegate == null ? null : delegate.getWarnings();
    }

    @Override
    public boolean isClosed() throws SQLException {
        // A wrapper that was never opened and never closed reports false.
        return closed || delegate != null && delegate.isClosed();
    }

    @Override
    public boolean isReadOnly() throws SQLException {
        return getDelegate().isReadOnly();
    }

    @Override
    public boolean isValid(final int timeout) throws SQLException {
        // Opens the real connection if none is open yet, so the check reflects a working
        // connection.
        return !closed && getDelegate().isValid(timeout);
    }

    @Override
    public boolean isWrapperFor(final Class<?> iface) throws SQLException {
        // Checks this wrapper first, so asking for CachingConnection or Connection never opens the
        // database.
        return iface.isInstance(this) || getDelegate().isWrapperFor(iface);
    }

    @Override
    public String nativeSQL(final String sql) throws SQLException {
        return getDelegate().nativeSQL(sql);
    }

    @Override
    public CallableStatement prepareCall(final String sql) throws SQLException {
        return getDelegate().prepareCall(sql);
    }

    @Override
    public CallableStatement prepareCall(final String sql, final int resultSetType, final int resultSetConcurrency) throws SQLException {
        return getDelegate().prepareCall(sql, resultSetType, resultSetConcurrency);
    }

    @Override
    public CallableStatement prepareCall(final String sql, final int resultSetType, final int resultSetConcurrency, final int resultSetHoldability)
            throws SQLException {
        return getDelegate().prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    /**
     * A query over a single cacheable table which the current transaction has not modified is answered by a
     * {@link CachingPreparedStatement}. Any other statement runs on the real connection, and one which modifies
     * cacheable tables clears their caches.
     */
    @Override
    public PreparedStatement prepareStatement(final String sql) throws SQLException {
        // Example: "SELECT id, name FROM public.Account a WHERE id = ?" captures public.Account,
        // which normalises to account. If account is cacheable and unmodified, the cached
        // statement is returned without opening the real connection.
        String table = cacheableTable(sql);
        if (table != null) {
            return new CachingPreparedStatement(this, CacheType.forTable(table), sql);
        }
        // Tables are marked as soon as a modifying statement is prepared, whether or not it is
        // later executed.
        invalidate(sql);
        return getDelegate().prepareStatement(sql);
    }

    @Override
    public PreparedStatement prepareStatement(final String sql, final int autoGeneratedKeys) throws SQLException {
        // Overloads that take extra arguments are never answered from the cache; they only mark
        // the tables they modify.
        invalidate(sql);
        return getDelegate().prepareStatement(sql, autoGeneratedKeys);
    }

    @Override
    public PreparedStatement prepareStatement(final String sql, final int resultSetType, final int resultSetConcurrency) throws SQLException {
        invalidate(sql);
        return getDelegate().prepareStatement(sql, resultSetType, resultSetConcurrency);
    }

    @Override
    public PreparedStatement prepareStatement(final String sql, final int resultSetType, final int resultSetConcurrency, final int resultSetHoldability)
            throws SQLException {
        invalidate(sql);
        return getDelegate().prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    @Override
    public PreparedStatement prepareStatement(final String sql, final int[] columnIndexes) throws SQLException {
        invalidate(sql);
        return getDelegate().prepareStatement(sql, columnIndexes);
    }

    @Override
    public PreparedStatement prepareStatement(final String sql, final String[] columnNames) throws SQLException {
        invalidate(sql);
        return getDelegate().prepareStatement(sql, columnNames);
    }

    @Override
    public void releaseSavepoint(final Savepoint savepoint) throws SQLException {
        getDelegate().releaseSavepoint(savepoint);
    }

    @Override
    public void rollback() throws SQLException {
        getDelegate().rollback();
        // A full rollback discards the transaction's changes, so the tables no longer need to
        // bypass the cache.
        modifiedTables.clear();
    }

    @Override
    public void rollback(final Savepoint savepoint) throws SQLException {
        // Rolling back to a savepoint keeps the marks, since later work in the same transaction
        // may still depend on them.
        getDelegate().rollback(savepoint);
    }

    @Override
    public void setAutoCommit(final boolean autoCommit) throws SQLException {
        getDelegate().setAutoCommit(autoCommit);
        if (autoCommit) {
            // Switching auto-commit on ends the current transaction, so the marks are dropped;
            // switching it off keeps them.
            modifiedTables.clear();
        }
    }

    @Override
    public void setCatalog(final String catalog) throws SQLException {
        getDelegate().setCatalog(catalog);
    }

    @Override
    public void setClientInfo(final Properties properties) throws SQLClientInfoException {
        // The signature allows only SQLClientInfoException, so a failure to open the connection is
        // converted, reporting each given property as failed.
        clientInfoDelegate(properties).setClientInfo(properties);
    }

    @Override
    public void setClientInfo(final String name, final String value) throws SQLClientInfoException {
        // No property set is passed here, so a failure carries an empty map of failed properties.
        clientInfoDelegate(null).setClientInfo(name, value);
    }

    @Override
    public void setHoldability(final int holdability) throws SQLException {
        getDelegate().setHoldability(holdability);
    }

    @Override
    public void setNetworkTimeout(final Executor executor, final int milliseconds) throws SQLException {
        getDelegate().setNetworkTimeout(executor, milliseconds);
    }

    @Override
    public void setReadOnly(final boolean readOnly) throws SQLException {
        getDelegate().setReadOnly(readOnly);
    }

    @Override
    public Savepoint setSavepoint() throws SQLException {
        return getDelegate().setSavepoint();
    }

    @Override
    public Savepoint setSavepoint(final String name) throws SQLException {
        return getDelegate().setSavepoint(name);
    }

    @Override
    public void setSchema(final String schema) throws SQLException {
        getDelegate().setSchema(schema);
    }

    @Override
    public void setTransactionIsolation(final int level) throws SQLException {
        getDelegate().setTransactionIsolation(level);
    }

    @Override
    public void setTypeMap(final Map<String, Class<?>> map) throws SQLException {
        getDelegate().setTypeMap(map);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T unwrap(final Class<T> iface) throws SQLException {
        // Returns the wrapper itself when it satisfies the interface, otherwise opens the real
        // connection and delegates.
        if (iface.isInstance(this)) {
            return (T) this;
        }
        return getDelegate().unwrap(iface);
    }

    /**
     * Returns the table of the given query when it can be answered from the cache, or null
     */
    private String cacheableTable(final String sql) {
        // Without a cache handler there is nowhere to answer from, so every query goes to the
        // database.
        if (cacheHandler == null || sql == null) {
            return null;
        }
        Matcher matcher = SINGLE_TABLE_SELECT.matcher(sql);
        // matches() requires the whole string to fit the pattern. The clause check rules out
        // joins, locks and time or sequence functions. A count of exactly one select rules out
        // subqueries, such as "select * from account where id in (select ...)", which has two.
        if (!matcher.matches() || NOT_CACHEABLE_CLAUSE.matcher(sql).find() || countSelects(sql) != 1) {
            return null;
        }
        String table = tableName(matcher.group(1));
        // A table written earlier in this transaction is read from the database, so the query sees
        // the transaction's own uncommitted rows.
        if (!dataSource.isCacheable(table) || modifiedTables.contains(table)) {
            return null;
        }
        return table;
    }

    private SQLClientInfoException clientInfoException(final Properties properties, final SQLException e) {
        // With null properties, the exception carries an empty, unmodifiable map of failed
        // properties.
        Map<String, ClientInfoStatus> failed = Collections.emptyMap();
        if (properties != null) {
            failed = new HashMap<>();
            for (String name : properties.stringPropertyNames()) {
                // The cause is unknown per property, since the whole connection failed, so each
                // name gets REASON_UNKNOWN.
                failed.put(name, ClientInfoStatus.REASON_UNKNOWN);
            }
        }
        return new SQLClientInfoException(e.getMessage(), failed, e);
    }

    private Connection clientInfoDelegate(final Properties properties) throws SQLClientInfoException {
        try {
            return getDelegate();
        } catch (SQLClientInfoException e) {
            // Already the right type, so it is rethrown as it is instead of being wrapped again.
            throw e;
        } catch (SQLException e) {
            // Any other SQLException is wrapped, keeping its message and cause.
            throw clientInfoException(properties, e);
        }
    }

    private int countSelects(final String sql) {
        Matcher matcher = SELECT_WORD.matcher(sql);
        int count = 0;
        // find() continues from the end of the previous match, so each occurrence is counted once.
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    /**
     * When the given SQL modifies a cacheable table, marks it as modified in this transaction and schedules the
     * clearing of its cache, and of the caches of the many-to-many tables which depend on it
     */
    private void invalidate(final String sql) {
        // Null SQL passes through without any effect on the caches.
        if (sql == null) {
            return;
        }
        // The pattern is anchored at the start of the SQL, so only a statement that begins with
        // insert into, update, delete from, truncate, merge into or copy is recognised. Example:
        // UPDATE "Account" SET ... captures "Account", which normalises to account.
        Matcher matcher = MODIFICATION.matcher(sql);
        if (!matcher.find()) {
            return;
        }
        String table = tableName(matcher.group(1));
        // Writes to tables that are not cacheable need no cache clearing and no tracking.
        if (!dataSource.isCacheable(table)) {
            return;
        }
        // Recorded before the clear is scheduled, so later queries in this transaction bypass the
        // cache even before the clear takes effect.
        modifiedTables.add(table);
        if (cacheHandler != null) {
            cacheHandler.scheduleClear(CacheType.forTable(table));
        }
        // A null list means no other tables depend on this one.
        List<String> dependents = dataSource.getInverseDependencies(table);
        if (dependents != null) {
            for (String dependent : dependents) {
                // Lowercased the same way as tableName, so the names match entries in
                // modifiedTables and the cache lookups. Dependents are marked without checking
                // isCacheable.
                String dependentTable = dependent.toLowerCase(Locale.ROOT);
                modifiedTables.add(dependentTable);
                if (cacheHandler != null) {
                    cacheHandler.scheduleClear(CacheType.forTable(dependentTable));
                }
            }
        }
    }

    private String tableName(final String raw) {
        // Quotes are removed and any schema prefix is dropped, so public.Account and "Account"
        // both become account.
        String name = raw.replace("\"", "");
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            name = name.substring(dot + 1);
        }
        return name.toLowerCase(Locale.ROOT);
    }

    /**
     * A plain statement whose modifications clear the caches of the tables they touch
     */
    private class InvalidatingStatement extends DelegatingStatement {

        /**
         * The wrapped statement comes from the real connection, and every call not overridden here
         * is passed to it through DelegatingStatement.
         */
        InvalidatingStatement(final Statement delegate) {
            super(delegate);
        }

        @Override
        public void addBatch(final String sql) throws SQLException {
            // Checked when the statement is added to the batch, not when the batch runs.
            invalidate(sql);
            super.addBatch(sql);
        }

        @Override
        public boolean execute(final String sql) throws SQLException {
            // Invalidation runs before the call, so a statement that then fails has still marked
            // its table and scheduled the clear.
            invalidate(sql);
            return super.execute(sql);
        }

        @Override
        public boolean execute(final String sql, final int autoGeneratedKeys) throws SQLException {
            invalidate(sql);
            return super.execute(sql, autoGeneratedKeys);
        }

        @Override
        public boolean execute(final String sql, final int[] columnIndexes) throws SQLException {
            invalidate(sql);
            return super.execute(sql, columnIndexes);
        }

        @Override
        public boolean execute(final String sql, final String[] columnNames) throws SQLException {
            invalidate(sql);
            return super.execute(sql, columnNames);
        }

        @Override
        public long executeLargeUpdate(final String sql) throws SQLException {
            invalidate(sql);
            return super.executeLargeUpdate(sql);
        }

        @Override
        public long executeLargeUpdate(final String sql, final int autoGeneratedKeys) throws SQLException {
            invalidate(sql);
            return super.executeLargeUpdate(sql, autoGeneratedKeys);
        }

        @Override
        public long executeLargeUpdate(final String sql, final int[] columnIndexes) throws SQLException {
            invalidate(sql);
            return super.executeLargeUpdate(sql, columnIndexes);
        }

        @Override
        public long executeLargeUpdate(final String sql, final String[] columnNames) throws SQLException {
            invalidate(sql);
            return super.executeLargeUpdate(sql, columnNames);
        }

        @Override
        public int executeUpdate(final String sql) throws SQLException {
            invalidate(sql);
            return super.executeUpdate(sql);
        }

        @Override
        public int executeUpdate(final String sql, final int autoGeneratedKeys) throws SQLException {
            invalidate(sql);
            return super.executeUpdate(sql, autoGeneratedKeys);
        }

        @Override
        public int executeUpdate(final String sql, final int[] columnIndexes) throws SQLException {
            invalidate(sql);
            return super.executeUpdate(sql, columnIndexes);
        }

        @Override
        public int executeUpdate(final String sql, final String[] columnNames) throws SQLException {
            invalidate(sql);
            return super.executeUpdate(sql, columnNames);
        }

        @Override
        public Connection getConnection() throws SQLException {
            // Returns the wrapper, not the real connection, so code that reaches the connection
            // through a statement keeps the caching and invalidation behaviour.
            return CachingConnection.this;
        }

    }

}
