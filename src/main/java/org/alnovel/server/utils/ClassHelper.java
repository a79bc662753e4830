package org.alnovel.server.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.alnovel.utils.StringHelper;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * Helper methods for classes: instantiation and description.
 */
public final class ClassHelper {

    private ClassHelper() {
    }

    /**
     * Returns the readable properties of the object, by name, except "class"
     */
    public static Map<String, Object> describe(final Object object) {
        try {
            final Map<String, Object> result = PropertyUtils.describe(object);
            result.remove("class");
            return result;
        } catch (final IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            throw new IllegalStateException("Cannot describe " + object, e);
        }
    }

    /**
     * Creates an instance of the class, with its no-argument constructor, even if not public
     */
    public static <T> T instantiate(final Class<T> type) {
        try {
            final Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (final InvocationTargetException e) {
            final Throwable target = e.getTargetException();
            if (target instanceof RuntimeException) {
                throw (RuntimeException) target;
            }
            throw new IllegalStateException("Cannot instantiate " + type.getName(), target);
        } catch (final ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot instantiate " + type.getName(), e);
        }
    }

    /**
     * Creates an instance of the class named by the given system property, or of the default class
     * when the property is not set. The class must be of the given type.
     */
    public static <T> T instantiateDynamic(final Class<T> type, final String property, final Class<? extends T> defaultClass) {
        final String className = StringHelper.trimToNull(System.getProperty(property));
        if (className == null) {
            return instantiate(defaultClass);
        }
        final Class<?> actualClass;
        try {
            actualClass = Class.forName(className);
        } catch (final ClassNotFoundException e) {
            throw new IllegalArgumentException("Invalid class for property " + property + ": " + className, e);
        }
        if (!type.isAssignableFrom(actualClass)) {
            throw new IllegalArgumentException("The class " + className + " given for property " + property + " is not a " + type.getName());
        }
        return type.cast(instantiate(actualClass));
    }
}
