/*
 * Invokes methods by name through reflection, picking the method from the runtime classes of the
 * arguments. Each invoke first asks commons-lang MethodUtils for a matching method, makes it
 * accessible and calls it directly; otherwise it falls back to MethodUtils' own invoke methods.
 * Exceptions thrown by the invoked method come out as runtime exceptions through unwrap. Lookup
 * and access failures become IllegalArgumentException.
 */
package org.alnovel.server.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.apache.commons.lang3.reflect.MethodUtils;

/**
 * Helper methods for invoking methods by reflection.
 */
public final class MethodHelper {

    private MethodHelper() {
    }

    /**
     * Invokes the static method with the given name and arguments of the class
     */
    @SuppressWarnings("unchecked")
    public static <T> T invoke(final Class<?> type, final String name, final Object... args) {
        try {
            final Method method = MethodUtils.getMatchingMethod(type, name, parameterTypes(args));
            // A matching instance method is skipped because there is no receiver; the static
            // fallback then does its own search.
            if (method != null && Modifier.isStatic(method.getModifiers())) {
                method.setAccessible(true);
                return (T) method.invoke(null, args);
            }
            return (T) MethodUtils.invokeStaticMethod(type, name, args);
        } catch (final InvocationTargetException e) {
            throw unwrap(e);
        } catch (final ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot invoke " + type.getName() + "." + name, e);
        }
    }

    /**
     * Invokes the method with the given name and arguments on the object
     */
    @SuppressWarnings("unchecked")
    public static <T> T invoke(final Object object, final String name, final Object... args) {
        // A Class argument is treated as the target of a static call, so methods declared on Class
        // itself cannot be reached this way.
        if (object instanceof Class) {
            return invoke((Class<?>) object, name, args);
        }
        try {
            final Method method = MethodUtils.getMatchingMethod(object.getClass(), name, parameterTypes(args));
            if (method != null) {
                method.setAccessible(true);
                return (T) method.invoke(object, args);
            }
            // The true flag lets MethodUtils also find and call non-public methods.
            return (T) MethodUtils.invokeMethod(object, true, name, args);
        } catch (final InvocationTargetException e) {
            throw unwrap(e);
        } catch (final ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot invoke " + object.getClass().getName() + "." + name, e);
        }
    }

    private static Class<?>[] parameterTypes(final Object[] args) {
        final Class<?>[] types = new Class<?>[args == null ? 0 : args.length];
        for (int i = 0; i < types.length; i++) {
            // A null argument has no class, so its slot stays null and is left to MethodUtils'
            // matching.
            types[i] = args[i] == null ? null : args[i].getClass();
        }
        return types;
    }

    private static RuntimeException unwrap(final InvocationTargetException e) {
        final Throwable target = e.getTargetException();
        if (target instanceof RuntimeException) {
            return (RuntimeException) target;
        }
        // Checked exceptions and Errors thrown by the target are wrapped in IllegalStateException,
        // keeping the original as cause.
        return new IllegalStateException(target);
    }
}
