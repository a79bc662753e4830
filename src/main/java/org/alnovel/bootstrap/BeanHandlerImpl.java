/*
 * Creates and wires objects through the Spring application context without declaring them as
 * beans. Instances made by instantiation or by constructor arguments pass through initializeBean,
 * which autowires fields and runs the Spring initialization callbacks. Named beans are cached by
 * name in cachedBeans. getBean builds them at once, while customBean returns a JDK proxy whose
 * handler builds the real object only on the first method call. At shutdown every cached entry
 * goes through destroy, which unwraps proxies, runs the Spring destroy callbacks and closes
 * AutoCloseable objects.
 */
package org.alnovel.bootstrap;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.annotation.PreDestroy;

import org.apache.commons.lang3.reflect.ConstructorUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.CustomBean;
import org.alnovel.server.utils.ClassHelper;
import org.alnovel.utils.ObjectHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class BeanHandlerImpl implements BeanHandler {
    private static final Logger LOGGER = LogManager.getLogger(BeanHandlerImpl.class);

    @Autowired
    private ApplicationContext applicationContext;

    /**
     * Shared by getBean and customBean, each keyed by the name it is given.
     */
    private ConcurrentMap<String, Object> cachedBeans = new ConcurrentHashMap<>();

    @Override
    public <T> T autowire(final Class<T> type) {
        return doAutowire(type, type);
    }

    @Override
    public <T> T autowire(final Object bean) {
        return initializeBean((Class<T>) bean.getClass(), bean);
    }

    @Override
    public <T> T autowireWithArgs(final Class<T> type, final Object... args) {
        return initializeBean(type, instantiateWithArgs(type, args));
    }

    @Override
    public <T extends CustomBean> T customBean(final Class<T> type, final String beanName) {
        //noinspection unchecked
        return (T) cachedBeans.computeIfAbsent(beanName, __ -> {
            final Class implClass;
            try {
                implClass = Class.forName(beanName);
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException("Invalid class: " + beanName);
            }
            var handler = new CustomBeanInvocationHandler(type, implClass);
            // The proxy implements only the requested interface, so casting it to the
            // implementation class fails.
            return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{type}, handler);
        });
    }

    @PreDestroy
    public void destroy() {
        // Proxies whose object was never built are skipped inside destroy.
        cachedBeans.values().forEach(this::destroy);
    }

    @Override
    public void destroy(Object bean) {
        if (bean == null) {
            return;
        }
        if (Proxy.isProxyClass(bean.getClass())) {
            var invocationHandler = Proxy.getInvocationHandler(bean);
            if (invocationHandler instanceof CustomBeanInvocationHandler) {
                // A lazy proxy is replaced by the object behind it; if no call ever built that
                // object, there is nothing to destroy.
                bean = ((CustomBeanInvocationHandler) invocationHandler).bean;
                if (bean == null) {
                    return;
                }
            }
        }
        final AutowireCapableBeanFactory autowireCapableBeanFactory = applicationContext.getAutowireCapableBeanFactory();
        try {
            autowireCapableBeanFactory.destroyBean(bean);
        } catch (Exception e) {
            LOGGER.warn("Error destroying bean " + bean, e);
        }
        // Closing runs after the Spring destroy callbacks, even if they threw, and each failure is
        // only logged.
        if (bean instanceof AutoCloseable) {
            try {
                ((AutoCloseable) bean).close();
            } catch (Exception e) {
                LOGGER.warn("Error closing bean " + bean, e);
            }
        }

    }

    @Override
    public <T> T getBean(final Class<T> type) {
        return doGetBean(type, type.getName());
    }

    @Override
    public <T extends CustomBean> T getBean(final Class<T> type, final String beanName) {
        return doGetBean(type, beanName);
    }

    @Override
    public <T> T instantiate(final Class<T> type) {
        return ClassHelper.instantiate(type);
    }

    public <T> T instantiateWithArgs(final Class<T> type, final Object... args) {
        try {
            return ConstructorUtils.invokeConstructor(type, args);
        } catch (Exception e) {
            throw new IllegalStateException("Could not instantiate bean of class " + type.getName(), e);
        }
    }

    private <T> T doAutowire(final Class<T> type, final Class<?> implClass) {
        return initializeBean(type, instantiate(implClass));
    }

    private <T> T doGetBean(Class<T> type, final String name) {
        Object bean = cachedBeans.get(name);
        if (bean == null) {
            final Class<?> implClass;
            try {
                implClass = Class.forName(name);
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
            bean = doAutowire(type, implClass);
            // Two threads may both build the bean. putIfAbsent returns the one stored first, and
            // defaultValue picks it over the one just built, so all callers receive the same
            // instance.
            bean = ObjectHelper.defaultValue(cachedBeans.putIfAbsent(name, bean), bean);
        }
        return (T) bean;
    }

    private <T> T initializeBean(Class<T> type, Object bean) {
        final AutowireCapableBeanFactory autowireCapableBeanFactory = applicationContext.getAutowireCapableBeanFactory();
        autowireCapableBeanFactory.autowireBean(bean);
        // The type name is passed as the bean name to the post-processors.
        return (T) autowireCapableBeanFactory.initializeBean(bean, type.getName());
    }

    private class CustomBeanInvocationHandler implements InvocationHandler {
        private final Class<?> type;
        private final Class<?> rawType;
        private volatile Object bean;

        public CustomBeanInvocationHandler(Class<?> type, Class<?> rawType) {
            this.type = type;
            this.rawType = rawType;
        }

        @Override
        public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
            final String name = method.getName();
            final int argCount = (args == null ? 0 : args.length);

            // toString, hashCode and equals are answered without building the target, so logging
            // the proxy or placing it in a hash set does not trigger creation.
            if (name.equals("toString") && argCount == 0) {
                return "Lazy " + type.getSimpleName();
            }

            if (name.equals("hashCode") && argCount == 0) {
                return type.hashCode();
            }

            if (name.equals("equals") && argCount == 1) {
                // The proxy equals itself, or the target object once that object exists.
                return args[0] == proxy || args[0] == bean;
            }

            try {
                return method.invoke(bean(), args);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so callers see the exception the target itself
                // threw.
                throw e.getTargetException();
            } catch (Throwable e) {
                throw e;
            }
        }

        private Object bean() {
            // Double-checked locking on the volatile field builds the target at most once per
            // handler.
            if (bean == null) {
                synchronized (this) {
                    if (bean == null) {
                        bean = doAutowire(type, rawType);
                    }
                }
            }
            return bean;
        }
    }
}
