package org.alnovel.bootstrap;

import javax.sql.DataSource;

/**
 * Interface with convenience methods obtaining a {@link DataSource} of a specified {@link DataSourceType}.
 */
public interface RawDataSourceProvider {

    /**
     * The {@link DataSource} provided by this provider
     */
    DataSource getRawDataSource();

    /**
     * Returns the connection details (used in messages). The return may be <code>null</code>
     */
    String getConnectionDetails();

    /**
     * Called at the end to destroy the {@link DataSource}
     */
    void destroy() throws Exception;

}
