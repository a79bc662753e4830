/*
 * Builds the single application DataSource bean named "dataSource" from the read-write provider.
 * When the read-only setting is on, it also uses the read-only provider and combines the two in a
 * RoutingDataSource. Each raw source is wrapped in its own CachingDataSource only when a
 * CacheHandler bean exists and query caching is enabled, and this wrapping happens before routing.
 * On context shutdown, registered shutdown actions run first, then the read-only provider (if it
 * was used) and finally the read-write provider are destroyed.
 */
package org.alnovel.bootstrap;

import javax.sql.DataSource;

import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.sql.CachingDataSource;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.config.AbstractFactoryBean;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component("dataSource")
public class DataSourceFactoryBean extends AbstractFactoryBean<DataSource> {

    @Autowired
    private DataSourceShutdownHandler dataSourceShutdownHandler;
    /**
     * Optional and resolved lazily; when no CacheHandler bean exists, no CachingDataSource
     * wrapping happens whatever the caching property says.
     */
    @Autowired(required = false)
    @Lazy
    private CacheHandler cacheHandler;
    @Autowired
    @Qualifier("READ_WRITE")
    private RawDataSourceProvider readWriteDataSourceProvider;
    @Autowired
    @Qualifier("READ_ONLY")
    private RawDataSourceProvider readOnlyDataSourceProvider;
    @Autowired
    private AlnovelProperties alnovelProperties;
    @Autowired
    private BeanHandler beanHandler;

    @Override
    public Class<?> getObjectType() {
        return DataSource.class;
    }

    @Override
    protected DataSource createInstance() throws Exception {
        DataSource result;
        if (alnovelProperties.isUseReadOnlyDataSource()) {
            String rwDetails = StringHelper.trimToNull(readWriteDataSourceProvider.getConnectionDetails());
            String roDetails = StringHelper.trimToNull(readOnlyDataSourceProvider.getConnectionDetails());
            // The two-database message is logged only when both providers report non-blank
            // details; if either is null or blank after trimming, nothing is logged.
            if (rwDetails != null && roDetails != null) {
                // Log each on different lines
                logger.info("Connecting to 2 databases:"
                        + "\n- Master database: " + rwDetails
                        + "\n- Read-only database: " + roDetails);
            }
            DataSource rw = readWriteDataSourceProvider.getRawDataSource();
            DataSource ro = readOnlyDataSourceProvider.getRawDataSource();
            if (cacheHandler != null && alnovelProperties.isCacheQueries()) {
                // Each side gets its own CachingDataSource wrapper, so the routing source below
                // receives the already wrapped sources.
                rw = beanHandler.autowireWithArgs(CachingDataSource.class, rw);
                ro = beanHandler.autowireWithArgs(CachingDataSource.class, ro);
            }
            // The routing source is created through beanHandler with the read-write source first
            // and the read-only source second.
            result = beanHandler.autowireWithArgs(RoutingDataSource.class, rw, ro);
        } else {
            String rwDetails = StringHelper.trimToNull(readWriteDataSourceProvider.getConnectionDetails());
            if (rwDetails != null) {
                logger.info("Connecting to database " + rwDetails);
            }
            result = readWriteDataSourceProvider.getRawDataSource();
            // Same caching rule as the two-database branch, applied to the only source.
            if (cacheHandler != null && alnovelProperties.isCacheQueries()) {
                result = beanHandler.autowireWithArgs(CachingDataSource.class, result);
            }
        }
        return result;
    }

    @Override
    protected void destroyInstance(DataSource instance) throws Exception {
        // Shutdown actions run before any provider is destroyed, so the underlying sources are
        // still open while they run. The read-only provider is destroyed only under the same
        // setting that made createInstance use it.
        dataSourceShutdownHandler.execute();
        if (alnovelProperties.isUseReadOnlyDataSource()) {
            readOnlyDataSourceProvider.destroy();
        }
        readWriteDataSourceProvider.destroy();
    }

}
