/*
 * Spring factory bean that supplies the ServiceInvokerHandler. It builds the instance through
 * ClassHelper.instantiateDynamic, has the autowired BeanHandler inject its dependencies, and hands
 * the instance back to the same BeanHandler when Spring tears it down.
 */
package org.alnovel.impl;

import org.alnovel.server.utils.ClassHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AbstractFactoryBean;
import org.springframework.stereotype.Component;

/**
 * A factory bean which instantiates the service invoker handler.
 */
@Component
public class ServiceInvokerHandlerFactoryBean extends AbstractFactoryBean<ServiceInvokerHandler> {

    @Autowired
    private BeanHandler beanHandler;

    @Override
    public Class<?> getObjectType() {
        return ServiceInvokerHandler.class;
    }

    @Override
    protected ServiceInvokerHandler createInstance() throws Exception {
        // Construction goes through ClassHelper with the interface, a key string and
        // ServiceInvokerHandlerImpl instead of a direct constructor call.
        ServiceInvokerHandler handler = ClassHelper.instantiateDynamic(ServiceInvokerHandler.class, "alnovel.serviceInvokerHandler", ServiceInvokerHandlerImpl.class);
        // The instance is created by hand rather than by Spring, so its fields are wired here
        // before it is returned.
        beanHandler.autowire(handler);
        return handler;
    }

    @Override
    protected void destroyInstance(ServiceInvokerHandler instance) throws Exception {
        // AbstractFactoryBean calls this on context shutdown for its singleton instance.
        beanHandler.destroy(instance);
    }

}
