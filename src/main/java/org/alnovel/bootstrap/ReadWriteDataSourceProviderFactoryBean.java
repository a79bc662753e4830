/*
 * Supplies the raw data source provider qualified READ_WRITE, configured from the main provider
 * properties. It is marked primary, so it wins when an injection point of its type has no
 * qualifier.
 */
package org.alnovel.bootstrap;

import java.util.Properties;

import org.alnovel.server.utils.AlnovelProperties;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;

@Component
@Qualifier("READ_WRITE")
@Primary
public class ReadWriteDataSourceProviderFactoryBean extends BaseDataSourceProviderFactoryBean {

    @Override
    protected Properties resolveDataSourceProperties(AlnovelProperties alnovelProperties) {
        return alnovelProperties.getDataSourceProviderProperties();
    }
}
