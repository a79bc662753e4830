/*
 * Provides a pooled c3p0 data source. Each data source property is set by name as a bean property
 * of the ComboPooledDataSource, and the pool is torn down through the c3p0 DataSources.destroy
 * call. The connection details shown in logs are the jdbcUrl entry.
 */
package org.alnovel.bootstrap;

import com.mchange.v2.c3p0.ComboPooledDataSource;
import com.mchange.v2.c3p0.DataSources;

import java.util.Map;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.InvalidPropertyException;

/**
 * {@link DataSourceProvider} using c3p0
 */
public class C3P0DataSourceProvider extends BaseDataSourceProvider {

    private static Logger LOG = LogManager.getLogger(C3P0DataSourceProvider.class);

    @Override
    public String getConnectionDetails(Properties dataSourceProperties) {
        return dataSourceProperties.getProperty("jdbcUrl");
    }

    @Override
    protected void doDestroy(DataSource dataSource) throws Exception {
        DataSources.destroy(dataSource);
    }

    @Override
    protected DataSource doInitialize(Properties properties) throws Exception {
        final ComboPooledDataSource pooledDataSource = new ComboPooledDataSource();
        // Empty properties leave the pool with the c3p0 defaults.
        if (CollectionHelper.isNotEmpty(properties)) {
            final BeanWrapper wrapper = new BeanWrapperImpl(pooledDataSource);
            for (Map.Entry<Object, Object> prop : properties.entrySet()) {
                try {
                    // Keys must be Strings. A name the pool does not have is logged and skipped
                    // rather than failing startup, while a value that cannot be converted still
                    // throws.
                    wrapper.setPropertyValue((String) prop.getKey(), prop.getValue());
                } catch (InvalidPropertyException e) {
                    LOG.warn("Invalid c3p0 connection pool property: " + prop.getKey());
                }
            }
        }
        return pooledDataSource;
    }

}
