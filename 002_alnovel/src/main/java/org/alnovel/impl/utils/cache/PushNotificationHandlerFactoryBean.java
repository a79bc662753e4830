/*
 * Exposes the push-notification handler obtained from the cluster handler as a Spring bean of type
 * PushNotificationHandlerImplementor, and passes that same instance to the bean handler for
 * teardown when the context shuts down.
 */
package org.alnovel.impl.utils.cache;

import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.utils.PushNotificationHandlerImplementor;
import org.alnovel.impl.utils.cluster.ClusterHandler;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AbstractFactoryBean;
import org.springframework.stereotype.Component;

@Component
public class PushNotificationHandlerFactoryBean extends AbstractFactoryBean<PushNotificationHandlerImplementor> {

    @Autowired
    private ClusterHandler clusterHandler;
    @Autowired
    private BeanHandler beanHandler;

    @Override
    public Class<?> getObjectType() {
        // Lets Spring match this factory by type before any instance has been created.
        return PushNotificationHandlerImplementor.class;
    }

    @Override
    protected PushNotificationHandlerImplementor createInstance() throws Exception {
        return clusterHandler.getPushNotificationHandler();
    }

    @Override
    protected void destroyInstance(PushNotificationHandlerImplementor instance) throws Exception {
        // AbstractFactoryBean calls this during context destruction for the singleton instance it
        // created.
        beanHandler.destroy(instance);
    }
}
