/*
 * Creates a HikariCP connection pool from the provider properties, which HikariConfig reads
 * directly, and closes the pool on destroy. The logged connection details are built from the
 * dataSource.* properties when dataSourceClassName is set, and are the jdbcUrl otherwise.
 */
package org.alnovel.bootstrap;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.util.Properties;

import javax.sql.DataSource;

import org.alnovel.utils.StringHelper;

/**
 * {@link DataSourceProvider} using Hikari CP
 */
public class HikariDataSourceProvider extends BaseDataSourceProvider {

    @Override
    public String getConnectionDetails(Properties properties) {
        // With dataSourceClassName the details read database@server with an optional port, e.g.
        // "alnovel@localhost:5432"; otherwise the jdbcUrl is returned unchanged.
        if (StringHelper.isNotBlank(properties.getProperty("dataSourceClassName"))) {
            String databaseName = StringHelper.trimToNull(properties.getProperty("dataSource.databaseName"));
            String serverName = StringHelper.trimToNull(properties.getProperty("dataSource.serverName"));
            String portNumber = StringHelper.trimToNull(properties.getProperty("dataSource.portNumber"));
            // A missing database or server name appears as the text null; for example, a server
            // name of db1 alone gives "null@db1".
            return databaseName + "@" + serverName + (portNumber == null ? "" : ":" + portNumber);
        } else {
            return properties.getProperty("jdbcUrl");
        }
    }

    @Override
    protected void doDestroy(DataSource dataSource) throws Exception {
        ((HikariDataSource) dataSource).close();
    }

    @Override
    protected DataSource doInitialize(Properties properties) throws Exception {
        HikariConfig config = new HikariConfig(properties);
        return new HikariDataSource(config);
    }

}
