package org.alnovel.impl.utils.notifications;

import org.alnovel.impl.BeanHandler;
import org.alnovel.server.utils.ClassHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AbstractFactoryBean;
import org.springframework.stereotype.Component;

/**
 * This factory bean instantiates the MailHandler using ClassHelper,
 * so the implementation class can be overridden through the alnovel.mailHandler key.
 */
@Component
public class MailHandlerFactoryBean extends AbstractFactoryBean<MailHandlerImplementor> {

    @Autowired
    private BeanHandler beanHandler;

    @Override
    public Class<?> getObjectType() {
        return MailHandlerImplementor.class;
    }

    @Override
    protected MailHandlerImplementor createInstance() throws Exception {
        // The class named by alnovel.mailHandler is used, falling back to MailHandlerImpl. It is
        // built outside the container, so its dependencies are injected explicitly.
        final MailHandlerImplementor bean = ClassHelper.instantiateDynamic(MailHandlerImplementor.class, "alnovel.mailHandler", MailHandlerImpl.class);
        beanHandler.autowire(bean);
        return bean;
    }

    @Override
    protected void destroyInstance(final MailHandlerImplementor bean) throws Exception {
        // Teardown goes through beanHandler, matching how the instance was created and wired.
        beanHandler.destroy(bean);
    }
}
