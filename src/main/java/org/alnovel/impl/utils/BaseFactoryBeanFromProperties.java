package org.alnovel.impl.utils;

import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.CustomBean;
import org.alnovel.server.utils.AlnovelProperties;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AbstractFactoryBean;

/**
 * BeanFactory base for custom beans created from classes configured in properties file.
 * @param <T> the interface type that must be implemented by the resulting factory bean
 */
public abstract class BaseFactoryBeanFromProperties<T extends CustomBean> extends AbstractFactoryBean<T> {

    @Autowired
    private BeanHandler beanHandler;
    @Autowired
    private AlnovelProperties alnovelProperties;

    private Class<T> objectType;

    /**
     * The interface class is reported as the object type. Singleton is set through super because
     * this class's setSingleton only rejects false.
     */
    public BaseFactoryBeanFromProperties(final Class<T> interfaceClass) {
        this.objectType = interfaceClass;

        // Always create a singleton
        super.setSingleton(true);
    }

    @Override
    public final Class<?> getObjectType() {
        return objectType;
    }

    @Override
    public void setSingleton(final boolean singleton) {
        // A true value changes nothing, since the constructor already made this a singleton.
        if (!singleton) {
            throw new IllegalArgumentException("BaseFactoryBeanFromProperties can only produce singletons");
        }
    }

    /**
     * The class name is read from the properties when the instance is created, which for a
     * singleton happens once.
     */
    @Override
    protected final T createInstance() throws Exception {
        // Resolve the class
        String className = resolveClassFromProperties(alnovelProperties);

        // Create the bean
        return beanHandler.customBean(objectType, className);
    }

    protected abstract String resolveClassFromProperties(AlnovelProperties alnovelProperties);

}
