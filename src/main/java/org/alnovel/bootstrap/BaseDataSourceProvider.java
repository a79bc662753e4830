/*
 * Wraps a concrete data source with lifecycle bookkeeping. initialize creates it once through
 * doInitialize and records any JDBC driver that appeared in DriverManager during that call.
 * destroy releases the source through doDestroy and deregisters that driver, so it does not stay
 * registered after shutdown.
 */
package org.alnovel.bootstrap;

import java.sql.Driver;
import java.sql.DriverManager;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.sql.DataSource;

/**
 * {@link DataSourceProvider} implementation covering the common logic for all implementations
 * @see C3P0DataSourceProvider
 */
public abstract class BaseDataSourceProvider implements DataSourceProvider {

    private DataSource dataSource;
    private Driver loadedDriver;

    @Override
    final public void destroy() throws Exception {
        if (dataSource == null) {
            return;
        }
        doDestroy(dataSource);
        dataSource = null;
        if (loadedDriver != null) {
            DriverManager.deregisterDriver(loadedDriver);
            loadedDriver = null;
        }
    }

    @Override
    public DataSource get() {
        return dataSource;
    }

    @Override
    final public void initialize(Properties properties) throws Exception {
        // A second initialize is ignored, so properties passed later have no effect.
        if (dataSource != null) return;

        Set<Driver> registeredDrivers = new HashSet<>();
        DriverManager.getDrivers().asIterator().forEachRemaining(registeredDrivers::add);

        dataSource = doInitialize(properties);

        // A driver not present before the call is kept; if several appeared, the last one seen
        // wins.
        DriverManager.getDrivers().asIterator().forEachRemaining(d -> {
            if (!registeredDrivers.contains(d)) {
                loadedDriver = d;
            }
        });
    }

    protected abstract void doDestroy(DataSource dataSource) throws Exception;

    protected abstract DataSource doInitialize(Properties properties) throws Exception;

}
