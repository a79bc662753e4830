package org.alnovel.bootstrap;

import java.util.Properties;
import java.util.function.Supplier;

import javax.sql.DataSource;

import org.alnovel.impl.CustomBean;

/**
 * Interface used to create and destroy {@link DataSource}s
 */
public interface DataSourceProvider extends CustomBean, Supplier<DataSource> {

    /**
     * Initializes this provider with given properties. The properties depends on the concrete implementation
     */
    void initialize(Properties properties) throws Exception;

    /**
     * Desconstructs any resources needed by this providers
     */
    void destroy() throws Exception;

    /**
     * Returns the {@link DataSource} provided by this implementation
     */
    @Override
    DataSource get();

    /**
     * Return textual details of the connection for logging.
     */
    String getConnectionDetails(Properties properties);

}
