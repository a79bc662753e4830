package org.alnovel.bootstrap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * A data source that routes the request to other data sources based on whether the current transaction is read-only or read-write
 */
public class RoutingDataSource extends AbstractRoutingDataSource {

    /**
     * Both targets are keyed by DataSourceType. Read-write is also the default, so any lookup key
     * without a matching target falls back to it.
     */
    public RoutingDataSource(DataSource readWriteDataSource, DataSource readOnlyDataSource) {
        final Map<Object, Object> dataSources = new ConcurrentHashMap<>();
        dataSources.put(DataSourceType.READ_ONLY, readOnlyDataSource);
        dataSources.put(DataSourceType.READ_WRITE, readWriteDataSource);
        setTargetDataSources(dataSources);
        setDefaultTargetDataSource(readWriteDataSource);
    }

    @Override
    protected Object determineCurrentLookupKey() {
        // The flag is false outside a transaction and in read-write ones, so only transactions
        // marked read-only reach the read-only source.
        return TransactionSynchronizationManager.isCurrentTransactionReadOnly() ?
                DataSourceType.READ_ONLY :
                DataSourceType.READ_WRITE;
    }
}
