/*
 * Exposes as a Spring bean whichever push notification handler the cluster handler provides. On
 * context shutdown it passes that same instance to the BeanHandler for destruction.
 */
package org.alnovel.impl.utils;

import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.utils.cluster.ClusterHandler;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AbstractFactoryBean;
import org.springframework.stereotype.Component;

/**
 * Spring facade for PushNotificationHandler
 */
@Component
public class PushNotificationHandlerFactoryBean extends AbstractFactoryBean<PushNotificationHandlerImplementor> {

    @Autowired
    private ClusterHandler clusterHandler;
    @Autowired
    private BeanHandler beanHandler;

    @Override
    public Class<?> getObjectType() {
        return PushNotificationHandlerImplementor.class;
    }

    @Override
    protected PushNotificationHandlerImplementor createInstance() throws Exception {
        // The concrete handler is chosen by the cluster handler, not here; AbstractFactoryBean is
        // a singleton by default, so this runs once.
        return clusterHandler.getPushNotificationHandler();
    }

    @Override
    protected void destroyInstance(final PushNotificationHandlerImplementor instance) throws Exception {
        beanHandler.destroy(instance);
    }
}
