package org.alnovel.server.utils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Helper methods for reading and writing fields by reflection, including non-public and inherited
 * ones.
 */
public final class FieldHelper {

    private FieldHelper() {
    }

    /**
     * Copies the value of every non-static field of the source to the target, which must be of the
     * same class or a subclass
     */
    public static void copyFields(final Object source, final Object target) {
        for (Class<?> c = source.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (final Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, field.get(source));
                } catch (final IllegalAccessException e) {
                    throw new IllegalStateException("Cannot copy field " + field, e);
                }
            }
        }
    }

    /**
     * Returns the value of the field with the given name in the object
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(final Object object, final String name) {
        final Field field = findField(object.getClass(), name);
        if (field == null) {
            throw new IllegalArgumentException("No field " + name + " in " + object.getClass().getName());
        }
        try {
            return (T) field.get(object);
        } catch (final IllegalAccessException e) {
            throw new IllegalStateException("Cannot read field " + field, e);
        }
    }

    /**
     * Returns the first field of the class, or of its superclasses, which has the given annotation,
     * or null
     */
    public static Field getAnnotatedField(final Class<?> type, final Class<? extends Annotation> annotationType) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (final Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(annotationType)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    /**
     * Returns the given annotation of the field with the given name, or null when the field or the
     * annotation is missing
     */
    public static <A extends Annotation> A getAnnotation(final Class<?> type, final String name, final Class<A> annotationType) {
        final Field field = findField(type, name);
        return field == null ? null : field.getAnnotation(annotationType);
    }

    /**
     * Sets the value of the field with the given name in the object
     */
    public static void set(final Object object, final String name, final Object value) {
        final Field field = findField(object.getClass(), name);
        if (field == null) {
            throw new IllegalArgumentException("No field " + name + " in " + object.getClass().getName());
        }
        try {
            field.set(object, value);
        } catch (final IllegalAccessException e) {
            throw new IllegalStateException("Cannot write field " + field, e);
        }
    }

    private static Field findField(final Class<?> type, final String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                final Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (final NoSuchFieldException e) {
                // Try the superclass
            }
        }
        return null;
    }
}
