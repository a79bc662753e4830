/*
 * Supplies the raw data source provider qualified READ_ONLY. It is configured from the read-only
 * provider properties of the application settings, and the base factory class does the rest.
 */
package org.alnovel.bootstrap;

import java.util.Properties;

import org.alnovel.server.utils.AlnovelProperties;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
@Qualifier("READ_ONLY")
public class ReadOnlyDataSourceProviderFactoryBean extends BaseDataSourceProviderFactoryBean {

    @Override
    protected Properties resolveDataSourceProperties(AlnovelProperties alnovelProperties) {
        return alnovelProperties.getReadOnlyDataSourceProviderProperties();
    }
}
