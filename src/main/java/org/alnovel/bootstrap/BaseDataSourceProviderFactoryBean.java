package org.alnovel.bootstrap;

import java.util.Properties;

import javax.annotation.PostConstruct;
import javax.sql.DataSource;

import org.alnovel.impl.BeanHandler;
import org.alnovel.server.utils.AlnovelProperties;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AbstractFactoryBean;

/**
 * An abstract factory bean which can generate a {@link RawDataSourceProvider}
 */
public abstract class BaseDataSourceProviderFactoryBean extends AbstractFactoryBean<RawDataSourceProvider> {

    @Autowired
    private AlnovelProperties alnovelProperties;

    @Autowired
    private BeanHandler beanHandler;

    private DataSourceProvider dataSourceProvider;
    private Properties dataSourceProperties;

    @Override
    public Class<?> getObjectType() {
        return RawDataSourceProvider.class;
    }

    /**
     * Runs after injection, so the provider is initialized before the first createInstance call.
     * The provider class is named by the Alnovel properties.
     */
    @PostConstruct
    public void initialize() throws Exception {
        dataSourceProvider = beanHandler.getBean(DataSourceProvider.class, alnovelProperties.getDataSourceProviderClass());
        dataSourceProperties = resolveDataSourceProperties(alnovelProperties);
        dataSourceProvider.initialize(dataSourceProperties);
    }

    @Override
    protected RawDataSourceProvider createInstance() {
        // The instance holds no state of its own. Each call reads through to the provider, so it
        // always reflects the provider's current data source.
        return new RawDataSourceProvider() {
            @Override
            public void destroy() throws Exception {
                // The connection details are read before destroy, while the provider is still
                // initialized.
                logger.info("Closing data source " + getConnectionDetails());
                dataSourceProvider.destroy();
            }

            @Override
            public String getConnectionDetails() {
                return dataSourceProvider.getConnectionDetails(dataSourceProperties);
            }

            @Override
            public DataSource getRawDataSource() {
                return dataSourceProvider.get();
            }
        };
    }

    /**
     * The provider is closed only through the instance's own destroy method, never from here.
     */
    @Override
    protected void destroyInstance(RawDataSourceProvider instance) throws Exception {
        // Nothing to do
    }

    /**
     * Returns the data source properties from alnovel properties
     */
    protected abstract Properties resolveDataSourceProperties(AlnovelProperties alnovelProperties);

}
