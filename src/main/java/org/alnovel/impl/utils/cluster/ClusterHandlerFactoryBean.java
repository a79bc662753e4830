package org.alnovel.impl.utils.cluster;

import javax.sql.DataSource;

import org.alnovel.bootstrap.DatabaseManager;
import org.alnovel.impl.utils.BaseFactoryBeanFromProperties;
import org.alnovel.server.utils.AlnovelProperties;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Builds the ClusterHandler from the class named in the Alnovel properties, so the implementation
 * is chosen by configuration.
 */
@Component
public class ClusterHandlerFactoryBean extends BaseFactoryBeanFromProperties<ClusterHandler> {

    @Autowired
    private DatabaseManager databaseManager;

    @Autowired
    protected DataSource dataSource;

    public ClusterHandlerFactoryBean() {
        super(ClusterHandler.class);
    }

    @Override
    protected String resolveClassFromProperties(AlnovelProperties properties) {
        return properties.getClusterHandlerClass();
    }
}
