package org.alnovel.impl;

/**
 * Creates, autowires and destroys beans that are not declared in the Spring context
 */
public interface BeanHandler {

    /**
     * Instantiates the given type and autowires the new instance
     */
    <T> T autowire(Class<T> type);

    /**
     * Autowires and initializes an already created bean, returning it
     */
    <T> T autowire(Object bean);

    /**
     * Instantiates the given type with a constructor matching the given arguments and autowires the
     * new instance
     */
    <T> T autowireWithArgs(Class<T> type, Object... args);

    /**
     * Returns a lazy proxy of the given type for the class named beanName, which is only created
     * and autowired on the first call
     */
    <T extends CustomBean> T customBean(Class<T> type, String beanName);

    /**
     * Runs the destruction callbacks of the given bean, and closes it if it is closeable
     */
    void destroy(Object bean);

    /**
     * Returns the autowired bean of the given class, created once and then reused
     */
    <T> T getBean(Class<T> type);

    /**
     * Returns the autowired bean of the class named beanName, created once and then reused
     */
    <T extends CustomBean> T getBean(Class<T> type, String beanName);

    /**
     * Instantiates the given type, without autowiring it
     */
    <T> T instantiate(Class<T> type);
}
