/*
 * Looks up an existing DataSource by the name in the jndiName property, passing the other provider
 * properties as the InitialContext environment. Destroy does nothing because this provider did not
 * create the source.
 */
package org.alnovel.bootstrap;

import java.util.Properties;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.alnovel.utils.StringHelper;

/**
 * {@link DataSourceProvider} that obtains a database connection via JNDI
 */
public class JndiDataSourceProvider extends BaseDataSourceProvider {

    private static final String JNDI_NAME = "jndiName";

    @Override
    public String getConnectionDetails(Properties properties) {
        // A blank or missing name gives null, so no connection details are reported.
        return StringHelper.trimToNull(properties.getProperty(JNDI_NAME));
    }

    @Override
    protected void doDestroy(DataSource dataSource) throws Exception {
        // Nothing to do
    }

    @Override
    protected DataSource doInitialize(Properties providerProperties) throws Exception {

        // Obtain the JNDI name
        String jndiName = StringHelper.trimToNull(providerProperties.getProperty(JNDI_NAME));
        if (jndiName == null) {
            throw new IllegalStateException("No jndiName property was passed");
        }

        // Obtain a datasource from the JNDI name
        Properties jndiProperties = new Properties();
        jndiProperties.putAll(providerProperties);
        // jndiName is removed, so only the naming environment settings reach InitialContext.
        jndiProperties.remove(JNDI_NAME);
        Object foundObject = new InitialContext(jndiProperties).lookup(jndiName);
        // A null lookup result also fails here, since null is not an instance of DataSource.
        if (!(foundObject instanceof DataSource)) {
            throw new IllegalStateException("The given JNDI name " + jndiName + " didn't resolve to a DataSource, was " + foundObject);
        }
        return (DataSource) foundObject;
    }

}
