package org.alnovel.model;

/**
 * Creates the {@link BeanDataAccessor} of each {@link Bean}. The factory in use is held by
 * {@link Instance}, and may be replaced once on startup.
 */
public interface BeanDataAccessorFactory {

    /**
     * Holds the factory in use, which by default is a {@link MapBeanDataAccessorFactory}
     */
    final class Instance {

        private static volatile BeanDataAccessorFactory factory = new MapBeanDataAccessorFactory();

        private Instance() {
        }

        public static BeanDataAccessorFactory get() {
            return factory;
        }

        /**
         * Sets the factory used for the beans created from now on
         */
        public static void init(final BeanDataAccessorFactory factory) {
            if (factory == null) {
                throw new IllegalArgumentException("A factory is required");
            }
            Instance.factory = factory;
        }
    }

    /**
     * Creates the accessor for the given bean
     */
    BeanDataAccessor create(Bean bean);
}
