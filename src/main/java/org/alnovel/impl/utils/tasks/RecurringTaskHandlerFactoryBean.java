/*
 * Exposes, as a Spring bean, the recurring task handler that the cluster handler provides, instead
 * of building one here. When Spring destroys the factory, the instance is released through the
 * bean handler. AbstractFactoryBean is a singleton by default, so createInstance runs once and its
 * result is shared.
 */
package org.alnovel.impl.utils.tasks;

import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.utils.cluster.ClusterHandler;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AbstractFactoryBean;
import org.springframework.stereotype.Component;

/**
 * A factory bean for the {@link RecurringTaskHandlerImplementor}, obtained from the cluster handler
 */
@Component
public class RecurringTaskHandlerFactoryBean extends AbstractFactoryBean<RecurringTaskHandlerImplementor> {

    @Autowired
    private ClusterHandler clusterHandler;
    @Autowired
    private BeanHandler beanHandler;

    @Override
    public Class<?> getObjectType() {
        // Lets Spring match this bean by type for autowiring without creating the instance first.
        return RecurringTaskHandlerImplementor.class;
    }

    @Override
    protected RecurringTaskHandlerImplementor createInstance() throws Exception {
        return clusterHandler.getRecurringTaskHandler();
    }

    @Override
    protected void destroyInstance(final RecurringTaskHandlerImplementor instance) throws Exception {
        beanHandler.destroy(instance);
    }
}
