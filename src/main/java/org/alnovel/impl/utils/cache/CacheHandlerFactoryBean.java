/*
 * Spring factory bean whose instance is the CacheHandlerImplementor that the ClusterHandler
 * supplies. On shutdown it passes that instance to BeanHandler.destroy.
 */
package org.alnovel.impl.utils.cache;

import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.utils.cluster.ClusterHandler;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AbstractFactoryBean;
import org.springframework.stereotype.Component;

/**
 * Custom factory bean that delegates into the Cluster handler to obtain the current implementation.
 */
@Component
public class CacheHandlerFactoryBean extends AbstractFactoryBean<CacheHandlerImplementor> {

    @Autowired
    private ClusterHandler clusterHandler;
    @Autowired
    private BeanHandler beanHandler;

    @Override
    public Class<?> getObjectType() {
        // Lets Spring match this bean to CacheHandlerImplementor injection points before the
        // instance exists.
        return CacheHandlerImplementor.class;
    }

    @Override
    protected CacheHandlerImplementor createInstance() throws Exception {
        return clusterHandler.getCacheHandler();
    }

    @Override
    protected void destroyInstance(final CacheHandlerImplementor instance) throws Exception {
        beanHandler.destroy(instance);
    }

}
