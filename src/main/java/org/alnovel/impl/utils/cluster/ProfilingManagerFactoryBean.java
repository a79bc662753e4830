/*
 * Publishes the cluster handler's profiling manager as a Spring bean of type ProfilingManager, so
 * other beans can inject it directly.
 */
package org.alnovel.impl.utils.cluster;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AbstractFactoryBean;
import org.springframework.stereotype.Component;

/**
 * Spring facade for the {@link ProfilingManager} of the cluster handler
 */
@Component
public class ProfilingManagerFactoryBean extends AbstractFactoryBean<ProfilingManager> {

    @Autowired
    private ClusterHandler clusterHandler;

    @Override
    public Class<?> getObjectType() {
        return ProfilingManager.class;
    }

    @Override
    protected ProfilingManager createInstance() throws Exception {
        // AbstractFactoryBean is a singleton by default, so this runs once and every injection
        // gets that manager.
        return clusterHandler.getProfilingManager();
    }
}
